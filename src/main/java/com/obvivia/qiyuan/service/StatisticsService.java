/*
 * Each start request sends one asynchronous GET for shipper order counts and, when the answer is a
 * JSON object with integer wait and service fields, broadcasts both under ACTION_DATA_AVAILABLE. A
 * failed request or a body that is not such an object only prints the error and sends nothing.
 */
package com.obvivia.qiyuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvivia.qiyuan.engine.NetworkConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 货主统计：每次启动时向服务器查询待确认和运输中的订单数，并广播给主界面
 */
public class StatisticsService extends Service {

    /**
     * Receivers must read the action and the two counts with these exact strings.
     */
    public static final String ACTION_DATA_AVAILABLE = "com.zhehekeji.xygangchen.StatisticsService.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA_WAIT = "com.zhehekeji.xygangchen.StatisticsService.EXTRA_DATA_WAIT";
    public static final String EXTRA_DATA_SERVICE = "com.zhehekeji.xygangchen.StatisticsService.EXTRA_DATA_SERVICE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OkHttpUtils.get().url(NetworkConfig.ORDER_SHIPPER_STATISTICS).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                    // getInt throws JSONException when a key is missing or not numeric, which
                    // skips the broadcast.
                    intent.putExtra(EXTRA_DATA_WAIT, json.getInt("wait"));
                    intent.putExtra(EXTRA_DATA_SERVICE, json.getInt("service"));
                    sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The request is already under way, so this returns at once; START_NOT_STICKY keeps the
        // system from restarting the service after a kill until a new start request comes.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
