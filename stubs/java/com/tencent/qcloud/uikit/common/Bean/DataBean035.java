/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: EventBus event asking to create an event from a chat message.
 */
package com.tencent.qcloud.uikit.common.Bean;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public class DataBean035 {

    public MessageInfo msgInfo;
}
