/*
 * Typed server reply whose data part is a CivilInstitutionData.
 */
package com.renrevia.app.folk.common.civil.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class CivilInstitutionResult extends BaseResult<CivilInstitutionData> {
}
