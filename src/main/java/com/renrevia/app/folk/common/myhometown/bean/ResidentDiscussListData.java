/*
 * One page of discussion topic summaries; the list starts empty rather than null.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentDiscussListData implements Serializable {
    public List<ResidentDiscussListBean> list = new ArrayList<>();
}
