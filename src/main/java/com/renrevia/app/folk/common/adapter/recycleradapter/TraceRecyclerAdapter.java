/*
 * Binds each handling step into an item_trace row: name, formatted time, text, round avatar and
 * the first audio clip's length. At most one MediaPlayer is held at a time. mPlayingPosition marks
 * which row's voice view is selected. togglePlay stops any current clip and starts the tapped one,
 * unless that row was already playing. stopPlay releases the player and clears the mark, and the
 * owner calls releaseListener when the screen is done. refresh clears and refills the list handed
 * to the constructor, so that list must be mutable.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.util.List;

/**
 * The handling steps of a question or event: who did what when, a step's voice clip (a tap
 * plays or stops it), and, on a hand-on the user made, 撤回 (posted as "recall_resgin", which the
 * main screen asks about and sends).
 */
public class TraceRecyclerAdapter<T extends QuestionBeanDetail.TracesBean> extends RecyclerView.Adapter<TraceRecyclerAdapter.Holder> {

    private final Context mContext;
    /**
     * This is the constructor's list itself; refresh's clear and addAll change the caller's list
     * too.
     */
    private final List<T> mDataSet;
    private MediaPlayer mPlayer;
    /**
     * -1 means no row is playing; any other value is the adapter position whose clip is loading or
     * playing.
     */
    private int mPlayingPosition = -1;

    public TraceRecyclerAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    /** Shows these steps (a copy: the adapter keeps its own list). */
    public void refresh(List<T> steps) {
        mDataSet.clear();
        mDataSet.addAll(steps);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final T step = mDataSet.get(position);
        holder.name.setText(step.username);
        holder.time.setText(DateUtils.getFormatTime(step.createdAt));
        holder.content.setText(step.content);
        Glide.with(mContext).load(step.icon).placeholder(R.drawable.ic_avatar_circle).error(R.drawable.ic_avatar_circle)
                .bitmapTransform(new GlideCircleTransform(mContext)).into(holder.avatar);
        // Only the first audio attachment is used; a missing attachment object or an empty audio
        // list hides the voice view.
        List<Attachment> audio = step.attachment == null ? null : step.attachment.getAudio();
        final Attachment clip = audio == null || audio.isEmpty() ? null : audio.get(0);
        holder.voice.setVisibility(clip == null ? View.GONE : View.VISIBLE);
        // Selected state is reset on every bind because holders are recycled between rows.
        holder.voice.setSelected(position == mPlayingPosition);
        if (clip != null) {
            // The seconds string gets a double-quote mark after it, so "12" shows as 12".
            holder.voice.setText(clip.getSeconds() + "\"");
            // The lambda keeps this bind's position, which togglePlay compares with
            // mPlayingPosition.
            holder.voice.setOnClickListener(v -> togglePlay(clip, position));
        }
        // The signed-in user's id, read from the app's stored preferences.
        long me = BesafeApplication.getInstance().getMyPrefs().id().get();
        // The recall link shows only when the step has extra data with a non-zero assignRecordId
        // and was written by the signed-in user.
        boolean recallable = step.getExtra() != null && step.getExtra().assignRecordId != 0 && step.userId == me;
        holder.recall.setVisibility(recallable ? View.VISIBLE : View.GONE);
        // Posts the step itself under the tag "recall_resgin" on the simple EventBus; whatever
        // subscribes to that tag does the recall.
        holder.recall.setOnClickListener(v -> org.simple.eventbus.EventBus.getDefault().post(step, "recall_resgin"));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    private void togglePlay(Attachment clip, int position) {
        // Decided before stopPlay, because stopPlay resets mPlayingPosition to -1. Example: row 2
        // playing and row 2 tapped means stop and return; row 5 tapped means stop, then play row
        // 5.
        boolean newClip = position != mPlayingPosition;
        stopPlay();
        if (!newClip) {
            return;
        }
        mPlayer = new MediaPlayer();
        // prepareAsync loads the URL without blocking the UI thread, and playback starts once
        // preparing is done.
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        // When a clip ends, the player is released and the mark cleared, so a later tap on the
        // same row plays it again.
        mPlayer.setOnCompletionListener(mp -> stopPlay());
        try {
            mPlayer.setDataSource(clip.getUrl());
            mPlayer.prepareAsync();
            // The row is marked only after setDataSource and prepareAsync both return without
            // throwing.
            mPlayingPosition = position;
        } catch (Exception e) {
            // On failure the half-made player is released and the user is told the clip cannot
            // play.
            stopPlay();
            MyToastUtils.showToast(R.string.can_not_play_audio);
        }
        // Redraws so every voice view's selected state matches the new mPlayingPosition.
        notifyDataSetChanged();
    }

    /** Marks every step as not playing. */
    public void stopAllPlayAnim() {
        mPlayingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does nothing to the player when none is held, but it always clears the mark and redraws.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        stopAllPlayAnim();
    }

    /** Lets go of the player. */
    public void releaseListener() {
        stopPlay();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final TextView voice;
        final TextView recall;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
            voice = view.findViewById(R.id.tv_voice);
            recall = view.findViewById(R.id.tv_recall);
        }
    }
}
