/*
 * Reads harvest unit totals from the local SQLite database for harvests whose validation data has
 * not been sent, returning one DTO per result row. Both queries join harvest to punches,
 * harvest_packs and client_unit_types and sort by harvest date, harvest number, then pack code.
 * The second query also joins acc_harvesters and groups by harvester, so it yields one row per
 * harvester for each harvest and pack code. Each method runs a raw query, copies the columns by
 * name into DTOs and closes the cursor.
 */
package com.peltalia.harvest.helper;

import android.database.Cursor;
import android.util.Log;

import com.peltalia.harvest.entityapi.validation.ValidHarvestDTO;
import com.peltalia.harvest.entityapi.validation.ValidHarvestEmployeeDTO;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ValidationDatabaseHelper
{
    /**
     * Uses the fully qualified class name as the log tag.
     */
    private static final String TAG = ValidationDatabaseHelper.class.getName();

    public static List<ValidHarvestDTO> getValidHarvestDtoList(DatabaseHelper databaseHelper)
    {
        List<ValidHarvestDTO> validHarvestDTOList = new ArrayList<>();

        // Sums punches per harvest and pack code. For example, punches of 10 and 5.5 for the same
        // harvest and pack code give one row with totalUnits 15.5. A punch row with no match has a
        // null unitsHarvested, which fails the greater-than test, so harvests without a positive
        // punch are left out.
        String SQL = "select h.deviceHarvestId, h.id as serverHarvestId, h.harvestNumber, h.harvestDate, unitType.packCode, sum(p.unitsHarvested) as totalUnits from harvest as h left join punches as p ON h.deviceHarvestId = p.deviceHarvestId left join harvest_packs as hp ON h.deviceHarvestId = hp.deviceHarvestId left join client_unit_types as unitType ON hp.clientUnitPackId = unitType.id where p.unitsHarvested > 0.00 and h.isValidationDataSent = 0 group by h.deviceHarvestId, h.id, h.harvestNumber, h.harvestDate, unitType.packCode order by h.harvestDate, h.harvestNumber, unitType.packCode ";
        Log.d(TAG, "getValidHarvestDtoList() sql: "+SQL);
        // Passes null selection arguments because the query has no placeholders.
        Cursor cursor = databaseHelper.getSQLiteDataBase().rawQuery(SQL, null);

        // An empty result skips the loop and returns an empty list, never null.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                ValidHarvestDTO validHarvestDTO = new ValidHarvestDTO();
                // Columns are found by their SQL names and aliases, so renaming an alias in the
                // query requires the same change here.
                validHarvestDTO.setDeviceHarvestId(cursor.getLong(cursor.getColumnIndex("deviceHarvestId")));
                validHarvestDTO.setServerHarvestId(cursor.getLong(cursor.getColumnIndex("serverHarvestId")));
                validHarvestDTO.setHarvestNumber(cursor.getLong(cursor.getColumnIndex("harvestNumber")));
                validHarvestDTO.setHarvestDate(cursor.getString(cursor.getColumnIndex("harvestDate")));
                validHarvestDTO.setPackCode(cursor.getString(cursor.getColumnIndex("packCode")));
                validHarvestDTO.setTotalUnits(cursor.getDouble(cursor.getColumnIndex("totalUnits")));

                validHarvestDTOList.add(validHarvestDTO);

            } while (cursor.moveToNext());
        }

        // Closed only after every row has been copied, so the returned DTOs hold plain values with
        // no tie to the cursor.
        cursor.close();

        return validHarvestDTOList;
    }

    public static List<ValidHarvestEmployeeDTO> getValidHarvestEmployeeDtoList(DatabaseHelper databaseHelper)
    {
        List<ValidHarvestEmployeeDTO> validHarvestEmployeeDTOList = new ArrayList<>();

        // Adds p.harvesterId to the grouping, so totals split per harvester. For example,
        // harvester A with 10 units and B with 5 for the same harvest and pack code give two rows
        // of 10 and 5, where the first method gives one row of 15. Names are matched to harvesters
        // on uuid.
        String SQL = "select h.deviceHarvestId, h.id as serverHarvestId, h.harvestNumber, h.harvestDate, unitType.packCode, sum(p.unitsHarvested) as totalUnits, harvester.firstName, harvester.lastName from harvest as h left join punches as p ON h.deviceHarvestId = p.deviceHarvestId left join harvest_packs as hp ON h.deviceHarvestId = hp.deviceHarvestId left join client_unit_types as unitType ON hp.clientUnitPackId = unitType.id left join acc_harvesters as harvester ON p.harvesterId = harvester.uuid where p.unitsHarvested > 0.00 and h.isValidationDataSent = 0 group by h.deviceHarvestId, h.id, h.harvestNumber, h.harvestDate, unitType.packCode, p.harvesterId order by h.harvestDate, h.harvestNumber, unitType.packCode ";
        Log.d(TAG, "getValidHarvestEmployeeDtoList() sql: "+SQL);
        Cursor cursor = databaseHelper.getSQLiteDataBase().rawQuery(SQL, null);

        // Same empty-result handling as the first method: no rows gives an empty list.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                ValidHarvestEmployeeDTO validHarvestEmployeeDTO = new ValidHarvestEmployeeDTO();
                validHarvestEmployeeDTO.setDeviceHarvestId(cursor.getLong(cursor.getColumnIndex("deviceHarvestId")));
                validHarvestEmployeeDTO.setServerHarvestId(cursor.getLong(cursor.getColumnIndex("serverHarvestId")));
                validHarvestEmployeeDTO.setHarvestNumber(cursor.getLong(cursor.getColumnIndex("harvestNumber")));
                validHarvestEmployeeDTO.setHarvestDate(cursor.getString(cursor.getColumnIndex("harvestDate")));
                validHarvestEmployeeDTO.setPackCode(cursor.getString(cursor.getColumnIndex("packCode")));
                validHarvestEmployeeDTO.setTotalUnits(cursor.getDouble(cursor.getColumnIndex("totalUnits")));
                // SQL NULL names, for a harvester id with no matching acc_harvesters row, come
                // back from getString as null.
                validHarvestEmployeeDTO.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
                validHarvestEmployeeDTO.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));

                validHarvestEmployeeDTOList.add(validHarvestEmployeeDTO);

            } while (cursor.moveToNext());
        }

        // Closed after all rows are copied, in the same way as in the first method.
        cursor.close();

        return validHarvestEmployeeDTOList;
    }
}
