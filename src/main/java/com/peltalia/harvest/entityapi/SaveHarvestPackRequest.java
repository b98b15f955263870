/*
 * Wraps a list of HarvestPackDTOList entries under the single JSON key harvestPackDTOList for
 * Gson.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaveHarvestPackRequest {

    /**
     * Starts empty, so a fresh request serializes as {"harvestPackDTOList":[]} rather than
     * omitting the key. The getter returns this list itself, so items can be added to it directly.
     */
    @SerializedName("harvestPackDTOList")
    @Expose
    private List<HarvestPackDTOList> harvestPackDTOList = new ArrayList<>();

    /**
     * 
     * @return
     *     The harvestPackDTOList
     */
    public List<HarvestPackDTOList> getHarvestPackDTOList() {
        return harvestPackDTOList;
    }

    /**
     * 
     * @param harvestPackDTOList
     *     The harvestPackDTOList
     */
    public void setHarvestPackDTOList(List<HarvestPackDTOList> harvestPackDTOList) {
        this.harvestPackDTOList = harvestPackDTOList;
    }

}
