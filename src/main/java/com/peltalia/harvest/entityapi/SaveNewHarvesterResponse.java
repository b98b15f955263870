/*
 * Holds the harvester record sent back after a save, for Gson to map to and from JSON through the
 * keys in each @SerializedName. @Expose marks fields for Gson setups that serialize only annotated
 * fields. Every field is a wrapper type, so a key missing from the JSON leaves the field null
 * rather than zero or false. Beyond plain getters and setters there is no logic, and nothing keeps
 * related fields consistent with each other.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveNewHarvesterResponse {

    /**
     * A Boolean rather than a boolean, so it is null when the key is absent. Unboxing it in a
     * condition or assigning it to a boolean then throws NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Barcode is a String here, while SaveNewHarvesterRequest sends it as a Long. Comparing the
     * two needs a conversion, and Long.parseLong throws NumberFormatException on text that is not
     * all digits.
     */
    @SerializedName("barcode")
    @Expose
    private String barcode;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    /**
     * The creator's first and last names arrive as separate strings. Code that joins them for
     * display must allow for either one being null.
     */
    @SerializedName("createdByFirstName")
    @Expose
    private String createdByFirstName;
    @SerializedName("createdByLastName")
    @Expose
    private String createdByLastName;
    @SerializedName("createdByUserId")
    @Expose
    private Long createdByUserId;
    /**
     * createdOn and the other On and TimeStamp fields are plain Long numbers. Nothing here applies
     * a unit or a time zone, so the reader must do any conversion.
     */
    @SerializedName("createdOn")
    @Expose
    private Long createdOn;
   /**
    * Crew number is kept as text, so a value such as 007 keeps its leading zeros.
    */
   @SerializedName("crewNumber")
    @Expose
    private String crewNumber;
   /**
    * The deactivation fields are set independently of active. A record can say active is true and
    * still carry a deactivatedOn value, because no code here links them.
    */
   @SerializedName("deactivatedByUserId")
    @Expose
    private Long deactivatedByUserId;
   @SerializedName("deactivatedOn")
    @Expose
    private Long deactivatedOn;
    /**
     * employeeId is a String, unlike the Long ids around it, so it can hold values that are not
     * numeric.
     */
    @SerializedName("employeeId")
    @Expose
    private String employeeId;
   @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * The harvester's own id is a Long here, whereas SaveNewHarvesterRequest identifies one by
     * UUID. The two cannot be compared directly.
     */
    @SerializedName("id")
    @Expose
    private Long id;
   @SerializedName("isBarcodeLink")
    @Expose
    private Boolean isBarcodeLink;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("lastScanTimeStamp")
    @Expose
    private Long lastScanTimeStamp;
    @SerializedName("lastUpdatedByUserId")
    @Expose
    private Long lastUpdatedByUserId;
    @SerializedName("lastUpdatedOn")
    @Expose
    private Long lastUpdatedOn;
    /**
     * Pack code and packId are separate fields with different types. Nothing here checks that they
     * describe the same pack.
     */
    @SerializedName("packCode")
    @Expose
    private String packCode;
    @SerializedName("packId")
    @Expose
    private Long packId;
    @SerializedName("punchId")
    @Expose
    private Long punchId;
   /**
    * A Double, so summing many harvested amounts can carry binary rounding. For example, 0.1 + 0.2
    * gives 0.30000000000000004, so totals shown to users may need rounding.
    */
   @SerializedName("unitsHarvested")
    @Expose
    private Double unitsHarvested;

    /**
     * 
     * @return
     *     The active
     */
    public Boolean getActive() {
        // Returns the wrapper as stored, which is null whenever the key was missing from the
        // response.
        return active;
    }

    /**
     * 
     * @return
     *     The barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * 
     * @return
     *     The barcodeLink
     */
    public Boolean getBarcodeLink() {
        // This is the only read path for the isBarcodeLink key; the getter name drops the "is"
        // prefix.
        return isBarcodeLink;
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
     *     The createdByFirstName
     */
    public String getCreatedByFirstName() {
        return createdByFirstName;
    }

    /**
     * 
     * @return
     *     The createdByLastName
     */
    public String getCreatedByLastName() {
        return createdByLastName;
    }

    /**
     * 
     * @return
     *     The createdByUserId
     */
    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    /**
     * 
     * @return
     *     The createdOn
     */
    public Long getCreatedOn() {
        return createdOn;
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
     *     The deactivatedByUserId
     */
    public Long getDeactivatedByUserId() {
        return deactivatedByUserId;
    }

    /**
     * 
     * @return
     *     The deactivatedOn
     */
    public Long getDeactivatedOn() {
        return deactivatedOn;
    }

    /**
     * 
     * @return
     *     The employeeId
     */
    public String getEmployeeId() {
        return employeeId;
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
     *     The id
     */
    public Long getId() {
        return id;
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
     *     The lastScanTimeStamp
     */
    public Long getLastScanTimeStamp() {
        return lastScanTimeStamp;
    }

    /**
     * 
     * @return
     *     The lastUpdatedByUserId
     */
    public Long getLastUpdatedByUserId() {
        return lastUpdatedByUserId;
    }

    /**
     * 
     * @return
     *     The lastUpdatedOn
     */
    public Long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * 
     * @return
     *     The packCode
     */
    public String getPackCode() {
        return packCode;
    }

    /**
     * 
     * @return
     *     The packId
     */
    public Long getPackId() {
        return packId;
    }

    /**
     * 
     * @return
     *     The punchId
     */
    public Long getPunchId() {
        return punchId;
    }

    /**
     * 
     * @return
     *     The unitsHarvested
     */
    public Double getUnitsHarvested() {
        // May return null, so arithmetic such as unitsHarvested + x must check for null first or
        // it throws NullPointerException.
        return unitsHarvested;
    }

    /**
     * 
     * @param active
     *     The active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * 
     * @param barcode
     *     The barcode
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * 
     * @param barcodeLink
     *     The barcodeLink
     */
    public void setBarcodeLink(Boolean barcodeLink) {
        // Assigns without "this." because the parameter name barcodeLink differs from the field
        // name isBarcodeLink.
        isBarcodeLink = barcodeLink;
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
     * @param createdByFirstName
     *     The createdByFirstName
     */
    public void setCreatedByFirstName(String createdByFirstName) {
        this.createdByFirstName = createdByFirstName;
    }

    /**
     * 
     * @param createdByLastName
     *     The createdByLastName
     */
    public void setCreatedByLastName(String createdByLastName) {
        this.createdByLastName = createdByLastName;
    }

    /**
     * 
     * @param createdByUserId
     *     The createdByUserId
     */
    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    /**
     * 
     * @param createdOn
     *     The createdOn
     */
    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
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
     * @param deactivatedByUserId
     *     The deactivatedByUserId
     */
    public void setDeactivatedByUserId(Long deactivatedByUserId) {
        this.deactivatedByUserId = deactivatedByUserId;
    }

    /**
     * 
     * @param deactivatedOn
     *     The deactivatedOn
     */
    public void setDeactivatedOn(Long deactivatedOn) {
        this.deactivatedOn = deactivatedOn;
    }

    /**
     * 
     * @param employeeId
     *     The employeeId
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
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
     * @param id
     *     The id
     */
    public void setId(Long id) {
        this.id = id;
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
     * @param lastScanTimeStamp
     *     The lastScanTimeStamp
     */
    public void setLastScanTimeStamp(Long lastScanTimeStamp) {
        this.lastScanTimeStamp = lastScanTimeStamp;
    }

    /**
     * 
     * @param lastUpdatedByUserId
     *     The lastUpdatedByUserId
     */
    public void setLastUpdatedByUserId(Long lastUpdatedByUserId) {
        this.lastUpdatedByUserId = lastUpdatedByUserId;
    }

    /**
     * 
     * @param lastUpdatedOn
     *     The lastUpdatedOn
     */
    public void setLastUpdatedOn(Long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * 
     * @param packCode
     *     The packCode
     */
    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    /**
     * 
     * @param packId
     *     The packId
     */
    public void setPackId(Long packId) {
        this.packId = packId;
    }

    /**
     * 
     * @param punchId
     *     The punchId
     */
    public void setPunchId(Long punchId) {
        this.punchId = punchId;
    }

    /**
     * 
     * @param unitsHarvested
     *     The unitsHarvested
     */
    public void setUnitsHarvested(Double unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }

}
