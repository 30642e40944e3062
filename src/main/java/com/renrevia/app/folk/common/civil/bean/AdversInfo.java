package com.renrevia.app.folk.common.civil.bean;

import java.io.Serializable;

/**
 * One banner advert. type 1: content is an article id; 2: content is a web address;
 * 0: content is JSON {"model":..., "params":{"id":...}}; 3: a picture only.
 */
public class AdversInfo implements Serializable {

    public int type;
    public String content;
    public String img;
    public String name;

    public String getImg() {
        return img;
    }
}
