/*
 * One page of articles, with the next-page offset and the carousel articles; callers treat offset
 * 0 as the last page.
 */
package com.renrevia.app.folk.common.news.bean;

import com.renrevia.app.folk.common.bean.news.ArticlesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListData implements Serializable {
    public int offset;

    public List<ArticlesBean> list = new ArrayList<>();
    public List<ArticlesBean> imageLinks=new ArrayList<>();
}
