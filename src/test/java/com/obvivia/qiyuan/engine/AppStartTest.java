/*
 * Checks what the application object from the test base sets up and how it reacts. It covers the
 * open database and DAO session, the shared HTTP client with its cookie jar and first interceptor,
 * the logo screen handing over to the main screen, crash logs, a 401 answer, per-user account
 * values and which cookies outlive a new jar. The tests share static state through
 * HAccountManager's singleton and OkHttpUtils' client, and they reach private fields by
 * reflection. The 401 test points requests at a local MockWebServer through the stubs.server
 * system property, which the stub OkHttpUtils reads each time a request is built.
 */
package com.obvivia.qiyuan.engine;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.obvivia.qiyuan.AppTestCase;
import com.obvivia.qiyuan.act_fra.MainActivity;
import com.obvivia.qiyuan.act_fra.login.LogoActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestCase {

    @Test
    public void appStartOpensDatabaseClientAndMainScreen() {
        assertTrue(app.getDb().isOpen());
        // endsWith checks only the end of the path, so the test does not depend on the directory
        // the database file is kept in.
        assertTrue(app.getDb().getPath().endsWith("xy-db"));
        assertNotNull(app.getDaoSession());
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        assertTrue(client.cookieJar() instanceof PersistentCookieJar);
        // Index 0 requires CookieExpireInterceptor to be the first application interceptor added
        // to the client.
        assertTrue(client.interceptors().get(0) instanceof CookieExpireInterceptor);

        // setup() drives the screen through create, start and resume, and its shadow records the
        // next activity it starts; that must be MainActivity, and the screen must already be
        // finishing.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void crashIsLoggedAndHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // Swaps in the handler the application forwards crashes to, so a forwarded crash lands in
        // handedOn instead of reaching the JVM's default handler.
        app.defaultUncaughtExceptionHandler = (thread, ex) -> handedOn.add(ex);
        // restartHandler is private, so it is read by reflection and called directly; no exception
        // is actually thrown on a thread.
        Field field = HuApplication.class.getDeclaredField("restartHandler");
        field.setAccessible(true);
        // The non-ASCII message checks that the log is written in a way that reads back correctly
        // as UTF-8.
        RuntimeException crash = new IllegalStateException("订单崩溃");
        ((Thread.UncaughtExceptionHandler) field.get(app)).uncaughtException(Thread.currentThread(), crash);

        assertTrue(handedOn.contains(crash));
        // Only files starting with crash- are counted, so the handler must write exactly one; the
        // error- file below is created after this count.
        File[] logs = new File(HuApplication.getCrashLogPath(app)).listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The version lines must be exact key=value pairs ending in a newline; SDK_VERSION is only
        // checked for presence.
        assertTrue(log.contains("versionName=1.0\n") && log.contains("versionCode=1\n") && log.contains("SDK_VERSION="));
        assertTrue(log.contains("IllegalStateException: 订单崩溃"));

        // With 2 as the second argument the returned name starts with error-, unlike the handler's
        // crash- file, and it is resolved against getCrashLogPath, so it names a file in that
        // directory.
        String name = app.saveCrashInfoToFile(new RuntimeException("error"), 2);
        assertTrue(name.startsWith("error-") && new File(HuApplication.getCrashLogPath(app), name).exists());
    }

    @Test
    public void expiredLoginClearsAccountAndRestarts() throws Exception {
        HAccountManager.sharedInstance().setUser("13800000000");
        HAccountManager.sharedInstance().setUserId("42");
        final List<Exception> errors = new ArrayList<>();
        try (MockWebServer web = new MockWebServer()) {
            // The single queued 401 answer is what must clear the account and start LogoActivity
            // again.
            web.enqueue(new MockResponse().setResponseCode(401));
            // The stub OkHttpUtils replaces scheme, host and port of each built URL with this
            // address, so ORDER_SHIPPER_LIST keeps its path but reaches the mock server.
            System.setProperty("stubs.server", web.url("/").toString());
            OkHttpUtils.get().url(NetworkConfig.ORDER_SHIPPER_LIST).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    errors.add(e);
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
            // Must let the background call finish and the main-thread callback run before the
            // checks below.
            awaitAnswers();
        }
        assertEquals(1, errors.size());
        // After clearing, both user fields read back as empty strings, not null.
        assertEquals("", HAccountManager.sharedInstance().getUser());
        assertEquals("", HAccountManager.sharedInstance().getUserId());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), restart.getComponent().getClassName());
        // The restart is started from the application context, which has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void accountValuesAreKeptPerUser() throws Exception {
        HAccountManager.sharedInstance().setUser("alice");
        // The company name is stored per user: saved under alice, it must read empty for bob and
        // come back after switching to alice again.
        HAccountManager.sharedInstance().setCompanyName("甲公司");
        HAccountManager.sharedInstance().setUser("bob");
        assertEquals("", freshAccount().getCompanyName());
        HAccountManager.sharedInstance().setUser("alice");
        assertEquals("甲公司", freshAccount().getCompanyName());

        // clearAll must also reset the current user, and with no user the company name reads
        // empty.
        HAccountManager.sharedInstance().clearAll();
        HAccountManager account = freshAccount();
        assertEquals("", account.getUser());
        assertEquals("", account.getCompanyName());
    }

    @Test
    public void persistentCookiesSurviveRestartAndSessionOnesDoNot() {
        HttpUrl url = HttpUrl.get(NetworkConfig.SERVER);
        assertTrue(HttpUrl.get(NetworkConfig.USER_LOGIN).isHttps());
        List<Cookie> cookies = new ArrayList<>();
        // Max-Age=3600 makes sid persistent, tmp has no expiry and is a session cookie, and
        // Max-Age=0 makes old already expired.
        cookies.add(Cookie.parse(url, "sid=abc; Max-Age=3600"));
        cookies.add(Cookie.parse(url, "tmp=1"));
        cookies.add(Cookie.parse(url, "old=1; Max-Age=0"));
        OkHttpUtils.getOkHttpClient().cookieJar().saveFromResponse(url, cookies);
        // Two, because the jar keeps sid and tmp for this client but drops old on load, since its
        // expiry has passed.
        assertEquals(2, OkHttpUtils.getOkHttpClient().cookieJar().loadForRequest(url).size());

        // A new jar on the same SharedPreferences acts as a restart: only sid comes back, because
        // tmp was never stored and old was deleted when it expired.
        List<Cookie> restored = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app)).loadForRequest(url);
        assertEquals(1, restored.size());
        assertEquals("sid", restored.get(0).name());
        // sid, set for SERVER, must not match the WEB_SERVER address.
        assertTrue(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app)).loadForRequest(HttpUrl.get(NetworkConfig.WEB_SERVER)).isEmpty());
    }

    /**
     * Clears the private static mInstance so the next sharedInstance() builds a new manager, which
     * must then read its values from storage instead of memory.
     */
    private static HAccountManager freshAccount() throws Exception {
        Field field = HAccountManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        return HAccountManager.sharedInstance();
    }
}
