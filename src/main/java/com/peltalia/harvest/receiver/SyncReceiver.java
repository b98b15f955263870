/*
 * Forwards each sync broadcast to the home activity's notifySynced, and does nothing when the
 * receiver was built with a null activity.
 */
package com.peltalia.harvest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltalia.harvest.activity.HomeActivity;

public class SyncReceiver extends BroadcastReceiver {

    private final HomeActivity homeActivity;

    public SyncReceiver(HomeActivity homeActivity) {

        this.homeActivity = homeActivity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int refreshStatus = intent.getIntExtra("RefreshScreen", 0);

        if(homeActivity != null)
            homeActivity.notifySynced();
    }
}
