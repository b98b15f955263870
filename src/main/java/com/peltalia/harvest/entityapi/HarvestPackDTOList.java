/*
 * Describes one pack configured for a harvest, read from JSON by Gson and passed between Android
 * components as a Parcelable. Parcel writing and reading go field by field in one fixed order, and
 * the int-style accessors turn the Boolean flags into 1 and 0 and back. The isSelected flag holds
 * only screen state. It has no Gson annotations, is not written to the parcel, and is always false
 * after unparcelling.
 */
package com.peltalia.harvest.entityapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HarvestPackDTOList implements Parcelable{

	public static final Parcelable.Creator<HarvestPackDTOList> CREATOR = new Parcelable.Creator<HarvestPackDTOList>(){
		@Override
		public HarvestPackDTOList createFromParcel(Parcel source){
			return new HarvestPackDTOList(source);
		}

		@Override
		public HarvestPackDTOList[] newArray(int size){
			return new HarvestPackDTOList[size];
		}
	};
	@SerializedName("id")
	@Expose
	private Long id;
	@SerializedName("harvestId")
	@Expose
	private Long harvestId;
	@SerializedName("unitPackId")
	@Expose
	private Long unitPackId;
	@SerializedName("clientPayMethodId")
	@Expose
	private Long clientPayMethodId;
	@SerializedName("createdOn")
	@Expose
	private Long createdOn;
	@SerializedName("isActiveInHarvest")
	@Expose
	private Boolean isActiveInHarvest;
	@SerializedName("isPrimary")
	@Expose
	private Boolean isPrimary;
	@SerializedName("clientUnitPack")
	@Expose
	private ClientUnitPack clientUnitPack;
	@SerializedName("unitTypeId")
	@Expose
	private Long unitTypeId;

	private Boolean isSelected;

	/**
	 * isPrimary starts false but isActiveInHarvest stays null until set, so isActiveInHarvest()
	 * must not run on a fresh object before a value is assigned.
	 */
	public HarvestPackDTOList(){
		isSelected = false;
		isPrimary = false;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
	 * one side without the other shifts every later value.
	 */
	protected HarvestPackDTOList(Parcel in){
		this.isSelected = false;
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.harvestId = (Long) in.readValue(Long.class.getClassLoader());
		this.unitPackId = (Long) in.readValue(Long.class.getClassLoader());
		this.clientPayMethodId = (Long) in.readValue(Long.class.getClassLoader());
		this.createdOn = (Long) in.readValue(Long.class.getClassLoader());
		this.isActiveInHarvest = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.isPrimary = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.clientUnitPack = (ClientUnitPack) in.readParcelable(ClientUnitPack.class.getClassLoader());
		this.unitTypeId = (Long) in.readValue(Long.class.getClassLoader());
	}

	/**
	 * Unboxes the flag, so a null value throws NullPointerException; true gives 1 and false gives
	 * 0.
	 */
	public int isActiveInHarvest(){
		if(isActiveInHarvest){
			return 1;
		}
		return 0;
	}

	/**
	 * Only 1 and 0 change the flag; any other value, such as 2, leaves the current value as it is,
	 * including null.
	 */
	public void setIsActiveInHarvest(int value){
		if(value == 1){
			isActiveInHarvest = true;
		}else if(value == 0){
			isActiveInHarvest = false;
		}
	}

	/**
	 * Uses the same mapping as isActiveInHarvest. After a Gson read, the constructor's false stays
	 * when the JSON omits the key, but an explicit JSON null replaces it and unboxing then fails.
	 */
	public int isPrimary(){
		if(isPrimary){
			return 1;
		}
		return 0;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeValue(this.id);
		dest.writeValue(this.harvestId);
		dest.writeValue(this.unitPackId);
		dest.writeValue(this.clientPayMethodId);
		dest.writeValue(this.createdOn);
		dest.writeValue(this.isActiveInHarvest);
		dest.writeValue(this.isPrimary);
		// Writes the nested pack with flags 0 rather than the incoming flags. The writeValue calls
		// above also record nulls, so null ids survive the round trip.
		dest.writeParcelable(this.clientUnitPack, 0);
		dest.writeValue(this.unitTypeId);
	}

	public Long getClientPayMethodId(){
		return clientPayMethodId;
	}

	public ClientUnitPack getClientUnitPack(){
		return clientUnitPack;
	}

	public Long getCreatedOn(){
		return createdOn;
	}

	public Long getHarvestId(){
		return harvestId;
	}

	public Long getId(){
		return id;
	}

	public Long getUnitPackId(){
		return unitPackId;
	}

	public Long getUnitTypeId(){
		return unitTypeId;
	}

	public Boolean isSelected(){
		return isSelected;
	}

	public void setClientPayMethodId(Long clientPayMethodId){
		this.clientPayMethodId = clientPayMethodId;
	}

	public void setClientUnitPack(ClientUnitPack clientUnitPack){
		this.clientUnitPack = clientUnitPack;
	}

	public void setCreatedOn(Long createdOn){
		this.createdOn = createdOn;
	}

	public void setHarvestId(Long harvestId){
		this.harvestId = harvestId;
	}

	public void setId(Long id){
		this.id = id;
	}

	public void setIsPrimary(Boolean isPrimary){
		this.isPrimary = isPrimary;
	}

	public void setIsSelected(Boolean selected){
		isSelected = selected;
	}

	public void setUnitPackId(Long unitPackId){
		this.unitPackId = unitPackId;
	}

	public void setUnitTypeId(Long unitTypeId){
		this.unitTypeId = unitTypeId;
	}
}
