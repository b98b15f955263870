/*
 * Checks the launcher's first screen, the login activity with both fields, the remember-me box and
 * the Sign in button, and the toast shown when the username is left empty.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltalia.harvest.activity.LoginActivity;

import org.junit.Test;

public class LoginScreenTest extends AppTest {
    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        String screen = screen(login);
        // screen() lists views as "id: text", so each label is checked together with its id.
        assertTrue(screen, screen.contains("edtxt_username") && screen.contains("edtxt_password")
                && screen.contains("chk_remember_me: Remember me") && screen.contains("button_login: Sign in"));
    }

    @Test
    public void signInWithAnEmptyUsernameAsksToFillAllFields() throws Exception {
        Activity login = launch();
        // Only the password is typed, so the username stays empty.
        type(login, "edtxt_password", "harvest1");
        tap(login, "button_login");
        assertEquals(login.getString(R.string.fill_all_fields), toast());
    }
}
