/*
 * Typed server reply: common status and msg plus VillageEntryData as data.
 */
package com.renrevia.app.folk.common.net.result.village;

import com.renrevia.app.folk.common.bean.village.VillageEntryData;
import com.renrevia.app.folk.common.net.result.BaseResult;

public class VillageEntryResult extends BaseResult<VillageEntryData> {
}
