package com.renrevia.app.folk.common.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.widget.MsgView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.uikit.business.chat.model.EaseUser;
import com.tencent.qcloud.uikit.common.Bean.DataBean022;
import com.tencent.qcloud.uikit.common.Bean.DataBean027;
import com.tencent.qcloud.uikit.common.Bean.DataBean030;
import com.tencent.qcloud.uikit.common.Bean.DataBean035;
import com.tencent.qcloud.uikit.common.Bean.DataBeanRefeshBadgeNum;
import com.tencent.qcloud.uikit.common.utils.FileUtil;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.PushNewManager.PushCommonManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.ContantDetailBean;
import com.renrevia.app.folk.common.bean.contacts.GroupListBean;
import com.renrevia.app.folk.common.bean.eventBus.DataBean001;
import com.renrevia.app.folk.common.bean.eventBus.DataBean002;
import com.renrevia.app.folk.common.bean.eventBus.DataBean007;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.bean.interact.InteractData;
import com.renrevia.app.folk.common.chatui.timchat.utils.OfflinePushDataUtils;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.desktop.bean.PushConfigData;
import com.renrevia.app.folk.common.desktop.bean.PushConfigResult;
import com.renrevia.app.folk.common.home.fragment.HomeFragmentNew_;
import com.renrevia.app.folk.common.my.fragments.PersonalFragment_;
import com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNew;
import com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNew_;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndThirdPartyParam;
import com.renrevia.app.folk.common.net.param.SessionIdParam;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.ContactDetailResult;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.GroupListResult;
import com.renrevia.app.folk.common.net.result.interact.InteractResult;
import com.renrevia.app.folk.common.net.result.user.FriendResult;
import com.renrevia.app.folk.common.news.fragments.NewsFragment;
import com.renrevia.app.folk.common.news.fragments.NewsFragment_;
import com.renrevia.app.folk.common.push.PushNotifyManager;
import com.renrevia.app.folk.common.push.mi.MiPushUtils;
import com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDu_;
import com.renrevia.app.folk.common.ui.fragment.main.ServiceFragmentNew_;
import com.renrevia.app.folk.common.ui.fragment.main.ServiceFragment_;
import com.renrevia.app.folk.common.ui.fragment.main.HomeFragment4dot1;
import com.renrevia.app.folk.common.ui.fragment.main.HomeFragmentFuJian1dot0;
import com.renrevia.app.folk.common.ui.fragment.main.HomeFragmentShanDong4dot1;
import com.renrevia.app.folk.common.utils.ActivityCollector;
import com.renrevia.app.folk.common.utils.ContactUtil;
import com.renrevia.app.folk.common.utils.DeviceInfoUtils;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.ThreadTask;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.workstation.activity.EventCreateActivity_;
import com.renrevia.app.folk.common.workstation.bean.RecallResignRequestBean;
import com.renrevia.app.folk.common.workstation.bean.SaveEventAssignRequestBean;
import com.renrevia.app.folk.common.workstation.utils.AssignDataUtils;
import com.zxwv.lib_tim_trtc.trtc.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

@EActivity
public class MyMainActivity extends BaseDetailsActivity {
	public static MyMainActivity instance;

	@ViewById(resName = "view_cricle")
	View view_cricle;
	@ViewById(resName = "tv_unreaded")
	MsgView mTvUnreaded;
	@ViewById(resName = "tab_layout")
	LinearLayout mTabLayout;
	@ViewById(resName = "radioGroupTab")
	RadioGroup mRadioGroupTab;
	private Fragment mHomeFragment;
	private NewsFragment mNewsFragment;
	private FragmentHomeTownNew mHometownFragment;
	private Fragment mServiceFragment;
	private Fragment mPersonalFragment;

	private static final String TAG = MyMainActivity.class.getSimpleName();
	private static final int REQUEST_CODE_LOCATE = 9997;

	private List<GroupListBean.ListBean> mGroupList = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();

	private int indexY = 0;
	@ViewById(resName = "ll_garybg")
	RelativeLayout ll_garybg;

	private int statusBarHeight;
	private BaiduSDKReceiver mBaiduReceiver;
	private int distance = 0;

	@ViewById(resName = "tv_unread_home")
	MsgView tv_unread_home;
	@ViewById(resName = "tv_unread_service")
	MsgView tv_unread_service;
	@ViewById(resName = "tv_unread_media")
	MsgView tv_unread_media;

	@ViewById(resName = "tv_0")
	TextView tv_0;
	@ViewById(resName = "tv_1")
	TextView tv_1;
	@ViewById(resName = "tv_2")
	TextView tv_2;
	@ViewById(resName = "tv_3")
	TextView tv_3;
	@ViewById(resName = "tv_4")
	TextView tv_4;

	/**
	 * 设置沉浸式状态栏
	 **/
	private void initView() {
		// This sets an immersive status bar with a white background, and the keyboard adjusts the
		// layout.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white_color).keyboardEnable(true).init();
	}

	public static boolean isForeground = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A static reference to the latest instance is kept for access from outside this class.
		instance = this;
		setContentView(R.layout.activity_my_main);

		// This registers before any event is posted from this method. It is paired with unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		MiPushUtils.resumePush(this.getApplicationContext());

		FileUtil.initPath();
		getGroups(true);

		mHomeFragment = HomeFragmentNew_.builder().build();
		// the service tab of the app flavour, as AboutUsActivity's icon: 2 邻里, 4 易都, else 长安
		switch (Utils.getApp()) {
			case 2:
				mServiceFragment = ServiceFragment_.builder().build();
				break;
			case 4:
				mServiceFragment = ServiceFragmentYiDu_.builder().build();
				break;
			default:
				mServiceFragment = ServiceFragmentNew_.builder().build();
				break;
		}
		mHometownFragment = FragmentHomeTownNew_.builder().build();
		mNewsFragment = NewsFragment_.builder().build();
		mPersonalFragment = PersonalFragment_.builder().build();
		// The list order must match the tab indexes 0 to 4 used by switchContent(int), the tab
		// click listener and onActivityResult.
		fragments.add(mHomeFragment);
		fragments.add(mServiceFragment);
		fragments.add(mHometownFragment);
		fragments.add(mNewsFragment);
		fragments.add(mPersonalFragment);


		// The value stays -1 when the platform has no status_bar_height dimension.
		statusBarHeight = -1;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		// This must run after the fragments are built. weizi comes from the launching intent and
		// defaults to 0. A value outside 0 to 4 shows the home fragment.
		switchContent(weizi);
		// 动态注册BaiduSDKReceiver对象，用于监听网络和授权相关的异常的广播，目前广播的消息有2类：
		// 1.网络相关的异常，如网络错误或拒绝
		// 2. API 验证相关的异常
		IntentFilter iFilter = new IntentFilter();

		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mBaiduReceiver = new BaiduSDKReceiver();
		// The receiver only matches these two exact action strings. It is unregistered in
		// onDestroy.
		registerReceiver(mBaiduReceiver, iFilter);
		new ContactUtil(myPrefs.sessionId().get());
		versionCheck(false, true);
		startLocate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasPermission(this, PERMISSION_RECORD_AUDIO)) {
				// onRequestPermissionsResult below reacts only to 9898, so the answer to this
				// request has no follow-up here.
				requestPermissions(PERMISSION_RECORD_AUDIO, 9899);
			}
		}

		String token = myPrefs.pushToken().get();
		if (!TextUtils.isEmpty(token)) {
			postPushInfo(token);
		}
		initTab();
		requestNotifyPermission();
		DeviceInfoUtils.loadData(this);
		Log.d("from_offline_push=", OfflinePushDataUtils.from_offline_push + "");
		// The static flag is cleared before the helper screen starts, so a later onNewIntent does
		// not open the same push a second time.
		if (OfflinePushDataUtils.from_offline_push) {
			OfflinePushDataUtils.from_offline_push = false;
			Intent intent = new Intent(this, NotifiyHelperActivity.class);
			intent.putExtra("id", OfflinePushDataUtils.id);
			intent.putExtra("type", OfflinePushDataUtils.type);
			intent.putExtra("title", OfflinePushDataUtils.title);
			intent.putExtra("url", OfflinePushDataUtils.url);
			startActivity(intent);
			Log.d("id=", OfflinePushDataUtils.id + "");
			Log.d("type=", OfflinePushDataUtils.type + "");
			Log.d("title=", OfflinePushDataUtils.title + "");
			Log.d("url=", OfflinePushDataUtils.url + "");
		}
		getPushConfig();

		DataBean007 dataBean007 = new DataBean007();
		dataBean007.setType(501);
		// A sticky post keeps this event, so subscribers that register after onCreate still
		// receive it.
		EventBus.getDefault().postSticky(dataBean007);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This is the same hand-off as in onCreate, for when the activity is already running and
		// is brought back by an offline push.
		if (OfflinePushDataUtils.from_offline_push) {
			OfflinePushDataUtils.from_offline_push = false;
			Intent helperIntent = new Intent(this, NotifiyHelperActivity.class);
			helperIntent.putExtra("id", OfflinePushDataUtils.id);
			helperIntent.putExtra("type", OfflinePushDataUtils.type);
			helperIntent.putExtra("title", OfflinePushDataUtils.title);
			helperIntent.putExtra("url", OfflinePushDataUtils.url);
			startActivity(helperIntent);
		}
	}

	private void requestNotifyPermission() {
		boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
		if (!isOpened) {
			new MaterialDialog.Builder(this).title("请手动将通知栏权限打开")
					.positiveText("确定").negativeText("取消")
					.onAny((dialog, which) -> {
						if (which == DialogAction.NEUTRAL) {
							Log.e("onClick", "更多信息: ");
						} else if (which == DialogAction.POSITIVE) {
							//直接跳转到应用通知设置的代码：
							if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
								//21-25
								Intent intent = new Intent();
								intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
								intent.putExtra("app_package", getPackageName());
								intent.putExtra("app_uid", getApplicationInfo().uid);
								startActivity(intent);
							} else if (Build.VERSION.SDK_INT == 19) {
								//判断小于21的时候：
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivity(intent);
							} else {
								//其余版本跳转到应用详情页
								Intent localIntent = new Intent();
								localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								localIntent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivity(localIntent);
							}
							Log.e("onClick", "同意: ");
						} else if (which == DialogAction.NEGATIVE) {
							Log.e("onClick", "不同意: ");
						}
					})
					.show();
		}
	}

	/**
	 * in_app_post
	 *
	 * @param bean
	 */
	@Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(DataBean001 bean) {
		refreshUIWithMessage();
	}

	/**
	 * 收到push通知时刷新首页
	 *
	 * @param bean
	 */
	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(DataBean002 bean) {
		refreshUIWithMessage();
	}

	/**
	 * TIM消息推送处理
	 *
	 * @param bean
	 */
	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(DataBean022 bean) {
		String peer = bean.peer;
		int type = bean.getType();
		long id = bean.getEntityId();
		String voice = bean.getVoice();
		String title = bean.getTitle();
		String icon = bean.getIcon();
		String desc = bean.getDesc();
		String url = bean.getUrl();
		String content = bean.getContent();
		TIMMessage msg = bean.getMsg();
		boolean alert = bean.isAlert();
		int badgeNum = PreferencesUtils.getInt(BesafeApplication.applicationContext, "key_badge", 0);
		BesafeApplication app = BesafeApplication.getInstance();
		PushCommonManager.onNewMessage(peer);
		showBadgeNum(badgeNum);
		LogUtils.e("MyMainActivity收到推送：type = " + type);
		// The badge count has already been raised above for every message. Only the notification
		// and the in-app alert depend on the alert flag and on the message being at most 30
		// seconds old.
		if (alert && !isDelayMessage(msg, 30000)) { // 延迟超过30秒的消息屏蔽，不给予提醒
			PushNotifyManager mgr = new PushNotifyManager(this);
			mgr.sendMyNotificationAndroid8(title, content, id, type, voice, url, 2);
			if (app == null || type == 39) {
				app.showPushAlert(title, title, icon, url, id, type);
			} else {
				app.showPushAlert(title, content, id, type);
			}
		}
	}

	/**
	 * 话呼叫
	 *
	 * @param bean
	 */
	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onEventMessageReceive(DataBean027 bean) {
		String thirdParty = BesafeApplication.getInstance().getMyPrefs().thirdParty().get();
		String thirdPwd = BesafeApplication.getInstance().getMyPrefs().thirdPwd().get();
		Context context = bean.getContext();
		String conversionId = bean.getConversionId();
		int callType = bean.getCallType();
		// The call screen is not opened here. getEaseUser opens it once the contact lookup
		// succeeds with status 1.
		getEaseUser(bean.getConversionId(), bean);
	}


	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onEventMessageReceive(DataBean030 bean) {
		getGroupInfoAndRfreshConversionList(bean.getConversionId(), bean.getConversionId());
	}

	@Extra("conflict")
	boolean isConflict = false;

	@Extra
	int weizi = 0;


	private void initTab() {

		mRadioGroupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		MyTabClickListener tabClickListener = new MyTabClickListener();
		for (int i = 0, j = mTabLayout.getChildCount(); i < j; i++) {
			View child = mTabLayout.getChildAt(i);
			if (i == 0) {
				child.setSelected(true);
				tv_0.getPaint().setFakeBoldText(true);
			}
			child.setOnClickListener(tabClickListener);
		}

	}

	private class MyTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			for (int i = 0, j = mTabLayout.getChildCount(); i < j; i++) {
				View child = mTabLayout.getChildAt(i);
				if (child == v) {
					child.setSelected(true);
					// The tab index is the child's position in mTabLayout, so the layout's child
					// order must follow the fragment order. weizi is updated before switching so
					// onActivityResult and refreshUIWithMessage see the new tab.
					weizi = i;
					switchContent(i);
					switch (i) {
						case 0:
							tv_0.getPaint().setFakeBoldText(true);
							tv_1.getPaint().setFakeBoldText(false);
							tv_2.getPaint().setFakeBoldText(false);
							tv_3.getPaint().setFakeBoldText(false);
							tv_4.getPaint().setFakeBoldText(false);
							break;
						case 1:
							tv_1.getPaint().setFakeBoldText(true);
							tv_0.getPaint().setFakeBoldText(false);
							tv_2.getPaint().setFakeBoldText(false);
							tv_3.getPaint().setFakeBoldText(false);
							tv_4.getPaint().setFakeBoldText(false);
							break;
						case 2:
							tv_2.getPaint().setFakeBoldText(true);
							tv_1.getPaint().setFakeBoldText(false);
							tv_0.getPaint().setFakeBoldText(false);
							tv_3.getPaint().setFakeBoldText(false);
							tv_4.getPaint().setFakeBoldText(false);
							break;
						case 3:
							tv_3.getPaint().setFakeBoldText(true);
							tv_1.getPaint().setFakeBoldText(false);
							tv_2.getPaint().setFakeBoldText(false);
							tv_0.getPaint().setFakeBoldText(false);
							tv_4.getPaint().setFakeBoldText(false);
							break;
						case 4:
							tv_4.getPaint().setFakeBoldText(true);
							tv_1.getPaint().setFakeBoldText(false);
							tv_2.getPaint().setFakeBoldText(false);
							tv_3.getPaint().setFakeBoldText(false);
							tv_0.getPaint().setFakeBoldText(false);
							break;
						default:
							break;
					}
				} else {
					child.setSelected(false);
				}
			}
		}
	}


	/**
	 * 切换不同的Fragment
	 *
	 * @param type
	 */
	private void switchContent(int type) {
		// Each tab sets its own status bar colour and font shade. White tabs use dark font, and
		// blue tabs use light font.
		switch (type) {
			case 0://首页
				ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white_color)
						.barAlpha(0f).statusBarDarkFont(true).init();
				switchContent(mHomeFragment);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(this, PERMISSION_RECORD_AUDIO)) {
						requestPermissions(PERMISSION_RECORD_AUDIO, 9899);
					}
				}
				break;
			case 1://服务
				ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.primary_blue)
						.barAlpha(0f).statusBarDarkFont(false).init();
				switchContent(mServiceFragment);
				break;
			case 2://家乡
				ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.primary_blue)
						.barAlpha(0f).statusBarDarkFont(false).init();
				switchContent(mHometownFragment);
				break;
			case 3://媒体
				switchContent(mNewsFragment);
				ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white_color)
						.barAlpha(0f).statusBarDarkFont(true).init();
				break;
			case 4://个人
				ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.primary_blue)
						.barAlpha(0f).statusBarDarkFont(false).init();
				switchContent(mPersonalFragment);
				break;
			default:
				switchContent(mHomeFragment);
				break;
		}
	}

	/**
	 * Runs on a background thread. The request itself is enqueued, and the call is registered
	 * through addTask. Only status 1 replaces the contact list.
	 */
	@Background
	void getFriends() {
		Call<FriendResult> call = userBiz.friendList(new SessionParam(myPrefs.sessionId().get()));
		MyCallback<FriendResult> callback = new MyCallback<FriendResult>(this, call) {
			@Override
			public void onSuccessRequest(FriendResult result) {
				if (result != null) {
					if (result.getStatus() == 1) {
						ContactUtil.updateContactList(result.getData().getList());
					}
				}
			}

			@Override
			public void onFailureRequest(Call<FriendResult> call, Throwable t) {

			}

			@Override
			public void afterRequest() {

			}
		};
		callback.setTag(this);
		call.enqueue(callback);
		addTask(call);
	}


	/**
	 * 当其他view获取到焦点时，就失去焦点；当Activity的主窗口取得了焦点，该Activity就会接收到onWindowFocusChanged方法
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.e(TAG, distance + "  iv_rescue view_cricle " + indexY + "  iv_rescue  " + view_cricle.getBottom());

		// The gray overlay is hidden every time the window focus changes.
		ll_garybg.setVisibility(View.GONE);
		if (!isCheckedVersion) {
			if (myPrefs.complete().get() == 0) {
			}
			// This is set once, so the block runs only on the first focus change.
			isCheckedVersion = true;
		}


	}

	private void showScanDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("检测到您尚未加入互助组");
		int appIndex = Utils.getApp();
		if (appIndex == 2) {
			builder.setIcon(R.mipmap.ic_launcher_round);
		} else if (appIndex == 0) {
			builder.setIcon(R.mipmap.ic_launcher_round_chang_an);
		} else if (appIndex == 1) {
			builder.setIcon(R.mipmap.ic_launcher_round_chang_an);
		} else if (appIndex == 3) {
			builder.setIcon(R.mipmap.ic_launcher_round_chang_an);
		} else {
			builder.setIcon(R.mipmap.ic_launcher_round);
		}
		builder.setPositiveButton("立即扫码进组", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private long mExitTime = 0;

	// 再按一次退出，避免误操作
	@Override
	public void onBackPressed() {
		// mExitTime starts at 0, so the first press always shows the toast and stamps the time. A
		// second press within 2000 ms sends the task to the back, which keeps the activity alive
		// instead of finishing it. A gap of exactly 2000 ms falls through to the default back
		// handling.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			MyToastUtils.showToast("再按一次退出应用");
			mExitTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - mExitTime) < 2000) {
			moveTaskToBack(true);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "mainactivity result  " + requestCode + "　" + resultCode);
		// The result goes to the fragment of the current tab, so weizi must stay within 0 to 4
		// here. Any other value makes get() throw.
		fragments.get(weizi).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Marshals the refresh onto the main thread, so it may be called from any thread.
	 */
	@UiThread
	void refreshUIWithMessage() {
		LogUtils.e("+++", "走了MymainActivity refreshUIWithMessage()" + "调用HomeFragment refresh() 刷新:");
		// Only the home tab refreshes on push events. Messages that arrive on other tabs do not
		// refresh anything here.
		if (weizi == 0) {
			if (mHomeFragment != null) {
				reFreshHomeFragment();
			}
		}

	}

	private void reFreshHomeFragment() {
		// Only these three home fragment types expose refresh(). Any other home fragment is left
		// untouched.
		if (mHomeFragment instanceof HomeFragment4dot1) {
			HomeFragment4dot1 homeFragment =
					(HomeFragment4dot1) this.mHomeFragment;
			homeFragment.refresh();
		} else if (mHomeFragment instanceof HomeFragmentFuJian1dot0) {
			HomeFragmentFuJian1dot0 homeFragment =
					(HomeFragmentFuJian1dot0) this.mHomeFragment;
			homeFragment.refresh();
		} else if (mHomeFragment instanceof HomeFragmentShanDong4dot1) {
			HomeFragmentShanDong4dot1 homeFragment =
					(HomeFragmentShanDong4dot1) this.mHomeFragment;
			homeFragment.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "mymain onResume");
		Log.e(TAG, "setLatLngonresume  mLocClient");
		// Groups and friends are reloaded each time the activity returns to the foreground.
		getGroupList();
		getFriends();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mHomeFragment = null;
		mPersonalFragment = null;
		mServiceFragment = null;
		// The receiver and the bus subscription are released before super.onDestroy, matching
		// their registration in onCreate.
		unregisterReceiver(mBaiduReceiver);
		EventBus.getDefault().unregister(this);
		onDestroyPush();
		stopLocation();
		super.onDestroy();
	}

	private void onDestroyPush() {
		String deviceBand = Build.BRAND;
		if ("HUAWEI".equalsIgnoreCase(deviceBand)) {
		} else if ("Xiaomi".equalsIgnoreCase(deviceBand)) {
		} else {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * This starts as a placeholder that is never added to the manager. The first switch always
	 * differs from it and runs a transaction.
	 */
	private Fragment mContent = new Fragment();

	/**
	 * Fragments are compared by reference and are hidden, never removed, so each keeps its state
	 * across tab changes. A fragment is added to fl_main on its first display and only shown
	 * afterwards.
	 */
	public void switchContent(Fragment to) {
		if (mContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(mContent).add(R.id.fl_main, to).commit();
			} else {
				transaction.hide(mContent).show(to).commit();
			}
			mContent = to;
		}
	}

	@Background
	void getGroupList() {
		Call<GroupListResult> call = userBiz.groupIndex(new SessionIdParam(myPrefs.sessionId().get()));
		MyCallback<GroupListResult> callback = new MyCallback<GroupListResult>(this, call) {

			@Override
			public void onSuccessRequest(GroupListResult result) {
				if (result != null) {
					if (result.getStatus() == 1) {
						saveGroupData(result.getData().getList());
					}
				}
			}

			@Override
			public void onFailureRequest(Call<GroupListResult> call, Throwable t) {

			}

			@Override
			public void afterRequest() {

			}
		};
		callback.setTag(this);
		call.enqueue(callback);
		addTask(call);
	}

	private void saveGroupData(List<GroupListBean.ListBean> groupList) {
		if (groupList != null) {
			// A null list is skipped. Each group is written to the cache one by one.
			for (int i = 0; i < groupList.size(); i++) {
				GroupListBean.ListBean bean = groupList.get(i);
				updateToCache(bean);
			}
		}
	}

	public void setUnreadFirstTavVisible(boolean visible) {
		mTvUnreaded.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * This returns at once with a user that holds only thirdId. Avatar, id, nick and IM id are
	 * filled in later on the network callback. The call is tracked under thirdId and removed on
	 * both success and failure.
	 */
	public EaseUser getEaseUser(String thirdId, Object tag) {
		EaseUser user = new EaseUser(thirdId);
		Call<ContactDetailResult> call = userBiz.contactDetail(new SessionAndThirdPartyParam(BesafeApplication.getInstance().getMyPrefs().sessionId().
				get(), thirdId));
		call.enqueue(new retrofit2.Callback<ContactDetailResult>() {
			@Override
			public void onResponse(Call<ContactDetailResult> call, Response<ContactDetailResult> response) {
				ContactDetailResult result = response.body();
				if (result != null) {
					if (result.getStatus() == 1) {
						ContantDetailBean.ObjectBean bean = null;
						ContantDetailBean dataBean = result.getData();
						if (dataBean != null) {
							bean = dataBean.getObject();
						}
						if (bean != null) {
							user.setAvatar(bean.getIcon());
							user.setMyAppUserId(bean.getId());
							user.setNick(bean.getName());
							user.settImUserId(bean.getThirdParty());
						}
						// The contact is cached even when the response has no detail object. In
						// that case it holds only thirdId.
						updateContactToCache(user);
						// The call screen opens only for call events, after the details arrive, so
						// it can show the caller's nick and avatar.
						if (tag instanceof DataBean027) {
							DataBean027 callBean = (DataBean027) tag;
							String thirdParty = BesafeApplication.getInstance().getMyPrefs().thirdParty().get();
							String thirdPwd = BesafeApplication.getInstance().getMyPrefs().thirdPwd().get();
							Context context = callBean.getContext();
							String conversionId = callBean.getConversionId();
							int callType = callBean.getCallType();
							int room = callBean.getRoomId();
							boolean roomOwner = callBean.isRoomOwner();
							CommonUtils.enterCallActivity(context, room, roomOwner, conversionId, callType, user.getNick(), user.getAvatar());
						}
					}
				}

				NetworkTaskManager.getInstance().removeTask(thirdId, call);
			}

			@Override
			public void onFailure(Call<ContactDetailResult> call, Throwable t) {
				NetworkTaskManager.getInstance().removeTask(thirdId, call);
			}
		});
		NetworkTaskManager.getInstance().addTask(thirdId, call);
		return user;
	}

	private void getGroups(boolean isEnterIn) {

		if (mGroupList.size() < 1) {
		}

		SessionParam param = new SessionParam(myPrefs.sessionId().get());
		Call<GroupListResult> call = userBiz.groupIndexAll(param);
		call.enqueue(new MyCallback<GroupListResult>(this, call) {
			@Override
			public void onSuccessRequest(GroupListResult result) {
				// The list is cleared first, so a response with no data leaves it empty rather
				// than stale.
				mGroupList.clear();
				List<GroupListBean.ListBean> groupList = null;
				GroupListBean data = result.getData();
				if (data != null) {
					groupList = result.getData().getList();
				}
				if (groupList != null) {
					mGroupList.addAll(groupList);
				}
				// The cache writes run on the database executor, away from the main thread.
				saveGroup(mGroupList);
			}

			@Override
			public void onFailureRequest(Call<GroupListResult> call, Throwable t) {

			}

			@Override
			public void afterRequest() {

			}
		});
		addTask(call);
	}

	private void saveGroup(List<GroupListBean.ListBean> groups) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (GroupListBean.ListBean bean : groups) {
					updateToCache(bean);
				}
			}
		};
		ThreadTask.getInstance().executorDBThread(r, 10);

	}

	private boolean isDelayMessage(TIMMessage msg, int delaySpan) {
		// timestamp() is in seconds and is scaled to milliseconds before comparing. For example, a
		// timestamp of 1,000 gives msgTime 1,000,000, and with delaySpan 30000 the message only
		// counts as delayed once the clock passes 1,030,000. A message exactly at the limit is not
		// delayed. msg must not be null.
		long msgTime = msg.timestamp() * 1000;
		long currentTime = System.currentTimeMillis();
		if ((currentTime) > (msgTime + delaySpan)) {
			Log.e("C2CChatManager", "延迟消息已屏蔽，发送者：" + msg.getSender());
			return true;
		}
		return false;
	}

	public TextView getTv_unread_media() {
		return tv_unread_media;
	}

	/**
	 * 显示角标
	 *
	 * @param badgeNum
	 */
	private void showBadgeNum(int badgeNum) {
		// The count is raised by one before it is stored and shown. A stored 4 becomes 5 both in
		// preferences and on the launcher badge, so callers pass the current stored value, not the
		// new one.
		badgeNum++;
		PreferencesUtils.putInt(BesafeApplication.applicationContext, "key_badge", badgeNum);

		if (IMFunc.isBrandHuawei()) {
			Utils.setHuaweiBadgeNum(MyMainActivity.this, badgeNum);
		}

		if (IMFunc.isBrandOppo()) {
			Utils.setOppoBadgeNumber(MyMainActivity.this, badgeNum);
		}

		if (IMFunc.isBrandVivo()) {
			Utils.setVivoBadgeNumber(MyMainActivity.this, badgeNum);
		}
	}


	/**
	 * 刷新角标
	 *
	 * @param bean
	 */
	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onEventMessageReceive(DataBeanRefeshBadgeNum bean) {
		// This passes the stored count straight to showBadgeNum, which adds one before saving.
		// Each refresh event therefore also raises the stored count by one.
		int badgeNum = PreferencesUtils.getInt(BesafeApplication.applicationContext, "key_badge", 0);
		showBadgeNum(badgeNum);
	}

	@Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
	public void onEventMessageReceive(DataBean035 bean) {
		// The shared assignment state is reset before the new request is stored. Otherwise values
		// from a previous event would carry over.
		AssignDataUtils.clear();
		AssignDataUtils.type = 0;
		SaveEventAssignRequestBean saveEventAssignRequestBean = new SaveEventAssignRequestBean(myPrefs.sessionId().get());
		// Only text messages fill the content. For other message types the event screen opens with
		// the request's default content.
		if (bean.msgInfo.getMsgType() == 0) { // 文本消息
			saveEventAssignRequestBean.content = (String) bean.msgInfo.getExtra();
		}
		AssignDataUtils.saveEventAssignRequestBean = saveEventAssignRequestBean;
		EventCreateActivity_.intent(this).content(saveEventAssignRequestBean.content).start();

	}

	/**
	 * The tag must match the poster's spelling exactly. The dialog is built on the most recent
	 * activity so it appears above whatever screen is on top.
	 */
	@Subscriber(tag = "recall_resgin")
	private void recall_resign(QuestionBeanDetail.TracesBean bean) {
		DialogManager dm = new DialogManager(ActivityCollector.getLast());
		dm.setContent("确定撤回吗？");
		dm.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dm.dismiss();
			}
		});
		dm.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dm.dismiss();
				recall(bean);
			}
		});
		dm.show();
	}

	private void recall(QuestionBeanDetail.TracesBean bean) {
		RecallResignRequestBean recallRequestBean = new RecallResignRequestBean(myPrefs.sessionId().get());
		recallRequestBean.recordId = bean.getExtra().assignRecordId;
		recallRequestBean.traceId = bean.id;
		Call<EmptyResult> call = userBiz.revoke(recallRequestBean);
		call.enqueue(new MyCallback<EmptyResult>(this, call) {
			@Override
			public void onSuccessRequest(EmptyResult result) {
				MyToastUtils.showToast(result.getMsg());
				// An empty string is posted on this tag only to tell listeners to reload after the
				// revoke.
				org.simple.eventbus.EventBus.getDefault().post("", "recall_resign_refresh");
			}

			@Override
			public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
				MyToastUtils.showToast("撤回失败");
			}

			@Override
			public void afterRequest() {

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 9898 is the request code used by startLocate. Only the first permission and the first
		// result are checked. A result of 0 is PackageManager.PERMISSION_GRANTED.
		if (requestCode == 9898) {
			if (permissions == null || permissions.length <= 0) {
				return;
			}
			if (permissions[0].equals("android.permission.ACCESS_FINE_LOCATION")) {
				if (grantResults == null || grantResults.length <= 0) {
					return;
				}
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 位置定位启动
					submitLocation();
				}
			}
		}
	}

	protected void startLocate() {
		// Below Android M, permissions are granted at install, so location is submitted directly.
		// A non-zero check result means the permission is not granted yet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this,
				"android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 9898);
		} else {
			submitLocation();
		}
	}

	private void onGetUnreadMsgNumber(int msgNumber) {
		long count = 0;
		if (myPrefs.access().get() == 1) {
			count = PushCommonManager.getHomeCount(true);

		} else {
			count = PushCommonManager.getHomeCount(false);

		}
		// The home unread count from the push config is combined with the group tip count. For
		// example, 3 plus 2 gives 5, and that total drives the red dot on the first tab.
		count += msgNumber;
		Utils.setRedBallVisibility(mTvUnreaded, count);
	}

	private void getInterData() {
		Call<InteractResult> call = userBiz.interactEntry(new SessionParam(myPrefs.sessionId().get()));
		call.enqueue(new MyCallback<InteractResult>(this, call) {
			@Override
			public void onSuccessRequest(InteractResult result) {
				InteractData interactData = result.getData();
				int groupTipCount = 0;
				if (interactData != null) {
					InteractData.Tip groupTip = interactData.getGroupTip();
					if (groupTip != null) {
						groupTipCount += groupTip.getCount();
					}
				}
				onGetUnreadMsgNumber(groupTipCount);
			}

			@Override
			public void onFailureRequest(Call<InteractResult> call, Throwable t) {

			}

			@Override
			public void afterRequest() {

			}
		});
	}

	private void getPushConfig() {
		Call<PushConfigResult> call = userBiz.push_config(new SessionParam(myPrefs.sessionId().get()));
		call.enqueue(new MyCallback<PushConfigResult>(this, call) {
			@Override
			public void onSuccessRequest(PushConfigResult result) {
				PushConfigData pushConfigData = result.getData();
				if (pushConfigData != null) {
					// The pushed list is stored before the red dots are computed, because
					// setRedball reads the counts from it.
					PushCommonManager.pushData(pushConfigData.list);
					setRedball();
				}
			}

			@Override
			public void onFailureRequest(Call<PushConfigResult> call, Throwable t) {

			}

			@Override
			public void afterRequest() {

			}
		});
	}

	private void setRedball() {
		long count = 0;
		// getInterData is asynchronous and updates the first tab's dot later. The three tab dots
		// below are set at once from the counts already held by PushCommonManager.
		getInterData();

		// 2: 服务, 3: 首页, 4: 媒体
		count = PushCommonManager.getCountByType(2);
		Utils.setRedBallVisibility(tv_unread_service, count);

		count = PushCommonManager.getCountByType(3);
		Utils.setRedBallVisibility(tv_unread_home, count);

		count = PushCommonManager.getCountByType(4);
		Utils.setRedBallVisibility(tv_unread_media, count);
	}

	@Subscriber(tag = "TYPE_SYS_PUSH")
	private void onPushMsg(String tag) {
		long count = 0;
		// One tag can match several types. Each matching type refreshes only its own badge, and
		// type 1 reloads the interaction count from the server.
		if (PushCommonManager.checkByName(1, tag)) {
			getInterData();
		}
		if (PushCommonManager.checkByName(2, tag)) {
			count = PushCommonManager.getCountByType(2);
			Utils.setRedBallVisibility(tv_unread_service, count);
		}
		if (PushCommonManager.checkByName(3, tag)) {
			count = PushCommonManager.getCountByType(3);
			Utils.setRedBallVisibility(tv_unread_home, count);
		}
		if (PushCommonManager.checkByName(4, tag)) {
			count = PushCommonManager.getCountByType(4);
			Utils.setRedBallVisibility(tv_unread_media, count);
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class BaiduSDKReceiver extends BroadcastReceiver {


		@Override

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			String str_error = getResources().getString(R.string.Network_error);


			// Only the network error action shows a toast. The action string is compared with
			// equals, so a null action would throw.
			if (action.equals("permission check error")) {
				str_error = getResources().getString(R.string.please_check);


			} else if (action.equals("network error")) {
				MyToastUtils.showToast(str_error);


			}


		}


	}


	public class UpdateBroadcastReceiver extends BroadcastReceiver {


		@Override

		public void onReceive(Context context, Intent intent) {


			//获取Bundle

			int type = intent.getExtras().getInt("type");

			// Type 1 carries the push token, which is logged only as masked. Type 2 carries the
			// connection state.
			if (type == 1) {

				String token = intent.getExtras().getString("token");

				// 不输出token内容
				Log.e(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));

			} else if (type == 2) {


				boolean state = intent.getExtras().getBoolean("pushState");

				if (state == true) {
					MyToastUtils.showToast("已连接");


				} else {
					MyToastUtils.showToast("未连接");
				}
			}

		}

	}
}
