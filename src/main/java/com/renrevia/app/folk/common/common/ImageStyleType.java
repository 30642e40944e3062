package com.renrevia.app.folk.common.common;

/**
 * How a grid draws its images: Round gives them rounded corners (unset, they stay as they are).
 */
public enum ImageStyleType {
    Round
}
