/*
 * Checks the update prompt MainActivity shows after getting window focus: the
 * NotificationUpdateBean event count, dialog title and buttons, the browser address opened on
 * confirm, fallbacks for empty fields, the three-day limit, silence on failed or malformed
 * answers, and forced updates closing the screen.
 */
package com.obvivia.qiyuan.act_fra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvivia.qiyuan.AppTestCase;
import com.obvivia.qiyuan.R;
import com.obvivia.qiyuan.entity.event.NotificationUpdateBean;
import com.obvivia.qiyuan.ui.MySweetAlertDialog;
import com.obvivia.qiyuan.utils.SharedPreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends AppTestCase {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * JUnit makes a new instance per test method, so this count starts at 0 in each test.
     */
    private int updateEvents;

    /**
     * Counts each update event posted on the default EventBus while this test instance is
     * registered.
     */
    @Subscribe
    public void onUpdate(NotificationUpdateBean event) {
        updateEvents++;
    }

    @Before
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unsubscribe() {
        // The default bus is shared by the whole process; unregistering keeps a finished test
        // instance from receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void updatePromptOpensDownloadAddress() throws Exception {
        startServer(data -> { });
        MainActivity activity = focusNewScreen();
        assertEquals(1, updateEvents);
        MySweetAlertDialog dialog = shownDialog();
        assertEquals("新版本2.0：订单提醒更及时", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // Cancel is shown when the test data does not force the update.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDialogCancel).getVisibility());
        assertEquals("http://localhost/download/shipper-2.apk", confirm(activity, dialog));
        // A normal update leaves the screen open after confirming.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyDescriptionAndAddressFallBack() throws Exception {
        startServer(data -> {
            // latest returns the nested object itself, so these edits change the data the server
            // starts with.
            latest(data).addProperty("description", "");
            latest(data).addProperty("downloadUrl", "");
        });
        MainActivity activity = focusNewScreen();
        MySweetAlertDialog dialog = shownDialog();
        // An empty description falls back to the string resource for the title, and an empty
        // address to a fixed download page.
        assertEquals(activity.getString(R.string.update_check_latest_title), ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals("https://www.pgyer.com/It81", confirm(activity, dialog));
    }

    @Test
    public void noPromptWithoutPopOrNewerVersion() throws Exception {
        startServer(data -> latest(data).addProperty("isPop", false));
        focusNewScreen();
        // isPop false still posts the event but shows no dialog.
        assertEquals(1, updateEvents);
        assertNull(shownDialog());

        // Calling startServer again replaces the first server; with version code 1 no new event is
        // posted, so the count stays at 1, and no dialog opens.
        startServer(data -> latest(data).addProperty("versionCode", 1));
        focusNewScreen();
        assertEquals(1, updateEvents);
        assertNull(shownDialog());
    }

    @Test
    public void promptAtMostOnceInThreeDays() throws Exception {
        startServer(data -> { });
        // Two days ago is inside the limit, so no prompt.
        SharedPreferenceHelper.saveLong("key_last_login_time_for_update", System.currentTimeMillis() - 2 * DAY);
        focusNewScreen();
        assertNull(shownDialog());

        // The extra minute keeps the elapsed time above three days despite time spent between
        // saving and checking.
        SharedPreferenceHelper.saveLong("key_last_login_time_for_update", System.currentTimeMillis() - 3 * DAY - 60000);
        focusNewScreen();
        assertNotNull(shownDialog());
    }

    @Test
    public void failedOrMalformedAnswerShowsNothing() throws Exception {
        startServer(data -> { });
        server.stop();
        // Cleared so stopServer in @After does not stop it a second time.
        server = null;
        focusNewScreen();
        try (MockWebServer web = new MockWebServer()) {
            // A body that is not JSON exercises the malformed-answer path.
            web.enqueue(new MockResponse().setBody("<html>维护中</html>"));
            // Points the app at the mock server; try-with-resources shuts it down after the check,
            // and @After clears the property.
            System.setProperty("stubs.server", web.url("/").toString());
            focusNewScreen();
        }
        assertEquals(0, updateEvents);
        assertNull(shownDialog());
    }

    @Test
    public void forcedUpdateHidesCancelAndClosesScreen() throws Exception {
        startServer(data -> latest(data).addProperty("forceUpdates", true));
        MainActivity activity = focusNewScreen();
        MySweetAlertDialog dialog = shownDialog();
        // A forced update hides Cancel, and confirming it finishes the screen.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDialogCancel).getVisibility());
        confirm(activity, dialog);
        assertTrue(activity.isFinishing());
    }

    private static JsonObject latest(JsonObject data) {
        return data.getAsJsonObject("latest");
    }

    // 打开新的主界面并给窗口焦点，等版本检查的回答送达
    private MainActivity focusNewScreen() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.windowFocusChanged(true);
        awaitAnswers();
        return controller.get();
    }

    private static MySweetAlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; the cast assumes the latest dialog is a
        // MySweetAlertDialog.
        return dialog != null && dialog.isShowing() ? (MySweetAlertDialog) dialog : null;
    }

    // 点确定，返回打开的浏览器地址
    private static String confirm(MainActivity activity, MySweetAlertDialog dialog) {
        dialog.findViewById(R.id.btnDialogConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must already be dismissed after the click, whether the update is forced or
        // not.
        assertFalse(dialog.isShowing());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }
}
