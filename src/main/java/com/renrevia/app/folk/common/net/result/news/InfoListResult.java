/*
 * Typed server reply: common status and msg, InfoListData as data.
 */
package com.renrevia.app.folk.common.net.result.news;

import com.renrevia.app.folk.common.bean.news.InfoListData;
import com.renrevia.app.folk.common.net.result.BaseResult;

public class InfoListResult extends BaseResult<InfoListData> {
}
