/*
 * Holds one harvest record as a Gson-mapped data bean, with each field tied to the JSON key in its
 * annotation and a nested list of pack entries. Most fields are wrapper or Object types that stay
 * null when their key is missing. The total time is a primitive float and the pack list starts as
 * an empty ArrayList, so these two have non-null defaults. Many fields are typed as Object, and
 * Gson then picks their runtime type from the JSON value, so callers must check the type before
 * casting. The accessors only read and assign fields, with no validation or copying.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewHarvest
{

    @SerializedName("accountUserId")
    @Expose
    private Long accountUserId;
    @SerializedName("blockNumber")
    @Expose
    private String blockNumber;
    @SerializedName("breakLastTime")
    @Expose
    private Object breakLastTime;
    /**
     * Typed as Object, so Gson reads a JSON number such as 15 as the Double 15.0, not as an
     * Integer. The other Object-typed minute and time fields behave the same way.
     */
    @SerializedName("breakTimeMinutes")
    @Expose
    private Object breakTimeMinutes;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("clientPayMethodsDTOList")
    @Expose
    private Object clientPayMethodsDTOList;
    @SerializedName("clientPayTypeId")
    @Expose
    private Long clientPayTypeId;
    @SerializedName("closedByUserId")
    @Expose
    private Object closedByUserId;
    /**
     * Declared as Long, but its getter returns Object, so code that reads it gets an Object and
     * must cast it back to Long before using it as a number.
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
    @SerializedName("firstName")
    @Expose
    private Object firstName;
    @SerializedName("harvestDate")
    @Expose
    private Long harvestDate;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Long harvestLotsCycleId;
    @SerializedName("harvestNumber")
    @Expose
    private Long harvestNumber;
    @SerializedName("harvestTimeUpdatedByUserId")
    @Expose
    private Object harvestTimeUpdatedByUserId;
    @SerializedName("harvestTimeUpdatedOn")
    @Expose
    private Object harvestTimeUpdatedOn;
    /**
     * A primitive float, so a missing key leaves it at 0.0f and it can never be null. A stored
     * 0.0f therefore cannot be told apart from a value that was never sent.
     */
    @SerializedName("harvestTotalTime")
    @Expose
    private float harvestTotalTime;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("lastName")
    @Expose
    private Object lastName;
    /**
     * Typed as Object while Lot.getId returns a Long. Matching this against a Lot means first
     * converting the Double that Gson produces, such as 42.0, to the Long 42.
     */
    @SerializedName("lotId")
    @Expose
    private Object lotId;
    @SerializedName("lotNumber")
    @Expose
    private Object lotNumber;
    @SerializedName("lunchStartTime")
    @Expose
    private Object lunchStartTime;
    @SerializedName("lunchTimeMinutes")
    @Expose
    private Object lunchTimeMinutes;
    @SerializedName("payTypeChangedById")
    @Expose
    private Long payTypeChangedById;
    @SerializedName("payTypeChangedOn")
    @Expose
    private Object payTypeChangedOn;
    @SerializedName("payableTimeMinutes")
    @Expose
    private Object payableTimeMinutes;
    @SerializedName("ranch")
    @Expose
    private String ranch;
    /**
     * An Integer wrapper, so an absent status stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("variety")
    @Expose
    private Object variety;
    /**
     * Starts as an empty ArrayList, so JSON without this key gives an empty list rather than null,
     * because Gson runs the no-argument constructor. The key present with JSON null, or a null
     * passed to the setter, still replaces it with null.
     */
    @SerializedName("harvestPackDTOList")
    @Expose
    private List<HarvestPackDTOList> harvestPackDTOList = new ArrayList<HarvestPackDTOList>();

    public Long getAccountUserId()
    {
        return accountUserId;
    }

    public String getBlockNumber()
    {
        return blockNumber;
    }

    public Object getBreakLastTime()
    {
        return breakLastTime;
    }

    public Object getBreakTimeMinutes()
    {
        return breakTimeMinutes;
    }

    public Long getClientId()
    {
        return clientId;
    }

    public Object getClientPayMethodsDTOList()
    {
        return clientPayMethodsDTOList;
    }

    public Long getClientPayTypeId()
    {
        return clientPayTypeId;
    }

    public Object getClosedByUserId()
    {
        return closedByUserId;
    }

    /**
     * Returns the Long field widened to Object, so callers need a cast, such as (Long)
     * getClosedOn(), before comparing or adding to it. The setter takes a Long.
     */
    public Object getClosedOn()
    {
        return closedOn;
    }

    public Object getClosedOnOriginalTime()
    {
        return closedOnOriginalTime;
    }

    public Long getCreatedOn()
    {
        return createdOn;
    }

    public Object getFirstName()
    {
        return firstName;
    }

    public Long getHarvestDate()
    {
        return harvestDate;
    }

    public Long getHarvestLotsCycleId()
    {
        return harvestLotsCycleId;
    }

    public Long getHarvestNumber()
    {
        return harvestNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this harvest's list directly.
     */
    public List<HarvestPackDTOList> getHarvestPackDTOList()
    {
        return harvestPackDTOList;
    }

    public Object getHarvestTimeUpdatedByUserId()
    {
        return harvestTimeUpdatedByUserId;
    }

    public Object getHarvestTimeUpdatedOn()
    {
        return harvestTimeUpdatedOn;
    }

    public float getHarvestTotalTime()
    {
        return harvestTotalTime;
    }

    public Long getId()
    {
        return id;
    }

    public Object getLastName()
    {
        return lastName;
    }

    public Object getLotId()
    {
        return lotId;
    }

    public Object getLotNumber()
    {
        return lotNumber;
    }

    public Object getLunchStartTime()
    {
        return lunchStartTime;
    }

    public Object getLunchTimeMinutes()
    {
        return lunchTimeMinutes;
    }

    public Long getPayTypeChangedById()
    {
        return payTypeChangedById;
    }

    public Object getPayTypeChangedOn()
    {
        return payTypeChangedOn;
    }

    public Object getPayableTimeMinutes()
    {
        return payableTimeMinutes;
    }

    public String getRanch()
    {
        return ranch;
    }

    public Integer getStatus()
    {
        return status;
    }

    public Object getVariety()
    {
        return variety;
    }

    public void setAccountUserId(Long accountUserId)
    {
        this.accountUserId = accountUserId;
    }

    public void setBlockNumber(String blockNumber)
    {
        this.blockNumber = blockNumber;
    }

    public void setBreakLastTime(Object breakLastTime)
    {
        this.breakLastTime = breakLastTime;
    }

    public void setBreakTimeMinutes(Object breakTimeMinutes)
    {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    public void setClientId(Long clientId)
    {
        this.clientId = clientId;
    }

    public void setClientPayMethodsDTOList(Object clientPayMethodsDTOList)
    {
        this.clientPayMethodsDTOList = clientPayMethodsDTOList;
    }

    public void setClientPayTypeId(Long clientPayTypeId)
    {
        this.clientPayTypeId = clientPayTypeId;
    }

    public void setClosedByUserId(Object closedByUserId)
    {
        this.closedByUserId = closedByUserId;
    }

    public void setClosedOn(Long closedOn)
    {
        this.closedOn = closedOn;
    }

    public void setClosedOnOriginalTime(Object closedOnOriginalTime)
    {
        this.closedOnOriginalTime = closedOnOriginalTime;
    }

    public void setCreatedOn(Long createdOn)
    {
        this.createdOn = createdOn;
    }

    public void setFirstName(Object firstName)
    {
        this.firstName = firstName;
    }

    public void setHarvestDate(Long harvestDate)
    {
        this.harvestDate = harvestDate;
    }

    public void setHarvestLotsCycleId(Long harvestLotsCycleId)
    {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setHarvestNumber(Long harvestNumber)
    {
        this.harvestNumber = harvestNumber;
    }

    /**
     * Replaces the list reference outright, so later changes to the caller's list are seen here.
     * Passing null drops the empty-list default.
     */
    public void setHarvestPackDTOList(List<HarvestPackDTOList> harvestPackDTOList)
    {
        this.harvestPackDTOList = harvestPackDTOList;
    }

    public void setHarvestTimeUpdatedByUserId(Object harvestTimeUpdatedByUserId)
    {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    public void setHarvestTimeUpdatedOn(Object harvestTimeUpdatedOn)
    {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    public void setHarvestTotalTime(float harvestTotalTime)
    {
        this.harvestTotalTime = harvestTotalTime;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setLastName(Object lastName)
    {
        this.lastName = lastName;
    }

    public void setLotId(Object lotId)
    {
        this.lotId = lotId;
    }

    public void setLotNumber(Object lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public void setLunchStartTime(Object lunchStartTime)
    {
        this.lunchStartTime = lunchStartTime;
    }

    public void setLunchTimeMinutes(Object lunchTimeMinutes)
    {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    public void setPayTypeChangedById(Long payTypeChangedById)
    {
        this.payTypeChangedById = payTypeChangedById;
    }

    public void setPayTypeChangedOn(Object payTypeChangedOn)
    {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    public void setPayableTimeMinutes(Object payableTimeMinutes)
    {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    public void setRanch(String ranch)
    {
        this.ranch = ranch;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public void setVariety(Object variety)
    {
        this.variety = variety;
    }

}
