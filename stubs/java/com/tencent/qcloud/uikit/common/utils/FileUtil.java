/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: the folders the chat keeps its files in.
 */
package com.tencent.qcloud.uikit.common.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qcloud_uikit/";
    private static final String[] FOLDERS = {"image/", "voice/", "video/", "file/"};

    /** Creates the folders if they are missing; without storage access nothing happens. */
    public static void initPath() {
        for (String folder : FOLDERS) {
            File dir = new File(ROOT + folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
