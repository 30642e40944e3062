/*
 * Binds one of four row kinds: opinion entries, replies with image grids, convention names, or
 * organization members. The kind is chosen for the whole list by the Type passed to setType, not
 * per item. getItemViewType maps that type to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder checks both the holder class and the item class
 * before filling fields. Every row also forwards taps to the OnItemClickListener with its
 * bind-time position. setShowDot toggles the new-reply marker on opinion rows, and tapping a reply
 * image opens the image browser at that index.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.SelfGovernDetailBean;
import com.renrevia.app.folk.common.bean.SelfGovernListBean;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.bean.policy.PolicyAdviceBean;
import com.renrevia.app.folk.common.ui.activity.ImageBrowserActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PolicyAdviceAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to Item, so an adapter with no setType call shows opinion rows.
     */
    private Type mType = Type.Item;

    /**
     * Length limit for names, passed to CommonUtil.getText and UiUtils.subStringWithEnd.
     */
    private static final int MAX_LEN_NAME = 5;

    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder.
     */
    private static final int ITEM_VIEW_TYPE_BASE = 0;//政策意见栏
    private static final int ITEM_VIEW_TYPE_REPLY = 1;//政策意见回复栏
    private static final int ITEM_VIEW_TYPE_SELF_GOVERN = 2;//自治公约栏
    private static final int ITEM_VIEW_TYPE_ORGANIZATION = 3;//自治公约详情栏

    private Context mContext;
    /**
     * Held as given, so changes to the caller's list change what getItemCount reports. Elements of
     * any class are accepted and sorted out by instanceof during binding.
     */
    private List<?> mDataSet;
    private boolean mShowDot;
    private OnItemClickListener onItemClickListener;

    public PolicyAdviceAdapter(Context context, List<?> dataSet) {
        mContext = context;
        mDataSet = dataSet;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0, and any value not matched below, falls through to the opinion layout.
        if (viewType == ITEM_VIEW_TYPE_REPLY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_advice_reply_item, parent,
                    false);
            holder = new PolicyAdviceReplyViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_SELF_GOVERN) {//自治公约列表
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.self_governance_item, parent, false);
            holder = new SelfGovernViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_ORGANIZATION) {//组织成员
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_member_list,
                    parent, false);
            holder = new OrganizationMemberViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_advice_item, parent,
                    false);
            holder = new PolicyAdviceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object obj = mDataSet.get(position);
        // Binding is chosen by the holder's class, and each branch then checks the item's class.
        // An opinion row whose item is not a PolicyAdviceBean keeps its previous content.
        if (holder instanceof PolicyAdviceViewHolder) {
            PolicyAdviceBean item = null;
            if (obj instanceof PolicyAdviceBean) {
                item = (PolicyAdviceBean) obj;
            }
            if (item != null) {
                ((PolicyAdviceViewHolder) holder).tvTitle.setText(item.getContent());
                // Without an icon URL, the default avatar drawable loads directly. With a URL,
                // that same drawable stands in while loading and on failure.
                if (TextUtils.isEmpty(item.getIcon())) {
                    Glide.with(mContext).load(R.drawable.ic_avatar).into(((PolicyAdviceViewHolder) holder).ivAvatar);
                } else {
                    Glide.with(mContext).load(item.getIcon()).dontAnimate().placeholder(R.drawable.ic_avatar).
                            error(R.drawable.ic_avatar).into(((PolicyAdviceViewHolder) holder).ivAvatar);
                }
                ((PolicyAdviceViewHolder) holder).tvName.setText(CommonUtil.getText(item.getUsername(), MAX_LEN_NAME, true));
                ((PolicyAdviceViewHolder) holder).tvCreated.setText(DateUtils.getFormatTime(item.getCreatedAt()));
                // A count below 1 leaves the reply text blank. Otherwise reply_format is filled
                // with the count, so 4 replies formats the string with 4.
                if (item.getReplyTotal() < 1) {
                    ((PolicyAdviceViewHolder) holder).tvReply.setText("");
                } else {
                    ((PolicyAdviceViewHolder) holder).tvReply.setText(mContext.getResources().getString(R.string.reply_format
                            , item.getReplyTotal()));
                }

                // The marker shows only when setShowDot(true) was called and the item has at least
                // one new reply; otherwise it is hidden.
                if (mShowDot) {
                    ((PolicyAdviceViewHolder) holder).vNotice.setVisibility(item.getNewReplyCount() > 0 ? View
                            .VISIBLE : View.GONE);
                } else {
                    ((PolicyAdviceViewHolder) holder).vNotice.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof PolicyAdviceReplyViewHolder) {
            PolicyAdviceReplyViewHolder viewHolder = (PolicyAdviceReplyViewHolder) holder;
            // These defaults leave the texts empty and images null when the item is not a
            // ReplyBean or has no attachment.
            String comment = "";
            String postUserName = "";
            String createAt = "";
            String postUserIcon = "";
            List<Attachment> images = null;
            if (obj != null && obj instanceof QuestionBeanDetail.ReplyBean) {
                QuestionBeanDetail.ReplyBean replyBean = (QuestionBeanDetail.ReplyBean) obj;
                comment = replyBean.getContent();
                postUserName = replyBean.getPostUserName();
                AttachmentData attachment = replyBean.getAttachment();
                postUserIcon = replyBean.getPostUserIcon();
                createAt = DateUtils.getFormatTime(replyBean.getCreatedAt());
                if (attachment != null) {
                    images = attachment.getImages();
                    attachment.getAudio();
                }
            }
            viewHolder.tvContent.setText(comment);
            viewHolder.tvName.setText(postUserName);
            viewHolder.tvCreated.setText(createAt);
            Glide.with(mContext).load(postUserIcon).placeholder(R.drawable.ic_avatar).into(viewHolder.iv_avator);

            // Images appear in a 3-column vertical grid. Each cell gets right and bottom spacing
            // from dimens and no left or top offset; a recycled row keeps the one spacing it has.
            int spanCount = 3; // 3 columns
            int orientation = GridLayoutManager.VERTICAL;
            // A new three-column vertical layout manager is created on every bind and set on the
            // nested grid below.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount, orientation, false);
            if (viewHolder.rv_images.getItemDecorationCount() == 0) viewHolder.rv_images.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int left = 0;
                    int right = mContext.getResources().getDimensionPixelOffset(R.dimen
                            .policy_advice_details_list_image_horizontal_spacing);
                    int top = 0;
                    int bottom = mContext.getResources().getDimensionPixelOffset(R.dimen
                            .policy_advice_details_list_image_vertical_spacing);
                    outRect.set(left, top, right, bottom);
                }
            });
            viewHolder.rv_images.setLayoutManager(gridLayoutManager);
            // A fresh ImageAdapter is created per bind. images stays null when the reply has
            // no attachment.
            ImageAdapter imagesAdapter = new ImageAdapter(mContext, images);
            viewHolder.rv_images.setAdapter(imagesAdapter);
            // A final copy lets the anonymous click listener capture the image list.
            final List<Attachment> finalImages = images;
            imagesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    // The tapped grid index becomes the browser's starting image, and false marks
                    // the images as not local.
                    browserImages(position, (ArrayList<Attachment>) finalImages, false);
                }
            });
        } else if (holder instanceof SelfGovernViewHolder) {//自制公约
            // The row text is set to the convention item's name.
            SelfGovernListBean.ListBean item = null;
            if (obj instanceof SelfGovernListBean.ListBean) {
                item = (SelfGovernListBean.ListBean) obj;
            }
            ((SelfGovernViewHolder) holder).tv_content.setText(item.getName());
        } else if (holder instanceof OrganizationMemberViewHolder) {//组织成员
            OrganizationMemberViewHolder viewHolder = (OrganizationMemberViewHolder) holder;
            SelfGovernDetailBean.ListBean item = null;
            // Empty defaults stand in for every field when the item is not a
            // SelfGovernDetailBean.ListBean.
            String name = "";
            String phone = "";
            String duties = "";
            String icon = "";
            String job = "";
            if (obj instanceof SelfGovernDetailBean.ListBean) {
                item = (SelfGovernDetailBean.ListBean) obj;
                name = item.getName();
                phone = item.getPhone();
                duties = item.getDuties();
                icon = item.getIcon();
                item.getId();
                job = item.getJob();
            }

            // Utils.loadPic receives the avatar drawable for both of its fallback arguments.
            Utils.loadPic(icon, viewHolder.iv_icon, R.drawable.ic_avatar, R.drawable.ic_avatar);
            // The member name is shortened through UiUtils.subStringWithEnd with MAX_LEN_NAME as
            // the limit.
            viewHolder.tv_contact_name.setText(UiUtils.subStringWithEnd(name, MAX_LEN_NAME));
            viewHolder.tv_post.setText(job);
            viewHolder.tv_desc.setText(duties);
            // The duties panel shows only when the item reports isOpened, so changing that flag
            // and rebinding the row expands or collapses it.
            viewHolder.rl_desc.setVisibility(item.isOpened() ? View.VISIBLE : View.GONE);

            // Captured per bind, so each row's call button dials its own member's number through
            // CommonUtil.dial.
            final String finalPhone = phone;
            viewHolder.iv_phone_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.dial(mContext, finalPhone);
                }
            });
        }
        // Applies to every row kind. The tap reports the position from this bind and does nothing
        // while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so every row gets the same view type. Item, or a null type, gives 0;
        // Reply gives 1, SelfGovern 2 and Member 3.
        int viewType = 0;
        if (Type.Reply == this.mType) {
            viewType = ITEM_VIEW_TYPE_REPLY;
        } else if (Type.Item != this.mType) {
            if (Type.SelfGovern == this.mType) {
                viewType = ITEM_VIEW_TYPE_SELF_GOVERN;
            } else if (Type.Member == this.mType) {
                viewType = ITEM_VIEW_TYPE_ORGANIZATION;
            }
        }
        return viewType;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class PolicyAdviceViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvCreated;
        TextView tvReply;
        View vNotice;

        public PolicyAdviceViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCreated = (TextView) itemView.findViewById(R.id.tv_created);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            vNotice = itemView.findViewById(R.id.v_notice);
        }
    }

    /**
     * Reply row, whose rv_images holds the nested image grid that onBindViewHolder configures.
     */
    class PolicyAdviceReplyViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        RecyclerView rv_images;
        TextView tvName;
        TextView tvCreated;
        ImageView iv_avator;

        public PolicyAdviceReplyViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            rv_images = (RecyclerView) itemView.findViewById(R.id.rv_images);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCreated = (TextView) itemView.findViewById(R.id.tv_created);
            iv_avator = (ImageView) itemView.findViewById(R.id.iv_avator);
        }
    }

    static class SelfGovernViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public SelfGovernViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Member row, whose rl_desc panel wraps the duties text shown or hidden per item.
     */
    static class OrganizationMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_contact_name, tv_post, tv_desc;
        ImageView iv_phone_call;
        RelativeLayout rl_desc;

        public OrganizationMemberViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tv_post = (TextView) itemView.findViewById(R.id.tv_post);
            iv_phone_call = (ImageView) itemView.findViewById(R.id.iv_phone_call);
            rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changes the view type that getItemViewType reports for every position.
     */
    public void setType(Type type) {
        mType = type;
    }

    /**
     * Read on each bind of an opinion row to decide whether the new-reply marker can show.
     */
    public void setShowDot(boolean showDot) {
        mShowDot = showDot;
    }

    /**
     * Starts ImageBrowserActivity_ at the given index with the image list and the local flag.
     */
    public void browserImages(int position, ArrayList<Attachment> images, boolean isLocal) {
        ImageBrowserActivity_.intent(mContext).mCurrentItem(position).mImageList(images).isLocal(isLocal).start();
    }

    /**
     * Selects the row layout for the whole list through getItemViewType.
     */
    public enum Type {
        Item, Reply, SelfGovern, Member
    }
}
