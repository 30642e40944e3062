/*
 * Binds contact entries into list rows grouped under sticky headers keyed by each contact's
 * initial letter, and decides per row whether to show an "added" marker, an add-friend button or
 * an invite button. Tapping a row or avatar opens the detail screen for app users and an SMS
 * invite dialog for everyone else, while the add button opens a dialog whose text is sent as a
 * friend request through an asynchronous Retrofit call. The hosting ContactListActivity is cached
 * in the activity field by checkContextIsActivity and supplies the stored name and session id, the
 * loading indicator and the shared userBiz service. The apply dialog assigns etContent, which
 * applyFriend reads later, so a request can only follow an opened dialog.
 */
package com.renrevia.app.folk.common.ui.view.quicksidebar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.ContactListBeanDetail;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.ContactInviteParam;
import com.renrevia.app.folk.common.net.param.user.FriendApplyParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.user.FriendApplyResult;
import com.renrevia.app.folk.common.ui.activity.ContactDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.ContactListActivity;
import com.renrevia.app.folk.common.ui.view.CustomDialog;
import com.renrevia.app.folk.common.utils.ButtonFastClick;
import com.renrevia.app.folk.common.utils.ContactUtil;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;
import com.renrevia.app.folk.common.utils.Utils;

import java.security.SecureRandom;

import retrofit2.Call;

public class CityListWithHeadersAdapter extends CityListAdapter<CityListWithHeadersAdapter.ContactListViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Sender name used in the invite SMS text; it keeps its initial value until onBindViewHolder
     * reads the stored name from the activity's preferences.
     */
    private String myName = "xxx";
    /**
     * Cached host activity, assigned only through checkContextIsActivity; once set it is never
     * cleared, and other methods treat null as "no host available".
     */
    ContactListActivity activity = null;

    // ----------- 申请好友相关变量 -----------
    private Call<FriendApplyResult> mApplyCall;
    /**
     * Text of the last friend request actually sent: the trimmed dialog input, or the default
     * greeting when the input was empty.
     */
    private String mApplyContent;
    /**
     * Input box of the currently open apply dialog, assigned in showApplyDialog and read by
     * applyFriend, so applyFriend must not run before a dialog has been shown.
     */
    private EditText etContent;
    // ----------- 申请好友相关变量 -----------



    public CityListWithHeadersAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself;
        // onBindViewHolder later casts this root to LinearLayout.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_list, viewGroup, false);
        return new ContactListViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(ContactListViewHolder holder, int position) {
        // The row root is cast to LinearLayout, so the item_contact_list layout must keep a
        // LinearLayout as its root or binding throws.
        final LinearLayout llParent = (LinearLayout) holder.itemView;
        // Listeners are reattached on every bind so the click handlers capture the position this
        // holder is showing now, not the one it held before being recycled.
        initlistenner(llParent,holder, position);
        ContactListBeanDetail item = getItem(position);

        if (item != null) {
            // When the host activity is known, a row whose Dc equals the user's own stored name
            // shows "我" instead of the contact's name, marking the user's own entry.
            if(checkContextIsActivity(mContext)){
                myName = activity.myPrefs.name().get();
                String myAccount = activity.myPrefs.account().get();
                holder.tvContactName.setText(item.getDc() != null && item.getDc().equals(myName) ?
                                        "我" : item.getName());
            }else{
                holder.tvContactName.setText(item.getName());
            }
            // The secondary line shows Dc, falling back to Ac when Dc is null or empty.
            holder.tvAppName.setText(TextUtils.isEmpty(item.getDc()) ? item.getAc() : item.getDc());

            //加载图片
            Utils.loadPic(item.getIc(), holder.ivIcon, R.drawable.ic_avatar, R.drawable.ic_avatar);

            // Recycled holders may still show a button from a previous row, so all three
            // right-side views are hidden first and exactly one is made visible below.
            closeRightViews(holder);
            //是否为app账户，1 是，0 否
            if (item.getSs() == 1) {
                //是否为好友，1 是，0 否
                if (item.getFs() == 1) {
                    holder.tvAdded.setVisibility(View.VISIBLE);
                } else {
                    if (checkContextIsActivity(mContext)){
                        String name = activity.myPrefs.name().get();
                        // The user's own entry gets no add button, because a person cannot send a
                        // friend request to themselves.
                        if (item.getDc() != null && item.getDc().equals(name)){
                            holder.tvAdd.setVisibility(View.GONE);
                        }else {
                            holder.tvAdd.setVisibility(View.VISIBLE);
                        }
                    }else{
                        holder.tvAdd.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tvInvite.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏右边View，用于复用View的动态操作
     *
     * @param holder
     */
    private void closeRightViews(ContactListViewHolder holder) {
        // Each call leaves all three action views hidden; onBindViewHolder depends on this before
        // it picks one to show.
        holder.tvInvite.setVisibility(View.GONE);
        holder.tvAdded.setVisibility(View.GONE);
        holder.tvAdd.setVisibility(View.GONE);
    }


    @Override
    public long getHeaderId(int position) {
        ContactListBeanDetail item = getItem(position);

        if (item != null && item.getInitialLetter() != null) {
            return item.getInitialLetter().charAt(0);
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_list_header, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the header view.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The header layout root must be a TextView; when the item has no initial letter the view
        // keeps whatever text it last showed.
        TextView itemView = (TextView) viewholder.itemView;
        ContactListBeanDetail item = getItem(position);
        if (item != null && item.getInitialLetter() != null) {
            itemView.setText(String.valueOf(item.getInitialLetter()));
        }
    }

    /**
     * Row and avatar taps both go to showContactDetail; the add button opens the apply dialog only
     * when a host activity exists; the invite button goes straight to the SMS invite dialog.
     */
    private void initlistenner(LinearLayout llParent,ContactListViewHolder holder, final int position) {
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDetail(position);
            }
        });
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDetail(position);
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactListBeanDetail item = itemsData.get(position);
                if (item != null) {
                    String icon = item.getIc();
                    long id = item.getId();
                    if(checkContextIsActivity(mContext)){
                        // The dialog is prefilled with the default greeting from getHint and the
                        // contact's icon, and receives the id that later becomes the request's
                        // receiver.
                        showApplyDialog(getHint(),icon,id);
                    }else{
                       MyToastUtils.showToast("添加失败");
                    }
                }
            }
        });

        holder.tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteContact(position);
            }
        });
    }

    /**
     * Builds a confirmation dialog whose title and SMS body name the app, using the string
     * resource picked by the value of Utils.getApp(); confirming sends that body to the contact's
     * Ac number through ContactUtil and closes the dialog, cancelling only closes it.
     */
    private void inviteContact(int position){
        ContactListBeanDetail item = itemsData.get(position);
        if (item != null) {
            final long id = item.getId();
            // Ac serves as the phone number here, the same field shown as the fallback secondary
            // text.
            final String phoneNumber = item.getAc();
            DialogManager dialog = new DialogManager(mContext);

            final String sendMSG;
            if (Utils.getApp() == 2){
                dialog.setTitle("请确认是否邀请用户使用" + mContext.getResources().getString(R.string.app_name));
                // The message starts with myName, so it carries the sender name loaded during
                // binding.
                sendMSG = myName + "邀请您使用"
                        + mContext.getResources().getString(R.string.app_name)
                        + "，平台立足服务群众、构建城乡善治、共建幸福家园，助力城乡社区治理。"
                        + "点击http://download.example/app_folk/download/index.html 即可下载应用。" + "\n";
                dialog.setContent("");
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactUtil.sendSmsWithBody(mContext, phoneNumber, sendMSG);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else if(Utils.getApp() == 0){
                dialog.setTitle("请确认是否邀请用户使用" + mContext.getResources().getString(R.string.app_name02));
                sendMSG = myName + "邀请您使用"
                        + mContext.getResources().getString(R.string.app_name02)
                        + "，平台立足服务群众、构建城乡善治、共建幸福家园，助力城乡社区治理。"
                        + "点击http://download.example/app_folk/download/index.html 即可下载应用。" + "\n";
                dialog.setContent("");
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactUtil.sendSmsWithBody(mContext, phoneNumber, sendMSG);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else if(Utils.getApp() == 4){
                dialog.setTitle("请确认是否邀请用户使用" + mContext.getResources().getString(R.string.app_name03));
                sendMSG = myName + "邀请您使用"
                        + mContext.getResources().getString(R.string.app_name03)
                        + "，平台立足服务群众、构建城乡善治、共建幸福家园，助力城乡社区治理。"
                        + "点击http://download.example/app_folk/download/index.html 即可下载应用。" + "\n";
                dialog.setContent("");
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactUtil.sendSmsWithBody(mContext, phoneNumber, sendMSG);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else if(Utils.getApp() == 0){
                dialog.setTitle("请确认是否邀请用户使用" + mContext.getResources().getString(R.string.app_name02));
                sendMSG = myName + "邀请您使用"
                        + mContext.getResources().getString(R.string.app_name02)
                        + "，平台立足服务群众、构建城乡善治、共建幸福家园，助力城乡社区治理。"
                        + "点击http://download.example/app_folk/download/index.html 即可下载应用。" + "\n";
                dialog.setContent("");
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactUtil.sendSmsWithBody(mContext, phoneNumber, sendMSG);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }



            // Shown after whichever branch matched; when no branch matches, the dialog appears
            // without a title or button listeners.
            dialog.show();
        }else{
            // A null entry at this position produces a failure toast instead of a dialog.
            MyToastUtils.showToast("邀请失败");
        }
    }

    private void showContactDetail(int position){
        // Does nothing when no host activity is available, since both the detail screen and the
        // detail intent need the activity.
        if(checkContextIsActivity(mContext) && activity != null){
            ContactListBeanDetail item = itemsData.get(position);
            if(item != null){
                int ss = item.getSs();//是否为app账户，1 是，0 否
                long id = item.getId();
                if(ss == 1){
                    //查看详情
                    ContactDetailActivity_
                            .intent(activity)
                            .contactUserID(id)
                            .watcherIsGroupOwner(false)
                            .start();
                }else{//不是app 用户
                    //发送短信邀请
                    inviteContact(position);
                }
            }
        }
    }





    /**
     * Posts an invite for the given phone number using the session id and shows the loading
     * indicator; a success toast appears only when the response status is 1.
     */
    void sendInvite(Context context,String CellPhone){
        if(checkContextIsActivity(context)){
            activity.showLoading("");
            ContactInviteParam contactInviteParam = new ContactInviteParam(activity.myPrefs.sessionId().get());
            contactInviteParam.setCellPhone(CellPhone);
            Call<EmptyResult> call = ContactListActivity.userBiz.contactInvite(contactInviteParam);
            call.enqueue(new MyCallback<EmptyResult>(this,call) {
                @Override
                public void onSuccessRequest(EmptyResult result) {
                    if(result != null){
                        if(result.getStatus() == 1){
                            MyToastUtils.showToast("邀请成功");
                        }
                    }
                    // afterRequest is empty here, so the loading indicator is closed in both the
                    // success and failure handlers instead.
                    loadComplete();
                }

                @Override
                public void afterRequest() {

                }

                @Override
                public void onFailureRequest(Call<EmptyResult> call, Throwable throwable) {
                    loadComplete();
                    MyToastUtils.showToast("邀请失败");
                    Utils.showErrorToast(throwable);
                }
            });
        }
    }



    /**
     * Caches the context as the host when it is a ContactListActivity, and returns true whenever a
     * host is cached, including one cached by an earlier call with a different context.
     */
    private boolean checkContextIsActivity(Context context){
        if(context instanceof ContactListActivity){
            activity = (ContactListActivity)context;
        }
        return activity != null;
    }


    /**
     * Closes the loading indicator only when a host activity is cached, so it is a no-op
     * otherwise.
     */
    private void loadComplete(){
        if(activity != null ){
            activity.closeLoading();
        }
    }



    /**
     * 申请添加好友
     */
    private void applyFriend(Context context,long receiveId) {
        if(checkContextIsActivity(context)){
            activity.showLoading("");
            String sessionId = activity.myPrefs.sessionId().get();
            FriendApplyParam param = new FriendApplyParam(sessionId);
            param.setReceiveUserId(receiveId);
            //判断输入框值是否为空，内容默认hint值
            mApplyContent = TextUtils.isEmpty(etContent.getText()) ? getHint()
                    : etContent.getText().toString().trim();
            param.setContent(mApplyContent);
            mApplyCall = ContactListActivity.userBiz.friendApply(param);
            // The call is kept in mApplyCall and also handed to MyCallback together with this
            // adapter.
            mApplyCall.enqueue(new MyCallback<FriendApplyResult>(this,mApplyCall) {


                @Override
                public void afterRequest() {
                    loadComplete();
                }

                @Override
                public void onSuccessRequest(FriendApplyResult result) {
                    // Success is reported only when the result carries data; a response without
                    // data closes the loading indicator but shows no toast.
                    if(result.getData() != null){
                        MyToastUtils.showToast("发送请求成功");
                    }
                }

                @Override
                public void onFailureRequest(Call<FriendApplyResult> call, Throwable throwable) {
                    MyToastUtils.showToast("发送请求失败");
                }

            });
        }
    }


    /**
     * 显示验证消息对话框
     */
    private void showApplyDialog(String hint,String icon,final long receiveId) {
        final CustomDialog dialog = new CustomDialog(activity, R.style.customDialog,
                R.layout.dialog_apply_friend);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        lp.width = (int) (SystemInfoUtils.getWindowsWidth(activity) * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        ImageView ivAvatar = (ImageView) dialog.getCustomView().findViewById(R.id.iv_avatar);
        // Stored in the field so applyFriend can read the typed text after this dialog is
        // dismissed.
        etContent = (EditText) dialog.getCustomView().findViewById(R.id.et_content);
        TextView tvConfirm = (TextView) dialog.getCustomView().findViewById(R.id.tv_confirm);
        tvConfirm.setSelected(true);
        TextView tv_cancel = (TextView) dialog.getCustomView().findViewById(R.id.tv_cancel);
        etContent.setHint(hint);

        // An empty icon URL uses the round placeholder; otherwise Glide loads the URL cropped to a
        // circle.
        if(TextUtils.isEmpty(icon)){
            ivAvatar.setImageResource(R.drawable.ic_avatar_round);
        }else{
            Glide.with(activity).load(icon).bitmapTransform(new GlideCircleTransform(activity)).into(ivAvatar);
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
                // The dialog closes first, and the fast double-click guard then stops a repeated
                // tap from sending a second request.
                dialog.dismiss();

                if (!ButtonFastClick.isFastDoubleClickShort()) {
                    applyFriend(activity,receiveId);
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取默认验证消息
     *
     * @return 默认验证消息
     */
    private String getHint() {
        // Returns an empty string when no host activity is cached, otherwise a greeting built from
        // the user's stored name.
        String ret = "";
        if(activity == null ){
            //未找到Activity
        }else{
            String name = activity.myPrefs.name().get();
            ret = ("您好，我是" + name + "～");
        }
        return ret;
    }

    /**
     * 返回一个随机颜色
     *
     * @return
     */
    private int getRandomColor() {
        // Picks a hue from 0 to 358 with full saturation and value, and alpha 150; a hue of 120
        // gives a semi-transparent pure green.
        SecureRandom rgen = new SecureRandom();
        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }



    /**
     * Caches the row's child views once per inflated row so binding avoids repeated findViewById
     * lookups.
     */
    protected static class ContactListViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final TextView tvContactName;
        private final TextView tvAppName;
        private final TextView tvAdd;
        private final TextView tvInvite;
        private final TextView tvAdded;

        public ContactListViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvContactName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            tvInvite = (TextView) itemView.findViewById(R.id.tv_invite);
            tvAdded = (TextView) itemView.findViewById(R.id.tv_added);
        }

    }
}
