/*
 * Mutable holder for one client's settings: name, code, break and lunch minute values, a scan mode
 * and three on/off flags. The flag setters take the integer form 1 or 0 and map it to a boolean.
 * Any other number leaves the flag as it was, which is false on a new object. The fields are
 * package-private, so code in this package can read or write them without the setters.
 */
package com.plugin.growtrakdbhelperlibrary.model;

/**
 * Class to handle client-related information.
 */
public class Client {

    int id;
    String clientName;
    String code;
    boolean isBreakPayable;
    /**
     * The minute values are stored as given, with no range check.
     */
    int timeBreakMinsSetting;
    int timeLunchMinsSetting;
    int lunchPayableUptoMinsSetting;
    int scanMode;
    boolean scanHarvesterIdEnabled;
    boolean offlineSupported;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isBreakPayable() {
        return isBreakPayable;
    }

    /**
     * For example, 1 sets true, 0 sets false, and 2 or -1 changes nothing;
     * setScanHarvesterIdEnabled and setOfflineSupported follow the same rule.
     */
    public void setIsBreakPayable(int breakPayable) {
        if (breakPayable == 1) {
            isBreakPayable = true;
        } else if (breakPayable == 0) {
            isBreakPayable = false;
        }
    }

    public int getTimeBreakMinsSetting() {
        return timeBreakMinsSetting;
    }

    public void setTimeBreakMinsSetting(int timeBreakMinsSetting) {
        this.timeBreakMinsSetting = timeBreakMinsSetting;
    }

    public int getTimeLunchMinsSetting() {
        return timeLunchMinsSetting;
    }

    public void setTimeLunchMinsSetting(int timeLunchMinsSetting) {
        this.timeLunchMinsSetting = timeLunchMinsSetting;
    }

    public int getLunchPayableUptoMinsSetting() {
        return lunchPayableUptoMinsSetting;
    }

    public void setLunchPayableUptoMinsSetting(int lunchPayableUptoMinsSetting) {
        this.lunchPayableUptoMinsSetting = lunchPayableUptoMinsSetting;
    }

    public int getScanMode() {
        return scanMode;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isScanHarvesterIdEnabled() {
        return scanHarvesterIdEnabled;
    }

    public void setScanHarvesterIdEnabled(int scanHarvesterIdEnabled) {
        if (scanHarvesterIdEnabled == 1) {
            this.scanHarvesterIdEnabled = true;
        } else if (scanHarvesterIdEnabled == 0) {
            this.scanHarvesterIdEnabled = false;
        }
    }

    public boolean isOfflineSupported() {
        return offlineSupported;
    }

    public void setOfflineSupported(int offlineSupported) {
        if (offlineSupported == 1) {
            this.offlineSupported = true;
        } else if (offlineSupported == 0) {
            this.offlineSupported = false;
        }
    }
}
