/*
 * Holds one timed event record, such as a lunch or a break, as a Gson-mapped data bean whose
 * fields follow the JSON keys in their annotations. The start, stop and duration are three
 * separate stored values, and no method here computes one from the others or checks that they
 * agree. Several fields are typed as Object, so their runtime type depends on the JSON that Gson
 * read.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LunchOrBreak
{

    @SerializedName("clock")
    @Expose
    private Object clock;
    @SerializedName("eventType")
    @Expose
    private String eventType;
    @SerializedName("harvestLotsCycleHarvestDTO")
    @Expose
    private Object harvestLotsCycleHarvestDTO;
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * A Boolean wrapper, so it can be null when the key is missing, and isProductiveEvent returns
     * that null unchanged.
     */
    @SerializedName("productiveEvent")
    @Expose
    private Boolean productiveEvent;
    @SerializedName("startTime")
    @Expose
    private Long startTime;
    @SerializedName("stopTime")
    @Expose
    private Long stopTime;
    /**
     * Object-typed, so Gson stores a JSON number here as a Double rather than a Long; an id such
     * as 7 arrives as 7.0.
     */
    @SerializedName("subVarId")
    @Expose
    private Object subVarId;
    @SerializedName("timeInSeconds")
    @Expose
    private Long timeInSeconds;
    @SerializedName("varTypeId")
    @Expose
    private Object varTypeId;

    public Object getClock()
    {
        return clock;
    }

    public String getEventType()
    {
        return eventType;
    }

    public Object getHarvestLotsCycleHarvestDTO()
    {
        return harvestLotsCycleHarvestDTO;
    }

    public Long getId()
    {
        return id;
    }

    public Long getStartTime()
    {
        return startTime;
    }

    public Long getStopTime()
    {
        return stopTime;
    }

    public Object getSubVarId()
    {
        return subVarId;
    }

    public Long getTimeInSeconds()
    {
        return timeInSeconds;
    }

    public Object getVarTypeId()
    {
        return varTypeId;
    }

    /**
     * Returns the wrapper unchanged. Using the result in an if, or assigning it to a boolean,
     * unboxes it and throws NullPointerException when the field is null.
     */
    public Boolean isProductiveEvent()
    {
        return productiveEvent;
    }

    public void setClock(Object clock)
    {
        this.clock = clock;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public void setHarvestLotsCycleHarvestDTO(Object harvestLotsCycleHarvestDTO)
    {
        this.harvestLotsCycleHarvestDTO = harvestLotsCycleHarvestDTO;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setProductiveEvent(Boolean productiveEvent)
    {
        this.productiveEvent = productiveEvent;
    }

    public void setStartTime(Long startTime)
    {
        this.startTime = startTime;
    }

    public void setStopTime(Long stopTime)
    {
        this.stopTime = stopTime;
    }

    public void setSubVarId(Object subVarId)
    {
        this.subVarId = subVarId;
    }

    public void setTimeInSeconds(Long timeInSeconds)
    {
        this.timeInSeconds = timeInSeconds;
    }

    public void setVarTypeId(Object varTypeId)
    {
        this.varTypeId = varTypeId;
    }

}
