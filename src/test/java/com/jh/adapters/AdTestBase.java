/*
 * Before each test, this base class serves an icon over HTTP on a free local port. It writes an
 * inventory properties file pointing at that URL and at local images, and points AdInventory's
 * property at the file. It also resets the SDK manager and tracking state, builds the Activity and
 * root, and installs a proxy listener that appends each callback name to events. Subclasses build
 * adapters with plat() and the proxy, then step the looper with idleUntil or idleFor and look up
 * views with find under decor().
 */
package com.jh.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.listenser.*;
import com.pdragon.game.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adstub.AdInventory;

/**
 * The mediation core's part in tests: an Activity with the splash layout and a banner root, a core
 * listener recording every callback, the stand-ins' inventory and an icon server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * The rule deletes the inventory file after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Activity activity;
    protected FrameLayout root;
    /**
     * Callback names in arrival order. JUnit 4 builds a new instance for each test, so the list
     * starts empty every time.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * The list from the latest onReceiveNativeAdSuccess; it stays null until one arrives.
     */
    protected List<DAUNativeAdsInfo> infos;
    protected Object listener;
    private HttpServer server;

    @Before
    public void setUpCore() throws Exception {
        // The path is relative, so tests must run from a directory that contains example/.
        byte[] icon = Files.readAllBytes(new File("example/icon.png").toPath());
        // Port 0 lets the system pick a free port; the real port is read back when writing the
        // icon URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The length is known up front, so the response is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
            exchange.close();
        });
        server.start();
        String image = new File("example/ad.png").getAbsolutePath();
        File inventory = tmp.newFile("inventory.properties");
        Files.writeString(inventory.toPath(), String.join("\n",
                "ad1.title=Title", "ad1.desc=Desc",
                "ad1.iconUrl=http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png",
                "ad1.image=" + image, "ad1.icon=" + new File("example/icon.png").getAbsolutePath(),
                "1.title=Fixed", "1.image=" + image, "slow.title=Slow", "slow.delay=60000"));
        // This sets a process-wide property, which each test's setup overwrites with its own file.
        System.setProperty(AdInventory.PROPERTY, inventory.getPath());
        // TRACKED is static, so it is cleared to keep records from earlier tests out of this one.
        AdInventory.TRACKED.clear();
        // The manager's state is reset so that one test's initialisation does not carry into the
        // next.
        OppoSdkManager.getInstance().isInit = false;
        OppoSdkManager.getInstance().setBannerCloseTime(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.splash_container);
        root = new FrameLayout(activity);
        activity.addContentView(root, new FrameLayout.LayoutParams(-1, -2));
        listener = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                DAUBannerCoreListener.class, DAUInterstitialCoreListener.class, DAUNativeCoreListener.class,
                DAUSplashCoreListener.class, DAUVideoCoreListener.class}, (proxy, method, args) -> {
            // Only the method name is recorded; the arguments are dropped, apart from native ad
            // lists.
            events.add(method.getName());
            if (method.getName().equals("onReceiveNativeAdSuccess")) {
                infos = (List<DAUNativeAdsInfo>) args[1];
            }
            // Null is valid because every listener method returns void.
            return null;
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected static DAUAdPlatDistribConfig plat(String adIdVals, int platId) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.adIdVals = adIdVals;
        plat.platId = platId;
        return plat;
    }

    /** Runs the main looper (and lets Volley's threads work) until cond holds, at most 3 s. */
    protected void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // The loop checks cond before each step and allows at most 300 steps of 10 ms of looper
        // time. If cond never holds it returns without error, so callers must assert afterwards.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected void idleFor(long millis) {
        // This advances only the looper's clock, with no real sleep, so background threads get no
        // extra wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected View find(View parent, String contentDescription) {
        ArrayList<View> out = new ArrayList<>();
        // The first view in traversal order whose content description contains the text, compared
        // without regard to case, or null if none matches.
        parent.findViewsWithText(out, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out.isEmpty() ? null : out.get(0);
    }

    protected View decor() {
        // The decor view holds the whole window, including the splash layout and the root.
        return activity.getWindow().getDecorView();
    }
}
