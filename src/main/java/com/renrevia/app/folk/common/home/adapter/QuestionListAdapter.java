/*
 * Binds question rows in a list: avatar, name, text, time, reply count, an optional image and an
 * optional voice clip, then sets the info row's top margin from what ended up visible. One shared
 * MediaPlayer plays at most one clip at a time. mCurrentPlayIndex names the adapter position it
 * belongs to, and mPlayIconMap keeps each bound position's play icon so its AnimationDrawable
 * background can be started or stopped. A tap on a row's play area goes through togglePlay.
 * startPlay's prepare and completion callbacks call notifyDataSetChanged so that convert redraws
 * every icon from the player state.
 */
package com.renrevia.app.folk.common.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyBaseAdapter;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.group.question.QuestionBean;
import com.renrevia.app.folk.common.bean.group.question.QuestionReplyBean;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.GlideRoundTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {


    /**
     * Length limit handed to CommonUtil.getText when showing a non-anonymous user's name.
     */
    private static final int MAX_NAME_LEN = 3;
    protected MyBaseAdapter.OnClickListener mOnClickListener;
    /**
     * Host activity captured in convert when a row has audio; kept so releaseListener can remove
     * the Dojob callback registered on it.
     */
    private MyMainActivity listActivity;

    private int mShowMaxOptions;

    /**
     * Single player shared by all rows; null when nothing is loaded, and reset to null by
     * releasePlay, so a null check here means no clip is active.
     */
    private MediaPlayer mPlayer;
    /**
     * Adapter position of the row whose clip was last toggled; -1 before any tap and after a clip
     * completes. convert compares it with each row's position to pick the one icon that animates.
     */
    private int mCurrentPlayIndex = -1;

    /**
     * Maps adapter position to the play icon view last bound there; entries are overwritten on
     * every bind and never removed.
     */
    private HashMap<Integer, View> mPlayIconMap = new HashMap<>();

    /**
     * Clip last passed to togglePlay; the voice-speak callback replays it.
     */
    private Attachment mCurrentAttachment = null;


    public QuestionListAdapter(@Nullable List<QuestionBean> data) {
        super(R.layout.question_list_item, data);
    }

    @Override
    public void setData(int index, @NonNull QuestionBean data) {
        super.setData(index, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, QuestionBean bean) {
        ((TextView) helper.getView(R.id.tv_content)).setMaxLines(2);
        // Record this position's icon before the check below, which looks it up through
        // getPlayIcon.
        mPlayIconMap.put(helper.getAdapterPosition(), helper.getView(R.id.play_icon));
        // Only the row matching mCurrentPlayIndex animates, and only while the player is playing;
        // every other row is reset to frame 0, which also clears animation left on a recycled
        // view.
        if (mPlayer != null && mPlayer.isPlaying() && helper.getAdapterPosition() == mCurrentPlayIndex) {
            startPlayAnim(getPlayIcon(helper.getAdapterPosition()));
        } else {
            stopPlayAnim(getPlayIcon(helper.getAdapterPosition()));
        }

        CommonUtil.bindCopyEvent(((TextView) helper.getView(R.id.tv_content)));
        // 绑定画像
        bindImageData(bean.getIcon(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.ic_avatar_circle, true);

        // 提问的内容
        helper.setText(R.id.tv_content, bean.getContent());
        // Empty content hides the text view entirely instead of leaving a blank line.
        boolean isEmptyContent = TextUtils.isEmpty(bean.getContent());
        helper.getView(R.id.tv_content).setVisibility(isEmptyContent ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_time, DateUtils.getFormatTime(bean.getCreatedAt()));
        // 用户名
        helper.setVisible(R.id.tv_name, true);
        // 消息通知
        helper.getView(R.id.rl_notice).setVisibility(bean.getAnswerCount() > 0 ? View.VISIBLE : View.GONE);
        // 回复数
        List<QuestionReplyBean> reply = bean.getReply();
        // The count comes from the loaded reply list when it has items, otherwise from
        // getReplyCount; e.g. a null list with getReplyCount 3 shows "3回答", while 0 from both
        // leaves the text empty.
        int replyCount = reply != null ? reply.size() : 0;
        if (replyCount < 1) {
            replyCount = bean.getReplyCount();
        }
        if (replyCount < 1) {
            helper.setText(R.id.tv_reply, "");
        } else {
            helper.setText(R.id.tv_reply, String.format("%d回答", replyCount));
        }

        // 媒体信息
        AttachmentData attachment = bean.getAttachment();
        List<Attachment> images = null;
        List<Attachment> audios = null;
        if (attachment != null) {
            images = attachment.getImages();
            audios = attachment.getAudio();
        }
        // Needed before the image branch, which hides the image when both text and audio are
        // present.
        boolean emptyAudio = audios == null || audios.size() < 1;
        // 图片
        if (images == null || images.isEmpty()) {
            helper.setVisible(R.id.iv_image, false);
            helper.setVisible(R.id.cv_image, false);
        } else {
            if (TextUtils.isEmpty(bean.getContent()) || emptyAudio) {//既有文字又有录音时，不显示图片
                // Only the first image is shown; an empty URL hides both image views.
                String url = images.get(0).getUrl();
                if (TextUtils.isEmpty(url)) {
                    helper.setVisible(R.id.iv_image, false);
                    helper.setVisible(R.id.cv_image, false);
                } else {
                    helper.setVisible(R.id.iv_image, true);
                    helper.setVisible(R.id.cv_image, true);
                    // 画像
                    Glide.with(mContext)
                            .load(url).placeholder(R.drawable.ic_list_item_default)
                            .transform(new GlideRoundTransform(mContext))
                            .error(R.drawable.ic_list_item_default)
                            .into((ImageView) helper.getView(R.id.iv_image));
                }

            } else {
                helper.setVisible(R.id.iv_image, false);
                helper.setVisible(R.id.cv_image, false);
            }
        }
        // 录音
        if (audios == null || audios.size() < 1) {
            helper.setVisible(R.id.play_layout, false);
        } else {
            helper.setVisible(R.id.play_layout, true);
            // Copy held for the click listener, which needs a variable that is not reassigned.
            List<Attachment> finalAudios = audios;
            helper.getView(R.id.play_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays correct after
                    // items move.
                    togglePlay(finalAudios.get(0), helper.getAdapterPosition());
                }
            });
            // A missing duration shows as "0s".
            String seconds = audios.get(0).getSeconds();
            if (TextUtils.isEmpty(seconds)) {
                seconds = "0";
            }
            helper.setText(R.id.tv_voice_duration, seconds + "s");
            if (mContext instanceof MyMainActivity) {
                listActivity = (MyMainActivity) mContext;
                // Each bind of a row with audio replaces the activity's callback with a new one;
                // all of them act on the adapter's shared fields, so which row set it last makes
                // no difference.
                listActivity.setDojob(new BaseActivity.Dojob() {
                    @Override
                    public void voiceSpeakOn(Boolean voice_activity_on) {
                        // When the flag turns off during playback, the player is stopped and
                        // released, then mCurrentAttachment is started again from the beginning on
                        // a new player, with the icon at mCurrentPlayIndex animated again.
                        if (!voice_activity_on) {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                stopPlay();
                                stopAllPlayAnim();
                                releasePlay();
                                startPlayAnim(getPlayIcon(mCurrentPlayIndex));
                                startPlay(mCurrentAttachment);
                            }
                        }
                    }
                });
            }

        }
        // First pass at the info row's margin: zero when audio is visible, otherwise margin_11
        // only for single-line content. Before layout getLineCount returns 0, so a fresh row takes
        // zero here, and the pre-draw listener below sets the margin again once lines are known.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.ll_info).getLayoutParams();
        if (params != null) {
            if (helper.getView(R.id.play_layout).getVisibility() == View.VISIBLE) {
                params.topMargin = 0;
            } else {
                int lines = ((TextView) helper.getView(R.id.tv_content)).getLineCount();
                if (lines == 1) {
                    params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_11);
                } else {
                    params.topMargin = 0;
                }
            }
        }
        // Runs once just before the next draw, when the line count is real: a single line with a
        // visible image and no audio gets group_question_info_top_1, and every other case gets
        // zero. It forces WRAP_CONTENT size, removes itself, and returns false to cancel that
        // frame so the new params apply on the next one.
        helper.getView(R.id.tv_content).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                int lines = ((TextView) helper.getView(R.id.tv_content)).getLineCount();
                boolean singleLine = lines == 1;
                boolean isImageVisible = helper.getView(R.id.iv_image).getVisibility() == View.VISIBLE;
                boolean isAudioGone = helper.getView(R.id.play_layout).getVisibility() == View.GONE;
                if (singleLine && isImageVisible && isAudioGone) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.ll_info).getLayoutParams();
                    if (lp == null) {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.group_question_info_top_1);
                    helper.getView(R.id.ll_info).setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.ll_info).getLayoutParams();
                    if (lp == null) {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    lp.topMargin = 0;
                    helper.getView(R.id.ll_info).setLayoutParams(lp);
                }
                helper.getView(R.id.tv_content).getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });

        // 匿名
        if (bean.getAnonymous() > 0) {
            // Anonymous rows overwrite the avatar with the default image and show the username as
            // is; other rows get it shortened through CommonUtil.getText.
            Glide.with(mContext)
                    .load(R.drawable.ic_avatar_circle)
                    .into(((ImageView) helper.getView(R.id.iv_avatar)));
            helper.setText(R.id.tv_name, bean.getUsername());
        } else {
            helper.setVisible(R.id.iv_avatar, true);
            ((TextView) helper.getView(R.id.tv_name))
                    .setText(CommonUtil.getText(bean.getUsername(), MAX_NAME_LEN, true));
        }
        // 优先级
        helper.getView(R.id.iv_priority).setVisibility(bean.getPriority() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Loads icon into view, or defaultIcon when icon is empty; defaultIcon also serves as the
     * placeholder while a URL loads, and round adds a circle transform. A null view is ignored.
     */
    private void bindImageData(String icon, ImageView view, int defaultIcon, boolean round) {
        if (view != null) {
            if (TextUtils.isEmpty(icon)) {
                if (round) {
                    Glide.with(mContext).load(defaultIcon)
                            .transform(new GlideCircleTransform(mContext))
                            .into(view);
                } else {
                    Glide.with(mContext).load(defaultIcon).into(view);
                }
            } else {
                if (round) {
                    Glide.with(mContext).load(icon).placeholder(defaultIcon)
                            .transform(new GlideCircleTransform(mContext))
                            .into(view);
                } else {
                    Glide.with(mContext).load(icon).placeholder(defaultIcon).into(view);
                }
            }
        }
    }

    /**
     * Returns the icon last bound at position, or null if none; both animation helpers accept
     * null.
     */
    private View getPlayIcon(int position) {
        View view = null;
        if (mPlayIconMap.containsKey(position)) {
            view = mPlayIconMap.get(position);
        }
        return view;
    }

    /**
     * Walks every recorded icon, so a clip's animation stops even if its row was rebound to
     * another position.
     */
    public void stopAllPlayAnim() {
        if (mPlayIconMap.size() >= 1) {
            for (Map.Entry<Integer, View> viewEntry : mPlayIconMap.entrySet()) {
                stopPlayAnim(viewEntry.getValue());
            }
        }
    }

    /**
     * Same row with a live player: stops and releases it, so a second tap ends playback. Same row
     * with no player, because the clip finished or was stopped: starts it again. Different row:
     * any current player is torn down first. Both fields are updated in every case, so after a
     * stop the next tap on that row restarts it.
     */
    private void togglePlay(Attachment voice, int needPlayIndex) {

        if (mCurrentPlayIndex == needPlayIndex) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    stopPlay();
                }
                stopAllPlayAnim();
                releasePlay();
            } else {
                stopAllPlayAnim();
                startPlay(voice);
                startPlayAnim(getPlayIcon(needPlayIndex));
            }
        } else {
            if (mPlayer != null) {
                stopPlay();
                releasePlay();
            }
            stopAllPlayAnim();
            startPlay(voice);
            startPlayAnim(getPlayIcon(needPlayIndex));
        }

        mCurrentAttachment = voice;
        mCurrentPlayIndex = needPlayIndex;
    }


    /**
     * stop is only called while playing; the player must still go through releasePlay afterwards.
     */
    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Nulling the field lets the next startPlay build a fresh player instead of reusing a released
     * one.
     */
    public void releasePlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Detaches the voice-speak callback from the host activity and forgets it; calling twice is
     * harmless.
     */
    public void releaseListener() {
        if (listActivity != null) {
            listActivity.removeDojob();
        }
        listActivity = null;
    }

    /**
     * A null clip or empty URL only shows a toast. Otherwise it creates the player if needed, sets
     * its listeners and prepares asynchronously. Playback begins in onPrepared, which marks the
     * clip playing and rebinds so convert animates the icon. On completion the player is released,
     * the index reset to -1 and all icons stopped.
     */
    public void startPlay(Attachment voice) {
        if (voice == null || TextUtils.isEmpty(voice.getUrl())) {
            MyToastUtils.showToast(mContext.getResources().getString(R.string.unable_to_play_voice));
            return;
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer.start();
                voice.setPlaying(true);
                notifyDataSetChanged();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voice.setPlaying(false);
                releasePlay();
                notifyDataSetChanged();
                mCurrentPlayIndex = -1;
                stopAllPlayAnim();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        try {
            // Each call from within this adapter releases the player first, so the source is set
            // on a new, idle player.
            mPlayer.setDataSource(voice.getUrl());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The rebind stops the row's animation, as no player is left.
            releasePlay();
            MyToastUtils.showToast(mContext.getResources().getString(R.string.unable_to_play_voice));
            notifyDataSetChanged();
        }
    }

    /**
     * Has an effect only when the icon's background is an AnimationDrawable; any other background
     * is left alone.
     */
    public void startPlayAnim(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

                animationDrawable.start();
            }
        }
    }

    /**
     * Stopping alone would freeze a mid-animation frame; selecting frame 0 shows the idle state.
     */
    public void stopPlayAnim(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }
}
