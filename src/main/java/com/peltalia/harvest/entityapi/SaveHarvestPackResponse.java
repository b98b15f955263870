/*
 * Carries the result of saving harvest packs, for Gson to map to and from JSON: each field uses
 * the key in its @SerializedName, and @Expose marks it for Gson setups that serialize only
 * annotated fields. The class does nothing beyond getters and setters.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaveHarvestPackResponse {

    @SerializedName("accountUserId")
    @Expose
    private Long accountUserId;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Long harvestLotsCycleId;
    /**
     * Starts as an empty list, so a response whose JSON has no such key still gives callers a list
     * to iterate. An explicit JSON null or setHarvestPackDTOList(null) leaves it null.
     */
    @SerializedName("harvestPackDTOList")
    @Expose
    private List<HarvestPackDTOList> harvestPackDTOList = new ArrayList<HarvestPackDTOList>();

    /**
     * 
     * @return
     *     The accountUserId
     */
    public Long getAccountUserId() {
        return accountUserId;
    }

    /**
     * 
     * @return
     *     The clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     * 
     * @return
     *     The harvestLotsCycleId
     */
    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    /**
     * 
     * @return
     *     The harvestPackDTOList
     */
    public List<HarvestPackDTOList> getHarvestPackDTOList() {
        // Returns the stored list itself, not a copy, so adding or removing items through the
        // result changes this object.
        return harvestPackDTOList;
    }

    /**
     * 
     * @param accountUserId
     *     The accountUserId
     */
    public void setAccountUserId(Long accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * 
     * @param clientId
     *     The clientId
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * 
     * @param harvestLotsCycleId
     *     The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    /**
     * 
     * @param harvestPackDTOList
     *     The harvestPackDTOList
     */
    public void setHarvestPackDTOList(List<HarvestPackDTOList> harvestPackDTOList) {
        // Keeps the caller's list reference as given, including null.
        this.harvestPackDTOList = harvestPackDTOList;
    }

}
