package com.baidu.mapapi;

import android.content.Context;

/**
 * 替身（stubs/）：地图 SDK 的初始化入口。SDK 的原生地图引擎不在这里，初始化什么也不做。
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
