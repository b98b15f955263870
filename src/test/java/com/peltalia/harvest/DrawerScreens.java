package com.peltalia.harvest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.harvest.activity.HomeActivity;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The harvest flow and the navigation drawer, driven through the app's screens as a user would. */
abstract class DrawerScreens extends HarvestScreens {
    /** New Harvest, the first lot, Confirm Lot, Start Harvest (first pack-out preselected). */
    void startHarvest(Activity home) {
        startHarvest((HomeActivity) home, "L-101");
    }

    /** On the phone scan screen: picks the harvester, taps a units tile (e.g. "tv_half_unit"), Save. */
    static void punch(Activity home, String harvester, String unitTile) {
        pick(view(home, "spinner_harvesters"), harvester);
        tap(home, unitTile);
        tap(home, "button_save_harvester");
    }

    /** Toolbar Close, OK in the confirmation, OK in the success dialog. */
    static void closeHarvest(Activity home) {
        tap(home, "button_close");
        dialogTap(R.id.button_ok);
        dialogTap(R.id.button_ok);
    }

    static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app starts until every harvest, and the punches of the first (device id 1), are sent. */
    void syncAll() {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        waitUntil(() -> {
            try {
                runStartedServices();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !db.getIsUnSyncDataAvailable() && db.getAllPunchesByHarvestId(1).isEmpty();
        });
    }

    /** Taps the toolbar's drawer button and lets the drawer slide open. */
    static void openDrawer(Activity home) {
        Toolbar toolbar = view(home, "toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        frames(home);
    }

    /** Taps a drawer entry by its label, as a finger would (the list reacts to touches, not clicks). */
    static void drawerItem(Activity home, String label) {
        String[] labels = home.getResources().getStringArray(R.array.nav_drawer_labels);
        int position = Arrays.asList(labels).indexOf(label);
        RecyclerView list = view(home, "drawerList");
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull(label, row);
        View item = row.itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(home);
    }

    /** Draws the window for a second of animation frames (Robolectric draws none by itself). */
    static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

}
