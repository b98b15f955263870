/*
 * Plain Gson model for one harvester entry in a JSON list, holding identity, audit, crew, pack,
 * punch and scan fields with a getter and setter for each. It declares no constructor, so every
 * field starts null until Gson or a setter fills it. Unlike the other harvester DTOs here, it
 * keeps the three audit timestamps as strings exactly as they appear in the JSON, and id is a
 * UUID.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Implements no interface, so unlike HarvesterDTO it cannot be put into a Bundle as a Parcelable
 * or Serializable.
 */
public class HarvesterDTOListAccToPunch {

    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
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
     * Kept as raw text. Gson fills a String field from a JSON string, and a JSON number here
     * arrives in its text form, so 42 becomes "42".
     */
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("crewNumber")
    @Expose
    private String crewNumber;
    @SerializedName("deactivatedByUserId")
    @Expose
    private Long deactivatedByUserId;
    @SerializedName("deactivatedOn")
    @Expose
    private String deactivatedOn;
    @SerializedName("employeeId")
    @Expose
    private String employeeId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Gson's UUID adapter parses the JSON string with UUID.fromString, so a value not in UUID form
     * makes deserialization fail.
     */
    @SerializedName("id")
    @Expose
    private UUID id;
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
    private String lastUpdatedOn;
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
     * Boxed Double, so a missing JSON key stays null instead of becoming 0.0.
     */
    @SerializedName("unitsHarvested")
    @Expose
    private Double unitsHarvested;
    /**
     * Declared out of alphabetical order, which does not matter because Gson matches fields by
     * key, not by position.
     */
    @SerializedName("barcode")
    @Expose
    private String barcode;


    /**
     * Returns the boxed flag unchanged; null means the JSON had no active key or held null there.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getCreatedByFirstName() {
        return createdByFirstName;
    }

    public void setCreatedByFirstName(String createdByFirstName) {
        this.createdByFirstName = createdByFirstName;
    }

    public String getCreatedByLastName() {
        return createdByLastName;
    }

    public void setCreatedByLastName(String createdByLastName) {
        this.createdByLastName = createdByLastName;
    }

    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    /**
     * Returns the string as received. Callers that need a number must parse it themselves, as
     * HarvesterDTO does with the model's date strings.
     */
    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    public Long getDeactivatedByUserId() {
        return deactivatedByUserId;
    }

    public void setDeactivatedByUserId(Long deactivatedByUserId) {
        this.deactivatedByUserId = deactivatedByUserId;
    }

    /**
     * Same raw-string handling as createdOn, so a null here only means the JSON carried no
     * deactivation time.
     */
    public String getDeactivatedOn() {
        return deactivatedOn;
    }

    public void setDeactivatedOn(String deactivatedOn) {
        this.deactivatedOn = deactivatedOn;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getLastScanTimeStamp() {
        return lastScanTimeStamp;
    }

    public void setLastScanTimeStamp(Long lastScanTimeStamp) {
        this.lastScanTimeStamp = lastScanTimeStamp;
    }

    public Long getLastUpdatedByUserId() {
        return lastUpdatedByUserId;
    }

    public void setLastUpdatedByUserId(Long lastUpdatedByUserId) {
        this.lastUpdatedByUserId = lastUpdatedByUserId;
    }

    /**
     * Same raw-string handling as createdOn; an empty or non-numeric value is passed through
     * untouched.
     */
    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getPackCode() {
        return packCode;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public Long getPunchId() {
        return punchId;
    }

    public void setPunchId(Long punchId) {
        this.punchId = punchId;
    }

    public Double getUnitsHarvested() {
        return unitsHarvested;
    }

    public void setUnitsHarvested(Double unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
