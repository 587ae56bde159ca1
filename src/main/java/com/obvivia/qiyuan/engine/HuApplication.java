/*
 * Application subclass that sets up process-wide services at start: an uncaught-exception hook,
 * the Baidu map SDK, an OkHttp client with persisted cookies, Universal Image Loader,
 * GalleryFinal, Bugly and the local greenDAO database. onCreate runs these in a fixed order and
 * stores this object in a static field, so other code can reach the database session through
 * sharedInstance. On a crash, restartHandler writes the trace and device details into the shared
 * sb buffer. It then reports that text to Umeng, saves it as a log file and passes the exception
 * to the handler that was in place before.
 */
package com.obvivia.qiyuan.engine;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.baidu.mapapi.SDKInitializer;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.obvivia.qiyuan.R;
import com.obvivia.qiyuan.act_fra.login.LogoActivity;
import com.obvivia.qiyuan.model.db.bean.MyOpenHelper;
import com.obvivia.qiyuan.model.db.greendao.DaoMaster;
import com.obvivia.qiyuan.model.db.greendao.DaoSession;
import com.obvivia.qiyuan.ui.UILImageLoader;
import com.obvivia.qiyuan.utils.LogManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;

public class HuApplication extends Application {

    private static HuApplication mInstance;
    /**
     * Shared buffer that collectCrashDeviceInfo and saveCrashInfoToFile append to; nothing in this
     * class empties it, so within one process each later report also carries the text of earlier
     * ones.
     */
    private StringBuffer sb = new StringBuffer();

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;

    // 用来存放错误日志文件的文件夹
    private static final String CRASHLOG_DIRECTORY = "CrashLog";
    // 错误文件的扩展名
    private static final String CRASH_REPORTER_EXTENSION = ".log";
    // 崩溃信息的key，设备型号
    private static final String PET_NAME = "petName";
    // 崩溃信息的key，版本名称
    private static final String VERSION_NAME = "versionName";
    // 崩溃信息的key，分辨率
    private static final String RESOLUTION = "resolution";
    // 崩溃信息的key，版本号
    private static final String VERSION_CODE = "versionCode";
    // 崩溃信息的key，崩溃时间
    private static final String CRASH_TIME = "crashTime";

    /**
     * The crash handler is installed first so that failures in the later setup steps are also
     * saved. mInstance is assigned before the remaining steps, which include initBugly reading
     * HAccountManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 抓BUG
        Thread.setDefaultUncaughtExceptionHandler(restartHandler);
        mInstance = this;

        // 百度地图SDK初始化
        SDKInitializer.initialize(this);

        // OhHttp Utils
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));
        // Every OkHttpUtils request shares this client. Cookies are kept in SharedPreferences by
        // the persistor, so they outlive process restarts, and CookieExpireInterceptor is added to
        // run on every request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(new CookieExpireInterceptor())
                .build();
        OkHttpUtils.initClient(okHttpClient);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_stub) // 设置图片在加载时显示的图片
                .showImageForEmptyUri(R.drawable.icon_stub)// 设置图片Uri或者URL为空时显示的图片
                .showImageOnFail(R.drawable.icon_stub) // 设置图片在加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        // LIFO makes the most recently queued image load run first.
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory, and disk
        // cache files are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(3) //线程优先级
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // GalleryFinal
        //设置主题
        ThemeConfig theme = ThemeConfig.CYAN;

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        //配置imageloader
        UILImageLoader imageloader = new UILImageLoader();

        // GalleryFinal receives this Application as context, the UILImageLoader adapter and the
        // cyan theme, with camera, edit, rotate, preview and square crop switched on as its
        // defaults.
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);

        // 腾讯Bugly崩溃分析
        initBugly();

        // sqlite init
        setDatabase();

        // The policy is applied before detectFileUriExposure is called, so that call changes only
        // the builder; the VM policy in force is an empty one that detects nothing and replaces
        // the previous policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Reads the InstallChannel value from the manifest meta-data as the report channel and leaves
     * it empty if the package lookup fails, then starts Bugly.
     */
    private void initBugly() {
        String channelId = "";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("InstallChannel");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        userStrategy.setAppChannel(channelId);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);

        // init bugly userId
        String userId = HAccountManager.sharedInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // 未登录时用设备ID作为Bugly的用户ID
            String deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            Bugly.setUserId(this, (deviceId == null) ? "" : deviceId);
        } else {
            String user = HAccountManager.sharedInstance().getUser();
            if (TextUtils.isEmpty(user)) Bugly.setUserId(this, userId);
            else Bugly.setUserId(this, user);
        }
    }

    public static HuApplication sharedInstance() {
        return mInstance;
    }

    // 初始化数据库
    private void setDatabase() {
        // Opens the database named xy-db for writing and builds one DaoSession over it; every
        // caller of getDaoSession receives that same session.
        MyOpenHelper mHelper = new MyOpenHelper(this, "xy-db", null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * 捕获未处理的异常，保存崩溃日志后交给默认处理器
     */
    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * defaultUncaughtExceptionHandler is read when this object is constructed, before onCreate
     * installs restartHandler, so it holds the previous handler rather than this one. Passing the
     * exception on after saving keeps the usual crash handling and avoids a call back into itself.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            saveCrashInfoToFile(ex, 1);
            LogManager.getLogger().e("异常:%s", ex);
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    };

    // 重新启动APP
    public void restartApp() {
        // Launches LogoActivity with FLAG_ACTIVITY_NEW_TASK, which is needed when starting an
        // activity from an Application context. It then lets Umeng record the process end and
        // kills the current process.
        Intent intent = new Intent(mInstance, LogoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mInstance.startActivity(intent);
        MobclickAgent.onKillProcess(this);
        //停止程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, ahead of onCreate, so classes in secondary dex files can be
        // loaded by everything set up afterwards.
        super.attachBaseContext(base);
        // multidex support
        MultiDex.install(this);
    }

    /**
     * Builds the report, sends it to Umeng, then writes it to a file. Returns the file name, or
     * null if anything in the file step throws; the Umeng report has already gone out by then.
     */
    public String saveCrashInfoToFile(Throwable ex, int exType) {
        String fileName;
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable cause = ex.getCause();
        // Walks the cause chain until getCause returns null, appending each cause's full trace
        // after the top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = info.toString();
        printWriter.close();

        // 收集设备参数信息
        collectCrashDeviceInfo(this);
        // 把崩溃日志回传到友盟
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        sb.append(CRASH_TIME + "=" + formatter.format(new Date())).append("\n");
        sb.append("STACK_TRACE" + "=" + result);
        MobclickAgent.reportError(this, sb.toString());

        try {
            // exType 1 gives a crash- prefix and any other value gives error-. The timestamp
            // pattern avoids colons and has one-second resolution, and FileOutputStream truncates
            // an existing file, so two saves in the same second leave only the later one.
            fileName = (exType == 1 ? "crash-": "error-") + formatter.format(new Date()) + CRASH_REPORTER_EXTENSION;
            File dir = new File(getCrashLogPath(this));
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File ftrace = new File(dir, fileName);
            FileOutputStream trace = new FileOutputStream(ftrace);
            // The finally closes the stream even when the write throws; that exception then
            // reaches the outer catch and the method returns null.
            try {
                trace.write(sb.toString().getBytes("utf-8"));
                trace.flush();
            } finally {
                trace.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e("applog", "AppException", e);
        }
        return null;
    }

    /**
     * Returns the CrashLog folder inside the app's external files directory. getExternalFilesDir
     * gives null when that storage is unavailable, and the call then throws NullPointerException,
     * which saveCrashInfoToFile catches.
     */
    public static String getCrashLogPath(Context context) {
        return context.getExternalFilesDir(CRASHLOG_DIRECTORY).getAbsolutePath();
    }

    /**
     * 描述：收集设备参数信息
     */
    public void collectCrashDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // On success this appends six key=value lines, for example resolution=1080 * 1920 on a
            // 1080-by-1920 screen; if the lookup fails, nothing is appended and the error is only
            // logged.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                sb.append(PET_NAME + "=" + Build.MODEL).append("\n");
                sb.append(VERSION_NAME + "=" + (pi.versionName == null ? "not set" : pi.versionName)).append("\n");
                sb.append(RESOLUTION + "=" + context.getResources().getDisplayMetrics().widthPixels + " * " + context.getResources().getDisplayMetrics().heightPixels).append("\n");
                sb.append(VERSION_CODE + "=" + pi.versionCode).append("\n");
                sb.append("SDK_VERSION" + "=" + android.os.Build.VERSION.SDK_INT).append("\n");
                sb.append("RELEASE" + "=" + Build.VERSION.RELEASE).append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("applog", "AppException", e);
        }
    }
}
