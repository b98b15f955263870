/*
 * Lets the user start a harvest on the lot passed in through the fragment arguments, after
 * choosing from the pack types stored locally for the user's client and the lot's unit type. On
 * resume the pack types are read from the local database and shown in a grid through
 * PackOutAdapter; if there are none, a blocking dialog sends the user back to lot selection. The
 * start button writes a Harvest row and one HarvestPacks row per chosen pack, then builds pack
 * DTOs, fills the HarvestDetails singleton and opens the scan screen with the same argument
 * bundle. An online branch instead posts the harvest to the server and rewrites the local rows
 * with the server ids before navigating.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.PackOutAdapter;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.NewHarvest;
import com.peltalia.harvest.entityapi.PackOutRequest;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.peltalia.harvest.helper.HarvestDetails;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.network.RestClient;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Handles its own clicks, so onClick must dispatch on the view id; only the start button is
 * registered in initListener.
 */
public class SelectPackOutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated, wired and read from the arguments
     * once per fragment instance, not each time the view is requested.
     */
    private View view;

    private static final String TAG = SelectPackOutFragment.class.getName();

    private Long mHarvestNumber;

    private BootstrapButton mBtnStartHarvest;

    private List<HarvestPackDTOList> mHarvestlist;

    private List<PackOutsByUnitType> mPackOutList;

    private PackOutAdapter mAdapter;

    private GridView mGridViewPackOut;

    private TextView mTvOff, mTvPacking;

    /**
     * unitTypeId starts as the lot's unit type from the arguments, but the save paths overwrite it
     * with the unit type of the saved packs before it is passed on to the scan screen.
     */
    private Long unitTypeId, clientId, harvestId, harvestLotsCycleId;

    /**
     * Pack DTOs handed to the scan screen; built from local rows on the offline path or taken from
     * the server reply on the online path.
     */
    private List<HarvestPackDTOList> mHarvestPackList;

    private LinearLayout mProcessing;

    private static final String SAVE_HARVEST_SUCCESS = "save_harvest_success";

    private static final String SAVE_HARVEST_ERROR = "save_harvest_error";

    private static final String SELECT_PACK_OUT_ERROR = "select_pack_out_error";

    private static final String SELECT_PACK_OUT_SUCCESS = "select_pack_out_success";

    /**
     * Records which save path was last started; createNewHarvest and saveHarvestPacks take their
     * own parameter of the same name, which shadows this field.
     */
    private boolean isOnline;

    private String ranch, blockNumber, plantType;

    private AlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls return the cached view as is, so the argument reads below also run only
        // once.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_select_pack_out, container, false);

            initView(view);

            initListener();

            // Bundle.getLong returns 0 for a missing key, while the String reads return null;
            // without arguments the Long fields stay null and createNewHarvest would fail on
            // harvestLotsCycleId.intValue().
            Bundle bundle = getArguments();
            if (bundle != null) {
                unitTypeId = bundle.getLong("clientUnitTypeId");
                harvestLotsCycleId = bundle.getLong("harvestLotsCycleId");
                ranch = bundle.getString("ranch");
                blockNumber = bundle.getString("blockNumber");
                plantType = bundle.getString("plantType");
            }
        }
        return view;
    }

    @Override
    protected void initView(View _view) {
        mGridViewPackOut = (GridView) _view.findViewById(R.id.gridview_pack_out);

        mTvOff = (TextView) _view.findViewById(R.id.tv_off);

        mTvPacking = (TextView) _view.findViewById(R.id.tv_packing);

        mBtnStartHarvest = (BootstrapButton) _view.findViewById(R.id.button_start_harvest);

        mProcessing = (LinearLayout) _view.findViewById(R.id.lin_processsing);

        mHarvestlist = new ArrayList<>();

        mPackOutList = new ArrayList<>();

        mHarvestPackList = new ArrayList<>();

    }

    @Override
    protected void initListener() {
        mBtnStartHarvest.setOnClickListener(this);
    }

    /**
     * Reads the grid data only when nothing is loaded yet, so returning to this screen keeps the
     * pack list the adapter already holds.
     */
    private void loadData() {
        if (mPackOutList == null || mPackOutList.size() == 0) {
            mPackOutList = getPackOutsByIdFromDB(unitTypeId);
            // getPackOutsByIdFromDB returns null when there are no pack types, which leaves
            // mPackOutList null; the next onResume then treats the list as empty and reads the
            // database again.
            if (mPackOutList != null && mPackOutList.size() > 0)
                setAdapter(mPackOutList);
        }
    }

    /**
     * Maps each local UnitPackTypes row onto a PackOutsByUnitType, casting its int ids up to long,
     * and collects them in a fresh mPackOutList. It shows the spinner on entry; setAdapter hides
     * it again.
     */
    private List<PackOutsByUnitType> getPackOutsByIdFromDB(Long unitTypeId) {
        mPackOutList = new ArrayList<>();
        mProcessing.setVisibility(View.VISIBLE);
        clientId = UserDetails.getInstance().getClientId();

        // Client and unit type ids are narrowed to int because the local database helper takes int
        // keys.
        List<UnitPackTypes> unitPackTypesList = DatabaseHelper.getInstance(getActivity()).getAllUnitPackTypes(clientId.intValue(), unitTypeId.intValue());
        if (unitPackTypesList.size() > 0) {
            for (UnitPackTypes unitPackTypes : unitPackTypesList) {
                PackOutsByUnitType packOutsByUnitType = new PackOutsByUnitType();
                packOutsByUnitType.setId((long) unitPackTypes.getId());
                packOutsByUnitType.setClientId((long) unitPackTypes.getClientId());
                packOutsByUnitType.setDefaultPayMethodId((long) unitPackTypes.getDefaultPayMethodId());
                packOutsByUnitType.setIsActive(unitPackTypes.isActive());
                packOutsByUnitType.setPackCode(unitPackTypes.getPackCode());
                packOutsByUnitType.setPackName(unitPackTypes.getPackName());
                packOutsByUnitType.setPackType(unitPackTypes.getPackType());
                packOutsByUnitType.setPackPriority(unitPackTypes.getPackPriority());
                packOutsByUnitType.setJobPhaseNumber(unitPackTypes.getJobPhaseNumber());
                packOutsByUnitType.setUnitTypeId((long) unitPackTypes.getUnitTypeId());
                mPackOutList.add(packOutsByUnitType);
            }
        } else {
            // With no pack types the harvest cannot start, so the blocking dialog is shown and
            // null tells loadData not to build an adapter.
            showPackErrorDialog();
            return null;
        }

        return mPackOutList;
    }

    /**
     * The dialog can't be dismissed by back or an outside tap; its only exit is the OK button,
     * which also leaves this screen.
     */
    private void showPackErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        View openHarvestDialogView = getLayoutInflater(null).inflate(R.layout.layout_close_harvest_success_dialog, null);
        alertDialogBuilder.setView(openHarvestDialogView);
        TextView tvSuccessMsg = (TextView) openHarvestDialogView.findViewById(R.id.tv_success_msg);
        tvSuccessMsg.setText("This lot is not associated with a category. Please update the lot's category.");
        BootstrapButton mBtnOk = (BootstrapButton) openHarvestDialogView.findViewById(R.id.button_ok);

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
                ((HomeActivity) getActivity()).selectFragment("select_lot_fragment", getArguments());
            }
        });
    }

    /**
     * Server form of the pack type lookup: it posts the client id and unit type id and fills the
     * grid from the reply, showing the error dialog when the list is empty.
     */
    private void getPackOutsById(Long id) {

        mProcessing.setVisibility(View.VISIBLE);

        clientId = UserDetails.getInstance().getClientId();

        PackOutRequest mRequest = new PackOutRequest();

        mRequest.setClientId(clientId);

        mRequest.setUnitTypeId(id);

        Call<List<PackOutsByUnitType>> mCall = RestClient.getInstance(getActivity()).getPackOutsByUnitType(mRequest);

        mCall.enqueue(new Callback<List<PackOutsByUnitType>>() {
            @Override
            public void onResponse(Response<List<PackOutsByUnitType>> response, Retrofit retrofit) {
                Log.d(TAG, SELECT_PACK_OUT_SUCCESS);
                mPackOutList = response.body();
                // response.body() is used straight away, so a reply without a body would fail here
                // before the size check.
                if (mPackOutList.size() > 0) {
                    setAdapter(mPackOutList);
                } else {
                    showPackErrorDialog();
                    mProcessing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProcessing.setVisibility(View.GONE);
                Log.d(SELECT_PACK_OUT_ERROR, "Select Packout Error");
            }
        });

    }

    /**
     * The adapter is built once from the first list it receives; later calls reattach that same
     * adapter and refresh it without handing it the new list.
     */
    private void setAdapter(List<PackOutsByUnitType> _mList) {

        if (mAdapter == null) {
            mAdapter = new PackOutAdapter(getActivity(), _mList);
        }

        mGridViewPackOut.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        mProcessing.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button_start_harvest:
                // Disabled before saving so repeated taps can't insert more than one harvest; the
                // save paths turn it back on when they finish or fail.
                mBtnStartHarvest.setClickable(false);
                saveHarvestDetails();
                break;

            default:
                break;
        }
    }

    /**
     * Always takes the local path; startHarvest is the entry point for the server path.
     */
    private void saveHarvestDetails() {
        startHarvestOffline();
    }

    private void startHarvest() {
        isOnline = true;
        createNewHarvest(true);
    }

    /**
     * Clears the shared mHarvestlist and refills it with one DTO per chosen pack, carrying only
     * pack id and pay method, with primary and selected flags left null for the server request.
     */
    private List<HarvestPackDTOList> castObject(List<PackOutsByUnitType> list) {
        mHarvestlist.clear();
        for (PackOutsByUnitType mType : list) {
            Long unitPackId = mType.getId();
            Long clientPayMethodId = mType.getDefaultPayMethodId();

            HarvestPackDTOList mHarvest = new HarvestPackDTOList();
            mHarvest.setUnitPackId(unitPackId);
            mHarvest.setClientPayMethodId(clientPayMethodId);
            mHarvest.setIsPrimary(null);
            mHarvest.setIsSelected(null);
            mHarvestlist.add(mHarvest);
        }
        return mHarvestlist;
    }

    /**
     * Unlike castObject, this appends to mHarvestlist without clearing it first, so DTOs from
     * earlier calls stay in the returned list; it also copies the unit type id.
     */
    private List<HarvestPackDTOList> castList(List<PackOutsByUnitType> list) {
        for (PackOutsByUnitType mType : list) {
            Long unitPackId = mType.getId();
            Long clientPayMethodId = mType.getDefaultPayMethodId();
            HarvestPackDTOList mHarvest = new HarvestPackDTOList();
            mHarvest.setUnitPackId(unitPackId);
            mHarvest.setClientPayMethodId(clientPayMethodId);
            mHarvest.setUnitTypeId(mType.getUnitTypeId());
            mHarvestlist.add(mHarvest);
        }
        return mHarvestlist;
    }

    private void startHarvestOffline() {
        isOnline = false;
        createNewHarvest(false);
    }


    /**
     * Inserts the harvest header locally with the current date as both creation and harvest date,
     * status 1, offline-created and zero retries, then reads the row back so later steps see the
     * stored values, such as the device harvest id and harvest number.
     */
    private void createNewHarvest(boolean isOnline) {
        String harvestDate = Utils.getCurrentDate();
        int userId = UserDetails.getInstance().getUserId().intValue();
        Harvest harvest = new Harvest();
        harvest.setCreatedOn(harvestDate);
        harvest.setAccUserId(userId);
        harvest.setHarvestLotCycleId(harvestLotsCycleId.intValue());
        harvest.setHarvestDate(harvestDate);
        harvest.setStatus(1);
        harvest.setBlockNumber(blockNumber);
        harvest.setRanch(ranch);
        harvest.setPlantType(plantType);
        harvest.setIsOfflineCreated(1);
        harvest.setRetryCount(0);

        Long newHarvestId = DatabaseHelper.getInstance(getActivity()).insertIntoHarvest(harvest);
        // The new row id is narrowed to int because getHarvestById takes an int key.
        int harvestId = newHarvestId.intValue();
        // Get the Latest harvest Details from DB
        Harvest harvestDetails = DatabaseHelper.getInstance(getActivity()).getHarvestById(harvestId);

        // A failure to hand the id to the host activity is only reported to Crashlytics, so it
        // doesn't stop the pack rows from being saved.
        try {
            ((HomeActivity) getActivity()).setmHarvestId(newHarvestId);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        /*
            Call the Harvest Packs for saving the packs offline or online based on isOnline status
         */
        saveHarvestPacks(harvestDetails, isOnline);

    }

    /**
     * Inserts one HarvestPacks row per pack the adapter reports as chosen, all under the new
     * device harvest id, then either navigates to scanning from local data or starts the server
     * save.
     */
    private void saveHarvestPacks(Harvest harvestDetails, boolean isOnline) {
        String harvestDate = Utils.getCurrentDate();
        // The adapter's final pack list is the single source for both the DTO list and the rows
        // written below; with no packs chosen, no pack rows are written.
        mHarvestlist = castList(mAdapter.getFinalPackout());
        List<PackOutsByUnitType> finalPackOut = mAdapter.getFinalPackout();
        for (int i = 0; i < finalPackOut.size(); i++) {
            HarvestPacks packs = new HarvestPacks();
            packs.setDeviceHarvestId(harvestDetails.getDeviceHarvestId());
            packs.setClientUnitPackId(finalPackOut.get(i).getId().intValue());
            packs.setCreatedOn(harvestDate);
            packs.setClientPayMethodId(finalPackOut.get(i).getDefaultPayMethodId().intValue());
            packs.setIsActiveInHarvest(1);
            packs.setIsOfflineCreated(1);
            // Only the first chosen pack is primary; with three chosen packs the rows get
            // isPrimary 1, 0, 0.
            if (i == 0) {
                packs.setIsPrimary(1);
            } else {
                packs.setIsPrimary(0);
            }
            DatabaseHelper.getInstance(getActivity()).insertIntoHarvestPacks(packs);


        }

        // Offline path: the packs are read back from the database so each DTO carries the stored
        // device pack id, not values from the adapter.
        if (isOnline == false) {
            mHarvestPackList = new ArrayList<>();
            List<HarvestPacks> harvestPackDeviceList = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvestId(harvestDetails.getDeviceHarvestId());
            for (HarvestPacks packs : harvestPackDeviceList) {

                HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
                ClientUnitPack packTypes = new ClientUnitPack();
                harvestPackDTOList.setId((long) packs.getDeviceHarvestPackId());
                harvestPackDTOList.setHarvestId((long) packs.getDeviceHarvestId());
                harvestPackDTOList.setUnitPackId((long) packs.getClientUnitPackId());
                harvestPackDTOList.setClientPayMethodId((long) packs.getClientPayMethodId());
                // The stored boolean is turned back into the 1 or 0 flag the DTO uses.
                if (packs.isActiveInHarvest()) {
                    harvestPackDTOList.setIsActiveInHarvest(1);
                } else {
                    harvestPackDTOList.setIsActiveInHarvest(0);
                }

                harvestPackDTOList.setIsPrimary(packs.isPrimary());


                // Pack code, name, type, priority, unit type and default pay method are joined in
                // from the local pack type table; the DTO gets them as its ClientUnitPack.
                UnitPackTypes packTypeDetails = DatabaseHelper.getInstance(getActivity()).getUnitPackTypeByPackId(packs.getClientUnitPackId());
                packTypes.setPackCode(packTypeDetails.getPackCode());
                packTypes.setPackName(packTypeDetails.getPackName());
                packTypes.setPackType(packTypeDetails.getPackType());
                packTypes.setPackPriority(packTypeDetails.getPackPriority());
                packTypes.setUnitTypeId((long) packTypeDetails.getUnitTypeId());
                packTypes.setDefaultPayMethodId((long) packTypeDetails.getDefaultPayMethodId());

                harvestPackDTOList.setClientUnitPack(packTypes);

                // Set on each pass, so when packs have different unit types the last pack read
                // decides the value passed on.
                unitTypeId = (long) packTypeDetails.getUnitTypeId();
                HarvestDetails.getInstance().setUnitTypeId(unitTypeId);

                mHarvestPackList.add(harvestPackDTOList);

            }
            mBtnStartHarvest.setClickable(true);
            // The fragment's own argument bundle is reused and extended, so the scan screen also
            // gets the lot values this screen received.
            Bundle bundle = getArguments();
            bundle.putLong("harvestId", harvestDetails.getDeviceHarvestId());
            bundle.putLong("unitTypeId", unitTypeId);
            bundle.putLong("harvestNumber", harvestDetails.getHarvestNumber());
            bundle.putString("ranch", ranch);
            bundle.putString("blockNumber", blockNumber);
            bundle.putString("plantType", plantType);
            // The cast relies on mHarvestPackList being an ArrayList of Parcelable DTOs, which
            // holds here since it was built as an ArrayList just above.
            bundle.putParcelableArrayList("harvest_list", (ArrayList<? extends Parcelable>) mHarvestPackList);

            HarvestDetails.getInstance().setHarvestId((long) harvestDetails.getDeviceHarvestId());
            HarvestDetails.getInstance().setHarvestLotsCycleId((long) harvestDetails.getHarvestLotCycleId());
            HarvestDetails.getInstance().setHarvestNumber((long) harvestDetails.getHarvestNumber());
            HarvestDetails.getInstance().setPlantType(plantType);
            HarvestDetails.getInstance().setRanch(ranch);
            HarvestDetails.getInstance().setBlockNumber(blockNumber);
            HarvestDetails.getInstance().setPlantType(plantType);
            HarvestDetails.getInstance().setHarvestTotalTime("0.00 hours");
            // The stored creation time is reformatted from the storage pattern "yyyy-MM-dd
            // hh:mm:ss a" to the display pattern "EEE MMM d, yyyy hh:mm a" for the start time
            // shown later.
            String startTime = Utils.changeDatePattern(harvestDetails.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a", "EEE MMM d, yyyy hh:mm a");
            HarvestDetails.getInstance().setHarvestStartTime(startTime);
            ((HomeActivity) getActivity()).selectFragment("scan_fragment", bundle);

        } else {
            // Server path: the locally saved harvest is sent, and its device id is kept so the
            // local rows can be rewritten with server ids afterwards.
            startOnlineHarvest(harvestDetails.getDeviceHarvestId(), harvestDetails);
        }

    }


    /**
     * Builds the server request from the user, client, lot cycle and chosen packs, with the stored
     * date strings turned into epoch milliseconds using the storage pattern.
     */
    private void startOnlineHarvest(int deviceHarvestId, Harvest harvestDetails) {

        final NewHarvest newHarvest = new NewHarvest();

        newHarvest.setAccountUserId(UserDetails.getInstance().getUserId());

        newHarvest.setHarvestLotsCycleId(harvestLotsCycleId);

        newHarvest.setClientId(UserDetails.getInstance().getClientId());

        newHarvest.setHarvestPackDTOList(castObject(mAdapter.getFinalPackout()));

        newHarvest.setHarvestDate(Utils.convertDateToMillies(harvestDetails.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a"));

        newHarvest.setCreatedOn(Utils.convertDateToMillies(harvestDetails.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));

        Call<NewHarvest> mCall = RestClient.getInstance(getActivity()).saveNewHarvest(newHarvest);

        mCall.enqueue(new Callback<NewHarvest>() {

            @Override
            public void onResponse(Response<NewHarvest> response, Retrofit retrofit) {
                NewHarvest newHarvest = response.body();
                // Only a 201 reply with a body counts as saved; any other code leaves the local
                // rows unchanged and the screen in place.
                if (response.code() == 201) {

                    if (newHarvest != null) {
                        Log.d(TAG, SAVE_HARVEST_SUCCESS);

                        harvestId = newHarvest.getId();

                        // The unit type is taken from the first pack in the reply, which assumes
                        // the server returned at least one pack.
                        unitTypeId = newHarvest.getHarvestPackDTOList().get(0).getUnitTypeId();

                        mHarvestNumber = newHarvest.getHarvestNumber();

                        mHarvestPackList = newHarvest.getHarvestPackDTOList();

                        updateOnlineHarvest(deviceHarvestId, newHarvest);
                    }

                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the locally saved harvest and packs as they are and
                // only re-enables the start button.
                Log.d(SAVE_HARVEST_ERROR, "Save Harvest Error");
                mBtnStartHarvest.setClickable(true);
            }
        });
    }

    /**
     * Rewrites the locally created harvest and its packs with the ids the server assigned and
     * marks them synced and not offline-created, then opens the scan screen with the server
     * values.
     */
    private void updateOnlineHarvest(int deviceHarvestId, NewHarvest newHarvest) {

        Harvest harvest = new Harvest();
        // The server id becomes both the row id and the device harvest id, so later lookups by
        // device id find this harvest under its server id.
        harvest.setDeviceHarvestId(newHarvest.getId().intValue());
        harvest.setId(newHarvest.getId().intValue());
        harvest.setCreatedOn(Utils.convertLongToString(newHarvest.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setHarvestDate(Utils.convertLongToString(newHarvest.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setHarvestNumber(newHarvest.getHarvestNumber().intValue());
        harvest.setHarvestLotCycleId(newHarvest.getHarvestLotsCycleId().intValue());
        harvest.setBlockNumber(newHarvest.getBlockNumber());
        harvest.setRanch(newHarvest.getRanch());
        harvest.setIsOfflineCreated(0);
        harvest.setSyncStatus(1);
        // Matched by the old device id, since the row still carries the id it got at insert time.
        DatabaseHelper.getInstance(getActivity()).updateOnlineCreatedHarvest(deviceHarvestId, harvest);
        DatabaseHelper.getInstance(getActivity()).updateHarvest(newHarvest.getId().intValue());

        /*
            Update HarvestPacks
         */
        for (HarvestPackDTOList packDTOList : newHarvest.getHarvestPackDTOList()) {
            HarvestPacks harvestPacks = new HarvestPacks();
            harvestPacks.setId(packDTOList.getId().intValue());
            harvestPacks.setDeviceHarvestPackId(packDTOList.getId().intValue());
            harvestPacks.setHarvestId(newHarvest.getId().intValue());
            harvestPacks.setDeviceHarvestId(newHarvest.getId().intValue());
            harvestPacks.setSyncStatus(1);
            harvestPacks.setIsOfflineCreated(0);
            // Each pack row is found by its unit pack id under the old device harvest id, the key
            // it was inserted with in saveHarvestPacks.
            DatabaseHelper.getInstance(getActivity()).updateOnlineHarvestPacks(packDTOList.getUnitPackId().intValue(), deviceHarvestId, harvestPacks);
            DatabaseHelper.getInstance(getActivity()).updateHarvestPackDeviceHarvestId(packDTOList.getId().intValue(), harvestPacks);
        }

        mBtnStartHarvest.setClickable(true);

        // Navigates only when the reply held packs; otherwise the user stays here with the button
        // enabled again.
        if (mHarvestPackList.size() > 0) {
            Bundle bundle = getArguments();
            bundle.putLong("harvestId", harvestId);
            bundle.putLong("unitTypeId", unitTypeId);
            bundle.putLong("harvestNumber", mHarvestNumber);
            bundle.putParcelableArrayList("harvest_list", (ArrayList<? extends Parcelable>) mHarvestPackList);
            ((HomeActivity) getActivity()).selectFragment("scan_fragment", bundle);
        }
    }

    /**
     * Data is loaded on each resume rather than in onCreateView, and loadData skips the database
     * when the list is already filled.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);

    }

}
