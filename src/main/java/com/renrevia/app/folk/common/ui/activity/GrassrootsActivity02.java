package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.bean.eventBus.DataBean006;
import com.renrevia.app.folk.common.bean.village.VillageEntryData;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment_;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Same three pages as GrassrootsActivity, but it uses a hand-built tab row and swaps fragments in
 * fl_main instead of using a ViewPager. It also shows unread badges on the tabs.
 */
@EActivity(resName = "activity_organization02")
public class GrassrootsActivity02 extends BaseActivity {

    @ViewById(resName = "tv_title")
    TextView mTvTitle;
    @ViewById(resName = "tv_submit")
    TextView mSubmitTextView;
    @ViewById(resName = "v_submit")
    View mSubmitView;
    @ViewById(resName = "fl_main")
    FrameLayout mContainer;
    @ViewById(resName = "tab_layout")
    LinearLayout mTabLayout;
    private int mCurrPos;
    private long mPartyModuleId, mVillageModuleId;
    private OrganizationFragment mOrgFragment;
    private SimpleInfoFragment mPartyFragment, mVillageFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    private int mCurrIndex = 0;
    private MyFragmentPagerAdapter mFragmentAdapter;
    private String[] titles;

    @Extra
    VillageEntryData.VillageEntry entry;

    @Extra
    int villageManage;
    /**
     * This is the fragment currently shown. It starts as a placeholder so the first switchContent
     * has something to hide.
     */
    private Fragment mContent = new Fragment();

    @AfterViews
    void onInit() {

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.grassroots_organizations);
        mSubmitTextView.setText(R.string.release);

        String organizationTitle = getResources().getString(R.string.organization);
        String villageTitle = getResources().getString(R.string.village_affairs);
        String partyTitle = getResources().getString(R.string.party_affairs);
        // Same order as mFragments and the switchContent(int) cases: organization, party, village.
        titles = new String[]{organizationTitle, partyTitle, villageTitle};

        mOrgFragment = OrganizationFragment_.builder()
                .build();

        VillageEntryData.VillageEntry partyEntry = entry.getModuleParty();
        mPartyModuleId = partyEntry.getModuleId();
        mPartyFragment = SimpleInfoFragment_.builder()
                .build();
        // The party page gets type 3 and the village page type 4, each with the flag that shows
        // its search view.
        mPartyFragment.setArguments(getModuleArguments(mPartyModuleId, 3));

        VillageEntryData.VillageEntry villageEntry = entry.getModuleVillage();
        mVillageModuleId = villageEntry.getModuleId();
        mVillageFragment = SimpleInfoFragment_.builder()
                .build();
        mVillageFragment.setArguments(getModuleArguments(mVillageModuleId, 4));

        mFragments.add(mOrgFragment);
        mFragments.add(mPartyFragment);
        mFragments.add(mVillageFragment);

        initTab();

    }

    private Bundle getModuleArguments(long moduleId, int type) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("k_show_search_view", true);
        arguments.putLong("moduleId", moduleId);
        arguments.putInt("type", type);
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
     * Indices 0 to 2 select a page by tab position; any other value does nothing.
     */
    private void switchContent(int index) {
        switch (index) {
            case 0:
                switchContent(mOrgFragment);
                break;
            case 1:
                switchContent(mPartyFragment);
                break;
            case 2:
                switchContent(mVillageFragment);
                break;
        }
    }

    /**
     * Each fragment is added to fl_main once and afterwards only hidden or shown, so a page keeps
     * its state when the user returns. Picking the page already shown does nothing.
     */
    public void switchContent(Fragment to) {
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {// 先判断是否被add过
                transaction.hide(mContent).add(R.id.fl_main, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    /**
     * Badge counts come from preferences under keys "106" and "107", the same numbers as the event
     * types that trigger a redraw. The organization tab never shows a badge.
     */
    private void updateNotice() {
        int[] msgCount = new int[3];
        PreferencesUtils.getInt(BesafeApplication.applicationContext, "101", 0);
        int grassrootsPartyMsg = PreferencesUtils.getInt(BesafeApplication.applicationContext, "106", 0);
        int grassrootsVillageMsg = PreferencesUtils.getInt(BesafeApplication.applicationContext, "107", 0);
        msgCount[0] = 0;
        msgCount[1] = grassrootsPartyMsg;
        msgCount[2] = grassrootsVillageMsg;
        int childCount = mTabLayout.getChildCount();
        // This acts only when the row holds exactly three tab views, one per count. With any other
        // number, the badges are left as they are.
        if (childCount > 0 && msgCount.length == childCount) {
            for (int i = 0; i < childCount; i++) {
                View tabView = mTabLayout.getChildAt(i);
                TextView tvNotice = (TextView) tabView.findViewById(R.id.tv_notice);
                int count = msgCount[i];
                // Only visibility changes: a count of 1 or more shows the badge, and the number
                // itself is not written.
                if (count < 1) {
                    tvNotice.setVisibility(View.GONE);
                } else {
                    tvNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initTab() {
        int i = 0;
        for (String tabTitle : titles) {
            final View itemView = View.inflate(this, R.layout.base_moment_tab_item, null);
            TextView tvTabTitle = (TextView) itemView.findViewById(R.id.tv_tab_title);
            tvTabTitle.setText(tabTitle);
            itemView.setLayoutParams(getLayoutParams());
            // Only the first tab starts selected, matching the organization page shown by
            // switchContent(0).
            if (i == 0) {
                itemView.setSelected(true);
            }
            mTabLayout.addView(itemView);
            // This repeats on every pass, but after the first one the organization page is already
            // current, so later calls do nothing.
            switchContent(0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab's index is its position in the row, which equals its position in
                    // titles because tabs are added in that order.
                    for (int idx = 0; idx < mTabLayout.getChildCount(); idx++) {
                        View childAt = mTabLayout.getChildAt(idx);
                        if (childAt == v) {
                            childAt.setSelected(true);
                            mCurrIndex = idx;
                            // Both indices follow the tab; mCurrPos is the one publishModule
                            // reads.
                            mCurrPos = idx;
                            setSubmitViewShow(idx);
                            switchContent(idx);
                        } else {
                            childAt.setSelected(false);
                        }
                    }
                }
            });
            i++;
        }
        // Runs once the three tab views are in the row, so the stored counts show at once.
        updateNotice();
    }

    /**
     * Runs on the main thread because updateNotice touches views. Types 101, 106 and 107 all just
     * redraw the badges.
     */
    @Subscribe(priority = 80, threadMode = ThreadMode.MAIN)
    public void onMessageReceiveEvent(DataBean006 dataBean006) {
        int type = dataBean006.getType();
        switch (type) {
            case 101:
                updateNotice();
                break;
            case 106:
                updateNotice();
                break;
            case 107:
                updateNotice();
                break;
        }
    }

    private void setSubmitViewShow(int position) {
        if (position == 0) {
            mSubmitView.setVisibility(View.GONE);
        } else {
            if (villageManage > 0) {
                mSubmitView.setVisibility(View.VISIBLE);
            } else {
                mSubmitView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Weight 1 on every tab splits the row's spare width evenly among them.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        return lp;
    }


    /**
     * Tab 1 publishes to the party module and tab 2 to the village module; anything else passes 0.
     */
    private void publishModule() {
        long moduleId = 0;
        if (mCurrPos == 1) {
            moduleId = mPartyModuleId;
        } else if (mCurrPos == 2) {
            moduleId = mVillageModuleId;
        }
        InfoCreateActivity_.intent(this)
                .moduleId(moduleId)
                .title(titles[mCurrPos])
                .startForResult(1002);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The "name" extra decides which page reloads; a name matching neither title leaves both
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (resultCode == RESULT_OK) {
                    if (data != null &&
                            data.getStringExtra("name").equals(getResources().getString(R.string.party_affairs))) {
                        mPartyFragment.refresh();
                    } else if (data != null &&
                            data.getStringExtra("name").equals(getResources().getString(R.string.village_affairs))) {
                        mVillageFragment.refresh();
                    }
                }
                break;
        }
    }

}
