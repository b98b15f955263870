/*
 * Form that adds a harvester with a first name, a last name and an optional barcode. The harvester
 * is saved to the local database and then SyncService is started. The form is opened either from
 * the scan screen, whose harvest context arrives in the arguments and is handed back on close, or
 * from employee management. redirectToScan records which one, and closeFragment uses it to pick
 * the next screen. Tapping the barcode field broadcasts a scanner soft-trigger intent, and
 * setDataToBarcodeTextView writes a value into that field. Typing a first name autocompletes
 * existing harvesters, and choosing one opens that harvester's edit form instead of creating a new
 * one.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.listener.HarvesterAutoCompleteTextChangedListener;
import com.peltalia.harvest.service.SyncService;
import com.peltalia.harvest.view.HarvesterAutoCompleteView;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewEmployeeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "NewEmployeeFragment";
    private static final String NEW_HARVESTER_SUCCESS = "New_Harvester_Success";
    private static final String NEW_HARVESTER_ERROR = "New_Harvester_Error";

    private View view;
    private DatabaseHelper db;
    private Context mContext;

    public ArrayAdapter<Harvester> harvesterArrayAdapter;
    public HarvesterAutoCompleteView firstNameAutoCompleteView;
    private BootstrapEditText mEdtxtLastName,
            mTvBarcode;

    private BootstrapButton mBtnSaveNewHarvester;

    private String mFirstName,
            mLastName,
            mBarcode;
    /**
     * Read once, on first view creation, from the UserDetails singleton.
     */
    private Long mUserId;
    private Long mClientId;
    /**
     * Harvest context from the scan screen, copied from the arguments and written back unchanged
     * by closeFragment.
     */
    private Long mHarvestId,
            mHarvestNumber,
            mUnitTypeId;

    private List<HarvestPackDTOList> mHarvestPacksList;
    private List<HarvesterDTO> mHarvestersList;
    private AlertDialog mAlertDialog;
    /**
     * Check if this fragment is opened from Clock in/out screen. If its opened
     * from Clock in/out screen then its boolean value is true.
     */
    private boolean redirectToScan;
    /**
     * Action, extra key and value of the broadcast that toggles the scanner's soft trigger.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    public NewEmployeeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_EMPLOYEE_NEW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        if (db == null) {
            db = DatabaseHelper.getInstance(mContext);
        }
        // Arguments and user ids are read only when the view is first created, because the view is
        // cached afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_new_employee, container, false);
            initView(view);
            initListener();

            Bundle bundle = getArguments();
            if (bundle != null) {
                // Only the presence of "fromScanUi" matters, not its value; the harvest id is read
                // under "garvestId", the same key closeFragment writes.
                if (bundle.containsKey("fromScanUi")) {
                    redirectToScan = true;
                    mHarvestId = bundle.getLong("garvestId");
                    mHarvestNumber = bundle.getLong("harvestNumber");
                    mUnitTypeId = bundle.getLong("unitTypeId");
                    // These replace the empty lists made in initView; getParcelableArrayList gives
                    // null when a key is absent.
                    mHarvestPacksList = bundle.getParcelableArrayList("harvestPackList");
                    mHarvestersList = bundle.getParcelableArrayList("harvestersList");
                } else if (bundle.containsKey("fromEmployeeManagement")) {
                    // If there are no arguments, or neither key is present, redirectToScan keeps
                    // its default of false.
                    redirectToScan = false;
                }
            }

            mUserId = UserDetails.getInstance().getUserId();
            mClientId = UserDetails.getInstance().getClientId();
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        firstNameAutoCompleteView = (HarvesterAutoCompleteView) view.findViewById(R.id.auto_complete_view_first_name);

        mEdtxtLastName = (BootstrapEditText) view.findViewById(R.id.edtxt_last_name);
        mBtnSaveNewHarvester = (BootstrapButton) view.findViewById(R.id.button_save_harvester);
        mTvBarcode = (BootstrapEditText) view.findViewById(R.id.edtxt_scan_barcode);

        // Start empty; for launches from the scan screen, onCreateView replaces them from the
        // arguments right after this call.
        mHarvestPacksList = new ArrayList<HarvestPackDTOList>();
        mHarvestersList = new ArrayList<HarvesterDTO>();
    }

    @Override
    protected void initListener() {

        mBtnSaveNewHarvester.setOnClickListener(this);
        mTvBarcode.setOnClickListener(this);

        firstNameAutoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes each suggestion row is a RelativeLayout whose second child shows the
                // harvester UUID as text; UUID.fromString throws IllegalArgumentException if that
                // text is not a UUID.
                RelativeLayout rl = (RelativeLayout) view;
                TextView usernameTextView = (TextView) rl.getChildAt(0);
                UUID uuid = UUID.fromString(((TextView) rl.getChildAt(1)).getText().toString());
                Harvester harvester = db.getHarvesterByUUID(uuid);
                if (harvester != null) {
                    // A new EmployeeManagementFragment is created only to call navigateToEditForm
                    // with this fragment's context.
                    EmployeeManagementFragment employeeManagementFragment = new EmployeeManagementFragment();
                    ActiveHarvesters activeHarvesters = new ActiveHarvesters(harvester);
                    employeeManagementFragment.navigateToEditForm(mContext, activeHarvesters);
                }
            }
        });
        firstNameAutoCompleteView.addTextChangedListener(new HarvesterAutoCompleteTextChangedListener(mContext));
    }


    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save_harvester:
                // The button is disabled before validation to block repeated taps; it is enabled
                // again on a failed check or when the duplicate-barcode dialog is cancelled or
                // declined, and a successful save navigates away.
                mBtnSaveNewHarvester.setEnabled(false);
                mFirstName = firstNameAutoCompleteView.getText().toString();
                mLastName = mEdtxtLastName.getText().toString();
                // Only the two names are required; the barcode may be empty.
                if (checkEmptyFields(mFirstName, mLastName)) {
                    createNewEmployee(false);
                } else {
                    mBtnSaveNewHarvester.setEnabled(true);
                }
                break;
            case R.id.edtxt_scan_barcode:
                handleScanBarcodeClick();
                break;
        }
    }

    private void handleScanBarcodeClick() {
        Intent i = new Intent();
        i.setAction(ACTION_SOFTSCANTRIGGER);
        i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setExtraKey(HarvestIntegers.SCAN_EMPLOYEE_NEW);
        // Plain implicit broadcast carrying the toggle-scanning value set above.
        getActivity().sendBroadcast(i);
    }

    private void createNewEmployee(boolean isDuplicateBarcode) {
        mBarcode = mTvBarcode.getText().toString();
        // The signed-in user's row supplies the crew number, and the Long ids are narrowed to int
        // for the Harvester fields.
        Users user = db.getUserById(UserDetails.getInstance().getUserId());
        Harvester harvester = new Harvester();
        harvester.setAccClientId(mClientId.intValue());
        harvester.setActive(1);
        harvester.setCreatedByUserId(UserDetails.getInstance().getUserId().intValue());
        harvester.setCrewNumber(user.getCrewNumber());
        harvester.setFirstName(mFirstName);
        harvester.setLastName(mLastName);

        // An empty barcode skips the duplicate check and the harvester is saved without one; if
        // the barcode already belongs to someone, nothing is saved here and the dialog decides.
        if (!TextUtils.isEmpty(mBarcode)) {
            Harvester existingHarvester = db.getHarvesterByBarcode(mBarcode);
            if (existingHarvester != null) {
                showDuplicateBarcodeDialog(harvester);
                return;
            }
            harvester.setBarcode(mBarcode);
        }
        // Saved locally first, then SyncService is started, and only then does navigation happen.
        db.createOfflineHarvester(harvester);
        Toast.makeText(getActivity(), "New Employee Created!", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(mContext, SyncService.class);
        mContext.startService(intent);
        closeFragment();
    }

    private void closeFragment() {
        // Rebuilds the arguments with the same keys this fragment received, so the scan screen
        // gets its harvest context back.
        if (redirectToScan) {
            Bundle bundle = new Bundle();
            bundle.putLong("garvestId", mHarvestId);
            bundle.putLong("harvestNumber", mHarvestNumber);
            bundle.putLong("unitTypeId", mUnitTypeId);
            // The casts hold for the ArrayLists made in initView or returned by
            // getParcelableArrayList.
            bundle.putParcelableArrayList("harvestPackList", (ArrayList<? extends Parcelable>) mHarvestPacksList);
            bundle.putParcelableArrayList("harvestersList", (ArrayList<? extends Parcelable>) mHarvestersList);
            ((HomeActivity) getActivity()).selectFragment("scan_fragment", bundle);
        } else {
            ((HomeActivity) getActivity()).selectFragment("employee_management_fragment", null);
        }
    }

    /*
     * Show dialog when the entered barcode already belongs to another
     * harvester
     */
    private void showDuplicateBarcodeDialog(final Harvester harvester) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater(null).inflate(R.layout.layout_barcode_error_dialog, null);
        builder.setView(dialogView);

        final BootstrapButton button_yes = (BootstrapButton) dialogView.findViewById(R.id.button_yes);
        final BootstrapButton button_no = (BootstrapButton) dialogView.findViewById(R.id.button_no);

        // Both buttons are made clickable for each new dialog, and each click handler disables
        // both, so a double tap cannot run an action twice.
        button_yes.setClickable(true);
        button_no.setClickable(true);

        mAlertDialog = builder.create();
        // Closing with back or an outside touch runs the cancel listener, which re-enables the
        // save button just as No does.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBtnSaveNewHarvester.setEnabled(true);
            }
        });

        mAlertDialog.show();
        // Yes saves the harvester without a barcode first, then sets the entered barcode and
        // updates the same record; unlike createNewEmployee, it navigates before starting
        // SyncService and shows no toast.
        button_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                button_yes.setClickable(false);
                button_no.setClickable(false);
                mAlertDialog.dismiss();
                db.createOfflineHarvester(harvester);
                harvester.setBarcode(mBarcode);
                db.updateHarvester(harvester);
                closeFragment();
                Intent intent = new Intent(mContext, SyncService.class);
                mContext.startService(intent);

            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                button_no.setClickable(false);
                button_yes.setClickable(false);
                // cancel() rather than dismiss() also fires the cancel listener, which re-enables
                // the save button too.
                mAlertDialog.cancel();
                mBtnSaveNewHarvester.setEnabled(true);
            }
        });
    }

    private boolean checkEmptyFields(String mFirstName, String mLastName) {
        // TextUtils.isEmpty is true for null or ""; names made only of spaces pass the check.
        if (TextUtils.isEmpty(mFirstName) || TextUtils.isEmpty(mLastName)) {
            Toast.makeText(getActivity(), "Fill All Fields", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Overwrites the barcode field's text with the given value.
     */
    public void setDataToBarcodeTextView(String barCode) {
        mTvBarcode.setText(barCode);
    }
}
