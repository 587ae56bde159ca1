/*
 * OkHttp interceptor that lets each call complete and, on an HTTP 401 answer, calls the account
 * manager's clearAll and then the application's restartApp.
 */
package com.obvivia.qiyuan.engine;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务器返回401表示登录Cookie已过期：清除账户信息并重新启动APP
 */
public class CookieExpireInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            HAccountManager.sharedInstance().clearAll();
            HuApplication.sharedInstance().restartApp();
        }
        // The response goes back to the caller in every case, 401 included.
        return response;
    }
}
