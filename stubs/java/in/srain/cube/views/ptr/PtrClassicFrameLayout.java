/*
 * Stand-in for ultra pull-to-refresh with load more (in.srain.cube.views.ptr), written from the
 * app's callers: PtrFrameLayout whose header also tells when the last refresh finished.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * Here the last refresh time lives only in this field; the library's classic header stores it
     * in SharedPreferences.
     */
    private long mLastUpdateTime;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected CharSequence indicatorText(boolean footer, int state) {
        CharSequence text = super.indicatorText(footer, state);
        if (footer) {
            return text;
        }
        if (state == STATE_COMPLETE) {
            mLastUpdateTime = System.currentTimeMillis();
        } else if ((state == STATE_PULL || state == STATE_RELEASE_TO_START) && mLastUpdateTime > 0) {
            String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(mLastUpdateTime));
            return text + "\n上次更新 " + time;
        }
        return text;
    }
}
