/*
 * Base screen whose lifecycle keeps AppManager's stack in step with live activities and drives
 * subclass setup; the hooks run only after super.onCreate, so subclasses can already set content
 * views and read the saved state.
 */
package com.obvivia.qiyuan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.infrastructure.utils.AppManager;

/**
 * 主界面基类：依次调用initVariables、initViews、loadData，并登记到AppManager
 */
public abstract class ReceiverBaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run so that each of them can already use it.
        context = this;
        AppManager.sharedInstance().addActivity(this);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        AppManager.sharedInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
