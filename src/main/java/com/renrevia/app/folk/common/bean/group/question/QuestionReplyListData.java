package com.renrevia.app.folk.common.bean.group.question;

import java.util.List;

/**
 * A page of a question's answers; offset is the next page's, 0 at the end.
 */
public class QuestionReplyListData {

    private int offset;
    private List<QuestionBeanDetail.ReplyBean> list;

    public int getOffset() {
        return offset;
    }

    public List<QuestionBeanDetail.ReplyBean> getList() {
        return list;
    }
}
