/*
 * Runs the tablet scan screen for one open harvest. It settles which harvest to use from the
 * HarvestDetails singleton and the fragment arguments, reads that harvest's punches from the local
 * database, and builds the pack selector, the recent-scan list and the per-harvester totals table.
 * A barcode passed to startScanAutoSubmit, or a spinner pick followed by Save, goes through
 * getTotalUnits and saveScanPunchOffline, which inserts a punch, starts SyncService and updates
 * both lists in memory. Fields such as harvestId, harvestPackId, packCode, mHarvestPackList and
 * mTotalsList carry state between these steps, so harvestId must be resolved before any punch is
 * written.
 */
package com.peltalia.harvest.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.beardedhen.androidbootstrap.BootstrapLabel;
import com.beardedhen.androidbootstrap.BootstrapThumbnail;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.HarvestTotalAdapter;
import com.peltalia.harvest.adapter.RecentScanAdapter;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entity.HarvestTotalsTable;
import com.peltalia.harvest.entity.PunchTable;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.Lot;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.HarvestDetails;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.interfaces.RecentScanInterface;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.HarvesterTravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.TravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as its own click, spinner-selection, touch and RecentScanInterface listener. onClick
 * dispatches on view id, and the recent-scan adapter rows call back into navigateToEditEmployee,
 * deletePunch and editUnits. The host activity is cast to HomeActivity in many places, so the
 * fragment must be attached to a HomeActivity. Travel info passed in the arguments is also turned
 * into clock-in and travel punches here.
 */
public class ScanTabletFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, RecentScanInterface{
    private static final String TAG = ScanTabletFragment.class.getName();
    /**
     * Action and extra name of the scanner toggle broadcast that handleScanHereClick sends;
     * DWAPI_TOGGLE_SCANNING is the value put under EXTRA_PARAM.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    /**
     * The nine integer views and three fraction views of the number-mode picker are also gathered
     * in integerUnitViewList and fractionUnitViewList, whose order gives the positions that
     * onClick passes to selectUnits.
     */
    private TextView mTvLotRanchTitle, mTvPlantTypeTitle, mTvHarvestTotalTime, mTvHarvestStartTime, mTvSaveTitle,
            mThreeFourthUnit, mHalfUnit, mOneFourthUnit, mSevenUnit, mSixUnit, mFourUnit, mFiveUnit, mOneUnit, mTwoUnit, mThreeUnit, mEightUnit, mNineUnit;
    private Spinner mHarvesterSpinner, mLotSpinner;
    private List<Harvester> mHarvesterListFromDB;
    /**
     * Filled by getActiveHarvestersListFromDB, one entry per database harvester, by appending
     * without clearing first; it feeds the spinner through appendHarvesterNameId.
     */
    private List<ActiveHarvesters> mActiveHarvesterListFromDB;
    private HarvestTotalAdapter mHarvestTotalAdapter;
    private RecentScanAdapter mRecentScanAdapter;
    /**
     * Backing list of the harvester spinner. appendHarvesterNameId puts an empty Harvester
     * placeholder at index 0 every time it rebuilds the list, and onItemSelected reads that
     * position as no selection.
     */
    private List<Harvester> mHarvesterSuggestionList;
    /**
     * Packs of the harvest. The list is replaced from the arguments, by castPunches when it
     * rebuilds from the database, and by the open-harvest network responses. Only entries whose
     * isActiveInHarvest() is 1 become pack views, header columns and adapter pack codes, so those
     * three follow the same order.
     */
    private List<HarvestPackDTOList> mHarvestPackList;
    /**
     * Built by castList from mHarvestList; its first entry is marked primary.
     */
    List<HarvestPackDTOList> mHarvestCastList;
    private ArrayList<PackOutsByUnitType> mHarvestList;
    private LinearLayout mLinearLayout, mProcessing, mLinearParent, mLayoutSuccessMsg;
    private BootstrapLabel mNumberOfUnitLabel;
    /**
     * Default-mode unit tabs. Each format method selects one tab and clears the other three, and
     * getTotalUnits reads the text of whichever tab is selected.
     */
    private TextView mTvThreeFourthUnit, mTvFullUnit, mTvHalfUnit, mTvOneFourthUnit;
    public TextView mTvScan;
    private ListView mListViewRecentScan;
    private BootstrapButton mBtnSave, mBtnClearUnits, mBtnAddEmployee, mBtnGoToPackManager;
    /**
     * Shared by every dialog the fragment opens. showScanFailedDialog checks it before opening a
     * new one, and each OK handler cancels whichever dialog the field held last.
     */
    private android.app.AlertDialog mAlertDialog;
    private BootstrapLabel mLblHarvestTotal, mLblDayTotal;
    private Context mContext;
    /**
     * harvestId is the device harvest id, stamped on every punch through intValue(), so it must be
     * non-null before a save. harvestPackId and packCode name the pack that the next harvest punch
     * is recorded against.
     */
    private Long mHarvestNumber, harvestPackId, harvestId, mUserId, mUnitTypeId;
    private String packCode, mRanchBlock, mPlantType, mHarvestStartTime, mHarvestTotalTime;
    private TextView mTvSuccess;
    /**
     * Text colors captured in initView, so that a success message can undo the red color set by
     * the failure path.
     */
    private ColorStateList mDefaultMsgColors;
    private ScrollView mParentScrollView;
    private TextView mHarvestTitle;
    private View view;
    private ListView mListViewHarvestTotal;
    /**
     * Per-harvester totals behind the totals list. getDataForTotalsTable rebuilds it, and
     * makeHarvestTotalList patches it, moving the harvester just scanned to index 0.
     */
    private List<HarvestTotalsTable> mTotalsList;
    /**
     * UUID of the harvester picked in the spinner, or null while the placeholder is selected;
     * handleSaveHarvesterClick refuses to save while it is null.
     */
    private UUID harvesterId;
    private final String OPEN_HARVEST_SUCCESS_TAG = "Open_Harvest_Success";
    private final String OPEN_HARVEST_ERROR_TAG = "Open_Harvest_Error";
    private List<HarvesterDTO> mHarvestersList;
    private List<HarvesterDTO> mHarvestersFinalList;
    private List<HarvesterDTO> mHarvestTotalTableList;
    /**
     * Rows of the recent-scan list. castPunches rebuilds it from the database, and
     * makeRecentScanList inserts each new scan at index 0.
     */
    private List<HarvesterDTO> mHarvesterListOffline;
    /**
     * Set to the mode (0, 1 or 2) that each open-harvest loader passes on to
     * getDataForTotalsTable.
     */
    private int castId;
    /**
     * Last unit count computed by getTotalUnits. In default mode it is reassigned only when a tab
     * is selected, so with no tab selected the previous value is returned, starting at 1.0.
     */
    private double mTotalUnits = 1.0;
    /**
     * Blocks repeat taps on an edit-employee link while its request runs. navigateToEditEmployee
     * sets it, and onResume or a null response body clears it.
     */
    private boolean isClicked = false;
    private RelativeLayout scanNumberModeLayout;
    private RelativeLayout scanDefaultModeLayout;
    /**
     * Order matters: selectUnits counts from 1 through these lists. Position 1 of the integer list
     * is the one-unit view; in the fraction list, position 1 is three-fourths, 2 is half and 3 is
     * one-fourth.
     */
    private List<TextView> integerUnitViewList = new ArrayList<>();
    private List<TextView> fractionUnitViewList = new ArrayList<>();
    /**
     * Primary pack of the harvest and its unit pack type, loaded by setPrimaryHarvestPackDetails.
     * Number mode records every punch against this pack instead of the pack chosen in the
     * selector.
     */
    private HarvestPacks primaryHarvestPack;
    private UnitPackTypes unitPackForPrimaryHarvestPack;

    /**
     * HomeActivity's extra key is set to 3 every time this screen starts, and again by the scan
     * trigger.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_SCANUI_TABLET);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Becomes true once any arguments are present, even if none of the known keys matched. It
        // makes the method create the clock-in events and return before the fromClass check.
        boolean clockInEventCreated = false;
        Bundle bundle = this.getArguments();
        mContext = this.getContext();

        // The inflated view is cached in a field, so inflation, listener wiring and loading happen
        // once per fragment instance. A later onCreateView returns the same view and runs only the
        // fromClass check and the clock-in creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_scan_tablet, container, false);
            initView(view);
            initListener();

            // Number mode shows the numeric unit picker, which adds a step, so the save heading is
            // numbered 3 instead of 2.
            if (UserDetails.getInstance().isScanModeByNumber()) {
                scanDefaultModeLayout.setVisibility(View.GONE);
                scanNumberModeLayout.setVisibility(View.VISIBLE);
                mTvSaveTitle.setText("3. Save");
            } else {
                scanDefaultModeLayout.setVisibility(View.VISIBLE);
                scanNumberModeLayout.setVisibility(View.GONE);
                mTvSaveTitle.setText("2. Save");
            }

            // Full is only highlighted here and not setSelected. Until a tab is tapped,
            // getTotalUnits finds no selected tab and returns mTotalUnits.
            mTvFullUnit.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
            mTvFullUnit.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            // The singleton is read first, so the argument values read below can override
            // harvestId, the titles and the unit type.
            loadFromHarvestDetailsSingleton();

            // Keys are tested in this order and the first match wins; "harvest_list" counts only
            // when "harvestId" is also present.
            if (bundle != null) {
                mProcessing.setVisibility(View.VISIBLE);
                if (bundle.containsKey("harvest_list") && bundle.containsKey("harvestId")) {
                    getBundleFromNewHarvest(bundle);
                } else if (bundle.containsKey("harvest_packs_list")) {
                    getBundleFromLogin(bundle);
                } else if (bundle.containsKey("harvest_list_packs")) {
                    getBundleFromHome(bundle);
                } else if (bundle.containsKey("packout_manager_response_list")) {
                    getBundleFromPackOutManager(bundle);
                } else if (bundle.containsKey("harvest_packlist_select_lot")) {
                    getBundleFromSelectLot(bundle);
                } else if (bundle.containsKey("harvestPacksListDetails")) {
                    getBundleFromDetails(bundle);
                } else if (bundle.containsKey("harvestPackList")) {
                    getBundleFromNewEmployee(bundle);
                } else if (bundle.containsKey("packListEdit")) {
                    getBundleFromEditEmployee(bundle);
                } else if (bundle.containsKey("harvestIdCurrent")) {
                    getBundleFromScanInOut(bundle);
                }
                clockInEventCreated = true;
            }

            // Runs after the arguments are applied, because every query below uses harvestId, and
            // the open-harvest load may replace it with the record's device harvest id.
            loadData();

            // Comes after loadData, so the primary pack is looked up with the harvestId that the
            // load settled on.
            setPrimaryHarvestPackDetails();

            if (clockInEventCreated) {
                createClockInEventsForHarvesterTravelInfo();
                return view;
            }
        }

        // Takes effect only with a cached view, because a fresh view with arguments has already
        // returned above. It compares the fromClass int with the hash of HomeFragment's canonical
        // name and reapplies the home keys.
        if (bundle != null && bundle.containsKey("fromClass") && bundle.getInt("fromClass") == HomeFragment.class.getCanonicalName().hashCode()) {
            getBundleFromHome(bundle);
        }
        createClockInEventsForHarvesterTravelInfo();
        return view;
    }


    /**
     * For each travel row of the previous harvest that qualifies, inserts a CLOCK_IN_OUT punch
     * dated at the row's scan-in time, links the row to this harvest, marks it punched and adds an
     * NPT-TRAVEL punch starting at travelInfoStartTime. An insert failure returns at once, so the
     * later rows stay pending until the next run.
     */
    private void createClockInEventsForHarvesterTravelInfo() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("travelInfoPreviousHarvestDeviceId")) {
            long previousHarvestDeviceId = bundle.getLong("travelInfoPreviousHarvestDeviceId");
            long timeTraveled = getArguments().getLong("travelInfoStartTime");
            List<HarvesterTravelInfo> harvesterTravelInfoList = DatabaseHelper
                    .getInstance(getActivity())
                    .getHarvesterTravelInfoListByPreviousHarvestId(previousHarvestDeviceId);
            if (harvesterTravelInfoList.isEmpty()) {
                return;
            }
            for (HarvesterTravelInfo harvesterTravelInfo : harvesterTravelInfoList) {
                // Only rows with a positive scan-in time and no punch yet are handled here; rows
                // without a scan-in time wait for that harvester's first scan in
                // saveScanPunchOffline.
                if (harvesterTravelInfo.getScanInTime() != null && harvesterTravelInfo.getScanInTime() > 0 && harvesterTravelInfo.getPunchCreated() == 0) {
                    Punches punches = new Punches();

                    Long userId = UserDetails.getInstance().getUserId();
                    // The created-on text is UTC time in a 12-hour pattern with AM/PM, and
                    // creationDate keeps only its yyyy-MM-dd part.
                    Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                    String format = s.format(date);

                    punches.setHarvesterId(harvesterTravelInfo.getHarvesterID());
                    // harvestId and harvestPackId are unboxed here, so both must be set before
                    // this runs; a null harvestPackId would throw.
                    punches.setDeviceHarvestId(harvestId.intValue());
                    punches.setPunchType("CLOCK_IN_OUT");
                    punches.setHarvLotsCyclesHarvestId(harvestId.intValue());
                    punches.setPunchDate(harvesterTravelInfo.getScanInTime());
                    punches.setCreatedOn(format);
                    punches.setAcc_users_id(userId.intValue());
                    // getTotalUnits has side effects: in number mode it clears both unit pickers,
                    // and in default mode it reselects Full.
                    punches.setUnitsHarvested((float) getTotalUnits());
                    punches.setHarvestPackId(harvestPackId.intValue());
                    punches.setDeviceHarvestPackId(harvestPackId.intValue());
                    punches.setIsOfflineCreated(1);
                    punches.setSyncStatus(0);
                    String creationDate = Utils.changeDatePattern(format, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
                    punches.setCreationDate(creationDate);

                    punches.setClockInSynced(0);
                    punches.setClockOutSynced(0);
                    // The punch is marked clock-in only, with neither the clock-in nor the
                    // clock-out half synced yet.
                    punches.setClockInOnly(1);
                    long newPunchId = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punches);

                    // A negative id from the insert means the row was not written.
                    if (newPunchId < 0) {
                        Log.e("", "Clock IN punch Inserting db error found.");
                        FirebaseCrashlytics.getInstance().log("Clock IN punch Inserting db error found.");
                        return;
                    }
                    harvesterTravelInfo.setNewDeviceHarvestId(harvestId);
                    harvesterTravelInfo.setPunchCreated(1);
                    // The map repeats the setter values because update writes only the columns
                    // named in it.
                    Map<String, Object> valuesMap = new HashMap<>();
                    valuesMap.put("newDeviceHarvestId", harvestId);
                    valuesMap.put("punchCreated", 1);
                    harvesterTravelInfo.update(harvesterTravelInfo.getId(), valuesMap, getActivity());
                    createTravelTimeNPTEvent(harvesterTravelInfo.getHarvesterID(), timeTraveled);
                }
            }
        }
    }

    /**
     * Does nothing while harvestId is null. primaryHarvestPack may become null when no primary
     * pack is found, and in that case the unit pack type is not reloaded.
     */
    private void setPrimaryHarvestPackDetails() {
        if (harvestId != null) {
            primaryHarvestPack = DatabaseHelper.getInstance(getActivity()).getPrimaryHarvestPackByHarvestId(harvestId);

            if (primaryHarvestPack != null) {
                unitPackForPrimaryHarvestPack = DatabaseHelper.getInstance(getActivity()).getUnitPackTypeByPackId(primaryHarvestPack.getClientUnitPackId());
            }
        }
    }

    /**
     * Loads the open harvest, which rebuilds the packs, pack views, recent list and totals. It
     * then asks HomeActivity for lunch data, fills the harvester spinner, redraws the pack views,
     * refreshes the lists again through getPunchDetails, and finally adds the header columns.
     */
    private void loadData() {
        getOpenHarvestDetails();
        getLunch();
        getHarvestersList();
        addViewsToScrollView();
        setHarvesterDetailsAfterLogin();
        List<String> listOfPackTypes = new ArrayList<>();
        // The count and the codes come from the same isActiveInHarvest filter that
        // setHarvestTotalAdapter uses, so the header columns line up with the adapter's pack
        // columns.
        int size = 0;
        for (HarvestPackDTOList dto : mHarvestPackList) {
            if (dto.isActiveInHarvest() == 1) {
                size++;
                listOfPackTypes.add(dto.getClientUnitPack().getPackCode());
            }
        }
        setHarvestTotalsTable(size, listOfPackTypes);
    }

    @SuppressLint("SetTextI18n")
    private void loadFromHarvestDetailsSingleton() {
        if (HarvestDetails.getInstance() != null) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (HarvestDetails.getInstance().getHarvestId() != null) {
                harvestId = HarvestDetails.getInstance().getHarvestId();
            }
            mRanchBlock = " " + HarvestDetails.getInstance().getRanch()
                    + " (#" + HarvestDetails.getInstance().getBlockNumber() + ")";
            mPlantType = HarvestDetails.getInstance().getPlantType();
            mTvLotRanchTitle.setText(mRanchBlock);
            mTvPlantTypeTitle.setText("  " + mPlantType);

            mHarvestNumber = HarvestDetails.getInstance().getHarvestNumber();
            mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();

            mHarvestStartTime = HarvestDetails.getInstance().getHarvestStartTime();
            mHarvestTotalTime = HarvestDetails.getInstance().getHarvestTotalTime();

            mTvHarvestStartTime.setText(mHarvestStartTime);

            // The total time is cut to its first four characters: "3.256" shows as "3.25 hours",
            // and "2.5" shows as "2.5 hours".
            if (mHarvestTotalTime != null) {
                if (mHarvestTotalTime.length() >= 4) {
                    String trimmedTime = this.mHarvestTotalTime.substring(0, 4);
                    mTvHarvestTotalTime.setText(trimmedTime + " hours");
                } else {
                    mTvHarvestTotalTime.setText(this.mHarvestTotalTime + " hours");
                }
            } else {
                Log.w(TAG, "harvestTotalTime var null");
            }

            // HomeActivity gets the harvest id and the tab title only while getActivity() returns
            // a host.
            if (homeActivity != null) {
                homeActivity.setmHarvestId(harvestId);
                homeActivity.setAppTitleForTab(mHarvestNumber);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the arguments from the new-harvest screen: the packs, the harvest number and id, the
     * unit type, and the ranch, block and plant type for the titles. castList then builds
     * mHarvestCastList from mHarvestList.
     */
    private void getBundleFromNewHarvest(Bundle bundle) {
        mHarvestPackList = bundle.getParcelableArrayList("harvest_list");
        castList();
        mHarvestNumber = bundle.getLong("harvestNumber");
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        // The title is a space, then the ranch, then the block written as " (#block)", the same
        // format that loadFromHarvestDetailsSingleton uses.
        mRanchBlock = " " + bundle.getString("ranch") + " (#" + bundle.getString("blockNumber") + ")";
        mPlantType = bundle.getString("plantType");
        mTvLotRanchTitle.setText(mRanchBlock);
        mTvPlantTypeTitle.setText(" " + mPlantType);
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * getOpenHarvestDetails runs here with the new harvestId, and loadData runs it again
     * afterwards.
     */
    private void getBundleFromPackOutManager(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("packout_manager_response_list");
        mUnitTypeId = bundle.getLong("unitTypeId");
        getOpenHarvestDetails();
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * Reads the harvest id, unit type, number and the packs stored under "harvest_packs_list".
     */
    private void getBundleFromLogin(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvest_packs_list");
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * The harvest number is read under "harvetNumber", so the sender must use that exact key.
     */
    private void getBundleFromSelectLot(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvetNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvest_packlist_select_lot");
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * Also called for a cached view when fromClass matches; it reads the home keys into the shared
     * fields again.
     */
    private void getBundleFromHome(Bundle bundle) {
        mUnitTypeId = bundle.getLong("unitTypeId");
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mHarvestPackList = bundle.getParcelableArrayList("harvest_list_packs");
        mHarvestNumber = bundle.getLong("harvestNumber");
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * Reads the harvest id, unit type, number and the packs stored under
     * "harvestPacksListDetails".
     */
    private void getBundleFromDetails(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvestPacksListDetails");
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * The harvest id is not read here, so the value from the singleton stays in use; the harvest
     * title is set directly.
     */
    private void getBundleFromNewEmployee(Bundle bundle) {
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvestPackList");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    /**
     * Delegates to HomeActivity; because it casts the host, the fragment must be attached.
     */
    private void getLunch() {
        HomeActivity act = (HomeActivity) this.getActivity();
        act.getHarvestLunchOffline();
    }

    private void getHarvestersList() {
            getActiveHarvestersListFromDB();
    }

    /**
     * Looks up the views and creates the shared lists. It runs once per fragment instance, with
     * the first inflation, so these lists start empty then.
     */
    @Override
    protected void initView(View view) {
        mHarvesterSpinner = (Spinner) view.findViewById(R.id.spinner_harvesters);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_pack_out_details);
        mTvScan = (TextView) view.findViewById(R.id.tv_scan_here);
        mTvSuccess = (TextView) view.findViewById(R.id.tv_success);
        mDefaultMsgColors = mTvSuccess.getTextColors();
        mTvFullUnit = (TextView) view.findViewById(R.id.tv_full_unit_tab);
        mTvThreeFourthUnit = (TextView) view.findViewById(R.id.tv_three_fourth_unit_tab);
        mTvHalfUnit = (TextView) view.findViewById(R.id.tv_half_unit_tab);
        mTvOneFourthUnit = (TextView) view.findViewById(R.id.tv_one_fourth_unit_tab);
        mBtnAddEmployee = (BootstrapButton) view.findViewById(R.id.button_link_add_employee_tab);
        // The add-employee link starts hidden but keeps its listener, so making it visible is
        // enough to enable it.
        mBtnAddEmployee.setVisibility(View.INVISIBLE);
        mBtnGoToPackManager = (BootstrapButton) view.findViewById(R.id.button_link_pack_out_manager_tab);
        mBtnSave = (BootstrapButton) view.findViewById(R.id.button_save_harvester);
        mBtnClearUnits = (BootstrapButton) view.findViewById(R.id.button_clear_units);
        mHarvestTitle = (TextView) view.findViewById(R.id.tv_harvest_title);
        mProcessing = (LinearLayout) view.findViewById(R.id.lin_processsing);
        mHarvesterSuggestionList = new ArrayList<>();
        mHarvesterListOffline = new ArrayList<>();
        mHarvestPackList = new ArrayList<>();
        mHarvestList = new ArrayList<>();
        mHarvestCastList = new ArrayList<>();
        mHarvestersList = new ArrayList<>();
        mHarvestersFinalList = new ArrayList<>();
        mActiveHarvesterListFromDB = new ArrayList<>();
        mTvLotRanchTitle = (TextView) view.findViewById(R.id.tv_ranch_block);
        mTvPlantTypeTitle = (TextView) view.findViewById(R.id.tv_plant_type);
        mTvHarvestStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvHarvestTotalTime = (TextView) view.findViewById(R.id.tv_harvest_total_time);
        mTvSaveTitle = (TextView) view.findViewById(R.id.tv_save_title);
        mListViewRecentScan = (ListView) view.findViewById(R.id.listview_recent_scan);
        mLblHarvestTotal = (BootstrapLabel) view.findViewById(R.id.btn_harvest_total);
        mLblDayTotal = (BootstrapLabel) view.findViewById(R.id.btn_day_total);
        mNumberOfUnitLabel = view.findViewById(R.id.num_of_units);
        mParentScrollView = (ScrollView) view.findViewById(R.id.parent_scrollview);
        mListViewHarvestTotal = (ListView) view.findViewById(R.id.listview_harvest_total);
        mHarvesterListFromDB = new ArrayList<>();
        // These are copy-on-write lists: every write copies the backing array, so an iterator over
        // them does not fail on a change made during iteration.
        mHarvestTotalTableList = new CopyOnWriteArrayList<>();
        mTotalsList = new CopyOnWriteArrayList<>();

        mLotSpinner = (Spinner) view.findViewById(R.id.spinner_lot);
        mLayoutSuccessMsg = (LinearLayout) view.findViewById(R.id.ll_success_msg);

        scanNumberModeLayout = view.findViewById(R.id.unit_number_mode_selection);
        scanDefaultModeLayout = view.findViewById(R.id.rl_second);

        mThreeFourthUnit = view.findViewById(R.id.three_fourth_unit);
        mHalfUnit = view.findViewById(R.id.half_unit);
        mOneFourthUnit = view.findViewById(R.id.one_fourth_unit);

        // The fraction order gives the positions 1 to 3 that onClick passes for three-fourths,
        // half and one-fourth.
        fractionUnitViewList.add(mThreeFourthUnit);
        fractionUnitViewList.add(mHalfUnit);
        fractionUnitViewList.add(mOneFourthUnit);

        mOneUnit = view.findViewById(R.id.unit_num_one);
        mTwoUnit = view.findViewById(R.id.unit_num_two);
        mThreeUnit = view.findViewById(R.id.unit_num_three);
        mFourUnit = view.findViewById(R.id.unit_num_four);
        mFiveUnit = view.findViewById(R.id.unit_num_five);
        mSixUnit = view.findViewById(R.id.unit_num_six);
        mSevenUnit = view.findViewById(R.id.unit_num_seven);
        mEightUnit = view.findViewById(R.id.unit_num_eight);
        mNineUnit = view.findViewById(R.id.unit_num_nine);

        integerUnitViewList.add(mOneUnit);
        integerUnitViewList.add(mTwoUnit);
        integerUnitViewList.add(mThreeUnit);
        integerUnitViewList.add(mFourUnit);
        integerUnitViewList.add(mFiveUnit);
        integerUnitViewList.add(mSixUnit);
        integerUnitViewList.add(mSevenUnit);
        integerUnitViewList.add(mEightUnit);
        integerUnitViewList.add(mNineUnit);
    }

    /**
     * Every button and unit view goes to this fragment's onClick, which switches on the view id;
     * the scroll view and both lists go to onTouch so they can share scrolling.
     */
    @Override
    protected void initListener() {
        mBtnSave.setOnClickListener(this);
        mBtnClearUnits.setOnClickListener(this);
        mTvFullUnit.setOnClickListener(this);
        mTvThreeFourthUnit.setOnClickListener(this);
        mTvHalfUnit.setOnClickListener(this);
        mTvOneFourthUnit.setOnClickListener(this);
        mBtnAddEmployee.setOnClickListener(this);
        mBtnGoToPackManager.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mParentScrollView.setOnTouchListener(this);
        mListViewRecentScan.setOnTouchListener(this);
        mListViewHarvestTotal.setOnTouchListener(this);

        mThreeFourthUnit.setOnClickListener(this);
        mHalfUnit.setOnClickListener(this);
        mOneFourthUnit.setOnClickListener(this);

        mOneUnit.setOnClickListener(this);
        mTwoUnit.setOnClickListener(this);
        mThreeUnit.setOnClickListener(this);
        mFourUnit.setOnClickListener(this);
        mFiveUnit.setOnClickListener(this);
        mSixUnit.setOnClickListener(this);
        mSevenUnit.setOnClickListener(this);
        mEightUnit.setOnClickListener(this);
        mNineUnit.setOnClickListener(this);
    }

    /**
     * Turns each PackOutsByUnitType in mHarvestList into a HarvestPackDTOList carrying its code,
     * name and type, and appends it to mHarvestCastList; the first entry is marked primary.
     */
    private void castList() {
        for (int i = 0; i < mHarvestList.size(); i++) {
            HarvestPackDTOList mHarvestPackList = new HarvestPackDTOList();
            ClientUnitPack mClientUnitpack = new ClientUnitPack();
            mClientUnitpack.setPackCode(mHarvestList.get(i).getPackCode());
            mClientUnitpack.setPackName(mHarvestList.get(i).getPackName());
            mClientUnitpack.setPackType(mHarvestList.get(i).getPackType());
            mHarvestPackList.setClientUnitPack(mClientUnitpack);
            if (i == 0) {
                mHarvestPackList.setIsPrimary(true);
            } else {
                mHarvestPackList.setIsPrimary(false);
            }
            mHarvestCastList.add(mHarvestPackList);
        }
    }

    private void getOpenHarvestDetails() {
            getOpenHarvestOffline();
    }

    /**
     * Mode 0 reload. It runs the same queries as getOpenHarvestOffline but leaves harvestId
     * unchanged, and castPunches then only refreshes the recent list and the totals.
     */
    private void getPunchDetails() {
        mUserId = UserDetails.getInstance().getUserId();
        Harvest mHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);
        if (mHarvest != null) {
            List<Punches> mPunch = DatabaseHelper.getInstance(getActivity()).getAllPunchesForScanTable(mHarvest.getDeviceHarvestId());
            List<Harvester> harvesterList = new ArrayList<>();
            String currentDate = Utils.getCurrentDate();
            String newFormatDate = Utils.changeDatePattern(currentDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
            // The totals come from every punch on the current date, as returned by
            // getAllPunchesByDate, while the recent list uses this harvest's punches.
            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getAllPunchesByDate(newFormatDate);

            for (Punches punches : mPunch) {
                harvesterList.add(DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(punches.getHarvesterId()));
            }
            castId = 0;
            getDataForTotalsTable(punchesList, mHarvest, mPunch, harvesterList, 0);
        }
    }

    /**
     * Mode 1 load. It takes harvestId and the harvest number from the record, rebuilds the packs
     * and then opens the pack-out manager; the recent list is not refreshed in this mode.
     */
    private void getOpenHarvestOfflineForPacks() {
        mUserId = UserDetails.getInstance().getUserId();
        Harvest mHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);
        if (mHarvest != null) {
            List<Punches> mPunch = DatabaseHelper.getInstance(getActivity()).getAllPunchesForScanTable(mHarvest.getDeviceHarvestId());
            List<Harvester> harvesterList = new ArrayList<>();
            String currentDate = Utils.getCurrentDate();
            String newFormatDate = Utils.changeDatePattern(currentDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getAllPunchesByDate(newFormatDate);
            harvestId = (long) mHarvest.getDeviceHarvestId();
            ((HomeActivity) getActivity()).setmHarvestId(harvestId);
            mHarvestNumber = (long) mHarvest.getHarvestNumber();

            for (Punches punches : mPunch) {
                harvesterList.add(DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(punches.getHarvesterId()));
            }
            castId = 1;
            getDataForTotalsTable(punchesList, mHarvest, mPunch, harvesterList, 1);
        }
    }

    /**
     * Turns the harvest's punches into recent-scan rows, then acts on the mode id: 0 only
     * refreshes, 1 rebuilds the packs and opens the pack-out manager, and 2 rebuilds the packs and
     * the pack views. mPunch and harvesterList are index-aligned, because the callers fill
     * harvesterList in punch order. The totals list is handed to setHarvestTotalAdapter last, in
     * every mode.
     */
    private void castPunches(Harvest mHarvest, List<Punches> mPunch, List<Harvester> harvesterList, int id, List<HarvestTotalsTable> totalsTableList) {
        mHarvesterListOffline.clear();
        for (int i = 0; i < mPunch.size(); i++) {
            HarvesterDTO mHarvesterCast = new HarvesterDTO();
            mHarvesterCast.setId(harvesterList.get(i).getUUID());
            mHarvesterCast.setFirstName(Utils.capitalize(harvesterList.get(i).getFirstName()));
            mHarvesterCast.setLastName(Utils.capitalize(harvesterList.get(i).getLastName()));
            mHarvesterCast.setUnitsHarvested((double) mPunch.get(i).getUnitsHarvested());
            mHarvesterCast.setEmployeeId(harvesterList.get(i).getEmployeeId());
            // The stored created-on text uses the 12-hour pattern with AM/PM and is turned back
            // into milliseconds for the adapter.
            Long millies = Utils.convertDateToMillies(mPunch.get(i).getCreatedOn(), "yyyy-MM-dd hh:mm:ss a");
            mHarvesterCast.setCreatedOn(millies);
            mHarvesterCast.setPackCode(mPunch.get(i).getPackCode());
            mHarvesterCast.setBarcode(harvesterList.get(i).getBarcode());
            mHarvesterListOffline.add(mHarvesterCast);
        }

        // Modes 1 and 2 rebuild the packs from the database; mUnitTypeId ends up as the unit type
        // of the last pack in the list.
        if (id != 0) {
            List<HarvestPacks> mHarvestPack = DatabaseHelper.getInstance(getActivity()).
                    getHarvestPacksByHarvestId(mHarvest.getDeviceHarvestId());
            mHarvestPackList = new ArrayList<>();
            for (HarvestPacks harvestPack : mHarvestPack) {
                HarvestPackDTOList mHarvestPackDTOList = new HarvestPackDTOList();
                ClientUnitPack mClientUnitpack = new ClientUnitPack();
                mHarvestPackDTOList.setId((long) harvestPack.getDeviceHarvestPackId());
                mHarvestPackDTOList.setHarvestId((long) harvestPack.getDeviceHarvestId());
                mHarvestPackDTOList.setUnitPackId((long) harvestPack.getClientUnitPackId());
                mHarvestPackDTOList.setClientPayMethodId((long) harvestPack.getClientPayMethodId());

                // The database's boolean becomes the 1/0 flag that the rest of the fragment tests
                // with == 1.
                if (harvestPack.isActiveInHarvest()) {
                    mHarvestPackDTOList.setIsActiveInHarvest(1);
                } else {
                    mHarvestPackDTOList.setIsActiveInHarvest(0);
                }

                mHarvestPackDTOList.setIsPrimary(harvestPack.isPrimary());
                UnitPackTypes mUnitpack = DatabaseHelper.getInstance(getActivity())
                        .getUnitPackTypeByPackId(harvestPack.getClientUnitPackId());
                mClientUnitpack.setPackCode(mUnitpack.getPackCode());
                mClientUnitpack.setPackName(mUnitpack.getPackName());
                mClientUnitpack.setPackType(mUnitpack.getPackType());
                mClientUnitpack.setPackPriority(mUnitpack.getPackPriority());
                mClientUnitpack.setUnitTypeId((long) mUnitpack.getUnitTypeId());
                mClientUnitpack.setDefaultPayMethodId((long) mUnitpack.getDefaultPayMethodId());
                mHarvestPackDTOList.setClientUnitPack(mClientUnitpack);
                mHarvestPackList.add(mHarvestPackDTOList);
                mUnitTypeId = (long) mUnitpack.getUnitTypeId();
            }
        }

        // Mode 2 must redraw the pack views because mHarvestPackList was just replaced.
        if (id == 2) {
            addViewsToScrollView();
        }

        if (id == 1) {
            // For the pack-out manager, the unit type goes under "clientUnitTypeId" and the packs
            // go under "harvest_list_packs".
            Bundle bundle = new Bundle();
            bundle.putLong("harvestId", harvestId);
            bundle.putLong("clientUnitTypeId", mUnitTypeId);
            bundle.putLong("harvestNumber", mHarvestNumber);
            bundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);
            ((HomeActivity) getActivity()).selectFragment("packout_manager_fragment", bundle);
        }

        // Mode 1 skips the recent list because the screen is being left.
        if (id != 1) {
            setRecentScanAdapter(mHarvesterListOffline);
        }
        setHarvestTotalAdapter(totalsTableList);
    }

    /**
     * Mode 2 load, used by getOpenHarvestDetails. It finds the current user's open harvest,
     * replaces harvestId with the record's device harvest id, tells HomeActivity, and builds the
     * totals, recent list and pack views from the database. Nothing changes when no open harvest
     * matches.
     */
    private void getOpenHarvestOffline() {
        mUserId = UserDetails.getInstance().getUserId();
        Harvest mHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);
        if (mHarvest != null) {
            List<Punches> mPunch = DatabaseHelper.getInstance(getActivity()).getAllPunchesForScanTable(mHarvest.getDeviceHarvestId());
            List<Harvester> harvesterList = new ArrayList<>();
            String currentDate = Utils.getCurrentDate();
            String newFormatDate = Utils.changeDatePattern(currentDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getAllPunchesByDate(newFormatDate);
            harvestId = (long) mHarvest.getDeviceHarvestId();
            ((HomeActivity) getActivity()).setmHarvestId(harvestId);
            mHarvestNumber = (long) mHarvest.getHarvestNumber();

            for (Punches punches : mPunch) {
                harvesterList.add(DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(punches.getHarvesterId()));
            }
            castId = 2;
            getDataForTotalsTable(punchesList, mHarvest, mPunch, harvesterList, 2);
        }
    }

    /**
     * Fetches the open harvest for the current user and client. It then opens the add-employee
     * screen when isAddNewEmployee is true, or the pack-out manager otherwise, passing the
     * returned packs and harvesters. A null body keeps the previous lists but still navigates, and
     * a failure is only logged. The callback returns early if the fragment lost its activity while
     * the request ran.
     */
    private void getOpenHarvestOnlineForPacks(final boolean isAddNewEmployee) {
        UserRequest request = new UserRequest();
        request.setUserId(UserDetails.getInstance().getUserId());
        request.setClientId(UserDetails.getInstance().getClientId());
        RestClient.getInstance(getActivity()).getOpenHarvest(request).enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(retrofit.Response<OpenHarvest> response, Retrofit retrofit) {
                Log.d(TAG, OPEN_HARVEST_SUCCESS_TAG);
                if (getActivity() == null) {
                    return;
                }
                OpenHarvest mResponse = response.body();
                if (mResponse != null) {
                    mHarvestPackList = mResponse.getHarvestPackDTOList();
                    mHarvestersList = mResponse.getHarvesterDTO();
                    mHarvestersFinalList.clear();
                    for (HarvesterDTO harvesterDTO : mHarvestersList) {
                        mHarvestersFinalList.add(harvesterDTO);
                    }
                }
                // The unit type falls back to the singleton when neither the arguments nor a load
                // set it, because putLong unboxes it below.
                if (mUnitTypeId == null) {
                    mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();
                }
                Bundle bundle = new Bundle();
                if (!isAddNewEmployee) {
                    bundle.putLong("harvestId", harvestId);
                    bundle.putLong("clientUnitTypeId", mUnitTypeId);
                    bundle.putLong("harvestNumber", mHarvestNumber);
                    bundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);
                    ((HomeActivity) getActivity()).selectFragment("packout_manager_fragment", bundle);
                } else {
                    bundle.putString("fromScanUi", "From_Scan_Ui");
                    bundle.putLong("unitTypeId", mUnitTypeId);
                    bundle.putLong("harvestNumber", mHarvestNumber);
                    bundle.putParcelableArrayList("harvestersList", (ArrayList<? extends Parcelable>) mHarvestersFinalList);
                    bundle.putParcelableArrayList("harvestPackList", (ArrayList<? extends Parcelable>) mHarvestPackList);
                    ((HomeActivity) getActivity()).selectFragment("add_new_employee_fragment", bundle);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "Open Harvest Error: " + t.getMessage());
            }
        });
    }

    private void setHarvesterDetailsAfterLogin() {
            getPunchDetails();
    }

    /**
     * For each harvester row, formats createdOn as hh:mm a, or "-" when it is absent, and passes
     * the fields to addIntoTable. The processing indicator is hidden afterwards, even for an empty
     * list.
     */
    private void setUpdatedHarvesterDetails(List<HarvesterDTO> harvesterNew) {
        if (harvesterNew != null && harvesterNew.size() > 0) {
            for (HarvesterDTO harvesterDTO : harvesterNew) {
                Long createdOn = harvesterDTO.getCreatedOn();
                String mFormattedCreatedOn = "-";
                if (createdOn != null) {
                    Date mDate = new Date(createdOn);
                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
                    mFormattedCreatedOn = formatter.format(mDate);
                }

                addIntoTable(harvesterDTO.getFirstName(), harvesterDTO.getLastName(),
                        mFormattedCreatedOn, harvesterDTO.getUnitsHarvested(), harvesterDTO.getPackCode());
            }
        }
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Adds one selectable view per active pack, in list order. A previously chosen pack stays
     * selected across rebuilds. Only when none is chosen yet does the first active list entry (or,
     * with none active, the first entry) become the current pack.
     */
    private void addViewsToScrollView() {
        // The old pack views are removed first, so repeated calls do not stack duplicates.
        mLinearLayout.removeAllViews();
        if (mHarvestPackList != null && mHarvestPackList.size() > 0) {
            if (harvestPackId == null) {
                for (HarvestPackDTOList dto : mHarvestPackList) {
                    if (dto.isActiveInHarvest() == 1) {
                        harvestPackId = dto.getId();
                        packCode = dto.getClientUnitPack().getPackCode();
                        break;
                    }
                }
            }
            if (harvestPackId == null) {
                harvestPackId = mHarvestPackList.get(0).getId();
                packCode = mHarvestPackList.get(0).getClientUnitPack().getPackCode();
            }
            int j = 0;
            for (final HarvestPackDTOList harvestPackList : mHarvestPackList) {
                if (harvestPackList.isActiveInHarvest() == 1) {
                    final View v = getActivity().getLayoutInflater().inflate(R.layout.custom_view_packout, null);
                    mLinearLayout.addView(v);
                    TextView packName = (TextView) v.findViewById(R.id.txt_1);
                    packName.setText(harvestPackList.getClientUnitPack().getPackCode());
                    packName.setGravity(Gravity.CENTER);
                    TextView packType = (TextView) v.findViewById(R.id.txt_2);
                    packType.setText(harvestPackList.getClientUnitPack().getPackType());
                    packType.setGravity(Gravity.CENTER);
                    ImageView img = (ImageView) v.findViewById(R.id.img1);
                    if (harvestPackList.isPrimary() == 1) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.INVISIBLE);
                    }

                    // Ids are linear_text plus a running index over the active packs only. This
                    // gives consecutive offsets 0..n-1, which toggleColors walks.
                    v.setId(R.id.linear_text + j);
                    v.setTag(harvestPackList.getId());

                    // Compared by longValue because both sides are boxed Long, and == would
                    // compare references.
                    if (harvestPackList.getId().longValue() == harvestPackId.longValue()) {
                        v.setSelected(true);
                        v.setBackgroundResource(R.drawable.round_corner_bg_blue_border_packout);
                        packName.setTextSize(15);
                        packType.setTextSize(15);
                        packName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        packType.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    } else {
                        v.setSelected(false);
                        v.setBackgroundResource(R.drawable.round_corner_bg_border_packout);
                        packName.setTextSize(15);
                        packType.setTextSize(15);
                        packName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        packType.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    }
                    j++;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap makes this pack the one the next harvest punch uses, then
                            // repaints every pack view.
                            harvestPackId = harvestPackList.getId();
                            packCode = harvestPackList.getClientUnitPack().getPackCode();
                            toggleColors(v, mLinearLayout.getChildCount());
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the harvesters for the current user's employee access id and crew number, converts
     * each one to ActiveHarvesters with capitalized names, and then fills the spinner. The user
     * row must exist, since its fields are read without a null check.
     */
    private void getActiveHarvestersListFromDB() {
        Users userData = DatabaseHelper.getInstance(getActivity()).getUserById(UserDetails.getInstance().getUserId());
        mHarvesterListFromDB = DatabaseHelper.getInstance(getActivity()).getAllHarvesters(userData.getEmployeeAccessId(), userData.getCrewNumber());

        for (int i = 0; i < mHarvesterListFromDB.size(); i++) {
            ActiveHarvesters mHarvesters = new ActiveHarvesters();
            mHarvesters.setId(mHarvesterListFromDB.get(i).getUUID());
            mHarvesters.setFirstName(Utils.capitalize(mHarvesterListFromDB.get(i).getFirstName()));
            mHarvesters.setLastName(Utils.capitalize(mHarvesterListFromDB.get(i).getLastName()));
            // createdOn is parsed with Long.valueOf only when it is present.
            if (mHarvesterListFromDB.get(i).getCreatedOn() != null) {
                mHarvesters.setCreatedOn(Long.valueOf(mHarvesterListFromDB.get(i).getCreatedOn()));
            }
            mHarvesters.setCreatedByUserId((long) mHarvesterListFromDB.get(i).getCreatedByUserId());
            mHarvesters.setActive(mHarvesterListFromDB.get(i).isActive());
            mHarvesters.setEmployeeId(String.valueOf(mHarvesterListFromDB.get(i).getEmployeeId()));
            mHarvesters.setBarcode(mHarvesterListFromDB.get(i).getBarcode());
            mHarvesters.setCrewNumber(mHarvesterListFromDB.get(i).getCrewNumber());
            mActiveHarvesterListFromDB.add(mHarvesters);
        }
        appendHarvesterNameId(mActiveHarvesterListFromDB);
    }

    /**
     * Rebuilds the spinner list with the placeholder at index 0 and each harvester after it. It
     * then sets the adapter, registers this fragment for selections and hides the processing
     * indicator.
     */
    private void appendHarvesterNameId(List<ActiveHarvesters> activeHarvestersList) {
        mHarvesterSuggestionList.clear();
        Harvester harvester;
        harvester = new Harvester();
        mHarvesterSuggestionList.add(harvester);
        if (activeHarvestersList != null) {
            for (ActiveHarvesters obj : activeHarvestersList) {
                Harvester toHarvester = obj.toHarvester();
                mHarvesterSuggestionList.add(toHarvester);
            }
        }
        ArrayAdapter<Harvester> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview, mHarvesterSuggestionList);
        Log.d(TAG, "mHarvesterSuggestionList.size(): " + mHarvesterSuggestionList.size());
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        mHarvesterSpinner.setAdapter(dataAdapter);
        mHarvesterSpinner.setOnItemSelectedListener(this);
        mHarvesterSpinner.setPrompt("Select a harvester...");
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Integer buttons pass their 1-based position in integerUnitViewList. Fraction buttons pass
     * their position (1 three-fourths, 2 half, 3 one-fourth), not a value. Clear passes -1 to both
     * lists, which deselects every view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unit_num_one:
                selectUnits(1, integerUnitViewList);
                break;
            case R.id.unit_num_two:
                selectUnits(2, integerUnitViewList);
                break;
            case R.id.unit_num_three:
                selectUnits(3, integerUnitViewList);
                break;
            case R.id.unit_num_four:
                selectUnits(4, integerUnitViewList);
                break;
            case R.id.unit_num_five:
                selectUnits(5, integerUnitViewList);
                break;
            case R.id.unit_num_six:
                selectUnits(6, integerUnitViewList);
                break;
            case R.id.unit_num_seven:
                selectUnits(7, integerUnitViewList);
                break;
            case R.id.unit_num_eight:
                selectUnits(8, integerUnitViewList);
                break;
            case R.id.unit_num_nine:
                selectUnits(9, integerUnitViewList);
                break;
            case R.id.three_fourth_unit:
                selectUnits(1, fractionUnitViewList);
                break;
            case R.id.half_unit:
                selectUnits(2, fractionUnitViewList);
                break;
            case R.id.one_fourth_unit:
                selectUnits(3, fractionUnitViewList);
                break;
            case R.id.button_clear_units:
                selectUnits(-1, integerUnitViewList);
                selectUnits(-1, fractionUnitViewList);
                break;
            case R.id.tv_full_unit_tab:
                formatFull();
                break;
            case R.id.tv_three_fourth_unit_tab:
                formatThreeFourth();
                break;
            case R.id.tv_half_unit_tab:
                formatHalf();
                break;
            case R.id.tv_one_fourth_unit_tab:
                formatOneFourth();
                break;
            case R.id.button_save_harvester:
                handleSaveHarvesterClick();
                break;
            case R.id.tv_scan_here:
                handleScanHereClick();
                break;
            case R.id.button_link_add_employee_tab:
                handleAddEmployeeClick();
                break;
            case R.id.button_link_pack_out_manager_tab:
                handlePackOutManagerClick();
                break;
        }
    }

    /**
     * A manual save needs a spinner selection. The harvester is then reloaded by UUID and saved
     * with the current unit count.
     */
    private void handleSaveHarvesterClick() {
        if (harvesterId == null) {
            showErrorDialog();
        } else {
            Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(harvesterId);
            saveScanPunchOffline(harvester, getTotalUnits());
        }
    }

    /**
     * Sends the DataWedge toggle broadcast. The extra key is set to 3 before the broadcast goes
     * out.
     */
    private void handleScanHereClick() {
        Intent i = new Intent();
        i.setAction(ACTION_SOFTSCANTRIGGER);
        i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_SCANUI_TABLET);
        getActivity().sendBroadcast(i);
    }

    private void handleAddEmployeeClick() {
        getOpenHarvestOnlineForPacks(true);
    }

    /**
     * Loads from the local database; castPunches then opens the pack-out manager.
     */
    private void handlePackOutManagerClick() {
        getOpenHarvestOfflineForPacks();
    }

    /**
     * Highlights the view at 1-based position units and clears the rest of that list only; the
     * other list keeps its selection. Any units outside 1..size, such as -1, clears the whole
     * list. The label then shows integer plus fraction from the selected texts: with texts parsing
     * to 3 and 0.5 it reads 3.5, and -1 resets it to "#units".
     */
    private void selectUnits(int units, List<TextView> unitsViewList) {
        int ctr = 1;
        for (TextView textView : unitsViewList) {
            if (ctr == units) {
                textView.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                textView.setSelected(true);
            } else {
                textView.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                textView.setSelected(false);
            }
            ctr++;
        }

        if (units > 0) {
            double totalUnits = getIntegerVal() + getFractionVal();
            mNumberOfUnitLabel.setText(String.valueOf(totalUnits));
        } else {
            mNumberOfUnitLabel.setText("#units");
        }
    }

    /**
     * Selects a default-mode tab: the chosen tab gets the highlighted background, white text and
     * the selected state, and the other three are reset. getTotalUnits reads the selected state.
     * formatHalf, formatThreeFourth and formatOneFourth follow the same pattern.
     */
    private void formatFull() {
        mTvFullUnit.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvFullUnit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvFullUnit.setSelected(true);
        mTvThreeFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvThreeFourthUnit.setSelected(false);
        mTvHalfUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalfUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvHalfUnit.setSelected(false);
        mTvOneFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvOneFourthUnit.setSelected(false);
    }

    private void formatHalf() {
        mTvHalfUnit.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvHalfUnit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvHalfUnit.setSelected(true);
        mTvThreeFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvThreeFourthUnit.setSelected(false);
        mTvFullUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFullUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvFullUnit.setSelected(false);
        mTvOneFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvOneFourthUnit.setSelected(false);
    }

    private void formatThreeFourth() {
        mTvThreeFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvThreeFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvThreeFourthUnit.setSelected(true);
        mTvFullUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFullUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvFullUnit.setSelected(false);
        mTvHalfUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalfUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvHalfUnit.setSelected(false);
        mTvOneFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvOneFourthUnit.setSelected(false);
    }

    private void formatOneFourth() {
        mTvOneFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvOneFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvOneFourthUnit.setSelected(true);
        mTvThreeFourthUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourthUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvThreeFourthUnit.setSelected(false);
        mTvHalfUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalfUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvHalfUnit.setSelected(false);
        mTvFullUnit.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFullUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvFullUnit.setSelected(false);
    }

    /**
     * Entry point for scanned barcodes. It shows the data, looks up the harvester by barcode and
     * saves a punch with the current units, or shows the failed-scan dialog with the barcode. Null
     * or empty data only makes the scan view clickable again.
     */
    public void startScanAutoSubmit(String data) {
        if (data != null && !data.isEmpty()) {
            mTvScan.setText(data);
            UserDetails.getInstance().getClientId().intValue();
            Harvester mHarvestersDTO = DatabaseHelper.getInstance(getActivity()).getHarvesterByBarcode(data);
            if (mHarvestersDTO == null) {
                showScanFailedDialog(data);
            } else {
                saveScanPunchOffline(mHarvestersDTO, getTotalUnits());
            }
        } else {
            mTvScan.setClickable(true);
        }
    }

    /**
     * In number mode, returns integer plus fraction (0 when nothing is picked) and clears both
     * pickers, so each scan starts fresh. In default mode, Full, three-fourths and half are tried
     * in turn, and one-fourth is checked last and wins; with no tab selected, mTotalUnits keeps
     * its last value. Default mode then reselects Full, so later calls read the Full tab.
     */
    public double getTotalUnits() {
        if (UserDetails.getInstance().isScanModeByNumber()) {
            mTotalUnits = 0;
            double fractionValue = getFractionVal();
            double integerValue = getIntegerVal();
            mTotalUnits = integerValue + fractionValue;
            selectUnits(-1, integerUnitViewList);
            selectUnits(-1, fractionUnitViewList);
        } else {
            if (mTvFullUnit.isSelected()) {
                mTotalUnits = Utils.parse(mTvFullUnit.getText().toString());
            } else if (mTvThreeFourthUnit.isSelected()) {
                mTotalUnits = Utils.parse(mTvThreeFourthUnit.getText().toString());
            } else if (mTvHalfUnit.isSelected()) {
                mTotalUnits = Utils.parse(mTvHalfUnit.getText().toString());
            }

            if (mTvOneFourthUnit.isSelected()) {
                mTotalUnits = Utils.parse(mTvOneFourthUnit.getText().toString());
            }
            formatFull();
        }
        return mTotalUnits;
    }

    /**
     * Returns the text of the first selected integer view, parsed with Integer.parseInt, or 0 if
     * none is selected; text that is not an integer would throw NumberFormatException.
     */
    private int getIntegerVal() {
        TextView selectedView = null;
        for (TextView textView : integerUnitViewList) {
            if (textView.isSelected()) {
                selectedView = textView;
                break;
            }
        }
        return selectedView != null ? Integer.parseInt(selectedView.getText().toString()) : 0;
    }

    /**
     * Returns the text of the first selected fraction view, parsed through Utils.parse, or 0.0 if
     * none is selected.
     */
    private double getFractionVal() {
        TextView selectedView = null;
        for (TextView textView : fractionUnitViewList) {
            if (textView.isSelected()) {
                selectedView = textView;
                break;
            }
        }
        return selectedView != null ? Utils.parse(selectedView.getText().toString()) : 0.0;
    }

    /**
     * Checks the harvester and the units, builds a Harvest punch for harvestId and the current
     * pack, and inserts it. On success it updates this harvester's travel row, shows a timed
     * message, starts SyncService and updates the recent list and totals. The save button is
     * disabled on entry and enabled again at the end, or by the OK button of an error dialog.
     */
    private void saveScanPunchOffline(Harvester mHarvestersDTO, double totalUnitsParam) {
        mBtnSave.setClickable(false);
        // Resets the spinner to the placeholder, which clears harvesterId through onItemSelected,
        // so another manual save needs a new pick.
        mHarvesterSpinner.setSelection(0);
        // Zero or negative units are refused with a dialog.
        boolean hasEnteredUnits = totalUnitsParam > 0 ? true : false;
        if (mHarvestersDTO == null) {
            showErrorDialog();
            mTvScan.setText("Scan Here");
            mTvScan.setClickable(true);
        } else if (!hasEnteredUnits) {
            showErrorDialog("please, select harvest units.");
            mTvScan.setText("Scan Here");
            mTvScan.setClickable(true);
        } else {
            // Number mode records against the primary pack. The pack is reloaded if it is not yet
            // known, and it must exist, because its pack code and id are read directly.
            if (UserDetails.getInstance().isScanModeByNumber()) {
                if (primaryHarvestPack == null || unitPackForPrimaryHarvestPack == null) {
                    setPrimaryHarvestPackDetails();
                }
                packCode = unitPackForPrimaryHarvestPack.getPackCode();
                harvestPackId = new Long(primaryHarvestPack.getDeviceHarvestPackId());
            }
            Punches punches = new Punches();
            mUserId = UserDetails.getInstance().getUserId();
            // createdOn is UTC in the 12-hour pattern, while punchDate is epoch milliseconds. The
            // same milliseconds become scanInTime for the travel rows below.
            Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
            String format = s.format(date);

            punches.setHarvesterId(mHarvestersDTO.getUUID());
            punches.setDeviceHarvestId(harvestId.intValue());
            punches.setPunchType("Harvest");
            punches.setHarvLotsCyclesHarvestId(harvestId.intValue());


            Long currentTimeMillis = System.currentTimeMillis();

            punches.setPunchDate(currentTimeMillis);
            punches.setCreatedOn(format);
            punches.setAcc_users_id(mUserId.intValue());
            punches.setUnitsHarvested((float) totalUnitsParam);
            punches.setHarvestPackId(harvestPackId.intValue());

            punches.setDeviceHarvestPackId(harvestPackId.intValue());

            punches.setIsOfflineCreated(1);
            punches.setSyncStatus(0);
            punches.setPackCode(packCode);
            String creationDate = Utils.changeDatePattern(format, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
            punches.setCreationDate(creationDate);

            DatabaseHelper dbInstance = DatabaseHelper.getInstance(getActivity());
            // Each punch gets a UUID from the database helper for the punches table, plus the
            // device's unique id.
            punches.setPunchUuid(dbInstance.getSafeUUID("punches"));
            punches.setDeviceUniqueId(Utils.getDeviceUniqueId(getActivity()));
            long newPunchId = dbInstance.insertIntoPunches(punches);

            // Success is judged by reading the row back by its id; if no row is found, the failure
            // branch runs.
            Punches newPunch = dbInstance.getPunchById((int) newPunchId);
            if (newPunch != null) {
                // After each stored punch, the harvest's status is updated with two zero values.
                dbInstance.updateHarvestStatusById(harvestId.intValue(), 0, 0);
                Bundle travelBundle = getArguments();
                // Travel rows from the previous harvest that this harvester has not scanned into
                // yet get this punch's time as their scan-in time, a link to this harvest and an
                // NPT-TRAVEL punch. Rows that already had a scan-in time were handled in
                // createClockInEventsForHarvesterTravelInfo.
                if (travelBundle != null && travelBundle.containsKey("travelInfoPreviousHarvestDeviceId")) {
                    long previousHarvestDeviceId = travelBundle.getLong("travelInfoPreviousHarvestDeviceId");
                    long timeTraveled = getArguments().getLong("travelInfoStartTime");
                    List<HarvesterTravelInfo> harvesterTravelInfoList = dbInstance.getHarvesterTravelInfoListByPreviousHarvestId(previousHarvestDeviceId);
                    if (!harvesterTravelInfoList.isEmpty()) {
                        // only the first pending travel entry of this harvester is clocked in
                        for (HarvesterTravelInfo harvesterTravelInfo : harvesterTravelInfoList) {
                            if (mHarvestersDTO.getUUID().equals(harvesterTravelInfo.getHarvesterID()) && harvesterTravelInfo.getScanInTime() == null && harvesterTravelInfo.getPunchCreated() == 0) {
                                harvesterTravelInfo.setNewDeviceHarvestId(harvestId);
                                harvesterTravelInfo.setPunchCreated(1);
                                harvesterTravelInfo.setScanInTime(currentTimeMillis);
                                Map<String, Object> valuesMap = new HashMap<>();
                                valuesMap.put("newDeviceHarvestId", harvestId);
                                valuesMap.put("punchCreated", 1);
                                valuesMap.put("scanInTime", currentTimeMillis);

                                harvesterTravelInfo.update(harvesterTravelInfo.getId(), valuesMap, getActivity());
                                createTravelTimeNPTEvent(mHarvestersDTO.getUUID(), timeTraveled);
                                break;
                            }
                        }
                    }
                }
                mLayoutSuccessMsg.setVisibility(View.VISIBLE);
                mTvSuccess.setText("Successfully Scanned " + mHarvestersDTO.getFirstName() + " " + mHarvestersDTO.getLastName());
                mTvSuccess.setTextColor(mDefaultMsgColors);
                // A non-daemon Timer hides the message after 3000 ms. Its task cancels the timer
                // and posts to the UI thread only while the fragment still has an activity.
                final Timer successTimer = new Timer(false);
                successTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        successTimer.cancel();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLayoutSuccessMsg.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                }, 3000);

                mTvScan.setText("Scan Here");
                mTvScan.setClickable(true);
                String logMessage = String.format(Locale.US, "Punch Saved to local: Name: %s %s, Id: %s, Barcode: %s, Units: %.1f",
                        mHarvestersDTO.getFirstName(), mHarvestersDTO.getLastName(), mHarvestersDTO.getEmployeeId(),
                        mHarvestersDTO.getBarcode(), totalUnitsParam);
                Log.d(TAG, logMessage);

                // Sync is started after each stored punch; the row is left marked offline-created
                // with sync status 0 for the service.
                Intent intent = new Intent(mContext, SyncService.class);
                mContext.startService(intent);

                // The lists are updated in memory from the new row instead of being reloaded from
                // the database.
                makeRecentScanList(mHarvestersDTO, newPunch);
                makeHarvestTotalList(mHarvestersDTO, newPunch);
            } else {
                // The failure path shows "Failed" in red on white. The success path restores the
                // text colors from mDefaultMsgColors but leaves the white backgrounds set here.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Unexpected Path: Failed to insert punch into local database."));
                Log.w(TAG, "Failed to insert punch into local database." + punches.toString());

                mTvScan.setClickable(true);
                mLayoutSuccessMsg.setVisibility(View.VISIBLE);
                mLayoutSuccessMsg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                mTvSuccess.setText("Failed");
                mTvSuccess.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mTvSuccess.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                final Timer failTimer = new Timer(false);
                failTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        failTimer.cancel();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLayoutSuccessMsg.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                }, 3000);
            }
            mBtnSave.setClickable(true);
        }
    }

    /**
     * Inserts an NPT-TRAVEL punch for one harvester in this harvest, starting at startTime and
     * closed now, with client time option 0. mUserId must already be set, as the loaders and saves
     * do before they call this. An insert failure is only recorded.
     */
    private void createTravelTimeNPTEvent(UUID harvesterUuid, long startTime) {
        Punches punches = new Punches();
        punches.setPunchType("NPT-TRAVEL");
        punches.setAcc_users_id(mUserId.intValue());
        punches.setDeviceHarvestId(harvestId.intValue());
        punches.setHarvLotsCyclesHarvestId(harvestId.intValue());
        punches.setPunchDate(startTime);
        punches.setCreatedOn(Utils.getCurrentDate());
        punches.setIsOfflineCreated(1);
        punches.setClientTimeOptionId(0L);
        punches.setClosedOn(Utils.getCurrentDateObject().getTime());
        punches.setHarvesterId(harvesterUuid);

        long newPunchId = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punches);

        if (newPunchId < 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Unexpected Path: Failed to insert travel npt punch into local database."));
            Log.w(TAG, "Failed to insert travel npt punch into local database." + punches.toString());
        }
    }

    /**
     * Stops a travel record and turns it into an NPT punch. The record gets this harvest, a stop
     * time of now and status Stop. A punch is then inserted whose break is (stop - start) / 60000
     * in whole minutes, so 150000 ms gives 2. The harvest's break is updated only if the insert
     * succeeds.
     */
    private void createNPTForTravelInfo(TravelInfo travelInfoToBeModified) {
        Map<String, Object> valuesMap = new HashMap<>();
        travelInfoToBeModified.setDeviceHarvestId(harvestId);
        valuesMap.put("deviceHarvestId", harvestId);

        travelInfoToBeModified.setStopTime(new Date().getTime());

        valuesMap.put("stopTime", travelInfoToBeModified.getStopTime());

        travelInfoToBeModified.setStatus("Stop");

        valuesMap.put("status", "Stop");
        travelInfoToBeModified.update(travelInfoToBeModified.getId(), valuesMap, getActivity());
        Punches punches = new Punches();
        punches.setPunchType("NPT");
        punches.setAcc_users_id(mUserId.intValue());
        punches.setDeviceHarvestId(harvestId.intValue());
        punches.setHarvLotsCyclesHarvestId(harvestId.intValue());
        punches.setPunchDate(travelInfoToBeModified.getStartTime());
        // The record's yyyy-MM-dd creation date is converted to milliseconds and written again in
        // the 12-hour pattern that punches use.
        punches.setCreatedOn(Utils.convertLongToString(Utils.convertDateToMillies(travelInfoToBeModified.getCreatedOn(), "yyyy-MM-dd"), "yyyy-MM-dd hh:mm:ss a"));
        punches.setIsOfflineCreated(1);
        punches.setTravelInfoId(travelInfoToBeModified.getId());
        long breakTime = (travelInfoToBeModified.getStopTime() - travelInfoToBeModified.getStartTime()) / 60000;
        punches.setTravelBreakInMins(breakTime);
        long newPunchId = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punches);
        if (newPunchId < 0) {
            Log.e("", "Travel NPT punch Inserting db error found.");
            FirebaseCrashlytics.getInstance().log("Travel NPT punch Inserting db error found.");
            return;
        }
        DatabaseHelper.getInstance(getActivity()).updateHarvestByIdForBreak(harvestId.intValue(), (int) breakTime, Utils.getCurrentDate());
    }

    /**
     * Opens only when the dialog held in mAlertDialog is not showing, so a repeat scan while any
     * dialog is up shows nothing. The dialog closes on OK or on a tap outside it.
     */
    private void showScanFailedDialog(String barcode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_scan_failed_dialog, null);
        alertDialogBuilder.setView(dialogView);
        TextView tvBarcode = (TextView) dialogView.findViewById(R.id.tv_barcode);
        BootstrapButton mButtonOk = (BootstrapButton) dialogView.findViewById(R.id.btn_ok);

        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = alertDialogBuilder.create();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
            mAlertDialog.show();
            tvBarcode.setText("Barcode: " + barcode);

            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.cancel();
                }
            });
        }
    }

    /**
     * Position 0 is the placeholder, so it clears harvesterId; any other position takes the
     * selected Harvester's UUID.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 0) {
            harvesterId = ((Harvester) adapterView.getSelectedItem()).getUUID();
        } else {
            harvesterId = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Each resume shows the toolbar options, hides the keyboard, clears isClicked so the edit
     * links work again, and locks the activity to landscape.
     */
    @Override
    public void onResume() {
        super.onResume();
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.hideToolbarOptions(false);
        hideSoftKeyboard();
        isClicked = false;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Opens a blocking dialog with a custom message. Its OK button enables Save again, which
     * saveScanPunchOffline disabled.
     */
    private void showErrorDialog(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_harvester_id_error_dialog, null);
        alertDialogBuilder.setView(dialogView);
        BootstrapButton mButtonOk = (BootstrapButton) dialogView.findViewById(R.id.button_ok);
        TextView mTextView = (TextView) dialogView.findViewById(R.id.tv_select_harvester);
        mTextView.setText(errorMessage);
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
                mBtnSave.setClickable(true);
            }
        });
    }

    /**
     * Opens the same blocking dialog with the layout's own text; it is used when no harvester is
     * selected or found.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_harvester_id_error_dialog, null);
        alertDialogBuilder.setView(dialogView);
        BootstrapButton mButtonOk = (BootstrapButton) dialogView.findViewById(R.id.button_ok);
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
                mBtnSave.setClickable(true);
            }
        });
    }

    /**
     * Fills a packout row view with the name, units and time, replacing null or empty text with
     * "-" through checkNull; it does nothing without an activity.
     */
    private void addIntoTable(String mName, String mLastName, String mTime, Double mUnits, String mPackName) {
        if (getActivity() != null) {
            View linearLayout = View.inflate(getActivity(), R.layout.harvest_packout_list, null);
            TextView harvester_name = (TextView) linearLayout.findViewById(R.id.txt_harvester);
            TextView total_units = (TextView) linearLayout.findViewById(R.id.txt_total_units);
            TextView created_on = (TextView) linearLayout.findViewById(R.id.txt_punch_time);
            harvester_name.setText(checkNull(mName) + " " + checkNull(mLastName));
            total_units.setText(checkNull(String.valueOf(mUnits)));
            created_on.setText(checkNull(mTime));
        }
    }

    private String checkNull(String value) {
        return (value == null || value.isEmpty()) ? "-" : value;
    }

    /**
     * Repaints the pack views after a tap; v is the tapped view. For each index below size, the
     * view whose id matches gets the selected look, and every other view is found in the activity
     * by id linear_text + index and reset. With three packs and the second one tapped, index 1 is
     * highlighted and indexes 0 and 2 are reset. It depends on the consecutive ids set in
     * addViewsToScrollView.
     */
    private void toggleColors(View v, int size) {
        for (int i = 0; i < size; i++) {
            int id = v.getId();
            if (id == (R.id.linear_text + i)) {
                v.setBackgroundResource(R.drawable.round_corner_bg_blue_border_packout);
                TextView tv_1 = (TextView) v.findViewById(R.id.txt_1);
                TextView tv_2 = (TextView) v.findViewById(R.id.txt_2);
                tv_1.setTextSize(15);
                tv_2.setTextSize(15);
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear_text + i);
                linearLayout.setBackgroundResource(R.drawable.round_corner_bg_border_packout);
                TextView tv_1 = (TextView) linearLayout.findViewById(R.id.txt_1);
                TextView tv_2 = (TextView) linearLayout.findViewById(R.id.txt_2);
                tv_1.setTextSize(15);
                tv_2.setTextSize(15);
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getBundleFromEditEmployee(Bundle bundle) {
        mUnitTypeId = bundle.getLong("unitTypeIdEdit");
        mHarvestNumber = bundle.getLong("harvestNumberEdit");
        mHarvestPackList = bundle.getParcelableArrayList("packListEdit");
        ((HomeActivity) getActivity()).setAppTitleForTab(mHarvestNumber);
    }

    private void getBundleFromScanInOut(Bundle bundle) {
        harvestId = bundle.getLong("harvestIdCurrent");
    }

    /**
     * Groups the day's punches by harvester UUID. The first punch for a harvester creates a row
     * with its units and one PunchTable; each later punch adds its units and appends another
     * PunchTable, even for the same pack. Rows keep first-seen order, so punches A 1.0, B 0.5, A
     * 0.75 give A 1.75 with two entries, then B 0.5. Each harvester must exist in the database.
     * Everything then goes to castPunches with mode i.
     */
    private void getDataForTotalsTable(List<Punches> mData, Harvest mHarvest, List<Punches> mPunch, List<Harvester> harvesterList, int i) {
        mTotalsList.clear();
        for (int loop = 0; loop < mData.size(); loop++) {
            if (mTotalsList.size() != 0) {
                for (int count = 0; count < mTotalsList.size(); count++) {
                    if (mTotalsList.get(count).getHarvesterId().equals(mData.get(loop).getHarvesterId())) {
                        Double totalPreviousValue = mTotalsList.get(count).getTotalUnitsHarvested();
                        mTotalsList.get(count).setTotalUnitsHarvested(totalPreviousValue + mData.get(loop).getUnitsHarvested());
                        PunchTable mPunchTable = new PunchTable();
                        mPunchTable.setHarvesterId(mData.get(loop).getHarvesterId());
                        mPunchTable.setPackCode(mData.get(loop).getPackCode());
                        mPunchTable.setPackId((long) mData.get(loop).getHarvestPackId());
                        mPunchTable.setUnitsHarvested(mData.get(loop).getUnitsHarvested());
                        mTotalsList.get(count).getPunchList().add(mPunchTable);
                        break;
                    }
                    // Reaching the last row without a match means a new harvester, so a row is
                    // appended and the loop ends.
                    if (count == mTotalsList.size() - 1) {
                        Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(mData.get(loop).getHarvesterId());
                        HarvestTotalsTable mHarvestTotalsTable = new HarvestTotalsTable();
                        mHarvestTotalsTable.setHarvesterId(harvester.getUUID());
                        mHarvestTotalsTable.setFirstName(Utils.capitalize(harvester.getFirstName()));
                        mHarvestTotalsTable.setLastName(Utils.capitalize(harvester.getLastName()));
                        mHarvestTotalsTable.setTotalUnitsHarvested(mData.get(loop).getUnitsHarvested());
                        List<PunchTable> punchTableList = new ArrayList<>();
                        PunchTable mPunchTable = new PunchTable();
                        mPunchTable.setHarvesterId(harvester.getUUID());
                        mPunchTable.setPackCode(mData.get(loop).getPackCode());
                        mPunchTable.setPackId((long) mData.get(loop).getHarvestPackId());
                        mPunchTable.setUnitsHarvested(mData.get(loop).getUnitsHarvested());
                        punchTableList.add(mPunchTable);
                        mHarvestTotalsTable.setPunchList(punchTableList);
                        mTotalsList.add(mHarvestTotalsTable);
                        break;
                    }
                }
            } else {
                Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(mData.get(loop).getHarvesterId());
                HarvestTotalsTable mHarvestTotalsTable = new HarvestTotalsTable();
                mHarvestTotalsTable.setHarvesterId(harvester.getUUID());
                mHarvestTotalsTable.setFirstName(Utils.capitalize(harvester.getFirstName()));
                mHarvestTotalsTable.setLastName(Utils.capitalize(harvester.getLastName()));
                mHarvestTotalsTable.setTotalUnitsHarvested(mData.get(loop).getUnitsHarvested());
                List<PunchTable> punchTableList = new ArrayList<>();
                PunchTable mPunchTable = new PunchTable();
                mPunchTable.setHarvesterId(harvester.getUUID());
                mPunchTable.setPackCode(mData.get(loop).getPackCode());
                mPunchTable.setPackId((long) mData.get(loop).getHarvestPackId());
                mPunchTable.setUnitsHarvested(mData.get(loop).getUnitsHarvested());
                punchTableList.add(mPunchTable);
                mHarvestTotalsTable.setPunchList(punchTableList);
                mTotalsList.add(mHarvestTotalsTable);
            }
        }
        castPunches(mHarvest, mPunch, harvesterList, i, mTotalsList);
    }

    /**
     * Request behind the edit-employee link. When a body arrives, it builds a bundle with the
     * Edit-suffixed keys that getBundleFromEditEmployee reads and opens the edit screen. The link
     * becomes clickable again on every outcome, but isClicked is cleared here only for a null
     * body; otherwise onResume clears it.
     */
    private void getOpenHarvestOnline(final HarvesterDTO harvesterDTO, final TextView tvEditEmployee) {
        Log.d(TAG, "getOpenHarvestOnline()");
        UserRequest request = new UserRequest();
        request.setUserId(UserDetails.getInstance().getUserId());
        request.setClientId(UserDetails.getInstance().getClientId());
        RestClient.getInstance(getActivity()).getOpenHarvest(request).enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(retrofit.Response<OpenHarvest> response, Retrofit retrofit) {
                Log.d(TAG, OPEN_HARVEST_SUCCESS_TAG);
                if (getActivity() == null) {
                    return;
                }
                OpenHarvest mResponse = response.body();
                if (mResponse != null) {
                    mHarvestPackList = mResponse.getHarvestPackDTOList();
                    mHarvestersList = mResponse.getHarvesterDTO();
                    mHarvestersFinalList.clear();
                    for (HarvesterDTO harvesterDTO : mHarvestersList) {
                        mHarvestersFinalList.add(harvesterDTO);
                    }
                    if (mUnitTypeId == null) {
                        mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();
                    }
                    tvEditEmployee.setClickable(true);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("harvesterDTO", harvesterDTO);
                    bundle.putLong("unitTypeIdEdit", mUnitTypeId);
                    bundle.putLong("harvestNumberEdit", mHarvestNumber);
                    bundle.putParcelableArrayList("harvesterListEdit", (ArrayList<? extends Parcelable>) mHarvestersFinalList);
                    bundle.putParcelableArrayList("packListEdit", (ArrayList<? extends Parcelable>) mHarvestPackList);
                    ((HomeActivity) getActivity()).selectFragment("edit_employee_fragment", bundle);
                } else {
                    tvEditEmployee.setClickable(true);
                    isClicked = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(OPEN_HARVEST_ERROR_TAG, "Open Harvest Error");
                tvEditEmployee.setClickable(true);
            }
        });
    }

    @SuppressWarnings("UnusedAssignment")
    private void makeHarvestTotalList(Harvester mHarvesterDTO, Punches punches) {
        Log.d(TAG, "makeHarvestTotalList()");
        if (mTotalsList.size() == 0) {
            addNewEntry(mHarvesterDTO, punches);
        } else
        for (int i = 0; i < mTotalsList.size(); i++) {
            if (mHarvesterDTO.getUUID().equals(mTotalsList.get(i).getHarvesterId())) {
                Double previousUnits = mTotalsList.get(i).getTotalUnitsHarvested();
                HarvestTotalsTable mHarvestTotalsTableNew = new HarvestTotalsTable();
                PunchTable mPunchTable = new PunchTable();
                boolean isNew = false;
                mHarvestTotalsTableNew.setFirstName(Utils.capitalize(mHarvesterDTO.getFirstName()));
                mHarvestTotalsTableNew.setLastName(Utils.capitalize(mHarvesterDTO.getLastName()));
                mHarvestTotalsTableNew.setTotalUnitsHarvested(punches.getUnitsHarvested() + previousUnits);
                mHarvestTotalsTableNew.setHarvesterId(mHarvesterDTO.getUUID());

                List<PunchTable> punchTableList = mTotalsList.get(i).getPunchList();
                for (PunchTable punchTable : punchTableList) {
                    if (punchTable.getPackCode().equalsIgnoreCase(punches.getPackCode())) {
                        punchTable.setUnitsHarvested(punches.getUnitsHarvested() + punchTable.getUnitsHarvested());
                        mHarvestTotalsTableNew.setPunchList(punchTableList);
                        isNew = true;
                    }
                }

                if (!isNew) {
                    mPunchTable.setHarvesterId(mHarvesterDTO.getUUID());
                    mPunchTable.setPackId((long) punches.getHarvestPackId());
                    mPunchTable.setPackCode(punches.getPackCode());
                    mPunchTable.setUnitsHarvested((double) punches.getUnitsHarvested());
                    punchTableList.add(mPunchTable);
                    mHarvestTotalsTableNew.setPunchList(punchTableList);
                }
                // Removing the row and reinserting it at index 0 keeps the most recently scanned
                // harvester first; the loop breaks right after.
                mTotalsList.remove(mTotalsList.get(i));
                mTotalsList.add(0, mHarvestTotalsTableNew);
                break;
            } else if (i == mTotalsList.size() - 1) {
                addNewEntry(mHarvesterDTO, punches);
                break;
            }
        }
        setHarvestTotalAdapter(mTotalsList);
    }

    /**
     * Builds a row holding one PunchTable for this punch and puts it first.
     */
    private void addNewEntry(Harvester mHarvesterDTO, Punches punches) {
        Log.d(TAG, "addNewEntry()");
        HarvestTotalsTable mHarvestTotalsTableNew = new HarvestTotalsTable();
        List<PunchTable> mPunchTableList = new ArrayList<>();
        PunchTable mPunchTable = new PunchTable();
        mHarvestTotalsTableNew.setFirstName(Utils.capitalize(mHarvesterDTO.getFirstName()));
        mHarvestTotalsTableNew.setLastName(Utils.capitalize(mHarvesterDTO.getLastName()));
        mHarvestTotalsTableNew.setTotalUnitsHarvested(punches.getUnitsHarvested());
        mHarvestTotalsTableNew.setHarvesterId(mHarvesterDTO.getUUID());
        mPunchTable.setPackCode(punches.getPackCode());
        mPunchTable.setPackId((long) punches.getHarvestPackId());
        mPunchTable.setHarvesterId(mHarvesterDTO.getUUID());
        mPunchTable.setUnitsHarvested((double) punches.getUnitsHarvested());
        mPunchTableList.add(mPunchTable);
        mHarvestTotalsTableNew.setPunchList(mPunchTableList);
        mTotalsList.add(0, mHarvestTotalsTableNew);
    }

    @SuppressWarnings("unchecked")
    private void setHarvestTotalAdapter(List<HarvestTotalsTable> totalsList) {
        Log.d(TAG, "setHarvestTotalAdapter()");
        List<String> listOfPackCodes = new ArrayList<>();

        for (HarvestPackDTOList harvestPackDTOList : mHarvestPackList) {
            if (harvestPackDTOList.isActiveInHarvest() == 1) {
                listOfPackCodes.add(harvestPackDTOList.getClientUnitPack().getPackCode());
            }
        }

        if (totalsList.size() > 0) {
            mHarvestTotalAdapter = new HarvestTotalAdapter(getActivity(), totalsList, listOfPackCodes);
            mListViewHarvestTotal.setAdapter(mHarvestTotalAdapter);
            mHarvestTotalAdapter.notifyDataSetChanged();
        }
        float total = 0;
        for (HarvestTotalsTable harvestTotalsTable : totalsList) {
            total = (float) (total + harvestTotalsTable.getTotalUnitsHarvested());
        }
        mLblDayTotal.setText(String.format(Locale.US, "%.2f", total));
    }

    /**
     * Puts the new punch first in the recent list, converting its created-on text to milliseconds,
     * then refreshes the adapter and the harvest total.
     */
    private void makeRecentScanList(Harvester mHarvesterDTO, Punches punches) {
        Log.d(TAG, "makeRecentScanList()");
        HarvesterDTO newDTO = new HarvesterDTO();
        newDTO.setId(mHarvesterDTO.getUUID());
        newDTO.setFirstName(Utils.capitalize(mHarvesterDTO.getFirstName()));
        newDTO.setLastName(Utils.capitalize(mHarvesterDTO.getLastName()));
        newDTO.setEmployeeId(mHarvesterDTO.getEmployeeId());
        newDTO.setUnitsHarvested((double) punches.getUnitsHarvested());
        newDTO.setCreatedOn(Utils.convertDateToMillies(punches.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
        newDTO.setPackCode(punches.getPackCode());
        newDTO.setBarcode(mHarvesterDTO.getBarcode());
        mHarvesterListOffline.add(0, newDTO);
        setRecentScanAdapter(mHarvesterListOffline);
    }

    /**
     * Rebuilds the adapter with this fragment as the callback for the row buttons, and sets the
     * harvest total to the sum of all rows with two decimals; with an empty list the label keeps
     * its previous text.
     */
    private void setRecentScanAdapter(List<HarvesterDTO> harvesterDTOS) {
        Log.d(TAG, "setRecentScanAdapter()");
        if (harvesterDTOS.size() > 0 && harvesterDTOS != null && getActivity() != null) {
            mRecentScanAdapter = new RecentScanAdapter(getActivity(), harvesterDTOS, this);
            mListViewRecentScan.setAdapter(mRecentScanAdapter);
            mRecentScanAdapter.notifyDataSetChanged();
        }
        if (harvesterDTOS.size() != 0) {
            float total = 0;
            for (HarvesterDTO newDTO : harvesterDTOS) {
                total = (float) (total + newDTO.getUnitsHarvested());
            }
            mLblHarvestTotal.setText(String.format(Locale.US, "%.2f", total));
        }
    }

    /**
     * Touching either list stops the parent scroll view from intercepting, so the list scrolls
     * itself; touching the scroll view lets it intercept again. Returning false leaves the event
     * to the normal handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mParentScrollView) {
            view.findViewById(R.id.listview_recent_scan).getParent().requestDisallowInterceptTouchEvent(false);
            view.findViewById(R.id.listview_harvest_total).getParent().requestDisallowInterceptTouchEvent(false);
        } else if (v == mListViewRecentScan) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (v == mListViewHarvestTotal) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Adds one weighted, bold column per active pack, each followed by a 1-pixel gray divider, and
     * then a Total Units column. Views are appended, so this relies on running once per view, and
     * size must not exceed the length of listOfPackCodes.
     */
    private void setHarvestTotalsTable(int size, List<String> listOfPackCodes) {
        View view = this.view.findViewById(R.id.harvest_total_header);
        LinearLayout linearLayoutParent = (LinearLayout) view.findViewById(R.id.ll_parent);

        for (int index = 0; index < size; index++) {
            TextView textView = new TextView(getActivity());
            linearLayoutParent.addView(textView);
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            textView.setText(listOfPackCodes.get(index));
            textView.setPadding(6, 6, 6, 6);
            textView.setTextSize(15);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            textView.setTypeface(null, Typeface.BOLD);

            View viewForBorder = new View(getActivity());
            linearLayoutParent.addView(viewForBorder);
            viewForBorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
            viewForBorder.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        TextView totalUnits = new TextView(getActivity());
        linearLayoutParent.addView(totalUnits);
        totalUnits.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        totalUnits.setText("Total Units");
        totalUnits.setPadding(6, 6, 6, 6);
        totalUnits.setTextSize(15);
        totalUnits.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        totalUnits.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Fills the lot spinner with a "Select a Lot" prompt, followed by each ranch and its block
     * number joined by a space.
     */
    private void getLotList() {
        List<Lot> lotList = new ArrayList<>();

        Lot mLot = new Lot();
        mLot.setRanch("Buellton");
        mLot.setBlockNumber("#4");
        lotList.add(mLot);

        mLot = new Lot();
        mLot.setRanch("Oakridge");
        mLot.setBlockNumber("#20");
        lotList.add(mLot);

        mLot = new Lot();
        mLot.setRanch("Willowbend");
        mLot.setBlockNumber("#2 & 3");
        lotList.add(mLot);

        mLot = new Lot();
        mLot.setRanch("Home");
        mLot.setBlockNumber("#1");
        lotList.add(mLot);

        mLot = new Lot();
        mLot.setRanch("Ran");
        mLot.setBlockNumber("#222");
        lotList.add(mLot);

        mLot = new Lot();
        mLot.setRanch("Sunvale");
        mLot.setBlockNumber("#1");
        lotList.add(mLot);

        List<String> lotArray = new ArrayList<>();
        lotArray.add("Select a Lot");
        for (Lot l : lotList) {
            lotArray.add(l.getRanch() + " " + l.getBlockNumber());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview, lotArray);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        mLotSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void navigateToEditEmployee(final TextView tvEditEmployee, final HarvesterDTO harvesterDTO) {
        tvEditEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClicked) {
                    isClicked = true;
                    tvEditEmployee.setClickable(false);
                        getOpenHarvestOnline(harvesterDTO, tvEditEmployee);
                }
            }
        });
    }

    @Override
    public void deletePunch(final BootstrapButton mButtonDelete, final HarvesterDTO harvesterDTO) {
        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDeleteDialog(harvesterDTO);
            }
        });
    }

    @Override
    public void editUnits(final TextView tvEditUnits, final HarvesterDTO harvesterDTO) {
        tvEditUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditUnitsDialog(harvesterDTO);
            }
        });
    }

    /**
     * Confirmation naming the harvester's first name and units. Each button disables itself
     * against a second tap and cancels the dialog.
     */
    private void showConfirmDeleteDialog(HarvesterDTO harvesterDTO) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_delete_punch_dialog, null);
        alertDialogBuilder.setView(dialogView);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        BootstrapButton mButtonOk = (BootstrapButton) dialogView.findViewById(R.id.button_ok);
        BootstrapButton mButtonCancel = (BootstrapButton) dialogView.findViewById(R.id.button_cancel);
        mButtonOk.setClickable(true);
        mButtonCancel.setClickable(true);
        tvMessage.setText("Are you sure you want to delete " + harvesterDTO.getFirstName() + "'s punch of " + harvesterDTO.getUnitsHarvested() + " units ?");
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonOk.setClickable(false);
                mAlertDialog.cancel();
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonCancel.setClickable(false);
                mAlertDialog.cancel();
            }
        });
    }

    /**
     * Shows the row's current units in the original field. Cancel, close and save each dismiss the
     * dialog, and any dismissal sets the window to keep the soft keyboard hidden.
     */
    private void showEditUnitsDialog(HarvesterDTO harvesterDTO) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_edit_units_dialog, null);
        alertDialogBuilder.setView(dialogView);
        TextView tvEditUnitsTitle = (TextView) dialogView.findViewById(R.id.tv_edit_units_label);
        final BootstrapEditText mEditOriginalUnits = (BootstrapEditText) dialogView.findViewById(R.id.edit_original_units);
        final BootstrapEditText mEditChangeUnits = (BootstrapEditText) dialogView.findViewById(R.id.edit_change_units);
        BootstrapButton madeEditCancel = (BootstrapButton) dialogView.findViewById(R.id.button_cancel);
        BootstrapButton madeEditSave = (BootstrapButton) dialogView.findViewById(R.id.button_save_changes);
        BootstrapThumbnail mCloseButton = (BootstrapThumbnail) dialogView.findViewById(R.id.img_cross);

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        tvEditUnitsTitle.setText("Edit Units - " + harvesterDTO.getFirstName() + " " + harvesterDTO.getLastName());
        mEditOriginalUnits.setText(String.valueOf(harvesterDTO.getUnitsHarvested()));

        madeEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        madeEditSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Uses the window token of the cached fragment view, so the view must already be created.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void getActiveHarvestersList() {
    }

    /**
     * Null until a harvest id is found in the arguments, the singleton or the database.
     */
    public Long getHarvestId() {
        return harvestId;
    }

    /**
     * Pack of the next harvest punch; null until the pack views are built or number mode sets it.
     */
    public Long getHarvestPackId() {
        return harvestPackId;
    }

    /**
     * Pack code that goes with getHarvestPackId.
     */
    public String getPackCodea() {
        return packCode;
    }
}
