package com.renrevia.app.folk.common.net.result.moment;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of momentFavour; only status and msg are read.
 */
public class MomentFavourResult extends BaseResult<Object> {
}
