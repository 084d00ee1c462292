/*
 * Builds a form-encoded POST from the collected parameters and runs it asynchronously on a shared
 * OkHttp client. The body is parsed into the callback's declared type and delivered to onSuccess.
 * onError receives the result when the call fails, the status is not 2xx, or parsing throws. Both
 * callbacks run on an OkHttp worker thread.
 */
package com.mz.libnetwork;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** 描述：表单POST请求，异步执行并解析结果 */
public class Request {
    /**
     * One client shared by every request, so connection pools and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Convert convert;
    private final HashMap<String, Object> params = new HashMap<>();

    Request(String url, Convert convert) {
        this.url = url;
        this.convert = convert;
    }

    /**
     * For a key that is already present, the later map's value wins.
     */
    public Request addParam(HashMap<String, Object> map) {
        params.putAll(map);
        return this;
    }

    public <T> void execute(final JsonCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into text, so {phone=null} sends phone=null.
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiResponse<T> result = new ApiResponse<>();
                result.status = -1;
                result.message = "网络请求失败：" + e;
                callback.onError(result);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                ApiResponse<T> result = new ApiResponse<>();
                result.status = response.code();
                try {
                    if (!response.isSuccessful()) {
                        result.message = "服务器错误：HTTP " + response.code();
                    } else {
                        String text = response.body().string();
                        // Reads the type argument of the callback's direct superclass, so an
                        // anonymous JsonCallback<LoginBean> yields LoginBean. A subclass without a
                        // type argument makes this cast throw, and the catch reports that as a
                        // parse failure.
                        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        // A configured Convert takes precedence; otherwise fastjson parses the
                        // text into the type.
                        result.body = (T) (convert != null ? convert.convert(text, type) : JSON.parseObject(text, type));
                    }
                } catch (Exception e) {
                    result.message = "数据解析失败：" + e;
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                // A non-null message is the error signal, so the success path must leave it null.
                if (result.message != null) {
                    callback.onError(result);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
