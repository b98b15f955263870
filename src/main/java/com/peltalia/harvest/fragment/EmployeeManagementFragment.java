/*
 * Shows the current user's harvesters in a searchable list. It loads them from the local database
 * first, then asks the server for active harvesters and merges newer server records into both the
 * list and the database. After the merge it starts SyncService and rebuilds the list and
 * name-suggestion adapters. mActiveHarvestersList is the shared state: it feeds the list adapter,
 * the autocomplete suggestions and the merge. Column visibility follows the screen-size bucket.
 * Row taps come back through EmployeeManagementInterface and open the edit form through
 * HomeActivity.
 */
package com.peltalia.harvest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.EmployeeManagementAdapter;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.interfaces.EmployeeManagementInterface;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EmployeeManagementFragment extends BaseFragment implements View.OnClickListener, EmployeeManagementInterface {
    private BootstrapButton mBtnAddEmp;
    private BootstrapButton mBtnClearSearch;
    private TextView mTvCrewHeader,mTvBarcodeHeader, mTvEmployeeIdHeader;
    private View mView1, mView2;
    private View mViewEmployeeId;
    private ListView mEmployeeListView;
    private View view;
    private AutoCompleteTextView searchByName;
    private EmployeeManagementAdapter mAdapter;
    private LinearLayout mProcessing;
    private List<String> mHarvesterSuggestionList;
    private List<ActiveHarvesters> mActiveHarvestersList;
    /**
     * True only when the arguments carried "harvesterId"; it is handed to the adapter together
     * with newHarvesterName on every rebuild.
     */
    private boolean isNewAdded = false;
    private Long id;
    private String newHarvesterName;
    /**
     * Screen-size bucket from the masked screen layout; it picks the visible columns and is also
     * passed to the adapter.
     */
    private int screenSize;
    private static final String ACTIVE_HARVESTER_ERROR = "activeHarvesterError";
    private DatabaseHelper db;
    /**
     * Kept so setAdapter can detach the previous watcher before attaching a new one; otherwise
     * each rebuild would add another watcher that keeps filtering an adapter the list no longer
     * shows.
     */
    private TextWatcher mSearchTextWatcher;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The database helper is fetched once and reused by every load and merge in this fragment.
        if(db == null) {
            db = DatabaseHelper.getInstance(getContext());
        }

        // The inflated view is cached, so a recreated fragment view reuses it and this setup block
        // runs only once. The local load and server check below still run on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_employee_management, container, false);
            // The mask keeps only the size bits, giving one of SMALL, NORMAL, LARGE, XLARGE or
            // UNDEFINED.
            screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            initView(view);
            initListener();
            Bundle bundle = getArguments();
            // With no arguments, isNewAdded keeps its previous value, which is false for a new
            // instance.
            if (bundle != null) {
                if (bundle.containsKey("harvesterId")) {
                    id = bundle.getLong("harvesterId");
                    isNewAdded = true;
                } else {
                    isNewAdded = false;
                }
            }
            handleUIColumns(screenSize);
            // The suggestion list must exist before getSuggestionList clears it; the harvester
            // list is replaced again by loadOfflineHarvesterList anyway.
            mHarvesterSuggestionList = new ArrayList<>();
            mActiveHarvestersList = new ArrayList<>();
        }

        // Load Harvester List from Local Database
        loadOfflineHarvesterList();
        // Start asynchronous check for updates of the Harvester List from the server
        checkHarvesterListForUpdatesAsync();
        return view;
    }

    /**
     * Binds the widgets used elsewhere; mViewEmployeeId may be absent from a layout, and
     * hideColumns checks it for null.
     */
    protected void initView(View view) {
        mBtnAddEmp = view.findViewById(R.id.button_create_employee);
        mEmployeeListView = view.findViewById(R.id.employee_list_id);
        searchByName = view.findViewById(R.id.autocomplete_search);
        mProcessing = view.findViewById(R.id.lin_processsing);
        mBtnClearSearch = view.findViewById(R.id.btn_clear_search);
        mTvCrewHeader = view.findViewById(R.id.crew_header);
        mTvBarcodeHeader = view.findViewById(R.id.barcode_header);
        mView1 = view.findViewById(R.id.view_vertical_harvest_4);
        mView2 = view.findViewById(R.id.view_vertical_harvest_5);
        mTvEmployeeIdHeader = view.findViewById(R.id.employee_id_header);
        mViewEmployeeId = view.findViewById(R.id.view_employee_id);
    }

    @Override
    protected void initListener() {
        mBtnAddEmp.setOnClickListener(this);
        mBtnClearSearch.setOnClickListener(this);
    }


    /**
     * This method is used to manage View's visibility according to their screen size
     */
    private void handleUIColumns(int screenSize) {
        /*Check for Screen layout(small, normal, large, xlarge) and then show/hide different views for that particular layout*/
        switch (screenSize) {
            // Small and normal screens drop the crew, barcode and employee-id columns, while large
            // and extra-large screens show them. An undefined size matches no case and leaves the
            // layout's defaults.
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                hideColumns();
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                hideColumns();
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                showColumns();
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                showColumns();
                break;
        }
    }

    private void hideColumns() {
        mTvCrewHeader.setVisibility(View.GONE);
        mTvBarcodeHeader.setVisibility(View.GONE);
        mView1.setVisibility(View.GONE);
        mView2.setVisibility(View.GONE);
        mTvEmployeeIdHeader.setVisibility(View.GONE);
        if (mViewEmployeeId != null) {
            mViewEmployeeId.setVisibility(View.GONE);
        }
    }

    private void showColumns() {
        mTvCrewHeader.setVisibility(View.VISIBLE);
        mTvBarcodeHeader.setVisibility(View.VISIBLE);
        mView1.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.VISIBLE);
        mTvEmployeeIdHeader.setVisibility(View.VISIBLE);
        mViewEmployeeId.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the spinner, then reads the current user's harvesters filtered by that user's access
     * id and crew number. Each one is wrapped as an ActiveHarvesters carrying the creator's name.
     * Any exception, including one from a missing current user, is recorded to Crashlytics and
     * ends in a toast, and the spinner is hidden afterwards either way.
     */
    private void loadOfflineHarvesterList() {
        // Load the harvester list from the local database
        mProcessing.setVisibility(View.VISIBLE);

        try{

            // Current user
            Users currentUser = db.getUserById(UserDetails.getInstance().getUserId());

            // Get Local Harvester List
            List<Harvester> localHarvesterList = db.getAllHarvesters(currentUser.getEmployeeAccessId(), currentUser.getCrewNumber());

            // Initialize variable
            mActiveHarvestersList = new ArrayList<>();

            // Converts local harvester objects into active harvesters object list
            for(Harvester h : localHarvesterList){
                ActiveHarvesters ah = new ActiveHarvesters(h);
                // The creator is looked up locally by id; when no user matches, the creator name
                // fields stay unset.
                Users createdByUser = db.getUserById((long)h.getCreatedByUserId());
                if(createdByUser != null){
                    ah.setCreatedByFirstName(createdByUser.getFirstName());
                    ah.setCreatedByLastName(createdByUser.getLastName());
                }
                mActiveHarvestersList.add(ah);
            }

            // An empty result only shows a toast, so an adapter built earlier keeps showing its
            // old rows.
            if (mActiveHarvestersList != null && mActiveHarvestersList.size() > 0){
                setAdapter();
                getSuggestionList();
            } else {
                Toast.makeText(this.getContext(), "ERROR: Active Harvester List was null!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
            Context context = getContext();
            if(context != null) {
                Toast.makeText(getContext(), "ERROR: Unknown problem, contact support", Toast.LENGTH_SHORT).show();
            }
        }
        mProcessing.setVisibility(View.GONE);
    }

    /**
     * Linear scan using ActiveHarvesters.equals. It returns the list's own instance rather than
     * the argument, so Collections.replaceAll can find and swap it, and it returns null when
     * nothing matches.
     */
    private ActiveHarvesters findInList(List<ActiveHarvesters> list, ActiveHarvesters obj){
        for(ActiveHarvesters item : list){
            if(item.equals(obj)){
                return item;
            }
        }
        return null;
    }

    /**
     * Requests the active harvesters for the user's client id and merges them into the local list
     * and database when the response arrives. The local id here is the client id, not the
     * harvesterId field.
     */
    private void checkHarvesterListForUpdatesAsync() {
        Long id = UserDetails.getInstance().getClientId();
        final Callback<List<ActiveHarvesters>> requestCallback = new Callback<List<ActiveHarvesters>>() {
            @Override
            public void onResponse(Response<List<ActiveHarvesters>> response, Retrofit retrofit) {
                // The server list is used as-is only when no local list exists; otherwise it is
                // merged entry by entry below.
                if(mActiveHarvestersList == null){
                    mActiveHarvestersList = response.body();
                } else {
                    List<ActiveHarvesters> activeHarvestresListFromServer = response.body();
                    if(activeHarvestresListFromServer != null){
                        for(ActiveHarvesters h : activeHarvestresListFromServer){

                            // Server entries with no equal local entry are skipped, so the merge
                            // never adds harvesters, only updates existing ones.
                            ActiveHarvesters offlineActiveHarvester = findInList(mActiveHarvestersList, h);
                            if(offlineActiveHarvester != null){
                                if(h != null && offlineActiveHarvester != null){
                                    try {
                                        // Merge rule. A server copy without a timestamp is written
                                        // to the database flagged STATUS_UNSYNC, and the in-memory
                                        // entry is left alone. A local copy without a timestamp is
                                        // replaced by the server copy. When both have timestamps,
                                        // the server copy wins only if strictly newer: server 200
                                        // against local 150 replaces it, while 150 against 150
                                        // keeps the local copy.
                                        Long apiHarvesterLastUpdatedOn = h.getLastUpdatedOn();
                                        Long localHarvesterLastUpdatedOn = offlineActiveHarvester.getLastUpdatedOn();
                                        if (apiHarvesterLastUpdatedOn == null) {
                                            Harvester localHarvester = h.toHarvester();
                                            localHarvester.setSyncStatus(SyncService.STATUS_UNSYNC);
                                            db.updateHarvester(localHarvester);
                                        } else if (localHarvesterLastUpdatedOn == null) {
                                            // replaceAll matches by equals, so every equal entry
                                            // in the list is swapped for the server object.
                                            Collections.replaceAll(mActiveHarvestersList, offlineActiveHarvester, h);
                                            db.updateHarvester(h.toHarvester());
                                            Log.d("EmployeeManagementFrag", "Updated Harvester in local database with server value.");
                                        } else {
                                            if(apiHarvesterLastUpdatedOn > localHarvesterLastUpdatedOn){
                                                Collections.replaceAll(mActiveHarvestersList, offlineActiveHarvester, h);
                                                db.updateHarvester(h.toHarvester());
                                                Log.d("EmployeeManagementFrag", "Updated Harvester in local database with server value.");
                                            }
                                        }
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(ex);
                                    }
                                } else {
                                    Log.d("EmployeeManagementFrag", "ah was null");
                                }
                            }
                        }
                    } else {
                        Log.d("EmployeeManagementFrag", "checkHarvesterListForUpdatesAsync response body was null.");
                        // A null body returns early, so neither SyncService nor the adapter
                        // refresh runs.
                        return;
                    }
                }

                // Start Sync Service
                Context context = EmployeeManagementFragment.this.getContext();
                // The response can arrive after the fragment has detached, leaving no context to
                // start the service or build adapters with.
                if (context == null) {
                    return;
                }
                // The service is started only after the merge's database writes above have been
                // made.
                Intent startSyncServiceIntent = new Intent(context, SyncService.class);
                context.startService(startSyncServiceIntent);

                // Rebuilds the list and suggestions from the merged list; an empty list leaves the
                // current adapter in place.
                if (mActiveHarvestersList != null && mActiveHarvestersList.size() > 0){
                    setAdapter();
                    getSuggestionList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures hide the spinner and show a toast only while the fragment is
                // attached. The classes are compared exactly, so subclasses of these exceptions
                // fall through to the log branch.
                mProcessing.setVisibility(View.GONE);
                if (isAdded()) {
                    if (t.getClass() == UnknownHostException.class) {
                        Toast.makeText(getContext(), "Unable to reach server. Check network connection", Toast.LENGTH_SHORT).show();
                    } else if (t.getClass() == ConnectException.class) {
                        Toast.makeText(getContext(), "Unable to reach server. Check network connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(ACTIVE_HARVESTER_ERROR, "Active Harvester Error");
                    }
                }
            }
        };

        // The request is sent only while attached, since RestClient is built from the fragment's
        // context.
        if(isAdded()) {
            Call<List<ActiveHarvesters>> activeHarvesterCall = RestClient.getInstance(this.getContext()).getActiveHarvesters(id);
            activeHarvesterCall.enqueue(requestCallback);
        }
    }

    /**
     * This method is used to set Adapter to the List which will show all Harvester's
     */
    private void setAdapter() {
        // A new adapter is built on each call from the current list, screen size and new-harvester
        // values, with this fragment as the row-action callback.
        mAdapter = new EmployeeManagementAdapter(getActivity(), screenSize, mActiveHarvestersList, this, newHarvesterName, isNewAdded);
        mEmployeeListView.setAdapter(mAdapter);
        mEmployeeListView.setTextFilterEnabled(true);
        mAdapter.notifyDataSetChanged();
        mProcessing.setVisibility(View.GONE);

        /*These lines are used to filter our Harvester's List according to their name*/
        if (mSearchTextWatcher != null) {
            searchByName.removeTextChangedListener(mSearchTextWatcher);
        }
        mSearchTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters by the whole current text, so clearing the field resets
                // the filter.
                mAdapter.getFilter().filter(s.toString());
            }
        };
        searchByName.addTextChangedListener(mSearchTextWatcher);
    }

    /**
     * Rebuilds the autocomplete entries as "first last" strings, e.g. "Ana Ruiz", in the list's
     * order. A null name part is concatenated as the text "null".
     */
    private void getSuggestionList() {
        mHarvesterSuggestionList.clear();
        for (int i = 0; i < mActiveHarvestersList.size(); i++) {
                String dummy = mActiveHarvestersList.get(i).getFirstName() + " " + mActiveHarvestersList.get(i).getLastName();
                mHarvesterSuggestionList.add(dummy);
        }
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mHarvesterSuggestionList);
        searchByName.setAdapter(suggestionAdapter);
        // The dropdown appears once at least two characters have been typed.
        searchByName.setThreshold(2);
    }

    /**
     * This method is used to handle all button events of this fragment
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the add-employee form through HomeActivity, tagging the bundle so that form
            // can tell it was opened from here.
            case R.id.button_create_employee:
                Bundle bundle = new Bundle();
                // If this New employee form is getting loaded from Employee Management
                bundle.putString("fromEmployeeManagement", "From_Employee_Management");
                ((HomeActivity) getActivity()).selectFragment("add_new_employee_fragment", bundle);
                break;
            case R.id.btn_clear_search:
                // Setting empty text fires onTextChanged, which clears the adapter filter and
                // shows every row again.
                searchByName.setText("");
                break;
        }
    }

    /**
     * Opens the edit employee form for the given harvester
     */
    @Override
    public void navigateToEditForm(ActiveHarvesters activeHarvester) {
        // Passes the harvester as a Parcelable under "active_harvesters"; the hosting activity
        // must be a HomeActivity for the cast to succeed.
        Bundle bundle = new Bundle();
        bundle.putParcelable("active_harvesters", activeHarvester);
        ((HomeActivity) getActivity()).selectFragment("edit_employee_fragment", bundle);
    }

    /**
     * Opens the edit employee form for the given harvester
     */
    @Override
    public void navigateToEditForm(Context context, ActiveHarvesters activeHarvester) {
        // Same as the other overload, but the caller supplies the context, which must itself be a
        // HomeActivity.
        Bundle bundle = new Bundle();
        bundle.putParcelable("active_harvesters", activeHarvester);
        ((HomeActivity) context).selectFragment("edit_employee_fragment", bundle);
    }

    @Override
    public void onResume() {
        // The toolbar options are hidden each time this screen resumes, not only when it is first
        // created.
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }
}
