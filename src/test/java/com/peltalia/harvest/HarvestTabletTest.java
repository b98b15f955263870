/*
 * Runs the harvest scan screens on a tablet: the "xlarge" qualifier makes Robolectric choose
 * tablet resources, so HomeActivity shows its tablet scan fragment and scan() hands barcodes to
 * that fragment. The tests cover default-mode punches with their recent-scan list and totals,
 * number mode with keyed units, the edit-units dialog opened from a recent scan, and the harvester
 * spinner offered after travel time starts. Every step goes through the shared HarvestScreens
 * taps, and the results are checked on screen and in the device database.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.peltalia.harvest.activity.HomeActivity;
import com.plugin.growtrakdbhelperlibrary.model.Punches;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The harvest screens on a tablet (ScanTabletFragment), signed in against the stand-in. */
@Config(qualifiers = "xlarge")
public class HarvestTabletTest extends HarvestScreens {

    @Test
    public void punchesInDefaultModeFillTheRecentScansAndTheTotals() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        packType(6, 1, "XB");
        startHarvest(home, "L-101", "HB", "XB");
        long harvestId = home.getmHarvestId();
        // The tablet title shows the harvest number that the phone shows as "Harvest #1".
        assertEquals("PeltaLia Harvest  #1", text(view(home, "tv_peltalia_title_tab")));

        pick(view(home, "spinner_harvesters"), "Ana Martinez");
        click(home, "tv_half_unit_tab");
        ViewGroup tiles = view(home, "ll_pack_out_details");
        // As on the phone, the tiles are FB, HB and XB, so tile 1 puts Ana's half unit on HB.
        click(tiles.getChildAt(1));
        click(home, "button_save_harvester");
        assertEquals("Successfully Scanned Ana Martinez", text(view(home, "tv_success")));

        click(tiles.getChildAt(2));
        assertEquals(Color.WHITE, color(tiles.getChildAt(2)));
        assertEquals(Color.BLACK, color(tiles.getChildAt(1)));
        assertEquals(Color.BLACK, color(tiles.getChildAt(0)));
        scan(home, "100052");

        // Recent scans list the newest first: Jose's scan sits at position 0 and Ana's earlier
        // punch at position 1.
        ListView recent = view(home, "listview_recent_scan");
        assertEquals("Jose Hernandez", text(recent.getChildAt(0).findViewById(R.id.tv_harvester_name)));
        assertEquals("XB", text(recent.getChildAt(0).findViewById(R.id.tv_pack_name)));
        assertEquals("1.0", text(recent.getChildAt(0).findViewById(R.id.btn_units)));
        assertEquals("Ana Martinez", text(recent.getChildAt(1).findViewById(R.id.tv_harvester_name)));
        assertEquals("HB", text(recent.getChildAt(1).findViewById(R.id.tv_pack_name)));
        assertEquals("0.5", text(recent.getChildAt(1).findViewById(R.id.btn_units)));
        // The harvest total is shown to two decimals: 0.5 + 1.0 = 1.50. The day total is the same,
        // because no other harvest has punches.
        assertEquals("1.50", text(view(home, "btn_harvest_total")));
        assertEquals("1.50", text(view(home, "btn_day_total")));
        ListView totals = view(home, "listview_harvest_total");
        // The totals list has two rows after two punches, each with its own harvester and pack.
        assertEquals(2, totals.getChildCount());

        List<Punches> punches = db().getAllPunchesByHarvestId((int) harvestId);
        assertEquals(2, punches.size());
        assertEquals(0.5, punches.get(0).getUnitsHarvested(), 0);
        // The stored punches keep the order in which they were made, each on the pack that was
        // selected at the time.
        assertEquals(packId(harvestId, 2), punches.get(0).getHarvestPackId());
        assertEquals(1.0, punches.get(1).getUnitsHarvested(), 0);
        assertEquals(packId(harvestId, 6), punches.get(1).getHarvestPackId());
    }

    @Test
    public void numberModeSavesTheKeyedUnitsOnThePrimaryPackAndRefusesNone() throws Exception {
        // The crew user's screen opens in number mode: the number pad is shown, and the rl_second
        // panel stays hidden.
        HomeActivity home = home("crew", "harvest2");
        startHarvest(home, "L-202", "FT");
        long harvestId = home.getmHarvestId();
        assertTrue(view(home, "unit_number_mode_selection").isShown());
        assertFalse(view(home, "rl_second").isShown());

        // Tile 1 is tapped, yet the punch below is stored on pack type 3, so number mode does not
        // use the tapped tile for the punch.
        click(((ViewGroup) view(home, "ll_pack_out_details")).getChildAt(1));
        click(home, "unit_num_three");
        click(home, "half_unit");
        // Tapping 3 and then the half key builds 3.5 in the units field.
        assertEquals("3.5", text(view(home, "num_of_units")));
        pick(view(home, "spinner_harvesters"), "Ana Martinez");
        click(home, "button_save_harvester");
        assertEquals("Successfully Scanned Ana Martinez", text(view(home, "tv_success")));
        // After a save, the units field goes back to its "#units" prompt.
        assertEquals("#units", text(view(home, "num_of_units")));

        click(home, "unit_num_two");
        // Clearing the keyed 2 leaves no units, so the scan that follows is refused with a dialog
        // and stores nothing.
        click(home, "button_clear_units");
        assertEquals("#units", text(view(home, "num_of_units")));
        scan(home, "100054");
        Dialog noUnits = dialog();
        assertEquals("please, select harvest units.", text(noUnits, R.id.tv_select_harvester));
        click(noUnits.findViewById(R.id.button_ok));

        List<Punches> punches = db().getAllPunchesByHarvestId((int) harvestId);
        assertEquals(1, punches.size());
        // Only the first punch was stored, with its 3.5 units.
        assertEquals(3.5, punches.get(0).getUnitsHarvested(), 0);
        assertEquals(packId(harvestId, 3), punches.get(0).getHarvestPackId());
    }

    @Test
    public void tappingTheUnitsOfARecentScanOpensTheEditUnitsDialog() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        click(home, "tv_three_fourth_unit_tab");
        // Barcode 100051 is saved as Maria Garcia with the three-fourths unit, so the recent
        // list's first row reads 0.75.
        scan(home, "100051");

        ListView recent = view(home, "listview_recent_scan");
        click(recent.getChildAt(0).findViewById(R.id.btn_units));
        Dialog edit = dialog();
        assertEquals("Edit Units - Maria Garcia", text(edit, R.id.tv_edit_units_label));
        assertEquals("0.75", text(edit, R.id.edit_original_units));
        click(edit.findViewById(R.id.button_save_changes));
        // Saving with the units left unchanged still closes the dialog.
        assertFalse(edit.isShowing());
    }

    @Test
    public void theFirstHarvesterIsAlsoOfferedForTravelTime() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        // Scanning Jose before starting travel time gives the harvest a punch.
        scan(home, "100052");
        click(home, "button_start_tt_button");
        click(dialog().findViewById(R.id.button_ok));
        tapItem(view(home, "gridview"), "Lot#  L-202");

        Spinner harvesters = view(home, "spinner_harvesters");
        // The spinner entry holds more than the name, so only its first 12 characters, exactly
        // "Ana Martinez", are compared.
        assertEquals("Ana Martinez", String.valueOf(harvesters.getItemAtPosition(1)).substring(0, 12));
    }
}
