package com.renrevia.app.folk.common.net.result.homepage;

import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of the home page.
 */
public class HomepageEntryResult extends BaseResult<HomepageEntryData> {
}
