/*
 * Shows the village home screen: each resume fetches a list of village entries, and items at
 * positions 1 to 4 fill the tile labels and the hometown picture. Taps on the tiles open detail
 * screens, taking a module id from a fixed position in that list. For leaders, the upload icon
 * offers camera or gallery. The chosen picture is compressed and posted as a multipart file with
 * xUtils. The file name the server returns is then saved as the village image through userBiz, and
 * the entries are fetched again so the new picture shows. mDataSet is shared by the click handlers
 * and updateData; it stays null until the first fetch succeeds.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.FileBean;
import com.renrevia.app.folk.common.bean.FileInfo;
import com.renrevia.app.folk.common.bean.ImageModel;
import com.renrevia.app.folk.common.bean.task.UpFile;
import com.renrevia.app.folk.common.bean.village.VillageEntryData;
import com.renrevia.app.folk.common.common.DialogService;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.param.village.VillageImageUploadParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.village.VillageEntryResult;
import com.renrevia.app.folk.common.utils.CompressImageUtil;
import com.renrevia.app.folk.common.utils.JsonParser;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * <p>
 * 我的村居Acticity
 * </p>
 */
@EActivity(resName = "fragment_hometown")
public class VillageActivity extends BaseCreateActivity {

    public static final String TAG = VillageActivity.class.getSimpleName();

    /**
     * getModuleId and updateData both read indexes up to 4, so they do nothing until at least five
     * entries have arrived; with four entries the tiles keep their layout text and every module id
     * is -1.
     */
    private static final int MODULE_COUNT = 5;

    @ViewById(resName = "tv_org")
    ImageView mTvOrg;

    @ViewById(resName = "iv_hometown")
    ImageView mIvHometown;

    @ViewById(resName = "tv_rule")
    TextView mTvRule;

    @ViewById(resName = "tv_model")
    TextView mTvModel;

    @ViewById(resName = "tv_law")
    TextView mTvLaw;

    @ViewById(resName = "iv_upload")
    ImageView mIvUpload;

    @ViewById(resName = "tv_hometown")
    TextView mTvHometown;
    /**
     * Holds only the latest entry request, for onDestroy to cancel; each fetch overwrites it, and
     * the image-save call in updateImageToCloud is never stored here.
     */
    private Call<VillageEntryResult> call;
    /**
     * Positions are fixed by the code that reads them: 0 is passed to the organizations screen, 1
     * gives the hometown name and picture, 2, 3 and 4 give the rule, model and law tiles.
     */
    private List<VillageEntryData.VillageEntry> mDataSet;

    /**
     * Cleared before each camera or gallery result; checkAndUpload sends only its first entry.
     */
    private List<FileBean> mImageList = new ArrayList<>();
    /**
     * Created on the first upload and reused for later ones.
     */
    private HttpUtils httpUtils;


    @AfterViews
    void onInit() {
        setTitleText(myPrefs.regionFather().get());
        // The click handler checks isLeader again, so hiding the icon is not the only gate.
        mIvUpload.setVisibility(isLeader() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending entry request so its success handler does not write to mDataSet or the
        // views after the screen is destroyed.
        if (call != null) {
            call.cancel();
        }
    }

    @Click(resName = {"tv_org", "iv_hometown", "tv_rule", "tv_model", "tv_law", "iv_upload"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.tv_org) {
            showGrassrootsOrganizations();
        } else if (id == R.id.iv_hometown) {
            showMyHometown();
        } else if (id == R.id.tv_rule) {
            showVillageRegulations(getModuleId(R.id.tv_rule));
        } else if (id == R.id.tv_model) {
            showMoralModel(getModuleId(R.id.tv_model));
        } else if (id == R.id.tv_law) {
            showLawAdvice(getModuleId(R.id.tv_law));
        } else if (id == R.id.iv_upload) {
            // Re-checked here because the leader state is read at click time, not only when the
            // views were set up.
            if (isLeader()) {
                toggleOptions();
            }
        }
    }

    /**
     * Returns -1 while the entries are missing or fewer than five, and for any view other than the
     * three tiles; the show methods treat -1 as "do nothing". For example, a tap on the rule tile
     * before the first fetch returns gets -1 and opens nothing. The law tile reads its id from the
     * nested getModuleLaw object, not from the entry itself.
     */
    private long getModuleId(int viewId) {
        if (mDataSet == null || mDataSet.size() < MODULE_COUNT) {
            return -1;
        }

        if (viewId == R.id.tv_rule) {

            return mDataSet.get(2).getModuleId();

        } else if (viewId == R.id.tv_model) {

            return mDataSet.get(3).getModuleId();

        } else if (viewId == R.id.tv_law) {
            Log.e("dengleigetModuleId", mDataSet.get(4).getModuleLaw().getModuleId() + "");
            return mDataSet.get(4).getModuleLaw().getModuleId();

        } else {
            return -1;
        }
    }

    private void showGrassrootsOrganizations() {
        // Needs only one entry, unlike the other tiles, and passes the whole entry object rather
        // than a module id.
        if (mDataSet != null && mDataSet.size() > 0) {
            GrassrootsActivity_.intent(this).entry(mDataSet.get(0)).start();
        }
    }

    private void showMyHometown() {
        // Opens without any loaded data, so it works even before the fetch returns.
        VillageMomentsDetailsActivity_.intent(this).start();
    }

    private void showVillageRegulations(long moduleId) {
        // -1 is the sentinel from getModuleId meaning the entries are not usable yet.
        if (moduleId != -1){
            VillageRegulationsActivity_.intent(this).moduleId(moduleId).start();
        }
    }

    private void showMoralModel(long moduleId) {
        if (moduleId != -1){
            MoralModelActivity_.intent(this).moduleId(moduleId).start();
        }

    }

    private void showLawAdvice(long moduleId) {
        if (moduleId != -1){
            VillageSelfGovernanceActivity_.intent(this).moduleId(moduleId).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume refreshes the tiles after returning from a detail screen.
        fetch();
    }

    private void fetch() {
        call = userBiz.villageEntry(new SessionParam(myPrefs.sessionId().get()));
        // The failure and afterRequest handlers are empty, so a failed request keeps the previous
        // entries and labels without any message.
        call.enqueue(new MyCallback<VillageEntryResult>(this, call) {
            @Override
            public void onSuccessRequest(VillageEntryResult result) {
                VillageEntryData data = result.getData();
                // A reply without data leaves mDataSet unchanged, so the earlier labels stay in
                // place.
                if (data != null) {
                    mDataSet = data.getList();
                    updateData();
                }
            }

            @Override
            public void onFailureRequest(Call<VillageEntryResult> call, Throwable t) {

            }

            @Override
            public void afterRequest() {

            }
        });
    }

    /**
     * Writes names only for entries 1 to 4; entry 0 has no text view because the organizations
     * tile is an image.
     */
    private void updateData() {
        if (mDataSet == null || mDataSet.size() < MODULE_COUNT) {
            return;
        }

        mTvHometown.setText(mDataSet.get(1).getName());
        mTvRule.setText(mDataSet.get(2).getName());
        mTvModel.setText(mDataSet.get(3).getName());
        mTvLaw.setText(mDataSet.get(4).getName());

        VillageEntryData.VillageEntry homeItem = mDataSet.get(1);
        String image = homeItem.getImage();
        // An empty URL loads the bundled drawable directly; otherwise that drawable also serves as
        // the placeholder and the error image.
        if (TextUtils.isEmpty(image)) {
            Glide.with(this).load(R.drawable.ic_hometown).into(mIvHometown);
        } else {
            Glide.with(this).load(image).placeholder(R.drawable.ic_hometown).error(R.drawable.ic_hometown).into(mIvHometown);
        }
    }

    private void toggleOptions() {
        DialogService dialogService = new DialogService();
        String[] options = getResources().getStringArray(R.array.pick_picture);
        dialogService.showOptionDialog(this, Arrays.asList(options), new DialogService.OptionCallback() {
            @Override
            public void onCallback(int position) {
                // Option 0 opens the camera and option 1 the gallery; any other position closes
                // the dialog without action.
                if (position == 0) {
                    photograph();
                } else if (position == 1) {
                    pickImage();
                }
            }
        });
    }

    private void photograph() {
        openCamera();
    }

    private void pickImage() {
        openGallery();
    }

    /**
     * Handles a gallery result: each returned image is compressed with CompressImageUtil.scal, and
     * the compressed path is recorded beside the original path. Every image is added to
     * mImageList, but checkAndUpload uploads only the first.
     */
    private void updateImage(Intent data) {
        mImageList.clear();

        // Expects the picker to put a list of ImageModel under the "images" extra.
        List<ImageModel> imageModels = (List<ImageModel>) data.getSerializableExtra("images");

        for (int i = 0; i < imageModels.size(); i++) {
            ImageModel image = imageModels.get(i);

            String originPath = image.getImagePath();

            String compressPath = CompressImageUtil.scal(originPath).getPath();

            FileBean fileBean = new FileBean(originPath);

            fileBean.setCompressPath(compressPath);
            fileBean.category = FileInfo.FileCategory.Picture;
            syncUploadFileData(mImageList, fileBean, 1);

        }
        checkAndUpload();
    }

    /**
     * Uploads nothing, and shows no message, when the list is empty or the first path is empty or
     * has no file on disk.
     */
    private void checkAndUpload() {
        if (mImageList.size() > 0) {
            String localFile = mImageList.get(0).getFilePath();
            if (!TextUtils.isEmpty(localFile) && new File(localFile).exists()) {
                upLoadFile(localFile);
            }
        }
    }

    /**
     * Ignores the result intent and reads the inherited file field the camera wrote to. The
     * capture must be longer than five bytes, or the list stays empty and checkAndUpload does
     * nothing.
     */
    private void updateCameraImage(Intent data) {
        mImageList.clear();
        if (file.getPath() != null && file.length() > 5) {
            FileBean filebean = new FileBean(file.getPath());
            filebean.setFilePath(file.getPath());
            filebean.category = FileInfo.FileCategory.Picture;
            // Overwrites the file path with the compressed copy's path, so checkAndUpload sends
            // the compressed file, not the raw capture.
            filebean.setFilePath(CompressImageUtil.scal(file.getPath()).getPath());
            filebean.getFilePath();
            filebean.setUpload(false);
            syncUploadFileData(mImageList, filebean, 1);

        }
        checkAndUpload();
    }

    /**
     * Posts one file to Api.uploadUrl. On failure it shows the library's message and hides the
     * dialog. On success it parses the reply as UpFile; only status 1 continues, passing the first
     * returned file name to updateImageToCloud. Any other status ends the flow silently.
     */
    private void upLoadFile(String filePath) {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        // The multipart part is named after the file's own name, for example a part named "a.jpg"
        // carrying a.jpg.
        params.addBodyParameter(file.getName(), file);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                Api.uploadUrl(),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        MyToastUtils.showToast(msg.toString());
                        hideDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UpFile bean = JsonParser.getJson(responseInfo.result.toString(),
                                UpFile.class);

                        if (bean.getStatus() == 1) {
                            String icon = bean.getData().getFileNames().get(0);
                            updateImageToCloud(icon);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                });

    }

    /**
     * Saves the uploaded file name as the village image for this session. On success it re-runs
     * fetch so updateData loads the new picture URL into the hometown view.
     */
    private void updateImageToCloud(String icon) {
        VillageImageUploadParam param = new VillageImageUploadParam(myPrefs.sessionId().get());
        param.setImage(icon);

        Call<EmptyResult> call = userBiz.villageImageUpload(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                fetch();
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {

            }

            @Override
            public void afterRequest() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are handled only with RESULT_OK. Gallery results are accepted only with
        // result code 2, so a gallery result returned as RESULT_OK falls to the default branch and
        // is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // 拍照
                    updateCameraImage(data);
                    break;
                default:
                    break;
            }

        } else if (resultCode == 2) {
            if (requestCode == REQUEST_GALLERY) {
                updateImage(data);
            }
        }
        // Runs after the local handling for every result code, so the parent class still sees
        // every result.
        super.onActivityResult(requestCode, resultCode, data);


    }
}
