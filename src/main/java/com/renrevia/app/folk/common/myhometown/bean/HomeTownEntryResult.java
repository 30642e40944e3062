/*
 * Result wrapper whose BaseResult payload is a HomeTownEntryData.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class HomeTownEntryResult extends BaseResult<HomeTownEntryData> {
}
