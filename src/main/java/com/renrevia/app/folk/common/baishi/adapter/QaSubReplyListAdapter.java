/*
 * Fills reused comment_reply_item_layout rows for a ListView through MyBaseAdapter: poster name,
 * content, formatted time and a round avatar. The listener must be set before rows are tapped.
 * Delete and row taps go through it with the row's position and the reply id.
 */
package com.renrevia.app.folk.common.baishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyBaseAdapter;
import com.renrevia.app.folk.common.baishi.bean.QaBean;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;

import java.util.List;

/**
 * The replies under a Q&A reply: who, when, what; a reply of one's own can be deleted.
 */
public class QaSubReplyListAdapter extends MyBaseAdapter<QaBean> {

    /**
     * Callbacks for a row: onDelete for the delete view, onComment for a tap on the row body,
     * which also gets the poster's name.
     */
    public interface OnCommentActionListener {
        void onDelete(int position, long id);

        void onComment(int position, long id, String postUserName);
    }

    private OnCommentActionListener mListener;

    public QaSubReplyListAdapter(Context context, List<QaBean> list) {
        super(context, list);
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        mListener = listener;
    }

    /**
     * Swaps the list reference without copying it, then redraws.
     */
    public void refresh(List<QaBean> list) {
        mDataSet = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the ListView has no recycled row to hand back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, parent, false);
        }
        final QaBean reply = getItem(position);
        ((TextView) convertView.findViewById(R.id.revert_target_user)).setText(reply.postUserName);
        ((TextView) convertView.findViewById(R.id.revert_item_content)).setText(reply.content);
        ((TextView) convertView.findViewById(R.id.revert_target_time)).setText(DateUtils.getFormatTime(reply.createdAt));
        // The "all replies" part of the shared layout is hidden on every row.
        convertView.findViewById(R.id.ll_total_revert).setVisibility(View.GONE);
        ImageView avatar = convertView.findViewById(R.id.iv_avatar);
        Glide.with(mContext).load(reply.postUserIcon)
                .placeholder(R.drawable.ic_avatar_circle).error(R.drawable.ic_avatar_circle)
                .bitmapTransform(new GlideCircleTransform(mContext)).into(avatar);
        View delete = convertView.findViewById(R.id.revert_delete);
        // Set on every call because rows are reused: a row reused from a deletable reply would
        // otherwise keep its delete view.
        delete.setVisibility(reply.canDelete ? View.VISIBLE : View.GONE);
        // The listener is set even when the view is hidden; a hidden view gets no taps, so it only
        // fires for canDelete replies.
        delete.setOnClickListener(v -> mListener.onDelete(position, reply.id));
        // Each call replaces the listener, so a reused row reports this reply's position, id and
        // poster name.
        convertView.findViewById(R.id.ll_revert).setOnClickListener(
                v -> mListener.onComment(position, reply.id, reply.postUserName));
        return convertView;
    }
}
