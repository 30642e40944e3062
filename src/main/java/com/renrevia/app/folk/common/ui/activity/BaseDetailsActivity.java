package com.renrevia.app.folk.common.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.task.UpFile;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.bean.moment.MomentOption;
import com.renrevia.app.folk.common.common.DialogService;
import com.renrevia.app.folk.common.common.OnDataCallback;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.JsonParser;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import org.androidannotations.annotations.EActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail screens and of the main screen: voice clips (recorded with the device's
 * MediaRecorder, uploaded to the file server, played with its MediaPlayer), images, and the
 * option, delete and alert dialogs.
 */
@EActivity
public abstract class BaseDetailsActivity extends BaseActivity {

    public static final int REQUEST_RECORD_AUDIO = 1201;

    /** Hears the option the user picked in an option sheet. */
    public interface OptionCallback {
        void onCallback(int position, MomentOption option);
    }

    /** The voice clips recorded for the next post. */
    protected List<Attachment> mAudioList = new ArrayList<>();
    protected int mAudioBtnWidth;
    protected int mAudioBtnHeight;

    private MediaPlayer mPlayer;
    private int mPlayingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioBtnWidth = getResources().getDimensionPixelSize(R.dimen.audio_btn_width);
        mAudioBtnHeight = getResources().getDimensionPixelSize(R.dimen.audio_btn_height);
    }

    public void registerAudioService() {
        if (mPlayer != null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        mPlayer.setOnCompletionListener(mp -> {
            int position = mPlayingPosition;
            mPlayingPosition = -1;
            onPlayCompletion(position);
        });
    }

    public void unregisterAudioService() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingPosition = -1;
    }

    /** Plays the clip at url; position is handed back to onPlayCompletion when it ends. */
    public void startPlaying(String url, int position) {
        registerAudioService();
        stopPlaying();
        try {
            mPlayer.setDataSource(this, Uri.parse(url));
            mPlayer.prepareAsync();
            mPlayingPosition = position;
        } catch (Exception e) {
            mPlayer.reset();
            MyToastUtils.showToast(R.string.can_not_play_audio);
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            if (mPlayingPosition >= 0 && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
        }
        mPlayingPosition = -1;
    }

    /** A clip came to its end. */
    public void onPlayCompletion(int position) {
    }

    /**
     * Records a voice clip: a tap starts, a second tap stops and uploads the clip (onUploadStart,
     * then onUploadFinishAll with the clip's address in mAudioList, or onUploadFailed).
     */
    public void showRecordingDialog() {
        if (!hasPermission(this, PERMISSION_RECORD_AUDIO)) {
            requestPermissions(PERMISSION_RECORD_AUDIO, REQUEST_RECORD_AUDIO);
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.dialog_recording);
        final TextView record = dialog.findViewById(R.id.tv_record);
        final File file = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        final MediaRecorder[] recorder = new MediaRecorder[1];
        final long[] start = new long[1];
        record.setOnClickListener(v -> {
            try {
                if (recorder[0] == null) {
                    recorder[0] = new MediaRecorder();
                    recorder[0].setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder[0].setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder[0].setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder[0].setOutputFile(file.getPath());
                    recorder[0].prepare();
                    recorder[0].start();
                    start[0] = SystemClock.elapsedRealtime();
                    record.setText(R.string.record_stop);
                    return;
                }
                recorder[0].stop();
                recorder[0].release();
                dialog.dismiss();
                uploadClip(file, Math.max(1, (SystemClock.elapsedRealtime() - start[0]) / 1000));
            } catch (Exception e) {
                dialog.dismiss();
                onUploadFailed();
            }
        });
        dialog.findViewById(R.id.tv_record_cancel).setOnClickListener(v -> {
            if (recorder[0] != null) {
                recorder[0].release();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /** Uploads the clip as the pictures are; the address that the server answers goes into mAudioList. */
    private void uploadClip(File file, final long seconds) {
        onUploadStart();
        RequestParams params = new RequestParams();
        params.addBodyParameter(file.getName(), file);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.uploadUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UpFile bean = JsonParser.getJson(responseInfo.result, UpFile.class);
                if (bean.getStatus() != 1) {
                    onUploadFailed();
                    return;
                }
                Attachment clip = new Attachment();
                clip.setUrl(bean.getData().getFileNames().get(0));
                clip.setSeconds(String.valueOf(seconds));
                mAudioList.add(clip);
                onUploadFinishAll();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                onUploadFailed();
            }
        });
    }

    public void onUploadStart() {
    }

    public void onUploadFinishAll() {
    }

    public void onUploadFailed() {
    }

    /** The attachment of a post from its images and voice clips (either may be null). */
    public AttachmentData getAttachment(List<Attachment> images, List<Attachment> audios) {
        AttachmentData data = new AttachmentData();
        data.setImages(images == null ? null : new ArrayList<>(images));
        data.setAudio(audios == null ? null : new ArrayList<>(audios));
        return data;
    }

    public void browseImages(int position, ArrayList<Attachment> images) {
        ImageBrowserActivity_.intent(this).mCurrentItem(position).mImageList(images).isLocal(false).start();
    }

    /** Makes the grid as tall as its rows, so that it shows them all inside a scrolling page. */
    public void updateGridViewSize(GridView grid, ListAdapter adapter) {
        int columns = Math.max(1, grid.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns;
        int cell = getResources().getDimensionPixelSize(R.dimen.grid_image_size);
        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        lp.height = rows * cell + Math.max(0, rows - 1) * grid.getVerticalSpacing();
        grid.setLayoutParams(lp);
    }

    /** The thing shown is gone (status 1100) or failed: its views are hidden. */
    public void showError(View root, int status) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /** A message the user must acknowledge; either button runs the listener. */
    public void showAlertDialog(String content, final View.OnClickListener listener) {
        final DialogManager dialog = new DialogManager(this);
        dialog.setContent(content);
        View.OnClickListener close = v -> {
            dialog.dismiss();
            listener.onClick(v);
        };
        dialog.setLeftListener(close);
        dialog.setRightListener(close);
        dialog.show();
    }

    /** The options of a question: deleting it, for its asker or the group's owner. */
    public void showQuestionOptionsDialog(long groupUserId, long userId, boolean reserved, OptionCallback callback) {
        long me = myPrefs.id().get();
        List<MomentOption> options = new ArrayList<>();
        if (userId == me || groupUserId == me) {
            options.add(new MomentOption(MomentOption.OptionType.Delete, getString(R.string.delete)));
        }
        showOptions(options, callback);
    }

    /** The options of a village post: keeping it, and deleting it when canDelete. */
    public void showRuralOptionDialog(boolean canDelete, OptionCallback callback) {
        showOptions(MomentOption.getRuralOptions(false, canDelete, false, false, false), callback);
    }

    private void showOptions(final List<MomentOption> options, final OptionCallback callback) {
        if (options.isEmpty()) {
            return;
        }
        DialogService dialogService = new DialogService();
        dialogService.setOnActionListener(position -> callback.onCallback(position, options.get(position)));
        dialogService.showOptionDialog(this, options);
    }

    /** Asks before deleting data (hintId the question asked, 0 for the usual one). */
    public <T> void showDeleteDialog(final T data, int hintId, final OnDataCallback<T> callback) {
        final DialogManager dialog = new DialogManager(this);
        dialog.setContent(hintId != 0 ? hintId : R.string.delete_hint);
        dialog.setRightListener(v -> {
            dialog.dismiss();
            callback.onDelete(data);
        });
        dialog.show();
    }

    /** Starts the view's background animation (a loading spinner), if it has one. */
    public void startDrawableAnim(View view) {
        if (view.getBackground() instanceof Animatable) {
            ((Animatable) view.getBackground()).start();
        }
    }

    /** Puts the focus in the text box and opens the soft keyboard on it. */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard() {
        hideInputMethod();
    }
}
