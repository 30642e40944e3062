/*
 * Result wrapper for a page of topics, with an offset field alongside the payload.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class ResidentDiscussListResult extends BaseResult<ResidentDiscussListData> {
    public int offset;
}
