/*
 * Gson model for a detailed harvester record that maps each JSON key to a boxed field and exposes
 * plain getters and setters with no other logic. Its numeric fields are all Long, including id,
 * barcode, crewNumber, employeeId and the audit timestamps, so the JSON must carry these as
 * numbers or numeric strings. Names and packCode stay strings, and any missing key remains null.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Not Parcelable or Serializable and has only the implicit constructor, so every field starts
 * null.
 */
public class HarvesterDetailDTO {
@SerializedName("active")
@Expose
private Boolean active;

/**
 * Gson reads this through its Long handling. A barcode containing letters, or one beyond Long's
 * range, makes parsing fail. Leading zeros are lost, so the JSON string "00123" is read as 123.
 */
@SerializedName("barcode")
@Expose
private Long barcode;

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

@SerializedName("createdOn")
@Expose
private Long createdOn;

/**
 * Numeric here, while HarvestersDTO and HarvesterDTOListAccToPunch keep crewNumber as a String.
 */
@SerializedName("crewNumber")
@Expose
private Long crewNumber;

@SerializedName("deactivatedByUserId")
@Expose
private Long deactivatedByUserId;

@SerializedName("deactivatedOn")
@Expose
private Long deactivatedOn;

/**
 * Numeric here, whereas HarvesterDTO holds employeeId as a String, so moving a value between the
 * two needs an explicit parse or toString.
 */
@SerializedName("employeeId")
@Expose
private Long employeeId;

@SerializedName("firstName")
@Expose
private String firstName;

/**
 * A Long id rather than the UUID the other harvester DTOs use, so a UUID string in the JSON cannot
 * be read into it.
 */
@SerializedName("id")
@Expose
private Long id;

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
 * Boxed Double, so a fractional count such as 12.5 is kept and an absent key stays null.
 */
@SerializedName("unitsHarvested")
@Expose
private Double unitsHarvested;

public Boolean getActive() {
return active;
}

public void setActive(Boolean active) {
this.active = active;
}

/**
 * Returns the numeric barcode; String.valueOf on it gives "123" for the example above, without
 * leading zeros.
 */
public Long getBarcode() {
return barcode;
}

public void setBarcode(Long barcode) {
this.barcode = barcode;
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

public Long getCreatedOn() {
return createdOn;
}

public void setCreatedOn(Long createdOn) {
this.createdOn = createdOn;
}

public Long getCrewNumber() {
return crewNumber;
}

public void setCrewNumber(Long crewNumber) {
this.crewNumber = crewNumber;
}

public Long getDeactivatedByUserId() {
return deactivatedByUserId;
}

public void setDeactivatedByUserId(Long deactivatedByUserId) {
this.deactivatedByUserId = deactivatedByUserId;
}

public Long getDeactivatedOn() {
return deactivatedOn;
}

public void setDeactivatedOn(Long deactivatedOn) {
this.deactivatedOn = deactivatedOn;
}

public Long getEmployeeId() {
return employeeId;
}

public void setEmployeeId(Long employeeId) {
this.employeeId = employeeId;
}

public String getFirstName() {
return firstName;
}

public void setFirstName(String firstName) {
this.firstName = firstName;
}

public Long getId() {
return id;
}

public void setId(Long id) {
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

public Long getLastUpdatedOn() {
return lastUpdatedOn;
}

public void setLastUpdatedOn(Long lastUpdatedOn) {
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

}
