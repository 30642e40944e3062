/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers: a downward pull is allowed when the content is at its top.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when content (null counts as empty) cannot scroll up any further. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
