/*
 * Adapts a list of moment records into a RecyclerView list that can also carry a head view, a
 * footer view and an empty view. getItemCount and getItemViewType map each adapter position to one
 * of these rows, and getItemPosition subtracts the head row to reach the data index. bindData
 * fills a sticky row with a title, or a moment row with author, avatar, text, like and comment
 * counts and a nested grid of images. Clicks on rows and their sub-views are sent to the
 * OnItemClickListener and OnActionListener set by the caller, or open the image browser or a
 * contact page. add, remove and update change or signal the shared list and notify the
 * RecyclerView at shifted positions.
 */
package com.renrevia.app.folk.common.home.adapter;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ViewUtils;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.ImageAdapter;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.ImageBrowserActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows run in this order: the optional head view, then the data rows, then the optional footer;
 * the empty view takes a row only while the data list is empty.
 */
public class HomeMomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HomeMomentAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * not matched there falls through to the moment layout.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_FOOTER = 1;
    private static final int ITEM_TYPE_EMPTY = 2;
    private static final int ITEM_TYPE_MOMENT = 3;
    private static final int ITEM_TYPE_STICKY = 4;
    /**
     * A single decoration instance is shared by every nested image grid; it adds right and bottom
     * spacing after each image cell and reads the dimensions from resources on each call.
     */
    RecyclerView.ItemDecoration itemDecoration;
    private List<MomentBean> mDataSet; // 当前显示的数据集
    private boolean isNeedRefresh = true;
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Head, footer and empty views are supplied by the caller and wrapped as-is, so one View
     * instance backs each of those rows; each non-null one adds a row in getItemCount.
     */
    private View mHeadView;
    private View mFooterView;
    private View mEmptyView;
    private OnActionListener mOnActionListener; // action listener(i.e. like , comment)
    // item listener(i.e. click)
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list reference is stored, not copied, so add and remove change the caller's list as
     * well.
     */
    public HomeMomentAdapter(Context context, List<MomentBean> dataSet) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataSet = dataSet;

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Left and top offsets stay zero, so spacing appears only to the right of and
                // below each cell.
                outRect.set(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_horizontal_spacing), mContext
                        .getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_vertical_spacing));
            }
        };
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    /**
     * Header, footer and empty holders wrap the stored views, while sticky and moment holders
     * inflate a new layout each time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                holder = new HeadViewHolder(mHeadView);
                break;
            case ITEM_TYPE_FOOTER:
                holder = new FooterViewHolder(mFooterView);
                break;
            case ITEM_TYPE_EMPTY:
                holder = new EmptyViewHolder(mEmptyView);
                break;
            case ITEM_TYPE_STICKY: {
                View view = mInflater.inflate(R.layout.stickey_top_item, parent, false);
                holder = new StickyHolder(view);
                break;
            }
            case ITEM_TYPE_MOMENT:
            default: {
                View view = mInflater.inflate(R.layout.homepage_moment_list_item, parent, false);
                holder = new MomentHolder(view);
                break;
            }

        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Example: with a head view, a footer and an empty view but no data, the count is 0 + 1
        // (empty) + 1 (head) + 1 (footer) = 3.
        int itemCount = mDataSet.size();
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }
        if (mHeadView != null) {
            itemCount++;
        }
        if (mFooterView != null) {
            itemCount++;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A null result means the position falls outside the data range, so it must be one of the
        // extra rows. Example: in the three-row case above, position 0 is the header, 2 is the
        // footer and 1 is the empty row.
        MomentBean data=getItemObject(position);
        if (data == null) {
            // Outside the data set: the head view first, the footer last, else the empty view.
            if (mHeadView != null && position == 0) {
                return ITEM_TYPE_HEADER;
            }
            return mFooterView != null && position == getItemCount() - 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_EMPTY;
        }
        // A record with isTop equal to 1 gets the compact sticky layout; every other value gets
        // the full moment layout.
        return data.isTop ==1 ? ITEM_TYPE_STICKY : ITEM_TYPE_MOMENT;
    }

    /**
     * Converts the adapter position to a data index and returns null when that index is negative
     * or past the end, as it is for the head, footer and empty rows.
     */
    private MomentBean getItemObject(int position) {
        int realPosition=getItemPosition(position);
        return mDataSet.size() > realPosition && realPosition>=0 ? mDataSet.get(realPosition) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The data index, not the adapter position, is passed on, so every listener fired from
        // bindData reports data indexes.
        bindData(holder, getItemPosition(position));
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener(){
        return mOnItemClickListener;
    }

    /**
     * For head, footer and empty rows the holder matches neither branch, so nothing is bound;
     * entry can still be null for a row if the list shrank without a notify.
     */
    private void bindData(RecyclerView.ViewHolder holder, final int position) {
        MomentBean entry = null;
        if (position >= 0 && mDataSet.size() > position) {
            entry = mDataSet.get(position);
        }
        if (holder instanceof StickyHolder) {
            registerListener(holder, position, entry);
            StickyHolder stickyHolder = (StickyHolder) holder;
            if (entry != null) {
                String title;
                // A sticky row with no text shows a fixed image placeholder label instead of an
                // empty title.
                if (TextUtils.isEmpty(entry.getContent())) {
                    title = "[图片]";
                } else {
                    title = entry.getContent();
                }
                stickyHolder.tvTitle.setText(title);
            }
        } else if (holder instanceof MomentHolder) {
            MomentHolder momentHolder = (MomentHolder) holder;
            registerListener(holder, position, entry);
            String content = "";
            String icon = "";
            String username = "";
            String time = "";
            String from = "";

            // A new list is built on each bind. It is final because the image click listener below
            // captures it, so the browser opens the images of the row that was bound last.
            final List<Attachment> imageList = new ArrayList<>();
            if (entry != null) {
                content = entry.getContent();
                icon = entry.getIcon();
                AttachmentData attachment = entry.getAttachment();
                if (attachment != null) {
                    List<Attachment> images = attachment.getImages();
                    if (images != null) {
                        imageList.addAll(images);
                    }
                }
                username = entry.name;
                // The created-at value is turned into display text by DateUtils.getFormatTime.
                time = DateUtils.getFormatTime(entry.getCreatedAt());
                from = entry.getGroupName();
            }
            momentHolder.tvName.setText(username);
            momentHolder.tvTime.setText(time);
            momentHolder.tvFrom.setText(from);

            // With no avatar URL the default circle drawable is loaded directly; otherwise that
            // drawable also serves as the placeholder and the error image. Both paths apply the
            // circle transform.
            if (TextUtils.isEmpty(icon)) {
                Glide.with(mContext).load(R.drawable.ic_avatar_circle)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into(((BaseHolder) holder).ivAvatar);
            } else {
                Glide.with(mContext).load(icon).placeholder(R.drawable.ic_avatar_circle).
                        error(R.drawable.ic_avatar_circle).
                        transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into(((BaseHolder) holder).ivAvatar);
            }
            //开启文本长按复制
            CommonUtil.bindCopyEvent(((BaseHolder) holder).tvTitle);

            // bindMoment runs after the name, time and source are set; it hides tvFrom again and
            // replaces the like and comment click listeners that registerListener just attached.
            bindMoment((MomentHolder) holder, entry, position);
            ((MomentHolder) holder).tvTitle.setText(content);

            // Square default cell size, used for grids of two or more images and as the right
            // margin for 2 or 4 images.
            int[] imageSize = getGridImageSize();
            if (imageList.size() < 1) {
                momentHolder.rvItems.setVisibility(View.GONE);
            } else {
                momentHolder.rvItems.setVisibility(View.VISIBLE);
                final GridLayoutManager layoutManager;
                LinearLayout.LayoutParams lp;
                // One image gives a one-column grid sized from the image's attribute string;
                // exactly 2 or 4 images give two columns; any other count (3, 5, 6 and so on)
                // gives three columns. Example: 4 images form a 2x2 grid.
                if (imageList.size() == 1) {
                    layoutManager = new GridLayoutManager(mContext, 1, 1, false);
                    Attachment image = imageList.get(0);
                    lp = getLayoutParams(momentHolder.rvItems, 0, 0, 0, 0);
                    String attribute = image.getAttribute();
                    imageSize = ViewUtils.getMomentSingleImageSize(mContext, attribute);
                } else if (imageList.size() != 2 && imageList.size() != 4) {
                    lp = getLayoutParams(momentHolder.rvItems, 0, 0, 0, 0);
                    layoutManager = new GridLayoutManager(mContext, 3, 1, false);
                } else {
                    // For 2 or 4 images the right margin equals one cell width, which narrows the
                    // grid by that amount.
                    lp = getLayoutParams(momentHolder.rvItems, 0, 0, imageSize[0], 0);
                    layoutManager = new GridLayoutManager(mContext, 2, 1, false);
                }
                momentHolder.rvItems.setLayoutParams(lp);
                momentHolder.rvItems.setLayoutManager(layoutManager);

                // Recycled holders keep their decorations, so the shared one is added only when
                // none is present; adding it again would double the spacing.
                if (momentHolder.rvItems.getItemDecorationCount() == 0) {
                    momentHolder.rvItems.addItemDecoration(itemDecoration);
                }
            }

            // A recycled holder keeps its ImageAdapter. In that case the size is updated before
            // refresh so the new rows are drawn at the size chosen for this entry.
            ImageAdapter adapter = (ImageAdapter) momentHolder.rvItems.getAdapter();

            if (adapter == null) {
                adapter = new ImageAdapter<>(mContext, imageList);
                adapter.setImageSize(imageSize[0], imageSize[1]);
                momentHolder.rvItems.setAdapter(adapter);
            } else {
                adapter.setImageSize(imageSize[0], imageSize[1]);
                adapter.refresh(imageList);
                adapter.notifyDataSetChanged();
            }
            // The listener is set again on each bind so it captures this bind's imageList; its
            // position argument is the index of the tapped image, not the row.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    browseImages(position, imageList);
                }
            });

        }
    }



    /**
     * The cast holds for lists built in bindData, which are always ArrayList; the browser opens at
     * the tapped image and treats the attachments as remote.
     */
    private void browseImages(int position, List<Attachment> imageList) {
        ImageBrowserActivity_.intent(mContext)
                .mImageList((ArrayList<Attachment>) imageList)
                .mCurrentItem(position)
                .isLocal(false)
                .start();
    }

    /**
     * register view clicked listener
     */
    private void registerListener(final RecyclerView.ViewHolder holder, final int position,
                                  final MomentBean entry) {
        // One listener serves the whole row and its sub-views. It tells them apart by comparing v
        // with the holder's views, and reports the data index captured when the row was bound.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && v == holder.itemView) {
                    mOnItemClickListener.onItemClick(position, entry);
                }
                if (holder instanceof BaseHolder) {
                    BaseHolder baseHolder = (BaseHolder) holder;

                    // Avatar taps open the contact page only when the record has a non-zero user
                    // id; the casts require mContext to be a BaseActivity.
                    if (v == baseHolder.ivAvatar && entry != null) {
                        long userId = entry.getUserId();
                        if (userId != 0) {
                            UiUtils.jumpToContactDetail((BaseActivity) mContext, userId, ((BaseActivity) mContext).myPrefs.id().get());
                        }
                    }

                }
                // Without an action listener, option, comment and like taps do nothing, but the
                // row and avatar handling above has already run.
                if (mOnActionListener == null) {
                    return;
                }
                if (holder instanceof BaseHolder) {
                    if (v == ((BaseHolder) holder).ivOption) {
                        mOnActionListener.onOptionOpen(position, entry);
                    } else if (v == ((BaseHolder) holder).ivAvatar) {

                    } else if (v == ((BaseHolder) holder).tvTitle) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, entry);
                        }
                    }
                    // Like and comment views exist only on MomentHolder; in practice bindMoment's
                    // listener replaces this one on those views.
                    if (holder instanceof MomentHolder) {
                        if (v == ((MomentHolder) holder).vComment) {
                            mOnActionListener.onComment(position, entry);
                        } else if (v == ((MomentHolder) holder).vLike) {
                            mOnActionListener.onLike(position, entry);
                        }
                    }
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        // Only moment rows get sub-view listeners; a sticky row reacts only to taps on its whole
        // item view.
        if (holder instanceof MomentHolder) {
            ((BaseHolder) holder).ivOption.setOnClickListener(clickListener);
            ((BaseHolder) holder).tvTitle.setOnClickListener(clickListener);
            ((BaseHolder) holder).ivAvatar.setOnClickListener(clickListener);


            ((MomentHolder) holder).vLike.setOnClickListener(clickListener);
            ((MomentHolder) holder).vComment.setOnClickListener(clickListener);
        }
    }

    /**
     * Existing params are reused with width and height reset, and all four margins are
     * overwritten, so values left by an earlier bind of a recycled holder do not carry over. The
     * cast assumes the view's parent is a LinearLayout.
     */
    private LinearLayout.LayoutParams getLayoutParams(View view, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        lp.rightMargin = marginRight;
        lp.bottomMargin = marginBottom;
        return lp;
    }

    /**
     * Both entries come from the same dimension, so multi-image cells are square.
     */
    private int[] getGridImageSize() {
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.homepage_list_image_width_2);
        return new int[]{size, size};
    }

    /**
     * binding moment data（including likes, comment）
     *
     * @param holder
     * @param entry
     */
    private void bindMoment(final MomentHolder holder, final MomentBean entry, final int position) {
        // Counts stay zero for a null entry; a zero count shows a label string instead of the
        // number.
        int likeitCount = 0;
        int commentCount = 0;
        if (entry != null) {
            likeitCount = entry.likeTotal;
            commentCount = entry.replyTotal;
        }

        holder.tvTag.setText(entry.getTag());
        holder.tvTag.setVisibility(TextUtils.isEmpty(entry.getTag())?View.GONE:View.VISIBLE);

        holder.tvLike.setText(likeitCount > 0 ? String.valueOf(likeitCount) : mContext.getResources().getString(R.string.like_1));
        // The like view shows as selected only when likeGiven is exactly 1.
        holder.vLike.setSelected(entry.likeGiven == 1);

        holder.tvComment.setText(commentCount > 0 ? String.valueOf(commentCount) : mContext.getResources().getString(R.string.comment));

        // The source line and its hint are always hidden here, whatever bindData wrote into them.
        holder.tv_from_hint.setVisibility(View.GONE);
        holder.tvFrom.setVisibility(View.GONE);

        // Set after registerListener, so on the like and comment views this listener is the one
        // that stays in effect; it ignores taps when no action listener is set.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    if (v == holder.vLike) {
                        mOnActionListener.onLike(position, entry);
                    } else if (v == holder.vComment) {
                        mOnActionListener.onComment(position, entry);
                    }
                }
            }
        };

        holder.vLike.setOnClickListener(clickListener);
        holder.vComment.setOnClickListener(clickListener);

    }

    /**
     * 列表项点击事件监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * 列表子项点击事件监听
     */
    public interface OnActionListener<T> {
        void onOptionOpen(int position, T data);

        void onComment(int position, T data);

        void onLike(int position, T data);

        void onDelete(int position, T data);

        void onCollect(int position, T data);
    }

    /**
     * @return the position in the data set
     */
    public int getItemPosition(int position) {
        // Example: with a head view, adapter position 3 maps to data index 2 and position 0 maps
        // to -1; without one, positions map through unchanged.
        return mHeadView != null ? position - 1 : position;
    }



    public void setHeadView(View headView) {
        mHeadView = headView;
        // The head row is always position 0, so its insertion is reported there.
        notifyItemInserted(0);
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void addFooterView(View footerView) {
        mFooterView = footerView;
        // The footer is the last row, so after it is stored the count already includes it and
        // count minus 1 is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        if (mFooterView == view) {
            mFooterView = null;
            // The footer is cleared first, so getItemCount no longer counts it and is its position.
            notifyItemRemoved(getItemCount());
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // Whether the empty row shows depends on the data size as well, so the whole list is
        // rebound.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Switches to the given list reference when it differs, then always rebinds all rows, so
     * in-place edits to the current list are shown too.
     */
    public void refresh(List<MomentBean> list) {
        if (list != mDataSet) {
            mDataSet = list;
        }
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }


    /**
     * Inverse of getItemPosition: adds the head row back to turn a data index into an adapter
     * position.
     */
    public int getOriginalPosition(int dataPosition) {
        return mHeadView != null ? dataPosition + 1 : dataPosition;
    }

    /**
     * Takes an adapter position; after the head offset is removed, indexes outside the list are
     * ignored without notifying.
     */
    public void remove(int position) {
        position = getItemPosition(position);
        if (position >= 0 && mDataSet.size() > position) {
            mDataSet.remove(position);
            notifyItemRemoved(getOriginalPosition(position));
        }
    }

    public void add(int position, MomentBean obj) {
        position = getItemPosition(position);
        // The bound check allows an index equal to the size, so an adapter position just past the
        // last data row appends.
        if (position >= 0 && mDataSet.size() >= position) {
            mDataSet.add(position, obj);
            notifyItemInserted(getOriginalPosition(position));
        }
    }

    /**
     * The list is not changed here; obj is sent as the change payload for the row.
     */
    public void update(int position, MomentBean obj) {
        if (getItemPosition(position) >= 0 && getItemPosition(position) < mDataSet.size()) {
            notifyItemChanged(getOriginalPosition(position), obj);
        }
    }

    public enum Category {Moment, Vote, Activity}


    /**
     * Plain holders that only wrap the caller's head, footer or empty view; nothing is bound to
     * them.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * moment view holder
     */
    class MomentHolder extends BaseHolder {
        public TextView tvTag;
        public TextView tvLike;
        TextView tvComment;
        View vLike;
        View vComment;

        /**
         * Looks up the like and comment views on top of the shared fields found by BaseHolder.
         */
        public MomentHolder(View itemView) {
            super(itemView);

            tvTag = itemView.findViewById(R.id.tv_tag);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            vLike = itemView.findViewById(R.id.v_like);
            vComment = itemView.findViewById(R.id.v_comment);
        }


    }

    /**
     * Has no fields of its own; bindData uses only tvTitle from the shared lookups.
     */
    class StickyHolder extends BaseHolder {

        public StickyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * baseholder for every view holder
     */
    private abstract class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView ivAvatar;
        protected TextView tvName;
        protected TextView tvTime;
        protected TextView tvFrom;
        protected TextView tv_from_hint;
        protected TextView tvTitle;
        protected ImageView ivOption;
        protected RecyclerView rvItems;

        /**
         * Each lookup uses a fixed id; the same lookups run for both moment and sticky layouts.
         */
        public BaseHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tv_from_hint = itemView.findViewById(R.id.tv_from_hint);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivOption = itemView.findViewById(R.id.iv_option);
            rvItems = itemView.findViewById(R.id.rv_images);
        }
    }
}
