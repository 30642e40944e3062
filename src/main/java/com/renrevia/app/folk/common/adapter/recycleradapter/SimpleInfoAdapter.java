/*
 * Binds article items into one of three row layouts: plain info rows, moral-model avatar rows and
 * FAQ rows, chosen for the whole list by the Type set through setType. For info rows,
 * onBindViewHolder fills the text fields and schedules a one-time margin fix that waits for the
 * title's line count. bindImageData then lays out either no image, one icon, or a grid of up to
 * three thumbnails through a nested ThumbAdapter. Because calculateMargin runs at the next
 * pre-draw, it sees the grid visibility that bindImageData set later in the same bind. FAQ rows
 * pick a rounded background from their place in the list so the rows read as one card.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideRoundTransform;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SimpleInfoAdapter<T> extends BaseRecyclerAdapter<T> {

    private static final String TAG = SimpleInfoAdapter.class.getSimpleName();

    /**
     * Passed to CommonUtil.getText together with the article source when building the "# source #"
     * label.
     */
    private static final int MAX_NAME_LEN = 5;

    /**
     * Null until setType is called, and getItemViewType treats null like Info.
     */
    private Type mType;
    private static final int ITEM_VIEW_TYPE_MORAL_MODEL = 1;
    private static final int ITEM_VIEW_TYPE_POLICY_ADVICE = 2;
    private static final int ITEM_VIEW_TYPE_INFO = 0;
    private static final int ITEM_VIEW_TYPE_FAQ = 3;

    public SimpleInfoAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than moral model and FAQ, including ITEM_VIEW_TYPE_INFO, gets the
        // simple_info_list layout and an InfoViewHolder.
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType == ITEM_VIEW_TYPE_MORAL_MODEL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moral_model_item, parent, false);
            holder = new MoralModelViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_FAQ) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
            holder = new FAQViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_info_list, parent, false);
            holder = new InfoViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Items that are not ArticlesBean leave article null; every branch then shows blank text
        // instead of failing.
        T t = getItem(getRealItemPosition(holder));
        ArticlesBean article = null;
        if(t instanceof ArticlesBean) {
            article = (ArticlesBean) t;
        }

        if(holder instanceof  InfoViewHolder) {
            InfoViewHolder infoHolder = (InfoViewHolder)holder;

            // Checked for null because findViewById leaves the field null when the inflated layout
            // has no such view.
            if(infoHolder.tv_change_to_top != null) {
                // Only an isTop value of exactly 1 shows the pinned marker. Every other value
                // hides it, so a recycled row never keeps it by mistake.
                if (article != null && article.getIsTop() == 1) {
                    infoHolder.tv_change_to_top.setVisibility(View.VISIBLE);
                } else {
                    infoHolder.tv_change_to_top.setVisibility(View.GONE);
                }
            }
            infoHolder.tvTitle.setText(article != null ? article.getTitle() : "");

            int views = article != null ? article.getReadCount() : 0;
            // A count of 0 or less, including the 0 used when there is no article, hides the whole
            // read-count group and blanks its text. A getReadCount of 12 shows "12".
            if(views > 0) {
                infoHolder.vReadCount.setVisibility(View.VISIBLE);
                infoHolder.tvReadCount.setText(String.valueOf(views));
            } else {
                infoHolder.vReadCount.setVisibility(View.GONE);
                infoHolder.tvReadCount.setText("");
            }
            infoHolder.tvCreated.setText(article != null ? DateUtils.getFormatTime(article.getCreatedAt()) : "");
            infoHolder.tvSource.setText(article != null ? "# " +CommonUtil.getText(article.getSource(), MAX_NAME_LEN, true)+" #" : "");

            // This must run on every bind, because the title text, and so its line count, changes
            // with each recycled row.
            preCalculateMargin(infoHolder);

            if(article != null) {
                // getRealItemPosition is passed so that thumbnail taps report the same position
                // the row itself uses.
                bindImageData(article, infoHolder, getRealItemPosition(holder));
            }
        } else if(holder instanceof MoralModelViewHolder) {
            MoralModelViewHolder modelViewHolder = (MoralModelViewHolder)holder;
            List<String> thumbs = article != null ? article.getThumbs() : null;
            // Only the first thumbnail serves as the avatar. A null or empty list gives "", which
            // leads to the default avatar.
            String icon = thumbs != null && thumbs.size() > 0 ? thumbs.get(0) : "";
            modelViewHolder.tvDesc.setText(article != null ? article.getTitle() : "");
            if (TextUtils.isEmpty(icon)) {
                Glide.with(mContext).load(R.drawable.ic_avatar).into(modelViewHolder.ivAvatar);
            } else {
                Glide.with(mContext).load(icon).dontAnimate().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(modelViewHolder.ivAvatar);
            }
        } else if(holder instanceof FAQViewHolder) {
            ((FAQViewHolder) holder).tvTitle.setText(article != null ? article.getTitle() : "");

            // A one-row list gets a fully rounded background and no divider. Otherwise the first
            // row gets the top-rounded background, the last row gets the bottom-rounded one
            // without a divider, and the rest get the middle background with a divider. With three
            // rows the result is header, middle, footer.
            if(getDataItemCount() == 1) {
                ((FAQViewHolder) holder).vDivider.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.list_all_round_bg);
            } else if(holder.getLayoutPosition() == 0) {
                holder.itemView.setBackgroundResource(R.drawable.list_header_round_bg);
                ((FAQViewHolder) holder).vDivider.setVisibility(View.VISIBLE);
            } else if(holder.getLayoutPosition() == getDataItemCount() - 1){
                holder.itemView.setBackgroundResource(R.drawable.list_footer_round_bg);
                ((FAQViewHolder) holder).vDivider.setVisibility(View.GONE);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.list_middle_round_bg);
                ((FAQViewHolder) holder).vDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Defers calculateMargin until the title has been laid out, since getLineCount returns 0
     * before that. The listener removes itself once it sees a count, so it acts once per bind.
     */
    private void preCalculateMargin(final InfoViewHolder holder) {
        final ViewTreeObserver vto = holder.tvTitle.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = holder.tvTitle.getLineCount();
                if(lineCount > 0) {
                    calculateMargin(holder);
                    holder.tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels drawing of this frame, so the row is not shown with the
                // old margin; a later pass draws it after the new params apply.
                return false;
            }
        });
    }

    /**
     * With the thumbnail grid gone, a one-line title gets simple_info_item_time_margin_top_2 and
     * two or more lines get simple_info_item_time_margin_top_1. When the grid is visible, the
     * margin is always simple_info_item_time_margin_top_1.
     */
    private void calculateMargin(final InfoViewHolder holder) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.vInfo.getLayoutParams();
        if(lp == null) {
            // A fresh params object is built when the view has none. Otherwise the existing one is
            // reset to wrap_content and reused, which keeps its other fields.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        int lineCount = holder.tvTitle.getLineCount();

        if(holder.rvThumbs.getVisibility() == View.GONE) {
            if(lineCount < 2) {
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_2);
            } else {
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_1);
            }
        } else {
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_time_margin_top_1);
        }

        holder.vInfo.setLayoutParams(lp);
    }

    /**
     * Chooses the image layout from article.getDisplay(): 1 shows no image, 2 shows a single
     * rounded icon, and 3 shows a thumbnail grid. Values other than these three match no case and
     * change neither view.
     */
    private void bindImageData(ArticlesBean article, final InfoViewHolder holder, final int itemPosition) {
        List<String> thumbs = article.getThumbs();
        switch(article.getDisplay()) {
            case 1:
                holder.ivIcon.setVisibility(View.GONE);
                holder.rvThumbs.setVisibility(View.GONE);
                break;
            case 2:
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.rvThumbs.setVisibility(View.GONE);
                // With no thumbnails, or an empty first URL, the icon still shows the rounded
                // placeholder.
                if(thumbs != null && thumbs.size() > 0) {
                    String icon = thumbs.get(0);
                    if (TextUtils.isEmpty(icon)) {
                        Glide.with(mContext).load(R.drawable.ic_placeholder).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivIcon);
                    } else {
                        Glide.with(mContext).load(icon).dontAnimate().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivIcon);
                    }
                } else {
                    Glide.with(mContext).load(R.drawable.ic_placeholder).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivIcon);
                }
                break;
            case 3:
                holder.ivIcon.setVisibility(View.GONE);
                if(thumbs != null && thumbs.size() > 0) {
                    holder.rvThumbs.setVisibility(View.VISIBLE);
                    List<String> imageList = new ArrayList<>();
                    imageList.clear();
                    // Caps the grid at three images: five thumbnails show the first three, and two
                    // thumbnails show both.
                    if(thumbs.size() > 3) {
                        for(int i=0;i<3;i++) {
                            imageList.add(thumbs.get(i));
                        }
                    } else {
                        imageList.addAll(thumbs);
                    }
                    // A new layout manager and ThumbAdapter are made on each bind, so the grid
                    // starts from this article's images only.
                    final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
                    holder.rvThumbs.setLayoutManager(layoutManager);
                    final ThumbAdapter adapter = new ThumbAdapter(mContext, imageList);
                    holder.rvThumbs.setAdapter(adapter);
                    // One thumbnail gets a single full-width column. Two or three share a
                    // three-column grid, so two thumbnails leave the third column empty.
                    if(thumbs.size() == 1) {
                        layoutManager.setSpanCount(thumbs.size());
                    } else {
                        layoutManager.setSpanCount(3);
                    }

                    // setDataSet passes the same list the constructor was given, and
                    // notifyDataSetChanged then makes the grid bind it.
                    adapter.setDataSet(imageList);
                    adapter.notifyDataSetChanged();
                    // The holder is reused across binds, so the decoration is added only when none
                    // is attached yet. Adding it again would stack the spacing.
                    if(holder.rvThumbs.getItemDecorationCount() == 0) {
                        holder.rvThumbs.addItemDecoration(itemDecoration);
                    }

                    // A tap on any thumbnail reports the whole article row (itemPosition, article),
                    // not the tapped thumbnail.
                    adapter.setOnItemClickListener(new ThumbAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if(mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(itemPosition, article);
                            }
                        }
                    });
                } else {
                    holder.rvThumbs.setVisibility(View.GONE);
                    // Detaching the adapter drops the previous row's thumbnails from the hidden
                    // grid.
                    holder.rvThumbs.setAdapter(null);
                }
                break;
        }
    }


    /**
     * Gives each thumbnail a right and bottom gap of homepage_list_image_horizontal_spacing; the
     * left and top gaps stay 0.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0,0,mContext.getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_horizontal_spacing), mContext.getResources().getDimensionPixelOffset(R.dimen.homepage_list_image_horizontal_spacing));
        }
    };

    private void updateImageViewSize(final RecyclerView parent, final int numColumns, final int horizontalSpacing, final ThumbAdapter adapter, final int imageSize) {
        final ViewTreeObserver vto = parent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int netWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() -(numColumns - 1) * horizontalSpacing;
                if (netWidth > 0) {
                    double aspectRatio;
                    if(imageSize == 1) {
                        aspectRatio = 2/1d;
                    } else if(imageSize == 2) { //200 * 139
                        aspectRatio = 1.44;
                    } else {
                        aspectRatio = 1.47;
                    }
                    int imageWidth = netWidth / imageSize;
                    int imageHeight = (int) (imageWidth / aspectRatio);
                    adapter.setImageWidth(imageWidth);
                    adapter.setImageHeight(imageHeight);
                    adapter.notifyDataSetChanged();
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on mType, not on the position, so every row in a list uses
        // the same layout.
        return Type.MoralModel == mType ? ITEM_VIEW_TYPE_MORAL_MODEL : Type.FAQ == mType ? ITEM_VIEW_TYPE_FAQ : ITEM_VIEW_TYPE_INFO;
    }

    /**
     * getItemViewType reads this on every call, so it takes effect for holders created after it is
     * set.
     */
    public void setType(Type type) {
        mType = type;
    }

    public enum Type {
        Info,
        MoralModel,
        FAQ
    }

    /**
     * Holds the views of a simple_info_list row. tv_change_to_top may be null, which
     * onBindViewHolder checks.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSource, tvCreated, tvReadCount,tv_change_to_top;
        RecyclerView rvThumbs;
        ImageView ivIcon,tvCatch;
        View vReadCount, vInfo;
        public InfoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvCreated = (TextView)itemView.findViewById(R.id.tv_created);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            rvThumbs = (RecyclerView) itemView.findViewById(R.id.rv_thumbs);
            vReadCount = itemView.findViewById(R.id.v_read);
            vInfo = itemView.findViewById(R.id.v_info);
            tvCatch = (ImageView) itemView.findViewById(R.id.tv_catch);
            tv_change_to_top = (TextView) itemView.findViewById(R.id.tv_change_to_top);
        }
    }

    static class MoralModelViewHolder extends RecyclerView.ViewHolder {
        TextView tvDesc;
        ImageView ivAvatar;
        public MoralModelViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView)itemView.findViewById(R.id.iv_avatar);
            tvDesc = (TextView)itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * vDivider is shown or hidden according to the row's place in the list.
     */
    static class FAQViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View vDivider;
        public FAQViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            vDivider = itemView.findViewById(R.id.v_divider);
        }
    }

    private int caculateImageWidth() {
        return (BesafeApplication.screenWidth - Utils.convertDpToPixel(31)) / 2;
    }
}
