package com.renrevia.app.folk.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.ui.activity.MyMainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The way to the question screens, as a user goes: sign in, the main screen, the Home tab's
 * 问答 page, a row of it.
 */
public class QuestionPath {

    public static Activity main;

    /** Signs in and returns the rows of the Home tab's question page once they have come. */
    public static RecyclerView questions(String account, String password) throws Exception {
        Intent next = TestBackend.signIn(account, password);
        main = Robolectric.buildActivity(MyMainActivity_.class, next).setup().get();
        // the home tab builds its pages once its entry has come
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_tab_all) != null);
        View page = (View) main.findViewById(R.id.tv_tab_all).getParent().getParent();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Taps the row whose text is content; returns the screen it starts. */
    public static Intent open(RecyclerView rows, String content) throws Exception {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            final int position = i;
            rows.scrollToPosition(i);
            TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (content.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) {
                row.performClick();
                return Shadows.shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + content);
    }

    /** Signs in as the first account and opens the question of that text. */
    public static Intent question(String content) throws Exception {
        return open(questions("13800000001", "123456"), content);
    }
}
