package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login reply: the token that later calls carry as Bearer, and the signed-in user.
 */
public class User {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userDTO")
    @Expose
    private UserDTO userDTO;

    public String getToken() {
        return token;
    }

    public UserDTO getUserDTO() {
        return userDTO;
    }
}
