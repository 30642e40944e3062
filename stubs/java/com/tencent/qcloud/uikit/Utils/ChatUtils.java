/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers.
 */
package com.tencent.qcloud.uikit.Utils;

public class ChatUtils {

    /** The address to open for a link: content trimmed, with "http://" in front if it has no scheme. */
    public static StringBuffer getWebUrl(String content) {
        String url = content == null ? "" : content.trim();
        StringBuffer buffer = new StringBuffer();
        if (url.length() > 0 && !url.contains("://")) {
            buffer.append("http://");
        }
        return buffer.append(url);
    }
}
