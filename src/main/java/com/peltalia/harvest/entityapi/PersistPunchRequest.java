/*
 * Outgoing body for saving a punch. Gson turns each field into the JSON key named in its
 * @SerializedName, nesting the harvest, pack, harvester and user objects as JSON objects. The
 * accessors only store and return references, so a DTO changed after being set changes what is
 * sent. With Gson's default settings, a field left null is omitted from the output rather than
 * written as null.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersistPunchRequest {

    @SerializedName("createdOn")
    @Expose
    private Long createdOn;
    /**
     * The nested DTOs are serialized through their own fields, so whatever they contain at
     * serialization time is what is sent.
     */
    @SerializedName("harvestDTO")
    @Expose
    private HarvestDTO harvestDTO;
    @SerializedName("harvestPackDTO")
    @Expose
    private HarvestPackDTO harvestPackDTO;
    @SerializedName("harvesterDTO")
    @Expose
    private HarvesterDTO harvesterDTO;
    /**
     * createdOn and punchDate are independent; the class neither fills nor compares them.
     */
    @SerializedName("punchDate")
    @Expose
    private Long punchDate;
    /**
     * unitsHarvested is a String, so it is sent quoted, for example "12.5", while
     * PersistPunchResponse reads the same key as a Double.
     */
    @SerializedName("unitsHarvested")
    @Expose
    private String unitsHarvested;
    /**
     * userDTO is written out in full, with every non-null field it holds at send time.
     */
    @SerializedName("userDTO")
    @Expose
    private UserDTO userDTO;

    /**
     * 
     * @return
     *     The createdOn
     */
    public Long getCreatedOn() {
        return createdOn;
    }

    /**
     * 
     * @return
     *     The harvestDTO
     */
    public HarvestDTO getHarvestDTO() {
        return harvestDTO;
    }

    /**
     * 
     * @return
     *     The harvestPackDTO
     */
    public HarvestPackDTO getHarvestPackDTO() {
        return harvestPackDTO;
    }

    /**
     * 
     * @return
     *     The harvesterDTO
     */
    public HarvesterDTO getHarvesterDTO() {
        return harvesterDTO;
    }

    /**
     * 
     * @return
     *     The punchDate
     */
    public Long getPunchDate() {
        return punchDate;
    }

    /**
     * 
     * @return
     *     The unitsHarvested
     */
    public String getUnitsHarvested() {
        return unitsHarvested;
    }

    /**
     * 
     * @return
     *     The userDTO
     */
    public UserDTO getUserDTO() {
        return userDTO;
    }

    /**
     * 
     * @param createdOn
     *     The createdOn
     */
    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * 
     * @param harvestDTO
     *     The harvestDTO
     */
    public void setHarvestDTO(HarvestDTO harvestDTO) {
        this.harvestDTO = harvestDTO;
    }

    /**
     * 
     * @param harvestPackDTO
     *     The harvestPackDTO
     */
    public void setHarvestPackDTO(HarvestPackDTO harvestPackDTO) {
        this.harvestPackDTO = harvestPackDTO;
    }

    /**
     * 
     * @param harvesterDTO
     *     The harvesterDTO
     */
    public void setHarvesterDTO(HarvesterDTO harvesterDTO) {
        this.harvesterDTO = harvesterDTO;
    }

    /**
     * 
     * @param punchDate
     *     The punchDate
     */
    public void setPunchDate(Long punchDate) {
        this.punchDate = punchDate;
    }

    /**
     * 
     * @param unitsHarvested
     *     The unitsHarvested
     */
    public void setUnitsHarvested(String unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }

    /**
     * 
     * @param userDTO
     *     The userDTO
     */
    public void setUserDTO(UserDTO userDTO) {
        this.userDTO = userDTO;
    }

}
