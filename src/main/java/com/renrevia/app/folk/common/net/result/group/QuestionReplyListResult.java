package com.renrevia.app.folk.common.net.result.group;

import com.renrevia.app.folk.common.bean.group.question.QuestionReplyListData;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a page of answers.
 */
public class QuestionReplyListResult extends BaseResult<QuestionReplyListData> {
}
