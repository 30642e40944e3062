/*
 * Loads the village entry list for the current session on every resume and keeps it in mDataSet.
 * The list is stored but not bound to any view here. The back button removes this fragment from
 * its parent's child fragment manager.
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

@EFragment(resName = "fragment_hometown")
public class VillageFragment extends BaseFragment{
	public static final String TAG = VillageFragment.class.getSimpleName();
	@ViewById(resName = "tv_org")
	TextView tvOrg;
	@ViewById(resName = "tv_rule")
	TextView tvRule;
	@ViewById(resName = "tv_law")
	TextView tvLaw;
	@ViewById(resName = "tv_model")
	TextView tvModel;
	@ViewById(resName = "iv_image")
	ImageView ivImage;
	private List<VillageEntryData.VillageEntry> mDataSet;

	/**
	 * All four views route here, but only iv_back acts; the other ids fall through.
	 */
	@Click(resName = {"iv_back", "tv_org", "tv_rule", "tv_law"})
	void onClickView(View view){
		int id = view.getId();
		if (id == R.id.iv_back) {
			back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen replaces the list with fresh data.
		fetch();
	}

	private void back(){
		// Requires the fragment to be hosted as a child of another fragment, since it removes
		// itself through the parent's child fragment manager.
		Fragment fragment = getParentFragment();
		fragment.getChildFragmentManager().beginTransaction().remove(this).commit();
	}

	private void fetch() {
		Call<VillageEntryResult> call = userBiz.villageEntry(new SessionParam(myPrefs.sessionId().get()));
		call.enqueue(new MyCallback<VillageEntryResult>(this, call) {
			@Override
			public void onSuccessRequest(VillageEntryResult result) {
				VillageEntryData data = result.getData();
				// A reply without data leaves the earlier list in place.
				if (data != null){
					mDataSet = data.getList();
				}
			}

			@Override
			public void afterRequest() {

			}

			@Override
			public void onFailureRequest(Call<VillageEntryResult> call, Throwable t) {

			}
		});
	}

}
