/*
 * Drives the whole app once against the test server and reports what a user would see: each tab
 * label with the checked one marked, the order tab's badge, the title of any open dialog, and a
 * PNG of the screen with that dialog drawn on top.
 */
package com.obvivia.qiyuan;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvivia.qiyuan.act_fra.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

/**
 * 启动命令：在 Robolectric 中从启动页打开 App，接上 stubs/ 的服务器替身，打印主界面并写出 target/screen.png。
 * 不在默认测试中运行：mvn -B -q test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The no-op edit starts the test server with its data file unchanged.
        startServer(data -> { });
        ActivityController<MainActivity> controller = launch();
        runStartedServices();
        // Window focus is given before waiting, the same order UpdateCheckTest uses before it
        // looks for the update dialog.
        controller.windowFocusChanged(true);
        awaitAnswers();

        MainActivity activity = controller.get();
        for (int id : new int[]{R.id.rdoBtnDelivery, R.id.rdoBtnOrder, R.id.rdoBtnBillingRecord, R.id.rdoBtnPersonal}) {
            RadioButton tab = activity.findViewById(id);
            System.out.println("标签 " + tab.getText() + (tab.isChecked() ? "（选中）" : ""));
        }
        BGABadgeRadioButton order = activity.findViewById(R.id.rdoBtnOrder);
        System.out.println("接单角标: " + (order.isShowBadge() ? order.getBadgeViewHelper().getBadgeText() : "无"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while still showing; a dismissed one returned by getLatestDialog
        // prints as none.
        boolean dialogOpen = dialog != null && dialog.isShowing();
        System.out.println("对话框: " + (dialogOpen ? ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText() : "无"));

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets Robolectric draw real pixels into this bitmap sized to the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogOpen) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: with a 1080×1920 decor and a 900×600 dialog the
            // canvas moves by (90, 660).
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/screen.png");
    }
}
