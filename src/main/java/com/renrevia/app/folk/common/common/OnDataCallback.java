package com.renrevia.app.folk.common.common;

/**
 * Hears that the user confirmed deleting data.
 */
public interface OnDataCallback<T> {
    void onDelete(T data);
}
