/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers: a handler that also takes an upward pull at the end of the content.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Asked before an upward pull starts; false leaves the touch to the content. */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** The footer was pulled far enough: load the next page, then call frame.refreshComplete(). */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
