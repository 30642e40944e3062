package com.renrevia.app.folk.common.bean;

/**
 * Kinds of local files.
 */
public class FileInfo {

    public enum FileCategory {
        Picture
    }
}
