/*
 * Result wrapper carrying a ResidentDiscussSubReplyData holder.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class ResidentDiscussSubReplyResult extends BaseResult<ResidentDiscussSubReplyData> {
}
