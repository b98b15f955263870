/*
 * Checks the Hours & Units report. One harvest with three punches is closed and synced, and the
 * report opened from the drawer must then list the day's harvesters for all crews, or only for the
 * signed-in user's crew. The from-date starts at yesterday and is moved with its DatePickerDialog.
 * Each search waits for the summary label, and rows() then reads the rows the list has laid out.
 * The last steps cover a day with no punches and a restarted backend that rejects the app's token.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

public class HoursAndUnitReportTest extends DrawerScreens {
    @Test
    public void reportShowsTheDaysHarvestersForAllCrewsOrTheUsersCrew() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        punch(home, "Maria", "tv_full_unit");
        punch(home, "Jose", "tv_half_unit");
        punch(home, "Luis", "tv_one_fourth_unit");
        closeHarvest(home);
        syncAll();

        openDrawer(home);
        drawerItem(home, "Hours & Units Report");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        // The from-date defaults to the day before today.
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(day.getTime()), text(home, "from_date"));
        tap(home, "from_date");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.add(Calendar.DAY_OF_YEAR, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date callback update the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(day.getTime()), text(home, "from_date"));

        tap(home, "button_report_search_button");
        // Three employees with 1.0 + 0.5 + 0.25 = 1.75 units.
        waitUntil(() -> text(home, "summary_info_label").equals("Employees :3 Units :1.75"));
        // Totals drop the leading zero below one, so half a unit reads ".50".
        assertEquals(List.of("C1 Garcia 1.00", "C1 Hernandez .50", "C2 Torres .25"), rows(home));

        // "Crew" is the signed-in foreman's crew, C1.
        Spinner crew = view(home, "crew_selection");
        crew.setSelection(1);
        tap(home, "button_report_search_button");
        // The C1 crew has Maria and Jose only: 1.0 + 0.5 = 1.50.
        waitUntil(() -> text(home, "summary_info_label").equals("Employees :2 Units :1.50"));
        assertEquals(List.of("C1 Garcia 1.00", "C1 Hernandez .50"), rows(home));

        // A day without punches leaves neither a summary nor the rows of the day before.
        tap(home, "from_date");
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.add(Calendar.DAY_OF_YEAR, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_report_search_button");
        // An empty summary label is how the report shows that a day has no data.
        waitUntil(() -> text(home, "summary_info_label").isEmpty());
        assertEquals(List.of(), rows(home));

        // A restarted server no longer knows the app's token and answers 401.
        backend.stop();
        // The new server listens on the same port, read from the test.backend.port system
        // property, so the app reaches it without being reconfigured.
        backend = BackendServer.start("127.0.0.1", Integer.getInteger("test.backend.port"));
        tap(home, "button_report_search_button");
        waitUntil(() -> "Report data loading error..".equals(toast()));
    }

    /** Each shown row as "crew last-name total". */
    private static List<String> rows(Activity home) {
        ListView list = view(home, "hours_and_unit_report_list");
        // The looper is idled before counting, because getChildCount sees only rows that have been
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(cell(row, R.id.crew_name) + " " + cell(row, R.id.last_name) + " " + cell(row, R.id.total));
        }
        return rows;
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
