/*
 * Carries one harvester record between Gson JSON, the Android Parcel system and the database model
 * Harvester. The Harvester constructor copies the model's fields and turns its string timestamps
 * into Long values; the scan, units, pack and punch fields stay null until a setter fills them.
 * writeToParcel and the Parcel constructor move all seventeen fields in one fixed order. CREATOR
 * lets the framework rebuild instances from a Parcel or allocate arrays of them.
 */
package com.peltalia.harvest.entityapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import java.util.UUID;

public class HarvesterDTO implements Parcelable {

/**
 * Parcelable requires this public static field. Android looks it up by this exact name to
 * unmarshal instances, so its name and modifiers must stay as they are.
 */
public final static Parcelable.Creator<HarvesterDTO> CREATOR = new Creator<HarvesterDTO>() {


@SuppressWarnings({
"unchecked"
})
public HarvesterDTO createFromParcel(Parcel in) {
// Delegates to the Parcel constructor, which reads the fields in the order writeToParcel wrote
// them.
return new HarvesterDTO(in);
}

public HarvesterDTO[] newArray(int size) {
// Returns an array of nulls of the requested size, which the framework then fills slot by slot.
return (new HarvesterDTO[size]);
}

}
;

@SerializedName("id")
@Expose
private UUID id;

@SerializedName("firstName")
@Expose
private String firstName;

@SerializedName("lastName")
@Expose
private String lastName;

@SerializedName("createdOn")
@Expose
private Long createdOn;

@SerializedName("createdByUserId")
@Expose
private Long createdByUserId;

@SerializedName("active")
@Expose
private Boolean active;

@SerializedName("lastUpdatedByUserId")
@Expose
private Long lastUpdatedByUserId;

@SerializedName("lastUpdatedOn")
@Expose
private Long lastUpdatedOn;

@SerializedName("employeeId")
@Expose
private String employeeId;

@SerializedName("deactivatedByUserId")
@Expose
private Long deactivatedByUserId;

@SerializedName("deactivatedOn")
@Expose
private Long deactivatedOn;

@SerializedName("barcode")
@Expose
private String barcode;

@SerializedName("lastScanTimeStamp")
@Expose
private Long lastScanTimeStamp;

@SerializedName("unitsHarvested")
@Expose
private Double unitsHarvested;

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
 * Leaves every field null; Gson can build instances through this before filling fields from JSON.
 */
public HarvesterDTO (){
}

/**
 * Copies only id through barcode, so lastScanTimeStamp, unitsHarvested, packCode, packId and
 * punchId stay null after this constructor.
 */
public HarvesterDTO(Harvester harvester){
    this.id = harvester.getUUID();
    this.firstName = harvester.getFirstName();
    this.lastName = harvester.getLastName();
    // The model keeps timestamps as strings, and each must hold a decimal long: "42" becomes 42L,
    // while text such as "abc" makes Long.parseLong throw NumberFormatException. A null string
    // skips the parse and leaves the field null.
    if(harvester.getCreatedOn() != null) {
        this.createdOn = Long.parseLong(harvester.getCreatedOn());
    }
    this.createdByUserId = (long) harvester.getCreatedByUserId();
    this.active = harvester.isActive();
    this.lastUpdatedByUserId =  (long)harvester.getLastUpdatedByUserId();
    if(harvester.getLastUpdatedOn() != null) {
        this.lastUpdatedOn = Long.parseLong(harvester.getLastUpdatedOn());
    }
    this.employeeId = harvester.getEmployeeId();
    this.deactivatedByUserId = (long)harvester.getDeactivatedByUserId();
    if(harvester.getDeactivatedOn() != null) {
        this.deactivatedOn = Long.parseLong(harvester.getDeactivatedOn());
    }
    this.barcode = harvester.getBarcode();
}

/**
 * Reads must mirror writeToParcel exactly, in both order and method. A value written with
 * writeValue is read back with readValue, and a string with readString. Inserting or swapping one
 * field shifts every later read onto the wrong data.
 */
protected HarvesterDTO(Parcel in) {
// UUID goes through writeValue's generic path, so it comes back through readValue and is cast
// here.
this.id = (UUID) in.readValue((java.util.UUID.class.getClassLoader()));
this.firstName = in.readString();
this.lastName = in.readString();
this.createdOn = ((Long) in.readValue((Long.class.getClassLoader())));
this.createdByUserId = ((Long) in.readValue((Long.class.getClassLoader())));
this.active = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
this.lastUpdatedByUserId = ((Long) in.readValue((Long.class.getClassLoader())));
this.lastUpdatedOn = ((Long) in.readValue((Long.class.getClassLoader())));
this.employeeId = in.readString();
this.deactivatedByUserId = ((Long) in.readValue((Long.class.getClassLoader())));
this.deactivatedOn = ((Long) in.readValue((Long.class.getClassLoader())));
this.barcode = in.readString();
this.lastScanTimeStamp = ((Long) in.readValue((Long.class.getClassLoader())));
this.unitsHarvested = ((Double) in.readValue((Double.class.getClassLoader())));
this.packCode = in.readString();
this.packId = ((Long) in.readValue((Long.class.getClassLoader())));
this.punchId = ((Long) in.readValue((Long.class.getClassLoader())));
}

/**
 * Returns 0 because no field holds a file descriptor.
 */
public int describeContents() {
return 0;
}

/**
 * writeValue tags each value with its type, so null Long, Boolean, Double and UUID fields survive
 * the round trip. The flags argument is not used.
 */
public void writeToParcel(Parcel dest, int flags) {
dest.writeValue(id);
dest.writeString(firstName);
dest.writeString(lastName);
dest.writeValue(createdOn);
dest.writeValue(createdByUserId);
dest.writeValue(active);
dest.writeValue(lastUpdatedByUserId);
dest.writeValue(lastUpdatedOn);
dest.writeString(employeeId);
dest.writeValue(deactivatedByUserId);
dest.writeValue(deactivatedOn);
dest.writeString(barcode);
dest.writeValue(lastScanTimeStamp);
dest.writeValue(unitsHarvested);
dest.writeString(packCode);
dest.writeValue(packId);
dest.writeValue(punchId);
}

public String getBarcode() {
return barcode;
}

public void setBarcode(String barcode) {
this.barcode = barcode;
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


/**
 * Returns the boxed flag unchanged, so callers get null when active was never set, for example
 * after the no-arg constructor.
 */
public Boolean isActive() {
return active;
}

public void setActive(Boolean active) {
this.active = active;
}

}
