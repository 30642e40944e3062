package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: a phone number that an outgoing call was made to.
 */
public class DataBean008 {

    private String number;

    public String getNumber() {
        return number;
    }
}
