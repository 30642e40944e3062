/*
 * Binds BaseResult to PushConfigData to give a concrete result type that adds no members of its
 * own.
 */
package com.renrevia.app.folk.common.desktop.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class PushConfigResult extends BaseResult<PushConfigData> {
}
