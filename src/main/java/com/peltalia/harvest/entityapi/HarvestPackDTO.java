/*
 * Identifies a harvest pack by its server id and its on-device id; the punch DTO builds one
 * holding just the id to reference the pack a punch counted against.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HarvestPackDTO{

	@SerializedName("id")
	@Expose
	private Long id;
	@SerializedName("deviceHarvestPackId")
	@Expose
	private Long deviceHarvestPackId;

	public HarvestPackDTO(){
	}

	public Long getDeviceHarvestPackId(){
		return deviceHarvestPackId;
	}

	public Long getId(){
		return id;
	}

	public void setDeviceHarvestPackId(Long deviceHarvestPackId){
		this.deviceHarvestPackId = deviceHarvestPackId;
	}

	public void setId(Long id){
		this.id = id;
	}

}
