/*
 * Phone-layout tests of the harvest flow: the home list, starting a harvest from a lot and its
 * pack outs, punching from the spinner or a scanned barcode, the pack-out manager, and reopening
 * open or closed harvests. Each test signs in through home(). It then acts only through the
 * HarvestScreens steps, which tap only shown, clickable, enabled views and idle the main looper
 * afterwards, so every assertion reads settled UI. Stored results are checked through the
 * DatabaseHelper singleton from db(). Sync is driven by runStartedServices, after which rows turn
 * from the red dot to the green one.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.helper.Utils;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Lots;
import com.plugin.growtrakdbhelperlibrary.model.Punches;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The harvest screens on a phone (ScanFragment), signed in as the foreman against the stand-in. */
public class HarvestPhoneTest extends HarvestScreens {

    /** Drawer item 0, Home (the drawer hands its item taps to this listener). */
    private static void goHome(HomeActivity home) {
        home.onDrawerItemSelected(null, 0);
        // Idling runs the work that the screen switch posts to the main looper before any of
        // Home's views are read.
        idle();
    }

    /**
     * The drawable resource id the sync-status image was created from, read through its
     * Robolectric shadow so it can be compared with R.drawable.red or R.drawable.green.
     */
    private static int dot(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_sync_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListsRecentHarvestsFromTheDeviceAndRefreshesThemFromTheServer() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        // waitUntil is used because the empty-state text appears only after Home's list has
        // loaded.
        waitUntil(() -> "No Offline Harvests".equals(text(view(home, "tv_no_pevious_harvests"))));
        assertTrue(view(home, "rl_no_harvests").isShown());
        assertFalse(view(home, "rl_listview").isShown());

        startHarvest(home, "L-101");
        Harvest harvest = db().getHarvestById(home.getmHarvestId().intValue());
        // The expected date comes from the stored harvest: parsing with "yyyy-MM-dd hh:mm:ss a"
        // and reformatting as MM/dd/yy keeps the check tied to the day the test runs.
        String date = new SimpleDateFormat("MM/dd/yy").format(
                new Date(Utils.convertDateToMillies(harvest.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a")));
        goHome(home);
        // find compares whole texts, so the label must match exactly, with its two spaces after
        // "H#".
        View row = row(view(home, "listView"), "H#  1");
        assertEquals("B1", text(row.findViewById(R.id.tv_block)));
        assertEquals("North Ranch", text(row.findViewById(R.id.tv_ranch)));
        assertEquals(date, text(row.findViewById(R.id.tv_date)));
        // A harvest that only exists on the device shows the red dot.
        assertEquals(R.drawable.red, dot(row));

        // Synced, the server lists the harvest and the refreshed row shows it as synced.
        runStartedServices();
        goHome(home);
        // The row is looked up again on each poll, and again on the next line, because the refresh
        // rebuilds the list and earlier row views no longer show its content.
        waitUntil(() -> dot(row(view(home, "listView"), "H#  1")) == R.drawable.green);
        row = row(view(home, "listView"), "H#  1");
        assertEquals("B1", text(row.findViewById(R.id.tv_block)));
        assertEquals("North Ranch", text(row.findViewById(R.id.tv_ranch)));
        assertEquals(date, text(row.findViewById(R.id.tv_date)));
        assertEquals(R.drawable.green, dot(row));
    }

    @Test
    public void newHarvestGoesFromLotAndPackOutsToItsScanScreen() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        // Three extra pack types of unit type 2 give the pack-out grid enough choices to reach the
        // four-pack limit.
        packType(7, 2, "P3");
        packType(8, 2, "P4");
        packType(9, 2, "P5");
        click(home, "btn_new_harvest");
        tapItem(view(home, "gridview"), "Lot#  L-202");
        assertEquals("South Ranch", text(view(home, "tv_ranch_value")));
        assertEquals("B7", text(view(home, "tv_block_value")));
        click(home, "button_confirm_lot");

        View grid = view(home, "gridview_pack_out");
        // With the preselected pack, FT, P3 and P4 make four, so the tap on P5 is refused with the
        // toast.
        for (String pack : new String[]{"FT", "P3", "P4", "P5"}) click(find(grid, pack));
        assertEquals("Can not select more than 4 Pack Outs", toast());
        // Deselecting P4, P3 and CT leaves FT alone, so the next tap on FT is refused, because one
        // pack out must stay selected.
        for (String pack : new String[]{"P4", "P3", "CT"}) click(find(grid, pack));
        click(find(grid, "FT"));
        assertEquals("Need a minimum of one pack out", toast());
        click(find(grid, "CT"));
        click(home, "button_start_harvest");

        assertEquals("Harvest #1", text(view(home, "tv_harvest_title")));
        ViewGroup tiles = view(home, "ll_pack_out_details");
        // Only CT and FT are left selected, and their tiles appear in that order.
        assertEquals(2, tiles.getChildCount());
        assertEquals("CT", text(tiles.getChildAt(0).findViewById(R.id.txt_1)));
        assertEquals("FT", text(tiles.getChildAt(1).findViewById(R.id.txt_1)));
        Harvest harvest = db().getHarvestById(home.getmHarvestId().intValue());
        assertEquals(1, harvest.getStatus());
        assertEquals(12, harvest.getHarvestLotCycleId());
        assertEquals("South Ranch", harvest.getRanch());
        List<HarvestPacks> packs = db().getHarvestPacksByHarvestId(harvest.getDeviceHarvestId());
        assertEquals(2, packs.size());
        // Only the first stored pack, of pack type 3, is marked primary.
        assertEquals(3, packs.get(0).getClientUnitPackId());
        assertTrue(packs.get(0).isPrimary());
        assertFalse(packs.get(1).isPrimary());
    }

    @Test
    public void aLotWithoutPackTypesAndAnOpenHarvestEachGetTheirDialog() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        // This lot is written straight into the device database. Confirming it raises the category
        // dialog instead of moving on to pack outs.
        Lots lot = new Lots();
        lot.setId(9);
        lot.setAccountClientId(1);
        lot.setLotNumber("L-909");
        lot.setRanch("West Ranch");
        lot.setBlockNumber("B9");
        lot.setAcres("1");
        lot.setClientUnitTypeId(3);
        lot.setHarvestLotsCycleId(19);
        db().insertIntoLot(lot);

        click(home, "btn_new_harvest");
        tapItem(view(home, "gridview"), "Lot#  L-909");
        click(home, "button_confirm_lot");
        Dialog noPacks = dialog();
        assertEquals("This lot is not associated with a category. Please update the lot's category.",
                text(noPacks, R.id.tv_success_msg));
        click(noPacks.findViewById(R.id.button_ok));
        tapItem(view(home, "gridview"), "Lot#  L-101");
        assertEquals("North Ranch", text(view(home, "tv_ranch_value")));
        click(home, "button_confirm_lot");
        click(home, "button_start_harvest");
        long harvestId = home.getmHarvestId();

        // The harvest started above is still open, so New Harvest now shows a dialog instead of
        // the lot grid.
        goHome(home);
        click(home, "btn_new_harvest");
        Dialog openHarvest = dialog();
        click(openHarvest.findViewById(R.id.tv_link_to_close_harvest));
        // The dialog's link closes it and returns to the open harvest's scan screen, with the same
        // id and the same FB tile, rather than starting a second harvest.
        assertFalse(openHarvest.isShowing());
        assertEquals("Harvest #1", text(view(home, "tv_harvest_title")));
        assertEquals(harvestId, (long) home.mScanFragment.getHarvestId());
        assertEquals("FB", text(((ViewGroup) view(home, "ll_pack_out_details")).getChildAt(0).findViewById(R.id.txt_1)));
    }

    @Test
    public void punchesFromTheSpinnerAndTheScannerAreSavedAndListed() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        // Pack type 6 of unit type 1 adds XB to L-101's choices, so the tiles become FB, HB and XB
        // at positions 0, 1 and 2.
        packType(6, 1, "XB");
        startHarvest(home, "L-101", "HB", "XB");
        long harvestId = home.getmHarvestId();

        Spinner harvesters = view(home, "spinner_harvesters");
        pick(harvesters, "Ana Martinez");
        click(home, "tv_three_fourth_unit");
        ViewGroup tiles = view(home, "ll_pack_out_details");
        // Selecting tile 1 before saving puts the punch on HB, pack type 2, as the stored punch
        // confirms below.
        click(tiles.getChildAt(1));
        click(home, "button_save_harvester");

        assertEquals("Successfully Scanned Ana Martinez", text(view(home, "tv_success")));
        // The harvest total is shown to one decimal, so 0.75 reads 0.8, while the harvester's row
        // keeps 0.75.
        assertEquals("0.8", text(view(home, "txt_harvest_total_units")));
        View row = ((ViewGroup) view(home, "ll_row1")).getChildAt(0);
        assertEquals("Ana Martinez", text(row.findViewById(R.id.txt_harvester)));
        assertEquals("0.75", text(row.findViewById(R.id.txt_total_units)));

        click(tiles.getChildAt(2));
        // Only the selected tile has white text, so tapping XB turns HB back to black.
        assertEquals(Color.WHITE, color(tiles.getChildAt(2)));
        assertEquals(Color.BLACK, color(tiles.getChildAt(1)));
        assertEquals(Color.BLACK, color(tiles.getChildAt(0)));
        scan(home, "100052");

        assertEquals("Successfully Scanned Jose Hernandez", text(view(home, "tv_success")));
        // Barcode 100052 is saved as Jose Hernandez with 1.0 unit on XB, so the total is 0.75 +
        // 1.0 = 1.75, shown as 1.8.
        assertEquals("1.8", text(view(home, "txt_harvest_total_units")));
        List<Punches> punches = db().getAllPunchesByHarvestId((int) harvestId);
        assertEquals(2, punches.size());
        assertEquals(0.75, punches.get(0).getUnitsHarvested(), 0);
        // packId turns the pack type into the device id of this harvest's pack, which is what a
        // punch stores.
        assertEquals(packId(harvestId, 2), punches.get(0).getHarvestPackId());
        assertEquals(1.0, punches.get(1).getUnitsHarvested(), 0);
        assertEquals(packId(harvestId, 6), punches.get(1).getHarvestPackId());
    }

    @Test
    public void savingWithoutAHarvesterOrScanningAnUnknownBarcodeShowsItsDialog() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        click(home, "button_save_harvester");
        Dialog noHarvester = dialog();
        assertEquals("Please select a harvester.", text(noHarvester, R.id.tv_select_harvester));
        click(noHarvester.findViewById(R.id.button_ok));
        // After the dialog is dismissed, the save button must accept taps again.
        assertTrue(view(home, "button_save_harvester").isClickable());

        scan(home, "999999");
        assertEquals("Barcode: 999999", text(dialog(), R.id.tv_barcode));
        // An unknown barcode only shows its dialog and stores no punch.
        assertTrue(db().getAllPunchesByHarvestId(home.getmHarvestId().intValue()).isEmpty());
    }

    @Test
    public void theFirstHarvesterIsAlsoSuggestedInEmployeeSearch() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        // Drawer position 1 opens employee search, whose suggestions start with the harvester the
        // scan spinner lists first.
        home.onDrawerItemSelected(null, 1);
        idle();
        ListAdapter suggestions = ((AutoCompleteTextView) view(home, "autocomplete_search")).getAdapter();
        assertEquals("Ana Martinez", suggestions.getItem(0));
    }

    @Test
    public void anOpenHarvestsRowOnHomeResumesItsScanScreen() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        long harvestId = home.getmHarvestId();
        pick(view(home, "spinner_harvesters"), "Jose Hernandez");
        click(home, "button_save_harvester");
        goHome(home);

        // Tapping the harvest cell of an open harvest's row reopens its scan screen with the punch
        // already saved, Jose's single full unit.
        click(row(view(home, "listView"), "H#  1").findViewById(R.id.tv_harvest));
        assertEquals("Harvest #1", text(view(home, "tv_harvest_title")));
        View punch = ((ViewGroup) view(home, "ll_row1")).getChildAt(0);
        assertEquals("Jose Hernandez", text(punch.findViewById(R.id.txt_harvester)));
        assertEquals("1.0", text(view(home, "txt_harvest_total_units")));

        // Coming back to a scan screen that Home opened (it sent fromClass) makes its harvest the
        // current one again.
        click(home, "button_link_pack_out_manager");
        // Clearing the id first shows that going back sets it again, rather than the value simply
        // being left in place.
        home.setmHarvestId(0L);
        home.onBackPressed();
        idle();
        assertEquals(harvestId, (long) home.getmHarvestId());
    }

    @Test
    public void packOutManagerChangesTheTilesOfTheScanScreen() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        long harvestId = home.getmHarvestId();
        click(home, "button_link_pack_out_manager");

        ListView packs = view(home, "listview_selected_pack_outs");
        // The lot's first pack, FB, starts as the primary one.
        assertEquals("Primary", text(row(packs, "FB").findViewById(R.id.button_make_primary)));
        View added = row(packs, "Add Pack Out type");
        // pick matches on the start of the entry's text, so "HB Bin" selects the HB entry.
        pick(added.findViewById(R.id.spinner_add_packout_type), "HB Bin");
        click(find(added, "Make Primary"));
        View fb = row(packs, "FB");
        // Making the added pack primary takes the primary mark from FB.
        assertEquals("Make Primary", text(fb.findViewById(R.id.button_make_primary)));
        click(fb.findViewById(R.id.button_deactivate));
        click(home, "button_return_to_harvest");

        ViewGroup tiles = view(home, "ll_pack_out_details");
        assertEquals(1, tiles.getChildCount());
        assertEquals("HB", text(tiles.getChildAt(0).findViewById(R.id.txt_1)));
        // After FB is deactivated, HB is the only tile, and its img1 view is shown.
        assertTrue(tiles.getChildAt(0).findViewById(R.id.img1).isShown());
        List<HarvestPacks> active = db().getHarvestPacksByHarvestId((int) harvestId);
        assertEquals(1, active.size());
        assertEquals(2, active.get(0).getClientUnitPackId());
        assertTrue(active.get(0).isPrimary());
        // The by-id lookup lists only the active pack, while getHarvestPacksByHarvest still
        // returns both, the deactivated FB included.
        assertEquals(2, db().getHarvestPacksByHarvest((int) harvestId).size());
    }

    @Test
    public void currentHarvestButtonReturnsToTheScanScreen() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        goHome(home);
        click(home, "button_current_harvest");
        assertEquals("Harvest #1", text(view(home, "tv_harvest_title")));
        assertEquals("FB", text(((ViewGroup) view(home, "ll_pack_out_details")).getChildAt(0).findViewById(R.id.txt_1)));
        assertTrue(view(home, "button_close").isShown());
        assertEquals(1, ((TextView) view(home, "button_close")).getMaxLines());  // no "Clo" over "se" on a 320dp phone
    }

    @Test
    public void aClosedHarvestOpensItsDetailsAgainAfterBackAndHomeRefreshesOnTheNextVisit() throws Exception {
        HomeActivity home = home("foreman", "harvest1");
        startHarvest(home, "L-101");
        pick(view(home, "spinner_harvesters"), "Jose Hernandez");
        click(home, "button_save_harvester");
        // Syncing before the close sends the punch to the server, so the closed harvest's details
        // can show Jose.
        runStartedServices();
        click(home, "button_close");
        // Closing takes two confirmations, one OK in each of two successive dialogs.
        click(dialog().findViewById(R.id.button_ok));
        click(dialog().findViewById(R.id.button_ok));
        runStartedServices();

        // Right after a close the list comes from the device only; the next visit asks the server.
        assertTrue(view(home, "ll_header_offline").isShown());
        click(row(view(home, "listView"), "H#  1").findViewById(R.id.tv_harvest));
        waitUntil(() -> shows(home, "Jose Hernandez"));
        home.onBackPressed();
        idle();
        // Opening the same row a second time after back checks that the details screen still
        // opens.
        click(row(view(home, "listView"), "H#  1").findViewById(R.id.tv_harvest));
        waitUntil(() -> shows(home, "Jose Hernandez"));
        assertEquals("1", text(view(home, "tv_harvest_number")));

        goHome(home);
        // On the next visit Home shows the online header, and the harvest row is still listed.
        assertTrue(view(home, "ll_header_online").isShown());
        assertTrue(find(home, "H#  1").isShown());
    }
}
