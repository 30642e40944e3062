/*
 * Result wrapper whose BaseResult payload is a MomentReply.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.bean.moment.MomentReply;
import com.renrevia.app.folk.common.net.result.BaseResult;

public class ResidentDiscussSubReplyListResult extends BaseResult<MomentReply> {
}
