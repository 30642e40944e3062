package com.renrevia.app.folk.common.net.result.friend;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * The unread help requests (only named as a call's type).
 */
public class RescueUnreadResult extends BaseResult<Object> {
}
