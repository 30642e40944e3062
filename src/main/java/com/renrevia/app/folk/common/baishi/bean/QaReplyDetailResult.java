package com.renrevia.app.folk.common.baishi.bean;

import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * One reply; status 1100 when it has been deleted.
 */
public class QaReplyDetailResult extends BaseResult<MomentReplyBean> {
}
