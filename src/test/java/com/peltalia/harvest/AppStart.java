package com.peltalia.harvest;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start, not a test: launches the app as a device would and prints its screen. Given
 * -Dstart.user and -Dstart.password it signs in as a user would and prints the screen that follows.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        Activity login = launch();
        System.out.println(screen(login));
        String user = System.getProperty("start.user");
        if (user == null) return;
        type(login, "edtxt_username", user);
        type(login, "edtxt_password", System.getProperty("start.password", ""));
        tap(login, "button_login");
        try {
            System.out.println(screen(nextActivity()));
        } catch (AssertionError noNextScreen) {
            System.out.println(screen(login) + "toast: " + toast());
        }
    }
}
