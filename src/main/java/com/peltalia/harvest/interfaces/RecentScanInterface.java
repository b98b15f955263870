/*
 * Callbacks for a recently scanned punch: deleting it with its button, or editing its employee or
 * units from a TextView.
 */
package com.peltalia.harvest.interfaces;

import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.entityapi.HarvesterDTO;

public interface RecentScanInterface {

    void deletePunch (BootstrapButton bootstrapButton, HarvesterDTO harvesterDTO);

    void navigateToEditEmployee(TextView view, HarvesterDTO harvesterDTO);

    void editUnits (TextView view, HarvesterDTO harvesterDTO);
}
