/*
 * Holds the server base addresses and the upload endpoint as string constants, one per environment
 * (upload host, external test, internal test, beta and two production hosts), for network code to
 * choose from.
 */
package com.renrevia.app.folk.common.net;

public class Mate {

    public static final String FILE_UP_LOAD = "http://backend.service.example:8080/backend/util/upload";
    public static final String FILE_UP_LOAD_BASE = "http://backend.service.example:8080/backend/";
    public static final String API_TEST_OUT = "http://203.0.113.10:38000/backend/";
    public static final String API_URL = "https://backend.service-one.example/";
    public static final String API_BETA = "https://manager.service-one.example/backend/";

    public static final String API_TEST = "http://192.168.10.20/backend/";//测试服
    public static final String API_PRODUCT_CHANGAN = "https://backend.service-one.example/";
    public static final String API_PRODUCT_YILING = "https://backend2.service-two.example/";

    //详情页 URL
    public static String API_DETAILS = "https://backend.service-one.example/web/detail";
}
