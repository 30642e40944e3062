/*
 * Result wrapper whose BaseResult payload is a ResidentDiscussDetailData.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class ResidentDiscussDetailResult extends BaseResult<ResidentDiscussDetailData> {
}
