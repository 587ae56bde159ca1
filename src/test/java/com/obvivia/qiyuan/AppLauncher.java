package com.obvivia.qiyuan;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvivia.qiyuan.act_fra.MainActivity;
import com.obvivia.qiyuan.act_fra.login.LogoActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.FileReader;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;
import server.ShipperServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令：在 Robolectric 中从启动页打开 App，接上 stubs/ 的服务器替身，打印主界面并写出 target/screen.png。
 * 不在默认测试中运行：mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShipperServer server = new ShipperServer(0, new FileReader("stubs/server/shipper-data.json"));
        System.setProperty("stubs.server", server.address());

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Intent next = shadowOf(logo).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        runStartedServices();
        controller.windowFocusChanged(true);
        awaitAnswers();

        MainActivity activity = controller.get();
        for (int id : new int[]{R.id.rdoBtnDelivery, R.id.rdoBtnOrder, R.id.rdoBtnBillingRecord, R.id.rdoBtnPersonal}) {
            RadioButton tab = (RadioButton) activity.findViewById(id);
            System.out.println("标签 " + tab.getText() + (tab.isChecked() ? "（选中）" : ""));
        }
        BGABadgeRadioButton order = (BGABadgeRadioButton) activity.findViewById(R.id.rdoBtnOrder);
        System.out.println("接单角标: " + (order.isShowBadge() ? order.getBadgeViewHelper().getBadgeText() : "无"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogOpen = dialog != null && dialog.isShowing();
        System.out.println("对话框: " + (dialogOpen ? ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText() : "无"));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogOpen) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/screen.png");
        server.stop();
    }

    // Robolectric 只记录 startService，这里替宿主运行每个被启动的服务
    @SuppressWarnings("unchecked")
    private static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    // 空转主线程，直到服务器的回答都已送达
    private static void awaitAnswers() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
    }
}
