package com.renrevia.app.folk.common.bean.group;

/**
 * Join and leave taps on a group row; the argument is the row's bean.
 */
public interface OnGroupActionListener {

    void onJoin(Object o);

    void exit(Object o);
}
