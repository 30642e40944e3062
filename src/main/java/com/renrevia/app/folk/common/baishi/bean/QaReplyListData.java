package com.renrevia.app.folk.common.baishi.bean;

import java.util.List;

/**
 * A page of Q&A replies; offset is the next page's, 0 at the end.
 */
public class QaReplyListData {

    public int offset;
    public List<QaBean> list;
}
