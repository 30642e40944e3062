package com.renrevia.app.folk.common.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The home tab's question page ("问答"): the list the questions go in. HomeFragmentNew hands it
 * the pulls of its refresh layout.
 */
@EFragment(resName = "fragment_question_tab")
public class QuestionTabFragment extends BaseRefreshFragment {

    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;

    @AfterViews
    void onInit() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
