/*
 * Response wrapper whose payload is the mentality entry's MentalityEntryData.
 */
package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class MentalityEntryResult extends BaseResult<MentalityEntryData> {
}
