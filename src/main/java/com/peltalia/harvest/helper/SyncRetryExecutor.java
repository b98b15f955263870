/*
 * Records a failed sync attempt on a Harvest record and, when the same-day attempt count reaches
 * five, sends a report through MailGunSender. The retry count is increased if the stored retry
 * date falls on today and is reset to 1 otherwise. The new date and count are written back through
 * DatabaseHelper before any mail is built. The mail goes out asynchronously with Retrofit, and its
 * failures are only logged to Crashlytics.
 */
package com.peltalia.harvest.helper;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.email.MailGunSender;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncRetryExecutor
{

    /**
     * The mail is sent only when the count equals this value exactly, so counts above it send
     * nothing more until a new day resets the count to 1.
     */
    public static final int NOTIFICATION_SENDING_RETRY_COUNT = 5;
    public static final String RECEIVER_MAIL_USER = "io@harvest-app.example";

    /**
     * If the stored retry date cannot be parsed, convertDateToMillies throws
     * IllegalArgumentException before the record is updated.
     */
    public static void executeRetryProcess(Harvest harvestDataForSync,
                                           DatabaseHelper databaseHelper, Context context)
            throws Exception
    {
        // Formatted with Utils.pattern1, the same pattern used below to parse it back on the next
        // attempt.
        String currentDate = Utils.getCurrentDate();
        if (harvestDataForSync.getRetryDate() != null
                && harvestDataForSync.getRetryDate().length() > 0)
        {
            long milliSeconds =
                    Utils.convertDateToMillies(harvestDataForSync.getRetryDate(), Utils.pattern1);
            // DateUtils.isToday compares against the device's current day. For example, a record
            // last retried earlier today with count 3 moves to 4, while one last retried yesterday
            // resets to 1.
            boolean isSameDay = DateUtils.isToday(milliSeconds);
            if (isSameDay)
            {
                harvestDataForSync.setRetryCount(harvestDataForSync.getRetryCount() + 1);
            } else
            {
                harvestDataForSync.setRetryCount(1);
            }
        } else
        {
            harvestDataForSync.setRetryCount(1);
        }

        harvestDataForSync.setRetryDate(currentDate);
        // Saved before the mail check, so the new count persists even if building or sending the
        // mail fails.
        databaseHelper.updateHarvestWithRetryInfo(harvestDataForSync);

        // Attempts one to four today save counts 1 to 4. The fifth saves 5 and sends the mail. A
        // sixth saves 6 and sends nothing.
        if (harvestDataForSync.getRetryCount() == NOTIFICATION_SENDING_RETRY_COUNT)
        {
            // add mail with the device details
            String emailBody = createMailBodyWithRetryInfo(harvestDataForSync, Utils.getDeviceUniqueId(context));

            // send the mail using the Mail gun
            MailGunSender mailGunSender = MailGunSender.getInstance();
            // enqueue returns at once and delivers the result on a callback, so this method
            // finishes before the send outcome is known.
            mailGunSender.getApi().sendMessage(mailGunSender.getFromAddress(), RECEIVER_MAIL_USER, "Harvest Sync Error...", emailBody).enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    // Any status other than 200, including other 2xx codes, is logged to
                    // Crashlytics together with the full mail body.
                    if(response.code() != 200){
                        try {
                            FirebaseCrashlytics.getInstance().log("send mail failed with invalid response status "+response.code()+"email - "+emailBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    // Reached on network or conversion errors; the failure is logged and nothing
                    // is retried.
                    FirebaseCrashlytics.getInstance().log("send mail failed "+emailBody);
                }
            });
        }
    }

    /**
     * Builds a plain-text report with one "label: value" line per field. Null harvest values
     * appear as the text "null" through StringBuilder.append. The client id comes from the shared
     * UserDetails instance rather than from the harvest.
     */
    private static String createMailBodyWithRetryInfo(Harvest harvestDataForSync, String androidId)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Harvest Sync Failed Error\n");
        sb.append("Please, refer below info for more details\n");

        // Leaves out the device line entirely when no id is available.
        if(androidId != null){
            sb.append("Device unique id: ").append(androidId).append("\n");
        }

        sb.append("Host: ").append("https://api.harvest-app.example/").append("\n");
        sb.append("User Id: ").append(harvestDataForSync.getAccUserId()).append("\n");
        sb.append("Client Id: ").append(UserDetails.getInstance().getClientId()).append("\n");
        sb.append("Local Harvest Id: ").append(harvestDataForSync.getDeviceHarvestId()).append("\n");
        sb.append("Harvest Date: ").append(harvestDataForSync.getHarvestDate()).append("\n");
        sb.append("Remote Harvest Id: ").append(harvestDataForSync.getId()).append("\n");

        return sb.toString();
    }
}
