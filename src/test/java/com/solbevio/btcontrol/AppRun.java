package com.solbevio.btcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.solbevio.btcontrol.InitActivity;
import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.btcontrol.account.RegisterOrForgetPasswordActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.home.haier.HomeFragment;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.shell.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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

    private static Object lastWindows;

    /**
     * A new process for each test: Robolectric keeps the app's classes between tests, so the
     * singletons made in the previous test (holding its context and databases) are dropped.
     */
    public static void freshProcess() throws Exception {
        // Each Robolectric sandbox has its own stand-in; the setting follows this one.
        System.setProperty("btcontrol.server", "http://127.0.0.1:" + SERVER.port());
        // The windows of the process before (this test's, or the previous test's, which
        // Robolectric no longer lists) are gone in a new one: they are closed, so that nothing
        // lays out their views again and makes singletons with the context before.
        java.lang.reflect.Field roots = android.view.WindowManagerGlobal.class.getDeclaredField("mRoots");
        roots.setAccessible(true);
        java.lang.reflect.Field scheduled = android.view.ViewRootImpl.class.getDeclaredField("mTraversalScheduled");
        scheduled.setAccessible(true);
        java.lang.reflect.Method die = android.view.ViewRootImpl.class.getDeclaredMethod("die", boolean.class);
        die.setAccessible(true);
        Object windowsNow = android.view.WindowManagerGlobal.getInstance();
        for (Object windows : new Object[] {lastWindows, windowsNow}) {
            for (Object root : windows == null ? new ArrayList<>() : new ArrayList<>((List<?>) roots.get(windows))) {
                if (windows != windowsNow) {
                    scheduled.set(root, false); // its frame went with the previous test's message queue
                }
                die.invoke(root, true);
            }
        }
        lastWindows = windowsNow;
        java.nio.file.Path classes = java.nio.file.Paths.get("target/classes");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(classes.resolve("com/solbevio"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, AppRun.class.getClassLoader());
                if (android.app.Application.class.isAssignableFrom(cls)) {
                    // the application of this test, set by its onCreate
                    continue;
                }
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

    /** The phone's Bluetooth on, and the app allowed to scan and connect. */
    public static void bluetoothOn() {
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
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

    private static int phones = (int) (System.nanoTime() % 5000);

    public static String newPhone() {
        return "1380013" + String.format("%04d", phones++);
    }

    /** The login screen of the app's start, once it holds the client token. */
    public static LoginActivity loginScreen() throws Exception {
        final Activity screen = follow(MainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Account.getInstance(screen).getAccessToken().getAccess_token() != null;
            }
        });
        return (LoginActivity) screen;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers through the login screen's agreement and the register page; returns the screen reached. */
    public static Activity register(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.registerBto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_ll).performClick();
        Activity register = next(login);
        assertEquals(RegisterOrForgetPasswordActivity.class, register.getClass());
        return submitWithSms(register, phone, "registration", password);
    }

    public static Activity submitWithSms(final Activity page, final String phone, final String scenario,
                                          String password) throws Exception {
        type(page, R.id.login_phone_number, phone);
        page.findViewById(R.id.register_get_verification).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return smsCode(phone, scenario) != null;
            }
        });
        type(page, R.id.login_verif_code, smsCode(phone, scenario));
        type(page, R.id.login_password, password);
        type(page, R.id.login_password_sure, password);
        page.findViewById(R.id.register).performClick();
        return reachedFrom(page);
    }

    /** Waits for the screen the page opens (returned), for it to finish, or for a message dialog. */
    public static Activity reachedFrom(final Activity page) throws Exception {
        final Activity[] reached = new Activity[1];
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                reached[0] = next(page);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return reached[0] != null || page.isFinishing()
                        || dialog != before && dialog.isShowing() && dialog.findViewById(R.id.titleText) != null;
            }
        });
        return reached[0];
    }

    public static Activity logIn(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login).performClick();
        Activity reached = reachedFrom(login);
        // with a main role the login goes on as a start does, through InitActivity
        return reached instanceof InitActivity ? reachedFrom(reached) : reached;
    }

    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleText)).getText().toString();
    }

    /**
     * Fills the first role in the role screen (name; birthday, height and goal as offered) and
     * saves it; returns the home that the app opens then.
     */
    public static Activity addFirstRole(Activity roleAdd, String name) throws Exception {
        type(roleAdd, R.id.role_add_name, name);
        roleAdd.findViewById(R.id.role_add_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        roleAdd.findViewById(R.id.role_add_height).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        roleAdd.findViewById(R.id.role_add_sure).performClick();
        Intent goalIntent = Shadows.shadowOf(roleAdd).getNextStartedActivity();
        Activity goal = Robolectric.buildActivity(Class.forName(goalIntent.getComponent().getClassName()).asSubclass(Activity.class), goalIntent).setup().get();
        goal.findViewById(R.id.goal_sure).performClick();
        Shadows.shadowOf(roleAdd).receiveResult(goalIntent, Shadows.shadowOf(goal).getResultCode(), Shadows.shadowOf(goal).getResultIntent());
        return reachedFrom(roleAdd);
    }

    /** Clicks the home's bottom tab titled by the string. */
    public static void openTab(Activity home, int title) {
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) home.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (home.getString(title).equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The page of the home's pager at that index, once the pager shows it. */
    public static Fragment homePage(Activity home, int index) {
        ((ViewPager) home.findViewById(R.id.home_child)).setCurrentItem(index);
        idle();
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** A weighing of the current role kept as the scale would keep it, and the home told. */
    public static void weigh(Activity home, float kg) {
        RecordLogic.getInstance(home).saveLocal(WeighDataParser.create(home).onJustWeight(kg, kg + "", 1));
        HomeLauncher.notifyWeightChanged(home);
        idle();
    }

    /** Back on a screen that another one covered, as after the back key on the screen above it. */
    public static void resume(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    /** The role's records of the type that the server holds, oldest first. */
    public static List<PutBase> serverRecords(Context context, RoleInfo role, String mtype) throws Exception {
        final Object[] answer = new Object[1];
        HttpsHelper.getInstance(context).getWholeData(role.getId(), 1, System.currentTimeMillis(), mtype,
                new HttpsEngine.HttpsCallback() {
                    public void onSuccess(Object data) {
                        answer[0] = JsonMapper.fromDataJson(data).getMdata();
                    }

                    public void onFailure(String err, int code) {
                        answer[0] = err;
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof List);
        return (List<PutBase>) answer[0];
    }

    /** The sync that a connection coming back starts, its service run as Android runs it. */
    public static void backgroundSync(Activity screen) {
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Intent sync = Shadows.shadowOf(screen).getNextStartedService();
        assertEquals(SyncServer.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncServer.class, sync).create().startCommand(0, 1);
    }

    /** Opens the row of the home's "mine" tab titled by the string; returns the screen it opens. */
    public static Activity openMineRow(Activity home, int title) throws Exception {
        openTab(home, R.string.tabMine);
        android.widget.ListView rows = (android.widget.ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (home.getString(title).equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        return next(home);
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

    /** Adds the view and the views inside it that are of the type to found, in view order. */
    public static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The texts (not hints) that the view and the views inside it show, in view order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        List<View> found = new ArrayList<>();
        find(view, TextView.class, found);
        for (View text : found) {
            if (text.isShown() && ((TextView) text).getText().length() > 0) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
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
