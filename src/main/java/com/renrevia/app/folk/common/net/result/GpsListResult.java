/*
 * Typed server reply: common status and msg, GpsListBean as data.
 */
package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.GpsListBean;

public class GpsListResult extends BaseResult<GpsListBean> {
}
