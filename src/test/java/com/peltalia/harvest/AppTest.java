package com.peltalia.harvest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app in its host, Robolectric, against the backend stand-in on 127.0.0.1, and does the
 * host's part: it launches activities, runs the services the app starts, and waits for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected Application app;
    protected static final String DATA = "com.motorolasolutions.emdk.datawedge.data_string";
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The framework reads Robolectric's clock and the JDK the machine's: one time for both.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        backend = BackendServer.start("127.0.0.1", port());
        System.setProperty("harvest.api", backend.baseUrl());
        System.setProperty("harvest.mailgun", backend.baseUrl() + "v3/mail.acme.example/");
        StaticState.restore();      // after the settings: it loads the app's classes, whose static finals read them
        app = RuntimeEnvironment.getApplication();
        activities.clear();
    }

    /** One port for the whole run: the app keeps some addresses in static finals. */
    private static int port() throws Exception {
        if (System.getProperty("test.backend.port") == null) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                System.setProperty("test.backend.port", String.valueOf(socket.getLocalPort()));
            }
        }
        return Integer.getInteger("test.backend.port");
    }

    @After
    public void stopBackend() {
        // The services' work in hand ends with the test, so none of it reaches the next one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
        if (backend != null) backend.stop();
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the launcher activity of the manifest, as the device's launcher would. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the new activity shows, Android destroys those that finished.
        for (ActivityController<? extends Activity> old : new ArrayList<>(activities)) {
            if (old.get().isFinishing()) activities.remove(old.pause().stop().destroy());
        }
        activities.add(controller);
        return controller.get();
    }

    /** The screen goes off and on again: Android stops the activity and starts it. */
    protected static void screenOffAndOn(Activity activity) {
        for (ActivityController<? extends Activity> c : activities) if (c.get() == activity) c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts; the system's permission requests pass by. */
    protected Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Waits for the next activity the app starts and starts it. */
    protected Activity nextActivity() throws Exception {
        return start(nextIntent());
    }

    /** Signs in on the login screen as a user would and returns the screen that follows. */
    protected Activity signIn(String user, String password) throws Exception {
        return signIn(launch(), user, password);
    }

    /** Signs in on the login screen shown and returns the screen that follows. */
    protected Activity signIn(Activity login, String user, String password) throws Exception {
        type(login, "edtxt_username", user);
        type(login, "edtxt_password", password);
        tap(login, "button_login");
        return nextActivity();
    }

    /** Runs the services the app has asked to start so far, as Android would. */
    protected void runStartedServices() throws Exception {
        while (runNextStartedService() != null) { }
    }

    /** Runs the next service the app has asked to start to its end; its class, or null if none. */
    @SuppressWarnings("unchecked")
    protected Class<? extends Service> runNextStartedService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) return null;
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // One at a time, each to its end: an IntentService works through its queue, then stops.
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        return type;
    }

    /** A DataWedge broadcast from the embedded scanner. */
    protected void embeddedScan(String barcode) {
        app.sendBroadcast(new Intent("com.peltalia.barcode.embeddedscanevent").putExtra(DATA, barcode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    protected static void type(Activity activity, String idName, String text) {
        TextView field = view(activity, idName);
        field.setText(text);
    }

    protected static void tap(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the screen shows: each visible view with an id, and its text. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        dump(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            try {
                out.append(v.getResources().getResourceEntryName(v.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                out.append('#').append(v.getId());
            }
            if (!text.isEmpty()) out.append(": ").append(text.replace('\n', ' '));
            out.append('\n');
        } else if (!text.isEmpty()) {
            out.append("  ").append(text.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }
}
