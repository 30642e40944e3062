package com.renrevia.app.folk.common.net.result.moment;

import com.renrevia.app.folk.common.bean.capable.CapabaleListBean;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of one page of capable people.
 */
public class CapableListResult extends BaseResult<CapabaleListBean.DataBean> {
}
