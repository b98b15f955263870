/*
 * Holds one break as a Long duration and a String start time, both null until set, with plain
 * accessors.
 */
package com.peltalia.harvest.entity;

public class Break
{
    private Long breakDuration;

    public Long getBreakDuration()
    {
        return breakDuration;
    }

    public void setBreakDuration(Long breakDuration)
    {
        this.breakDuration = breakDuration;
    }

    public String getBreakStartTime()
    {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime)
    {
        this.breakStartTime = breakStartTime;
    }

    private String breakStartTime;
}
