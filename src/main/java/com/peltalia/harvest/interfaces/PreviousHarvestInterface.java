/*
 * Callback that navigates for a previous harvest, passing the button that triggered it.
 */
package com.peltalia.harvest.interfaces;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.peltalia.harvest.entityapi.PreviousHarvests;

public interface PreviousHarvestInterface {
    void navigateTo (PreviousHarvests Harvest, BootstrapButton button);
}
