/*
 * Shows a home feed of moments fetched from the server. One synchronized list, mDataSet, backs
 * both a plain RecyclerView adapter and an UltimateRecyclerView adapter that has a header and a
 * custom load-more view. onInit builds both lists and the request parameter once the views are
 * bound, and each onResume then calls fetch(true), which resets the offset and enqueues the
 * request. A successful response is merged into the feed by entity id through updateData: entries
 * already present are replaced in place, new ones are inserted, and updateViews then rebinds both
 * lists. Header clicks open the capable-people and group screens, or add a child fragment for the
 * hometown view.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.HomepageAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.HomepageMultiTypesRecyclerViewAdapter;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.homepage.HomepageEntryParam;
import com.renrevia.app.folk.common.net.result.homepage.HomepageEntryResult;
import com.renrevia.app.folk.common.ui.activity.CapableListActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupList1dot4Activity;
import com.renrevia.app.folk.common.ui.activity.GroupList1dot4Activity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_homepage_moment")
public class HomepageFragment extends BaseFragment {

    @ViewById(resName = "urv_moment")
    UltimateRecyclerView mUrvMoment;// 基于RecyclerView的pull load-more header
    @ViewById(resName = "rv_moment")
    RecyclerView mRvMoment;
    @ViewById(resName = "tv_region")
    TextView mTvRegion;

    private HomepageAdapter mAdapter;

    /**
     * Backing list for both adapters. updateData uses an entry's index here as its position in the
     * multi-type adapter, so that adapter must hold the same entries in the same order.
     */
    private List<HomepageEntryData.HomepageEntry> mDataSet = Collections
            .synchronizedList(new ArrayList<HomepageEntryData.HomepageEntry>());
    private boolean mHasMore = true;
    private List<HomepageEntryData.GroupEntry> mGroups;
    private List<HomepageEntryData.FilterEntry> mFilters;
    private int mAnswerCount, mInvitationCount;
    /**
     * Two layout managers are needed because a RecyclerView layout manager can be attached to only
     * one RecyclerView at a time.
     */
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private HomepageMultiTypesRecyclerViewAdapter mUrvAdapter;
    /**
     * Created in onInit and reused by every fetch. Only its offset is changed, and fetch sets it
     * back to 0 on refresh.
     */
    private HomepageEntryParam mEntryParam;

    /**
     * Runs once the views are bound, which in the fragment lifecycle comes before onResume, so
     * mEntryParam exists before the first fetch uses it.
     */
    @AfterViews
    void onInit() {
        mTvRegion.setText(myPrefs.regionFather().get());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each list gets its own decoration instance from initItemDecoration, and both add the
        // same bottom gap under every item.
        mRvMoment.addItemDecoration(initItemDecoration());
        mRvMoment.setLayoutManager(mLayoutManager);
        mAdapter = new HomepageAdapter(getActivity(), mDataSet);
        mRvMoment.setAdapter(mAdapter);

        // Offset 0 asks for the first page. The category is sent as the literal text "None".
        mEntryParam = new HomepageEntryParam(myPrefs.sessionId().get(), 0);
        mEntryParam.setCategory("None");

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUrvMoment.setLayoutManager(mLinearLayoutManager);
        mUrvMoment.addItemDecoration(initItemDecoration());
        mUrvMoment.setEmptyView(R.layout.list_empty_common, UltimateRecyclerView.EMPTY_CLEAR_ALL,
                UltimateRecyclerView.STARTWITH_ONLINE_ITEMS);
        // This is the adapter that updateData inserts into and replaces in item by item; the plain
        // adapter only gets a whole-list refresh in updateViews.
        mUrvAdapter = new HomepageMultiTypesRecyclerViewAdapter(getActivity(), mDataSet);
        mUrvAdapter.setCustomLoadMoreView(initLoadMoreView());
        mUrvMoment.setAdapter(mUrvAdapter);

        // 添加header
        // The header is set after the adapter is attached, so it sits above the first moment.
        mUrvMoment.setNormalHeader(initHeader());


    }

    /**
     * Inflated with no parent, so the root layout parameters from the XML are not applied.
     */
    private View initLoadMoreView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null);
    }

    private RecyclerView.ItemDecoration initItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom edge gets space: divider_height_2 converted to whole pixels.
                // Nothing is added at the top, left or right.
                outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_height_2));
            }
        };
    }

    private View initHeader() {
        // Inflated against mUrvMoment with attachToRoot false, so the header gets layout
        // parameters from that parent without being added to it here.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homepage_header, mUrvMoment, false);
    }

    /**
     * Every return to this fragment reloads from offset 0, so the feed is requested again after
     * any screen opened from here is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetch(true);

    }

    /**
     * With refresh true, the response is merged at the top of the feed; with false, it is appended
     * at the end. Both paths replace entries whose id is already present.
     */
    private void fetch(final boolean refresh) {
        if (refresh) {
            mEntryParam.setOffset(0);
            mHasMore = true;
        }

        Call<HomepageEntryResult> call = userBiz.homepageEntry(mEntryParam);
        // The response arrives asynchronously, so the views are updated from onSuccessRequest and
        // not after enqueue returns.
        call.enqueue(new MyCallback<HomepageEntryResult>(this, call) {

            @Override
            public void onSuccessRequest(HomepageEntryResult result) {
                HomepageEntryData data = result.getData();
                if (data != null) {
                    List<HomepageEntryData.HomepageEntry> list = data.getMoments();
                    if (list != null) {
                        // The refresh flag doubles as addFirst, which puts freshly loaded moments
                        // at the top.
                        updateData(list, refresh);
                    }

                    // 话题
                    mGroups = data.getGroups();
                    // 筛选
                    mFilters = data.getFilters();
                    // 个人相关
                    mAnswerCount = data.getAnswerCount();
                    mInvitationCount = data.getInvitationCount();

                }

                // Runs even when data is null, so the lists are redrawn on every successful
                // response.
                updateViews();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<HomepageEntryResult> call, Throwable t) {
                // On failure only an error toast is shown; mDataSet and the views keep their
                // previous contents.
                Utils.showErrorToast(t);
            }
        });

    }

    /**
     * 将list中的元素对mDataSet进行更新或者插入
     *
     * @param list     将list中的元素更新到mDataSet中
     * @param addFirst list中的元素是否顶部添加
     */
    private void updateData(List<HomepageEntryData.HomepageEntry> list, boolean addFirst) {
        // Null or empty input leaves both the list and the adapter untouched.
        if (null == list || list.size() < 1) {
            return;
        }

        if (addFirst) {
            // Walking backwards while inserting at 0 keeps server order at the top. For new
            // entries A, B, C: C goes in first, then B above it, then A, giving A, B, C.
            for (int i = list.size() - 1; i >= 0; i--) {
                HomepageEntryData.HomepageEntry data = list.get(i);
                // Each lookup is a linear scan of mDataSet, so merging n entries into m existing
                // ones takes about n times m comparisons.
                int idx = findDataById(mDataSet, data);
                if (idx != -1) {// 这个实体已存在, 则更新
                    mUrvAdapter.replace(idx, data);
                } else {//这个实体不存在, 则添加
                    mUrvAdapter.insert(0, data);
                }
            }
        } else {
            // Appending walks forward, so new entries keep their server order at the end. An entry
            // that is already present keeps its old position and is only replaced.
            for (HomepageEntryData.HomepageEntry data : list) {
                int idx = findDataById(mDataSet, data);
                if (idx != -1) {// 这个实体已存在, 则更新
                    mUrvAdapter.replace(idx, data);
                } else {//这个实体不存在, 则添加
                    mUrvAdapter.insert(data);
                }
            }
        }
    }

    /**
     * 同步数据, 将server端的数据同步到本地
     */
    private void syncData(List<HomepageEntryData.HomepageEntry> localList,
                          List<HomepageEntryData.HomepageEntry> serverList, boolean addFirst) {
        // Applies the same merge rules as updateData directly to a plain list. A null or empty
        // server list, or a null local list, changes nothing; an empty local list simply receives
        // every server entry in order.
        if (serverList != null && serverList.size() > 0 && localList != null) {
            if (localList.isEmpty()) {
                localList.addAll(serverList);
            } else {
                if (addFirst) {
                    for (int i = serverList.size() - 1; i >= 0; i--) {
                        HomepageEntryData.HomepageEntry data = serverList.get(i);
                        int idx = findDataById(localList, data);
                        if (idx != -1) {// 这个实体已存在, 则更新
                            localList.set(idx, data);
                        } else {//这个实体不存在, 则添加
                            localList.add(0, data);
                        }
                    }
                } else {
                    for (HomepageEntryData.HomepageEntry data : serverList) {
                        int idx = findDataById(localList, data);
                        if (idx != -1) {// 这个实体已存在, 则更新
                            localList.set(idx, data);
                        } else {//这个实体不存在, 则添加
                            localList.add(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first entry whose entity id equals that of in. It returns -1 when
     * the list is empty, when in is null or when no id matches; later entries with the same id are
     * never found.
     */
    private int findDataById(List<HomepageEntryData.HomepageEntry> localList, HomepageEntryData.HomepageEntry in) {
        if (localList.isEmpty() || null == in) {
            return -1;
        }

        HomepageEntryData.HomepageEntry data;
        for (int i = 0; i < localList.size(); i++) {
            data = localList.get(i);
            if (data.getEntityId() == in.getEntityId()) {
                return i;
            }
        }

        return -1;
    }

    private void updateViews() {
        // The plain adapter is handed the whole list again. The multi-type adapter, already
        // changed item by item in updateData, is told to rebind everything.
        mAdapter.refresh(mDataSet);

        mUrvAdapter.notifyDataSetChanged();

    }

    /**
     * One handler serves four views and picks the action by view id; any other id does nothing.
     */
    @Click(resName = {"tv_region", "tv_capable", "tv_group", "ll_more_groups"})
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.tv_region) {//故乡
            showHometown();
        } else if (id == R.id.tv_capable) {// 能人
            findCapable();
        } else if (id == R.id.tv_group) {// 群组
            showRecommendGroup();
        } else if (id == R.id.ll_more_groups) {// 所有群组
            showMyGroups();
        }

    }

    // 能人
    private void findCapable() {
        CapableListActivity_.intent(getActivity()).start();
    }

    // 推荐群组
    private void showRecommendGroup() {
        // Both group screens are the same activity, told apart only by the groupType extra.
        GroupList1dot4Activity_.intent(getActivity()).groupType(GroupList1dot4Activity.TYPE_GROUP_RECOMMEND).start();
    }

    // 我的群组
    private void showMyGroups() {
        GroupList1dot4Activity_.intent(getActivity()).groupType(GroupList1dot4Activity.TYPE_GROUP_MINE).start();
    }

    // 故乡
    private void showHometown() {
        // 切换到fragment
        VillageFragment fragment = VillageFragment_.builder().build();
        // The new fragment is added, not swapped in, into the container with id root in this
        // fragment's child manager, so this fragment stays underneath it.
        getChildFragmentManager().beginTransaction().add(R.id.root, fragment).commit();

    }

}
