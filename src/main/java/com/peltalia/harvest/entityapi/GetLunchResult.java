/*
 * Holds one JSON record that Gson maps onto fields by the key names given in @SerializedName. The
 * class only stores values: each getter returns its field unchanged and each setter overwrites it,
 * with no validation, conversion or link between fields. Most members are typed Object, so their
 * runtime class is whatever Gson built from the JSON. Only the Long and Double members are forced
 * to a fixed numeric type while parsing.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLunchResult {

    /**
     * With Gson's default settings, a value read into an Object field becomes a Double for a
     * number, a String for text, a Boolean, a List for an array or a map for a nested object. An
     * accountUserId of 42 therefore reads back as the Double 42.0, so callers check the runtime
     * type before casting.
     */
    @SerializedName("accountUserId")
    @Expose
    private Object accountUserId;
    @SerializedName("blockNumber")
    @Expose
    private Object blockNumber;
    @SerializedName("breakLastTime")
    @Expose
    private Object breakLastTime;
    /**
     * Long fields take whole JSON numbers such as 30, 30.0 or the quoted "30". A fractional 30.5
     * makes Gson fail the whole parse rather than truncate.
     */
    @SerializedName("breakTimeMinutes")
    @Expose
    private Long breakTimeMinutes;
    @SerializedName("clientPayTypeId")
    @Expose
    private Object clientPayTypeId;
    @SerializedName("closedByUserId")
    @Expose
    private Object closedByUserId;
    /**
     * closedOn and closedOnOriginalTime are filled independently, and the raw numbers pass through
     * with no unit or time-zone conversion.
     */
    @SerializedName("closedOn")
    @Expose
    private Long closedOn;
    @SerializedName("closedOnOriginalTime")
    @Expose
    private Long closedOnOriginalTime;
    @SerializedName("createdOn")
    @Expose
    private Long createdOn;
    @SerializedName("firstName")
    @Expose
    private Object firstName;
    @SerializedName("harvestDate")
    @Expose
    private Long harvestDate;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Object harvestLotsCycleId;
    @SerializedName("harvestNumber")
    @Expose
    private Object harvestNumber;
    @SerializedName("harvestTimeUpdatedByUserId")
    @Expose
    private Long harvestTimeUpdatedByUserId;
    @SerializedName("harvestTimeUpdatedOn")
    @Expose
    private Long harvestTimeUpdatedOn;
    /**
     * A JSON integer such as 90 is stored here as the Double 90.0, because the declared field
     * type, not the JSON text, fixes the Java type.
     */
    @SerializedName("harvestTotalTime")
    @Expose
    private Double harvestTotalTime;
    /**
     * id is typed Long while lotId, clientPayTypeId and the other identifier-like Object members
     * are not. A 7 under id reads back as Long 7 from getId, but a 7 under lotId reads back as
     * Double 7.0 from getLotId.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("lastName")
    @Expose
    private Object lastName;
    @SerializedName("lotId")
    @Expose
    private Object lotId;
    @SerializedName("lotNumber")
    @Expose
    private Object lotNumber;
    @SerializedName("lunchStartTime")
    @Expose
    private Long lunchStartTime;
    @SerializedName("lunchTimeMinutes")
    @Expose
    private Long lunchTimeMinutes;
    @SerializedName("payTypeChangedById")
    @Expose
    private Object payTypeChangedById;
    @SerializedName("payTypeChangedOn")
    @Expose
    private Object payTypeChangedOn;
    @SerializedName("payableTimeMinutes")
    @Expose
    private Object payableTimeMinutes;
    @SerializedName("ranch")
    @Expose
    private Object ranch;
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("variety")
    @Expose
    private Object variety;

    public Object getAccountUserId() {
        return accountUserId;
    }

    public Object getBlockNumber() {
        return blockNumber;
    }

    public Object getBreakLastTime() {
        return breakLastTime;
    }

    public Long getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    public Object getClientPayTypeId() {
        return clientPayTypeId;
    }

    public Object getClosedByUserId() {
        return closedByUserId;
    }

    public Long getClosedOn() {
        return closedOn;
    }

    public Long getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public Object getFirstName() {
        return firstName;
    }

    public Long getHarvestDate() {
        return harvestDate;
    }

    public Object getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    public Object getHarvestNumber() {
        return harvestNumber;
    }

    public Long getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    public Long getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    public Double getHarvestTotalTime() {
        return harvestTotalTime;
    }

    public Long getId() {
        return id;
    }

    public Object getLastName() {
        return lastName;
    }

    public Object getLotId() {
        return lotId;
    }

    public Object getLotNumber() {
        return lotNumber;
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

    public Object getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    public Object getRanch() {
        return ranch;
    }

    public Object getStatus() {
        return status;
    }

    public Object getVariety() {
        return variety;
    }

    /**
     * Setters take any Object, so a value set here need not match the type Gson would have
     * produced for the same key. Gson serializes such a member by its runtime class.
     */
    public void setAccountUserId(Object accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setBlockNumber(Object blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setBreakLastTime(Object breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    public void setBreakTimeMinutes(Long breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    public void setClientPayTypeId(Object clientPayTypeId) {
        this.clientPayTypeId = clientPayTypeId;
    }

    public void setClosedByUserId(Object closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    /**
     * Passing null clears the value, and with Gson's default settings the key is then left out
     * when serializing.
     */
    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    public void setClosedOnOriginalTime(Long closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setFirstName(Object firstName) {
        this.firstName = firstName;
    }

    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    public void setHarvestLotsCycleId(Object harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setHarvestNumber(Object harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    public void setHarvestTimeUpdatedByUserId(Long harvestTimeUpdatedByUserId) {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    public void setHarvestTimeUpdatedOn(Long harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    public void setHarvestTotalTime(Double harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastName(Object lastName) {
        this.lastName = lastName;
    }

    public void setLotId(Object lotId) {
        this.lotId = lotId;
    }

    public void setLotNumber(Object lotNumber) {
        this.lotNumber = lotNumber;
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

    public void setPayableTimeMinutes(Object payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    public void setRanch(Object ranch) {
        this.ranch = ranch;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    /**
     * Like every setter here, it stores the argument as given. No method reads another field, so
     * setter calls may come in any order.
     */
    public void setVariety(Object variety) {
        this.variety = variety;
    }
}
