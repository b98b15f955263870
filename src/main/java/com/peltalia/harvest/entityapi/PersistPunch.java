/*
 * Holds one punch record in the shape Gson reads from and writes to JSON: each field carries a
 * @SerializedName key identical to its name plus an @Expose marker, and each accessor only reads
 * or writes its field, with no checks or conversion. Numbers use boxed wrappers, so a missing key
 * or a JSON null stays null rather than becoming zero. Four fields are typed Object and keep
 * whatever JSON shape arrived; the one typed nested part is the HarvesterDTO list, which starts
 * empty. Instances share no state and need no call order.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson creates instances through the implicit no-argument constructor, so field initializers such
 * as the empty harvester list have already run before JSON values are written into the fields.
 */
public class PersistPunch {

    @SerializedName("accountUserId")
    @Expose
    private Long accountUserId;
    /**
     * As an Object field, blockNumber keeps whatever JSON type arrives. With Gson's default
     * handling a number comes back as a Double, text as a String and an object as a map, so
     * callers must test the runtime type before casting; for example "blockNumber": 7 reads as
     * 7.0, not 7L.
     */
    @SerializedName("blockNumber")
    @Expose
    private Object blockNumber;
    /**
     * Long fields take only whole JSON numbers. A value such as 12.5 makes Gson throw and fail the
     * whole object instead of rounding, while 12.0 is accepted as 12.
     */
    @SerializedName("breakLastTime")
    @Expose
    private Long breakLastTime;
    /**
     * Unboxing a null here throws a NullPointerException, for example when adding breakTimeMinutes
     * to lunchTimeMinutes while either key was absent, so check for null before doing arithmetic.
     */
    @SerializedName("breakTimeMinutes")
    @Expose
    private Long breakTimeMinutes;
    @SerializedName("clientId")
    @Expose
    private Long clientId;
    /**
     * A JSON array in this Object field arrives as a List of maps rather than typed objects, and
     * serializing it back writes whatever runtime value it holds.
     */
    @SerializedName("clientPayMethodsDTOList")
    @Expose
    private Object clientPayMethodsDTOList;
    @SerializedName("clientPayTypeId")
    @Expose
    private Long clientPayTypeId;
    @SerializedName("closedByUserId")
    @Expose
    private Long closedByUserId;
    /**
     * closedOn and closedOnOriginalTime are independent fields; nothing here keeps them equal or
     * ordered, so any relation between them is up to the code that fills them.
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
     * Like clientPayMethodsDTOList, this list is untyped: nested packs come back as maps, unlike
     * the typed harvesterDTO list below.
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
     * harvestTotalTime is the only floating-point count in the class. It accepts fractional JSON
     * values such as 7.5, whereas the Long minute fields here reject them.
     */
    @SerializedName("harvestTotalTime")
    @Expose
    private Double harvestTotalTime;
    /**
     * Starts as an empty list, so a fresh object serializes as an empty JSON array and
     * getHarvesterDTO returns an empty list when the key is absent from input. An explicit
     * "harvesterDTO": null in JSON, or a null passed to the setter, still replaces it with null.
     */
    @SerializedName("harvesterDTO")
    @Expose
    private List<HarvesterDTO> harvesterDTO = new ArrayList<>();
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Boolean wrapper with three states: true, false, or null when the key is missing.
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
    /**
     * Gson reads a JSON number here as its text, so both "A12" and 12 load as Strings. lotId is a
     * separate Long, and nothing in the class ties the two together.
     */
    @SerializedName("lotNumber")
    @Expose
    private String lotNumber;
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
     * Stored as sent. The class does not compute it from the break and lunch fields, so keeping
     * them consistent is left to whoever fills the object.
     */
    @SerializedName("payableTimeMinutes")
    @Expose
    private Long payableTimeMinutes;
    @SerializedName("punchDate")
    @Expose
    private Long punchDate;
    /**
     * ranch is a Long here but a String in PreviousHarvests, so a value such as "North" that loads
     * there would fail to load into this class.
     */
    @SerializedName("ranch")
    @Expose
    private Long ranch;
    /**
     * status is a Long here and an Integer in PreviousHarvests; this class enforces no set of
     * allowed values.
     */
    @SerializedName("status")
    @Expose
    private Long status;
    /**
     * variety is Object here, so a JSON string still arrives as a String, but PreviousHarvests
     * declares the same key as String.
     */
    @SerializedName("variety")
    @Expose
    private Object variety;

    /**
     * 
     * @return
     *     The accountUserId
     */
    public Long getAccountUserId() {
        return accountUserId;
    }

    /**
     * 
     * @return
     *     The blockNumber
     */
    public Object getBlockNumber() {
        return blockNumber;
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
     * @return
     *     The breakTimeMinutes
     */
    public Long getBreakTimeMinutes() {
        return breakTimeMinutes;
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
     *     The clientPayMethodsDTOList
     */
    public Object getClientPayMethodsDTOList() {
        return clientPayMethodsDTOList;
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
     * @return
     *     The closedByUserId
     */
    public Long getClosedByUserId() {
        return closedByUserId;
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
     * @return
     *     The closedOnOriginalTime
     */
    public Long getClosedOnOriginalTime() {
        return closedOnOriginalTime;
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
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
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
     * @return
     *     The harvestLotsCycleId
     */
    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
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
     * @return
     *     The harvestPackDTOList
     */
    public Object getHarvestPackDTOList() {
        return harvestPackDTOList;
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
     * @return
     *     The harvestTimeUpdatedOn
     */
    public Long getHarvestTimeUpdatedOn() {
        return harvestTimeUpdatedOn;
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
     * @return
     *     The harvesterDTO
     */
    public List<HarvesterDTO> getHarvesterDTO() {
        // Returns the stored list itself, not a copy, so adding or removing harvesters through the
        // result changes this object and what Gson later writes.
        return harvesterDTO;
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
     *     The isBarcodeLink
     */
    public Boolean isBarcodeLink() {
        // Returns the wrapper, so using it directly in a condition such as if
        // (punch.isBarcodeLink()) throws a NullPointerException when the value is null.
        return isBarcodeLink;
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
     *     The lotId
     */
    public Long getLotId() {
        return lotId;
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
     * @return
     *     The lunchStartTime
     */
    public Long getLunchStartTime() {
        return lunchStartTime;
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
     * @return
     *     The payTypeChangedById
     */
    public Long getPayTypeChangedById() {
        return payTypeChangedById;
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
     * @return
     *     The payableTimeMinutes
     */
    public Long getPayableTimeMinutes() {
        return payableTimeMinutes;
    }

    /**
     * 
     * @return
     *     The punchDate
     */
    public Long getPunchDate() {
        return punchDate;
    }

    /**
     * 
     * @return
     *     The ranch
     */
    public Long getRanch() {
        return ranch;
    }

    /**
     * 
     * @return
     *     The status
     */
    public Long getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The variety
     */
    public Object getVariety() {
        return variety;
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
     * @param blockNumber
     *     The blockNumber
     */
    public void setBlockNumber(Object blockNumber) {
        this.blockNumber = blockNumber;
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
     * @param breakTimeMinutes
     *     The breakTimeMinutes
     */
    public void setBreakTimeMinutes(Long breakTimeMinutes) {
        this.breakTimeMinutes = breakTimeMinutes;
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
     * @param clientPayMethodsDTOList
     *     The clientPayMethodsDTOList
     */
    public void setClientPayMethodsDTOList(Object clientPayMethodsDTOList) {
        this.clientPayMethodsDTOList = clientPayMethodsDTOList;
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
     * @param closedByUserId
     *     The closedByUserId
     */
    public void setClosedByUserId(Long closedByUserId) {
        this.closedByUserId = closedByUserId;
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
     * @param closedOnOriginalTime
     *     The closedOnOriginalTime
     */
    public void setClosedOnOriginalTime(Long closedOnOriginalTime) {
        this.closedOnOriginalTime = closedOnOriginalTime;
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
     * @param firstName
     *     The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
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
     * @param harvestLotsCycleId
     *     The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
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
     * @param harvestPackDTOList
     *     The harvestPackDTOList
     */
    public void setHarvestPackDTOList(Object harvestPackDTOList) {
        this.harvestPackDTOList = harvestPackDTOList;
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
     * @param harvestTimeUpdatedOn
     *     The harvestTimeUpdatedOn
     */
    public void setHarvestTimeUpdatedOn(Long harvestTimeUpdatedOn) {
        this.harvestTimeUpdatedOn = harvestTimeUpdatedOn;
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
     * @param harvesterDTO
     *     The harvesterDTO
     */
    public void setHarvesterDTO(List<HarvesterDTO> harvesterDTO) {
        // Stores the caller's list by reference, so later changes to that list show up here.
        // Passing null is allowed and makes getHarvesterDTO return null.
        this.harvesterDTO = harvesterDTO;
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
     * @param isBarcodeLink
     *     The isBarcodeLink
     */
    public void setIsBarcodeLink(Boolean isBarcodeLink) {
        // The setter and getter names differ in form, but Gson reads and writes the field directly
        // rather than through these methods, so JSON mapping is unaffected.
        this.isBarcodeLink = isBarcodeLink;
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
     * @param lotId
     *     The lotId
     */
    public void setLotId(Long lotId) {
        this.lotId = lotId;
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
     * @param lunchStartTime
     *     The lunchStartTime
     */
    public void setLunchStartTime(Long lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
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
     * @param payTypeChangedById
     *     The payTypeChangedById
     */
    public void setPayTypeChangedById(Long payTypeChangedById) {
        this.payTypeChangedById = payTypeChangedById;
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
     * @param payableTimeMinutes
     *     The payableTimeMinutes
     */
    public void setPayableTimeMinutes(Long payableTimeMinutes) {
        this.payableTimeMinutes = payableTimeMinutes;
    }

    /**
     * 
     * @param punchDate
     *     The punchDate
     */
    public void setPunchDate(Long punchDate) {
        this.punchDate = punchDate;
    }

    /**
     * 
     * @param ranch
     *     The ranch
     */
    public void setRanch(Long ranch) {
        this.ranch = ranch;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * 
     * @param variety
     *     The variety
     */
    public void setVariety(Object variety) {
        this.variety = variety;
    }

}
