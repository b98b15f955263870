/*
 * Callbacks that open the edit form for an active harvester, with or without a caller-supplied
 * Context.
 */
package com.peltalia.harvest.interfaces;

import android.content.Context;

import com.peltalia.harvest.entityapi.ActiveHarvesters;

public interface EmployeeManagementInterface {
            void navigateToEditForm (ActiveHarvesters activeHarvesters);

            void navigateToEditForm (Context context, ActiveHarvesters activeHarvesters);
}
