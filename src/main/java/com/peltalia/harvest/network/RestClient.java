package com.peltalia.harvest.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.entityapi.User;
import com.peltalia.harvest.entityapi.UserDTO;
import com.peltalia.harvest.helper.UserDetails;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * RestClient builds the client for accessing the REST API
 * */

public class RestClient {

    private static RestInterface REST_CLIENT;
    private static String token;
    private static String TAG = RestClient.class.getCanonicalName();

    /**
     * The backend's address. The system property harvest.api points a run or a test at another
     * server.
     */
    public static String getBaseUrl() {
        return System.getProperty("harvest.api", "https://api.example/");
    }

    /**
     * Builds a new client on every call. The field keeps only the latest client.
     */
    public static RestInterface getInstance(Context context) {

        //Refresh token or make sure we have the current token in memory
        if (UserDetails.getInstance().getUserToken() != null) {
            token = UserDetails.getInstance().getUserToken();
        } else {
            // The refresh is asynchronous and is sent through the client built below. A new
            // token lands in UserDetails and in this field, so clients already built use it too.
            // An empty token means requests go out with no Authorization header at all.
            token = "";
        }

        // Config method called before every call to the REST Server
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Reads the shared static token when each request is sent. A later getInstance
                // call therefore changes the header for clients built earlier too.
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Authorization", "Bearer "
                            + token);
                }
                request = builder.build();
                return chain.proceed(request);
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15L, TimeUnit.SECONDS);
        okHttpClient.interceptors().add(interceptor);

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .build();

        REST_CLIENT = retrofit.create(RestInterface.class);

        if (TextUtils.isEmpty(token)) {
            refreshToken();
        }

        return REST_CLIENT;
    }



    /**
     * Asks the API for a new token for the stored user
     */
    @SuppressWarnings("UnusedReturnValue")
    private static boolean refreshToken() {
        // Returns true once the request is queued, or skipped because no client exists yet. It
        // does not wait for a token to arrive.
        UserDetails userDetails = UserDetails.getInstance();
        if (userDetails == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("UserDetails singleton returned null"));
            return false;
        }

        String username = userDetails.getUserName();
        if (username == null) {
            Log.w(TAG, "Username was null.  not logged in.  Sync fail");
            return false;
        }

        try{
            UserDTO user = new UserDTO();
            user.setUserName(UserDetails.getInstance().getUserName());
            user.setPassword(UserDetails.getInstance().getPassword());

            if (REST_CLIENT != null) {
                REST_CLIENT.getUser(user).enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(final retrofit.Response<User> response, final Retrofit retrofit) {

                        Log.i(TAG, "refreshToken - attempt to get token from API...");

                        // Only 200 counts. Any other code is logged, and the stored token stays
                        // unchanged.
                        if (response.code() == 200) {
                            User currentUser = response.body();
                            if (currentUser != null) {
                                //success
                                UserDetails.getInstance().setUserToken(currentUser.getToken());
                                token = currentUser.getToken();

                                Log.i(TAG, "refreshToken - new token retrieved.");
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(new Exception("refreshToken() fail. API returned null user."));
                            }
                        } else {
                            Log.e(TAG, "refreshToken failed, api returned " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(final Throwable t) {

                        if (t != null) {
                            // Appending "" makes a null message log as the text null.
                            Log.w(TAG, t.getMessage() + "");
                        }
                    }
                });
            }

            return true;

        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "refreshToken error: " + e.getMessage());
        }
        return false;
    }

}
