package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Client pay method entry for JSON to POJO mapping.
 */
public class ClientPayMethodsDTOList {
    @Expose
    @SerializedName("groupName")
    private String groupName;
    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("clientId")
    private Long clientId;
    @Expose
    @SerializedName("methodName")
    private String methodName;
    @Expose
    @SerializedName("paidBreaks")
    private String paidBreaks;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value. A number becomes a
     * Double, a string a String, an object a LinkedTreeMap, and null stays null. Callers must
     * check the type before casting.
     */
    @Expose
    @SerializedName("hourlyRatePiece")
    private Object hourlyRatePiece;
    /**
     * An integral type, so a fractional baseRate in the JSON fails the parse instead of being
     * rounded.
     */
    @Expose
    @SerializedName("baseRate")
    private Long baseRate;
    @Expose
    @SerializedName("id")
    private Long id;
    /**
     * Primitive, so a missing or null unitRate leaves 0.0f and cannot be told apart from a real
     * zero.
     */
    @Expose
    @SerializedName("unitRate")
    private float unitRate;

    /**
     * @return The groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName The groupName
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return The active
     */
    public Boolean isActive() {
        // Returns null when the key was absent; unboxing it in a condition throws
        // NullPointerException.
        return active;
    }

    /**
     * @param active The active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * @return The clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     * @param clientId The clientId
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * @return The methodName
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param methodName The methodName
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @return The paidBreaks
     */
    public String getPaidBreaks() {
        return paidBreaks;
    }

    /**
     * @param paidBreaks The paidBreaks
     */
    public void setPaidBreaks(String paidBreaks) {
        this.paidBreaks = paidBreaks;
    }

    /**
     * @return The hourlyRatePiece
     */
    public Object getHourlyRatePiece() {
        return hourlyRatePiece;
    }

    /**
     * @param hourlyRatePiece The hourlyRatePiece
     */
    public void setHourlyRatePiece(Object hourlyRatePiece) {
        this.hourlyRatePiece = hourlyRatePiece;
    }

    /**
     * @return The baseRate
     */
    public Long getBaseRate() {
        return baseRate;
    }

    /**
     * @param baseRate The baseRate
     */
    public void setBaseRate(Long baseRate) {
        this.baseRate = baseRate;
    }


    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return The unitRate
     */
    public float getUnitRate() {
        return unitRate;
    }

    /**
     * @param unitRate The unitRate
     */
    public void setUnitRate(float unitRate) {
        this.unitRate = unitRate;
    }


}
