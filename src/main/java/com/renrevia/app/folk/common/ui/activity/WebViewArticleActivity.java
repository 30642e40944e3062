/*
 * Article screen that is handed either the article (articlesBean) or only its id. articleType
 * picks a news, FAQ or generic title. The article's title is shown only when the bean was passed,
 * so with just an id the title view stays as the layout left it.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * An article: handed either the article itself (articlesBean) or only its id. Shows the
 * article's title.
 */
@EActivity(resName = "activity_web_view_article")
public class WebViewArticleActivity extends BaseActivity {

    public static final int ARTICLE_TYPE_NEWS = 1;
    public static final int ARTICLE_TYPE_FAQ = 2;

    @Extra
    long id;

    @Extra
    ArticlesBean articlesBean;

    /** Whether the like/comment bar is offered. */
    @Extra
    boolean showController;

    /** 0, ARTICLE_TYPE_NEWS or ARTICLE_TYPE_FAQ. */
    @Extra
    int articleType;

    @ViewById(resName = "tv_article_title")
    TextView mTvArticleTitle;

    @AfterViews
    void onInit() {
        // Any articleType other than the two constants, including the default 0, falls through to
        // the generic article title.
        if (articleType == ARTICLE_TYPE_NEWS) {
            setTitleText(R.string.screen_article_news);
        } else if (articleType == ARTICLE_TYPE_FAQ) {
            setTitleText(R.string.screen_article_faq);
        } else {
            setTitleText(R.string.screen_article);
        }
        // articlesBean is optional; without it the title view is not touched.
        if (articlesBean != null) {
            mTvArticleTitle.setText(articlesBean.getTitle());
        }
    }
}
