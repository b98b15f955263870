/*
 * Builds a Retrofit implementation of MailGunClientInterface for the Mailgun v3 messages API, with
 * Gson conversion and a 15-second connect timeout. Each getInstance call builds a fresh client and
 * overwrites the static field before returning it.
 */
package com.peltalia.harvest.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Client for the MailGun API
 * */

public class MailGunClient {
    private static final String MAIL_GUN_API_KEY                = "YOUR_MAILGUN_API_KEY";
    private static final String MAIL_GUN_DOMAIN_NAME            = "mail.example";
    private static final String MAIL_GUN_USER                   = "api";

    private static MailGunClientInterface mailGunClient;

    public static MailGunClientInterface getInstance () {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15L, TimeUnit.SECONDS);

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();

        // The base URL ends in the domain and a slash, so the relative path "messages" resolves
        // under that domain.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.mailgun.net/v3/" + MAIL_GUN_DOMAIN_NAME + "/")
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .build();

        mailGunClient = retrofit.create(MailGunClientInterface.class);

        return mailGunClient;
    }
}
