/*
 * Lists previous harvests as rows with a harvest button, block, ranch and date, and stripes the
 * rows white and light grey by position. A harvest with a closing date gets the danger brand, and
 * an open one gets the secondary brand. When the adapter is built for offline use, each row also
 * shows a green or red sync marker from the harvest's sync status. Tapping the harvest button
 * makes it unclickable and hands the harvest and the button to the listener for navigation.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;
import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.PreviousHarvests;
import com.peltalia.harvest.interfaces.PreviousHarvestInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PreviousHarvestAdapter extends BaseAdapter {

    // region Attributes

    private Context mContext;

    private List<PreviousHarvests> mPreviousHarvestList;

    private LayoutInflater inflater = null;

    private PreviousHarvestInterface mListener;

    /**
     * Set once in the constructor and not changed here, so the sync markers follow the value given
     * at construction.
     */
    private boolean mIsOnline;

    // endregion

    // region Constructor(s)

    public PreviousHarvestAdapter(Context context, List<PreviousHarvests> previousHarvestList, PreviousHarvestInterface listener, boolean isOnline) {

        this.mListener = listener;

        this.mContext = context;

        this.mPreviousHarvestList = previousHarvestList;

        this.mIsOnline = isOnline;

        // With a null context only a warning is logged; the inflater is not assigned
        // here.
        if (mContext == null) {

            Log.w("PreviousHarvestAdapter", "mContext is null");

        } else {

            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    // endregion

    // region BaseAdapter Overrides

    @Override
    public int getCount() {

        return mPreviousHarvestList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPreviousHarvestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PreviousHarvestItemHolder viewHolder;

        if (convertView == null) {

            // A context must have been supplied for rows to be built, because both inflation and
            // the row colours use it.
            convertView = inflater.inflate(R.layout.layout_list_item_previous_harvest, null);

            viewHolder = new PreviousHarvestItemHolder();

            viewHolder.mHarvest = (BootstrapButton) convertView.findViewById(R.id.tv_harvest);

            viewHolder.mBlock = (TextView) convertView.findViewById(R.id.tv_block);

            viewHolder.mRanch = (TextView) convertView.findViewById(R.id.tv_ranch);

            viewHolder.mDate = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolder.mImgSyncStatus = (ImageView) convertView.findViewById(R.id.img_sync_status);

            viewHolder.mView = convertView.findViewById(R.id.view_date);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (PreviousHarvestItemHolder) convertView.getTag();

        }

        final PreviousHarvests harvest = mPreviousHarvestList.get(position);

        // Closed harvests are shown with the danger brand
        if(null == harvest.getClosedOn()){

            // Brand and size are set in both branches because a recycled button may carry the
            // other brand.
            viewHolder.mHarvest.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
            viewHolder.mHarvest.setBootstrapSize(DefaultBootstrapSize.SM);

        }else {

            viewHolder.mHarvest.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
            viewHolder.mHarvest.setBootstrapSize(DefaultBootstrapSize.SM);

        }

        // The number follows "H#" and two spaces, so harvest 42 reads "H#  42".
        viewHolder.mHarvest.setText("H#  " + harvest.getHarvestNumber());
        viewHolder.mBlock.setText(harvest.getBlockNumber());
        viewHolder.mRanch.setText(harvest.getRanch());

        String strHarvestDate;

        // A null date shows a single space; otherwise the value is read as epoch milliseconds and
        // shown as MM/dd/yy in the default time zone.
        Long timeInMillSecs = harvest.getHarvestDate();
        if (timeInMillSecs != null) {
            Date harvestDate = new Date(timeInMillSecs);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy");
            strHarvestDate = simpleDateFormat.format(harvestDate);
        } else {
            strHarvestDate = " ";
        }

        viewHolder.mDate.setText(strHarvestDate);

        // Offline rows show the divider view and the marker, green for status 1 and red for any
        // other value; online rows hide both with GONE so they take no space.
        if (!mIsOnline) {
            viewHolder.mView.setVisibility(View.VISIBLE);
            viewHolder.mImgSyncStatus.setVisibility(View.VISIBLE);
            if (harvest.getSyncStatus() == 1)
                viewHolder.mImgSyncStatus.setImageResource(R.drawable.green);
            else {
                viewHolder.mImgSyncStatus.setImageResource(R.drawable.red);
            }
        } else {
            viewHolder.mView.setVisibility(View.GONE);
            viewHolder.mImgSyncStatus.setVisibility(View.GONE);
        }

        final PreviousHarvestItemHolder holder = viewHolder;

        viewHolder.mHarvest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                // The button stays unclickable only until the row is rebound, because setting a
                // click listener makes a view clickable again.
                holder.mHarvest.setClickable(false);

                mListener.navigateTo(harvest, holder.mHarvest);

            }
        });

        // Odd positions are white and even ones light grey, so the first row is grey; the colour
        // is set on every bind because a recycled row changes position.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.extra_light_grey));
        }

        return convertView;
    }

    // endregion

    // region PreviousHarvestItemHolder

    public static class PreviousHarvestItemHolder {

        public TextView mBlock, mRanch, mDate;

        public BootstrapButton mHarvest;

        public ImageView mImgSyncStatus;

        public View mView;

    }

    // endregion

}
