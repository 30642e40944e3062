package com.renrevia.app.folk.common.bean;

import java.io.Serializable;

/**
 * One image or audio clip of a post. seconds is an audio clip's length; attribute holds an
 * image's size as the server sends it. playing is the clip's play state on screen, never sent.
 */
public class Attachment implements Serializable {

    private String url;
    private String seconds;
    private String attribute;

    private transient boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getAttribute() {
        return attribute;
    }
}
