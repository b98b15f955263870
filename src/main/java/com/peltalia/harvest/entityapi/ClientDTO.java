/*
 * Maps a client record from JSON through Gson, with one field per serialized key. Every field is a
 * boxed type, so any key missing from the JSON leaves that field null, and most getters return it
 * unchanged. The exceptions are the break-payable and harvester-ID-scan flags, which are read back
 * only as int values of 1 or 0, while their setters still take a Boolean. The @Expose marks take
 * effect only when the Gson instance is built to exclude fields that lack @Expose.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * JSON to POJO mapping of a client.
 */
public class ClientDTO {

    /**
     * Kept as the raw Long from the JSON, with no conversion here.
     */
    @Expose
    @SerializedName("createdOn")
    private Long createdOn;
    @Expose
    @SerializedName("isUnitFractionButtons")
    private Boolean isUnitFractionButtons;
    /**
     * Held as text; nothing in this class parses it into a day.
     */
    @Expose
    @SerializedName("payPeriodStartDay")
    private String payPeriodStartDay;
    /**
     * The minute settings are boxed Longs, so a caller that unboxes one from a record without this
     * key gets a NullPointerException.
     */
    @Expose
    @SerializedName("lunchPayableUpToMinsSetting")
    private Long lunchPayableUpToMinsSetting;
    @Expose
    @SerializedName("hasDataTechIntegration")
    private Boolean hasDataTechIntegration;
    /**
     * A numeric code kept as received; this class gives it no meaning.
     */
    @Expose
    @SerializedName("scanMode")
    private Long scanMode;
    /**
     * Can be read back only through the int getter below, never as a Boolean.
     */
    @Expose
    @SerializedName("isBreakPayable")
    private Boolean isBreakPayable;
    @Expose
    @SerializedName("timeLunchMinsSetting")
    private Long timeLunchMinsSetting;
    @Expose
    @SerializedName("scanHarvesterIdEnabled")
    private Boolean scanHarvesterIdEnabled;
    @Expose
    @SerializedName("hasFamousIntegration")
    private Boolean hasFamousIntegration;
    @Expose
    @SerializedName("timeBreakMinsSetting")
    private Long timeBreakMinsSetting;
    @Expose
    @SerializedName("clientName")
    private String clientName;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Returns 1 if true. Otherwise, 0.
     */
    public int getIsBreakPayable() {
        // Boolean.TRUE.equals treats null like false: true gives 1, while false or a missing key
        // (null) gives 0.
        if (Boolean.TRUE.equals(isBreakPayable)) {
            return 1;
        } else return 0;
    }

    /**
     * Returns 1 if true. Otherwise, 0.
     */
    public int getScanHarvesterIdEnabled() {
        // Follows the same rule as getIsBreakPayable: only TRUE gives 1, and null or false gives
        // 0.
        if (Boolean.TRUE.equals(scanHarvesterIdEnabled)) {
            return 1;
        } else return 0;
    }


    /**
     * @return The clientName
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The createdOn
     */
    public Long getCreatedOn() {
        return createdOn;
    }

    /**
     * @return The hasDataTechIntegration
     */
    public Boolean getHasDataTechIntegration() {
        // Unlike the two int flag getters, this one returns the boxed value, so a caller must
        // check for null.
        return hasDataTechIntegration;
    }

    /**
     * @return The hasFamousIntegration
     */
    public Boolean getHasFamousIntegration() {
        // May return null when the key was missing, just like getHasDataTechIntegration.
        return hasFamousIntegration;
    }

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }


    /**
     * @return The isUnitFractionButtons
     */
    public Boolean getIsUnitFractionButtons() {
        return isUnitFractionButtons;
    }

    /**
     * @return The lunchPayableUpToMinsSetting
     */
    public Long getLunchPayableUpToMinsSetting() {
        return lunchPayableUpToMinsSetting;
    }

    /**
     * @return The payPeriodStartDay
     */
    public String getPayPeriodStartDay() {
        return payPeriodStartDay;
    }

    /**
     * @return The scanMode
     */
    public Long getScanMode() {
        return scanMode;
    }

    /**
     * @return The timeBreakMinsSetting
     */
    public Long getTimeBreakMinsSetting() {
        return timeBreakMinsSetting;
    }

    /**
     * @return The timeLunchMinsSetting
     */
    public Long getTimeLunchMinsSetting() {
        return timeLunchMinsSetting;
    }

    /**
     * @param clientName The clientName
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param createdOn The createdOn
     */
    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * @param hasDataTechIntegration The hasDataTechIntegration
     */
    public void setHasDataTechIntegration(Boolean hasDataTechIntegration) {
        this.hasDataTechIntegration = hasDataTechIntegration;
    }

    /**
     * @param hasFamousIntegration The hasFamousIntegration
     */
    public void setHasFamousIntegration(Boolean hasFamousIntegration) {
        this.hasFamousIntegration = hasFamousIntegration;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stores null as given; the getter then reports it as 0.
     */
    public void setIsBreakPayable(Boolean isBreakPayable) {
        this.isBreakPayable = isBreakPayable;
    }

    /**
     * @param isUnitFractionButtons The isUnitFractionButtons
     */
    public void setIsUnitFractionButtons(Boolean isUnitFractionButtons) {
        this.isUnitFractionButtons = isUnitFractionButtons;
    }

    /**
     * @param lunchPayableUpToMinsSetting The lunchPayableUpToMinsSetting
     */
    public void setLunchPayableUpToMinsSetting(Long lunchPayableUpToMinsSetting) {
        this.lunchPayableUpToMinsSetting = lunchPayableUpToMinsSetting;
    }

    /**
     * @param payPeriodStartDay The payPeriodStartDay
     */
    public void setPayPeriodStartDay(String payPeriodStartDay) {
        this.payPeriodStartDay = payPeriodStartDay;
    }

    /**
     * Accepts null, which getScanHarvesterIdEnabled later reports as 0.
     */
    public void setScanHarvesterIdEnabled(Boolean scanHarvesterIdEnabled) {
        this.scanHarvesterIdEnabled = scanHarvesterIdEnabled;
    }

    /**
     * @param scanMode The scanMode
     */
    public void setScanMode(Long scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * @param timeBreakMinsSetting The timeBreakMinsSetting
     */
    public void setTimeBreakMinsSetting(Long timeBreakMinsSetting) {
        this.timeBreakMinsSetting = timeBreakMinsSetting;
    }

    /**
     * @param timeLunchMinsSetting The timeLunchMinsSetting
     */
    public void setTimeLunchMinsSetting(Long timeLunchMinsSetting) {
        this.timeLunchMinsSetting = timeLunchMinsSetting;
    }


}
