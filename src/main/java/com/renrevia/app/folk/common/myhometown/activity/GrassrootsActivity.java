/*
 * Shows three OrganizationFragment pages that are switched by a row of tab views, each tab with a
 * badge whose visibility comes from stored counts. After the views are bound, onInit reads the
 * first three categories from the civilBean extra, using each one for a tab title and for that
 * page's moduleId argument. initTab then builds the tabs and shows the first page. switchContent
 * hides the current fragment in fl_main, adds or shows the target, and records it in mContent.
 * updateNotice runs at startup and whenever an EventBus DataBean006 of type 101, 106 or 107
 * arrives; the activity registers in onInit and unregisters in onDestroy.
 */
package com.renrevia.app.folk.common.myhometown.activity;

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
import com.renrevia.app.folk.common.PushNewManager.PushCommonManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.bean.eventBus.DataBean006;
import com.renrevia.app.folk.common.civil.bean.CivilTabBean;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment;
import com.renrevia.app.folk.common.ui.fragment.main.OrganizationFragment_;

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

@EActivity(resName = "activity_organization02")
public class GrassrootsActivity extends BaseActivity {
    @ViewById(resName = "tv_title")
    TextView mTvTitle;

    @ViewById(resName = "fl_main")
    FrameLayout mContainer;

    @ViewById(resName = "tab_layout")
    LinearLayout mTabLayout;

    @ViewById(resName = "tv_submit")
    TextView mSubmitTextView;


    private List<Fragment> mFragments = new ArrayList<>();
    private MyFragmentPagerAdapter mFragmentAdapter;
    /**
     * mContent starts as a placeholder Fragment that is never added, so it differs from every page
     * and the first switchContent call always commits a transaction.
     */
    private Fragment mContent = new Fragment();
    private OrganizationFragment mOrgFragment, mOrgFragment1, mOrgFragment2;

    private String[] titles;

    @ViewById(resName = "v_submit")
    View mSubmitView;


    @AfterViews
    void onInit() {
        // Registered here and unregistered in onDestroy; onMessageReceiveEvent is delivered on the
        // main thread.
        EventBus.getDefault().register(this);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.organization);
        // categories must hold at least three entries, or get(2) throws IndexOutOfBoundsException.
        // Entry i gives both the title of tab i and the moduleId of page i.
        String organization = civilBean.params.categories.get(0).name;
        String villageAffairs = civilBean.params.categories.get(1).name;
        String partyAffairs = civilBean.params.categories.get(2).name;
        titles = new String[]{organization, villageAffairs, partyAffairs};

        // Three separate instances, told apart only by the moduleId argument each one receives.
        mOrgFragment = OrganizationFragment_.builder().build();
        mOrgFragment1 = OrganizationFragment_.builder().build();
        mOrgFragment2 = OrganizationFragment_.builder().build();
        // Arguments are set right after build, before any of the fragments is added to the
        // manager.
        mOrgFragment.setArguments(getModuleArguments(civilBean.params.categories.get(0).id));
        mOrgFragment1.setArguments(getModuleArguments(civilBean.params.categories.get(1).id));
        mOrgFragment2.setArguments(getModuleArguments(civilBean.params.categories.get(2).id));

        mFragments.add(mOrgFragment);
        mFragments.add(mOrgFragment1);
        mFragments.add(mOrgFragment2);

        initTab();
        // The literal key is passed to onMessageRead each time the views are initialised.
        PushCommonManager.onMessageRead("sys_push_pt_0101");
    }

    private Bundle getModuleArguments(long moduleId) {
        Bundle bundle = new Bundle();
        // The bundle holds a single long under the key "moduleId".
        bundle.putLong("moduleId", moduleId);
        return bundle;
    }

    @Extra
    CivilTabBean civilBean;

    @Click(resName = "tv_submit")
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
        }
    }


    /**
     * Maps a tab index to its page; any index other than 0, 1 or 2 does nothing.
     */
    private void switchContent(int flag) {
        switch (flag) {
            case 0:
                switchContent(mOrgFragment);
                break;
            case 1:
                switchContent(mOrgFragment1);
                break;
            case 2:
                switchContent(mOrgFragment2);
                break;
        }
    }

    /**
     * 显示从 from 切换到 to
     */
    public void switchContent(Fragment to) {

        // Picking the page that is already shown does nothing, so no empty transaction is
        // committed.
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.fl_main, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            // mContent is updated at once even though commit runs later, so the next switch hides
            // this fragment.
            mContent = to;
        }
    }


    private void updateNotice() {
        // counts lines up with the tabs: slot i drives the badge of tab i.
        int[] counts = new int[3];
        // The numbers are used as preference keys in string form, so 106 becomes "106", with 0
        // returned when the key is absent.
        int[] indexs = new int[]{101, 106, 107};
        PreferencesUtils.getInt(BesafeApplication.applicationContext, indexs[0] + "", 0);
        int index1 = PreferencesUtils.getInt(BesafeApplication.applicationContext, indexs[1] + "", 0);
        int index2 = PreferencesUtils.getInt(BesafeApplication.applicationContext, indexs[2] + "", 0);
        // the first tab never shows a notice
        counts[0] = 0;
        counts[1] = index1;
        counts[2] = index2;
        // Badges are updated only when the tab row has exactly three children; with no tabs the
        // count is 0 and nothing happens.
        int tabCount = mTabLayout.getChildCount();
        if (tabCount > 0 && counts.length == tabCount) {
            for (int i = 0; i < tabCount; i++) {
                View tabView = mTabLayout.getChildAt(i);
                TextView tvNotice = tabView.findViewById(R.id.tv_notice);
                int count = counts[i];
                // Only visibility changes: a count of 0 or less hides the badge and a stored 2
                // shows it, but the number itself is never displayed.
                if (count < 1) {
                    tvNotice.setVisibility(View.GONE);
                } else {
                    tvNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds one tab per title and marks the first as selected. updateNotice is called once, after
     * all the tabs exist.
     */
    private void initTab() {
        for (int i = 0; i < titles.length; i++) {
            String s = titles[i];
            View view = View.inflate(this, R.layout.base_moment_tab_item, null);
            TextView tvTitle = view.findViewById(R.id.tv_tab_title);
            tvTitle.setText(s);
            view.setLayoutParams(getLayoutParams());
            if (i == 0) {
                view.setSelected(true);
            }
            mTabLayout.addView(view);
            // This runs on every pass of the loop, but after the first pass mContent is already
            // mOrgFragment, so the later calls do nothing.
            switchContent(0);//每次切换activity都默认当前显示第一页

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped tab is matched by identity. Its index j becomes the selected tab
                    // and page, and every other tab is deselected.
                    for (int j = 0; j < mTabLayout.getChildCount(); j++) {
                        View childAt = mTabLayout.getChildAt(j);
                        if (childAt == v) {
                            childAt.setSelected(true);
                            switchContent(j);//切换显示
                        } else {
                            childAt.setSelected(false);
                        }
                    }
                }
            });
        }
        updateNotice();
    }

    @Subscribe(priority = 80, threadMode = ThreadMode.MAIN)
    public void onMessageReceiveEvent(DataBean006 dataBean) {
        int msgid = dataBean.getType();
        // Each of these three types triggers a full badge refresh; any other type is ignored.
        switch (msgid) {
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

    private LinearLayout.LayoutParams getLayoutParams() {
        // Width WRAP_CONTENT with weight 1 gives each tab an equal share of the row's leftover
        // width.
        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paramsBtn.weight = 1;//平均分配宽度
        return paramsBtn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
