/*
 * Lists individual punch records, one row per HarvesterDTOListAccToPunch with harvester name,
 * units harvested, pack code and recording time. getView builds and caches a row's views once in a
 * HarvestDetailsItemHolder kept as the view's tag, then rebinds them on every call. Tapping the
 * units value passes that row's record to the HarvestDetailsInterface listener through
 * sendUnitDetailsToDialog.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.HarvesterDTOListAccToPunch;
import com.peltalia.harvest.interfaces.HarvestDetailsInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HarvestDetailsListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private HarvestDetailsInterface mListener;
    private List<HarvesterDTOListAccToPunch> mHarvesterDTOListAccToPunches;
    private String LOGTAG = "HarvestDetailsListAdptr";

    private Context mContext;

    public HarvestDetailsListAdapter(Context context,
                                     List<HarvesterDTOListAccToPunch> harvesterDTOListAccToPunches, HarvestDetailsInterface mCallback) {

        mContext = context;
        mListener = mCallback;
        mHarvesterDTOListAccToPunches = harvesterDTOListAccToPunches;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as empty with a logged warning, so the list view shows no rows and
        // getView is never called.
        if (mHarvesterDTOListAccToPunches == null) {
            Log.w(LOGTAG, "mHarvesterDTOListAccToPunches was null");
            return 0;
        } else {
            return mHarvesterDTOListAccToPunches.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mHarvesterDTOListAccToPunches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HarvestDetailsItemHolder harvestDetailsItemHolder;
        if (v == null) {
            v = inflater.inflate(
                    R.layout.layout_list_item_total_units_details_screen, null);
            harvestDetailsItemHolder = new HarvestDetailsItemHolder();
            harvestDetailsItemHolder.mHarvesterName = (TextView) v
                    .findViewById(R.id.tv_harvester_name_header);
            harvestDetailsItemHolder.mBtnUnitvalue = (TextView) v
                    .findViewById(R.id.button_unit_value_header);
            harvestDetailsItemHolder.mRecordedOn = (TextView) v
                    .findViewById(R.id.tv_recorded_on_value_header);
            harvestDetailsItemHolder.mPackCode = (TextView) v
                    .findViewById(R.id.tv_pack_code_details);

            v.setTag(harvestDetailsItemHolder);
        } else {
            harvestDetailsItemHolder = (HarvestDetailsItemHolder) v.getTag();
        }

        final HarvesterDTOListAccToPunch temp = mHarvesterDTOListAccToPunches
                .get(position);
        // Name is first and last joined by a space; a null part appears as the text "null".
        String mName = temp.getFirstName() + " " + temp.getLastName();
        harvestDetailsItemHolder.mHarvesterName.setText(mName);

        harvestDetailsItemHolder.mBtnUnitvalue.setText(String.valueOf(temp
                .getUnitsHarvested()));

        harvestDetailsItemHolder.mPackCode.setText(temp.getPackCode());

        // createdOn must be a string of epoch milliseconds, since parseLong throws on anything
        // else. It is shown as month/day and 12-hour time with AM or PM in the default locale and
        // time zone, so 14:05 shows as 02:05 PM.
        String milliSecondString = temp.getCreatedOn();

        Date mDate = new Date();
        mDate.setTime(Long.parseLong(milliSecondString));

        String newTimeString = new SimpleDateFormat("MM/dd hh:mm a")
                .format(mDate);

        harvestDetailsItemHolder.mRecordedOn.setText(newTimeString);

        // Add an onclickListener to the unit value button
        harvestDetailsItemHolder.mBtnUnitvalue
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // temp is final and captured on each bind, so the click sends the record
                        // at this position even after the row view has been recycled.
                        mListener.sendUnitDetailsToDialog(temp);

                    }
                });

        return v;
    }

    public static class HarvestDetailsItemHolder {
        public TextView mHarvesterName, mBtnUnitvalue,
                mRecordedOn, mPackCode;

    }

}
