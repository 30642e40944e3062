/*
 * Shows a list of publish items in one card layout, filling in the title, the formatted creation
 * time, a shortened source, a thumbnail and a category label for each entry. onBindViewHolder
 * fills the text first. bindImageData then decides whether the small icon or the big image shows.
 * A pre-draw listener later calls calculateMargin, which reads that visibility and the title's
 * line count to set the info row's top margin. The value given to setType sets the delete label at
 * bind time, while the long-press and delete handlers read the type and listener only when they
 * fire.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.user.PublishInfoItem;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.List;

/**
 * 我的收藏 资讯列表Adapter
 */
public class MyPublishAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Values accepted by setType. Any other value leaves the delete label's text unchanged and
     * makes both click handlers do nothing.
     */
    public final static int TYPE_PUBLISH = 0;//我的发布
    public final static int TYPE_FAVOURITE = 1;//我的收藏

    private final static String TAG = MyPublishAdapter.class.getSimpleName();
    /**
     * Passed to CommonUtil.getText as the length limit for the source text.
     */
    private final static int MAX_NAME_LEN = 5;

    /**
     * Defaults to 0, which equals TYPE_PUBLISH, so an adapter with no setType call behaves as the
     * publish list.
     */
    private int mType;
    private OnActionListener<T> mOnActionListener;

    public MyPublishAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_publish_list_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // An entry that is not a PublishInfoItem leaves infoItem null, and the title, time and
        // source then fall back to empty strings.
        final T t = mDataSet.get(position);
        PublishInfoItem infoItem = null;
        if (t instanceof PublishInfoItem) {
            infoItem = (PublishInfoItem) t;
        }

        if (holder instanceof InfoViewHolder) {
            final InfoViewHolder infoHolder = (InfoViewHolder) holder;
            infoHolder.tvTitle.setText(infoItem != null ? infoItem.getTitle() : "");
            infoHolder.tvCreated.setText(infoItem != null ? DateUtils.getFormatTime(infoItem.getCreatedAt())
                    : "");
            String source = infoItem != null ? CommonUtil.getText(infoItem.getSource(), MAX_NAME_LEN, true) : "";
            infoHolder.tvSource.setText(source);
            // Must come before the pre-draw listener is added, because calculateMargin reads the
            // icon and big-image visibility that this call sets.
            bindImageData(infoItem, infoHolder);
            // Line count stays 0 until the title has been laid out, so the margin is worked out on
            // the first pre-draw that reports lines, or at once for a hidden (empty) title. The
            // listener then removes itself, so each bind adjusts the margin only once. Returning
            // true lets that frame draw.
            infoHolder.tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //获得此TextView所占的行数
                    final int lineCount = infoHolder.tvTitle.getLineCount();
                    if (lineCount > 0 || infoHolder.tvTitle.getVisibility() == View.GONE) {
                        calculateMargin(infoHolder);
                        infoHolder.tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });

            // Picks the delete view's label from the list type, so the same layout serves as
            // delete for published items and as unfavourite for favourites.
            if (mType == TYPE_FAVOURITE)
                infoHolder.tvDelete.setText(R.string.unfavorite);
            else if (mType == TYPE_PUBLISH) {
                infoHolder.tvDelete.setText(R.string.delete);
            }
            // Long-press reads the holder's layout position when the press happens. Returning
            // false leaves the long click unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnActionListener != null)
                        if (mType == TYPE_PUBLISH)
                            mOnActionListener.onDelete(holder.getLayoutPosition(), t);
                        else if (mType == TYPE_FAVOURITE)
                            mOnActionListener.onCollect(holder.getLayoutPosition(), t);
                    return false;
                }
            });
            // The delete view passes the position given to this bind, together with the bound
            // item, to the callback that matches the current type.
            infoHolder.vDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnActionListener != null)
                        if (mType == TYPE_PUBLISH)
                            mOnActionListener.onDelete(position, t);
                        else if (mType == TYPE_FAVOURITE)
                            mOnActionListener.onCollect(position, t);
                }
            });

            String category = infoItem.getCategory();
            // An empty or null category hides the label. A non-empty category that matches none of
            // the keys below stays visible with empty text.
            if (TextUtils.isEmpty(category)) {
                infoHolder.tvCategory.setVisibility(View.GONE);
            } else {
                infoHolder.tvCategory.setVisibility(View.VISIBLE);
            }
            // Maps each known category key to a string resource. Calling equals on the literal
            // keeps a null category from throwing here.
            if ("Moment".equals(category)) {
                infoHolder.tvCategory.setText(R.string.moment);
            } else if ("Activity".equals(category)) {
                infoHolder.tvCategory.setText(R.string.activity);
            } else if ("Vote".equals(category)) {
                infoHolder.tvCategory.setText(R.string.vote);
            } else if ("Info".equals(category)) {
                infoHolder.tvCategory.setText(R.string.info);
            } else if ("InfoVillage".equals(category)) {
                infoHolder.tvCategory.setText(R.string.info_village);
            } else if ("InfoParty".equals(category)) {
                infoHolder.tvCategory.setText(R.string.info_party);
            } else if ("Notice".equals(category)) {
                infoHolder.tvCategory.setText(R.string.Notice);
            } else {
                infoHolder.tvCategory.setText("");
            }
        }
    }

    /**
     * 更新编辑状态
     */
    private void updateEditStatus(int position) {
        // Returns without change when there is no data set.
        if (mDataSet == null) {
            return;
        }

        // Toggles editable on the item at position and sets it false on every other
        // PublishInfoItem, so at most one item stays editable. Example: if item 2 is editable,
        // position 2 turns it off and leaves none editable; position 3 turns item 2 off and item 3
        // on.
        for (int i = 0; i < mDataSet.size(); i++) {
            T t = mDataSet.get(i);
            if (t instanceof PublishInfoItem) {
                PublishInfoItem item = (PublishInfoItem) t;
                if (i == position)
                    item.setEditable(!item.isEditable());
                else
                    item.setEditable(false);
            }
        }
    }

    /**
     * 根据标题所占行数和图片的显示情况, 调整信息栏的上边距
     */
    private void calculateMargin(InfoViewHolder holder) {

        // Reuses the existing params when present, so margins other than the top one are kept, and
        // forces both sizes to wrap content. The cast requires vInfo's params to be LinearLayout
        // params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.vInfo.getLayoutParams();
        if (lp == null)
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // With the icon shown and no big image, a one-line title (lineCount 0 or 1) gets
        // margin_top_2 and two or more lines get margin_top_1. Every other image layout gets
        // margin_top_1.
        final int lineCount = holder.tvTitle.getLineCount();
        //显示左边的图片 && 没有bigImage时, 才计算margin
        if (holder.ivIcon.getVisibility() == View.VISIBLE && holder.ivBigImage.getVisibility() == View.GONE) {
            //只占一行
            if (lineCount < 2)
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_2);
            else
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_1);
        } else {
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_1);
        }

        // Setting the params again is what makes the changed margin trigger a new layout.
        holder.vInfo.setLayoutParams(lp);
    }

    /**
     * Chooses which image to show. With no title, the icon is hidden and the big image shows only
     * when a thumb exists. With a title, the big image is hidden and the icon shows only when a
     * thumb exists. Example: empty title with a thumb gives the big image; a title with a thumb
     * gives the icon; no thumb hides both.
     */
    private void bindImageData(PublishInfoItem infoItem, InfoViewHolder holder) {

        String thumb = infoItem.getThumb();
        holder.tvTitle.setText(infoItem.getTitle());
        if (TextUtils.isEmpty(infoItem.getTitle())) {
            holder.tvTitle.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.GONE);
            if (TextUtils.isEmpty(thumb))
                holder.ivBigImage.setVisibility(View.GONE);
            else
                holder.ivBigImage.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.ivBigImage.setVisibility(View.GONE);

            if (TextUtils.isEmpty(thumb))
                holder.ivIcon.setVisibility(View.GONE);
            else
                holder.ivIcon.setVisibility(View.VISIBLE);
        }
        // The branches above leave at most one image view visible, and that one receives the
        // thumb. When neither is visible, nothing is loaded.
        ImageView imageView = null;
        if (holder.ivIcon.getVisibility() == View.VISIBLE) {
            imageView = holder.ivIcon;
        } else if (holder.ivBigImage.getVisibility() == View.VISIBLE) {
            imageView = holder.ivBigImage;
        }

        // The placeholder shows while loading and also on failure, and dontAnimate skips the
        // fade-in.
        if (imageView != null)
            Glide.with(mContext).load(thumb).dontAnimate().placeholder(R.drawable.ic_placeholder).
                    error(R.drawable.ic_placeholder).into(imageView);
    }


    /**
     * Looks up the card's views once per inflated row, so binding can reuse them.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivBigImage;
        TextView tvCreated;
        TextView tvCategory;
        TextView tvSource;
        View vInfo;
        View vDelete;
        TextView tvDelete;

        public InfoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivBigImage = (ImageView) itemView.findViewById(R.id.iv_big_image);
            tvCreated = (TextView) itemView.findViewById(R.id.tv_created);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            vInfo = itemView.findViewById(R.id.v_info);
            vDelete = itemView.findViewById(R.id.v_delete);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Both callbacks receive the position and the bound item. onDelete serves the publish type and
     * onCollect serves the favourite type.
     */
    public interface OnActionListener<T> {
        void onDelete(int position, T t);

        void onCollect(int position, T t);
    }

    public void setOnActionListener(OnActionListener<T> listener) {
        mOnActionListener = listener;
    }
}
