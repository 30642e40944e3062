package com.renrevia.app.folk.common.bean.group.question;

import java.util.List;

/**
 * A page of handling steps; offset is the next page's, 0 at the end.
 */
public class TraceListData {

    private int offset;
    private List<QuestionBeanDetail.TracesBean> list;

    public int getOffset() {
        return offset;
    }

    public List<QuestionBeanDetail.TracesBean> getList() {
        return list;
    }
}
