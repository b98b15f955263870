/*
 * Shows a start date, a start time and a list of break rows. Tapping either time view opens a
 * TimePickerDialog reset to the current time, and tapping the date opens a DatePickerDialog reset
 * to today. The listeners write the choice back only to the text views, as 12-hour time and
 * month/day/year text. The break list holds three fixed Break entries, each inflated into a row
 * and appended to the container when the view is first created.
 */
package com.peltalia.harvest.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.entity.Break;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditTimeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view cached so the pickers and break rows are set up only once; rebuilding would append
     * the three break rows again.
     */
    private View view;
    private TextView mTvStartDate;
    private TextView mTvStartTime;
    private TextView mTvStartTimeClock;

    private TimePickerDialog mTimePicker;
    private DatePickerDialog mDatePicker;
    private LinearLayout mLinearParentLayout;

    /**
     * Converts the picker's 24-hour value to 12-hour text. Hours 0–11 get AM, 12 stays 12 PM, and
     * 13–23 become 1–11 PM. For example, 15:07 becomes "3:07 PM" and 0:05 becomes "12:05 AM".
     */
    private TimePickerDialog.OnTimeSetListener mTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
            // Minutes below 10 get a leading zero, so 7 becomes "07" while 42 stays "42".
            String min = "";
            if (minutes < 10)
                min = "0" + minutes;
            else
                min = minutes + "";
            if (hourOfDay < 12)
                mTvStartTime.setText((hourOfDay == 0 ? 12 : hourOfDay) + ":" + min + " AM");
            else if (hourOfDay == 12)
                mTvStartTime.setText(hourOfDay + ":" + min + " PM");
            else {
                // Taking the hour modulo 12 maps 13 through 23 to 1 through 11.
                hourOfDay = hourOfDay % 12;
                mTvStartTime.setText(hourOfDay + ":" + min + " PM");
            }
        }
    };

    private DatePickerDialog.OnDateSetListener mDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            // The picker's month is zero-based
            mTvStartDate.setText((month + 1) + "/" + day +"/" + year);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_time, container, false);
            initView(view);
            initListener();
            setBreakList();
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mLinearParentLayout = (LinearLayout) view.findViewById(R.id.ll_break_list);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvStartTimeClock = (TextView) view.findViewById(R.id.tv_start_time_clock);
        mTvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        initTimePicker();
        initDatePicker();
    }

    private void initDatePicker(){
        Calendar c = Calendar.getInstance();
        mDatePicker = new DatePickerDialog(getActivity(), mDatePickerListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
    private void initTimePicker() {
        Calendar c = Calendar.getInstance();
        // The false argument makes the picker use 12-hour display, matching the AM/PM text the
        // listener writes.
        mTimePicker = new TimePickerDialog(getActivity(), mTimePickerListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
    }

    @Override
    protected void initListener() {
        mTvStartTime.setOnClickListener(this);
        mTvStartTimeClock.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
    }

    /**
     * Builds three fixed Break entries, each with duration 2, and appends one inflated row per
     * entry to the container in list order.
     */
    private void setBreakList() {

        List<Break> breakList = new ArrayList<>();
        Break mBreak1 = new Break();
        mBreak1.setBreakStartTime("11.45 AM");
        mBreak1.setBreakDuration(Long.valueOf(2));
        breakList.add(mBreak1);
        Break mBreak2 = new Break();
        mBreak2.setBreakStartTime("10.30 AM");
        mBreak2.setBreakDuration(Long.valueOf(2));
        breakList.add(mBreak2);
        Break mBreak3 = new Break();
        mBreak3.setBreakStartTime("9:42 AM");
        mBreak3.setBreakDuration(Long.valueOf(2));
        breakList.add(mBreak3);
        TextView mTvBreakStartTime;
        TextView mTvBreakDuration;
        for (Break mBreak : breakList) {

            // Rows are skipped when the fragment has no activity, because inflation needs it as
            // the context.
            if (getActivity() != null) {
                View view = View.inflate(getActivity(), R.layout.layout_list_item_break_details, null);
                mTvBreakStartTime = (TextView) view.findViewById(R.id.tv_break_start_time);
                mTvBreakDuration = (TextView) view.findViewById(R.id.tv_break_durations);
                mTvBreakStartTime.setText(mBreak.getBreakStartTime());
                // The duration is shown as a plain number through String.valueOf.
                mTvBreakDuration.setText(String.valueOf(mBreak.getBreakDuration()));
                mLinearParentLayout.addView(view);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the toolbar options are hidden again each time this screen
        // returns.
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both time views open the same picker, so either one updates the start time text.
            case R.id.tv_start_time:
                showTimePickerDialog();
                break;
            case R.id.tv_start_time_clock:
                showTimePickerDialog();
                break;
            case R.id.tv_start_date:
                showDatePickerDialog();
                break;
        }
    }

    private void showTimePickerDialog() {
        // Resets the picker to the current time on every show, so an earlier choice is not
        // preselected.
        mTimePicker.updateTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    private void showDatePickerDialog() {
        // Resets the picker to today's date on every show, in the same way as the time picker.
        mDatePicker.updateDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mDatePicker.setTitle("Select Date");
        mDatePicker.show();
    }
}
