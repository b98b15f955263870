/*
 * Represents one pack entry that can be mapped from JSON with Gson and also passed between Android
 * components as a Parcelable. Gson fills the fields by reflection from the named keys. The Parcel
 * constructor and writeToParcel copy ten of the fields in one fixed order. isSelected is a local
 * UI flag that is not written to the Parcel, so a rebuilt instance always starts with it false.
 */
package com.peltalia.harvest.entityapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackOutsByUnitType implements Parcelable{


    @Expose
    @SerializedName("clientId")
    private Long clientId;

    @Expose
    @SerializedName("defaultPayMethodId")
    private Long defaultPayMethodId;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("isActive")
    private Boolean isActive;

    @Expose
    @SerializedName("jobPhaseNumber")
    private String jobPhaseNumber;

    @Expose
    @SerializedName("packCode")
    private String packCode;

    @Expose
    @SerializedName("packName")
    private String packName;

    @Expose
    @SerializedName("packPriority")
    private Integer packPriority;

    @Expose
    @SerializedName("packType")
    private String packType;

    @Expose
    @SerializedName("unitTypeId")
    private Long unitTypeId;

    /**
     * The field initialiser runs before the Parcel constructor body, which never touches this
     * field. That is why unparcelled copies get false here rather than null.
     */
    private Boolean isSelected = false;

    public PackOutsByUnitType() {
    }


    /**
     * The reads must follow exactly the order and methods used in writeToParcel. Swapping two
     * lines would shift every later value and could make a cast such as (Long) fail with a
     * ClassCastException.
     */
    protected PackOutsByUnitType(Parcel in) {
        // readValue returns null when null was written, so boxed fields survive a round trip with
        // their nulls intact.
        id = (Long) in.readValue(Long.class.getClassLoader());
        clientId = (Long) in.readValue(Long.class.getClassLoader());
        unitTypeId = (Long) in.readValue(Long.class.getClassLoader());
        packName = in.readString();
        packCode = in.readString();
        packType = in.readString();
        packPriority = (Integer) in.readValue(Integer.class.getClassLoader());
        jobPhaseNumber = in.readString();
        defaultPayMethodId = (Long) in.readValue(Long.class.getClassLoader());
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue and writeString both encode null, so a partially filled object can be
        // parceled. Any new field has to be added here and in the constructor at the same
        // position.
        dest.writeValue(id);
        dest.writeValue(clientId);
        dest.writeValue(unitTypeId);
        dest.writeString(packName);
        dest.writeString(packCode);
        dest.writeString(packType);
        dest.writeValue(packPriority);
        dest.writeString(jobPhaseNumber);
        dest.writeValue(defaultPayMethodId);
        dest.writeValue(isActive);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, and newArray
     * supplies typed arrays for parceled lists.
     */
    public static final Creator<PackOutsByUnitType> CREATOR = new Creator<PackOutsByUnitType>() {
        @Override
        public PackOutsByUnitType createFromParcel(Parcel in) {
            return new PackOutsByUnitType(in);
        }

        @Override
        public PackOutsByUnitType[] newArray(int size) {
            return new PackOutsByUnitType[size];
        }
    };

    public Long getClientId() {
        return clientId;
    }

    public Long getDefaultPayMethodId() {
        return defaultPayMethodId;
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

    /**
     * This returns a Boolean that may be null. Using it directly in an if condition unboxes it and
     * throws a NullPointerException when it is null.
     */
    public Boolean isActive() {
        return isActive;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setDefaultPayMethodId(Long defaultPayMethodId) {
        this.defaultPayMethodId = defaultPayMethodId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsActive(Boolean active) {
        isActive = active;
    }

    public void setJobPhaseNumber(String jobPhaseNumber) {
        this.jobPhaseNumber = jobPhaseNumber;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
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
     * This starts as false unless setIsSelected was called with null, in which case it returns
     * null.
     */
    public Boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }
}
