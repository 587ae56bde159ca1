/*
 * Started service with no work of its own; onBind returns null, so it cannot be bound.
 */
package com.obvivia.qiyuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 订单服务，由主界面启动和停止
 */
public class OrderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
