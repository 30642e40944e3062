package com.renrevia.app.folk.common.net.result.group;

import com.renrevia.app.folk.common.bean.group.question.QuestionObjectDetail;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a question's (event's, policy advice's) detail.
 */
public class QuestionResultDetail extends BaseResult<QuestionObjectDetail> {
}
