/*
 * Records a harvester's clock-in or clock-out for one harvest. The harvester is found either by
 * scanning a barcode or by picking a name in the spinner and pressing save. The "scanFragmentType"
 * argument read in onCreateView sets the mode and the layout. Both input paths meet in
 * processClock, which routes to clockInExecution or clockOutExecution. These write CLOCK_IN_OUT
 * rows to the local punches table through the shared DatabaseHelper, and processClockData then
 * shows a success banner and starts SyncService. Failures show a red banner instead, and both
 * banners hide themselves after three seconds.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.gtscanner.GTBarcodeScanner;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.HarvesterTravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.TravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Must be attached to a HomeActivity, because onStart and onResume cast the host to that class.
 */
public class ScanInOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = ScanInOutFragment.class.getSimpleName();

    /**
     * Broadcast action and extra that ask the device scanner to toggle its soft trigger. They are
     * sent when the "Scan Here" label is tapped.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
    private GTBarcodeScanner scanner;
    private Context mContext;

    /**
     * Copied into each CLOCK_IN_OUT punch this fragment creates. It stays 0 when the argument is
     * absent.
     */
    private double totalUnits;
    /**
     * Both ids are unboxed with intValue() in the clock paths, so their arguments must be supplied
     * before any scan is processed.
     */
    private Long mHarvestId;
    private Long mHarvestPackOutId;

    private Spinner mHarvesterSpinner;
    private BootstrapButton mBtnSave;
    private TextView mTvScanHere;
    private TextView mTvSuccess;
    private LinearLayout mLayoutMsg;
    /**
     * The banner's original styling is saved here before handleError repaints it red on white, so
     * processClockData can restore the success look.
     */
    private ColorStateList mMsgTextColors;
    private Drawable mMsgLayoutBackground;
    private Drawable mMsgTextBackground;

    private List<Harvester> mHarvesterListFromDB;
    private List<ActiveHarvesters> mActiveHarvesterListFromDB;
    /**
     * Backs the spinner adapter. Index 0 is a blank Harvester that stands for "nothing chosen".
     */
    private List<Harvester> mHarvesterSuggestionList;

    private String mScanFragmentType;
    private View view;
    private AlertDialog mAlertDialog;
    /**
     * UUID of the harvester picked in the spinner, or null while the blank first entry is
     * selected. Read by handleSaveHarvesterClick.
     */
    private UUID harvesterId;
    private DatabaseHelper db;

    public ScanInOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        // Tells the host which screen is showing: 4 for scan-in, 5 for any other type.
        super.onStart();
        ((HomeActivity) getActivity()).setExtraKey("scan_in_fragment".equals(mScanFragmentType) ? 4 : 5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context and database helper are only set while null, so a recreated view reuses the
        // ones already held.
        if (mContext == null) {
            mContext = getActivity();
        }

        if (db == null) {
            db = DatabaseHelper.getInstance(mContext);
        }

        // Arguments are re-read on each view creation. Absent keys leave the fields at their
        // previous values, which start as null or 0.
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("harvestIdCurrent")) {
                mHarvestId = extras.getLong("harvestIdCurrent");
            }
            if (extras.containsKey("scanFragmentType")) {
                mScanFragmentType = extras.getString("scanFragmentType");
            }

            if (extras.containsKey("harvestPackOutIdCurrent")) {
                mHarvestPackOutId = extras.getLong("harvestPackOutIdCurrent");
            }
            if (extras.containsKey("harvestTotalUnitsCurrent")) {
                totalUnits = extras.getDouble("harvestTotalUnitsCurrent");
            }
        }

        // The type must be one of these two strings for view to be set before initView uses it.
        if ("scan_in_fragment".equals(mScanFragmentType)) {
            view = inflater.inflate(R.layout.fragment_scan_in, container, false);
        } else if ("scan_out_fragment".equals(mScanFragmentType)) {
            view = inflater.inflate(R.layout.fragment_scan_out, container, false);
        }

        // Order matters: initView finds the spinner and creates the lists that
        // loadAndSetActiveHarvestersListFromDB then fills.
        initView(view);
        initListener();
        loadAndSetActiveHarvestersListFromDB();

        return view;
    }

    @Override
    protected void initView(View view) {
        mTvScanHere = view.findViewById(R.id.tv_scan_here);
        mLayoutMsg = view.findViewById(R.id.ll_msg);
        mTvSuccess = view.findViewById(R.id.tv_msg);
        mMsgTextColors = mTvSuccess.getTextColors();
        // copyOf builds a fresh drawable from the constant state, so the saved copy is not the
        // instance the view later changes.
        mMsgLayoutBackground = copyOf(mLayoutMsg.getBackground());
        mMsgTextBackground = copyOf(mTvSuccess.getBackground());
        mHarvesterSpinner = view.findViewById(R.id.spinner_harvesters);
        mBtnSave = view.findViewById(R.id.button_save);

        mHarvesterListFromDB = new ArrayList<>();
        mActiveHarvesterListFromDB = new ArrayList<>();
        mHarvesterSuggestionList = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        mTvScanHere.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }


    /**
     * Entry point for scanned codes. An empty or null barcode is ignored and shows no message.
     */
    private void processScanInOperation(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            // A barcode with no matching harvester yields null, which processClock reports as an
            // error.
            Harvester entityHarvester = db.getHarvesterByBarcode(barcode);
            processClock(entityHarvester);
        }
    }

    /**
     * Shared by the scan path and the spinner path. A null harvester shows an error; otherwise the
     * fragment's mode decides between clocking in and clocking out.
     */
    private void processClock(Harvester harvester) {
        boolean isHarvester = false;
        if (harvester != null) {
            isHarvester = true;
        }
        mLayoutMsg.setVisibility(View.VISIBLE);
        if (isHarvester) {
            saveAndDisplayStatusMsg(harvester);
        } else {
            handleError("Barcode is not linked to an Employee.");
        }
    }

    /**
     * Repaints the banner as red text on white, makes the scan label clickable again, and hides
     * the banner after 3000 ms.
     */
    private void handleError(String err) {
        mTvScanHere.setClickable(true);
        mLayoutMsg.setVisibility(View.VISIBLE);
        mLayoutMsg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mTvSuccess.setText(err);
        mTvSuccess.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        mTvSuccess.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // The timer task cancels its own timer and posts the hide to the UI thread. If the
        // fragment is detached by then, getActivity() is null and the hide is skipped.
        final Timer timer = new Timer(false);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutMsg.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        };
        timer.schedule(task, 3000);
    }

    /**
     * Returns a new drawable built from the constant state so views do not share one mutable
     * instance. Null, or a drawable with no constant state, is returned unchanged.
     */
    private static Drawable copyOf(Drawable d) {
        if (d == null || d.getConstantState() == null) {
            return d;
        }
        return d.getConstantState().newDrawable();
    }

    /**
     * A type other than the two known strings does nothing here.
     */
    private void saveAndDisplayStatusMsg(Harvester harvester) {
        if ("scan_in_fragment".equals(mScanFragmentType)) {
            clockInExecution(harvester);
        } else if ("scan_out_fragment".equals(mScanFragmentType)) {
            clockOutExecution(harvester);
        }
    }

    /**
     * Closes the harvester's open CLOCK_IN_OUT punch for this harvest by stamping closedOn with
     * the current time. If no such punch exists but a scan-in exists without a clock-out, a
     * clock-in punch is first rebuilt from the scan-in and then closed. The save button is
     * disabled while this runs and re-enabled on each exit. The spinner is reset to its blank
     * entry.
     */
    private void clockOutExecution(Harvester harvester) {
        mBtnSave.setClickable(false);
        mHarvesterSpinner.setSelection(0);

        Punches punchesClockInOutData = db.getLatestClockInOutData(mHarvestId, harvester.getUUID());

        // If Clock IN missing
        if (punchesClockInOutData == null) {
            // Fallback lookup: a harvester can have a scan-in record without the CLOCK_IN_OUT row
            // this path closes.
            Punches lastScanInHarvestPunch = db.getLatestScanInHarvestData(mHarvestId, harvester.getUUID());

            // Scan IN present, but not scan out. Then only create the CLOCK-IN.
            if (lastScanInHarvestPunch != null && db.getLatestClockOutData(mHarvestId, harvester.getUUID()) == null) {

                // The rebuilt punch copies punchDate, createdOn and creationDate from the scan-in,
                // so the shift starts at the original scan. It is marked clock-in synced and
                // clockInOnly 1 until it is closed below.
                Punches punchesClockIn = new Punches();
                Long userId = UserDetails.getInstance().getUserId();
                punchesClockIn.setHarvesterId(harvester.getUUID());
                punchesClockIn.setDeviceHarvestId(mHarvestId.intValue());
                punchesClockIn.setPunchType("CLOCK_IN_OUT");
                punchesClockIn.setHarvLotsCyclesHarvestId(mHarvestId.intValue());
                punchesClockIn.setPunchDate(lastScanInHarvestPunch.getPunchDate());
                punchesClockIn.setCreatedOn(lastScanInHarvestPunch.getCreatedOn());
                punchesClockIn.setAcc_users_id(userId.intValue());
                punchesClockIn.setUnitsHarvested((float) totalUnits);
                punchesClockIn.setHarvestPackId(mHarvestPackOutId.intValue());
                punchesClockIn.setDeviceHarvestPackId(mHarvestPackOutId.intValue());
                punchesClockIn.setIsOfflineCreated(1);
                punchesClockIn.setSyncStatus(1);
                punchesClockIn.setCreationDate(lastScanInHarvestPunch.getCreationDate());
                punchesClockIn.setClockInSynced(1);
                punchesClockIn.setClockOutSynced(0);
                punchesClockIn.setClockInOnly(1);

                // A negative id means the insert failed. The method then stops with the button
                // re-enabled and nothing closed.
                Long punchIdClockIn = db.insertIntoPunches(punchesClockIn);
                if (punchIdClockIn < 0) {
                    Log.e("", "Clock IN punch Inserting db error found.");
                    FirebaseCrashlytics.getInstance().log("Clock IN punch Inserting db error found.");
                    handleError("Clock out could not be saved. Please try again.");
                    mBtnSave.setClickable(true);
                    return;
                }
                else {
                    // Re-read so the object below carries the device punch id the database
                    // assigned.
                    punchesClockInOutData = db.getLatestClockInOutData(mHarvestId, harvester.getUUID());
                }
            }
        }

        if (punchesClockInOutData != null) {
            // The UTC calendar does not change the instant; getTime() is epoch milliseconds in any
            // zone.
            Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
            punchesClockInOutData.setClosedOn(date.getTime());
            // Clearing clockInOnly and syncStatus marks the punch as a completed shift that is not
            // yet synced.
            punchesClockInOutData.setClockInOnly(0);
            punchesClockInOutData.setSyncStatus(0);
            punchesClockInOutData.setIsOfflineCreated(1);
            db.updateClockInOutPunches(punchesClockInOutData.getDevicePunchId(),
                    punchesClockInOutData);

            // The punch is read back by its device id before success is shown.
            processClockData(harvester, punchesClockInOutData.getDevicePunchId());
        } else {
            // Reached when no open punch exists and none could be rebuilt from a scan-in.
            handleError(harvester.toString() + " is not in this harvest. Please scan a person in this harvest.");
        }

        mBtnSave.setClickable(true);
    }

    /**
     * Creates a new open CLOCK_IN_OUT punch stamped with the current time. It refuses when the
     * harvester already has such a punch in this harvest, or has a scan-in without a clock-out.
     * When the arguments carry travel info from a previous harvest, it also marks the harvester's
     * pending travel record as used and logs an NPT-TRAVEL punch for the trip.
     */
    private void clockInExecution(Harvester harvester) {

        mBtnSave.setClickable(false);
        mHarvesterSpinner.setSelection(0);

        Punches punchesClockInOut = db.getLatestClockInOutData(mHarvestId, harvester.getUUID());

        Punches punchesScanIn = db.getLatestScanInHarvestData(mHarvestId, harvester.getUUID());
        Punches punchesScanOut = db.getLatestClockOutData(mHarvestId, harvester.getUUID());

        // Either condition counts as already clocked in. Examples: a scan-in with no clock-out, or
        // any existing CLOCK_IN_OUT row.
        if((punchesScanIn != null && punchesScanOut == null) || punchesClockInOut != null){
            //if already clocked in then display message that harvester is already clocked
            handleError(harvester.toString() + " is already clocked in." );
        }
        else {
            Punches punches = new Punches();
            Long userId = UserDetails.getInstance().getUserId();
            // "hh" with "a" gives 12-hour time with an AM/PM marker. creationDate keeps only the
            // yyyy-MM-dd part of this string.
            String pattern = "yyyy-MM-dd hh:mm:ss a";

            final Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
            // The formatter uses the device's default time zone; the UTC Calendar only supplies
            // the instant.
            String reportDate = new SimpleDateFormat(pattern, Locale.US).format(date);

            punches.setHarvesterId(harvester.getUUID());
            punches.setDeviceHarvestId(mHarvestId.intValue());
            punches.setPunchType("CLOCK_IN_OUT");
            punches.setHarvLotsCyclesHarvestId(mHarvestId.intValue());
            // The same instant is used for punchDate and for the travel record's scanInTime, so
            // the two match.
            long unixTime = System.currentTimeMillis();
            punches.setPunchDate(unixTime);
            punches.setCreatedOn(reportDate);
            punches.setAcc_users_id(userId.intValue());
            punches.setUnitsHarvested((float) totalUnits);
            punches.setHarvestPackId(mHarvestPackOutId.intValue());
            punches.setDeviceHarvestPackId(mHarvestPackOutId.intValue());
            punches.setIsOfflineCreated(1);
            // syncStatus 0 and clockInSynced 0 leave the new punch to be sent by a later sync.
            punches.setSyncStatus(0);
            punches.setCreationDate(Utils.changeDatePattern(reportDate, pattern, "yyyy-MM-dd"));
            punches.setClockInSynced(0);
            punches.setClockOutSynced(0);
            punches.setClockInOnly(1);

            Long punchId = db.insertIntoPunches(punches);
            if (punchId < 0) {
                Log.e("", "Clock IN punch Inserting db error found.");
                FirebaseCrashlytics.getInstance().log("Clock IN punch Inserting db error found.");
                handleError("Clock in could not be saved. Please try again.");
                mBtnSave.setClickable(true);
                return;
            } else {

                int punchIdLocal = punchId.intValue();
                // Check if punch is created by travel_info and create a NPTTRAVEL
                if (getArguments().containsKey("travelInfoPreviousHarvestDeviceId")) {
                    long previousHarvestDeviceId = getArguments().getLong("travelInfoPreviousHarvestDeviceId");
                    long travelInfoStartTime = getArguments().getLong("travelInfoStartTime");

                    //Step 1: get Harvester Travel Info list for previous harvest
                    DatabaseHelper dbInstance = DatabaseHelper.getInstance(getActivity());
                    List<HarvesterTravelInfo> harvesterTravelInfoList = dbInstance.getHarvesterTravelInfoListByPreviousHarvestId(previousHarvestDeviceId);
                    if (!harvesterTravelInfoList.isEmpty()) {
                        //Step 2: Find the first travel info of the given harvester
                        //that has no scan in time and no punch created yet.
                        for (HarvesterTravelInfo harvesterTravelInfo : harvesterTravelInfoList) {
                            // Takes the first record for this harvester that has no scan-in time
                            // and no punch yet. The break limits each clock-in to one record and
                            // one NPT-TRAVEL punch.
                            if (harvester.getUUID().equals(harvesterTravelInfo.getHarvesterID())
                                    && harvesterTravelInfo.getScanInTime() == null
                                    && harvesterTravelInfo.getPunchCreated() == 0) {
                                //Step 3: We found the travel duration for this harvester
                                //Lets create a NPT of type travel time with the given start time till present time.
                                harvesterTravelInfo.setNewDeviceHarvestId(mHarvestId);
                                harvesterTravelInfo.setPunchCreated(1);
                                harvesterTravelInfo.setScanInTime(unixTime);

                                // The map carries the same three values as the setters above, for
                                // the persisted update by id.
                                Map<String, Object> map = new HashMap<>();
                                map.put("newDeviceHarvestId", mHarvestId);
                                map.put("punchCreated", 1);
                                map.put("scanInTime", unixTime);
                                harvesterTravelInfo.update(harvesterTravelInfo.getId(), map, getActivity());

                                // The travel NPT runs from the travel start time until now.
                                createTravelTimeNPTEvent(harvester.getUUID(), travelInfoStartTime);

                                break;
                            }
                        }
                    }
                }
                // The success display and the sync start come only after the travel bookkeeping.
                processClockData(harvester, punchIdLocal);
            }
        }
        mBtnSave.setClickable(true);
    }

    /**
     * Inserts an NPT-TRAVEL punch for this harvest that starts at travelInfoStartTime and is
     * closed at the current time. A failed insert is recorded to Crashlytics and logged, but the
     * clock-in that led here is kept.
     */
    private void createTravelTimeNPTEvent(UUID harvesterUUID, long travelInfoStartTime){
        Punches punches = new Punches();
        punches.setPunchType("NPT-TRAVEL");
        punches.setAcc_users_id(UserDetails.getInstance().getUserId().intValue());
        punches.setDeviceHarvestId(mHarvestId.intValue());
        punches.setHarvLotsCyclesHarvestId(mHarvestId.intValue());
        punches.setPunchDate(travelInfoStartTime);
        punches.setHarvesterId(harvesterUUID);
        punches.setCreatedOn(Utils.getCurrentDate());
        punches.setIsOfflineCreated(1);

        punches.setClientTimeOptionId(0L);
        punches.setClosedOn(Utils.getCurrentDateObject().getTime());
        Long punchId = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punches);
        if (punchId < 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Unexpected Path: Failed to insert travel npt punch into local database."));
            Log.w(TAG, "Failed to insert travel npt punch into local database." + punches.toString());
        }
    }

    /**
     * Reads the punch back by local id first. If it cannot be read, no banner appears and no sync
     * starts. Otherwise it updates the harvest status, restores the banner styling saved in
     * initView, hides the banner after 3000 ms as handleError does, resets the scan label and
     * starts SyncService.
     */
    private void processClockData(Harvester harvester, int punchIdLocal) {

        Punches punch = db.getPunchById(punchIdLocal);
        if (punch != null) {

            db.updateHarvestStatusById(mHarvestId.intValue(), 0, 0);

            mLayoutMsg.setVisibility(View.VISIBLE);
            mLayoutMsg.setBackground(copyOf(mMsgLayoutBackground));
            mTvSuccess.setBackground(copyOf(mMsgTextBackground));
            mTvSuccess.setTextColor(mMsgTextColors);
            mTvSuccess.setText("Successfully Scanned " + harvester.getFirstName() + " " + harvester.getLastName());
            final Timer timer = new Timer(false);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutMsg.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            };
            timer.schedule(task, 3000);
            mTvScanHere.setText("Scan Here");
            mTvScanHere.setClickable(true);

            Intent intent = new Intent(mContext, SyncService.class);
            mContext.startService(intent);
        }
    }

    /**
     * Shows the decoded code in the scan label and then processes it. The label keeps showing the
     * code until a successful clock resets it to "Scan Here".
     */
    public void setBarcodeToTextView(String s) {
        mTvScanHere.setText(s);
        processScanInOperation(s);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the label only sends the scanner trigger; no barcode is processed here.
        if (id == R.id.tv_scan_here) {
            Intent intent = new Intent();
            intent.setAction(ACTION_SOFTSCANTRIGGER);
            intent.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
            getActivity().sendBroadcast(intent);
        } else if (id == R.id.button_save) {
            handleSaveHarvesterClick();
        }
    }

    private void createNPTForTravelInfo(TravelInfo travelInfo, Long unixTime, Long id) {
        TravelInfo ti = travelInfo;

        Map<String, Object> map = new HashMap<>();
        /** update harvest id to device harvest id after travel start*/
        ti.setDeviceHarvestId(unixTime);
        map.put("deviceHarvestId", unixTime);

        /** set stop time of travel*/
        ti.setStopTime(new Date().getTime());
        map.put("stopTime", ti.getStopTime());
        ti.setStatus("Stop");
        map.put("status", "Stop");

        ti.update(ti.getId(), map, getActivity());
        // create NPT punch
        Punches punches = new Punches();
        punches.setPunchType("NPT");
        punches.setAcc_users_id(id.intValue());
        punches.setDeviceHarvestId(unixTime.intValue());
        punches.setHarvLotsCyclesHarvestId(unixTime.intValue());
        punches.setPunchDate(ti.getStartTime());
        punches.setCreatedOn(ti.getCreatedOn());
        punches.setIsOfflineCreated(1);
        punches.setTravelInfoId(ti.getId());
        long breakInMins = (ti.getStopTime() - ti.getStartTime()) / (60 * 1000);
        punches.setTravelBreakInMins(breakInMins);

        Long punchId = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punches);
        if (punchId < 0) {
            Log.e("", "Travel NPT punch Inserting db error found.");
            FirebaseCrashlytics.getInstance().log("Travel NPT punch Inserting db error found.");

        } else {
            DatabaseHelper.getInstance(getActivity())
                    .updateHarvestByIdForBreak(unixTime.intValue(), (int) breakInMins, Utils.getCurrentDate());

        }
    }

    /**
     * Fills the spinner with the harvesters for the logged-in user's access id and crew number.
     * Each one is converted to ActiveHarvesters with capitalized names, then back to Harvester in
     * appendHarvesterNameId. The user must exist in the local database for getEmployeeAccessId to
     * be reached.
     */
    private void loadAndSetActiveHarvestersListFromDB() {

        DatabaseHelper dataBaseHelper = DatabaseHelper.getInstance(getActivity());
        Users user = dataBaseHelper.getUserById(UserDetails.getInstance().getUserId());
        mHarvesterListFromDB = dataBaseHelper.getAllHarvesters(user.getEmployeeAccessId(), user.getCrewNumber());
        for (int i = 0; i < mHarvesterListFromDB.size(); i++) {
            ActiveHarvesters activeHarvesters = new ActiveHarvesters();
            activeHarvesters.setId(mHarvesterListFromDB.get(i).getUUID());
            activeHarvesters.setFirstName(Utils.capitalize(mHarvesterListFromDB.get(i).getFirstName()));
            activeHarvesters.setLastName(Utils.capitalize(mHarvesterListFromDB.get(i).getLastName()));

            if (mHarvesterListFromDB.get(i).getCreatedOn() != null) {
                // createdOn is a string and must parse as a long, or Long.valueOf throws
                // NumberFormatException.
                activeHarvesters.setCreatedOn(Long.valueOf(mHarvesterListFromDB.get(i).getCreatedOn()));
            }
            activeHarvesters.setCreatedByUserId((long) mHarvesterListFromDB.get(i).getCreatedByUserId());
            activeHarvesters.setActive(mHarvesterListFromDB.get(i).isActive());
            activeHarvesters.setEmployeeId(String.valueOf(mHarvesterListFromDB.get(i).getEmployeeId()));
            activeHarvesters.setBarcode(mHarvesterListFromDB.get(i).getBarcode());
            activeHarvesters.setCrewNumber(mHarvesterListFromDB.get(i).getCrewNumber());

            mActiveHarvesterListFromDB.add(activeHarvesters);
        }

        appendHarvesterNameId(mActiveHarvesterListFromDB);
    }

    private void appendHarvesterNameId(List<ActiveHarvesters> list) {

        mHarvesterSuggestionList.clear();
        // The empty Harvester at index 0 is the placeholder; onItemSelected treats position 0 as
        // no choice.
        Harvester harvester = new Harvester();
        mHarvesterSuggestionList.add(harvester);

        if (list != null) {
            for (ActiveHarvesters activeHarvesters : list) {
                Harvester fromActiveHarvester = activeHarvesters.toHarvester();
                mHarvesterSuggestionList.add(fromActiveHarvester);
            }
        }

        // ArrayAdapter shows each Harvester using its toString() text.
        ArrayAdapter<Harvester> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview, mHarvesterSuggestionList);
        Log.d(TAG, "mHarvesterSuggestionList.size(): " + mHarvesterSuggestionList.size());

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);

        mHarvesterSpinner.setAdapter(adapter);
        mHarvesterSpinner.setOnItemSelectedListener(this);
        mHarvesterSpinner.setPrompt("Select a harvester...");

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the blank placeholder, so choosing it clears harvesterId.
        if (position != 0) {
            Object harvesterObj = adapterView.getSelectedItem();
            harvesterId = ((Harvester) harvesterObj).getUUID();
        } else {
            harvesterId = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Modal dialog shown when save is pressed with no harvester chosen. Only its OK button closes
     * it, and that press also re-enables the save button.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater(null).inflate(R.layout.layout_harvester_id_error_dialog, null);
        alertBuilder.setView(view);

        BootstrapButton okBtn = view.findViewById(R.id.button_ok);

        mAlertDialog = alertBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
                mBtnSave.setClickable(true);
            }
        });
    }

    /**
     * Spinner path: the chosen UUID is looked up again in the database so processClock works on
     * the stored harvester. A UUID that is no longer stored produces the "not linked" error.
     */
    private void handleSaveHarvesterClick() {

        if (harvesterId == null) {
            showErrorDialog();
        } else {
            Harvester harvesterFromDB = db.getHarvesterByUUID(harvesterId);
            processClock(harvesterFromDB);
        }
    }
}
