/*
 * One page of nested replies as MomentReplyBean items, with an offset; the list starts empty
 * rather than null.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentDiscussSubReplyListData implements Serializable {

    public int offset;
    public List<MomentReplyBean> list = new ArrayList<>();
}
