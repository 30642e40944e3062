package com.renrevia.app.folk.common.ui.fragment.hometown;

import com.renrevia.app.folk.common.ui.fragment.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The self-governance page of the village (arg "type"): an empty page.
 */
@EFragment(resName = "fragment_civil")
public class SelfGovernanceFragment extends BaseFragment {
}
