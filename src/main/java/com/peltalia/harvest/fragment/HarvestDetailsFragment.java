/*
 * Loads one harvest by the id passed in the fragment arguments and shows it as totals,
 * per-harvester averages, a per-punch list and a per-harvester units-per-hour list, and lets the
 * user correct the units on a single punch. onCreateView inflates the layout once, binds views and
 * listeners, then calls getHarvestDetailsById, whose callback fills the text views and both
 * adapters. That callback also picks open or closed handling from whether the response has a
 * closed time, hiding the scan button or pointing it at the scan screen. HarvestDetailsListAdapter
 * reports a tapped punch back through sendUnitDetailsToDialog, whose dialog posts the new count
 * and redraws totals and lists from the returned response. onTouch lets the two inner lists scroll
 * inside the outer ScrollView.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.beardedhen.androidbootstrap.BootstrapThumbnail;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.HarvestDetailsListAdapter;
import com.peltalia.harvest.adapter.UnitsPerHourListAdapter;
import com.peltalia.harvest.entityapi.HarvestDetailsResponse;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.HarvesterDTOListAccToPunch;
import com.peltalia.harvest.entityapi.HarvestersDTO;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.UpdateHarvestDetailsRequest;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.interfaces.HarvestDetailsInterface;
import com.peltalia.harvest.network.RestClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Registers itself as click, touch and HarvestDetailsInterface listener, so button clicks, list
 * touches and punch taps from HarvestDetailsListAdapter all come back to methods of this same
 * instance.
 */
public class HarvestDetailsFragment extends BaseFragment implements View.OnClickListener, HarvestDetailsInterface, View.OnTouchListener {
    /**
     * Cached root view: once it is set, later onCreateView calls return it as is, without
     * inflating again or refetching the harvest.
     */
    private View view;
    private BootstrapButton mBtnHarvestScan, mBtnEditTime;
    private static final String HARVEST_DETAILS_ERROR_TAG = "Harvest_Details_Error";
    private static final String HARVEST_DETAILS_SUCCESS_TAG = "Harvest_Details_Success";
    private final String OPEN_HARVEST_ERROR_TAG = "Open_Harvest_Error";
    /**
     * Filled only from the "harvestId" argument; if that key is absent it stays null and null is
     * what gets sent to the details request.
     */
    private Long mHarvestId;
    private Long mHarvestNumber;
    private Long mUnitTypeId;
    private AwesomeTextView mAwsmTvDateTime;
    private AwesomeTextView mAwsmTvTotalTime;
    private ListView mUnitsPerHourListView;
    private TextView mTvAverageUnits;
    private TextView mTvAverageUnitsPerHour;
    private TextView mTvTotalUnitsPerHour;
    private ListView mHarvestDetailsListView;
    private TextView mTvTotalResultDetails;
    private TextView mTvHarvestNumber;
    private AwesomeTextView mAwsmTvBlockNumber;
    private UnitsPerHourListAdapter mUnitsPerHourAdapter;
    private HarvestDetailsListAdapter mHarvestDetailsAdapter;
    private List<HarvesterDTO> mHarvestersList;
    /**
     * The first field holds the response of the initial load and is read again by the edit-save
     * callback for its closed time; the second holds the response of the latest unit edit.
     */
    private HarvestDetailsResponse mHarvestDetailsResponse, mHarvestDetailsUpdatedResponse;
    private List<HarvesterDTOListAccToPunch> mHarvesterDTOListAccToPunch,mHarvesterDTOUpdatedListAccToPunch;
    private List<HarvestPackDTOList> mHarvestPackList;
    private LinearLayout mProcessing;
    private List<HarvestersDTO> mHarvesterDTOList,mHarvesterDTOUpdatedList;
    /**
     * True when the loaded harvest has no closed time, false otherwise; set by both response
     * callbacks and handed to UnitsPerHourListAdapter each time it is rebuilt.
     */
    private Boolean isHarvestOpen;
    /**
     * The edit-units dialog currently on screen; replaced each time a punch is edited, and its
     * cancel, cross and save handlers all dismiss this one instance.
     */
    private AlertDialog mAlertDialog;
    private ScrollView scrollView;
    private final String TAG = "HarvestDetailsFragment";
    /**
     * The arguments this fragment was opened with, kept so the scan button can forward the same
     * bundle to the scan screen.
     */
    private Bundle incomingBundle;
    private final String OPEN_HARVEST_SUCCESS_TAG = "Open_Harvest_Success";



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout inflation, list setup and the network fetch run only on the first call for this
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_harvest_details_screen, container, false);
            initView(view);
            initListener();
            // The lists start empty so every list field holds an object before the response
            // callbacks replace them with the server's lists.
            mHarvesterDTOListAccToPunch = new ArrayList<> ();
            mHarvesterDTOUpdatedListAccToPunch = new ArrayList<> ();
            mHarvesterDTOList = new ArrayList<>();
            mHarvesterDTOUpdatedList = new ArrayList<>();
            mHarvestPackList = new ArrayList<>();
            mHarvestersList = new ArrayList<>();
            Bundle bundle = getArguments ();
            // Without arguments no request is sent and the views keep their layout defaults.
            if (bundle != null) {
                incomingBundle = bundle;
                if (bundle.containsKey ("harvestId")) {

                    mHarvestId = bundle.getLong ("harvestId");
                }
                // Runs whenever arguments exist, even when "harvestId" was missing from them.
                getHarvestDetailsById (mHarvestId);
            }
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mBtnHarvestScan = view.findViewById(R.id.button_harvest_scan);
        mAwsmTvDateTime = view.findViewById(R.id.tv_date_time);
        mAwsmTvTotalTime = view.findViewById(R.id.tv_harvest_total_time);
        mUnitsPerHourListView = view.findViewById(R.id.units_per_hours_list);
        mTvAverageUnits = view.findViewById(R.id.tv_avg_units_header);
        mTvAverageUnitsPerHour = view.findViewById(R.id.tv_avg_units_hrs_header);
        mTvTotalUnitsPerHour = view.findViewById(R.id.tv_total_units_hrs_header);
        mHarvestDetailsListView = view.findViewById(R.id.harvest_details_list);
        mTvTotalResultDetails = view.findViewById(R.id.tv_total_result);
        mTvHarvestNumber = view.findViewById(R.id.tv_harvest_number);
        mAwsmTvBlockNumber = view.findViewById(R.id.tv_block_number);
        mProcessing = view.findViewById(R.id.lin_processsing);
        mBtnEditTime = view.findViewById (R.id.button_edit_time);
        // Starts invisible; the response callback only ever sets it to GONE, never back to
        // visible.
        mBtnEditTime.setVisibility (View.INVISIBLE);
        scrollView = view.findViewById(R.id.scrollView);
    }

    @Override
    protected void initListener(){
        mBtnHarvestScan.setOnClickListener(this);
        // The outer ScrollView and both ListViews report touches to onTouch, which decides whether
        // the ScrollView may steal the gesture.
        scrollView.setOnTouchListener(this);
        mUnitsPerHourListView.setOnTouchListener(this);
        mHarvestDetailsListView.setOnTouchListener(this);
        // Null check so a layout without the edit-time button does not break listener setup.
        if(mBtnEditTime!=null){
            mBtnEditTime.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the edit-time button is handled here; for an open harvest the scan button gets its
        // own listener in the details callback, replacing this one.
        if(view.getId()== R.id.button_edit_time){
            ((HomeActivity)getActivity()).selectFragment("edit_fragment",null);
        }
    }

    /**
     * Get Details By Harvest Id
     *
     */
    private void getHarvestDetailsById(Long harvestId) {
        // The progress view is hidden again as soon as the response or the failure arrives.
        mProcessing.setVisibility (View.VISIBLE);
        // Sends the harvest id with the client id from the UserDetails singleton; enqueue returns
        // at once and one of the two callbacks below runs when the call completes.
        RestClient.getInstance(getActivity ()).getHarvestDetails(harvestId, UserDetails.getInstance().getClientId())
                .enqueue(new Callback<HarvestDetailsResponse>() {
                    @Override
                    public void onResponse(Response<HarvestDetailsResponse> response, Retrofit retrofit) {
                        mProcessing.setVisibility (View.GONE);
                        // The body is stored in a field because the later edit-save callback reads
                        // its closed time.
                        mHarvestDetailsResponse = response.body();
                        if (mHarvestDetailsResponse != null) {
                            Log.d(TAG,HARVEST_DETAILS_SUCCESS_TAG);
                            mHarvesterDTOListAccToPunch = mHarvestDetailsResponse.getHarvesterDTOListAccToPunch();
                            // Bound before the id check, so the punch list is shown even when the
                            // response has no id.
                            setAdapterForDetails(mHarvesterDTOListAccToPunch);
                            // A response without an id leaves totals, header, dates and the
                            // units-per-hour list unchanged.
                            if (mHarvestDetailsResponse.getId() != null) {
                                Double totalUnitHarvested = mHarvestDetailsResponse.getTotalUnitHarvested();
                                // "#.##" keeps at most two decimals and drops trailing zeros, so
                                // 12.0 shows "12", 12.5 shows "12.5" and 2.456 shows "2.46".
                                DecimalFormat df = new DecimalFormat("#.##");
                                String totalResultText = df.format(totalUnitHarvested);
                                mTvTotalResultDetails.setText(totalResultText);
                                mHarvesterDTOList = mHarvestDetailsResponse.getHarvesterDTO();
                                // The total-units header shows the same formatted total as the
                                // result field.
                                String totalUnitsHrs = totalResultText;
                                mTvTotalUnitsPerHour.setText(totalUnitsHrs);
                                Long harvestNumber = mHarvestDetailsResponse.getHarvestNumber();
                                mTvHarvestNumber.setText(String.valueOf(harvestNumber));
                                String blockNumberValue = mHarvestDetailsResponse.getBlockNumber();
                                mAwsmTvBlockNumber.setText(blockNumberValue);
                                Double harvestTotalTime = mHarvestDetailsResponse.getHarvestTotalTime();
                                final String finalHrs = df.format(harvestTotalTime);
                                // Averages divide by the number of entries in the harvester list,
                                // not by the number of punches in the punch list.
                                int countOfHarvesters = mHarvesterDTOList.size();
                                // A total time of 0, or no harvesters, shows "?/hr" instead of
                                // dividing by zero. Otherwise, 120 units over 2 hours with 3
                                // harvesters gives 120 / 2 / 3 = "20/hr".
                                if (harvestTotalTime == 0 || countOfHarvesters == 0) {
                                    mTvAverageUnitsPerHour.setText("?/hr");
                                } else {
                                    String unitsPerEmpHrsValue = df.format(totalUnitHarvested/harvestTotalTime/countOfHarvesters);
                                    String avgUnitsPerHrsText = unitsPerEmpHrsValue + "/hr";
                                    mTvAverageUnitsPerHour.setText(avgUnitsPerHrsText);
                                }
                                // With 120 units and 3 harvesters this shows "40/emp"; with no
                                // harvesters it shows "0.0/emp" instead of dividing by zero.
                                if (countOfHarvesters == 0) {
                                    mTvAverageUnits.setText("0.0/emp");
                                }else{
                                    String unitPerEmpValue = df.format(totalUnitHarvested/ countOfHarvesters);
                                    String avgUnitsText = unitPerEmpValue + "/emp";
                                    mTvAverageUnits.setText(avgUnitsText);
                                }
                                Long dateTimeInMilliSeconds = mHarvestDetailsResponse.getHarvestDate();
                                Long endTimeInMilliSeconds = mHarvestDetailsResponse.getClosedOn();
                                // A non-null closed time means the harvest is closed; null means
                                // it is still open.
                                if(endTimeInMilliSeconds!=null){
                                    isHarvestOpen =false;
                                    // The header then reads the full start date and time, a dash,
                                    // and only the end time, e.g. "Mon Mar 04, 2024 07:30 AM -
                                    // 03:15 PM", both in 12-hour form.
                                    String endTime = DateFormat.format ("hh:mm a", new Date (endTimeInMilliSeconds)).toString ();
                                    String dateTime = DateFormat.format ("EEE MMM dd, yyyy hh:mm a", new Date (dateTimeInMilliSeconds)).toString ()+
                                            " - " +  endTime;
                                    mAwsmTvDateTime.setText(dateTime);
                                    String totalHrsDetails = String.valueOf(finalHrs);
                                    mAwsmTvTotalTime.setText(totalHrsDetails);
                                    mBtnHarvestScan.setVisibility (View.GONE);
                                    // The harvest day and today are both reduced to "EEE MMM dd"
                                    // strings, so only weekday, month and day are compared and the
                                    // year is ignored.
                                    String harvestDateTimeValue = Utils.convertLongToString (dateTimeInMilliSeconds,"EEE MMM dd");
                                    String currentDate = Utils.getCurrentDate ();
                                    // Converts the current date from the "yyyy-MM-dd hh:mm:ss a"
                                    // pattern that this code expects from Utils.getCurrentDate
                                    // into the same "EEE MMM dd" form.
                                    String currentDateValueModified = Utils.changeDatePattern (currentDate,"yyyy-MM-dd hh:mm:ss a","EEE MMM dd");
                                    if(mBtnEditTime != null){
                                        // Hidden when the harvest was not held today; when the
                                        // days match the button keeps whatever visibility it
                                        // already has.
                                        if(!harvestDateTimeValue.equals (currentDateValueModified)){
                                            mBtnEditTime.setVisibility (View.GONE);
                                        }
                                    }
                                    // Closed harvests get the per-harvester list built with the
                                    // open flag false and the total harvest time.
                                    setAdapterForUnitsPerHour(mHarvesterDTOList,isHarvestOpen,harvestTotalTime);
                                }else {
                                    isHarvestOpen =true;
                                    String dateTime = DateFormat.format ("EEE MMM dd, yyyy hh:mm a", new Date (dateTimeInMilliSeconds)).toString ();
                                    mAwsmTvDateTime.setText(String.valueOf(dateTime));
                                    String totalHrsDetails = String.valueOf(finalHrs);
                                    mAwsmTvTotalTime.setText(totalHrsDetails);
                                    setAdapterForUnitsPerHour(mHarvesterDTOList,isHarvestOpen,harvestTotalTime);
                                   if(mBtnEditTime != null){
                                       mBtnEditTime.setVisibility (View.GONE);
                                   }
                                    // For an open harvest the scan button gets its own listener,
                                    // which replaces the fragment's onClick and opens the scan
                                    // screen with the original arguments.
                                    mBtnHarvestScan.setOnClickListener (new View.OnClickListener () {
                                        @Override
                                        public void onClick(View view) {
                                            FragmentActivity activity = getActivity ();
                                            if (activity instanceof HomeActivity) {
                                                ((HomeActivity) activity).selectFragment ("scan_fragment",incomingBundle);
                                            } else {
                                                // A host that is not HomeActivity cannot switch
                                                // fragments, so the case is reported to Crashlytics
                                                // and the click does nothing else.
                                                FirebaseCrashlytics.getInstance().recordException(new Exception("Activity not of expected type.  Expecting HomeActivity, got "+ activity.getClass().getCanonicalName()));
                                            }
                                        }
                                    });
                                }
                            }
                        }else {
                            // Reached when the response has no body.
                            Toast.makeText (getContext (),"Details are not available.",Toast.LENGTH_SHORT).show ();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Any failed call, not only a lost connection, ends in the offline dialog
                        // below.
                        mProcessing.setVisibility (View.GONE);
                        Log.d(HARVEST_DETAILS_ERROR_TAG,""+ t.getMessage());
                        showOfflineNotAvailable ();
                    }

                });
    }

    /**
     * Show alert for offline message
     */

    public void showOfflineNotAvailable() {
        // getContext is null once the fragment is detached, in which case no dialog is shown.
        if(getContext ()!=null)  {
            AlertDialog.Builder builder = new AlertDialog.Builder (getContext ());
            builder.setTitle ("Offline");
            builder.setMessage ("Harvest details are not available offline in this software version");
            builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // OK pops this fragment off the back stack at once, returning to the previous
                    // screen.
                    getFragmentManager ().popBackStackImmediate ();
                }
            });
            // Not cancelable, so back or an outside tap cannot close it; only OK does.
            builder.setCancelable (false);
            builder.create ().show ();
        }
    }

    /**
     * Get All Open Harvest
     *
     */
    private void getOpenHarvests() {
        // Builds the request from the user id and client id held in the UserDetails singleton.
        UserRequest userRequest = new UserRequest();
        userRequest.setUserId(UserDetails.getInstance().getUserId());
        userRequest.setClientId(UserDetails.getInstance().getClientId());
        RestClient.getInstance(getActivity ()).getOpenHarvest(userRequest).enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(Response<OpenHarvest> response, Retrofit retrofit) {
                Log.d(TAG,OPEN_HARVEST_SUCCESS_TAG);
                OpenHarvest openHarvest = response.body();
                // A null body leaves every field unchanged and builds no bundle.
                if(openHarvest!= null){
                    mHarvestPackList = openHarvest.getHarvestPackDTOList();
                    mHarvestersList = openHarvest.getHarvesterDTO();
                    mHarvestNumber = openHarvest.getHarvestNumber();
                    Long id = openHarvest.getId();
                    // Takes the unit type from the first pack only, so the pack list must hold at
                    // least one entry or get(0) throws.
                    mUnitTypeId = mHarvestPackList.get(0).getUnitTypeId();
                    Bundle bundle = new Bundle ();
                    bundle.putLong ("harvestId",id);
                    bundle.putLong ("harvestNumber",mHarvestNumber);
                    bundle.putLong ("unitTypeId",mUnitTypeId);
                    // The casts need the returned lists to be ArrayLists of Parcelable elements;
                    // any other list type throws ClassCastException here.
                    bundle.putParcelableArrayList ("harvestersListDetails",(ArrayList<? extends Parcelable>)mHarvestersList);
                    bundle.putParcelableArrayList ("harvestPacksListDetails",(ArrayList<? extends Parcelable>)mHarvestPackList);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d(OPEN_HARVEST_ERROR_TAG, "Open Harvest Error");
            }
        });
    }

    /**
     * Set Adapter
     */
    private void setAdapterForDetails(List<HarvesterDTOListAccToPunch> harvesterDTOList){
        // An empty list leaves the previous adapter and rows in place rather than clearing the
        // view, and leaves the progress view as it was.
        if(harvesterDTOList.size ()>0){
            mHarvestDetailsAdapter = new HarvestDetailsListAdapter(getActivity(), harvesterDTOList,this);
            mHarvestDetailsListView.setAdapter(mHarvestDetailsAdapter);
            mHarvestDetailsAdapter.notifyDataSetChanged();
            // After new rows are bound, the outer ScrollView is sent back to the top.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            mProcessing.setVisibility (View.GONE);
        }
    }

    /**
     * Set Adapter
     */

    private void setAdapterForUnitsPerHour(List<HarvestersDTO> harvesterDTOList,Boolean isHarvestClosedStatus,Double harvestTime) {

        // As with the details list, an empty harvester list keeps whatever adapter was bound
        // before.
        if (harvesterDTOList.size() > 0) {
            mUnitsPerHourAdapter = new UnitsPerHourListAdapter(getActivity(), harvesterDTOList, isHarvestClosedStatus,harvestTime);
            mUnitsPerHourListView.setAdapter(mUnitsPerHourAdapter);
            mUnitsPerHourAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Hides the host's toolbar options each time this screen resumes; the cast requires the
        // host to be HomeActivity.
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    /**
     * Function for Edit Units dialog
     *
     */

    @Override
    public void sendUnitDetailsToDialog(HarvesterDTOListAccToPunch harvesterDTOListAccToPunch) {
        // The punch id keys the later update request, and the name joins first and last name with
        // one space for the dialog title.
        Long punchId = harvesterDTOListAccToPunch.getPunchId();
        String name = harvesterDTOListAccToPunch.getFirstName() + " " + harvesterDTOListAccToPunch.getLastName();
        Double mUnitsHarvested = harvesterDTOListAccToPunch.getUnitsHarvested();
        showEditUnitsDialog (mUnitsHarvested,punchId,name);
    }

    private void showEditUnitsDialog(Double mUnitsHarvested, Long punchId, String name) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // Inflated with a null root because the dialog builder, not a parent view, hosts this
        // layout.
        View mEditUnitsDialog = getLayoutInflater(null).inflate(R.layout.layout_edit_units_dialog,null);
        dialogBuilder.setView(mEditUnitsDialog);
        TextView mTvEditUnitsLabel = mEditUnitsDialog.findViewById(R.id.tv_edit_units_label);
        BootstrapEditText mEditOriginalUnits = mEditUnitsDialog.findViewById(R.id.edit_original_units);
        BootstrapEditText mEditChangeUnitsValues = mEditUnitsDialog.findViewById(R.id.edit_change_units);
        BootstrapButton mBtnCancelEditUnits = mEditUnitsDialog.findViewById(R.id.button_cancel);
        BootstrapButton mBtnSaveChanges = mEditUnitsDialog.findViewById(R.id.button_save_changes);
        BootstrapThumbnail mImgCross = mEditUnitsDialog.findViewById(R.id.img_cross);
        // Created and shown before its fields are filled and stored in a field so the save
        // callback can dismiss it.
        mAlertDialog = dialogBuilder.create();
        // Back and outside taps cannot close it, so only cancel, the cross, or a successful save
        // does.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        String editUnitsLabel = "Edit Units - " + name;
        mTvEditUnitsLabel.setText(editUnitsLabel);
        // Shown through String.valueOf, so a whole count such as 12 appears as "12.0".
        mEditOriginalUnits.setText(String.valueOf(mUnitsHarvested));
        mBtnCancelEditUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mImgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mBtnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String changeUnit = mEditChangeUnitsValues.getText().toString();
                // Blank input sets an error on the field and sends nothing; the dialog stays open.
                if (changeUnit.equalsIgnoreCase("")) {
                    mEditChangeUnitsValues.setError("field cannot be blank");
                } else {
                    Double changeUnits;
                    // Text such as "abc" makes parseDouble throw, which sets a field error and
                    // returns before any request is built.
                    try {
                        changeUnits = Double.parseDouble(changeUnit);
                    } catch (NumberFormatException e) {
                        mEditChangeUnitsValues.setError("field must be a number");
                        return;
                    }
                    // The update carries only the punch id and the new unit count; the server
                    // answers with the whole refreshed harvest.
                    UpdateHarvestDetailsRequest mSaveUpdates = new UpdateHarvestDetailsRequest();
                    mSaveUpdates.setId(punchId);
                    mSaveUpdates.setUnitsHarvested(changeUnits);
                    RestClient.getInstance(getActivity ()).saveUpdatedHarvestDetails(mSaveUpdates).enqueue(new Callback<HarvestDetailsResponse>() {
                        @Override
                        public void onResponse(Response<HarvestDetailsResponse> response, Retrofit retrofit) {
                            // A null body leaves the dialog open and the screen unchanged.
                            mHarvestDetailsUpdatedResponse = response.body();
                                if(mHarvestDetailsUpdatedResponse!=null){
                                    DecimalFormat dfs = new DecimalFormat("#.##");
                                    Double totalUnitHarvestedAfterEditing = mHarvestDetailsUpdatedResponse.getTotalUnitHarvested();
                                    String totalHarvestUnitAfterEdit = dfs.format(totalUnitHarvestedAfterEditing);
                                    mTvTotalResultDetails.setText(String.valueOf(totalHarvestUnitAfterEdit));
                                    String totalUnitsHrs = String.valueOf(totalHarvestUnitAfterEdit);
                                    mTvTotalUnitsPerHour.setText(totalUnitsHrs);
                                    // Dismissed only after the total fields are updated, which
                                    // also triggers the keyboard-hiding dismiss listener.
                                    mAlertDialog.dismiss();
                                    // Both lists are rebound from the updated response, so the
                                    // punch and per-harvester rows show the server's values after
                                    // the edit.
                                    mHarvesterDTOUpdatedListAccToPunch = mHarvestDetailsUpdatedResponse.getHarvesterDTOListAccToPunch();
                                    setAdapterForDetails(mHarvesterDTOUpdatedListAccToPunch);
                                    mHarvesterDTOUpdatedList =  mHarvestDetailsUpdatedResponse.getHarvesterDTO();
                                    Double harvestTotalTime = mHarvestDetailsUpdatedResponse.getHarvestTotalTime();
                                    // The closed time is taken from the response of the initial
                                    // load, not from the update response.
                                    Long endTimeInMilliSeconds = mHarvestDetailsResponse.getClosedOn();
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    int countOfHarvesters = mHarvesterDTOUpdatedList.size();
                                    // With 90 units after the edit and 3 harvesters this shows
                                    // "30/emp"; with none it shows "0.0/emp".
                                    if (countOfHarvesters == 0) {
                                        mTvAverageUnits.setText("0.0/emp");
                                    }else{
                                        String unitPerEmpValue = df.format(totalUnitHarvestedAfterEditing / countOfHarvesters);
                                        mTvAverageUnits.setText(unitPerEmpValue + "/emp");
                                    }
                                    // With 90 units over 1.5 hours and 3 harvesters this shows 90
                                    // / 1.5 / 3 = "20/hr"; a total time of 0 shows "?/hr".
                                    if(harvestTotalTime==0){
                                        mTvAverageUnitsPerHour.setText("?/hr");
                                    }
                                    else{
                                        String unitsPerEmpHrsValue = df.format(totalUnitHarvestedAfterEditing/harvestTotalTime/countOfHarvesters);
                                        mTvAverageUnitsPerHour.setText(unitsPerEmpHrsValue + "/hr");                                    }
                                    // A closed harvest hides the scan button again before its
                                    // per-harvester list is rebuilt.
                                    if(endTimeInMilliSeconds!=null){
                                        isHarvestOpen = false;
                                        mBtnHarvestScan.setVisibility (View.GONE);
                                        setAdapterForUnitsPerHour(mHarvesterDTOUpdatedList,isHarvestOpen,harvestTotalTime);
                                    }else {
                                        isHarvestOpen = true;
                                        setAdapterForUnitsPerHour(mHarvesterDTOUpdatedList,isHarvestOpen,harvestTotalTime);
                                    }

                                }
                        }
                        @Override
                        public void onFailure(Throwable t) {
                            // A failed save is only logged; the dialog stays open with the typed
                            // value.
                            Log.d(HARVEST_DETAILS_ERROR_TAG, "Harvest Details Error");
                        }
                    });
                }
            }
        });
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each time the dialog closes, the activity window is asked to keep the soft
                // keyboard hidden.
                getActivity ().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch on the outer ScrollView lets the parents of both lists intercept again, so the
        // page itself scrolls.
        if(view == scrollView){
            this.view.findViewById(R.id.units_per_hours_list).getParent().requestDisallowInterceptTouchEvent(false);
            this.view.findViewById(R.id.harvest_details_list).getParent().requestDisallowInterceptTouchEvent(false);
        }
        else if(view == mUnitsPerHourListView){
            // A touch on a list asks its parent not to intercept, so the list scrolls its own rows
            // inside the ScrollView.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if(view == mHarvestDetailsListView){
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event unconsumed, so every view still handles the touch
        // normally.
        return false;
    }
}
