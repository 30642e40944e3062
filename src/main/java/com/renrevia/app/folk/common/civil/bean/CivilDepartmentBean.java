package com.renrevia.app.folk.common.civil.bean;

/**
 * A civil-affairs office: where it is, how to call it, and its page (url).
 */
public class CivilDepartmentBean {

    public String icon;
    public String name;
    public String phone;
    public String addr;
    public String url;
    public double latitude;
    public double longitude;
}
