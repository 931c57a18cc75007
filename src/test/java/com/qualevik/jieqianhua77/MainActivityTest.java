/*
 * Tests MainActivity against a local HttpServer used as its backend. start stores the JSON reply
 * in a static field, points the JVM's HTTP proxy at that server, and waits through AppHost.show.
 * The tests cover the StatService onCreate log, moving to the back, the asset page chosen by
 * isReleased, and ten failed tries ending in a closing dialog. After each test, destroy ends every
 * activity started and checks that no Volley dispatcher thread is left.
 */
package com.qualevik.jieqianhua77;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Created once by the first start call and then shared by all tests, bound to port 0 so the
     * system picks a free port.
     */
    private static HttpServer backend;
    /**
     * Read by the handler on every request, so the latest start call decides every later reply.
     */
    private static String answer;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    // json null: no server
    private MainActivity start(String json, boolean inBackground) throws Exception {
        if (backend == null) {
            backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            backend.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, answer.length());
                exchange.getResponseBody().write(answer.getBytes());
                exchange.close();
            });
            backend.start();
        }
        answer = json;
        System.setProperty("http.proxyHost", "127.0.0.1");
        // A null json sends requests to port 1 instead of the server, which is the
        // unreachable-server case below.
        System.setProperty("http.proxyPort", json == null ? "1" : "" + backend.getAddress().getPort());
        // Clears the dialog left by an earlier start, so show can't stop early on a stale dialog.
        ShadowAlertDialog.reset();
        // Kept in started so destroy can end it.
        started.add(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cdvStartInBackground", inBackground)));
        return AppHost.show(started.get(started.size() - 1));
    }

    @After // else Cordova's page-load timeout shows a dialog later
    public void destroy() throws InterruptedException {
        started.forEach(ActivityController::destroy);
        Thread.sleep(500); // Volley's threads end on stop()
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(com.android.volley.NetworkDispatcher.class::isInstance));
    }

    @Test
    public void startReportsOnCreateAndGoesToTheBackWhenAsked() throws Exception {
        String released = "{\"code\":0,\"data\":{\"isReleased\":1}}";
        assertFalse(shadowOf(start(released, false)).isTaskMovedToBack());
        // Only the first entry is checked, so onCreate must be the first event logged under this
        // tag.
        assertEquals("onCreate", ShadowLog.getLogsForTag("StatService").get(0).msg);
        assertTrue(shadowOf(start(released, true)).isTaskMovedToBack());
    }

    @Test
    public void loadsTheModuleThatTheBackendNames() throws Exception {
        for (String module : new String[] {"1wwwoff", "2wwwfake"}) {
            // The first character is the isReleased value and the rest the folder: 1 expects
            // www/off/index.html, 2 expects www/fake/index.html.
            MainActivity activity = start("{\"code\":0,\"data\":{\"isReleased\":" + module.charAt(0) + "}}", false);
            String page = "www/" + module.substring(1) + "/index.html";
            assertEquals("file:///android_asset/" + page, shadowOf((android.webkit.WebView) activity.findViewById(100)).getLastLoadedUrl());
            // open throws if the asset is absent, so this proves the page exists, not only that
            // its URL was loaded.
            activity.getAssets().open(page).close();
        }
    }

    @Test
    public void triesTenTimesThenClosesFromTheDialog() throws Exception {
        // A nonzero code, code 0 without data, and no reachable server must all end the same way.
        for (String json : new String[] {"{\"code\":1}", "{\"code\":0}", null}) {
            MainActivity activity = start(json, false);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(10, activity.count);
            // Title, message and button text are joined with spaces so one assertion checks all
            // three.
            assertEquals("提示 您的网络不稳定，请稍后再试 确定", shadowOf(dialog).getTitle() + " "
                    + shadowOf(dialog).getMessage() + " " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
