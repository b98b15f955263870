package com.peltalia.harvest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltalia.harvest.activity.HomeActivity;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the harvest screens shared by the phone and tablet tests: a user's taps and picks. */
abstract class HarvestScreens extends AppTest {

    HomeActivity home(String user, String password) throws Exception {
        return (HomeActivity) signIn(user, password);
    }

    DatabaseHelper db() {
        return DatabaseHelper.getInstance(app);
    }

    /** A pack type the client holds on the device, as the master-data download stores them. */
    void packType(int id, int unitTypeId, String code) {
        UnitPackTypes type = new UnitPackTypes();
        type.setId(id);
        type.setClientId(1);
        type.setUnitTypeId(unitTypeId);
        type.setPackCode(code);
        type.setPackName(code);
        type.setPackType("Extra");
        type.setPackPriority(id);
        type.setIsActive(1);
        type.setDefaultPayMethodId(1);
        db().insertIntoUnitPackTypes(type);
    }

    /** The device id of the harvest's pack of the given pack type. */
    int packId(long harvestId, int unitPackId) {
        for (HarvestPacks p : db().getHarvestPacksByHarvest((int) harvestId)) {
            if (p.getClientUnitPackId() == unitPackId) return p.getDeviceHarvestPackId();
        }
        throw new AssertionError("no pack " + unitPackId);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a finger gives it: only on a shown, clickable, enabled view. */
    static void click(View v) {
        assertTrue("not tappable: " + v, v.isShown() && v.isClickable() && v.isEnabled());
        v.performClick();
        idle();
    }

    static void click(Activity a, String id) {
        click(view(a, id));
    }

    /** The shown view under root whose text is the given one (or, for rows, holds it). */
    static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static View find(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(a), v);
        return v;
    }

    /** The row of an adapter view that shows the given text. */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in list");
    }

    static void tapItem(AdapterView<?> grid, String text) {
        View item = row(grid, text);
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        idle();
    }

    /** Opens the spinner and picks the entry whose text starts with the given one. */
    static void pick(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).startsWith(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        return d;
    }

    /** The text colour of a pack tile: white when selected, black otherwise. */
    static int color(View tile) {
        return ((TextView) tile.findViewById(R.id.txt_1)).getCurrentTextColor();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    /** New Harvest on Home, a lot, Confirm Lot, the pack outs beside the preselected first, Start. */
    void startHarvest(HomeActivity home, String lot, String... morePacks) {
        click(home, "btn_new_harvest");
        tapItem(view(home, "gridview"), "Lot#  " + lot);
        click(home, "button_confirm_lot");
        for (String pack : morePacks) click(find(view(home, "gridview_pack_out"), pack));
        click(home, "button_start_harvest");
    }

    /** A barcode read, handed to the scan screen the way HomeActivity's scan routes hand it. */
    static void scan(HomeActivity home, String barcode) {
        if (home.mScanTabletFragment != null) {
            home.mScanTabletFragment.startScanAutoSubmit(barcode);
        } else {
            home.mScanFragment.startScanAutoSubmit(barcode);
        }
        idle();
    }
}
