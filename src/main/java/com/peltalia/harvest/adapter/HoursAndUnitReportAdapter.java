/*
 * Binds harvester clock report entries to list rows, one row per entry, and reuses inflated rows
 * through a holder of text views kept in each row's tag. Each bind writes the crew, employee id
 * and names as given and renders the start and stop timestamps as 12-hour clock times. It then
 * converts payable seconds to hours with two decimals, joins the unit entries with commas, and
 * shows the units total with two decimals or a fixed zero. The constructor stores the list
 * reference itself, so later changes to that list appear on the next refresh.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.EmployeeUnitsByPackReportDTO;
import com.peltalia.harvest.entityapi.HarvesterClockReportDTO;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HoursAndUnitReportAdapter extends BaseAdapter {

    //region Attributes

    private List<HarvesterClockReportDTO> harvesterClockReportDTOList;

    /**
     * Keeps only the hour, minute and AM/PM marker in the default locale and time zone, so 13:05
     * local time renders as 01:05 PM; the formatter is static and shared by every instance.
     */
    private final static DateFormat TIME_ONLY_FORMATTER = new SimpleDateFormat("hh:mm a");

    /**
     * The pattern ".00" always prints two fraction digits and no leading zero for values under
     * one, so 0.5 renders as .50 and 8.25 as 8.25; DecimalFormat rounds HALF_EVEN by default.
     */
    public final static DecimalFormat TWO_DECIMAL_DIGIT_ONLY = new DecimalFormat(".00");

    private LayoutInflater inflater = null;

    /**
     * Shown in the units column when an entry has no unit list or an empty one.
     */
    private final static String EMPTY_UNIT_INFO = "- -";

    //endregion

    //region Constructor(s)

    public HoursAndUnitReportAdapter(Context context, List<HarvesterClockReportDTO> harvesterClockReportDTOList) {
        this.harvesterClockReportDTOList = harvesterClockReportDTOList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //endregion

    //region BaseAdapter Overrides

    @Override
    public int getCount() {
        // The list must be non-null, and the row count follows its current size on every call.
        return harvesterClockReportDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return harvesterClockReportDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoursAndUnitReportItemHolder viewHolder;

        // A new row is inflated and its nine text views are looked up once, while a recycled row
        // reuses the holder stored in its tag, which avoids repeated findViewById calls on scroll.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.layout_list_item_hours_and_unit_report, null);

            viewHolder = new HoursAndUnitReportItemHolder();
            viewHolder.crewTextView = (TextView) convertView.findViewById(R.id.crew_name);
            viewHolder.employeeIdTextView = (TextView) convertView.findViewById(R.id.emp_id);
            viewHolder.firstNameTextView = (TextView) convertView.findViewById(R.id.first_name);
            viewHolder.lastNameTextView = (TextView) convertView.findViewById(R.id.last_name);
            viewHolder.startTimeTextView = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.stopTimeTextView = (TextView) convertView.findViewById(R.id.stop_time);
            viewHolder.payableTimeTextView = (TextView) convertView.findViewById(R.id.payable_time);
            viewHolder.unitInfoTextView = (TextView) convertView.findViewById(R.id.units_info);
            viewHolder.totalTextView = (TextView) convertView.findViewById(R.id.total);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HoursAndUnitReportItemHolder) convertView.getTag();
        }

        HarvesterClockReportDTO harvesterClockReportItem = harvesterClockReportDTOList.get(position);

        viewHolder.crewTextView.setText(harvesterClockReportItem.getHarvesterCrewNumber());

        viewHolder.employeeIdTextView.setText(harvesterClockReportItem.getHarvesterEmployeeId());

        viewHolder.firstNameTextView.setText(harvesterClockReportItem.getHarvesterFirstName());

        viewHolder.lastNameTextView.setText(harvesterClockReportItem.getHarvesterLastName());

        //Time Start Formatting
        Date startTime = new Date(harvesterClockReportItem.getTimeStartDateInMillSeconds());
        // Start and stop are formatted independently with no date, so a shift that crosses
        // midnight shows just two clock times.
        String startDateString = TIME_ONLY_FORMATTER.format(startTime);

        viewHolder.startTimeTextView.setText(startDateString);

        //Time Stop Formatting
        Date stopTime = new Date(harvesterClockReportItem.getTimeStopDateInMillSeconds());
        String stopDateString = TIME_ONLY_FORMATTER.format(stopTime);

        viewHolder.stopTimeTextView.setText(stopDateString);

        //Time Payable Formatting (seconds to hours)
        float payable = (harvesterClockReportItem.getTimePayableInSeconds().intValue() / 3600.0F);

        // Payable seconds are cut to an int and divided by 3600 in float, so 30600 seconds gives
        // 8.5 hours, shown as 8.50; the getter must return non-null.
        viewHolder.payableTimeTextView.setText(TWO_DECIMAL_DIGIT_ONLY.format(payable));

        List<EmployeeUnitsByPackReportDTO> employeeUnitsByPackReportDTOList = harvesterClockReportItem.getUnitsList();

        //Units List Formatting
        if(null != employeeUnitsByPackReportDTOList && !employeeUnitsByPackReportDTOList.isEmpty()){

            // TextUtils.join uses each entry's toString, so the text per unit comes from
            // EmployeeUnitsByPackReportDTO; two entries appear as "a,b" with no space.
            String stringUnitReportList = TextUtils.join(",", employeeUnitsByPackReportDTOList);

            viewHolder.unitInfoTextView.setText(stringUnitReportList);
        }else{
            viewHolder.unitInfoTextView.setText(EMPTY_UNIT_INFO);
        }

        // A null total shows "0.00" literally, which differs from what the formatter gives for
        // zero, ".00".
        viewHolder.totalTextView.setText((null != harvesterClockReportItem.getUnitsTotal()) ?
                TWO_DECIMAL_DIGIT_ONLY.format(harvesterClockReportItem.getUnitsTotal()) : "0.00");

        return convertView;
    }

    //endregion

    //region Inner Classes

    private static class HoursAndUnitReportItemHolder {
        //region Attributes
        
        TextView crewTextView;

        TextView employeeIdTextView;

        TextView firstNameTextView;

        TextView lastNameTextView;

        TextView startTimeTextView;

        TextView stopTimeTextView;

        TextView payableTimeTextView;

        TextView unitInfoTextView;

        TextView totalTextView;

        //endregion

       }

    //endregion

}
