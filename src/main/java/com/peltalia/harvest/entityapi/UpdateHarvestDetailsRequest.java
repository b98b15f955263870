/*
 * Carries a request to change the harvested amount of one record, identified by id. Gson maps the
 * fields to the JSON keys id and unitsHarvested.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateHarvestDetailsRequest {

    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * A Double that may be left null. When Gson serializes it by default, a null value omits the
     * key entirely.
     */
    @SerializedName("unitsHarvested")
    @Expose
    private Double unitsHarvested;

    /**
     * 
     * @return
     *     The id
     */
    public Long getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The unitsHarvested
     */
    public Double getUnitsHarvested() {
        return unitsHarvested;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 
     * @param unitsHarvested
     *     The unitsHarvested
     */
    public void setUnitsHarvested(Double unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }

}
