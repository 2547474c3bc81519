package com.velretro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.velretro.app.model.AuthResponse.AuthResponse;
import com.velretro.app.model.CacheData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;
import okhttp3.OkHttpClient;

/**
 * Shared test helper: a fresh backend replacement per test on one port (the app reads the server
 * address once per run), and waits for the app's Retrofit calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String MEMBER = "ana@example.com", MEMBER_PASSWORD = "member123";
    protected static final String STAFF = "budi@example.com", STAFF_PASSWORD = "staff123";
    private static int port;

    static {
        // Android's VM name: Retrofit then hands its callbacks to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(port);
        port = java.net.URI.create(server.url()).getPort();
        System.setProperty("velretro.server", server.url());
    }

    /** FileProvider keeps the first test's storage folders in a static cache; each test has its own. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Marks a booking paid by changing the replacement's stored transaction: only test code may. */
    protected void settle(String bookingId) {
        synchronized (server) {
            server.storedBooking(bookingId).getAsJsonObject("transaction").addProperty("transaction_status", "settlement");
        }
    }

    /** The app's Retrofit calls still waiting for their answer. */
    protected static int runningCalls() {
        return ((OkHttpClient) ClickEOServiceGenerator.retrofit().callFactory()).dispatcher().runningCallsCount();
    }

    /** Runs the main looper until the app's calls have answered and their callbacks have run. */
    protected static void sync() {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while ((runningCalls() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        sync();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> page) {
        return start(page, new Intent(RuntimeEnvironment.getApplication(), page));
    }

    /** Logs in through the backend and caches the session as Login does. */
    protected static AuthResponse login(String email, String password) throws Exception {
        AuthResponse auth = ClickEOServiceGenerator.createService(ClickEOAPIService.class)
                .auth(RuntimeEnvironment.getApplication().getString(R.string.app_id), null, email, password)
                .execute().body();
        CacheData cacheData = new CacheData();
        cacheData.setMemberData(auth.getMember());
        cacheData.setxToken(auth.getToken());
        cacheData.setExpiredToken(auth.getExpired());
        Reservoir.init(RuntimeEnvironment.getApplication(), 2048);
        Reservoir.put("cache_common", cacheData);
        return auth;
    }

    /** Every text shown under the view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
