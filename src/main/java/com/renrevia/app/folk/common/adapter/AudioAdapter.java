package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;

import java.util.List;

/**
 * A grid of voice clips, one button each showing its length. A tap plays the clip (onPlay) or
 * stops the one playing (onStop); the clip's playing flag follows.
 */
public class AudioAdapter<T extends Attachment> extends MyBaseAdapter<T> {

    public interface OnAudioListener {
        void onStop(int position);

        void onPlay(int position);

        void onRemove(int position);
    }

    private boolean mEdit;
    private int mWidth;
    private int mHeight;
    private OnAudioListener mListener;

    public AudioAdapter(Context context, List<T> audios) {
        super(context, audios);
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setOnAudioListener(OnAudioListener listener) {
        mListener = listener;
    }

    public void refresh(List<T> audios) {
        mDataSet = audios;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_audio, parent, false);
        }
        TextView button = (TextView) convertView;
        if (mWidth > 0) {
            button.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
        }
        final T clip = getItem(position);
        button.setText(clip.getSeconds() + "\"");
        button.setSelected(clip.isPlaying());
        button.setOnClickListener(v -> {
            boolean play = !clip.isPlaying();
            for (T t : mDataSet) {
                t.setPlaying(false);
            }
            clip.setPlaying(play);
            notifyDataSetChanged();
            if (mListener != null) {
                if (play) {
                    mListener.onPlay(position);
                } else {
                    mListener.onStop(position);
                }
            }
        });
        // while editing, a long press takes the clip out
        button.setOnLongClickListener(v -> {
            if (mEdit && mListener != null) {
                mListener.onRemove(position);
            }
            return mEdit;
        });
        return convertView;
    }
}
