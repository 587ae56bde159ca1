/*
 * Checks the order tab's badge against the counts StatisticsService broadcasts, which services
 * MainActivity starts on resume and stops on destroy, push alias and crash-report user id from
 * account data, and goods categories loaded from the test server.
 */
package com.obvivia.qiyuan.act_fra;

import android.content.Intent;
import android.os.Looper;

import com.obvivia.qiyuan.AppTestCase;
import com.obvivia.qiyuan.R;
import com.obvivia.qiyuan.engine.GoodsCategroyManager;
import com.obvivia.qiyuan.engine.HAccountManager;
import com.obvivia.qiyuan.service.GeTuiPushService;
import com.obvivia.qiyuan.service.OrderService;
import com.obvivia.qiyuan.service.StatisticsService;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderBadgeTest extends AppTestCase {

    @Test
    public void badgeShowsServerCounts() throws Exception {
        startServer(data -> { });
        ActivityController<MainActivity> controller = launch();
        runStartedServices();
        awaitAnswers();
        BGABadgeRadioButton order = controller.get().findViewById(R.id.rdoBtnOrder);
        assertTrue(order.isShowBadge());
        // "5" is what the unmodified test data is expected to produce.
        assertEquals("5", order.getBadgeViewHelper().getBadgeText());
    }

    @Test
    public void badgeHidesOnZeroOrTapAndIgnoresPausedScreen() throws Exception {
        startServer(data -> { });
        // Stopping the server makes the statistics request fail; the empty broadcast list then
        // shows that a failure sends nothing.
        server.stop();
        ActivityController<MainActivity> controller = launch();
        runStartedServices();
        awaitAnswers();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        BGABadgeRadioButton order = controller.get().findViewById(R.id.rdoBtnOrder);
        broadcastCounts(1, 0);
        assertTrue(order.isShowBadge());
        broadcastCounts(0, 0);
        assertFalse(order.isShowBadge());

        broadcastCounts(0, 2);
        order.performClick();
        assertFalse(order.isShowBadge());
        // The three broadcasts above sit at indices 0 to 2, so index 3 is the one sent when the
        // order tab was tapped.
        assertEquals(MainActivity.ACTION_DATA_AVAILABLE, shadowOf(app).getBroadcastIntents().get(3).getAction());

        // While paused, a broadcast with a nonzero count must leave the badge hidden.
        controller.pause();
        broadcastCounts(4, 0);
        assertFalse(order.isShowBadge());
    }

    @Test
    public void resumeStartsAndDestroyStopsServices() {
        ActivityController<MainActivity> controller = launch();
        // launch resumes once and pause().resume() a second time, so two
        // OrderService-then-StatisticsService pairs are queued.
        controller.pause().resume();
        for (int i = 0; i < 2; i++) {
            assertEquals(OrderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(StatisticsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // Destroy must stop the two services in the same order they were started.
        controller.pause().stop().destroy();
        assertEquals(OrderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(StatisticsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void loggedInUserBindsPushAlias() {
        // Account values are set before launch so the screen can read them while launch runs
        // setup.
        HAccountManager.sharedInstance().setUser("13800000000");
        HAccountManager.sharedInstance().setUserId("42");
        launch();
        assertEquals("true:alias:03013e2f75eb788d827785fdda0fe78f", ShadowLog.getLogsForTag("pushtag").get(0).msg);
        // With both values set the crash-report id is the user value; the next test shows the user
        // id is used when it is the only one set.
        assertEquals("13800000000", CrashReport.getUserId());
        // The push service must be the first started, ahead of the services started on resume.
        assertEquals(GeTuiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pushNeedsUserAndUserIdOrPhonePermission() {
        HAccountManager.sharedInstance().setUserId("42");
        launch();
        assertEquals("42", CrashReport.getUserId());
        assertTrue(ShadowLog.getLogsForTag("pushtag").isEmpty());

        HAccountManager.sharedInstance().setUser("13800000000");
        // ShadowLog keeps earlier lines within a test, so this empty check covers both launches.
        HAccountManager.sharedInstance().setUserId("");
        launch();
        assertTrue(ShadowLog.getLogsForTag("pushtag").isEmpty());
    }

    @Test
    public void goodsCategoriesComeFromServer() throws Exception {
        HAccountManager.sharedInstance().setUserId("42");
        // Because AppTestCase resets the category singleton, its one request can only go out after
        // this server has started.
        startServer(data -> { });
        launch();
        awaitAnswers();
        assertEquals(Arrays.asList("钢材", "煤炭", "建材", "粮食", "日用百货"), GoodsCategroyManager.sharedInstance().getCategories());
    }

    private void broadcastCounts(int wait, int service) {
        app.sendBroadcast(new Intent(StatisticsService.ACTION_DATA_AVAILABLE)
                .putExtra(StatisticsService.EXTRA_DATA_WAIT, wait)
                .putExtra(StatisticsService.EXTRA_DATA_SERVICE, service));
        // Idling runs the registered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
