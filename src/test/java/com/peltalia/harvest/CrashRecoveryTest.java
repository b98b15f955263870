package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Build;
import android.os.SystemClock;

import com.peltalia.harvest.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Crash recovery. The app's handler schedules the login screen and hands the exception on to the
 * handler it found, which on a device ends the process; Robolectric's stand-in for that platform
 * handler (robolectric.installDefaultUncaughtExceptionHandler, set in the pom) logs it as Android does.
 */
public class CrashRecoveryTest extends AppTest {
    @Test
    public void aCrashSchedulesTheLoginScreenAndGoesOnToThePlatformHandler() throws Exception {
        signIn("foreman", "harvest1");
        RuntimeException crash = new IllegalStateException("crash");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        worker.join();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 1500, alarm.getTriggerAtMs());
        ShadowPendingIntent restart = shadowOf(alarm.operation);
        assertEquals(192837, restart.getRequestCode());
        // The manifest targets 34: from 31 on Android refuses a PendingIntent that does not say it is immutable or mutable.
        assertTrue(app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S && restart.isImmutable());
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream().anyMatch(log -> log.throwable == crash));

        alarms.fireAlarm(alarm);
        assertTrue(nextActivity() instanceof LoginActivity);
    }
}
