package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 替身（stubs/）：推送 SDK 的入口。推送服务器不在这里：initialize 启动给定的推送服务，
 * 绑定别名只在初始化之后成功。
 */
public class PushManager {

    private static final PushManager mInstance = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return mInstance;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        context.startService(new Intent(context, pushServiceClass));
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        // 替身不接收推送消息，没有要交给消息服务的内容
    }

    public boolean bindAlias(Context context, String alias) {
        return initialized;
    }
}
