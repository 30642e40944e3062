/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: EventBus event asking to refresh a group conversation.
 */
package com.tencent.qcloud.uikit.common.Bean;

public class DataBean030 {

    private String conversionId;

    public String getConversionId() {
        return conversionId;
    }

    public void setConversionId(String conversionId) {
        this.conversionId = conversionId;
    }
}
