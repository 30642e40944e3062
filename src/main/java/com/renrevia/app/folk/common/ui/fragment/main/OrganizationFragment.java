package com.renrevia.app.folk.common.ui.fragment.main;

import org.androidannotations.annotations.EFragment;

/**
 * A grassroots organisation's page: the articles of its module (arg "moduleId"), as
 * SimpleInfoFragment lists them.
 */
@EFragment(resName = "fragment_laws_regulations")
public class OrganizationFragment extends SimpleInfoFragment {
}
