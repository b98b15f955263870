/*
 * Runs the harvest scan screen. It records punches, meaning a harvester's units against the
 * selected pack, into the local database and shows a running per-harvester table with a grand
 * total. onCreateView copies navigation arguments from whichever screen opened it into shared
 * fields such as harvestId, harvestPackId, mHarvestPackList and mUnitTypeId. loadData then reads
 * the open harvest, its packs, the summed punches and the harvester list from DatabaseHelper to
 * draw the pack tiles, the punch table and the harvester spinner. A punch starts either from a
 * scanned barcode in startScanAutoSubmit or from a spinner choice plus the save button, and both
 * paths end in saveScanPunchOffline, which uses the current harvestId, harvestPackId and selected
 * unit tile. The pack-out manager and add-employee buttons hand the pack and harvester lists to
 * HomeActivity.selectFragment in a bundle.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.HarvestDetails;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * One instance is both the click listener for every button and unit tile and the item-selected
 * listener for the harvester spinner, so all screen events arrive at onClick or onItemSelected.
 */
public class ScanFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Log tag used by the network callbacks and the punch save path.
     */
    private static final String TAG = ScanFragment.class.getCanonicalName();
    // Tags for callbacks
    private static final String ACTIVE_HARVESTER_SUCCESS = "Active_Harvester_Success";
    private static final String ACTIVE_HARVESTER_ERROR = "Active_Harvester_Error";

    private static final String PERSIST_PUNCH_SUCCESS = "Persist_Punch_Success";
    private static final String PERSIST_PUNCH_ERROR = "Persist_Punch_Error";
    /**
     * Intent action, extra key and extra value that handleScanHereClick sends together as one
     * broadcast to toggle the device's soft scan trigger.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
    /**
     * Log messages for the open-harvest REST request made in getOpenHarvestOnlineForPacks.
     */
    private final String OPEN_HARVEST_SUCCESS_TAG = "Open_Harvest_Success";
    private final String OPEN_HARVEST_ERROR_TAG = "Open_Harvest_Error";
    /**
     * Device-side id of the open harvest. It is first read from HarvestDetails and then from the
     * bundle, and is finally replaced by the id of the open harvest found in the local database.
     * saveScanPunchOffline narrows it with intValue, so it must be non-null before a punch is
     * saved.
     */
    private Long harvestId;
    private Long mUserId;
    /**
     * Last unit amount read by getTotalUnits. It starts at 1 and keeps its previous value whenever
     * no unit tile is selected.
     */
    private double mTotalUnits = 1;
    private boolean isFirstTimeLoad = false;
    /**
     * Inflated once and then reused. Because of this, onCreateView builds and loads the screen
     * only on the first call, and later calls return the same view.
     */
    private View view;
    /**
     * UUID of the harvester picked in the spinner. It is null while the hint item at position 0 is
     * chosen, and in that case the save button shows the error dialog.
     */
    private UUID harvesterId;
    private Spinner mHarvesterSpinner;
    private LinearLayout mLinearLayout;
    /**
     * Shown in the title as "Harvest #" followed by this number, and passed on in every navigation
     * bundle.
     */
    private Long mHarvestNumber;
    private Long harvestIdScan;
    private BootstrapButton mBtnAddEmployee;
    private BootstrapButton mBtnPackOutManager;
    private BootstrapButton mBtnSaveHarvest;
    private List<HarvesterDTO> mHarvestersList;
    /**
     * Packs of the current harvest, drawn as tiles by addViewsToScrollView. The whole list is
     * replaced by bundle contents, by castPunches or by the REST response, and is never merged.
     */
    private List<HarvestPackDTOList> mHarvestPackList;
    private int mTotalCount;
    private TextView mTvFull;
    private TextView mTvThreeFourth;
    private TextView mTvHalf;
    private TextView mTvOneFourth;
    private ArrayList<PackOutsByUnitType> mHarvestList;
    /**
     * Filled by castList with one pack DTO per PackOutsByUnitType entry.
     */
    List<HarvestPackDTOList> mHarvestCastList;
    private Context ctx;
    private TextView mTvSuccess;
    /**
     * Unit type of the harvest's packs, passed to the pack-out manager and the add-employee
     * screen. The online path falls back to HarvestDetails when it is null.
     */
    private Long mUnitTypeId;
    /**
     * Public scan label. It shows the last scanned barcode and is reset to "Scan Here" after each
     * save attempt.
     */
    public TextView mTvScan;
    private LinearLayout mLinearParent;
    /**
     * Backing list of the spinner. Index 0 is always a blank Harvester used as the hint entry.
     */
    private List<Harvester> mHarvesterSuggestionList;
    private List<ActiveHarvesters> mActiveHarvestersList;
    /**
     * Shared by showErrorDialog and showScanFailedDialog. The scan-failed path checks it so that
     * dialogs do not pile up.
     */
    private AlertDialog mAlertDialog;
    private TextView mHarvestTitle;
    private Resources res;
    private List<HarvesterDTO> mHarvestersListFromHome;
    private List<HarvesterDTO> mHarvestersFinalList;
    /**
     * Id of the pack the next punch is recorded against. addViewsToScrollView defaults it to the
     * first pack's id, and a tap on a pack tile changes it.
     */
    private Long harvestPackId;
    private List<Harvester> mHarvesterListFromDB;
    /**
     * Appended to by getActiveHarvestersListFromDB and never cleared there; it starts empty when
     * initView runs.
     */
    private List<ActiveHarvesters> mActiveHarvesterListFromDB;
    /**
     * Processing indicator, shown while data loads and hidden by setUpdatedHarvesterDetails,
     * addViewsToScrollView and appendHarvesterNameId.
     */
    private LinearLayout mProcessing;
    private List<HarvesterDTO> mHarvestersListFromLogin;
    private List<HarvesterDTO> mHarvestersListFromNew;
    /**
     * Table rows rebuilt by castPunches from local punches. It is cleared at the start of every
     * castPunches call.
     */
    private List<HarvesterDTO> mHarvesterListOffline;
    private DatabaseHelper db;
    private boolean isOnline;
    private boolean isOfflineSupported;
    private TextView harvestTotalUnits;
    /**
     * Mode passed to castPunches: 0 redraws only the punch table; 1 rebuilds the pack list and
     * opens the pack-out manager; 2 rebuilds the pack list, then redraws both the tiles and the
     * table.
     */
    private int castId;
    private boolean newEmployee;

    /**
     * Runs each time the fragment becomes visible and sets the same activity extra key that
     * handleScanHereClick sets before triggering a scan.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_SCANUI);
    }

    public ScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Because the inflated view is cached, the full load runs only when the screen is first
     * created. On later calls only the home-screen bundle is re-read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = this.getArguments();
        // Kept for the ContextCompat color lookups used throughout the styling code.
        ctx = this.getContext();
        res = getResources();
        // The view field stays non-null across calls, so a fragment coming back from the back
        // stack skips this whole block.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_scan, container, false);
            initView(view);
            initListener();
            boolean isCalled = false;
            // Only the style is applied here and setSelected stays false. The first getTotalUnits
            // call therefore falls back to mTotalUnits (1), and only then does formatFull mark the
            // full tile as selected.
            mTvFull.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
            mTvFull.setTextColor(ContextCompat.getColor(ctx, R.color.white));
            // Singleton values load first, so any bundle branch below overrides them.
            loadFromHarvestDetailsSingleton();
            if (mBundle != null) {

                mProcessing.setVisibility(View.VISIBLE);
                // The branches are tried in this order and only the first matching key is handled.
                // The new-harvest branch needs both harvest_list and harvestId to be present.
                if (mBundle.containsKey("harvest_list") && mBundle.containsKey("harvestId")) {
                    getBundleFromNewHarvest(mBundle);

                } else if (mBundle.containsKey("harvest_packs_list")) {
                    getBundleFromLogin(mBundle);
                } else if (mBundle.containsKey("harvest_list_packs")) {
                    getBundleFromHome(mBundle);
                } else if (mBundle.containsKey("packout_manager_response_list")) {
                    getBundleFromPackOutManager(mBundle);
                } else if (mBundle.containsKey("harvest_packlist_select_lot")) {
                    getBundleFromSelectLot(mBundle);
                } else if (mBundle.containsKey("harvestPacksListDetails")) {
                    getBundleFromDetails(mBundle);
                } else if (mBundle.containsKey("harvestPackList")) {
                    getBundleFromNewEmployee(mBundle);
                }
                // Marks that a bundle was present, so the method returns right after loadData
                // instead of also running the fromClass check below.
                isCalled = true;


            }
            // Runs whether or not a bundle was present, so a screen opened without arguments still
            // loads everything from the database.
            loadData();
            if (isCalled) {
                return view;
            }

        }
        // On a reused view, arguments sent by the home screen are read again. fromClass carries
        // the hash code of HomeFragment's canonical name, so comparing it with a freshly computed
        // hash identifies that sender.
        if (mBundle != null && mBundle.containsKey("fromClass")) {
            if (mBundle.getInt("fromClass") == HomeFragment.class.getCanonicalName().hashCode()) {
                getBundleFromHome(mBundle);
            }
        }

        return view;
    }

    /**
     * Order matters here. getOpenHarvestDetails fills harvestId and mHarvestPackList from the
     * database before addViewsToScrollView draws the tiles. setHarvesterDetailsAfterLogin runs
     * last, so the punch table it clears and rebuilds is the one left on screen.
     */
    private void loadData() {
        getOpenHarvestDetails();

        getLunch();

        getHarvestersList();

        addViewsToScrollView();

        setHarvesterDetailsAfterLogin();
    }

    /**
     * Preloads harvestId, harvest number and unit type from the HarvestDetails singleton.
     * harvestId is only replaced when the singleton actually holds one.
     */
    private void loadFromHarvestDetailsSingleton() {

        if (HarvestDetails.getInstance() != null) {
            if (HarvestDetails.getInstance().getHarvestId() != null) {
                harvestId = HarvestDetails.getInstance().getHarvestId();
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity != null) {
                    // Keeps HomeActivity's harvest id in step with this fragment's. Each bundle
                    // loader below repeats this whenever it changes harvestId.
                    homeActivity.setmHarvestId(harvestId);
                }
            }
            mHarvestNumber = HarvestDetails.getInstance().getHarvestNumber();
            // For example, a harvest number of 12 gives the title "Harvest #12".
            mHarvestTitle.setText("Harvest #" + mHarvestNumber);
            mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();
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
     * Handles a bundle from the new-harvest flow; it reads the pack list, harvest id, harvest
     * number and unit type.
     */
    private void getBundleFromNewHarvest(Bundle bundle) {

        mHarvestPackList = bundle.getParcelableArrayList("harvest_list");
        castList();
        // Bundle.getLong returns 0 for a missing key, so an absent harvestNumber shows as "Harvest
        // #0".
        mHarvestNumber = bundle.getLong("harvestNumber");
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        mUnitTypeId = bundle.getLong("unitTypeId");
    }

    /**
     * Handles a bundle returned from the pack-out manager. It calls getOpenHarvestDetails itself,
     * so together with loadData the database read runs twice on this path.
     */
    private void getBundleFromPackOutManager(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("packout_manager_response_list");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        mUnitTypeId = bundle.getLong("unitTypeId");
        getOpenHarvestDetails();
    }

    /**
     * Handles a bundle from login, which also carries the harvester list under the key
     * harveterList; the sender must use exactly that string.
     */
    private void getBundleFromLogin(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvest_packs_list");
        mHarvestersListFromLogin = bundle.getParcelableArrayList("harveterList");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
    }

    /**
     * Handles a bundle from lot selection. The harvest number is read under the key harvetNumber,
     * which the sender must match exactly.
     */
    private void getBundleFromSelectLot(Bundle bundle) {

        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvetNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvest_packlist_select_lot");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        mHarvestersListFromHome = bundle.getParcelableArrayList("harvesters_from_select_lot");
    }

    /**
     * Handles a bundle from the home screen. It serves both the first-load branch and the
     * reused-view fromClass path in onCreateView.
     */
    private void getBundleFromHome(Bundle bundle) {
        mUnitTypeId = bundle.getLong("unitTypeId");
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mHarvestPackList = bundle.getParcelableArrayList("harvest_list_packs");
        mHarvestersListFromHome = bundle.getParcelableArrayList("harvesterDTO");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
    }

    /**
     * Handles a bundle from the details screen, where packs and harvesters arrive under their own
     * keys.
     */
    private void getBundleFromDetails(Bundle bundle) {
        harvestId = bundle.getLong("harvestId");
        ((HomeActivity) getActivity()).setmHarvestId(harvestId);
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvestPacksListDetails");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        mHarvestersListFromHome = bundle.getParcelableArrayList("harvestersListDetails");
    }

    /**
     * Handles a bundle from the add-employee screen. harvestId is not read here, so it keeps the
     * HarvestDetails value until getOpenHarvestOffline replaces it in loadData.
     */
    private void getBundleFromNewEmployee(Bundle bundle) {
        mUnitTypeId = bundle.getLong("unitTypeId");
        mHarvestNumber = bundle.getLong("harvestNumber");
        mHarvestPackList = bundle.getParcelableArrayList("harvestPackList");
        mHarvestTitle.setText("Harvest #" + mHarvestNumber);
        mHarvestersListFromNew = bundle.getParcelableArrayList("harvestersList");
    }

    /**
     * Delegates the lunch lookup to HomeActivity; the fragment does not keep the result.
     */
    private void getLunch() {
        ((HomeActivity)getActivity()).getHarvestLunchOffline();
    }

    /**
     * Fills the spinner from the local database through getActiveHarvestersListFromDB.
     */
    private void getHarvestersList() {
        getActiveHarvestersListFromDB();
    }

    /**
     * Binds the widgets and gives every list field an empty starting value, so later size() and
     * clear() calls have a list to work on. It runs only when the view is first inflated.
     */
    protected void initView(View view) {
        mHarvesterSpinner = (Spinner) view.findViewById(R.id.spinner_harvesters);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_pack_out_details);
        mLinearParent = (LinearLayout) view.findViewById(R.id.ll_row1);
        mTvScan = (TextView) view.findViewById(R.id.tv_scan_here);
        mTvSuccess = (TextView) view.findViewById(R.id.tv_success);
        mTvFull = (TextView) view.findViewById(R.id.tv_full_unit);
        mTvThreeFourth = (TextView) view.findViewById(R.id.tv_three_fourth_unit);
        mTvHalf = (TextView) view.findViewById(R.id.tv_half_unit);
        mTvOneFourth = (TextView) view.findViewById(R.id.tv_one_fourth_unit);
        mBtnAddEmployee = (BootstrapButton) view.findViewById(R.id.button_link_add_employee);
        mBtnPackOutManager = (BootstrapButton) view.findViewById(R.id.button_link_pack_out_manager);
        mBtnSaveHarvest = (BootstrapButton) view.findViewById(R.id.button_save_harvester);
        mHarvestTitle = view.findViewById(R.id.tv_harvest_title);
        mProcessing = (LinearLayout) view.findViewById(R.id.lin_processsing);
        harvestTotalUnits = (TextView) view.findViewById(R.id.txt_harvest_total_units);
        mHarvesterSuggestionList = new ArrayList<>();
        mHarvesterListOffline = new ArrayList<>();
        mHarvestPackList = new ArrayList<>();
        mActiveHarvestersList = new ArrayList<>();
        mHarvestList = new ArrayList<>();
        mHarvestCastList = new ArrayList<>();
        mHarvestersListFromHome = new ArrayList<>();
        mHarvestersList = new ArrayList<>();
        mHarvestersFinalList = new ArrayList<>();
        mHarvesterListFromDB = new ArrayList<>();
        mActiveHarvesterListFromDB = new ArrayList<>();
        mHarvestersListFromLogin = new ArrayList<>();
        mHarvestersListFromNew = new ArrayList<>();

    }

    /**
     * Every unit tile, the scan label and the three buttons go to the same onClick, which
     * dispatches on the view id.
     */
    protected void initListener() {
        mBtnAddEmployee.setOnClickListener(ScanFragment.this);
        mBtnPackOutManager.setOnClickListener(ScanFragment.this);
        mTvFull.setOnClickListener(ScanFragment.this);
        mTvThreeFourth.setOnClickListener(ScanFragment.this);
        mTvHalf.setOnClickListener(ScanFragment.this);
        mTvOneFourth.setOnClickListener(ScanFragment.this);
        mBtnSaveHarvest.setOnClickListener(ScanFragment.this);
        mTvScan.setOnClickListener(ScanFragment.this);
    }



    /**
     * Converts each PackOutsByUnitType into a HarvestPackDTOList that carries only code, name and
     * type. The first entry is marked primary, so three entries get the flags true, false, false.
     */
    private void castList() {

        for (int i = 0; i < mHarvestList.size(); i++) {
            HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();
            clientUnitPack.setPackCode(mHarvestList.get(i).getPackCode());
            clientUnitPack.setPackName(mHarvestList.get(i).getPackName());
            clientUnitPack.setPackType(mHarvestList.get(i).getPackType());
            harvestPackDTOList.setClientUnitPack(clientUnitPack);
            if (i == 0) {
                harvestPackDTOList.setIsPrimary(true);
            } else {
                harvestPackDTOList.setIsPrimary(false);
            }
            mHarvestCastList.add(harvestPackDTOList);
        }
    }

    /**
     * Reads from the local database through getOpenHarvestOffline (castId 2).
     */
    private void getOpenHarvestDetails() {

            getOpenHarvestOffline();
    }

    /**
     * Finds the open harvest for the current user and harvestId, then rebuilds the punch table in
     * castId 0 mode, which leaves mHarvestPackList untouched. Nothing happens if no open harvest
     * matches.
     */
    private void getPunchDetails() {

        mUserId = UserDetails.getInstance().getUserId();

        Harvest openHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);

        if(  openHarvest != null) {
            // Old rows are removed here because castPunches only appends rows to mLinearParent.
            mLinearParent.removeAllViews();

            // Punches come back summed per harvest. Each entry's harvester is looked up by UUID,
            // so harvesterList lines up index by index with punchesList, which castPunches relies
            // on.
            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getPunchesSumByHarvestId(openHarvest.getDeviceHarvestId());

            List<Harvester> harvesterList = new ArrayList<>();

            for (Punches singlePunch : punchesList) {
                Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(singlePunch.getHarvesterId());
                harvesterList.add(harvester);
            }

                castId = 0;
            castPunches(openHarvest, punchesList, harvesterList, castId);

        }

    }

    /**
     * Does the same database read as getOpenHarvestOffline but uses castId 1. castPunches
     * therefore rebuilds the pack list and opens the pack-out manager instead of redrawing this
     * screen.
     */
    private void getOpenHarvestOfflineForPacks(){
        //Offline
        mUserId = UserDetails.getInstance().getUserId();
        Harvest openHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);

        if (openHarvest != null) {

            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getPunchesSumByHarvestId(openHarvest.getDeviceHarvestId());
            List<Harvester> harvesterList = new ArrayList<>();
            // The database's device harvest id and harvest number replace whatever values came
            // from the bundle.
            harvestId = (long) openHarvest.getDeviceHarvestId();
            ((HomeActivity) getActivity()).setmHarvestId(harvestId);
            mHarvestNumber = (long) openHarvest.getHarvestNumber();

            for (Punches singlePunch : punchesList) {
                Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(singlePunch.getHarvesterId());
                harvesterList.add(harvester);
            }
            castId = 1;
            castPunches(openHarvest, punchesList, harvesterList, castId);
        }
    }

    /**
     * Turns the summed punches into HarvesterDTO rows, reloads the harvest's packs from the
     * database for modes 1 and 2, and then acts according to castId. punches and harvesterList
     * must be the same length and line up by index.
     */
    private void castPunches(Harvest harvest, List<Punches> punches, List<Harvester> harvesterList, int castId) {

        mHarvesterListOffline.clear();
        for (int singlePunch = 0; singlePunch < punches.size(); singlePunch++) {
            HarvesterDTO harvesterDTO = new HarvesterDTO();
            harvesterDTO.setFirstName(harvesterList.get(singlePunch).getFirstName());
            harvesterDTO.setLastName(harvesterList.get(singlePunch).getLastName());
            harvesterDTO.setUnitsHarvested((double) punches.get(singlePunch).getUnitsHarvested());

            // createdOn is parsed with the same 12-hour pattern that saveScanPunchOffline writes,
            // so a stored time part such as 03:15:42 PM reads back correctly.
            harvesterDTO.setCreatedOn(Utils.convertDateToMillies(punches.get(singlePunch).getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
            mHarvesterListOffline.add(harvesterDTO);
        }


        // Modes 1 and 2 rebuild the pack list from the database; mode 0 keeps the current one.
        if(castId != 0){

        List<HarvestPacks> harvestPacks = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvestId(harvest.getDeviceHarvestId());

        mHarvestPackList = new ArrayList<>();
        for (HarvestPacks singlePack : harvestPacks) {

            HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();
            harvestPackDTOList.setId((long) singlePack.getDeviceHarvestPackId());
            harvestPackDTOList.setHarvestId((long) singlePack.getDeviceHarvestId());
            harvestPackDTOList.setUnitPackId((long) singlePack.getClientUnitPackId());
            harvestPackDTOList.setClientPayMethodId((long) singlePack.getClientPayMethodId());
            // The boolean is stored as 1 or 0 because addViewsToScrollView draws a tile only when
            // isActiveInHarvest() equals 1.
            if (singlePack.isActiveInHarvest()) {
                harvestPackDTOList.setIsActiveInHarvest(1);
            } else {
                harvestPackDTOList.setIsActiveInHarvest(0);
            }
            harvestPackDTOList.setIsPrimary(singlePack.isPrimary());


            // Display fields come from the unit pack type row for the pack's client unit pack id,
            // and that row must exist.
            UnitPackTypes unitPackTypes = DatabaseHelper.getInstance(getActivity()).getUnitPackTypeByPackId(singlePack.getClientUnitPackId());
            clientUnitPack.setPackCode(unitPackTypes.getPackCode());
            clientUnitPack.setPackName(unitPackTypes.getPackName());
            clientUnitPack.setPackType(unitPackTypes.getPackType());
            clientUnitPack.setPackPriority(unitPackTypes.getPackPriority());
            clientUnitPack.setUnitTypeId((long) unitPackTypes.getUnitTypeId());
            clientUnitPack.setDefaultPayMethodId((long) unitPackTypes.getDefaultPayMethodId());

            harvestPackDTOList.setClientUnitPack(clientUnitPack);
            mHarvestPackList.add(harvestPackDTOList);
            // Overwritten on every pass, so mUnitTypeId ends up as the unit type of the last pack
            // in the list.
            mUnitTypeId = (long) unitPackTypes.getUnitTypeId();

        }
        }

            // Mode 2 redraws the pack tiles from the freshly rebuilt list.
            if (castId == 2) {
                addViewsToScrollView();
            }
            // Mode 1 sends the unit type under the key clientUnitTypeId, the same key the online
            // pack-out navigation uses.
            if (castId == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("harvestId",harvestId);
                    bundle.putLong("clientUnitTypeId", mUnitTypeId);
                    bundle.putLong("harvestNumber", mHarvestNumber);
                    bundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);
                    ((HomeActivity) getActivity()).selectFragment("packout_manager_fragment", bundle);
            }

            // Modes 0 and 2 append the rebuilt rows to the table and hide the processing
            // indicator.
            if (castId != 1) {
                setUpdatedHarvesterDetails(mHarvesterListOffline);
            }
        }
    /**
     * Loads the open harvest for the current user from the database, adopts its id and number, and
     * calls castPunches in mode 2 to redraw tiles and table. Nothing happens if no open harvest
     * exists.
     */
    private void getOpenHarvestOffline(){
        //Offline
        mUserId = UserDetails.getInstance().getUserId();
        Harvest openHarvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, harvestId);

        if (openHarvest != null) {

            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getPunchesSumByHarvestId(openHarvest.getDeviceHarvestId());
            List<Harvester> harvesterList = new ArrayList<>();
            harvestId = (long) openHarvest.getDeviceHarvestId();
            ((HomeActivity) getActivity()).setmHarvestId(harvestId);
            mHarvestNumber = (long) openHarvest.getHarvestNumber();

            for (Punches singlePunch : punchesList) {
                Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(singlePunch.getHarvesterId());
                harvesterList.add(harvester);
            }
            castId = 2;
            castPunches(openHarvest, punchesList, harvesterList,castId);
        }
    }
    /**
     * Fetches the open harvest for the current user and client from the server. It then opens
     * either the pack-out manager or, when newEmployee is true, the add-employee screen, passing
     * the returned packs and harvesters.
     */
    private void getOpenHarvestOnlineForPacks(boolean newEmployee) {
            // Online
            UserRequest userRequest = new UserRequest();
            userRequest.setUserId(UserDetails.getInstance().getUserId());
            userRequest.setClientId(UserDetails.getInstance().getClientId());
            Call<OpenHarvest> openHarvestCall = RestClient.getInstance(getActivity()).getOpenHarvest(userRequest);
            openHarvestCall.enqueue(new Callback<OpenHarvest>() {
                @Override
                public void onResponse(Response<OpenHarvest> response, Retrofit retrofit) {

                    Log.d(TAG, OPEN_HARVEST_SUCCESS_TAG);
                    // The response may arrive after the fragment is detached; with no activity
                    // there is nothing to navigate in, so it returns.
                    if (getActivity() == null) {
                        return;
                    }
                    OpenHarvest openHarvest = response.body();
                    if (openHarvest != null) {
                        // A non-null body replaces the pack list and the harvester list outright;
                        // a null body leaves the current lists as they are.
                        mHarvestPackList = openHarvest.getHarvestPackDTOList();
                        mHarvestersList = openHarvest.getHarvesterDTO();
                        // Cleared before copying, so repeated responses do not duplicate
                        // harvesters in the list sent to the add-employee screen.
                        mHarvestersFinalList.clear();
                        for (HarvesterDTO singleHarvester : mHarvestersList) {
                            mHarvestersFinalList.add(singleHarvester);
                        }
                    }

                    // Falls back to the singleton's unit type when no bundle or pack supplied one.
                    if (mUnitTypeId == null) {
                        mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();
                    }
                    Bundle mBundle = new Bundle();
                    // The add-employee button passes true and goes to the employee screen with the
                    // harvesters and packs. Any false call goes to the pack-out manager with the
                    // pack list only.
                    if (!newEmployee) {
                        //Navigate from scan screen to packout manager screen
                        mBundle.putLong("harvestId", harvestId);
                        mBundle.putLong("clientUnitTypeId", mUnitTypeId);
                        mBundle.putLong("harvestNumber", mHarvestNumber);
                        mBundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);
                        ((HomeActivity) getActivity()).selectFragment("packout_manager_fragment", mBundle);

                    } else {
                        //Navigate from scan screen Add employee button to new employee screen
                        mBundle.putString("fromScanUi", "From_Scan_Ui");
                        mBundle.putLong("unitTypeId", mUnitTypeId);
                        mBundle.putLong("harvestNumber", mHarvestNumber);
                        mBundle.putParcelableArrayList("harvestersList", (ArrayList<? extends Parcelable>) mHarvestersFinalList);
                        mBundle.putParcelableArrayList("harvestPackList", (ArrayList<? extends Parcelable>) mHarvestPackList);
                        ((HomeActivity) getActivity()).selectFragment("add_new_employee_fragment", mBundle);

                    }


                }

                @Override
                public void onFailure(Throwable t) {

                    Log.d(TAG, "Open Harvest Error: " + t.getMessage());

                }
            });


    }

    /**
     * Shows the processing indicator, which castPunches hides again through
     * setUpdatedHarvesterDetails when an open harvest is found.
     */
    private void setHarvesterDetailsAfterLogin() {

        //get punch for the harvest
        mProcessing.setVisibility(View.VISIBLE);
        getPunchDetails();
    }

    /**
     * Appends one row per harvester to mLinearParent and shows the sum of units to one decimal.
     * For example, 1.0 plus 0.75 gives 1.75, shown as "1.8". The processing indicator is hidden
     * even for a null or empty list, and in that case the total label is left unchanged.
     */
    private void setUpdatedHarvesterDetails(List<HarvesterDTO> harvesterList) {

        if (harvesterList != null && harvesterList.size() > 0) {
            float totalHarvestedUnits = 0;
            for (HarvesterDTO singleHarvester : harvesterList) {
                Long createdOn = singleHarvester.getCreatedOn();
                String punchTime;
                if (createdOn != null) {
                    Date date = new Date(createdOn.longValue());
                    // createdOn milliseconds are formatted as 12-hour time, so 15:05 becomes
                    // "03:05 PM". A null time shows as "-".
                    punchTime = new SimpleDateFormat("hh:mm a", Locale.US).format(date);
                } else {
                    punchTime = "-";
                }
                double unitsHarvested = singleHarvester.getUnitsHarvested();
                addIntoTable(singleHarvester.getFirstName(), singleHarvester.getLastName(), punchTime, singleHarvester.getUnitsHarvested(), singleHarvester.getPackCode());
                totalHarvestedUnits = (float) (totalHarvestedUnits + unitsHarvested);
            }
            harvestTotalUnits.setText(String.format(Locale.US, "%.1f", totalHarvestedUnits));
        }
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the pack tiles from mHarvestPackList, highlights the tile whose id equals
     * harvestPackId, and wires each tile's tap to select its pack.
     */
    private void addViewsToScrollView() {

        mLinearLayout.removeAllViews();
        mProcessing.setVisibility(View.VISIBLE);
        if (mHarvestPackList != null && mHarvestPackList.size() > 0) {
            // Defaults to the first pack in the list, whether or not it is active, and only when
            // no pack has been chosen yet.
            if (harvestPackId == null) {
                harvestPackId = mHarvestPackList.get(0).getId();
            }
            int j = 0;
            for (final HarvestPackDTOList singlePack : mHarvestPackList) {

                // Inactive packs get no tile, so j counts only active packs and the tile ids stay
                // consecutive.
                if (singlePack.isActiveInHarvest() == 1) {

                    //Adding views to scroll view
                    View view = getActivity().getLayoutInflater().inflate(R.layout.custom_view_packout, null);
                    mLinearLayout.addView(view);
                    // Each tile id is the fixed base number plus j. toggleColors finds the tiles
                    // again using the same base plus its loop index.
                    view.setId(2131296439 + j);
                    TextView tv1 = (TextView) view.findViewById(R.id.txt_1);
                    tv1.setText(singlePack.getClientUnitPack().getPackCode());
                    tv1.setGravity(Gravity.CENTER);
                    TextView tv2 = (TextView) view.findViewById(R.id.txt_2);
                    tv2.setText(singlePack.getClientUnitPack().getPackType());
                    tv2.setGravity(Gravity.CENTER);
                    ImageView imageView = (ImageView) view.findViewById(R.id.img1);
                    if (singlePack.isPrimary() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    // The tag holds the pack id so the tile can be matched to its pack.
                    view.setTag(singlePack.getId());

                    j++;
                    // Set to the full list size, inactive packs included.
                    mTotalCount = mHarvestPackList.size();

                    if (singlePack.getId().longValue() == harvestPackId.longValue()) {

                        view.setSelected(true);
                        view.setBackgroundResource(R.drawable.round_corner_bg_blue_border_packout);
                        tv1.setTextColor(ContextCompat.getColor(ctx, R.color.white));
                        tv2.setTextColor(ContextCompat.getColor(ctx, R.color.white));
                    } else {
                        view.setSelected(false);

                        view.setBackgroundResource(R.drawable.round_corner_bg_border_packout);
                        tv1.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                        tv2.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                    }

                    // Captured as a final local so the click listener below can pass this tile to
                    // toggleColors.
                    final View viewThis = view;

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping a tile changes which pack the next punch is recorded
                            // against; the colors are then updated so only this tile is
                            // highlighted.
                            harvestPackId = singlePack.getId();

                            toggleColors(viewThis, mHarvestPackList.size());
                        }
                    });
                }

            }
        }
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Requests the client's active harvesters from the server and, when the body is a non-empty
     * list, fills the spinner with it.
     */
    private void getActiveHarvestersList() {
        Long clientId = UserDetails.getInstance().getClientId();
        Call<List<ActiveHarvesters>> activeHarvestersCall = RestClient.getInstance(getActivity()).getActiveHarvesters(clientId);

        activeHarvestersCall.enqueue(new Callback<List<ActiveHarvesters>>() {
            @Override
            public void onResponse(Response<List<ActiveHarvesters>> response, Retrofit retrofit) {

                Log.d(TAG, ACTIVE_HARVESTER_SUCCESS);
                // Retrofit leaves the body null for an unsuccessful response, which is why it is
                // checked for null before use.
                mActiveHarvestersList = response.body();
                if (mActiveHarvestersList != null) {
                    if (mActiveHarvestersList.size() > 0) {
                        appendHarvesterNameId(mActiveHarvestersList);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {

                Log.d(ACTIVE_HARVESTER_ERROR, "Active Harvester Error");

            }
        });
    }

    //Get Harvester List From Database
    private void getActiveHarvestersListFromDB() {
        // Reads the current user's row to get the employee access id and crew number that filter
        // the harvesters; that row must exist.
        Users users = DatabaseHelper.getInstance(getActivity()).getUserById(UserDetails.getInstance().getUserId());
        mHarvesterListFromDB = DatabaseHelper.getInstance(getActivity()).getAllHarvesters(users.getEmployeeAccessId(), users.getCrewNumber());
        for (int i = 0; i < mHarvesterListFromDB.size(); i++) {
            ActiveHarvesters activeHarvesters = new ActiveHarvesters();
            activeHarvesters.setId(mHarvesterListFromDB.get(i).getUUID());
            activeHarvesters.setFirstName(mHarvesterListFromDB.get(i).getFirstName());
            activeHarvesters.setLastName(mHarvesterListFromDB.get(i).getLastName());
            if (mHarvesterListFromDB.get(i).getCreatedOn() != null) {
                // The stored createdOn string is converted with Long.valueOf, so it must hold a
                // plain number.
                activeHarvesters.setCreatedOn(Long.valueOf(mHarvesterListFromDB.get(i).getCreatedOn()));
            }
            activeHarvesters.setCreatedByUserId((long) mHarvesterListFromDB.get(i).getCreatedByUserId());
            activeHarvesters.setActive(mHarvesterListFromDB.get(i).isActive());
            // employeeId is turned into text here, which appendHarvesterNameId later checks with
            // length().
            activeHarvesters.setEmployeeId(String.valueOf(mHarvesterListFromDB.get(i).getEmployeeId()));
            activeHarvesters.setBarcode(mHarvesterListFromDB.get(i).getBarcode());
            activeHarvesters.setCrewNumber(mHarvesterListFromDB.get(i).getCrewNumber());
            mActiveHarvesterListFromDB.add(activeHarvesters);
        }

        // The spinner is only rebuilt when at least one harvester was found.
        if (mActiveHarvesterListFromDB.size() > 0) {
            appendHarvesterNameId(mActiveHarvesterListFromDB);

        }
    }

    /**
     * Rebuilds the spinner with a blank hint entry followed by one Harvester per active harvester,
     * then installs the adapter and this fragment as its selection listener.
     */
    private void appendHarvesterNameId(List<ActiveHarvesters> activeHarvestersList) {

        mHarvesterSuggestionList.clear();
        //Hint String (First option)
        Harvester harvester = new Harvester();

        // The blank Harvester at index 0 is the hint. onItemSelected treats position 0 as no
        // selection.
        mHarvesterSuggestionList.add(harvester);
        // Add rest of the harvesters
        for (int i = 0; i < activeHarvestersList.size(); i++) {

                String firstName = activeHarvestersList.get(i).getFirstName();
                String lastName = activeHarvestersList.get(i).getLastName();
                String employeeId = activeHarvestersList.get(i).getEmployeeId();
                String harvesterFinalString = firstName + " " + lastName;

                if (employeeId.length() > 0) {
                    harvesterFinalString = harvesterFinalString + " - " + employeeId;
                }

                Harvester mHar = activeHarvestersList.get(i).toHarvester();
                mHarvesterSuggestionList.add(mHar);


        }

        // ArrayAdapter shows each Harvester through its toString, so the spinner text comes from
        // that method.
        ArrayAdapter<Harvester> spinnerArrayAdapter = new ArrayAdapter<Harvester>(getActivity(), R.layout.spinner_textview, mHarvesterSuggestionList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        mHarvesterSpinner.setAdapter(spinnerArrayAdapter);
        mHarvesterSpinner.setOnItemSelectedListener(this);
        mHarvesterSpinner.setPrompt("Select a harvester...");
        // Hides the processing indicator once the spinner has its data.
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the id of the clicked view; an id not listed in the switch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_link_add_employee:
                handleAddEmployeeClick();
                break;
            case R.id.button_link_pack_out_manager:
                handlePackOutManagerClick();
                break;
            case R.id.button_save_harvester:
                handleSaveHarvesterClick();
                break;
            case R.id.tv_full_unit:
                formatFull();
                break;
            case R.id.tv_three_fourth_unit:
                formatThreeFourth();
                break;
            case R.id.tv_half_unit:
                formatHalf();
                break;
            case R.id.tv_one_fourth_unit:
                formatOneFourth();
                break;
            case R.id.tv_scan_here:
                handleScanHereClick();
                break;
        }

    }

    /**
     * Saving by hand requires a spinner choice; without one the error dialog opens and no punch is
     * written.
     */
    private void handleSaveHarvesterClick() {

        if (harvesterId == null) {
            showErrorDialog();

        } else {
            // The harvester is read again from the database by UUID, so the punch uses the stored
            // record rather than the spinner item.
            Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(harvesterId);
            saveScanPunchOffline(harvester, getTotalUnits());
        }
    }

    /**
     * Sends the toggle broadcast to the scanner; this method does not read any scan result.
     */
    private void handleScanHereClick() {
        Intent intent = new Intent();
        //  Assign an action.
        intent.setAction(ACTION_SOFTSCANTRIGGER);
        //  Simulate the button press to toggle scanning.
        intent.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_SCANUI);
        //  Send to DataWedge!
        getActivity().sendBroadcast(intent);
    }

    /**
     * The add-employee button loads the server's open harvest and then navigates in newEmployee
     * mode.
     */
    private void handleAddEmployeeClick() {
        getOpenHarvestOnlineForPacks(true);
    }

    /**
     * The pack-out manager button works from the local database through castPunches mode 1.
     */
    private void handlePackOutManagerClick() {
        getOpenHarvestOfflineForPacks();
    }

    /**
     * Selection state matters as well as color, because getTotalUnits checks isSelected to decide
     * which tile's text to parse. Each of the four format methods selects one tile and clears the
     * other three.
     */
    private void formatFull() {
        mTvFull.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvFull.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        mTvFull.setSelected(true);

        mTvThreeFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvThreeFourth.setSelected(false);

        mTvHalf.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalf.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvHalf.setSelected(false);

        mTvOneFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvOneFourth.setSelected(false);
    }

    private void formatHalf() {
        mTvHalf.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvHalf.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        mTvHalf.setSelected(true);

        mTvThreeFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvThreeFourth.setSelected(false);

        mTvFull.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFull.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvFull.setSelected(false);

        mTvOneFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvOneFourth.setSelected(false);
    }

    private void formatThreeFourth() {
        mTvThreeFourth.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvThreeFourth.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        mTvThreeFourth.setSelected(true);

        mTvFull.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFull.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvFull.setSelected(false);

        mTvHalf.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalf.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvHalf.setSelected(false);

        mTvOneFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvOneFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvOneFourth.setSelected(false);
    }

    private void formatOneFourth() {
        mTvOneFourth.setBackgroundResource(R.drawable.round_corner_bg_light_blue_border);
        mTvOneFourth.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        mTvOneFourth.setSelected(true);

        mTvThreeFourth.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvThreeFourth.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvThreeFourth.setSelected(false);

        mTvHalf.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvHalf.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvHalf.setSelected(false);

        mTvFull.setBackgroundResource(R.drawable.round_corner_bg_white_unit);
        mTvFull.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        mTvFull.setSelected(false);
    }


    /**
     * Handles a scanned barcode. It shows the barcode, looks up the harvester by barcode in the
     * local database, and either saves a punch or opens the scan-failed dialog.
     */
    public void startScanAutoSubmit(String scanData) {

        if (scanData != null && !scanData.isEmpty()) {

            mTvScan.setText(scanData);
            int clientId = UserDetails.getInstance().getClientId().intValue();

            // Barcodes are matched against the local database only, so a harvester not yet stored
            // on the device counts as unknown.
            Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByBarcode(scanData);

            if (harvester == null) {
                showScanFailedDialog(scanData);
            } else {

                saveScanPunchOffline(harvester, getTotalUnits());
            }
        } else {
            // For null or empty scan data no lookup happens; the label is made tappable again.
            mTvScan.setClickable(true);
        }
    }


    /**
     * Parses the label text of the selected unit tile with Utils.parse into mTotalUnits. If no
     * tile is selected, the previous value (starting at 1) is returned.
     */
    public double getTotalUnits() {

        if (mTvFull.isSelected()) {

            mTotalUnits = Utils.parse(mTvFull.getText().toString());

        } else if (mTvThreeFourth.isSelected()) {

            mTotalUnits = Utils.parse(mTvThreeFourth.getText().toString());

        } else if (mTvHalf.isSelected()) {

            mTotalUnits = Utils.parse(mTvHalf.getText().toString());
        }
        if (mTvOneFourth.isSelected()) {

            mTotalUnits = Utils.parse(mTvOneFourth.getText().toString());

        }

        // After each read the selection returns to the full tile, so the next punch defaults to a
        // full unit unless another tile is tapped.
        formatFull();

        return mTotalUnits;

    }

    /**
     * Save harvester to local and sync
     *
     * @param harvester the harvester to be saved with selected values
     * @param units     which the harvester has selected
     */
    private void saveScanPunchOffline(Harvester harvester, double units) {
        // The save button stays unclickable until this method finishes. On the null-harvester path
        // it stays disabled until the error dialog's OK button is tapped.
        mBtnSaveHarvest.setClickable(false);
        // The spinner goes back to the hint entry, which sets harvesterId to null, so the next
        // manual save needs a fresh choice.
        mHarvesterSpinner.setSelection(0);

        if (harvester == null) {
            //ERROR!
            showErrorDialog();
            mTvScan.setText("Scan Here");
            mTvScan.setClickable(true);
        } else {
            Punches punch = new Punches();


            mUserId = UserDetails.getInstance().getUserId();
            Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
            // The createdOn text uses a 12-hour pattern with an AM/PM marker. castPunches and the
            // table loop below parse it back with the same pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
            String dateTime = dateFormat.format(date);

            punch.setHarvesterId(harvester.getUUID());
            // harvestId and harvestPackId are narrowed to int here, so both must be non-null
            // before a punch can be saved.
            punch.setDeviceHarvestId(harvestId.intValue());
            punch.setPunchType("Harvest");
            punch.setHarvLotsCyclesHarvestId(harvestId.intValue());
            punch.setPunchDate(System.currentTimeMillis());
            punch.setCreatedOn(dateTime);
            punch.setAcc_users_id(mUserId.intValue());
            punch.setUnitsHarvested((float) units);
            punch.setHarvestPackId(harvestPackId.intValue());
            punch.setDeviceHarvestPackId(harvestPackId.intValue());
            // The punch is stored as created offline with sync status 0.
            punch.setIsOfflineCreated(1);
            punch.setSyncStatus(0);

            // A punch counts as saved only if it can be read back by the returned row id;
            // otherwise the failure branch runs.
            Long id = DatabaseHelper.getInstance(getActivity()).insertIntoPunches(punch);
            Punches punches = DatabaseHelper.getInstance(getActivity()).getPunchById(id.intValue());
            if (punches != null) {
                DatabaseHelper.getInstance(getActivity()).updateHarvestStatusById(harvestId.intValue(), 0, 0);
                mTvSuccess.setVisibility(View.VISIBLE);
                mTvSuccess.setBackgroundResource(R.drawable.round_corner_bg_light_green);
                mTvSuccess.setPadding(10, 10, 10, 10);
                mTvSuccess.setText("Successfully Scanned " + harvester.getFirstName() + ' ' + harvester.getLastName());
                mTvSuccess.setTextColor(ContextCompat.getColor(ctx, R.color.dark_green));

                // A non-daemon Timer fires once after 2000 ms on its own thread and cancels
                // itself. It hides the banner through runOnUiThread because views may only be
                // changed on the UI thread. The activity check skips this if the fragment has been
                // detached.
                final Timer timer = new Timer(false);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                       timer.cancel();
                       if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvSuccess.setVisibility(View.INVISIBLE);
                            }
                        });
                    }}
                }, 2000);

                mTvScan.setText("Scan Here");
                mTvScan.setClickable(true);
                String message = String.format(Locale.US, "Punch Saved to local: Name: %s %s, Id: %s, Barcode: %s, Units: %.1f",
                        harvester.getFirstName(),
                        harvester.getLastName(),
                        harvester.getEmployeeId(),
                        harvester.getBarcode(),
                        units);
                Log.d(TAG, message);
                // Starts SyncService after each stored punch.
                Intent pushPunchesIntent = new Intent(ctx, SyncService.class);
                ctx.startService(pushPunchesIntent);

                // The table is rebuilt from the harvest's summed punches so it includes the punch
                // just saved.
                mLinearParent.removeAllViews();
                List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getPunchesSumByHarvestId(punches.getDeviceHarvestId());
                String punchTime = "";
                // Maps each harvester UUID to a full name, which is split below. If the map is
                // empty, both names stay empty and checkNull shows "-".
                Map<UUID, String> masterMap = DatabaseHelper.getInstance(getActivity()).getHarvestersMaps();
                String firstName = "";
                String lastName = "";
                float totalHarvestedUnits = 0;
                for (Punches inpunch : punchesList) {
                    if (masterMap != null && masterMap.size() > 0) {
                        String fullName = masterMap.get(inpunch.getHarvesterId());
                        firstName = "";
                        lastName = "";
                        if (fullName != null) {
                            //Split the name
                            String[] nameArr = fullName.split("\\s+");
                            // For a full name "A B C", firstName is "A" and lastName is "B". A
                            // one-word name leaves lastName empty.
                            firstName = nameArr[0];
                            lastName = nameArr.length > 1 ? nameArr[1] : "";
                        }
                    }

                    String punchTime1 = inpunch.getCreatedOn();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                    SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a", Locale.US);
                    try {
                        // Only the time part of the stored string is shown, so a value ending in
                        // 03:15:42 PM displays as "03:15 PM". An unparseable string gives an empty
                        // time, which shows as "-".
                        punchTime = formatter1.format(formatter.parse(punchTime1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        punchTime = "";
                    }
                    double unitsHarvested = inpunch.getUnitsHarvested();
                    // The pack id is passed as text for each row.
                    addIntoTable(firstName, lastName, punchTime, unitsHarvested,String.valueOf(inpunch.getHarvestPackId()));
                    totalHarvestedUnits = (float) (totalHarvestedUnits + unitsHarvested);
                }
                harvestTotalUnits.setText(String.format(Locale.US, "%.1f", totalHarvestedUnits));


            } else {
                // The failure is reported to Crashlytics and logged with the punch, then a red
                // "Failed" banner is shown and hidden after 2 seconds like the success banner.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Unexpected Path: Failed to insert punch into local database."));
                Log.w(TAG, "Failed to insert punch into local database." + punch.toString());
                mTvScan.setClickable(true);
                mTvSuccess.setVisibility(View.VISIBLE);
                mTvSuccess.setText("Failed");
                mTvSuccess.setTextColor(ContextCompat.getColor(ctx, R.color.red));
                mTvSuccess.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                mTvSuccess.setPadding(10, 10, 10, 10);

                final Timer timer = new Timer(false);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvSuccess.setVisibility(View.INVISIBLE);
                            }
                        });
                    }}
                }, 2000);

            }
            // Runs after both the stored and the failed branch, so the save button is usable
            // again.
            mBtnSaveHarvest.setClickable(true);
        }

    }

    /**
     * Shows the scanned barcode in a dismissable dialog when no harvester matches it. The layout
     * is inflated on every call, but it is only shown when no other dialog is open.
     */
    private void showScanFailedDialog(String barcodeString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = this.getLayoutInflater(null).inflate(R.layout.layout_scan_failed_dialog, null);
        builder.setView(view);

        TextView barcodeNumber = view.findViewById(R.id.tv_barcode);
        BootstrapButton button = view.findViewById(R.id.btn_ok);

        // Only show a new dialog if none is currently showing
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            // mAlertDialog is shared with showErrorDialog, so an open error dialog also keeps this
            // one from appearing.
            mAlertDialog = builder.create();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
            mAlertDialog.show();

            barcodeNumber.setText("Barcode: "+barcodeString);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.cancel();
                }
            });
        }

    }

    /**
     * Position 0 is the blank hint entry and clears the selection. Any other position stores the
     * chosen harvester's UUID for the save button.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (position != 0) {

            Harvester harvester = (Harvester) parent.getSelectedItem();
            harvesterId = harvester.getUUID();
        } else {
            harvesterId = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Public getters for the current harvest and pack ids. harvestPackId stays null until a pack
     * list has been drawn.
     */
    public Long getHarvestId() {
        return harvestId;
    }

    public Long getHarvestPackId() {
        return harvestPackId;
    }

    /**
     * Restores the toolbar options each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(false);
    }


    /**
     * The dialog cannot be closed by back or by an outside touch; only its OK button closes it.
     * That button also re-enables the save button that saveScanPunchOffline disabled.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = this.getLayoutInflater(null).inflate(R.layout.layout_harvester_id_error_dialog, null);
        builder.setView(view);

        BootstrapButton button = view.findViewById(R.id.button_ok);

        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
                mBtnSaveHarvest.setClickable(true);
            }
        });
    }

    /**
     * Inflates one table row and appends it to mLinearParent. It does nothing when the fragment
     * has no activity.
     */
    private void addIntoTable(String firstName, String lastName, String punchTime, Double totalPunchUnits,String packId) {
if(getActivity() != null){
        View view = View.inflate(getActivity(), R.layout.harvest_packout_list, null);
        TextView txtharvester = (TextView) view.findViewById(R.id.txt_harvester);
        TextView txtTotalUnits = (TextView) view.findViewById(R.id.txt_total_units);
        TextView txtPunchTime = (TextView) view.findViewById(R.id.txt_punch_time);
        String finalHarvestName;

        // A missing part of the name shows as "-", so a harvester with only a first name "A" is
        // shown as "A -".
        finalHarvestName = checkNull(firstName) + " " + checkNull(lastName);
        txtharvester.setText(finalHarvestName);
        // The units are shown with Java's default double text, so 0.75 appears as "0.75" and 1.0
        // as "1.0".
        txtTotalUnits.setText(checkNull(String.valueOf(totalPunchUnits)));
        txtPunchTime.setText(checkNull(punchTime));
        mLinearParent.addView(view);
    }}

    /**
     * Returns "-" for null or empty text and the text itself otherwise, so table cells are never
     * blank.
     */
    private String checkNull(String valueToCheck) {
        if (valueToCheck == null || valueToCheck.isEmpty()) {
            return "-";
        } else {
            return valueToCheck;
        }
    }

    /**
     * Highlights the tapped tile and resets every other tile, visiting ids from the base number up
     * to the base plus packLength minus 1.
     */
    private void toggleColors(View viewThat, int packLength) {

        // The loop bound is the full pack list size, which can exceed the number of tiles when
        // some packs are inactive; the missing ids are skipped below.
        for (int i = 0; i < packLength; i++) {

            if (viewThat.getId() == 2131296439 + i) {
                viewThat.setBackgroundResource(R.drawable.round_corner_bg_blue_border_packout);
                TextView tv1 = (TextView) viewThat.findViewById(R.id.txt_1);
                TextView tv2 = (TextView) viewThat.findViewById(R.id.txt_2);
                tv1.setTextColor(ContextCompat.getColor(ctx, R.color.white));
                tv2.setTextColor(ContextCompat.getColor(ctx, R.color.white));
            } else {
                // The other tiles are looked up through the activity's view tree by their computed
                // ids.
                LinearLayout mView = (LinearLayout) getActivity().findViewById(2131296439 + i);
                // Inactive packs have no view
                if (mView == null) {
                    continue;
                }
                mView.setBackgroundResource(R.drawable.round_corner_bg_border_packout);
                TextView tv1 = (TextView) mView.findViewById(R.id.txt_1);
                TextView tv2 = (TextView) mView.findViewById(R.id.txt_2);
                tv1.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                tv2.setTextColor(ContextCompat.getColor(ctx, R.color.black));
            }

        }
    }
    /**
     * The remaining lifecycle callbacks only call super and release nothing, so the cached view
     * and the lists stay held by the fragment.
     */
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

}
