package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.bean.village.VillageEntryData;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment_;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Three-page screen: the organization page, then a party and a village SimpleInfoFragment, each
 * given its own module id.
 */
@EActivity(resName = "activity_organization")
public class GrassrootsActivity extends BaseActivity {

    @ViewById(resName = "tv_title")
    TextView mTvTitle;
    @ViewById(resName = "tv_submit")
    TextView mTvSubmit;
    @ViewById(resName = "v_submit")
    View mSubmitView;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;

    private int mCurrPos;
    private long mPartyModuleId, mVillageModuleId;
    private OrganizationFragment mOrgFragment;
    private SimpleInfoFragment mPartyFragment, mVillageFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    private MyFragmentPagerAdapter mFragmentAdapter;
    private String[] titles;

    @Extra
    VillageEntryData.VillageEntry entry;

    @Extra
    int villageManage;

    @AfterViews
    void onInit() {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.grassroots_organizations);

        String organizationTitle = getResources().getString(R.string.organization);
        String villageTitle = getResources().getString(R.string.village_affairs);
        String partyTitle = getResources().getString(R.string.party_affairs);
        // The order is organization, party, village, so titles[i] labels mFragments.get(i). The
        // tab strip and publishModule both rely on this index match.
        titles = new String[]{organizationTitle, partyTitle, villageTitle};

        mOrgFragment = OrganizationFragment_.builder()
                .build();

        // entry is an extra and is dereferenced without a check, as are both of its sub-entries,
        // so the caller must supply all three.
        VillageEntryData.VillageEntry partyEntry = entry.getModuleParty();
        mPartyModuleId = partyEntry.getModuleId();
        mPartyFragment =  SimpleInfoFragment_.builder()
                .build();
        mPartyFragment.setArguments(getModuleArguments(mPartyModuleId));

        VillageEntryData.VillageEntry villageEntry = entry.getModuleVillage();
        mVillageModuleId = villageEntry.getModuleId();
        mVillageFragment =  SimpleInfoFragment_.builder()
                .build();
        mVillageFragment.setArguments(getModuleArguments(mVillageModuleId));

        mFragments.add(mOrgFragment);
        mFragments.add(mPartyFragment);
        mFragments.add(mVillageFragment);

        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mFragmentAdapter.setTitles(Arrays.asList(titles));
        mViewPager.setAdapter(mFragmentAdapter);

        // This must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter and titles.
        mTabLayout.setViewPager(mViewPager);

        mTvSubmit.setText(R.string.release);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mCurrPos is the index publishModule reads. It changes only here, so it stays 0
                // until the user moves off the first page.
                mCurrPos = position;
                // Publishing is offered only on the party and village pages, and only when
                // villageManage is positive.
                if (position == 0) {
                    mSubmitView.setVisibility(View.GONE);
                }else {
                    if (villageManage > 0) {
                        mSubmitView.setVisibility(View.VISIBLE);
                    }else {
                        mSubmitView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The fragment reads its module id under the key "moduleId".
     */
    private Bundle getModuleArguments(long moduleId){
        Bundle arguments = new Bundle();
        arguments.putLong("moduleId", moduleId);
        return arguments;
    }


    @Click(resName = "tv_submit")
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            publishModule();
        }
    }

    /**
     * Positions 1 and 2 map to the party and village modules. Any other position leaves moduleId
     * at 0. The title passed on is the tab label at mCurrPos.
     */
    private void publishModule() {
        long moduleId = 0;
        if (mCurrPos == 1) {
            moduleId = mPartyModuleId;
        }else if (mCurrPos == 2) {
            moduleId = mVillageModuleId;
        }
        InfoCreateActivity_.intent(this)
                .moduleId(moduleId)
                .title(titles[mCurrPos])
                .startForResult(1002);
    }



    /**
     * Request 1002 comes from publishModule. The returned "name" extra is compared with the party
     * and village titles to pick which list to reload. Any other name refreshes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (resultCode == RESULT_OK) {
                    if (data != null &&
                            data.getStringExtra("name").equals(getResources().getString(R.string.party_affairs))) {
                        mPartyFragment.refresh();
                    }else if (data != null &&
                            data.getStringExtra("name").equals(getResources().getString(R.string.village_affairs))) {
                        mVillageFragment.refresh();
                    }
                }
                break;
        }
    }

}
