package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.civil.bean.AdversInfo;

import java.util.List;

/**
 * 心灵之窗's entry (psychological): the banner, the experts and the modules, one tab each.
 */
public class MentalityEntryData {

    public List<AdversInfo> adverts;
    public List<MentalityPersonBean> pcs;
    public List<Module> modules;
}
