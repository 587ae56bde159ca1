/*
 * Hosts a four-page ViewPager filled by FragmentAdapter, with four badge radio buttons kept in
 * step with the current page in both directions: taps call setCurrentItem, and page changes check
 * the matching button. During setup it requests phone permissions, tags crash reports with a user
 * or device id, and registers push for logged-in users. Each onResume restarts OrderService and
 * StatisticsService and registers a receiver whose order counts drive the badge on the order tab;
 * onPause unregisters it. The first time the window gains focus, it asks a server whether a newer
 * version exists and may show an update dialog, at most once per throttle window.
 */
package com.obvivia.qiyuan.act_fra;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.igexin.sdk.PushManager;
import com.infrastructure.utils.AppManager;
import com.infrastructure.utils.SystemUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvivia.qiyuan.R;
import com.obvivia.qiyuan.adapter.FragmentAdapter;
import com.obvivia.qiyuan.base.ReceiverBaseActivity;
import com.obvivia.qiyuan.engine.GoodsCategroyManager;
import com.obvivia.qiyuan.engine.HAccountManager;
import com.obvivia.qiyuan.entity.VersionModel;
import com.obvivia.qiyuan.entity.event.NotificationUpdateBean;
import com.obvivia.qiyuan.service.GeTuiPushService;
import com.obvivia.qiyuan.service.MyGTIntentService;
import com.obvivia.qiyuan.service.OrderService;
import com.obvivia.qiyuan.service.StatisticsService;
import com.obvivia.qiyuan.ui.MySweetAlertDialog;
import com.obvivia.qiyuan.utils.Md5Tool;
import com.obvivia.qiyuan.utils.ParseListJson;
import com.obvivia.qiyuan.utils.SharedPreferenceHelper;
import com.obvivia.qiyuan.utils.TimeTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends ReceiverBaseActivity  {

    /**
     * The TAB_ constants are used directly as ViewPager page positions, so the four radio buttons
     * map to pages 0 to 3.
     */
    public static final int TAB_DELIVERY = 0;//发货
    public static final int TAB_ORDER = 1;//接单
    public static final int TAB_BILLING_RECORD = 2;//账单记录
    public static final int TAB_PERSONAL = 3;//我自己

    /**
     * Action of the broadcast sent by sendBroadcastRefreshNum when the order tab is tapped; it is
     * public so other components can build a filter for it.
     */
    public static final String ACTION_DATA_AVAILABLE = "com.zhehekeji.xydriver.MainActivity.ACTION_DATA_AVAILABLE";
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    private BGABadgeRadioButton rdoBtnDelivery;
    private BGABadgeRadioButton rdoBtnOrder;
    private BGABadgeRadioButton rdoBtnBillingRecord;
    private BGABadgeRadioButton rdoBtnPersonal;

    private Intent intentOrderService;
    private Intent intentStatisticsService;
    /**
     * Last selected page; onPageSelected and processExtraData update it, and onResume returns the
     * pager to it.
     */
    private int viewPagerNum = 0;
    /**
     * Holds the intent that last carried a valid viewPagerNum extra so getData can hand it out;
     * null when no such intent arrived or after clearDeliveryIntent.
     */
    private Intent reDeliveryIntent = null;

    /**
     * Set once the first focus gain has started the update check, so later focus gains skip it.
     */
    private boolean mWindowFocusFlag;

    @Override
    protected void initVariables() {
        // requestPermissions is asynchronous, so the READ_PHONE_STATE check below still sees the
        // state from before the user answers.
        applyPermission();
        String userId = HAccountManager.sharedInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            // For a logged-out user without READ_PHONE_STATE the method returns here, so push
            // setup and the GoodsCategroyManager call below do not run.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            // A null device id becomes an empty string before it is passed to the crash reporter.
            if (deviceId == null) {
                deviceId = "";
            }
            CrashReport.setUserId(deviceId);
        } else {
            // A logged-in user is tagged by user name when one exists, otherwise by user id.
            CrashReport.setUserId(TextUtils.isEmpty(HAccountManager.sharedInstance().getUser()) ? userId : HAccountManager.sharedInstance().getUser());
        }

        String user = HAccountManager.sharedInstance().getUser();
        // Push is set up only when a user name exists; the alias is Md5Tool's result for the name
        // plus a fixed suffix, so the same name always yields the same alias.
        if (!TextUtils.isEmpty(user)) {
            //推送服务初始化

            PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyGTIntentService.class);
            //绑定别名
            String alias = Md5Tool.encryptionStr(user + "qiyuan");
            boolean result = PushManager.getInstance().bindAlias(this, alias);
            Log.e("pushtag", result + ":alias:" + alias);
        }
        // Called only to obtain the shared instance; the returned object is not kept.
        GoodsCategroyManager.sharedInstance();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        rdoBtnDelivery = findViewById(R.id.rdoBtnDelivery);
        rdoBtnOrder = findViewById(R.id.rdoBtnOrder);
        rdoBtnBillingRecord = findViewById(R.id.rdoBtnBillingRecord);
        rdoBtnPersonal = findViewById(R.id.rdoBtnPersonal);

        // Offsets the order tab's badge horizontally by 20 dp.
        rdoBtnOrder.getBadgeViewHelper().setBadgeHorizontalMarginDp(20);

        rdoBtnDelivery.setOnClickListener(mOnClickListener);
        rdoBtnOrder.setOnClickListener(mOnClickListener);
        rdoBtnBillingRecord.setOnClickListener(mOnClickListener);
        rdoBtnPersonal.setOnClickListener(mOnClickListener);

        adapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page's fragment alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(4);

        addListener();
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons and viewPagerNum in step when the user swipes; positions
                // outside 0 to 3 change nothing.
                switch (position) {
                    case TAB_DELIVERY:
                        viewPagerNum = TAB_DELIVERY;
                        rdoBtnDelivery.setChecked(true);
                        break;
                    case TAB_ORDER:
                        viewPagerNum = TAB_ORDER;
                        rdoBtnOrder.setChecked(true);
                        break;
                    case TAB_BILLING_RECORD:
                        viewPagerNum = TAB_BILLING_RECORD;
                        rdoBtnBillingRecord.setChecked(true);
                        break;
                    case TAB_PERSONAL:
                        viewPagerNum = TAB_PERSONAL;
                        rdoBtnPersonal.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Public entry for moving to a tab; any value other than the four TAB_ constants is ignored
     * rather than passed to the pager.
     */
    public void jumpToCurrentItem(int tabNum) {
        switch (tabNum) {
            case TAB_DELIVERY:
                viewPager.setCurrentItem(TAB_DELIVERY);
                break;
            case TAB_ORDER:
                viewPager.setCurrentItem(TAB_ORDER);
                break;
            case TAB_BILLING_RECORD:
                viewPager.setCurrentItem(TAB_BILLING_RECORD);
                break;
            case TAB_PERSONAL:
                viewPager.setCurrentItem(TAB_PERSONAL);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the remembered page, for example after returning from another activity.
        viewPager.setCurrentItem(viewPagerNum);
        // Services are started on every resume; the intent fields keep only the latest instances,
        // which onDestroy uses to stop them.
        intentOrderService = new Intent(this, OrderService.class);
        startService(intentOrderService);
        intentStatisticsService = new Intent(this, StatisticsService.class);
        startService(intentStatisticsService);
        // Registration here pairs with unregisterReceiver in onPause, so badge updates arrive only
        // while the activity is in the foreground.
        registerReceiver(mBroadcastReceiver, makeBroadcastIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent in processExtraData reads the new intent
        // rather than the one that created the activity.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        reDeliveryIntent = getIntent();
        // A missing extra yields -1. For example, an intent with viewPagerNum 1 opens the order
        // page, remembers 1 and keeps the intent for getData; without the extra, the intent is
        // dropped and the pager stays on the remembered page.
        int viewPagerNum = reDeliveryIntent.getIntExtra("viewPagerNum", -1);
        if (viewPagerNum != -1) {
            viewPager.setCurrentItem(viewPagerNum);
            this.viewPagerNum = viewPagerNum;
        } else {
            reDeliveryIntent = null;
            viewPager.setCurrentItem(this.viewPagerNum);
        }
    }

    /**
     * Returns the intent kept by processExtraData, or null; clearDeliveryIntent resets it after a
     * caller has handled it.
     */
    public Intent getData() {
        return reDeliveryIntent;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {//在oncreate()方法中，onResume()方法后执行，如果在oncreate()的后面会出现窗体未初始化完的错误
        // The flag is set only when hasFocus is true, so a focus loss before the first gain does
        // not use up the one update check.
        if (!mWindowFocusFlag) {
            if (hasFocus) {//在activity创建和从后台返回到前台界面都会走到此方法，为了避免重复弹框，所以这里设置了标记，防止重复弹框
                checkUpdate2Dialog();
                mWindowFocusFlag = true;
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rdoBtnDelivery:
                    viewPager.setCurrentItem(TAB_DELIVERY);
                    break;
                case R.id.rdoBtnOrder:
                    viewPager.setCurrentItem(TAB_ORDER);
                    // This broadcast uses this class's own action string, not the one
                    // mBroadcastReceiver listens for.
                    rdoBtnOrder.hiddenBadge();
                    // The badge hidden just above reappears on the next statistics broadcast whose
                    // counts sum above zero.
                    sendBroadcastRefreshNum();
                    break;
                case R.id.rdoBtnBillingRecord:
                    viewPager.setCurrentItem(TAB_BILLING_RECORD);
                    break;
                case R.id.rdoBtnPersonal:
                    viewPager.setCurrentItem(TAB_PERSONAL);
                    break;
            }
        }
    };

    /**
     * Lets a caller drop the kept intent so that getData returns null afterwards.
     */
    public void clearDeliveryIntent() {
        this.reDeliveryIntent = null;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zhehekeji.xygangchen.StatisticsService.ACTION_DATA_AVAILABLE".equals(action)) {
                // The count is the sum of two int extras, each defaulting to 0 when absent; for
                // example, 2 and 3 show "5", while 0 and 0 hide the badge.
                int orderCount = intent.getIntExtra("com.zhehekeji.xygangchen.StatisticsService.EXTRA_DATA_WAIT", 0) + intent.getIntExtra("com.zhehekeji.xygangchen.StatisticsService.EXTRA_DATA_SERVICE", 0);
                if (orderCount > 0) {
                    rdoBtnOrder.showTextBadge(orderCount + "");
                } else {
                    rdoBtnOrder.hiddenBadge();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops the service instances started by the latest onResume, using the intents stored
        // there.
        stopService(intentOrderService);
        stopService(intentStatisticsService);
        super.onDestroy();
    }

    /**
     * Static so the filter can be built without an instance; it matches only the statistics action
     * that mBroadcastReceiver checks.
     */
    public static IntentFilter makeBroadcastIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zhehekeji.xygangchen.StatisticsService.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    public void onBackPressed() {
        // No dialog is shown once the activity is finishing. Confirm closes every activity tracked
        // by AppManager, and cancel only dismisses, so the default back behaviour never runs from
        // here.
        if (!this.isFinishing()) {
            new AlertDialog.Builder(this).setTitle("确认退出吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        AppManager.sharedInstance().finishAllActivity();
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                    })
                    .show();
        }
    }

    private void sendBroadcastRefreshNum() {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Collects only the permissions not yet granted and requests them together with request code
     * 1; nothing is requested when all are granted.
     */
    private void applyPermission() {//申请权限
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE};
        ArrayList<String> mPermissionLists = new ArrayList<>();
        for (int j = 0; j < mPermissionList.length; j++) {
            if (ContextCompat.checkSelfPermission(this, mPermissionList[j]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionLists.add(mPermissionList[j]);
            }
        }
        if (!mPermissionLists.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this, mPermissionLists.toArray(new String[mPermissionLists.size()]), 1);
        }
    }

    private void checkUpdate2Dialog() {
        // Sends the installed version code as the ver parameter; on failure the stack trace is
        // only printed and no prompt appears.
        int currentVersion = SystemUtils.getVersionCode(context);
        OkHttpUtils.get().url("https://update.example/shipper/site/is-update").addParams("ver", currentVersion + "").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                //解析版本数据
                VersionModel versionModel = ParseListJson.instance().readVersionData(response);
                // Any reported update posts a NotificationUpdateBean on the default EventBus; the
                // dialog opens only when the model also asks for a popup.
                if (versionModel != null && versionModel.isUpdate()) {
                    EventBus.getDefault().post(new NotificationUpdateBean());
                    if (versionModel.isIsPop()) goToUpdate(versionModel);//弹窗
                }
            }
        });
    }

    private void goToUpdate(final VersionModel versionModel) {
        showUpdate(versionModel);
    }

    private void showUpdate(final VersionModel update) {
        // Throttles the dialog: a stored time of 0 means it was never shown, so it shows;
        // otherwise the method returns unless TimeTools.isThan3Days accepts the stored time.
        long lastLoginTime = SharedPreferenceHelper.getLong("key_last_login_time_for_update", 0L);
        if (lastLoginTime != 0L) {//对同一用户时间进行判断
            if (!TimeTools.isThan3Days(lastLoginTime)) {
                return;//两次弹框之间间隔必须是3天
            }
        }

        // The time is saved before the dialog opens, so the throttle counts from when it was
        // shown, whatever the user then does.
        SharedPreferenceHelper.saveLong("key_last_login_time_for_update", System.currentTimeMillis());//存入本次登录时间

        MySweetAlertDialog updateDialog = showUpdateDialog(this, getString(R.string.update_check_latest_title), null, R.mipmap.setting_upate, new MySweetAlertDialog.MyOnSweetClickListener() {
            @Override
            public void onClick(MySweetAlertDialog myDialog) {
                myDialog.dismiss();
                String downloadUrl = update.getDownloadUrl();
                // An empty download URL falls back to a fixed page; the link opens in whatever app
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(TextUtils.isEmpty(downloadUrl) ? "https://www.pgyer.com/It81" : downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For forced updates, any dismissal, including the one after tapping update, runs
                // the superclass back handling directly and skips this class's exit confirmation.
                if (update.isForceUpdates()) {//强制更新的时候,按退出应用
                    MainActivity.super.onBackPressed();
                }
            }
        });
        // The server description replaces the local title after the dialog is already showing.
        if (!TextUtils.isEmpty(update.getDescription())) {//更新信息优先于本地提示
            updateDialog.setTitleText(update.getDescription());
        }

        // The cancel button appears only for optional updates; the icon is set again to the same
        // resource used when building the dialog.
        updateDialog.showCancelButton(!update.isForceUpdates()).setDialogIconId(R.mipmap.setting_upate);//是强制升级的时候,不出现取消按钮
    }

    /**
     * Builds and shows the dialog with cancel hidden and outside touches ignored; the dismiss
     * listener is attached only when a confirm listener is given, and the returned dialog is
     * already visible.
     */
    private MySweetAlertDialog showUpdateDialog(Context context, String title, String content, int resId, final MySweetAlertDialog.MyOnSweetClickListener onSweetClickListener, DialogInterface.OnDismissListener onDismissListener) {
        final MySweetAlertDialog sweetAlertDialog = new MySweetAlertDialog(context);
        sweetAlertDialog.setDialogIconId(resId);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setConfirmText(context.getString(R.string.update));
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setCanceledOnTouchOutside(false);

        if (onSweetClickListener != null) {
            sweetAlertDialog.setConfirmClickListener(new MySweetAlertDialog.MyOnSweetClickListener() {
                @Override
                public void onClick(MySweetAlertDialog myDialog) {
                    onSweetClickListener.onClick(myDialog);
                }
            });
            if (onDismissListener != null) {
                sweetAlertDialog.setOnDismissListener(onDismissListener);
            }
        }
        sweetAlertDialog.show();

        return sweetAlertDialog;
    }

}
