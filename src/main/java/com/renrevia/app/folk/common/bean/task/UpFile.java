/*
 * Models the upload reply as a status code plus a nested Data holding the stored files' names.
 * data and fileNames stay null unless set, so both need a null check before the names are read.
 */
package com.renrevia.app.folk.common.bean.task;

import java.util.List;

/**
 * The upload server's reply: status 1 with the stored files' names.
 */
public class UpFile {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<String> fileNames;

        public List<String> getFileNames() {
            return fileNames;
        }

        public void setFileNames(List<String> fileNames) {
            this.fileNames = fileNames;
        }
    }
}
