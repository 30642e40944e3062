package com.renrevia.app.folk.common.net.result.question;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a reply posted to an answer.
 */
public class QuestionReplyChildResult extends BaseResult<QuestionReplyChildObject> {
}
