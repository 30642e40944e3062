/*
 * Stand-in for OPPO push (com.coloros.mcssdk): a transparent (data) message (see PushService).
 */
package com.coloros.mcssdk.mode;

public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
