/*
 * Holds one sync result for a harvest, for Gson to map to and from JSON via the keys in each
 * @SerializedName. It also implements Serializable, so it can be passed as a Java-serialized
 * object. Apart from the wire fields, it keeps a local success flag that callers set and read
 * themselves.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * For Java serialization to succeed, packoutDTOList and each element in it must be serializable as
 * well.
 */
public class SyncResponse implements Serializable{

    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("closedOn")
    @Expose
    private Long closedOn;
    @SerializedName("deviceHarvestId")
    @Expose
    private Long deviceHarvestId;
    @SerializedName("harvestDate")
    @Expose
    private Long harvestDate;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Long harvestLotsCycleId;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("isOffline")
    @Expose
    private Boolean isOffline;
    @SerializedName("isOfflineCreated")
    @Expose
    private Boolean isOfflineCreated;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("userId")
    @Expose
    private Long userId;
    /**
     * Starts as an empty list, so a response without the key still yields a list. A JSON null or a
     * setter call with null replaces it with null.
     */
    @SerializedName("packoutDTOList")
    @Expose
    private List<PackoutDTOList> packoutDTOList = new ArrayList<PackoutDTOList>();

    /**
     * Transient, so Gson skips it by default and Java serialization drops it. After either round
     * trip it reads false until _setSuccess is called.
     */
    private transient boolean _success;

    /**
     * Reports only what was last passed to _setSuccess. No wire field feeds into it.
     */
    public boolean _IsSuccess(){
        return _success;
    }

    public void _setSuccess(boolean success){
        _success=success;
    }


    public Long getClientId() {
        return clientId;
    }

    public Long getClosedOn() {
        return closedOn;
    }

    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public Long getHarvestDate() {
        return harvestDate;
    }

    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the isOffline key's value, which may be null; unboxing it throws
     * NullPointerException in that case.
     */
    public Boolean getOffline() {
        return isOffline;
    }

    /**
     * Hands back the stored list itself, so changes through it alter this response.
     */
    public List<PackoutDTOList> getPackoutDTOList() {
        return packoutDTOList;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Despite the "is" prefix, this returns a Boolean that is null when the key is absent.
     */
    public Boolean isOfflineCreated() {
        return isOfflineCreated;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    public void setDeviceHarvestId(Long deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Assigns without "this." because the parameter name offlineCreated differs from the field
     * name.
     */
    public void setIsOfflineCreated(Boolean offlineCreated) {
        isOfflineCreated = offlineCreated;
    }

    public void setOffline(Boolean offline) {
        isOffline = offline;
    }

    public void setPackoutDTOList(List<PackoutDTOList> packoutDTOList) {
        this.packoutDTOList = packoutDTOList;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
