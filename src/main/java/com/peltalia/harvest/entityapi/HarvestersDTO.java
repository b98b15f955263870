/*
 * Gson model for a harvester in a list response, with getters that mostly return fields as Gson
 * filled them. isActive instead turns the flag into 1 or 0. packCode and punchId are typed Object,
 * so Gson picks their runtime type from the JSON token. The audit timestamps are Long and id is a
 * UUID.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Has no Parcelable support and only the implicit constructor, so every field starts null until
 * Gson or a setter fills it.
 */
public class HarvestersDTO {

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
@SerializedName("createdOn")
@Expose
private Long createdOn;
@SerializedName("crewNumber")
@Expose
private String crewNumber;
@SerializedName("deactivatedByUserId")
@Expose
private Long deactivatedByUserId;
@SerializedName("deactivatedOn")
@Expose
private Long deactivatedOn;
@SerializedName("employeeId")
@Expose
private String employeeId;
@SerializedName("firstName")
@Expose
private String firstName;
/**
 * Gson builds the UUID from a JSON string in UUID form; any other text makes parsing fail.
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
private Long lastUpdatedOn;
/**
 * As an Object field it gets Gson's default mapping: a JSON string gives a String, a number a
 * Double, an object a Map, and null stays null. A packCode of 7 therefore arrives as 7.0.
 */
@SerializedName("packCode")
@Expose
private Object packCode;
@SerializedName("packId")
@Expose
private Long packId;
/**
 * Same Object mapping as packCode, so a punch id of 12 in the JSON comes back from getPunchId as
 * Double 12.0, not a Long. Check the runtime type before casting.
 */
@SerializedName("punchId")
@Expose
private Object punchId;
@SerializedName("unitsHarvested")
@Expose
private Double unitsHarvested;
@SerializedName("barcode")
@Expose
private String barcode;

/**
 * Maps the flag to an int, giving 1 for true and 0 for false. active must be set first, because
 * unboxing a null Boolean in the if throws NullPointerException.
 */
public int isActive() {
    if (active) {
        return 1;
    }
    return 0;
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

public Long getCreatedOn() {
return createdOn;
}

public void setCreatedOn(Long createdOn) {
this.createdOn = createdOn;
}

/**
 * Returns crewNumber when it is set and null otherwise, which is the field's own value in both
 * cases.
 */
public String getCrewNumber() {
String var=null;
if(crewNumber != null)
    var =  crewNumber;
return  var;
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

public Long getDeactivatedOn() {
return deactivatedOn;
}

public void setDeactivatedOn(Long deactivatedOn) {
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

public Long getLastUpdatedOn() {
return lastUpdatedOn;
}

public void setLastUpdatedOn(Long lastUpdatedOn) {
this.lastUpdatedOn = lastUpdatedOn;
}

/**
 * Declared return type is Object; the field comment lists which concrete types Gson can place
 * here.
 */
public Object getPackCode() {
return packCode;
}

public void setPackCode(Object packCode) {
this.packCode = packCode;
}

public Long getPackId() {
return packId;
}

public void setPackId(Long packId) {
this.packId = packId;
}

public Object getPunchId() {
return punchId;
}

public void setPunchId(Object punchId) {
this.punchId = punchId;
}

public Double getUnitsHarvested() {
return unitsHarvested;
}

public void setUnitsHarvested(Double unitsHarvested) {
this.unitsHarvested = unitsHarvested;
}

/**
 * Same shape as getCrewNumber: yields the field itself, null included.
 */
public String getBarcode() {
    String var=null;
    if(barcode != null)
        var = barcode;
    return var;
}

public void setBarcode(String barcode) {
    this.barcode = barcode;
}

}
