/*
 * Maps a unit pack from JSON through Gson and implements Parcelable, so an instance can be passed
 * between Android components. writeToParcel writes the eleven fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. Boxed values go through
 * writeValue/readValue, which keeps a null apart from false or zero. Strings go through
 * writeString/readString.
 */
package com.peltalia.harvest.entityapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientUnitPack implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ClientUnitPack> CREATOR = new Parcelable.Creator<ClientUnitPack>() {
        @Override
        public ClientUnitPack createFromParcel(Parcel source) {
            // Hands the work to the protected constructor, which reads the fields in write order.
            return new ClientUnitPack(source);
        }

        @Override
        public ClientUnitPack[] newArray(int size) {
            // Returns an array whose slots are all null; the platform fills it in.
            return new ClientUnitPack[size];
        }
    };
    @Expose
    @SerializedName("packPriority")
    private Integer packPriority;
    @Expose
    @SerializedName("harvestLotsCycHarvestId")
    private Long harvestLotsCycHarvestId;
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
    @Expose
    @SerializedName("defaultPayMethodId")
    private Long defaultPayMethodId;
    @Expose
    @SerializedName("clientId")
    private Long clientId;
    @Expose
    @SerializedName("jobPhaseNumber")
    private String jobPhaseNumber;
    @Expose
    @SerializedName("unitTypeId")
    private Long unitTypeId;
    @Expose
    @SerializedName("packName")
    private String packName;

    /**
     * Returns the boxed value, which is null when the JSON had no clientId.
     */
    public Long getClientId() {
        return clientId;
    }

    public void setDefaultPayMethodId(Long defaultPayMethodId) {
        this.defaultPayMethodId = defaultPayMethodId;
    }

    public void setHarvestLotsCycHarvestId(Long harvestLotsCycHarvestId) {
        this.harvestLotsCycHarvestId = harvestLotsCycHarvestId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setJobPhaseNumber(String jobPhaseNumber) {
        this.jobPhaseNumber = jobPhaseNumber;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setClientId(Long clientId) {

        this.clientId = clientId;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackPriority(Integer packPriority) {
        this.packPriority = packPriority;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setUnitTypeId(Long unitTypeId) {
        this.unitTypeId = unitTypeId;
    }


    /**
     * Declared after the methods; field position changes neither the Gson mapping nor the parcel
     * order.
     */
    @Expose
    @SerializedName("packCode")
    private String packCode;


    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("packType")
    private String packType;


    /**
     * Gives Gson and callers an empty instance with every field null.
     */
    public ClientUnitPack() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. For example, swapping the first two
     * reads would silently swap id and clientId, because both are Longs.
     */
    protected ClientUnitPack(Parcel in) {
        // readValue returns an Object tagged with its type, so the cast holds, and a null that was
        // written comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.clientId = (Long) in.readValue(Long.class.getClassLoader());
        this.unitTypeId = (Long) in.readValue(Long.class.getClassLoader());
        // The three strings are read in sequence; a null written by writeString is read back as
        // null.
        this.packName = in.readString();
        this.packCode = in.readString();
        this.packType = in.readString();
        this.packPriority = (Integer) in.readValue(Integer.class.getClassLoader());
        this.jobPhaseNumber = in.readString();
        this.defaultPayMethodId = (Long) in.readValue(Long.class.getClassLoader());
        // Using readValue here keeps a missing isActive as null instead of turning it into false.
        this.isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.harvestLotsCycHarvestId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Ignores flags, so the output is the same in every write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, which lets boxed nulls round-trip.
        dest.writeValue(this.id);
        dest.writeValue(this.clientId);
        dest.writeValue(this.unitTypeId);
        dest.writeString(this.packName);
        dest.writeString(this.packCode);
        dest.writeString(this.packType);
        dest.writeValue(this.packPriority);
        dest.writeString(this.jobPhaseNumber);
        dest.writeValue(this.defaultPayMethodId);
        dest.writeValue(this.isActive);
        dest.writeValue(this.harvestLotsCycHarvestId);
    }


    public Long getDefaultPayMethodId() {
        return defaultPayMethodId;
    }

    public Long getHarvestLotsCycHarvestId() {
        return harvestLotsCycHarvestId;
    }

    public Long getId() {
        return id;
    }

    public String getJobPhaseNumber() {
        return jobPhaseNumber;
    }

    public String getPackCode() {
        return packCode;
    }

    /**
     * Returns the boxed Boolean, so it may be null; do not unbox it without checking.
     */
    public Boolean isActive() {
        return isActive;
    }

    public String getPackName() {
        return packName;
    }

    public Integer getPackPriority() {
        return packPriority;
    }

    public String getPackType() {
        return packType;
    }

    public Long getUnitTypeId() {
        return unitTypeId;
    }
}
