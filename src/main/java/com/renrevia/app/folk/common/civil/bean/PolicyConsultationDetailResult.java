package com.renrevia.app.folk.common.civil.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * A policy consultation (civil_policy_detail) and the office it was put to.
 */
public class PolicyConsultationDetailResult extends BaseResult<PolicyConsultationDetailResult.Data> {

    public static class Data {
        public PolicyConsultationBean obj;
        public CivilDepartmentBean department;
    }
}
