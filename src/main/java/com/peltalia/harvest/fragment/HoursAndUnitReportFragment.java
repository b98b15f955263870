/*
 * Shows a one-day hours-and-units report for harvesters, fetched from a server and listed under a
 * summary line. The view is inflated once and cached. At that point the date defaults to yesterday
 * and a first fetch runs at once; later fetches run only when the search button is tapped. The
 * date picker and the crew spinner only update fromDate and selectedCrew, which
 * fetchingReportDataFromServer reads when it builds the request, so a change shows only after the
 * next search. The request is sent asynchronously through Retrofit, and its callback dismisses the
 * progress dialog, then fills the summary label and list adapter or shows an error toast.
 */
package com.peltalia.harvest.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.HoursAndUnitReportAdapter;
import com.peltalia.harvest.entityapi.HarvesterClockReportDTO;
import com.peltalia.harvest.entityapi.request.HoursAndUnitReportRequest;
import com.peltalia.harvest.entityapi.response.HoursAndUnitReportResponse;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.network.RestClient;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HoursAndUnitReportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "HoursAndUnitReportFragment";
    /**
     * Formats as zero-padded month, day and two-digit year separated by slashes; used both for the
     * default date and for picked dates.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
    private static final String ALL_CREW_TYPES = "All Crews";
    private TextView fromDateTextView, summaryInfoLabel;
    private BootstrapButton searchButton;
    private Spinner crewDropdownSelection;
    private DatePickerDialog fromDatePickerDialog;
    private DatabaseHelper db;
    private ProgressDialog progressDialog;
    /**
     * Day to report, kept as a full Date including the time of day; it is sent as both the start
     * and the end of the request.
     */
    private Date fromDate;
    /**
     * Text of the spinner item last chosen; null until the spinner first reports a selection.
     */
    private String selectedCrew;
    private ListView hoursAndUnitReportListView;
    private HoursAndUnitReportAdapter hoursAndUnitReportAdapter;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // db and view survive view recreation; because view is cached, initView and its first
        // fetch run once per fragment instance, not each time the fragment is shown again.
        if (db == null) {
            db = DatabaseHelper.getInstance(getContext());
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hours_and_unit_report, container, false);
            initView(view);
            initListener();
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        final HoursAndUnitReportFragment fragment = this;

        fromDateTextView = (TextView) view.findViewById(R.id.from_date);
        summaryInfoLabel = (TextView) view.findViewById(R.id.summary_info_label);
        hoursAndUnitReportListView = (ListView) view.findViewById(R.id.hours_and_unit_report_list);

        // Default is yesterday at the current time of day, not at midnight.
        Calendar prevDate = Calendar.getInstance();
        prevDate.add(Calendar.DAY_OF_YEAR, -1);
        fromDateTextView.setText(dateFormat.format(prevDate.getTime()));
        fromDate = prevDate.getTime();

        searchButton = (BootstrapButton) view.findViewById(R.id.button_report_search_button);

        // The picker opens on today's date even though the field starts on yesterday.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The Calendar starts at the current instant and only year, month and day are
                // replaced, so the picked date keeps the current time of day, which ends up in the
                // request timestamps.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fragment.setFromDate(calendar.getTime());
                fromDateTextView.setText(dateFormat.format(calendar.getTime()));
            }
        }, year, month, day);

        crewDropdownSelection = (Spinner) view.findViewById(R.id.crew_selection);
        // "Crew" stands for the signed-in user's crew. ALL_CREW_TYPES is turned into null at the
        // request.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_textview, new String[]{ALL_CREW_TYPES, "Crew"});
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        crewDropdownSelection.setAdapter(adapter);
        crewDropdownSelection.setOnItemSelectedListener(this);
        crewDropdownSelection.setPrompt(ALL_CREW_TYPES);

        // Runs before initListener and before the spinner reports any selection, so selectedCrew
        // is still null and the first request covers all crews.
        fetchingReportDataFromServer();
    }

    @Override
    protected void initListener() {
        fromDateTextView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.from_date:
                fromDatePickerDialog.show();
                break;
            case R.id.button_report_search_button:
                fetchingReportDataFromServer();
                break;
        }
    }

    private void fetchingReportDataFromServer() {
        // The dialog is indeterminate and not cancelable, so it stays up until
        // dismissProgressDialog runs from the callback or the catch block.
        this.progressDialog = ProgressDialog.show(getActivity(), "",
                "Loading Hours and Unit Report Data...", true, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        HoursAndUnitReportFragment.this.progressDialog.dismiss();
                    }
                });
        Log.i(TAG, "getCrewHoursAndUnitsReportData API call starting");
        try {
            HoursAndUnitReportRequest hoursAndUnitReportRequest = new HoursAndUnitReportRequest();
            hoursAndUnitReportRequest.setClientId(UserDetails.getInstance().getClientId());
            // "Crew" sends the signed-in user's crew number; null and ALL_CREW_TYPES send null.
            hoursAndUnitReportRequest.setCrewNumber("Crew".equals(selectedCrew)
                    ? db.getUserById(UserDetails.getInstance().getUserId()).getCrewNumber() : null);
            // Start and end get the same millisecond timestamp taken from fromDate.
            hoursAndUnitReportRequest.setStartDate(fromDate.getTime());
            hoursAndUnitReportRequest.setEndDate(fromDate.getTime());
            Call<HoursAndUnitReportResponse> throwableCall =
                    RestClient.getInstance(getContext()).getCrewHoursAndUnitsReportData(hoursAndUnitReportRequest);
            // enqueue returns at once; the dialog is closed in onResponse or onFailure, not here.
            throwableCall.enqueue(new Callback<HoursAndUnitReportResponse>() {
                @Override
                public void onResponse(Response<HoursAndUnitReportResponse> response, Retrofit retrofit) {
                    dismissProgressDialog();
                    int statusCode = response.code();
                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes, takes the error branch.
                    if (statusCode == 200) {
                        Log.i(TAG, "getCrewHoursAndUnitsReportData API call return data successfully." + statusCode);
                        HoursAndUnitReportResponse hoursAndUnitReportResponse = response.body();
                        List<HarvesterClockReportDTO> harvesterClockReportList = hoursAndUnitReportResponse.getHarvesterClockReportList();
                        // For a null or empty list the summary label and the list are cleared.
                        if (harvesterClockReportList != null && !harvesterClockReportList.isEmpty()) {
                            summaryInfoLabel.setText(getSummaryDescription(harvesterClockReportList));
                            // A new adapter is built on every successful fetch and replaces the
                            // previous one on the list.
                            hoursAndUnitReportAdapter = new HoursAndUnitReportAdapter(getActivity(), harvesterClockReportList);
                            hoursAndUnitReportListView.setAdapter(hoursAndUnitReportAdapter);
                            hoursAndUnitReportListView.setTextFilterEnabled(true);
                            hoursAndUnitReportAdapter.notifyDataSetChanged();
                        } else {
                            summaryInfoLabel.setText("");
                            hoursAndUnitReportListView.setAdapter(null);
                        }
                    } else {
                        Log.i(TAG, "getCrewHoursAndUnitsReportData API call return data error." + statusCode);
                        // The response can arrive after the fragment has left its activity, so the
                        // toast is shown only while an activity is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Report data loading error..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    dismissProgressDialog();
                    Log.i(TAG, "getCrewHoursAndUnitsReportData API call return data error." + t.getMessage());
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Report data loading error..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures that happen synchronously while the request is being built, such as
            // the crew lookup; the dialog already shown is dismissed here.
            e.printStackTrace();
            Log.i(TAG, "getCrewHoursAndUnitsReportData API call return data error.");
            Toast.makeText(getActivity(), "Report data loading error..", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Keeps the item text, "All Crews" or "Crew"; the position and id arguments are not used.
        selectedCrew = adapterView.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Each DTO counts as one employee, and units sum only the non-null totals; for example, three
     * entries with 2.5, null and 4 give 3 employees and 6.5 units, formatted by the adapter's
     * TWO_DECIMAL_DIGIT_ONLY.
     */
    private String getSummaryDescription(List<HarvesterClockReportDTO> harvesterClockReportList) {
        int numEmployees = harvesterClockReportList.size();
        Double units = 0.0;
        for (HarvesterClockReportDTO harvesterClockReportDTO : harvesterClockReportList) {
            if (harvesterClockReportDTO.getUnitsTotal() != null) {
                units += harvesterClockReportDTO.getUnitsTotal();
            }
        }
        StringBuilder summaryInfo = new StringBuilder();
        summaryInfo.append("Employees :").append(numEmployees).append(" Units :").append(HoursAndUnitReportAdapter.TWO_DECIMAL_DIGIT_ONLY.format(units));
        return summaryInfo.toString();
    }

    private void setFromDate(Date date) {
        this.fromDate = date;
    }

    private void dismissProgressDialog() {
        // progressDialog is null if no fetch has started, and getActivity() is null once the
        // fragment is detached; in either case nothing is dismissed.
        if (progressDialog != null && getActivity() != null) {
            progressDialog.dismiss();
        }
    }

}
