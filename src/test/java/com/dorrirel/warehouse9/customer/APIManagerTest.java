/*
 * Robolectric tests of APIManager that reach a local ShopServer. One server starts before all
 * tests and stops after them, and its url is published as the shop.server system property for the
 * code under test. Each test passes a callback that stores its result in an AtomicReference. await
 * then idles the main looper until that result appears, and the test checks it along with the
 * request the server recorded.
 */
package com.dorrirel.warehouse9.customer;

import android.content.Context;
import android.os.Looper;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.stub.server.ShopServer;
import com.dorrirel.warehouse9.customer.bean.LocationMsg;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls through APIManager, OKHttpTask and OkHttpManager to the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {
    /**
     * Shared by all tests, so its list of calls grows across them.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer();
        server.start();
        System.setProperty("shop.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("shop.server");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** Idles the main looper until the callback has put its result, for up to about 10 s. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. Each idle runs tasks posted to the main thread,
        // where the callbacks are expected to run, and the loop stops as soon as a result is set.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A missing result fails the test here, rather than as a null further on.
        assertNotNull("no callback", result.get());
        return result.get();
    }

    @Test
    public void listOpendCity_deliversParsedCitiesOnMainThread() throws Exception {
        final AtomicReference<List<LocationMsg>> cities = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        APIManager.listOpendCity(context, new OKHttpCallBack<List<LocationMsg>>() {
            @Override
            public void onSuccess(List<LocationMsg> target, String userAttrId) {
                thread.set(Thread.currentThread());
                cities.set(target);
            }
        });

        List<LocationMsg> got = await(cities);
        // The callback must have run on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(3, got.size());
        assertEquals("北京市", got.get(0).locationName);
        assertEquals("131", got.get(0).targetLocation);
        // Reads the latest recorded call, because earlier tests' calls stay in the list.
        ShopServer.Call call = server.calls().get(server.calls().size() - 1);
        assertEquals("waymem.locationHandler.listOpendCity", call.service);
        assertEquals("[1]", call.form.get("p1"));
    }

    @Test
    public void refusedService_reachesOnFailureWithItsMessage() throws Exception {
        // The server refuses this service with that message, which onFailure must receive
        // unchanged.
        server.refuse("waymem.locationHandler.checkOpendCity", "当前城市未开通");
        final AtomicReference<String> failure = new AtomicReference<>();
        APIManager.checkOpendCity(context, "131", new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                // Reaching onSuccess fails the test at once.
                fail("refused service reached onSuccess");
            }

            @Override
            public void onFailure(String strMsg) {
                failure.set(strMsg);
            }
        });

        assertEquals("当前城市未开通", await(failure));
    }

    @Test
    public void download_missingFileReachesOnFailure() throws Exception {
        final AtomicReference<String> failure = new AtomicReference<>();
        final AtomicReference<String> success = new AtomicReference<>();
        // A path in the app's cache dir for the download to target.
        File local = new File(context.getCacheDir(), "none.apk");
        APIManager.download(context, "apk/none.apk", local.getPath(), new OKHttpCallBack<String>() {
            @Override
            public void onSuccess(String path, String userAttrId) {
                success.set(path);
            }

            @Override
            public void onFailure(String strMsg) {
                failure.set(strMsg);
            }
        });

        // The missing file must surface as onFailure with the text Not Found, not as a success.
        assertEquals("Not Found", await(failure));
        assertNull(success.get());
        // No local file may be left behind by the failed download.
        assertFalse(local.exists());
    }
}
