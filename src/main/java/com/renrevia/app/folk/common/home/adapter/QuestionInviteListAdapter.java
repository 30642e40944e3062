/*
 * Binds question items into list rows and plays a question's first audio attachment through one
 * shared MediaPlayer. Each row shows the asker's avatar, a shortened name in the title, the
 * content, the time and a priority marker. During convert each row registers its play icon under
 * its position, so togglePlay, the completion handler and the speaker callback can start or stop
 * the right AnimationDrawable. mCurrentPlayIndex and mCurrentAttachment hold the last tapped row
 * and sound. The player is created lazily in startPlay and released on stop, on completion or on a
 * setDataSource failure.
 */
package com.renrevia.app.folk.common.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyBaseAdapter;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.group.question.QuestionBean;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionInviteListAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {
    private static final int MAX_NAME_LEN = 3;
    private int mShowMaxOptions;

    private MediaPlayer mPlayer;
    /**
     * -1 means no row is current; the completion handler resets it to this value.
     */
    private int mCurrentPlayIndex = -1;
    /**
     * Keyed by adapter position and never pruned, so after recycling one icon view can sit under
     * several positions; stopAllPlayAnim resets every entry anyway.
     */
    private HashMap<Integer, View> mPlayIconMap = new HashMap<>();
    /**
     * Remembered so the speaker callback can restart the same sound from the beginning.
     */
    private Attachment mCurrentAttachment = null;

    protected MyBaseAdapter.OnClickListener mOnClickListener;
    /**
     * Activity whose Dojob callback this adapter installs; releaseListener detaches it and clears
     * this field.
     */
    private MyMainActivity listActivity;

    public QuestionInviteListAdapter(@Nullable List<QuestionBean> data) {
        super(R.layout.invite_answer_list_item, data);
    }

    @Override
    public void setData(int index, @NonNull QuestionBean data) {
        super.setData(index, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, QuestionBean bean) {
        TextView contentTv = helper.getView(R.id.tv_content);
        contentTv.setMaxLines(2);

        // The icon is registered before the animation sync below so getPlayIcon can find it for
        // this position.
        mPlayIconMap.put(helper.getAdapterPosition(), helper.getView(R.id.play_icon));
        // Rows are rebound after notifyDataSetChanged from onPrepared; this check keeps the
        // animation only on the row that is playing and resets every other row to its first frame.
        if (mPlayer != null && mPlayer.isPlaying() && helper.getAdapterPosition() == mCurrentPlayIndex) {
            startPlayAnim(getPlayIcon(helper.getAdapterPosition()));
        } else {
            stopPlayAnim(getPlayIcon(helper.getAdapterPosition()));
        }
        CommonUtil.bindCopyEvent((TextView) helper.getView(R.id.tv_content));

        bindImageData(bean.getIcon(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.ic_avatar_circle, true);
        String name = bean.getUsername();
        // Names longer than six characters keep their first five plus "...", e.g. "abcdefgh"
        // becomes "abcde...", while a six-character name stays whole.
        if (name.length() > 6) {
            name = name.substring(0, 5) + "...";
        }
        helper.setText(R.id.tv_title, String.format("%s的提问等你来答", name));
        helper.setText(R.id.tv_content, bean.getContent());
        boolean contentIsEmpty = TextUtils.isEmpty(bean.getContent());
        // An empty or null content hides the text view.
        helper.getView(R.id.tv_content).setVisibility(contentIsEmpty ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_time, DateUtils.getFormatTime(bean.getCreatedAt()));

        AttachmentData attachment = bean.getAttachment();
        List<Attachment> audios = null;
        if (attachment != null) {
            audios = attachment.getAudio();
        }
        // Only the first audio is playable. play_layout is forced visible here only when content
        // is empty; otherwise it keeps whatever visibility the layout or an earlier binding gave
        // it.
        if (audios != null && audios.size() >= 1) {
            if (TextUtils.isEmpty(bean.getContent())) {
                helper.setVisible(R.id.play_layout, true);
            }
            // A final copy is needed so the anonymous click listener can capture the list.
            final List<Attachment> finalAudios = audios;
            helper.getView(R.id.play_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at bind time, so the
                    // current row index is used.
                    togglePlay(finalAudios.get(0), helper.getAdapterPosition());
                }
            });
            String time = audios.get(0).getSeconds();
            // A missing duration is shown as "0s".
            if (TextUtils.isEmpty(time)) {
                time = "0";
            }
            helper.setText(R.id.tv_voice_duration, time + "s");
            // Every binding of a row with audio installs a new callback on the activity; the last
            // one installed wins.
            if (mContext instanceof MyMainActivity) {
                listActivity = (MyMainActivity) mContext;
                // Restart the current voice when the speaker is switched off during playback
                listActivity.setDojob(new BaseActivity.Dojob() {
                    @Override
                    public void voiceSpeakOn(Boolean speakerOn) {
                        // Old player stopped and released, remembered row animated, then a fresh
                        // player prepared for mCurrentAttachment.
                        if (!speakerOn && QuestionInviteListAdapter.this.mPlayer != null &&
                                QuestionInviteListAdapter.this.mPlayer.isPlaying()) {
                            stopPlay();
                            stopAllPlayAnim();
                            releasePlay();
                            startPlayAnim(getPlayIcon(mCurrentPlayIndex));
                            startPlay(mCurrentAttachment);
                        }
                    }
                });
            }
        } else {
            helper.setVisible(R.id.play_layout, false);
            helper.setVisible(R.id.tv_content, true);
        }
        // The marker is shown only for a positive priority; zero or negative hides it.
        helper.getView(R.id.iv_priority).setVisibility(bean.getPriority() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Loads url into imageView with Glide. An empty url loads the local defaultIcon; otherwise
     * defaultIcon is the placeholder. needCircle adds GlideCircleTransform. A null imageView is
     * ignored.
     */
    private void bindImageData(String url, ImageView imageView, int defaultIcon, boolean needCircle) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                // 显示本地图片
                if (needCircle) {
                    Glide.with(mContext).load(defaultIcon)
                            .transform(
                                    new GlideCircleTransform(mContext)).into(imageView);
                } else {
                    Glide.with(mContext).load(defaultIcon).into(imageView);
                }
            } else if (needCircle) {
                Glide.with(mContext).load(url).placeholder(defaultIcon)
                        .transform(
                                new GlideCircleTransform(mContext)).into(imageView);
            } else {
                Glide.with(mContext).load(url).placeholder(defaultIcon).into(imageView);
            }
        }
    }

    /**
     * Returns null for a position that was never bound; both animation methods ignore a null view.
     */
    private View getPlayIcon(int index) {
        View icon = null;
        if (mPlayIconMap.containsKey(index)) {
            icon = mPlayIconMap.get(index);
        }
        return icon;
    }

    /**
     * Stops every registered icon, not just the current row, so no earlier row keeps animating.
     */
    public void stopAllPlayAnim() {
        if (mPlayIconMap.size() >= 1) {
            for (Map.Entry<Integer, View> entry : mPlayIconMap.entrySet()) {
                View v = entry.getValue();
                stopPlayAnim(v);
            }
        }
    }

    /**
     * The same row with a player stops and releases it, so playback starts over on the next tap.
     * The same row without a player, after completion or release, starts again. A different row
     * releases any player before starting the new sound. In each case the tapped sound and row
     * become current.
     */
    private void togglePlay(Attachment sound, int index) {
        if (mCurrentPlayIndex == index) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    stopPlay();
                }
                stopAllPlayAnim();
                releasePlay();
            } else {
                stopAllPlayAnim();
                startPlay(sound);
                startPlayAnim(getPlayIcon(index));
            }
        } else {
            if (mPlayer != null) {
                stopPlay();
                releasePlay();
            }
            stopAllPlayAnim();
            startPlay(sound);
            startPlayAnim(getPlayIcon(index));
        }
        mCurrentAttachment = sound;
        mCurrentPlayIndex = index;
    }

    /**
     * Only stops a playing player; releasePlay is still needed to free it.
     */
    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void releasePlay() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling marks the adapter idle for convert, togglePlay and the speaker callback, and
            // lets startPlay create a fresh player.
            mPlayer = null;
        }
    }

    public void releaseListener() {
        if (listActivity != null) {
            listActivity.removeDojob();
        }
        listActivity = null;
    }

    /**
     * Playback is asynchronous. onPrepared starts the player, marks the sound playing and rebinds
     * the rows so convert starts the animation. On completion the sound is unmarked, the player
     * released, the rows rebound, the index reset to -1 and all animations stopped.
     */
    public void startPlay(final Attachment sound) {
        if (sound != null && !TextUtils.isEmpty(sound.getUrl())) {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                    sound.setPlaying(true);
                    notifyDataSetChanged();
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    sound.setPlaying(false);
                    releasePlay();
                    notifyDataSetChanged();
                    mCurrentPlayIndex = -1;
                    stopAllPlayAnim();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so the same cleanup runs.
                    return false;
                }
            });
            try {
                mPlayer.setDataSource(sound.getUrl());
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // The rebind stops the row's animation, as no player is left.
                releasePlay();
                MyToastUtils.showToast(mContext.getResources().getString(R.string.unable_to_play_voice));
                notifyDataSetChanged();
            }
        } else {
            // A null sound or empty URL only shows the toast; no player is created.
            MyToastUtils.showToast(mContext.getResources().getString(R.string.unable_to_play_voice));
        }
    }

    public void startPlayAnim(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();

            // Only an AnimationDrawable background is animated; other backgrounds are left alone.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.start();
            }
        }
    }

    public void stopPlayAnim(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                // Selecting frame 0 returns the icon to its idle look instead of freezing it
                // mid-animation.
                anim.selectDrawable(0);
            }
        }
    }
}
