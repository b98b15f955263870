/*
 * Holds a break's id, start time, duration and owning harvest id, with plain getters and setters
 * and no checks on any value.
 */
package com.plugin.growtrakdbhelperlibrary.model;

/**
 * POJO class for the clock_breaks table in the DB.
 */
public class ClockBreaks {

    int id;
    /**
     * Kept as text and never parsed here.
     */
    String breakStartTime;
    int duration;
    int harvestId;

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHarvestId() {
        return harvestId;
    }

    public void setHarvestId(int harvestId) {
        this.harvestId = harvestId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
