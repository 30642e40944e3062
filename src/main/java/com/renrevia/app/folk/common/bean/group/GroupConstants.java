/*
 * Length bounds: names up to 15, descriptions up to 100, text at least 2.
 */
package com.renrevia.app.folk.common.bean.group;

/**
 * 创建群的常量
 */

public class GroupConstants {

    public static final int MAX_NAME_LEN = 15;
    public static final int MAX_DESC_LEN = 100;
    public static final int MIN_TEXT_LEN = 2;
}
