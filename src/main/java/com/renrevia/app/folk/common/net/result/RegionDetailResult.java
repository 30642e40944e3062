package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.RegionDetailBean;

/**
 * Response wrapper of regionDetail.
 */
public class RegionDetailResult extends BaseResult<RegionDetailBean> {
}
