/*
 * Copies the app's harvest1 database into the external files directory and stores that copy on an
 * FTP server, reporting the outcome with toasts. onPreExecute shows a start toast on the UI
 * thread. doInBackground runs the FTP upload on a worker thread and turns its boolean into 1 or 0,
 * and onPostExecute turns that number into the final toast. The upload calls getUriOfDatabase
 * first, so the bytes sent come from a fresh copy rather than the live database file.
 */
package com.peltalia.harvest.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.peltalia.harvest.email.GmailSender;
import com.peltalia.harvest.helper.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Properties;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * This task uploads the PeltaLia database file to the FTP server.
 */
public class DatabaseUploaderTask extends AsyncTask<String, Void, Integer> {

    /**
     * Taken from the harvest.ftp system property when it is set, otherwise from the default given
     * here; it is read once, when the class loads.
     */
    private static final String FTP_HOST_NAME = System.getProperty("harvest.ftp", "files.example");
    private static final String FTP_USERNAME = "uploader@files.example";
    private static final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";
    private static final String FTP_UPLOAD_PATH = "peltalia/";

    private static final String EMAIL_SENDER_NAME = "sender@mail.example";
    private static final String EMAIL_SENDER_PASSWORD = "YOUR_EMAIL_PASSWORD";
    private static final String EMAIL_RECIPIENT_NAME = "recipient@mail.example";


    private GmailSender mGmailSender;
    private static final String TAG = "DatabaseUploaderTask";
    /**
     * Application context, so the task holds no reference to the calling Activity while the upload
     * runs.
     */
    private Context mContext;
    /**
     * Both ids are used only in the remote file name; a null id is printed as the text null by
     * string concatenation.
     */
    private Long mClientId;
    private Long mUserId;


    public DatabaseUploaderTask(Context context, Long clientId, Long userId) {
        mContext = context.getApplicationContext();
        mClientId = clientId;
        mUserId = userId;
    }


    @Override
    protected void onPreExecute() {
        Toast.makeText(mContext, "Upload started...", Toast.LENGTH_LONG).show();
    }


    /**
     * The params are ignored. A result of 1 means the upload returned true, while false or any
     * exception gives 0. Catching Exception matters: when the copy cannot be made, the upload
     * calls getPath on a null URI. That NullPointerException is not an IOException, so it passes
     * the upload's own catch and ends here.
     */
    @Override
    protected Integer doInBackground(String... params) {
        Integer success = 1;
        try {
            success = uploadDbToFTPServer() ? 1 : 0;
        } catch (Exception e) {
            success = 0;
            Log.e(TAG, "unable to doInBackground(): " + e.getMessage());
        }
        return success;
    }


    /**
     * Runs on the UI thread with the value from doInBackground, which is only 0 or 1, so unboxing
     * it for the comparison never meets null.
     */
    @Override
    protected void onPostExecute(Integer result) {
        String message = "Unable to upload database.";

        if (result == 1) {
            message = "Upload successful.";
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Upload PeltaLia Database File to SFTP server using JSch library
     */
    private boolean uploadDbToSftpServer(){
        //Get file to be uploaded
        FileInputStream inputDbStream = null;
        ChannelSftp channelSftp = null;
        Session jSchSession = null;
        boolean bResult = false;
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no"); // skips host key verification

        try {
            JSch jsch = new JSch();
            jSchSession = jsch.getSession(FTP_USERNAME, FTP_HOST_NAME, 22);
            jSchSession.setPassword(FTP_PASSWORD);
            jSchSession.setConfig(config);
            jSchSession.connect(30_000); // making a connection with timeout. timeout value in ms

            if(jSchSession.isConnected()){

                Channel sftpChannel = jSchSession.openChannel("sftp");
                sftpChannel.connect();
                channelSftp = (ChannelSftp) sftpChannel;

               channelSftp.cd("/peltalia");
                String currDateAndTime = Utils.changeDatePattern(Utils.getCurrentDate(), "yyyy-MM-dd hh:mm:ss a", "yyyyMMdd");
                String fileName = currDateAndTime + "-harvest-client" + mClientId + "-user" + mUserId;

                Uri dbUri = getUriOfDatabase();
                if (dbUri == null) {
                    Log.e(TAG, "Unable to find db URI.");
                    return bResult;
                }

                inputDbStream = new FileInputStream(dbUri.getPath());
                channelSftp.put(getUriOfDatabase().getPath(), "/peltalia/" + fileName + ".db");
                Log.d(TAG, "File " + fileName + " Uploaded");
                inputDbStream.close();

                //Send out an email.
                sendEmail(fileName);
            }
            bResult = true;

        } catch (JSchException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SftpException e) {
            e.printStackTrace();
        } finally {
            if (inputDbStream != null) {
                try {
                    inputDbStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channelSftp != null) {
                channelSftp.disconnect();
            }
            if (jSchSession != null) {
                jSchSession.disconnect();
            }
        }

        return bResult;
    }


    /**
     * Uploads the database file to the FTP server.
     * @return true if the file was stored on the server
     */
    protected boolean uploadDbToFTPServer() {
        String username = FTP_USERNAME;
        String password = FTP_PASSWORD;
        String uploadPath = "peltalia/";

        int port = 21;
        boolean bResult = false;

        FileInputStream inputDbStream = null;
        FTPClient ftpClient = new FTPClient();
        try {
            // The date is reduced to yyyyMMdd, with no time of day. For example, clientId 12 and
            // userId 5 give <yyyyMMdd>-harvest-client12-user5.db, so every upload from that pair
            // on one day uses the same remote path.
            String currDateAndTime = Utils.changeDatePattern(Utils.getCurrentDate(), "yyyy-MM-dd hh:mm:ss a", "yyyyMMdd");
            String fileName = currDateAndTime + "-harvest-client" + mClientId + "-user" + mUserId;
            String filename = fileName + ".db";

            //Get file to be uploaded
            Uri file = getUriOfDatabase();

            // Connect to host at port 21
            ftpClient.connect(FTP_HOST_NAME, port);

            // Login to the server
            if (!ftpClient.login(username, password)) {
                // A rejected login returns false at once; the finally block below still logs out
                // and disconnects.
                Log.e("FTP", "Login failed!");
                return bResult;
            }

            // Passive mode has the client open the data connection, which works from a device
            // behind NAT. A new connect resets it, so it must be set after connecting.
            ftpClient.enterLocalPassiveMode(); // important!
            // FTP defaults to ASCII type, which can rewrite line endings; binary sends the
            // database bytes unchanged.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            // If getUriOfDatabase returned null, getPath throws here and the method exits through
            // doInBackground's catch.
            File localFile = new File(file.getPath());
            inputDbStream = new FileInputStream(localFile);

            // True only when the server reports the transfer complete; the relative path is
            // resolved against the login's working directory.
            boolean done = ftpClient.storeFile(uploadPath + filename, inputDbStream);
            if (done) {
                Log.i("FTP", "File uploaded successfully!");
                bResult = true;
            } else {
                Log.e("FTP", "File upload failed!");
            }
        } catch (IOException ex) {
            Log.e("FTP", "Error: " + ex.getMessage(), ex);
        } finally {
            // Runs on every exit, including the early return after a failed login; errors while
            // closing are only logged and never change the result.
            try {
                // close streams
                if (inputDbStream != null) {
                    inputDbStream.close();
                }
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (IOException ex) {
                Log.e("FTP", "Error closing connection: " + ex.getMessage(), ex);
            }
        }
        return bResult;
    }


    /**
     * Shows a Toast, so it must be called on a thread with a Looper, such as the UI thread.
     */
    public void showDatabaseUpload(boolean bResult) {
        if(bResult == true){
            Toast.makeText(mContext, "Database sent successfully.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "Sorry, unable to send database.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Copies the database stored on the phone to the external files directory.
     * @return the URI of the copy, or null if it could not be made
     */
    private Uri getUriOfDatabase() {
        try {

            // getExternalFilesDir returns null when shared storage is unavailable; canWrite then
            // throws, and the catch below turns that into a null result.
            File storage = mContext.getExternalFilesDir(null);

            if (storage.canWrite()) {
                File currentDB = mContext.getDatabasePath("harvest1");
                // The copy keeps the name harvest1 and replaces any earlier copy on each call.
                File backup = new File(storage, "harvest1");

                // With no database file yet, no copy is made and the method returns null.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backup).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        // The nested finally closes src even if closing dst throws.
                        try {
                            if (dst != null) {
                                dst.close();
                            }
                        } finally {
                            src.close();
                        }
                    }

                    return Uri.fromFile(backup);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends an email notifying that the db file was uploaded.
     */
    private void sendEmail(String fileName) {
        try
        {
            String title = "Database File Uploaded";
            String message = "PeltaLia Database file \"" + fileName + "\" is succesfully uploaded to your SFTP server.";
            String fromEmail = EMAIL_SENDER_NAME;//sender
            String fromPassword = EMAIL_SENDER_PASSWORD; //password of sender
            String replyTo = EMAIL_RECIPIENT_NAME;

            mGmailSender = new GmailSender(fromEmail, fromPassword);

            mGmailSender.sendMail(title, message, fromEmail, replyTo); // recipient
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
