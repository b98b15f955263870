/*
 * Shows pack outs as code cells in a grid and lets the user keep between one and four of them
 * selected, storing the choice in each item's isSelected flag. currentCount tracks the selection
 * size and starts at one, matching the first item, which is marked selected on the very first view
 * built. A click either refuses with a toast at the upper limit, selects an unselected item, or
 * deselects a selected one unless it is the only one left. getFinalPackout then collects the
 * flagged items in list order.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.PackOutsByUnitType;

import java.util.ArrayList;
import java.util.List;


public class PackOutAdapter extends BaseAdapter {

    // region Attributes

    private Context mContext;

    private List<PackOutsByUnitType> mPackOutList;
    private LayoutInflater inflater = null;

    /**
     * Bounds on how many pack outs may be selected; the click handler compares currentCount with
     * them by equality.
     */
    private static int MAX_COUNT = 4;
    private static int MIN_COUNT = 1;

    /**
     * The adapter's count of selected items; it starts at one for the default first selection and
     * changes only on clicks.
     */
    private int currentCount = 1;

    /**
     * Counts getView calls over the adapter's life; only the value 1 matters, because it marks the
     * very first bind.
     */
    private int numViews = 0;

    // endregion

    // region Constructor(s)

    public PackOutAdapter(Context context, List<PackOutsByUnitType> packOutList) {

        this.mContext = context;
        this.mPackOutList = packOutList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // endregion

    // region BaseAdapter Overrides
    @Override
    public int getCount() {
        return mPackOutList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPackOutList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        numViews++;
        final PackOutAdapter.PackOutItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_grid_item_select_packout, null);
            holder = new PackOutAdapter.PackOutItemHolder();
            holder.mPackOutCode = (TextView) convertView.findViewById(R.id.tv_pack_code);
            convertView.setTag(holder);
        } else {
            holder = (PackOutAdapter.PackOutItemHolder) convertView.getTag();
        }
        PackOutsByUnitType packOut = mPackOutList.get(position);
        holder.mPackOutCode.setText(packOut.getPackCode());

        // The first pack out is selected by default on the very first bind
        if (position == 0 && numViews == 1) {
            // numViews equals one only on the first call ever, so later rebinds of position 0 keep
            // whatever the user chose for it.
            mPackOutList.get(position).setIsSelected(true);
        }
        // The style is reset from the item flag on every bind because a recycled cell may still
        // show another item's state.
        if (packOut.isSelected() == true) {
            holder.mPackOutCode.setBackgroundResource(R.drawable.round_corner_bg_blue_border);
            holder.mPackOutCode.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mPackOutCode.setSelected(true);
        } else {
            holder.mPackOutCode.setBackgroundResource(R.drawable.round_corner_bg_border);
            holder.mPackOutCode.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mPackOutCode.setSelected(false);
        }
        // Each bind replaces the previous listener with one that captures this bind's position and
        // holder.
        holder.mPackOutCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

               // Sets the cell enabled before each decision; the helper does nothing else.
               enabledOnNoMaxCount(holder.mPackOutCode);
                // With four selected, tapping an unselected cell is refused, but tapping a
                // selected one still reaches the deselect branch; for example, at a count of 4 a
                // blue cell is cleared and the count drops to 3.
                if (currentCount == MAX_COUNT && mPackOutList.get(position).isSelected() != true) {

                    Toast.makeText(mContext, "Can not select more than 4 Pack Outs", Toast.LENGTH_LONG).show();

                } else if (mPackOutList.get(position).isSelected() != true) {
                    Log.v("PackOutAdapter", "isSelected=true pos:" + position);
                    currentCount++;

                    holder.mPackOutCode.setBackgroundResource(R.drawable.round_corner_bg_blue_border);
                    holder.mPackOutCode.setTextColor(mContext.getResources().getColor(R.color.white));
                    mPackOutList.get(position).setIsSelected(true);
                    holder.mPackOutCode.setSelected(true);

                } else {

                    // Refusing to deselect at a count of one keeps at least one pack out selected.
                    if (currentCount == MIN_COUNT)
                        Toast.makeText(mContext, "Need a minimum of one pack out", Toast.LENGTH_LONG).show();
                    else {
                        currentCount--;
                        holder.mPackOutCode.setBackgroundResource(R.drawable.round_corner_bg_border);
                        holder.mPackOutCode.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.mPackOutCode.setSelected(false);
                        mPackOutList.get(position).setIsSelected(false);
                    }
                }

            }
        });

        return convertView;
    }

    private void enabledOnNoMaxCount(TextView textView){
        textView.setEnabled(true);
    }

    public List<PackOutsByUnitType>
    getFinalPackout() {
        // Each call builds a new list with the same item objects in original order, skipping
        // unselected items.
        List<PackOutsByUnitType> mPackoutList = new ArrayList<>();
        for (PackOutsByUnitType pack : this.mPackOutList
                ) {
            if (pack.isSelected() == true) {
                mPackoutList.add(pack);
            }

        }
        return mPackoutList;
    }

    // endregion


    // region PackOutItemHolder

    public static class PackOutItemHolder {

        public TextView mPackOutCode;

    }

    // endregion

}
