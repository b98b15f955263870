/*
 * Holds one harvest record as read from or written to JSON with Gson, one private field per JSON
 * key plus public accessors. Gson fills the fields by reflection, so it never goes through the
 * getters or setters. Application code then reads the scalar values and the two nested lists
 * through those accessors. The class does no checks and holds no logic, so every field may be null
 * or carry whatever the payload sent.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpenHarvest {

    @Expose
    @SerializedName("accountUserId")
    private Long accountUserId;

    @Expose
    @SerializedName("blockNumber")
    private String blockNumber;

    /**
     * The Long-typed fields accept only whole JSON numbers. A value such as 1.5 makes Gson fail
     * the whole parse with a JsonSyntaxException instead of truncating it.
     */
    @Expose
    @SerializedName("breakLastTime")
    private Long breakLastTime;

    @Expose
    @SerializedName("breakTimeMinutes")
    private Long breakTimeMinutes;

    @Expose
    @SerializedName("clientId")
    private Long clientId;

    /**
     * An Object field gives Gson no target type. A JSON object arrives as a map, an array as a
     * list, a number as a Double and a string as a String, so readers must check the type before
     * casting. The other Object fields below behave the same way.
     */
    @Expose
    @SerializedName("clientPayMethodsDTOList")
    private Object clientPayMethodsDTOList;

    @Expose
    @SerializedName("clientPayTypeId")
    private Long clientPayTypeId;

    @Expose
    @SerializedName("closedByUserId")
    private Long closedByUserId;

    @Expose
    @SerializedName("closedOn")
    private Long closedOn;

    @Expose
    @SerializedName("closedOnOriginalTime")
    private Object closedOnOriginalTime;

    @Expose
    @SerializedName("createdOn")
    private Long createdOn;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("harvestDate")
    private Long harvestDate;

    @Expose
    @SerializedName("harvestLotsCycleId")
    private Long harvestLotsCycleId;

    @Expose
    @SerializedName("harvestNumber")
    private Long harvestNumber;

    /**
     * Starting with an empty list lets callers iterate without a null check when the key is
     * absent. An explicit JSON null or a setter call with null still replaces it with null.
     */
    @Expose
    @SerializedName("harvestPackDTOList")
    private List<HarvestPackDTOList> harvestPackDTOList = new ArrayList<>();

    @Expose
    @SerializedName("harvestTimeUpdatedByUserId")
    private Object harvestTimeUpdatedByUserId;

    @Expose
    @SerializedName("harvestTimeUpdatedOn")
    private Object harvestTimeUpdatedOn;

    /**
     * This is the only Double among the numeric fields, so it is the only one that keeps a
     * fractional JSON value. For example, 7.25 is stored as 7.25, where the same value would make
     * a Long field fail.
     */
    @Expose
    @SerializedName("harvestTotalTime")
    private Double harvestTotalTime;

    /**
     * This list is initialised to empty like harvestPackDTOList, with the same caveat that a JSON
     * null overwrites it.
     */
    @Expose
    @SerializedName("harvesterDTO")
    private List<HarvesterDTO> harvesterDTO = new ArrayList<>();

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("lotId")
    private Long lotId;

    @Expose
    @SerializedName("lotNumber")
    private String lotNumber;

    @Expose
    @SerializedName("lotPlantType")
    private String lotPlantType;

    @Expose
    @SerializedName("lunchStartTime")
    private Long lunchStartTime;

    @Expose
    @SerializedName("lunchTimeMinutes")
    private Long lunchTimeMinutes;

    @Expose
    @SerializedName("payTypeChangedById")
    private Object payTypeChangedById;

    @Expose
    @SerializedName("payTypeChangedOn")
    private Object payTypeChangedOn;

    @Expose
    @SerializedName("payableTimeMinutes")
    private Long payableTimeMinutes;

    @Expose
    @SerializedName("ranch")
    private String ranch;

    /**
     * This is a boxed Integer, so a missing key gives null. Unboxing it in a switch or an int
     * comparison then throws a NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("unitTypeCode")
    private String unitTypeCode;

    @Expose
    @SerializedName("unitTypeId")
    private Integer unitTypeId;

    @Expose
    @SerializedName("unitTypeName")
    private String unitTypeName;

    @Expose
    @SerializedName("variety")
    private Object variety;



    /**
     * The getters return the stored value as-is, including null. No defaults are substituted.
     */
    public Long getAccountUserId() {
        return accountUserId;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public Long getBreakLastTime() {
        return breakLastTime;
    }

    public Long getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    public Long getClientId() {
        return clientId;
    }

    public Object getClientPayMethodsDTOList() {
        return clientPayMethodsDTOList;
    }

    public Long getClientPayTypeId() {
        return clientPayTypeId;
    }

    public Long getClosedByUserId() {
        return closedByUserId;
    }

    public Long getClosedOn() {
        return closedOn;
    }

    public Object getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getHarvestDate() {
        return harvestDate;
    }

    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    public Long getHarvestNumber() {
        return harvestNumber;
    }

    /**
     * This returns the live list, not a copy. Adding or removing elements changes this object, and
     * a later Gson serialization of it will include those changes.
     */
    public List<HarvestPackDTOList> getHarvestPackDTOList() {
        return harvestPackDTOList;
    }

    public Object getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    public Object getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    public Double getHarvestTotalTime() {
        return harvestTotalTime;
    }

    /**
     * This also returns the live list, so mutations by the caller are shared with this object.
     */
    public List<HarvesterDTO> getHarvesterDTO() {
        return harvesterDTO;
    }

    public Long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getLotId() {
        return lotId;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getLotPlantType() {
        return lotPlantType;
    }

    public Long getLunchStartTime() {
        return lunchStartTime;
    }

    public Long getLunchTimeMinutes() {
        return lunchTimeMinutes;
    }

    public Object getPayTypeChangedById() {
        return payTypeChangedById;
    }

    public Object getPayTypeChangedOn() {
        return payTypeChangedOn;
    }

    public Long getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    public String getRanch() {
        return ranch;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public Object getVariety() {
        return variety;
    }

    /**
     * The setters store any value, null included, with no range or format checks.
     */
    public void setAccountUserId(Long accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setBreakLastTime(Long breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    public void setBreakTimeMinutes(Long breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setClientPayMethodsDTOList(Object clientPayMethodsDTOList) {
        this.clientPayMethodsDTOList = clientPayMethodsDTOList;
    }

    public void setClientPayTypeId(Long clientPayTypeId) {
        this.clientPayTypeId = clientPayTypeId;
    }

    public void setClosedByUserId(Long closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    public void setClosedOnOriginalTime(Object closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setHarvestNumber(Long harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    /**
     * This keeps the caller's list by reference. Later changes made through that reference are
     * visible here, and passing null undoes the empty-list default.
     */
    public void setHarvestPackDTOList(List<HarvestPackDTOList> harvestPackDTOList) {
        this.harvestPackDTOList = harvestPackDTOList;
    }

    public void setHarvestTimeUpdatedByUserId(Object harvestTimeUpdatedByUserId) {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    public void setHarvestTimeUpdatedOn(Object harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    public void setHarvestTotalTime(Double harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
    }

    /**
     * This also keeps the passed list by reference. Null is accepted and makes getHarvesterDTO
     * return null.
     */
    public void setHarvesterDTO(List<HarvesterDTO> harvesterDTO) {
        this.harvesterDTO = harvesterDTO;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLotId(Long lotId) {
        this.lotId = lotId;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setLotPlantType(String lotPlantType) {
        this.lotPlantType = lotPlantType;
    }

    public void setLunchStartTime(Long lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    public void setLunchTimeMinutes(Long lunchTimeMinutes) {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    public void setPayTypeChangedById(Object payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
    }

    public void setPayTypeChangedOn(Object payTypeChangedOn) {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    public void setPayableTimeMinutes(Long payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public void setVariety(Object variety) {
        this.variety = variety;
    }
}
