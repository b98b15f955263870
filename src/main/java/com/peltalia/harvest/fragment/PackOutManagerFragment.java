/*
 * Lets the user manage the pack-out types for one harvest. It loads every unit pack type for the
 * current client and unit type from the local database and merges them with the packs already
 * chosen, which arrive in the fragment arguments. Chosen packs are listed first and the rest are
 * offered in a spinner. The adapter calls back spinnerSelection, deactivatePack and
 * makePackOutPrimary, which edit the same pack objects held in listToAdapter and
 * mPackListToServer. The save button writes mPackListToServer into the local harvest packs table,
 * starts SyncService and switches to the scan fragment. onCreateView must run before any callback,
 * because it creates the shared lists.
 */
package com.peltalia.harvest.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.PackOutManagerAdapter;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.PackOutRequest;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;
import com.peltalia.harvest.entityapi.SaveHarvestPackRequest;
import com.peltalia.harvest.entityapi.SaveHarvestPackResponse;
import com.peltalia.harvest.helper.HarvestDetails;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.interfaces.PackoutManagerInterface;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PackOutManagerFragment extends BaseFragment implements PackoutManagerInterface, View.OnClickListener{
    private final static String TAG = "PackOutManagerFragment";

    private final String SAVE_HARVEST_PACK_SUCCESS = "Save_Harvest_Pack_Success";
    private final String SAVE_HARVEST_PACK_ERROR = "Save_Harvest_Pack_Error";

    private final String PACKOUT_BY_ID_SUCCESS = "Packout_By_Id_Success";
    private final String PACKOUT_BY_ID_ERROR= "Packout_By_Id_Error";

    private View view;
    private ListView mSelectedPackListView;
    private BootstrapButton mBtnSaveHarvestPacks;

    private PackOutManagerAdapter mSelectedPackAdapter;

    /**
     * Pack types read from the database for the current unit type; castPackOutToHarvestDTO
     * converts them into display rows.
     */
    private List<PackOutsByUnitType> mPackOutList;
    private List<HarvestPackDTOList> mSelectedHarvestPackList;
    /**
     * Converted pack types whose pack code is not already selected; these become the spinner
     * entries.
     */
    private List<HarvestPackDTOList> mCastedHarvestPackList;

    /**
     * Rows shown by the adapter: the selected packs first, then the unselected ones. The objects
     * are shared with mPackListToServer, so a change through either list shows in both.
     */
    private List<HarvestPackDTOList> listToAdapter;
    private List<HarvestPackDTOList> listToSpinner;
    /**
     * Packs written on save. It starts with the selected packs and grows as the user picks spinner
     * entries; deactivated packs stay in it with the active flag at 0.
     */
    private List<HarvestPackDTOList> mPackListToServer;
    private List<HarvestPackDTOList> mHarvestPackResponseList;

    private Long mHarvestNumber;
    private Long harvestId;
    private Long mClientId;
    private Long mUnitTypeId;

    public PackOutManagerFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and kept. When the fragment returns from the back stack it reuses
        // the same view and lists and does not read the arguments again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pack_out_manager, container, false);
            initView(view);
            initListener();

            mPackOutList = new ArrayList<>();
            mSelectedHarvestPackList = new ArrayList<>();
            mCastedHarvestPackList = new ArrayList<>();

            listToAdapter = new ArrayList<>();
            listToSpinner = new ArrayList<>();

            mPackListToServer = new ArrayList<>();

            // Default unit type. It is overwritten below when the arguments carry a pack list.
            mUnitTypeId = HarvestDetails.getInstance().getUnitTypeId();

            Bundle bundle = this.getArguments();

            // All four values are read only when the pack list key is present. Bundle.getLong
            // returns 0 for a missing key.
            if(bundle != null && bundle.containsKey("harvest_list_packs")) {
                mSelectedHarvestPackList = bundle.getParcelableArrayList("harvest_list_packs");
                harvestId = bundle.getLong("harvestId");
                mUnitTypeId = bundle.getLong("clientUnitTypeId");
                mHarvestNumber = bundle.getLong("harvestNumber");
            }

            LayoutInflater inflater1 = getLayoutInflater(getArguments());
            final View header = inflater1.inflate(R.layout.layout_packout_manager_header, mSelectedPackListView, false);
            // The header cannot be selected. It is added before castPackOutToHarvestDTO sets the
            // adapter, because older ListView versions accept headers only before setAdapter.
            mSelectedPackListView.addHeaderView(header, null, false);
            // Loads the pack types from the database and builds the adapter and spinner data in
            // one step.
            castPackOutToHarvestDTO(getPackOutsByIdFromDB(mUnitTypeId));
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mSelectedPackListView = (ListView) view.findViewById(R.id.listview_selected_pack_outs);
        mBtnSaveHarvestPacks = (BootstrapButton) view.findViewById(R.id.button_return_to_harvest);
    }

    @Override
    protected void initListener() {
        mBtnSaveHarvestPacks.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).hideToolbarOptions(true);
    }

    /**
     * Reads the client id from UserDetails, narrows both ids to int for the database query, and
     * maps each UnitPackTypes row onto a PackOutsByUnitType. Rows are appended to mPackOutList,
     * which onCreateView creates empty just before its single call here, and that field is
     * returned.
     */
    private List<PackOutsByUnitType> getPackOutsByIdFromDB(Long unitTypeId) {
        mClientId = UserDetails.getInstance().getClientId();

        List<UnitPackTypes> unitPackTypesList = DatabaseHelper.getInstance(getActivity())
                .getAllUnitPackTypes(mClientId.intValue(), unitTypeId.intValue());

        // cast list of unit pack types into list of PackOutsByUnitType
        for(UnitPackTypes unitPackTypes : unitPackTypesList) {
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
            packOutsByUnitType.setUnitTypeId((long)unitPackTypes.getUnitTypeId());

            mPackOutList.add(packOutsByUnitType);
        }
        return mPackOutList;
    }

    private void getPackOutsById() {

        mClientId = UserDetails.getInstance().getClientId();

        PackOutRequest packOutRequest = new PackOutRequest();
        packOutRequest.setClientId(mClientId);
        packOutRequest.setUnitTypeId(mUnitTypeId);

        Call<List<PackOutsByUnitType>> getPackOuts = RestClient.getInstance(getActivity()).getPackOutsByUnitType(packOutRequest);
        getPackOuts.enqueue(new Callback<List<PackOutsByUnitType>>() {
            @Override
            public void onResponse(Response<List<PackOutsByUnitType>> response, Retrofit retrofit) {
                Log.d(TAG, PACKOUT_BY_ID_SUCCESS);
                mPackOutList = response.body();
                if (mPackOutList.size() > 0) {
                    castPackOutToHarvestDTO(mPackOutList);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(PACKOUT_BY_ID_ERROR, "Packout By Id Error");
            }
        });

    }

    /**
     * Cast the PackOutsByUnitType to HarvestPackDTOList
     *
     * From the list of selected harvest packs, only those inside the mCastedHarvestPackList list are unique. The rest are duplicate
     * and remove from the CastedHarvestDTOList
     */
    private void castPackOutToHarvestDTO(List<PackOutsByUnitType> listToBeCasted) {
        for(PackOutsByUnitType item : listToBeCasted) {
            HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();

            clientUnitPack.setPackCode(item.getPackCode());
            clientUnitPack.setPackName(item.getPackName());
            clientUnitPack.setPackType(item.getPackType());
            clientUnitPack.setPackPriority(item.getPackPriority());
            clientUnitPack.setJobPhaseNumber(item.getJobPhaseNumber());
            clientUnitPack.setIsActive(item.isActive());
            clientUnitPack.setDefaultPayMethodId(item.getDefaultPayMethodId());
            harvestPackDTOList.setClientUnitPack(clientUnitPack);
            harvestPackDTOList.setHarvestId(harvestId);
            harvestPackDTOList.setClientPayMethodId(item.getDefaultPayMethodId());
            harvestPackDTOList.setUnitPackId(item.getId());
            harvestPackDTOList.setUnitTypeId(item.getUnitTypeId());

            // Every converted pack starts as active in the harvest. It reaches the saved list only
            // if it is already selected or is later picked in the spinner.
            harvestPackDTOList.setIsActiveInHarvest(1);

            mCastedHarvestPackList.add(harvestPackDTOList);
        }

        // Drops each converted pack whose pack code matches a selected pack. For example, if the
        // database gives codes A, B and C and B is selected, mCastedHarvestPackList ends up
        // holding A and C.
        Iterator<HarvestPackDTOList> iterator = mCastedHarvestPackList.iterator();
        while(iterator.hasNext()){
            HarvestPackDTOList casted = iterator.next();

            for(HarvestPackDTOList selected : mSelectedHarvestPackList) {
                if (selected.getClientUnitPack().getPackCode().equals(casted.getClientUnitPack().getPackCode())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // The selected packs go into the save list as the same object references, not as copies.
        for(HarvestPackDTOList packDTOList : mSelectedHarvestPackList){
            mPackListToServer.add(packDTOList);
        }

        // The selected packs are flagged and listed first. Continuing the example, listToAdapter
        // becomes B (selected), A and C (not selected).
        for(HarvestPackDTOList packDTOList : mSelectedHarvestPackList){

            packDTOList.setIsSelected(true);
            listToAdapter.add(packDTOList);
        }

        for(HarvestPackDTOList packDTOList : mCastedHarvestPackList){

            packDTOList.setIsSelected(false);
            listToAdapter.add(packDTOList);
        }

        setAdapterToSelectedList();
    }

    private void setAdapterToSelectedList() {
        // A LinkedHashMap keeps the insertion order, so the prompt entry with a null value comes
        // first. A repeated "code type" key replaces the earlier pack but keeps its position.
        LinkedHashMap<String, HarvestPackDTOList> mapSpinnerEntries = new LinkedHashMap<>();

        mapSpinnerEntries.put("Add Pack Out type", null);
        for (HarvestPackDTOList packDTOList : mCastedHarvestPackList) {
            mapSpinnerEntries.put(packDTOList.getClientUnitPack().getPackCode() + " " + packDTOList.getClientUnitPack().getPackType(), packDTOList);
        }

        // The fragment passes itself as the PackoutManagerInterface, so the adapter's spinner,
        // deactivate and primary actions come back to the methods below.
        mSelectedPackAdapter = new PackOutManagerAdapter(getActivity(), listToAdapter, mapSpinnerEntries, this);
        mSelectedPackListView.setAdapter(mSelectedPackAdapter);
        mSelectedPackAdapter.notifyDataSetChanged();
    }


    @Override
    public void spinnerSelection(HarvestPackDTOList harvestPackDTOList, TextView textView) {
        // field is active should be 1
        harvestPackDTOList.setIsActiveInHarvest(1);
        // Membership is checked with equals, so picking the same pack object twice adds it to the
        // save list only once.
        if(!mPackListToServer.contains(harvestPackDTOList)) {
            mPackListToServer.add(harvestPackDTOList);
        }
    }

    @Override
    public void deactivatePack(HarvestPackDTOList harvestPackDTOList) {
        // Packs are matched by pack code rather than by reference. Both lists are updated because
        // a selected pack object sits in both; setting the flag twice is harmless.
        for(HarvestPackDTOList packDTOList : mPackListToServer) {
            if(packDTOList.getClientUnitPack().getPackCode().equals(harvestPackDTOList.getClientUnitPack().getPackCode())) {
                packDTOList.setIsActiveInHarvest(0);
            }
        }

        for(HarvestPackDTOList packDTOList : listToAdapter) {
            if(packDTOList.getClientUnitPack().getPackCode().equals(harvestPackDTOList.getClientUnitPack().getPackCode())) {
                packDTOList.setIsActiveInHarvest(0);
            }
        }

        mSelectedPackAdapter.notifyDataSetChanged();
        // remove item from list
        listToSpinner.remove(harvestPackDTOList);
    }

    @Override
    public void makePackOutPrimary(HarvestPackDTOList harvestPackDTOList) {
        // Exactly the packs whose code matches become primary and every other pack is cleared. The
        // result is at most one primary pack code across both lists.
        for(HarvestPackDTOList packDTOList : mPackListToServer) {
            if(packDTOList.getClientUnitPack().getPackCode().equals(harvestPackDTOList.getClientUnitPack().getPackCode())) {
                packDTOList.setIsPrimary(true);
            } else {
                packDTOList.setIsPrimary(false);
            }
        }

        for(HarvestPackDTOList packDTOList : listToAdapter) {
            if(packDTOList.getClientUnitPack().getPackCode().equals(harvestPackDTOList.getClientUnitPack().getPackCode())) {
                packDTOList.setIsPrimary(true);
            } else {
                packDTOList.setIsPrimary(false);
            }
        }

        mSelectedPackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_return_to_harvest:
                // The offline save also runs SyncService and switches fragment. After that
                // returns, the flag is set to mark the packs as needing sync.
                saveHarvestPacksOffline();
                SyncService.requirePackSync = true;

                break;
        }
    }

    private void saveHarvestPacksOffline() {

        DatabaseHelper db = DatabaseHelper.getInstance(getActivity());

        // For each pack, an existing row for this harvest with the same unit pack id is updated
        // and its sync status is reset to 0. Otherwise a new row is inserted.
        for(HarvestPackDTOList packDTOList : mPackListToServer) {
            HarvestPacks harvestPack = findHarvestPack(packDTOList);
            if(harvestPack != null) {
                harvestPack.setIsActiveInHarvest(packDTOList.isActiveInHarvest());
                harvestPack.setIsPrimary(packDTOList.isPrimary());
                harvestPack.setSyncStatus(0);
                db.updateHarvestPack(harvestPack);
            } else {
                TimeZone timeZone1 = TimeZone.getTimeZone("UTC");
                Calendar calendar = Calendar.getInstance(timeZone1);

                Date currentLocalTime = calendar.getTime();
                // The timestamp uses a 12-hour clock with an AM/PM marker in the US locale.
                SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                String currentTimeStamp = date1.format(currentLocalTime);

                HarvestPacks harvestPacks = new HarvestPacks();
                harvestPacks.setIsOfflineCreated(1);
                harvestPacks.setCreatedOn(currentTimeStamp);
                // A new row gets harvestId as both the device harvest id and the harvest id.
                harvestPacks.setDeviceHarvestId(harvestId.intValue());
                harvestPacks.setHarvestId(harvestId.intValue());
                harvestPacks.setClientPayMethodId(packDTOList.getClientPayMethodId().intValue());
                harvestPacks.setClientUnitPackId(packDTOList.getUnitPackId().intValue());
                harvestPacks.setIsActiveInHarvest(packDTOList.isActiveInHarvest());
                // Any primary value other than 1 is stored as 0.
                if (packDTOList.isPrimary() == 1)
                    harvestPacks.setIsPrimary(1);
                else
                    harvestPacks.setIsPrimary(0);
                db.insertIntoHarvestPacks(harvestPacks);
            }
        }

        // The sync starts only after every pack row is written, so it sees all the changes.
        SyncService.run();

        Bundle bundle = new Bundle();
        bundle.putLong("harvestId", harvestId);
        bundle.putLong("unitTypeId", mUnitTypeId);
        bundle.putLong("harvestNumber", mHarvestNumber);
        // The response list is set only by the online save path; otherwise it is passed as it
        // stands.
        bundle.putParcelableArrayList("packout_manager_response_list", (ArrayList<HarvestPackDTOList>) mHarvestPackResponseList);
        ((HomeActivity)getActivity()).selectFragment("scan_fragment", bundle);


    }

    private HarvestPacks findHarvestPack(HarvestPackDTOList packDTOList){
        // Re-reads every pack of the harvest on each call, so saving N packs runs N queries.
        // Matching is by client unit pack id, and the first match wins.
        List<HarvestPacks> packs = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvest(harvestId.intValue());
        for (HarvestPacks p : packs) {
            if(p.getClientUnitPackId() == packDTOList.getUnitPackId()) {
                return p;
            }

        }

        return null;
    }

    private void saveHarvestPacksOfflineInDb_old() {
        List<HarvestPacks> harvestPackList= DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvest(harvestId.intValue());
        for(int i = 0; i < mPackListToServer.size(); i++) {
            boolean isExisting = false;
            for (int j = 0; j < harvestPackList.size(); j++) {
                if(harvestPackList.get(j).getClientUnitPackId() == mPackListToServer.get(i).getUnitPackId()){
                    isExisting = true;
                    HarvestPackDTOList harvestPackDTOList = mPackListToServer.get(i);
                    HarvestPacks packs = new HarvestPacks();
                    packs.setIsActiveInHarvest(harvestPackDTOList.isActiveInHarvest());
                    packs.setIsPrimary(harvestPackDTOList.isPrimary());
                    packs.setClientUnitPackId(harvestPackDTOList.getUnitPackId().intValue());
                    DatabaseHelper.getInstance(getActivity()).updateHarvestPackByUnitPackId(harvestPackDTOList.getUnitPackId().intValue(), packs, 0);
                }
            }

            if(!isExisting) {
                TimeZone timeZone1 = TimeZone.getTimeZone("UTC");
                Calendar calendar = Calendar.getInstance(timeZone1);

                Date currentLocalTime = calendar.getTime();
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                String localTime = date.format(currentLocalTime);

                HarvestPacks harvestPacks = new HarvestPacks();
                harvestPacks.setIsOfflineCreated(1);
                harvestPacks.setSyncStatus(0);
                harvestPacks.setCreatedOn(localTime);
                harvestPacks.setDeviceHarvestId(harvestId.intValue());
                harvestPacks.setHarvestId(harvestId.intValue());
                harvestPacks.setClientPayMethodId(mPackListToServer.get(i).getClientPayMethodId().intValue());
                harvestPacks.setClientUnitPackId(mPackListToServer.get(i).getUnitPackId().intValue());
                harvestPacks.setIsActiveInHarvest(mPackListToServer.get(i).isActiveInHarvest());
                if(mPackListToServer.get(i).isPrimary() ==1)
                    harvestPacks.setIsPrimary(1);
                else
                    harvestPacks.setIsPrimary(0);
                DatabaseHelper.getInstance(getActivity()).insertIntoHarvestPacks(harvestPacks);
            }
        }

        DatabaseHelper.getInstance(getActivity()).updateHarvestStatusById(harvestId.intValue(), 0 ,0);

        Bundle bundle = new Bundle();
        bundle.putLong("harvestId", harvestId);
        bundle.putLong("unitTypeId", mUnitTypeId);
        bundle.putLong("harvestNumber", mHarvestNumber);
        bundle.putParcelableArrayList("packout_manager_response_list", (ArrayList<HarvestPackDTOList>) mHarvestPackResponseList);
        ((HomeActivity)getActivity()).selectFragment("scan_fragment", bundle);
    }

    private void saveHarvestPacksOnline() {
        List<HarvestPackDTOList> harvestPackDTOListArrayList = new ArrayList<>();
        for(int i = 0 ; i < mPackListToServer.size(); i++) {
            HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
            if(mPackListToServer.get(i).getId() != null) {
                harvestPackDTOList.setId(mPackListToServer.get(i).getId());
            }
            harvestPackDTOList.setHarvestId(harvestId);
            harvestPackDTOList.setUnitPackId(mPackListToServer.get(i).getUnitPackId());
            harvestPackDTOList.setClientPayMethodId(mPackListToServer.get(i).getClientPayMethodId());
            harvestPackDTOList.setIsActiveInHarvest(mPackListToServer.get(i).isActiveInHarvest());

            if(mPackListToServer.get(i).isPrimary() ==1)
                harvestPackDTOList.setIsPrimary(Boolean.valueOf(true));
            else
                harvestPackDTOList.setIsPrimary(Boolean.valueOf(false));
            harvestPackDTOList.setIsSelected(null);
            harvestPackDTOListArrayList.add(harvestPackDTOList);
        }

        SaveHarvestPackRequest saveHarvestPackRequest = new SaveHarvestPackRequest();
        saveHarvestPackRequest.setHarvestPackDTOList(harvestPackDTOListArrayList);

        Call<SaveHarvestPackResponse> saveHarvestPackResponseCall = RestClient.getInstance(getActivity()).saveHarvestPacks(saveHarvestPackRequest);
        saveHarvestPackResponseCall.enqueue(new Callback<SaveHarvestPackResponse>() {
            @Override
            public void onResponse(Response<SaveHarvestPackResponse> response, Retrofit retrofit) {
                Log.d(TAG, SAVE_HARVEST_PACK_SUCCESS);
                SaveHarvestPackResponse saveHarvestPackResponse = response.body();
                if(saveHarvestPackResponse != null) {
                    mHarvestPackResponseList = saveHarvestPackResponse.getHarvestPackDTOList();
                    if(mHarvestPackResponseList.size() > 0) {
                        updateHarvestPacksAfterRESTCall();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(SAVE_HARVEST_PACK_ERROR, "Save Harvest Pack Error");
            }
        });
    }

    private void updateHarvestPacksAfterRESTCall() {
        DatabaseHelper.getInstance(getActivity()).updateHarvestStatusById(harvestId.intValue(), 1, 1);

        List<HarvestPacks> harvestPacksList = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvestId(harvestId.intValue());

        for(HarvestPacks harvestPack : harvestPacksList) {

            HarvestPacks currentHarvestPacks = new HarvestPacks();
            currentHarvestPacks.setSyncStatus(1);
            currentHarvestPacks.setIsOfflineCreated(0);
            DatabaseHelper.getInstance(getActivity()).updateHarvestPacksModified(harvestPack.getDeviceHarvestId(),
                    harvestPack.getClientUnitPackId(), currentHarvestPacks);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("harvestId", harvestId);
        bundle.putLong("unitTypeId", mUnitTypeId);
        bundle.putLong("harvestNumber", mHarvestNumber);
        bundle.putParcelableArrayList("packout_manager_response_list", (ArrayList<HarvestPackDTOList>) mHarvestPackResponseList);
        ((HomeActivity)getActivity()).selectFragment("scan_fragment", bundle);
    }

    private void saveHarvestPacks() {
        saveHarvestPacksOffline();
    }
}
