/*
 * Static helpers for date strings, numeric parsing, connectivity, text, screen units and the
 * device id. Every date method builds a new SimpleDateFormat with Locale.US on each call. pattern1
 * is the format that getCurrentDate writes and that SyncRetryExecutor parses back, so the two must
 * keep the same pattern.
 */
package com.peltalia.harvest.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Uses a 12-hour hour field with an AM/PM marker, so parsing depends on the marker to tell
     * morning from afternoon.
     */
    public static final String pattern1 = "yyyy-MM-dd hh:mm:ss a";

    public static final String pattern2 = "EEE MMM d, yyyy hh:mm a";
    public static final String DATE_PATTERN_YYYY_MM_DD = "yyyy-MM-dd";

    public static long convertDateToMillies(String strDate, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        Date mDate=null;
        try{
            mDate = sdf.parse(strDate);
        } catch (ParseException e) {
            // Turns the checked parse failure into an unchecked exception and keeps the original
            // as its cause.
            throw new IllegalArgumentException("Unparseable date: " + strDate, e);
        }
        // SimpleDateFormat.parse(String) reads from the start of the text and ignores anything
        // after a valid date.
        return mDate.getTime();
    }

    public static String convertLongToString(Long timeInMilliSeconds, String format)
    {
        if(timeInMilliSeconds!=null){
            Date date = new Date(timeInMilliSeconds);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            return dateFormat.format(date);
        }
        // A null input gives an empty string instead of throwing.
        return "";
    }

    public static String getCurrentDate(){
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.pattern1, Locale.US);
        // Uses pattern1, so the result can be read back by convertDateToMillies with that same
        // pattern.
        return sdf.format(date);
    }

    public static Date getCurrentDateObject(){
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date date = c.getTime();
        return date;
    }

    public static String changeDatePattern(String fromDate, String fromPattern, String toPattern){
        SimpleDateFormat sdf = new SimpleDateFormat(fromPattern, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(toPattern, Locale.US);
        String out =null;
        try{
            Date date = sdf.parse(fromDate);
             out = sdf2.format(date);
        }catch (ParseException e){
            // On a parse failure the stack trace is printed and the method returns null.
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Reads a plain number or a fraction: "3/4" gives 0.75 and "2.5" gives 2.5. With "1/2/3" only
     * the first two parts are used, giving 0.5. A zero denominator gives Infinity or NaN through
     * double division. Non-numeric text throws NumberFormatException.
     */
    public static double parse(String line) {
        if(line.contains("/")){
            String[] vals = line.split("/");
            double a = Double.parseDouble(vals[0]);
            double b = Double.parseDouble(vals[1]);
            return a/b;
        }else {
            return Double.parseDouble(line);
        }
    }

    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when there is no active network at all, as well as when the active one is
        // not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String capitalize(String str)
    {
        // Returns null and strings of one character or fewer unchanged. Otherwise it uppercases
        // only the first character, so "ab" becomes "Ab" and the rest stays untouched.
        if(str == null || str.length()<=1) return str;
        return str.substring(0,1).toUpperCase() + str.substring(1);
    }

    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 16 dp at density 2.75 is 44.0, which gives 44.
        return Math.round(dp * density);
    }

    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
