/*
 * Carries one harvester's clock report as Gson reads it from JSON: identity and crew fields, a
 * clock window, payable time, and units harvested per pack with their total. It has no constructor
 * or logic, so every field is null until Gson or a setter fills it.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class HarvesterClockReportDTO{

	@SerializedName("harvesterCrewNumber")
	@Expose
	private String harvesterCrewNumber;
	@SerializedName("harvesterEmployeeId")
	@Expose
	private String harvesterEmployeeId;
	@SerializedName("harvesterFirstName")
	@Expose
	private String harvesterFirstName;
	/**
	 * Gson reads this from the standard UUID string form into a UUID.
	 */
	@SerializedName("harvesterId")
	@Expose
	private UUID harvesterId;
	@SerializedName("harvesterLastName")
	@Expose
	private String harvesterLastName;
	/**
	 * Payable time is in seconds while the start and stop dates are in milliseconds. Nothing here
	 * derives one from the other, so a window of 3,600,000 ms spans 3,600 seconds, yet the payable
	 * value is kept as sent.
	 */
	@SerializedName("timePayableInSeconds")
	@Expose
	private Integer timePayableInSeconds;
	@SerializedName("timeStartDateInMillSeconds")
	@Expose
	private Long timeStartDateInMillSeconds;
	@SerializedName("timeStopDateInMillSeconds")
	@Expose
	private Long timeStopDateInMillSeconds;
	@SerializedName("unitsList")
	@Expose
	private List<EmployeeUnitsByPackReportDTO> unitsList;
	/**
	 * The total arrives from the JSON and is not summed from unitsList here, so the two agree only
	 * if the sender kept them consistent.
	 */
	@SerializedName("unitsTotal")
	@Expose
	private Double unitsTotal;

	public String getHarvesterCrewNumber(){
		return harvesterCrewNumber;
	}

	public String getHarvesterEmployeeId(){
		return harvesterEmployeeId;
	}

	public String getHarvesterFirstName(){
		return harvesterFirstName;
	}

	public UUID getHarvesterId(){
		return harvesterId;
	}

	public String getHarvesterLastName(){
		return harvesterLastName;
	}

	/**
	 * Boxed Integer, so unboxing it into an int throws when the key was absent.
	 */
	public Integer getTimePayableInSeconds(){
		return timePayableInSeconds;
	}

	public Long getTimeStartDateInMillSeconds(){
		return timeStartDateInMillSeconds;
	}

	public Long getTimeStopDateInMillSeconds(){
		return timeStopDateInMillSeconds;
	}

	public List<EmployeeUnitsByPackReportDTO> getUnitsList(){
		return unitsList;
	}

	public Double getUnitsTotal(){
		return unitsTotal;
	}

	public void setHarvesterCrewNumber(String harvesterCrewNumber){
		this.harvesterCrewNumber = harvesterCrewNumber;
	}

	public void setHarvesterEmployeeId(String harvesterEmployeeId){
		this.harvesterEmployeeId = harvesterEmployeeId;
	}

	public void setHarvesterFirstName(String harvesterFirstName){
		this.harvesterFirstName = harvesterFirstName;
	}

	public void setHarvesterId(UUID harvesterId){
		this.harvesterId = harvesterId;
	}

	public void setHarvesterLastName(String harvesterLastName){
		this.harvesterLastName = harvesterLastName;
	}

	public void setTimePayableInSeconds(Integer timePayableInSeconds){
		this.timePayableInSeconds = timePayableInSeconds;
	}

	public void setTimeStartDateInMillSeconds(Long timeStartDateInMillSeconds){
		this.timeStartDateInMillSeconds = timeStartDateInMillSeconds;
	}

	public void setTimeStopDateInMillSeconds(Long timeStopDateInMillSeconds){
		this.timeStopDateInMillSeconds = timeStopDateInMillSeconds;
	}

	public void setUnitsList(List<EmployeeUnitsByPackReportDTO> unitsList){
		this.unitsList = unitsList;
	}

	public void setUnitsTotal(Double unitsTotal){
		this.unitsTotal = unitsTotal;
	}
}
