package com.renrevia.app.folk.common.civil.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

import java.util.List;

/**
 * A page of a module: its consultations (list), or, for a module of offices, the offices;
 * offset is the next page's, 0 after the last.
 */
public class CivilListResult extends BaseResult<CivilListResult.Data> {

    public static class Data {
        public int offset;
        public List<PolicyConsultationBean> list;
        public List<CivilDepartmentBean> departments;
    }
}
