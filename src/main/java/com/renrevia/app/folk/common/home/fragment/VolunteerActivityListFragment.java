/*
 * Shows a paged list of volunteer activities with dropdown filters for category and status and a
 * separate screen for choosing a region. onInit runs initView, then initListenner, then initData:
 * initView restores the region from preferences and wires the adapter and endless scroll listener,
 * and initData builds the option lists, starts the category load and fetches the first page. Every
 * fetch goes through getActivityListInfo, which sends the current filter fields and the saved
 * offset, and a refresh resets paging and bumps mRefreshCount so that replies from older requests
 * are ignored. Filter picks, the region screen's result, pull-to-refresh and the
 * "activity_create_event" bus event all trigger a refresh, and the detail screen's result can
 * remove a deleted item locally.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ChooseOptionAdapter;
import com.renrevia.app.folk.common.adapter.VolunteerActivityListAdapter;
import com.renrevia.app.folk.common.bean.capable.VolunteerCategory;
import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.param.capable.VolunteerCategoryResult;
import com.renrevia.app.folk.common.net.param.event.ActivityListParam;
import com.renrevia.app.folk.common.net.result.superior.VolunteerListResult;
import com.renrevia.app.folk.common.ui.activity.RegionChooseActivity_;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityWebviewActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

/**
 * The category and status tabs share one ListView, lv_choose, and swap adapters into it;
 * mCurrentTabPosition records which tab last opened it.
 */
@EFragment(resName = "fragment_volunteer_list")
public class VolunteerActivityListFragment extends BaseRefreshFragment{
    private static final String TAG = VolunteerActivityListFragment.class.getSimpleName();

    private EditText etContent;

    @ViewById(resName = "rl_region")
    RelativeLayout rl_region;

    @ViewById(resName = "rl_category")
    RelativeLayout rl_category;

    @ViewById(resName = "rl_auth")
    RelativeLayout rl_auth;

    @ViewById(resName = "tv_category_normal")
    TextView tv_category_normal;

    @ViewById(resName = "tv_category_pressed")
    TextView tv_category_pressed;

    @ViewById(resName = "ll_category_normal")
    RelativeLayout ll_category_normal;

    @ViewById(resName = "ll_category_pressed")
    RelativeLayout ll_category_pressed;

    @ViewById(resName = "tv_auth_normal")
    TextView tv_auth_normal;

    @ViewById(resName = "tv_auth_pressed")
    TextView tv_auth_pressed;
    @ViewById(resName = "ll_auth_normal")
    RelativeLayout ll_auth_normal;

    @ViewById(resName = "ll_auth_pressed")
    RelativeLayout ll_auth_pressed;
    @ViewById(resName = "ll_region_normal")
    RelativeLayout ll_region_normal;

    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;

    @ViewById(resName = "ll_choose_container")
    FrameLayout ll_choose_container;

    @ViewById(resName = "fl_shadow")
    FrameLayout fl_shadow;

    @ViewById(resName = "tv_region")
    TextView tv_region;
    @ViewById(resName = "lv_choose")
    ListView lv_choose;


    @ViewById(resName = "ll_region")
    LinearLayout ll_region;

    private VolunteerActivityListAdapter mAdapter;

    /**
     * This same list is passed to the adapter and is read by index in the item click listener and
     * in onActivityResult, so positions there must match this list's order.
     */
    private List<VolunteerListBean.ListBean> mDataList=new ArrayList<>();


    /**
     * Filter state sent with each request (category, status, region); 0 is the starting value of
     * each id, and checkParams rejects negative ids, or -1 for the status and order values, before
     * a refresh.
     */
    private int mCurrentcategroyId=0;
    private String mCurrentcategroyName="类型";
    private int  mCurrentAuthed=0;
    String mCurrentAuthedName="全部";
    private int  mCurrentOrderBy=0;
    private String  mCurrentOrderByName="默认排序";
    private int mCurrentRegionId=0;
    private String mCurrentRegionName="区域";
    private int mCurrentScope=0;


    /**
     * 0 for region, 1 for category, 2 for status; each click branch compares it before updating
     * it, so a second tap on the same tab toggles the dropdown.
     */
    private int mCurrentTabPosition;



    /**
     * Created lazily on the first tap of their tab and then reused, so item listeners are attached
     * only once.
     */
    private ChooseOptionAdapter mCategorieAdapter;
    private ChooseOptionAdapter mAuthAdapter;
    private ChooseOptionAdapter mOrderByAdapter;
    
    /**
     * mHasMore turns false when a reply carries offset 0; mOffset keeps the last non-zero offset
     * from the server and is sent as the start of the next page.
     */
    private boolean mHasMore;
    private int mOffset;
    /** Counts the refreshes, so that a reply to a request made before the last one is dropped. */
    private int mRefreshCount;

    /**
     * Option lists for the dropdowns; index 0 of the category and status lists is the id-0 "all"
     * entry that is marked selected the first time its tab opens.
     */
    List<ItemInfoBean> mDataListCategory=new ArrayList<ItemInfoBean>();
    List<ItemInfoBean> mDataListAuth=new ArrayList<ItemInfoBean>();
    List<ItemInfoBean> mDataListSort =new ArrayList<ItemInfoBean>();

    /**
     * initView must come first: getActivityListInfo(true), called from initData, uses
     * endLessOnScrollListener and the adapter, which only initView assigns.
     */
    @AfterViews
    void onInit(){
       initView();
       initListenner();
       initData();
    }

    /**
     * Builds the fixed status and sort options, seeds the category list with its "all" entry, then
     * starts the async category load and the first page fetch.
     */
    private void initData() {

        mDataListAuth.clear();
        mDataListCategory.clear();


        // Ids 0, 1 and 2 become mCurrentAuthed when picked and are sent as the request's status
        // value.
        for(int i=0;i<3;i++){
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            itemInfoBean.setId(i);
            if(i==0){
                itemInfoBean.setName("全部");
            }else if(i==1){
                itemInfoBean.setName("报名中");
            }else if(i==2){
                itemInfoBean.setName("已结束报名");
            }
            mDataListAuth.add(itemInfoBean);
        }

        for(int i=0;i<3;i++){
            ItemInfoBean itemInfoBean = new ItemInfoBean();
            itemInfoBean.setId(i);
            if(i==0){
                itemInfoBean.setName("默认排序");
            }else if(i==1){
                itemInfoBean.setName("认证级别从高到低");
            }else if(i==2){
                itemInfoBean.setName("群成员人数从高到低");
            }
            mDataListSort.add(itemInfoBean);
        }


        // The "all" category has id 0 and stays at index 0; server categories are appended after
        // it by loadCategory.
        ItemInfoBean itemInfo = new ItemInfoBean();
        itemInfo.setId(0);
        itemInfo.setName("全部");
        mDataListCategory.add(itemInfo);

        // Runs asynchronously, so the first page request below does not wait for categories.
        loadCategory();


        getActivityListInfo(true);
        
    }

    /**
     * Fetches categories with the session id and appends one option per entry to
     * mDataListCategory; it appends rather than replaces, relying on initData having cleared the
     * list first.
     */
    private void loadCategory() {
        Call<VolunteerCategoryResult> call = userBiz.activityCategoryList(new SessionParam(myPrefs.sessionId().get()));

        MyCallback<VolunteerCategoryResult> callback = new MyCallback<VolunteerCategoryResult>(this, call) {

            @Override
            public void onSuccessRequest(VolunteerCategoryResult result) {
                // Only status 1 adds entries; any other status, a null data or an empty list
                // leaves just the "all" option.
                if(result.getStatus()==1){

                    VolunteerCategory data = result.getData();
                    if(data!=null){
                        List<VolunteerCategory.ListBean> categories = data.getList();
                        if(categories!=null&&categories.size()>0){
                            for (VolunteerCategory.ListBean categorie : categories) {
                                ItemInfoBean itemInfoBean=new ItemInfoBean();
                                itemInfoBean.setId(categorie.getId());
                                itemInfoBean.setName(categorie.getName());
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
            public void onFailureRequest(Call<VolunteerCategoryResult> call,Throwable t) {

                closeLoading();

            }
        };

        call.enqueue(callback);
    }

    /**
     * Builds one page request from the filter fields; with refresh true it restarts at offset 0,
     * re-arms mHasMore, resets the scroll listener's count and bumps mRefreshCount. Example: a
     * refresh gets count 1, the user changes a filter and count becomes 2, so the count-1 reply
     * arrives, fails the check and is dropped.
     */
    private void getActivityListInfo(final boolean refresh) {

        if(refresh){
            mOffset=0;
            mHasMore=true;
            endLessOnScrollListener.setPreviousTotal(0);
            mRefreshCount++;
        }
        // Captured for every request, including load-more ones, so a page reply that arrives after
        // a newer refresh is also dropped.
        final int refreshCount = mRefreshCount;
        ActivityListParam param = new ActivityListParam(myPrefs.sessionId().get());
        param.setCategory(mCurrentcategroyId);
        // Pages hold 10 items; type is always 0 here.
        param.setSize(10);
        param.setType(0);
        param.setStatus(mCurrentAuthed);
        param.setOffset(mOffset);
        param.setRegionId(mCurrentRegionId);

        Call<VolunteerListResult> call = userBiz.activityList(param);

        call.enqueue(new MyCallback<VolunteerListResult>(this,call) {
            @Override
            public void onSuccessRequest(VolunteerListResult result) {
                if(refreshCount!=mRefreshCount){
                    return;
                }
                // Old items are cleared only when the refresh reply arrives, so the previous list
                // stays visible while loading.
                if(refresh) {
                    mDataList.clear();
                }

                VolunteerListBean data = result.getData();
                if(data!=null){
                    // An offset of 0 ends paging; otherwise it is the next start. Example: the
                    // first page returns offset 10, so the next load-more sends offset 10.
                    int offset = data.getOffset();
                    if(offset==0){
                        mHasMore=false;
                    }else {
                        mOffset=offset;
                    }

                    List<VolunteerListBean.ListBean> list = data.getList();
                    if(list!=null)
                    mDataList.addAll(list);

                }

                // The adapter is redrawn even when data is null, which after a refresh shows an
                // empty list.
                setActivityList();

                // Ends both the loading dialog and any pull-to-refresh animation.
                loadComplete();
                
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<VolunteerListResult> call,Throwable t) {

                // Failures skip the refreshCount check and only stop the indicators and show an
                // error; the list is left unchanged.
                loadComplete();
                Utils.showErrorToast(t);

            }
        });



    }

    /**
     * Pushes the whole current list into the adapter.
     */
    private void setActivityList() {
        
        mAdapter.refresh(mDataList);
    }

    /**
     * Restores the region label and id from preferences, then sets up the adapter, item clicks and
     * the endless scroll listener.
     */
    private void initView() {

        regionName = myPrefs.regionCounty().get();
        tv_region.setText(CommonUtil.getReginNamebyRegular(myPrefs.regionCounty().get()));
        mCurrentScope=0;
        // The stored region id is unboxed with intValue().
        mCurrentRegionId=myPrefs.regionCountyId().get().intValue();
        
        setAllTabNormal();
        if(recyclerView!=null)
        mAdapter = (VolunteerActivityListAdapter) recyclerView.getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());


        if(recyclerView!=null)
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new VolunteerActivityListAdapter(getContext(), mDataList);


        if(recyclerView!=null){

            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(UiUtils.initItemDecoration(getContext()));

        }

        mAdapter.setOnActionListener(new VolunteerActivityListAdapter.OnActionListener() {
            @Override
            public void onClick(int position) {

                    // Opens the detail page with request code 1109, passing the item's url and id,
                    // so onActivityResult can remove the item if the page reports it deleted.
                    VolunteerActivityWebviewActivity_.intent(getContext()).url(mDataList.get(position).getUrl()).id(mDataList.get(position).getId()).startForResult(1109);

            }

          

            @Override
            public void onClick(int position, int childPosition) {

            }

            @Override
            public void onExpandableClick(int position) {

            }

            
        });

        // Loads the next page only while mHasMore is true; the page start comes from mOffset.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if(mHasMore){
                    getActivityListInfo(false);
                }
            }
        };


        recyclerView.addOnScrollListener(endLessOnScrollListener);
    }

    /**
     * Shows the normal look of every tab and hides the pressed views of category and status; the
     * region tab has no pressed view handled here.
     */
    private void setAllTabNormal() {

        ll_region_normal.setVisibility(View.VISIBLE);
        ll_category_normal.setVisibility(View.VISIBLE);
        ll_auth_normal.setVisibility(View.VISIBLE);
      

        ll_category_pressed.setVisibility(View.GONE);
        ll_auth_pressed.setVisibility(View.GONE);
       
       
    }

    EndLessOnScrollListener endLessOnScrollListener;
    /**
     * Tapping the shadow behind the dropdown closes it.
     */
    private void initListenner() {

        fl_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChooseList();
            }
        });

    }

    private void closeChooseList() {

        ll_choose_container.setVisibility(View.GONE);

    }


    @Click(resName = {"rl_region","rl_category","rl_auth","rl_sort","tv_confirm","tv_right_title"})
    void onClick(View view){


        int viewId = view.getId();

        // The region tab closes any open dropdown and opens the region picker with request code
        // 1011 and the current region id; the picked region arrives in onActivityResult.
        if (viewId == R.id.rl_region) {

                    mCurrentScope=0;
                    setAllTabNormal();
                    closeChooseList();
                    RegionChooseActivity_.intent(getContext()).mCurentParentId(mCurrentRegionId).mCurrentType(0).startForResult(1011);
                    mCurrentTabPosition=0;

        } else if (viewId == R.id.rl_category) {

                // Posts an empty string under the "home_appbar_close" tag before the dropdown
                // opens.
                EventBus.getDefault().post("","home_appbar_close");
                setAllTabNormal();
                ll_category_normal.setVisibility(View.GONE);
                ll_category_pressed.setVisibility(View.VISIBLE);

                // Coming from another tab always shows the dropdown; tapping the same tab again
                // hides or shows it.
                if(mCurrentTabPosition==1){
                    toggleChooseList();
                }else {
                    showChooseList();
                }


                // First open builds the adapter, marks the "all" entry selected, sizes the list
                // and attaches the pick handler; later opens reattach the adapter, resize and
                // scroll to the position saved in preferences.
                if(mCategorieAdapter==null){
                    mCategorieAdapter = new ChooseOptionAdapter(getContext(),mDataListCategory);
                    if(mDataListCategory!=null&&mDataListCategory.get(0)!=null)
                    mDataListCategory.get(0).setSelected(true);
                    lv_choose.setAdapter(mCategorieAdapter);

                    setListViewHeight(lv_choose);
                    mCategorieAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                        @Override
                        public void onClick(int position) {

                            // A pick resets the scope and, if the position is within the list,
                            // stores the category id and name and refreshes the tab label.
                            mCurrentScope=0;
                            if(mDataListCategory!=null&&mDataListCategory.size()>position){
                                ItemInfoBean category = mDataListCategory.get(position);
                                mCurrentcategroyId=category.getId();
                                mCurrentcategroyName = category.getName();
                                setTabCategroyName(mCurrentcategroyName);
                                // Saved so the next opening of this tab scrolls back to the picked
                                // row.
                                PreferencesUtils.putInt(BesafeApplication.applicationContext, "k_categray_seleted_potion", position);
                                // When checkParams fails, no request is made and the dropdown
                                // stays open.
                                if(checkParams()){
                                    getActivityListInfo(true);
                                    closeChooseList();
                                }

                            }
                        }
                    });
                }else {
                    lv_choose.setAdapter(mCategorieAdapter);

                    setListViewHeight(lv_choose);

                    int position = PreferencesUtils.getInt(BesafeApplication.applicationContext, "k_categray_seleted_potion");

                    mCategorieAdapter.notifyDataSetChanged();
                    lv_choose.smoothScrollToPosition(position);
                }

                mCurrentTabPosition=1;

        } else if (viewId == R.id.rl_auth) {

                EventBus.getDefault().post("","home_appbar_close");
                setAllTabNormal();
                ll_auth_normal.setVisibility(View.GONE);
                ll_auth_pressed.setVisibility(View.VISIBLE);
                if(mCurrentTabPosition==2){
                    toggleChooseList();
                }else {
                    showChooseList();
                }
                // Same flow as the category tab, but the height is not recalculated here, so
                // lv_choose keeps the layout params from its last setListViewHeight call.
                if(mAuthAdapter==null){
                    mAuthAdapter = new ChooseOptionAdapter(getContext(),mDataListAuth);
                    if(mDataListAuth!=null&&mDataListAuth.get(0)!=null)
                    mDataListAuth.get(0).setSelected(true);
                    lv_choose.setAdapter(mAuthAdapter);
                    mAuthAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
                        @Override
                        public void onClick(int position) {
                            mCurrentScope=0;
                            if(mDataListAuth!=null&&mDataListAuth.size()>position){
                                ItemInfoBean itemInfo = mDataListAuth.get(position);
                                // The option id (0, 1 or 2) becomes the status sent by
                                // getActivityListInfo.
                                mCurrentAuthed=itemInfo.getId();
                                mCurrentAuthedName = itemInfo.getName();
                                setTabAuthName(mCurrentAuthedName);

                                if(checkParams()){
                                    getActivityListInfo(true);
                                    closeChooseList();
                                }

                            }


                        }
                    });
                }else {
                    lv_choose.setAdapter(mAuthAdapter);
                    mAuthAdapter.notifyDataSetChanged();
                }

                mCurrentTabPosition=2;

        }
        


    }

    /**
     * Shortens the label to three characters via subStringWithEnd; the "all" entry shows a generic
     * status label and the ended-registration entry a fixed shortened text, both on the normal and
     * pressed views.
     */
    private void setTabAuthName(String auth) {

        String s = UiUtils.subStringWithEnd(auth, 3);
        if(auth.equals("全部")){

            s="状态";
        }

        if(auth.equals("已结束报名")){

            s="已结束...";
        }

        tv_auth_normal.setText(s);
        tv_auth_pressed.setText(s);
    }

    /**
     * Same three-character shortening for the category label; the "all" entry shows a generic
     * category label.
     */
    private void setTabCategroyName(String category) {

        String s = UiUtils.subStringWithEnd(category,3);
        if(category.equals("全部")){

            s="类别";
        }
        tv_category_normal.setText(s);
        tv_category_pressed.setText(s);

    }

    /**
     * Returns false when any filter value is negative or -1, which blocks the refresh in the pick
     * handlers.
     */
    private boolean checkParams() {

        if(mCurrentcategroyId<0||mCurrentAuthed==-1||mCurrentOrderBy==-1||mCurrentRegionId<0||mCurrentScope<0){
            return false;
        }

        return true;
    }

    private void showChooseList() {

        ll_choose_container.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the dropdown container between VISIBLE and GONE.
     */
    private void toggleChooseList() {

        if(ll_choose_container.getVisibility()==View.VISIBLE){


            ll_choose_container.setVisibility(View.GONE);
        }else {
            ll_choose_container.setVisibility(View.VISIBLE);
        }

        
    }

    String regionName;
    private void setTextRegionName() {

        tv_region.setText(CommonUtil.getReginNamebyRegular(regionName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){

            case 1011:
                if(resultCode== Activity.RESULT_OK&&data!=null){
                    // The region id defaults to 0 if the extra is absent; the name is shown
                    // through setTextRegionName.
                    int id = data.getIntExtra("k_parent_id",0);
                    String name = data.getStringExtra("k_region_name");

                    mCurrentRegionId=id;
                    regionName=name;
                    setTextRegionName();
                    mCurrentScope=0;
                    getActivityListInfo(true);

                }
                break;

            case 1109:
                if(data!=null){
                    boolean deleted = data.getBooleanExtra("object_deleted", false);
                    // Matched against each item's id in mDataList; the id defaults to 0 if
                    // missing.
                    long backId = data.getLongExtra("id", 0);
                    if(mDataList!=null&&deleted){
                        for(int i=0;i<mDataList.size();i++){
                            long id = mDataList.get(i).getId();
                            if(id==backId){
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

    RefreshLayout refreshLayout;
    /**
     * Stores the layout so loadComplete can stop its animation; until the first pull it is null
     * and loadComplete only closes the loading dialog.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        this.refreshLayout=refreshLayout;
        getActivityListInfo(true);
    }

    private void loadComplete() {
        closeLoading();
        if(refreshLayout!=null){

            refreshLayout.finishRefresh();
        }

    }
    //动态设置listview的高度
    private void setListViewHeight(ListView listView) {

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Height is the first row's measured height times the row count, capped at five rows.
        // Example: 3 rows of 40 px give 120 px, and 8 rows give 5 × 40 = 200 px.
        if (listAdapter == null) {
            return;
        }
        // 以第一项的高度为准
        View listItem = listAdapter.getView(0, null, listView);
        // measure(0, 0) measures the row with no size limits, so the height is its natural height.
        listItem.measure(0, 0); // 计算子项View 的宽高
        int itemHeight = listItem.getMeasuredHeight(); // 单个子项的高度
        int itemCount = listAdapter.getCount();
        FrameLayout.LayoutParams layoutParams = null;
        // 最多显示5项的高度
        if(itemCount<=5){

             layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, itemHeight*itemCount);
        }else if(itemCount>5){

            layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, itemHeight*5);
        }



        listView.setLayoutParams(layoutParams);
    }

    /**
     * Any post on the "activity_create_event" tag reloads the list from the first page with the
     * current filters.
     */
    @Subscriber(tag="activity_create_event")
    private void activityCreate(String event){
        getActivityListInfo(true);

    }



}
