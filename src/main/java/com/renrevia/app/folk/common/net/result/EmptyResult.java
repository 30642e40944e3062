package com.renrevia.app.folk.common.net.result;

/**
 * A reply whose data nobody reads: only status and msg count.
 */
public class EmptyResult extends BaseResult<Object> {
}
