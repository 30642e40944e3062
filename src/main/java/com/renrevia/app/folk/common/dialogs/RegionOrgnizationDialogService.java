/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists options through
 * DialogOptionAdapter, and passes the tapped position to the shared OnActionListener and then to
 * the OptionCallback given for that call. Each call looks up the dialog's five region tabs,
 * province through village, and stores them in instance fields. The dismiss listener clears those
 * fields only if they still belong to the dialog being closed. The tab helpers switch each tier
 * between its normal and selected layers, so they need those fields filled by showOptionDialog
 * first. initAdapters builds a country adapter whose taps store the tapped item's id in
 * mCurentParentId.
 */
package com.renrevia.app.folk.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.DialogOptionAdapter;
import com.renrevia.app.folk.common.bean.RegionDetailBean;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.dialogs.adapter.RegionOptionAdapter;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The view fields below are reassigned on every showOptionDialog call, so
 * they point at the most recently shown dialog's layout until that dialog closes.
 */
public class RegionOrgnizationDialogService {
    private Map<Integer, String> nameMap = new HashMap<>();
    private Map<Integer, Long> idMap = new HashMap<>();
    /**
     * Tier codes run from 0 for country to 5 for village, one per tab level; only the country code
     * is public.
     */
    public static final int regionsTypeCountry = 0;
    private static final int regionsTypeProvince = 1;
    private static final int regionsTypeCity = 2;
    private static final int regionsTypeCounty = 3;
    private static final int regionsTypeTownship = 4;
    private static final int regionsTypeVillage = 5;
    /**
     * volatile makes other threads see a fully built instance once getInstance has published it
     * under double-checked locking.
     */
    private static volatile RegionOrgnizationDialogService instance;
    /**
     * A single listener shared by every dialog shown through the singleton, and it stays set until
     * replaced.
     */
    private OnActionListener mOnActionListener;
    /**
     * Each tier from province to village has an outer container, a normal layer, a selected layer
     * and one text view for each layer.
     */
    RelativeLayout rl_province;
    RelativeLayout rl_province_normal;
    RelativeLayout rl_province_selected;
    TextView tv_province_normal;
    TextView tv_province_selected;
    RelativeLayout rl_city;
    RelativeLayout rl_city_normal;
    RelativeLayout rl_city_selected;
    TextView tv_city_normal;
    TextView tv_city_selected;
    RelativeLayout rl_county;
    RelativeLayout rl_county_normal;
    RelativeLayout rl_county_selected;
    TextView tv_county_normal;
    TextView tv_county_selected;
    RelativeLayout rl_township;
    RelativeLayout rl_township_normal;
    RelativeLayout rl_township_selected;
    TextView tv_township_normal;
    TextView tv_township_selected;
    RelativeLayout rl_village;
    RelativeLayout rl_village_normal;
    RelativeLayout rl_village_selected;
    TextView tv_village_normal;
    TextView tv_village_selected;
    /**
     * Of these adapters, only countryAdapter is created here, by initAdapters.
     */
    RegionOptionAdapter provinceAdapter, cityAdapter, countyAdapter, townShipAdapter, countryAdapter;
    /**
     * Set to the id of the country item most recently tapped in countryAdapter.
     */
    int mCurentParentId;
    Map<Integer, String> map1;
    Map<Integer, String> map2;
    Map<Integer, String> map3;
    Map<Integer, String> map4;

    /**
     * Nested one level deeper per tier: options2Items.get(i) is a list, and
     * options3Items.get(i).get(j) is a list.
     */
    List<RegionDetailBean.ListBean> options1Items = new ArrayList<>();
    ArrayList<List<RegionDetailBean.ListBean>> options2Items = new ArrayList<>();
    ArrayList<List<List<RegionDetailBean.ListBean>>> options3Items = new ArrayList<>();
    /**
     * Backs countryAdapter, whose click handler reads it by position.
     */
    ArrayList<ItemInfoBean> mCountryData = new ArrayList<>();
    ArrayList<ItemInfoBean> mProvinceData = new ArrayList<>();
    ArrayList<ItemInfoBean> mCityData = new ArrayList<>();
    ArrayList<ItemInfoBean> mCountyData = new ArrayList<>();
    ArrayList<ItemInfoBean> mTownshipData = new ArrayList<>();

    /**
     * The outer null check skips the lock once an instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static RegionOrgnizationDialogService getInstance() {
        if (instance == null) {
            synchronized (RegionOrgnizationDialogService.class) {
                if (instance == null) {
                    instance = new RegionOrgnizationDialogService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new dialog on every call. callback may be null because onItemClick checks it, but
     * cancelListenner is called without a null check, so callers must pass one.
     */
    public <T> void showOptionDialog(Context context,
                                     List<T> list,
                                     OptionCallback callback,
                                     View.OnClickListener cancelListenner) {
        final Dialog dialog = new Dialog(context, R.style.AnimateDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_region_choose, null);
        dialog.setContentView(view);
        // Touching outside the dialog does not close it, so it closes through an item tap, the
        // cancel button or a cancel such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The width is set to the display width in pixels and the height wraps the content. On a
        // display 1080 pixels wide the dialog is 1080 pixels wide and sits along the bottom edge.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.AnimateDialogStyle);

        // The dialog is already showing, so setAttributes is what applies the edited width and
        // height to its window.
        dialog.getWindow().setAttributes(layoutParams);
        ListView lvOptions = (ListView) view.findViewById(R.id.lv_choose);

        // These lookups overwrite the fields with views from this dialog's newly inflated layout,
        // replacing those of any earlier dialog that is still open.
        rl_province = (RelativeLayout) view.findViewById(R.id.rl_province);
        rl_province_normal = (RelativeLayout) view.findViewById(R.id.rl_province_normal);
        rl_province_selected = (RelativeLayout) view.findViewById(R.id.rl_province_selected);
        tv_province_normal = (TextView) view.findViewById(R.id.tv_province_normal);
        tv_province_selected = (TextView) view.findViewById(R.id.tv_province_selected);

        rl_city = (RelativeLayout) view.findViewById(R.id.rl_city);
        rl_city_normal = (RelativeLayout) view.findViewById(R.id.rl_city_normal);
        rl_city_selected = (RelativeLayout) view.findViewById(R.id.rl_city_selected);
        tv_city_normal = (TextView) view.findViewById(R.id.tv_city_normal);
        tv_city_selected = (TextView) view.findViewById(R.id.tv_city_selected);

        rl_county = (RelativeLayout) view.findViewById(R.id.rl_county);
        rl_county_normal = (RelativeLayout) view.findViewById(R.id.rl_county_normal);
        rl_county_selected = (RelativeLayout) view.findViewById(R.id.rl_county_selected);
        tv_county_normal = (TextView) view.findViewById(R.id.tv_county_normal);
        tv_county_selected = (TextView) view.findViewById(R.id.tv_county_selected);

        rl_township = (RelativeLayout) view.findViewById(R.id.rl_township);
        rl_township_normal = (RelativeLayout) view.findViewById(R.id.rl_township_normal);
        rl_township_selected = (RelativeLayout) view.findViewById(R.id.rl_township_selected);
        tv_township_normal = (TextView) view.findViewById(R.id.tv_township_normal);
        tv_township_selected = (TextView) view.findViewById(R.id.tv_township_selected);

        rl_village = (RelativeLayout) view.findViewById(R.id.rl_village);
        rl_village_normal = (RelativeLayout) view.findViewById(R.id.rl_village_normal);
        rl_village_selected = (RelativeLayout) view.findViewById(R.id.rl_village_selected);
        tv_village_normal = (TextView) view.findViewById(R.id.tv_village_normal);
        tv_village_selected = (TextView) view.findViewById(R.id.tv_village_selected);
        // once this dialog closes the singleton lets go of its views, and so of the screen behind them
        dialog.setOnDismissListener(d -> {
            // If a second dialog opened after this one, the fields now hold the newer layout's
            // views. Closing the older dialog then fails this identity check and leaves them
            // alone. Example: show A, show B, dismiss A, and B's views stay stored.
            if (rl_province == view.findViewById(R.id.rl_province)) {
                rl_province = rl_province_normal = rl_province_selected = rl_city = rl_city_normal = rl_city_selected
                        = rl_county = rl_county_normal = rl_county_selected = rl_township = rl_township_normal
                        = rl_township_selected = rl_village = rl_village_normal = rl_village_selected = null;
                tv_province_normal = tv_province_selected = tv_city_normal = tv_city_selected = tv_county_normal
                        = tv_county_selected = tv_township_normal = tv_township_selected = tv_village_normal
                        = tv_village_selected = null;
            }
        });

        // The cast expects any adapter already on the list view to be a DialogOptionAdapter.
        DialogOptionAdapter adapter = (DialogOptionAdapter) lvOptions.getAdapter();
        if (adapter == null) {
            adapter = new DialogOptionAdapter(context, list);
            lvOptions.setAdapter(adapter);
        } else {
            adapter.refresh(list);
        }

        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first. The shared listener is then notified, and the
                // per-call callback after it, both with the same position.
                dialog.dismiss();
                if (mOnActionListener != null) {
                    // The shared listener fires for taps in any dialog shown through the
                    // singleton, not only the one it was registered for.
                    mOnActionListener.onClick(position);
                }
                if (callback != null) {
                    callback.onCallback(position);
                }
            }

        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListenner.onClick(v);
            }
        });
    }

    /**
     * INVISIBLE hides a selected layer but keeps its space, so tabs do not shift when the
     * selection moves. The fields must be non-null, which holds only while the dialog that set
     * them is open.
     */
    private void setAllTabNormal() {
        rl_province_selected.setVisibility(View.INVISIBLE);
        rl_city_selected.setVisibility(View.INVISIBLE);
        rl_county_selected.setVisibility(View.INVISIBLE);
        rl_township_selected.setVisibility(View.INVISIBLE);
        rl_village_selected.setVisibility(View.INVISIBLE);
        rl_province_normal.setVisibility(View.VISIBLE);
        rl_city_normal.setVisibility(View.VISIBLE);
        rl_county_normal.setVisibility(View.VISIBLE);
        rl_township_normal.setVisibility(View.VISIBLE);
        rl_village_normal.setVisibility(View.VISIBLE);
    }

    /**
     * The size check ignores a tap whose position is past the end of mCountryData. With three
     * items, position 3 leaves mCurentParentId unchanged.
     */
    private void initAdapters(Context context) {
        countryAdapter = new RegionOptionAdapter(context, mCountryData);
        countryAdapter.setOnCostomOnclickListener(new CostomOnclickListener() {
            @Override
            public void onClick(int position) {
                if (mCountryData != null && mCountryData.size() > position) {
                    ItemInfoBean info = mCountryData.get(position);
                    mCurentParentId = info.getId();
                }
            }
        });
    }

    /**
     * Each showXSelected method resets every tier first and then reveals one selected layer, so at
     * most one tier looks selected.
     */
    private void showProvinceSelected() {
        setAllTabNormal();
        rl_province_selected.setVisibility(View.VISIBLE);
    }

    private void showCitySelected() {
        setAllTabNormal();
        rl_city_selected.setVisibility(View.VISIBLE);

    }

    private void showCountySelected() {
        setAllTabNormal();
        rl_county_selected.setVisibility(View.VISIBLE);
    }

    private void showTownshipSelected() {
        setAllTabNormal();
        rl_township_selected.setVisibility(View.VISIBLE);
    }

    private void showVillageSelected() {
        setAllTabNormal();
        rl_village_selected.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications, because onItemClick
     * checks for null.
     */
    public void setOnActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

    /**
     * Receives the position of the tapped entry in the list that was passed to showOptionDialog.
     */
    public interface OnActionListener {
        void onClick(int position);
    }

    /**
     * Given for a single showOptionDialog call, and called after OnActionListener with the same
     * position.
     */
    public interface OptionCallback {
        void onCallback(int position);
    }

}
