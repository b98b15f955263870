/*
 * Pairs two Long identifiers that Gson binds to the JSON keys deviceHarvestId and id. The
 * accessors only read and write those fields, and either is null when the JSON omits its key.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HarvestDTO {

    @SerializedName("deviceHarvestId")
    @Expose
    private Long deviceHarvestId;
    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * 
     * @return
     *     The deviceHarvestId
     */
    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    /**
     * 
     * @param deviceHarvestId
     *     The deviceHarvestId
     */
    public void setDeviceHarvestId(Long deviceHarvestId) {
        // Setting one identifier leaves the other untouched, and no check relates them.
        this.deviceHarvestId = deviceHarvestId;
    }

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
     * @param id
     *     The id
     */
    public void setId(Long id) {
        this.id = id;
    }

}
