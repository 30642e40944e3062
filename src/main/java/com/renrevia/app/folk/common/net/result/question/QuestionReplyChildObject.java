package com.renrevia.app.folk.common.net.result.question;

import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;

/**
 * The data of a reply to an answer: the reply as posted.
 */
public class QuestionReplyChildObject {

    public QuestionBeanDetail.ReplyBean.ChildrenBean object;
}
