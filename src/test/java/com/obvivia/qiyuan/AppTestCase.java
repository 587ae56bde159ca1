/*
 * Shared test base: before each test the singletons are cleared and the Robolectric application is
 * captured, and after it the test server is stopped. A test that needs network answers starts the
 * server first, then launches MainActivity from the launch screen, optionally runs the services
 * that launch queued, and waits for HTTP calls last; the server address is published in the
 * stubs.server system property.
 */
package com.obvivia.qiyuan;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.infrastructure.utils.AppManager;
import com.obvivia.qiyuan.act_fra.MainActivity;
import com.obvivia.qiyuan.act_fra.login.LogoActivity;
import com.obvivia.qiyuan.engine.GoodsCategroyManager;
import com.obvivia.qiyuan.engine.HAccountManager;
import com.obvivia.qiyuan.engine.HuApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import server.ShipperServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试与启动命令共用的宿主部分：服务器替身、从启动页打开主界面、运行被启动的服务、等待回答。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected HuApplication app;
    protected ShipperServer server;

    @Before
    public void resetSingletons() throws Exception {
        // Robolectric 在测试之间保留静态字段，单例要从头开始
        for (Class<?> type : new Class<?>[]{HAccountManager.class, GoodsCategroyManager.class, AppManager.class}) {
            // getDeclaredField throws NoSuchFieldException if one of these classes renames
            // mInstance, which fails setup for every test.
            Field field = type.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = (HuApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Cleared together with stopping the server so the address never outlives the server it
        // names.
        System.clearProperty("stubs.server");
        if (server != null) {
            server.stop();
        }
    }

    // 用 stubs/ 的数据文件启动服务器替身，edit 可以先改数据
    protected void startServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/shipper-data.json")).getAsJsonObject();
        edit.accept(data);
        // Lets a test call startServer again to swap in edited data; the old server is stopped
        // first.
        if (server != null) {
            server.stop();
        }
        server = new ShipperServer(0, new StringReader(data.toString()));
        System.setProperty("stubs.server", server.address());
    }

    // 从启动页跟随它启动的 intent 打开主界面
    protected ActivityController<MainActivity> launch() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // LogoActivity starts MainActivity from its onCreate, and getNextStartedActivity hands
        // back that intent, so MainActivity gets what the real launch would give; each call
        // creates a new MainActivity.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup();
    }

    // Robolectric 只记录 startService，这里替宿主运行每个被启动的服务
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Consumes the queue, so a later getNextStartedService call sees only services started
        // after this loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    // 空转主线程，直到服务器的回答都已送达
    protected static void awaitAnswers() throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about 5 seconds; if calls are still running then,
        // it returns quietly and the test's own asserts decide.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                // A second idle delivers callbacks posted to the main thread as the last call
                // finished.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(25);
        }
    }
}
