/*
 * Runs an embedded Apache FtpServer on the loopback address with one user whose home is a
 * temporary folder, signs in and uses the drawer's Send Database button twice. The first upload
 * must succeed and leave one file in the uploads folder, named for the day with client and user,
 * that opens as a SQLite database holding users. The user is then saved again with another
 * password, so the app's next upload is refused at login and reports failure. The server is
 * stopped in finally, so the port is free even when an assertion fails.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The drawer's Send Database, against an FTP server on 127.0.0.1:21 (the pom sets harvest.ftp). */
public class SendDatabaseTest extends DrawerScreens {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sendDatabaseStoresACopyOverFtpAndReportsARefusedLogin() throws Exception {
        // The app's upload is expected in the uploads subfolder of the FTP user's home.
        File root = folder.newFolder(), uploads = new File(root, "peltalia");
        assertTrue(uploads.mkdir());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(uploader(root, "YOUR_FTP_PASSWORD"));
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        FtpServer server = factory.createServer();
        server.start();
        try {
            Activity home = signIn("foreman", "harvest1");
            // The day is taken before the upload and again after it, and either name is accepted,
            // so a run that crosses midnight still passes, e.g. 20240305 before and 20240306
            // after.
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            openDrawer(home);
            tap(home, "btn_send_database");
            // This toast is set by the tap itself; success comes later from the background upload,
            // hence the wait.
            assertEquals("Upload started...", toast());
            waitUntil(() -> "Upload successful.".equals(toast()));
            File[] sent = uploads.listFiles();
            assertEquals(1, sent.length);
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            assertTrue(sent[0].getName(), List.of(day + "-harvest-client1-user1.db", today + "-harvest-client1-user1.db")
                    .contains(sent[0].getName()));
            // Opening the copy read-only and finding users in it shows a whole database arrived,
            // not just a file of that name.
            try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(sent[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor rows = copy.rawQuery("SELECT count(*) FROM acc_users", null)) {
                assertTrue(rows.moveToFirst() && rows.getInt(0) > 0);
            }

            // Saving the same user name with a different password makes the app's stored
            // credentials fail on the next upload.
            users.save(uploader(root, "another password"));
            tap(home, "btn_send_database");
            waitUntil(() -> "Unable to upload database.".equals(toast()));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the FTP user with the given password, the folder as its home directory and write
     * permission, without which the server refuses uploads.
     */
    private static BaseUser uploader(File home, String password) {
        BaseUser user = new BaseUser();
        user.setName("uploader@files.example");
        user.setPassword(password);
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(List.of(new WritePermission()));
        return user;
    }
}
