/*
 * Holds a user's profile and account settings as Gson maps them from JSON, with each field bound
 * to the key in its @SerializedName. Most members are plain accessors. The exception is
 * isOfflineSupported, which turns the nullable flag into a definite boolean. Every field is a
 * wrapper type, so missing keys leave nulls that callers must handle.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDTO {

    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The two access ids are Integer while the other ids are Long. Mixing them in comparisons
     * needs a conversion.
     */
    @SerializedName("employeeAccessId")
    @Expose
    private Integer employeeAccessId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("unitTypeAccessId")
    @Expose
    private Integer unitTypeAccessId;
    @SerializedName("userId")
    @Expose
    private Long userId;
    /**
     * Crew number is text, matching the crewNumber field in SaveNewHarvesterResponse, so the two
     * can be compared with equals.
     */
    @SerializedName("crewNumber")
    @Expose
    private String crewNumber;
    /**
     * The lunch and break settings are Long and may be null. Arithmetic on them unboxes and throws
     * NullPointerException if the key was missing.
     */
    @SerializedName("timeLunchMinsSetting")
    @Expose
    private Long timeLunchMinsSetting;
    @SerializedName("timeBreakMinsSetting")
    @Expose
    private Long timeBreakMinsSetting;
    @SerializedName("lunchPayableUpToMinsSetting")
    @Expose
    private Long lunchPayableUpToMinsSetting;
    /**
     * A nullable Boolean. Unlike offlineSupported, no accessor here maps null to false.
     */
    @SerializedName("breakPayable")
    @Expose
    private Boolean breakPayable;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("userName")
    @Expose
    private String userName;
   /**
    * The pay period start and end are held as Long ids. Nothing here checks their order or range.
    */
   @SerializedName("payPeriodEndDayId")
    @Expose
    private Long payPeriodEndDayId;
   @SerializedName("payPeriodStartDayId")
    @Expose
    private Long payPeriodStartDayId;
   /**
    * Scan mode is a bare Long. The shown code assigns no meaning to its values.
    */
   @SerializedName("scanMode")
    @Expose
    private Long scanMode;
   @SerializedName("offlineSupported")
    @Expose
    private Boolean offlineSupported;

    /**
     * Returns a primitive boolean, so callers can test it directly in a condition. The raw
     * Boolean, including null, can only be set, since no getter exposes it.
     */
    public boolean isOfflineSupported(){
       // a missing value in the response counts as not supported
       return offlineSupported != null && offlineSupported;
    }

    /**
     * 
     * @return
     *     The clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     * 
     * @return
     *     The clientName
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * 
     * @return
     *     The crewNumber
     */
    public String getCrewNumber() {
        return crewNumber;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @return
     *     The employeeAccessId
     */
    public Integer getEmployeeAccessId() {
        return employeeAccessId;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @return
     *     The lunchPayableUpToMinsSetting
     */
    public Long getLunchPayableUpToMinsSetting() {
        return lunchPayableUpToMinsSetting;
    }

    /**
     * 
     * @return
     *     The password
     */
    public String getPassword() {
        // Returns the stored password string as is.
        return password;
    }

    public Long getPayPeriodEndDayId() {
        return payPeriodEndDayId;
    }

    public Long getPayPeriodStartDayId() {
        return payPeriodStartDayId;
    }

    public Long getScanMode() {
        return scanMode;
    }

    /**
     * 
     * @return
     *     The timeBreakMinsSetting
     */
    public Long getTimeBreakMinsSetting() {
        return timeBreakMinsSetting;
    }

    /**
     * 
     * @return
     *     The timeLunchMinsSetting
     */
    public Long getTimeLunchMinsSetting() {
        return timeLunchMinsSetting;
    }

    /**
     * 
     * @return
     *     The unitTypeAccessId
     */
    public Integer getUnitTypeAccessId() {
        return unitTypeAccessId;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * 
     * @return
     *     The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Returns the wrapper unchanged, so if (dto.isBreakPayable()) throws NullPointerException when
     * the key was absent. isOfflineSupported does not have this problem.
     */
    public Boolean isBreakPayable() {
        return breakPayable;
    }

    /**
     * 
     * @param breakPayable
     *     The breakPayable
     */
    public void setBreakPayable(Boolean breakPayable) {
        this.breakPayable = breakPayable;
    }

    /**
     * 
     * @param clientId
     *     The clientId
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * 
     * @param clientName
     *     The clientName
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * 
     * @param crewNumber
     *     The crewNumber
     */
    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @param employeeAccessId
     *     The employeeAccessId
     */
    public void setEmployeeAccessId(Integer employeeAccessId) {
        this.employeeAccessId = employeeAccessId;
    }

    /**
     * 
     * @param firstName
     *     The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @param lastName
     *     The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @param lunchPayableUpToMinsSetting
     *     The lunchPayableUpToMinsSetting
     */
    public void setLunchPayableUpToMinsSetting(Long lunchPayableUpToMinsSetting) {
        this.lunchPayableUpToMinsSetting = lunchPayableUpToMinsSetting;
    }

    /**
     * Accepts null, which isOfflineSupported then reports as false.
     */
    public void setOfflineSupported(Boolean offlineSupported) {
        this.offlineSupported = offlineSupported;
    }

    /**
     * 
     * @param password
     *     The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayPeriodEndDayId(Long payPeriodEndDayId) {
        this.payPeriodEndDayId = payPeriodEndDayId;
    }

    public void setPayPeriodStartDayId(Long payPeriodStartDayId) {
        this.payPeriodStartDayId = payPeriodStartDayId;
    }

    /**
     * Stores any Long, including null, with no check against a set of known modes.
     */
    public void setScanMode(Long scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * 
     * @param timeBreakMinsSetting
     *     The timeBreakMinsSetting
     */
    public void setTimeBreakMinsSetting(Long timeBreakMinsSetting) {
        this.timeBreakMinsSetting = timeBreakMinsSetting;
    }

    /**
     * 
     * @param timeLunchMinsSetting
     *     The timeLunchMinsSetting
     */
    public void setTimeLunchMinsSetting(Long timeLunchMinsSetting) {
        this.timeLunchMinsSetting = timeLunchMinsSetting;
    }

    /**
     * 
     * @param unitTypeAccessId
     *     The unitTypeAccessId
     */
    public void setUnitTypeAccessId(Integer unitTypeAccessId) {
        this.unitTypeAccessId = unitTypeAccessId;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * 
     * @param userName
     *     The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
