/*
 * Holds one harvester's totals: first and last name, UUID, the PunchTable rows and a unit total.
 * Nothing here sums punchList, so totalUnitsHarvested holds only what a caller sets and can differ
 * from the rows.
 */
package com.peltalia.harvest.entity;

import java.util.List;
import java.util.UUID;

public class HarvestTotalsTable {

    public String getFirstName() {
        return firstName;
    }

    public UUID getHarvesterId() {
        return harvesterId;
    }

    public String getLastName() {
        return lastName;
    }

    public List<PunchTable> getPunchList() {
        return punchList;
    }

    public double getTotalUnitsHarvested() {
        return totalUnitsHarvested;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHarvesterId(UUID harvesterId) {
        this.harvesterId = harvesterId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPunchList(List<PunchTable> punchList) {
        this.punchList = punchList;
    }

    public void setTotalUnitsHarvested(double totalUnitsHarvested) {
        this.totalUnitsHarvested = totalUnitsHarvested;
    }

    /**
     * Null until setPunchList is called; the setter stores the given reference, so later changes
     * to that list show through here.
     */
    private List<PunchTable> punchList;
    private String firstName;
    private String lastName;
    private UUID harvesterId;
    /**
     * Primitive, so a total that was never set reads as 0.0 rather than null.
     */
    private double totalUnitsHarvested;
}
