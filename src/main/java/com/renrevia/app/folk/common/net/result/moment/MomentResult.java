package com.renrevia.app.folk.common.net.result.moment;

import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * One moment.
 */
public class MomentResult extends BaseResult<MomentBean> {
}
