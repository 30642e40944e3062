package com.renrevia.app.folk.common.mentality.bean;

import java.util.List;

/**
 * An expert's profile (consultant) and the count of comments per rating (stars 1 不满意, 2 一般,
 * 3 满意).
 */
public class MentalityPersonInfoData {

    public MentalityPersonBean consultant;
    public List<Stars> stat;

    public static class Stars {
        public int stars;
        public int total;
    }
}
