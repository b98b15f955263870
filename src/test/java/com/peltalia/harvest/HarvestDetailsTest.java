/*
 * Drives the harvest details screen through the drawer. A foreman signs in, starts a harvest,
 * punches harvesters, and syncs, and the tests then read totals and per-harvester units from the
 * details list. The DrawerScreens steps run in a fixed order: sign in, start, punch, close or
 * sync, then open. The second test shows that details of an open harvest stay unavailable until
 * its first sync. unitsOf finds a harvester's row in the details ListView by name and returns that
 * row's units cell, which is clickable and opens the edit-units dialog.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HarvestDetailsTest extends DrawerScreens {
    @Test
    public void closedHarvestShowsServerTotalsAndSavesEditedUnits() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        punch(home, "Maria", "tv_full_unit");
        punch(home, "Jose", "tv_half_unit");
        closeHarvest(home);
        // The harvest is closed and synced before details are opened, because the totals checked
        // below are the ones the server returns for the harvest.
        syncAll();
        openDrawer(home);
        drawerItem(home, "Home");
        tap(home, "tv_harvest");
        // Maria's full unit and Jose's half unit give 1.0 + 0.5 = 1.5, and 1.5 over two employees
        // gives 0.75/emp. waitUntil is needed because the totals fill in after the screen opens.
        // No hours are recorded, so the per-hour figure shows "?".
        waitUntil(() -> text(home, "tv_total_result").equals("1.5"));
        assertEquals("0.75/emp", text(home, "tv_avg_units_header"));
        assertEquals("?/hr", text(home, "tv_avg_units_hrs_header"));
        assertEquals("1.0", unitsOf(home, "Maria Garcia").getText().toString());
        assertEquals("0.5", unitsOf(home, "Jose Hernandez").getText().toString());

        unitsOf(home, "Maria Garcia").performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText units = edit.findViewById(R.id.edit_change_units);
        // The edit field starts blank, so the first save is refused with a field error and the
        // dialog stays open.
        edit.findViewById(R.id.button_save_changes).performClick();
        assertEquals("field cannot be blank", String.valueOf(units.getError()));
        units.setText("2.333");
        edit.findViewById(R.id.button_save_changes).performClick();
        waitUntil(() -> !edit.isShowing());
        // 2.333 + 0.5 = 2.833 shows as 2.83, and 2.833 / 2 = 1.4165 shows as 1.42, while Maria's
        // own cell keeps all three decimals.
        assertEquals("2.83", text(home, "tv_total_result"));
        assertEquals("1.42/emp", text(home, "tv_avg_units_header"));
        assertEquals("2.333", unitsOf(home, "Maria Garcia").getText().toString());

        // Opened afresh, the details come from the server's updated punch, rounded to two decimals.
        openDrawer(home);
        drawerItem(home, "Home");
        tap(home, "tv_harvest");
        // Both checks are needed: unitsOf dereferences the list before it tests any row, and it
        // returns null until Maria's row has been laid out.
        waitUntil(() -> view(home, "harvest_details_list") != null && unitsOf(home, "Maria Garcia") != null);
        assertEquals("2.83", text(home, "tv_total_result"));
        assertEquals("2.83", text(home, "tv_total_units_hrs_header"));
    }

    @Test
    public void toolbarDetailsOfAnOpenHarvestWaitForItsFirstSync() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        punch(home, "Maria", "tv_three_fourth_unit");
        tap(home, "button_details");
        // With no sync yet, the toolbar details button only shows this toast and opens nothing.
        assertEquals("Sorry, details not yet available.", toast());

        syncAll();
        tap(home, "button_details");
        // The view is tested for null first, because text() on the details screen can run before
        // that screen exists.
        waitUntil(() -> view(home, "tv_total_result") != null && text(home, "tv_total_result").equals("0.75"));
        assertEquals("0.75", unitsOf(home, "Maria Garcia").getText().toString());
        assertEquals(View.VISIBLE, view(home, "button_harvest_scan").getVisibility());
    }

    /** The units cell of a harvester's row in the details punch list, or null. */
    private static TextView unitsOf(Activity home, String harvester) {
        ListView punches = view(home, "harvest_details_list");
        // Idling the main looper first lets the adapter lay out its rows. getChildCount counts
        // only laid-out rows, so a harvester outside them yields null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < punches.getChildCount(); i++) {
            View row = punches.getChildAt(i);
            if (harvester.equals(((TextView) row.findViewById(R.id.tv_harvester_name_header)).getText().toString()))
                return row.findViewById(R.id.button_unit_value_header);
        }
        return null;
    }
}
