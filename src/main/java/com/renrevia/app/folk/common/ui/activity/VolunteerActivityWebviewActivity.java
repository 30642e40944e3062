/*
 * Shows the web page at url inside a WebView. The back action steps back through the page history
 * before it closes the screen, and onDestroy releases the WebView. The id extra is received but
 * not read here.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A volunteer activity's page: shows the web page at url. The activity's id comes along.
 */
@EActivity(resName = "activity_volunteer_activity_webview")
public class VolunteerActivityWebviewActivity extends BaseActivity {

    @Extra
    String url;

    @Extra
    long id;

    @ViewById(resName = "web_view")
    WebView mWebView;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_volunteer_activity);
        // JavaScript and DOM storage are turned on so scripted pages can run and keep local data.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links load inside this view instead of being handed to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // When isEmptyText reports the url empty, nothing is loaded and the view stays blank.
        if (!isEmptyText(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
