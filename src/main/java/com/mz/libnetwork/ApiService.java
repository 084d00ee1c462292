/*
 * Holds the base URL and converter set by init and builds POST requests by joining base URL and
 * path; before init the URL begins with "null".
 */
package com.mz.libnetwork;

/** 描述：网络请求入口，保存服务器地址与解析器 */
public class ApiService {
    static volatile String baseUrl;
    static volatile Convert convert;

    public static void init(String baseUrl, Convert convert) {
        ApiService.baseUrl = baseUrl;
        ApiService.convert = convert;
    }

    public static Request post(String path) {
        return new Request(baseUrl + path, convert);
    }
}
