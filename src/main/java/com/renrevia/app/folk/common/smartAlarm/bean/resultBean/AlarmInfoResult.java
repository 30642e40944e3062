/*
 * A server answer whose data is an AlarmInfoData, which holds the alarm's id and its
 * position-sending interval.
 */
package com.renrevia.app.folk.common.smartAlarm.bean.resultBean;

import com.renrevia.app.folk.common.net.result.BaseResult;
import com.renrevia.app.folk.common.smartAlarm.bean.dataBean.AlarmInfoData;

public class AlarmInfoResult extends BaseResult<AlarmInfoData> {
}
