/*
 * Unlike the library's StringCallback, this stub does not extend the generic Callback or read the
 * response body itself.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * 替代品（stubs/）：OkHttpUtils 的文本回调，在主线程上调用。
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
