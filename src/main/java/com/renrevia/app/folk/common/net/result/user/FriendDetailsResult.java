package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of friendFindOne.
 */
public class FriendDetailsResult extends BaseResult<FriendData> {
}
