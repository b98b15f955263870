/*
 * Carries one pack-out row for Gson JSON mapping, with twelve annotated fields and plain
 * accessors. It also implements Serializable, so the same object can go through Java object
 * serialization, for example to be put in an Intent or Bundle. No field has a default, so every
 * value is null until JSON or a setter supplies it.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field. Each field's runtime value must therefore
 * itself be serializable, or writing the object throws a NotSerializableException.
 */
public class PackoutDTOList implements Serializable{

    @Expose
    @SerializedName("clientPayMethodId")
    private Long clientPayMethodId;

    /**
     * As an Object field, this is filled by Gson with a map, a list, a Double, a String or a
     * Boolean depending on the JSON shape. Whatever it holds also has to be serializable for the
     * object to be written out.
     */
    @Expose
    @SerializedName("clientUnitPack")
    private Object clientUnitPack;

    @Expose
    @SerializedName("createdOn")
    private Long createdOn;

    @Expose
    @SerializedName("deviceHarvestId")
    private Long deviceHarvestId;

    @Expose
    @SerializedName("deviceHarvestPackId")
    private Long deviceHarvestPackId;

    @Expose
    @SerializedName("harvestId")
    private Long harvestId;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("isActiveInHarvest")
    private Boolean isActiveInHarvest;

    @Expose
    @SerializedName("isOfflineCreated")
    private Boolean isOfflineCreated;

    @Expose
    @SerializedName("isPrimary")
    private Boolean isPrimary;

    @Expose
    @SerializedName("unitPackId")
    private Long unitPackId;

    @Expose
    @SerializedName("unitTypeId")
    private Long unitTypeId;

    public Boolean getActiveInHarvest() {
        return isActiveInHarvest;
    }

    public Long getClientPayMethodId() {
        return clientPayMethodId;
    }

    public Object getClientUnitPack() {
        return clientUnitPack;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public Long getDeviceHarvestPackId() {
        return deviceHarvestPackId;
    }

    public Long getHarvestId() {
        return harvestId;
    }

    public Long getId() {
        return id;
    }

    public Boolean getPrimary() {
        return isPrimary;
    }

    public Long getUnitPackId() {
        return unitPackId;
    }

    public Long getUnitTypeId() {
        return unitTypeId;
    }

    public Boolean isOfflineCreated() {
        return isOfflineCreated;
    }

    public void setActiveInHarvest(Boolean activeInHarvest) {
        isActiveInHarvest = activeInHarvest;
    }

    public void setClientPayMethodId(Long clientPayMethodId) {
        this.clientPayMethodId = clientPayMethodId;
    }

    public void setClientUnitPack(Object clientUnitPack) {
        this.clientUnitPack = clientUnitPack;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeviceHarvestId(Long deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setDeviceHarvestPackId(Long deviceHarvestPackId) {
        this.deviceHarvestPackId = deviceHarvestPackId;
    }

    public void setHarvestId(Long harvestId) {
        this.harvestId = harvestId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This accepts null, which leaves isOfflineCreated returning null rather than false.
     */
    public void setIsOfflineCreated(Boolean offlineCreated) {
        isOfflineCreated = offlineCreated;
    }

    public void setPrimary(Boolean primary) {
        isPrimary = primary;
    }

    public void setUnitPackId(Long unitPackId) {
        this.unitPackId = unitPackId;
    }

    /**
     * This stores the id with no check that it matches any other field, such as harvestId or
     * unitPackId.
     */
    public void setUnitTypeId(Long unitTypeId) {
        this.unitTypeId = unitTypeId;
    }
}
