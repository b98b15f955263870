/*
 * Shows one list row per HarvesterDTO, with the employee id, first name, last name and barcode in
 * separate text fields. The list passed to the constructor is kept by reference and read on every
 * count, item and bind call. Rows are inflated once and then reused through a private holder
 * stored as the view tag, so each bind only copies the four values of the record at that position.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entityapi.HarvesterDTO;

import java.util.List;

public class TravelTimeInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HarvesterDTO> harvesterDTOList;

    public TravelTimeInfoAdapter(Context context, List<HarvesterDTO> list) {
        super();
        this.harvesterDTOList = list;
        // Only the inflater is taken from the context; the context itself is not kept.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return harvesterDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return harvesterDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list slots, not particular employees.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TravelTimeInfoItemHolder travelTimeInfoItemHolder;
        // New rows get a fresh holder. Recycled rows bring theirs back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_travel_time_info, null);
            travelTimeInfoItemHolder = new TravelTimeInfoItemHolder();
            travelTimeInfoItemHolder.employeeId = (TextView) convertView.findViewById(R.id.emp_id);
            travelTimeInfoItemHolder.firstName = (TextView) convertView.findViewById(R.id.first_name);
            travelTimeInfoItemHolder.lastName = (TextView) convertView.findViewById(R.id.last_name);
            travelTimeInfoItemHolder.barcode = (TextView) convertView.findViewById(R.id.barcode);

            convertView.setTag(travelTimeInfoItemHolder);
        } else {
            travelTimeInfoItemHolder = (TravelTimeInfoItemHolder) convertView.getTag();
        }

        HarvesterDTO hdto = harvesterDTOList.get(position);

        //get employee information and set text
        travelTimeInfoItemHolder.employeeId.setText(hdto.getEmployeeId());
        // Values are written exactly as the getters return them, with no label, joining or
        // formatting.
        travelTimeInfoItemHolder.firstName.setText(hdto.getFirstName());
        travelTimeInfoItemHolder.lastName.setText(hdto.getLastName());
        travelTimeInfoItemHolder.barcode.setText(hdto.getBarcode());

        return convertView;
    }

    /**
     * Being private and static, the holder keeps no reference to the adapter, and only this class
     * can create or read it.
     */
    private static class TravelTimeInfoItemHolder {
        TextView employeeId;
        TextView firstName;
        TextView lastName;
        TextView barcode;
    }

}
