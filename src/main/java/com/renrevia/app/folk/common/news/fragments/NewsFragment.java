package com.renrevia.app.folk.common.news.fragments;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.ui.fragment.BaseFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The media tab (bottom tab 3): a title bar over the container that holds the news pages.
 */
@EFragment(resName = "fragment_news")
public class NewsFragment extends BaseFragment {

    @ViewById(resName = "tv_title")
    TextView tv_title;
    @ViewById(resName = "fl_news_container")
    FrameLayout fl_news_container;
}
