/*
 * Callback that hands one harvester's per-punch unit details to a dialog.
 */
package com.peltalia.harvest.interfaces;

import com.peltalia.harvest.entityapi.HarvesterDTOListAccToPunch;

public interface HarvestDetailsInterface {
    void sendUnitDetailsToDialog(HarvesterDTOListAccToPunch harvesterDes);
}
