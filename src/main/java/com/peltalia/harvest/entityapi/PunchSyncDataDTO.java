/*
 * Bundles a harvest id, a user id and a list of punch DTOs into one JSON object for Gson. The
 * accessors only store and return references.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunchSyncDataDTO {

    @SerializedName("harvestId")
    @Expose
    private Long harvestId;
    /**
     * Has no initializer, so the list is null when the key is absent or was never set, and callers
     * must check before iterating. The getter returns the stored list itself, so edits made
     * through it change this object.
     */
    @SerializedName("punchDTOList")
    @Expose
    private List<HarvestLotsCycHarvPunchDTO> punchDTOList;
    @SerializedName("userId")
    @Expose
    private Long userId;

    /**
     * 
     * @return
     *     The harvestId
     */
    public Long getHarvestId() {
        return harvestId;
    }

    /**
     * 
     * @return
     *     The punchDTOList
     */
    public List<HarvestLotsCycHarvPunchDTO> getPunchDTOList() {
        return punchDTOList;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * 
     * @param harvestId
     *     The harvestId
     */
    public void setHarvestId(Long harvestId) {
        this.harvestId = harvestId;
    }

    /**
     * 
     * @param punchDTOList
     *     The punchDTOList
     */
    public void setPunchDTOList(List<HarvestLotsCycHarvPunchDTO> punchDTOList) {
        this.punchDTOList = punchDTOList;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
