/*
 * Saves and reads a username and password pair in an Android SharedPreferences file named
 * "LoginDetails", opened in private mode (0) on each call. Saving writes both keys with commit.
 * Clearing empties the whole file. isCredentialStored reports true only when both values are
 * non-empty.
 */
package com.peltalia.harvest.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    Context context;

    public PreferenceManager(Context ctx)
    {
        this.context = ctx;
    }

    public void saveLoginDetails(String username,String password)
    {
        SharedPreferences pref = context.getSharedPreferences("LoginDetails",0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Username", username);
        editor.putString("Password", password);
        // commit writes synchronously, so a read made right after this method returns sees the new
        // values.
        editor.commit();
    }

    public void clearLoginDetails()
    {
        SharedPreferences pref = context.getSharedPreferences("LoginDetails",0);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key in this preferences file, not only the two credential keys.
        editor.clear().commit();
    }

    public String getUsername()
    {
        SharedPreferences pref = context.getSharedPreferences("LoginDetails",0);
        // An absent key falls back to an empty string.
        String emailAddressFromPreferences = pref.getString("Username", "");
        return emailAddressFromPreferences;
    }

    public String getPassword()
    {
        SharedPreferences pref = context.getSharedPreferences("LoginDetails",0);
        String passwordFromPreferences = pref.getString("Password", "");
        return passwordFromPreferences;
    }

    public boolean isCredentialStored()
    {
        SharedPreferences pref = context.getSharedPreferences("LoginDetails",0);
        String emailAddressFromPreferences = pref.getString("Username", "");
        String passwordFromPreferences = pref.getString("Password", "");

        // Because absent keys read as "", credentials count as stored only when both were saved
        // with at least one character.
        if(emailAddressFromPreferences.isEmpty() || passwordFromPreferences.isEmpty()) {
            return false;
        }
        return true;
    }
}
