/*
 * Binds a list of MomentReplyBean replies into RecyclerView rows inflated from
 * item_resident_discuss_reply. Each row shows an avatar, a name, a formatted time, the text, like
 * and comment counters and an optional image grid. onBindViewHolder hands each row to bindData.
 * bindData reads the reply at that position, wires a shared click listener through
 * registerListener, calls bindMoment for the counters, then sizes a nested RecyclerView and its
 * ImageAdapter for the attachments. Clicks go out through two optional callbacks set by the owner;
 * avatar and image taps start screens directly. The adapter keeps the caller's list itself, so add
 * and remove change that list and notify the view.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ViewUtils;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.ImageAdapter;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.mentality.bean.Attachments;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.ImageBrowserActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家乡话题内部adapter
 */
public class ResidentDiscussReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ResidentDiscussReplyAdapter.class.getSimpleName();
    /**
     * The only view type getItemViewType returns, so every row is a MomentHolder.
     */
    private static final int ITEM_TYPE_MOMENT = 3;
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stored for getEmptyView only; neither getItemCount nor binding reads it.
     */
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;
    private OnActionListener mOnActionListener;
    /**
     * The same list object the caller passed in, not a copy, so add and remove mutate the caller's
     * list.
     */
    private List<MomentReplyBean> mDataSet;

    public ResidentDiscussReplyAdapter(Context context, List<MomentReplyBean> dataSet) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataSet = dataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets one layout and one holder type whatever viewType is, which is why
        // bindData can cast any holder to MomentHolder.
        View v = mInflater.inflate(R.layout.item_resident_discuss_reply, parent, false);
        return new ResidentDiscussReplyAdapter.MomentHolder(v);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_MOMENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(holder, position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Fills one row in a fixed order: listeners first, then the header texts and avatar, then
     * bindMoment's counters, then the content text, and last the image grid and its adapter.
     */
    private void bindData(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ResidentDiscussReplyAdapter.BaseHolder) {
            final ResidentDiscussReplyAdapter.BaseHolder vh = (ResidentDiscussReplyAdapter.BaseHolder) holder;
            MomentReplyBean entry = null;
            // Out-of-range positions leave entry null, and the texts then fall back to empty
            // strings.
            if (position >= 0  && mDataSet.size() > position) {
                entry = mDataSet.get(position);
            }
            registerListener(vh, position, entry);
            String content = "";
            String icon = "";
            String title = "";
            String time = "";
            // A new ArrayList on each bind holds a copy of the reply's images. The image-click
            // closure below captures this list, and browseImages can cast it to ArrayList.
            final List<Attachment> imageList = new ArrayList<>();
            if (entry != null) {
                content = entry.content;
                icon = entry.postUserIcon;
                Attachments attachment = entry.attachment;
                if (attachment != null) {
                    List<Attachment> images = attachment.images;
                    if (images != null) {
                        imageList.addAll(images);
                    }
                }
                title = entry.postUserName;
                String createdAt = entry.createdAt;

                time = DateUtils.getFormatTime(createdAt);
            }
            vh.tvName.setText(title);
            vh.tvTime.setText(time);

            // 加载头像
            if (TextUtils.isEmpty(icon)) {
                // With no avatar URL the default circle drawable is loaded directly. A URL load
                // uses that same drawable as placeholder and error image, so the avatar always
                // shows a circle.
                Glide.with(mContext).load(R.drawable.ic_avatar_circle)
                        .transform(new GlideCircleTransform(mContext))
                        .into(((BaseHolder) holder).ivAvatar);
            } else {
                Glide.with(mContext).load(icon)
                        .placeholder(R.drawable.ic_avatar_circle)
                        .error(R.drawable.ic_avatar_circle)
                        .transform(new GlideCircleTransform(mContext))
                        .into(((BaseHolder) holder).ivAvatar);
            }
            // 文本是否可复制
            CommonUtil.bindCopyEvent(((ResidentDiscussReplyAdapter.BaseHolder) holder).tvTitle);

            // Runs after registerListener, so the listener bindMoment sets on vLike replaces the
            // shared one. Like taps then reach onLike only through bindMoment's listener.
            bindMoment((ResidentDiscussReplyAdapter.MomentHolder) holder, entry, position);
            // 绑定内容信息
            ((MomentHolder) holder).tvTitle.setText(content);

            // A square grid cell, used for two or more images; the one-image case below replaces
            // it.
            int[] imageSize = getGridImageSize();
            // A recycled row may still show a previous reply's grid, so it is hidden explicitly
            // when this reply has no images.
            if (imageList.size() < 1) {
                vh.rvItems.setVisibility(View.GONE);
            } else {
                ViewUtils.updateMomentImageSize(vh.rvItems, imageList);
                vh.rvItems.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp;
                GridLayoutManager layoutManager;
                Attachment image;
                // One image gets a single column and a size derived from the image's attribute
                // string.
                if (imageList.size() == 1) {
                    layoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                    image = imageList.get(0);
                    lp = getLayoutParams(vh.rvItems, 0, 0, 0, 0);
                    String attribute = image.getAttribute();
                    imageSize = ViewUtils.getMomentSingleImageSize(mContext, attribute);
                } else if (imageList.size() == 2 || imageList.size() == 4) {
                    lp = getLayoutParams(vh.rvItems, 0, 0, imageSize[0], 0);
                    layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
                } else {
                    lp = getLayoutParams(vh.rvItems, 0, 0, 0, 0);
                    layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                }

                // Width, height and all four margins are set on every bind, so a recycled row
                // doesn't keep the previous layout's margins.
                vh.rvItems.setLayoutParams(lp);
                vh.rvItems.setLayoutManager(layoutManager);
                // The tag marks that spacing was already added to this nested list. Without the
                // check, each rebind of a recycled row would stack another decoration and widen
                // the gaps.
                if (vh.rvItems.getTag() == null) {
                    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.set(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_horizontal_spacing), mContext.getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_vertical_spacing));
                        }
                    };
                    vh.rvItems.addItemDecoration(itemDecoration);
                    vh.rvItems.setTag(itemDecoration);
                }
            }
            // A recycled row keeps its ImageAdapter, which is refreshed with the new list rather
            // than replaced. The adapter is still given the list when it is empty.
            ImageAdapter imageAdapter = (ImageAdapter) vh.rvItems.getAdapter();
            if (imageAdapter == null) {
                imageAdapter = new ImageAdapter(mContext, imageList);
                imageAdapter.setImageSize(imageSize[0], imageSize[1]);
                vh.rvItems.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImageSize(imageSize[0], imageSize[1]);
                imageAdapter.refresh(imageList);
                imageAdapter.notifyDataSetChanged();
            }

            // Set again on each bind so the click opens this bind's imageList, not the list of the
            // reply the row showed before.
            imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int itemPosition, Object obj) {
                    browseImages(itemPosition, imageList);
                }
            });
        }
    }

    /**
     * The cast holds because bindData always builds imageList as an ArrayList. Images open as
     * remote (isLocal false) at the tapped index.
     */
    private void browseImages(int itemPosition, List<Attachment> imageList) {
        ImageBrowserActivity_.intent(mContext)
                .mImageList((ArrayList) imageList)
                .mCurrentItem(itemPosition)
                .isLocal(false)
                .start();
    }

    /**
     * One listener instance serves several views and tells them apart by comparing the clicked
     * view. position and entry are captured at bind time.
     */
    private void registerListener(final ResidentDiscussReplyAdapter.BaseHolder holder, final int position, final MomentReplyBean entry) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && v == holder.ll_main) {
                    mOnItemClickListener.onItemClick(position, entry);
                }

                // Opens the poster's contact page only when the reply has a non-zero postUserId.
                if (holder instanceof ResidentDiscussReplyAdapter.BaseHolder && v == holder.ivAvatar && entry != null) {
                    long postUserId = entry.postUserId;

                    if (postUserId != 0) {
                        // mContext must be a BaseActivity here; it is cast to one to start the
                        // screen and to read the current user's id from myPrefs.
                        UiUtils.jumpToContactDetail((BaseActivity) mContext, postUserId, ((BaseActivity) mContext).myPrefs.id().get());
                    }
                }

                // Option, title, comment and like handling all sit under this check, so title taps
                // reach the item listener only when an action listener is also set.
                if (mOnActionListener != null && holder instanceof ResidentDiscussReplyAdapter.BaseHolder) {
                    if (v == holder.ivOption) {
                        mOnActionListener.onOptionOpen(position, entry);
                    } else if (v != holder.ivAvatar && v == holder.tvTitle) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, entry);
                        }
                    }

                    if (holder instanceof MomentHolder) {
                        if (v == ((MomentHolder) holder).vComment) {
                            mOnActionListener.onComment(position, entry);
                        } else if (v == ((MomentHolder) holder).vLike) {
                            mOnActionListener.onLike(position, entry);
                        }
                    }
                    // Reached only by ActivityHolder rows; onCreateViewHolder here creates
                    // MomentHolder only.
                    if (holder instanceof ActivityHolder && v == ((ActivityHolder) holder).tvContent
                            && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, entry);
                    }
                }
            }
        };
        // The whole row also gets the listener, though only clicks on ll_main, ivAvatar or the
        // child views trigger a callback.
        holder.itemView.setOnClickListener(listener);
        if (holder instanceof ResidentDiscussReplyAdapter.BaseHolder) {
            holder.ivOption.setOnClickListener(listener);
            holder.tvTitle.setOnClickListener(listener);
            holder.ivAvatar.setOnClickListener(listener);
            if (holder instanceof MomentHolder) {
                ((MomentHolder) holder).vLike.setOnClickListener(listener);
                ((MomentHolder) holder).vComment.setOnClickListener(listener);
            }
        }
    }

    /**
     * Reuses the view's existing params, which must be LinearLayout.LayoutParams, so rvItems is
     * expected to sit in a LinearLayout. Width and height are always reset to match-parent and
     * wrap-content.
     */
    private LinearLayout.LayoutParams getLayoutParams(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        return lp;
    }

    /**
     * A square cell size in pixels, width equal to height, taken from one dimension resource.
     */
    private int[] getGridImageSize() {
        int iconWidth = mContext.getResources().getDimensionPixelSize(R.dimen.homepage_list_image_width_2);
        return new int[]{iconWidth, iconWidth};
    }

    /**
     * Shows counters and the liked state, then puts a like-only listener on vLike.
     */
    private void bindMoment(final MomentHolder holder, final MomentReplyBean entry, final int position) {
        int supportCount = 0;
        int commentCount = 0;

        if (entry != null) {
            supportCount = entry.likeTotal;
            commentCount = entry.childTotal;
        }

        // A like count of 3 shows "3"; a count of 0 shows the like_1 string instead of a number.
        // The comment counter below follows the same rule.
        holder.tvLike.setText(supportCount > 0 ? String.valueOf(supportCount) : mContext.getResources().getString(R.string.like_1));
        // 默认 0 1为点过赞
        holder.vLike.setSelected(entry.likeGiven == 1);
        holder.tvComment.setText(commentCount > 0 ? String.valueOf(commentCount) : mContext.getResources().getString(R.string.comment));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    if (v == holder.vLike) {
                        mOnActionListener.onLike(position, entry);
                    }
                }

            }
        };
        // Replaces the shared listener registerListener put on vLike earlier in the same bind.
        holder.vLike.setOnClickListener(listener);
    }

    /**
     * Forces a full rebind after storing the view.
     */
    public void setEmptyView(View view) {
        mEmptyView = view;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * This adapter passes a MomentReplyBean, or null for a position outside the list.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int itemPosition, T obj);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * Of these callbacks, this adapter calls only onLike, onComment and onOptionOpen.
     */
    public interface OnActionListener<T> {
        void onLike(int itemPosition, T obj);

        void onComment(int itemPosition, T obj);

        void onCollect(int itemPosition, T obj);

        void onDelete(int itemPosition, T obj);

        void onOptionOpen(int itemPosition, T obj);
    }

    /**
     * Positions outside the list are ignored without any notification.
     */
    public void remove(int position) {
        if (position >= 0 && mDataSet.size() > position) {
            mDataSet.remove(position);
            ResidentDiscussReplyAdapter.this.notifyItemRemoved(position);
        }
    }

    /**
     * position may equal the list size, which appends; larger or negative positions are ignored.
     */
    public void add(int position, MomentReplyBean itemObj) {
        if (position >= 0 && mDataSet.size() >= position) {
            mDataSet.add(position, itemObj);
            ResidentDiscussReplyAdapter.this.notifyItemInserted(position);
        }
    }

    /**
     * data is passed only as a change payload. The two-argument onBindViewHolder here ignores
     * payloads, so the row is fully rebound from mDataSet.
     */
    public void update(int itemPosition, HomepageEntryData.HomepageEntry data) {
        if (itemPosition >= 0 && itemPosition  < mDataSet.size()) {
            notifyItemChanged(itemPosition, data);
        }
    }

    /**
     * Looks up the views shared by all row types. tvTitle comes from tv_content, and rvItems is
     * the nested image list.
     */
    private abstract class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView ivAvatar;
        protected TextView tvName;
        protected TextView tvTime;
        protected TextView tvTitle;
        protected ImageView ivOption;
        protected RecyclerView rvItems;
        LinearLayout ll_main;


        public BaseHolder(View itemView) {
            super(itemView);
            this.ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_content);
            this.ivOption = (ImageView) itemView.findViewById(R.id.iv_option);
            this.rvItems = (RecyclerView) itemView.findViewById(R.id.rv_images);
        }
    }

    /**
     * tvContent is looked up from tv_content, the same id as tvTitle, so both fields refer to one
     * view.
     */
    class ActivityHolder extends BaseHolder {
        TextView tvContent, tvStatus;

        public ActivityHolder(View itemView) {
            super(itemView);
            this.tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            this.tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Adds the like and comment counter texts and their clickable containers, ll_like and
     * ll_comment_option, that bindMoment and registerListener use.
     */
    class MomentHolder extends ResidentDiscussReplyAdapter.BaseHolder {
        public TextView tvTag;
        public TextView tvLike;
        TextView tvComment;
        View vLike, vComment;

        public MomentHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvLike = (TextView) itemView.findViewById(R.id.tv_favour);
            tvComment = (TextView) itemView.findViewById(R.id.tv_discuss);
            vLike = itemView.findViewById(R.id.ll_like);
            vComment = itemView.findViewById(R.id.ll_comment_option);
        }
    }
}
