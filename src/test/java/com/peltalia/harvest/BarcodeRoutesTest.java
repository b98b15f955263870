package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.peltalia.harvest.activity.HomeActivity;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The three routes by which a barcode reaches a screen, with Robolectric standing in for the scanners. */
public class BarcodeRoutesTest extends AppTest {

    /** Starts a harvest on the first lot with its first pack, as a user would, and returns with the scan screen shown. */
    private Activity scanScreen(Activity home) {
        tap(home, "btn_new_harvest");
        GridView lots = view(home, "gridview");
        lots.performItemClick(lots.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_confirm_lot");
        tap(home, "button_start_harvest");
        return home;
    }

    /** DataWedge's start-activity output: Android hands the intent to the running singleTop HomeActivity. */
    private void startActivityScan(Activity home, String barcode) {
        Intent scan = new Intent(home.getString(R.string.intentAction)).putExtra(DATA, barcode);
        ActivityInfo target = app.getPackageManager().resolveActivity(scan, 0).activityInfo;
        assertEquals(home.getClass().getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, target.launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, scan);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The punches SQLite holds, as "type barcode", oldest first. */
    private List<String> punches() {
        List<String> out = new ArrayList<>();
        try (Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT p.punchType, h.barcode FROM punches p JOIN acc_harvesters h ON p.harvesterId = h.uuid ORDER BY p.devicePunchId", null)) {
            while (c.moveToNext()) out.add(c.getString(0) + " " + c.getString(1));
        }
        return out;
    }

    @Test
    public void embeddedScanOnTheScanScreenSavesAPunch() throws Exception {
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        embeddedScan("100051");
        assertEquals(List.of("Harvest 100051"), punches());
        assertTrue(screen(home), screen(home).contains("Successfully Scanned Maria Garcia"));
    }

    @Test
    public void embeddedScanFillsTheNewEmployeeBarcode() throws Exception {
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        tap(home, "button_link_add_employee");
        waitUntil(() -> view(home, "edtxt_scan_barcode") != null);
        embeddedScan("200077");
        assertEquals("200077", ((TextView) view(home, "edtxt_scan_barcode")).getText().toString());
        assertEquals(List.of(), punches());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void embeddedScanOnScanInClocksTheHarvesterIn() throws Exception {
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        tap(home, "button_scan_in_tab");
        embeddedScan("100052");
        assertEquals(List.of("CLOCK_IN_OUT 100052"), punches());
        assertTrue(screen(home), screen(home).contains("tv_msg: Successfully Scanned Jose Hernandez"));
    }

    @Test
    public void startActivityScanOnThePhoneScanScreenSavesAPunch() throws Exception {
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        startActivityScan(home, "100052");
        assertEquals(List.of("Harvest 100052"), punches());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void startActivityScanOnTheTabletFollowsScanHereAndScanIn() throws Exception {
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        tap(home, "tv_scan_here");
        startActivityScan(home, "100051");
        assertEquals(List.of("Harvest 100051"), punches());
        tap(home, "button_scan_in_tab");
        startActivityScan(home, "100052");
        assertEquals(List.of("Harvest 100051", "CLOCK_IN_OUT 100052"), punches());
    }

    @Test
    public void aBluetoothScanReachesTheScanScreenOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Activity login = launch();
        type(login, "edtxt_username", "foreman");
        type(login, "edtxt_password", "harvest1");
        tap(login, "button_login");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, nextIntent()).setup();
        Activity home = scanScreen(controller.get());

        // The scanner is paired in the system settings, which pause the app; back in the app, one scan.
        // (Robolectric hands out one socket per test, and its piped stream swallows the interrupt that
        // scanner.stop() relies on, so the app is paused again only once the link is down, below.)
        BluetoothSocket socket = pairScanner();
        controller.pause().resume();
        scanThenSwitchTheScannerOff(home, socket);
        controller.pause();
    }

    @Test
    public void aScannerPairedWhileBluetoothIsOffScansOnceBluetoothIsOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Activity home = scanScreen(signIn("foreman", "harvest1"));
        BluetoothSocket socket = pairScanner();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        scanThenSwitchTheScannerOff(home, socket);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pairs a CS4070 scanner and returns the socket the app will get for it. */
    private BluetoothSocket pairScanner() throws Exception {
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scanner).setName("CS4070-0042");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(scanner));
        BluetoothSocket socket = scanner.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ReflectionHelpers.setField(socket, "mDevice", scanner); // as a socket the device made would know it
        return socket;
    }

    /** One scan over the air; then the scanner is switched off: the thread finds the link down and waits to retry. */
    private void scanThenSwitchTheScannerOff(Activity home, BluetoothSocket socket) throws Exception {
        OutputStream air = shadowOf(socket).getInputStreamFeeder();
        air.write("\r\nB100051\r\n".getBytes(StandardCharsets.US_ASCII));
        air.flush();

        waitUntil(() -> !punches().isEmpty());
        assertEquals(List.of("Harvest 100051"), punches());
        assertTrue(screen(home), screen(home).contains("Successfully Scanned Maria Garcia"));

        socket.close();
        air.close();
        waitUntil(() -> ShadowLog.getLogsForTag("GTBarcodeScanner").stream().anyMatch(log -> "socket closed".equals(log.msg)));
    }
}
