/*
 * Holds one earlier harvest record as loaded from JSON by Gson, plus a local syncStatus value that
 * carries no annotations. Field types are looser than in PersistPunch and differ for the same
 * keys: many are Object, lotId, harvestNumber and status are Integer, and ranch and variety are
 * Strings. The two classes therefore cannot be swapped when parsing the same JSON. Accessors only
 * read or write fields, and missing keys leave the wrappers null.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills instances through the implicit no-argument constructor. With no field initializers,
 * every reference field starts null and syncStatus starts at 0.
 */
public class PreviousHarvests {

    /**
     * Object fields such as accountUserId keep whatever JSON type arrives. Under Gson's default
     * handling a number becomes a Double, so an id of 15 reads as 15.0 and must be converted, for
     * example with ((Number) value).longValue(), before use as a whole number.
     */
    @SerializedName("accountUserId")
    @Expose
    private Object accountUserId;
    /**
     * blockNumber is a String here, so a numeric JSON value such as 7 loads as the text "7",
     * whereas PersistPunch keeps it as Object.
     */
    @SerializedName("blockNumber")
    @Expose
    private String blockNumber;
    /**
     * Both break fields are Object, so unlike PersistPunch they accept fractional or textual
     * values without failing the parse; callers get whatever type arrived.
     */
    @SerializedName("breakLastTime")
    @Expose
    private Object breakLastTime;
    @SerializedName("breakTimeMinutes")
    @Expose
    private Object breakTimeMinutes;
    @SerializedName("clientPayTypeId")
    @Expose
    private Object clientPayTypeId;
    @SerializedName("closedByUserId")
    @Expose
    private Object closedByUserId;
    /**
     * closedOn is typed Long while closedOnOriginalTime below is Object, so a fractional closedOn
     * fails the parse but the same value in the other field does not.
     */
    @SerializedName("closedOn")
    @Expose
    private Long closedOn;
    @SerializedName("closedOnOriginalTime")
    @Expose
    private Object closedOnOriginalTime;
    @SerializedName("createdOn")
    @Expose
    private Long createdOn;
    /**
     * deviceHarvestId appears only in this class among these types. It is read and written like
     * any other field, and nothing here assigns or checks it.
     */
    @SerializedName("deviceHarvestId")
    @Expose
    private Long deviceHarvestId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("harvestDate")
    @Expose
    private Long harvestDate;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Object harvestLotsCycleId;
    /**
     * harvestNumber is an Integer, so a JSON value above 2147483647, such as 2147483648, fails to
     * parse here even though it fits the Long used in PersistPunch.
     */
    @SerializedName("harvestNumber")
    @Expose
    private Integer harvestNumber;
    @SerializedName("harvestTimeUpdatedByUserId")
    @Expose
    private Object harvestTimeUpdatedByUserId;
    @SerializedName("harvestTimeUpdatedOn")
    @Expose
    private Object harvestTimeUpdatedOn;
    /**
     * harvestTotalTime is a Double, as in PersistPunch, so fractional values such as 7.5 load
     * unchanged.
     */
    @SerializedName("harvestTotalTime")
    @Expose
    private Double harvestTotalTime;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * lotId is an Integer, so it has the same overflow limit as harvestNumber. Assigning a null
     * lotId to an int throws a NullPointerException.
     */
    @SerializedName("lotId")
    @Expose
    private Integer lotId;
    @SerializedName("lotNumber")
    @Expose
    private String lotNumber;
    /**
     * lunchStartTime and lunchTimeMinutes are Object, so numeric values arrive as Doubles under
     * default handling; for example, 30 reads as 30.0.
     */
    @SerializedName("lunchStartTime")
    @Expose
    private Object lunchStartTime;
    @SerializedName("lunchTimeMinutes")
    @Expose
    private Object lunchTimeMinutes;
    /**
     * The pay-type change fields are Object too. A JSON null or an absent key leaves each one
     * null, and the class keeps no link between them.
     */
    @SerializedName("payTypeChangedById")
    @Expose
    private Object payTypeChangedById;
    @SerializedName("payTypeChangedOn")
    @Expose
    private Object payTypeChangedOn;
    /**
     * payableTimeMinutes is Object here but Long in PersistPunch, so code copying between the
     * classes must convert it; for example, ((Number) v).longValue() turns 90.0 into 90.
     */
    @SerializedName("payableTimeMinutes")
    @Expose
    private Object payableTimeMinutes;
    /**
     * ranch is a String, so a numeric JSON value such as 3 reads as "3", while PersistPunch
     * requires a whole number for the same key.
     */
    @SerializedName("ranch")
    @Expose
    private String ranch;
    /**
     * status is an Integer object, and == on two Integers compares identity, so use equals or
     * intValue() when testing status values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    private int syncStatus;
    /**
     * variety is a String here but Object in PersistPunch, so a numeric JSON value here is read as
     * its text.
     */
    @SerializedName("variety")
    @Expose
    private String variety;

    /**
     * 
     * @return
     *     The accountUserId
     */
    public Object getAccountUserId() {
        return accountUserId;
    }

    /**
     * 
     * @return
     *     The blockNumber
     */
    public String getBlockNumber() {
        return blockNumber;
    }

    /**
     * 
     * @return
     *     The breakLastTime
     */
    public Object getBreakLastTime() {
        return breakLastTime;
    }

    /**
     * 
     * @return
     *     The breakTimeMinutes
     */
    public Object getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    /**
     * 
     * @return
     *     The clientPayTypeId
     */
    public Object getClientPayTypeId() {
        return clientPayTypeId;
    }

    /**
     * 
     * @return
     *     The closedByUserId
     */
    public Object getClosedByUserId() {
        return closedByUserId;
    }

    /**
     * 
     * @return
     *     The closedOn
     */
    public Long getClosedOn() {
        return closedOn;
    }

    /**
     * 
     * @return
     *     The closedOnOriginalTime
     */
    public Object getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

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
     *     The deviceHarvestId
     */
    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @return
     *     The harvestDate
     */
    public Long getHarvestDate() {
        return harvestDate;
    }

    /**
     * 
     * @return
     *     The harvestLotsCycleId
     */
    public Object getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    /**
     * 
     * @return
     *     The harvestNumber
     */
    public Integer getHarvestNumber() {
        return harvestNumber;
    }

    /**
     * 
     * @return
     *     The harvestTimeUpdatedByUserId
     */
    public Object getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    /**
     * 
     * @return
     *     The harvestTimeUpdatedOn
     */
    public Object getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    /**
     * 
     * @return
     *     The harvestTotalTime
     */
    public Double getHarvestTotalTime() {
        return harvestTotalTime;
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
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @return
     *     The lotId
     */
    public Integer getLotId() {
        return lotId;
    }

    /**
     * 
     * @return
     *     The lotNumber
     */
    public String getLotNumber() {
        return lotNumber;
    }

    /**
     * 
     * @return
     *     The lunchStartTime
     */
    public Object getLunchStartTime() {
        return lunchStartTime;
    }

    /**
     * 
     * @return
     *     The lunchTimeMinutes
     */
    public Object getLunchTimeMinutes() {
        return lunchTimeMinutes;
    }

    /**
     * 
     * @return
     *     The payTypeChangedById
     */
    public Object getPayTypeChangedById() {
        return payTypeChangedById;
    }

    /**
     * 
     * @return
     *     The payTypeChangedOn
     */
    public Object getPayTypeChangedOn() {
        return payTypeChangedOn;
    }

    /**
     * 
     * @return
     *     The payableTimeMinutes
     */
    public Object getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    /**
     * 
     * @return
     *     The ranch
     */
    public String getRanch() {
        return ranch;
    }

    /**
     * 
     * @return
     *     The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     *
     * @return
     *     The syncStatus
     */
    public int getSyncStatus() {
        // Returns a primitive, so no null check is needed. It is 0 for any instance whose setter
        // was never called and whose JSON had no syncStatus value.
        return syncStatus;
    }

    /**
     * 
     * @return
     *     The variety
     */
    public String getVariety() {
        return variety;
    }

    /**
     * 
     * @param accountUserId
     *     The accountUserId
     */
    public void setAccountUserId(Object accountUserId) {
        // Accepts any Object, and whatever is stored is what Gson writes back; for example, a Long
        // set here serializes as a plain JSON number.
        this.accountUserId = accountUserId;
    }

    /**
     * 
     * @param blockNumber
     *     The blockNumber
     */
    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * 
     * @param breakLastTime
     *     The breakLastTime
     */
    public void setBreakLastTime(Object breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    /**
     * 
     * @param breakTimeMinutes
     *     The breakTimeMinutes
     */
    public void setBreakTimeMinutes(Object breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    /**
     * 
     * @param clientPayTypeId
     *     The clientPayTypeId
     */
    public void setClientPayTypeId(Object clientPayTypeId) {
        this.clientPayTypeId = clientPayTypeId;
    }

    /**
     * 
     * @param closedByUserId
     *     The closedByUserId
     */
    public void setClosedByUserId(Object closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    /**
     * 
     * @param closedOn
     *     The closedOn
     */
    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    /**
     * 
     * @param closedOnOriginalTime
     *     The closedOnOriginalTime
     */
    public void setClosedOnOriginalTime(Object closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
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
     * @param deviceHarvestId
     *     The deviceHarvestId
     */
    public void setDeviceHarvestId(Long deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    /**
     * 
     * @param firstName
     *     The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @param harvestDate
     *     The harvestDate
     */
    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    /**
     * 
     * @param harvestLotsCycleId
     *     The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Object harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    /**
     * 
     * @param harvestNumber
     *     The harvestNumber
     */
    public void setHarvestNumber(Integer harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    /**
     * 
     * @param harvestTimeUpdatedByUserId
     *     The harvestTimeUpdatedByUserId
     */
    public void setHarvestTimeUpdatedByUserId(Object harvestTimeUpdatedByUserId) {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    /**
     * 
     * @param harvestTimeUpdatedOn
     *     The harvestTimeUpdatedOn
     */
    public void setHarvestTimeUpdatedOn(Object harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    /**
     * 
     * @param harvestTotalTime
     *     The harvestTotalTime
     */
    public void setHarvestTotalTime(Double harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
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
     * @param lastName
     *     The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @param lotId
     *     The lotId
     */
    public void setLotId(Integer lotId) {
        this.lotId = lotId;
    }

    /**
     * 
     * @param lotNumber
     *     The lotNumber
     */
    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    /**
     * 
     * @param lunchStartTime
     *     The lunchStartTime
     */
    public void setLunchStartTime(Object lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    /**
     * 
     * @param lunchTimeMinutes
     *     The lunchTimeMinutes
     */
    public void setLunchTimeMinutes(Object lunchTimeMinutes) {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    /**
     * 
     * @param payTypeChangedById
     *     The payTypeChangedById
     */
    public void setPayTypeChangedById(Object payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
    }

    /**
     * 
     * @param payTypeChangedOn
     *     The payTypeChangedOn
     */
    public void setPayTypeChangedOn(Object payTypeChangedOn) {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    /**
     * 
     * @param payableTimeMinutes
     *     The payableTimeMinutes
     */
    public void setPayableTimeMinutes(Object payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    /**
     * 
     * @param ranch
     *     The ranch
     */
    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(Integer status) {
        // Accepts null, after which getStatus returns null.
        this.status = status;
    }

    /**
     * 
     * @param syncStatus
     *     The syncStatus
     */
    public void setSyncStatus(int syncStatus) {
        // Takes any int; the class defines no allowed values or range.
        this.syncStatus = syncStatus;
    }

    /**
     * 
     * @param variety
     *     The variety
     */
    public void setVariety(String variety) {
        this.variety = variety;
    }

}
