/*
 * Maps one client time option from JSON through Gson, with the owning client nested as a full
 * ClientDTO. The three flags are primitive booleans, so a missing key or a JSON null leaves them
 * false. In contrast, the boxed id and duration stay null. Unlike the other fields, id is public.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientTimeOptionDTO {

    /**
     * Public, so it can be changed directly as well as through setId.
     */
    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("durationInMin")
    private Long durationInMin;
    /**
     * Gson fills this nested object from the JSON; it stays null if the key is absent.
     */
    @Expose
    @SerializedName("clientDTO")
    private ClientDTO clientDTO;
    /**
     * A primitive boolean defaults to false, so "absent" and "false" look the same to callers.
     */
    @Expose
    @SerializedName("isHarvestAllowed")
    private boolean isHarvestAllowed;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("isActive")
    private boolean isActive;
    @Expose
    @SerializedName("wageCode")
    private String wageCode;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("isFieldWorkAllowed")
    private boolean isFieldWorkAllowed;
    /**
     * Returns the shared nested instance itself, so changing it also changes what this option
     * sees.
     */
    public ClientDTO getClientDTO() {
        return clientDTO;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Boxed, so it may be null; unboxing it for arithmetic needs a null check first.
     */
    public Long getDurationInMin() {
        return durationInMin;
    }

    public Long getId() {
        return id;
    }

    /**
     * Never null, because the backing field is a primitive.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public boolean getIsFieldWorkAllowed() {
        return isFieldWorkAllowed;
    }

    public boolean getIsHarvestAllowed() {
        return isHarvestAllowed;
    }

    public String getName() {
        return name;
    }

    public String getWageCode() {
        return wageCode;
    }

    public void setClientDTO(ClientDTO clientDTO) {
        this.clientDTO = clientDTO;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDurationInMin(Long durationInMin) {
        this.durationInMin = durationInMin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsFieldWorkAllowed(boolean isFieldWorkAllowed) {
        this.isFieldWorkAllowed = isFieldWorkAllowed;
    }

    public void setIsHarvestAllowed(boolean isHarvestAllowed) {
        this.isHarvestAllowed = isHarvestAllowed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWageCode(String wageCode) {
        this.wageCode = wageCode;
    }
}
