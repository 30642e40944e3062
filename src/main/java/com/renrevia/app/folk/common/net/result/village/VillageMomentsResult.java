/*
 * Typed server reply: common status and msg, one VillageMoment as data.
 */
package com.renrevia.app.folk.common.net.result.village;

import com.renrevia.app.folk.common.bean.village.VillageMoment;
import com.renrevia.app.folk.common.net.result.BaseResult;

public class VillageMomentsResult extends BaseResult<VillageMoment> {
}
