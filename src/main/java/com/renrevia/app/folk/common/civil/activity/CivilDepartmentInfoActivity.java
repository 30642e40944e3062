/*
 * Shows the detail of one policy item chosen by the id_2 extra. onInit requests it, and the result
 * fills a one-image carousel with the department icon, shows the department's phone and address,
 * and renders the item's HTML content in a web view. Taps open the answer form or the reply list
 * for the same id, or a driving route to the department. The route needs the coordinates that
 * updateView sets, so the address tap does nothing until a response with data has been shown.
 */
package com.renrevia.app.folk.common.civil.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.civil.bean.PolicyConsultationDetailResult;
import com.renrevia.app.folk.common.mentality.adapter.MentalityAppointmentReplyAdapter;
import com.renrevia.app.folk.common.mentality.bean.AppointmentReplyBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.utils.ApkUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_department_tips")
public class CivilDepartmentInfoActivity extends BaseActivity {

    @ViewById(resName = "carousel")
    CarouselView carousel;

    @ViewById(resName = "tv_phone")
    TextView tv_phone;

    @ViewById(resName = "tv_address")
    TextView tv_address;

    private LatLng destination;


    @ViewById(resName = "scrollView")
    ScrollView mScrollView;

    @ViewById(resName = "rl_title")
    RelativeLayout title_layout;
    /**
     * Id of the item, supplied by the starting intent; it is sent in the request and passed on to
     * the answer and reply screens.
     */
    @Extra
    long id_2;

    @ViewById(resName = "webView")
    WebView webView;

    private boolean mHasMore = true;
    private int mOffset;
    private MentalityAppointmentReplyAdapter mAdapter;
    private List<AppointmentReplyBean> mDataList = new ArrayList<>();
    private LatLng origin;

    PolicyConsultationDetailResult detail_result;

    @AfterViews
    void onInit() {
        setTitleText("简介");
        loadData(true);
    }

    private void updateView() {
        PolicyConsultationDetailResult.Data data = detail_result.getData();
        // A response without data shows its message and leaves destination null, which keeps the
        // address tap inactive.
        if (data == null) {
            MyToastUtils.showToast(detail_result.getMsg());
            return;
        }
        // The carousel takes a map from index to image list; here index 0 holds just the
        // department icon.
        Map<Integer, List<String>> icons = new HashMap<>();
        icons.put(0, Collections.singletonList(data.department.icon));
        carousel.setmCarouseMap(icons);
        carousel.updateCarouse(0, null);
        tv_phone.setText(data.department.phone);
        tv_address.setText(data.department.addr);
        // Concatenated into the route as origin=0.0,0.0; the destination comes from the
        // department's latitude and longitude.
        origin = new LatLng(0.0, 0.0);
        destination = new LatLng(data.department.latitude, data.department.longitude);
        // The HTML arrives as a string rather than a page address, so it is loaded with no base
        // URL and UTF-8 as its encoding.
        webView.loadDataWithBaseURL(null, data.obj.content, "text/html", "utf-8", null);
    }

    /**
     * A refresh resets the paging state here and clears the list in setData; onInit always passes
     * true.
     */
    private void loadData(boolean isRefresh) {
        showLoading("");
        if (isRefresh) {
            mOffset = 0;
            mHasMore = true;
        }
        // The item id comes first, then the session id from preferences.
        SessionAndIdParam param = new SessionAndIdParam(id_2, myPrefs.sessionId().get());

        Call<PolicyConsultationDetailResult> call = userBiz.civil_policy_detail(param);
        call.enqueue(new MyCallback<PolicyConsultationDetailResult>(this, call) {
            @Override
            public void onSuccessRequest(PolicyConsultationDetailResult result) {
                // Stored before setData because updateView reads this field rather than the
                // callback argument.
                detail_result = result;
                setData(isRefresh, result);
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<PolicyConsultationDetailResult> call, Throwable t) {
                closeLoading();
                Utils.showErrorToast(t);
            }
        });

    }

    private void setData(boolean isRefresh, PolicyConsultationDetailResult data) {
        if (isRefresh) {
            mDataList.clear();
        }

        updateView();
    }


    @Click(resName = {"iv_stars_comment", "tv_anwser", "tv_more", "tv_address"})
    void onClickView(View view) {
        int id = view.getId();
        // Both the answer form and the reply list receive the same id_2 as this screen.
        if (id == R.id.tv_anwser) {
            CivilPolicyConsultationAnswerCreateActivity_.intent(this).id(id_2).start();
        } else if (id == R.id.tv_more) {
            CivilPolicyConsultationReplyListActivity_.intent(this).id(id_2).start();
        } else if (id == R.id.tv_address && destination != null) {
            // If Baidu Maps is installed, it opens driving directions in that app. Otherwise the
            // same route loads as a web page. Both forms send coordinates as BD-09
            // latitude,longitude pairs; until the detail has loaded there is no route.
            if (ApkUtils.isAppAvilible(this, "com.baidu.baidumap")) {
                Intent intent = new Intent();
                // Doubles are concatenated with Java's default formatting, so a destination of
                // 39.9, 116.4 appears as destination=39.9,116.4 and the package name is sent as
                // src.
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "coord_type=bd09ll" +
                        "&origin=" + origin.latitude + "," + origin.longitude +
                        "&destination=" + destination.latitude + "," + destination.longitude +
                        "&mode=driving" +
                        "&src=" + this.getApplicationContext().getPackageName()));
                startActivity(intent);
            } else {
                // Uses the same parameters as the app link, plus output=html.
                String routeUrl = "http://api.map.baidu.com/direction?" +
                        "coord_type=bd09ll" +
                        "&origin=" + origin.latitude + "," + origin.longitude +
                        "&destination=" + destination.latitude + "," + destination.longitude +
                        "&mode=driving" +
                        "&output=html" +
                        "&src=" + this.getApplicationContext().getPackageName();
                // The route page opens in the app's own web screen rather than an external
                // browser.
                WebviewCommonActivity_.intent(this).url(routeUrl).start();
            }
        }
    }

}
