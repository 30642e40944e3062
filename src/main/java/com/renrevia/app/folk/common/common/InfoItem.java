package com.renrevia.app.folk.common.common;

/**
 * One row of a small menu: its label and icon.
 */
public class InfoItem {
    public String label;
    public int iconResId;
}
