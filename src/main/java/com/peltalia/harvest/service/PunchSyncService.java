/*
 * Uploads a harvest's punches to the server in batches of up to ten per handled intent. Each run
 * first rewrites the local punches' pack ids from device ids to server ids, using the packout list
 * in the passed sync response. It then reads the next batch, sends it, and writes the server's
 * punch ids back. A 200 reply queues a fresh intent for the same harvest, so batches run one after
 * another on the IntentService queue. Other replies reset the harvest and hand it to the retry
 * executor and SyncService. A static state flag shared by all instances stops a new run from
 * starting while another is mid-upload.
 */
package com.peltalia.harvest.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.peltalia.harvest.entityapi.HarvestLotsCycHarvPunchDTO;
import com.peltalia.harvest.entityapi.PackoutDTOList;
import com.peltalia.harvest.entityapi.PunchSyncDataDTO;
import com.peltalia.harvest.entityapi.SyncResponse;
import com.peltalia.harvest.helper.SyncRetryExecutor;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.network.RestInterface;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit.Response;

/**
 * Uploads one harvest's punches in batches, re-starting itself with the same intent after each
 * accepted batch until no status-0 punches remain.
 */
public class PunchSyncService extends IntentService {
    private static final String TAG = PunchSyncService.class.getName();

    /**
     * Static, so init sets them once and every instance and run in the process shares them.
     */
    private static RestInterface apiClient;
    private static DatabaseHelper db;

    private static Context mContext;

    public PunchSyncService() {
        super("PunchSyncService");
    }

    public PunchSyncService(String name) {
        super(name);
    }

    /**
     * Batch limit per request. With 25 status-0 punches, and each accepted batch moving its
     * punches off status 0, runs send 10, 10 and 5, and a fourth run finds none and stops.
     */
    private static int punchSyncSize = 10;

    private static final Integer SERVICE_STATE_START = 0;
    private static final Integer SERVICE_STATE_RUNNING = 1;
    private static final Integer SERVICE_STATE_STOP = 2;
    private static final Integer SERVICE_STATE_RESTART = 3;

    /**
     * Set to RUNNING just before the upload. It goes back to STOP on every exit after the extras
     * are checked, including exceptions. While it is RUNNING, isReadyToStart makes new intents
     * return without doing any work.
     */
    private static int serviceState = SERVICE_STATE_START;

    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // init's null checks keep the shared context, client and database from being replaced when
        // it is called again.
        init();

        if(!isReadyToStart())
            return;

        // Only intents built by createPunchServiceIntent carry this action; any other intent is
        // ignored.
        if(!PunchSyncService.class.getName().equals(intent.getAction()))
            return;

        Long deviceHarvestId  = intent.getLongExtra("deviceHarvestId", -1);
        SyncResponse syncResponse = (SyncResponse) intent.getSerializableExtra("syncResponse");

        // -1 is the default when the extra is missing. A missing extra of either kind ends the run
        // without touching serviceState.
        if (deviceHarvestId == -1 || syncResponse == null)
            return;

        boolean batchAccepted = false;
        try {
            Long userId = syncResponse.getUserId();

            List<PackoutDTOList> packoutDTOList = syncResponse.getPackoutDTOList();

            // Maps each packout's device pack id to its server id. If two packouts share a device
            // id, the later one wins.
            Map<Long, Long> deviceToActualPackoutIdMap = new HashMap<>();
            if(packoutDTOList != null && packoutDTOList.size() > 0) {
                for(PackoutDTOList packout : packoutDTOList) {
                    deviceToActualPackoutIdMap.put(packout.getDeviceHarvestPackId(), packout.getId());
                }
            }

            // Scans all of the harvest's punches, not just the batch, so matched pack ids are
            // written before the batch is read. Punches with no match are left as they are.
            List<Punches> punches = db.getAllPunchesByHarvestId(deviceHarvestId.intValue());
            if (punches != null && punches.size() > 0) {
                for (Punches punch : punches) {
                    int devicePunchId = punch.getDevicePunchId();
                    Long devicePackoutId = Long.valueOf(punch.getDeviceHarvestPackId());
                    Long actualPackoutId = deviceToActualPackoutIdMap.get(devicePackoutId);
                    if(actualPackoutId != null)
                        db.updatePunchesOffline(devicePunchId, deviceHarvestId.intValue(), actualPackoutId.intValue());
                }
            }

            // The DTOs carry the server harvest id from the response, while the punches are
            // selected by the device harvest id.
            List<HarvestLotsCycHarvPunchDTO> punchDTOList = getPunchDTOList(syncResponse.getId(), deviceHarvestId.intValue(), punchSyncSize);

            // With nothing left to send, the run returns here without queuing another intent,
            // which ends the chain of self-restarts.
            if (punchDTOList.isEmpty()) {
                serviceState = SERVICE_STATE_STOP;
                return;
            }

            PunchSyncDataDTO punchSyncData = new PunchSyncDataDTO();
            punchSyncData.setHarvestId(syncResponse.getId());
            punchSyncData.setUserId(userId);
            punchSyncData.setPunchDTOList(punchDTOList);
            serviceState = SERVICE_STATE_RUNNING;
            // Only a batch the server took (200) re-queues the harvest for its next batch. After a
            // failed token check, a null response or a non-200 reply the status-0 punches wait
            // for the next SyncService run.
            if(SyncService.ensureUserToken(this)) {
                // Runs synchronously on the IntentService worker thread. An IOException from the
                // call lands in the catch below.
                Response<PunchSyncDataDTO> response = apiClient.syncPunches(punchSyncData).execute();
                if (response != null) {
                    if (response.code() == 200) {
                        batchAccepted = true;
                        punchSyncData = response.body();
                        // The reply's list replaces the sent list. Each entry's device punch id is
                        // used to find the local row.
                        punchDTOList = punchSyncData.getPunchDTOList();


                        if (punchSyncData != null && punchDTOList != null && punchDTOList.size() > 0) {
                            for (HarvestLotsCycHarvPunchDTO dto : punchDTOList) {
                                if (dto != null && dto.getDevicePunchId() != null) {
                                    int devicePunchId = dto.getDevicePunchId().intValue();
                                    Long punchId = dto.getId();
                                    // A positive server id is stored with the punch. Otherwise the
                                    // two-argument update is used for that row.
                                    if (punchId != null && punchId > 0) {
                                        db.updatePunchesAfterSync(devicePunchId, deviceHarvestId.intValue(), punchId);
                                    } else {
                                        db.updatePunchesAfterSync(devicePunchId, deviceHarvestId.intValue());
                                    }

                                    // Clock-in/out punches get one more update, whose arguments
                                    // differ by whether the server returned a closing time.
                                    if("CLOCK_IN_OUT".equals(dto.getPunchType())) {
                                        if(dto.getClosedOn() != null) {
                                            db.updateClockInOutPunches(devicePunchId, 1, 0, dto.getClosedOn().longValue(), 0, 1, 1);
                                        } else {
                                            db.updateClockInOutPunches(devicePunchId, 1, 0, 0L, 1, 1, 0);
                                        }
                                    }
                                }
                            }
                        }
                        Log.d(TAG, "Punch Sync Success: " + punchDTOList.size() + " punches");
                    } else {
                        if (deviceHarvestId != null) {
                            // The harvest row is checked first. If it does not exist, nothing is
                            // reset and no retry is started.
                            Harvest harvest = db.getHarvestById(deviceHarvestId.intValue());
                            if (harvest != null) {
                                db.updateHarvestStatusById(deviceHarvestId.intValue(), 0, 0);

                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    Gson gson = new Gson();
                                    // The error body can be read only once. It is parsed with Gson
                                    // as the same DTO shape, so any punches it lists with a
                                    // positive id are still recorded.
                                    PunchSyncDataDTO errorResponse = gson.fromJson(errorBody.string(), PunchSyncDataDTO.class);
                                    punchDTOList = errorResponse != null ? errorResponse.getPunchDTOList() : null;

                                    if(punchDTOList != null && !punchDTOList.isEmpty()) {
                                        for (HarvestLotsCycHarvPunchDTO dto : punchDTOList) {
                                            if (dto == null || dto.getDevicePunchId() == null)
                                                continue;
                                            int devicePunchId = dto.getDevicePunchId().intValue();
                                            Long packoutId = dto.getId();
                                            if (packoutId != null && packoutId > 0) {
                                                db.updatePunchesAfterSync(devicePunchId, deviceHarvestId.intValue(), packoutId);
                                            }
                                        }
                                    }
                                }
                                // After the local updates, the harvest goes to the retry process
                                // and a full sync starts. This service does not queue itself again
                                // on this path.
                                SyncRetryExecutor.executeRetryProcess(harvest, db, mContext);
                                SyncService.run();
                            }
                        }

                        Log.i(TAG, "Punch Sync Processed Failed in API, during PunchSyncService");
                    }
                } else {
                    Log.i(TAG, "User token getting failed, during PunchSyncService");
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            serviceState = SERVICE_STATE_STOP;
            return;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            serviceState = SERVICE_STATE_STOP;
            return;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            serviceState = SERVICE_STATE_STOP;
            return;
        }

        // Continue with the next batch of unsynced punches
        serviceState = SERVICE_STATE_STOP;
        if (batchAccepted)
            startService(createPunchServiceIntent(deviceHarvestId, syncResponse, mContext));
    }

    private void init() {
        // Asks Android to deliver the intent again if the process dies before onHandleIntent
        // returns.
        setIntentRedelivery(true);
        if(mContext == null) {
            // The application context is stored in the static field, not this service instance.
            mContext = getApplicationContext();
        }
        if (db == null) {
            db = DatabaseHelper.getInstance(mContext);
        }
        if (apiClient == null) {
            apiClient = RestClient.getInstance(mContext);
        }
    }

    private boolean isReadyToStart() {
        // Only RUNNING blocks a start; RESTART is accepted just like START and STOP.
        if(serviceState == SERVICE_STATE_START || serviceState == SERVICE_STATE_STOP || serviceState == SERVICE_STATE_RESTART) {
            return true;
        }
        return false;
    }

    private List<HarvestLotsCycHarvPunchDTO> getPunchDTOList(long harvestId, int deviceHarvestId, long punchSyncSize) throws JSONException {
        List<HarvestLotsCycHarvPunchDTO> punchDTOList = new ArrayList<>();
        // At most punchSyncSize punches with status 0 are read. A JSONException raised while
        // building the list reaches the first catch in onHandleIntent.
        List<Punches> punches = db.getPunchByHarvestIdAndStatus(deviceHarvestId, 0, punchSyncSize);
        for(Punches punch : punches) {
            punchDTOList.add(new HarvestLotsCycHarvPunchDTO(punch, harvestId));
        }
        return punchDTOList;
    }

    public static Intent createPunchServiceIntent(long deviceHarvestId, SyncResponse syncResponse, Context context) {
        // The action and the two extra keys must match what onHandleIntent checks and reads, or
        // the intent is ignored.
        Intent intent = new Intent(context, PunchSyncService.class);
        intent.setAction(PunchSyncService.class.getName());
        intent.putExtra("deviceHarvestId", deviceHarvestId);
        intent.putExtra("syncResponse", syncResponse);

        return intent;
    }
}
