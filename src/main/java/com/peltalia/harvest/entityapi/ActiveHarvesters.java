/*
 * Carries one harvester record in three forms. As JSON through Gson, each exposed field maps to
 * the name in its SerializedName annotation. As a Parcelable, it passes between Android
 * components, and the parcel constructor and writeToParcel must keep the same field order. It is
 * also converted to and from the library's Harvester model by the constructor and toHarvester.
 * Ordering and the equals overload go by id only.
 */
package com.peltalia.harvest.entityapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import java.util.Comparator;
import java.util.UUID;

public class ActiveHarvesters implements Parcelable, Comparator<ActiveHarvesters>
{


    @Expose
    @SerializedName("id")
    private UUID id;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("createdOn")
    private Long createdOn;

    @Expose
    @SerializedName("createdByUserId")
    private Long createdByUserId;

    @Expose
    @SerializedName("active")
    private Boolean active;

    @Expose
    @SerializedName("lastUpdatedByUserId")
    private Long lastUpdatedByUserId;

    @Expose
    @SerializedName("lastUpdatedOn")
    private Long lastUpdatedOn;

    @Expose
    @SerializedName("employeeId")
    private String employeeId;

    @Expose
    @SerializedName("deactivatedByUserId")
    private Long deactivatedByUserId;

    @Expose
    @SerializedName("deactivatedOn")
    private Long deactivatedOn;

    @Expose
    @SerializedName("barcode")
    private String barcode;

    @Expose
    @SerializedName("crewNumber")
    private String crewNumber;

    @Expose
    @SerializedName("createdByFirstName")
    private String createdByFirstName;

    @Expose
    @SerializedName("createdByLastName")
    private String createdByLastName;

    /**
     * Local selection flag with no Gson annotations, so Gson skips it when set to require Expose;
     * it starts false and survives parcelling.
     */
    private Boolean isSelected = false;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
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

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves every field null except isSelected, which stays false; Gson can use this constructor
     * before filling the fields.
     */
    public ActiveHarvesters(){}

    /**
     * Copies the library record field by field. Each of the three timestamps arrives as a string
     * and is parsed only when non-null, so "12345" becomes 12345L, null leaves the field null, and
     * a non-numeric string throws NumberFormatException. The user ids are widened to long. The
     * creator names are not taken from the Harvester; they are set to empty strings rather than
     * left null.
     */
    public ActiveHarvesters(Harvester harvester)
    {
        this.id = harvester.getUUID();
        this.firstName = harvester.getFirstName();
        this.lastName = harvester.getLastName();
        if(harvester.getCreatedOn()!= null)
            this.createdOn = Long.parseLong(harvester.getCreatedOn());
        this.createdByUserId = (long)harvester.getCreatedByUserId();
        this.active = harvester.isActive();
        this.lastUpdatedByUserId = (long)harvester.getLastUpdatedByUserId();
        if(harvester.getLastUpdatedOn()!= null)
            this.lastUpdatedOn = Long.parseLong(harvester.getLastUpdatedOn());

        this.employeeId = harvester.getEmployeeId();
        this.deactivatedByUserId = (long)harvester.getDeactivatedByUserId();

        if(harvester.getDeactivatedOn()!= null)
            this.deactivatedOn  = Long.parseLong(harvester.getDeactivatedOn());
        this.barcode = harvester.getBarcode();
        this.crewNumber = harvester.getCrewNumber();
        this.createdByFirstName = "";
        this.createdByLastName = "";
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. The id must have been non-null when written, since UUID.fromString throws
     * on a null string. Boxed fields go through readValue, which restores null as null.
     */
    protected ActiveHarvesters(Parcel in) {
        id = UUID.fromString(in.readString());
        firstName = in.readString();
        lastName = in.readString();
        createdOn = (Long) in.readValue(Long.class.getClassLoader());
        createdByUserId = (Long) in.readValue(Long.class.getClassLoader());
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lastUpdatedByUserId = (Long) in.readValue(Long.class.getClassLoader());
        lastUpdatedOn = (Long) in.readValue(Long.class.getClassLoader());
        employeeId = in.readString();
        deactivatedByUserId = (Long) in.readValue(Long.class.getClassLoader());
        deactivatedOn = (Long) in.readValue(Long.class.getClassLoader());
        barcode = in.readString();
        crewNumber = in.readString();
        createdByFirstName = in.readString();
        createdByLastName = in.readString();
        isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string so the parcel constructor can read it back with readString
        dest.writeString(id == null ? null : id.toString());
        dest.writeString(firstName);
        dest.writeString(lastName);
        // writeValue records each value's type along with it, so readValue can restore a Long, a
        // Boolean or null.
        dest.writeValue(createdOn);
        dest.writeValue(createdByUserId);
        dest.writeValue(active);
        dest.writeValue(lastUpdatedByUserId);
        dest.writeValue(lastUpdatedOn);
        dest.writeString(employeeId);
        dest.writeValue(deactivatedByUserId);
        dest.writeValue(deactivatedOn);
        dest.writeString(barcode);
        dest.writeString(crewNumber);
        dest.writeString(createdByFirstName);
        dest.writeString(createdByLastName);
        dest.writeValue(isSelected);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a parcel and to allocate
     * arrays of them.
     */
    public static final Creator<ActiveHarvesters> CREATOR = new Creator<ActiveHarvesters>() {
        @Override
        public ActiveHarvesters createFromParcel(Parcel in) {
            return new ActiveHarvesters(in);
        }

        @Override
        public ActiveHarvesters[] newArray(int size) {
            return new ActiveHarvesters[size];
        }
    };

    /**
     * Builds a new Harvester with syncStatus 0. active is unboxed in the ternary, so a null active
     * throws NullPointerException; true maps to 1 and false to 0. The Long user ids are narrowed
     * with intValue, so a value above Integer.MAX_VALUE wraps: 2147483648L becomes -2147483648. Of
     * the timestamps only createdOn is copied, as its decimal string; isSelected and the creator
     * names are not copied.
     */
    public Harvester toHarvester(){
        Harvester harvester = new Harvester();
        harvester.setActive(isActive()?1:0);
        if(getCreatedByUserId()!= null)
        harvester.setCreatedByUserId(getCreatedByUserId().intValue());
        if(getCreatedOn()!= null)
        harvester.setCreatedOn(getCreatedOn().toString());
        harvester.setUUID(getId());
        harvester.setFirstName(getFirstName());
        harvester.setLastName(getLastName());
        harvester.setCrewNumber(getCrewNumber());
        if(getLastUpdatedByUserId()!= null)
        harvester.setLastUpdatedByUserId(getLastUpdatedByUserId().intValue());
        harvester.setBarcode(getBarcode());
        if(getDeactivatedByUserId()!=null)
        harvester.setDeactivatedByUserId(getDeactivatedByUserId().intValue());
        harvester.setEmployeeId(getEmployeeId());
        harvester.setSyncStatus(0);
        return harvester;
    }

    /**
     * This overload takes ActiveHarvesters, not Object, so it is chosen only when the argument's
     * static type is ActiveHarvesters; collection lookups such as List.contains call
     * equals(Object) and compare by identity. This object's id and the argument must be non-null,
     * or a NullPointerException is thrown.
     */
    public boolean equals(ActiveHarvesters object) {
        boolean sameSame = false;

        if (getId().equals(object.getId()) )
        {
            sameSame = true;
        }

        return sameSame;
    }
    /**
     * Compares only ids: UUID.compareTo orders by the most significant 64 bits as a signed long,
     * then by the least significant bits. Both arguments and their ids must be non-null. It reads
     * no fields of this, so any instance, even one from the no-arg constructor, can serve as the
     * comparator.
     */
    @Override
    public int compare(ActiveHarvesters harvester0, ActiveHarvesters harvester1) {
        if(harvester0.getId().equals(harvester1.getId()))
        {
            return 0;
        }else{
            return harvester0.getId().compareTo(harvester1.getId());
        }

    }
}
