/*
 * Carries one detailed JSON record decoded by Gson. Scalar members hold typed numbers, strings and
 * one Boolean, two members keep nested JSON untyped as Object, and two typed lists hold child
 * records whose element class Gson takes from the declared generic type. Getters return stored
 * values as they are, setters replace them, and nothing here computes, validates or relates one
 * member to another. Many keys match those of GetLunchResult but carry concrete types here, so a
 * value of the wrong kind, such as text under a Long key, fails the whole parse instead of passing
 * through.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HarvestDetailsResponse {

    /**
     * Gson fills Long fields from whole JSON numbers or quoted ones such as "15". A value of 15.5
     * or "A1" makes the parse fail, and an absent key leaves null.
     */
    @SerializedName("accountUserId")
    @Expose
    private Long accountUserId;
    /**
     * A JSON number in a String field is kept as its text, so a blockNumber of 12 becomes "12".
     */
    @SerializedName("blockNumber")
    @Expose
    private String blockNumber;
    @SerializedName("breakLastTime")
    @Expose
    private Long breakLastTime;
    @SerializedName("breakTimeMinutes")
    @Expose
    private Long breakTimeMinutes;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    /**
     * Kept as a raw Object although the key names a list. With Gson's default settings, a JSON
     * array here becomes a List of generic values, with maps for objects and Double for numbers,
     * not typed records.
     */
    @SerializedName("clientPayMethodsDTOList")
    @Expose
    private Object clientPayMethodsDTOList;
    /**
     * Identifiers such as clientPayTypeId and harvestLotsCycleId are Long here, so a JSON 7 reads
     * back as Long 7, where GetLunchResult gives Double 7.0 for the same key.
     */
    @SerializedName("clientPayTypeId")
    @Expose
    private Long clientPayTypeId;
    @SerializedName("closedByUserId")
    @Expose
    private Long closedByUserId;
    /**
     * closedOn, closedOnOriginalTime and the other time-like Long members are raw numbers stored
     * independently, with no unit or time-zone conversion applied here.
     */
    @SerializedName("closedOn")
    @Expose
    private Long closedOn;
    @SerializedName("closedOnOriginalTime")
    @Expose
    private Long closedOnOriginalTime;
    @SerializedName("createdOn")
    @Expose
    private Long createdOn;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("harvestDate")
    @Expose
    private Long harvestDate;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Long harvestLotsCycleId;
    @SerializedName("harvestNumber")
    @Expose
    private Long harvestNumber;
    /**
     * Handled like clientPayMethodsDTOList, so any structure under this key is stored untyped.
     */
    @SerializedName("harvestPackDTOList")
    @Expose
    private Object harvestPackDTOList;
    @SerializedName("harvestTimeUpdatedByUserId")
    @Expose
    private Long harvestTimeUpdatedByUserId;
    @SerializedName("harvestTimeUpdatedOn")
    @Expose
    private Long harvestTimeUpdatedOn;
    /**
     * A JSON integer such as 7 is stored as the Double 7.0.
     */
    @SerializedName("harvestTotalTime")
    @Expose
    private Double harvestTotalTime;
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * A Boolean wrapper with three states: true, false, or null when the key is absent. A quoted
     * value is read with Boolean.parseBoolean, so "true" gives true and "yes" gives false.
     */
    @SerializedName("isBarcodeLink")
    @Expose
    private Boolean isBarcodeLink;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("lotId")
    @Expose
    private Long lotId;
    @SerializedName("lotNumber")
    @Expose
    private String lotNumber;
    /**
     * lunchStartTime and lunchTimeMinutes are separate values, and no end time is computed from
     * them here.
     */
    @SerializedName("lunchStartTime")
    @Expose
    private Long lunchStartTime;
    @SerializedName("lunchTimeMinutes")
    @Expose
    private Long lunchTimeMinutes;
    @SerializedName("payTypeChangedById")
    @Expose
    private Long payTypeChangedById;
    @SerializedName("payTypeChangedOn")
    @Expose
    private Long payTypeChangedOn;
    /**
     * payableTimeMinutes is parsed on its own and not derived from the break or lunch minutes, so
     * breakTimeMinutes 15 and lunchTimeMinutes 30 imply nothing about it here.
     */
    @SerializedName("payableTimeMinutes")
    @Expose
    private Long payableTimeMinutes;
    /**
     * ranch, variety and lotNumber are plain text with no lookup or normalization.
     */
    @SerializedName("ranch")
    @Expose
    private String ranch;
    /**
     * Any text is accepted, and no set of allowed status values is enforced in this class.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("totalUnitHarvested")
    @Expose
    private Double totalUnitHarvested;
    @SerializedName("variety")
    @Expose
    private String variety;
    /**
     * Starts as an empty list, so an absent key keeps it empty, while an explicit JSON null
     * replaces it with null. Each array element is built as a HarvestersDTO from the declared type
     * argument.
     */
    @SerializedName("harvesterDTO")
    @Expose
    private List<HarvestersDTO> harvesterDTO = new ArrayList<HarvestersDTO>();
    /**
     * Filled independently of harvesterDTO with the same empty-versus-null rule, and nothing here
     * links entries of one list to the other.
     */
    @SerializedName("harvesterDTOListAccToPunch")
    @Expose
    private List<HarvesterDTOListAccToPunch> harvesterDTOListAccToPunch = new ArrayList<HarvesterDTOListAccToPunch>();

    /**
     * 
     * @return
     *     The accountUserId
     */
    public Long getAccountUserId() {
        // Getters return the stored wrapper without defaulting, so assigning a null result to a
        // primitive long throws NullPointerException on unboxing.
        return accountUserId;
    }

    /**
     * 
     * @param accountUserId
     *     The accountUserId
     */
    public void setAccountUserId(Long accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * 
     * @return
     *     The blockNumber
     */
    public String getBlockNumber() {
        return blockNumber;
    }

    /**
     * 
     * @param blockNumber
     *     The blockNumber
     */
    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * 
     * @return
     *     The breakLastTime
     */
    public Long getBreakLastTime() {
        return breakLastTime;
    }

    /**
     * 
     * @param breakLastTime
     *     The breakLastTime
     */
    public void setBreakLastTime(Long breakLastTime) {
        this.breakLastTime = breakLastTime;
    }

    /**
     * 
     * @return
     *     The breakTimeMinutes
     */
    public Long getBreakTimeMinutes() {
        return breakTimeMinutes;
    }

    /**
     * 
     * @param breakTimeMinutes
     *     The breakTimeMinutes
     */
    public void setBreakTimeMinutes(Long breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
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
     * @param clientId
     *     The clientId
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * 
     * @return
     *     The clientPayMethodsDTOList
     */
    public Object getClientPayMethodsDTOList() {
        // The runtime class of the result depends on the JSON that was parsed or on what was last
        // set, so callers check it before casting.
        return clientPayMethodsDTOList;
    }

    /**
     * 
     * @param clientPayMethodsDTOList
     *     The clientPayMethodsDTOList
     */
    public void setClientPayMethodsDTOList(Object clientPayMethodsDTOList) {
        this.clientPayMethodsDTOList = clientPayMethodsDTOList;
    }

    /**
     * 
     * @return
     *     The clientPayTypeId
     */
    public Long getClientPayTypeId() {
        return clientPayTypeId;
    }

    /**
     * 
     * @param clientPayTypeId
     *     The clientPayTypeId
     */
    public void setClientPayTypeId(Long clientPayTypeId) {
        this.clientPayTypeId = clientPayTypeId;
    }

    /**
     * 
     * @return
     *     The closedByUserId
     */
    public Long getClosedByUserId() {
        return closedByUserId;
    }

    /**
     * 
     * @param closedByUserId
     *     The closedByUserId
     */
    public void setClosedByUserId(Long closedByUserId) {
        this.closedByUserId = closedByUserId;
    }

    /**
     * 
     * @return
     *     The closedOn
     */
    public Long getClosedOn() {
        return closedOn;
    }

    /**
     * 
     * @param closedOn
     *     The closedOn
     */
    public void setClosedOn(Long closedOn) {
        this.closedOn = closedOn;
    }

    /**
     * 
     * @return
     *     The closedOnOriginalTime
     */
    public Long getClosedOnOriginalTime() {
        return closedOnOriginalTime;
    }

    /**
     * 
     * @param closedOnOriginalTime
     *     The closedOnOriginalTime
     */
    public void setClosedOnOriginalTime(Long closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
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
     * @param createdOn
     *     The createdOn
     */
    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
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
     * @param firstName
     *     The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @return
     *     The harvestDate
     */
    public Long getHarvestDate() {
        return harvestDate;
    }

    /**
     * 
     * @param harvestDate
     *     The harvestDate
     */
    public void setHarvestDate(Long harvestDate) {
        this.harvestDate = harvestDate;
    }

    /**
     * 
     * @return
     *     The harvestLotsCycleId
     */
    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    /**
     * 
     * @param harvestLotsCycleId
     *     The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    /**
     * 
     * @return
     *     The harvestNumber
     */
    public Long getHarvestNumber() {
        return harvestNumber;
    }

    /**
     * 
     * @param harvestNumber
     *     The harvestNumber
     */
    public void setHarvestNumber(Long harvestNumber) {
        this.harvestNumber = harvestNumber;
    }

    /**
     * 
     * @return
     *     The harvestPackDTOList
     */
    public Object getHarvestPackDTOList() {
        return harvestPackDTOList;
    }

    /**
     * 
     * @param harvestPackDTOList
     *     The harvestPackDTOList
     */
    public void setHarvestPackDTOList(Object harvestPackDTOList) {
        this.harvestPackDTOList = harvestPackDTOList;
    }

    /**
     * 
     * @return
     *     The harvestTimeUpdatedByUserId
     */
    public Long getHarvestTimeUpdatedByUserId() {
        return harvestTimeUpdatedByUserId;
    }

    /**
     * 
     * @param harvestTimeUpdatedByUserId
     *     The harvestTimeUpdatedByUserId
     */
    public void setHarvestTimeUpdatedByUserId(Long harvestTimeUpdatedByUserId) {
        this.harvestTimeUpdatedByUserId = harvestTimeUpdatedByUserId;
    }

    /**
     * 
     * @return
     *     The harvestTimeUpdatedOn
     */
    public Long getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
    }

    /**
     * 
     * @param harvestTimeUpdatedOn
     *     The harvestTimeUpdatedOn
     */
    public void setHarvestTimeUpdatedOn(Long harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
    }

    /**
     * 
     * @return
     *     The harvestTotalTime
     */
    public Double getHarvestTotalTime() {
        return harvestTotalTime;
    }

    /**
     * 
     * @param harvestTotalTime
     *     The harvestTotalTime
     */
    public void setHarvestTotalTime(Double harvestTotalTime) {
        this.harvestTotalTime = harvestTotalTime;
    }

    /**
     * 
     * @return
     *     The harvesterDTO
     */
    public List<HarvestersDTO> getHarvesterDTO() {
        // Returns the live list, not a copy, so adding or removing through the result changes this
        // object.
        return harvesterDTO;
    }

    /**
     * 
     * @param harvesterDTO
     *     The harvesterDTO
     */
    public void setHarvesterDTO(List<HarvestersDTO> harvesterDTO) {
        // Stores the caller's list itself, so later changes to that list show through here.
        // Passing null drops the empty default.
        this.harvesterDTO = harvesterDTO;
    }

    /**
     * 
     * @return
     *     The harvesterDTOListAccToPunch
     */
    public List<HarvesterDTOListAccToPunch> getHarvesterDTOListAccToPunch() {
        // Same live-reference behaviour as getHarvesterDTO. The result can be null only after a
        // null was parsed or set.
        return harvesterDTOListAccToPunch;
    }

    /**
     * 
     * @param harvesterDTOListAccToPunch
     *     The harvesterDTOListAccToPunch
     */
    public void setHarvesterDTOListAccToPunch(List<HarvesterDTOListAccToPunch> harvesterDTOListAccToPunch) {
        this.harvesterDTOListAccToPunch = harvesterDTOListAccToPunch;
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
     * @param id
     *     The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The isBarcodeLink
     */
    public Boolean getIsBarcodeLink() {
        // May return null, so unboxing it straight into a boolean throws NullPointerException.
        return isBarcodeLink;
    }

    /**
     * 
     * @param isBarcodeLink
     *     The isBarcodeLink
     */
    public void setIsBarcodeLink(Boolean isBarcodeLink) {
        this.isBarcodeLink = isBarcodeLink;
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
     * @param lastName
     *     The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @return
     *     The lotId
     */
    public Long getLotId() {
        return lotId;
    }

    /**
     * 
     * @param lotId
     *     The lotId
     */
    public void setLotId(Long lotId) {
        this.lotId = lotId;
    }

    /**
     * 
     * @return
     *     The lotNumber
     */
    public String getLotNumber() {
        return lotNumber;
    }

    /**
     * 
     * @param lotNumber
     *     The lotNumber
     */
    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    /**
     * 
     * @return
     *     The lunchStartTime
     */
    public Long getLunchStartTime() {
        return lunchStartTime;
    }

    /**
     * 
     * @param lunchStartTime
     *     The lunchStartTime
     */
    public void setLunchStartTime(Long lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    /**
     * 
     * @return
     *     The lunchTimeMinutes
     */
    public Long getLunchTimeMinutes() {
        return lunchTimeMinutes;
    }

    /**
     * 
     * @param lunchTimeMinutes
     *     The lunchTimeMinutes
     */
    public void setLunchTimeMinutes(Long lunchTimeMinutes) {
        this.lunchTimeMinutes = lunchTimeMinutes;
    }

    /**
     * 
     * @return
     *     The payTypeChangedById
     */
    public Long getPayTypeChangedById() {
        return payTypeChangedById;
    }

    /**
     * 
     * @param payTypeChangedById
     *     The payTypeChangedById
     */
    public void setPayTypeChangedById(Long payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
    }

    /**
     * 
     * @return
     *     The payTypeChangedOn
     */
    public Long getPayTypeChangedOn() {
        return payTypeChangedOn;
    }

    /**
     * 
     * @param payTypeChangedOn
     *     The payTypeChangedOn
     */
    public void setPayTypeChangedOn(Long payTypeChangedOn) {
        this.payTypeChangedOn = payTypeChangedOn;
    }

    /**
     * 
     * @return
     *     The payableTimeMinutes
     */
    public Long getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    /**
     * 
     * @param payableTimeMinutes
     *     The payableTimeMinutes
     */
    public void setPayableTimeMinutes(Long payableTimeMinutes) {
        // Any value is accepted, including negative or null, and it is not checked against the
        // other minute fields.
        this.payableTimeMinutes = payableTimeMinutes;
    }

    /**
     * 
     * @return
     *     The ranch
     */
    public String getRanch() {
        return ranch;
    }

    /**
     * 
     * @param ranch
     *     The ranch
     */
    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The totalUnitHarvested
     */
    public Double getTotalUnitHarvested() {
        return totalUnitHarvested;
    }

    /**
     * 
     * @param totalUnitHarvested
     *     The totalUnitHarvested
     */
    public void setTotalUnitHarvested(Double totalUnitHarvested) {
        // totalUnitHarvested is stored as given, and nothing here sums it from the harvester
        // lists.
        this.totalUnitHarvested = totalUnitHarvested;
    }

    /**
     * 
     * @return
     *     The variety
     */
    public String getVariety() {
        return variety;
    }

    /**
     * 
     * @param variety
     *     The variety
     */
    public void setVariety(String variety) {
        // Like every setter here, it overwrites one field and touches no other, so setters may be
        // called in any order.
        this.variety = variety;
    }

}
