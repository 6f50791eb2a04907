/*
 * Test helpers for Robolectric tests that drive the app's activities and background tasks against
 * a local server whose posted forms end up in a log file. waitFor is the core: it pumps the main
 * looper and polls, and startHome, newProcess and unreachable all rely on it so that AsyncTask
 * work on the real thread pool can finish and post its results back. A test calls newProcess
 * before it starts any screen, then logIn if it needs a session token for student routes.
 * unreachable and reachable switch JVM-wide proxy properties, so reachable must run afterwards or
 * later tests keep failing to connect.
 */
package com.school.anand.englishacademy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's tasks run on real background threads against stubs/server,
 * so a test runs the main looper until what it waits for has happened.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs the callbacks that background tasks posted to the main thread
            // before the condition is checked; without it, results posted from a task would never
            // arrive and the loop would time out.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that turns true on the
            // last pass still passes; fail throws and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms sleep lets background threads make progress without busy spinning,
                // which gives roughly a thousand passes within the 20 s limit.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A later launch as the launcher makes it: SplashActivity sets up remote config from
     * res/xml/link_get_fire.xml and after its 2 s wait hands over to MainActivity, which copies the
     * paths into Datalink and loads the home screen.
     */
    public static MainActivity startHome() {
        // commit writes synchronously, so the flag is stored before the splash activity is built
        // on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("SchoolFLogPref", Context.MODE_PRIVATE)
                .edit().putBoolean("isfirstIn", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        waitFor("the splash's hand-over", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Building MainActivity from the exact intent the splash started carries over its extras,
        // as a real hand-over would.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
    }

    /** The posts stubs/server kept for a route ("feedback", "leaves/add", ...), oldest first. */
    public static List<JSONObject> posts(String route) throws Exception {
        List<JSONObject> posts = new ArrayList<>();
        // A relative path, resolved against the test JVM's working directory; if the log does not
        // exist, the result is an empty list rather than an error.
        Path log = Paths.get("stubs/server/run/posts.log");
        if (Files.exists(log)) {
            for (String line : Files.readAllLines(log)) {
                JSONObject post = new JSONObject(line);
                // optString gives an empty string for a line without a route, so such a line never
                // matches a non-empty route.
                if (route.equals(post.optString("route"))) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    /**
     * What a new process starts with, for the static state the app keeps beside Android's, which
     * Robolectric carries from one test to the next: Constant's caches and flags (new lists, as a
     * screen of an earlier test may still show the old ones), the SharePrefManger singleton with
     * its context, Utils' folders (moved onto this test's external storage) and FileProvider's
     * cached roots. The tasks earlier tests started finish first, so they write into nothing of this
     * test's.
     */
    public static void newProcess() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both checks are needed, because a task still queued counts as zero active.
        waitFor("the tasks of earlier tests", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        for (Field field : Constant.class.getFields()) {
            // remoteConfig is left as it is; every other public static field is reset, including
            // final ones only if reflection allows it.
            if (!Modifier.isStatic(field.getModifiers()) || field.getName().equals("remoteConfig")) {
                continue;
            }
            // Booleans become false, ArrayList fields get fresh lists, and other references become
            // null; primitives other than boolean keep their values.
            if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else if (field.getType() == ArrayList.class) {
                field.set(null, new ArrayList<>());
            } else if (!field.getType().isPrimitive()) {
                field.set(null, null);
            }
        }
        // Clearing the singleton makes the next getInstance build one around this test's
        // application context.
        SharePrefManger.mInstance = null;
        // Each File field keeps its path below the old storage root but is rebased onto this
        // test's storage: a field at <old root>/X/Docs becomes <new external dir>/X/Docs.
        Path oldStorage = Utils.appDir.getParentFile().toPath();
        for (Field field : Utils.class.getFields()) {
            if (field.getType() == File.class) {
                Path old = ((File) field.get(null)).toPath();
                field.set(null, new File(Environment.getExternalStorageDirectory(), oldStorage.relativize(old).toString()));
            }
        }
        // A private static cache reached by reflection; clearing it makes FileProvider resolve its
        // roots again against the moved folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs the student in as LoginActivity does and keeps the session as it does: the token. */
    public static String logIn(String username, String password) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("user_password", password);
        form.put("school_id", "AA0007");
        form.put("is_mobile", "false");
        // The request runs synchronously on the test thread, so it needs no looper.
        JSONObject reply = new JSONParser().makeHttpRequest("https://portal.example/api/v1.6.0/" + Datalink.loginApi, "POST", form);
        // A failed login returns an empty data array, so getJSONObject(0) throws and the test
        // fails at this point.
        String token = "Token " + reply.getJSONArray("data").getJSONObject(0).getString("session_token");
        SharePrefManger.getInstance(RuntimeEnvironment.getApplication()).setToken(token);
        return token;
    }

    /**
     * As when the network is down for the schemes ("http", "https"): once the running tasks are done
     * and the shared client's open connections are closed, new requests go through a proxy at a
     * closed port and fail to connect. reachable() undoes it.
     */
    public static void unreachable(String... schemes) throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the running tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        // Closing the pooled connections stops a reused keep-alive connection from bypassing the
        // proxy set below.
        ServiceHandler.client.connectionPool().evictAll();
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        for (String scheme : schemes) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /**
     * Clears both schemes, whatever was passed to unreachable; clearing a property that was never
     * set does nothing.
     */
    public static void reachable() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }
}
