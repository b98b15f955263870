/*
 * Holds one punch row: the pack's id and code, the harvester's UUID and the units harvested.
 * harvesterId has the same UUID type as HarvestTotalsTable's harvesterId, so rows can be matched
 * to a total.
 */
package com.peltalia.harvest.entity;

import java.util.UUID;

public class PunchTable {

    private Long packId;
    private String packCode;
    private UUID harvesterId;
    /**
     * Primitive double, so it starts at 0.0 and can hold fractional units, while packId is a boxed
     * Long that stays null until set.
     */
    private double unitsHarvested;

    public UUID getHarvesterId() {
        return harvesterId;
    }

    public String getPackCode() {
        return packCode;
    }

    public Long getPackId() {
        return packId;
    }

    public double getUnitsHarvested() {
        return unitsHarvested;
    }

    public void setHarvesterId(UUID harvesterId) {
        this.harvesterId = harvesterId;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public void setUnitsHarvested(double unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }
}
