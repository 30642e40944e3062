/*
 * Shows the signed-in user's profile page inside a host activity: avatar, shortened name, a
 * certification indicator, an identity label, and a grid of entries that open other screens.
 * Cached values in myPrefs are shown first, then two requests refresh them: getSelfInfo writes
 * certification, capability, type and name to prefs and redraws the indicator and label, while
 * getInfo loads avatar, name, address and certification and redraws the header. Both requests are
 * sent again when the page comes back into view. QR results returned to onActivityResult are
 * parsed for a group or user id and open the matching detail screen.
 */
package com.renrevia.app.folk.common.my.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.ContantDetailBean;
import com.renrevia.app.folk.common.bean.FrindListBean;
import com.renrevia.app.folk.common.bean.contacts.GroupDetailBean;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.my.activity.VerifyCenterActivity_;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.param.UserParam;
import com.renrevia.app.folk.common.net.result.ContactDetailResult;
import com.renrevia.app.folk.common.net.result.GroupDetailResult;
import com.renrevia.app.folk.common.net.result.user.FriendData;
import com.renrevia.app.folk.common.net.result.user.FriendDetailsResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.ContactDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupMyDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.LoginExActivity_;
import com.renrevia.app.folk.common.ui.activity.MyAddressActivity_;
import com.renrevia.app.folk.common.ui.activity.MyBabyGoodsActivity_;
import com.renrevia.app.folk.common.ui.activity.MyPointsActivity_;
import com.renrevia.app.folk.common.ui.activity.MyPublishActivity_;
import com.renrevia.app.folk.common.ui.activity.MyQRCodeActivity4dot1_;
import com.renrevia.app.folk.common.ui.activity.MyQRCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.PaymentCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.PersonalInfoActivity_1_;
import com.renrevia.app.folk.common.ui.activity.ScanActivity_;
import com.renrevia.app.folk.common.ui.activity.SettingActivity_;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityListActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.LoadingDialog;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(value = R.layout.fragment_mine_4dot0)
public class PersonalFragment extends BaseFragment {
    private static final String TAG = PersonalFragment.class.getSimpleName();
    /**
     * Longest name shown in full; a longer one is cut by getLimitName in setData.
     */
    private static final int MAX_NAME_LENGTH = 15;

    @ViewById(resName = "iv_icon")
    ImageView mIvAvatar;
    @ViewById(resName = "tv_name")
    TextView mTvName;
    @ViewById(resName = "tv_identity")
    TextView mTvIdentity;
    @ViewById(resName = "iv_capable")
    ImageView mIvIndicate;
    @ViewById(resName = "ll_my_points")
    LinearLayout mScores;
    @ViewById(resName = "ll_identity")
    View mIdentity;
    @ViewById(resName = "title_common")
    RelativeLayout title_layout;
    /**
     * Last contact-detail payload from getInfo; stays at its previous value when a response
     * carries no data.
     */
    ContantDetailBean bean;

    /**
     * Avatar URL and name from the latest successful getInfo; the scan entry passes these two
     * fields on, rather than the prefs values.
     */
    String icon = null;
    String name = "";
    Bitmap iconBitmap;
    int with;
    /**
     * Request code tested in onActivityResult to recognise results from the scan screen.
     */
    private static final int REQUEST_CODE_QRCODE = 10001;
    /**
     * Set only by requestPermission; read right after that call to decide whether the scanner may
     * start.
     */
    private boolean mHasCameraPermission;


    /**
     * Runs once the annotated views are bound, so the title bar views can be looked up through
     * getView().
     */
    @AfterViews
    void onInitView() {

        // The shared title bar's right icon becomes the settings entry handled in OnViewClicked.
        ImageView iv = getView().findViewById(R.id.iv_right1);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.ic_mine_setting);
        TextView tv = getView().findViewById(R.id.tv_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("我的一家");
        getView().findViewById(R.id.searchContainer).setVisibility(View.GONE);
        with = SystemInfoUtils.getWindowsWidth(getActivity()) / 10 * 7;
        // Shows the cached name at once, before any request returns; it is not shortened here as
        // it is in setData.
        mTvName.setText(myPrefs.name().get());
        // Draws the indicator and identity label from cached prefs; getSelfInfo redraws them when
        // its reply arrives.
        updateCapableInfo();
        getSelfInfo();
        getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes avatar, name and certification each time the fragment resumes.
        getInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check keeps the redraw from running before the views are bound.
        if (!hidden && mIvAvatar != null) {
            updateCapableInfo();
            getSelfInfo();

        }
    }

    /**
     * Loads the user's own contact detail with a plain Retrofit callback, registering the call
     * with NetworkTaskManager under this fragment and removing it in both outcomes.
     */
    void getInfo() {
        Call<ContactDetailResult> call = userBiz.contactDetail(new SessionAndIdParam(myPrefs.id().get(), myPrefs.sessionId().get()));
        call.enqueue(new Callback<ContactDetailResult>() {
            @Override
            public void onResponse(Call<ContactDetailResult> call, Response<ContactDetailResult> response) {
                // Views and getActivity() are touched only while the fragment is attached; the
                // task is removed whether or not it is.
                if (isAdded()) {
                    ContactDetailResult result = response.body();
                    // Status 1 is success; any other non-null body shows the server's message.
                    if (result != null && result.getStatus() == 1) {
                        setData(result);
                    } else if (result != null) {
                        MyToastUtils.showToast("" + result.getMsg());
                    }
                    // An expired session records the current time in confimTime, opens the login
                    // screen and finishes the host activity.
                    if (result != null && result.getStatus() == MyCallback.STATUS_RELOGIN) {
                        MyToastUtils.showToast("您的账户已过期，请重新登录");
                        myPrefs.confimTime().put(System.currentTimeMillis());
                        LoginExActivity_.intent(getActivity()).start();
                        getActivity().finish();
                    }
                }
                NetworkTaskManager.getInstance().removeTask(PersonalFragment.this, call);
            }

            @Override
            public void onFailure(Call<ContactDetailResult> call, Throwable t) {
                NetworkTaskManager.getInstance().removeTask(PersonalFragment.this, call);

            }
        });
        NetworkTaskManager.getInstance().addTask(this, call);
    }

    /**
     * Copies avatar, name, capability, address and certification from the payload, then redraws;
     * when any level of the payload is null the earlier icon and name are drawn again.
     */
    private void setData(ContactDetailResult result) {
        if (result != null) {
            bean = result.getData();
            if (bean != null) {
                ContantDetailBean.ObjectBean obj = bean.getObject();
                if (obj != null) {
                    icon = obj.getIcon();
                    name = obj.getName();
                    myPrefs.capable().put(obj.getCapable());
                    myPrefs.address().put(obj.getAddress());
                    myPrefs.certified().put(obj.getCertified());
                }
            }
        }
        updateImageView(icon);
        mTvName.setText(getLimitName(name, MAX_NAME_LENGTH));
        // Here the indicator is selected only when certified is exactly 1, while updateCapableInfo
        // selects it for any value above 0.
        mIvIndicate.setSelected(myPrefs.certified().get() == 1);

    }

    /**
     * Cuts a name longer than maxLen to maxLen - 1 characters plus "...": with maxLen 15, a
     * 20-character name becomes its first 14 characters and "...", 17 in all. A name no longer
     * than maxLen, or a maxLen of 1 or less, is returned unchanged.
     */
    private String getLimitName(String name, int maxLen) {
        if (maxLen > 1 && name.length() > maxLen) {
            return name.substring(0, maxLen - 1) + "...";
        } else {
            return name;
        }
    }

    private void updateImageView(String icon) {
        // With no icon URL the bundled default avatar is loaded; otherwise the same drawable is
        // the placeholder while the URL loads.
        if (TextUtils.isEmpty(icon)) {
            Glide.with(getActivity()).load(R.drawable.ic_personal_avatar)
                    .dontAnimate().into(mIvAvatar);
        } else {
            Glide.with(getActivity()).load(icon)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_personal_avatar).into(mIvAvatar);
        }

    }

    /**
     * 切换语言
     */
    private void changeLanguage(int type) {
        if (type == 2) {
            Configuration config = getResources().getConfiguration();
            config.locale = new Locale("wy");
            getResources().updateConfiguration(config, null);
            myPrefs.language().put("wy");
        } else if (type == 1) {
            Configuration config = getResources().getConfiguration();
            config.locale = new Locale("");
            getResources().updateConfiguration(config, null);
            myPrefs.language().put("ch");
        }
        restart();
    }

    private void restart() {
        getActivity().finish();

    }


    @Click(resName = {"iv_right1", "ll_address", "ll_qr_code", "ll_mine",
            "rl_my_publish", "rl_my_favorite", "ll_scan", "ll_my_points", "rl_qr_code", "rl_my_baby",
            "ll_receive_qr_code", "ll_satisfy_center", "rl_my_activity", "ll_faith_points"
    })
    void OnViewClicked(View v) {
        // Maps the clicked view id to its screen; both QR code entries lead to showQrCode.
        int id = v.getId();
        if (id == R.id.iv_right1) {
            SettingActivity_.intent(PersonalFragment.this).start();
        } else if (id == R.id.ll_address) {
            MyAddressActivity_.intent(this).address(myPrefs.address().get()).start();
        } else if (id == R.id.ll_mine) {
            PersonalInfoActivity_1_.intent(this).start();
        } else if (id == R.id.rl_my_publish) {
            showMyPublish();
        } else if (id == R.id.rl_my_activity) {
            VolunteerActivityListActivity_.intent(PersonalFragment.this).start();
        } else if (id == R.id.ll_qr_code) {
            showQrCode();
        } else if (id == R.id.rl_qr_code) {
            showQrCode();
        } else if (id == R.id.ll_faith_points) {
            // This entry shows a fixed "not yet open" notice and opens nothing.
            MyToastUtils.showToast("暂未开放");
        } else if (id == R.id.rl_my_favorite) {
            showMyCollection();
        } else if (id == R.id.ll_my_points) {
            showMyPoints();
        } else if (id == R.id.ll_scan) {
            // Uses the name and icon fields filled by getInfo, so before the first successful
            // reply they are "" and null.
            MyQRCodeActivity4dot1_.intent(BaseActivity.mActivity).name(name).avatar(icon).isGroup(false)
                    .userId(myPrefs.id().get()).start();

        } else if (id == R.id.ll_satisfy_center) {
            VerifyCenterActivity_.intent(this).start();
        } else if (id == R.id.rl_my_baby) {
            MyBabyGoodsActivity_.intent(PersonalFragment.this).start();
        } else if (id == R.id.ll_receive_qr_code) {
            PaymentCodeActivity_.intent(PersonalFragment.this).start();
        }

    }

    private void showMyPoints() {
        MyPointsActivity_.intent(getActivity()).start();
    }

    //扫一扫
    private void scanQCode() {
        requestPermission();
        if (mHasCameraPermission) {
            ScanActivity_.intent(getActivity()).startForResult(REQUEST_CODE_QRCODE);
        }
    }

    /**
     * 我的二维码
     */
    private void showQrCode() {
        // Reads id, avatar and name from prefs rather than from the fields set by getInfo.
        long userId = myPrefs.id().get();
        String avatar = myPrefs.icon().get();
        String name = myPrefs.name().get();
        MyQRCodeActivity_.intent(this)
                .avatar(avatar)
                .name(name)
                .isGroup(false)
                .userId(userId)
                .start();
    }

    /**
     * 我的发布
     */
    private void showMyPublish() {
        // Module type 0 opens the publish list; showMyCollection opens the same screen with type 1
        // for favourites.
        MyPublishActivity_.intent(getActivity()).moduleType(0).start();
    }

    private void showErr() {
        MyToastUtils.showToast("建设中，敬请期待");
    }

    /**
     * 我的收藏
     */
    private void showMyCollection() {
        MyPublishActivity_.intent(getActivity()).moduleType(1).start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "fragment_content " + requestCode + "   resultCode" + resultCode);
        // Only scan results that carry an intent are parsed; resultCode is not checked.
        if (requestCode == REQUEST_CODE_QRCODE && data != null) {
            Log.e(TAG, "  requestCode == REQUEST_CODE_QRCODE");
            String rawResult = data.getStringExtra("rawResult");
            // Text holding neither "userId" nor "groupId" is rejected before any parsing.
            if (!(rawResult.contains("userId") || rawResult.contains("groupId"))) {
                MyToastUtils.showToast("二维码错误，请核对后重试。");
                return;
            }
            Map<String, String> map = new HashMap<>();
            if (rawResult.indexOf("?") != -1) {
                String[] arr = rawResult.split("\\?");
                if (arr.length > 1) {
                    for (String item : arr) {
                        if (item.contains("=")) {
                            String[] infos = item.split("=");
                            if (infos != null && infos.length == 2) {
                                map.put(infos[0], infos[1]);
                            }
                        }
                    }
                }

                String keyUserId = "userId";
                // A groupId is checked before a userId, so a code holding both opens the group.
                if (map.containsKey("groupId")) {
                    String groupId = map.get("groupId");
                    if (!TextUtils.isEmpty(groupId)) {
                        getGroupDetails(groupId);
                    }
                } else if (map.containsKey(keyUserId)) {
                    String userId = map.get(keyUserId);
                    if (!TextUtils.isEmpty(userId)) {
                        showContactDetails(userId);
                    }
                } else {
                    MyToastUtils.showToast("二维码错误，请核对后重试。");
                }
            }
        }
        // The superclass still gets the result after the parsing branches, except on the early
        // return for unrecognised text.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Long.parseLong runs while the request is built, so a non-numeric id such as "abc" raises
     * NumberFormatException before anything is sent and shows the QR error toast.
     */
    private void getGroupDetails(String groupId) {
        try {
            final LoadingDialog dialog = new LoadingDialog(getActivity());
            Call<GroupDetailResult> call = userBiz.groupDetail(new SessionAndIdParam
                    (Long.parseLong(groupId), myPrefs.sessionId().get()));
            call.enqueue(new MyCallback<GroupDetailResult>(this, call) {
                @Override
                public void onSuccessRequest(GroupDetailResult result) {
                    dialog.dismiss();
                    GroupDetailBean.ObjectBean object = null;
                    if (result.getData() != null) {
                        object = result.getData().getObject();
                    }
                    if (object != null) {
                        // Opens the group screen with the payload's third-party id as groupId and
                        // its numeric id, as a string, as myGroupId; without a data object nothing
                        // opens.
                        object.isContainMember(myPrefs.id().get());
                        //跳转对应界面
                        GroupMyDetailsActivity_.intent(getActivity())
                                .groupId(object.getThirdParty())
                                .myGroupId(String.valueOf(object.getId()))
                                .start();
                    }
                }

                @Override
                public void afterRequest() {

                }

                @Override
                public void onFailureRequest(Call<GroupDetailResult> call, Throwable t) {
                    // The dialog is dismissed on failure as well as on success.
                    dialog.dismiss();
                }
            });
        } catch (NumberFormatException e) {
            MyToastUtils.showToast("二维码错误，请核对后重试。");
        }
    }

    /**
     * 通讯录详情
     *
     * @param userId 联系人 id
     */
    private void showContactDetails(String userId) {
        // The id must fit in an int: "3000000000" throws NumberFormatException and shows the QR
        // error toast instead of opening the contact.
        try {
            ContactDetailActivity_.intent(getActivity())
                    .contactUserID(Integer.parseInt(userId))
                    .start();
        } catch (NumberFormatException e) {
            MyToastUtils.showToast("二维码错误，请核对后重试。");
        }
    }

    /**
     * Fetches the user's own friend record and caches certification, capability, type and name in
     * prefs, then redraws the indicator and label; the name label is refreshed from prefs only in
     * onInitView.
     */
    private void getSelfInfo() {
        UserParam userParam = new UserParam(myPrefs.sessionId().get());
        userParam.setUserId(myPrefs.id().get());
        Call<FriendDetailsResult> call = userBiz.friendFindOne(userParam);
        call.enqueue(new MyCallback<FriendDetailsResult>(PersonalFragment.this, call) {
            @Override
            public void onSuccessRequest(FriendDetailsResult result) {
                FriendData data = result.getData();
                if (data != null) {
                    FrindListBean.ListBean object = data.getObject();
                    if (object != null) {
                        int certified = object.getCertified();
                        myPrefs.certified().put(certified);
                        myPrefs.capable().put(object.getCapable());
                        myPrefs.type().put(object.getType());
                        myPrefs.name().put(object.getName());
                        updateCapableInfo();
                    }
                }
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<FriendDetailsResult> call, Throwable t) {

            }
        });
    }

    /**
     * The indicator shows only when capable is 1 and is selected when certified is above 0. Type 5
     * shows the cadre label, type 4 the grid member label, and any other type hides the identity
     * row and clears its text.
     */
    private void updateCapableInfo() {
        boolean cap = myPrefs.capable().get() == 1 ? true : false;
        mIvIndicate.setVisibility(cap?View.VISIBLE:View.GONE);
        mIvIndicate.setSelected(myPrefs.certified().get() <= 0 ? false : true);
        long type = myPrefs.type().get().longValue();
        if (5L == type){
            mIdentity.setVisibility(View.VISIBLE);
            mTvIdentity.setText(R.string.cadre);
        } else  if(4L == type ){
            mIdentity.setVisibility(View.VISIBLE);
            mTvIdentity.setText(R.string.grid_member);
        }else {
            mIdentity.setVisibility(View.GONE);
            mTvIdentity.setText("");
        }
    }

    /**
     * From API 23, camera and external storage read access must both be granted at runtime; if
     * either is missing both are requested with code 10003 and the flag is false for this call.
     * Below API 23 the flag is set to true without a check.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
            int storagePermission = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                getActivity().requestPermissions(permissions, 10003);
                mHasCameraPermission = false;
            } else {
                mHasCameraPermission = true;
            }
        } else {
            mHasCameraPermission = true;
        }
    }
}
