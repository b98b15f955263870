/*
 * Sends the harvest and employee validation records from ValidationDatabaseHelper to the server in
 * one request, and marks those harvests as sent on a 200 reply. run starts the service with a bare
 * intent. onHandleIntent then reads the data, builds a JSON body, converts it to the request type
 * with Gson, and posts it once SyncService confirms a user token. The database helper and API
 * client are static fields set only through getInstance, so getInstance must have been called in
 * the process before any intent is handled. Failures are logged and leave the records unmarked.
 */
package com.peltalia.harvest.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.peltalia.harvest.entityapi.validation.ValidHarvestDTO;
import com.peltalia.harvest.entityapi.validation.ValidHarvestEmployeeDTO;
import com.peltalia.harvest.entityapi.validation.ValidationHarvestDetailRequest;
import com.peltalia.harvest.helper.ValidationDatabaseHelper;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.network.RestInterface;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class ValidationService extends IntentService {

    private static String TAG = ValidationService.class.getName();
    private static DatabaseHelper db;
    private static RestInterface apiClient;
    /**
     * Created by getInstance with new, not by the system, and used to run init. The service that
     * startService launches is a separate object that relies on the static fields this one filled.
     */
    private static ValidationService instance;

    public ValidationService() {
        super("ValidationService");
        setIntentRedelivery(true);
    }

    public ValidationService(String name) {
        super(name);
    }

    /**
     * Returns the cached service object, creating and initialising it on first use.
     */
    public static ValidationService getInstance(Context context) {
        // Later calls ignore their context, so the first context given decides the shared database
        // and client.
        if(instance != null)
            return instance;

        instance = new ValidationService();
        instance.init(context);

        return instance;
    }


    @Override
    public void onHandleIntent(Intent intent) {
        Log.i(TAG,"Validation Harvest Data Sync Started");
        List<ValidHarvestDTO> validHarvestList =  ValidationDatabaseHelper.getValidHarvestDtoList(db);
        List<ValidHarvestEmployeeDTO> validEmployeeList = ValidationDatabaseHelper.getValidHarvestEmployeeDtoList(db);


        // An empty harvest list ends the run even when employee records exist, so employee data is
        // only sent together with harvests.
        if(validHarvestList == null || validHarvestList.isEmpty()) {
            return;
        }

        Log.i(TAG,"Validation Harvest Data " + validHarvestList.size() + " need to sync ");

        try {

            JSONObject requestJSONObj = buildRequestJson(validHarvestList, validEmployeeList);

            // Cannot be null here, because the harvest list is known to be non-empty.
            if (requestJSONObj != null) {
                if(SyncService.ensureUserToken(this)) {
                    // The JSON is turned into a string and parsed by Gson, which maps its keys
                    // onto the request object's fields.
                    ValidationHarvestDetailRequest request = new Gson().fromJson(String.valueOf(requestJSONObj), ValidationHarvestDetailRequest.class);
                    Response response = apiClient.getValidationHarvestDataSyncResponse(request).execute();

                    if (response != null) {
                        if (response.code() == 200) {
                            // Only a 200 marks the harvests. A failed token check, a null response
                            // or any other code leaves them unmarked.
                            updateValidationDataSyncStatus(validHarvestList);
                            Log.i(TAG,"Validation Harvest Data is synced successfully " + response.code());
                        } else {
                            Log.i(TAG,"Validation Harvest Data is synced error.. code " + response.code() + "-"+ response.message());
                        }
                    } else {
                        Log.i(TAG, "Validation Harvest Data is synced error.. no response coming");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Exception is occureing in validation service syncing flow." + e.getMessage());
        }

    }


    private void updateValidationDataSyncStatus(List<ValidHarvestDTO> validHarvestList) {
        // A set, so a harvest listed once per pack is marked once. By device id: a harvest closed
        // before its first sync has no server id yet.
        Set<Long> serverHarvestIdSet = new HashSet<>();

        // Example: DTOs with device ids 7, 7 and 9 give the set {7, 9}.
        for(ValidHarvestDTO vHarvest : validHarvestList) {
            serverHarvestIdSet.add(vHarvest.getDeviceHarvestId());
        }

        db.updateHarvestsByIdForValidationDataSent(serverHarvestIdSet, true);
    }

    private JSONObject buildRequestJson(List<ValidHarvestDTO> valiHarvestDTOList, List<ValidHarvestEmployeeDTO> validEmplList) throws JSONException {
        // Returns null only when both lists are null or empty. A key is added only for a list with
        // entries, so an employee-only call produces just validHarvestEmployeeDtoList.
        if ((valiHarvestDTOList == null || valiHarvestDTOList.isEmpty()) &&
                (validEmplList == null || validEmplList.isEmpty())) {
            return null;
        }

        JSONObject requestJSONObject = new JSONObject();

        JSONArray jsonArray = null;

        if (valiHarvestDTOList != null && !valiHarvestDTOList.isEmpty()) {
            jsonArray = new JSONArray();
            for (ValidHarvestDTO dto : valiHarvestDTOList) {
                jsonArray.put(getValidHarvestJsonObject(dto));
            }

            requestJSONObject.put("validHarvestDtoList", jsonArray);
        }

        if (validEmplList != null && !validEmplList.isEmpty()) {
            jsonArray = new JSONArray();
            JSONObject jsonObj;

            for (ValidHarvestEmployeeDTO dto : validEmplList) {
                // Employee DTOs go through the harvest builder, so each employee object holds the
                // six shared fields plus first and last name.
                jsonObj = getValidHarvestJsonObject(dto);
                jsonObj.put("firstName",dto.getFirstName());
                jsonObj.put("lastName",dto.getLastName());
                jsonArray.put(jsonObj);
            }

            requestJSONObject.put("validHarvestEmployeeDtoList", jsonArray);
        }


        return requestJSONObject;
    }

    private JSONObject getValidHarvestJsonObject(ValidHarvestDTO dto) throws JSONException {
        JSONObject jsonObj = new JSONObject();

        // These six keys are the record shape shared by both lists.
        jsonObj.put("deviceHarvestId", dto.getDeviceHarvestId());
        jsonObj.put("serverHarvestId", dto.getServerHarvestId());
        jsonObj.put("harvestNumber", dto.getHarvestNumber());
        jsonObj.put("harvestDate", dto.getHarvestDate());
        jsonObj.put("packCode", dto.getPackCode());
        jsonObj.put("totalUnits",dto.getTotalUnits());

        return jsonObj;
    }

    private void init(Context context) {
        setIntentRedelivery(true);

        if (db == null) {
            db = DatabaseHelper.getInstance(context);
        }
        if (apiClient == null) {
            apiClient = RestClient.getInstance(context);
        }
    }

    public static void run(Context mContext) {

        // A null context is logged and reported, and nothing is started.
        if(mContext == null) {
            Log.e(TAG, "ValidationService run function - mContext is null. unexpected");
            FirebaseCrashlytics.getInstance().recordException(new Exception("ValidationService run function - mContext is null. unexpected"));
            return;
        }

        // The intent has no action or extras; onHandleIntent reads all its input from the
        // database.
        Intent intent = new Intent(mContext, ValidationService.class);
        mContext.startService(intent);
    }
}
