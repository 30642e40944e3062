/*
 * Shows a paged, pull-to-refresh list of chat groups, filtered by region, category, attribute and
 * sort order, and lets the user apply to join a group or open its moments. After the views are
 * injected, onInit sets up the refresh handler and then runs initView, initListenner and initData
 * in turn. Every fetch goes through getGroupListInfo, which reads the current filter fields,
 * offset and timestamp, and fills mDataList, the list shared with GroupListAdapter. The category,
 * attribute and sort tabs share one dropdown ListView inside ll_choose_container. The region tab
 * instead opens a picker activity whose result returns through onActivityResult.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ChooseOptionAdapter;
import com.renrevia.app.folk.common.bean.contacts.GroupListBean;
import com.renrevia.app.folk.common.bean.group.OnGroupActionListener;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.capable.adapter.GroupListAdapter;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.group.GroupApplyParam;
import com.renrevia.app.folk.common.net.param.group.GroupListIndexParam;
import com.renrevia.app.folk.common.net.result.GroupListResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.ui.activity.GroupMomentsActivity1_;
import com.renrevia.app.folk.common.ui.activity.PaymentCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.ProductCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.RegionChooseActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.view.CustomDialog;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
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

/**
 * @ClassName: GroupListFragment
 * @Description: 群聊列表流
 */
@EFragment(resName = "fragment_group")
public class GroupListFragment extends BaseFragment {
	private static final String TAG = GroupListFragment.class.getSimpleName();

	@ViewById(resName = "refreshLayout")
	SmartRefreshLayout refreshLayout;

	@ViewById(resName = "recyclerView")
	RecyclerView recyclerView;

	@ViewById(resName = "root")
	RelativeLayout mRootView;

	private GroupListAdapter mAdapter;

	/**
	 * Paging cursor sent as the request offset; reset to 0 on refresh and replaced by the offset
	 * returned in each response.
	 */
	private int mOffset;
	/**
	 * Set true on refresh and false once a response reports offset 0; the end-of-list listener
	 * fetches only while it is true.
	 */
	private boolean mHasMore;

	/**
	 * Backing list handed to GroupListAdapter in initView; cleared when a refresh succeeds,
	 * appended per page, and pruned in onActivityResult.
	 */
	private List<GroupListBean.ListBean> mDataList = new ArrayList<>();

	/**
	 * Timestamp sent with each page request: set to local formatted time on refresh, then
	 * overwritten by the server's ts from every response, so later pages carry the server value.
	 */
	private String mCurrentTs;

	/**
	 * Created in initView; getGroupListInfo(true) calls setPreviousTotal on it, so it must exist
	 * before the first fetch.
	 */
	EndLessOnScrollListener endLessOnScrollListener;

	@AfterViews
	void onInit() {

		// The init calls below must keep this order: initListenner uses mAdapter and initData's
		// fetch uses endLessOnScrollListener, both created in initView.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getGroupListInfo(true);
			}
		});

		// 顶部列表分类控件
		initView();
		// 顶部列表分类事件
		initListenner();

		// 初始化数据
		initData();

	}

	/**
	 * Builds the option lists for the three dropdowns. Attribute and sort ids are their indexes 0
	 * to 2, and the second attribute label depends on Utils.getApp() returning 1. The category
	 * list gets an id-0 entry first, then one entry per server category passed in arguments. It
	 * ends by loading the first page.
	 */
	private void initData() {
		for (int i = 0; i < 3; i++) {
			ItemInfoBean itemInfoBean = new ItemInfoBean();
			itemInfoBean.setId(i);
			if (i == 0) {
				itemInfoBean.setName("全部");
			} else if (i == 1) {
				if (Utils.getApp() == 1) {
					itemInfoBean.setName("志愿者群");
				} else {
					itemInfoBean.setName("能人群");
				}
			} else if (i == 2) {
				itemInfoBean.setName("普通群");
			}
			mDataListAttribute.add(itemInfoBean);
		}

		for (int i = 0; i < 3; i++) {
			ItemInfoBean itemInfoBean = new ItemInfoBean();
			itemInfoBean.setId(i);
			if (i == 0) {
				itemInfoBean.setName("默认排序");
			} else if (i == 1) {
				itemInfoBean.setName("群成员从高到低");
			} else if (i == 2) {
				itemInfoBean.setName("群内容从高到低");
			}
			mDataListSort.add(itemInfoBean);
		}
		// Id 0 matches the default mCurrentcategroyId, so the first entry means no category
		// filter.
		ItemInfoBean itemInfo = new ItemInfoBean();
		itemInfo.setId(0);
		itemInfo.setName("全部");
		mDataListCategory.add(itemInfo);

		// With no category argument, or an empty one, the category dropdown holds only that first
		// entry.
		if (categroyList != null && categroyList.size() > 0) {
			for (HomepageEntryData.GroupCategories groupCategories : categroyList) {
				ItemInfoBean itemInfoBean = new ItemInfoBean();
				itemInfoBean.setId(groupCategories.getId());
				itemInfoBean.setName(groupCategories.getName());
				mDataListCategory.add(itemInfoBean);
			}
		}

		getGroupListInfo(true);
	}

	/**
	 * The refresh indicator stops at once, but the loading view hides 500 ms later via a Handler
	 * bound to the calling thread's looper.
	 */
	private void loadComplete() {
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
	 * Full rebind; called after mDataList has been cleared and/or appended.
	 */
	private void setGroupList() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Greeting built from the stored user name; used as the dialog hint and as the message when
	 * the user types nothing.
	 */
	public String getHint() {
		String name = myPrefs.name().get();
		return "您好，我是" + name + "～";
	}

	/**
	 * Shows the join-request dialog centred and 70% of the window width, e.g. a 1080 px wide
	 * window gives (int)(1080 * 0.70) = 756 px, with wrap-content height.
	 */
	public void showApplyDialog(String hint, String icon, String groupId, String groupName) {
		final CustomDialog dialog = new CustomDialog(getContext(), R.style.customDialog, R.layout.dialog_apply_friend);
		dialog.show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		layoutParams.width = (int) (SystemInfoUtils.getWindowsWidth(getActivity()) * 0.70);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
		ImageView ivAvatar = dialog.getCustomView().findViewById(R.id.iv_avatar);
		TextView tvName = dialog.getCustomView().findViewById(R.id.tv_name);
		tvName.setText(groupName);
		// Kept in a field so the confirm handler reads this dialog's input; each new dialog
		// replaces it.
		etContent = dialog.getCustomView().findViewById(R.id.et_content);
		TextView tvConfirm = dialog.getCustomView().findViewById(R.id.tv_confirm);
		tvConfirm.setSelected(true);
		TextView tv_cancel = dialog.getCustomView().findViewById(R.id.tv_cancel);
		etContent.setHint(hint);
		// A null or empty icon URL falls back to the default group drawable; otherwise Glide loads
		// it cropped to a circle.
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
				// Whitespace-only input counts as empty, so the request then carries the hint text
				// and never an empty message.
				applyToJoinGroup(groupId, isEmptyText(etContent) ? hint : etContent.getText().toString());
			}
		});
		dialog.show();

	}

	private EditText etContent;

	/**
	 * True for a null EditText, null text, or text that is blank after trim, e.g. "   " gives true
	 * and " a " gives false.
	 */
	public boolean isEmptyText(EditText et) {
		return et == null || et.getText() == null || et.getText().toString() == null
				|| et.getText().toString().trim().equals("");
	}

	/**
	 * Sends a join request for one group. A groupId that fails Long.parseLong is only printed, and
	 * the request still goes out with an empty id list.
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
				// Success means a non-null data block with status 1; any other reply shows the
				// server's message instead.
				if (result.getData() != null && result.getData().getStatus() == 1) {
					MyToastUtils.showToast("成功发送申请");
					closeLoading();
				} else {
					MyToastUtils.showToast(result.getMsg());
				}
			}

			// Loading is closed here and on failure, so it ends whatever the outcome.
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

	// 顶部排序
	@ViewById(resName = "ll_choose_container")
	LinearLayout ll_choose_container;

	@ViewById(resName = "ll_region")
	LinearLayout ll_region;

	@ViewById(resName = "tv_region")
	TextView tv_region;

	@ViewById(resName = "lv_choose")
	ListView lv_choose;

	@ViewById(resName = "rl_region")
	RelativeLayout rl_region;

	@ViewById(resName = "ll_region_normal")
	LinearLayout ll_region_normal;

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
	 * Group categories passed in under the "categroyList" argument; read in initView before
	 * initData uses them.
	 */
	ArrayList<HomepageEntryData.GroupCategories> categroyList;
	/**
	 * Which tab last opened: 0 region, 1 category, 2 attribute, 3 sort. Clicking the same tab
	 * again toggles the dropdown instead of just showing it.
	 */
	private int mCurrentTabPosition;

	private int mCurrentcategroyId = 0; // 类别 0 为全部
	private String mCurrentcategroyName = "类型";

	/**
	 * Attribute option id, sent as the superior parameter.
	 */
	private int mCurrentAttribute = 0;
	String mCurrentAttributeName = "全部";

	private int mCurrentOrderBy = 0; // 排序方式 整型,0,1,2,默认为0
	private String mCurrentOrderByName = "默认排序";

	/**
	 * Region id sent as regionId; comes from the "regionId" argument or from the region picker
	 * result.
	 */
	private int mCurrentRegionId = 0;
	private String mCurrentRegionName = "区域";

	/**
	 * Scope read from arguments; reset to 0 whenever the user changes region, category, attribute
	 * or sort.
	 */
	private int mCurrentScope = 0;

	/**
	 * Created lazily the first time each tab opens; all three take turns as lv_choose's adapter.
	 */
	private ChooseOptionAdapter mCategorieAdapter;
	private ChooseOptionAdapter mAuthAdapter;
	private ChooseOptionAdapter mOrderByAdapter;
	String regionName;

	/**
	 * Reads optional arguments (categories, scope, region id and name), shows the region name,
	 * resets the tab visuals and wires the RecyclerView with its adapter, item click and
	 * end-of-list paging.
	 */
	private void initView() {
		if (getArguments() != null) {
			if (getArguments().containsKey("categroyList")) {
				categroyList = (ArrayList) getArguments().getSerializable("categroyList");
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

		// 设置区域名称
		setTextRegionName();

		setAllTabNormal();
		mAdapter = new GroupListAdapter(mDataList);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		if (recyclerView != null) {
			recyclerView.setLayoutManager(layoutManager);
		}
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes mDataList directly, since the adapter was built on that
				// same list.
				showGroupMoment(mDataList.get(position));
			}
		});

		// Reaching the end loads the next page from mOffset, but only while mHasMore is true.
		endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				if (mHasMore) {
					getGroupListInfo(false);
				}
			}
		};

		recyclerView.addOnScrollListener(endLessOnScrollListener);

	}

	/**
	 * Resets the category, attribute and sort tabs to their unpressed look; the region tab has
	 * only a normal layout here.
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
	 * Tapping the dim shadow closes the dropdown; a join action from a row opens the apply dialog;
	 * exit actions are ignored.
	 */
	private void initListenner() {
		fl_shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeChooseList();
			}
		});

		mAdapter.setOnGroupActionListener(new OnGroupActionListener() {
			@Override
			public void onJoin(Object o) {
				// Only group rows trigger the dialog; any other payload type is ignored.
				if (o instanceof GroupListBean.ListBean) {
					GroupListBean.ListBean bean = (GroupListBean.ListBean) o;
					showApplyDialog(getHint(), bean.getIcon(), String.valueOf(bean.getId()), bean.getName());
				}
			}

			@Override
			public void exit(Object o) {
			}
		});
	}

	/**
	 * Passes the row's id, name, owner, icon, member total, description and thirdParty flag to the
	 * group moments screen.
	 */
	private void showGroupMoment(GroupListBean.ListBean bean) {
		GroupMomentsActivity1_.intent(this).groupId(bean.getId()).thirdParty(bean.getThirdParty())
				.groupName(bean.getName()).groupUserId(bean.getUserId()).icon(bean.getIcon())
				.memberTotal(bean.getMemberTotal()).groupDesc(bean.getDescription()).start();
	}

	private void closeChooseList() {
		ll_choose_container.setVisibility(View.GONE);
	}

	/**
	 * Option lists filled once in initData and shared with the tab adapters; each item also holds
	 * its selected flag.
	 */
	List<ItemInfoBean> mDataListCategory = new ArrayList<>();
	List<ItemInfoBean> mDataListAttribute= new ArrayList<>();
	List<ItemInfoBean> mDataListSort= new ArrayList<>();

	@Click(resName = { "rl_region", "rl_category", "rl_auth", "rl_sort", "tv_confirm", "tv_right_title", "v_msg" })
	void onClick(View view) {
		int viewId = view.getId();
		// 地区
		if (viewId == R.id.rl_region) {
			// Region tab: clears scope, closes any dropdown and opens the picker for request code
			// 1011, starting from the current region id with type 0.
			mCurrentScope = 0;

			setAllTabNormal();

			closeChooseList();
			RegionChooseActivity_.intent(getContext()).mCurentParentId(mCurrentRegionId).mCurrentType(0)
					.startForResult(1011);
			mCurrentTabPosition = 0;
		// 类别
		} else if (viewId == R.id.rl_category) {
			setAllTabNormal();
			ll_category_normal.setVisibility(View.GONE);
			ll_category_pressed.setVisibility(View.VISIBLE);

			// First open creates the adapter, marks the first option selected and registers the
			// click handler. Later opens reuse it and scroll to the position saved in preferences.
			if (mCategorieAdapter == null) {
				mCategorieAdapter = new ChooseOptionAdapter(getContext(), mDataListCategory);
				if (mDataListCategory != null && mDataListCategory.get(0) != null) {
					mDataListCategory.get(0).setSelected(true);
				}
				lv_choose.setAdapter(mCategorieAdapter);

				mCategorieAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
					@Override
					public void onClick(int position) {
						mCurrentScope = 0;
						if (mDataListCategory != null && mDataListCategory.size() > position) {
							ItemInfoBean itemInfo = mDataListCategory.get(position);
							mCurrentcategroyId = itemInfo.getId();
							mCurrentcategroyName = itemInfo.getName();
							setTabCategroyName(mCurrentcategroyName);

							// Saved so a later opening of this tab can scroll back to the chosen
							// row.
							PreferencesUtils.putInt(BesafeApplication.applicationContext,
									"k_categray_seleted_potion", position);
							// A fetch and closing the dropdown happen only when checkParams
							// passes; otherwise the dropdown stays open.
							if (checkParams()) {
								getGroupListInfo(true);
								closeChooseList();
							}

						}
					}
				});

			} else {
				lv_choose.setAdapter(mCategorieAdapter);
				int position = PreferencesUtils.getInt(BesafeApplication.applicationContext,
						"k_categray_seleted_potion");
				mCategorieAdapter.notifyDataSetChanged();

				lv_choose.smoothScrollToPosition(position);
			}
			// Reopening the same tab toggles the dropdown; coming from another tab always shows
			// it.
			if (mCurrentTabPosition == 1) {
				toggleChooseList();
			} else {
				showChooseList();
			}
			mCurrentTabPosition = 1;
		// 属性
		} else if (viewId == R.id.rl_auth) {
			setAllTabNormal();
			ll_auth_normal.setVisibility(View.GONE);
			ll_auth_pressed.setVisibility(View.VISIBLE);

			// Same toggle rule as the category tab, but here the list is shown before its adapter
			// is set.
			if (mCurrentTabPosition == 2) {
				toggleChooseList();
			} else {
				showChooseList();
			}

			if (mAuthAdapter == null) {
				mAuthAdapter = new ChooseOptionAdapter(getContext(), mDataListAttribute);
				if (mDataListAttribute != null && mDataListAttribute.get(0) != null) {
					mDataListAttribute.get(0).setSelected(true);
				}
				lv_choose.setAdapter(mAuthAdapter);

				mAuthAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {

					@Override
					public void onClick(int position) {
						mCurrentScope = 0;
						if (mDataListAttribute != null && mDataListAttribute.size() > position) {
							ItemInfoBean itemInfo = mDataListAttribute.get(position);
							mCurrentAttribute = itemInfo.getId();

							mCurrentAttributeName = itemInfo.getName();
							setTabAttributeName(mCurrentAttributeName);

							if (checkParams()) {
								getGroupListInfo(true);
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

		// 排序
		} else if (viewId == R.id.rl_sort) {
			setAllTabNormal();
			ll_sort_normal.setVisibility(View.GONE);
			ll_sort_pressed.setVisibility(View.VISIBLE);

			if (mCurrentTabPosition == 3) {
				toggleChooseList();
			} else {
				showChooseList();
			}

			if (mOrderByAdapter == null) {
				mOrderByAdapter = new ChooseOptionAdapter(getContext(), mDataListSort);
				if (mDataListSort != null && mDataListSort.get(0) != null) {
					mDataListSort.get(0).setSelected(true);
				}
				lv_choose.setAdapter(mOrderByAdapter);
				mOrderByAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
					@Override
					public void onClick(int position) {
						mCurrentScope = 0;
						if (mDataListSort != null && mDataListSort.size() > position) {
							ItemInfoBean itemInfoBean = mDataListSort.get(position);
							mCurrentOrderBy = itemInfoBean.getId();
							mCurrentOrderByName = itemInfoBean.getName();
							setTabSortName(mCurrentOrderByName);

							if (checkParams()) {
								getGroupListInfo(true);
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
		// 发布宝贝
		} else if (viewId == R.id.v_msg) {
				// Certified users without a bound payment QR code get a dialog whose right button
				// opens the payment code screen. Users with one go straight to product creation.
				// Uncertified users get a toast whose wording depends on Utils.getApp().
				boolean isCertified = Utils.isCertified();
				if (isCertified) {
					Boolean isBind = myPrefs.isBindAlipayQrcode().get();
					if (!isBind) {
						final DialogManager dialogManager = new DialogManager(getContext());
						dialogManager.setContent("发布宝贝须绑定收款码，用于收款！");
						dialogManager.setLeftListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogManager.dismiss();
							}
						});

						dialogManager.setRightListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogManager.dismiss();
								PaymentCodeActivity_.intent(getContext()).start();
							}
						});
						dialogManager.show();
					} else {
						ProductCreateActivity_.intent(getContext()).isEdit(false).start();
					}
				}else if (Utils.getApp() == 1) {
					MyToastUtils.showToast("只有政府认证的志愿者可发布");
				}else{
					MyToastUtils.showToast("只有政府认证的能人可发布");
				}
		}

	}

	/**
	 * The first attribute option's label is replaced by the tab's default title.
	 */
	private void setTabAttributeName(String attributeName) {
		if (attributeName.equals("全部"))
			attributeName = "属性";
		tv_auth_normal.setText(attributeName);
		tv_auth_pressed.setText(attributeName);
	}

	/**
	 * The label is shortened by UiUtils.subStringWithEnd with limit 2, except the default option,
	 * which shows the tab's plain title.
	 */
	private void setTabSortName(String sortString) {
		String subString = UiUtils.subStringWithEnd(sortString, 2);

		if (sortString.equals("默认排序")) {
			subString = "排序";
		}

		tv_sort_normal.setText(subString);
		tv_sort_pressed.setText(subString);
	}

	/**
	 * Same as the sort tab but with limit 3; the first category label shows the tab's plain title.
	 */
	private void setTabCategroyName(String categoryString) {
		String subString = UiUtils.subStringWithEnd(categoryString, 3);

		if (categoryString.equals("全部")) {
			subString = "类别";
		}

		tv_category_normal.setText(subString);
		tv_category_pressed.setText(subString);
	}

	/**
	 * With all fields at their default 0 this passes. It fails only for a negative category,
	 * region or scope, or an attribute or sort id of -1.
	 */
	private boolean checkParams() {
		return mCurrentcategroyId >= 0 && mCurrentAttribute != -1 && mCurrentOrderBy != -1 && mCurrentRegionId >= 0
				&& mCurrentScope >= 0;

	}

	private void showChooseList() {

		ll_choose_container.setVisibility(View.VISIBLE);
	}

	/**
	 * Flips the shared dropdown between shown and gone, reading its current visibility.
	 */
	private void toggleChooseList() {
		// 状态立即更新
		if (ll_choose_container.getVisibility() == View.VISIBLE) {
			ll_choose_container.setVisibility(View.GONE);
		} else {
			ll_choose_container.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fetches one page with the current filters. A refresh resets the offset, paging flag and
	 * scroll listener count, and takes a new local timestamp. Load-more reuses the saved offset
	 * and the last server timestamp. The keyword is always sent empty.
	 */
	private void getGroupListInfo(final boolean refresh) {
		showLoading("");

		if (refresh) {
			mOffset = 0;
			mHasMore = true;
			//如果是下拉刷新的话 重置 EndLessOnScrollListener 的 previousTotal 池
			endLessOnScrollListener.setPreviousTotal(0);
		}

		GroupListIndexParam param = new GroupListIndexParam(myPrefs.sessionId().get());
		param.setKeyword("");
		param.setCategoryId(mCurrentcategroyId);
		param.setSuperior(mCurrentAttribute);
		param.setOffset(mOffset);
		param.setScope(mCurrentScope);
		param.setOrderby(mCurrentOrderBy);
		param.setRegionId(mCurrentRegionId);

		// Only a refresh starts a new timestamp; load-more pages keep the one from the previous
		// response.
		if (refresh) {
			mCurrentTs = DateUtils.getFormatTime02(System.currentTimeMillis());
		}

		param.setTs(mCurrentTs);

		Call<GroupListResult> call = userBiz.groupIndex(param);
		call.enqueue(new MyCallback<GroupListResult>(this, call) {
			@Override
			public void onSuccessRequest(GroupListResult result) {

				// The list is cleared only once a response arrives, so old rows stay visible
				// during a refresh and remain if it fails.
				if (refresh) {
					mDataList.clear();
				}
				GroupListBean data = result.getData();
				if (data != null) {
					int offset = data.getOffset();
					mCurrentTs = data.getTs();
					// A returned offset of 0 ends paging; any other value becomes the next
					// request's offset, e.g. a response offset of 20 makes the next load-more send
					// 20.
					if (offset == 0) {
						mHasMore = false;
					} else {
						mOffset = offset;
					}

					final List<GroupListBean.ListBean> list = data.getList();

					if (list != null) {
						mDataList.addAll(list);
					}
				}

				setGroupList();
				loadComplete();
			}

			// Nothing is done here because loadComplete already runs on both the success and
			// failure paths.
			@Override
			public void afterRequest() {
			}

			// mOffset and mHasMore are left as they were, so scrolling to the end again retries
			// the same page.
			@Override
			public void onFailureRequest(Call<GroupListResult> call, Throwable t) {
				loadComplete();
				Utils.showErrorToast(t);
			}
		});

	}

	/**
	 * The raw region name goes through CommonUtil.getReginNamebyRegular before it is shown.
	 */
	private void setTextRegionName() {
		tv_region.setText(CommonUtil.getReginNamebyRegular(regionName));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A confirmed region replaces the region id (default 0) and name, resets scope and reloads
		// from the first page.
		case 1011:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int parentID = data.getIntExtra("k_parent_id", 0);
				String regName = data.getStringExtra("k_region_name");
				mCurrentRegionId = parentID;
				regionName = regName;
				setTextRegionName();

				mCurrentScope = 0;
				getGroupListInfo(true);
			}

			break;

		// When object_deleted is true, every row whose id matches is removed. The i-- keeps the
		// row that slides into the removed slot from being skipped, and the adapter is notified
		// after each removal.
		case 1109:
			if(data!=null){
				boolean isDeleted = data.getBooleanExtra("object_deleted",false);
				long id = data.getLongExtra("id",0);
				if(mDataList != null && isDeleted){
					for (int i = 0; i < mDataList.size(); i++) {
						GroupListBean.ListBean bean = mDataList.get(i);
						long recordId = bean.getId();
						if (recordId == id) {
							mDataList.remove(i--);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;

		}
	}
}
