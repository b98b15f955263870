package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Request body for saving a new harvester. Under Gson's default settings, fields left null are
 * omitted from the JSON rather than sent as null.
 */
public class SaveNewHarvesterRequest {

    /**
     * Sent as a JSON number here, while SaveNewHarvesterResponse reads the barcode back as a
     * String.
     */
    @SerializedName("barcode")
    @Expose
    private Long barcode;
    @SerializedName("clientId")
    @Expose
    private Long clientId;

    @SerializedName("createdByUserId")
    @Expose
    private Long createdByUserId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Gson writes a UUID as its standard string form. The matching response carries the id as a
     * Long, so the two types are not interchangeable.
     */
    @SerializedName("id")
    @Expose
    private UUID id;
    @SerializedName("lastName")
    @Expose
    private String lastName;

    /**
     * Defaults to false, so the key is always sent unless set to null explicitly. The wire key
     * keeps the "is" prefix even though the accessors drop it.
     */
    @SerializedName("isBarcodeLink")
    @Expose
    private Boolean isBarcodeLink = false;

    /**
     *
     * @return
     * The barcode
     */
    public Long getBarcode() {
        return barcode;
    }

    /**
     *
     * @return
     * The barcodeLink
     */
    public Boolean getBarcodeLink() {
        return isBarcodeLink;
    }

    /**
     *
     * @return
     * The clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     *
     * @return
     * The createdByUserId
     */
    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @return
     * The id
     */
    public UUID getId() {
        return id;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     *
     * @param barcode
     * The barcode
     */
    public void setBarcode(Long barcode) {
        this.barcode = barcode;
    }

    /**
     *
     * @param barcodeLink
     * The barcodeLink
     */
    public void setBarcodeLink(Boolean barcodeLink) {
        isBarcodeLink = barcodeLink;
    }

    /**
     *
     * @param clientId
     * The clientId
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     *
     * @param createdByUserId
     * The createdByUserId
     */
    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    /**
     *
     * @param firstName
     * The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     *
     * @param lastName
     * The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }



}
