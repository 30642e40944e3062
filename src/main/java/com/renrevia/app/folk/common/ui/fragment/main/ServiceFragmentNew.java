/*
 * Service tab. It holds a grid of service tiles and three alarm switches loaded from
 * communityInfo, a slider that opens or ends a help request, a row of avatars for open help
 * requests, and unread badges drawn from push red dots. onResume and onHiddenChanged reload the
 * grid, badges and avatars each time the tab shows. initViews wires the sliders and starts one
 * location fix, which fills latitude and longitide. Both outgoing requests pass through setLatLng:
 * askingForRescue raises isAsking before it, and the alarm confirm dialog raises isAlarming and
 * sets AlarmType before it, then opens the dialer; onActivityResult then opens the detail of the
 * alarm that AlarmPost stored.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.uikit.business.chat.model.RedDotManager;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ServiceTabAdapter;
import com.renrevia.app.folk.common.bean.CityBean;
import com.renrevia.app.folk.common.bean.CommunityInfoBean;
import com.renrevia.app.folk.common.bean.GpsListBean;
import com.renrevia.app.folk.common.bean.eventBus.DataBean006;
import com.renrevia.app.folk.common.bean.eventBus.DataBean008;
import com.renrevia.app.folk.common.civil.activity.CivilDepartmentActivity_;
import com.renrevia.app.folk.common.loc.LocationService;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.RescuParam;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.param.SessionIdParam;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.param.TypeParam;
import com.renrevia.app.folk.common.net.result.CityResult;
import com.renrevia.app.folk.common.net.result.CommunityInfoResult;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.GpsListResult;
import com.renrevia.app.folk.common.net.result.RescueResult;
import com.renrevia.app.folk.common.net.result.friend.RescueUnreadResult;
import com.renrevia.app.folk.common.smartAlarm.bean.dataBean.AlarmInfoData;
import com.renrevia.app.folk.common.smartAlarm.bean.param.AlarmPostParam;
import com.renrevia.app.folk.common.smartAlarm.bean.resultBean.AlarmInfoResult;
import com.renrevia.app.folk.common.smartAlarm.utils.DialogManagerSmart;
import com.renrevia.app.folk.common.ui.activity.AlarmDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.AlarmInfoList02Activity_;
import com.renrevia.app.folk.common.ui.activity.AlarmMapActivity_;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.GroupRescueListActivity_;
import com.renrevia.app.folk.common.ui.activity.LawAdviceActivity_;
import com.renrevia.app.folk.common.ui.activity.LiveMonitorActivity_;
import com.renrevia.app.folk.common.ui.activity.LocationSignActivity_;
import com.renrevia.app.folk.common.ui.activity.RelativedFriendsActivity_;
import com.renrevia.app.folk.common.ui.activity.RescueDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.view.NonScrollGridView;
import com.renrevia.app.folk.common.ui.view.ObservableScrollView;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.builder.PostActivityStarter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment(resName = "fragment_yijiaqin")
public class ServiceFragmentNew extends BaseFragment {
    private static final String TAG = ServiceFragment.class.getSimpleName();
    private static final int REQUEST_CAMERA_CODE = 10001;
    /**
     * Checked through the host BaseActivity's hasPermission before any alarm map opens; when it is
     * missing it is requested with code 10002.
     */
    protected static final String[] PERMISSION_PHONE_CALL = new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS};

    /**
     * The three alarm switches; configureView shows each one only when its connect flag from
     * communityInfo is 1.
     */
    @ViewById
    protected ImageView iv_110;
    @ViewById
    protected ImageView iv_119;
    @ViewById
    protected ImageView iv_120;
    /**
     * iv_bg_k, tv_arrow and mIvSeekHelp are marked selected while a help request is open, and
     * tv_arrow's text switches to match.
     */
    @ViewById
    protected ImageView iv_bg_k;
    @ViewById
    protected TextView tv_arrow;
    @ViewById
    protected ImageView iv_rescue;
    @ViewById(resName = "tv_title")
    protected TextView tv_title;
    @ViewById(resName = "title_layout")
    protected RelativeLayout title_layout;

    /**
     * Start left edge, travel distance and start right edge of iv_rescue, captured on its first
     * touch. A value of 0 means they have not been captured yet.
     */
    private int indexX = 0;
    private int distance = 0;
    private int indexRight = 0;

    /**
     * The same values for iv_buchong, with the distance measured from its left edge back to
     * tv_left_rescue's left edge.
     */
    private int indexX_bc = 0;
    private int indexRight_bc = 0;
    private int distance_bc = 0;

    @ViewById
    protected TextView tv_left_rescue;
    @ViewById
    protected TextView tv_right_buchong;
    @ViewById
    protected ImageView iv_buchong;
    @ViewById
    protected LinearLayout ll_call_police;
    /**
     * Container for the overlapping avatars of open help requests, filled by updateHelpListView.
     */
    @ViewById(resName = "fl_avatars")
    protected FrameLayout mAvatarsLayout;
    @ViewById(resName = "ic_seek_help_switch")
    protected ImageView mIvSeekHelp;

    /**
     * Id of the open help request, from communityInfo or from the last rescue call; 0 when none is
     * open. A tap on iv_buchong opens its details.
     */
    private long requestId = 0;
    /**
     * Kept so the progress dialog's dismiss listener can cancel the request while it is in flight.
     */
    private Call<RescueResult> rescueCall;
    /**
     * Set in initViews only when the host is a BaseActivity. While it is null, call110, call119
     * and call120 skip the phone permission check and go straight to the alarm map.
     */
    BaseActivity baseActivity = null;
    /**
     * Tiles of the service grid. Each communityInfo response replaces the list, fillEmpty pads it
     * to 9, and both the grid click handler and the red dot handler index into it.
     */
    List<CommunityInfoBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Set when iv_buchong travels more than 50 px or ends the request, so its ACTION_UP is not
     * taken as a tap. That same ACTION_UP resets it.
     */
    private boolean isMoved = false;
    private boolean mHasCameraPermission = true;
    private Call<RescueUnreadResult> mRescueUnreadCall;
    /**
     * Open help requests from gpsList; updateHelpListView draws them as avatars.
     */
    private List<GpsListBean.RescueRequestArrBean> mHelpList = new ArrayList<>();

    private String ShiMinYiJiaURL = "http://zwfw.hubei.gov.cn";
    private String SHANDONGURL = "http://zwfw.sd.gov.cn";
    private String voteDetal = "http://www.app-vendor.example/app.besafe/vote/index.html#/VoteHome?src=app&voteId=1&sessionId=SESSION_ID_PLACEHOLDER";

    /**
     * Filled by updateLocationCity from each location fix; enterServiceEyes passes its id on.
     */
    private CityBean mLocatedCity = new CityBean();
    private List<CityBean> mCities = new ArrayList<>();
    private String mCurrentCallNumber = "";
    /**
     * Which alarm the last confirm dialog chose: 0 for 110, 1 for 119, 2 for 120. The starting
     * 1000 matches none of them, so onActivityResult opens nothing before a choice is made.
     */
    private int AlarmType = 1000;

    //110报警当前id
    private long mCurrent110PoliceId;
    private long mCurrent119PoliceId;
    private long mCurrent120PoliceId;

    @AfterViews
    protected void initViews() {

        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }

        tv_title.setText(R.string.service);
        tv_title.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) tv_left_rescue.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) tv_right_buchong.getLayoutParams();
        // Drag bounds shared by both sliders. A slider keeps tv_left_rescue's layout width, its
        // left edge never goes below that view's left margin, and its right edge never passes the
        // parent's layout width minus tv_right_buchong's right margin.
        mTouchItemWidth = leftParams.width;
        mMinTouchLeft = leftParams.leftMargin;
        mMaxTouchRight = mTouchParent.getLayoutParams().width - rightParams.rightMargin;

        // The grid may already hold an adapter when the views are bound again; it is reused and
        // refreshed rather than replaced.
        tabAdapter = (ServiceTabAdapter) gv_tab.getAdapter();
        if (tabAdapter == null) {
            tabAdapter = new ServiceTabAdapter(getContext(), mDataList);
            gv_tab.setAdapter(tabAdapter);
        } else {
            tabAdapter.refresh(mDataList);
        }
        gv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of the list are ignored. Types 1 to 3 raise the alarms,
                // types 4, 5, 6 and 8 open the tile's url in WebviewCommonActivity, types 7 and 9
                // open the two red-dot services, and type 10 opens CivilDepartmentActivity. Filler
                // tiles of type 99, and any other type, do nothing.
                if (mDataList != null && mDataList.size() > position) {
                    CommunityInfoBean.ListBean listBean = mDataList.get(position);
                    int type = listBean.getType();
                    String url = listBean.getUrl();
                    switch (type) {
                        case 1:
                            call110();
                            break;
                        case 2:
                            call119();
                            break;
                        case 3:
                            call120();
                            break;
                        case 4:
                            enterServiceConvenience(url);
                            break;
                        case 5:
                            enterServiceMedecal(url);
                            break;
                        case 6:
                            enterServiceEducation(url);
                            break;
                        case 7:
                            enterServiceHeart();
                            break;
                        case 8:
                            enterServiceReport(url);
                            break;
                        case 9:
                            enterServiceEyes();
                            break;
                        case 10:
                            CivilDepartmentActivity_.intent(ServiceFragmentNew.this).start();
                            break;
                    }
                }
            }
        });
        // Slider shown while a help request is open. Dragging it left onto tv_left_rescue ends the
        // request, and a short touch opens the request's details. Returning true consumes every
        // event, so the tap is recognised here on ACTION_UP rather than by a click listener.
        iv_buchong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Held true on the scroll view from ACTION_DOWN until ACTION_UP.
                        sv_rescue.isImageViewMoveing = true;
                        // Event coordinates are relative to this view, and each move re-lays the
                        // view by dx. Keeping lastX at the down point therefore makes dx the
                        // finger's offset since the last layout. E.g. down at x 30, then the
                        // finger moves 12 px right: x reads 42, dx is 12, and once the view has
                        // moved 12 px the next event reads near 30 again.
                        lastX = x;
                        lastY = y;

                        // The origin and travel distance are taken only while indexX_bc is still
                        // 0, that is on the first touch, and are reused for every later drag.
                        if (indexX_bc == 0) {
                            indexX_bc = iv_buchong.getLeft();
                            distance_bc = indexX_bc - tv_left_rescue.getLeft();
                            indexRight_bc = iv_buchong.getRight();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = x - lastX;
                        int dy = y - lastY;
                        // Shift by dx, then clamp while keeping the width. E.g. with mMinTouchLeft
                        // 20 and mTouchItemWidth 100, a left edge of 10 becomes l 20, r 120.
                        int l = iv_buchong.getLeft() + dx;
                        int r = iv_buchong.getRight() + dx;
                        if (l < mMinTouchLeft) {
                            l = mMinTouchLeft;
                            r = l + mTouchItemWidth;
                        }
                        if (r > mMaxTouchRight) {
                            r = mMaxTouchRight;
                            l = r - mTouchItemWidth;
                        }
                        iv_buchong.layout(l, iv_buchong.getTop(), r, iv_buchong.getBottom());
                        // Anything more than 50 px from the origin counts as a drag rather than a
                        // tap.
                        if (Math.abs(indexX_bc - iv_buchong.getLeft()) > 50) {
                            isMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("aaa", iv_buchong.getX() + " iv_buchong ACTION_UP " + iv_buchong.getLeft());
                        // Distance travelled left from the origin; reaching distance_bc means the
                        // slider reached tv_left_rescue. E.g. origin 300 and distance_bc 240:
                        // released with its left edge at 50, the slider has travelled 250, so the
                        // request is ended.
                        int disX = indexX_bc - iv_buchong.getLeft();
                        if (disX >= distance_bc) {
                            iv_buchong.setVisibility(View.GONE);
                            isMoved = true;
                            endRescue();
                        }
                        // The slider always snaps back to its origin. Whether it stays visible is
                        // settled by endRescue's result.
                        iv_buchong.layout(indexX_bc, iv_buchong.getTop(), indexRight_bc, iv_buchong.getBottom());
                        sv_rescue.isImageViewMoveing = false;
                        // Neither a drag nor a completed slide: the touch is treated as a tap and
                        // opens the details of requestId.
                        if (isMoved) {
                            isMoved = false;
                        } else {
                            RescueDetailsActivity_.intent(ServiceFragmentNew.this.getActivity())
                                    .id(requestId).start();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Slider shown while no request is open. Dragging it right onto tv_right_buchong asks for
        // help; it has no tap action.
        iv_rescue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sv_rescue.isImageViewMoveing = true;
                        lastX = x;
                        lastY = y;

                        // The origin is captured on the first touch only, as for the other slider.
                        // distance runs from its left edge to tv_right_buchong's left edge.
                        if (indexX == 0) {
                            indexX = iv_rescue.getLeft();
                            distance = tv_right_buchong.getLeft() - indexX;
                            indexRight = iv_rescue.getRight();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = x - lastX;
                        int dy = y - lastY;
                        int l = iv_rescue.getLeft() + dx;
                        int r = iv_rescue.getRight() + dx;
                        if (l < mMinTouchLeft) {
                            l = mMinTouchLeft;
                            r = l + mTouchItemWidth;
                        }
                        if (r > mMaxTouchRight) {
                            r = mMaxTouchRight;
                            l = r - mTouchItemWidth;
                        }
                        iv_rescue.layout(l, iv_rescue.getTop(), r, iv_rescue.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("aaa", iv_rescue.getX() + " ACTION_UP " + iv_rescue.getLeft());
                        // Distance travelled right from the origin; reaching distance hides this
                        // slider and starts askingForRescue. E.g. origin 20 and distance 240:
                        // released with its left edge at 270, the slider has travelled 250.
                        int disX = iv_rescue.getLeft() - indexX;
                        if (disX >= distance) {
                            iv_rescue.setVisibility(View.GONE);
                            askingForRescue();
                        }
                        // Snapped back either way; the result of rescue decides which slider stays
                        // visible.
                        iv_rescue.layout(indexX, iv_rescue.getTop(), indexRight, iv_rescue.getBottom());
                        sv_rescue.isImageViewMoveing = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        requestPermission();
        // The saved coordinates are used until mBDLocationListener reports a fix.
        latitude = myPrefs.latitude().get();
        longitide = myPrefs.longitude().get();
        startLocate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the greenrobot subscribers onShowMessageEvent and onMessageReceiveEvent;
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }


    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DataBean008 dataBean) {
        String number = dataBean.getNumber();
        LogUtils.e("dev从广播接收到要上传的电话号码为：" + number);
    }

    private int lastX;
    private int lastY;

    /**
     * Started by a completed right slide. startProcess sends the rescue request at once with the
     * coordinates held now, and a progress dialog that back cannot close then covers the wait;
     * rescue's callbacks dismiss it. The dismiss listener cancels rescueCall and brings back the
     * ready slider only while isAsking is still true.
     */
    private void askingForRescue() {
        isAsking = true;
        startProcess();

        // One dialog is reused across requests, so its message, cancel setting and dismiss
        // listener are set again each time.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
        }
        pDialog.setMessage("正在获取您的位置");
        pDialog.setCancelable(false);
        pDialog.show();

        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAsking) {
                    isAsking = false;
                    MyToastUtils.showToast("求助已取消");
                    if (rescueCall != null) {
                        rescueCall.cancel();
                    }
                    showReadyToRescue();
                }
            }
        });
    }

    @ViewById(resName = "sv_rescue")
    protected ObservableScrollView sv_rescue;
    @ViewById
    protected RelativeLayout rl_has_alarm;
    private BDLocationListener mBDLocationListener = new BDLocationListener() {
        // Takes one fix and then stops locating. A latitude or longitude below 1 is treated as no
        // fix and becomes "0". Only a latitude above 1 is saved to prefs, so a failed fix keeps
        // the last good coordinates for the next start. E.g. a latitude of 0.5 becomes "0" and
        // prefs stay unchanged.
        @Override
        public void onReceiveLocation(BDLocation location) {
            double llAX = location.getLongitude();
            double llAY = location.getLatitude();
            LatLng llA = new LatLng(
                    location.getLatitude() < 1 ? 0 : location.getLatitude(),
                    location.getLongitude() < 1 ? 0 : location.getLongitude());
            myLatLng = llA;
            if (llAX < 1) {
                longitide = String.valueOf(0);
            } else {
                longitide = String.valueOf(llAX);
            }

            if (llAY < 1) {
                latitude = String.valueOf(0);
            } else {
                latitude = String.valueOf(llAY);
            }

            if (llAY > 1) {
                myPrefs.latitude().put(latitude);
                myPrefs.longitude().put(longitide);
            }
            updateLocationCity(location);
            LogUtils.e(TAG, "定位坐标  " + latitude + "    " + longitide);
            stopLocate();
        }
    };
    private LatLng myLatLng;
    /**
     * Coordinates as strings, sent by rescue and AlarmPost. They hold the prefs values until a fix
     * arrives, and "0" after a failed fix.
     */
    public String latitude = "";
    public String longitide = "";
    public int type = 110;
    private LocationService locationService;
    /**
     * Progress dialog of askingForRescue; rescue dismisses it.
     */
    public ProgressDialog pDialog;
    /**
     * isAsking and isAlarming mark which request setLatLng must send next; each is cleared as its
     * request is sent.
     */
    private boolean isAsking = false;
    private boolean isAlarming = false;

    /**
     * Ends the request whose id rescue saved in prefs (rescueId), not the one in requestId. On
     * status 1 the ready slider and the unselected header return. Any other status only shows the
     * server's message and leaves the sliders as ACTION_UP left them. A failed call shows the end
     * slider again so the user can retry.
     */
    void endRescue() {
        Call<EmptyResult> call = userBiz.endRescue(new SessionAndIdParam(myPrefs.rescueId().get(), myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                if (result != null && result.getStatus() == 1) {
                    MyToastUtils.showToast("取消成功");
                    showReadyToRescue();
                    iv_bg_k.setSelected(false);
                    tv_arrow.setSelected(false);
                    tv_arrow.setText("右滑求助");
                    mIvSeekHelp.setSelected(false);
                }
                if (result != null && result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                MyToastUtils.showToast("取消失败");
                showRescuing();
            }

            @Override
            public void afterRequest() {

            }
        });
    }

    private void startLocate() {
        // The LocationService is taken from the application on first use and reused after that.
        // The listener is registered before start and requestLocation so that the requested fix
        // reaches mBDLocationListener.
        if (locationService == null) {
            locationService = ((BesafeApplication) getActivity().getApplication()).locationService;
        }
        locationService.registerListener(mBDLocationListener);
        locationService.start();
        locationService.requestLocation();
        Log.e("aaa", "mymain   startLocate");
    }

    private void stopLocate() {
        // Does nothing while the service is still null, that is before the first startLocate.
        if (locationService != null) {
            if (locationService.isStarted())
                locationService.unregisterListener(mBDLocationListener);
            locationService.stop();
        }
    }

    private void startProcess() {
        setLatLng();
    }

    /**
     * Sends each pending request once with the coordinates held now, which may still be the prefs
     * values or "0". Each flag is cleared before its request is sent, so a repeated call sends
     * nothing more. If both flags are set, the rescue goes first.
     */
    public void setLatLng() {
        if (isAsking) {
            isAsking = false;
            rescue();
        }

        if (isAlarming) {
            isAlarming = false;
            AlarmPost(AlarmType);
        }
    }

    /**
     * Registers alarm type 0, 1 or 2 (110, 119 or 120) with the current coordinates. On success
     * the server's interval, multiplied by 1000 (30 becomes 30000), goes into
     * BesafeApplication.updateLocationTime. The alarm's police id is saved under the per-type
     * current key that onActivityResult reads; any other type saves no id. A failed call only
     * shows a toast.
     */
    private void AlarmPost(final int type) {

        AlarmPostParam param = new AlarmPostParam(myPrefs.sessionId().get());
        param.setType(type);
        param.setLatitude(latitude);
        param.setLongitude(longitide);
        retrofit2.Call<AlarmInfoResult> call = userBiz.AlarmPost(param);
        call.enqueue(new MyCallback<AlarmInfoResult>(this, call) {

            @Override
            public void onSuccessRequest(AlarmInfoResult result) {
                if (result != null && result.getStatus() == 1) {
                    AlarmInfoData data = result.getData();
                    if (data != null) {
                        locPostInterval = data.getLocPostInterval();
                        BesafeApplication.updateLocationTime = locPostInterval * 1000;
                        if (type == 0) {
                            PreferencesUtils.putLong(getActivity(), "k_polcie110_current", data.getPoliceId());
                        } else if (type == 1) {
                            PreferencesUtils.putLong(getActivity(), "k_polcie119_current", data.getPoliceId());
                        } else if (type == 2) {
                            PreferencesUtils.putLong(getActivity(), "k_polcie120_current", data.getPoliceId());
                        }
                    }
                }
            }

            @Override
            public void onFailureRequest(Call<AlarmInfoResult> call, Throwable t) {
                MyToastUtils.showToast("报警信息生成失败");
            }

            @Override
            public void afterRequest() {

            }
        });
    }

    /**
     * Alarm ids from communityInfo, also saved under k_polcie110, k_polcie119 and k_polcie120; if
     * any of them is above 0, rl_has_alarm is shown.
     */
    private long police110;
    private long police119;
    private long police120;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads the tab's configuration. On status 1 the call-police row hides, mDataList becomes
     * the server's service list, the three alarm ids are saved and decide whether rl_has_alarm
     * shows, and configureView sets the switches and the slider. The list is then padded to 9 and
     * pushed to the grid. Any other status, or a failed call, leaves the screen as it was.
     */
    private void getCommunityInfo() {
        SessionIdParam param = new SessionIdParam(myPrefs.sessionId().get());
        Call<CommunityInfoResult> call = userBiz.communityInfo(param);
        call.enqueue(new MyCallback<CommunityInfoResult>(this, call) {
            @Override
            public void onSuccessRequest(CommunityInfoResult result) {
                if (result != null && result.getStatus() == 1) {
                    ll_call_police.setVisibility(View.GONE);
                    CommunityInfoBean infoBean = result.getData();
                    if (infoBean != null) {
                        mDataList = infoBean.getServices();
                        police110 = infoBean.getPolice110();
                        police119 = infoBean.getPolice119();
                        police120 = infoBean.getPolice120();

                        PreferencesUtils.putLong(BesafeApplication.applicationContext, "k_polcie110", police110);
                        PreferencesUtils.putLong(BesafeApplication.applicationContext, "k_polcie119", police119);
                        PreferencesUtils.putLong(BesafeApplication.applicationContext, "k_polcie120", police120);

                        // Read back from the prefs just written, so these values match police110,
                        // police119 and police120.
                        if (PreferencesUtils.getLong(BesafeApplication.applicationContext, "k_polcie110") > 0
                                || PreferencesUtils.getLong(BesafeApplication.applicationContext, "k_polcie119") > 0
                                || PreferencesUtils.getLong(BesafeApplication.applicationContext, "k_polcie120") > 0
                                ) {
                            rl_has_alarm.setVisibility(View.VISIBLE);
                        } else {
                            rl_has_alarm.setVisibility(View.GONE);
                        }

                        configureView(result.getData());
                    }
                    // Padding also runs when data was null, on the list kept from before.
                    fillEmpty();
                    if (tabAdapter == null) {
                        tabAdapter = new ServiceTabAdapter(getContext(), mDataList);
                        gv_tab.setAdapter(tabAdapter);
                    } else {
                        tabAdapter.refresh(mDataList);
                    }

                }
            }

            @Override
            public void onFailureRequest(Call<CommunityInfoResult> call, Throwable t) {

            }

            @Override
            public void afterRequest() {

            }
        });
    }

    // 用空白项补齐网格至9格
    private void fillEmpty() {
        // Adds one blank tile of type 99 per call and recurses until there are 9 tiles. E.g. 5
        // services get 4 blanks, and a list of 9 or more is left as it is. Blanks have an empty
        // name and do nothing when clicked.
        if (mDataList.size() >= 9) {
            return;
        }
        CommunityInfoBean.ListBean bean = new CommunityInfoBean.ListBean();
        bean.setType(99);
        bean.setName("");
        mDataList.add(bean);
        if (mDataList.size() < 9) {
            fillEmpty();
        }
    }

    /**
     * Each alarm switch shows only when its connect flag is 1. A non-zero requestId means a help
     * request is still open, so the end slider and the selected header show; otherwise the ready
     * state shows.
     */
    private void configureView(CommunityInfoBean data) {
        if (data.getConfig().getConnect110() == 1) {
            iv_110.setVisibility(View.VISIBLE);
        } else {
            iv_110.setVisibility(View.GONE);
        }
        if (data.getConfig().getConnect119() == 1) {
            iv_119.setVisibility(View.VISIBLE);
        } else {
            iv_119.setVisibility(View.GONE);
        }
        if (data.getConfig().getConnect120() == 1) {
            iv_120.setVisibility(View.VISIBLE);
        } else {
            iv_120.setVisibility(View.GONE);
        }
        requestId = data.getRequestId();
        if (requestId != 0) {
            showRescuing();
            iv_bg_k.setSelected(true);
            tv_arrow.setSelected(true);
            tv_arrow.setText("左滑结束");
            mIvSeekHelp.setSelected(true);
        } else {
            iv_rescue.setVisibility(View.VISIBLE);
            iv_buchong.setVisibility(View.GONE);
            iv_bg_k.setSelected(false);
            tv_arrow.setSelected(false);
            tv_arrow.setText("右滑求助");
            mIvSeekHelp.setSelected(false);
        }
    }

    private void showRescuing() {
        iv_rescue.setVisibility(View.GONE);
        iv_buchong.setVisibility(View.VISIBLE);
    }

    private void showReadyToRescue() {
        iv_rescue.setVisibility(View.VISIBLE);
        iv_buchong.setVisibility(View.GONE);
    }

    /**
     * Sends the help request with the current coordinates, longitude before latitude in
     * RescuParam. The call is asynchronous, so pDialog, created just after startProcess returns in
     * askingForRescue, exists when a result arrives. On status 1 the request id goes to prefs for
     * endRescue and to requestId for the details tap.
     */
    public void rescue() {
        rescueCall = userBiz.rescueAlarm(new RescuParam(0, 0, myPrefs.sessionId().get(), longitide, latitude));
        rescueCall.enqueue(new MyCallback<RescueResult>(this, rescueCall) {
            @Override
            public void onSuccessRequest(RescueResult result) {
                if (result != null && result.getStatus() == 1) {
                    myPrefs.rescueId().put(result.getData().getRescueRequest().getId());
                    showRescuing();
                    iv_bg_k.setSelected(true);
                    tv_arrow.setSelected(true);
                    mIvSeekHelp.setSelected(true);
                    tv_arrow.setText("左滑结束");
                    MyToastUtils.showToast(result.getMsg());
                    requestId = result.getData().getRescueRequest().getId();
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } else {
                    // Any other status returns to the ready slider.
                    showReadyToRescue();
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailureRequest(Call<RescueResult> call, Throwable t) {
                type = 0;
                showReadyToRescue();
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void afterRequest() {

            }
        });
    }


    private void showDialog110(int type) {
        // alarmType 0, 1 or 2 selects 110, 119 or 120 in AlarmMapActivity.
        AlarmMapActivity_.intent(this).alarmType(type).start();
    }

    /**
     * Push notices, delivered on the main thread at priority 80. Type 54 adds one unread to every
     * tile of type 8, 201 adds one to tiles of type 7, and 202 sets tiles of type 9 to exactly 1.
     * Each case also updates its red ball and redraws the grid. Other types are ignored.
     */
    @Subscribe(priority = 80, threadMode = ThreadMode.MAIN)
    public void onMessageReceiveEvent(DataBean006 dataBean) {
        dataBean.getTime();
        int type = dataBean.getType();
        dataBean.getUserID();
        switch (type) {
            case 54:
                Utils.setRedBallVisibility(iv_red_ball_service, 54);
                if (mDataList != null && mDataList.size() > 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getType() == 8) {
                            mDataList.get(i).setUnReadCount(mDataList.get(i).getUnReadCount() + 1);
                        }
                    }
                }
                if (tabAdapter != null) {
                    tabAdapter.refresh(mDataList);
                }

                break;
            case 201:
                Utils.setRedBallVisibility(iv_red_ball_service, 201);
                if (mDataList != null && mDataList.size() > 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getType() == 7) {
                            mDataList.get(i).setUnReadCount(mDataList.get(i).getUnReadCount() + 1);
                        }
                    }
                }
                if (tabAdapter != null) {
                    tabAdapter.refresh(mDataList);
                }

                break;
            case 202:
                Utils.setRedBallVisibility(iv_red_ball_sharp, 202);
                if (mDataList != null && mDataList.size() > 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getType() == 9) {
                            mDataList.get(i).setUnReadCount(1);
                        }
                    }
                }
                if (tabAdapter != null) {
                    tabAdapter.refresh(mDataList);
                }

                break;
            default:
                break;
        }
    }

    private ServiceTabAdapter<CommunityInfoBean.ListBean> tabAdapter;
    @ViewById(resName = "gv_tab")
    protected NonScrollGridView gv_tab;
    @ViewById(resName = "tv_msg_count")
    protected TextView mTvMsgCount;
    @ViewById(resName = "tv_rescue_count")
    protected TextView mTvRescueCount;

    @Click(resName = {"v_msg", "ll_alarm_110", "ll_psychological_service", "ll_alarm_119",
            "ll_alarm_120", "ll_info_report", "tv_kaoqin", "ll_shiny_video",
            "v_relatives", "v_rescue", "rl_has_alarm"
    })
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.v_msg) {
            // Opening the alarm list clears the three alarm push keys and the header badge.
            RedDotManager.setReadMessage("sys_push_0033");
            RedDotManager.setReadMessage("sys_push_0034");
            RedDotManager.setReadMessage("sys_push_0035");
            CommonUtil.showTipMsg(mTvMsgCount, 0);
            AlarmInfoList02Activity_.intent(this).start();
        } else if (id == R.id.iv_110 || id == R.id.ll_alarm_110) {
            call110();
        } else if (id == R.id.iv_119 || id == R.id.ll_alarm_119) {
            call119();
        } else if (id == R.id.ll_psychological_service) {
            enterServiceHeart();
        } else if (id == R.id.iv_120 || id == R.id.ll_alarm_120) {
            call120();
        } else if (id == R.id.ll_info_report) {
            // ll_info_report opens the fixed SHANDONGURL page rather than a tile's url.
            enterServiceConvenience(SHANDONGURL);
        } else if (id == R.id.tv_kaoqin) {
            LocationSignActivity_.intent(getActivity()).start();
        } else if (id == R.id.ll_shiny_video) {
            enterServiceEyes();
        } else if (id == R.id.v_relatives) {
            RelativedFriendsActivity_.intent(this).start();
        } else if (id == R.id.v_rescue) {
            // The help request list clears its push key and badge the same way.
            RedDotManager.setReadMessage("sys_push_0004");
            CommonUtil.showTipMsg(mTvRescueCount, 0);
            GroupRescueListActivity_.intent(this).start();
        } else if (id == R.id.rl_has_alarm) {
            // rl_has_alarm opens the same alarm list, with type 1.
            AlarmInfoList02Activity_.intent(this).type(1).start();
        }
    }

    /**
     * Clears the 202 red dot and posts a sticky DataBean006 of type 200, so subscribers that
     * register later also receive it. It then opens LiveMonitorActivity with the located city's
     * id.
     */
    private void enterServiceEyes() {
        Utils.clearRedBallDate(202);
        Utils.resetAllUrendRedBall(202);
        DataBean006 dataBean006 = new DataBean006();
        dataBean006.setType(200);
        EventBus.getDefault().postSticky(dataBean006);
        LiveMonitorActivity_.intent(this).cityId(mLocatedCity.getId()).start();
    }

    @NonNull
    private PostActivityStarter enterServiceConvenience(String url) {
        return WebviewCommonActivity_.intent(this)
                .url(url).start();
    }

    @NonNull
    private PostActivityStarter enterServiceMedecal(String url) {
        return WebviewCommonActivity_.intent(this)
                .url(url).start();
    }

    @NonNull
    private PostActivityStarter enterServiceEducation(String url) {
        return WebviewCommonActivity_.intent(this)
                .url(url).start();
    }

    @NonNull
    private PostActivityStarter enterServiceReport(String url) {
        return WebviewCommonActivity_.intent(this)
                .url(url).start();
    }

    @ViewById(resName = "rl_touch_parent")
    protected View mTouchParent;
    private int mTouchItemWidth;
    private int mMinTouchLeft;
    private int mMaxTouchRight;

    /**
     * Location interval from the last successful AlarmPost.
     */
    private int locPostInterval;

    /**
     * Same red-dot reset and sticky type-200 notice as enterServiceEyes, here for 201; it then
     * opens LawAdviceActivity with requestType 1.
     */
    private void enterServiceHeart() {
        Utils.clearRedBallDate(201);
        Utils.resetAllUrendRedBall(201);
        DataBean006 dataBean006 = new DataBean006();
        dataBean006.setType(200);
        EventBus.getDefault().postSticky(dataBean006);

        //温暖心情
        LawAdviceActivity_.intent(this).requestType(1).start();
    }

    /**
     * Same steps as call110, with alarm type 2.
     */
    private void call120() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9898);
            }
        }

        if (baseActivity != null && !baseActivity.hasPermission(baseActivity, PERMISSION_PHONE_CALL)) {
            requestPermissions(PERMISSION_PHONE_CALL, 10002);
        } else {
            PreferencesUtils.putString(BesafeApplication.applicationContext, "PHONE_NUMBER", "");
            showDialog110(2);
        }
    }

    /**
     * Same steps as call110, with alarm type 1.
     */
    private void call119() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9898);
            }
        }
        if (baseActivity != null && !baseActivity.hasPermission(baseActivity, PERMISSION_PHONE_CALL)) {
            requestPermissions(PERMISSION_PHONE_CALL, 10002);
        } else {
            PreferencesUtils.putString(BesafeApplication.applicationContext, "PHONE_NUMBER", "");
            showDialog110(1);
        }
    }

    /**
     * On Android 6 and later a missing fine location permission is requested under 9898 without
     * waiting; a grant restarts locating. If the host BaseActivity lacks PERMISSION_PHONE_CALL,
     * that permission is requested with 10002 and nothing else happens, so the map opens on a
     * later tap once it is granted. Otherwise the saved PHONE_NUMBER is cleared and the alarm map
     * opens for type 0.
     */
    private void call110() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9898);
            }
        }

        if (baseActivity != null && !baseActivity.hasPermission(baseActivity, PERMISSION_PHONE_CALL)) {
            requestPermissions(PERMISSION_PHONE_CALL, 10002);
        } else {
            PreferencesUtils.putString(BesafeApplication.applicationContext, "PHONE_NUMBER", "");
            showDialog110(0);
        }
    }

    /**
     * Code 1015 is the dialer opened by showAlarmConfirmDialog. On return it opens the alarm
     * detail for the police id that AlarmPost saved for AlarmType, and only when that id is above
     * 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1015:
                if (AlarmType == 0) {
                    long current110Id = PreferencesUtils.getLong(getActivity(), "k_polcie110_current");
                    if (PreferencesUtils.getLong(getActivity(), "k_polcie110_current") > 0) {
                        AlarmDetailActivity_.intent(this).id(current110Id).start();
                    }
                } else if (AlarmType == 1) {
                    long current119Id = PreferencesUtils.getLong(getActivity(), "k_polcie119_current");
                    if (current119Id > 0) {
                        AlarmDetailActivity_.intent(this).id(current119Id).start();
                    }
                } else if (AlarmType == 2) {
                    long current120Id = PreferencesUtils.getLong(getActivity(), "k_polcie120_current");
                    if (current120Id > 0) {
                        AlarmDetailActivity_.intent(this).id(current120Id).start();
                    }
                }
                break;
        }
    }

    /**
     * Confirms an alarm before dialling num. The confirm button maps the style to AlarmType 0, 1
     * or 2; any other style keeps the previous value. It then has setLatLng post the alarm and
     * opens the dialer with the number filled in under request 1015. ACTION_DIAL does not place
     * the call itself.
     */
    protected void showAlarmConfirmDialog(final String num, final DialogManagerSmart.Style callType) {
        final DialogManagerSmart dialogManagerSmart = new DialogManagerSmart(getActivity());
        dialogManagerSmart.setStyle(callType);
        dialogManagerSmart.setTitle("");
        dialogManagerSmart.setContent("点击报警按钮后，同时会将您的报警信息发送给关联亲友");
        dialogManagerSmart.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogManagerSmart.dismiss();
                if (callType == DialogManagerSmart.Style.CALL110) {
                    AlarmType = 0;
                } else if (callType == DialogManagerSmart.Style.CALL119) {
                    AlarmType = 1;
                } else if (callType == DialogManagerSmart.Style.CALL120) {
                    AlarmType = 2;
                }
                isAlarming = true;
                startProcess();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                startActivityForResult(intent, 1015);
            }
        });
        dialogManagerSmart.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogManagerSmart.dismiss();
            }
        });
        dialogManagerSmart.show();
    }

    /**
     * For an alarm that already exists: confirm opens its detail by id, and cancel only closes the
     * dialog.
     */
    protected void showAlarmDuplicateDialog(final long id, final DialogManagerSmart.Style callType, String content) {
        final DialogManagerSmart dialogManagerSmart = new DialogManagerSmart(getActivity());
        dialogManagerSmart.setStyle(callType);
        dialogManagerSmart.setTitle("");
        dialogManagerSmart.setContent(content);
        dialogManagerSmart.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogManagerSmart.dismiss();
                AlarmDetailActivity_.intent(getActivity()).id(id).start();
            }
        });
        dialogManagerSmart.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogManagerSmart.dismiss();
            }
        });
        dialogManagerSmart.show();
    }

    @Override
    public void onResume() {
        // Each return to the tab reloads the red balls, unread badges, tiles and help avatars.
        super.onResume();
        setRedBall();
        getRescueCallPoliceUnread();
        getCommunityInfo();
        fetchRescueList();
    }

    @Override
    public void onStop() {
        // Locating stops whenever the tab leaves the screen; initViews and a granted 9898 request
        // start it again.
        stopLocate();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        cancelTask();
        // Undoes the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void cancelTask() {
        if (mRescueUnreadCall != null && !mRescueUnreadCall.isCanceled()) {
            mRescueUnreadCall.cancel();
        }
    }

    @ViewById(resName = "iv_red_ball_service")
    protected ImageView iv_red_ball_service;
    @ViewById(resName = "iv_red_ball_sharp")
    protected ImageView iv_red_ball_sharp;

    /**
     * Red balls of the heart service (201) and the eyes service (202).
     */
    private void setRedBall() {
        Utils.setRedBallVisibility(iv_red_ball_service, 201);
        Utils.setRedBallVisibility(iv_red_ball_sharp, 202);
    }

    /**
     * Switching tabs by show and hide skips onResume, so tiles and badges reload when the tab
     * becomes visible. The badges wait until the views are bound, that is until mTvMsgCount is
     * set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCommunityInfo();
            if (mTvMsgCount != null) {
                getRescueCallPoliceUnread();
            }
        }
    }

    /**
     * Asks for the camera permission on Android 6 and later. mHasCameraPermission records the
     * outcome, and onRequestPermissionsResult sets it once the permission is granted.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
                mHasCameraPermission = false;
            } else {
                mHasCameraPermission = true;
            }
        } else {
            mHasCameraPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission of each result is checked. A granted 9898 location request,
        // which call110, call119 and call120 may have made, restarts locating.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (REQUEST_CAMERA_CODE == requestCode) {
                if (Manifest.permission.CAMERA.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mHasCameraPermission = true;
                }
            }
        }
        if (permissions.length > 0 && grantResults.length > 0) {
            if (9898 == requestCode) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocate();
                }
            }
        }
    }

    /**
     * Loads open help requests. Success replaces mHelpList with the server's list, leaving it
     * empty when the list is absent; failure clears it. Both paths redraw the avatars.
     */
    private void fetchRescueList() {
        TypeParam param = new TypeParam(myPrefs.sessionId().get(), 0, 0L);
        Call<GpsListResult> call = userBiz.gpsList(param);
        call.enqueue(new MyCallback<GpsListResult>(this, call) {

            @Override
            public void onSuccessRequest(GpsListResult result) {
                mHelpList.clear();
                GpsListBean data = result.getData();
                if (data != null && data.getRescueRequestArr() != null) {
                    mHelpList.addAll(data.getRescueRequestArr());
                }
                updateHelpListView();
            }

            @Override
            public void onFailureRequest(Call<GpsListResult> call, Throwable t) {
                mHelpList.clear();
                updateHelpListView();
            }

            @Override
            public void afterRequest() {

            }
        });
    }

    /**
     * Draws at most 3 avatars, plus a "more" icon when there are over 3. E.g. with 5 requests the
     * loop stops at i 2, childCount is 3 and the icon goes at index 3. With 2 requests the loop
     * ends at i 2 and no icon is added. Does nothing before the views are bound.
     */
    private void updateHelpListView() {
        if (mAvatarsLayout != null) {
            mAvatarsLayout.removeAllViews();
            if (!mHelpList.isEmpty()) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = null;
                ImageView ivAvatar = null;
                int max = 3;
                int i = 0;
                for (; i < mHelpList.size(); ++i) {
                    GpsListBean.RescueRequestArrBean item = mHelpList.get(i);
                    view = inflater.inflate(R.layout.help_avatar_item, null);
                    ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
                    view.setLayoutParams(this.getAvatarLayoutParams(i));
                    // A missing icon shows the default avatar, and so does a failed load.
                    if (TextUtils.isEmpty(item.getUserIcon())) {
                        Glide.with(getActivity()).load(R.drawable.ic_avatar).dontAnimate().into(ivAvatar);
                    } else {
                        Glide.with(getActivity()).load(item.getUserIcon()).dontAnimate()
                                .error(R.drawable.ic_avatar)//出错时的图片
                                .placeholder(R.drawable.ic_avatar)//占位图片
                                .into(ivAvatar);
                    }
                    mAvatarsLayout.addView(view);
                    if (i == max - 1) {
                        break;
                    }
                }
                int childCount = i + 1;
                if (mHelpList.size() > max) {
                    view = inflater.inflate(R.layout.help_avatar_item, null);
                    ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
                    view.setLayoutParams(this.getAvatarLayoutParams(childCount));
                    Glide.with(getActivity()).load(R.drawable.ic_help_more).dontAnimate().into(ivAvatar);
                    mAvatarsLayout.addView(view);
                }
            }
        }
    }

    /**
     * Avatars overlap: each one starts avatarWidth minus leftMargin after the previous one. E.g.
     * width 40 and margin 10 give left margins of 0, 30, 60 and 90.
     */
    private ViewGroup.LayoutParams getAvatarLayoutParams(int index) {
        int avatarWidth = getResources().getDimensionPixelOffset(R.dimen.famyly_help_avatar_width);
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.famyly_help_avatar_left_margin);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(avatarWidth, avatarWidth);
        lp.leftMargin = index * (avatarWidth - leftMargin);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    /**
     * Counts come from the chat red dot store: sys_push_0004 for help requests, and the sum of the
     * three alarm keys for the message badge. E.g. alarm counts of 2, 1 and 0 show 3.
     */
    private void getRescueCallPoliceUnread() {
        int unreadNum = (int) RedDotManager.getUnreadNumC2C("sys_push_0004");
        CommonUtil.showTipMsg(mTvRescueCount, unreadNum);
        int unreadNum110 = (int) RedDotManager.getUnreadNumC2C("sys_push_0033");
        int unreadNum119 = (int) RedDotManager.getUnreadNumC2C("sys_push_0034");
        int unreadNum120 = (int) RedDotManager.getUnreadNumC2C("sys_push_0035");
        CommonUtil.showTipMsg(mTvMsgCount, unreadNum110 + unreadNum119 + unreadNum120);
    }


    private void updateLocationCity(BDLocation bdLocation) {
        // A null address gives an empty city name. An empty city code becomes 0, and any other is
        // parsed as an int.
        String city = bdLocation.getAddress() != null ? bdLocation.getAddress().city : "";
        String cityCode = bdLocation.getCityCode();
        mLocatedCity.setCityCode(TextUtils.isEmpty(cityCode) ? 0 : Integer.parseInt(cityCode));
        mLocatedCity.setName(city);
        mLocatedCity.setLongitude(String.valueOf(bdLocation.getLongitude()));
        mLocatedCity.setLatitude(String.valueOf(bdLocation.getLatitude()));

        syncCityData();
    }

    private boolean hasCamera(List<CityBean> list, int cityCode) {
        if (list != null && !list.isEmpty() && cityCode != 0) {
            for (CityBean city : list) {
                if (city.getCityCode() == cityCode) {
                    return true;
                }
            }
        }

        return false;
    }

    private void syncCityData() {
        if (!mCities.isEmpty() && mLocatedCity.getCityCode() != 0) {
            for (CityBean city : mCities) {
                if (city.getCityCode() == mLocatedCity.getCityCode()) {
                    break;
                }
            }
        }
    }

    private void loadCities() {
        Call<CityResult> call = userBiz.cityList(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<CityResult>(this, call) {

            @Override
            public void onSuccessRequest(CityResult result) {
                mCities.clear();
                if (result.getData() != null) {
                    List<CityBean> list = result.getData().getCity();
                    if (list != null) {
                        mCities.addAll(list);
                    }
                }
            }

            @Override
            public void onFailureRequest(Call<CityResult> call, Throwable t) {

            }

            @Override
            public void afterRequest() {

            }
        });
    }

    /**
     * Subscriber on the simple event bus, registered in BaseFragment.onCreate, for the tag
     * rescueCallPoliceUnread. The string payload is ignored and the badges are read again.
     */
    @Subscriber(tag = "rescueCallPoliceUnread")
    public void refresh(String notifyType) {
        getRescueCallPoliceUnread();
    }
}
