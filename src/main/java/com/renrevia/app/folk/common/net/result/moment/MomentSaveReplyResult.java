package com.renrevia.app.folk.common.net.result.moment;

import com.renrevia.app.folk.common.bean.moment.MomentReplyData;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * A reply just saved (data.obj).
 */
public class MomentSaveReplyResult extends BaseResult<MomentReplyData> {
}
