package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * harvesterId is read by Gson's UUID adapter from its string form, so a malformed string fails the
 * whole parse.
 */
public class EmployeeUnitsByPackReportDTO {

    /**
     * The harvesterId
     */
    @Expose
    @SerializedName("harvesterId")
    private UUID harvesterId;
    /**
     * The packCode
     */
    @Expose
    @SerializedName("packCode")
    private String packCode;
    /**
     * The units
     */
    @Expose
    @SerializedName("units")
    private Double units;

    @Override
    public String toString() {
        // Omits harvesterId, and null fields print as "null". For example, packCode "A1" with
        // units 12.5 gives "[A1- 12.5]".
        return "[" + packCode + "- " + units + "]";
    }

    /**
     * @return The harvesterId
     */
    public UUID getHarvesterId() {
        return harvesterId;
    }

    /**
     * @param harvesterId The harvesterId
     */
    public void setHarvesterId(UUID harvesterId) {
        this.harvesterId = harvesterId;
    }

    /**
     * @return The packCode
     */
    public String getPackCode() {
        return packCode;
    }

    /**
     * @param packCode The packCode
     */
    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    /**
     * @return The units
     */
    public Double getUnits() {
        return units;
    }

    /**
     * @param units The units
     */
    public void setUnits(Double units) {
        this.units = units;
    }



}
