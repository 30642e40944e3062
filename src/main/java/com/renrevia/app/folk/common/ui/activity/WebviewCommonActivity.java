/*
 * Shows the web page at url in a WebView. The screen title follows the loaded page's title unless
 * the screen was opened from the work station, in which case it stays "workbench". The back action
 * walks back through the page history before it closes the screen, and onDestroy releases the
 * WebView.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the web page at url; the title follows the page, or reads "workbench" when opened from the
 * work station.
 */
@EActivity(resName = "activity_webview_common")
public class WebviewCommonActivity extends BaseActivity {

    @Extra
    String url;

    @Extra
    boolean fromWorkStation;

    @ViewById(resName = "web_view")
    WebView mWebView;

    @AfterViews
    void onInit() {
        setTitleText(fromWorkStation ? R.string.screen_workbench : R.string.screen_webview_common);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // onReceivedTitle fires as each page reports its title.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A page title replaces the screen title only when the screen was not opened from
                // the work station and the page title is not empty. Otherwise the title set at the
                // start stays.
                if (!fromWorkStation && !isEmptyText(pageTitle)) {
                    setTitleText(pageTitle);
                }
            }
        });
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
