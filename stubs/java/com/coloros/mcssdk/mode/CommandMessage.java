/*
 * Stand-in for OPPO push (com.coloros.mcssdk): the host's answer to a command (see PushService).
 */
package com.coloros.mcssdk.mode;

public class CommandMessage {

    public static final int COMMAND_REGISTER = 12289;

    private final int command;
    private final int responseCode;
    private final String content;

    public CommandMessage(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    public int getCommand() {
        return command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContent() {
        return content;
    }
}
