package com.renrevia.app.folk.common.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts a single SimpleInfoFragment for moduleId, with the title shown in the header.
 */
@EActivity(resName = "activity_village_regulations")
public class VillageRegulationsActivity extends BaseActivity {

    @Extra
    String title;
    @Extra
    long moduleId;
    @Extra
    boolean k_show_search_view;

    @ViewById(resName = "tv_title")
    TextView mTvTitle;

    SimpleInfoFragment mFragment;


    @AfterViews
    void onInit(){

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);

        mFragment = SimpleInfoFragment_.builder().build();
        // Arguments are set before the fragment is added. The keys are the same strings
        // VillageSelfGovernanceActivity passes to this fragment. It replaces the one that a
        // recreated screen (after rotation) restores, so only one list shows.
        mFragment.setArguments(makeArgument());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, mFragment).commit();
    }

    /**
     * Replaces the persistable-state variant with an empty body, so super is not called for it.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    private Bundle makeArgument() {
        Bundle bundle = new Bundle();
        bundle.putLong("moduleId", moduleId);
        bundle.putBoolean("k_show_search_view", k_show_search_view);

        return bundle;
    }
}
