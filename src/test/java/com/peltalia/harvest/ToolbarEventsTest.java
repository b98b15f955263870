/*
 * Drives the harvest scan screen's toolbar on top of a real sign-in. It covers lunch and break
 * countdowns, non-productive time with fixed and open-ended client options, and closing a harvest
 * with its validation upload. On tablet-sized configs it covers travel time, scan in and out, and
 * the edit tab's date and time pickers. Each test opens a harvest with openHarvest, then presses
 * buttons, fires barcode broadcasts or picks spinner items, and checks the result on screen
 * through shown and text, and in SQLite through sql. Time passes only when passMinutes advances
 * the main looper's clock, which is what ends the countdowns.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ToolbarEventsTest extends AppTest {

    /** Signs in and opens a new harvest on the first lot, as a user would; returns the scan screen's activity. */
    private Activity openHarvest(String user, String password) throws Exception {
        return openHarvest(signIn(user, password));
    }

    /**
     * Each step waits for the next view to appear before tapping it, since that view only exists
     * once the previous tap has been handled.
     */
    private Activity openHarvest(Activity home) throws Exception {
        waitUntil(() -> view(home, "btn_new_harvest") != null);
        tap(home, "btn_new_harvest");
        waitUntil(() -> view(home, "gridview") != null && ((GridView) view(home, "gridview")).getCount() > 0);
        GridView lots = view(home, "gridview");
        // The item view is built from the adapter rather than taken from the grid's children, so
        // the click works even when the grid has not been laid out.
        lots.performItemClick(lots.getAdapter().getView(0, null, lots), 0, 0);
        waitUntil(() -> view(home, "button_confirm_lot") != null);
        tap(home, "button_confirm_lot");
        waitUntil(() -> view(home, "button_start_harvest") != null);
        tap(home, "button_start_harvest");
        // Phone layouts show button_details and tablet ones button_details_tab, so either ends the
        // wait.
        waitUntil(() -> view(home, "button_details").isShown() || view(home, "button_details_tab").isShown());
        return home;
    }

    /** The first column of each row a query gives, joined by commas. */
    private String sql(String query) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = DatabaseHelper.getInstance(app).getSQLiteDataBase().rawQuery(query, null)) {
            while (c.moveToNext()) out.append(out.length() > 0 ? "," : "").append(c.getString(0));
        }
        // An empty result gives the empty string; a NULL first column is appended as the text
        // "null".
        return out.toString();
    }

    private static void passMinutes(int minutes) {
        // Advances the main looper's clock and runs every task due by then, which is how the
        // countdown timers reach zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /** A finger's tap: unlike performClick it does nothing on a view that is not clickable. */
    private static void press(Activity activity, String idName) {
        View v = view(activity, idName);
        long t = SystemClock.uptimeMillis();
        // Down then up at the same point (1,1), 50 ms apart; the view turns the pair into a click
        // only if it is enabled and clickable.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles the main looper so work posted by the click runs before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(String idName) {
        // Looks only at the most recent dialog and resolves the id name at run time, returning
        // null when that dialog has no such view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
    }

    private static String shown(Activity home, String... ids) {
        StringBuilder out = new StringBuilder();
        // Keeps the ids in the order passed; e.g. during lunch only "tv_timer" of PHONE is shown.
        for (String id : ids) if (view(home, id).isShown()) out.append(out.length() > 0 ? " " : "").append(id);
        return out.toString();
    }

    /**
     * The toolbar buttons and the timer on the phone layout, in the order shown() reports them.
     */
    private static final String[] PHONE = {"button_lunch", "button_break", "button_npt_event", "button_close", "tv_timer"};

    @Test
    public void lunchCountsDownTheClientsMinutesOncePerDay() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        press(home, "button_lunch");
        assertEquals("1", sql("select count(*) from punches where punchType = 'Lunch'"));
        // The harvest records the client's 30 lunch minutes, and the timer starts at 00:30:00 with
        // all four buttons hidden.
        assertEquals("30", sql("select lunchTimeMinutes from harvest"));
        assertEquals("tv_timer", shown(home, PHONE));
        assertEquals("Ends in 00:30:00", ((TextView) view(home, "tv_timer")).getText().toString());
        passMinutes(30);
        // After 30 minutes the timer is gone and all four buttons are back.
        assertEquals("button_lunch button_break button_npt_event button_close", shown(home, PHONE));
        // The button takes taps again once the scan screen reloads; performClick stands for that.
        tap(home, "button_lunch");
        // A second lunch on the same harvest is refused, and no punch is added.
        assertEquals("Lunch is already taken", toast());
        assertEquals("1", sql("select count(*) from punches where punchType = 'Lunch'"));
    }

    @Test
    public void breakCountsDownTheClientsMinutesAndLeavesNptWorking() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        press(home, "button_break");
        assertEquals("1", sql("select count(*) from punches where punchType = 'Break'"));
        assertEquals("10", sql("select breakTimeMinutes from harvest"));
        assertEquals("tv_timer", shown(home, PHONE));
        assertEquals("Ends in 00:10:00", ((TextView) view(home, "tv_timer")).getText().toString());
        passMinutes(10);
        assertEquals("button_lunch button_break button_npt_event button_close", shown(home, PHONE));
        press(home, "button_npt_event");
        // With the break over, NPT still opens its options dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && inDialog("client_time_option_view") != null);
    }

    @Test
    public void nptOffersTheClientsOptionsFixedAndOpenEnded() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        press(home, "button_npt_event");
        // Each option view carries its option's id as its view id: view 1 is the fixed 15-minute
        // option and view 2 the open-ended one, which is why clicking view 1 stores
        // clientTimeOptionId 1.
        assertEquals("Meeting(15m)", ((TextView) inDialog("client_time_option_view").findViewById(1)).getText().toString());
        assertEquals("Equipment Down(Start)", ((TextView) inDialog("client_time_option_view").findViewById(2)).getText().toString());
        inDialog("client_time_option_view").findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", sql("select clientTimeOptionId from punches where punchType = 'NPT'"));
        // The fixed option's 15 minutes go into breakTimeMinutes and set the countdown.
        assertEquals("15", sql("select breakTimeMinutes from harvest"));
        assertEquals("Ends in 00:15:00", ((TextView) view(home, "tv_timer")).getText().toString());
        passMinutes(15);
        assertEquals("button_lunch button_break button_npt_event button_close", shown(home, PHONE));

        press(home, "button_npt_event");
        inDialog("client_time_option_view").findViewById(2).performClick();
        passMinutes(7);
        // The open-ended option counts up instead of down: its stop button is shown and lunch is
        // hidden while it runs.
        assertEquals("tv_timer btn_dynamic_timer_stop_view", shown(home, "tv_timer", "btn_dynamic_timer_stop_view", "button_lunch"));
        assertTrue(((TextView) view(home, "tv_timer")).getText().toString().startsWith("00:07:"));
        press(home, "btn_dynamic_timer_stop_view");
        assertEquals("1,2", sql("select clientTimeOptionId from punches where punchType = 'NPT' order by 1"));
        // breakTimeMinutes now holds 7, the elapsed minutes, in place of the earlier 15.
        assertEquals("7", sql("select breakTimeMinutes from harvest"));
        assertEquals("button_lunch button_break button_npt_event button_close", shown(home, PHONE));
    }

    @Test
    public void nptIsHiddenWhenTheClientHasNoTimeOptions() throws Exception {
        Activity login = launch();
        type(login, "edtxt_username", "foreman");
        type(login, "edtxt_password", "harvest1");
        tap(login, "button_login");
        // Logging in by hand keeps the home intent unstarted, so the time options can be deleted
        // before the home screen reads them.
        Intent next = nextIntent();
        DatabaseHelper.getInstance(app).deleteClientTimeOption(); // as if the client had none
        Activity home = openHarvest(start(next));
        // Without time options the NPT button is left out of the shown set.
        assertEquals("button_lunch button_break button_close", shown(home, PHONE));
    }

    @Test
    public void closeEndsTheHarvestAndValidationMarksItSent() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        pick(home, "spinner_harvesters", "Jose");
        tap(home, "tv_half_unit");
        tap(home, "button_save_harvester");
        // Half a unit for the picked harvester is stored as 0.5.
        assertEquals("0.5", sql("select unitsHarvested from punches where punchType = 'Harvest'"));
        press(home, "button_close");
        inDialog("button_ok").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Status 100 is the value closed harvests also carry in the sign-in tests.
        assertEquals("100", sql("select status from harvest"));
        assertTrue(inDialog("tv_success_msg").isShown());
        assertTrue(view(home, "btn_new_harvest").isShown());
        // Running the started services sends the validation data; the harvest row is then flagged,
        // and the backend has received the pack code and the device total.
        runStartedServices();
        waitUntil(() -> "1".equals(sql("select isValidationDataSent from harvest")));
        String sent = backend.validations().toString();
        assertTrue(sent, sent.contains("\"packCode\":\"FB\"") && sent.contains("\"deviceTotal\":0.5"));
    }

    /** A barcode read by the device's scanner, as DataWedge broadcasts it. */
    private void scan(String barcode) {
        // The barcode goes as a string extra of the app's scan broadcast action; idling the main
        // looper lets the receiver handle it before the caller checks.
        app.sendBroadcast(new Intent("com.peltalia.barcode.embeddedscanevent")
                .putExtra("com.motorolasolutions.emdk.datawedge.data_string", barcode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity activity, String spinnerId, String name) {
        Spinner spinner = view(activity, spinnerId);
        // The loop does not stop at a match, so the last item starting with the name is selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(name)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** On a tablet: a harvest picked by Maria and Jose, then Start TT, confirmed, and the second lot. */
    private Activity travelScreen() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        // Two badges are scanned into the first harvest; Start TT with OK then closes it (status
        // 100) and returns to the lot grid.
        scan("100051");
        scan("100052");
        press(home, "button_start_tt_button");
        inDialog("button_ok").performClick();
        waitUntil(() -> view(home, "gridview") != null && ((GridView) view(home, "gridview")).getCount() > 1);
        assertEquals("100", sql("select status from harvest"));
        GridView lots = view(home, "gridview");
        // The second lot is chosen for the next harvest, and its travel screen lists both
        // harvesters.
        lots.performItemClick(lots.getAdapter().getView(1, null, lots), 1, 1);
        waitUntil(() -> view(home, "btn_stop_tt") != null);
        assertEquals(2, ((ListView) view(home, "listView")).getCount());
        return home;
    }

    private String punchesOf(int harvest) {
        // Each punch shows as its type plus the last two hex digits of harvesterId, ordered by
        // that text, e.g. "NPT-TRAVEL 02".
        return sql("select punchType || ' ' || substr(hex(harvesterId), -2) from punches where deviceHarvestId = "
                + harvest + " order by 1");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void travelToANewHarvestClocksTheCrewIntoIt() throws Exception {
        Activity home = travelScreen();
        pick(home, "spinner_harvesters", "Jose");
        tap(home, "button_save");
        assertEquals("Successfully Scanned Jose Hernandez", text(home, "tv_msg"));
        // Saving the picked harvester by hand marks them as arrived, leaving one traveller on the
        // list.
        assertEquals(1, ((ListView) view(home, "listView")).getCount());
        tap(home, "btn_new_harvest");
        waitUntil(() -> view(home, "button_confirm_lot") != null);
        // The lot chosen on the travel screen is kept, so confirming goes straight on to starting
        // harvest 2.
        tap(home, "button_confirm_lot");
        waitUntil(() -> view(home, "button_start_harvest") != null);
        tap(home, "button_start_harvest");
        waitUntil(() -> view(home, "button_details_tab").isShown());
        // Harvest 2 starts with a clock-in and a travel punch for the traveller who arrived.
        assertEquals("CLOCK_IN_OUT 02,NPT-TRAVEL 02", punchesOf(2));
        scan("100051");
        // Scanning the other badge adds that harvester's travel punch and a Harvest punch.
        assertEquals("CLOCK_IN_OUT 02,Harvest 01,NPT-TRAVEL 01,NPT-TRAVEL 02", punchesOf(2));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void stopTravelTimeEndsTravelForEveryoneLeft() throws Exception {
        Activity home = travelScreen();
        scan("100051");
        assertEquals("Successfully Scanned Maria Garcia", text(home, "tv_msg"));
        scan("100051");     // Maria has arrived already: no second travel row
        assertEquals("Maria Garcia - E001 is not on the travel list.", text(home, "tv_msg"));
        // Stopping travel ends it for whoever is still listed, so both harvesters of harvest 1 end
        // with a scanInTime.
        tap(home, "btn_stop_tt");
        assertEquals("Travel time stopped successfully.", toast());
        assertFalse(view(home, "listView").isShown());
        assertEquals("2", sql("select count(*) from harvester_travel_info where scanInTime > 0 and oldDeviceHarvestId = 1"));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void scanInAndOutClockHarvestersInThisHarvest() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        tap(home, "button_scan_in_tab");
        scan("100051");
        assertEquals("Successfully Scanned Maria Garcia", text(home, "tv_msg"));
        // Scan in makes one CLOCK_IN_OUT row flagged clockInOnly with no closedOn, which ifnull
        // shows as 0.
        assertEquals("1 0", sql("select clockInOnly || ' ' || ifnull(closedOn, 0) from punches where punchType = 'CLOCK_IN_OUT'"));
        pick(home, "spinner_harvesters", "Maria");
        tap(home, "button_save");
        assertEquals("Maria Garcia - E001 is already clocked in.", text(home, "tv_msg"));
        assertEquals("1", sql("select count(*) from punches"));

        // Back leaves the scan-in tab so the scan-out tab can be opened.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_scan_out_tab");
        pick(home, "spinner_harvesters", "Jose");
        tap(home, "button_save");
        // Scan out only accepts someone clocked into this harvest, so the second harvester is
        // refused.
        assertEquals("Jose Hernandez - E002 is not in this harvest. Please scan a person in this harvest.", text(home, "tv_msg"));
        scan("100051");
        assertEquals("Successfully Scanned Maria Garcia", text(home, "tv_msg"));
        // Scan out updates the same row: clockInOnly goes to 0, closedOn gets a positive time and
        // the punch count stays 1.
        assertEquals("0 1", sql("select clockInOnly || ' ' || (closedOn > 0) from punches where punchType = 'CLOCK_IN_OUT'"));
        assertEquals("1", sql("select count(*) from punches"));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void editTimePickersSetTheShownDateAndTime() throws Exception {
        Activity home = openHarvest("foreman", "harvest1");
        tap(home, "button_edit_tab");
        tap(home, "tv_start_date");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and shows as 3 in the date field.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/5/2024", text(home, "tv_start_date"));
        tap(home, "tv_start_time_clock");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:07 in 24-hour form is shown in 12-hour form as 3:07 PM.
        time.updateTime(15, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3:07 PM", text(home, "tv_start_time"));
    }
}
