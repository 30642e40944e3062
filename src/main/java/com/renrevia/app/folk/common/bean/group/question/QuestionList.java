package com.renrevia.app.folk.common.bean.group.question;

import java.util.List;

/**
 * A page of questions; offset is the next page's, 0 at the end.
 */
public class QuestionList {

    private int offset;
    private List<QuestionBean> list;

    public int getOffset() {
        return offset;
    }

    public List<QuestionBean> getList() {
        return list;
    }
}
