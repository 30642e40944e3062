package com.renrevia.app.folk.common.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a module's articles: offset of the next page (0 at the end), and ts, the time of
 * the first page that later pages keep to.
 */
public class InfoListData implements Serializable {

    private int offset;
    private String ts;
    private List<ArticlesBean> list = new ArrayList<>();

    public int getOffset() {
        return offset;
    }

    public String getTs() {
        return ts;
    }

    public List<ArticlesBean> getList() {
        return list;
    }
}
