/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: EventBus event asking to refresh the launcher badge.
 */
package com.tencent.qcloud.uikit.common.Bean;

public class DataBeanRefeshBadgeNum {
}
