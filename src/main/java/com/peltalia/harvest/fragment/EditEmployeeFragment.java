/*
 * Edits an existing harvester's first name, last name and barcode. The fragment arguments choose
 * the source: an ActiveHarvesters record from employee management, or a HarvesterDTO with pack and
 * harvester lists from the scan screen. setData copies the chosen record's id and fields into the
 * form. Saving checks both names, then updateEmployee writes the harvester to the local
 * DatabaseHelper and starts SyncService; if a different harvester already holds the entered
 * barcode, a dialog asks first. Tapping the barcode field broadcasts a soft-scan toggle, and
 * setBarcodeToTextView lets a scanned value be placed in the field.
 */
package com.peltalia.harvest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.SaveNewHarvesterRequest;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EditEmployeeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Intent action and extra sent as a broadcast when the barcode field is tapped; the extra's
     * value asks the scanner to toggle scanning.
     */
    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    /**
     * Root view cached across onCreateView calls, so the layout is inflated, wired and filled from
     * the arguments only once per fragment instance, and typed text survives a return to this
     * screen.
     */
    private View view;
    private BootstrapEditText mEdtxtFirstName;
    private BootstrapEditText mEdtxtLastName;

    private BootstrapEditText mTvBarcode;
    private BootstrapButton mBtnClear;
    private Context mContext;

    private AlertDialog mAlertDialog;
    private DatabaseHelper db;

    private LinearLayout mProcessing;

    private BootstrapButton mBtnSaveHarvester;
    private BootstrapButton mBtnBacktoEmployees;
    private String mFirstName;
    private String mLastName;
    /**
     * Id of the harvester being edited, set only by setData; while it is null, a save only logs a
     * warning and writes nothing.
     */
    private UUID mId;
    /**
     * Barcode text captured from the field when saving; the dialog button handlers read this field
     * when tapped, so it must be set before either dialog is shown.
     */
    private String mBarcode;

    /**
     * Scan-screen context read from the harvesterDTO arguments.
     */
    private Long mUnitTypeId;
    private Long mHarvestNumber;
    private List<HarvestPackDTOList> mHarvestPackList;
    private List<HarvesterDTO> mHarvesterList;

    /*
     The boolean below is only set to true when this Edit Employee UI was selected from the ScanUI.
     Depending on it's value, we know to open this UI populated with a HarvesterDTO object from the
     ScanUI or with an ActiveHarvester from the EmployeeManagementUI.
     */
    private boolean isFromScanUI = false;
    /**
     * Exactly one of these two records is filled from the arguments, and isFromScanUI tells
     * setData which one to read.
     */
    private HarvesterDTO mHarvesterDTO;
    private ActiveHarvesters activeHarvester;

    @Override
    public void onStart() {
        // Runs on every start, not only the first, so the activity's extra key is set again
        // whenever this screen comes back into view.
        super.onStart();
        //Set the extra key to 2
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_EMPLOYEE_EDIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Context and database helper are fetched once and reused on later view creations.
        if (mContext == null) {
            mContext = getActivity();
        }

        if (db == null) {
            db = DatabaseHelper.getInstance(mContext);
        }

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_employee, container, false);
            initView(view);
            initListener();

            /*
             Here, the activeHarvester from the EmployeeManagement UI may be set, or
              a harvester from a scanned barcode may be set. */

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                if (bundle.containsKey("active_harvesters")) {
                    // The processing panel stays visible until setData has copied the record into
                    // the form and hides it.
                    mProcessing.setVisibility(View.VISIBLE);

                    activeHarvester = bundle.getParcelable("active_harvesters");
                    setData();

                } else if (bundle.containsKey("harvesterDTO")) {
                    mProcessing.setVisibility(View.VISIBLE);

                    mHarvesterDTO = bundle.getParcelable("harvesterDTO");
                    mHarvestPackList = bundle.getParcelableArrayList("packListEdit");
                    mHarvesterList = bundle.getParcelableArrayList("harvesterListEdit");
                    // Bundle.getLong gives 0 when the key is absent, so these two values are never
                    // null after this point.
                    mUnitTypeId = bundle.getLong("unitTypeIdEdit");
                    mHarvestNumber = bundle.getLong("harvestNumberEdit");
                    isFromScanUI = true;

                    setData();
                } else {
                    // With neither key present the form stays empty and mId stays null, so
                    // pressing save only logs a warning.
                    Toast.makeText(getActivity(), "Bundle keys not found.  Please retry", Toast.LENGTH_LONG).show();
                    return view;
                }

                setData();

            } else {
                Toast.makeText(getActivity(), "Bundle from getArguments was null.  Please retry", Toast.LENGTH_LONG).show();

            }
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mEdtxtFirstName = (BootstrapEditText) view.findViewById(R.id.edtxt_first_name);
        mEdtxtLastName = (BootstrapEditText) view.findViewById(R.id.edtxt_last_name);
        mTvBarcode = (BootstrapEditText) view.findViewById(R.id.edtxt_scan_barcode);
        mBtnClear = (BootstrapButton) view.findViewById(R.id.button_clear);
        mBtnSaveHarvester = (BootstrapButton) view.findViewById(R.id.button_save_harvester);
        mBtnBacktoEmployees = (BootstrapButton) view.findViewById(R.id.button_back_employees);
        mProcessing = (LinearLayout) view.findViewById(R.id.lin_processsing);

        mHarvesterList = new ArrayList<>();
        mHarvestPackList = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        mTvBarcode.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnSaveHarvester.setOnClickListener(this);
        mBtnBacktoEmployees.setOnClickListener(this);
    }

    /**
     * Reads from mHarvesterDTO when isFromScanUI is true and from activeHarvester otherwise, so
     * the flag and the matching record must be set before the call. A null barcode leaves the
     * barcode field as it was.
     */
    private void setData() {
        if (isFromScanUI) {
            mId = mHarvesterDTO.getId();
            mEdtxtFirstName.setText(mHarvesterDTO.getFirstName());
            mEdtxtLastName.setText(mHarvesterDTO.getLastName());
            if (mHarvesterDTO.getBarcode() != null)
                mTvBarcode.setText(mHarvesterDTO.getBarcode());

        } else {
            mId = activeHarvester.getId();
            mEdtxtFirstName.setText(activeHarvester.getFirstName());
            mEdtxtLastName.setText(activeHarvester.getLastName());
            if (activeHarvester.getBarcode() != null)
                mTvBarcode.setText(activeHarvester.getBarcode());
        }

        mProcessing.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save_harvester:
                // Names are kept in fields because updateEmployee and the dialog handlers build
                // the Harvester from them later.
                mFirstName = mEdtxtFirstName.getText().toString();
                mLastName = mEdtxtLastName.getText().toString();

                if (isValidFields(mFirstName, mLastName)) {
                    // mId is set by setData from whichever object opened this screen, so both
                    // the scan UI and employee management reach updateEmployee.
                    if (mId == null) {
                        Log.w("EditEmployee", "mId was null: button_save_harvester onclick");
                        // Leaves the switch without saving; the log entry is the only trace of the
                        // skipped save.
                        break;
                    }

                    updateEmployee();
                }
                break;

            case R.id.button_clear:
                // After clearing, a save skips the barcode branch in updateEmployee, so the
                // Harvester passed to updateHarvester has no barcode set.
                mTvBarcode.setText("");
                break;

            case R.id.edtxt_scan_barcode:
                Intent i = new Intent();
                i.setAction(ACTION_SOFTSCANTRIGGER);
                i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);

                //Set the extra key to 2.
                ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_EMPLOYEE_EDIT);
                getActivity().sendBroadcast(i);
                break;
            case R.id.button_back_employees:
                closeFragment();
                break;
        }
    }

    private void closeFragment() {
        ((HomeActivity) getActivity()).selectFragment("employee_management_fragment", null);

    }

    /**
     * Only changes the field's text; nothing is saved until the save button is pressed.
     */
    public void setBarcodeToTextView(String barcode) {
        mTvBarcode.setText(barcode);
    }

    /**
     * Builds a Harvester with no id, inserts it as created on the device, and then starts
     * SyncService.
     */
    private void createNewEmployee() {
        mBarcode = mTvBarcode.getText().toString();

        Harvester harvester = new Harvester();
        harvester.setBarcode(mBarcode);
        harvester.setFirstName(mFirstName);
        harvester.setLastName(mLastName);

        db.insertIntoHarvestersWhenCreatedFromDevice(harvester);
        Intent intent = new Intent(mContext, SyncService.class);
        mContext.startService(intent);
    }

    /**
     * Builds a new Harvester from mId and the captured names, adding the barcode only when the
     * field is non-empty. The barcode check has three outcomes: no holder, so the barcode is set;
     * a holder with a different UUID, so the dialog opens and nothing is written yet; or the
     * edited harvester itself, so the barcode is kept. For example, re-saving harvester A with the
     * barcode A already holds returns A from getHarvesterByBarcode, the UUIDs match, and the
     * update goes ahead.
     */
    private void updateEmployee() {
        mBarcode = mTvBarcode.getText().toString();

        Harvester harvester = new Harvester();
        harvester.setUUID(mId);
        harvester.setFirstName(mFirstName);
        harvester.setLastName(mLastName);

        if (!TextUtils.isEmpty(mBarcode)) {
            /*
             If another harvester already has this barcode, ask before taking it over.
              Otherwise set the barcode value to the harvester.
              */

            Harvester qHarvester = db.getHarvesterByBarcode(mBarcode);
            if (qHarvester == null) {
                harvester.setBarcode(mBarcode);
            } else if ((qHarvester != null) && (!qHarvester.getUUID().equals(harvester.getUUID()))) {

                showDuplicateBarcodeDialog(harvester);
                // Returning here keeps updateHarvester from running until the user answers the
                // dialog.
                return;
            } else {
                harvester.setBarcode(mBarcode);
            }
        }

        db.updateHarvester(harvester);

        Toast.makeText(getActivity(), "Harvester Updated", Toast.LENGTH_LONG).show();
        // SyncService is started only after the local update has been written.
        Intent intent = new Intent(mContext, SyncService.class);
        mContext.startService(intent);
    }

    /**
     * On Yes, writes the harvester with the entered barcode and starts SyncService; unlike the
     * no-argument overload, it does not call clearBarcodeFromCurrentHarvester. No only closes the
     * dialog and re-enables the save button.
     */
    private void showDuplicateBarcodeDialog(Harvester harvester) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater(null).inflate(R.layout.layout_barcode_error_dialog, null);
        BootstrapButton mBtnYes;
        BootstrapButton mBtnNo;

        builder.setView(view);

        mBtnYes = (BootstrapButton) view.findViewById(R.id.button_yes);
        mBtnNo = (BootstrapButton) view.findViewById(R.id.button_no);
        // Both buttons are made clickable when the dialog is built, and each handler disables both
        // on its first tap, so a double tap cannot run the update twice.
        mBtnYes.setClickable(true);
        mBtnNo.setClickable(true);

        mAlertDialog = builder.create();
        // Closing with back or an outside touch behaves like No, and nothing is written.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnYes.setClickable(false);
                mBtnNo.setClickable(false);
                mAlertDialog.cancel();

                // mBarcode is read when Yes is tapped, so it holds the value that updateEmployee
                // captured.
                harvester.setBarcode(mBarcode);
                db.updateHarvester(harvester);

                Toast.makeText(getActivity(), "Harvester Updated", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(mContext, SyncService.class);
                mContext.startService(intent);
            }

        });

        //  Do not update the harvester with that barcode
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnNo.setClickable(false);
                mBtnYes.setClickable(false);
                mAlertDialog.cancel();
                mBtnSaveHarvester.setEnabled(true);
            }
        });
    }

    /**
     * Builds a SaveNewHarvesterRequest from the id, the names, the current user and client ids and
     * the link flag. It then opens the no-argument duplicate dialog if the barcode is already
     * held, and otherwise goes straight to saveEmployeeAndReturn.
     */
    private void editNewEmployee(Boolean barcodeLink) {
        mBarcode = mTvBarcode.getText().toString();

        SaveNewHarvesterRequest request = new SaveNewHarvesterRequest();
        request.setId(mId);
        request.setFirstName(mFirstName);
        request.setLastName(mLastName);
        request.setCreatedByUserId(UserDetails.getInstance().getUserId());
        request.setClientId(UserDetails.getInstance().getClientId());
        request.setBarcodeLink(barcodeLink);

        if (!TextUtils.isEmpty(mBarcode)) {
            // Long.parseLong throws NumberFormatException for text that is not a plain decimal
            // number, such as "A12".
            request.setBarcode(Long.parseLong(mBarcode));

            if (db.getHarvesterByBarcode(mBarcode) != null) {
                showDuplicateBarcodeDialog();
            } else {
                saveEmployeeAndReturn();
            }
        } else {
            saveEmployeeAndReturn();
        }
    }

    /**
     * Takes its id from activeHarvester, so it needs the employee-management path, where that
     * record was set. It writes the harvester when the barcode is empty or not held by anyone, and
     * opens the duplicate dialog otherwise. In either case it then shows the toast and switches to
     * the employee management fragment.
     */
    private void saveEmployeeAndReturn() {
        Harvester harvester = new Harvester();
        harvester.setUUID(activeHarvester.getId());
        harvester.setFirstName(mFirstName);
        harvester.setLastName(mLastName);
        harvester.setBarcode(mBarcode);


        if (!TextUtils.isEmpty(mBarcode)) {
            Harvester qHarvester = db.getHarvesterByBarcode(mBarcode);
            if (qHarvester == null) {
                db.updateHarvester(harvester);
            } else {
                showDuplicateBarcodeDialog();
            }
        } else {
            db.updateHarvester(harvester);
        }

        Toast.makeText(getActivity(), "Harvester Updated", Toast.LENGTH_LONG).show();

        /*

        * Return to the Employee Management UI
        * */
        ((HomeActivity) getActivity()).selectFragment("employee_management_fragment", null);
    }

    /**
     * On Yes, removes the barcode from the harvester that holds it and then calls
     * saveEmployeeAndReturn. That second lookup finds no holder, so the write goes through. No
     * only closes the dialog.
     */
    private void showDuplicateBarcodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater(null).inflate(R.layout.layout_barcode_error_dialog, null);
        BootstrapButton mBtnYes;
        BootstrapButton mBtnNo;

        builder.setView(view);

        mBtnYes = (BootstrapButton) view.findViewById(R.id.button_yes);
        mBtnNo = (BootstrapButton) view.findViewById(R.id.button_no);
        mBtnYes.setClickable(true);
        mBtnNo.setClickable(true);

        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnYes.setClickable(false);
                mBtnNo.setClickable(false);
                mAlertDialog.cancel();
                // Remove the barcode from the harvester that currently holds it
                db.clearBarcodeFromCurrentHarvester(mBarcode);
                saveEmployeeAndReturn();
            }

        });

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnYes.setClickable(false);
                mBtnNo.setClickable(false);
                // Closes the dialog without writing anything.
                mAlertDialog.cancel();
            }
        });
    }


    /**
     * TextUtils.isEmpty is true only for null or zero length, so a name of a single space passes
     * this check.
     */
    private boolean isValidFields(String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            Toast.makeText(getActivity(), "Fill All Fields", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the toolbar options are hidden again each time this screen
        // returns.
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    private void hideSoftKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay open over the next screen.
        hideSoftKeyboard();
    }

}
