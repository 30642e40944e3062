/*
 * Loads the page named by the fragment's url argument into a web view with JavaScript on, once the
 * views are bound.
 */
package com.renrevia.app.folk.common.civil.fragment;

import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.view.NewWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A page of a tab: the web page at its "url" argument.
 */
@EFragment(resName = "fragment_webview_common")
public class WebviewCommonFragment extends BaseFragment {

    @ViewById(resName = "webView")
    NewWebView webView;

    @AfterViews
    void onInit() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link taps inside this web view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("url");
        // A missing or empty url leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
