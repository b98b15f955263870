/*
 * Supplies one shared Retrofit instance for the Mailgun HTTP API. getInstance creates it lazily on
 * the first call. The constructor builds an OkHttp client whose interceptor puts a Basic
 * Authorization header on every request, then binds Retrofit to the base URL. Callers take an API
 * proxy from getApi or the raw Retrofit from getClient, and the sender address from
 * getFromAddress.
 */
package com.peltalia.harvest.email;

import android.util.Base64;

import com.peltalia.harvest.network.MailGunClientInterface;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class MailGunSender {
    private static final String MAIL_GUN_API_USERNAME = "api";
    private static final String MAIL_GUN_API_KEY = "YOUR_MAILGUN_API_KEY";
    /**
     * Taken from the harvest.mailgun system property when it is set, else from the default, and
     * read once at class initialization.
     */
    private static final String MAIL_GUN_BASE_URL = System.getProperty("harvest.mailgun", "https://api.mailgun.net/v3/mail.acme.example/");
    /**
     * Base64 of "api:" plus the key, built once at class load; NO_WRAP keeps line breaks out of
     * the encoding, which a header value cannot contain.
     */
    private static final String MAIL_GUN_AUTH = "Basic "+ Base64.encodeToString(("api:" + MAIL_GUN_API_KEY).getBytes(), Base64.NO_WRAP);
    private static final String MAIL_GUN_DOMAIN_NAME = "mail.acme.example";
    private static final String MAIL_GUN_FROM_ADDRESS = "app@"+MAIL_GUN_DOMAIN_NAME;
    private static MailGunSender mInstance;

    private Retrofit retrofit;

    private MailGunSender() {
        // Adds the basic auth header to every Mailgun request
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request request = original.newBuilder()
                                .header("Authorization", MAIL_GUN_AUTH)
                                .method(original.method(), original.body())
                                .build();

                        return chain.proceed(request);
                    }
                }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(MAIL_GUN_BASE_URL)
                .client(httpClient)
                .build();
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized MailGunSender getInstance() {
        if (mInstance == null) {
            mInstance = new MailGunSender();
        }
        return mInstance;
    }

    public MailGunClientInterface getApi() {
        // Each call creates a new proxy from the shared Retrofit, so callers may keep the one they
        // get.
        return retrofit.create(MailGunClientInterface.class);
    }

    public Retrofit getClient() {
        return retrofit;
    }

    public String getFromAddress() {
        return MAIL_GUN_FROM_ADDRESS;
    }

}
