/*
 * Declares one form-encoded POST to the messages path, sending sender, recipient, subject and
 * plain-text body as form fields and returning the raw response body.
 */
package com.peltalia.harvest.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MailGunClientInterface {
    @FormUrlEncoded
    @POST("messages")
    Call<ResponseBody> sendMessage(
            @Field("from") String from,
            @Field("to") String to,
            @Field("subject") String subject,
            @Field("text") String text
    );
}
