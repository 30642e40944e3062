/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Asked before a downward pull starts; false leaves the touch to the content. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The header was pulled far enough: load, then call frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);
}
