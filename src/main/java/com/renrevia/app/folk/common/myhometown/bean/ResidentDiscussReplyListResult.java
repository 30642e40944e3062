/*
 * Result wrapper whose BaseResult payload is a ResidentDiscussReplyListData.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class ResidentDiscussReplyListResult extends BaseResult<ResidentDiscussReplyListData> {

}
