package com.renrevia.app.folk.common.civil.bean;

import com.renrevia.app.folk.common.mentality.bean.Module;

import java.util.List;

/**
 * The user's civil-affairs institution (civil_institution) and its modules, one tab each.
 */
public class CivilInstitutionData {

    public CivilDepartmentBean obj;
    public List<Module> modules;
}
