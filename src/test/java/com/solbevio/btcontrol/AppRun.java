package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Runs the app as its host would: the stand-in server on a free loopback port (the setting
 * btcontrol.server points the app at it), activities started and followed as the app starts them.
 */
public class AppRun {

    public static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("btcontrol.server", "http://127.0.0.1:" + SERVER.port());
    }

    /**
     * A new process for each test: Robolectric keeps the app's classes between tests, so the
     * singletons made in the previous test (holding its context and databases) are dropped.
     */
    public static void freshProcess() throws Exception {
        java.nio.file.Path classes = java.nio.file.Paths.get("target/classes");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(classes.resolve("com/solbevio"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, AppRun.class.getClassLoader());
                for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (field.getType() == cls && java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** Starts the given activity and follows every activity it opens until one stays; returns that one. */
    public static Activity follow(Class<? extends Activity> first, Intent intent) throws Exception {
        while (Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities started earlier and not followed
        }
        Activity current = Robolectric.buildActivity(first, intent).setup().get();
        while (true) {
            idle();
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(current.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                return current;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    /** The last SMS code the stand-in "sent" to the phone for the scenario, or null. */
    public static String smsCode(String phone, String scenario) {
        String code = null;
        for (String line : SERVER.log()) {
            String[] parts = line.split(" ");
            if (parts.length == 4 && parts[0].equals("SMS") && parts[1].equals(phone) && parts[2].equals(scenario)) {
                code = parts[3];
            }
        }
        return code;
    }

    /** The activity the given one started last, built and resumed, or null. */
    public static Activity next(Activity from) throws Exception {
        idle();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Runs what is due on the main thread, waiting for background work up to 10 s until done says so. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen (activity and texts) and writes it as a PNG. */
    public static void print(Activity activity, String png) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + png + ")");
    }
}
