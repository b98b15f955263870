/*
 * Reply to a punch save, filled by Gson from JSON. Only harvesterDTO is a typed nested object.
 * createdOn, harvestDTO, harvestPackDTO and userDTO are Object, so they arrive as maps, Strings or
 * Doubles depending on the JSON, and callers must check their types before use. Missing keys leave
 * fields null, and the accessors do no conversion.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersistPunchResponse {

    /**
     * createdOn is Object here but Long in the request, so under Gson's default handling a numeric
     * value such as 42 comes back as the Double 42.0.
     */
    @SerializedName("createdOn")
    @Expose
    private Object createdOn;
    @SerializedName("harvestDTO")
    @Expose
    private Object harvestDTO;
    @SerializedName("harvestPackDTO")
    @Expose
    private Object harvestPackDTO;
    @SerializedName("harvesterDTO")
    @Expose
    private HarvesterDTO harvesterDTO;
    /**
     * id is a Long, so a fractional JSON value here makes the whole parse fail, unlike the Object
     * fields, which accept any shape.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Gson's Double reader accepts both 12.5 and the quoted "12.5", so this reads the unquoted
     * form as well as the String form the request sends.
     */
    @SerializedName("unitsHarvested")
    @Expose
    private Double unitsHarvested;
    @SerializedName("userDTO")
    @Expose
    private Object userDTO;

    /**
     * 
     * @return
     *     The createdOn
     */
    public Object getCreatedOn() {
        return createdOn;
    }

    /**
     * 
     * @return
     *     The harvestDTO
     */
    public Object getHarvestDTO() {
        return harvestDTO;
    }

    /**
     * 
     * @return
     *     The harvestPackDTO
     */
    public Object getHarvestPackDTO() {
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
     * @return
     *     The userDTO
     */
    public Object getUserDTO() {
        return userDTO;
    }

    /**
     * 
     * @param createdOn
     *     The createdOn
     */
    public void setCreatedOn(Object createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * 
     * @param harvestDTO
     *     The harvestDTO
     */
    public void setHarvestDTO(Object harvestDTO) {
        this.harvestDTO = harvestDTO;
    }

    /**
     * 
     * @param harvestPackDTO
     *     The harvestPackDTO
     */
    public void setHarvestPackDTO(Object harvestPackDTO) {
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

    /**
     * 
     * @param userDTO
     *     The userDTO
     */
    public void setUserDTO(Object userDTO) {
        this.userDTO = userDTO;
    }

}
