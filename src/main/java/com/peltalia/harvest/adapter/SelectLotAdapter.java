/*
 * Supplies grid cells for choosing a lot, one cell per Lot in the list given to the constructor,
 * which is read directly on each call. getView inflates a cell once and keeps its four text views
 * in a SelectLotItemHolder set as the view tag. On each bind it writes the lot number behind a
 * "Lot#" label, then the ranch, plant type and block number.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.Lot;

import java.util.List;

public class SelectLotAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Lot> mLotList;
    private Context mContext;

    public SelectLotAdapter(Context context, List<Lot> lotList) {
        mContext = context;
        mLotList = lotList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mLotList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLotList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list rather than a
        // particular lot.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectLotItemHolder selectLotItemHolder;
        // Reuses a recycled cell's holder when one is offered, so inflation and findViewById run
        // only for new cells.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_grid_item_select_lot, null);
            selectLotItemHolder = new SelectLotItemHolder();
            selectLotItemHolder.mLotNumber = (TextView) convertView.findViewById(R.id.tv_lot_number);
            selectLotItemHolder.mRanch = (TextView) convertView.findViewById(R.id.tv_ranch);
            selectLotItemHolder.mPlantType = (TextView) convertView.findViewById(R.id.tv_plant_type);
            selectLotItemHolder.mBlock = (TextView) convertView.findViewById(R.id.tv_block);

            convertView.setTag(selectLotItemHolder);
        } else {
            selectLotItemHolder = (SelectLotItemHolder) convertView.getTag();
        }

        Lot selectedLotItem = mLotList.get(position);

        // The label has two spaces before the number, so lot number 7 shows as "Lot#  7".
        selectLotItemHolder.mLotNumber.setText("Lot#  " + selectedLotItem.getLotNumber());
        selectLotItemHolder.mRanch.setText(selectedLotItem.getRanch());
        selectLotItemHolder.mPlantType.setText(selectedLotItem.getPlantType());
        selectLotItemHolder.mBlock.setText(selectedLotItem.getBlockNumber());

        return convertView;
    }

    /**
     * Holds the cell's text views so later binds need no view lookups.
     */
    public static class SelectLotItemHolder {
        public TextView mLotNumber, mRanch, mPlantType,mBlock;
    }
}
