/*
 * Holds one harvest record as a plain mutable bean: callers fill it through setters and read it
 * back through getters, and nothing is validated or derived along the way. Times and dates are
 * kept as strings exactly as given, while break, lunch and payable durations are whole-minute
 * ints. Two of its three flags are set from ints through setIsOfflineCreated and setPicked, while
 * isValidationDataSent takes a boolean. Fields have package access, so other classes in this
 * package can read or write them without going through the accessors.
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class Harvest {
    /**
     * id and deviceHarvestId are separate values, and nothing here links them, so setting one
     * never changes the other.
     */
    int id;
    int accUserId;
    int harvestNumber;
    /**
     * Timestamp fields in this class are plain strings with no parsing or format check, so any
     * text, including null, is stored as given.
     */
    String createdOn;
    String breakLastTime;
    String harvestTotalTime;
    /**
     * Break and lunch durations are whole minutes, unlike the string time fields around them, and
     * stay 0 until set.
     */
    int breakTimeMinutes;
    int lunchTimeMinutes;
    String lunchStartTime;
    int retryCount;
    int harvestTimeUpdatedByUserId;
    int closedByUserId;
    String closedOnOriginalTime;
    String plantType;
    String blockNumber;
    String ranch;
    /**
     * The boolean flags start false and only become true when their setter is given the right
     * value.
     */
    boolean isPicked;
    int status;
    String closedOn;
    String harvestDate;
    boolean isOfflineCreated;
    int syncStatus;
    int deviceHarvestId;
    int harvestLotCycleId;
    String retryDate;
    String harvestTimeUpdatedOn;
    int payTypeId;
    String payTypeChangedOn;
    int payTypeChangedById;
    /**
     * Stored as given; it is not computed here from the break or lunch minutes.
     */
    int payableTimeMinutes;
    boolean isValidationDataSent;

    public int getAccUserId() {
        return accUserId;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public String getBreakLastTime() {
        return breakLastTime;
    }

    public int getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    public int getClosedByUserId() {
        return closedByUserId;
    }

    public String getClosedOn() {
        return closedOn;
    }

    public String getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public String getHarvestDate() {

        return harvestDate;
    }

    public int getHarvestLotCycleId() {
        return harvestLotCycleId;
    }

    public int getHarvestNumber() {
        return harvestNumber;
    }

    public int getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    public String getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    public String getHarvestTotalTime() {
        return harvestTotalTime;
    }

    public int getId() {
        return id;
    }

    public String getLunchStartTime() {
        return lunchStartTime;
    }

    public int getLunchTimeMinutes() {
        return lunchTimeMinutes;
    }

    public int getPayTypeChangedById() {
        return payTypeChangedById;
    }

    public String getPayTypeChangedOn() {
        return payTypeChangedOn;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public int getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    public String getPlantType() {
        return plantType;
    }

    public String getRanch() {
        return ranch;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getRetryDate() {
        return retryDate;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    /**
     * Returns false unless setIsOfflineCreated(1) has been called since the last
     * setIsOfflineCreated(0).
     */
    public boolean isOfflineCreated() {
        return isOfflineCreated;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public boolean isValidationDataSent() {
        return isValidationDataSent;
    }

    public void setAccUserId(int accUserId) {
        this.accUserId = accUserId;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setBreakLastTime(String breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    public void setBreakTimeMinutes(int breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
    }

    public void setClosedByUserId(int closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    public void setClosedOn(String closedOn) {
        this.closedOn = closedOn;
    }

    public void setClosedOnOriginalTime(String closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeviceHarvestId(int deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setHarvestDate(String harvestDate) {
        this.harvestDate = harvestDate;
    }

    public void setHarvestLotCycleId(int harvestLotCycleId) {
        this.harvestLotCycleId = harvestLotCycleId;
    }

    public void setHarvestNumber(int harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    public void setHarvestTimeUpdatedByUserId(int harvestTimeUpdatedByUserId) {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    public void setHarvestTimeUpdatedOn(String harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    public void setHarvestTotalTime(String harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Maps an int flag to the boolean: 1 gives true and 0 gives false. Any other value, such as 2
     * or -1, leaves the current value unchanged, so a new object stays false.
     */
    public void setIsOfflineCreated(int isOfflineCreated) {
        if (isOfflineCreated == 1) {
            this.isOfflineCreated = true;
        } else if (isOfflineCreated == 0) {
            this.isOfflineCreated = false;
        }
    }

    public void setLunchStartTime(String lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    public void setLunchTimeMinutes(int lunchTimeMinutes) {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    public void setPayTypeChangedById(int payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
    }

    public void setPayTypeChangedOn(String payTypeChangedOn) {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setPayableTimeMinutes(int payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    /**
     * Uses the same 0/1 rule as setIsOfflineCreated: setPicked(1) makes isPicked() true,
     * setPicked(0) makes it false, and any other int changes nothing.
     */
    public void setPicked(int isPicked) {
        if (isPicked == 1) {
            this.isPicked = true;
        } else if (isPicked == 0) {
            this.isPicked = false;
        }
    }

    public void setPlantType(String plantType) {
        this.plantType = plantType;
    }

    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryDate(String retryDate) {
        this.retryDate = retryDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Unlike the other two flags, this one takes a boolean, so a caller holding a 0/1 int must
     * convert it first.
     */
    public void setValidationDataSent(boolean validationDataSent) {
        isValidationDataSent = validationDataSent;
    }
}
