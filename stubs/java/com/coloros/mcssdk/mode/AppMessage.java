/*
 * Stand-in for OPPO push (com.coloros.mcssdk): a notification message (see PushService).
 */
package com.coloros.mcssdk.mode;

public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
