/*
 * Serializable payload holding the list of modules, which starts as an empty list.
 */
package com.renrevia.app.folk.common.news.bean;

import com.renrevia.app.folk.common.mentality.bean.Module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsEntryData implements Serializable {
    public List<Module> modules = new ArrayList<>();
}
