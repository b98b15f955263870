package com.peltalia.harvest.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.multidex.MultiDexApplication;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import java.util.ArrayList;
import java.util.List;

public class TestApplication extends MultiDexApplication {

    private List<Harvester> mHarvesterListFromDB;

    private ArrayList<PackOutsByUnitType> mHarvestList;

    private Thread.UncaughtExceptionHandler defaultUEH;


  /*
   * schedules a restart at the login screen, then passes the exception
   * on to the default handler
   */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            attemptToRecover();
            defaultUEH.uncaughtException(thread, ex);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceProvider.registerDefaultIconSets();

        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }

    /**
     * Opens LoginActivity in a fresh process. AlarmManager holds the alarm, so it survives the
     * end of this process, which the default handler brings about.
     */
    private void attemptToRecover() {
        Intent intent = new Intent(
                this.getApplicationContext(),
                LoginActivity.class);

        // FLAG_ONE_SHOT lets this pending intent fire only once. Request code 192837 keeps it
        // apart from other pending intents for LoginActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this.getApplicationContext(), 192837, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500, pendingIntent);
    }
}
