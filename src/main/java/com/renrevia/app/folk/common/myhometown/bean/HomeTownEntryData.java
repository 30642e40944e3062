/*
 * Serializable payload for the hometown entry screen: a title, a brief, moment-section settings,
 * an info section with modules, image articles and entry tabs.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.civil.bean.CivilTabBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTownEntryData implements Serializable {

    public String homeTitle;
    public String brief;
    public Moment moment;
    public Info info;
    /**
     * Both lists start empty rather than null.
     */
    public List<ArticlesBean> images = new ArrayList<>();
    public List<CivilTabBean> entries = new ArrayList<>();

    /**
     * Info, Moment and ModuleInfo are inner classes, so each instance holds a reference to an
     * enclosing HomeTownEntryData.
     */
    public class Info implements Serializable {
        public String name;
        public List<ModuleInfo> modules = new ArrayList<>();
    }

    public class Moment implements Serializable {
        public String name;
        public int sticky; // 是否允许置顶
        public int delete; // 是否允许删除
        public int publish; // 是否允许发布
    }

    public class ModuleInfo implements Serializable {
        public long id;
        public String name;
        public int editable;
        public String pushAccount;
    }

}
