/*
 * Declares the backend endpoints that RestClient.getInstance turns into a Retrofit client with
 * Gson conversion, a 15-second connect timeout and an interceptor that adds a Bearer Authorization
 * header whenever its token is non-empty. getUser is the login call RestClient.refreshToken uses
 * to fetch that token, so calls sent while the token is still empty go out without the header.
 * Simple reads mostly pass ids as query or path values, while writes and several lookups send a
 * JSON body.
 */
package com.peltalia.harvest.network;

import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.CloseHarvest;
import com.peltalia.harvest.entityapi.GetLunchResult;
import com.peltalia.harvest.entityapi.HarvestDetailsResponse;
import com.peltalia.harvest.entityapi.HarvestMasterData;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.Lot;
import com.peltalia.harvest.entityapi.LunchOrBreak;
import com.peltalia.harvest.entityapi.NewHarvest;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.PackOutRequest;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.peltalia.harvest.entityapi.PersistPunch;
import com.peltalia.harvest.entityapi.PersistPunchRequest;
import com.peltalia.harvest.entityapi.PreviousHarvests;
import com.peltalia.harvest.entityapi.PunchSyncDataDTO;
import com.peltalia.harvest.entityapi.SaveHarvestPackRequest;
import com.peltalia.harvest.entityapi.SaveHarvestPackResponse;
import com.peltalia.harvest.entityapi.SaveNewHarvesterRequest;
import com.peltalia.harvest.entityapi.SaveNewHarvesterResponse;
import com.peltalia.harvest.entityapi.SyncResponse;
import com.peltalia.harvest.entityapi.UpdateHarvestDetailsRequest;
import com.peltalia.harvest.entityapi.User;
import com.peltalia.harvest.entityapi.UserDTO;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.entityapi.request.HoursAndUnitReportRequest;
import com.peltalia.harvest.entityapi.response.HoursAndUnitReportResponse;
import com.peltalia.harvest.entityapi.validation.ValidationHarvestDetailRequest;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Interface for calling the REST API server
 * */

public interface RestInterface {

    // 1. Authorisation Rest Call
    @POST("/service/authenticate/login")
    Call<User> getUser(@Body UserDTO userDto);

    /**
     * The only endpoint that declares its Content-Type explicitly; the harvester goes out as JSON
     * with PUT and a HarvesterDTO comes back.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("/service/employee/")
    Call<HarvesterDTO> putHarvester (@Body HarvesterDTO harvester);

    /**
     * Lists open lots for one client, with the id sent as the clientId query parameter.
     */
    @GET("/service/lot/getOpenLots")
    Call<List<Lot>> getOpenLots (@Query("clientId") final Long clientId);

    /**
     * Returns a single Lot rather than a list, selected by the lotId query parameter.
     */
    @GET("/service/lot/getLotsById")
    Call<Lot> getLotById (@Query("lotId") final Long lotId);

    /**
     * A lookup done with POST because the UserRequest travels in the body.
     */
    @POST("/service/harvest/openHarvest")
    Call<OpenHarvest> getOpenHarvest (@Body UserRequest userRequest);

    /**
     * These ActiveHarvesters entries are the type EmployeeManagementInterface passes to its edit
     * form.
     */
    @GET("/service/harvester/getHarvestersActive")
    Call<List<ActiveHarvesters>> getActiveHarvesters (@Query("clientId") final Long clientId);

    @POST("/service/pack/getPackOutsByUnitType")
    Call<List<PackOutsByUnitType>> getPackOutsByUnitType (@Body PackOutRequest packOutRequest);

    @GET("/service/harvest/isHarvestOnLunchOrBreak")
    Call<LunchOrBreak> isHarvestOnLunchOrBreak (@Query("harvestId") Long harvestId);

    @GET("/service/harvest/getHarvestLunch")
    Call<GetLunchResult> getHarvestLunch (@Query("harvestId") Long harvestId);

    /**
     * Sends no body; both ids go as query parameters and the reply is decoded to a Long.
     */
    @POST("/service/harvest/saveLunch")
    Call<Long> saveLunch (@Query("harvestId") Long harvestId, @Query("userId") Long userId);

    /**
     * Same shape as saveLunch, against the saveBreak path.
     */
    @POST("/service/harvest/saveBreak")
    Call<Long> saveBreak (@Query("harvestId") Long harvestId, @Query("userId") Long userId);

    @POST("/service/harvest/persistPunch")
    Call<PersistPunch> persistPunch(@Body PersistPunchRequest punchRequest);

    /**
     * POST with the client id in the path and no body; the reply is a single HarvestMasterData.
     */
    @POST("/service/harvestOffline/getMasterData/{clientId}")
    Call<HarvestMasterData> getMasterDataOffline (@Path("clientId") Long clientId);

    /**
     * Request and reply share the SyncResponse type, so one class carries offline data out and the
     * server's answer back.
     */
    @POST("/service/harvestOffline/syncOfflineData")
    Call<SyncResponse> getSyncResponse(@Body SyncResponse syncResponse);

    /**
     * Like the offline sync above, punches go out and come back in the same PunchSyncDataDTO type.
     */
    @POST("/service/harvestOffline/sync/punches")
    Call<PunchSyncDataDTO> syncPunches(@Body PunchSyncDataDTO syncData);

    /**
     * The String reply is read through the Gson converter, the only converter RestClient
     * registers.
     */
    @POST("/service/validation/sendValidationHarvestData")
    Call<String> getValidationHarvestDataSyncResponse(@Body ValidationHarvestDetailRequest validationHarvestDetailRequest);

    /**
     * Both ids sit in the path, harvestId first; no body is sent.
     */
    @POST("/service/harvest/closeHarvest/{harvestId}/{userId}")
    Call<CloseHarvest> closeHarvest(@Path("harvestId") Long harvestId, @Path("userId") Long userId);

    @POST("/service/harvester/saveOrUpdateHarvester")
    Call<SaveNewHarvesterResponse> addNewHarvester (@Body SaveNewHarvesterRequest newHarvesterRequest);

    @POST("/service/pack/saveHarvestPacks")
    Call<SaveHarvestPackResponse> saveHarvestPacks(@Body SaveHarvestPackRequest request);

    /**
     * NewHarvest is both the request body and the reply type.
     */
    @POST("/service/harvest/newHarvest")
    Call<NewHarvest> saveNewHarvest (@Body NewHarvest newHarvest);

    /**
     * Mixes a days query parameter with a UserRequest body and returns a list of PreviousHarvests.
     */
    @POST("/service/harvest/getHarvestInLastDays")
    Call<List<PreviousHarvests>> getPreviousHarvests (@Query("days") Integer days, @Body UserRequest userRequest);

    /**
     * GET with harvestId and clientId in the path, in that order.
     */
    @GET("/service/harvest/viewHarvestDetails/{harvestId}/{clientId}")
    Call<HarvestDetailsResponse> getHarvestDetails (@Path("harvestId") Long harvestId, @Path("clientId") Long clientId);

    /**
     * Returns the same HarvestDetailsResponse type as getHarvestDetails.
     */
    @POST("/service/harvest/updateUnits")
    Call<HarvestDetailsResponse> saveUpdatedHarvestDetails (@Body UpdateHarvestDetailsRequest updateHarvestDetailsRequest);

    /**
     * The report request goes in the body and the reply is decoded into
     * HoursAndUnitReportResponse.
     */
    @POST("/service/report/getCrewHoursAndUnitsReport")
    Call<HoursAndUnitReportResponse> getCrewHoursAndUnitsReportData (@Body HoursAndUnitReportRequest request);
}
