/*
 * Checks the navigation drawer of HomeActivity for a signed-in user. It covers the privacy policy
 * reached from the login screen's link and from a drawer page, the device id line and Sign Out,
 * and the sync status entry that turns from unsent to up to date after a tap. The screens are
 * driven through the DrawerScreens helpers, which open the drawer with the toolbar button and tap
 * entries by touch.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltalia.harvest.activity.LoginActivity;
import com.peltalia.harvest.service.SyncService;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DrawerTest extends DrawerScreens {
    @Test
    public void privacyPolicyLinkAndDrawerPageShowThePolicy() throws Exception {
        TextView link = view(launch(), "privacy_policy_link");
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        // Clicking the first URLSpan directly fires the same browser intent a tap on the link
        // would, and the shadow application records that intent instead of starting a browser.
        spans[0].onClick(link);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example/privacy_policy.html", browser.getDataString());

        Activity home = signIn("foreman", "harvest1");
        openDrawer(home);
        drawerItem(home, "Privacy Policy");
        WebView page = view(home, "privacy_policy_web_view");
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // The WebView shadow only records the URL it was asked to load, so the asset itself is
        // read here to show that it holds the policy.
        try (InputStream asset = app.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Privacy Policy</h2>"));
        }
    }

    @Test
    public void drawerShowsTheDeviceIdAndSignsOut() throws Exception {
        // Writing ANDROID_ID into the secure settings fixes the value that the drawer shows after
        // its prefix.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e9c0ffee4b2d7");
        Activity home = signIn("foreman", "harvest1");
        startHarvest(home);
        openDrawer(home);
        assertEquals("Device id - 5a1e9c0ffee4b2d7", text(home, "txt_device_unique_id"));
        drawerItem(home, "Sign Out");
        // Sign Out finishes Home and opens the login screen as the next started activity.
        assertTrue(home.isFinishing());
        Activity login = nextActivity();
        assertTrue(login instanceof LoginActivity);

        // Signed in again before the harvest reached the server: Home links to it, and a scan punches once.
        Activity again = signIn(login, "foreman", "harvest1");
        assertTrue(view(again, "button_current_harvest").isShown());
        tap(again, "button_current_harvest");
        assertTrue(view(again, "button_close").isShown());
        embeddedScan("100051");
        assertEquals(1, DatabaseUtils.queryNumEntries(db().getReadableDatabase(), "punches"));
    }

    @Test
    public void syncStatusShowsUnsentDataAndTappingItSyncs() throws Exception {
        Activity home = signIn("foreman", "harvest1");
        runStartedServices();
        waitUntil(() -> !SyncService.shouldRun());  // the sign-in's sync has run, with nothing to send
        startHarvest(home);
        openDrawer(home);
        TextView sync = view(home, "txt_sync");
        // A harvest that was just started has not been sent, so the entry reads Sync Needed in
        // red.
        assertEquals("Sync Needed", sync.getText().toString());
        assertEquals(home.getColor(R.color.red), sync.getCurrentTextColor());

        waitUntil(SyncService::shouldRun);  // the app syncs at most once in five seconds
        tap(home, "txt_sync");
        // The label changes as soon as the entry is tapped, before any started service has run.
        assertEquals("Syncing...", sync.getText().toString());
        syncAll();
        waitUntil(sync::isEnabled);  // the drawer checks again three seconds after the tap
        assertEquals("Sync up to date", sync.getText().toString());
        assertEquals(home.getColor(R.color.green), sync.getCurrentTextColor());
    }
}
