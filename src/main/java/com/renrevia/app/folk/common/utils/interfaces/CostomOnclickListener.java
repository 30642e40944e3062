package com.renrevia.app.folk.common.utils.interfaces;

/**
 * A click on one row of an option list.
 */
public interface CostomOnclickListener {
    void onClick(int position);
}
