/*
 * Refreshes the first-name autocomplete of NewEmployeeFragment as the user types. Each text change
 * asks the local DatabaseHelper for harvesters filtered by the typed text, copies them into an
 * array and installs a new HarvesterAutocompleteCustomArrayAdapter on the fragment's
 * firstNameAutoCompleteView. The context must be a HomeActivity whose current fragment is a
 * NewEmployeeFragment; otherwise nothing is shown.
 */
package com.peltalia.harvest.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.adapter.HarvesterAutocompleteCustomArrayAdapter;
import com.peltalia.harvest.fragment.NewEmployeeFragment;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import java.util.List;

public class HarvesterAutoCompleteTextChangedListener implements TextWatcher {
    private Context context;

    public HarvesterAutoCompleteTextChangedListener (Context context) {
        this.context = context;
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

        try {

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            List<Harvester> harvesterList =  databaseHelper.getHarvestersFilteringByFirstLastName(charSequence.toString(), null);

            // A context that is not a HomeActivity throws ClassCastException here, which the catch
            // below prints and swallows like any other exception in this method.
            HomeActivity homeActivity = (HomeActivity) context;
            Fragment fragment = homeActivity.getCurrentFragment();

            // The query above runs even when another fragment is showing; its results are then
            // simply dropped.
            if (fragment instanceof NewEmployeeFragment) {
                NewEmployeeFragment newEmployeeFragment = (NewEmployeeFragment) fragment;
                // Sized to the result list, so no matches gives a zero-length array and an empty
                // adapter.
                Harvester[] harvesters = new Harvester[harvesterList.size()];

                int index =0;
                for (Harvester harvester : harvesterList) {
                    harvesters[index] = harvester;
                    index++;
                }

                // A new adapter replaces the fragment's public field on every keystroke rather
                // than updating the previous one.
                newEmployeeFragment.harvesterArrayAdapter =  new HarvesterAutocompleteCustomArrayAdapter(context, R.layout.harvester_name_list_view_row, harvesters);
                newEmployeeFragment.firstNameAutoCompleteView.setAdapter(newEmployeeFragment.harvesterArrayAdapter);
                newEmployeeFragment.harvesterArrayAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only onTextChanged acts; this method and afterTextChanged are no-ops.
     */
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }
}
