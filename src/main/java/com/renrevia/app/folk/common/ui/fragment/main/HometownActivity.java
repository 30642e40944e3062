/*
 * Hometown page: on every resume it requests village entries for the stored session id and keeps
 * the returned list in mDataSet. Clicking iv_back removes this fragment from its parent fragment's
 * child manager.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.village.VillageEntryData;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.village.VillageEntryResult;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 故乡页面
 */
@EFragment(resName = "fragment_hometown")
public class HometownActivity extends BaseFragment {

    public static final String TAG = HometownActivity.class.getSimpleName();

    @ViewById(resName = "tv_org")
    TextView tvOrg;
    @ViewById(resName = "tv_rule")
    TextView tvRule;
    @ViewById(resName = "tv_model")
    TextView tvModel;
    @ViewById(resName = "tv_law")
    TextView tvLaw;
    @ViewById(resName = "iv_image")
    ImageView ivImage;

    private List<VillageEntryData.VillageEntry> mDataSet;

    @Override
    public void onResume() {
        super.onResume();
        fetch();
    }

    @Click(resName = {"iv_back", "tv_org", "tv_rule", "tv_law"})
    void onClickView(View view) {
        int id = view.getId();
        // Of the four registered ids, only iv_back triggers an action here.
        if (id == R.id.iv_back) {// 页面切换, 展示homepage fragment
            back();
        }

    }

    private void back() {
        // Requires that this fragment sits under a parent fragment; if there is none,
        // getParentFragment returns null and the next call throws.
        Fragment f = getParentFragment();
        f.getChildFragmentManager().beginTransaction().remove(this).commit();
    }

    private void fetch() {
        // The request carries only the session id read from the preferences.
        Call<VillageEntryResult> call = userBiz.villageEntry(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<VillageEntryResult>(this, call) {

            @Override
            public void onSuccessRequest(VillageEntryResult result) {
                VillageEntryData entryData = result.getData();
                if (entryData != null) {
                    // A null data payload leaves the previous list in place.
                    mDataSet = entryData.getList();
                }
            }

            @Override
            public void afterRequest() {

            }

            // Failures are ignored: no message is shown, and mDataSet keeps its previous value.
            @Override
            public void onFailureRequest(Call<VillageEntryResult> call, Throwable t) {
            }
        });

    }


}
