/*
 * Builds a totals table with one row per harvester: first and last name, one column per pack code
 * in mPackCodeList, then a total column. Pack columns are created in code when a row is first
 * inflated, each followed by a one-pixel gray divider, and held in a HarvestTotalHolder stored as
 * the view's tag. On each bind a pack column shows the units of the harvester's punch whose pack
 * code matches, ignoring case, or "-" when none does, and rows alternate white and light gray.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entity.HarvestTotalsTable;

import java.util.List;

public class HarvestTotalAdapter extends BaseAdapter {

    private static final String TAG = "HarvestTotalAdapter";
    private LayoutInflater inflater = null;
    private List<HarvestTotalsTable> mHarvestTotalList;
    private List<String> mPackCodeList;

    public HarvestTotalAdapter(Context context, List<HarvestTotalsTable> harvestTotalsTable, List<String> mPackCodesList) {
        this.mHarvestTotalList = harvestTotalsTable;
        this.mPackCodeList = mPackCodesList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mHarvestTotalList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHarvestTotalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Double mTotalUnits = 0.00;
        final HarvestTotalHolder mHolder;
        HarvestTotalsTable setupObjectUI;
        Context mContext = parent.getContext();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_harvest_totals_table, null);
            mHolder = new HarvestTotalHolder();
            mHolder.mLayoutMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
            mHolder.mTvFirstName = (TextView) convertView.findViewById(R.id.tv_harvester_first_name);
            mHolder.mTvLastName = (TextView) convertView.findViewById(R.id.tv_harvester_last_name);


            // Columns are added as text view then divider, so from pack0 on the children run
            // pack0, divider, pack1, divider and so on; the binding loop relies on this spacing of
            // two.
            for (int i = 0; i < mPackCodeList.size(); i++) {

                TextView textView = new TextView(parent.getContext());

                setTextViewStyle(textView);

                // Only the first five columns get named holder fields; later columns are found by
                // position when binding.
                if (i == 0) {
                    mHolder.mPack0 = textView;
                } else if (i == 1) {
                    mHolder.mPack1 = textView;

                } else if (i == 2) {
                    mHolder.mPack2 = textView;

                } else if (i == 3) {
                    mHolder.mPack3 = textView;

                } else if (i == 4) {
                    mHolder.mPack4 = textView;
                }
                mHolder.mLayoutMain.addView(textView);
                // divider
                View view = new View(mContext);
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                mHolder.mLayoutMain.addView(view);
            }

            // Total column comes last, after the final divider, with no divider of its own.
            TextView tvHeader = new TextView(mContext);
            setTextViewStyle(tvHeader);
            mHolder.mTotal = tvHeader;
            mHolder.mLayoutMain.addView(tvHeader);

        } else {
            mHolder = (HarvestTotalHolder) convertView.getTag();
        }

        // Odd positions are white and even ones light gray, set on every bind because a view may
        // be recycled to a position of the other parity.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.extra_light_grey));
        }

        setupObjectUI = mHarvestTotalList.get(position);
        mTotalUnits = setupObjectUI.getTotalUnitsHarvested();

        mHolder.mTvFirstName.setText(setupObjectUI.getFirstName());
        mHolder.mTvLastName.setText(setupObjectUI.getLastName());

        if (mPackCodeList != null) {
            for (int i = 0; i < mPackCodeList.size(); i++) {
                String mPackCode = mPackCodeList.get(i);
                TextView tvPack;
                if (i == 0) {
                    tvPack = mHolder.mPack0;
                } else if (i == 1) {
                    tvPack = mHolder.mPack1;

                } else if (i == 2) {
                    tvPack = mHolder.mPack2;

                } else if (i == 3) {
                    tvPack = mHolder.mPack3;

                } else {
                    // From the fifth column on the view is found by position: pack0's index plus
                    // 2*i skips one divider per column, so with pack0 at index k the column for i
                    // = 5 is child k+10.
                    tvPack = (TextView) mHolder.mLayoutMain.getChildAt(mHolder.mLayoutMain.indexOfChild(mHolder.mPack0) + 2 * i);
                }
                boolean found = false;
                // If several punches share the pack code each overwrites the text, so the last
                // match shows; a null punch list leaves every column at "-".
                for (int j = 0; setupObjectUI.getPunchList() != null && j < setupObjectUI.getPunchList().size(); j++) {
                    if (setupObjectUI.getPunchList().get(j).getPackCode().equalsIgnoreCase(mPackCode)) {
                        tvPack.setText(String.valueOf(setupObjectUI.getPunchList().get(j).getUnitsHarvested()));
                        found = true;
                    }
                }
                if (!found)
                    tvPack.setText("-");
            }
        }

        // Total comes from the record's own total field, not from summing the pack columns.
        mHolder.mTotal.setText(String.valueOf(mTotalUnits));
        // Tag is set at the end of every bind, so a newly inflated row has its holder stored
        // before any recycled use reads it back.
        convertView.setTag(mHolder);
        return convertView;
    }

    /**
     * Width 0 with weight 1 gives every added column an equal share of the row; text is 13sp,
     * black and right-aligned.
     */
    private void setTextViewStyle(TextView tvHeader) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tvHeader.setLayoutParams(layoutParams);
        tvHeader.setPadding(6, 4, 6, 4);
        tvHeader.setTextSize(13);
        tvHeader.setTextColor(ContextCompat.getColor(tvHeader.getContext(), R.color.black));
        tvHeader.setTypeface(null, Typeface.NORMAL);
        tvHeader.setGravity(Gravity.RIGHT);
    }

    private class HarvestTotalHolder {
        LinearLayout mLayoutMain;
        TextView mTvFirstName, mTvLastName, mTotal;
        TextView mPack0;
        TextView mPack1;
        TextView mPack2;
        TextView mPack3;
        TextView mPack4;

    }
}
