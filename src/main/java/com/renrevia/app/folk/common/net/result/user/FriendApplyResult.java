package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.net.result.BaseResult;
import com.renrevia.app.folk.common.net.result.StatusResult;

/**
 * What friendApply returns: data (status 1) when the request was sent, none on an error.
 */
public class FriendApplyResult extends BaseResult<StatusResult.StatusBean> {
}
