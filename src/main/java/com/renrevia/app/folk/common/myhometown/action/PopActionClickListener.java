/*
 * Callback that receives an action click with an object, a position, a type and an id.
 */
package com.renrevia.app.folk.common.myhometown.action;

public interface PopActionClickListener {
    void onActionClick(Object obj, int position, int type, long id);
}
