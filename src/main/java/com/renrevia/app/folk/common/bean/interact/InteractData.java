/*
 * getGroupTip().getCount() gives the group unread count; getGroupTip returns null when no tip was
 * set, so check it first.
 */
package com.renrevia.app.folk.common.bean.interact;

/**
 * Unread interaction counts.
 */
public class InteractData {

    private Tip groupTip;

    public Tip getGroupTip() {
        return groupTip;
    }

    public static class Tip {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
