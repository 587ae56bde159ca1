/*
 * Launch screen with no layout that forwards straight to MainActivity.
 */
package com.obvivia.qiyuan.act_fra.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvivia.qiyuan.act_fra.MainActivity;

/**
 * 启动页：暂无登录界面，直接进入主界面
 */
public class LogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps this screen out of the back stack, so Back from MainActivity does
        // not land on it.
        finish();
    }
}
