package com.renrevia.app.folk.common.mentality.bean;

import java.util.List;

/**
 * A page of comments: offset is the next page's, 0 after the last.
 */
public class CommentListData {

    public int offset;
    public List<MentalityCommentBean> list;
}
