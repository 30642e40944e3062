package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.renrevia.app.folk.common.bean.FileBean;

import org.androidannotations.annotations.EActivity;

import java.io.File;
import java.util.List;

/**
 * Base of the screens that upload pictures: the camera (request 5, the shot lands in file) and
 * the gallery (request 2), and the list of files to upload.
 */
@EActivity
public abstract class BaseCreateActivity extends BaseActivity {

    public static final int REQUEST_CAMERA = 5, REQUEST_GALLERY = 2;

    /** Where the camera puts its shot. */
    protected File file;

    public void openCamera() {
        file = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Puts the file into the list to upload, keeping at most max files (the newest). */
    public void syncUploadFileData(List<FileBean> files, FileBean fileBean, int max) {
        files.add(fileBean);
        while (files.size() > max) {
            files.remove(0);
        }
    }

    public void hideDialog() {
        closeLoading();
    }
}
