/*
 * Routes each scan broadcast to the screen the home activity is showing. The barcode string is
 * read from the intent and passed to a setter on one of four fragment types, checked in a fixed
 * order. Any other screen falls back to the activity's scan fragment, or else to its tablet scan
 * fragment; either one shows the value and starts its auto-submit.
 */
package com.peltalia.harvest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.fragment.EditEmployeeFragment;
import com.peltalia.harvest.fragment.NewEmployeeFragment;
import com.peltalia.harvest.fragment.ScanInOutFragment;
import com.peltalia.harvest.fragment.TravelTimeInfoFragment;

public class ScanReceiver extends BroadcastReceiver {

    private final static String LOGTAG = "ScanReceiver";

    /**
     * Kept for the receiver's lifetime and asked for the current fragment on each broadcast.
     */
    private final HomeActivity homeActivity;

    public ScanReceiver(HomeActivity homeActivity) {

        this.homeActivity = homeActivity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        /*
        *  Receives the DataWedge scan results and hands the barcode
        *  to the fragment currently shown.
        */
        Log.i(LOGTAG, "getScanMessageReceiver() onReceive...");

        // The plain data extra is only logged. Routing uses the barcode extra read below, which is
        // null when the broadcast lacks it and is then passed on as null.
        String log = "data: " + intent.getStringExtra("data");
        Log.d(LOGTAG, log);

        //  The DataWedge API returns the scanned barcode as a string extra
        //  of the received intent.
        String barcode_data_key = intent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string");
        Log.d(LOGTAG, "broadcast_barcode_key: " + barcode_data_key);

        // Looked up on each broadcast, so a barcode scanned after navigation goes to the new
        // screen.
        Fragment currentFragment = homeActivity.getCurrentFragment();

        if(currentFragment instanceof NewEmployeeFragment) {
            NewEmployeeFragment fragment = (NewEmployeeFragment) currentFragment;
            fragment.setDataToBarcodeTextView(barcode_data_key);
        }
        else if(currentFragment instanceof EditEmployeeFragment) {
            EditEmployeeFragment fragment = (EditEmployeeFragment) currentFragment;
            fragment.setBarcodeToTextView(barcode_data_key);
        }
        else if(currentFragment instanceof ScanInOutFragment) {
            ScanInOutFragment fragment = (ScanInOutFragment) currentFragment;
            fragment.setBarcodeToTextView(barcode_data_key);
        }
        else if(currentFragment instanceof TravelTimeInfoFragment) {
            TravelTimeInfoFragment fragment = (TravelTimeInfoFragment) currentFragment;
            fragment.setBarcodeToTextView(barcode_data_key);
        }
        else {
            // The phone scan fragment wins. The tablet one is used only when the phone field is
            // null, and when both are null the barcode is dropped.
            if(homeActivity.mScanFragment != null) {
                homeActivity.mScanFragment.mTvScan.setText(barcode_data_key);
                homeActivity.mScanFragment.startScanAutoSubmit(barcode_data_key);
            } else if(homeActivity.mScanTabletFragment != null) {
                homeActivity.mScanTabletFragment.mTvScan.setText(barcode_data_key);
                homeActivity.mScanTabletFragment.startScanAutoSubmit(barcode_data_key);
            }
        }


    }
}
