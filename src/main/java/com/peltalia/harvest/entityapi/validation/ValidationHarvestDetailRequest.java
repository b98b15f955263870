/*
 * Bundles harvest records and harvest employee records into one Gson-mapped request made of two
 * lists.
 */
package com.peltalia.harvest.entityapi.validation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ValidationHarvestDetailRequest {

    /**
     * Both lists start as empty ArrayLists, so a new request serializes with empty arrays and the
     * getters return a list that callers can add to directly.
     */
    @SerializedName("validHarvestDtoList")
    @Expose
    private List<ValidHarvestDTO> validHarvestDtoList = new ArrayList<ValidHarvestDTO>();

    @SerializedName("validHarvestEmployeeDtoList")
    @Expose
    private List<ValidHarvestEmployeeDTO> validHarvestEmployeeDtoList = new ArrayList<ValidHarvestEmployeeDTO>();

    /**
     *
     * @return
     * The validHarvestDtoList
     */
    public List<ValidHarvestDTO> getValidHarvestDtoList() {
        return validHarvestDtoList;
    }

    /**
     *
     * @return
     * The validHarvestEmployeeDtoList
     */
    public List<ValidHarvestEmployeeDTO> getValidHarvestEmployeeDtoList() {
        return validHarvestEmployeeDtoList;
    }

    /**
     *
     * @param validHarvestDtoList
     * The validHarvestDtoList
     */
    public void setValidHarvestDtoList(List<ValidHarvestDTO> validHarvestDtoList) {
        // The setter stores the given reference as is, so later changes to the caller's list show
        // up here, and passing null makes the getter return null.
        this.validHarvestDtoList = validHarvestDtoList;
    }

    /**
     *
     * @param validHarvestEmployeeDtoList
     * The validHarvestEmployeeDtoList
     */
    public void setValidHarvestEmployeeDtoList(List<ValidHarvestEmployeeDTO> validHarvestEmployeeDtoList) {
        this.validHarvestEmployeeDtoList = validHarvestEmployeeDtoList;
    }
}
