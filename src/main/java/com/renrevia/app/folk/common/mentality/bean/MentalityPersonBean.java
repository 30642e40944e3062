package com.renrevia.app.folk.common.mentality.bean;

import java.util.List;

/**
 * An expert (a psychological consultant): id is the consultant's, userId the user's behind it,
 * thirdParty the IM account to chat with.
 */
public class MentalityPersonBean {

    public int id;
    public int userId;
    public String name;
    public String icon;
    public String title;
    public String speciality;
    public String brief;
    public String thirdParty;
    public List<Tag> tags;

    public static class Tag {
        public String name;
    }
}
