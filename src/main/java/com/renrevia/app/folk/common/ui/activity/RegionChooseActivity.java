/*
 * Asks the server for the regions under mCurentParentId, lists their names in an option dialog,
 * and returns the picked region's id and name to the caller with RESULT_OK. The request is sent
 * from onInit, so it goes out each time the views are bound. mCurrentType is received but not read
 * here.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.RegionDetailBean;
import com.renrevia.app.folk.common.dialogs.RegionOrgnizationDialogService;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.result.RegionDetailResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Choosing a region below a parent region: the regions below it in the option dialog; the one
 * picked goes back as "k_parent_id" and "k_region_name" (RESULT_OK).
 */
@EActivity(resName = "activity_region_choose")
public class RegionChooseActivity extends BaseActivity {

    @Extra
    int mCurentParentId;

    @Extra
    int mCurrentType;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_region_choose);
        // The parent id and the session id from prefs identify the region list to fetch.
        Call<RegionDetailResult> call = userBiz.regionDetail(new SessionAndIdParam(mCurentParentId, myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<RegionDetailResult>(this, call) {
            @Override
            public void onSuccessRequest(RegionDetailResult result) {
                // Any status other than 1 shows the server's message and closes without setting a
                // result, so the caller receives RESULT_CANCELED.
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    finish();
                    return;
                }
                // The names are added in the same order as regions, so the position the dialog
                // reports indexes both lists. E.g. picking position 2 returns regions.get(2)'s id
                // and name.
                final List<RegionDetailBean.ListBean> regions = result.getData().getList();
                List<String> names = new ArrayList<>();
                for (RegionDetailBean.ListBean region : regions) {
                    names.add(region.getName());
                }
                // The second listener closes the screen without a result, so the caller sees the
                // same outcome as a refused status.
                RegionOrgnizationDialogService.getInstance().showOptionDialog(RegionChooseActivity.this, names, position -> {
                    setResult(RESULT_OK, new Intent().putExtra("k_parent_id", regions.get(position).getId())
                            .putExtra("k_region_name", regions.get(position).getName()));
                    finish();
                }, (View v) -> finish());
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<RegionDetailResult> call, Throwable t) {
                // A failed call only shows an error toast; the screen stays open with just its
                // title.
                Utils.showErrorToast(t);
            }
        });
    }
}
