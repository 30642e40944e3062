/*
 * Response envelope whose data part, from BaseResult, is a NewsEntryData.
 */
package com.renrevia.app.folk.common.news.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class NewsEntryResult extends BaseResult<NewsEntryData> {
}
