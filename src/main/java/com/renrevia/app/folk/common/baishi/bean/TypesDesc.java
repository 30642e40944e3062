package com.renrevia.app.folk.common.baishi.bean;

/**
 * Where a moment list is shown; sent as a list request's scene.
 */
public class TypesDesc {

    public static final long Sence_HomePage = 1;
    public static final long Sence_HomeTown = 2;
}
