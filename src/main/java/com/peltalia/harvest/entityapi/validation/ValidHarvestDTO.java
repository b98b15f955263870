/*
 * Describes one harvest record as a Gson-mapped bean with two ids, a harvest number, a unit total,
 * a pack code and a date. The date is held as text, so whoever fills or reads it sets its format,
 * and nothing here checks it. Each field is a boxed type that stays null until set, and the
 * getters and setters only read and write the fields.
 */
package com.peltalia.harvest.entityapi.validation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidHarvestDTO {
    /**
     * Two separate ids are kept, one under deviceHarvestId and one under serverHarvestId, and
     * either may be null independently of the other.
     */
    @SerializedName("deviceHarvestId")
    @Expose
    private Long deviceHarvestId;
    @SerializedName("serverHarvestId")
    @Expose
    private Long serverHarvestId;
    @SerializedName("harvestNumber")
    @Expose
    private Long harvestNumber;
    /**
     * This is a Double rather than an integer count, so fractional units such as 12.5 are carried
     * unchanged.
     */
    @SerializedName("totalUnits")
    @Expose
    private Double totalUnits;
    @SerializedName("packCode")
    @Expose
    private String packCode;
    /**
     * This is a plain string with no parsing or validation in this class.
     */
    @SerializedName("harvestDate")
    @Expose
    private String harvestDate;

    /**
     *
     * @return
     * The deviceHarvestId
     */
    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    /**
     *
     * @param deviceHarvestId
     * The deviceHarvestId
     */
    public void setDeviceHarvestId(Long deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    /**
     *
     * @return
     * The harvestDate
     */
    public String getHarvestDate() {
        return harvestDate;
    }

    /**
     *
     * @param harvestDate
     * The harvestDate
     */
    public void setHarvestDate(String harvestDate) {
        this.harvestDate = harvestDate;
    }

    /**
     *
     * @return
     * The harvestNumber
     */
    public Long getHarvestNumber() {
        return harvestNumber;
    }

    /**
     *
     * @param harvestNumber
     * The harvestNumber
     */
    public void setHarvestNumber(Long harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    /**
     *
     * @return
     * The packCode
     */
    public String getPackCode() {
        return packCode;
    }

    /**
     *
     * @param packCode
     * The packCode
     */
    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    /**
     *
     * @return
     * The serverHarvestId
     */
    public Long getServerHarvestId() {
        return serverHarvestId;
    }

    /**
     *
     * @param serverHarvestId
     * The serverHarvestId
     */
    public void setServerHarvestId(Long serverHarvestId) {
        this.serverHarvestId = serverHarvestId;
    }

    /**
     *
     * @return
     * The totalUnits
     */
    public Double getTotalUnits() {
        return totalUnits;
    }

    /**
     *
     * @param totalUnits
     * The totalUnits
     */
    public void setTotalUnits(Double totalUnits) {
        this.totalUnits = totalUnits;
    }
}
