/*
 * Shows harvesters in an autocomplete dropdown, each row giving the harvester's toString text on a
 * light gray background and its UUID. Rows read from the array passed to the constructor by
 * position and are inflated from the layout resource given there, using HomeActivity's inflater.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

public class HarvesterAutocompleteCustomArrayAdapter
extends ArrayAdapter<Harvester> {

	private Context mContext;
	private int layoutResourceId;
	Harvester harvesterData[] = null;

	public HarvesterAutocompleteCustomArrayAdapter(Context context,
			int layoutResourceId, Harvester[] harvesterDataPass) {
		super(context, layoutResourceId, harvesterDataPass);
		this.mContext = context;
		this.layoutResourceId = layoutResourceId;
		this.harvesterData = harvesterDataPass;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View autoCompleteView = convertView;

		try {
			if (autoCompleteView == null) {
				// The context must be a HomeActivity; any other context throws here, and like
				// every exception in this block it is printed and the view returned as it stands.
				LayoutInflater inflater = ((HomeActivity) mContext)
						.getLayoutInflater();
				autoCompleteView = inflater.inflate(layoutResourceId, parent,
						false);
			}

			Harvester harvesterFromAdapter = harvesterData[position];

			// A null entry leaves the view's text as it was.
			if (harvesterFromAdapter != null) {

				TextView firstNameTextView = autoCompleteView
						.findViewById(R.id.harvester_first_name_view_item);
				firstNameTextView.setText(harvesterFromAdapter.toString());
				firstNameTextView.setBackgroundColor(Color.LTGRAY);

				TextView lastTextView = autoCompleteView
						.findViewById(R.id.harvester_uuid_val);
				lastTextView.setText(harvesterFromAdapter.getUUID().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return autoCompleteView;
	}

}
