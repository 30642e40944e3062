/*
 * One page of replies as MomentReplyBean items, with the paging offset and total count; the list
 * starts empty.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentDiscussReplyListData implements Serializable {
    public int offset;
    public int total;
    public List<MomentReplyBean> list = new ArrayList<>();
}
