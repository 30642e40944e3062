/*
 * Loads the village overview grid for the signed-in session and draws it as rows of
 * image-and-title tiles. onInit shows the title extra and starts the request. The call is
 * registered with NetworkTaskManager, and both callbacks remove it. A status-1 reply passes its
 * nested lists to initView, which makes one horizontal row per inner list. Each tile's click
 * listener chooses the next screen from the item's action string.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.village.VillageOverviewResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(resName = "activity_main_region")
public class VillageOverviewActivity extends BaseActivity {

	@ViewById(resName = "option_container")
	LinearLayout mOptionContainer;
	/**
	 * Defaults to an empty string, so without this extra the screen title is blank.
	 */
	@Extra
	String title = "";

	@AfterViews
	void onInit() {

		setTitleText(title);
		loadData();
	}

	private void loadData() {

		// The loading indicator is closed in both onResponse and onFailure, so every path hides
		// it.
		showLoading("");
		final Call<VillageOverviewResult> call = userBiz.villageIndex(new
				SessionParam(myPrefs.sessionId().get()));

		call.enqueue(new Callback<VillageOverviewResult>() {
			@Override
			public void onResponse(Call<VillageOverviewResult> call, Response<VillageOverviewResult>
					response) {

				closeLoading();
				VillageOverviewResult result = response.body();
				// Status 1 carries the grid data, 0 only shows the server message, and 1000 shows
				// the message and then asks the user to log in again. Any other status, or no body
				// at all (an HTTP error), leaves the screen empty.
				switch (result == null ? -1 : result.getStatus()) {
					case 0:
						MyToastUtils.showToast(result.getMsg());
						break;
					case 1:
						initView(result.getData());
						break;
					case 1000:
						MyToastUtils.showToast(result.getMsg());
						reLogin();
						break;
				}

				// The call is removed only after the reply has been handled, whatever the status
				// was.
				NetworkTaskManager.getInstance().removeTask(VillageOverviewActivity.this, call);

			}

			@Override
			public void onFailure(Call<VillageOverviewResult> result, Throwable t) {

				closeLoading();
				NetworkTaskManager.getInstance().removeTask(VillageOverviewActivity.this, call);
			}
		});

		// The call is registered after enqueue under this activity. Each callback removes it
		// again.
		NetworkTaskManager.getInstance().addTask(this, call);
	}

	/**
	 * Each inner list becomes one row of fixed height, and null or empty inner lists are skipped.
	 * For example, [[a,b],[],[c]] gives two rows: a and b, then c. Null data draws nothing.
	 */
	private void initView(List<List<VillageOverviewResult.Item>> data) {

		int itemHeight = getResources().getDimensionPixelOffset(R.dimen.village_option_height);
		int itemTopMargin = getResources().getDimensionPixelOffset(R.dimen.village_option_item_top_margin);

		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				List<VillageOverviewResult.Item> list = data.get(i);
				if (list != null && list.size() > 0) {
					LinearLayout itemLayout = new LinearLayout(this);
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams
							(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
					itemLayoutParams.topMargin = itemTopMargin;
					itemLayout.setLayoutParams(itemLayoutParams);

					for (int j = 0; j < list.size(); j++) {
						VillageOverviewResult.Item item = list.get(j);

						View itemView = View.inflate(this, R.layout.village_option_item_view, null);
						ImageView image = (ImageView) itemView.findViewById(R.id.image);
						TextView title = (TextView) itemView.findViewById(R.id.title);
						title.setText(item.getTitle());
						Glide.with(this).load(item.getImage()).into(image);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
								.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						// Only tiles after the first get a left margin, so gaps fall between tiles
						// and never at the row's left edge.
						if (j > 0) {
							lp.leftMargin = itemTopMargin;
						}
						// Tiles wrap their content, and the leftover row width is shared by
						// getColumns(). Weights of 2 and 1 give the first tile two thirds of the
						// spare space.
						lp.weight = item.getColumns();
						itemView.setLayoutParams(lp);

						itemLayout.addView(itemView);

						itemView.setOnClickListener(new MyOnClickListener(item));
					}
					mOptionContainer.addView(itemLayout);
				}
			}
		}
	}

	/**
	 * Keeps the clicked item so onClick can route on its action string.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private VillageOverviewResult.Item mItem;

		public MyOnClickListener(VillageOverviewResult.Item item) {

			mItem = item;
		}

		@Override
		public void onClick(View v) {

			if (mItem != null) {
				// The literal is the receiver of equals, so a null action never matches and falls
				// through to showVillageInfo. "CPC" only shows a fixed toast.
				if ("moments".equals(mItem.getAction())) {
					showVillageMoments();
				} else if ("business".equals(mItem.getAction())) {
					showVillageBusiness(mItem.getAction());
				} else if ("CPC".equals(mItem.getAction())) {
					MyToastUtils.showToast("建设中，敬请期待");
				} else if ("grassroot".equals(mItem.getAction())) {
					showGrassroots();
				} else {
					showVillageInfo(mItem.getAction());
				}
			}
		}
	}

	private void showGrassroots() {
		GrassrootsActivity_.intent(this).start();
	}

	/**
	 * Only "affairs" and "agreements" get a title. Any other action opens the info screen with an
	 * empty title, but still passes the action as actionParam.
	 */
	private void showVillageInfo(String action) {

		String title = "";
		if ("affairs".equals(action)) {
			title = "村(居)务公开";
		} else if ("agreements".equals(action)) {
			title = "村(居)规民约";
		}

		VillageInfoActivity_.intent(this).title(title).actionParam(action).start();
	}

	private void showVillageBusiness(String action) {
	}

	private void showVillageMoments() {

		VillageMomentsDetailsActivity_.intent(this).start();
	}
}
