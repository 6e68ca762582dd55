package com.dorrirel.warehouse9.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.stub.server.ShopServer;
import com.dorrirel.warehouse9.customer.view.activity.LaunchActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the shop server stand-in, a device in Shenzhen with the location
 * permission granted, and the app driven from its launcher as a user drives it.
 */
public abstract class AppTestBase {
    protected static ShopServer server;
    protected Application app;
    private static final Path STORAGE = Paths.get(System.getProperty("java.io.tmpdir"), "robolectric-storage-" + ProcessHandle.current().pid());
    /** The screens opened so far, the newest last. */
    protected final List<Activity> screens = new ArrayList<>();
    /** The app's requests (its AsyncTasks) run one after another as AsyncTask runs them; those not yet answered. */
    private static final AtomicInteger requests = new AtomicInteger();
    private static final ExecutorService network = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "requests");
        thread.setDaemon(true);
        return thread;
    });

    @Before
    public void setUpDevice() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            requests.incrementAndGet();
            network.execute(() -> {
                try {
                    task.run();
                } finally {
                    requests.decrementAndGet();
                }
            });
        });
        // A fresh stand-in per test, so no refusal or record of an earlier test carries over.
        if (server != null) {
            server.stop();
        }
        server = new ShopServer();
        server.start();
        System.setProperty("shop.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // One storage for every test, as FileProvider keeps the folders it read once; DCIM and the rest under it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5365);
        here.setLongitude(114.0578);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** From the launcher to the main screen, the installed version already seen. */
    protected MainActivity home() throws Exception {
        versionSeen();
        return launchTo(MainActivity.class);
    }

    /** The main screen with a member logged in after the launch (whose isLogined the stand-in answers as logged
     * out): the state and the event a login leaves. */
    protected MainActivity memberHome() throws Exception {
        MainActivity main = home();
        loggedIn();
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        idleFor(300);
        return main;
    }

    /** Screens, fragments and dialogs of a test stay subscribed to the default EventBus: a fresh bus for the next test. */
    @After
    public void freshEventBus() throws Exception {
        // A request still on its way answers after the test: the screens are closed, so OKHttpTask drops it.
        for (Activity screen : screens) {
            screen.finish();
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is a static flag re-enabled by a posted runnable; a test that ends
        // before that runnable runs would leave every @OnClick of the next test dead.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** This test's copy of the stand-in's data folder, made by serve. */
    private File data;

    /** From now on the stand-in answers the service with this target, from this test's copy of the data folder. */
    protected void serve(String service, String target) throws IOException {
        if (data == null) {
            data = Files.createTempDirectory("shop-data").toFile();
            for (File file : new File("stubs/server/data").listFiles()) {
                Path to = new File(data, file.getName()).toPath();
                if (file.isDirectory()) {
                    Files.createSymbolicLink(to, file.getAbsoluteFile().toPath());
                } else {
                    Files.copy(file.toPath(), to);
                }
            }
            System.setProperty("shop.server.data", data.getPath());
        }
        Files.write(new File(data, service + ".json").toPath(), target.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in's own answer for the service, from its data folder. */
    protected static String read(String service) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server/data", service + ".json").toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void dropData() throws IOException {
        System.clearProperty("shop.server.data");
        if (data != null) {
            try (Stream<Path> files = Files.walk(data.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    /** Marks the installed version as already run, so the launcher goes home instead of to the guide. */
    protected void versionSeen() {
        SharedUtils.put("AppVersion", com.dorrirel.library.App.getVersionCode());
    }

    /** The state a login leaves (LoginPresenter): the flags, the account's keys and its local record. */
    protected MemDetail loggedIn() throws Exception {
        MemDetail member = new MemDetail();
        member.openId = "u1001";
        member.nickName = "小王";
        member.mobile = "13800138000";
        member.authToken = "token-1001";
        DBUtils.getInstance().saveOrUpdate(member);
        SharedUtils.put("UserIsLogin", true);
        SharedUtils.put("UserAccount", member.mobile);
        SharedUtils.put("UserOpenId", member.openId);
        SharedUtils.put("AUTHENTOKEN", member.authToken);
        return member;
    }

    /** Idles the main looper (AsyncTask threads are real) until the condition holds, for up to ~10 s. */
    protected void idleUntil(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Idles the main looper for about the given time, and on until the requests made meanwhile are answered. */
    protected void idleFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        idleUntil(() -> requests.get() == 0);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Builds the launcher and follows the screens it opens until one of the given class is on top. */
    protected <T extends Activity> T launchTo(Class<T> target) throws Exception {
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        return follow(target);
    }

    /** Builds each screen the app starts until one of the given class is on top. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(final Class<T> target) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    open(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup());
                }
                return target.isInstance(top());
            }
        });
        return (T) top();
    }

    protected void open(ActivityController<? extends Activity> controller) {
        screens.add(controller.get());
    }

    protected Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /** The services the app called on the stand-in in this test, in order. */
    protected List<String> services() {
        List<String> names = new ArrayList<>();
        for (ShopServer.Call call : server.calls()) {
            names.add(call.service);
        }
        return names;
    }

    protected int count(String service) {
        return Collections.frequency(services(), service);
    }

    /** The service's last call in this test, null when it had none. */
    protected ShopServer.Call lastCall(String service) {
        List<ShopServer.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).service.equals(service)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /** The argument list (p1) the app last sent to the service, null when it sent none. */
    protected String sent(String service) {
        ShopServer.Call call = lastCall(service);
        return call == null ? null : call.form.get("p1");
    }

    /** The texts a user sees on a screen, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
