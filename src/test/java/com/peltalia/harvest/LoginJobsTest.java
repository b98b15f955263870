/*
 * Drives the sign-in flows end to end through the real activities under Robolectric. Online
 * sign-in fills SQLite with master data and opens the home screen, and a wrong password is
 * refused. An open harvest found on the server is resumed if it is from today and closed if it is
 * older. Remember-me prefills the next start, and offline sign-in is checked against data kept
 * from an earlier online one. restart() stands in for a new process on the same device; deleting
 * the database as well stands in for a fresh install on another device. Sync only happens when a
 * test runs the started services itself, through syncUntil.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.activity.LoginActivity;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Sign in online, sign in offline, remember me: each through LoginActivity as the app joins it. */
public class LoginJobsTest extends AppTest {

    @Test
    public void signInOnlineSavesMasterDataAndOpensHome() throws Exception {
        // signIn returns the activity the app opens after the login screen; the check below
        // requires it to be HomeActivity showing the New Harvest button.
        Activity home = signIn("foreman", "harvest1");
        String screen = screen(home);
        assertTrue(screen, home instanceof HomeActivity && screen.contains("btn_new_harvest: New Harvest"));
        // count() returns the first column of the first row, so here it reads the client's
        // lunch-minutes setting, 30, rather than a row count.
        assertEquals(30, count("SELECT timeLunchMinsSetting FROM acc_clients WHERE id = 1"));
        // Row counts for each master table the test backend sends for this account; a change in
        // that fixture data shifts these numbers.
        assertEquals(2, count("SELECT COUNT(*) FROM acc_users"));
        assertEquals(2, count("SELECT COUNT(*) FROM harv_lots"));
        assertEquals(4, count("SELECT COUNT(*) FROM client_unit_types"));
        assertEquals(5, count("SELECT COUNT(*) FROM acc_harvesters"));
        assertEquals(2, count("SELECT COUNT(*) FROM client_time_option"));
    }

    @Test
    public void crewUserGetsOnlyTheHarvestersOfItsCrew() throws Exception {
        // The crew account sees only its own crew: the C2 filter and the whole table both give 2,
        // so no harvester of another crew was stored.
        signIn("crew", "harvest2");
        assertEquals(2, count("SELECT COUNT(*) FROM acc_harvesters WHERE crewNumber = 'C2'"));
        assertEquals(2, count("SELECT COUNT(*) FROM acc_harvesters"));
    }

    @Test
    public void signInOnlineWithAWrongPasswordIsRefused() throws Exception {
        Activity login = tapSignIn("foreman", "wrong");
        // The online refusal arrives asynchronously, so the toast is polled for; in the offline
        // case further down it is asserted at once.
        waitUntil(() -> toast() != null);
        assertEquals(login.getString(R.string.invalid_username_password), toast());
        // No activity was queued for start, so the user stays on the login screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInOnlineResumesTodaysOpenHarvestOnAnotherDevice() throws Exception {
        // A punch is made, then services run until SQLite marks it synced with a positive id, so
        // the server holds the open harvest before the device is wiped.
        startHarvestAndPunch(signIn("foreman", "harvest1"));
        syncUntil("SELECT COUNT(*) FROM punches WHERE syncStatus = 1 AND id > 0");
        // The crew leader takes another phone: the app on a fresh install there.
        finishServiceWork();
        // The helper's open connection is closed before deletion; deleteDatabase returns false,
        // and the assertion fails, if the file was not removed.
        DatabaseHelper.getInstance(app).close();
        assertTrue(app.deleteDatabase(DatabaseHelper.DATABASE_NAME));
        restart();

        // With an empty local database, sign-in lands on the scan screen of the harvest started
        // before, rebuilt from the server.
        Activity scan = signIn("foreman", "harvest1");
        String screen = screen(scan);
        assertTrue(screen, screen.contains("tv_harvest_title: Harvest #1") && screen.contains("txt_1: FB")
                && screen.contains("txt_harvester: Jose Hernandez") && screen.contains("txt_harvest_total_units: 1.0"));
        // The rebuilt rows match what was made on the first device: one open harvest (status 1) on
        // lot cycle 11, its one-unit punch and its primary FB pack.
        assertEquals(1, count("SELECT COUNT(*) FROM harvest WHERE status = 1 AND harv_lots_cycles_id = 11"));
        assertEquals(1, count("SELECT COUNT(*) FROM punches WHERE unitsHarvested = 1"));
        assertEquals(1, count("SELECT COUNT(*) FROM harvest_packs WHERE clientUnitPackId = 1 AND isPrimary = 1"));
    }

    @Test
    public void signInOnlineClosesAnOpenHarvestFromAnEarlierDay() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        tap(home, "btn_new_harvest");
        pickFirst(home, "gridview");
        tap(home, "button_confirm_lot");
        tap(home, "button_start_harvest");
        // The crew left the harvest open yesterday, and the device synced it then.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
        // There is no WHERE clause, so every harvest row is moved back a day, and there is just
        // the one started above.
        db().execSQL("UPDATE harvest SET harvestDate = ?, createdOn = ?", new Object[]{yesterday, yesterday});
        syncUntil("SELECT COUNT(*) FROM harvest WHERE syncStatus = 1 AND id > 0");
        restart();

        // On this sign-in the server's open harvest is from an earlier day, so the app closes it
        // instead of resuming it, stays on the home screen and shows a toast.
        home = signIn("foreman", "harvest1");
        assertTrue(screen(home), screen(home).contains("btn_new_harvest"));
        assertEquals(home.getString(R.string.close_old_harvest), toast());
        // Closed means status 100 with closedOn holding something other than the text 'null'.
        assertEquals(1, count("SELECT COUNT(*) FROM harvest WHERE status = 100 AND closedOn != 'null'"));
        // The close reaches the server: the next sign-in finds no open harvest there.
        syncUntil("SELECT COUNT(*) FROM harvest WHERE status = 100 AND syncStatus = 1");
        restart();
        home = signIn("foreman", "harvest1");
        assertTrue(screen(home), screen(home).contains("btn_new_harvest"));
        // ShadowToast.reset in restart() makes toast() null, so null here proves no
        // close-old-harvest toast came this time.
        assertNull(toast());
    }

    @Test
    public void rememberMeFillsInTheNextStartOrClearsIt() throws Exception {
        // Remember me is ticked before signing in on the same login activity, so the credentials
        // are stored for the next start.
        Activity login = launch();
        tap(login, "chk_remember_me");
        signIn(login, "foreman", "harvest1");
        restart();

        login = launch();
        assertEquals("foreman", text(login, "edtxt_username"));
        assertEquals("harvest1", text(login, "edtxt_password"));
        assertTrue(((CheckBox) view(login, "chk_remember_me")).isChecked());
        // Unticking and signing in again with the prefilled fields clears what was stored;
        // nextActivity() takes the started home intent off the queue.
        tap(login, "chk_remember_me");
        tap(login, "button_login");
        nextActivity();
        restart();

        login = launch();
        assertEquals("", text(login, "edtxt_username"));
        assertEquals("", text(login, "edtxt_password"));
        assertFalse(((CheckBox) view(login, "chk_remember_me")).isChecked());
    }

    @Test
    public void signInOfflineNeedsOneOnlineSignInThenChecksSqlite() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network info is kept so it can be put back later; a null active network
        // makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapSignIn("foreman", "harvest1");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no earlier online sign-in there is nothing to check the password against, so the
        // app only shows this dialog and starts nothing.
        assertTrue(shows(dialog.getWindow().getDecorView(), "Please log in once while online"));
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        // One online sign-in stores what the offline check needs; restart() then drops process
        // state but keeps the database.
        signIn("foreman", "harvest1");
        restart();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity login = tapSignIn("foreman", "wrong");
        // Offline, the wrong password is refused from SQLite without waiting, so the toast is
        // already set when the tap returns.
        assertEquals(login.getString(R.string.invalid_username_password), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        Activity home = signIn("foreman", "harvest1");
        String screen = screen(home);
        assertTrue(screen, home instanceof HomeActivity && screen.contains("btn_new_harvest: New Harvest"));
    }

    /**
     * Fills both fields and taps Sign in on a fresh login activity without waiting for the
     * outcome, so callers can check toasts, dialogs or the started-activity queue.
     */
    private Activity tapSignIn(String user, String password) throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        type(login, "edtxt_username", user);
        type(login, "edtxt_password", password);
        tap(login, "button_login");
        return login;
    }

    /** New harvest on lot L-101 with pack FB, and one full unit for Jose Hernandez. */
    private void startHarvestAndPunch(Activity home) {
        tap(home, "btn_new_harvest");
        pickFirst(home, "gridview");
        tap(home, "button_confirm_lot");
        tap(home, "button_start_harvest");
        Spinner harvesters = view(home, "spinner_harvesters");
        // The loop does not stop at a match, so the last item whose text starts with the name is
        // selected; the wait lets the selection settle before a unit is tapped.
        for (int i = 0; i < harvesters.getCount(); i++) {
            if (harvesters.getItemAtPosition(i).toString().startsWith("Jose Hernandez")) harvesters.setSelection(i);
        }
        waitUntil(() -> harvesters.getSelectedItem().toString().startsWith("Jose"));
        tap(home, "tv_full_unit");
        tap(home, "button_save_harvester");
    }

    private static void pickFirst(Activity activity, String grid) {
        GridView g = view(activity, grid);
        // Clicks the grid's first laid-out child at position 0 with its adapter id, the same call
        // a user's tap on that item makes.
        g.performItemClick(g.getChildAt(0), 0, g.getItemIdAtPosition(0));
        waitUntil(() -> true);
    }

    /** Runs the services the app starts, as Android would, until SQLite shows the sync done. */
    private void syncUntil(String countQuery) {
        waitUntil(() -> {
            try {
                // Each pass runs the services the app has started so far; the lambda cannot throw
                // checked exceptions, so a failure is rethrown as an AssertionError with its
                // cause.
                runStartedServices();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return count(countQuery) > 0;
        });
    }

    /**
     * The app starts anew on the same device, as a new process: the services' work in hand ends, what
     * was queued for the old process is dropped, and static state goes back to its first values.
     */
    private void restart() throws Exception {
        finishServiceWork();
        // Each getNext call removes one queued intent; the loop runs until both the activity and
        // service queues are empty, so nothing the old process asked to start reaches the new one.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null) { }
        StaticState.restore();
        // Clears the toasts shown so far, so toast() reads null until the new process shows one.
        ShadowToast.reset();
    }

    /** Lets the services' worker threads finish what they are doing (delayed re-runs stay queued). */
    @After
    public void finishServiceWork() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is left to the test; every other looper whose thread still runs is
            // idled, running the tasks due now.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
    }

    private android.database.sqlite.SQLiteDatabase db() {
        return DatabaseHelper.getInstance(app).getWritableDatabase();
    }

    private long count(String query) {
        // Returns the first column of the first row as a long, so the query must return at least
        // one row.
        return DatabaseUtils.longForQuery(db(), query, null);
    }

    private static boolean shows(View v, String text) {
        // Depth-first search of the view tree for a TextView whose text contains the given text,
        // stopping at the first hit.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

}
