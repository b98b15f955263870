/*
 * Holds one client's clock option: a wage code, names, a duration in minutes and three flags set
 * from 1 or 0, where any other number leaves the flag unchanged. A duration of -1 marks the option
 * as dynamic. id is public, while the other fields are reached only through the accessors.
 */
package com.plugin.growtrakdbhelperlibrary.model;

/**
 * Class to handle the clockOptions per client.
 */
public class ClientTimeOption {
    public Long id;
    private Long clientId;
    private String wageCode;
    private String name;
    private String displayName;
    /**
     * Boxed, so it is null on a new object; -1 is the marker that isDynamic reads.
     */
    private Long durationInMin;
    private boolean isHarvestAllowed;
    private boolean isFieldWorkAllowed;
    private boolean isActive;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getWageCode() {
        return wageCode;
    }

    public void setWageCode(String wageCode) {
        this.wageCode = wageCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getDurationInMin() {
        return durationInMin;
    }

    public void setDurationInMin(Long durationInMin) {
        this.durationInMin = durationInMin;
    }

    public boolean isHarvestAllowed() {
        return isHarvestAllowed;
    }

    public void setHarvestAllowed(int harvestAllowed) {
        if (harvestAllowed == 1) {
            this.isHarvestAllowed = true;
        } else if (harvestAllowed == 0) {
            this.isHarvestAllowed = false;
        }
    }

    public boolean isFieldWorkAllowed() {
        return isFieldWorkAllowed;
    }

    public void setFieldWorkAllowed(int fieldWorkAllowed) {
        if (fieldWorkAllowed == 1) {
            this.isFieldWorkAllowed = true;
        } else if (fieldWorkAllowed == 0) {
            this.isFieldWorkAllowed = false;
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(int active) {
        if (active == 1) {
            this.isActive = true;
        } else if (active == 0) {
            this.isActive = false;
        }
    }

    /**
     * The null check comes first because comparing the Long with -1 unboxes it. A duration of null
     * or 30 gives false, and -1 gives true.
     */
    public boolean isDynamic() {
        return (durationInMin != null && durationInMin == -1);
    }
}
