package com.renrevia.app.folk.common.net.result.interact;

import com.renrevia.app.folk.common.bean.interact.InteractData;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of interactEntry.
 */
public class InteractResult extends BaseResult<InteractData> {
}
