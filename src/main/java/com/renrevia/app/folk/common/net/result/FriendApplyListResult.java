package com.renrevia.app.folk.common.net.result;

/**
 * Reply of the list of friend applications.
 */
public class FriendApplyListResult extends BaseResult<Object> {
}
