/*
 * Backs a list of active harvesters with one row per person, showing name, creation date, creator
 * and, on larger screen types, crew, barcode and employee id columns. getView inflates a row once,
 * hides or shows the optional columns by the screen type given at construction, caches the views
 * in a holder, and then binds the harvester at that position on every call. The Edit button hands
 * the row's harvester to the EmployeeManagementInterface listener. Name searching goes through
 * getFilter: the filter scans the full list kept in mHarvestersFilterList and swaps its matches
 * into mHarvestersList, which getCount, getItem and getView read.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.ActiveHarvesters;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.interfaces.EmployeeManagementInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmployeeManagementAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater = null;

    /**
     * Screen type code passed to handleUI: 1 and 2 hide the optional columns, 3 and 4 show them,
     * and the shorter constructor leaves it at 0, which changes neither.
     */
    private int mScreenSize;


    private EmployeeManagementInterface mListener;
    /**
     * List the adapter displays; publishResults replaces it with each filter result.
     */
    private List<ActiveHarvesters> mHarvestersList;
    /**
     * Full list the filter searches; both fields start as the same list object, so an empty
     * constraint brings back every row.
     */
    private List<ActiveHarvesters> mHarvestersFilterList;

    private String mNewHarvesterName;

    private ValueFilter valueFilter;

    /**
     * When true, getView paints selected harvesters yellow and all others white; when false, row
     * backgrounds are not touched.
     */
    private boolean mIsNewAdded = false;

    /**
     * Screen type stays 0 here, so the layout's own column visibility holds, and new-harvester
     * highlighting is off.
     */
    public EmployeeManagementAdapter(Context context, List<ActiveHarvesters> activeHarvestersList, EmployeeManagementInterface listener) {

        mListener = listener;
        mHarvestersList = activeHarvestersList;
        mHarvestersFilterList = activeHarvestersList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public EmployeeManagementAdapter(Context context, int screenSize, List<ActiveHarvesters> activeHarvestersList, EmployeeManagementInterface listener,
                                     String newHarvesterName, boolean newHarvesterAdded) {
        mListener = listener;
        mHarvestersList = activeHarvestersList;
        mHarvestersFilterList = activeHarvestersList;
        mScreenSize = screenSize;
        mNewHarvesterName = newHarvesterName;
        mIsNewAdded = newHarvesterAdded;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mHarvestersList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHarvestersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ActiveHarvesters thisHarvester;
        ActiveHarvestersItemHolder activeHarvestersItemHolder;
        // Views are looked up only for a new row; recycled rows reuse the holder kept in the tag.
        // Column visibility is set once here because mScreenSize is only assigned in the
        // constructors.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.layout_list_item_employee_management, null);
            activeHarvestersItemHolder = new ActiveHarvestersItemHolder();

            activeHarvestersItemHolder.mBtnEmpID = convertView.findViewById(R.id.button_employee_id);
            activeHarvestersItemHolder.mFirstName = convertView.findViewById(R.id.tv_first_name);
            activeHarvestersItemHolder.mLastName = convertView.findViewById(R.id.tv_last_name);
            activeHarvestersItemHolder.mCreatedOn = convertView.findViewById(R.id.tv_created_on);
            activeHarvestersItemHolder.mCreatedBy = convertView.findViewById(R.id.tv_created_by);
            activeHarvestersItemHolder.mCrew = convertView.findViewById(R.id.tv_crew);
            activeHarvestersItemHolder.mBarcode = convertView.findViewById(R.id.tv_barcode);
            activeHarvestersItemHolder.mView1 = convertView.findViewById(R.id.view_vertical_harvest4);
            activeHarvestersItemHolder.mView2 = convertView.findViewById(R.id.view_vertical_harvest5);

            // may be null where the layout has no employee id column
            activeHarvestersItemHolder.mEmployeeId = convertView.findViewById(R.id.tv_employee_id);
            handleUI(mScreenSize, activeHarvestersItemHolder);
            convertView.setTag(activeHarvestersItemHolder);
        } else {
            activeHarvestersItemHolder = (ActiveHarvestersItemHolder) convertView
                    .getTag();
        }
        thisHarvester = mHarvestersList.get(position);

        String firstName = Utils.capitalize(thisHarvester.getFirstName());
        activeHarvestersItemHolder.mBtnEmpID.setText("Edit");
        activeHarvestersItemHolder.mFirstName.setText(firstName);
        activeHarvestersItemHolder.mLastName.setText(Utils.capitalize(thisHarvester.getLastName()));
        //Converting constant Milliseconds time to the time in string format
        if (thisHarvester.getCreatedOn() != null) {
            // createdOn is read as epoch milliseconds through its string form and shown as
            // MM/dd/yy in the device's time zone; a null value shows the literal text "null".
            long time = Long.parseLong(String.valueOf(thisHarvester.getCreatedOn()));
            String stringDate = DateFormat.format("MM/dd/yy", new Date(time)).toString();
            activeHarvestersItemHolder.mCreatedOn.setText(stringDate);
        } else {
            activeHarvestersItemHolder.mCreatedOn.setText("null");
        }

        String createdBylastName = thisHarvester.getCreatedByLastName();
        String createdByfirstName = thisHarvester.getCreatedByFirstName();
        String createdBy;


        // Creator shows as first name plus last initial, so first name "X" and last name "Young"
        // give "X Y."; with a null or empty last name only the first name is shown.
        if ((createdBylastName != null) && (createdBylastName.length() > 0)) {
            createdBy = createdByfirstName + " " + createdBylastName.charAt(0) + ".";
        } else {
            createdBy = createdByfirstName;
        }


        activeHarvestersItemHolder.mCreatedBy.setText(String.valueOf(createdBy));


        // A new listener is set on every bind, so a recycled row's button edits the harvester now
        // at this position, not the one the view was first built for.
        activeHarvestersItemHolder.mBtnEmpID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.navigateToEditForm(thisHarvester);
            }
        });


        activeHarvestersItemHolder.mCrew.setText(thisHarvester.getCrewNumber());
        activeHarvestersItemHolder.mBarcode.setText(thisHarvester.getBarcode());
        if (activeHarvestersItemHolder.mEmployeeId != null) {
            activeHarvestersItemHolder.mEmployeeId.setText(thisHarvester.getEmployeeId());
        }
        // Background is set in both branches because rows are recycled; otherwise a yellow row
        // could carry its color to another harvester.
        if (mIsNewAdded) {
            if (thisHarvester.getSelected()) {
                convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.yellow));
            } else {
                convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    /**
     * Created on first use and reused, so every call returns the same filter instance.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Values outside 1 to 4 match no case and leave every column as the layout defines it.
     */
    private void handleUI(int screenType, ActiveHarvestersItemHolder activeHarvestersItemHolder) {
        switch (screenType) {
            case 1:
                hideColumns(activeHarvestersItemHolder);
                break;
            case 2:
                hideColumns(activeHarvestersItemHolder);
                break;
            case 3:
                showColumns(activeHarvestersItemHolder);
                break;
            case 4:
                showColumns(activeHarvestersItemHolder);
                break;
        }
    }

    private void showColumns(ActiveHarvestersItemHolder mHolder) {
        mHolder.mCrew.setVisibility(View.VISIBLE);
        mHolder.mBarcode.setVisibility(View.VISIBLE);
        mHolder.mView1.setVisibility(View.VISIBLE);
        mHolder.mView2.setVisibility(View.VISIBLE);
        if (mHolder.mEmployeeId != null) {
            mHolder.mEmployeeId.setVisibility(View.VISIBLE);
        }
    }

    private void hideColumns(ActiveHarvestersItemHolder mHolder) {
        mHolder.mCrew.setVisibility(View.GONE);
        mHolder.mBarcode.setVisibility(View.GONE);
        mHolder.mView1.setVisibility(View.GONE);
        mHolder.mView2.setVisibility(View.GONE);
        if (mHolder.mEmployeeId != null) {
            mHolder.mEmployeeId.setVisibility(View.GONE);
        }
    }

    private static class ActiveHarvestersItemHolder {
        TextView mBtnEmpID, mFirstName, mLastName, mCreatedBy, mCreatedOn, mCrew, mBarcode, mEmployeeId;
        View mView1, mView2;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ActiveHarvesters> filterList = new ArrayList<ActiveHarvesters>();
                for (int i = 0; i < mHarvestersFilterList.size(); i++) {
                    // The match is case sensitive and looks for the constraint anywhere in "first
                    // last", so "n S" matches a first name ending in n followed by a last name
                    // starting with S.
                    if ((mHarvestersFilterList.get(i).getFirstName() + " " + mHarvestersFilterList.get(i).getLastName()).contains(constraint)) {
                        filterList.add(mHarvestersFilterList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint returns the full list, undoing any earlier filtering.
                results.count = mHarvestersFilterList.size();
                results.values = mHarvestersFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the displayed list is replaced; mHarvestersFilterList is left as is, so later
            // searches still see every harvester.
            mHarvestersList = (List<ActiveHarvesters>) results.values;
            notifyDataSetChanged();
        }
    }
}
