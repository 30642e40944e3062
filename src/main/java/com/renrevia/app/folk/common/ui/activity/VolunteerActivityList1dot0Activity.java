/*
 * Shows a paged, filterable list of volunteer activities and opens screens for creating,
 * searching, viewing details and capability info. Filter state lives in the mCurrent* fields. The
 * category, status and sort tabs share one drop-down ListView whose adapter is swapped per tab,
 * while the region tab opens a separate picker whose result comes back through onActivityResult.
 * The first load, every filter change, a pull-down and several child-screen returns all call
 * getActivityListInfo, which sends the filters plus an offset and hands the reply to setCapable to
 * bind the RecyclerView. Paging relies on mOffset and mHasMore, which only server replies set and
 * which the pull-to-load-more handler reads.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ChooseOptionAdapter;
import com.renrevia.app.folk.common.adapter.VolunteerActivityListAdapter;
import com.renrevia.app.folk.common.bean.capable.VolunteerCategory;
import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.param.capable.VolunteerCategoryResult;
import com.renrevia.app.folk.common.net.param.event.ActivityListParam;
import com.renrevia.app.folk.common.net.param.group.GroupApplyParam;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.superior.VolunteerListResult;
import com.renrevia.app.folk.common.ui.view.CustomDialog;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * The annotation processor supplies the layout and view binding. Fields marked ViewById are filled
 * before onInit runs, and the Extra fields carry the starting region, scope and category from the
 * caller.
 */
@EActivity(resName = "activity_volunteer_activity_list1dot0")
public class VolunteerActivityList1dot0Activity extends BaseActivity {

    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "ll_auth_pressed")
    LinearLayout ll_auth_pressed;
    @ViewById(resName = "ll_category_normal")
    LinearLayout ll_category_normal;
    @ViewById(resName = "ll_region")
    LinearLayout ll_region;
    @ViewById(resName = "ll_sort_pressed")
    LinearLayout ll_sort_pressed;
    @ViewById(resName = "tv_auth_pressed")
    TextView tv_auth_pressed;
    @ViewById(resName = "tv_category_normal")
    TextView tv_category_normal;
    @ViewById(resName = "tv_category_pressed")
    TextView tv_category_pressed;
    @ViewById(resName = "tv_region")
    TextView tv_region;
    @ViewById(resName = "tv_sort_pressed")
    TextView tv_sort_pressed;
    @ViewById(resName = "fl_shadow")
    FrameLayout fl_shadow;
    @ViewById(resName = "lv_choose")
    ListView lv_choose;
    /**
     * Starting region id, copied into mCurrentRegionId in initView. Later region picks change only
     * the copy.
     */
    @Extra
    int regionId;
    @Extra
    String regionName;
    @Extra
    int scope;
    @Extra
    int categroyId;
    @Extra
    String categoryName;
    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;
    @ViewById(resName = "iv_right2")
    ImageView mApplyCapable;
    @ViewById(resName = "iv_right1")
    ImageView mSearchView;
    @ViewById(resName = "ll_choose_container")
    LinearLayout ll_choose_container;
    @ViewById(resName = "tv_confirm")
    TextView tv_confirm;
    @ViewById(resName = "ll_region_normal")
    LinearLayout ll_region_normal;
    @ViewById(resName = "ll_category_pressed")
    LinearLayout ll_category_pressed;
    @ViewById(resName = "ll_auth_normal")
    LinearLayout ll_auth_normal;
    @ViewById(resName = "ll_sort_normal")
    LinearLayout ll_sort_normal;
    @ViewById(resName = "rl_region")
    RelativeLayout rl_region;
    @ViewById(resName = "rl_category")
    RelativeLayout rl_category;
    @ViewById(resName = "rl_auth")
    RelativeLayout rl_auth;
    @ViewById(resName = "rl_sort")
    RelativeLayout rl_sort;
    @ViewById(resName = "tv_auth_normal")
    TextView tv_auth_normal;
    @ViewById(resName = "tv_sort_normal")
    TextView tv_sort_normal;
    /**
     * Bound adapter. setCapable takes it back from the RecyclerView on each call, so only one
     * adapter is ever created.
     */
    private VolunteerActivityListAdapter mAdapter;
    /**
     * The one list behind the adapter: a successful refresh clears it, load-more appends to it,
     * and a deletion result from the detail page removes from it.
     */
    private List<VolunteerListBean.ListBean> mDataList = new ArrayList<>();
    /**
     * True while more pages may exist. Each successful refresh sets it, and a reply with offset 0
     * clears it; onLoadMoreBegin reads it.
     */
    private boolean mHasMore;
    /**
     * Offset for the next load-more page, taken from the last reply whose offset was nonzero.
     */
    private int mOffset;
    /**
     * These filter ids are sent with every list request. Their default of 0 matches the id of the
     * first option in each drop-down.
     */
    private int mCurrentcategroyId = 0;
    private String mCurrentcategroyName = "类型";
    private int mCurrentAuthed = 0;
    String mCurrentAuthedName = "全部";
    private int mCurrentOrderBy = 0;

    private String mCurrentOrderByName = "默认排序";

    private int mCurrentRegionId = 0;

    private String mCurrentRegionName = "区域";

    private int mCurrentScope = 0;

    /**
     * Which tab last opened the drop-down: 0 region, 1 category, 2 status, 3 sort. Tapping the
     * same tab again toggles the list instead of reopening it. It starts at 0, so the first tap on
     * any drop-down tab opens the list.
     */
    private int mCurrentTabPosition;
    /**
     * Message box of the most recently shown apply dialog, read when that dialog's confirm button
     * is tapped.
     */
    private EditText etContent;

    /**
     * Order matters: initView copies the extras into the filter fields and initRefresh installs
     * the pull handler before initData sends the first request with those filters.
     */
    @AfterViews
    void onInit() {
        initView();
        initRefresh();
        initListenner();
        initData();
    }

    private void initView() {
        setTitleText(R.string.volunteer_activity);
        setTextRegionName();
        tv_confirm.setText("发起活动");
        // The create button is shown only when isLeader() or isGridManager() returns true.
        tv_confirm.setVisibility(isLeader() || isGridManager() ? View.VISIBLE : View.GONE);
        mCurrentScope = scope;
        if (!TextUtils.isEmpty(categoryName)) {
            mCurrentcategroyName = categoryName;
            setTabCategroyName(mCurrentcategroyName);
        }
        mCurrentRegionId = regionId;
        setRightText(R.string.my_volunteer_activity);
        // All drop-down tabs start in their unpressed look.
        setAllTabNormal();
    }

    private ChooseOptionAdapter mCategorieAdapter;
    private ChooseOptionAdapter mAuthAdapter;
    private ChooseOptionAdapter mOrderByAdapter;
    List<ItemInfoBean> mDataListCategory = new ArrayList<>();
    List<ItemInfoBean> mDataListAuth = new ArrayList<>();
    List<ItemInfoBean> mDataListSort = new ArrayList<>();

    /**
     * Builds the fixed status and sort option lists and seeds the category list with a "全部" entry
     * at position 0, then requests the server categories and the first page. The category id from
     * the extras replaces the default only when it is nonzero.
     */
    private void initData() {
        if (categroyId != 0) {
            mCurrentcategroyId = categroyId;
            mCurrentcategroyName = categoryName;
        }
        // Status options get ids 0 to 2, equal to their positions, and the chosen id is sent as
        // the status filter.
        for (int i = 0; i < 3; i++) {
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            itemInfoBean.setId(i);
            if (i == 0) {
                itemInfoBean.setName("全部");
            } else if (i == 1) {
                itemInfoBean.setName("报名中");
            } else if (i == 2) {
                itemInfoBean.setName("已结束报名");
            }
            mDataListAuth.add(itemInfoBean);
        }
        for (int i = 0; i < 3; i++) {
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            // Ids equal the list position, 0 to 2, and become mCurrentOrderBy, sent as the orderby
            // filter. 0 matches its initial value.
            itemInfoBean.setId(i);
            if (i == 0) {
                itemInfoBean.setName("默认排序");
            } else if (i == 1) {
                itemInfoBean.setName("认证级别从高到低");
            } else if (i == 2) {
                itemInfoBean.setName("群成员人数从高到低");
            }
            mDataListSort.add(itemInfoBean);
        }

        // This entry stays at position 0 with id 0, and server categories are appended after it,
        // so a drop-down position is also the index into this list.
        ItemInfoBean itemInfo = new ItemInfoBean();
        itemInfo.setId(0);
        itemInfo.setName("全部");
        mDataListCategory.add(itemInfo);
        loadCategory();
        getActivityListInfo(true);
    }

    private void initListenner() {
        // Tapping the dim shade behind the drop-down closes it without changing any filter.
        fl_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChooseList();
            }
        });

    }

    @Override
    public void reloadData() {
        getActivityListInfo(true);
    }

    /**
     * Sends every current filter with page size 10 and type 0. Example: a refresh sends offset 0;
     * a reply offset of 10 stores mOffset = 10 and the next load-more sends 10; a later reply
     * offset of 0 clears mHasMore, so further pulls only end the animation.
     */
    private void getActivityListInfo(boolean refresh) {
        showLoading("");
        ActivityListParam param = new ActivityListParam(myPrefs.sessionId().get());
        param.setCategory(mCurrentcategroyId);
        param.setSize(10);
        param.setType(0);
        param.setStatus(mCurrentAuthed);
        param.setOrderby(mCurrentOrderBy);
        // A refresh asks for the first page; mOffset and mHasMore change only with the reply, so
        // after a failed refresh loading more still continues the list on screen.
        param.setOffset(refresh ? 0 : mOffset);
        param.setRegionId(mCurrentRegionId);
        Call<VolunteerListResult> call = userBiz.activityList(param);
        call.enqueue(new MyCallback<VolunteerListResult>(this, call) {
            @Override
            public void onSuccessRequest(VolunteerListResult result) {
                // The list is cleared only once a refresh succeeds. A failed refresh leaves the
                // old entries on screen, and the paging state with them.
                if (refresh) {
                    mDataList.clear();
                    mHasMore = true;
                }
                // A null data section still rebinds the list, so a successful refresh that returns
                // nothing shows an empty list.
                VolunteerListBean data = result.getData();
                if (data != null) {
                    final int offset = data.getOffset();
                    // An offset of 0 from the server marks the last page
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    List<VolunteerListBean.ListBean> list = data.getList();
                    if (list != null) {
                        mDataList.addAll(list);
                    }
                }
                // Called after every success, whether refresh or next page, and always with the
                // whole mDataList.
                setCapable(mDataList);
                // loadComplete ends both the loading indicator and the pull animation; the failure
                // path calls it too.
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<VolunteerListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * On the first call this sets a linear layout manager, a new adapter and the item divider;
     * later calls pass the list to refresh on the existing adapter. Because the divider is added
     * only when the adapter is created, repeated calls do not stack dividers. The click listener
     * is replaced on every call.
     */
    private void setCapable(final List<VolunteerListBean.ListBean> data) {
        if (recyclerView != null) {
            mAdapter = (VolunteerActivityListAdapter) recyclerView.getAdapter();
        }
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            mAdapter = new VolunteerActivityListAdapter<>(this, data);
            if (recyclerView != null) {
                recyclerView.setAdapter(mAdapter);
                recyclerView.addItemDecoration(UiUtils.initItemDecoration(this));
            }
        } else {
            mAdapter.refresh(data);
        }
        // Only the single-argument click acts: it opens the detail web page with that item's url
        // and id under request code 1109, so a deletion there can be reflected in this list.
        mAdapter.setOnActionListener(new VolunteerActivityListAdapter.OnActionListener() {
            @Override
            public void onClick(int position, int childPosition) {
            }

            @Override
            public void onClick(int position) {
                VolunteerListBean.ListBean bean = data.get(position);
                VolunteerActivityWebviewActivity_.intent(VolunteerActivityList1dot0Activity.this)
                        .url(mDataList.get(position).getUrl())
                        .id(mDataList.get(position).getId())
                        .startForResult(1109);
            }

            @Override
            public void onExpandableClick(int position) {
            }

        });
    }

    /**
     * 类型
     */
    private void loadCategory() {
        // Appends server categories after the fixed "全部" entry, but only when the status is 1 and
        // the list is non-empty. The loading indicator closes on both the success and the failure
        // path. The call is also passed to addTask.
        Call<VolunteerCategoryResult> call = userBiz.activityCategoryList(new SessionParam(myPrefs.sessionId().get()));
        MyCallback<VolunteerCategoryResult> callback = new MyCallback<VolunteerCategoryResult>(this, call) {
            @Override
            public void onSuccessRequest(VolunteerCategoryResult result) {
                if (result.getStatus() == 1) {
                    VolunteerCategory data = result.getData();
                    if (data != null) {
                        List<VolunteerCategory.ListBean> categories = data.getList();
                        if (categories != null && categories.size() > 0) {
                            for (VolunteerCategory.ListBean category : categories) {
                                ItemInfoBean itemInfoBean = new ItemInfoBean();
                                itemInfoBean.setId(category.getId());
                                itemInfoBean.setName(category.getName());
                                mDataListCategory.add(itemInfoBean);
                            }

                        }
                    }
                }
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<VolunteerCategoryResult> call, Throwable t) {
                closeLoading();
            }
        };
        call.enqueue(callback);
        addTask(call);
    }

    /**
     * One handler covers the toolbar icons, the four filter tabs, the create button and the right
     * title. Each child screen uses its own request code, which onActivityResult dispatches on.
     */
    @Click(resName = {"iv_right1", "iv_right2", "rl_region", "rl_category", "rl_auth", "rl_sort", "tv_confirm", "tv_right_title"})
    void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.tv_right_title) {
            // Opens the user's own activity list; onActivityResult does nothing for 1104.
            VolunteerActivityListActivity_.intent(this).startForResult(1104);
        } else if (id == R.id.tv_confirm) {
            VolunteerEventCreateActivity_.intent(this).startForResult(1103);
        } else if (id == R.id.iv_right1) {//查询
            search();
        } else if (id == R.id.iv_right2) {
            // A nonzero stored capable flag opens the info screen, otherwise the application
            // screen. Both return under 1013, which reloads the list.
            if (myPrefs.capable().get() != 0) {
                showCapableInfo();
            } else {
                applyCapable();
            }
        } else if (id == R.id.rl_region) {//地区
            // Region is chosen on a separate screen, so the drop-down is closed and the tabs are
            // reset; the pick comes back under 1011.
            mCurrentScope = 0;
            setAllTabNormal();
            closeChooseList();
            RegionChooseActivity_.intent(this).mCurentParentId(mCurrentRegionId).mCurrentType(0).startForResult(1011);
            mCurrentTabPosition = 0;
        } else if (id == R.id.rl_category) { // 类型
            // Tabs are reset first so that only the category tab shows its pressed look.
            setAllTabNormal();
            ll_category_normal.setVisibility(View.GONE);
            ll_category_pressed.setVisibility(View.VISIBLE);
            // A second tap on the same tab toggles the list; a tap coming from another tab always
            // opens it.
            if (mCurrentTabPosition == 1) {
                toggleChooseList();
            } else {
                showChooseList();
            }
            // The first open builds the adapter over mDataListCategory and marks entry 0 as
            // selected. Later opens reuse the adapter, notify it of changes and scroll to the
            // position saved at the last pick.
            if (mCategorieAdapter == null) {
                mCategorieAdapter = new ChooseOptionAdapter<>(this, mDataListCategory);
                if (mDataListCategory != null && mDataListCategory.get(0) != null) {
                    mDataListCategory.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mCategorieAdapter);
                mCategorieAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int data) {
                        // A pick copies the item's id and name into the filter, updates the tab
                        // label and saves the position for the next open. It then reloads from
                        // offset 0 and closes the list, but only if checkParams passes. An
                        // out-of-range position does nothing.
                        mCurrentScope = 0;
                        if (mDataListCategory != null && mDataListCategory.size() > data) {
                            ItemInfoBean category = mDataListCategory.get(data);
                            mCurrentcategroyId = category.getId();
                            mCurrentcategroyName = category.getName();
                            setTabCategroyName(mCurrentcategroyName);
                            PreferencesUtils.putInt(BesafeApplication.applicationContext, "k_categray_seleted_potion", data);
                            if (checkParams()) {
                                getActivityListInfo(true);
                                closeChooseList();
                                return;
                            }
                        }
                    }
                });
            } else {
                lv_choose.setAdapter(mCategorieAdapter);
                int savedPosition = PreferencesUtils.getInt(BesafeApplication.applicationContext, "k_categray_seleted_potion");
                mCategorieAdapter.notifyDataSetChanged();
                lv_choose.smoothScrollToPosition(savedPosition);
            }
            mCurrentTabPosition = 1;
        } else if (id == R.id.rl_auth) {//状态
            setAllTabNormal();
            ll_auth_normal.setVisibility(View.GONE);
            ll_auth_pressed.setVisibility(View.VISIBLE);
            if (mCurrentTabPosition == 2) {
                toggleChooseList();
            } else {
                showChooseList();
            }
            if (mAuthAdapter == null) {
                // Built once and reused, the same way as the category adapter, with entry 0 marked
                // as selected.
                mAuthAdapter = new ChooseOptionAdapter<>(this, mDataListAuth);
                if (mDataListAuth != null && mDataListAuth.get(0) != null) {
                    mDataListAuth.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mAuthAdapter);
                mAuthAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int data) {
                        // A pick stores the option's id, 0 to 2, as the status filter and reloads
                        // from the first page.
                        mCurrentScope = 0;
                        if (mDataListAuth != null && mDataListAuth.size() > data) {
                            ItemInfoBean itemInfo = mDataListAuth.get(data);
                            mCurrentAuthed = itemInfo.getId();
                            mCurrentAuthedName = itemInfo.getName();
                            setTabAuthName(mCurrentAuthedName);
                            if (checkParams()) {
                                getActivityListInfo(true);
                                closeChooseList();
                                return;
                            }
                        }
                    }
                });
            } else {
                lv_choose.setAdapter(mAuthAdapter);
                mAuthAdapter.notifyDataSetChanged();
            }
            mCurrentTabPosition = 2;
        } else if (id == R.id.rl_sort) {//排序
            setAllTabNormal();
            ll_sort_normal.setVisibility(View.GONE);
            ll_sort_pressed.setVisibility(View.VISIBLE);
            if (mCurrentTabPosition == 3) {
                toggleChooseList();
            } else {
                showChooseList();
            }
            if (mOrderByAdapter == null) {
                // Built once and reused, with entry 0, the default sort, marked as selected.
                mOrderByAdapter = new ChooseOptionAdapter<>(this, mDataListSort);
                if (mDataListSort != null && mDataListSort.get(0) != null) {
                    mDataListSort.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mOrderByAdapter);
                mOrderByAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int data) {
                        // A pick stores the option's id as the sort filter and reloads from the
                        // first page.
                        mCurrentScope = 0;
                        if (mDataListSort != null && mDataListSort.size() > data) {
                            ItemInfoBean itemInfo = mDataListSort.get(data);
                            mCurrentOrderBy = itemInfo.getId();
                            mCurrentOrderByName = itemInfo.getName();
                            setTabSortName(mCurrentOrderByName);
                            if (checkParams()) {
                                getActivityListInfo(true);
                                closeChooseList();
                                return;
                            }
                        }
                    }
                });
            } else {
                lv_choose.setAdapter(mOrderByAdapter);
                mOrderByAdapter.notifyDataSetChanged();
            }
            mCurrentTabPosition = 3;
        }
    }

    /**
     * The name is passed through subStringWithEnd with 3; the "全部" option shows the tab title "类别"
     * instead.
     */
    private void setTabCategroyName(String categroyName) {
        String label = UiUtils.subStringWithEnd(categroyName, 3);
        if (categroyName.equals("全部")) {
            label = "类别";
        }
        tv_category_normal.setText(label);
        tv_category_pressed.setText(label);
    }

    /**
     * "全部" shows the tab title "状态", and "已结束报名" gets the fixed label "已结束...", replacing the
     * shortened form.
     */
    private void setTabAuthName(String name) {
        String label = UiUtils.subStringWithEnd(name, 3);
        if (name.equals("全部")) {
            label = "状态";
        }
        if (name.equals("已结束报名")) {
            label = "已结束...";
        }
        tv_auth_normal.setText(label);
        tv_auth_pressed.setText(label);
    }

    /**
     * Sort names are passed through subStringWithEnd with 2; the default option shows the tab
     * title "排序".
     */
    private void setTabSortName(String name) {
        String label = UiUtils.subStringWithEnd(name, 2);
        if (name.equals("默认排序")) {
            label = "排序";
        }
        tv_sort_normal.setText(label);
        tv_sort_pressed.setText(label);
    }

    private void showChooseList() {
        ll_choose_container.setVisibility(View.VISIBLE);
    }

    private void toggleChooseList() {
        if (ll_choose_container.getVisibility() == View.VISIBLE) {
            ll_choose_container.setVisibility(View.GONE);
        } else {
            ll_choose_container.setVisibility(View.VISIBLE);
        }
    }

    private void closeChooseList() {
        ll_choose_container.setVisibility(View.GONE);
    }

    /**
     * Checked before every reload triggered by a filter pick. Category id, region id and scope
     * must not be negative, and status and sort must not be -1. The fixed status and sort options
     * have ids 0 to 2, so they always pass.
     */
    private boolean checkParams() {
        return mCurrentcategroyId >= 0 && mCurrentAuthed != -1
                && mCurrentOrderBy != -1 && mCurrentRegionId >= 0 && mCurrentScope >= 0;
    }

    /**
     * Shows every tab's normal view and hides the pressed views of category, status and sort; the
     * region tab has no pressed view to hide here.
     */
    private void setAllTabNormal() {
        ll_region_normal.setVisibility(View.VISIBLE);
        ll_category_normal.setVisibility(View.VISIBLE);
        ll_auth_normal.setVisibility(View.VISIBLE);
        ll_sort_normal.setVisibility(View.VISIBLE);
        ll_category_pressed.setVisibility(View.GONE);
        ll_auth_pressed.setVisibility(View.GONE);
        ll_sort_pressed.setVisibility(View.GONE);
    }

    /**
     * A pull-down refreshes from offset 0 and a pull-up loads the next page. Both checks test
     * recyclerView rather than the content view the frame passes in.
     */
    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, recyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no more pages the handler still calls loadComplete, so the footer leaves
                // its loading state.
                if (mHasMore) {
                    getActivityListInfo(false);
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getActivityListInfo(true);
            }
        });
        // Pull feel: resistance 1.7, the header must be pulled to 1.2 times its height, closing
        // takes 200 ms and closing the header 1000 ms. With pull-to-refresh off the refresh starts
        // on release, and the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void showCapableInfo() {
        CapableInfoActivity_.intent(this).startForResult(1013);
    }

    private void applyCapable() {
        CapableApplyActivity_.intent(this).startForResult(1013);
    }

    private void setTextRegionName() {
        // The label shows regionName as passed through getReginNamebyRegular, so it follows the
        // latest region pick.
        tv_region.setText(CommonUtil.getReginNamebyRegular(regionName));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skips closeLoading when ActivityIsDistory reports this activity, but always ends the pull
     * frame's refresh.
     */
    private void loadComplete() {
        if (!ActivityIsDistory(this)) {
            closeLoading();
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * The search screen receives only the current region; no other filter is passed.
     */
    private void search() {
        CapableSearchActivity_.intent(VolunteerActivityList1dot0Activity.this)
                .regionId(mCurrentRegionId)
                .start();
    }


    /**
     * Both exits report RESULT_OK, so the caller sees OK whether or not anything changed here.
     */
    @Override
    public void back() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void ivBack() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            case 1011:
                // A region pick counts only with RESULT_OK and data. The returned id replaces the
                // region filter, or becomes 0 when absent, and the name is stored for the label
                // before the list reloads from the first page.
                if (resultCode == RESULT_OK && data != null) {
                    int id = data.getIntExtra("k_parent_id", 0);
                    String parentName = data.getStringExtra("k_region_name");
                    mCurrentRegionId = id;
                    this.regionName = parentName;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTextRegionName();
                        }
                    });
                    mCurrentScope = 0;//区域切换
                    getActivityListInfo(true);
                }
                break;
            // Reloads on any result code, including a cancelled capability screen.
            case 1013:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivityListInfo(true);
                    }
                });
                break;
            case 1103:
                // After a new activity is created with RESULT_OK, the list reloads through
                // reloadData.
                if (resultCode == RESULT_OK) {
                    reloadData();
                }
            // 如果确定要删除，刷新当前页面, 返回刚才删除的item
            case 1109:
                // When the detail page reports a deletion, the entry with the returned id is
                // removed from mDataList and the adapter is refreshed, so the list updates without
                // a server call.
                if (data != null) {
                    boolean deleted = data.getBooleanExtra("object_deleted", false);
                    long backId = data.getLongExtra("id", 0);
                    if (mDataList != null && deleted) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            long id = mDataList.get(i).getId();
                            if (id == backId) {
                                mDataList.remove(i);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.refresh(mDataList);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Default greeting for the apply dialog, built from the stored user name.
     */
    public String getHint() {
        final String name = myPrefs.name().get();
        return "您好，我是" + name + "～";
    }


    /**
     * Shows a join-request dialog for a group, with its name, its avatar and a message box that
     * carries the given text only as a hint. The avatar is drawn round through Glide, or falls
     * back to the default drawable when icon is empty.
     */
    public void showApplyDialog(final String hint, final String icon, final String groupId, final String groupName) {
        final CustomDialog dialog = new CustomDialog(VolunteerActivityList1dot0Activity.this, R.style.customDialog, R.layout.dialog_apply_friend);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 70% of the window width, truncated to an int: a 1080 px window gives 756
        // px.
        layoutParams.width = (int) (SystemInfoUtils.getWindowsWidth(this) * 0.7);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        final ImageView ivAvatar = (ImageView) dialog.getCustomView().findViewById(R.id.iv_avatar);
        final TextView tvName = (TextView) dialog.getCustomView().findViewById(R.id.tv_name);
        tvName.setText(groupName);
        etContent = (EditText) dialog.getCustomView().findViewById(R.id.et_content);
        final TextView tvConfirm = (TextView) dialog.getCustomView().findViewById(R.id.tv_confirm);
        tvConfirm.setSelected(true);
        TextView tv_cancel = (TextView) dialog.getCustomView().findViewById(R.id.tv_cancel);
        etContent.setHint(hint);
        if (TextUtils.isEmpty(icon)) {
            ivAvatar.setImageResource(R.drawable.ic_avatar_round);
        } else {
            Glide.with(this)
                    .load(icon)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(ivAvatar);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When isEmptyText reports the box as empty, the hint itself is sent as the
                // request message.
                applyToJoinGroup(groupId, isEmptyText(etContent) ? hint : etContent.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * 群申请
     */
    private void applyToJoinGroup(final String groupId, String applyContent) {

        // A groupId that is not a number leaves this list empty, and the request is still sent.
        List<Long> groupIds = new ArrayList<>();
        try {
            groupIds.add(Long.parseLong(groupId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        GroupApplyParam param = new GroupApplyParam(myPrefs.sessionId().get());
        param.setContent(applyContent);
        param.setGroupIds(groupIds);
        Call<StatusResult> call = userBiz.groupApply(param);
        call.enqueue(new MyCallback<StatusResult>(VolunteerActivityList1dot0Activity.this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                // Success needs a data section with status 1; otherwise the server message is
                // shown as a toast. afterRequest closes the loading indicator in either case.
                if (result.getData() != null && result.getData().getStatus() == 1) {
                    MyToastUtils.showToast("成功发送申请");
                    closeLoading();
                } else {
                    MyToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
                closeLoading();
            }
        });
    }

}
