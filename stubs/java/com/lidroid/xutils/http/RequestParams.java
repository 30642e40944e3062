/* Stand-in for xUtils 2's RequestParams (see com.lidroid.xutils.HttpUtils): the files of a form. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, File> files = new LinkedHashMap<>();

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public Map<String, File> files() {
        return files;
    }
}
