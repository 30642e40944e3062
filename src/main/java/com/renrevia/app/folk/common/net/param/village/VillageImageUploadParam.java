package com.renrevia.app.folk.common.net.param.village;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Sets the village's hometown picture to a file uploaded before (its name).
 */
public class VillageImageUploadParam extends SessionParam {

    private String image;

    public VillageImageUploadParam(String sessionId) {
        super(sessionId);
    }

    public void setImage(String image) {
        this.image = image;
    }
}
