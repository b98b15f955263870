/*
 * Runs the app's background upload cycle as an IntentService. Each handled intent first pushes
 * locally changed harvesters, then validates and uploads one unsynced harvest session with its
 * pack-out list, writing the ids the server returns back to the local database. Runs are throttled
 * through the shared lastRun timestamp, and a static HandlerThread-backed Handler re-sends the
 * start intent later; isScheduledToSync stops a throttled call from queuing a second restart while
 * one is pending. The static context, database helper, API clients and handler are filled in by
 * init during onCreate, so the static run method works only after the service has been created
 * once. A successful harvest upload hands the server response to PunchSyncService and broadcasts
 * SYNC_ACTION.
 */
package com.peltalia.harvest.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.peltalia.harvest.entityapi.HarvestDetailsResponse;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.HarvesterDTOListAccToPunch;
import com.peltalia.harvest.entityapi.PackoutDTOList;
import com.peltalia.harvest.entityapi.SyncResponse;
import com.peltalia.harvest.entityapi.User;
import com.peltalia.harvest.entityapi.UserDTO;
import com.peltalia.harvest.helper.SyncRetryExecutor;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.network.MailGunClient;
import com.peltalia.harvest.network.MailGunClientInterface;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.network.RestInterface;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.squareup.okhttp.ResponseBody;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;

/**
 * Background service that sends/receives data to/from cloud
 */
public class SyncService extends IntentService {
    /**
     * Static, so restarts queued on the looper of hThread stay there across service instances;
     * init builds it from hThread, which is why hThread must be started first.
     */
    private static Handler mHandler;
    private static HandlerThread hThread;

    /**
     * Public no-argument constructor; the name passed to IntentService also names its worker
     * thread.
     */
    public SyncService() {
        super("SyncService");
    }

    public SyncService(String name) {
        super(name);
    }

    private static final String TAG = SyncService.class.getName();

    /**
     * Broadcast action sent by notifyUI; receivers filter on this string to refresh their screens.
     */
    public static final String SYNC_ACTION = "SYNC_ACTION";
    /**
     * Status values written to harvesters in step 1 and used to query unsynced harvests in step 2;
     * validatePunches writes the literals 1 and 0 to punches instead.
     */
    public static int STATUS_SYNC = 1;
    public static int STATUS_UNSYNC = 0;
    private static RestInterface apiClient;

    private static MailGunClientInterface mailGunClientInterface;

    /**
     * Application context cached by init; run and the scheduled runnables build their intents from
     * it, so it must be set before run is called.
     */
    private static Context mContext;

    private static DatabaseHelper db;

    /**
     * Time of the last run that got past the throttle, set in the finally block; the start value
     * of 0 lets the first run pass at once.
     */
    private static long lastRun = 0;
    private static final long MIN_SYNC_REPEAT_TIME = 5 * 1000; //run sync once per 5 seconds at most
    /**
     * True only when more than 5000 ms have passed since lastRun: with lastRun at 10000 and the
     * clock at 14000, 15000 < 14000 is false, so the run is deferred by the remaining 1000 ms
     * computed in onHandleIntent.
     */
    public static boolean shouldRun() {
        return lastRun + MIN_SYNC_REPEAT_TIME < System.currentTimeMillis();
    }

    /**
     * In this class it is only logged at the start of each handled run.
     */
    public static boolean requirePackSync = false;

    /**
     * Punch batch size compared with the length of the message's punchDTOList array to decide
     * whether a follow-up run is posted.
     */
    private static int punchSyncSize = 10;

    /**
     * Set whenever a delayed restart is posted and cleared when a run ends without rescheduling; a
     * throttled call checks it so it does not post a second restart while one is pending.
     */
    private static boolean isScheduledToSync = false;

    /**
     * Orders harvests by ascending retry count so the least-retried one is uploaded first; with
     * counts 1 and 3 the result is 1 - 3 = -2, putting the first ahead.
     */
    private static Comparator<Harvest> harvestRetryCountComparator = //builds a comparator class on-the-fly
            new Comparator<Harvest>() {
                @Override
                public int compare(Harvest first, Harvest second) {
                    //follows laws of compartor (if h1.retryCount = h2.retryCount, diff will equal 0, etc.)
                    return first.getRetryCount() - second.getRetryCount();
                }
            };


    /**
     * Fills the shared static fields before any intent is handled.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }
    /**
     * Each shared object is created only while still null, so later service instances reuse the
     * context, database helper, REST and mail clients and handler thread from the first creation.
     */
    private void init() {
        setIntentRedelivery(true);//If this is true, then intent will be delivered again if the app crashes mid process

        if (mContext == null) {
            mContext = getApplicationContext();
        }
        if (db == null) {
            db = DatabaseHelper.getInstance(mContext);
        }
        if (apiClient == null) {
            apiClient = RestClient.getInstance(mContext);
        }
        if (mailGunClientInterface == null) {
            mailGunClientInterface = MailGunClient.getInstance();
        }


        if (hThread == null) { //This will provide a way to delay the calling of run to avoid overloading API

            // The thread is started before its looper is read below, because
            // HandlerThread.getLooper returns null for a thread that is not alive.
            hThread = new HandlerThread("SyncHandler");
            hThread.start();
        }

        // Handler bound to the sync thread's looper, so delayed restarts are posted from there
        // rather than from the main thread.
        if (mHandler == null) {
            mHandler = new Handler(hThread.getLooper());
        }
    }

    //static allows us to call this method without an API context. usage example:
    //SyncService.run()

    /**
     * Runs the sync service
     */
    public static void run() {
        // mContext is only set by init, so a call to run before the service has ever been created
        // is logged and ignored instead of starting the service.
        if (mContext == null) {
            Log.e(TAG, "SyncService run function - mContext is null. unexpected");
            FirebaseCrashlytics.getInstance().recordException(new Exception("SyncService run function - mContext is null. unexpected"));
            return;
        }
        // startService queues the intent; IntentService handles queued intents one after another
        // on its worker thread, including those sent by the scheduled runnables.
        Intent intent = new Intent(mContext, SyncService.class);
        mContext.startService(intent); //starts this service in the background
    }


    /**
     * This is the initialization point for this service that will handle all the sync steps
     */
    @Override
    public void onHandleIntent(final Intent intent) {
        // Covers an intent handled while the static fields are empty; init refills them from this
        // instance.
        if (mContext == null) {
            FirebaseCrashlytics.getInstance().log("onHandleIntent mContext was null (unexpected)");
            init();
        }
        if (db == null) {
            FirebaseCrashlytics.getInstance().log("onHandleIntent DatabaseHelper was null (unexpected)");
            db = DatabaseHelper.getInstance(mContext);
        }

        // Throttle: a run within 5000 ms of the last one only schedules a later run and returns
        // without touching the database or the network.
        if(!shouldRun()) {

            //schedule for next time
            if(!isScheduledToSync) {

                if (mHandler != null) {
                    // delta is the time left until the throttle opens; with lastRun 10000 and now
                    // 12000, delta is 15000 - 12000 = 3000 ms.
                    long now = System.currentTimeMillis();
                    long delta = (lastRun + MIN_SYNC_REPEAT_TIME) - now;
                    boolean success = mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Sending intent to SyncService on schedule");
                            Intent intent = new Intent(mContext, SyncService.class);
                            // startService here is called on this service instance as the Context.
                            startService(intent);
                        }
                    }, delta);
                    // The flag stops further throttled calls from posting duplicate restarts until
                    // a run clears it.
                    isScheduledToSync = true;
                    Log.d(TAG, "Next sync in " + delta + " ms. Queue Result: " + success);

                }else{
                    FirebaseCrashlytics.getInstance().log("mHandler is null");
                }
            }
            return;
        }



        Log.d(TAG, "requirePackSync:" + requirePackSync);
        // bSuccess only picks the final log message; delay decides the follow-up run, with 5000 ms
        // as the retry default and -1 meaning no follow-up is posted.
        boolean bSuccess = false;
        long delay = MIN_SYNC_REPEAT_TIME; //default

        try {
            Log.d(TAG, "Sync Started");

            //*****************************************************************
            //step 1. check for harvesters in need of update to the cloud
            //*****************************************************************

            List<Harvester> harvesterList = db.getAllHarvestersNeedingSync();
            // Harvesters are sent one by one; any failure throws out of the loop to the outer
            // catch, so step 2 is skipped and the finally block retries after the default delay.
            if (harvesterList.size() > 0) {
                Log.i(TAG, "Harvesters found needing sync: " + harvesterList.size());

                // A fresh token is fetched before the PUT calls; without one the run fails and is
                // retried after the default delay.
                if(!ensureUserToken(this)){
                    throw new Exception("ensureUserToken failed");
                }

                for (Harvester harvester : harvesterList) {
                    // -1 stays in the failure message when execute throws before a status code is
                    // read.
                    int statusCode = -1;
                    try {
                        HarvesterDTO harvesterDto = new HarvesterDTO(harvester);
                        // A REST client is fetched per call from the base context rather than
                        // taken from the cached apiClient.
                        Call<HarvesterDTO> call = RestClient.getInstance(this.getBaseContext()).putHarvester(harvesterDto);

                        Response<HarvesterDTO> harvesterResponse = call.execute();
                        statusCode = harvesterResponse.code();
                        //add verification here and update db:
                        if (statusCode == 200 || statusCode == 201) {

                            //update harvesters lastUpdated:
                            harvester.setSyncStatus(SyncService.STATUS_SYNC);
                            // Stores the server's lastUpdatedOn along with the synced status
                            // before saving the harvester row.
                            harvester.setLastUpdatedOn(harvesterResponse.body().getLastUpdatedOn().toString());
                            db.updateHarvester(harvester);
                        } else {
                            Log.w(TAG, "Harvester " + harvester.getUUID() + " Sync failed with code " + statusCode);

                            // Thrown inside the try so the catch below records it and rethrows,
                            // stopping the loop at the first failed harvester.
                            throw new Exception("Harvester " + harvester.getUUID() + " Sync failed with code " + statusCode);
                        }

                    } catch (Exception e) {
                        Log.w(TAG, "Harvester " + harvester.getUUID() + " Sync failed with code " + statusCode);
                        FirebaseCrashlytics.getInstance().recordException(e);

                        throw new Exception("Harvester " + harvester.getUUID() + " Sync failed with code " + statusCode);
                    }
                }
                // One UI refresh after all harvesters are saved.
                notifyUI();
            } else {
                Log.i(TAG, "All harvesters synced");
            }

            //*****************************************************************
            //step 2. check for harvest sessions in need of update to the cloud
            //*****************************************************************
            List<Harvest> harvestListUnSynced = db.getHarvestBySyncStatus(STATUS_UNSYNC);
            // A null list is only logged; bSuccess stays false and the default delay schedules
            // another run.
            if (harvestListUnSynced != null) {

                if (harvestListUnSynced.size() > 0) {
                    Log.i(TAG, "Harvests found needing sync: " + harvestListUnSynced.size());
                    Collections.sort(harvestListUnSynced, harvestRetryCountComparator); //least failed will be processed first.
                    if(!ensureUserToken(this)){
                        //the finally block still schedules the next run
                        return;
                    }

                    // The loop body always ends in break, so each run handles only the first,
                    // least-retried harvest, and the rest wait for later runs.
                    for (Harvest harvest : harvestListUnSynced) {
                        bSuccess = false;

                        try {
                            //validate punches sent to cloud:
                            if(!validatePunches(harvest)){
                                FirebaseCrashlytics.getInstance().log("unable to validatePunches. Sync is aborted to prevent invalid data upload");
                                // delay -1 means no restart is posted from this run, so the
                                // harvest stays unsynced until the service is started again.
                                delay = -1;
                                break;
                            }

                            // The message holds the harvest fields plus its pack-out list, built
                            // by buildHarvestJson.
                            JSONObject SyncMsg = buildHarvestJson(harvest);

                            SyncResponse response = upload(SyncMsg); //main call goes up here
                            bSuccess = response._IsSuccess();
                            if (bSuccess) {
                                // On success the device harvest id and server response go to
                                // PunchSyncService, which runs as its own service.
                                startService(PunchSyncService.createPunchServiceIntent(response.getDeviceHarvestId(), response, mContext));
                                notifyUI();
                                // The follow-up is dropped when this was the only unsynced harvest
                                // and the message has no punchDTOList or one whose length is not
                                // punchSyncSize (10); a lone harvest with a 10-entry punch array
                                // keeps delay at 5000.
                                if ((SyncMsg.optJSONArray("punchDTOList") == null
                                        || SyncMsg.optJSONArray("punchDTOList").length() != punchSyncSize)
                                        && harvestListUnSynced.size() <= 1) {
                                    delay = -1;
                                }
                            } else {
                                // A failed upload is passed to SyncRetryExecutor with the database
                                // and context; the finally block still posts the default 5000 ms
                                // retry.
                                SyncRetryExecutor.executeRetryProcess(harvest, db, mContext);
                            }

                            //catch an exception while building the json. this could be a mal-formed string
                        } catch (JSONException ex) {
                            // A JSON build error is only recorded; the break below still ends this
                            // run, and the default delay retries it.
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                        break; //run one harvest at a time
                    }
                } else {
                    // An empty list counts as success and stops rescheduling, so the cycle goes
                    // idle until the service is started again.
                    Log.i(TAG, "No harvests are marked for sync.");
                    bSuccess = true;
                    isScheduledToSync = false;
                    delay = -1;
                }
            }else{
                FirebaseCrashlytics.getInstance().log("checkUnsyncHarvests getHarvestBySyncStatus() returned null - unexpected, sync will not proceed");
            }

        } catch (Exception ex) {

            // Exceptions from either step, including the rethrown harvester failures, end here;
            // finally still runs.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        finally {
            if (bSuccess) {
                Log.d(TAG, "Sync Completed: success");

            } else {
                Log.d(TAG, "Sync Completed: failure");
            }
            // Stamped on every run that passed the throttle, whatever the outcome, so the next run
            // starts no sooner than 5000 ms from here.
            lastRun = System.currentTimeMillis();

            // A delay of 0 or more posts one restart on the sync thread; -1 leaves nothing queued.
            if (delay >= 0) {
                if (mHandler != null) {
                    boolean success = mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Sending intent to SyncService on schedule");
                            Intent intent = new Intent(mContext, SyncService.class);
                            startService(intent);
                        }
                    }, delay);
                    isScheduledToSync = true;
                    Log.d(TAG, "Next run of sync in " + delay + " ms. SuccessfullyQueued: " + success);

                }else{
                    FirebaseCrashlytics.getInstance().log("mHandler is null");
                }
            } else {
                //no further run is scheduled from here
                Log.i(TAG, "Next sync will take place on next scan.");
                // Clearing the flag lets the next throttled call schedule a restart again.
                isScheduledToSync = false;
            }
        }
    }

    /**
     * Will generate an api token from the server using the user name and password
     * saved in UserDetails.
     *
     * @return true if a token was received and stored
     */
    public static boolean ensureUserToken(Context context) {
        // A new token is requested on every call; false is returned for a null singleton, a null
        // user name, any status but 200, a null body or an exception.
        UserDetails userDetails = UserDetails.getInstance();

        if(userDetails == null){
            FirebaseCrashlytics.getInstance().recordException(new Exception("UserDetails singleton returned null"));
            return false;
        }

        if (userDetails.getUserName() == null) {
            Log.w(TAG, "Username was null.  not logged in.  Sync fail");
            return false;
        }

        boolean success = false;
        // The credentials are read again from the singleton rather than from the local reference.
        UserDTO dto = new UserDTO();
        dto.setUserName(UserDetails.getInstance().getUserName());
        dto.setPassword(UserDetails.getInstance().getPassword());

        try {
            Log.i(TAG, "ensureUserToken - attempt to get token from API...");
            Call<User> call = RestClient.getInstance(context).getUser(dto);
            // execute runs the request synchronously on the caller's thread, here the
            // IntentService worker.
            Response<User> res = call.execute();

            if (res.code() == 200) {
                User user = res.body();
                if (user == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Sync fail. API returned null user."));
                    return false;
                }

                String token = user.getToken();
                // Stored in the UserDetails singleton; a null token from the body is stored as is
                // and still counts as success.
                UserDetails.getInstance().setUserToken(token);
                Log.d(TAG, "ensureUserToken() token created.");
                success = true;
            }else{
                Log.e(TAG, "ensureUserToken - api returned " + res.code());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("SyncHelper", "onFail Sync: " + e.getMessage());
        }

        return success;
    }



    /*
    Find the punches in the system for the harvest being synchronized that still need validation
    and compare them with the punches the server has for this harvest (by harvester id and
    creation time). Matched punches are marked as validated, all others are marked for upload.
     */
    private boolean validatePunches(Harvest harvest){
        boolean successfulValidation = true;
        int deviceHarvestId = harvest.getDeviceHarvestId();
        //extract punches into memory
        List<Punches> punchesListAll = db.getPunchByHarvestIdAndStatus(deviceHarvestId, -1, Long.MAX_VALUE);
        // Status -1 selects the punches awaiting validation, with Long.MAX_VALUE as the third
        // argument where getPunchDTOList passes a closedOn time.
        int punchCount = punchesListAll.size(); //all punches in this list require validation

        // punchesToValidate is the same list object as punchesListAll, not a copy, so matched
        // punches removed below also leave punchesListAll.
        List<Punches> punchesToValidate = punchesListAll;

        // With nothing to validate the server is not called and the upload goes ahead.
        if (punchCount == 0) {
            //these punches do not require validation
            Log.d(TAG, "No punches require validation.  Continue with sync operation");
            return true;
        }

        Log.d(TAG, "Found non-validated punches.  About to attempt server validation");

        try {
            // Asks the server for its record of this harvest by device harvest id and the
            // session's client id.
            Call<HarvestDetailsResponse> call = apiClient.getHarvestDetails((long) deviceHarvestId,
                    UserDetails.getInstance().getClientId());

            Response<HarvestDetailsResponse> res = call.execute();

            if (res.code() == 200) {


                HarvestDetailsResponse response = res.body();

                // Each server entry pairs a harvester id with a createdOn string, and the inner
                // break lets each entry validate at most one local punch.
                List<HarvesterDTOListAccToPunch> serverPunchesDTO = response.getHarvesterDTOListAccToPunch();

                if(serverPunchesDTO != null) {
                    for (HarvesterDTOListAccToPunch serverPunchObj : serverPunchesDTO) {
                        //foreach punch received. Use all to update local records where matching harvester based on id AND createdOn
                        //remove from punchesToValidate if matched
                        for (Punches punch : punchesToValidate) {

                            //does this punch match?
                            boolean bharvesterMatch = Objects.equals(punch.getHarvesterId(), serverPunchObj.getId());
                            //punch date truncated to whole seconds
                            String punchDateString = "" + (int) (punch.getPunchDate() / 1000) * 1000L;
                            // Compared as strings: a punch date of 1234567 ms gives 1234567 / 1000
                            // = 1234, then 1234000, so the server's createdOn must equal "1234000"
                            // exactly; Objects.equals also handles null harvester ids.
                            boolean bTimeMatch = serverPunchObj.getCreatedOn().equals(punchDateString);
                            if (bharvesterMatch && bTimeMatch) {
                                // Matched punches get status 1 and are saved; removal inside the
                                // for-each is followed at once by break, so the iterator is never
                                // advanced after the list changes.
                                punch.setSyncStatus(1);
                                db.updatePunches(punch.getDevicePunchId(), punch);
                                punchesToValidate.remove(punch);
                                break;
                            }

                        }
                        if (punchesToValidate.size() == 0) {//optimization, save cycles
                            break; //no need to continue
                        }
                    }

                    // Only the in-memory harvest object gets status 0 here; this method writes no
                    // harvest row to the database.
                    harvest.setSyncStatus(0);
                    //auto unsync all punches still in punchesToValidate
                    for (Punches punch : punchesToValidate) {
                        // Each punch left unmatched gets status 0 and is saved, queuing it for
                        // upload again.
                        punch.setSyncStatus(0);
                        db.updatePunches(punch.getDevicePunchId(), punch);
                    }
                }else{
                    //no punches listed on the server for this harvest, so upload them all once more
                    harvest.setSyncStatus(0);
                    //auto unsync all punches still in punchesToValidate
                    for (Punches punch : punchesToValidate) {
                        punch.setSyncStatus(0);
                        db.updatePunches(punch.getDevicePunchId(), punch);
                    }
                }



            }else if(res.code() == 404) {
                //harvest is not on server!
                harvest.setSyncStatus(0);
                //auto unsync all punches still in punchesToValidate
                for (Punches punch : punchesListAll) {
                    // A 404 resets every punch that needed validation to status 0 and returns
                    // true, so the caller goes on to upload the harvest.
                    punch.setSyncStatus(0);
                    db.updatePunches(punch.getDevicePunchId(), punch);
                }
                return true;
            }
            else{
                // Any other status returns false, which makes the caller end the cycle with delay
                // -1.
                Log.w(TAG, "could not retrieve punches to validate: api response code: " + res.code());
                return false; //no successful punch validation
            }

        }
        catch(Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.w(TAG, "could not retrieve punches to validate: " + ex.getMessage());
            return false;
        }

        Log.d(TAG, "All punches validated.");
        return successfulValidation;
    }


    /**
     * Calls the api to initiate a harvest session sync
     *
     * @param json harvest session to upload
     */
    private SyncResponse upload(JSONObject json) {

        // Gson maps the built JSON onto SyncResponse, so only keys matching SyncResponse fields
        // reach the request; this object also supplies the device harvest id in the failure paths.
        SyncResponse SyncResponseMessage = new Gson().fromJson(json.toString(), SyncResponse.class);
        // Default result when no body is read; success stays false unless the 200 or 201 branch
        // sets it.
        SyncResponse response = new SyncResponse();
        response._setSuccess(false); //default to false


        try {

            // The request runs synchronously; a thrown exception skips to the catch, which resets
            // the harvest status.
            Call<SyncResponse> call = apiClient.getSyncResponse(SyncResponseMessage);
            Response<SyncResponse> res = call.execute();

            Log.d(TAG, "upload: SyncResponse from API: " + res.code());

            response = res.body(); //read body
            // 200 updates the harvest after picking, then each returned pack, then the harvest's
            // server id; a 200 with an empty body falls through to the error branch.
            if(response != null && res.code() == 200){
                //getting deviceHarvest and server harvest id
                int deviceHarvestId = response.getDeviceHarvestId().intValue();
                int harvestId = response.getId().intValue();

                //updating harvest after picking
                db.updateHarvestAfterPicking(deviceHarvestId);

                //Gets pack out list from the API response and update unit packs based on device harvest pack id
                List<PackoutDTOList> packoutDTOList = response.getPackoutDTOList();
                // Counts pack rows written, only for the log line below.
                int updated = 0;

                //add a map to hold the ids of harvest packs id with api response to sync.
                Map<Long, Long> devHarvestPackApiResponseHashMap = new HashMap<>();

                if (packoutDTOList != null && packoutDTOList.size() > 0) {
                    for (PackoutDTOList pack : packoutDTOList) {
                        // Each pack's unit pack id, device pack id and server pack id are passed
                        // to the database helper together with the server and device harvest ids.
                        int clientUnitPackId = pack.getUnitPackId().intValue();
                        int deviceHarvestPackId = pack.getDeviceHarvestPackId().intValue();
                        int id = pack.getId().intValue();
                        devHarvestPackApiResponseHashMap.put(pack.getDeviceHarvestPackId(), pack.getId());
                        //Update Harvest Packs based on device pack out id
                        db.updateHarvestPacksAfterSync(clientUnitPackId, deviceHarvestPackId,
                                id, harvestId, deviceHarvestId);
                        updated++;
                    }
                } else {
                    Log.d(TAG, "Response has no pack out data.");
                }

                // Harvest ids are written after all packs.
                db.updateHarvestAfterSync(deviceHarvestId, harvestId);

                Log.d(TAG, " Sync Success: " + updated + " packs");
                response._setSuccess(true);

            }
            else if(response != null && res.code() == 201){

                //getting deviceHarvest and server harvest id
                int deviceHarvestId = response.getDeviceHarvestId().intValue();
                // 201 writes only the harvest ids; packs in the body are not read in this branch.
                int harvestId = response.getId().intValue();

                db.updateHarvestAfterSync(deviceHarvestId, harvestId);

                Log.d(TAG, "Harvest created: Server HarvestId: " + harvestId +
                        " Device: " + deviceHarvestId + " ");

                response._setSuccess(true);
            }

            else{
                //An error was encountered so mark harvest as unsynced:
                //Update SyncStatus again to UNSYNC
                ResponseBody errorBody;
                // Any other status, or a 200 or 201 with no body, ends here; the error body is
                // parsed as a SyncResponse to keep any ids the server did assign.
                errorBody = res.errorBody();

                if (errorBody != null) {
                    response = new Gson().fromJson(errorBody.string(), SyncResponse.class);
                    int deviceHarvestId = response.getDeviceHarvestId().intValue();
                    Long harvestId = response.getId();


                    // Ids are written only for a positive server harvest id, and each pack
                    // likewise needs positive server and unit pack ids.
                    if (harvestId != null && harvestId > 0) {
                        db.updateHarvestAfterSync(deviceHarvestId, harvestId.intValue());
                    }

                    //updating harvest packs
                    List<PackoutDTOList> packoutDTOList = response.getPackoutDTOList();
                    if (packoutDTOList != null && packoutDTOList.size() > 0) {
                        for (PackoutDTOList pack : packoutDTOList) {
                            Long clientUnitPackId = pack.getUnitPackId();
                            int deviceHarvestPackId = pack.getDeviceHarvestPackId().intValue();
                            Long id = pack.getId();

                            if (id != null && id > 0 && clientUnitPackId != null && clientUnitPackId > 0) {
                                db.updateHarvestPacksAfterSync(clientUnitPackId.intValue(),
                                        deviceHarvestPackId, id.intValue(), harvestId.intValue(),
                                        deviceHarvestId);
                            }
                        }
                    } else {
                        Log.d(TAG, "Response has no pack out data.");
                    }
                }

                // Keeps the return value non-null for the caller, which reads _IsSuccess.
                if (response == null) {
                    response = new SyncResponse();
                }

                response._setSuccess(false);

                // Runs on every failure path, whether or not the error body carried ids, and is
                // keyed by the request's device harvest id because the error response may be
                // absent.
                db.updateHarvestStatusById(SyncResponseMessage.getDeviceHarvestId().intValue(), 0, 0); //setsync status

                //Log the error so we can investigate
                FirebaseCrashlytics.getInstance().log("Harvest Sync Error");

            }
        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().recordException(ex);
            // An exception takes the same status reset, again using the request's device harvest
            // id.
            db.updateHarvestStatusById(SyncResponseMessage.getDeviceHarvestId().intValue(), 0, 0); //setsync status
        }
        return response;
    }

     /**
      * Main harvest fields go in first, then the pack-out array under the packoutDTOList key.
      */
     private JSONObject buildHarvestJson(Harvest harvest) throws JSONException {
        JSONObject SyncMsg = getMainJson(harvest);
        SyncMsg.put(PACKOUT_DTO_LIST, getPackoutListJson(harvest));
        return SyncMsg;
    }

    /**
     * Returns the main harvest session JSON object
     * @return
     * @throws JSONException
     */
     private JSONObject getMainJson(Harvest harvest) throws JSONException {
        JSONObject json = new JSONObject();
        // Ids are widened to long before being put.
        json.put("deviceHarvestId", (long) harvest.getDeviceHarvestId());
        json.put("id", (long) harvest.getId());
        // User and client ids come from the logged-in session in UserDetails.
        json.put("userId", UserDetails.getInstance().getUserId());
        json.put("clientId", UserDetails.getInstance().getClientId());
        json.put("harvestLotsCycleId", harvest.getHarvestLotCycleId());

        // Stored date strings use a 12-hour clock with an AM/PM marker and are sent as epoch
        // milliseconds.
        json.put("harvestDate", Utils.convertDateToMillies(harvest.getHarvestDate(),
                "yyyy-MM-dd hh:mm:ss a"));

        // closedOn is sent only when the stored string is neither the text "null" nor empty;
        // getClosedOn must not return null, or equals throws.
        if (!harvest.getClosedOn().equals("null") &&
                !harvest.getClosedOn().equals("")) {
            json.put(CLOSEDON, Utils.convertDateToMillies(harvest.getClosedOn(),
                    "yyyy-MM-dd hh:mm:ss a"));
        }
        json.put(ISOFFLINECREATED, harvest.isOfflineCreated());
        return json;
    }

    /**
     * These keys must match SyncResponse's serialized names, since upload passes the JSON through
     * Gson.
     */
    private static final String PACKOUT_DTO_LIST = "packoutDTOList";

    private static final String ISOFFLINECREATED = "isOfflineCreated";
    private static final String CLOSEDON = "closedOn";

    /**
     * Retrieves pack out data for a specific harvest from the database and converts to JSON format
     * @return
     * @throws JSONException
     */
    private JSONArray getPackoutListJson(Harvest harvest) throws JSONException {
        JSONArray packOutList = new JSONArray();
        // One JSON object per stored pack of this harvest; an empty list gives an empty array.
        List<HarvestPacks> harvestPacksList = db.getHarvestPacksByHarvest(harvest.getDeviceHarvestId());
        for (HarvestPacks harvestPacks : harvestPacksList) {
            JSONObject pack = new JSONObject();
            pack.put(DEVICE_HARVEST_PACK_ID, (long) harvestPacks.getDeviceHarvestPackId());
            pack.put(PACK_OUT_ID, (long) harvestPacks.getId());
            // The harvestId key carries the device harvest id, not the server id.
            pack.put(HARVEST_ID, (long) harvestPacks.getDeviceHarvestId());
            pack.put(UNIT_PACK_ID, (long) harvestPacks.getClientUnitPackId());
            pack.put(Pay_Method_ID, (long) harvestPacks.getClientPayMethodId());
            pack.put(IS_PRIMARY, harvestPacks.isPrimary());
            pack.put(IS_ACTIVE_IN_HARVEST, harvestPacks.isActiveInHarvest());
            pack.put(ISOFFLINECREATED, harvestPacks.isOfflineCreated());


            packOutList.put(pack);
        }
        return packOutList;
    }

    private static final String HARVEST_ID = "harvestId";
    private static final String DEVICE_HARVEST_PACK_ID = "deviceHarvestPackId";
    private static final String PACK_OUT_ID = "id";
    private static final String UNIT_PACK_ID = "unitPackId";
    private static final String Pay_Method_ID = "clientPayMethodId";
    private static final String IS_PRIMARY = "isPrimary";
    private static final String IS_ACTIVE_IN_HARVEST = "isActiveInHarvest";

    /**
     * Builds a punch array from punches selected with status 0 and closedOn as the third query
     * argument, each with nested user, harvester, pack and harvest objects that hold only ids.
     */
    private JSONArray getPunchDTOList(Harvest harvest, long closedOn) throws JSONException {

        JSONArray punches = new JSONArray();
        List<Punches> punchesList = db.getPunchByHarvestIdAndStatus(harvest.getDeviceHarvestId(), 0, closedOn);
        for (Punches punch : punchesList) {
            JSONObject json = new JSONObject();
            double unitsHarvested = punch.getUnitsHarvested();

            json.put(DEVICEPUNCHID, punch.getDevicePunchId());
            json.put(UNITSHARVESTED, unitsHarvested);
            json.put(PUNCHDATE, punch.getPunchDate());
            // createdOn is converted from the stored 12-hour string, while punchDate is sent as
            // stored.
            json.put(CREATEDON, Utils.convertDateToMillies(punch.getCreatedOn(),
                    "yyyy-MM-dd hh:mm:ss a"));
            json.put(ISOFFLINECREATED, punch.isOfflineCreated());
            json.put(PUNCHTYPE, punch.getPunchType());
            json.put(CLIENTTIMEOPTIONID, punch.getClientTimeOptionId());

            JSONObject userJson = new JSONObject();
            userJson.put("userId", UserDetails.getInstance().getUserId());
            userJson.put("clientId", UserDetails.getInstance().getClientId());
            json.put("userDTO", userJson);

            JSONObject harvesterJson = new JSONObject();
            harvesterJson.put("id", punch.getHarvesterId());
            json.put("harvesterDTO", harvesterJson);

            JSONObject harvestPackJson = new JSONObject();
            harvestPackJson.put("id", (long) punch.getHarvestPackId());
            json.put("harvestPackDTO", harvestPackJson);

            JSONObject harvestJson = new JSONObject();
            // The nested harvestDTO id is the device harvest id.
            harvestJson.put("id", (long) harvest.getDeviceHarvestId());
            json.put("harvestDTO", harvestJson);

            punches.put(json);
        }
        return punches;
    }

    private static final String DEVICEPUNCHID = "devicePunchId";
    private static final String UNITSHARVESTED = "unitsHarvested";
    private static final String PUNCHDATE = "punchDate";
    private static final String CREATEDON = "createdOn";
    private static final String PUNCHTYPE = "punchType";
    private static final String CLIENTTIMEOPTIONID = "clientTimeOptionId";

    /**
     * Broadcasts action SYNC_ACTION with extra RefreshScreen = 1, after harvesters are saved and
     * after each successful harvest upload.
     */
    private void notifyUI() {
        //broadcast a screen refresh request
        Intent intent = new Intent();
        intent.setAction(SyncService.SYNC_ACTION);
        intent.putExtra("RefreshScreen", 1);
        sendBroadcast(intent);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Logging only; the shared static state is kept.
        Log.w(TAG, "onLowMemory called (no action taken)");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w(TAG, "onTrimMemory called with level " + level + "(no action taken)");
    }
}
