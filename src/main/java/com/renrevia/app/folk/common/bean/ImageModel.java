package com.renrevia.app.folk.common.bean;

import java.io.Serializable;

/**
 * An image picked from the gallery, by its path.
 */
public class ImageModel implements Serializable {

    private String imagePath;

    public ImageModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
