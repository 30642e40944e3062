/*
 * Shows a paged list of capable-person entries in a RecyclerView, with a tab bar of region,
 * category, auth-status and sort filters, a draggable floating button, and a dialog for applying
 * to join a group. onInit wires pull-to-refresh, then initView reads the fragment arguments and
 * builds the adapter and the endless-scroll listener, and initData builds the option lists and
 * starts the first load. Every filter change resets mCurrentScope to 0 and calls
 * getCapableListInfo(true), which restarts paging from offset 0. Scrolling to the end calls it
 * with false, which appends the next page using the server's offset and ts. One ListView,
 * lv_choose, is shared by three option adapters that are swapped on each tab click.
 */
package com.renrevia.app.folk.common.capable.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ChooseOptionAdapter;
import com.renrevia.app.folk.common.adapter.SuperiorAdapter;
import com.renrevia.app.folk.common.bean.capable.CapabaleListBean;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.bean.moment.CapableObject;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.capable.SuperiorListIndexParam;
import com.renrevia.app.folk.common.net.param.group.GroupApplyParam;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.moment.CapableListResult;
import com.renrevia.app.folk.common.ui.activity.CapableDetailsActivityCopy_;
import com.renrevia.app.folk.common.ui.activity.GroupMomentsActivity1_;
import com.renrevia.app.folk.common.ui.activity.PaymentCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.ProductCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.RegionChooseActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.view.CustomDialog;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_capable")
public class CapableListFragment extends BaseFragment {
    private static final String TAG = CapableListFragment.class.getSimpleName();
    private SuperiorAdapter mAdapter;
    /**
     * SuperiorAdapter is built around this same list instance, so the list is changed in place and
     * then notifyDataSetChanged is called; assigning a new list here would disconnect the adapter.
     */
    private List<CapableObject> mDataList = new ArrayList<>();

    /**
     * Created in initView; getCapableListInfo(true) calls setPreviousTotal on it, so initView must
     * run before the first load.
     */
    EndLessOnScrollListener endLessOnScrollListener;
    /**
     * Set to true on every refresh and to false once a response carries offset 0; onLoadMore only
     * requests another page while it is true.
     */
    private boolean mHasMore;
    /**
     * Offset for the next request, taken from the last response; reset to 0 on refresh.
     */
    private int mOffset;
    /**
     * ts value from the last response, sent back only on load-more requests.
     */
    private String mCurrentTs;

    @ViewById(resName = "root")
    RelativeLayout mRootView;
    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;     //下拉刷新控件
    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;
    @ViewById(resName = "ll_choose_container")
    LinearLayout ll_choose_container;
    @ViewById(resName = "lv_choose")
    ListView lv_choose;
    @ViewById(resName = "ll_region")
    LinearLayout ll_region;
    @ViewById(resName = "rl_region")
    RelativeLayout rl_region;
    @ViewById(resName = "tv_region")
    TextView tv_region;
    @ViewById(resName = "rl_category")
    RelativeLayout rl_category;
    @ViewById(resName = "ll_category_normal")
    LinearLayout ll_category_normal;
    @ViewById(resName = "ll_category_pressed")
    LinearLayout ll_category_pressed;
    @ViewById(resName = "tv_category_normal")
    TextView tv_category_normal;
    @ViewById(resName = "tv_category_pressed")
    TextView tv_category_pressed;
    @ViewById(resName = "rl_auth")
    RelativeLayout rl_auth;
    @ViewById(resName = "ll_auth_normal")
    LinearLayout ll_auth_normal;
    @ViewById(resName = "ll_auth_pressed")
    LinearLayout ll_auth_pressed;
    @ViewById(resName = "tv_auth_normal")
    TextView tv_auth_normal;
    @ViewById(resName = "tv_auth_pressed")
    TextView tv_auth_pressed;
    @ViewById(resName = "ll_sort_normal")
    LinearLayout ll_sort_normal;
    @ViewById(resName = "ll_sort_pressed")
    LinearLayout ll_sort_pressed;
    @ViewById(resName = "tv_sort_normal")
    TextView tv_sort_normal;
    @ViewById(resName = "tv_sort_pressed")
    TextView tv_sort_pressed;

    @ViewById(resName = "fl_shadow")
    FrameLayout fl_shadow;

    /**
     * Filter state sent with every list request; the 0 defaults all pass checkParams, and the
     * names are what the tabs display.
     */
    private int mCurrentcategroyId = 0;
    private String mCurrentcategroyName = "类型";
    private int mCurrentAuthed = 0;
    String mCurrentAuthedName="全部";
    private int mCurrentOrderBy = 0;
    private String mCurrentOrderByName = "默认排序";
    private int mCurrentRegionId = 0;
    private String mCurrentRegionName = "区域";
    private int mCurrentScope = 0;

    List<ItemInfoBean> mDataListCategory = new ArrayList<>();
    List<ItemInfoBean> mDataListAuth = new ArrayList<>();
    List<ItemInfoBean> mDataListSort = new ArrayList<>();
    private ChooseOptionAdapter mCategorieAdapter;
    private ChooseOptionAdapter mAuthAdapter;
    private ChooseOptionAdapter mOrderByAdapter;
    /**
     * 0 region, 1 category, 2 auth, 3 sort. Clicking the tab already recorded here toggles the
     * option list, while any other tab shows it.
     */
    private int mCurrentTabPosition;   //标记是哪一个tab 对应的列表弹出框
    String regionName;

    /**
     * Filled from the "categroyList" argument in initView and turned into category options in
     * initData; if it is absent, only the first category option exists.
     */
    ArrayList<HomepageEntryData.SuperiorCategories> categroyList;


    /**
     * Decides on ACTION_UP whether the floating button's touch is treated as a drag (the event is
     * consumed) or as a click.
     */
    private boolean isIntercept;

    @ViewById(resName = "v_msg")
    View mMsgView;
    /**
     * Upper bound for dragging: the button's top edge cannot go above the title bar height.
     */
    private int mMsgViewTop;
    private int mMsgViewWidth;
    private int mMsgViewHeight;

    @AfterViews
    void onInit() {
        // Read once so the touch listener can clamp and size the floating button without further
        // resource lookups.
        mMsgViewTop = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        mMsgViewWidth = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_width);
        mMsgViewHeight = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_height);
        // Pulling down reloads from the first page with the current filters.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCapableListInfo(true);
            }
        });
        // initView must come before initData: initData reads categroyList, which initView fills
        // from the arguments, and its first load uses the scroll listener that initView creates.
        initView();
        initListenner();
        initData();
        initMsgView();

    }

    /**
     * Lets the floating button be dragged inside the root view, and still be clicked when the
     * finger barely moves.
     */
    private void initMsgView() {

        mMsgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the listener returns true, the view's own touch handling is skipped, so on
                // ACTION_UP a drag swallows the click that the @Click handler for v_msg would
                // otherwise get; DOWN and MOVE return the false value set on DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMsgViewFirstX = event.getRawX();
                        mMsgViewFirstY = event.getRawY();
                        mMsgViewLastX = event.getRawX();
                        mMsgViewLastY = event.getRawY();
                        isIntercept = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 移动距离超过阈值时视为拖动，拦截点击
                        int lastDx = (int) Math.abs(event.getRawX() - mMsgViewFirstX);
                        int lastDy = (int) Math.abs(event.getRawY() - mMsgViewFirstY);
                        if (lastDx > 80 || lastDy > 80) {
                            isIntercept = true;
                        } else {
                            isIntercept = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取到距离差
                        float x = event.getRawX();
                        float y = event.getRawY();
                        // Deltas are taken from the previous MOVE event, so each event shifts the
                        // button only by the distance moved since the last one.
                        int dx = (int) (x - mMsgViewLastX);
                        int dy = (int) (y - mMsgViewLastY);
                        // 获取偏移量
                        int left = mMsgView.getLeft() + dx;
                        int top = mMsgView.getTop() + dy;
                        int right = mMsgView.getRight() + dx;
                        int bottom = mMsgView.getBottom() + dy;
                        // Each edge is clamped while keeping the view's size. For example, with a
                        // root 1080 wide and a button 150 wide, a computed right of 1150 becomes
                        // right 1080 and left 930.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mRootView.getWidth()) {
                            right = mRootView.getWidth();
                            left = right - v.getWidth();
                        }
                        if (top < mMsgViewTop) {
                            top = mMsgViewTop;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > mRootView.getHeight()) {
                            bottom = mRootView.getHeight();
                            top = bottom - v.getHeight();
                        }

                        // layout() moves the view at once. The new margins are then stored in its
                        // layout params so that the next layout pass of the RelativeLayout keeps
                        // this position.
                        mMsgView.layout(left, top, right, bottom);
                        RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(mMsgViewWidth, mMsgViewHeight);
                        lpFeedback.leftMargin = v.getLeft();
                        lpFeedback.topMargin = v.getTop();
                        lpFeedback.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(lpFeedback);
                        // Stored so that the next MOVE computes its delta from this point.
                        mMsgViewLastX = x;
                        mMsgViewLastY = y;
                        break;
                }
                return isIntercept;
            }
        });
    }

    /**
     * The auth and sort option ids 0 to 2 are sent to the server as certified and orderby. The
     * category list always starts with an id-0 option, followed by the argument categories with
     * their own ids.
     */
    private void initData() {
        for (int i = 0; i < 3; i++) {
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            itemInfoBean.setId(i);
            if (i==0){
                itemInfoBean.setName("全部");
            }else if (i==1){
                itemInfoBean.setName("已认证");
            }else if (i==2){
                itemInfoBean.setName("未认证");
            }
            mDataListAuth.add(itemInfoBean);
        }

        for (int i = 0; i < 3; i++) {
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            itemInfoBean.setId(i);
            if (i==0){
                itemInfoBean.setName("默认排序");
            }else if (i==1){
                itemInfoBean.setName("认证级别从高到低");
            }else if (i==2){
                itemInfoBean.setName("群成员人数从高到低");
            }
            mDataListSort.add(itemInfoBean);
        }

        ItemInfoBean itemInfo = new ItemInfoBean();
        itemInfo.setId(0);
        itemInfo.setName("全部");
        mDataListCategory.add(itemInfo);
        if (categroyList != null && categroyList.size() > 0) {
            for (HomepageEntryData.SuperiorCategories categorie : categroyList) {
                ItemInfoBean itemInfoBean = new ItemInfoBean();
                itemInfoBean.setId(categorie.getId());
                itemInfoBean.setName(categorie.getName());
                mDataListCategory.add(itemInfoBean);
            }

        }

        // First load of the list, run after the option lists exist.
        getCapableListInfo(true);

    }

    private void loadComplete() {
        // The loading indicator closes 500 ms later, while the refresh header is finished at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoading();
            }
        }, 500);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }



    /**
     * 能人列表
     */
    private void setCapable() {
        // The request callback has already changed mDataList, so only the adapter needs to be
        // told.
        mAdapter.notifyDataSetChanged();
    }

    //加群申请的默认提示语
    public String getHint() {
        // Default greeting for a join request, built from the user name stored in preferences.
        String name = myPrefs.name().get();
        return "您好，我是" + name + "～";
    }

    /**
     * Holds the input field of the most recently shown apply dialog; the confirm listener reads
     * it.
     */
    private EditText etContent;

    //加群申请
    public void showApplyDialog(String hint, String icon, String groupId, String groupName) {
        CustomDialog dialog = new CustomDialog(getContext(), R.style.customDialog, R.layout.dialog_apply_friend);
        dialog.show();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog takes 70% of the window width (for example 756 px on a 1080 px window) and
        // wraps its content in height.
        layoutParams.width = (int) (SystemInfoUtils.getWindowsWidth(getActivity()) * 0.7);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        ImageView ivAvatar = dialog.getCustomView().findViewById(R.id.iv_avatar);
        TextView tvName = dialog.getCustomView().findViewById(R.id.tv_name);
        tvName.setText(groupName);
        etContent = dialog.getCustomView().findViewById(R.id.et_content);
        TextView tvConfirm = dialog.getCustomView().findViewById(R.id.tv_confirm);
        tvConfirm.setSelected(true);
        TextView tv_cancel = dialog.getCustomView().findViewById(R.id.tv_cancel);
        etContent.setHint(hint);

        // An empty or null icon URL falls back to the bundled group avatar; otherwise Glide loads
        // the image cropped to a circle.
        if (TextUtils.isEmpty(icon)) {
            ivAvatar.setImageResource(R.drawable.ic_group_avatar);
        } else {
            Glide.with(this).load(icon).bitmapTransform(new GlideCircleTransform(getContext())).into(ivAvatar);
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
                // Blank or whitespace-only input sends the hint text instead, so a request always
                // carries a message.
                applyToJoinGroup(groupId, isEmptyText(etContent) ? hint : etContent.getText().toString());

            }
        });
        dialog.show();
    }

    /**
     * Treats a null field, null text or text that is only whitespace as empty.
     */
    public boolean isEmptyText(EditText et) {
        if (et == null || et.getText() == null || et.getText().toString() == null || et.getText().toString().trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a join request for one group id. If groupId is not numeric, the exception is printed
     * and the request is sent with an empty id list.
     */
    private void applyToJoinGroup(String groupId, String applyContent) {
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
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                // Only a data status of 1 counts as success; any other response shows the server's
                // msg as a toast.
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

    private void initView() {
        // The stored county name is the default; a "regionName" argument replaces it.
        regionName = myPrefs.regionCounty().get();
        if (getArguments() != null) {
            if (getArguments().containsKey("categroyList")) {
                // The Serializable argument is cast without a check, so the caller must put an
                // ArrayList of SuperiorCategories under this key.
                categroyList = (ArrayList<HomepageEntryData.SuperiorCategories>) getArguments().getSerializable("categroyList");
            }
            if (getArguments().containsKey("scope")) {
                mCurrentScope = getArguments().getInt("scope");
            }
            if (getArguments().containsKey("regionId")) {
                mCurrentRegionId = getArguments().getInt("regionId");
            }
            if (getArguments().containsKey("regionName")) {
                regionName = getArguments().getString("regionName");
            }

        }

        setTextRegionName();
        setAllTabNormal();

        if (recyclerView != null) {
            mAdapter = (SuperiorAdapter) recyclerView.getAdapter();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The adapter shares mDataList, so positions passed to the listeners below index directly
        // into it.
        mAdapter = new SuperiorAdapter<>(getContext(), mDataList);
        if (recyclerView != null) {
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(UiUtils.initItemDecoration(getContext()));
        }
        mAdapter.setOnActionListener(new SuperiorAdapter.OnActionListener() {
            @Override
            public void onClick(int position) {
                CapableObject e = mDataList.get(position);
                // Opens the entry's detail page, titled with the entry's name plus a fixed suffix.
                CapableDetailsActivityCopy_.intent(getContext()).user(e).title(e.getName()+"的主页").start();
            }

            @Override
            public void onClick(int position, int childPosition) {
                CapableObject e = mDataList.get(position);
                List<CapableObject.GroupItem> groups = e.getGroups();
                // Members of the clicked group go to its moments page. Non-members get the apply
                // dialog, pre-filled with getHint() and the group's id as text.
                if (groups != null && groups.size() > 0) {
                    CapableObject.GroupItem group = groups.get(childPosition);
                    if (group.getIsMember() != 0) {
                        GroupMomentsActivity1_.intent(getContext()).groupId(group.getId()).groupName(group.getName()).start();
                    } else {
                        showApplyDialog(getHint(), group.getIcon(), String.valueOf(group.getId()), group.getName());
                    }
                }
            }

            @Override
            public void onExpandableClick(int position) {
                // Works like an accordion: the clicked row flips its expanded state and every
                // other row collapses, so at most one row stays expanded.
                for (int i = 0; i < mDataList.size(); i++) {
                    CapableObject obj = mDataList.get(i);
                    if (position == i) {
                        obj.setExpandable(!obj.isExpandable());
                    } else {
                        obj.setExpandable(false);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }
        });


        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Stops paging once a response has returned offset 0.
                if (mHasMore) {
                    getCapableListInfo(false);
                }
            }
        };
        recyclerView.addOnScrollListener(endLessOnScrollListener);

    }

    /**
     * Returns every tab to its unpressed look; the region tab has no pressed variant here. Each
     * tab click calls this before it highlights its own tab.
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

    private void initListenner() {
        // Tapping the shade behind the option list hides the list but keeps the current filters.
        fl_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeChooseList();
            }
        });
    }

    private void closeChooseList() {
        ll_choose_container.setVisibility(View.GONE);
    }

    private float mMsgViewFirstX;
    private float mMsgViewFirstY;
    private float mMsgViewLastX;
    private float mMsgViewLastY;

    @Click(resName = {"rl_region", "rl_category", "rl_auth", "rl_sort", "tv_confirm", "tv_right_title","v_msg"})
    void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_region) {
            // Region is chosen in a separate activity. Its result comes back to onActivityResult
            // under request code 1011, which reloads the list.
            mCurrentScope = 0;
            setAllTabNormal();
            closeChooseList();
            RegionChooseActivity_.intent(getContext()).mCurentParentId(mCurrentRegionId).mCurrentType(0).startForResult(1011);
            mCurrentTabPosition = 0;
        } else if (viewId == R.id.rl_category) {

            setAllTabNormal();
            ll_category_normal.setVisibility(View.GONE);
            ll_category_pressed.setVisibility(View.VISIBLE);
            // A second click on the same tab opens or closes the list; coming from another tab
            // always opens it.
            if (mCurrentTabPosition==1){
                toggleChooseList();
            }else{
                showChooseList();
            }
            // The adapter is built on the first open only. Its first option starts selected, and
            // its listener updates the filter, reloads from page one and closes the list when
            // checkParams passes.
            if (mCategorieAdapter == null) {
                mCategorieAdapter = new ChooseOptionAdapter(getContext(), mDataListCategory);
                if (mDataListCategory!=null&&mDataListCategory.get(0)!=null){
                    mDataListCategory.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mCategorieAdapter);
                mCategorieAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int position) {
                        mCurrentScope = 0;
                        if (mDataListCategory != null && mDataListCategory.size() > position) {
                            ItemInfoBean category = mDataListCategory.get(position);
                            mCurrentcategroyId = category.getId();
                            mCurrentcategroyName = category.getName();
                            setTabCategroyName(mCurrentcategroyName);

                            // The chosen index is saved so that reopening the tab can scroll the
                            // list back to it.
                            PreferencesUtils.putInt(BesafeApplication.applicationContext, "k_categray_seleted_potion", position);
                            if (checkParams()) {
                                getCapableListInfo(true);
                                closeChooseList();
                            }
                        }
                    }
                });
            } else {
                // Reopening puts this adapter back into the shared ListView, since another tab may
                // have replaced it.
                lv_choose.setAdapter(mCategorieAdapter);
                int position = PreferencesUtils.getInt(BesafeApplication.applicationContext, "k_categray_seleted_potion");
                mCategorieAdapter.notifyDataSetChanged();
                lv_choose.smoothScrollToPosition(position);
            }
            mCurrentTabPosition = 1;
        } else if (viewId == R.id.rl_auth) {
            setAllTabNormal();
            ll_auth_normal.setVisibility(View.GONE);
            ll_auth_pressed.setVisibility(View.VISIBLE);
            if (mCurrentTabPosition==2){
                toggleChooseList();
            }else{
                showChooseList();
            }
            // Same lazy setup as the category tab, but for the certified filter; the option id
            // goes straight into mCurrentAuthed.
            if (mAuthAdapter == null) {
                mAuthAdapter = new ChooseOptionAdapter(getContext(), mDataListAuth);
                if (mDataListAuth!=null&& mDataListAuth.get(0)!=null){
                    mDataListAuth.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mAuthAdapter);
                mAuthAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int position) {
                        mCurrentScope = 0;
                        if (mDataListAuth != null && mDataListAuth.size() > position) {
                            ItemInfoBean itemInfo = mDataListAuth.get(position);
                            mCurrentAuthed = itemInfo.getId();
                            mCurrentAuthedName = itemInfo.getName();
                            setTabAuthName(mCurrentAuthedName);
                            if (checkParams()) {
                                getCapableListInfo(true);
                                closeChooseList();
                            }
                        }
                    }
                });

            } else {
                lv_choose.setAdapter(mAuthAdapter);
                mAuthAdapter.notifyDataSetChanged();
            }
            mCurrentTabPosition = 2;
        } else if (viewId == R.id.rl_sort) {
            setAllTabNormal();
            ll_sort_normal.setVisibility(View.GONE);
            ll_sort_pressed.setVisibility(View.VISIBLE);
            if (mCurrentTabPosition==3){
                toggleChooseList();
            }else{
                showChooseList();
            }
            // Same lazy setup for the sort order; the option id becomes the orderby request value.
            if (mOrderByAdapter == null) {
                mOrderByAdapter = new ChooseOptionAdapter(getContext(), mDataListSort);
                if (mDataListSort!=null&& mDataListSort.get(0)!=null){
                    mDataListSort.get(0).setSelected(true);
                }
                lv_choose.setAdapter(mOrderByAdapter);
                mOrderByAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                    @Override
                    public void onClick(int position) {
                        mCurrentScope = 0;
                        if (mDataListSort != null && mDataListSort.size() > position) {
                            ItemInfoBean itemInfo = mDataListSort.get(position);
                            mCurrentOrderBy = itemInfo.getId();
                            mCurrentOrderByName = itemInfo.getName();
                            setTabSortName(mCurrentOrderByName);
                            if (checkParams()) {
                                getCapableListInfo(true);
                                closeChooseList();
                            }

                        }

                    }
                });

            } else {
                lv_choose.setAdapter(mOrderByAdapter);
                mOrderByAdapter.notifyDataSetChanged();
            }
            mCurrentTabPosition = 3;
        } else if (viewId == R.id.v_msg) {
            // Certified users with a bound payment QR code go to product creation. Certified users
            // without one get a dialog that leads to the payment code page. Others get a toast
            // whose text depends on Utils.getApp().
            boolean certified = Utils.isCertified();
            if (certified) {
                Boolean isBind = myPrefs.isBindAlipayQrcode().get();
                if (!isBind) {
                    DialogManager dialogManager = new DialogManager(getContext());
                    dialogManager.setContent("发布宝贝须绑定收款码，用于收款！");
                    dialogManager.setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogManager.dismiss();
                        }
                    });
                    dialogManager.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogManager.dismiss();
                            PaymentCodeActivity_.intent(getContext()).start();
                        }
                    });
                    dialogManager.show();
                } else {
                    ProductCreateActivity_.intent(getContext()).isEdit(false).start();
                }
            } else {
                if (Utils.getApp() == 1) {
                    MyToastUtils.showToast("只有政府认证的志愿者可发布");
                } else {
                    MyToastUtils.showToast("只有政府认证的能人可发布");
                }
            }
        }
    }

    private void setTabSortName(String orderByName) {
        // The label is shortened to 2 characters by UiUtils.subStringWithEnd; the default sort
        // option shows the tab's generic heading instead.
        String s = UiUtils.subStringWithEnd(orderByName, 2);
        if (orderByName.equals("默认排序")){
            s = "排序";
        }

        tv_sort_normal.setText(s);
        tv_sort_pressed.setText(s);
    }

    private void setTabAuthName(String authedName) {
        // Shortened to 3 characters; the "全部" option shows the tab heading, and one longer label
        // has a fixed short form.
        String s = UiUtils.subStringWithEnd(authedName, 3);
        if (authedName.equals("全部")){
            s = "状态";
        }
        if (authedName.equals("已结束报名")){
            s = "已结束...";
        }
        tv_auth_normal.setText(s);
        tv_auth_pressed.setText(s);

    }

    private void setTabCategroyName(String categroyName) {
        // Shortened to 3 characters; the id-0 "全部" option shows the tab heading instead.
        String s = UiUtils.subStringWithEnd(categroyName, 3);
        if (categroyName.equals("全部")){
            s = "类别";
        }
        tv_category_normal.setText(s);
        tv_category_pressed.setText(s);
    }

    private boolean checkParams() {
      // The defaults (all 0) pass. A negative category or region id, an auth or sort value of -1,
      // or a negative scope blocks the reload.
      return   mCurrentcategroyId>=0&&mCurrentAuthed!=-1&&mCurrentOrderBy!=-1&&mCurrentRegionId>=0&&mCurrentScope>=0;
    }

    private void showChooseList() {
        ll_choose_container.setVisibility(View.VISIBLE);
    }

    private void toggleChooseList() {
        // Flips the shared option list between shown and gone.
        if (ll_choose_container.getVisibility()==View.VISIBLE){
            ll_choose_container.setVisibility(View.GONE);
        }else{
            ll_choose_container.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With refresh true, paging restarts: the offset goes to 0, mHasMore to true, and the scroll
     * listener's count to 0 so it can trigger again. With refresh false, the next page is
     * appended.
     */
    private void getCapableListInfo(final boolean refresh) {
        // Every call shows the loading indicator; loadComplete hides it on both success and
        // failure.
        showLoading("");
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            endLessOnScrollListener.setPreviousTotal(0);
        }
        SuperiorListIndexParam param = new SuperiorListIndexParam(myPrefs.sessionId().get());
        param.setCategoryId(mCurrentcategroyId);
        param.setCertified(mCurrentAuthed);
        param.setOffset(mOffset);
        param.setScope(mCurrentScope);
        param.setOrderby(mCurrentOrderBy);
        param.setRegionId(mCurrentRegionId);
        // ts is only sent when continuing, so a refresh starts without it.
        if (!refresh) {
            param.setTs(mCurrentTs);
        }
        Call<CapableListResult> call = userBiz.capableIndex(param);
        call.enqueue(new MyCallback<CapableListResult>(this, call) {
            @Override
            public void onSuccessRequest(CapableListResult result) {
                if (refresh) {
                    // The list is cleared only when the response arrives, so a failed refresh
                    // leaves the old rows in place.
                    mDataList.clear();
                }
                CapabaleListBean.DataBean data = result.getData();
                if (data != null) {
                    int offset = data.getOffset();
                    mCurrentTs = data.getTs();
                    // Offset 0 means no further pages. Otherwise it becomes the next request's
                    // offset. For example, a response with offset 20 makes the next load-more send
                    // 20, and a later 0 stops paging.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    List<CapableObject> list = data.getList();
                    // A null list in the response adds nothing, but the offset and ts above are
                    // still applied.
                    if (list != null) {
                        mDataList.addAll(list);
                    }
                }

                setCapable();
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<CapableListResult> call, Throwable t) {
                // On failure the list is left as it is; the indicator closes and an error toast
                // explains the failure.
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }



    @ViewById(resName = "ll_region_normal")
    LinearLayout ll_region_normal;


    private void setTextRegionName() {
        // The raw region name is passed through CommonUtil.getReginNamebyRegular before it is
        // shown on the region tab.
        tv_region.setText(CommonUtil.getReginNamebyRegular(regionName));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1011:{
                // The region result is used only with RESULT_OK and non-null data; the region id
                // defaults to 0 when the extra is absent. Scope is reset and the list reloads from
                // the first page.
                if (resultCode == Activity.RESULT_OK&& data!=null){
                    int id = data.getIntExtra("k_parent_id", 0);
                    String name = data.getStringExtra("k_region_name");
                    mCurrentRegionId = id;
                    regionName = name;
                    setTextRegionName();
                    mCurrentScope = 0;
                    getCapableListInfo(true);
                }
            }
            break;
            case 1109: {
                // Request code 1109 has no resultCode check. When "object_deleted" is true,
                // entries whose id equals the returned "id" are removed from mDataList and the
                // adapter is refreshed.
                if (data != null) {
                    boolean deleted = data.getBooleanExtra("object_deleted", false);
                    long backId = data.getLongExtra("id", 0);
                    if (mDataList!=null && deleted) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            long id = mDataList.get(i).getId();
                            if (id == backId) {
                                mDataList.remove(i);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            break;

        }

    }


}
