package com.renrevia.app.folk.common.net.result.superior;

import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of one page of volunteer activities.
 */
public class VolunteerListResult extends BaseResult<VolunteerListBean> {
}
