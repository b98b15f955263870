/*
 * Carries the filters for an hours-and-units report as a Gson-mapped bean: a client id, a start
 * and end date held as Long numbers, and a crew number as text. Every field is a boxed type that
 * starts null, and Gson leaves null fields out of its JSON by default.
 */
package com.peltalia.harvest.entityapi.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoursAndUnitReportRequest {

    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("startDate")
    @Expose
    private Long startDate;
    @SerializedName("endDate")
    @Expose
    private Long endDate;
    @SerializedName("crewNumber")
    @Expose
    private String crewNumber;

    public Long getClientId() {
        return clientId;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }
}
