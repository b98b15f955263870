/*
 * Builds the JSON payload for one harvest punch from a locally stored Punches row, for Gson to
 * serialize under the names given in each @SerializedName. The constructor copies the punch's
 * scalar values, converts its created-on text into a Long, and turns integer sync flags into
 * booleans. It also attaches the current user, plus harvester, pack and harvest references that
 * carry only an id. The id and isOffline fields are not filled by the constructor and stay null
 * until their setters are called.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.plugin.growtrakdbhelperlibrary.model.Punches;

import java.util.UUID;

public class HarvestLotsCycHarvPunchDTO{

	@SerializedName("id")
	@Expose
	private Long id;
	@SerializedName("userDTO")
	@Expose
	private UserDTO userDTO;
	@SerializedName("harvestDTO")
	@Expose
	private HarvestDTO harvestDTO;
	@SerializedName("harvestPackDTO")
	@Expose
	private HarvestPackDTO harvestPackDTO;
	@SerializedName("harvesterDTO")
	@Expose
	private HarvesterDTO harvesterDTO;
	@SerializedName("devicePunchId")
	@Expose
	private Long devicePunchId;
	@SerializedName("unitsHarvested")
	@Expose
	private Double unitsHarvested;
	@SerializedName("punchDate")
	@Expose
	private Long punchDate;
	@SerializedName("createdOn")
	@Expose
	private Long createdOn;
	@SerializedName("isOfflineCreated")
	@Expose
	private Boolean isOfflineCreated;

	@SerializedName("punchType")
	@Expose
	private String punchType;

	/**
	 * Primitive, so it is 0 rather than null when never set, and Gson always writes it.
	 */
	@SerializedName("clientTimeOptionId")
	@Expose
	private long clientTimeOptionId;

	@SerializedName("closedOn")
	@Expose
	private Long closedOn;

	@SerializedName("clockInSynced")
	@Expose
	private boolean clockInSynced;

	@SerializedName("clockOutSynced")
	@Expose
	private boolean clockOutSynced;

	@Expose
	@SerializedName("isOffline")
	private Boolean isOffline;

	@SerializedName("travelBreakInMins")
	@Expose
	private Long travelBreakInMins;

	@SerializedName("devicePunchUuid")
	@Expose
	private UUID devicePunchUuid;

	@SerializedName("deviceUniqueId")
	@Expose
	private String deviceUniqueId;

	/**
	 * harestId is the harvest this punch is filed under; it comes from the caller, not from the
	 * punch itself.
	 */
	public HarvestLotsCycHarvPunchDTO(Punches punches, long harestId){
		setDevicePunchId((long) punches.getDevicePunchId());
		setUnitsHarvested((double) punches.getUnitsHarvested());

		setPunchDate(punches.getPunchDate());
		// The pattern passed to the conversion reads hours as 1 to 12 with an AM/PM marker, so
		// 02:30:00 PM is meant as 14:30.
		setCreatedOn(Utils.convertDateToMillies(punches.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
		setIsOfflineCreated(punches.isOfflineCreated());

		setPunchType(punches.getPunchType());
		setClientTimeOptionId(punches.getClientTimeOptionId());
		setClosedOn(punches.getClosedOn());
		// Only the value 1 counts as synced; 0 or any other integer, such as 2, gives false.
		setClockInSynced(punches.getClockInSynced() == 1);
		setClockOutSynced(punches.getClockOutSynced() == 1);
		// Assigned straight to the field because the class has no setter for it.
		travelBreakInMins = punches.getTravelBreakInMins();
		setDevicePunchUuid(punches.getPunchUuid());
		setDeviceUniqueId(punches.getDeviceUniqueId());


		// The user comes from the shared UserDetails instance at construction time, not from the
		// punch, so it reflects whoever is held there when the DTO is built.
		setUserDTO(UserDetails.getInstance().getUserDto());

		// Each nested DTO is built fresh with only its id set, and its other fields stay null.
		HarvesterDTO harvesterDTO = new HarvesterDTO();
		harvesterDTO.setId(punches.getHarvesterId());
		setHarvesterDTO(harvesterDTO);

		HarvestPackDTO harvestPackDTO = new HarvestPackDTO();
		harvestPackDTO.setId((long) punches.getHarvestPackId());
		setHarvestPackDTO(harvestPackDTO);

		HarvestDTO harvestDTO = new HarvestDTO();
		// The harvest id comes from the constructor argument, while the harvester and pack ids
		// above come from the punch.
		harvestDTO.setId(harestId);
		setHarvestDTO(harvestDTO);
	}

	/**
	 * Treats 0 the same as null and returns null for both, and returns any other value unchanged.
	 * Gson serializes the field rather than this getter, so a stored 0 is still sent as 0.
	 */
	public Long getClosedOn(){
		if(closedOn == null || closedOn == 0){
			return null;
		}else
			return closedOn;
	}

	public long getClientTimeOptionId(){
		return clientTimeOptionId;
	}

	public Long getCreatedOn(){
		return createdOn;
	}

	public Long getDevicePunchId(){
		return devicePunchId;
	}

	public UUID getDevicePunchUuid(){
		return devicePunchUuid;
	}

	public String getDeviceUniqueId(){
		return deviceUniqueId;
	}

	public HarvestDTO getHarvestDTO(){
		return harvestDTO;
	}

	public HarvestPackDTO getHarvestPackDTO(){
		return harvestPackDTO;
	}

	public HarvesterDTO getHarvesterDTO(){
		return harvesterDTO;
	}

	public Long getId(){
		return id;
	}

	/**
	 * Returns null unless setOffline was called, since the constructor never sets it.
	 */
	public Boolean getOffline(){
		return isOffline;
	}

	public Long getPunchDate(){
		return punchDate;
	}


	public String getPunchType(){
		return punchType;
	}

	public Double getUnitsHarvested(){
		return unitsHarvested;
	}

	public UserDTO getUserDTO(){
		return userDTO;
	}


	public boolean isClockInSynced(){
		return clockInSynced;
	}

	public boolean isClockOutSynced(){
		return clockOutSynced;
	}

	public Boolean isOfflineCreated(){
		return isOfflineCreated;
	}

	public void setClientTimeOptionId(long clientTimeOptionId){
		this.clientTimeOptionId = clientTimeOptionId;
	}

	public void setClockInSynced(boolean clockInSynced){
		this.clockInSynced = clockInSynced;
	}

	public void setClockOutSynced(boolean clockOutSynced){
		this.clockOutSynced = clockOutSynced;
	}

	public void setClosedOn(Long closedOn){
		this.closedOn = closedOn;
	}

	public void setCreatedOn(Long createdOn){
		this.createdOn = createdOn;
	}

	public void setDevicePunchId(Long devicePunchId){
		this.devicePunchId = devicePunchId;
	}

	public void setDevicePunchUuid(UUID devicePunchUuid){
		this.devicePunchUuid = devicePunchUuid;
	}

	public void setDeviceUniqueId(String deviceUniqueId){
		this.deviceUniqueId = deviceUniqueId;
	}

	public void setHarvestDTO(HarvestDTO harvestDTO){
		this.harvestDTO = harvestDTO;
	}

	public void setHarvestPackDTO(HarvestPackDTO harvestPackDTO){
		this.harvestPackDTO = harvestPackDTO;
	}

	public void setHarvesterDTO(HarvesterDTO harvesterDTO){
		this.harvesterDTO = harvesterDTO;
	}

	public void setId(Long id){
		this.id = id;
	}

	public void setIsOfflineCreated(Boolean offlineCreated){
		isOfflineCreated = offlineCreated;
	}

	public void setOffline(Boolean offline){
		isOffline = offline;
	}

	public void setPunchDate(Long punchDate){
		this.punchDate = punchDate;
	}

	public void setPunchType(String punchType){
		this.punchType = punchType;
	}

	public void setUnitsHarvested(Double unitsHarvested){
		this.unitsHarvested = unitsHarvested;
	}

	public void setUserDTO(UserDTO userDTO){
		this.userDTO = userDTO;
	}

}
