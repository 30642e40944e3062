package com.renrevia.app.folk.common.utils;

import com.alibaba.fastjson.JSON;

/**
 * Reads a JSON text into an object of the class given.
 */
public class JsonParser {

    public static <T> T getJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
