package com.school.anand.englishacademy;

import android.os.Looper;

import com.school.anand.englishacademy.Utility.Constant;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app's tasks run on real background threads against stubs/server,
 * so a test runs the main looper until what it waits for has happened.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The start as the launcher makes it, without SplashActivity's wait: SplashActivity sets up
     * remote config from res/xml/link_get_fire.xml, then MainActivity copies the paths into Datalink
     * and loads the home screen.
     */
    public static MainActivity startHome() {
        Robolectric.buildActivity(SplashActivity.class).create();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The posts stubs/server kept for a route ("feedback", "leaves/add", ...), oldest first. */
    public static List<JSONObject> posts(String route) throws Exception {
        List<JSONObject> posts = new ArrayList<>();
        Path log = Paths.get("stubs/server/run/posts.log");
        if (Files.exists(log)) {
            for (String line : Files.readAllLines(log)) {
                JSONObject post = new JSONObject(line);
                if (route.equals(post.optString("route"))) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    /**
     * Forgets what earlier tests left in Constant (the process-wide caches and flags), as a new
     * process would: Robolectric keeps an app class's static fields from one test to the next.
     */
    public static void resetConstants() throws Exception {
        for (Field field : Constant.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getName().equals("remoteConfig")) {
                continue;
            }
            if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else if (Collection.class.isAssignableFrom(field.getType())) {
                ((Collection<?>) field.get(null)).clear();
            } else if (!field.getType().isPrimitive()) {
                field.set(null, null);
            }
        }
    }
}
