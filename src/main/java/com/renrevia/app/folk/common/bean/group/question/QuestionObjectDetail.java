package com.renrevia.app.folk.common.bean.group.question;

/**
 * The data of a detail reply: the question (event, policy advice) itself.
 */
public class QuestionObjectDetail {

    private QuestionBeanDetail object;

    public QuestionBeanDetail getObject() {
        return object;
    }
}
