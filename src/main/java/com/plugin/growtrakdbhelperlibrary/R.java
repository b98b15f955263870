package com.plugin.growtrakdbhelperlibrary;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755037;
        public static final int remember_me = 2131755105;

        private string() {
        }
    }
}
