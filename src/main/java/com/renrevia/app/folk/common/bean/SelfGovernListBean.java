/*
 * Only the nested ListBean holds data: one convention's name, read through getName.
 */
package com.renrevia.app.folk.common.bean;

/**
 * The village's self-governance conventions.
 */
public class SelfGovernListBean {

    public static class ListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
