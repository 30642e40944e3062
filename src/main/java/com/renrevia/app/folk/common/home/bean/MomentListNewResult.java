/*
 * Binds BaseResult's type parameter to MomentListData for moment-list responses.
 */
package com.renrevia.app.folk.common.home.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class MomentListNewResult extends BaseResult<MomentListData> {
}
