/*
 * Drives the signed-in app through a foreman's screens, runs the services it starts one at a time
 * to their end, and then compares what the device's SQLite database holds with what the backend
 * server reports over HTTP. Screen helpers (startHarvest, punch, drawer, tapText) change state
 * only through views and taps. Host helpers (runServices, runNextService, nextSyncRun) take
 * Android's part in scheduling services and advancing the sync clock. Read helpers (rows, column,
 * ids, get, getArray) turn both sides into strings, so they compare as lists or sorted sets. Each
 * test signs in first and works from the activity signIn returns.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.service.PunchSyncService;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import backend.BackendServer;

/** Sync with the backend stand-in: harvests, packs, punches, validation, employees, retry mail. */
public class BackendSyncTest extends AppTest {

    @Test
    public void aHarvestMadeOnThePhoneReachesTheBackendWithItsPacksPunchesAndValidation() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home, "HB");
        // Six punches on the first pack: Jose 1, Luis 1/2, Maria 3/4, Jose 1/4, Luis 1 and Maria 1
        // add up to 4.5 units.
        for (String p : new String[]{"Jose 1", "Luis 1/2", "Maria 3/4", "Jose 1/4", "Luis 1", "Maria 1"}) punch(home, p);
        tapText(view(home, "ll_pack_out_details"), "HB");
        // Five more punches after HB is tapped: 1/2 + 1 + 1/4 + 1 + 3/4 = 3.5 units, for 8 in all.
        for (String p : new String[]{"Jose 1/2", "Luis 1", "Maria 1/4", "Jose 1", "Luis 3/4"}) punch(home, p);
        tap(home, "button_lunch");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));     // the lunch ends
        tap(home, "button_close");
        // Closing asks for confirmation in a dialog, so the OK button is looked up in that dialog
        // rather than in the activity.
        ShadowDialog.getLatestDialog().findViewById(id(home, "button_ok")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> ran = runServices();
        // The number after each punch run is the count of punches at syncStatus 1 when that run
        // ends: the first leaves some behind, the second reaches twelve, and the third adds none.
        assertEquals("[PunchSyncService 10, PunchSyncService 12, PunchSyncService 12]",
                ran.stream().filter(s -> s.startsWith("Punch")).toList().toString());
        assertTrue(ran.toString(), ran.contains("ValidationService"));

        // The server's view of the harvest. The device row must carry the server's id and have
        // both sync flags set to 1.
        JsonObject server = get("service/harvest/viewHarvestDetails/1/1");
        assertEquals(List.of(List.of(server.get("id").getAsString(), "1", "1")),
                rows("SELECT id, syncStatus, isValidationDataSent FROM harvest"));
        // Both sides are TreeSets, so the order of packs and punches doesn't matter and duplicate
        // ids collapse.
        assertEquals(ids(server.getAsJsonArray("harvestPackDTOList"), "id"),
                column("SELECT id FROM harvest_packs WHERE syncStatus = 1"));
        assertEquals(ids(server.getAsJsonArray("harvesterDTOListAccToPunch"), "punchId"),
                column("SELECT id FROM punches WHERE syncStatus = 1 AND punchType = 'Harvest'"));
        // Every punch must be synced, the lunch ones included.
        assertEquals(List.of(List.of("0")), rows("SELECT count(*) FROM punches WHERE syncStatus <> 1"));
        // As a set, every stored lunch punch date must be the single lunchStartTime the server
        // holds.
        assertEquals(column("SELECT punchDate FROM punches WHERE punchType = 'Lunch'"),
                new TreeSet<>(List.of(server.get("lunchStartTime").getAsString())));
        assertEquals(100, server.get("status").getAsInt());
        List<JsonObject> validated = backend.validations();
        // The validation records cover both packs in use and no others.
        assertEquals(validated.toString(), new TreeSet<>(List.of("FB", "HB")),
                new TreeSet<>(validated.stream().map(v -> v.get("packCode").getAsString()).toList()));
        assertTrue(validated.toString(), validated.stream().allMatch(v -> v.get("harvestId").equals(server.get("id"))));
        // Besides one record per pack, one per pack and employee: 2 packs x 3 harvesters.
        assertEquals(validated.toString(), 6, validated.stream().filter(v -> !v.get("employee").getAsString().isEmpty()).count());

        // What Details and the report show is what the stand-in made of the punches sent: 8 units.
        drawer(home, 0);
        // find compares whole strings, so this must match the row's label exactly, both spaces
        // included.
        tapText(view(home, "listView"), "H#  1");
        // The details load after the tap, so the test waits until the total is filled in.
        waitUntil(() -> !text(home, "tv_total_result").isEmpty());
        assertEquals("8", text(home, "tv_total_result"));
        drawer(home, 2);
        tap(home, "from_date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_report_search_button");
        waitUntil(() -> !text(home, "summary_info_label").isEmpty());
        // Three harvesters (Jose, Luis, Maria) and the 8 units counted above.
        assertEquals("Employees :3 Units :8.00", text(home, "summary_info_label"));
    }

    @Test
    public void employeesCreatedOrEditedOnTheDeviceReachTheBackendAndTakeItsLastUpdate() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        drawer(home, 1);
        tap(home, "button_create_employee");
        type(home, "auto_complete_view_first_name", "Elena");
        type(home, "edtxt_last_name", "Ruiz");
        type(home, "edtxt_scan_barcode", "100060");
        tap(home, "button_save_harvester");
        assertEquals("New Employee Created!", toast());
        // The row must hold a view whose whole text is Jose. Its edit button is looked up inside
        // that row, so the edit opens that employee and no other.
        View jose = rowShowing(view(home, "employee_list_id"), "Jose");
        jose.findViewById(id(home, "button_employee_id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(home, "edtxt_last_name", "Hernandez Cruz");
        tap(home, "button_save_harvester");
        assertEquals("Harvester Updated", toast());
        runServices();

        Map<String, JsonObject> server = new HashMap<>();
        // Keyed by first and last name, so two harvesters with the same name would keep only the
        // last one.
        for (JsonElement e : getArray("service/harvester/getHarvestersActive?clientId=1")) {
            JsonObject h = e.getAsJsonObject();
            server.put(h.get("firstName").getAsString() + " " + h.get("lastName").getAsString(), h);
        }
        assertEquals("100060 C1", server.get("Elena Ruiz").get("barcode").getAsString() + " "
                + server.get("Elena Ruiz").get("crewNumber").getAsString());
        for (String[] name : new String[][]{{"Elena", "Ruiz"}, {"Jose", "Hernandez Cruz"}}) {
            JsonObject h = server.get(name[0] + " " + name[1]);
            // The device's lastUpdatedOn must equal the server's and syncStatus must be 1. The
            // name array fills the two placeholders.
            assertEquals(List.of(List.of(h.get("lastUpdatedOn").getAsString(), "1")),
                    rows("SELECT lastUpdatedOn, syncStatus FROM acc_harvesters WHERE firstName = ? AND lastName = ?", name));
        }
    }

    @Test
    public void aHarvestTheBackendRefusesFiveTimesInADayIsMailedAbout() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        DatabaseHelper.getInstance(app).updateLot(1, "harvestLotsCycleId", "99");   // a lot cycle the backend lacks
        startHarvest(home);
        punch(home, "Jose 1");
        // This first sync run is the first refusal.
        runServices();
        // Runs two to five. No mail may exist before the fifth refusal.
        for (int i = 2; i <= 5; i++) {
            assertTrue(backend.mails().isEmpty());
            nextSyncRun();
        }
        // The mail can arrive after the services finish, so the test waits for it.
        waitUntil(() -> !backend.mails().isEmpty());
        BackendServer.Mail mail = backend.mails().get(0);
        assertEquals("app@mail.acme.example io@harvest-app.example Harvest Sync Error...", mail.from + " " + mail.to + " " + mail.subject);
        List<String> harvest = rows("SELECT deviceHarvestId, harvestDate, retryCount, syncStatus FROM harvest").get(0);
        assertTrue(mail.text, mail.text.contains("Local Harvest Id: " + harvest.get(0) + "\nHarvest Date: " + harvest.get(1) + "\n"));
        // After five tries the harvest still has syncStatus 0 and retryCount 5.
        assertEquals(List.of("5", "0"), harvest.subList(2, 4));
        // The harvest gets one mail, not one per try.
        assertEquals(1, backend.mails().size());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aSyncRunThatSentDataRefreshesTheScreenAndTheSyncLabel() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        // The activity is stopped and restarted before the harvest starts, so everything after
        // this runs on a restarted activity.
        screenOffAndOn(home);
        startHarvest(home);
        tap(home, "button_scan_in_tab");
        // Keeps the current view so the test can later check that the refresh replaced it.
        View before = view(home, "tv_scan_here");
        ((DrawerLayout) view(home, "drawer_layout")).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sync Needed", text(home, "txt_sync"));
        runServices();
        waitUntil(() -> text(home, "txt_sync").equals("Sync up to date"));
        // A refreshed screen has a new tv_scan_here instance and shows Clock In in its body.
        assertTrue(screen(home), view(home, "tv_scan_here") != before && find(view(home, "container_body"), "Clock In") != null);
    }

    @Test
    public void punchesLeftInFlightThatTheBackendHoldsAreConfirmedNotSentAgain() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        punch(home, "Jose 1");
        punch(home, "Luis 3/4");
        runServices();
        // The replies to those punches were lost: they wait at -1. A new punch makes the harvest due again.
        DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("UPDATE punches SET syncStatus = -1");
        punch(home, "Maria 1/2");
        // shouldRun is polled because a sync is due only once the app decides so.
        waitUntil(SyncService::shouldRun);
        // SyncService runs alone here, so the punch states it leaves can be checked before any
        // punch run.
        assertEquals("SyncService", runNextService());
        // Punches 1 and 2 go from -1 to 1 without being sent again; punch 3 is still at 0 and
        // waits for the punch run.
        assertEquals(List.of(List.of("1", "1"), List.of("2", "1"), List.of("3", "0")),
                rows("SELECT devicePunchId, syncStatus FROM punches ORDER BY devicePunchId"));
        runServices();
        assertEquals(List.of(List.of("3")), rows("SELECT count(*) FROM punches WHERE syncStatus = 1"));
        // The server holds three punches, not five, so the first two were not duplicated.
        assertEquals(3, get("service/harvest/viewHarvestDetails/1/1").getAsJsonArray("harvesterDTOListAccToPunch").size());
    }

    @Test
    public void punchesTheBackendWillNotTakeWaitForTheNextSyncRunInsteadOfBeingSentAgainAtOnce() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        punch(home, "Jose 1");
        while (!shadowOf(app).peekNextStartedService().getComponent().getShortClassName().endsWith("PunchSyncService")) runNextService();
        UserDetails.getInstance().setPassword("changed");    // from now on the backend refuses the token
        List<String> ran = new ArrayList<>();
        // The cap of five stops the loop if refused punch runs kept restarting each other. Exactly
        // one run with nothing synced must happen.
        for (String name; ran.size() < 5 && (name = runNextService()) != null; ) ran.add(name);
        assertEquals("[PunchSyncService 0]", ran.toString());
        UserDetails.getInstance().setPassword("harvest1");
        punch(home, "Luis 1");      // the next punch starts the next sync run, which takes both
        nextSyncRun();
        assertEquals(List.of(List.of("2")), rows("SELECT count(*) FROM punches WHERE syncStatus = 1"));
    }

    // ------------------------------------------------------------------ the app's screens

    /** New Harvest, the first lot, Confirm, the pack-outs named besides the preselected first, Start. */
    private void startHarvest(Activity home, String... packCodes) {
        tap(home, "btn_new_harvest");
        GridView lots = view(home, "gridview");
        // Clicks the first lot tile through the grid, as a finger on it would.
        lots.performItemClick(lots.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_confirm_lot");
        // Fails on any pack code the pack-out grid does not show.
        for (String code : packCodes) assertTrue(code, tapText(view(home, "gridview_pack_out"), code));
        tap(home, "button_start_harvest");
    }

    /** "Jose 3/4": picks the harvester in the scan screen's list, taps the unit tile and Save. */
    private void punch(Activity home, String harvesterAndUnits) {
        // Splits on spaces: "Jose 3/4" gives name Jose and tile 3/4, so names and tiles with
        // spaces don't fit this form.
        String[] p = harvesterAndUnits.split(" ");
        Spinner spinner = view(home, "spinner_harvesters");
        int at = -1;
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(p[0] + " ")) at = i;
        // Position 0 doesn't count as a match.
        assertTrue(p[0] + " is not in the list", at > 0);
        spinner.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tapText(view(home, "container_body"), p[1]));
        tap(home, "button_save_harvester");
        // The success label must name the harvester just punched.
        assertTrue(text(home, "tv_success"), text(home, "tv_success").startsWith("Successfully Scanned " + p[0]));
    }

    /** Opens the drawer and taps its item at a position. */
    private void drawer(Activity home, int position) {
        ((DrawerLayout) view(home, "drawer_layout")).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view(home, "drawerList");
        View item = list.getChildAt(position);
        // The item's centre, in the list's own coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The tap goes through the list as a down and an up at the same point, 50 ms apart, so the
        // list's touch handling sees it as a finger would give it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(Activity a, String name) {
        // getIdentifier returns 0 for a name the resources lack.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }


    /** Taps the first view showing a text (or its nearest parent that listens for taps). */
    private static boolean tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) return false;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The list row (direct child of the list) that shows a text. */
    private static View rowShowing(ViewGroup list, String text) {
        // Searches only the list's current children, and returns the child itself rather than the
        // matching view inside it.
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError(text + " is not listed");
    }

    private static View find(View root, String text) {
        // Depth-first, in child order, with whole-text equality. Views that are not shown are
        // searched as well.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    // ------------------------------------------------------------------ the host: services and clock

    /** Runs the started services one at a time, each to its end, as Android would; names what ran. */
    private List<String> runServices() throws Exception {
        List<String> ran = new ArrayList<>();
        // Services started during a run are picked up too, because the loop keeps asking until the
        // queue is empty.
        for (String name; (name = runNextService()) != null; ) ran.add(name);
        return ran;
    }

    /** Runs the next started service to its end; its name (with the punches synced after a punch run). */
    private String runNextService() throws Exception {
        Class<? extends Service> type = runNextStartedService();
        if (type == null) return null;
        // For a punch run, the synced count is appended, e.g. "PunchSyncService 12".
        return type.getSimpleName() + (type == PunchSyncService.class
                ? " " + rows("SELECT count(*) FROM punches WHERE syncStatus = 1").get(0).get(0) : "");
    }

    /** Lets the five seconds between sync runs pass, on the device's clock too, then runs the services. */
    private void nextSyncRun() throws Exception {
        waitUntil(SyncService::shouldRun);
        // Brings the device clock up to the machine clock, since the app reads one and the JDK the
        // other.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The sync run starts its services asynchronously, so the test waits for at least one
        // before running them.
        waitUntil(() -> !shadowOf(app).getAllStartedServices().isEmpty());
        runServices();
    }

    // ------------------------------------------------------------------ what the device and the stand-in hold

    private List<List<String>> rows(String sql, String... args) {
        List<List<String>> out = new ArrayList<>();
        // Values are bound to the ? placeholders. The cursor closes on exit, and NULL columns come
        // back as null.
        try (Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
                out.add(row);
            }
        }
        return out;
    }

    private TreeSet<String> column(String sql) {
        // Sorted and without duplicates, so the result compares directly with ids.
        TreeSet<String> out = new TreeSet<>();
        for (List<String> row : rows(sql)) out.add(row.get(0));
        return out;
    }

    private static TreeSet<String> ids(Iterable<JsonElement> list, String key) {
        TreeSet<String> out = new TreeSet<>();
        // Each element must be an object that has the key.
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    private JsonElement fetch(String path) throws Exception {
        // Reads the whole body as UTF-8 and parses it. A non-2xx reply throws from openStream.
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JsonObject get(String path) throws Exception {
        // Throws if the reply is not a JSON object.
        return fetch(path).getAsJsonObject();
    }

    private Iterable<JsonElement> getArray(String path) throws Exception {
        // Throws if the reply is not a JSON array.
        return fetch(path).getAsJsonArray();
    }
}
