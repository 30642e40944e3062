/*
 * View helpers for lists, text and navigation. A RecyclerView divider reserves space under each
 * row and paints it. One helper shortens text with an ellipsis, and another converts dp to pixels.
 * A third routes a user id either to the signed-in user's own page or to a contact page. The last
 * keeps a length-limited field's "typed/max" counter up to date.
 */
package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.ContactDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.PersonalInfoActivity_1_;

/**
 * View helpers shared by the lists and detail screens.
 */
public class UiUtils {

    /** A one-pixel divider under every row of a vertical list. */
    public static RecyclerView.ItemDecoration initItemDecoration(Context context) {
        // The height comes from a dimension resource but is never less than 1 pixel, so a
        // zero-size resource still leaves a visible line.
        final int height = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.list_divider));
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the last, gets height pixels of empty space below it, and
                // the divider is painted into that space.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The divider spans the list's width inside its left and right padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts just under the child's bottom margin. That is the gap
                    // reserved by getItemOffsets, so the rows themselves are not covered.
                    int top = child.getBottom() + lp.bottomMargin;
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        };
    }

    /** The first len characters followed by "..." when the text is longer; null gives "". */
    public static String subStringWithEnd(String text, int len) {
        if (text == null) {
            return "";
        }
        // Text no longer than len comes back unchanged. For ("abcdef", 4) the result is "abcd...",
        // so the result can be up to three characters longer than len. A negative len with
        // non-null text makes substring throw.
        if (text.length() <= len) {
            return text;
        }
        return text.substring(0, len) + "...";
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Opens the user's page: one's own information, or the contact's details for anybody else. */
    public static void jumpToContactDetail(Context context, long userId, long myId) {
        // A null context or a user id of 0 opens nothing.
        if (context == null || userId == 0) {
            return;
        }
        // The signed-in user's own id goes to one screen, and any other id goes to the contact
        // detail screen with contactUserID set.
        if (userId == myId) {
            PersonalInfoActivity_1_.intent(context).start();
        } else {
            ContactDetailActivity_.intent(context).contactUserID(userId).start();
        }
    }

    /** The same, compared with the signed-in user. */
    public static void jumpToContactDetail(Context context, long userId) {
        // Without an application instance, myId is 0. Since a userId of 0 has already returned,
        // every other id then counts as somebody else's.
        long myId = BesafeApplication.getInstance() == null ? 0
                : BesafeApplication.getInstance().getMyPrefs().id().get();
        jumpToContactDetail(context, userId, myId);
    }

    /** Limits the input to maxLength characters and keeps counter showing "typed/maxLength". */
    public static void setTextChangedListenner(EditText editText, final int maxLength, final TextView counter) {
        // setFilters replaces any filters already on the field with this one length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (counter != null) {
            // The counter shows the text already in the field straight away, for example "15/200"
            // for 15 characters with maxLength 200.
            counter.setText(editText.length() + "/" + maxLength);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (counter != null) {
                    // This runs after each edit, so the counter follows both typing and setText
                    // calls.
                    counter.setText(s.length() + "/" + maxLength);
                }
            }
        });
    }
}
