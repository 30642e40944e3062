/*
 * Holds two lists of Attachment, images and audio, each with a getter and a setter; images is also
 * a public field, so it can be changed without the setter.
 */
package com.renrevia.app.folk.common.bean.moment;

import com.renrevia.app.folk.common.bean.Attachment;

import java.io.Serializable;
import java.util.List;

/**
 * A post's images and audio clips.
 */
public class AttachmentData implements Serializable {

    public List<Attachment> images;
    private List<Attachment> audio;

    public List<Attachment> getImages() {
        return images;
    }

    public void setImages(List<Attachment> images) {
        this.images = images;
    }

    public List<Attachment> getAudio() {
        return audio;
    }

    public void setAudio(List<Attachment> audio) {
        this.audio = audio;
    }
}
