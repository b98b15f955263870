/*
 * Holds the master data bundle that Gson reads into one object: a client record plus lists of
 * users, harvest lots, harvesters, lot packs and client time options. The no-argument constructor
 * starts every list empty, so a key missing from the JSON leaves an empty list instead of null.
 * clientDTO has no default and stays null when absent.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HarvestMasterData{

	@Expose
	@SerializedName("clientDTO")
	private ClientDTO clientDTO;

	@Expose
	@SerializedName("userDTOList")
	private List<UserDTO> userDTOList;

	/**
	 * The Java name lacks the List suffix, but the JSON key is harvestLotDTOList.
	 */
	@Expose
	@SerializedName("harvestLotDTOList")
	private List<HarvestLotDTO> harvestLotDTO;

	@Expose
	@SerializedName("harvesterDTOList")
	private List<HarvestersDTO> harvesterDTOList;

	@Expose
	@SerializedName("lotsPackDTOList")
	private List<LotsPackDTOList> lotsPackDTOList;

	@Expose
	@SerializedName("clientTimeOptionDTOList")
	private List<ClientTimeOptionDTO> clientTimeOptionDTOList;

	public HarvestMasterData(){
		userDTOList = new ArrayList<>();
		harvestLotDTO = new ArrayList<>();
		harvesterDTOList = new ArrayList<>();
		lotsPackDTOList = new ArrayList<>();
		clientTimeOptionDTOList = new ArrayList<>();

	}

	public ClientDTO getClientDTO(){
		return clientDTO;
	}

	/**
	 * Getters return the held list itself, so any change a caller makes is seen by this object.
	 */
	public List<ClientTimeOptionDTO> getClientTimeOptionDTOList(){
		return clientTimeOptionDTOList;
	}

	public List<HarvestLotDTO> getHarvestLotDTO(){
		return harvestLotDTO;
	}

	public List<HarvestersDTO> getHarvesterDTOList(){
		return harvesterDTOList;
	}

	public List<LotsPackDTOList> getLotsPackDTOList(){
		return lotsPackDTOList;
	}

	public List<UserDTO> getUserDTOList(){
		return userDTOList;
	}

	public void setClientDTO(ClientDTO clientDTO){
		this.clientDTO = clientDTO;
	}

	public void setClientTimeOptionDTOList(List<ClientTimeOptionDTO> clientTimeOptionDTOList){
		this.clientTimeOptionDTOList = clientTimeOptionDTOList;
	}

	public void setHarvestLotDTO(List<HarvestLotDTO> harvestLotDTO){
		this.harvestLotDTO = harvestLotDTO;
	}

	public void setHarvesterDTOList(List<HarvestersDTO> harvesterDTOList){
		this.harvesterDTOList = harvesterDTOList;
	}

	public void setLotsPackDTOList(List<LotsPackDTOList> lotsPackDTOList){
		this.lotsPackDTOList = lotsPackDTOList;
	}

	/**
	 * A setter can replace a list with null, which undoes the empty-list default.
	 */
	public void setUserDTOList(List<UserDTO> userDTOList){
		this.userDTOList = userDTOList;
	}

}
