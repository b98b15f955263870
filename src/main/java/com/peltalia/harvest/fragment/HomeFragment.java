/*
 * Shows the signed-in user's recent harvests and routes list taps and the new-harvest button to
 * other screens. onCreateView inflates the layout once and calls loadData. loadData shows harvests
 * from the local database when any exist, then asks the server for them unless the host intent
 * carries a closedHarvest extra; with no local rows it asks the server straight away. A server
 * reply is first reconciled with the local harvest table, by copying closing times and harvest
 * numbers down or seeding a first row, and is then shown. Tapping an open harvest rebuilds
 * harvester and pack lists from local punches and packs and passes them to the scan screen in a
 * Bundle. The list fields and unitTypeId are shared by these paths and are replaced on each load
 * or navigation.
 */
package com.peltalia.harvest.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.PreviousHarvestAdapter;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.PreviousHarvests;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.interfaces.PreviousHarvestInterface;
import com.peltalia.harvest.network.RestClient;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PreviousHarvestInterface {
    /**
     * Fully qualified class name, used as the tag for every Log call in this fragment.
     */
    private final String TAG = HomeFragment.class.getName();
    private final String PREVIOUS_HARVEST_SUCCESS_TAG = "Previous_Harvest_Success";
    private final String PREVIOUS_HARVEST_ERROR_TAG = "Previous_Harvest_Error";
    private final String OPEN_HARVEST_SUCCESS_TAG = "Open_Harvest_Success";

    /**
     * Cached root view, so onCreateView inflates, binds and loads data only on its first call for
     * this fragment instance; later calls return the same view without reloading.
     */
    private View view;
    /**
     * mUserId is re-read from UserDetails before most database and server calls; unitTypeId is set
     * while building a scan-screen bundle and then stored in it.
     */
    private Long mUserId, mClientId, unitTypeId;
    /**
     * Packs sent to the scan screen; replaced by castListPunches or by the server's open-harvest
     * reply.
     */
    private List<HarvestPackDTOList> mHarvestPackList;
    /**
     * mHarvestersList comes from the server's open-harvest reply, while mHarvesterListOffline is
     * rebuilt from local punches in castListPunches.
     */
    private List<HarvesterDTO> mHarvestersList, mHarvesterListOffline;
    /**
     * Last server reply. loadData clears it, and compareOnlineOfflineHarvests may append open
     * local harvests to it before it reaches the adapter.
     */
    private List<PreviousHarvests> mPreviousHarvestList;
    /**
     * Converted local rows. Both getPreviousHarvestsOffline and castPreviousHarvestList assign a
     * new list here, so the list comes from whichever of them ran last.
     */
    private List<PreviousHarvests> mCastedPreviousHarvestList;
    private ListView mListViewHarvest;
    private PreviousHarvestAdapter mAdapter;
    private BootstrapButton mBtnNewHarvest;
    private LinearLayout mProcessing, layoutHeaderOnline, layoutHeaderOffline;
    private RelativeLayout mNoHarvests, mRlListView;

    private Long mHarvestNumber;

    private TextView mTvHistoryTitle;
    private TextView mTvNoPreviousHarvests;

    /**
     * Set to true by getPreviousHarvests and to false by getPreviousHarvestsOffline.
     */
    private boolean isOnline;
    private boolean isOfflineSupported;

    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment returns from the back stack the existing view is reused, and the
        // harvest list is not fetched again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);

            this.layoutInflater = getLayoutInflater(getArguments());

            // initView must run before initListener, because the listener is attached to the
            // button that initView looks up.
            initView(view);
            initListener();

            // mUserId is set here, before loadData, because getHarvestCountLocal uses it to query
            // the database.
            mUserId = UserDetails.getInstance().getUserId();
            mTvHistoryTitle.setText("Recent Harvests");
            loadData();
        }

        return view;
    }

    @Override
    protected void initView(View view) {
        // Binds the views and creates empty lists, so code that runs before any load still sees
        // non-null lists.
        mListViewHarvest = view.findViewById(R.id.listView);
        mBtnNewHarvest = view.findViewById(R.id.btn_new_harvest);
        mProcessing = view.findViewById(R.id.lin_processsing);
        mNoHarvests = view.findViewById(R.id.rl_no_harvests);
        mRlListView = view.findViewById(R.id.rl_listview);
        mTvHistoryTitle = view.findViewById(R.id.tv_previous_harvest_label);
        mTvNoPreviousHarvests = view.findViewById(R.id.tv_no_pevious_harvests);

        mHarvestPackList = new ArrayList<>();
        mHarvestersList = new ArrayList<>();
        mPreviousHarvestList = new ArrayList<>();
        mHarvesterListOffline = new ArrayList<>();

        layoutHeaderOnline = view.findViewById(R.id.ll_header_online);
        layoutHeaderOffline = view.findViewById(R.id.ll_header_offline);
    }

    @Override
    protected void initListener() {
        mBtnNewHarvest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the new-harvest button is handled. Clicks from any other view pass through with an
        // unused empty bundle.
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.btn_new_harvest:
                // Tells the lot-selection screen that it was opened to start a new harvest.
                bundle.putString("harvestLotSelectionType", "newHarvest");
                ((HomeActivity) getActivity()).selectFragment("select_lot_fragment", bundle);
                break;
        }
    }

    /**
     * Switches to the online header and requests the user's previous harvests with a duration
     * value of 7. Results arrive asynchronously in the callback below.
     */
    private void getPreviousHarvests() {
        layoutHeaderOffline.setVisibility(View.GONE);
        layoutHeaderOnline.setVisibility(View.VISIBLE);

        mUserId = UserDetails.getInstance().getUserId();
        mClientId = UserDetails.getInstance().getClientId();
        Integer previousDuration = 7;
        // Set before the request is sent, so it stays true even if the call fails.
        this.isOnline = true;

        UserRequest userRequest = new UserRequest();
        userRequest.setUserId(mUserId);
        userRequest.setClientId(mClientId);

        // The spinner shows while the request runs. onResponse and onFailure both hide it again.
        mProcessing.setVisibility(View.VISIBLE);
        Call<List<PreviousHarvests>> callPrevious = RestClient.getInstance(getActivity()).getPreviousHarvests(previousDuration, userRequest);
        callPrevious.enqueue(new retrofit.Callback<List<PreviousHarvests>>() {
            @Override
            public void onResponse(Response<List<PreviousHarvests>> response, Retrofit retrofit) {
                // The spinner shown before the request is hidden at the end of this callback.
                Log.d(TAG, PREVIOUS_HARVEST_SUCCESS_TAG);
                // body() is null for an unsuccessful HTTP response; that case goes to the
                // Crashlytics branch below.
                mPreviousHarvestList = response.body();

                if (mPreviousHarvestList != null) {
                    // get offline harvests and compare to find and update a closedHarvest if not already updated
                    compareOnlineOfflineHarvests(mPreviousHarvestList);

                    // setAdapter shows the no-harvests text for an empty list. The visibility swap
                    // below runs only when the list has entries, and the count is taken after the
                    // merge step. For example, an empty server reply plus one local harvest with
                    // no closing time becomes a one-item list that is shown.
                    setAdapter(mPreviousHarvestList, false);
                    if (mPreviousHarvestList.size() > 0) {
                        mRlListView.setVisibility(View.VISIBLE);
                        mNoHarvests.setVisibility(View.GONE);
                    }
                } else {
                    // A null body is only recorded in Crashlytics. The visible layouts stay as
                    // they were, apart from the spinner.
                    FirebaseCrashlytics.getInstance().recordException(
                            new Exception("mPreviousHarvestList was unexpectedly null"));
                }
                mProcessing.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure only logs and hides the spinner. Any offline list that loadData
                // already displayed stays on screen.
                Log.d(TAG, "Previous Harvest Error: " + t.getMessage());
                mProcessing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles three cases. With no local rows, only the first server harvest is inserted locally.
     * With local rows and an empty server list, open local rows are appended for display. With
     * both present, server entries are matched to local ones by id so that closing time and
     * harvest number can be copied down.
     */
    private void compareOnlineOfflineHarvests(List<PreviousHarvests> previousHarvestsList)
    {
        // Insert contingency to make sure a harvest started offline is marked as closed in the harvest table
        List<PreviousHarvests> offlineHarvestList = castPreviousHarvestList();

        // check offline harvest list first and if offline is empty, insert into it
        if (offlineHarvestList != null) {
            // if online list contains previous harvests
            if (previousHarvestsList.size() != 0) {
                // if offline exists, then check if closedOn has been set;
                // update closedOn if online has it set
                int offlineContainsCount=0;
                // Each visited server entry has its sync status set to 1 before matching. Entries
                // after the early break below are not visited and keep the status sent by the
                // server.
                for(int idxOnline=0; idxOnline < previousHarvestsList.size(); idxOnline++)
                {
                    PreviousHarvests online = previousHarvestsList.get(idxOnline);
                    online.setSyncStatus(1);
                    // Matches compare the server id with the local device harvest id, because
                    // castPreviousHarvestList stores the device id in the id field. The match
                    // counter is shared across all server entries.
                    for (int idxOffline = 0; idxOffline < offlineHarvestList.size(); idxOffline++) {
                        PreviousHarvests offline = offlineHarvestList.get(idxOffline);

                        // Both ids are Long objects, so equals compares their values.
                        if (online.getId().equals(offline.getId()))
                        {
                            offlineContainsCount++;
                            // A closing time is only ever copied from the server into a local row
                            // that has none. A local closing time is never cleared or overwritten.
                            if (online.getClosedOn() != null)
                            {
                                // then check offline closedOn
                                if (offline.getClosedOn() == null)
                                {
                                    // update the closedOn time if it needs to
                                    String closedOn = Utils.convertLongToString(online.getClosedOn(), "yyyy-MM-dd hh:mm:ss a");
                                    // The server millis are formatted with the same 12-hour
                                    // pattern that local dates are parsed with elsewhere in this
                                    // class.
                                    DatabaseHelper.getInstance(getActivity()).updateHarvestAfterWebClose(offline.getId().intValue(), closedOn);
                                }
                            }

                            // if harvest number has changed from web, update offline database
                            if (online.getHarvestNumber() != offline.getHarvestNumber())
                                DatabaseHelper.getInstance(getActivity()).updateHarvestNumber(online.getId().intValue(), online.getHarvestNumber());
                        }
                    }

                    // Stops once the number of matches equals the number of local rows. For
                    // example, with 3 local rows and 10 server harvests where server entries 1, 2
                    // and 4 match, the count reaches 3 at entry 4, and entries 5 to 10 are
                    // skipped.
                    if (offlineContainsCount == offlineHarvestList.size())
                        break;
                }
            }
            else
            {
                // no online harvests: show the offline harvests that are still open
                for (PreviousHarvests offlineHarvest : offlineHarvestList) {
                    // Adds open local rows to the same list the caller passes to the adapter, so
                    // they appear among the displayed harvests.
                    if (offlineHarvest.getClosedOn() == null)
                        previousHarvestsList.add(offlineHarvest);
                }

            }
        }
        else
        {
            // if offline list is empty, insert the first online harvest into offline - closed may be null
            if (previousHarvestsList != null && previousHarvestsList.size() > 0) {
                // Only the first server harvest is seeded into the local table. Several text
                // fields are stored as empty strings and several counters as zero.
                PreviousHarvests online = previousHarvestsList.get(0);
                Harvest offline = new Harvest();
                // A failing cast of one of the Object-typed server fields skips the remaining
                // setters, and the partly filled row is then not inserted.
                try {
                    offline.setSyncStatus(1);
                    // The server model exposes these ids as Object. Each is cast to Integer, and a
                    // null id maps to 0.
                    offline.setAccUserId(((online.getAccountUserId() == null) ? 0 : ((Integer) online.getAccountUserId()).intValue()));
                    offline.setBlockNumber(online.getBlockNumber());
                    offline.setBreakLastTime((String) online.getBreakLastTime());
                    offline.setClosedByUserId(((online.getClosedByUserId() == null) ? 0 : ((Integer) online.getClosedByUserId()).intValue()));
                    offline.setClosedOnOriginalTime((String) online.getClosedOnOriginalTime());
                    offline.setCreatedOn("");
                    // The server id is used both as device harvest id and as local id, so
                    // castPreviousHarvestList can later match this row against the server list.
                    offline.setDeviceHarvestId(online.getId().intValue());
                    offline.setHarvestDate("");
                    offline.setHarvestLotCycleId(((online.getHarvestLotsCycleId() == null) ? 0 : ((Integer) online.getHarvestLotsCycleId()).intValue()));
                    offline.setHarvestNumber(online.getHarvestNumber());
                    offline.setHarvestTimeUpdatedByUserId(((online.getHarvestTimeUpdatedByUserId() == null) ? 0 : ((Integer) online.getHarvestTimeUpdatedByUserId()).intValue()));
                    offline.setHarvestTimeUpdatedOn("");
                    offline.setHarvestTotalTime("");
                    offline.setId(online.getId().intValue());
                    offline.setIsOfflineCreated(0);
                    offline.setLunchStartTime(null);
                    offline.setLunchTimeMinutes(0);
                    offline.setPayableTimeMinutes(0);
                    offline.setPayTypeChangedById(((online.getPayTypeChangedById() == null) ? 0 : ((Integer) online.getPayTypeChangedById()).intValue()));
                    offline.setPayTypeChangedOn("");
                    offline.setPayTypeId(((online.getClientPayTypeId() == null) ? 0 : ((Integer) online.getClientPayTypeId()).intValue()));
                    offline.setPicked(0);
                    offline.setRanch(online.getRanch());
                    offline.setStatus(online.getStatus());
                    offline.setRetryCount(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Runs only when every setter above succeeded.
                DatabaseHelper.getInstance(getActivity()).insertIntoHarvest(offline);
            }
        }
    }

    /**
     * Creates a new adapter on each call and passes this fragment as the PreviousHarvestInterface,
     * so row taps come back to navigateTo. For an empty list it only sets the text; callers switch
     * the list and empty layouts themselves.
     */
    private void setAdapter(List<PreviousHarvests> previousHarvestsList, boolean isOnline) {
        if (previousHarvestsList.size() > 0) {
            // The isOnline passed in decides both what the adapter receives and which empty-list
            // text is chosen.
            mAdapter = new PreviousHarvestAdapter(getActivity(), previousHarvestsList, this, isOnline);
            mListViewHarvest.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mProcessing.setVisibility(View.GONE);
        } else {
            mProcessing.setVisibility(View.GONE);
            if (isOnline) {
                mTvNoPreviousHarvests.setText("No Previous Harvests");
            } else {
                mTvNoPreviousHarvests.setText("No Offline Harvests");
            }
        }
    }

    @Override
    public void navigateTo(PreviousHarvests previousHarvests, BootstrapButton bootstrapButton) {
        Bundle bundle = new Bundle();
        // Open harvests are resumed from local data keyed by device harvest id. Any other status
        // opens the details screen with the server id.
        if (previousHarvests.getStatus() == HarvestIntegers.HARVEST_STATUS_OPEN) {
            Log.i(TAG, "navigateTo() deviceHarvestId: " + previousHarvests.getDeviceHarvestId());
            getOpenHarvestOfflineAndNavigate(previousHarvests.getDeviceHarvestId());
        } else {
            Long harvestId = previousHarvests.getId();
            Log.i(TAG, "navigateTo() harvestId; " + harvestId);
            bundle.putLong("harvestId", harvestId);
            ((HomeActivity) getActivity()).selectFragment("harvest_details_fragment", bundle);
        }
    }

    /**
     * Looks up the user's open local harvest by device harvest id. If there is none, nothing
     * happens and the screen does not change.
     */
    private void getOpenHarvestOfflineAndNavigate(Long deviceHarvestId){
        mUserId = UserDetails.getInstance().getUserId();
        Harvest openHarvest = DatabaseHelper.getInstance(getActivity())
                .getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, deviceHarvestId);

        if (openHarvest != null) {
            // Returns the summed punches for this harvest. Each punch's harvester is looked up by
            // UUID in the same order, so harvesterList lines up index by index with punchesList.
            List<Punches> punchesList = DatabaseHelper.getInstance(getActivity())
                    .getPunchesSumByHarvestId(openHarvest.getDeviceHarvestId());

            List<Harvester> harvesterList = new ArrayList<>();
            for (Punches punches : punchesList) {
                harvesterList.add(DatabaseHelper.getInstance(getActivity())
                        .getHarvesterByUUID(punches.getHarvesterId()));
            }
            castListPunches(openHarvest, punchesList, harvesterList);
        }
    }

    /**
     * Requires harvesterList to match punchesList in size and order, each with a non-null
     * harvester. It builds the harvester and pack DTOs, works out the unit type and opens the scan
     * screen.
     */
    private void castListPunches(Harvest harvest, List<Punches> punchesList, List<Harvester> harvesterList) {
        mHarvesterListOffline = new ArrayList<>();
        mHarvestPackList = new ArrayList<>();
        unitTypeId = null;
        for (int i = 0; i < punchesList.size(); i++) {
            HarvesterDTO harvesterDTO = new HarvesterDTO();

            harvesterDTO.setFirstName(harvesterList.get(i).getFirstName());
            harvesterDTO.setLastName(harvesterList.get(i).getLastName());
            // The punch's unit count is widened to double for the DTO.
            harvesterDTO.setUnitsHarvested((double) punchesList.get(i).getUnitsHarvested());
            // Turns the stored 12-hour text timestamp into millis.
            harvesterDTO.setCreatedOn(
                    Utils.convertDateToMillies(punchesList.get(i).getCreatedOn(), "yyyy-MM-dd hh:mm:ss a")
            );

            // Appends to the field list, which is reset at the start of each call.
            mHarvesterListOffline.add(harvesterDTO);
        }

        // Haulpacks offline
        List<HarvestPacks> harvestPacksList = DatabaseHelper.getInstance(getActivity()).getHarvestPacksByHarvestId(harvest.getDeviceHarvestId());
        // One DTO is built per local pack row, with its client unit pack details filled in from
        // the unit pack type table.
        for (HarvestPacks packs : harvestPacksList) {
            HarvestPackDTOList harvestPackDTOList = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();


            harvestPackDTOList.setId((long) packs.getId());
            harvestPackDTOList.setHarvestId((long) packs.getHarvestId());
            harvestPackDTOList.setUnitPackId((long) packs.getClientUnitPackId());
            harvestPackDTOList.setClientPayMethodId((long) packs.getClientPayMethodId());
            // Converts the boolean flag into the 1 or 0 the DTO takes.
            if(packs.isActiveInHarvest()){
                harvestPackDTOList.setIsActiveInHarvest(1);
            } else{
                harvestPackDTOList.setIsActiveInHarvest(0);
            }

            harvestPackDTOList.setIsPrimary(packs.isPrimary());

            // The unit pack type must exist for every pack's clientUnitPackId, since its fields
            // are read without a null check.
            UnitPackTypes unitPackTypes = DatabaseHelper.getInstance(getActivity()).getUnitPackTypeByPackId(packs.getClientUnitPackId());
            clientUnitPack.setPackCode(unitPackTypes.getPackCode());
            clientUnitPack.setPackName(unitPackTypes.getPackName());
            clientUnitPack.setPackType(unitPackTypes.getPackType());
            clientUnitPack.setPackPriority(unitPackTypes.getPackPriority());
            clientUnitPack.setUnitTypeId((long) unitPackTypes.getUnitTypeId());
            clientUnitPack.setDefaultPayMethodId((long) unitPackTypes.getDefaultPayMethodId());

            harvestPackDTOList.setClientUnitPack(clientUnitPack);

            // Overwritten on every pass, so the last pack decides the value. For example, packs
            // with unit types 3 and then 5 leave 5.
            unitTypeId = (long) unitPackTypes.getUnitTypeId();
            mHarvestPackList.add(harvestPackDTOList);
        }

        Bundle bundle = new Bundle();

        // Identifies the sender by the hash of this class's canonical name. The server-driven
        // bundle in getOpenHarvests has no such entry.
        bundle.putInt("fromClass", this.getClass().getCanonicalName().hashCode());

        // The lot cycle's unit type is used only when the pack loop has not set unitTypeId.
        if (unitTypeId == null)
            unitTypeId = DatabaseHelper.getInstance(getActivity()).getLotUnitTypeByCycleId(harvest.getHarvestLotCycleId());
        // putLong unboxes unitTypeId, so the lot-cycle lookup must give a non-null value when
        // there are no packs.
        bundle.putLong("unitTypeId", unitTypeId);

        // This harvestId is the device harvest id, whereas navigateTo sends the server id to the
        // details screen.
        bundle.putLong("harvestId", harvest.getDeviceHarvestId());
        bundle.putLong("harvestNumber", harvest.getHarvestNumber());
        // The cast holds while these fields still reference the ArrayLists created at the start
        // of this method.
        bundle.putParcelableArrayList("harvesterDTO", (ArrayList<? extends Parcelable>) mHarvesterListOffline);
        bundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);
        ((HomeActivity) getActivity()).selectFragment("scan_fragment", bundle);
    }

    /**
     * Asks the server for the user's open harvest and, on success, opens the scan screen with the
     * same bundle keys that castListPunches uses, but filled from server data and the server
     * harvest id.
     */
    private void getOpenHarvests() {
        UserRequest userRequest = new UserRequest();
        userRequest.setUserId(UserDetails.getInstance().getUserId());
        userRequest.setClientId(UserDetails.getInstance().getClientId());

        Call<OpenHarvest> openHarvestCall = RestClient.getInstance(getActivity()).getOpenHarvest(userRequest);
        openHarvestCall.enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(Response<OpenHarvest> response, Retrofit retrofit) {
                Log.d(TAG, OPEN_HARVEST_SUCCESS_TAG);
                OpenHarvest openHarvest = response.body();

                // A null body is ignored, with no navigation and no report.
                if (null != openHarvest) {
                    mHarvestPackList = openHarvest.getHarvestPackDTOList();
                    // Takes the unit type from the first pack, so the reply must contain at least
                    // one pack.
                    unitTypeId = mHarvestPackList.get(0).getUnitTypeId();
                    mHarvestersList = openHarvest.getHarvesterDTO();
                    mHarvestNumber = openHarvest.getHarvestNumber();

                    Long harvestId = openHarvest.getId();

                    Bundle bundle = new Bundle();
                    bundle.putLong("unitTypeId", unitTypeId);
                    bundle.putLong("harvestId", harvestId);
                    bundle.putLong("harvestNumber", mHarvestNumber);
                    // These casts hold only if the deserialized lists are ArrayList instances.
                    bundle.putParcelableArrayList("harvesterDTO", (ArrayList<? extends Parcelable>) mHarvestersList);
                    bundle.putParcelableArrayList("harvest_list_packs", (ArrayList<? extends Parcelable>) mHarvestPackList);

                    // check if we are still active, and if so try to navigate
                    FragmentActivity fragmentActivity = getActivity();
                    // The reply can arrive after the fragment has detached, in which case
                    // getActivity returns null and navigation is skipped.
                    if (fragmentActivity == null)
                        Log.w(TAG, "getActivity returned null");
                    else if (fragmentActivity instanceof HomeActivity)
                        ((HomeActivity) fragmentActivity).selectFragment("scan_fragment", bundle);
                    else
                        FirebaseCrashlytics.getInstance().recordException(new Exception(
                                "Unexpected Activity type " + fragmentActivity.getClass().getCanonicalName()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure is only recorded in Crashlytics, and the screen is left unchanged.
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Decides between server-only and local-then-server loading, based on how many local harvests
     * the user has.
     */
    private void loadData() {

        // reset any previously set data
        if (mPreviousHarvestList != null)
            mPreviousHarvestList.clear();

        // check harvest count in db
        int harvestCount = getHarvestCountLocal();

        // For example, a user with 4 local harvests sees them straight away. If the intent carries
        // closedHarvest, the server request is skipped once and the extra is removed, so the next
        // load asks the server again.
        if (harvestCount == 0) {
            getPreviousHarvests();
        } else {
            // retrieve previous harvests from local db
            getPreviousHarvestsOffline();

            Activity activity = getActivity();

            // A missing activity or intent is logged to Crashlytics, and the server refresh is
            // skipped.
            if (activity == null)
                FirebaseCrashlytics.getInstance().log("activity was unexpectedly null");
            else {
                Intent intent = activity.getIntent();

                if (intent == null)
                    FirebaseCrashlytics.getInstance().log("activity's intent was unexpectedly null");
                else {
                    // skip the online refresh once when closedHarvest is present, and remove it
                    if (!intent.hasExtra("closedHarvest"))
                        getPreviousHarvests();
                    else
                        intent.removeExtra("closedHarvest");
                }
            }
        }
    }

    /**
     * Counts the user's local harvests by loading them and taking the list size, reading the user
     * id first if it has not been set yet.
     */
    private int getHarvestCountLocal() {

        if (mUserId == null)
            mUserId = UserDetails.getInstance().getUserId();

        return DatabaseHelper.getInstance(getActivity()).getPreviousHarvestsByUserId(mUserId.intValue()).size();
    }

    /**
     * Shows the harvests stored in the local database for the current user.
     */
    private void getPreviousHarvestsOffline() {
        // Switches to the offline header and converts local Harvest rows into server-model
        // PreviousHarvests for the adapter.
        layoutHeaderOnline.setVisibility(View.GONE);
        layoutHeaderOffline.setVisibility(View.VISIBLE);

        mUserId = UserDetails.getInstance().getUserId();
        List<Harvest> listPreviousHarvest = DatabaseHelper.getInstance(getActivity())
                .getPreviousHarvestsByUserId(mUserId.intValue());


        // Stored so the adapter below receives false and the empty text reads as offline.
        this.isOnline = false;


        // cast to server object model

        mCastedPreviousHarvestList = new ArrayList<>();

        if (listPreviousHarvest.size() > 0) {
            for (Harvest previous : listPreviousHarvest) {
                PreviousHarvests previousHarvest = new PreviousHarvests();
                // Uses the local row id here, whereas castPreviousHarvestList puts the device
                // harvest id in this field.
                previousHarvest.setId((long) previous.getId());
                previousHarvest.setDeviceHarvestId((long) previous.getDeviceHarvestId());
                previousHarvest.setAccountUserId(previous.getAccUserId());
                // An empty value and the literal text "null" are both treated as absent. Present
                // dates are converted from the 12-hour pattern into millis.
                if (!(TextUtils.isEmpty(previous.getCreatedOn()) || previous.getCreatedOn().equals("null"))) {
                    Long createdOn = Utils.convertDateToMillies(previous.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setCreatedOn(createdOn);
                }
                if (!(TextUtils.isEmpty(previous.getClosedOn()) || previous.getClosedOn().equals("null"))) {
                    Long closedOn = Utils.convertDateToMillies(previous.getClosedOn(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setClosedOn(closedOn);
                }
                previousHarvest.setHarvestLotsCycleId(previous.getHarvestLotCycleId());
                if (!(TextUtils.isEmpty(previous.getHarvestDate()) || previous.getHarvestDate().equals("null"))) {
                    Long harvestDate = Utils.convertDateToMillies(previous.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setHarvestDate(harvestDate);
                }
                previousHarvest.setHarvestNumber(previous.getHarvestNumber());
                previousHarvest.setStatus(previous.getStatus());
                previousHarvest.setRanch(previous.getRanch());
                previousHarvest.setBlockNumber(previous.getBlockNumber());
                // Keeps the local sync status, which the adapter receives with the rest of the
                // row.
                previousHarvest.setSyncStatus(previous.getSyncStatus());

                mCastedPreviousHarvestList.add(previousHarvest);
            }

            // Passes false from isOnline, set above.
            setAdapter(mCastedPreviousHarvestList, this.isOnline);
            mRlListView.setVisibility(View.VISIBLE);
            mNoHarvests.setVisibility(View.GONE);
        } else {
            // An empty table switches to the empty layout directly and does not go through
            // setAdapter.
            mRlListView.setVisibility(View.GONE);
            mNoHarvests.setVisibility(View.VISIBLE);
            mTvNoPreviousHarvests.setText("No Offline Harvests");
        }
    }

    // local harvests keyed by device harvest id, or null when there are none
    private List<PreviousHarvests> castPreviousHarvestList() {
        // mUserId must already be set. Both the database query and the date handling match
        // getPreviousHarvestsOffline.
        List<Harvest> listPreviousHarvest = DatabaseHelper.getInstance(getActivity())
                .getPreviousHarvestsByUserId(mUserId.intValue());

        // cast to server object model
        mCastedPreviousHarvestList = new ArrayList<>();

        if (listPreviousHarvest.size() > 0) {
            for (Harvest previous : listPreviousHarvest) {
                PreviousHarvests previousHarvest = new PreviousHarvests();
                // Stores the device harvest id as id so that compareOnlineOfflineHarvests can
                // match it against server ids.
                previousHarvest.setId((long) previous.getDeviceHarvestId());
                previousHarvest.setDeviceHarvestId((long) previous.getDeviceHarvestId());
                previousHarvest.setAccountUserId(previous.getAccUserId());
                // Treats an empty value or the text "null" as absent, the same rule
                // getPreviousHarvestsOffline uses.
                if (!(TextUtils.isEmpty(previous.getCreatedOn())) && !(previous.getCreatedOn().equals("null"))) {
                    Long createdOn = Utils.convertDateToMillies(previous.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setCreatedOn(createdOn);
                }
                if (!(TextUtils.isEmpty(previous.getClosedOn())) && !(previous.getClosedOn().equals("null"))) {
                    Long closedOn = Utils.convertDateToMillies(previous.getClosedOn(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setClosedOn(closedOn);
                }
                previousHarvest.setHarvestLotsCycleId(previous.getHarvestLotCycleId());
                if (!(TextUtils.isEmpty(previous.getHarvestDate())) && !(previous.getHarvestDate().equals("null"))) {
                    Long harvestDate = Utils.convertDateToMillies(previous.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a");
                    previousHarvest.setHarvestDate(harvestDate);
                }
                previousHarvest.setHarvestNumber(previous.getHarvestNumber());
                previousHarvest.setStatus(previous.getStatus());
                previousHarvest.setRanch(previous.getRanch());
                previousHarvest.setBlockNumber(previous.getBlockNumber());
                previousHarvest.setSyncStatus(previous.getSyncStatus());

                mCastedPreviousHarvestList.add(previousHarvest);
            }

            // Returns the field itself, so later reassignment by getPreviousHarvestsOffline does
            // not affect the list the caller holds.
            return mCastedPreviousHarvestList;
        } else
            return null;
    }
}
