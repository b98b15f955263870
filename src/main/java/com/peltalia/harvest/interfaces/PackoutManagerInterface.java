/*
 * Callbacks acting on one pack-out: spinner selection with its TextView, making it primary, or
 * deactivating it.
 */
package com.peltalia.harvest.interfaces;

import android.widget.TextView;

import com.peltalia.harvest.entityapi.HarvestPackDTOList;

public interface PackoutManagerInterface {
    void spinnerSelection(HarvestPackDTOList packOut, TextView view);

    void makePackOutPrimary (HarvestPackDTOList packOut);

    void deactivatePack (HarvestPackDTOList packOut);
}
