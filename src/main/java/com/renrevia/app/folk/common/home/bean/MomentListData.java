/*
 * Serializable page of moments: a list starting empty rather than null, plus offset and ts.
 */
package com.renrevia.app.folk.common.home.bean;

import com.renrevia.app.folk.common.bean.moment.MomentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MomentListData implements Serializable {
    public List<MomentBean> list = new ArrayList<MomentBean>();
    public int offset;
    public String ts;
}
