package com.renrevia.app.folk.common.bean;

import java.io.Serializable;

/**
 * A local file to upload: its path (the one sent), a compressed copy's path, its kind, and
 * whether it has been uploaded.
 */
public class FileBean implements Serializable {

    public FileInfo.FileCategory category;
    private String filePath;
    private String compressPath;
    private boolean upload;

    public FileBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
