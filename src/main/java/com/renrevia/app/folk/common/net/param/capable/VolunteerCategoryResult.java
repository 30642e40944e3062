package com.renrevia.app.folk.common.net.param.capable;

import com.renrevia.app.folk.common.bean.capable.VolunteerCategory;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of activityCategoryList (kept in this package, where its callers look).
 */
public class VolunteerCategoryResult extends BaseResult<VolunteerCategory> {
}
