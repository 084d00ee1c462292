/*
 * Turns response text into an object of the given reflective type; when none is set, Request uses
 * fastjson instead.
 */
package com.mz.libnetwork;

import java.lang.reflect.Type;

/** 描述：把服务器返回的文本转换成指定类型 */
public interface Convert {
    Object convert(String body, Type type);
}
