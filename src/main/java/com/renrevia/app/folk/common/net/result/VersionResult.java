package com.renrevia.app.folk.common.net.result;

/**
 * The newest release of the app: its version code, name, what it brings and where to get it.
 */
public class VersionResult extends BaseResult<VersionResult.Version> {

    public static class Version {
        public int versionCode;
        public String versionName;
        public String content;
        public String url;
    }
}
