/*
 * Payload holding a list of PushModal entries, used as the data type of PushConfigResult.
 */
package com.renrevia.app.folk.common.desktop.bean;

import com.renrevia.app.folk.common.PushNewManager.bean.PushModal;

import java.util.List;

public class PushConfigData {

    public List<PushModal> list;
}
