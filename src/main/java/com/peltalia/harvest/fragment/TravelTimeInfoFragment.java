/*
 * Shows the harvesters carried over from a previous harvest and records a travel-time row for each
 * one when it is scanned in, picked from a spinner and saved, stopped as a group, or closed out
 * when a new harvest starts. onCreateView reads the pending list, the travel start time and the
 * previous device harvest id from the fragment arguments, fills the crew spinner from the database
 * and draws the list. A scanned barcode arrives through setBarcodeToTextView and a spinner choice
 * through the save button. Both resolve a Harvester and pass it to processClock, which writes the
 * row through createHarvesterTravelInfo and drops that harvester from the pending list. The
 * pending list is shared state: each successful write shrinks it, and setAdapter redraws the list
 * or hides it.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.TravelTimeInfoAdapter;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.HarvesterTravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Handles its own button clicks and spinner choices. initView must run before initListener and
 * setAdapter, because both use the views it finds.
 */
public class TravelTimeInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private BootstrapButton mBtnNewHarvest, mBtnSave, mBtnStopTT;
    private TextView mTvScanHere;
    private LinearLayout mLayoutMsg, mProcessing;
    private TextView mTvSuccess;
    private ColorStateList mDefaultMsgColors;
    private LinearLayout travelTimeInfoHeader;
    private View view;
    private static final String TAG = "TravelTimeInfoFragment";
    private AlertDialog mAlertDialog;
    /**
     * UUID of the spinner's current choice, or null while the placeholder at position 0 is
     * selected. The save button reads it.
     */
    private UUID selectedHarvesterIdFromScanIN;
    private List<Harvester> mHarvesterListFromDB;
    private List<ActiveHarvesters> mActiveHarvesterListFromDB;
    /**
     * Spinner items. Index 0 is an empty Harvester used as a placeholder, so real harvesters start
     * at index 1.
     */
    private List<Harvester> mHarvesterSuggestionList;
    private ListView mListViewHarvester;
    private TravelTimeInfoAdapter mAdapter;
    private Spinner mHarvesterSpinner;
    /**
     * Both come from the fragment arguments and are copied into every travel row written. A
     * missing key reads as 0 through Bundle.getLong.
     */
    private Long mTravelStartTime, mPreviousHarvestDeviceId;
    /**
     * Harvesters still waiting for a travel row. Entries are removed as rows are written, and this
     * is the list the ListView shows.
     */
    private ArrayList<HarvesterDTO> harvesterDTOListFromPreviousHarvest;
    /**
     * Broadcast action, extra and value that ask the device scanner service to toggle a soft scan
     * when the scan label is tapped.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
    private Context mContext;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_harvest:
                // Record travel info without a scan-in time for every harvester still listed.
                // This returns on the first failed insert without navigating.
                if(!createHarvesterTravelInfos(harvesterDTOListFromPreviousHarvest, null))
                    return;
                // The fragment's own arguments are reused and passed on, with the lot selection
                // type set to newHarvest. The host must be a HomeActivity for the cast below.
                Bundle data = getArguments();
                data.putString("harvestLotSelectionType", "newHarvest");
                ((HomeActivity) getActivity()).selectFragment("confirm_lot_fragment", data);
                break;
            case R.id.tv_scan_here:
                // Tapping the scan label broadcasts a request to toggle the hardware scanner
                // rather than reading any input here.
                Intent intent = new Intent();
                intent.setAction(ACTION_SOFTSCANTRIGGER);
                intent.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.button_save:
                handleSaveHarvesterClick();
                break;
            case R.id.btn_stop_tt:
                processStopTravelTime(harvesterDTOListFromPreviousHarvest);
                break;
        }
    }

    /**
     * Gives every pending harvester the same stop time as its scan-in time, then empties the list
     * so the view hides. An empty or null list only shows a message.
     */
    private void processStopTravelTime(ArrayList<HarvesterDTO> harvesterDTOArrayList){
        if(harvesterDTOArrayList != null && !harvesterDTOArrayList.isEmpty()) {
            Long stopTravelTime = Utils.getCurrentDateObject().getTime();
            if(!createHarvesterTravelInfos(harvesterDTOArrayList, stopTravelTime)) {
                Toast.makeText(getActivity(), "Error closing travel time.", Toast.LENGTH_LONG).show();
                return;
            }
            // The list is cleared only after all inserts succeed. setAdapter then hides the list
            // and its header because nothing is pending.
            harvesterDTOArrayList.clear();
            setAdapter();
            Toast.makeText(getActivity(), "Travel time stopped successfully.", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getActivity(), "Previous Harvest did not have any harvesters."+"    ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts a travel row with the given scan-in time for each listed harvester. On a failed
     * insert the harvesters already written are dropped from the list and the list is redrawn, so
     * a retry covers only the failed one and those after it; rows already written stay stored.
     */
    private boolean createHarvesterTravelInfos(List<HarvesterDTO> harvesters, Long scanInTime) {
        List<UUID> completedList = new ArrayList<>();
        for(HarvesterDTO dto: harvesters){
            // A negative insert result counts as failure. For example, with three harvesters where
            // the second fails, completedList holds only the first, so the list is left with the
            // second and third.
            if(!(createHarvesterTravelInfo(dto.getId(), scanInTime) >= 0)) {
                Log.e("", "HarvesterTravelInfo Inserting db error found.");
                FirebaseCrashlytics.getInstance().log("HarvesterTravelInfo Inserting db error found.");
                Iterator<HarvesterDTO> d = harvesters.iterator();
                while (d.hasNext()) {
                    HarvesterDTO hDTO = d.next();
                    if (completedList.contains(hDTO.getId())) {
                        d.remove();
                    }
                }
                setAdapter();
                return false;
            }else{
                completedList.add(dto.getId());
            }
        }
        return true;
    }

    /**
     * An empty or null scan is ignored. Otherwise the barcode is looked up, and a null result
     * leads processClock to show the not-linked error.
     */
    private void processScanInOperation(String data) {
        if (!TextUtils.isEmpty(data)) {
            processClock((DatabaseHelper.getInstance(getActivity()).getHarvesterByBarcode(data)));
        }
    }

    /**
     * Builds a new adapter over the shared pending list each time instead of updating the old one.
     * The progress layout is hidden in both branches, and the list and header are shown only while
     * something is pending.
     */
    private void setAdapter() {
        if (!harvesterDTOListFromPreviousHarvest.isEmpty()) {
            mAdapter = new TravelTimeInfoAdapter(getActivity(), harvesterDTOListFromPreviousHarvest);
            mListViewHarvester.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mProcessing.setVisibility(View.GONE);
        } else {
            mProcessing.setVisibility(View.GONE);
        }
        if (!harvesterDTOListFromPreviousHarvest.isEmpty()) {
            mListViewHarvester.setVisibility(View.VISIBLE);
            travelTimeInfoHeader.setVisibility(View.VISIBLE);
        } else {
            mListViewHarvester.setVisibility(View.GONE);
            travelTimeInfoHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View v) {
        // Also replaces all working lists with empty ones, so it must run before onCreateView
        // assigns the list from the arguments.
        mBtnNewHarvest = (BootstrapButton) v.findViewById(R.id.btn_new_harvest);
        mTvScanHere = (TextView) v.findViewById(R.id.tv_scan_here);
        mLayoutMsg = (LinearLayout) v.findViewById(R.id.ll_msg);
        mTvSuccess = (TextView) v.findViewById(R.id.tv_msg);
        // Saved so success messages can restore the layout's original colors after handleError has
        // turned the text red.
        mDefaultMsgColors = mTvSuccess.getTextColors();
        mHarvesterSpinner = (Spinner) v.findViewById(R.id.spinner_harvesters);
        mBtnSave = (BootstrapButton) v.findViewById(R.id.button_save);
        mBtnStopTT = (BootstrapButton) v.findViewById(R.id.btn_stop_tt);
        harvesterDTOListFromPreviousHarvest = new ArrayList<>();
        mHarvesterListFromDB = new ArrayList<>();
        mActiveHarvesterListFromDB = new ArrayList<>();
        mHarvesterSuggestionList = new ArrayList<>();
        mListViewHarvester = (ListView) v.findViewById(R.id.listView);
        mProcessing = (LinearLayout) v.findViewById(R.id.lin_processsing);
        travelTimeInfoHeader = (LinearLayout) v.findViewById(R.id.travel_time_info_header);
    }

    @Override
    protected void initListener() {
        mBtnNewHarvest.setOnClickListener(this);
        mTvScanHere.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnStopTT.setOnClickListener(this);
    }

    public TravelTimeInfoFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is captured once. handleError uses it for colors, including from callbacks
        // that run later.
        if (mContext == null) {
            mContext = getActivity();
        }
        view = inflater.inflate(R.layout.travel_time_info, container, false);
        initView(view);
        initListener();
        // Replaces the empty list that initView made. The fragment arguments must be present here,
        // as they also must be for the new-harvest click.
        harvesterDTOListFromPreviousHarvest = getArguments().getParcelableArrayList("harvesterListForStartTT");
        mTravelStartTime = getArguments().getLong("travelInfoStartTime");
        mPreviousHarvestDeviceId = getArguments().getLong("travelInfoPreviousHarvestDeviceId");
        // Loads the spinner's choices before the pending list is drawn.
        loadAndSetActiveHarvestersListFromDB();
        setAdapter();
        return view;
    }

    private void loadAndSetActiveHarvestersListFromDB() {
        // Harvesters are fetched for the logged-in user's employee access id and crew number, so
        // the spinner offers only that scope.
        Users mUser = DatabaseHelper.getInstance(getActivity()).getUserById(UserDetails.getInstance().getUserId());
        mHarvesterListFromDB = DatabaseHelper
                .getInstance(getActivity()).getAllHarvesters(mUser.getEmployeeAccessId(), mUser.getCrewNumber());

        // Each database Harvester is copied into an ActiveHarvesters with capitalized names.
        // createdOn is converted to a Long only when it is non-null and is otherwise left unset.
        for (int i = 0; i < mHarvesterListFromDB.size(); i++) {
            ActiveHarvesters activeHarvesters = new ActiveHarvesters();
            activeHarvesters.setId(mHarvesterListFromDB.get(i).getUUID());
            activeHarvesters.setFirstName(Utils.capitalize(mHarvesterListFromDB.get(i).getFirstName()));
            activeHarvesters.setLastName(Utils.capitalize(mHarvesterListFromDB.get(i).getLastName()));
            if (mHarvesterListFromDB.get(i).getCreatedOn() != null) {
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

    private void appendHarvesterNameId(List<ActiveHarvesters> activeHarvestersList) {
        // Clearing first keeps repeated calls from stacking duplicate items behind the
        // placeholder.
        mHarvesterSuggestionList.clear();
        Harvester harvesterRecord = new Harvester();
        mHarvesterSuggestionList.add(harvesterRecord);
        if (activeHarvestersList != null) {
            for (int i = 0; i < activeHarvestersList.size(); i++) {
                    String firstName = activeHarvestersList.get(i).getFirstName();
                    firstName = Utils.capitalize(firstName);
                    String lastName = activeHarvestersList.get(i).getLastName();
                    lastName = Utils.capitalize(lastName);
                    String employeeId = activeHarvestersList.get(i).getEmployeeId();
                    String name = firstName + " " + lastName;
                    if (employeeId != null && employeeId.length() > 0) {
                        name = name + " - " + employeeId;
                    }
                    harvesterRecord = activeHarvestersList.get(i).toHarvester();
                    mHarvesterSuggestionList.add(harvesterRecord);
            }
        }

        // ArrayAdapter shows each item's toString, including the empty placeholder at index 0.
        ArrayAdapter<Harvester> harvesterAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview, mHarvesterSuggestionList);
        Log.d(TAG, "mHarvesterSuggestionList.size(): " + mHarvesterSuggestionList.size());
        harvesterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        mHarvesterSpinner.setAdapter(harvesterAdapter);
        // Selection callbacks go to onItemSelected, which maps position 0 to no choice.
        mHarvesterSpinner.setOnItemSelectedListener(this);
        String mHarvesterSelection = "Select a harvester...";
        mHarvesterSpinner.setPrompt(mHarvesterSelection);
    }


    /**
     * Entry point for a scanned barcode. It shows the raw text on the scan label, then resolves
     * the text to a harvester.
     */
    public void setBarcodeToTextView(String data) {
        mTvScanHere.setText(data);
        processScanInOperation(data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the blank placeholder, so choosing it clears the selection, and a later
        // save shows the error dialog.
        if (position != 0) {
            Harvester mHarvesterInfo = (Harvester) (parent.getSelectedItem());
            selectedHarvesterIdFromScanIN = mHarvesterInfo.getUUID();
        }else {
            selectedHarvesterIdFromScanIN = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Saving re-reads the harvester by UUID from the database, so it follows the same path as a
     * barcode scan.
     */
    private void handleSaveHarvesterClick() {
        if (selectedHarvesterIdFromScanIN == null) {
            showErrorDialog();
        } else {
            processClock((DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(selectedHarvesterIdFromScanIN)));
        }
    }

    /**
     * A null harvester means the lookup found nobody. The message layout is made visible before
     * either branch fills it.
     */
    private void processClock(Harvester mHarvester) {
        boolean bStatus = false;
        if (mHarvester != null) {
            bStatus = true;
        }
        mLayoutMsg.setVisibility(View.VISIBLE);
        if (bStatus) {
            saveAndDisplayStatusMsg(mHarvester);
        } else {
            handleError("Barcode is not linked to an Employee.");
        }
    }

    /**
     * Shows a red message on white and hides it after three seconds. The timer runs off the main
     * thread, so the hide is posted through runOnUiThread, and it is skipped once the fragment has
     * no activity.
     */
    private void handleError(String message) {
        mTvScanHere.setClickable(true);
        mLayoutMsg.setVisibility(View.VISIBLE);
        mLayoutMsg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mTvSuccess.setText(message);
        mTvSuccess.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        mTvSuccess.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // A non-daemon timer is cancelled inside its own task, so its thread ends after the single
        // run.
        final Timer myTimer = new Timer(false);
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                myTimer.cancel();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutMsg.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * The success message uses the default colors saved in initView. The scan label is reset to
     * its prompt, replacing the barcode text set by setBarcodeToTextView.
     */
    private void processClockData(Harvester mHarvester) {
        mLayoutMsg.setVisibility(View.VISIBLE);
        mTvSuccess.setText("Successfully Scanned " + mHarvester.getFirstName() + " " + mHarvester.getLastName());
        mTvSuccess.setTextColor(mDefaultMsgColors);
        final Timer myTimer = new Timer(false);
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                myTimer.cancel();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutMsg.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }, 3000);
        mTvScanHere.setText("Scan Here");
        mTvScanHere.setClickable(true);
    }

    private void saveAndDisplayStatusMsg(Harvester mHarvester) {
        // The time is taken before the list check and the insert, so the stored scan-in time is
        // the moment the scan was handled.
        Long scanInTime = Utils.getCurrentDateObject().getTime();
        // Only a harvester still on the pending list gets a row, so one already scanned or not
        // in the previous harvest gets no second or spurious travel record.
        boolean pending = false;
        for (HarvesterDTO hDTO : harvesterDTOListFromPreviousHarvest) {
            pending |= hDTO.getId().equals(mHarvester.getUUID());
        }
        if (!pending) {
            handleError(mHarvester.toString() + " is not on the travel list.");
            return;
        }
        // If the insert fails, the harvester stays pending and no message is shown, so it can be
        // scanned again.
        if(!(createHarvesterTravelInfo(mHarvester.getUUID(), scanInTime) >=0)) {
            Log.e("", "HarvesterTravelInfo Inserting db error found.");
            FirebaseCrashlytics.getInstance().log("HarvesterTravelInfo Inserting db error found.");
            return;
        }
        // Removes every entry with this id, so any duplicate entries for the harvester go too.
        Iterator<HarvesterDTO> d = harvesterDTOListFromPreviousHarvest.iterator();
        while(d.hasNext()) {
            HarvesterDTO hDTO = d.next();
            if(hDTO.getId().equals(mHarvester.getUUID())){
                d.remove();
            }
        }
        setAdapter();
        processClockData(mHarvester);
    }

    /**
     * Builds one row. The travel start time and old device harvest id come from the arguments, the
     * new harvest id is left null and punch-created is set to 0. The new-harvest click passes null
     * for scanInTime. Returns insert's result, which callers treat as failed when it is negative.
     */
    private long createHarvesterTravelInfo(UUID harvesterUUID, Long scanInTime){
        HarvesterTravelInfo model = new HarvesterTravelInfo();
        model.setHarvesterID(harvesterUUID);
        model.setTravelStartTime(mTravelStartTime);
        model.setScanInTime(scanInTime);
        model.setOldDeviceHarvestId(mPreviousHarvestDeviceId);
        model.setNewDeviceHarvestId(null);
        model.setPunchCreated(0);
        return model.insert(getActivity());

    }

    /**
     * Shown when save is pressed with no harvester chosen. It cannot be dismissed except by its OK
     * button, which also makes the save button clickable again.
     */
    private void showErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater(null).inflate(R.layout.layout_harvester_id_error_dialog, null);
        dialogBuilder.setView(mView);
        BootstrapButton button = mView.findViewById(R.id.button_ok);
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
                mBtnSave.setClickable(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }
}
