package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO Mapping Entity for JSON to class.
 */
public class CloseHarvest {


    /**
     * Starts as an empty list. Gson builds this class through its no-arg constructor, so the
     * initializer runs and an absent key leaves the list empty. An explicit JSON null still
     * overwrites it with null, so callers cannot assume non-null.
     */
    @Expose
    @SerializedName("clientPayMethodsDTOList")
    private List<ClientPayMethodsDTOList> clientPayMethodsDTOList = new ArrayList<ClientPayMethodsDTOList>();
    /**
     * Nullable Integer; an absent key gives null, and switching on it or unboxing it throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * A Double, unlike the Long fields in this class. A fractional value here parses, while a
     * fractional value in any Long field fails the parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("harvestTotalTime")
    private Double harvestTotalTime;
    @Expose
    @SerializedName("payableTimeMinutes")
    private Long payableTimeMinutes;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * Declared as Object like the other loosely typed fields here, so Gson picks the runtime type
     * per value: String, Double, LinkedTreeMap or null. When written back, each value is
     * serialized by whatever runtime type it holds.
     */
    @Expose
    @SerializedName("harvestTimeUpdatedByUserId")
    private Object harvestTimeUpdatedByUserId;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("closedOnOriginalTime")
    private Object closedOnOriginalTime;
    @Expose
    @SerializedName("accountUserId")
    private Long accountUserId;
    @Expose
    @SerializedName("harvestDate")
    private Long harvestDate;
    @Expose
    @SerializedName("payTypeChangedOn")
    private Object payTypeChangedOn;
    @Expose
    @SerializedName("clientPayTypeId")
    private Long clientPayTypeId;
    @Expose
    @SerializedName("harvestTimeUpdatedOn")
    private Object harvestTimeUpdatedOn;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("breakTimeMinutes")
    private Long breakTimeMinutes;
    @Expose
    @SerializedName("payTypeChangedById")
    private Object payTypeChangedById;
    @Expose
    @SerializedName("closedOn")
    private Long closedOn;
    @Expose
    @SerializedName("breakLastTime")
    private Object breakLastTime;
    @Expose
    @SerializedName("createdOn")
    private Long createdOn;
    @Expose
    @SerializedName("lunchStartTime")
    private Long lunchStartTime;
    /**
     * A numeric lotId of 42 arrives as the Double 42.0, not a Long, so casting it to Long throws
     * ClassCastException. Whole numbers above 2^53 also lose precision on the way in.
     */
    @Expose
    @SerializedName("lotId")
    private Object lotId;
    @Expose
    @SerializedName("variety")
    private Object variety;
    @Expose
    @SerializedName("ranch")
    private Object ranch;
    @Expose
    @SerializedName("blockNumber")
    private Object blockNumber;
    @Expose
    @SerializedName("lotNumber")
    private Object lotNumber;
    @Expose
    @SerializedName("harvestLotsCycleId")
    private Long harvestLotsCycleId;
    /**
     * An Integer, so a JSON value with a fraction or outside the int range fails the parse.
     */
    @Expose
    @SerializedName("harvestNumber")
    private Integer harvestNumber;
    @Expose
    @SerializedName("lunchTimeMinutes")
    private Long lunchTimeMinutes;
    @Expose
    @SerializedName("closedByUserId")
    private Long closedByUserId;
    /**
     * Same empty-list start and the same explicit-null rule as clientPayMethodsDTOList.
     */
    @Expose
    @SerializedName("harvestPackDTOList")
    private List<HarvestPackDTOList> harvestPackDTOList = new ArrayList<HarvestPackDTOList>();

    /**
     * @return The clientPayMethodsDTOList
     */
    public List<ClientPayMethodsDTOList> getClientPayMethodsDTOList() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // object.
        return clientPayMethodsDTOList;
    }

    /**
     * @param clientPayMethodsDTOList The clientPayMethodsDTOList
     */
    public void setClientPayMethodsDTOList(List<ClientPayMethodsDTOList> clientPayMethodsDTOList) {
        // Replaces the list reference; passing null makes the getter return null rather than an
        // empty list.
        this.clientPayMethodsDTOList = clientPayMethodsDTOList;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The harvestTotalTime
     */
    public Double getHarvestTotalTime() {
        return harvestTotalTime;
    }

    /**
     * @param harvestTotalTime The harvestTotalTime
     */
    public void setHarvestTotalTime(Double harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
    }

    /**
     * @return The payableTimeMinutes
     */
    public Long getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    /**
     * @param payableTimeMinutes The payableTimeMinutes
     */
    public void setPayableTimeMinutes(Long payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The harvestTimeUpdatedByUserId
     */
    public Object getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    /**
     * @param harvestTimeUpdatedByUserId The harvestTimeUpdatedByUserId
     */
    public void setHarvestTimeUpdatedByUserId(Object harvestTimeUpdatedByUserId) {
        // Accepts any Object and stores it unchanged; on serialization Gson writes it by its
        // runtime type.
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return The closedOnOriginalTime
     */
    public Object getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

    /**
     * @param closedOnOriginalTime The closedOnOriginalTime
     */
    public void setClosedOnOriginalTime(Object closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
    }

    /**
     * @return The accountUserId
     */
    public Long getAccountUserId() {
        return accountUserId;
    }

    /**
     * @param accountUserId The accountUserId
     */
    public void setAccountUserId(Long accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * @return The harvestDate
     */
    public Long getHarvestDate() {
        return harvestDate;
    }

    /**
     * @param harvestDate The harvestDate
     */
    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    /**
     * @return The payTypeChangedOn
     */
    public Object getPayTypeChangedOn() {
        return payTypeChangedOn;
    }

    /**
     * @param payTypeChangedOn The payTypeChangedOn
     */
    public void setPayTypeChangedOn(Object payTypeChangedOn) {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    /**
     * @return The clientPayTypeId
     */
    public Long getClientPayTypeId() {
        return clientPayTypeId;
    }

    /**
     * @param clientPayTypeId The clientPayTypeId
     */
    public void setClientPayTypeId(Long clientPayTypeId) {
        this.clientPayTypeId = clientPayTypeId;
    }

    /**
     * @return The harvestTimeUpdatedOn
     */
    public Object getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    /**
     * @param harvestTimeUpdatedOn The harvestTimeUpdatedOn
     */
    public void setHarvestTimeUpdatedOn(Object harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The breakTimeMinutes
     */
    public Long getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    /**
     * @param breakTimeMinutes The breakTimeMinutes
     */
    public void setBreakTimeMinutes(Long breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    /**
     * @return The payTypeChangedById
     */
    public Object getPayTypeChangedById() {
        return payTypeChangedById;
    }

    /**
     * @param payTypeChangedById The payTypeChangedById
     */
    public void setPayTypeChangedById(Object payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
    }

    /**
     * @return The closedOn
     */
    public Long getClosedOn() {
        return closedOn;
    }

    /**
     * @param closedOn The closedOn
     */
    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    /**
     * @return The breakLastTime
     */
    public Object getBreakLastTime() {
        return breakLastTime;
    }

    /**
     * @param breakLastTime The breakLastTime
     */
    public void setBreakLastTime(Object breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    /**
     * @return The createdOn
     */
    public Long getCreatedOn() {
        return createdOn;
    }

    /**
     * @param createdOn The createdOn
     */
    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * @return The lunchStartTime
     */
    public Long getLunchStartTime() {
        return lunchStartTime;
    }

    /**
     * @param lunchStartTime The lunchStartTime
     */
    public void setLunchStartTime(Long lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    /**
     * @return The lotId
     */
    public Object getLotId() {
        return lotId;
    }

    /**
     * @param lotId The lotId
     */
    public void setLotId(Object lotId) {
        this.lotId = lotId;
    }

    /**
     * @return The variety
     */
    public Object getVariety() {
        return variety;
    }

    /**
     * @param variety The variety
     */
    public void setVariety(Object variety) {
        this.variety = variety;
    }

    /**
     * @return The ranch
     */
    public Object getRanch() {
        return ranch;
    }

    /**
     * @param ranch The ranch
     */
    public void setRanch(Object ranch) {
        this.ranch = ranch;
    }

    /**
     * @return The blockNumber
     */
    public Object getBlockNumber() {
        return blockNumber;
    }

    /**
     * @param blockNumber The blockNumber
     */
    public void setBlockNumber(Object blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * @return The lotNumber
     */
    public Object getLotNumber() {
        return lotNumber;
    }

    /**
     * @param lotNumber The lotNumber
     */
    public void setLotNumber(Object lotNumber) {
        this.lotNumber = lotNumber;
    }

    /**
     * @return The harvestLotsCycleId
     */
    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    /**
     * @param harvestLotsCycleId The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    /**
     * @return The harvestNumber
     */
    public Integer getHarvestNumber() {
        return harvestNumber;
    }

    /**
     * @param harvestNumber The harvestNumber
     */
    public void setHarvestNumber(Integer harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    /**
     * @return The lunchTimeMinutes
     */
    public Long getLunchTimeMinutes() {
        return lunchTimeMinutes;
    }

    /**
     * @param lunchTimeMinutes The lunchTimeMinutes
     */
    public void setLunchTimeMinutes(Long lunchTimeMinutes) {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    /**
     * @return The closedByUserId
     */
    public Long getClosedByUserId() {
        return closedByUserId;
    }

    /**
     * @param closedByUserId The closedByUserId
     */
    public void setClosedByUserId(Long closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    /**
     * @return The harvestPackDTOList
     */
    public List<HarvestPackDTOList> getHarvestPackDTOList() {
        // Returns the stored list itself, as getClientPayMethodsDTOList does.
        return harvestPackDTOList;
    }

    /**
     * @param harvestPackDTOList The harvestPackDTOList
     */
    public void setHarvestPackDTOList(List<HarvestPackDTOList> harvestPackDTOList) {
        // Passing null here also makes the getter return null rather than an empty list.
        this.harvestPackDTOList = harvestPackDTOList;
    }


}
