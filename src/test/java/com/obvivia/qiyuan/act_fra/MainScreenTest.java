/*
 * Checks MainActivity's tab wiring: radio buttons and ViewPager pages stay in step, a new intent
 * can pick a tab, Back asks before closing every screen, and only missing runtime permissions are
 * requested.
 */
package com.obvivia.qiyuan.act_fra;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvivia.qiyuan.AppTestCase;
import com.obvivia.qiyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * Listed in page order, so TABS[i] is the button for page i.
     */
    private static final int[] TABS = {R.id.rdoBtnDelivery, R.id.rdoBtnOrder, R.id.rdoBtnBillingRecord, R.id.rdoBtnPersonal};

    @Test
    public void tabsFollowButtonsAndPages() {
        MainActivity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Clicks from the last tab down so every click moves the pager off the page it was on.
        for (int tab = TABS.length - 1; tab >= 0; tab--) {
            activity.findViewById(TABS[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        // Starts at 1 because page 0 is already current after the loop above.
        for (int tab = 1; tab < TABS.length; tab++) {
            pager.setCurrentItem(tab);
            assertTrue(((RadioButton) activity.findViewById(TABS[tab])).isChecked());
        }
        activity.jumpToCurrentItem(MainActivity.TAB_BILLING_RECORD);
        // 4 and -1 fall outside the pages, and the assert shows both leave the billing-record page
        // in place.
        activity.jumpToCurrentItem(4);
        activity.jumpToCurrentItem(-1);
        assertEquals(MainActivity.TAB_BILLING_RECORD, pager.getCurrentItem());
    }

    @Test
    public void newIntentSelectsAskedTab() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Intent asked = new Intent(activity, MainActivity.class).putExtra("viewPagerNum", MainActivity.TAB_PERSONAL);
        controller.newIntent(asked);
        assertEquals(MainActivity.TAB_PERSONAL, pager.getCurrentItem());
        // getData returns the intent that carried the tab number until clearDeliveryIntent drops
        // it.
        assertEquals(MainActivity.TAB_PERSONAL, activity.getData().getIntExtra("viewPagerNum", -1));
        activity.clearDeliveryIntent();
        assertNull(activity.getData());

        // An intent without viewPagerNum is not kept, and after pause and resume the chosen tab
        // stays.
        controller.newIntent(new Intent(activity, MainActivity.class));
        assertNull(activity.getData());
        controller.pause().resume();
        assertEquals(MainActivity.TAB_PERSONAL, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.rdoBtnPersonal)).isChecked());
    }

    @Test
    public void backAsksBeforeFinishingEveryScreen() {
        // Two screens are open so the test can see that confirming Back finishes the other one
        // too.
        MainActivity other = launch().get();
        MainActivity activity = launch().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so handlers posted to the main looper run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void onlyMissingPermissionsAreRequested() {
        // Each launch is a new activity, so the request read here belongs to that screen alone.
        ShadowActivity.PermissionsRequest request = shadowOf(launch().get()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Request code 1 and this exact order are expected when neither permission is granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        request = shadowOf(launch().get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_SETTINGS}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // With both granted no request is made at all, so the last request is null.
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
    }
}
