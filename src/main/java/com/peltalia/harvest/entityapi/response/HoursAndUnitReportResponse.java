/*
 * Holds the reply to an hours-and-units report as a single list of clock report entries that Gson
 * reads.
 */
package com.peltalia.harvest.entityapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.harvest.entityapi.HarvesterClockReportDTO;

import java.util.List;

public class HoursAndUnitReportResponse {

    /**
     * This field has no initializer, so the getter returns null until the JSON supplies this key
     * or the setter runs.
     */
    @SerializedName("harvesterClockReportList")
    @Expose
    private List<HarvesterClockReportDTO> harvesterClockReportList;

    public List<HarvesterClockReportDTO> getHarvesterClockReportList() {
        return harvesterClockReportList;
    }

    public void setHarvesterClockReportList(List<HarvesterClockReportDTO> harvesterClockReportList) {
        this.harvesterClockReportList = harvesterClockReportList;
    }
}
