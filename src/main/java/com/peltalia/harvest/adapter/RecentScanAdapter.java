/*
 * Feeds a list view with one row per recent scan record. It reads the HarvesterDTO list given to
 * the constructor by reference, so the list's size and order at draw time decide what appears.
 * getView inflates a row layout once, caches its child views in a RecentScanHolder stored as the
 * row's tag, and rebinds that holder each time the row is recycled. Each bind fills the employee
 * number, full name, pack code, units and scan time. It also locks the employee field, hides the
 * delete button and passes the units view with its record to the RecentScanInterface callback.
 * Rows alternate background colours by position.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.interfaces.RecentScanInterface;

import java.util.List;

public class RecentScanAdapter extends BaseAdapter {



    private LayoutInflater inflater;
    private Context mContext;
    private List<HarvesterDTO> mRecentScanList;
    /**
     * Callback that receives the units view of every bound row. It is called on each getView,
     * including for recycled rows, so it sees the same record many times while the list scrolls.
     */
    private RecentScanInterface mRecentScanInterface;

    public RecentScanAdapter(Context context, List<HarvesterDTO> recentScanList, RecentScanInterface recentScanInterface) {
        mContext = context;
        mRecentScanList = recentScanList;
        mRecentScanInterface = recentScanInterface;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRecentScanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecentScanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecentScanHolder itemArtistHolder;
        // A null convertView means no row is available for reuse. Otherwise the holder in its tag
        // already points at the right children, which skips inflation and view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_recent_scan, null);
            itemArtistHolder = new RecentScanHolder();
            itemArtistHolder.mTvEmpId = (TextView) convertView.findViewById(R.id.btn_emp_id);
            itemArtistHolder.mTvHarvester = (TextView) convertView.findViewById(R.id.tv_harvester_name);
            itemArtistHolder.mTvPackName = (TextView) convertView.findViewById(R.id.tv_pack_name);
            itemArtistHolder.mTvUnits = (TextView) convertView.findViewById(R.id.btn_units);
            itemArtistHolder.mTvScanned = (TextView) convertView.findViewById(R.id.tv_scanned);
            itemArtistHolder.mBtnDelete = (BootstrapButton) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(itemArtistHolder);
        } else {
            itemArtistHolder = (RecentScanHolder) convertView.getTag();
        }

        HarvesterDTO recentScanDTO = mRecentScanList.get(position);

        // Shows "E# " plus the id only when the id is non-empty and not the literal text "null".
        // For example, "1042" gives "E# 1042", while "" or "null" leave the bare "E#" label.
        if (!TextUtils.isEmpty(recentScanDTO.getEmployeeId()) && !recentScanDTO.getEmployeeId().equals("null")) {
            itemArtistHolder.mTvEmpId.setText("E# " + recentScanDTO.getEmployeeId());
        } else {
            itemArtistHolder.mTvEmpId.setText("E#");
        }
        itemArtistHolder.mTvHarvester.setText(recentScanDTO.getFirstName() + " " + recentScanDTO.getLastName());
        itemArtistHolder.mTvPackName.setText(recentScanDTO.getPackCode());
        itemArtistHolder.mTvUnits.setText(String.valueOf(recentScanDTO.getUnitsHarvested()));
        // The pattern "MM/dd hh:mm a" asks for month/day and 12-hour clock time with an AM/PM
        // marker.
        String dateString = Utils.convertLongToString(recentScanDTO.getCreatedOn(), "MM/dd hh:mm a");
        itemArtistHolder.mTvScanned.setText(dateString);

        // These are reset on every bind because a recycled row keeps whatever state an earlier
        // bind left on it.
        itemArtistHolder.mTvEmpId.setEnabled(false);
        itemArtistHolder.mBtnDelete.setVisibility(View.INVISIBLE);

        mRecentScanInterface.editUnits(itemArtistHolder.mTvUnits, recentScanDTO);
        // Odd positions get white and even positions get extra light grey, so position 0 is grey
        // and 1 is white. Both branches set a colour, so a recycled row never keeps its old shade.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.extra_light_grey));
        }

        return convertView;
    }

    public static class RecentScanHolder {
        public TextView mTvEmpId;
        public TextView mTvHarvester, mTvPackName, mTvUnits, mTvScanned;
        public BootstrapButton mBtnDelete;
    }
}
