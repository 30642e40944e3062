package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.ChooseOptionAdapter;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.result.RegionListResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Choosing a region: the server's regions below mCurentParentId (beside it when it has none). The
 * pick goes back as "k_parent_id" and "k_region_name".
 */
@EActivity(resName = "activity_region_choose")
public class RegionChooseActivity extends BaseActivity {

    @Extra
    int mCurentParentId;

    @Extra
    int mCurrentType;

    @ViewById(resName = "lv_region")
    ListView mListView;

    private final List<ItemInfoBean> mRegions = new ArrayList<>();

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_region_choose);
        final ChooseOptionAdapter<ItemInfoBean> adapter = new ChooseOptionAdapter<>(this, mRegions);
        adapter.setOnCostomOnclickListener(position -> {
            ItemInfoBean region = mRegions.get(position);
            setResult(RESULT_OK, new Intent().putExtra("k_parent_id", region.getId())
                    .putExtra("k_region_name", region.getName()));
            finish();
        });
        mListView.setAdapter(adapter);
        Call<RegionListResult> call = userBiz.regionList(new SessionAndIdParam(mCurentParentId, myPrefs.sessionId().get()));
        addTask(call);
        call.enqueue(new MyCallback<RegionListResult>(this, call) {
            @Override
            public void onSuccessRequest(RegionListResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                mRegions.addAll(result.getData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<RegionListResult> call, Throwable t) {
                MyToastUtils.showToast(R.string.error_network);
            }
        });
    }
}
