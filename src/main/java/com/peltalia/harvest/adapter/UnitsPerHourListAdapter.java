/*
 * Shows one row per HarvestersDTO with the employee's full name, units harvested and a
 * units-per-hour rate. The rate divides each employee's units by one shared total time passed to
 * the constructor, not by a per-employee time. It is shown with at most two decimals. Rows are
 * inflated once and reused through a holder kept in the view tag.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.HarvestersDTO;

import java.text.DecimalFormat;
import java.util.List;

public class UnitsPerHourListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HarvestersDTO> mHarvesterDTOList;
    private Context mContext;
    /**
     * This boxed flag is unboxed at each bind, so it must be non-null or getView throws a
     * NullPointerException.
     */
    private Boolean mIsHarvestOpen;
    /**
     * Shared by every row and unboxed on each bind, so it must be non-null.
     */
    private Double totalTime;
    /**
     * Overwritten on each bind, so after drawing it holds the rate of whichever row was bound
     * last.
     */
    private Double unitPerHour;
    public UnitsPerHourListAdapter(Context context, List<HarvestersDTO> harvestersDTOList, Boolean isHarvestOpen, Double totalHarvestTime) {
        mContext = context;
        mHarvesterDTOList = harvestersDTOList;
        mIsHarvestOpen = isHarvestOpen;
        totalTime = totalHarvestTime;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mHarvesterDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHarvesterDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HarvesterDetailsUnitsPerHourItemHolder harvesterDetailsUnitsPerHourItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_units_per_hr_harvest_details_screen, null);
            harvesterDetailsUnitsPerHourItemHolder = new HarvesterDetailsUnitsPerHourItemHolder();
            harvesterDetailsUnitsPerHourItemHolder.mEmployeeName = (TextView) convertView.findViewById(R.id.tv_emp_value_header);
            harvesterDetailsUnitsPerHourItemHolder.mUnits = (TextView) convertView.findViewById(R.id.tv_units_value_header);
            harvesterDetailsUnitsPerHourItemHolder.mUnitsPerHour = (TextView) convertView.findViewById(R.id.tv_hours_value_header);

            convertView.setTag(harvesterDetailsUnitsPerHourItemHolder);
        } else {
            harvesterDetailsUnitsPerHourItemHolder = (HarvesterDetailsUnitsPerHourItemHolder) convertView.getTag();
        }

        HarvestersDTO harvestersDTO = mHarvesterDTOList.get(position);
        // The "#.##" pattern prints at most two decimals and drops trailing zeros: 11.25 stays
        // "11.25", 10/3 gives "3.33" and 12.0 gives "12".
        DecimalFormat df = new DecimalFormat("#.##");


        String employeeName = harvestersDTO.getFirstName() + " " + harvestersDTO.getLastName();
        harvesterDetailsUnitsPerHourItemHolder.mEmployeeName.setText(employeeName);
        Double unitsHarvested = harvestersDTO.getUnitsHarvested();
        // String.valueOf keeps the decimal part, so 45 units prints as "45.0", while the rate
        // column has no trailing zero.
        harvesterDetailsUnitsPerHourItemHolder.mUnits.setText(String.valueOf(harvestersDTO.getUnitsHarvested()));

        // Both values of the flag go through the same check: a zero total time shows "?", and
        // anything else shows the formatted rate.
        if (!mIsHarvestOpen) {
            // A zero total time would make the division yield Infinity, or NaN for zero units, so
            // "?" is shown instead. With a non-zero time, 45 units over 4.0 hours gives "11.25".
            if(totalTime == 0){
                harvesterDetailsUnitsPerHourItemHolder.mUnitsPerHour.setText("?");
            }else{
                unitPerHour = unitsHarvested / totalTime;
                String unitPerHourString = df.format(unitPerHour);
                harvesterDetailsUnitsPerHourItemHolder.mUnitsPerHour.setText(unitPerHourString);
            }
        } else if (mIsHarvestOpen) {
            if(totalTime == 0){
                harvesterDetailsUnitsPerHourItemHolder.mUnitsPerHour.setText("?");
            }else{
                unitPerHour = unitsHarvested / totalTime;
                String unitPerHourString = df.format(unitPerHour);
                harvesterDetailsUnitsPerHourItemHolder.mUnitsPerHour.setText(unitPerHourString);
            }
        }
        return convertView;
    }

    public static class HarvesterDetailsUnitsPerHourItemHolder {
        public TextView mEmployeeName;
        public TextView mUnits, mUnitsPerHour;
    }
}
