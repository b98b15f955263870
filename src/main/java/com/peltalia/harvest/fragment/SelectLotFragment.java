/*
 * Lets the user pick a lot to start a harvest or a travel from, unless the user already has an
 * open harvest. Each time the fragment resumes, it checks the local database for that user's open
 * harvest. If one is found, its punches, harvesters and packs are converted into API models and a
 * blocking dialog leads to the scan screen. Otherwise, the lots stored locally are shown in a
 * grid, and a tap routes the chosen lot id onward according to the "harvestLotSelectionType"
 * argument. A network path (open harvest, then open lots) fills the same grid and dialog through
 * the shared fields.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapLabel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.SelectLotAdapter;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.Lot;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.network.RestClient;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Lots;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * This Fragment shows the list of lot to start travel/harvest from.
 */

public class SelectLotFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "SelectLotFragment";
    private static final String OPEN_HARVEST_SUCCESS_TAG = "Open_Harvest_Success" ;
    private static final String OPEN_HARVEST_ERROR_TAG = "Open_Harvest_Error" ;
    private GridView mLotGridView;
    private LinearLayout mProcessing;
    private SelectLotAdapter mAdapter;
    /**
     * Both are read from UserDetails just before use; mClientId is set only in getOpenHarvests,
     * and getOpenLots relies on that value.
     */
    private Long mUserId,mClientId;
    private List<Lot> mLotList;
    /**
     * Holds the last response body from the open-harvest service, or null when the server reported
     * none.
     */
    private OpenHarvest openHarvest;
    /**
     * Cached root view; because it is reused, a recreated view hierarchy keeps the same widgets
     * and listeners.
     */
    private View view;
    /**
     * Shared by the no-lots dialog and the open-harvest warning dialog; the warning dialog
     * dismisses any one still showing before it replaces this reference.
     */
    private AlertDialog mAlertDialog;

    private static final String OPEN_LOT_SUCCESS_TAG = "Open_Lot_Success";
    private static final String OPEN_LOT_ERROR_TAG = "Open_Lot_Error";
    /**
     * Filled by castListPunches from local punches and packs, then passed to the warning dialog
     * and from there to the scan screen.
     */
    private List<HarvesterDTO> mHarvesterListOffline;
    private List<HarvestPackDTOList> mHarvestPackList;
    /**
     * Written by both the offline and the network path and handed to the warning dialog, which
     * adds it to the bundle only when it is not null.
     */
    private Long unitTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused, so initView and initListener run once per fragment
        // instance; castListPunches replaces the two offline lists each time it runs.
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_select_lot,
                    container, false);

            initView(view);

            initListener();
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        //Instantiate UI objects
        mLotGridView=(GridView)view.findViewById(R.id.gridview);
        mProcessing=(LinearLayout)view.findViewById(R.id.lin_processsing);
        // Created empty here so both lists are non-null even before any open harvest has been
        // converted.
        mHarvesterListOffline=new ArrayList<>();
        mHarvestPackList=new ArrayList<>();

        Bundle args = getArguments();
        // Without arguments or without the key, both labels keep the visibility set in the layout.
        if(args != null && args.containsKey("harvestLotSelectionType")) {
            String harvestLotSelectionType = args.getString("harvestLotSelectionType");
            BootstrapLabel tvHarvestLable = (BootstrapLabel) view.findViewById(R.id.tv_start_harvest_label);
            BootstrapLabel tvTravelLable = (BootstrapLabel) view.findViewById(R.id.tv_start_travel_label);

            // Any value other than "startTravel" or "newHarvest" leaves both labels unchanged.
            if("startTravel".equals(harvestLotSelectionType)) {
                tvTravelLable.setVisibility(view.VISIBLE);
                tvHarvestLable.setVisibility((view.GONE));
            } else if("newHarvest".equals(harvestLotSelectionType)) {
                tvTravelLable.setVisibility(view.GONE);
                tvHarvestLable.setVisibility((view.VISIBLE));
            }
        }
    }

    @Override
    protected void initListener() {
        //Listener
        mLotGridView.setOnItemClickListener(this);
    }

    //Load data for activity resume.
    private void loadData() {
        // Runs on every onResume, so returning to this fragment checks the local database again
        // and may show the warning dialog again.
        getOpenHarvestOffline();
    }

    private void getOpenHarvestOffline() {

        mUserId = UserDetails.getInstance().getUserId();

        /* get the open harvest of the user from the database */
        Harvest harvest = DatabaseHelper.getInstance(getActivity()).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, null);

        if(harvest != null) { //Harvest exists: show open harvest warning

            // Any exception thrown here lands in the empty catch, for example a null harvester or
            // pack type, or castListPunches finding no packs. The method then falls through and
            // shows the lot list instead of the warning.
            try {
                // The harvester list is built in the same order as the punches, so index i in both
                // lists refers to the same harvester; castListPunches depends on this pairing.
                List<Punches> punchesList = DatabaseHelper.getInstance(getActivity()).getPunchesSumByHarvestId(harvest.getDeviceHarvestId());

                List<Harvester> harvestersList = new ArrayList<Harvester>();

                for(Punches punches : punchesList) {
                    Harvester harvester = DatabaseHelper.getInstance(getActivity()).getHarvesterByUUID(punches.getHarvesterId());
                    harvestersList.add(harvester);
                }

                //Cast the result in API like models
                castListPunches(harvest, punchesList, harvestersList);

                // Returning here skips the lot grid entirely while an open harvest exists locally.
                return;
            } catch (Exception ignored) {

            }
        }

        //Get lot list from local database
        mProcessing.setVisibility(View.VISIBLE);
        // The progress view shown just above is hidden again by setAdapter, whether or not lots
        // were found.
        List<Lot> initLotList=getLotListFromDatabase();
        setAdapter(initLotList);
    }

    /**
     * Expects punchesList and harvesterList to be equal in length and in the same order. Each call
     * replaces the two offline lists rather than appending to them.
     */
    private void castListPunches(Harvest harvest, List<Punches> punchesList, List<Harvester> harvesterList) throws Exception {

        /*
        Cast from internal database model to remote API model for punches and Harvester
        */

        mHarvesterListOffline = new ArrayList<>();
        mHarvestPackList = new ArrayList<>();
        for(int i=0; i < punchesList.size(); i++) {
            HarvesterDTO harvesterDTO = new HarvesterDTO();
            harvesterDTO.setFirstName(harvesterList.get(i).getFirstName());
            harvesterDTO.setLastName(harvesterList.get(i).getLastName());
            harvesterDTO.setUnitsHarvested((double) punchesList.get(i).getUnitsHarvested());
            // The stored createdOn text is parsed with a 12-hour pattern that includes an AM/PM
            // marker and is converted to milliseconds.
            harvesterDTO.setCreatedOn(Utils.convertDateToMillies(punchesList.get(i).getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
            mHarvesterListOffline.add(harvesterDTO);
        }

        /*
        Cast from internal database model to remote API model for Harvest Packs
        */
        List<HarvestPacks> harvestPacksList = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvestId(harvest.getDeviceHarvestId());

        // A null pack list aborts the conversion before the dialog is shown; the caller catches
        // the exception and shows the lot grid instead.
        if(harvestPacksList == null) {
            //Log the error to Firebase Crashlytics
            FirebaseCrashlytics.getInstance().log("SelectLotFragment castListPunches packs is null");
            throw new Exception("SelectLotFragment castListPunches packs is null");
        }

        for(HarvestPacks harvestPack : harvestPacksList) {

            HarvestPackDTOList harvestPackDTO = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();
            // The database ids are ints and the API model takes longs, so each id is widened with
            // a cast.
            harvestPackDTO.setId((long)harvestPack.getDeviceHarvestPackId());
            harvestPackDTO.setHarvestId((long)harvestPack.getDeviceHarvestId());
            harvestPackDTO.setUnitPackId((long)harvestPack.getClientUnitPackId());
            harvestPackDTO.setClientPayMethodId((long)harvestPack.getClientPayMethodId());

            // The API model stores this flag as an integer, so true becomes 1 and false becomes 0.
            if(harvestPack.isActiveInHarvest()) {
                harvestPackDTO.setIsActiveInHarvest(1);
            } else {
                harvestPackDTO.setIsActiveInHarvest(0);
            }

            harvestPackDTO.setIsPrimary(harvestPack.isPrimary());
            // Looked up once per pack so that each DTO carries its own code, name, type, priority,
            // unit type and default pay method.
            UnitPackTypes unitPackType = DatabaseHelper.getInstance(getActivity()).getUnitPackTypeByPackId(harvestPack.getClientUnitPackId());
            clientUnitPack.setPackCode(unitPackType.getPackCode());
            clientUnitPack.setPackName(unitPackType.getPackName());
            clientUnitPack.setPackType(unitPackType.getPackType());
            clientUnitPack.setPackPriority(unitPackType.getPackPriority());
            clientUnitPack.setUnitTypeId((long)unitPackType.getUnitTypeId());
            clientUnitPack.setDefaultPayMethodId((long)unitPackType.getDefaultPayMethodId());
            harvestPackDTO.setClientUnitPack(clientUnitPack);
            // Overwritten on every pass, so the last pack decides. For example, packs with unit
            // types 3 and then 5 leave 5. With no packs, the field keeps whatever value it already
            // held.
            unitTypeId = (long)unitPackType.getUnitTypeId();

            mHarvestPackList.add(harvestPackDTO);
        }

        //show the hint info box
        showOpenHarvestWarningDialog(mHarvestPackList, (long)harvest.getDeviceHarvestId(), (long)harvest.getHarvestNumber(), mHarvesterListOffline, unitTypeId);
    }

    /**
     * Asks the server for the user's open harvest. If one is returned it shows the warning dialog;
     * if not, it goes on to getOpenLots. The progress view is shown while the call is pending.
     */
    private void getOpenHarvests() {
        //Show progress bar
        mProcessing.setVisibility(View.VISIBLE);
        //Get parameter required to call service
        mUserId = UserDetails.getInstance().getUserId();
        mClientId = UserDetails.getInstance().getClientId();

        UserRequest userRequest = new UserRequest();
        userRequest.setUserId(mUserId);
        userRequest.setClientId(mClientId);

        //Network Call
        (RestClient.getInstance(getActivity())).getOpenHarvest(userRequest).enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(Response<OpenHarvest> response, Retrofit retrofit) {
                // The callback can arrive after the fragment has been detached, so it stops before
                // touching views or the activity.
                if (getActivity() == null) {
                    return;
                }
                openHarvest = response.body();
                if(openHarvest !=null){
                    Log.d(TAG,OPEN_HARVEST_SUCCESS_TAG);
                    mProcessing.setVisibility(View.GONE);
                    Long harvestId=openHarvest.getId();
                    Long harvestNumber=openHarvest.getHarvestNumber();
                    List<HarvesterDTO> harvestersList = openHarvest.getHarvesterDTO();
                    List<HarvestPackDTOList> harvestPackList = openHarvest.getHarvestPackDTOList();
                    // Unlike the offline path, this takes the unit type from the first pack in the
                    // list.
                    unitTypeId = harvestPackList.get(0).getUnitTypeId();
                    showOpenHarvestWarningDialog(harvestPackList, harvestId, harvestNumber, harvestersList, unitTypeId);
                }else {
                    // A null body means there is no open harvest, so the lot selection flow
                    // starts.
                    getOpenLots();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Only logs here; the failure does not trigger a lot load.
                Log.d(OPEN_HARVEST_ERROR_TAG,"Open Harvest Error");
            }
        });
    }

    /**
     * Shows the lots from the local database, then tries to get open lots from the API.
     */
    private void getOpenLots(){
        //Get lot list from local database
        List<Lot> initLotList=getLotListFromDatabase();
        // Local lots are shown at once, so the grid has content while the server call is in
        // flight.
        setAdapter(initLotList);

        RestClient.getInstance(getActivity()).getOpenLots(mClientId).enqueue(new Callback<List<Lot>>() {
            @Override
            public void onResponse(Response<List<Lot>> response, Retrofit retrofit) {
                Log.d(TAG,OPEN_LOT_SUCCESS_TAG);
                mLotList=response.body();

                // The local list is replaced only when the server returns at least one lot; an
                // empty server list keeps the local lots on screen.
                if (mLotList.size()>0) {
                    setAdapter(mLotList);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(OPEN_LOT_ERROR_TAG,"Open Lot Error");
            }
        });

    }
    /**
     * Each call builds a fresh adapter over the given list instead of updating the old one. An
     * empty list shows the no-lots dialog instead, and the progress view is hidden in both cases.
     */
    private void setAdapter(List<Lot> lotList){
        //Initialize adapter
        if(lotList.size()>0) {
            mAdapter = new SelectLotAdapter(getActivity(), lotList);

            //Set the adapter
            mLotGridView.setAdapter(mAdapter);

            //Update the adapter data
            mAdapter.notifyDataSetChanged();
        }
        else {
            showNoLotsDialog();
        }
        //Hide progress bar
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * This dialog cannot be dismissed by back or by an outside touch; the OK button is its only
     * exit and returns to the home fragment.
     */
    private void showNoLotsDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater(null);
        View view = layoutInflater.inflate(R.layout.layout_no_lots_dialog,null);
        builder.setView(view);
        BootstrapButton buttonOk=(BootstrapButton)view.findViewById(R.id.button_ok);
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
                ((HomeActivity)getActivity()).selectFragment("home_fragment",null);
            }
        });


    }

    /**
     * Blocks the screen until the close-harvest link is tapped. The link passes the harvest id,
     * number, optional unit type, packs and harvesters to the scan fragment. The lists are cast to
     * ArrayList, so they must be ArrayList instances at runtime.
     */
    private void showOpenHarvestWarningDialog(final List<HarvestPackDTOList> harvestPackList, final Long harvestId, final Long harvestNumber,
                                              final List<HarvesterDTO> harvestersList, final Long mUnitTypeId){
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater(null);
        View view = layoutInflater.inflate(R.layout.layout_dialog_open_harvest_warning,null);
        builder.setView(view);
        TextView tvLinkToCloseHarvest=(TextView)view.findViewById(R.id.tv_link_to_close_harvest);
        // Dismissing any dialog still showing keeps two dialogs from stacking when onResume or a
        // network callback calls this again.
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        tvLinkToCloseHarvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
                Bundle bundle=new Bundle();
                bundle.putLong("harvestId",harvestId);
                bundle.putLong("harvetNumber",harvestNumber);
                // Bundle.putLong needs a primitive long, so a null unit type is left out of the
                // bundle rather than unboxed.
                if(mUnitTypeId != null) {
                    bundle.putLong("unitTypeId",mUnitTypeId);
                }
                bundle.putParcelableArrayList("harvest_packlist_select_lot",(ArrayList) harvestPackList);
                bundle.putParcelableArrayList("harvesters_from_select_lot",(ArrayList) harvestersList);
                ((HomeActivity)getActivity()).selectFragment("scan_fragment",bundle);
            }
        });
    }


    /**
     * Converts every lot row in the local database, through getAllLots, into the API Lot model the
     * adapter expects, copying id, lot number, variety, block, plant type, acres and ranch.
     */
    private List<Lot> getLotListFromDatabase() {

        int useId = UserDetails.getInstance().getClientId().intValue();
        List<Lot> lotList = new ArrayList<Lot>();

        List<Lots> lots = DatabaseHelper.getInstance(getActivity()).getAllLots();

        List<Lot> databaseLotList = new ArrayList<>();

        for(int i=0;i<lots.size();i++) {
            Lot lot = new Lot();
            lot.setId((long)lots.get(i).getId());
            lot.setLotNumber(lots.get(i).getLotNumber());
            lot.setVariety(lots.get(i).getVariety());
            lot.setBlockNumber(lots.get(i).getBlockNumber());
            lot.setPlantType(lots.get(i).getPlantType());
            lot.setAcres(lots.get(i).getAcres());
            lot.setRanch(lots.get(i).getRanch());

            databaseLotList.add(lot);
        }

        return  databaseLotList;
    }

    /**
     * Routing follows the selection type: "startTravel" opens the travel time screen, "newHarvest"
     * or a missing key opens lot confirmation, and any other value does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Lot lot= (Lot) parent.getItemAtPosition(position);
        // The fragment's own arguments are reused and extended with "id", so the next fragment
        // also receives "harvestLotSelectionType".
        Bundle bundle=getArguments();
        bundle.putLong("id",lot.getId());
        if(bundle.containsKey("harvestLotSelectionType")) {
            String harvestLotSelectionType = bundle.getString("harvestLotSelectionType");
            if("startTravel".equals(harvestLotSelectionType)) {
                ((HomeActivity)getActivity()).selectFragment("travel_time_info_fragment",bundle);
            } else if("newHarvest".equals(harvestLotSelectionType)) {
                ((HomeActivity)getActivity()).selectFragment("confirm_lot_fragment",bundle);
            }
        } else {
            ((HomeActivity)getActivity()).selectFragment("confirm_lot_fragment",bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded before the toolbar options are hidden, on every resume rather than only
        // on creation.
        loadData();
        ((HomeActivity)getActivity()).hideToolbarOptions(true);
    }
}
