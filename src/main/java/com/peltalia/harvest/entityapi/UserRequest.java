package com.peltalia.harvest.entityapi;

/**
 * No Gson annotations here, so default Gson uses the field names userId and clientId as JSON
 * keys.
 */
public class UserRequest {

    private Long userId;

    private Long clientId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
