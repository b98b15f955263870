/*
 * Builds rows for managing up to four pack outs. A selected pack shows its name, code, type and a
 * primary button, plus a deactivate button while it is not primary; any other row shows a spinner
 * for choosing a pack type to add. The spinner lists the keys of a shared ordered map whose values
 * are the packs looked up on selection. Actions are reported to the listener rather than applied
 * here: making a pack primary, deactivating one and choosing a spinner entry. The last spinner
 * choice of each row is kept by row position so a rebound row can restore it.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.interfaces.PackoutManagerInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackOutManagerAdapter extends BaseAdapter {

    // region Attributes

    private Context mContext;

    private List<HarvestPackDTOList> mPackOutsList;
    /**
     * The primary-button click handler compares the button text with this label and acts only when
     * they differ.
     */
    private final static String BTN_TEXT_PRIMARY = "Primary";
    private String BTN_TEXT_MAKE_PRIMARY = "Make Primary";
    private LayoutInflater inflater = null;
    private List<HarvestPackDTOList> mListToSpinner;
    /**
     * The key order of this LinkedHashMap fixes the spinner's item order, and the selection
     * listener treats index 0 as no choice.
     */
    private final LinkedHashMap<String, HarvestPackDTOList> mHashMapSpinner;
    private PackoutManagerInterface mListener;
    /**
     * Maps a row position to its last spinner index; entries are only added or overwritten, never
     * removed.
     */
    private final Map<Integer, Integer> mSpinnerSelections = new HashMap<Integer, Integer>();
    // endregion

    // region Constructor(s)

    public PackOutManagerAdapter(Context context, List<HarvestPackDTOList> packOutsList,
                                 LinkedHashMap<String, HarvestPackDTOList> hashMapSpinner, PackoutManagerInterface listener) {

        this.mContext = context;
        this.mPackOutsList = packOutsList;
        this.mHashMapSpinner = hashMapSpinner;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListener = listener;
    }

    // endregion


    // region BaseAdapter Overrides
    @Override
    public int getCount() {
        // At most four pack outs are shown
        if (mPackOutsList.size() == 1) {
            // The chain amounts to min(size, 4): six packs give four rows and an empty list gives
            // none, so items past index 3 are never shown.
            return 1;
        } else if (mPackOutsList.size() == 2) {
            return 2;
        } else if (mPackOutsList.size() == 3)
            return 3;
        else if (mPackOutsList.size() > 3)
            return 4;
        else return mPackOutsList.size();

    }

    @Override
    public Object getItem(int position) {
        return mPackOutsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackOutManagerAdapter.PackOutManagerHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_packout_manager, null);
            viewHolder = new PackOutManagerAdapter.PackOutManagerHolder();
            viewHolder.mButtonPrimary = (TextView) convertView.findViewById(R.id.button_make_primary);
            viewHolder.mPackCode = (TextView) convertView.findViewById(R.id.tv_pack_code);
            viewHolder.mPackName = (TextView) convertView.findViewById(R.id.tv_pack_name);
            viewHolder.mPackType = (TextView) convertView.findViewById(R.id.tv_pack_type);
            viewHolder.mButtonDeactivate = (BootstrapButton) convertView.findViewById(R.id.button_deactivate);
            viewHolder.mSpinner = (Spinner) convertView.findViewById(R.id.spinner_add_packout_type);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PackOutManagerAdapter.PackOutManagerHolder) convertView.getTag();

        }

        // A fresh ArrayAdapter over a snapshot of the map's keys is built on every bind, so keys
        // added to the map appear once rows are rebound.
        List<String> linkedListFormHashmap = new LinkedList<String>(mHashMapSpinner.keySet());
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, linkedListFormHashmap);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        viewHolder.mSpinner.setAdapter(spinnerAdapter);
        // Restore the previously selected spinner position
        if (mSpinnerSelections.get(position) != null) {
            // The map holds the last position reported by onItemSelected for this row. setAdapter
            // resets the selection, so the stored position is applied again afterwards.
            int selectedItem = mSpinnerSelections.get(position);
            viewHolder.mSpinner.setSelection(selectedItem);

        }


        final HarvestPackDTOList packOut = mPackOutsList.get(position);
        // The click handler reads the pack from this tag, and the spinner listener may later retag
        // the button with the pack it picked.
        viewHolder.mButtonPrimary.setTag(packOut);

        // A selected pack shows its details and the primary button and hides the spinner; any
        // other row shows only the spinner, and its primary button returns once a non-zero spinner
        // entry is chosen.
        if (packOut.isSelected()) {
            viewHolder.mSpinner.setVisibility(View.GONE);
            viewHolder.mPackType.setVisibility(View.VISIBLE);
            viewHolder.mPackCode.setVisibility(View.VISIBLE);
            viewHolder.mPackName.setVisibility(View.VISIBLE);
            viewHolder.mButtonPrimary.setVisibility(View.VISIBLE);
            viewHolder.mPackName.setText(packOut.getClientUnitPack().getPackName());
            viewHolder.mPackCode.setText(packOut.getClientUnitPack().getPackCode());
            viewHolder.mPackType.setText(String.valueOf(packOut.getClientUnitPack().getPackType()));
            // isPrimary returns an int and only 1 counts as primary; a primary pack hides its
            // deactivate button.
            if (packOut.isPrimary() == 1) {
                viewHolder.mButtonPrimary.setText(BTN_TEXT_PRIMARY);
                viewHolder.mButtonPrimary.setBackgroundResource(R.drawable.round_corner_bg_border_primary);
                viewHolder.mButtonPrimary.setTextColor(Color.WHITE);
                viewHolder.mButtonPrimary.setSelected(true);
                viewHolder.mButtonDeactivate.setVisibility(View.GONE);

            } else {
                viewHolder.mButtonPrimary.setText(BTN_TEXT_MAKE_PRIMARY);
                viewHolder.mButtonPrimary.setBackgroundResource(R.drawable.round_corner_bg_border_make_primary);
                viewHolder.mButtonPrimary.setTextColor(Color.BLACK);
                viewHolder.mButtonPrimary.setSelected(false);
                viewHolder.mButtonDeactivate.setVisibility(View.VISIBLE);


            }
        } else {
            viewHolder.mSpinner.setVisibility(View.VISIBLE);
            viewHolder.mPackType.setVisibility(View.GONE);
            viewHolder.mPackCode.setVisibility(View.GONE);
            viewHolder.mPackName.setVisibility(View.GONE);
            viewHolder.mButtonPrimary.setVisibility(View.GONE);
            viewHolder.mButtonDeactivate.setVisibility(View.GONE);
        }

        // Final copies let the listeners created below reach this row's holder and position, and
        // they are created again on each bind.
        final PackOutManagerAdapter.PackOutManagerHolder holder = viewHolder;
        final int rowPosition = position;
        viewHolder.mButtonPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HarvestPackDTOList packDTOList = (HarvestPackDTOList) holder.mButtonPrimary.getTag();
                if(packDTOList != null) {
                    // The button is restyled and relabelled locally and the listener is asked to
                    // make the tagged pack primary; other rows are not touched by this handler.
                    if (!holder.mButtonPrimary.getText().equals(BTN_TEXT_PRIMARY)) {
                        holder.mButtonPrimary.setBackgroundResource(R.drawable.round_corner_bg_border_primary);
                        holder.mButtonPrimary.setTextColor(Color.WHITE);
                        mListener.makePackOutPrimary(packDTOList);
                        holder.mButtonPrimary.setText(BTN_TEXT_PRIMARY);

                    }
                }

            }
        });

        viewHolder.mButtonDeactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Hides and greys the button, reports the pack captured at bind time, then
                // redraws, which rebinds every visible row from the data.
                holder.mButtonDeactivate.setVisibility(View.INVISIBLE);
                clickedView.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                mListener.deactivatePack(packOut);
                notifyDataSetChanged();
            }
        });

        viewHolder.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stored per row so the next bind of this row restores the choice.
                mSpinnerSelections.put(rowPosition, position);
                // Here position is the spinner index and shadows the row position held in
                // rowPosition; Spinner also reports its initial or restored selection after
                // setAdapter, so this can run on a bind without a tap.
                if (position == 0) {
                    holder.mButtonPrimary.setVisibility(View.GONE);
                } else {

                    holder.mButtonPrimary.setVisibility(View.VISIBLE);
                    String sPackType = holder.mSpinner.getItemAtPosition(position).toString();
                    HarvestPackDTOList packOutByKey = mHashMapSpinner.get(sPackType);

                    if (packOutByKey != null) {
                        if (packOutByKey.isPrimary() == 1) {
                            holder.mButtonPrimary.setText(BTN_TEXT_PRIMARY);
                            holder.mButtonPrimary.setBackgroundResource(R.drawable.round_corner_bg_border_primary);
                            holder.mButtonPrimary.setTextColor(Color.WHITE);

                        } else {

                            holder.mButtonPrimary.setText(BTN_TEXT_MAKE_PRIMARY);
                            holder.mButtonPrimary.setBackgroundResource(R.drawable.round_corner_bg_border_make_primary);
                            holder.mButtonPrimary.setTextColor(Color.BLACK);


                        }
                        // The chosen pack replaces the row's own pack on the tag, so a following
                        // primary click reports the spinner choice; the listener also receives the
                        // button.
                        holder.mButtonPrimary.setTag(packOutByKey);
                        mListener.spinnerSelection(packOutByKey, holder.mButtonPrimary);
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return convertView;
    }


    /**
     * Holds one row's views, looked up once on inflation and kept in the row's tag.
     */
    public static class PackOutManagerHolder {

        public TextView mButtonPrimary;
        public TextView mPackCode;
        public TextView mPackName;
        public BootstrapButton mButtonDeactivate;
        public TextView mPackType;
        private Spinner mSpinner;

    }

    // endregion

}
