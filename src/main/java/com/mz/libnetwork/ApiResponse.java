/*
 * Outcome of one request: the parsed body, a message set only on error, and the HTTP status, or -1
 * when the network call fails.
 */
package com.mz.libnetwork;

/** 描述：一次请求的结果 */
public class ApiResponse<T> {
    public T body;
    public String message;
    public int status;
}
