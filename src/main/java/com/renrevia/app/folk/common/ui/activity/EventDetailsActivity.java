/*
 * Picks a detail fragment by the category extra, hands it the id in a Bundle and swaps it into the
 * content frame, with a title matching the choice. Two bus handlers, one per deletion tag, both go
 * to showDeleted. It shows the posted result's message in a dialog whose buttons close the screen.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.net.result.group.QuestionResultDetail;
import com.renrevia.app.folk.common.ui.fragment.main.CustomEventDetailsFragment;
import com.renrevia.app.folk.common.ui.fragment.main.CustomEventDetailsFragment_;
import com.renrevia.app.folk.common.ui.fragment.main.PolicyAdviceDetailsFragment;
import com.renrevia.app.folk.common.ui.fragment.main.PolicyAdviceDetailsFragment_;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.workstation.utils.IntentJumpUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.simple.eventbus.Subscriber;

/**
 * The detail screen of a policy advice (category 10) or of another reported event (16): the
 * fragment of that kind, handed the id as k_id. When the fragment finds it deleted, the screen
 * says so and closes.
 */
@EActivity(resName = "activity_event_details")
public class EventDetailsActivity extends BaseActivity {

    @Extra
    long id;

    @Extra
    int category;

    @AfterViews
    void onInit() {
        Fragment fragment;
        Bundle args = new Bundle();
        // Any category other than this constant, including 0 when no extra is passed, gets the
        // event fragment.
        if (category == IntentJumpUtils.CATEGORY_TYPE_BXXX) {
            setTitleText(R.string.screen_policy_advice_details);
            fragment = PolicyAdviceDetailsFragment_.builder().build();
            // Each fragment reads the id under its own K_ID key, so the key must match the
            // fragment that was built.
            args.putLong(PolicyAdviceDetailsFragment.K_ID, id);
        } else {
            setTitleText(R.string.screen_event_details);
            fragment = CustomEventDetailsFragment_.builder().build();
            args.putLong(CustomEventDetailsFragment.K_ID, id);
        }
        fragment.setArguments(args);
        // Uses replace rather than add, so fl_content holds a single detail fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    /**
     * The two tags tell a deleted policy advice from a deleted event; both end in the same dialog.
     */
    @Subscriber(tag = "object_delete")
    private void onPolicyAdviceDeleted(QuestionResultDetail result) {
        showDeleted(result.getMsg());
    }

    @Subscriber(tag = "object_delete_event")
    private void onEventDeleted(QuestionResultDetail result) {
        showDeleted(result.getMsg());
    }

    private void showDeleted(String msg) {
        final DialogManager dialog = new DialogManager(this);
        dialog.setContent(msg);
        // Both dialog buttons finish, so either choice leaves the deleted item's screen.
        dialog.setLeftListener(v -> finish());
        dialog.setRightListener(v -> finish());
        dialog.show();
    }
}
