/*
 * Holds one clock record for a harvest. The constructor takes typed Date and Timestamp values,
 * while the date and time setters take text and parse it. A badly formatted string throws
 * IllegalArgumentException and leaves the old value in place. timeFirstPunch stays plain text.
 */
package com.plugin.growtrakdbhelperlibrary.model;

import java.sql.Date;
import java.sql.Timestamp;

public class Clocks {
    java.sql.Timestamp timeStop;
    java.sql.Timestamp timeStart;
    java.sql.Date clockDate;
    int harvestId;
    int clockId;
    String timeFirstPunch;

    public Clocks() {
    }

    public Clocks(int clockId, int harvestId, Date clockDate, Timestamp timeStart, Timestamp timeStop, String timeFirstPunch) {
        this.clockId = clockId;
        this.harvestId = harvestId;
        this.clockDate = clockDate;
        this.timeStart = timeStart;
        this.timeStop = timeStop;
        this.timeFirstPunch = timeFirstPunch;
    }

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public int getHarvestId() {
        return harvestId;
    }

    public void setHarvestId(int harvestId) {
        this.harvestId = harvestId;
    }

    public java.sql.Date getClockDate() {
        return clockDate;
    }

    public void setClockDate(java.lang.String clockDate) {
        // Date.valueOf accepts the yyyy-[m]m-[d]d form.
        this.clockDate = java.sql.Date.valueOf(clockDate);
    }

    public Timestamp getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(java.lang.String timeStart) {
        // Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds;
        // setTimeStop parses the same way.
        this.timeStart = Timestamp.valueOf(timeStart);
    }

    public Timestamp getTimeStop() {
        return timeStop;
    }

    public void setTimeStop(java.lang.String timeStop) {
        this.timeStop = Timestamp.valueOf(timeStop);
    }

    public String getTimeFirstPunch() {
        return timeFirstPunch;
    }

    public void setTimeFirstPunch(String timeFirstPunch) {
        this.timeFirstPunch = timeFirstPunch;
    }
}
