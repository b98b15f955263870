/*
 * Keeps a device-local SQLite store for harvest tracking. It holds reference data loaded from
 * outside (clients, users, lots, pack types, time options) and on-device harvests, punches, packs,
 * harvesters and travel records, with flags that mark what still has to be synced. One
 * process-wide helper, obtained through getInstance, opens a single writable connection in its
 * constructor, and every instance method reads or writes through that shared field. Table layouts
 * live in the CREATE_TABLE strings run by onCreate, and onUpgrade replays migration queries one
 * version step at a time. Column names come from the nested key classes, so a schema change has to
 * be matched in the inserts, updates and cursor mappings. Locally created rows get autoincrement
 * device ids or generated UUIDs; UUIDs are stored as 16-byte blobs by toByteArray and matched
 * through SQLite hex() against the dash-free upper-case UUID text.
 */
package com.plugin.growtrakdbhelperlibrary.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fasterxml.uuid.Generators;
import com.plugin.growtrakdbhelperlibrary.model.Client;
import com.plugin.growtrakdbhelperlibrary.model.ClientTimeOption;
import com.plugin.growtrakdbhelperlibrary.model.ClockBreaks;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.HarvesterTravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.Lots;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.TravelInfo;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate for a new file and onUpgrade when the
 * stored version is below DATABASE_VERSION. The private constructor means every caller goes
 * through getInstance and shares one helper and one connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper. Changing it makes the framework open a different,
	 * empty file instead of upgrading the existing one.
	 */
	public static final String DATABASE_NAME = "harvest1";
	private static final String TAG = "DatabaseHelper";
	/**
	 * Schema version compared with the one stored in the file. Raising it makes onUpgrade run one
	 * migration step per increment, so moving from 9 to 10 needs a query list registered under
	 * KEY_FOR_MIGRATION_9_TO_10.
	 */
	private static final int DATABASE_VERSION = 9;

	/**
	 * Table names used in every query. Several are public so that code outside the helper can
	 * address the punch, travel-info and harvester-travel-info tables by name.
	 */
	private static final String TABLE_CLIENTS = "acc_clients";
	private static final String TABLE_USERS = "acc_users";
	private static final String TABLE_LOTS = "harv_lots";
	private static final String TABLE_UNIT_PACK_TYPES = "client_unit_types";
	private static final String TABLE_CLIENT_TIME_OPTION = "client_time_option";
	public static final String TABLE_TRAVEL_INFO = "travel_info" ;
	private static final String TABLE_HARVEST = "harvest";
	private static final String TABLE_HARVEST_PACKS = "harvest_packs";
	private static final String TABLE_HARVESTER = "acc_harvesters";
	public static final String TABLE_PUNCHES = "punches";
	private static final String TABLE_CLOCK_BREAKS = "clock_breaks";
	public static final String TABLE_HARVESTER_TRAVEL_INFO = "harvester_travel_info";

	
	/**
	 * Cached helper handed out by getInstance and reset to null by clearInstance.
	 */
	private static DatabaseHelper databaseHelper = null;

    /**
     * Maps a 4-bit value to its upper-case hex digit for bytesToUUIDString. Upper case matters
     * because the UUID lookups compare against SQLite hex() output, which is also upper case.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * The one writable connection, opened in the constructor and used by every instance method.
     * When the delete methods call onCreate, they pass this same handle.
     */
    private SQLiteDatabase db;

	/**
	 * Column names that appear in more than one table. The device* ids are local autoincrement
	 * keys. The plain id column is filled separately, for example by the after-sync updates, and
	 * syncStatus and isOfflineCreated drive the sync queries further down.
	 */
	public static class CommonKeys {
	    public static final String KEY_ID = "id";
	    public static final String KEY_ACC_USERS_ID = "acc_users_id";
	    public static final String KEY_ACC_CLIENTS_ID = "acc_clients_id";
	    /**
	     * In every table that has this column it defaults to 0, and 0 is what the needing-sync
	     * queries select. The after-sync updates write 1, and the punch fetch methods write -1 to
	     * rows they hand out.
	     */
	    public static final String KEY_SYNC_STATUS = "syncStatus";
	    /**
	     * Local autoincrement key of the punches table, returned by insertIntoPunches and used by
	     * every punch update as its WHERE key.
	     */
	    public static final String KEY_DEVICE_PUNCH_ID = "devicePunchId";
	    /**
	     * Local autoincrement key of the harvest table. Punches and harvest packs store the same
	     * value to point at their harvest row.
	     */
	    public static final String KEY_DEVICE_HARVEST_ID = "deviceHarvestId";
	    /**
	     * Local autoincrement key of harvest_packs. Punches also carry this column to reference a
	     * pack row.
	     */
	    public static final String KEY_DEVICE_HARVEST_PACK_ID = "deviceHarvestPackId";
	    /**
	     * Holds a 16-byte blob made by toByteArray. Lookups compare hex(uuid) with the UUID text
	     * after removing its dashes and upper-casing it.
	     */
	    public static final String KEY_UUID = "uuid";
	    public static final String KEY_CREW_NUMBER = "crewNumber";
	    public static final String KEY_ACTIVE = "active";
	    /**
	     * Name of the harvest id column in harvest_packs, where updateHarvestPacksAfterSync and
	     * updateOnlineHarvestPacks fill it in.
	     */
	    public static final String KEY_HARVEST_ID = "harvestId";
	    public static final String KEY_CREATED_ON = "createdOn";
		/**
		 * Flag column in harvest, harvest_packs and punches. The after-sync updates set it to 0,
		 * and getHarvestPacksByHarvestIdAndStatus and checkUnsyncPunch select rows where it is 1.
		 */
		public static final String KEY_IS_OFFLINE_CREATED = "isOfflineCreated";
        /**
         * Text column present only in punches, written by insertIntoPunches and read back by
         * loadPunch.
         */
        public static final String KEY_UNIQUE_DEVICE_ID = "uniqueDeviceId";
	}

	/**
	 * Columns of acc_clients. The flags are bit(1) columns that hold 1 or 0, because ContentValues
	 * binds Java booleans as those integers.
	 */
	public static class ClientKeys {
	    public static final String KEY_CODE = "code";
	    public static final String KEY_CLIENT_NAME = "clientName";
	    public static final String KEY_TIME_BREAK_MINS_SETTING = "timeBreakMinsSetting";
	    public static final String KEY_TIME_LUNCH_MIN_SETTING = "timeLunchMinsSetting";
	    public static final String KEY_LUNCH_PAYABLE_UPTO_MIN_SETTING = "lunchPayableUpToMinsSetting";
	    public static final String KEY_IS_BREAK_PAYABLE = "isBreakPayable";
	    public static final String KEY_SCAN_HARVESTER_ID_ENABLED = "scanHarvesterIdEnabled";
	    public static final String KEY_SCAN_MODE = "scanMode";
	    public static final String KEY_OFFLINE_SUPPORTED = "offlineSupported";
	}

	/**
	 * Columns of acc_users. Several of these repeat CommonKeys names with identical text, so
	 * either constant addresses the same column.
	 */
	public static class UserKeys {
	    public static final String KEY_ACC_ROLES_ID = "acc_roles_id";
	    public static final String KEY_USERNAME = "username";
	    public static final String KEY_PASSWORD = "password";
	    public static final String KEY_CREW_NUMBER = "crewNumber";
	    public static final String KEY_EMPLOYEE_ACCESS_ID = "employeeAccessId";
	    public static final String KEY_ACTIVE = "active";
	    public static final String KEY_EMAIL = "email";
	    public static final String KEY_FIRST_NAME = "firstName";
	    public static final String KEY_LAST_NAME = "lastName";
	    public static final String KEY_CREATED_ON = "createdOn";
	    public static final String KEY_EMPLOYEE_ID = "employeeId";
	    public static final String KEY_SCAN_MODE = "scanMode";
	    public static final String KEY_UNIT_TYPE_ACCESS_ID = "unitTypeAccessId";
	    public static final String KEY_OFFLINE_SUPPORTED = "offlineSupported";
	}

	/**
	 * Columns of harv_lots. The travel_info table reuses accountClientId, lotNumber, ranch,
	 * plantType and blockNumber from this class.
	 */
	public static class LotKeys {
	    public static final String KEY_ACCOUNT_CLIENT_ID = "accountClientId";
	    public static final String KEY_LOT_NUMBER = "lotNumber";
	    public static final String KEY_RANCH = "ranch";
	    public static final String KEY_PLANT_TYPE = "plantType";
	    public static final String KEY_VARIETY = "variety";
	    public static final String KEY_BLOCK_NUMBER = "blockNumber";
	    public static final String KEY_ACRES = "acres";
	    public static final String KEY_CLIENT_UNIT_TYPE_ID = "clientUnitTypeId";
	    /**
	     * Value looked up by getLotUnitTypeByCycleId to find a lot's clientUnitTypeId.
	     */
	    public static final String KEY_HARVEST_LOT_CYCLE_ID = "harvestLotsCycleId";
	}

	/**
	 * Columns of client_unit_types. getAllUnitPackTypes lists them per client and unit type in
	 * packPriority order.
	 */
	public static class UnitPackTypeKeys {
	    public static final String KEY_CLIENT_ID = "clientId";
	    public static final String KEY_UNIT_TYPE_ID = "unitTypeId";
	    public static final String KEY_PACK_NAME = "packName";
	    public static final String KEY_PACK_CODE = "packCode";
	    public static final String KEY_PACK_TYPE = "packType";
	    public static final String KEY_PACK_PRIORITY = "packPriority";
	    public static final String KEY_IS_ACTIVE = "isActive";
	    public static final String KEY_JOB_PHASE_NUMBER = "jobPhaseNumber";
	    public static final String KEY_DEFAULT_PAY_METHOD_ID = "defaultPayMethodId";
	}

	/**
	 * Columns of acc_harvesters. Most lookups here go by the uuid blob or by barcode.
	 * updateHarvester moves a barcode by first clearing it from whichever harvester held it.
	 */
	public static class HarvesterKeys {
	    public static final String KEY_FIRST_NAME = "firstName";
	    public static final String KEY_LAST_NAME = "lastName";
	    public static final String KEY_lAST_UPDATED_BY_USER_ID = "lastUpdatedByUserId";
	    public static final String KEY_LAST_UPDATED_ON = "lastUpdatedOn";
	    public static final String KEY_EMPLOYEE_ID = "employeeId";
	    public static final String KEY_CREATED_BY_USER_ID = "createdByUserId";
	    public static final String KEY_ACCOUNT_CLIENT_ID = "accountClientId";
	    public static final String KEY_DEACTIVATED_BY_USER_ID = "deactivatedByUserId";
	    public static final String KEY_DEACTIVATED_ON = "deactivatedOn";
	    public static final String KEY_BARCODE = "barcode";
	    public static final String KEY_CREW_NUMBER = "crewNumber";
	    public static final String KEY_ACTIVE = "active";
	    public static final String KEY_CREATED_ON = "createdOn";
	}


	
	/**
	 * Columns of the harvest table. KEY_ID has the same text as CommonKeys.KEY_ID; the local key
	 * is CommonKeys.KEY_DEVICE_HARVEST_ID, which is the INTEGER PRIMARY KEY AUTOINCREMENT column.
	 */
	public static class HarvestKeys { 
	    public static final String KEY_ID = "id";
	    public static final String KEY_HARV_LOTS_CYCLES_ID = "harv_lots_cycles_id";
	    public static final String KEY_ACC_USERS_ID = "acc_users_id";
	    public static final String KEY_HARVEST_NUMBER = "harvestNumber";
	    public static final String KEY_HARVEST_DATE = "harvestDate";
	    public static final String KEY_CREATED_ON = "createdOn";
	    /**
	     * Harvest status is an integer column. The open-harvest lookups filter on it, and
	     * updateHarvestAfterWebClose writes the fixed value 100.
	     */
	    public static final String KEY_STATUS = "status";
	    public static final String KEY_CLOSED_ON = "closedOn";
	    public static final String KEY_CLOSED_BY_USER_ID = "closedByUserId";
	    public static final String KEY_BREAK_TIME_MINUTES = "breakTimeMinutes";
	    public static final String KEY_LUNCH_TIME_MINUTES = "lunchTimeMinutes";
	    public static final String KEY_LUNCH_START_TIME = "lunchStartTime";
	    public static final String KEY_BREAK_LAST_TIME = "breakLastTime";
	    public static final String KEY_HARVEST_TOTAL_TIME = "harvestTotalTime";
	    public static final String KEY_HARVEST_TIME_UPDATED_BY_USER_ID = "harvestTimeUpdatedByUserId";
	    public static final String KEY_HARVEST_TIME_UPDATED_ON = "harvestTimeUpdatedOn";
	    public static final String KEY_CLOSED_ON_ORIGINAL_TIME = "closedOnOriginalTime";
	    public static final String KEY_PAYABLE_TIME_MINUTES = "payableTimeMinutes";
	    public static final String KEY_PAY_TYPE_ID = "payTypeId";
	    public static final String KEY_PAY_TYPE_CHANGED_BY_ID = "payTypeChangedById";
	    public static final String KEY_PAY_TYPE_CHANGED_ON = "payTypeChangedOn";
	    public static final String KEY_RANCH = "ranch";
	    public static final String KEY_BLOCK_NUMBER = "blockNumber";
	    public static final String KEY_PLANT_TYPE = "plantType";
	    /**
	     * retryCount and retryDate are written by updateHarvestWithRetryInfo.
	     * getHarvestBySyncStatus sorts by retryCount, so harvests retried least come first.
	     */
	    public static final String KEY_RETRY_COUNT = "retryCount";
	    public static final String KEY_RETRY_DATE = "retryDate";
	    public static final String KEY_IS_OFFLINE_CREATED = "isOfflineCreated";
	    /**
	     * Set to 1 by updateHarvestAfterPicking and reset to 0 by the lunch and break edits.
	     * getIsUnSyncDataAvailable counts only rows where it equals 0.
	     */
	    public static final String KEY_IS_PICKED = "isPicked";
	    public static final String KEY_IS_VALIDATION_DATA_SENT = "isValidationDataSent";
	}

	/**
	 * Columns of the punches table. The punchType values compared in this file are 'Harvest' and
	 * 'CLOCK_IN_OUT'. clockInOnly = 1 rows are what getLatestClockInOutData reads, and 0 rows are
	 * what the clock-out queries read.
	 */
	public static class PunchKeys {
	    /**
	     * Filled in after insert by updatePunchesOffline and the after-sync updates. The scan sum
	     * query and deletePunchByHarvestId filter on this column.
	     */
	    public static final String KEY_HARV_LOTS_CYCLES_HARVEST_ID = "harv_lots_cycles_harvest_id";
	    /**
	     * Holds the harvester's UUID as a 16-byte blob, not the harvester table's integer id. For
	     * that reason it is matched with hex() in the same way as uuid columns.
	     */
	    public static final String KEY_HARVESTER_ID = "harvesterId";
	    public static final String KEY_UNITS_HARVESTED = "unitsHarvested";
	    /**
	     * punchDate is an INT column read with getLong, and the scan-table queries sort by it.
	     * createdOn is text, and the latest-punch queries sort by that instead.
	     */
	    public static final String KEY_PUNCH_DATE = "punchDate";
	    public static final String KEY_CREATED_ON = "createdOn";
	    public static final String KEY_HARVEST_PACK_ID = "harvestPackId";
	    public static final String KEY_PUNCH_TYPE = "punchType";
	    public static final String KEY_PACK_CODE = "packCode";
	    /**
	     * Stored as an integer and read with getLong. getAllPunchesByDate and
	     * getAllPunchesForScanTable return it alongside the units.
	     */
	    public static final String KEY_CLIENT_TIME_OPTION_ID = "clientTimeOptionId";
	    /**
	     * Text compared for exact equality by the by-date queries. Callers must pass the same
	     * format that was stored, or nothing matches.
	     */
	    public static final String KEY_CREATION_DATE = "creationDate";
	    public static final String KEY_CLOSED_ON = "closedOn";
	    /**
	     * INT columns for travel data; loadPunch reads them with getLong, so a NULL comes back as
	     * 0.
	     */
	    public static final String KEY_TRAVEL_INFO_ID = "travelInfoId";
	    public static final String KEY_TRAVEL_BREAK_MIN = "travelBreakMin";
	    /**
	     * Clock sync flags written together by updateClockInOutPunches and read back by loadPunch.
	     */
	    public static final String KEY_CLOCK_IN_SYNCED = "clockInSynced";
	    public static final String KEY_CLOCK_OUT_SYNCED = "clockOutSynced";
	    public static final String KEY_CLOCK_IN_ONLY = "clockInOnly";
	}

	/**
	 * Columns of harvest_packs. isActiveInHarvest and isPrimary decide which packs
	 * getHarvestPacksByHarvestId returns and in what order.
	 */
	public static class HarvestPackKeys {
	    public static final String KEY_HARVEST_ID = "harvestId";
	    public static final String KEY_CLIENT_UNIT_PACK_ID = "clientUnitPackId";
	    public static final String KEY_CREATED_ON = "createdOn";
	    public static final String KEY_IS_ACTIVE_IN_HARVEST = "isActiveInHarvest";
	    /**
	     * Primary packs sort first in getHarvestPacksByHarvestId, and
	     * getPrimaryHarvestPackByHarvestId returns the first active one.
	     */
	    public static final String KEY_IS_PRIMARY = "isPrimary";
	    public static final String KEY_CLIENT_PAY_METHOD_ID = "clientPayMethodId";
	}

	/**
	 * Columns of clock_breaks: the harvest it belongs to, a text start time and an integer
	 * duration.
	 */
	public static class ClockBreakKeys {
	    public static final String KEY_HARVEST_ID = "harvestId";
	    public static final String KEY_BREAK_START_TIME = "breakStartTime";
	    public static final String KEY_DURATION = "duration";
	}

	/**
	 * Columns of client_time_option. getClientTimeOptionMap returns only rows where
	 * isHarvestAllowed and isActive are both 1.
	 */
	public static class ClientTimeOptionKeys {
	    public static final String KEY_NAME = "name";
	    public static final String KEY_DISPLAY_NAME = "displayName";
	    public static final String KEY_IS_ACTIVE = "isActive";
	    public static final String KEY_WAGE_CODE = "wageCode";
	    public static final String KEY_IS_HARVEST_ALLOWED = "isHarvestAllowed";
	    public static final String KEY_IS_FIELDWORK_ALLOWED = "isFieldworkAllowed";
	    public static final String KEY_DURATION_MIN = "durationMin";
	}

	/**
	 * STOP and RUNNING are not used as column names in this file's SQL. The other constants are
	 * columns of travel_info, and status is compared as text.
	 */
	public static class TravelInfoKeys {
	    public static final String STOP = "Stop" ;
	    public static final String RUNNING = "Running";
	    public static final String KEY_STATUS = "status";
	    public static final String KEY_CREATED_ON = "createdOn";
	    public static final String KEY_START_TIME = "startTime";
	    public static final String KEY_STOP_TIME = "stopTime";
	}

	/**
	 * Columns of harvester_travel_info. Rows are found by oldDeviceHarvestId, and a NULL
	 * scanInTime is what isScanInDoneForEveryHarvesterTravelInofs looks for.
	 */
	public static class HarvesterTravelInfoKeys {
	    public static final String KEY_TRAVEL_START_TIME = "travelStartTime";
	    public static final String KEY_SCAN_IN_TIME = "scanInTime";
	    public static final String KEY_OLD_DEVICE_HARVEST_ID = "oldDeviceHarvestId";
	    public static final String KEY_NEW_DEVICE_HARVEST_ID = "newDeviceHarvestId";
	    public static final String KEY_PUNCH_CREATED = "punchCreated";
	    /**
	     * Differs only in letter case from PunchKeys.KEY_HARVESTER_ID. SQLite column names are
	     * case-insensitive, but this constant names a column of a different table.
	     */
	    public static final String KEY_HARVESTER_ID = "harvesterID";
	}

	/**
	 * Builds the helper lazily on the first call and keeps the context given then; later contexts
	 * are ignored until clearInstance resets the field. Building the helper opens the database, so
	 * the first call may run onCreate or onUpgrade.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}
		return databaseHelper;
	}

	/**
	 * Opening the writable database here makes SQLiteOpenHelper create or migrate the file at
	 * once, so later methods can use db without checking it.
	 */
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		db = this.getWritableDatabase();
	}

    /**
     * Packs a UUID into 16 bytes with the most significant half first: the local named lsb holds
     * getMostSignificantBits and is written first. For 12345678-9abc-def0-1234-56789abcdef0, the
     * bytes are 12 34 56 78 9A BC DE F0 12 34 …, so hex() on the blob gives
     * 123456789ABCDEF0123456789ABCDEF0, the same as the dash-free upper-cased text. A null UUID
     * gives an empty array.
     */
    public static byte[] toByteArray(UUID uuid) {
        if ( uuid == null ) {
            return new byte[0];
        }
        Long msb = uuid.getLeastSignificantBits();
        Long lsb = uuid.getMostSignificantBits();

        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.putLong(lsb);
        bb.putLong(msb);
        return bb.array();
    }

    /**
     * Reverses toByteArray by formatting the bytes as dashed hex text and parsing it back. Null or
     * empty input yields null, which is how a missing harvester or punch UUID comes back from a
     * cursor.
     */
    public static UUID fromByteArray(byte[] bytes) {

        String uuidStr = bytesToUUIDString(bytes);
        if ( uuidStr == null ) {
            return null;
        }
        return UUID.fromString( uuidStr );
    }

    /**
     * Writes two upper-case hex digits per byte and a dash before bytes 4, 6, 8 and 10. That gives
     * the 8-4-4-4-12 layout of 36 characters for 16 bytes. The array has room for exactly four
     * dashes, so 16 bytes is the input that produces a parseable UUID string.
     */
    public static String bytesToUUIDString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        char[] hexChars = new char[bytes.length * 2 + 4];
        int v;

        int pos = 0;
        for ( int i = 0; i < bytes.length; i++ ) {
            // Four bytes make the first eight digits, then groups of 2, 2 and 2 bytes, and the
            // last 6 bytes make the final twelve digits.
            if ( i == 4 || i == 6 || i == 8 || i == 10) {
                hexChars[pos++] = '-';
            }
            // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 becomes
            // 255, and the two lookups yield 'F','F' instead of a negative array index.
            v = bytes[i] & 0xFF;
            hexChars[pos++] = hexArray[v >>> 4];
            hexChars[pos++] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

	/**
	 * Closes the shared connection. The static field still refers to this helper afterwards, so
	 * clearInstance has to run before getInstance can return a helper with an open connection.
	 */
	public void onDestroy() {
		db.close();
	}
	
	
	/**
	 * SQLite accepts these MySQL-style types but uses them only to pick affinity: int(11) gives
	 * INTEGER, varchar gives TEXT and bit(1) gives NUMERIC, and the lengths are not enforced.
	 * Because id is declared int(11) and not INTEGER, it is a plain unique key and not an alias of
	 * the rowid, so callers must supply it.
	 */
	private static final String  CREATE_TABLE_CLIENT   =  " CREATE TABLE IF NOT EXISTS " + TABLE_CLIENTS + "(" +
																"id"+" int(11) PRIMARY KEY, " +
																"clientName"+" varchar(30), " + 
																"code"+" varchar(10), " +
																"timeBreakMinsSetting"+" int(10), " +
																"timeLunchMinsSetting"+" int(10), " +
																"lunchPayableUpToMinsSetting"+" int(10), " +
																"isBreakPayable"+" bit(1), " +
																"scanHarvesterIdEnabled"+" bit(1), " +
																"scanMode"+" int(10), " +
																"offlineSupported"+" bit(1)"
																+ " )";
	
	/**
	 * Same type conventions as the client table. The password column holds the text given to
	 * insertIntoUsers, and getUserByUsernameAndPassword compares it exactly as stored.
	 */
	private static final String	 CREATE_TABLE_USERS  =  " CREATE TABLE IF NOT EXISTS " + TABLE_USERS + "(" +
															"id"+" int(11) PRIMARY KEY, " +
															"acc_roles_id"+" int(11), " +
															"username"+" varchar(20), " + 
															"password"+" varchar(20), " +
															"crewNumber"+" varchar(20), " + 
															"employeeAccessId"+" int(11), " +
															"acc_clients_id"+" int(11), " + 
															"active"+" bit(1), " +
															"email"+" varchar(50), " +
															"firstName"+" varchar(50), " +
															"lastName"+" varchar(50), " +
															"createdOn"+" varchar(50), " +
															"employeeId"+" int(10), " +
															"scanMode"+" int(10), " +
															"unitTypeAccessId"+" int(10), " +
															"offlineSupported"+" bit(1)"
															+ " )";

	
	/**
	 * accountClientId is declared varchar here, which gives it TEXT affinity. An integer bound by
	 * insertIntoLot is therefore stored as its text, for example 5 becomes '5'. lotNumber is an
	 * integer column that the readers fetch with getString.
	 */
	private static final String  CREATE_TABLE_LOTS   =    " CREATE TABLE IF NOT EXISTS " + TABLE_LOTS + "(" +
																"id"+" int(11) PRIMARY KEY, " +
																"accountClientId"+" varchar(20), " + 
																"lotNumber"+" int(11), " +
																"ranch"+" varchar(20), " +
																"plantType"+" varchar(20), " +
																"variety"+" varchar(20), " + 
																"blockNumber"+" varchar(20), " +
																"acres"+" varchar(20), " + 
																"clientUnitTypeId"+" int(11), " +
																"harvestLotsCycleId"+" int(11)" 
																+ " )";
	
	/**
	 * Pack definitions keyed by a caller-supplied id. packPriority is the sort key of
	 * getAllUnitPackTypes, and isActive is filtered by getUnitPackTypeByIdAndStatus.
	 */
	private static final String  CREATE_TABLE_UNIT_PACK_TYPES  =    " CREATE TABLE IF NOT EXISTS " + TABLE_UNIT_PACK_TYPES + "(" +
																		"id"+" int(11) PRIMARY KEY, " +
																		"clientId"+" int(11), " + 
																		"unitTypeId"+" int(11), " +
																		"packName"+" varchar(25), " +
																		"packCode"+" varchar(10), " +
																		"packType"+" varchar(25), " + 
																		"packPriority"+" int(11), " +
																		"isActive"+" bit(1), " + 
																		"jobPhaseNumber"+" varchar(50), " +
																		"defaultPayMethodId"+" int(10)"
																		+ " )";
	
	/**
	 * Harvester rows carry both an integer id and a 16-byte uuid. The insert methods in this file
	 * write only the uuid, and the lookups other than deleteHarvesters go by uuid or barcode.
	 * syncStatus defaults to 0, so a row inserted without it counts as needing sync.
	 */
	private static final String  CREATE_TABLE_HARVESTERS  =    " CREATE TABLE IF NOT EXISTS " + TABLE_HARVESTER + "(" +
																"id"+" int(11) PRIMARY KEY, " +
																CommonKeys.KEY_UUID + " blob(16), " +
																"firstName"+" varchar(20), " + 
																"lastName"+" varchar(20), " +
																"createdOn"+" varchar(30), " +
																"createdByUserId"+" int(10), " + 
																"accountClientId"+" int(10), " +
																"active"+" bit(1), " +
																"lastUpdatedByUserId"+" int(10), " + 
																"lastUpdatedOn"+" varchar(30), " +
																"employeeId"+" varchar(30), " +
																"deactivatedByUserId"+" int(10), " +
																"deactivatedOn"+" varchar(30), " +
																"barcode"+" varchar(20), " +
																"syncStatus INTEGER DEFAULT 0, " +
                                                                "crewNumber varchar(20)"
																+ " )";
	
	/**
	 * deviceHarvestId is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid and db.insert
	 * returns it. AUTOINCREMENT also stops SQLite from reusing the ids of deleted rows. The
	 * separate id column is written later by the after-sync updates, and isValidationDataSent
	 * defaults to 0.
	 */
	private static final String  CREATE_TABLE_HARVEST  =    " CREATE TABLE IF NOT EXISTS " + TABLE_HARVEST + "(" +
								                                CommonKeys.KEY_DEVICE_HARVEST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
								                                HarvestKeys.KEY_ID + " int(11), " +
                                                                HarvestKeys.KEY_HARV_LOTS_CYCLES_ID + " int(11), " +
                                                                HarvestKeys.KEY_ACC_USERS_ID + " int(11), " +
                                                                HarvestKeys.KEY_HARVEST_NUMBER + " int(11), " +
                                                                HarvestKeys.KEY_HARVEST_DATE + " varchar(50), " +
                                                                HarvestKeys.KEY_CREATED_ON + " varchar(50), " +
                                                                HarvestKeys.KEY_STATUS + " int(11), " +
                                                                HarvestKeys.KEY_CLOSED_ON + " varchar(50), " +
                                                                HarvestKeys.KEY_CLOSED_BY_USER_ID + " int(11), " +
                                                                HarvestKeys.KEY_BREAK_TIME_MINUTES + " int(11), " +
                                                                HarvestKeys.KEY_LUNCH_TIME_MINUTES + " int(11), " +
                                                                HarvestKeys.KEY_LUNCH_START_TIME + " varchar(30), " +
                                                                HarvestKeys.KEY_BREAK_LAST_TIME + " varchar(30), " +
                                                                HarvestKeys.KEY_HARVEST_TOTAL_TIME + " varchar(100), " +
                                                                HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID + " int(30), " +
                                                                HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON + " varchar(30), " +
                                                                HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME + " varchar(30), " +
                                                                HarvestKeys.KEY_PAYABLE_TIME_MINUTES + " int(20), " +
                                                                HarvestKeys.KEY_PAY_TYPE_ID + " int(11), " +
                                                                HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID + " int(11), " +
                                                                HarvestKeys.KEY_PAY_TYPE_CHANGED_ON + " varchar(50), " +
								                                CommonKeys.KEY_SYNC_STATUS + " INTEGER DEFAULT 0, " +
                                                                HarvestKeys.KEY_RANCH + " varchar(20), " +
                                                                HarvestKeys.KEY_RETRY_COUNT + " INTEGER DEFAULT 0, " +
                                                                HarvestKeys.KEY_RETRY_DATE + " varchar(50), " +
                                                                HarvestKeys.KEY_BLOCK_NUMBER + " varchar(20), " +
                                                                HarvestKeys.KEY_PLANT_TYPE + " varchar(20), " +
								                                CommonKeys.KEY_IS_OFFLINE_CREATED +" bit(1), " +
                                                                HarvestKeys.KEY_IS_VALIDATION_DATA_SENT +" bit(1) DEFAULT 0, " +
                                                                HarvestKeys.KEY_IS_PICKED+ " bit(1)"
								                                + " )";
	
	/**
	 * deviceHarvestPackId is the local autoincrement key, and deviceHarvestId links a pack to its
	 * harvest row. packCode and creationDate are part of the table, but insertIntoHarvestPacks
	 * does not fill them.
	 */
	private static final String  CREATE_TABLE_HARVEST_PACKS  =    " CREATE TABLE IF NOT EXISTS " + TABLE_HARVEST_PACKS + "(" +
																	 CommonKeys.KEY_DEVICE_HARVEST_PACK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                     CommonKeys.KEY_ID + " int(11), " +
                                                                     CommonKeys.KEY_DEVICE_HARVEST_ID + " int(11), " +
                                                                     CommonKeys.KEY_HARVEST_ID + " int(11), " +
                                                                     HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID + " int(11), " +
                                                                     HarvestPackKeys.KEY_CREATED_ON + " varchar(50), " +
                                                                     HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST + " bit(1), " +
                                                                     HarvestPackKeys.KEY_IS_PRIMARY + " bit(1), " +
                                                                     HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID + " int(11), " +
                                                                     CommonKeys.KEY_SYNC_STATUS + " INTEGER DEFAULT 0, " +
																	 PunchKeys.KEY_PACK_CODE + " varchar(20), " +
																	 PunchKeys.KEY_CREATION_DATE + " varchar(20), " +
                                                                     CommonKeys.KEY_IS_OFFLINE_CREATED +" bit(1)"
                                                                    + " )";
	
	/**
	 * devicePunchId is the local autoincrement key returned by insertIntoPunches, and
	 * deviceHarvestId ties each punch to a harvest row. harvesterId and uuid are 16-byte blobs.
	 * closedOn, travelInfoId and travelBreakMin are INT columns read with getLong.
	 */
	private static final String  CREATE_TABLE_PUNCHES  =    " CREATE TABLE IF NOT EXISTS " + TABLE_PUNCHES + "(" +
																CommonKeys.KEY_DEVICE_PUNCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                CommonKeys.KEY_ID + " int(11), " +
                                                                CommonKeys.KEY_DEVICE_HARVEST_ID + " int(11), " +
                                                                PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID + " int(11), " +
                                                                CommonKeys.KEY_ACC_USERS_ID + " int(11), " +
                                                                PunchKeys.KEY_HARVESTER_ID + " blob(16), " +
                                                                PunchKeys.KEY_UNITS_HARVESTED + " float, " +
                                                                PunchKeys.KEY_PUNCH_DATE + " INT, " +
                                                                PunchKeys.KEY_CREATED_ON + " varchar(50), " +
                                                                CommonKeys.KEY_DEVICE_HARVEST_PACK_ID + " int(11), " +
                                                                PunchKeys.KEY_HARVEST_PACK_ID + " int(11), " +
                                                                CommonKeys.KEY_SYNC_STATUS + " INTEGER DEFAULT 0, " +
                                                                PunchKeys.KEY_PUNCH_TYPE + " varchar(20), " +
                                                                PunchKeys.KEY_PACK_CODE + " varchar(20), " +
                                                                PunchKeys.KEY_CLIENT_TIME_OPTION_ID + " int(11), " +
                                                                PunchKeys.KEY_CREATION_DATE + " varchar(20), " +
                                                                PunchKeys.KEY_CLOSED_ON +" INT, " +
                                                                PunchKeys.KEY_TRAVEL_INFO_ID + " INT, " +
                                                                PunchKeys.KEY_TRAVEL_BREAK_MIN + " INT, " +
                                                                PunchKeys.KEY_CLOCK_IN_SYNCED + " bit(1), " +
                                                                PunchKeys.KEY_CLOCK_OUT_SYNCED + " bit(1), " +
                                                                PunchKeys.KEY_CLOCK_IN_ONLY + " bit(1), " +
                                                                CommonKeys.KEY_UUID + " blob(16) DEFAULT NULL, " +
                                                                CommonKeys.KEY_UNIQUE_DEVICE_ID + " varchar(100) DEFAULT NULL, " +
                                                                CommonKeys.KEY_IS_OFFLINE_CREATED +" bit(1)"
                                                                + " )";
	
	/**
	 * id is INTEGER PRIMARY KEY AUTOINCREMENT here. Because insertIntoClockBreaks passes an id, a
	 * supplied value is stored as given, and SQLite generates one only when the value is NULL.
	 */
	private static final String  CREATE_TABLE_CLOCK_BREAKS  =    " CREATE TABLE IF NOT EXISTS " + TABLE_CLOCK_BREAKS + "(" +
																	CommonKeys.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                                                                    ClockBreakKeys.KEY_HARVEST_ID + " int(11), " +
                                                                    ClockBreakKeys.KEY_BREAK_START_TIME + " varchar(30), " +
                                                                    ClockBreakKeys.KEY_DURATION + " int(20)"
                                                                    + " )";
	
	/**
	 * Time options per client, keyed by a caller-supplied id. The three bit(1) flags are compared
	 * with 1 in getClientTimeOptionMap.
	 */
	private static final String  CREATE_TABLE_CLIENT_OPTION   =  " CREATE TABLE IF NOT EXISTS " + TABLE_CLIENT_TIME_OPTION + "(" +
                                                                    CommonKeys.KEY_ID+" int(11) PRIMARY KEY, " +
                                                                    CommonKeys.KEY_ACC_CLIENTS_ID+" int(11), " +
                                                                    ClientTimeOptionKeys.KEY_NAME+" varchar(10), " +
                                                                    ClientTimeOptionKeys.KEY_DISPLAY_NAME+" varchar(10), " +
                                                                    ClientTimeOptionKeys.KEY_IS_HARVEST_ALLOWED+" bit(1), " +
                                                                    ClientTimeOptionKeys.KEY_IS_FIELDWORK_ALLOWED+" bit(1), " +
                                                                    ClientTimeOptionKeys.KEY_IS_ACTIVE+" bit(1), " +
                                                                    ClientTimeOptionKeys.KEY_WAGE_CODE+" varchar(10), " +
                                                                    ClientTimeOptionKeys.KEY_DURATION_MIN + " int(11)" +
                                                                    " )";
	
	/**
	 * id is a plain int(11) key supplied by the caller. status and createdOn are text compared
	 * exactly in getTravelInfoByDateAndStatusAndLotNumber, and startTime and stopTime are INT
	 * columns.
	 */
	private static final String  CREATE_TABLE_TRAVEL_INFO  =    " CREATE TABLE IF NOT EXISTS " + TABLE_TRAVEL_INFO + "(" +
                                                                    CommonKeys.KEY_ID+" int(11) PRIMARY KEY, " +
                                                                    LotKeys.KEY_ACCOUNT_CLIENT_ID+" int(11), " +
                                                                    CommonKeys.KEY_ACC_USERS_ID+" int(11), " +
                                                                    LotKeys.KEY_LOT_NUMBER + " int(11), " +
                                                                    LotKeys.KEY_RANCH+" varchar(20), " +
                                                                    LotKeys.KEY_PLANT_TYPE+" varchar(20), " +
                                                                    LotKeys.KEY_BLOCK_NUMBER+" varchar(20), " +
                                                                    TravelInfoKeys.KEY_STATUS+" varchar(20), " +
                                                                    TravelInfoKeys.KEY_CREATED_ON+" varchar(20), " +
                                                                    CommonKeys.KEY_DEVICE_HARVEST_ID + " int(11), " +
                                                                    TravelInfoKeys.KEY_START_TIME +" INT, " +
                                                                    TravelInfoKeys.KEY_STOP_TIME +" INT"
                                                                    + " )";

    /**
     * One row per harvester travel entry with an autoincrement id. scanInTime stays NULL until
     * set, which is the state isScanInDoneForEveryHarvesterTravelInofs counts.
     */
    private static final String  CREATE_TABLE_HARVESTER_TRAVEL_INFO  =    " CREATE TABLE IF NOT EXISTS " + TABLE_HARVESTER_TRAVEL_INFO + "(" +
                                                                    CommonKeys.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                                                                    HarvesterTravelInfoKeys.KEY_TRAVEL_START_TIME + " INT, " +
                                                                    HarvesterTravelInfoKeys.KEY_SCAN_IN_TIME + " INT, " +
                                                                    HarvesterTravelInfoKeys.KEY_OLD_DEVICE_HARVEST_ID + " INT, " +
                                                                    HarvesterTravelInfoKeys.KEY_NEW_DEVICE_HARVEST_ID + " INT, " +
                                                                    HarvesterTravelInfoKeys.KEY_PUNCH_CREATED + " bit(1), " +
                                                                    HarvesterTravelInfoKeys.KEY_HARVESTER_ID + " blob(16)"
                                                                    + " )";
    
	/**
	 * Runs once for a new file, and again from the delete methods after they empty a table. CREATE
	 * TABLE IF NOT EXISTS makes the repeat calls leave existing tables and their rows untouched. A
	 * failing statement is logged and rethrown; the framework runs onCreate inside a transaction,
	 * so a failed first open leaves no partial schema behind.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		try {
				db.execSQL(CREATE_TABLE_CLIENT);
				db.execSQL(CREATE_TABLE_USERS);
				db.execSQL(CREATE_TABLE_LOTS);
				db.execSQL(CREATE_TABLE_UNIT_PACK_TYPES);
				db.execSQL(CREATE_TABLE_HARVESTERS);
				db.execSQL(CREATE_TABLE_HARVEST);
				db.execSQL(CREATE_TABLE_HARVEST_PACKS);
				db.execSQL(CREATE_TABLE_PUNCHES);
				db.execSQL(CREATE_TABLE_CLOCK_BREAKS);
				db.execSQL(CREATE_TABLE_CLIENT_OPTION);
				db.execSQL(CREATE_TABLE_TRAVEL_INFO);
				db.execSQL(CREATE_TABLE_HARVESTER_TRAVEL_INFO);
		 	}
		 
		 	catch ( Exception e){
				Log.e(TAG," db install process failed, table creation error : " + e.getMessage());
				throw e;
			}
		}
	
	/**
	 * Walks the gap one version at a time and asks DBMigrationUtil for the queries under a key
	 * such as KEY_FOR_MIGRATION_7_TO_8, so an upgrade from 7 to 9 runs the 7→8 list and then the
	 * 8→9 list. A step with no list is skipped. A failing query is logged and rethrown; the
	 * framework runs the upgrade in a transaction, so the file keeps its old version and the next
	 * open tries again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Updating table from " + oldVersion + " to " + newVersion);
		// INCREMENT DB VERSION BY ONE
		for(int i = oldVersion; i < newVersion ; i+=1){
            // The key text is built from i and i+1 and has to match the key the migration lists
            // are stored under exactly.
            List<String> listOfQueries = DBMigrationUtil.getQueryListMigrationByKey("KEY_FOR_MIGRATION_"+i+"_TO_"+(i+1), db);
            if(listOfQueries != null){
            	for(String query:listOfQueries){
                    try{
                        db.execSQL(query);
                    } catch (Exception e){
                        Log.e(TAG," db upgrade process failed, sql query execution error : " + e.getMessage());
                        throw e;
                    }
           		}
        	}
		}
	}
	
	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of ACC_CLIENTS table
	public long insertIntoClients(Client client) {
			// Copies every client field into a new acc_clients row, with booleans stored as 1 or
			// 0. Returns the new rowid, or -1 when the insert fails, for example when a row with
			// the same id already exists.
			ContentValues values = new ContentValues();
			values.put(CommonKeys.KEY_ID, client.getId());
			values.put(ClientKeys.KEY_CLIENT_NAME, client.getClientName());
			values.put(ClientKeys.KEY_CODE, client.getCode());
			values.put(ClientKeys.KEY_TIME_BREAK_MINS_SETTING, client.getTimeBreakMinsSetting());
			values.put(ClientKeys.KEY_TIME_LUNCH_MIN_SETTING, client.getTimeLunchMinsSetting());
			values.put(ClientKeys.KEY_LUNCH_PAYABLE_UPTO_MIN_SETTING, client.getLunchPayableUptoMinsSetting());
			values.put(ClientKeys.KEY_IS_BREAK_PAYABLE, client.isBreakPayable());
			values.put(ClientKeys.KEY_SCAN_HARVESTER_ID_ENABLED, client.isScanHarvesterIdEnabled());
			values.put(ClientKeys.KEY_SCAN_MODE, client.getScanMode());
			values.put(ClientKeys.KEY_OFFLINE_SUPPORTED, client.isOfflineSupported());
			
			long rowID = db.insert(TABLE_CLIENTS, null, values);
			
			return rowID;
	}
	
	/**
	 * Returns a Client filled from the matching row, or a blank Client when nothing matches.
	 * Callers therefore cannot test for null to detect a missing client. The id is concatenated
	 * into the SQL as an int.
	 */
	public Client getClientById(int clientId) {
			Client clients= new Client();
			String selectQuery = "SELECT * FROM " + TABLE_CLIENTS + " WHERE " +
				            CommonKeys.KEY_ID + " = " + clientId;
			
			Log.d(TAG, selectQuery);
			
			Cursor c = db.rawQuery(selectQuery, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				clients.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
				clients.setClientName(c.getString(c.getColumnIndex(ClientKeys.KEY_CLIENT_NAME)));
				clients.setCode(c.getString(c.getColumnIndex(ClientKeys.KEY_CODE)));
				clients.setTimeBreakMinsSetting(c.getInt(c.getColumnIndex(ClientKeys.KEY_TIME_BREAK_MINS_SETTING)));
				clients.setTimeLunchMinsSetting(c.getInt(c.getColumnIndex(ClientKeys.KEY_TIME_LUNCH_MIN_SETTING)));
				clients.setLunchPayableUptoMinsSetting(c.getInt(c.getColumnIndex(ClientKeys.KEY_LUNCH_PAYABLE_UPTO_MIN_SETTING)));
				clients.setIsBreakPayable(c.getInt(c.getColumnIndex(ClientKeys.KEY_IS_BREAK_PAYABLE)));
				clients.setScanHarvesterIdEnabled(c.getInt(c.getColumnIndex(ClientKeys.KEY_SCAN_HARVESTER_ID_ENABLED)));
				clients.setScanMode(c.getInt(c.getColumnIndex(ClientKeys.KEY_SCAN_MODE)));
				clients.setOfflineSupported(c.getInt(c.getColumnIndex(ClientKeys.KEY_OFFLINE_SUPPORTED)));
				c.close();
			} 
			return clients;
		}
	
	/**
	 * Empties acc_clients and runs onCreate. Any exception is printed and swallowed here, so the
	 * caller gets no signal, whereas the other delete-table methods let exceptions reach the
	 * caller.
	 */
	public void deleteClient() {
		try {
			db.execSQL("delete from "+ TABLE_CLIENTS);
			onCreate(db);
		} 
		catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	
	// Returns true when the table holds at least one row
	public boolean checkForIsClientTableEmpty() {
		boolean isClientTableHaveRecords = false;
		String countQuery = "SELECT COUNT(*) FROM "+ TABLE_CLIENTS;
		// COUNT(*) always yields exactly one row, so reading column 0 after moveToFirst is valid
		// even on an empty table; a count of 0 returns false.
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
		    int count = cursor.getInt(0);
		    if (count > 0) {
		    	isClientTableHaveRecords = true;
		    } 
		    cursor.close();
		}
		return isClientTableHaveRecords;
	}
	
	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of ACC_USERS table
	public long insertIntoUsers(Users users) {
			    // Writes every Users field into acc_users, including the password text as given.
			    // Returns the rowid, or -1 on failure such as a duplicate id.
			    ContentValues values = new ContentValues();
			    values.put(CommonKeys.KEY_ID, users.getId());
			    values.put(CommonKeys.KEY_ACC_CLIENTS_ID, users.getAccClientId());
			    values.put(UserKeys.KEY_ACC_ROLES_ID, users.getAccRoleId());
			    values.put(UserKeys.KEY_USERNAME, users.getUsername());
			    values.put(UserKeys.KEY_PASSWORD, users.getPassword());
			    values.put(UserKeys.KEY_CREW_NUMBER, users.getCrewNumber());
			    values.put(UserKeys.KEY_EMPLOYEE_ACCESS_ID, users.getEmployeeAccessId());
			    values.put(UserKeys.KEY_ACTIVE, users.isActive());
			    values.put(UserKeys.KEY_EMAIL, users.getEmail());
			    values.put(UserKeys.KEY_FIRST_NAME, users.getFirstName());
			    values.put(UserKeys.KEY_LAST_NAME, users.getLastName());
			    values.put(UserKeys.KEY_CREATED_ON, users.getCreatedOn());
			    values.put(UserKeys.KEY_EMPLOYEE_ID, users.getEmployeeId());
			    values.put(UserKeys.KEY_SCAN_MODE,users.getScanMode());
			    values.put(UserKeys.KEY_UNIT_TYPE_ACCESS_ID, users.getUnitTypeAccessId());
			    values.put(UserKeys.KEY_OFFLINE_SUPPORTED,users.isOfflineSupported());
				long rowID = db.insert(TABLE_USERS, null, values);
				
				return rowID;
	}
	
	/**
	 * The collate nocase applies only to the username comparison, so 'Ana' matches 'ana' while the
	 * password must match exactly. Both values are bound as arguments, and String.valueOf turns a
	 * null argument into the text 'null'. Returns the first match, or null when no row matches.
	 */
	public Users getUserByUsernameAndPassword(String username, String password) {
	    	Users users = new Users();
	    	
	    	String selectQuery = "SELECT * FROM " + TABLE_USERS + " WHERE " +
	    			UserKeys.KEY_USERNAME + " = ?" + " collate nocase and " +
	    			UserKeys.KEY_PASSWORD + " = ?";
	    	Log.d(TAG, selectQuery);
	
	        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(username), String.valueOf(password)});
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            users.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
	            users.setAccClientId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_CLIENTS_ID)));
	            users.setAccRoleId(c.getInt(c.getColumnIndex(UserKeys.KEY_ACC_ROLES_ID)));
	            users.setUsername(c.getString(c.getColumnIndex(UserKeys.KEY_USERNAME)));
	            users.setPassword(c.getString(c.getColumnIndex(UserKeys.KEY_PASSWORD)));
	            users.setCrewNumber(c.getString(c.getColumnIndex(UserKeys.KEY_CREW_NUMBER)));
	            users.setEmployeeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ACCESS_ID)));
	            users.setActive(c.getInt(c.getColumnIndex(UserKeys.KEY_ACTIVE)));
	            users.setEmail(c.getString(c.getColumnIndex(UserKeys.KEY_EMAIL)));
	            users.setFirstName(c.getString(c.getColumnIndex(UserKeys.KEY_FIRST_NAME)));
	            users.setLastName(c.getString(c.getColumnIndex(UserKeys.KEY_LAST_NAME)));
	            users.setCreatedOn(c.getString(c.getColumnIndex(UserKeys.KEY_CREATED_ON)));
	            users.setEmployeeId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ID)));
	            users.setScanMode(c.getLong(c.getColumnIndex(UserKeys.KEY_SCAN_MODE)));
	            users.setUnitTypeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_UNIT_TYPE_ACCESS_ID)));
	            users.setOfflineSupported(c.getInt(c.getColumnIndex(UserKeys.KEY_OFFLINE_SUPPORTED)));
	
	            c.close();
	            return users;
	        }
	        c.close();
	        
	        return null;
	    }

	/**
	 * Maps every acc_users row in table order. An empty table gives an empty list, never null.
	 */
	public List<Users> getAllUsers() {
	        List<Users> usersList = new ArrayList<Users>();
	        String selectQuery = "SELECT * FROM " + TABLE_USERS ;
	        Log.d(TAG, selectQuery);
	        
	        Cursor c = db.rawQuery(selectQuery, null);
	        if (c.moveToFirst()) {
	            do {
	            	Users users = new Users();
	            	users.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
	            	users.setAccClientId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_CLIENTS_ID)));
	            	users.setAccRoleId(c.getInt(c.getColumnIndex(UserKeys.KEY_ACC_ROLES_ID)));
	            	users.setUsername(c.getString(c.getColumnIndex(UserKeys.KEY_USERNAME)));
	            	users.setPassword(c.getString(c.getColumnIndex(UserKeys.KEY_PASSWORD)));
	            	users.setCrewNumber(c.getString(c.getColumnIndex(UserKeys.KEY_CREW_NUMBER)));
	            	users.setEmployeeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ACCESS_ID)));
	            	users.setActive(c.getInt(c.getColumnIndex(UserKeys.KEY_ACTIVE)));
	            	users.setEmail(c.getString(c.getColumnIndex(UserKeys.KEY_EMAIL)));
	            	users.setFirstName(c.getString(c.getColumnIndex(UserKeys.KEY_FIRST_NAME)));
	            	users.setLastName(c.getString(c.getColumnIndex(UserKeys.KEY_LAST_NAME)));
	            	users.setCreatedOn(c.getString(c.getColumnIndex(UserKeys.KEY_CREATED_ON)));
	            	users.setEmployeeId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ID)));
	            	users.setScanMode(c.getLong(c.getColumnIndex(UserKeys.KEY_SCAN_MODE)));
	            	users.setUnitTypeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_UNIT_TYPE_ACCESS_ID)));
					users.setOfflineSupported(c.getInt(c.getColumnIndex(UserKeys.KEY_OFFLINE_SUPPORTED)));
	            	usersList.add(users);
	            } while (c.moveToNext());
	        }
	        	c.close();
	        return usersList;
	    }
	    
	 /**
	  * Returns null when no row matches. userId is concatenated into the SQL, so a null Long
	  * produces 'id = null', which matches no row and also yields null.
	  */
	 public Users getUserById(Long userId) {
	        String selectQuery = "SELECT * FROM " + TABLE_USERS + " WHERE " + "id" + " = " + userId;
	        Cursor c = db.rawQuery(selectQuery, null);
	        if (c.moveToFirst()) {
	        Users users = new Users();
	        users.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
	        users.setAccClientId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_CLIENTS_ID)));
	        users.setAccRoleId(c.getInt(c.getColumnIndex(UserKeys.KEY_ACC_ROLES_ID)));
	        users.setUsername(c.getString(c.getColumnIndex(UserKeys.KEY_USERNAME)));
	        users.setPassword(c.getString(c.getColumnIndex(UserKeys.KEY_PASSWORD)));
	        users.setCrewNumber(c.getString(c.getColumnIndex(UserKeys.KEY_CREW_NUMBER)));
	        users.setEmployeeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ACCESS_ID)));
	        users.setActive(c.getInt(c.getColumnIndex(UserKeys.KEY_ACTIVE)));
	        users.setEmail(c.getString(c.getColumnIndex(UserKeys.KEY_EMAIL)));
	        users.setFirstName(c.getString(c.getColumnIndex(UserKeys.KEY_FIRST_NAME)));
	        users.setLastName(c.getString(c.getColumnIndex(UserKeys.KEY_LAST_NAME)));
	        users.setCreatedOn(c.getString(c.getColumnIndex(UserKeys.KEY_CREATED_ON)));
	        users.setEmployeeId(c.getInt(c.getColumnIndex(UserKeys.KEY_EMPLOYEE_ID)));
	        users.setScanMode(c.getLong(c.getColumnIndex(UserKeys.KEY_SCAN_MODE)));
	        users.setUnitTypeAccessId(c.getInt(c.getColumnIndex(UserKeys.KEY_UNIT_TYPE_ACCESS_ID)));
			users.setOfflineSupported(c.getInt(c.getColumnIndex(UserKeys.KEY_OFFLINE_SUPPORTED)));
	        c.close();
	        return users;
	        }
	        c.close();
	        return null;
    	}
	  


   	/**
   	 * Sets one caller-named column to a text value on the row with the given id. The column string
   	 * becomes a column name in the UPDATE, so it must be one of the acc_users column names.
   	 */
   	public void updateUsers(int userId, String column, String action) {
        String whereClause = CommonKeys.KEY_ID +"="+ userId;
        ContentValues values = new ContentValues();
        values.put(column, action);
        db.update(TABLE_USERS, values, whereClause, null);

    	}
   	
   	/**
   	 * Overload for flag columns; the boolean is stored as 1 or 0.
   	 */
   	public void updateUsers(int userId, String column, boolean action) {
        String whereClause = CommonKeys.KEY_ID +"="+ userId;
        ContentValues values = new ContentValues();
        values.put(column, action);
        db.update(TABLE_USERS, values, whereClause, null);
    	}
        
    /**
     * Deletes one user by id, binding the id as an argument. An unknown id changes nothing.
     */
    public void deleteUsers(int userId) {	
        db.delete(TABLE_USERS, CommonKeys.KEY_ID + " = ?",
                new String[] { String.valueOf(userId) });
    }
        
	/**
	 * Empties acc_users and then runs onCreate, which leaves the existing table in place.
	 * Exceptions reach the caller.
	 */
	public void deleteUsersTable() {	
		db.execSQL("delete from "+ TABLE_USERS);
		onCreate(db);
	}
        
        
	/**
	 * Returns true when acc_users has at least one row and false when its count is 0.
	 */
	public boolean checkForIsUserTableEmpty() {
		boolean isUserTableHaveRecords = false;
		String countQuery = "SELECT COUNT(*) FROM "+ TABLE_USERS;
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
        	cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0) {
            	isUserTableHaveRecords = true;
            }
            cursor.close();
        }
        return isUserTableHaveRecords;
   }

	
	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of HARV_LOTS table
		
	public long insertIntoLot(Lots lots) {
			// Writes every lot field into harv_lots and returns the rowid, or -1 if a row with
			// this id already exists.
			ContentValues values = new ContentValues();
			values.put(CommonKeys.KEY_ID, lots.getId());
			values.put(LotKeys.KEY_ACCOUNT_CLIENT_ID, lots.getAccountClientId());
			values.put(LotKeys.KEY_LOT_NUMBER, lots.getLotNumber());
			values.put(LotKeys.KEY_RANCH, lots.getRanch());
			values.put(LotKeys.KEY_PLANT_TYPE, lots.getPlantType());
			values.put(LotKeys.KEY_VARIETY, lots.getVariety());
			values.put(LotKeys.KEY_BLOCK_NUMBER, lots.getBlockNumber());
			values.put(LotKeys.KEY_ACRES, lots.getAcres());
			values.put(LotKeys.KEY_CLIENT_UNIT_TYPE_ID, lots.getClientUnitTypeId());
			values.put(LotKeys.KEY_HARVEST_LOT_CYCLE_ID, lots.getHarvestLotsCycleId());
			long rowID = db.insert(TABLE_LOTS, null, values);
			return rowID;	
	} 
		
	/**
	 * Returns a blank Lots when no row matches, not null. lotNumber is an integer column but is
	 * read with getString, so the model receives its text form, for example 12 arrives as '12'.
	 */
	public Lots getLotById(int lotId) {
			String selectQuery = "SELECT * FROM " + TABLE_LOTS + " WHERE "	+ CommonKeys.KEY_ID + " = " + lotId;
			Log.d(TAG, selectQuery);
			Lots lots= new Lots();
			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				if (c.moveToFirst()) {
				lots.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
				lots.setAccountClientId(c.getInt(c.getColumnIndex(LotKeys.KEY_ACCOUNT_CLIENT_ID)));
				lots.setLotNumber(c.getString(c.getColumnIndex(LotKeys.KEY_LOT_NUMBER)));
				lots.setRanch(c.getString(c.getColumnIndex(LotKeys.KEY_RANCH)));
				lots.setPlantType(c.getString(c.getColumnIndex(LotKeys.KEY_PLANT_TYPE)));
				lots.setVariety(c.getString(c.getColumnIndex(LotKeys.KEY_VARIETY)));
				lots.setBlockNumber(c.getString(c.getColumnIndex(LotKeys.KEY_BLOCK_NUMBER)));
				lots.setAcres(c.getString(c.getColumnIndex(LotKeys.KEY_ACRES)));
				lots.setClientUnitTypeId(c.getInt(c.getColumnIndex(LotKeys.KEY_CLIENT_UNIT_TYPE_ID)));
				lots.setHarvestLotsCycleId(c.getInt(c.getColumnIndex(LotKeys.KEY_HARVEST_LOT_CYCLE_ID)));
				}
				c.close();
			}
			return lots;
	}

	/**
	 * Returns the clientUnitTypeId of the first lot with this harvestLotsCycleId, or 0 when none
	 * matches. The query has no ORDER BY, so if several lots share the cycle id, which one comes
	 * first is not fixed.
	 */
	public Long getLotUnitTypeByCycleId(int cycleId) {
		Long unitTypeId = new Long(0);
		String selectQuery = "SELECT clientUnitTypeId FROM " + TABLE_LOTS + " WHERE "	+ LotKeys.KEY_HARVEST_LOT_CYCLE_ID + " = " + cycleId;
		Log.d(TAG, "getLotUnitTypeByCycleId() sql: " + selectQuery);
		Lots lots= new Lots();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
			if (c.moveToFirst()) {
				unitTypeId = c.getLong(c.getColumnIndex(LotKeys.KEY_CLIENT_UNIT_TYPE_ID));
			}
			c.close();
		}
		return unitTypeId;
	}

	/**
	 * accountClientId has TEXT affinity, so SQLite applies text affinity to the clientId literal
	 * when comparing. A stored '5' therefore matches clientId 5. No match gives an empty list.
	 */
	public List<Lots> getLotsByClientId(int clientId) {
			String selectQuery = "SELECT * FROM " + TABLE_LOTS + " WHERE "	+ LotKeys.KEY_ACCOUNT_CLIENT_ID + " = " + clientId;
			Log.d(TAG, selectQuery);
			
			List<Lots> lotsList = new ArrayList<Lots>();
			Cursor c = db.rawQuery(selectQuery, null);
	
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						Lots lots= new Lots();
						lots.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
						lots.setAccountClientId(c.getInt(c.getColumnIndex(LotKeys.KEY_ACCOUNT_CLIENT_ID)));
						lots.setLotNumber(c.getString(c.getColumnIndex(LotKeys.KEY_LOT_NUMBER)));
						lots.setRanch(c.getString(c.getColumnIndex(LotKeys.KEY_RANCH)));
						lots.setPlantType(c.getString(c.getColumnIndex(LotKeys.KEY_PLANT_TYPE)));
						lots.setVariety(c.getString(c.getColumnIndex(LotKeys.KEY_VARIETY)));
						lots.setBlockNumber(c.getString(c.getColumnIndex(LotKeys.KEY_BLOCK_NUMBER)));
						lots.setAcres(c.getString(c.getColumnIndex(LotKeys.KEY_ACRES)));
						lots.setClientUnitTypeId(c.getInt(c.getColumnIndex(LotKeys.KEY_CLIENT_UNIT_TYPE_ID)));
						lots.setHarvestLotsCycleId(c.getInt(c.getColumnIndex(LotKeys.KEY_HARVEST_LOT_CYCLE_ID)));
						lotsList.add(lots);
					} while (c.moveToNext());
				}
				c.close();
			}
			return lotsList;
	}
	
	// sorted by ranch, then block number
	public List<Lots> getAllLots() {
			List<Lots> lotsList = new ArrayList<Lots>();
			// blockNumber is text, so within one ranch the order is character by character: '10'
			// sorts before '9'.
			String selectQuery = "SELECT * FROM " + TABLE_LOTS + " ORDER BY " + LotKeys.KEY_RANCH  + " ASC, "+ LotKeys.KEY_BLOCK_NUMBER +" ASC ";
			Log.d(TAG, selectQuery);
			
			Cursor c = db.rawQuery(selectQuery, null);
	
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						Lots lots = new Lots();
						lots.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
						lots.setAccountClientId(c.getInt(c.getColumnIndex(LotKeys.KEY_ACCOUNT_CLIENT_ID)));
						lots.setLotNumber(c.getString(c.getColumnIndex(LotKeys.KEY_LOT_NUMBER)));
						lots.setRanch(c.getString(c.getColumnIndex(LotKeys.KEY_RANCH)));
						lots.setPlantType(c.getString(c.getColumnIndex(LotKeys.KEY_PLANT_TYPE)));
						lots.setVariety(c.getString(c.getColumnIndex(LotKeys.KEY_VARIETY)));
						lots.setBlockNumber(c.getString(c.getColumnIndex(LotKeys.KEY_BLOCK_NUMBER)));
						lots.setAcres(c.getString(c.getColumnIndex(LotKeys.KEY_ACRES)));
						lots.setClientUnitTypeId(c.getInt(c.getColumnIndex(LotKeys.KEY_CLIENT_UNIT_TYPE_ID)));
						lots.setHarvestLotsCycleId(c.getInt(c.getColumnIndex(LotKeys.KEY_HARVEST_LOT_CYCLE_ID)));
				
						lotsList.add(lots);
					} while (c.moveToNext());
				}
				c.close();
			}
			return lotsList;
	}
	
	/**
	 * Writes a text value into a caller-named column of the lot with this id. Despite the
	 * parameter name, any harv_lots column can be set.
	 */
	public void updateLot(int lotId, String column, String lotNumber) {
        String whereClause = CommonKeys.KEY_ID +"="+ lotId;
        ContentValues values = new ContentValues();
        values.put(column, lotNumber);
        db.update(TABLE_LOTS, values, whereClause, null);
    }
        
	/**
	 * Empties harv_lots and reruns onCreate; exceptions reach the caller.
	 */
	public void deleteLotsTable() {
		db.execSQL("delete from "+ TABLE_LOTS);
		onCreate(db);
	}

	/**
	 * Returns true when harv_lots has rows, false when the single COUNT(*) row reads 0.
	 */
	public boolean checkForIsLotsTableEmpty() {
		boolean isLotsTableHaveRecords = false;
		String countQuery = "SELECT COUNT(*) FROM "+ TABLE_LOTS;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			if (count > 0) {
				isLotsTableHaveRecords = true;
			}
			cursor.close();
		}
		return isLotsTableHaveRecords;
	}


    //****************************************************************************************************************************************************************************************************
    //****************************************************************************************************************************************************************************************************
    //	Method of CLOCK BREAK table

    public long insertIntoClockBreaks(ClockBreaks clockBreaks) {
        // Passes the model's id into the AUTOINCREMENT id column, and SQLite generates one only if
        // that value is NULL. The returned rowid equals the stored id.
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_ID, clockBreaks.getId());
        values.put(ClockBreakKeys.KEY_HARVEST_ID, clockBreaks.getHarvestId());
        values.put(ClockBreakKeys.KEY_BREAK_START_TIME, clockBreaks.getBreakStartTime());
        values.put(ClockBreakKeys.KEY_DURATION, clockBreaks.getDuration());

        long rowID = db.insert(TABLE_CLOCK_BREAKS, null, values);

        return rowID;
    }

    /**
     * Returns a blank ClockBreaks when the id is unknown, so callers cannot test for null.
     */
    public ClockBreaks getClockBreakById(int clockBreakId) {
        String selectQuery = "SELECT * FROM " + TABLE_CLOCK_BREAKS + " WHERE "	+ CommonKeys.KEY_ID + " = " + clockBreakId;
        Log.d(TAG, selectQuery);
        ClockBreaks clockBreaks= new ClockBreaks();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null) {
            if (c.moveToFirst()) {
            clockBreaks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
            clockBreaks.setHarvestId(c.getInt(c.getColumnIndex(ClockBreakKeys.KEY_HARVEST_ID)));
            clockBreaks.setBreakStartTime(c.getString(c.getColumnIndex(ClockBreakKeys.KEY_BREAK_START_TIME)));
            clockBreaks.setDuration(c.getInt(c.getColumnIndex(ClockBreakKeys.KEY_DURATION)));
            }

            c.close();
        }
        return clockBreaks;
    }


    /**
     * Maps every clock break in table order; an empty table gives an empty list.
     */
    public List<ClockBreaks> getAllClockBreaks() {
        List<ClockBreaks> clockBreaksList = new ArrayList<ClockBreaks>();
        String selectQuery = "SELECT  * FROM " + TABLE_CLOCK_BREAKS;
        Log.d(TAG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ClockBreaks clockBreaks = new ClockBreaks();
                clockBreaks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                clockBreaks.setHarvestId(c.getInt(c.getColumnIndex(ClockBreakKeys.KEY_HARVEST_ID)));
                clockBreaks.setBreakStartTime(c.getString(c.getColumnIndex(ClockBreakKeys.KEY_BREAK_START_TIME)));
                clockBreaks.setDuration(c.getInt(c.getColumnIndex(ClockBreakKeys.KEY_DURATION)));
                clockBreaksList.add(clockBreaks);
            } while (c.moveToNext());
        }
        c.close();
        return clockBreaksList;
    }

    /**
     * Stores the text of Timestamp.toString in the named column, or the text 'null' for a null
     * argument, because String.valueOf is used.
     */
    public void updateClockBreaks(int clockBreakId, String column, Timestamp action) {
        String whereClause = CommonKeys.KEY_ID + "=" + clockBreakId;
        ContentValues values = new ContentValues();
        values.put(column, String.valueOf(action));
        db.update(TABLE_CLOCK_BREAKS, values, whereClause, null);
    }

    /**
     * Integer overload for columns such as duration or harvestId.
     */
    public void updateClockBreaks(int clockBreakId, String column, int action) {
        String whereClause = CommonKeys.KEY_ID + "=" + clockBreakId;
        ContentValues values = new ContentValues();
        values.put(column, action);
        db.update(TABLE_CLOCK_BREAKS, values, whereClause, null);
    }

    /**
     * Deletes one clock break by its id, bound as an argument.
     */
    public void deleteClockBreaks(int clockBreakId) {
        db.delete(TABLE_CLOCK_BREAKS, CommonKeys.KEY_ID + " = ?",
                new String[] { String.valueOf(clockBreakId) });
    }

    //****************************************************************************************************************************************************************************************************
//****************************************************************************************************************************************************************************************************
//	Methods of CLIENT_UNIT_TYPES table
	
	public long insertIntoUnitPackTypes(UnitPackTypes unitPackTypes) {
			// Copies every pack definition field; isActive is stored as 1 or 0. Returns the rowid,
			// or -1 on a duplicate id.
			ContentValues values = new ContentValues();
			values.put(CommonKeys.KEY_ID, unitPackTypes.getId());
			values.put(UnitPackTypeKeys.KEY_CLIENT_ID, unitPackTypes.getClientId());
			values.put(UnitPackTypeKeys.KEY_UNIT_TYPE_ID, unitPackTypes.getUnitTypeId());
			values.put(UnitPackTypeKeys.KEY_PACK_NAME, unitPackTypes.getPackName());
			values.put(UnitPackTypeKeys.KEY_PACK_CODE, unitPackTypes.getPackCode());
			values.put(UnitPackTypeKeys.KEY_PACK_TYPE, unitPackTypes.getPackType());
			values.put(UnitPackTypeKeys.KEY_PACK_PRIORITY, unitPackTypes.getPackPriority());
			values.put(UnitPackTypeKeys.KEY_IS_ACTIVE, unitPackTypes.isActive());
			values.put(UnitPackTypeKeys.KEY_JOB_PHASE_NUMBER, unitPackTypes.getJobPhaseNumber());
			values.put(UnitPackTypeKeys.KEY_DEFAULT_PAY_METHOD_ID, unitPackTypes.getDefaultPayMethodId());
			long rowID = db.insert(TABLE_UNIT_PACK_TYPES, null, values);
			return rowID;
	}
		
	/**
	 * Returns the packs of one client and unit type, lowest packPriority first. Both ids are
	 * concatenated as integers, and no match gives an empty list.
	 */
	public List<UnitPackTypes> getAllUnitPackTypes(int clientId, int unitTypeId) {
			List<UnitPackTypes> unitPackTypesList = new ArrayList<UnitPackTypes>();
			String selectQuery = "SELECT * FROM " + TABLE_UNIT_PACK_TYPES + " WHERE " 
				    		+ UnitPackTypeKeys.KEY_CLIENT_ID + " = " + clientId + " AND " + UnitPackTypeKeys.KEY_UNIT_TYPE_ID + " = " + unitTypeId
				    		+ " ORDER BY " + UnitPackTypeKeys.KEY_PACK_PRIORITY +" ASC ";
			Log.d(TAG, selectQuery);
			
			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						UnitPackTypes unitPackTypes = new UnitPackTypes();
						unitPackTypes.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
						unitPackTypes.setClientId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_CLIENT_ID)));
						unitPackTypes.setUnitTypeId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_UNIT_TYPE_ID)));
						unitPackTypes.setPackName(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_NAME)));
						unitPackTypes.setPackCode(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_CODE)));
						unitPackTypes.setPackType(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_TYPE)));
						unitPackTypes.setPackPriority(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_PRIORITY)));
						unitPackTypes.setIsActive(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_IS_ACTIVE)));
						unitPackTypes.setJobPhaseNumber(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_JOB_PHASE_NUMBER)));
						unitPackTypes.setDefaultPayMethodId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_DEFAULT_PAY_METHOD_ID)));

						unitPackTypesList.add(unitPackTypes);
					} while (c.moveToNext());
				}
				c.close();
			}
			return unitPackTypesList;
	}

	/**
	 * active becomes 1 or 0 in the SQL, so only a pack whose isActive equals that value is read.
	 * The columns are read right after moveToFirst without checking its result, so a matching row
	 * is expected to exist.
	 */
	public UnitPackTypes getUnitPackTypeByIdAndStatus(int packTypeId, boolean active) {
		UnitPackTypes unitPackTypes= new UnitPackTypes();
		String selectQuery = "SELECT "
				+ CommonKeys.KEY_ID + " , "
				+ UnitPackTypeKeys.KEY_CLIENT_ID + " , "
				+ UnitPackTypeKeys.KEY_UNIT_TYPE_ID + " , "
				+ UnitPackTypeKeys.KEY_PACK_NAME + " , "
				+ UnitPackTypeKeys.KEY_PACK_CODE + ","
				+ UnitPackTypeKeys.KEY_PACK_TYPE + " , "
				+ UnitPackTypeKeys.KEY_PACK_PRIORITY + " , "
				+ UnitPackTypeKeys.KEY_IS_ACTIVE + " , "
				+ UnitPackTypeKeys.KEY_JOB_PHASE_NUMBER + " , "
				+ UnitPackTypeKeys.KEY_DEFAULT_PAY_METHOD_ID
				+ " FROM " + TABLE_UNIT_PACK_TYPES + " WHERE "
		    	+ CommonKeys.KEY_ID + " = " + packTypeId
		    	+ " and "
			+ UnitPackTypeKeys.KEY_IS_ACTIVE + " = "
			+ (active ? 1 : 0);

		Log.d(TAG, selectQuery);
				
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
			c.moveToFirst();
			unitPackTypes.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
			unitPackTypes.setClientId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_CLIENT_ID)));
			unitPackTypes.setUnitTypeId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_UNIT_TYPE_ID)));
			unitPackTypes.setPackName(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_NAME)));
			unitPackTypes.setPackCode(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_CODE)));
			unitPackTypes.setPackType(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_TYPE)));
			unitPackTypes.setPackPriority(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_PRIORITY)));
			unitPackTypes.setIsActive(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_IS_ACTIVE)));
			unitPackTypes.setJobPhaseNumber(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_JOB_PHASE_NUMBER)));
			unitPackTypes.setDefaultPayMethodId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_DEFAULT_PAY_METHOD_ID)));
			c.close();
		}
		return unitPackTypes;
	}
		
	/**
	 * Looks up a pack by id regardless of isActive. Returns a blank UnitPackTypes when nothing
	 * matches.
	 */
	public UnitPackTypes getUnitPackTypeByPackId(int unitPackTypeId) {
		String selectQuery = "SELECT * FROM " + TABLE_UNIT_PACK_TYPES + " WHERE "
					+ CommonKeys.KEY_ID + " = " + unitPackTypeId;

		Log.d(TAG, selectQuery);
		UnitPackTypes unitPackTypes= new UnitPackTypes();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
			if (c.moveToFirst()) {
				unitPackTypes.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
				unitPackTypes.setClientId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_CLIENT_ID)));
				unitPackTypes.setUnitTypeId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_UNIT_TYPE_ID)));
				unitPackTypes.setPackName(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_NAME)));
				unitPackTypes.setPackCode(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_CODE)));
				unitPackTypes.setPackType(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_TYPE)));
				unitPackTypes.setPackPriority(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_PACK_PRIORITY)));
				unitPackTypes.setIsActive(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_IS_ACTIVE)));
				unitPackTypes.setJobPhaseNumber(c.getString(c.getColumnIndex(UnitPackTypeKeys.KEY_JOB_PHASE_NUMBER)));
				unitPackTypes.setDefaultPayMethodId(c.getInt(c.getColumnIndex(UnitPackTypeKeys.KEY_DEFAULT_PAY_METHOD_ID)));
			}
			c.close();
		}
		return unitPackTypes;
	}

	/**
	 * Sets one caller-named integer column on the pack with this id.
	 */
	public void updateUnitPackType(int packId, String column, int action) {
        String whereClause = CommonKeys.KEY_ID +"="+ packId;
        ContentValues values = new ContentValues();
        values.put(column, action);
        db.update(TABLE_UNIT_PACK_TYPES, values, whereClause, null);
    	}
		
	/**
	 * Text overload of the pack column update.
	 */
	public void updateUnitPackType(int packId, String column, String action) {
	        String whereClause = CommonKeys.KEY_ID +"="+ packId;
	        ContentValues values = new ContentValues();
	        values.put(column, action);
	        db.update(TABLE_UNIT_PACK_TYPES, values, whereClause, null);
	    }
		
	/**
	 * Empties client_unit_types and reruns onCreate.
	 */
	public void deleteUnitPackTypesTable() {
		db.execSQL("delete from "	+ TABLE_UNIT_PACK_TYPES);
		onCreate(db);
	}
	
	/**
	 * Returns true when client_unit_types holds at least one row.
	 */
	public boolean checkForIsPacksTableEmpty() {
		boolean isPacksTableHaveRecords = false;
		String countQuery = "SELECT COUNT(*) FROM "+ TABLE_UNIT_PACK_TYPES;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			if (count > 0) {
				isPacksTableHaveRecords = true;
			}
			cursor.close();
		}
		return isPacksTableHaveRecords;
	}
	

	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of ACC_HARVESTER table
	public long insertIntoHarvesters(Harvester harvesters) {
			    // Stores the harvester with the UUID it already carries, as a blob, and with its
			    // given syncStatus. A null UUID becomes an empty blob. The integer id column is
			    // not written. Returns the implicit rowid, or -1.
			    ContentValues values = new ContentValues();
			    values.put(CommonKeys.KEY_UUID, toByteArray(harvesters.getUUID()));
			    values.put(HarvesterKeys.KEY_FIRST_NAME, harvesters.getFirstName());
			    values.put(HarvesterKeys.KEY_LAST_NAME, harvesters.getLastName());
			    values.put(HarvesterKeys.KEY_CREATED_ON,	harvesters.getCreatedOn());
			    values.put(HarvesterKeys.KEY_CREATED_BY_USER_ID, harvesters.getCreatedByUserId());
			    values.put(HarvesterKeys.KEY_ACCOUNT_CLIENT_ID, harvesters.getAccClientId());
			    values.put(HarvesterKeys.KEY_ACTIVE, harvesters.isActive());
			    values.put(HarvesterKeys.KEY_lAST_UPDATED_BY_USER_ID, harvesters.getLastUpdatedByUserId());
			    values.put(HarvesterKeys.KEY_LAST_UPDATED_ON, harvesters.getLastUpdatedOn());
			    values.put(HarvesterKeys.KEY_EMPLOYEE_ID, harvesters.getEmployeeId());
			    values.put(HarvesterKeys.KEY_DEACTIVATED_BY_USER_ID, harvesters.getDeactivatedByUserId());
			    values.put(HarvesterKeys.KEY_DEACTIVATED_ON, harvesters.getDeactivatedOn());
			    values.put(HarvesterKeys.KEY_BARCODE, harvesters.getBarcode());
			    values.put(HarvesterKeys.KEY_CREW_NUMBER, harvesters.getCrewNumber());
			    values.put(CommonKeys.KEY_SYNC_STATUS, harvesters.getSyncStatus());
			    long rowID = db.insert(TABLE_HARVESTER, null, values);
			    return rowID;	
	}

    /**
     * Assigns a UUID not yet present in acc_harvesters and writes it into the passed harvester
     * too. Stores only names, barcode, creation time and syncStatus 0, so the row appears in
     * getAllHarvestersNeedingSync. The UUID is returned whether or not the insert succeeds.
     */
    public UUID insertIntoHarvestersWhenCreatedFromDevice(Harvester harvesters) {
        ContentValues values = new ContentValues();
        UUID safeUUID = getSafeUUID(TABLE_HARVESTER);
        harvesters.setUUID(safeUUID);
        values.put(CommonKeys.KEY_UUID, toByteArray(safeUUID));
        // System.currentTimeMillis is a number, and the column's TEXT affinity stores it as its
        // decimal text.
        values.put(HarvesterKeys.KEY_CREATED_ON,	System.currentTimeMillis());
        values.put(HarvesterKeys.KEY_FIRST_NAME, harvesters.getFirstName());
        values.put(HarvesterKeys.KEY_LAST_NAME, harvesters.getLastName());
        values.put(HarvesterKeys.KEY_BARCODE, harvesters.getBarcode());
        values.put(CommonKeys.KEY_SYNC_STATUS, 0);

        db.insert(TABLE_HARVESTER, null, values);

        return safeUUID;
    }

    /**
     * Only rows with a non-NULL uuid are considered. Each non-null name becomes a LIKE '%name%'
     * argument, so 'an' matches both 'Ana' and 'Dan', and SQLite LIKE ignores ASCII case. When
     * both names are given, both must match. Results are sorted by first name and then last name,
     * case-insensitively.
     */
    public List<Harvester> getHarvestersFilteringByFirstLastName(String firstName, String lastName) {
        List<Harvester> harvestersList = new ArrayList<Harvester>();
        String selectQuery = "SELECT * FROM " + TABLE_HARVESTER;

        if (firstName != null) {
            selectQuery += " WHERE " + CommonKeys.KEY_UUID + " IS NOT NULL AND (" + HarvesterKeys.KEY_FIRST_NAME + " LIKE ?) ";
        } else {
            selectQuery += " WHERE " + CommonKeys.KEY_UUID + " IS NOT NULL";
        }

        if (lastName != null) {
            selectQuery += " AND (" + HarvesterKeys.KEY_LAST_NAME + " LIKE ?) ";
        }

        selectQuery +=" ORDER BY "+ HarvesterKeys.KEY_FIRST_NAME+" COLLATE NOCASE, " + HarvesterKeys.KEY_LAST_NAME + " COLLATE NOCASE ";

        Cursor c;
        // The placeholders appear in the SQL as first name then last name, and each argument array
        // below follows that order.
        if (firstName != null && lastName != null) {
            c = db.rawQuery(selectQuery, new String[]{
                    "%" + firstName + "%",
                    "%" + lastName + "%",
            });
        } else if (firstName != null) {
            c = db.rawQuery(selectQuery, new String[]{
                    "%" + firstName + "%",
            });
        } else if (lastName != null) {
            c = db.rawQuery(selectQuery, new String[]{
                    "%" + lastName + "%",
            });
        } else {
            c = db.rawQuery(selectQuery, null);
        }

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Harvester harvesters = new Harvester();
                // Reading the columns is left to Harvester.loadHarvester, with the cursor
                // positioned on the current row.
                harvesters.loadHarvester(c);
                harvestersList.add(harvesters);
            } while (c.moveToNext());
        }
        c.close();
        // return harvesters list
        return harvestersList;
    }
		
	/**
	 * filterType must not be null, because intValue() is called on it. With filterType 2 and crew
	 * '7', the SQL gets WHERE (crewNumber = ?) bound to '7'. Any other filterType, or a null
	 * crewNumber, lists every harvester, including those without a uuid.
	 */
	public List<Harvester> getAllHarvesters(Integer filterType, String crewNumber) {
		    // only filter type 2 filters by crew number
		    if (filterType.intValue() != 2) {
                crewNumber = null;
            }

			List<Harvester> harvestersList = new ArrayList<Harvester>();
		    String selectQuery = "SELECT * FROM " + TABLE_HARVESTER;

            if (crewNumber != null) {
                selectQuery += " WHERE (" + HarvesterKeys.KEY_CREW_NUMBER + " = ?)";
            }

			selectQuery += " ORDER BY "+ HarvesterKeys.KEY_FIRST_NAME+" COLLATE NOCASE, " + HarvesterKeys.KEY_LAST_NAME + " COLLATE NOCASE ";
		    Cursor c;

		    if(crewNumber != null) {
                c = db.rawQuery(selectQuery, new String[]{
                        crewNumber,
                });
            }else {
                c = db.rawQuery(selectQuery, null);
            }

			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
                    Harvester harvesters = new Harvester();
                    harvesters.loadHarvester(c);
                    harvestersList.add(harvesters);
				} while (c.moveToNext());
			}
			c.close();
		// return harvesters list
			return harvestersList;
	}

    /**
     * Returns harvesters whose syncStatus is 0, sorted by name. Rows written by the device-side
     * inserts and by updateHarvester with status 0 end up here.
     */
    public List<Harvester> getAllHarvestersNeedingSync() {
        List<Harvester> harvestersList = new ArrayList<Harvester>();
        String selectQuery = "SELECT * FROM " + TABLE_HARVESTER + " WHERE " + CommonKeys.KEY_SYNC_STATUS + "=0 ORDER BY "+ HarvesterKeys.KEY_FIRST_NAME+" COLLATE NOCASE, " + HarvesterKeys.KEY_LAST_NAME + " COLLATE NOCASE ";
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Harvester harvesters = new Harvester();
                harvesters.loadHarvester(c);
                harvestersList.add(harvesters);
            } while (c.moveToNext());
        }
        c.close();
        // return harvesters list
        return harvestersList;
    }
	
	/**
	 * Maps each harvester's UUID to 'first last'. A NULL name part becomes the text 'null' through
	 * string concatenation. Rows with a NULL or empty uuid all share the null key, and a later row
	 * with the same key replaces an earlier one. The ORDER BY is not kept, because HashMap has no
	 * order.
	 */
	public Map<UUID, String> getHarvestersMaps() {
	        Map<UUID, String> m = new HashMap<>();
	        String selectQuery = "SELECT * FROM " + TABLE_HARVESTER + " ORDER BY "+ HarvesterKeys.KEY_FIRST_NAME+" COLLATE NOCASE, " + HarvesterKeys.KEY_LAST_NAME + " COLLATE NOCASE ";
	        
	        Cursor c = db.rawQuery(selectQuery, null);
	
	        if (c.moveToFirst()) {
	            do {
			            String name = c.getString(c.getColumnIndex(HarvesterKeys.KEY_FIRST_NAME)) + " " + c.getString(c.getColumnIndex(HarvesterKeys.KEY_LAST_NAME));

                        // fromByteArray returns null for a NULL or empty blob, so such rows land
                        // on the single null key of the map.
                        m.put(fromByteArray(c.getBlob(c.getColumnIndex(CommonKeys.KEY_UUID))), name);
	            } while (c.moveToNext());
	        }
	        c.close();
	        return m;
	    }

	/**
	 * Returns the first harvester whose barcode equals the bound argument, or null when none does.
	 */
	public Harvester getHarvesterByBarcode(String barcode) {
			Harvester harvesters= new Harvester();
			String selectQuery = "SELECT * FROM " + TABLE_HARVESTER
					+ " WHERE " + HarvesterKeys.KEY_BARCODE + " = ?";
			      
			Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(barcode)});
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            harvesters.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
	            harvesters.setUUID(fromByteArray(c.getBlob(c.getColumnIndex(CommonKeys.KEY_UUID))));
	            harvesters.setFirstName(c.getString(c.getColumnIndex(HarvesterKeys.KEY_FIRST_NAME)));
	            harvesters.setLastName(c.getString(c.getColumnIndex(HarvesterKeys.KEY_LAST_NAME)));
	            harvesters.setCreatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_CREATED_ON)));
	            harvesters.setCreatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_CREATED_BY_USER_ID)));
	            harvesters.setAccClientId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_ACCOUNT_CLIENT_ID)));
	            harvesters.setActive(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_ACTIVE)));
	            harvesters.setLastUpdatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_lAST_UPDATED_BY_USER_ID)));
	            harvesters.setLastUpdatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_LAST_UPDATED_ON)));
	            harvesters.setEmployeeId(c.getString(c.getColumnIndex(HarvesterKeys.KEY_EMPLOYEE_ID)));
	            harvesters.setDeactivatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_DEACTIVATED_BY_USER_ID)));
	            harvesters.setDeactivatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_DEACTIVATED_ON)));
	            harvesters.setBarcode(c.getString(c.getColumnIndex(HarvesterKeys.KEY_BARCODE)));
	            harvesters.setCrewNumber(c.getString(c.getColumnIndex(HarvesterKeys.KEY_CREW_NUMBER)));
			    harvesters.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));

	            c.close();
	        } else {
                c.close();
                return null;
            }
			return harvesters;
	}

    /**
     * Blanks the barcode of the harvester that currently holds it and resets that harvester's
     * syncStatus to 0. When no harvester holds the barcode, the lookup returns null, the call on
     * it throws, and the catch turns that into false.
     */
    public boolean clearBarcodeFromCurrentHarvester(String barCode) {
        boolean complete = true;

        //	        Clear Barcode from current Harvester
        try {
            Harvester currentHarvester = getHarvesterByBarcode(barCode);

            updateHarvester(currentHarvester.getUUID(), HarvesterKeys.KEY_BARCODE, "");
            // The text '0' goes into an INTEGER-affinity column, so SQLite stores it as the
            // integer 0, which getAllHarvestersNeedingSync selects.
            updateHarvester(currentHarvester.getUUID(), CommonKeys.KEY_SYNC_STATUS, "0");

        } catch (Exception e) {
            complete = false;
            Log.e(TAG, "Unable to clearBarcodeFromCurrentHarvester: " + e);
        }

        return complete;
    }

    public Harvester getHarvesterByUUID(UUID uuid) {
        Harvester harvesters = null;
        String selectQuery = "SELECT * FROM " + TABLE_HARVESTER + " WHERE hex(" + CommonKeys.KEY_UUID + ")" + " = '" + uuid.toString().replace("-", "").toUpperCase() + "'";
        Log.d(TAG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            harvesters = new Harvester();
            harvesters.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
            harvesters.setUUID(fromByteArray(c.getBlob(c.getColumnIndex(CommonKeys.KEY_UUID))));
            harvesters.setFirstName(c.getString(c.getColumnIndex(HarvesterKeys.KEY_FIRST_NAME)));
            harvesters.setLastName(c.getString(c.getColumnIndex(HarvesterKeys.KEY_LAST_NAME)));
            harvesters.setCreatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_CREATED_ON)));
            harvesters.setCreatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_CREATED_BY_USER_ID)));
            harvesters.setAccClientId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_ACCOUNT_CLIENT_ID)));
            harvesters.setActive(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_ACTIVE)));
            harvesters.setLastUpdatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_lAST_UPDATED_BY_USER_ID)));
            harvesters.setLastUpdatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_LAST_UPDATED_ON)));
            harvesters.setEmployeeId(c.getString(c.getColumnIndex(HarvesterKeys.KEY_EMPLOYEE_ID)));
            harvesters.setDeactivatedByUserId(c.getInt(c.getColumnIndex(HarvesterKeys.KEY_DEACTIVATED_BY_USER_ID)));
            harvesters.setDeactivatedOn(c.getString(c.getColumnIndex(HarvesterKeys.KEY_DEACTIVATED_ON)));
            harvesters.setBarcode(c.getString(c.getColumnIndex(HarvesterKeys.KEY_BARCODE)));
            harvesters.setCrewNumber(c.getString(c.getColumnIndex(HarvesterKeys.KEY_CREW_NUMBER)));
            harvesters.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
        }
        c.close();
        return harvesters;
    }
	
	/**
	 * Matches the row by its uuid in hex and writes only the names, barcode, lastUpdatedOn and
	 * syncStatus from the given harvester. The update reports how many rows changed in the debug
	 * log.
	 */
	public void updateHarvester(Harvester harvesters) {
	    String whereClause = "hex(" + CommonKeys.KEY_UUID + ") = '" + harvesters.getUUID().toString().replace("-","").toUpperCase() + "'";

	    //First check if the Barcode exists or is blank

	        String barcode = harvesters.getBarcode();
			    int syncStatus = harvesters.getSyncStatus();

	        // The barcode is cleared from its current holder before the update. When the holder is
	        // this same harvester, the update below writes the barcode back; in the opposite order
	        // the clear would wipe the new value. An empty or null barcode skips the clearing.
	        if(barcode != null && barcode.length() > 0) {
                clearBarcodeFromCurrentHarvester(barcode);
            }
	        
	        // Update to the new values.
	        ContentValues values = new ContentValues();
	        values.put(HarvesterKeys.KEY_FIRST_NAME, harvesters.getFirstName());
	        values.put(HarvesterKeys.KEY_LAST_NAME,  harvesters.getLastName());
	        values.put(HarvesterKeys.KEY_BARCODE, barcode);
	        values.put(HarvesterKeys.KEY_LAST_UPDATED_ON, harvesters.getLastUpdatedOn());
			    values.put(CommonKeys.KEY_SYNC_STATUS, syncStatus);

	        int rowsAffected = db.update(TABLE_HARVESTER, values, whereClause, null);

	        Log.d(TAG, "updateHarvester: rows affected: " + rowsAffected);
	    }

    /**
     * Sets one column to text on the row whose uuid blob has the same hex digits. The UUID is
     * turned into 32 upper-case digits without dashes to match hex() output.
     */
    public void updateHarvester(UUID uuid, String column, String value) {
        String whereClause = "hex(" + CommonKeys.KEY_UUID + ")=" + "'" + uuid.toString().replace("-","").toUpperCase() + "'";
        ContentValues values = new ContentValues();
        values.put(column, value);

        db.update(TABLE_HARVESTER, values, whereClause, null);
    }

	    
	/**
	 * Copies all fields of a new harvester. First it sets the UUID on the passed harvester, then
	 * createdOn and lastUpdatedOn (both the current millisecond count as text), and writes them
	 * with syncStatus 0. Returns the rowid, or -1.
	 */
	public long createOfflineHarvester(Harvester harvesters) {
			ContentValues values = new ContentValues();

            UUID safeUUID = getSafeUUID(TABLE_HARVESTER);

            harvesters.setUUID(safeUUID);

			// lastUpdatedOn is copied from createdOn on the next line, so both hold the same text
			// value.
			harvesters.setCreatedOn("" + System.currentTimeMillis());
			harvesters.setLastUpdatedOn(harvesters.getCreatedOn());

            values.put(CommonKeys.KEY_UUID,  toByteArray(safeUUID));
			values.put(HarvesterKeys.KEY_ACCOUNT_CLIENT_ID, harvesters.getAccClientId());
			values.put(HarvesterKeys.KEY_ACTIVE, harvesters.isActive());
			values.put(HarvesterKeys.KEY_BARCODE, harvesters.getBarcode());
			values.put(HarvesterKeys.KEY_CREATED_BY_USER_ID, harvesters.getCreatedByUserId());
			values.put(HarvesterKeys.KEY_CREATED_ON, harvesters.getCreatedOn());
			values.put(HarvesterKeys.KEY_CREW_NUMBER, harvesters.getCrewNumber());
			values.put(HarvesterKeys.KEY_DEACTIVATED_BY_USER_ID, harvesters.getDeactivatedByUserId());
			values.put(HarvesterKeys.KEY_DEACTIVATED_ON, harvesters.getDeactivatedOn());
			values.put(HarvesterKeys.KEY_EMPLOYEE_ID, harvesters.getEmployeeId());
			values.put(HarvesterKeys.KEY_FIRST_NAME, harvesters.getFirstName());
			values.put(HarvesterKeys.KEY_LAST_NAME, harvesters.getLastName());
			values.put(HarvesterKeys.KEY_LAST_UPDATED_ON, harvesters.getLastUpdatedOn());
			values.put(HarvesterKeys.KEY_lAST_UPDATED_BY_USER_ID, harvesters.getLastUpdatedByUserId());
			values.put(CommonKeys.KEY_SYNC_STATUS,0);


			long rowID = db.insert(TABLE_HARVESTER,null, values);
			return rowID;
	}
	
	// delete particular harvester by specific id
	public void deleteHarvesters(int harvesterId) {	
			// Matches the integer id column, not the uuid. Rows inserted by the methods above have
			// no id written.
			db.delete(TABLE_HARVESTER, CommonKeys.KEY_ID + " = ?", new String[] { String.valueOf(harvesterId) });
	}
	
	/**
	 * Empties acc_harvesters and reruns onCreate.
	 */
	public void deleteHarvestersTable() {	
		db.execSQL("delete from "+ TABLE_HARVESTER);
		onCreate(db);
	}

	/**
	 * Returns true when acc_harvesters has at least one row.
	 */
	public boolean checkForIsHarvestersTableEmpty() {
		boolean isHarvestersTableHaveRecords = false;
		String countQuery = "SELECT COUNT(*) FROM "+ TABLE_HARVESTER;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			if (count > 0) {
				isHarvestersTableHaveRecords = true;
			}
			cursor.close();
		}
		return isHarvestersTableHaveRecords;
	}
	
	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of HARVEST
			
	public long insertIntoHarvest(Harvest harvest) {
		            ContentValues values = new ContentValues();

				// A harvestNumber of 0 or less is replaced by one more than the largest in the
				// table, and the new number is written back into the passed harvest. MAX over an
				// empty table is NULL, which getInt reads as 0, so the first harvest gets 1. If
				// the largest is 41, the next gets 42. The aggregate query always returns one row.
				if (harvest.getHarvestNumber() <= 0) {
					Cursor cursorHarvest = db.query(TABLE_HARVEST, new String[]{"MAX(" + HarvestKeys.KEY_HARVEST_NUMBER + ")"}, null, null, null, null, null);
					if (cursorHarvest.getCount() > 0) {
						cursorHarvest.moveToFirst();
						harvest.setHarvestNumber(cursorHarvest.getInt(0) + 1);
					}
					cursorHarvest.close();
				}

		            // A positive deviceHarvestId is inserted as given. Otherwise the column is
		            // left out and SQLite assigns the next AUTOINCREMENT value.
		            if (harvest.getDeviceHarvestId() > 0) {
			            values.put(CommonKeys.KEY_DEVICE_HARVEST_ID, harvest.getDeviceHarvestId());
		            }

			        values.put(HarvestKeys.KEY_ID, harvest.getId());
		            values.put(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID, harvest.getHarvestLotCycleId());
		            values.put(HarvestKeys.KEY_ACC_USERS_ID, harvest.getAccUserId());
		            values.put(HarvestKeys.KEY_HARVEST_NUMBER, harvest.getHarvestNumber());
		            // String.valueOf stores these fields as text in the varchar columns.
		            values.put(HarvestKeys.KEY_HARVEST_DATE, String.valueOf(harvest.getHarvestDate()));
		            values.put(HarvestKeys.KEY_CREATED_ON, String.valueOf(harvest.getCreatedOn()));
		            values.put(HarvestKeys.KEY_STATUS, harvest.getStatus());
		            values.put(HarvestKeys.KEY_CLOSED_ON, String.valueOf(harvest.getClosedOn()));
		            values.put(HarvestKeys.KEY_CLOSED_BY_USER_ID, harvest.getClosedByUserId());
		        
		            values.put(HarvestKeys.KEY_HARVEST_TOTAL_TIME, harvest.getHarvestTotalTime());
		            values.put(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID, harvest.getHarvestTimeUpdatedByUserId());
		            values.put(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON, harvest.getHarvestTimeUpdatedOn());
		            values.put(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME, harvest.getClosedOnOriginalTime());
		            // Break and lunch minutes are passed as text. INTEGER affinity on these
		            // int(11) columns turns the numeric text back into integers when storing.
		            values.put(HarvestKeys.KEY_BREAK_TIME_MINUTES, String.valueOf(harvest.getBreakTimeMinutes()));

		            values.put(HarvestKeys.KEY_LUNCH_TIME_MINUTES , String.valueOf(harvest.getLunchTimeMinutes()));
		            values.put(HarvestKeys.KEY_PAYABLE_TIME_MINUTES , harvest.getPayableTimeMinutes());
		            values.put(HarvestKeys.KEY_LUNCH_START_TIME, String.valueOf(harvest.getLunchStartTime()));

		            values.put(HarvestKeys.KEY_BREAK_LAST_TIME, String.valueOf(harvest.getBreakLastTime()));
		            values.put(HarvestKeys.KEY_PAY_TYPE_ID, harvest.getPayTypeId());
		            values.put(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID, harvest.getPayTypeChangedById());
		            values.put(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON, harvest.getPayTypeChangedOn());
		            values.put(CommonKeys.KEY_SYNC_STATUS, harvest.getSyncStatus());
                    values.put(HarvestKeys.KEY_RANCH, harvest.getRanch());
                    values.put(HarvestKeys.KEY_BLOCK_NUMBER, harvest.getBlockNumber());
                    values.put(HarvestKeys.KEY_PLANT_TYPE, harvest.getPlantType());

		            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, harvest.isOfflineCreated());
			        // Boolean flags are bound as 1 or 0. retryCount has a column default of 0, but
			        // it is written explicitly here.
			        values.put(HarvestKeys.KEY_IS_PICKED, harvest.isPicked());
                    values.put(HarvestKeys.KEY_RETRY_COUNT, harvest.getRetryCount());
                    values.put(HarvestKeys.KEY_RETRY_DATE, harvest.getRetryDate());

		            // Returns the new deviceHarvestId, since that column aliases the rowid.
		            // Returns -1 if the insert fails, for example on an explicit deviceHarvestId
		            // that is already used.
		            long rowID = db.insert(TABLE_HARVEST, null, values);

	                return rowID;
	}	
		
	/**
	 * Returns the newest harvest by createdOn text, descending, for this user and status. A
	 * positive deviceHarvestId narrows the search to that one row. Returns null when nothing
	 * matches. createdOn is compared as text, so newest-first holds only while all values share
	 * one fixed-width format. retryCount and retryDate are not read here.
	 */
	public Harvest getOpenHarvest(int userId, int status, Long deviceHarvestId) {
			Harvest  harvest=new Harvest();
			String selectQuery = "SELECT * FROM " + TABLE_HARVEST + " WHERE " + HarvestKeys.KEY_ACC_USERS_ID + " = " + userId + " AND " + HarvestKeys.KEY_STATUS + " = " + status ;
	        if (deviceHarvestId != null && deviceHarvestId > 0){
	            selectQuery += " AND " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId + " ";
	        }
            selectQuery += " ORDER BY " + HarvestKeys.KEY_CREATED_ON + " DESC";
			Log.d(TAG,"getOpenHarvest() sql: " + selectQuery);

			Cursor c = db.rawQuery(selectQuery, null);
			
			if (c.getCount() > 0) {
				c.moveToFirst();
				harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
				harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
				harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
				harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
				harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
				harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
				harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
				harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
				harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
				harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
				harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
				harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
				harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON))); 
				harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
				harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
				harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
				harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
				harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
				harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
				harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
				harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
				harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED))); 
				harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
			} else {
                c.close();
                return null;
            }

            c.close();
            return harvest;
	}

    /**
     * Same mapping as getOpenHarvest but filtered by status only and with no ORDER BY. With
     * several matching harvests, the one returned is whichever SQLite yields first.
     * checkUnsyncPunch calls it with status 1.
     */
    public Harvest getOpenHarvest1(int status) {
            Harvest harvest = new Harvest();
            String selectQuery = "SELECT * FROM " + TABLE_HARVEST + " WHERE " + HarvestKeys.KEY_STATUS + " = " + status;
            Log.d(TAG, selectQuery);

            Cursor c = db.rawQuery(selectQuery, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
                harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
                harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
                harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
                harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
                harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
                harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
                harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
                harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
                harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
                harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
                harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
                harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON)));
                harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
                harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
                harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
                harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
                harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
                harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
                harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
                harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
                harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
                harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
            } else {
                c.close();
                return null;
            }

            c.close();
            return harvest;
    }
		
	/**
	 * Looks up by the local deviceHarvestId and, unlike the open-harvest lookups, also reads
	 * retryCount and retryDate. Returns null when the id is unknown.
	 */
	public Harvest getHarvestById(int deviceHarvestId) {
			Harvest  harvest=new Harvest();
			String selectQuery = "SELECT * FROM " + TABLE_HARVEST 
					+ " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId;
			Log.d(TAG, selectQuery);
			
			Cursor c = db.rawQuery(selectQuery, null);
			
			if (c.getCount() > 0) {
				c.moveToFirst();
				harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
				harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
				harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
				harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
				harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
				harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
				harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
				harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
				harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
				harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
				harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
				harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
				harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON))); 
				harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
				harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
				harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
				harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
				harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
				harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
				harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
				harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
				harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED))); 
				harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
                harvest.setRetryCount(c.getInt(c.getColumnIndex(HarvestKeys.KEY_RETRY_COUNT)));
                harvest.setRetryDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_RETRY_DATE)));
				} else {
			        c.close();
			        return  null;
                }
		        c.close();
				return harvest;
	}

    /**
     * Matches the value against both deviceHarvestId and id, so 7 finds a row with local id 7 or a
     * row whose id column is 7. When both exist, the first row SQLite returns wins. Returns null
     * when neither matches.
     */
    public Harvest getHarvestIfExists(int id) {
        Harvest  harvest=new Harvest();

        String selectQuery = "SELECT * FROM " + TABLE_HARVEST
                + " WHERE (" + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + id
                + " OR " + CommonKeys.KEY_ID + " = " + id + ")";

        Log.d(TAG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
            harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
            harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
            harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
            harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
            harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
            harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
            harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
            harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
            harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
            harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
            harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
            harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON)));
            harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
            harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
            harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
            harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
            harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
            harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
            harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
            harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
            harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
            harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
            harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
            harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
            harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
            harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
            harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
        } else {
            c.close();
            return  null;
        }
        c.close();
        return harvest;
    }
	    
    /**
     * Picks a harvest if its own syncStatus equals the argument or if any of its punches or packs
     * has that status. With 0, a harvest already at 1 still comes back when one of its punches is
     * at 0. UNION removes duplicate ids, and the ORDER BY puts the lowest retryCount first.
     */
    public ArrayList<Harvest> getHarvestBySyncStatus(int syncStatus) {
        ArrayList<Harvest> harvestList = new ArrayList<Harvest>();
        Harvest  harvest;

            // The two subqueries collect deviceHarvestId values from the child tables whose
            // syncStatus matches.
            String punchQuery = "SELECT DISTINCT  " + CommonKeys.KEY_DEVICE_HARVEST_ID + " FROM " + TABLE_PUNCHES + " WHERE " + CommonKeys.KEY_SYNC_STATUS + " = " + syncStatus;
            String packQuery = "SELECT DISTINCT " + CommonKeys.KEY_DEVICE_HARVEST_ID + " FROM " + TABLE_HARVEST_PACKS + " WHERE " + CommonKeys.KEY_SYNC_STATUS + " = " + syncStatus;
            String selectQuery = "SELECT * FROM " + TABLE_HARVEST
                    + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " IN ( "+ punchQuery +" UNION "+ packQuery +") OR " + CommonKeys.KEY_SYNC_STATUS + " = " + syncStatus
                    + " ORDER BY " + HarvestKeys.KEY_RETRY_COUNT ;
            Log.i(TAG, "getHarvestBySyncStatus() Look for harvests needing sync sql: " + selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                harvest = new Harvest();
                harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
                harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
                harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
                harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
                harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
                harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
                harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
                harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
                harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
                harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
                harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
                harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
                harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON)));
                harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
                harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
                harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
                harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
                harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
                harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
                harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
                harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
                harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
                harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
                harvest.setRetryCount(c.getInt(c.getColumnIndex(HarvestKeys.KEY_RETRY_COUNT)));
                harvest.setRetryDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_RETRY_DATE)));
                harvestList.add(harvest);
            } while (c.moveToNext());
        }
        c.close();
        return harvestList;
    }
		
	/**
	 * Returns every harvest row in table order, without the retry fields. An empty table gives an
	 * empty list.
	 */
	public List<Harvest> getAllHarvest() {
			List<Harvest>  harvestList = new ArrayList<Harvest>();
			Harvest  harvest;
			String selectQuery = "SELECT * FROM " + TABLE_HARVEST;
			Log.d(TAG, selectQuery);

			Cursor c = db.rawQuery(selectQuery, null);
	
			if (c != null) {
				if (c.moveToFirst()) {
				do {
					        harvest = new Harvest();
                            harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
                            harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
					        harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
					        harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
					        harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
					        harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
					        harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
					        harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
					        harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
					        harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
					        harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
					        harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
					        harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON))); 
					        harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
					        harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                            harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                            harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
					        harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
					        harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
					        harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
					        harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
					        harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
						    harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                            harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                            harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                            harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
					        harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
					        harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
						    harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));

					harvestList.add(harvest);
				} while (c.moveToNext());
				}
				c.close();
			}
			return harvestList;
	}
		
	// sort harvests by isPicked, then by id and deviceHarvestId in descending order
	public List<Harvest> getPreviousHarvestsByUserId(int userId) {
			List<Harvest>  harvestList = new ArrayList<Harvest>();
			Harvest  harvest;
			// isPicked sorts ascending, so rows with NULL come first, then 0, then 1. Within each
			// group the higher id comes first, and rows sharing an id, for example several still
			// at 0, fall back to the higher deviceHarvestId first.
			String selectQuery = "SELECT * FROM " + TABLE_HARVEST + " WHERE " + HarvestKeys.KEY_ACC_USERS_ID + " = " + userId
					+ " ORDER BY  " + HarvestKeys.KEY_IS_PICKED + ", " + HarvestKeys.KEY_ID +" DESC" + ", " + CommonKeys.KEY_DEVICE_HARVEST_ID +" DESC";
			Log.d(TAG, "getPreviousHarvstsByUserId() sql: " + selectQuery);

			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				if (c.moveToFirst()) {
				do {
					harvest = new Harvest();
                    harvest.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
					harvest.setId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ID)));
					harvest.setHarvestLotCycleId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID)));
					harvest.setAccUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_ACC_USERS_ID)));
					harvest.setHarvestNumber(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_NUMBER)));
					harvest.setHarvestDate(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_DATE)));
					harvest.setCreatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CREATED_ON)));
					harvest.setStatus(c.getInt(c.getColumnIndex(HarvestKeys.KEY_STATUS)));
					harvest.setClosedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON)));
					harvest.setClosedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_CLOSED_BY_USER_ID)));
					harvest.setHarvestTotalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TOTAL_TIME)));
					harvest.setHarvestTimeUpdatedByUserId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_BY_USER_ID)));
					harvest.setHarvestTimeUpdatedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_HARVEST_TIME_UPDATED_ON))); 
					harvest.setClosedOnOriginalTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_CLOSED_ON_ORIGINAL_TIME)));
					harvest.setBreakTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_BREAK_TIME_MINUTES)));
                    harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
                    harvest.setPayableTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAYABLE_TIME_MINUTES)));
					harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
					harvest.setBreakLastTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_BREAK_LAST_TIME)));
					harvest.setPayTypeId(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_ID)));
					harvest.setPayTypeChangedById(c.getInt(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_BY_ID)));
					harvest.setPayTypeChangedOn(c.getString(c.getColumnIndex(HarvestKeys.KEY_PAY_TYPE_CHANGED_ON)));
					harvest.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                    harvest.setRanch(c.getString(c.getColumnIndex(HarvestKeys.KEY_RANCH)));
                    harvest.setBlockNumber(c.getString(c.getColumnIndex(HarvestKeys.KEY_BLOCK_NUMBER)));
                    harvest.setPlantType(c.getString(c.getColumnIndex(HarvestKeys.KEY_PLANT_TYPE)));
					harvest.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
					harvest.setPicked(c.getInt(c.getColumnIndex(HarvestKeys.KEY_IS_PICKED)));
					harvestList.add(harvest);
				} while (c.moveToNext());
				}
				c.close();
			}
			return harvestList;
	}

	/**
	 * Reads only lunchStartTime and lunchTimeMinutes into a fresh Harvest; every other field keeps
	 * the model's defaults. Returns null when the deviceHarvestId is unknown.
	 */
	public Harvest getHarvestLunchById(int deviceHarvestId) {
			Harvest  harvest=new Harvest();
			String selectQuery = "SELECT " + HarvestKeys.KEY_LUNCH_START_TIME + " as " + HarvestKeys.KEY_LUNCH_START_TIME + ", "
                + HarvestKeys.KEY_LUNCH_TIME_MINUTES + " as " + HarvestKeys.KEY_LUNCH_TIME_MINUTES + "  " +
                "FROM " + TABLE_HARVEST + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId;

			Log.d(TAG,"getHarvestLunchById sql: " + selectQuery);
			Cursor c = db.rawQuery(selectQuery, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				harvest.setLunchStartTime(c.getString(c.getColumnIndex(HarvestKeys.KEY_LUNCH_START_TIME)));
				harvest.setLunchTimeMinutes(c.getInt(c.getColumnIndex(HarvestKeys.KEY_LUNCH_TIME_MINUTES)));
			} else {
                harvest = null;
            }
			c.close();
			return harvest;
	}
		
	/**
	 * Sets isPicked to 1, which keeps the harvest out of getIsUnSyncDataAvailable until a lunch or
	 * break edit resets the flag.
	 */
	public void updateHarvestAfterPicking(int deviceHarvestId){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ deviceHarvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_IS_PICKED, 1);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Stores the given harvestId in the id column, sets syncStatus to 1 and clears
     * isOfflineCreated on the row with this deviceHarvestId.
     */
    public void updateHarvestAfterSync(int deviceHarvestId,int harvestId){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ deviceHarvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_ID, harvestId);
        values.put(CommonKeys.KEY_SYNC_STATUS, 1);
        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, 0);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Same as updateHarvestAfterSync except that syncStatus stays 0, so the harvest is still
     * returned by the syncStatus 0 queries.
     */
    public void updateHarvestAfterSync201(int deviceHarvestId,int harvestId){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ deviceHarvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_ID, harvestId);
        values.put(CommonKeys.KEY_SYNC_STATUS, 0);
        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, 0);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Finds the row whose id column equals the argument and copies that value into
     * deviceHarvestId. deviceHarvestId is the primary key, so the value must not already belong to
     * another row, or the update fails with a constraint error.
     */
    public void updateHarvest(int deviceHarvestId){
        String whereClause = HarvestKeys.KEY_ID +"="+ deviceHarvestId;
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_DEVICE_HARVEST_ID, deviceHarvestId);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * harvestId is matched against deviceHarvestId. Besides the lunch values, it resets syncStatus
     * and isPicked to 0, so the edited harvest counts as unsynced again in
     * getIsUnSyncDataAvailable.
     */
    public void updateHarvestByIdForLunch(int harvestId, int lunchTimeMins, String lunchStartTime){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_LUNCH_TIME_MINUTES, lunchTimeMins);
        values.put(HarvestKeys.KEY_LUNCH_START_TIME, lunchStartTime);
        values.put(CommonKeys.KEY_SYNC_STATUS, 0);
        values.put(HarvestKeys.KEY_IS_PICKED, 0);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Break counterpart of the lunch update: harvestId is matched against deviceHarvestId, and
     * syncStatus and isPicked are reset to 0.
     */
    public void updateHarvestByIdForBreak(int harvestId, int breakMins, String breakLastTime){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_BREAK_TIME_MINUTES, breakMins);
        values.put(HarvestKeys.KEY_BREAK_LAST_TIME, breakLastTime);
        values.put(CommonKeys.KEY_SYNC_STATUS, 0);
        values.put(HarvestKeys.KEY_IS_PICKED, 0);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Writes close time, status, closing user and the caller's sync and picked flags in one update
     * on the row with this deviceHarvestId.
     */
    public void updateHarvestByIdForClose(int harvestId, String stopTime, int status, int employeeId, int syncStatus, int isPicked){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_CLOSED_ON,  stopTime);
        values.put(HarvestKeys.KEY_STATUS, status);
        values.put(HarvestKeys.KEY_CLOSED_BY_USER_ID,  employeeId);
        values.put(CommonKeys.KEY_SYNC_STATUS, syncStatus);
        values.put(HarvestKeys.KEY_IS_PICKED, isPicked);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Runs one update per id in the set, each matching deviceHarvestId, and stores the flag as 1
     * or 0. An empty set changes nothing.
     */
    public void updateHarvestsByIdForValidationDataSent(Set<Long> setOfHarvestIds, boolean isValidationDataSent) {

        for (Long harvestId : setOfHarvestIds) {
            String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID+"="+ harvestId;
            ContentValues values = new ContentValues();
            values.put(HarvestKeys.KEY_IS_VALIDATION_DATA_SENT, isValidationDataSent);
            db.update(TABLE_HARVEST, values, whereClause, null);
        }
    }

	/**
	 * Sets isPicked and syncStatus together for one deviceHarvestId; checkUnsyncPunch passes 0 and
	 * 0.
	 */
	public void updateHarvestStatusById(int harvestId, int isPicked, int syncStatus){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_IS_PICKED, isPicked);
        values.put(CommonKeys.KEY_SYNC_STATUS ,syncStatus);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Copies only the retry counter and date onto the harvest's row, keyed by deviceHarvestId.
     * getHarvestBySyncStatus then sorts by the new count.
     */
    public void updateHarvestWithRetryInfo(Harvest harvest){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvest.getDeviceHarvestId();
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_RETRY_COUNT, harvest.getRetryCount() );
        values.put(HarvestKeys.KEY_RETRY_DATE, harvest.getRetryDate() );
        db.update(TABLE_HARVEST, values, whereClause, null);
    }

    /**
     * Sets closedOn and the fixed status 100 on the row with this deviceHarvestId; the sync and
     * picked flags are left unchanged.
     */
    public void updateHarvestAfterWebClose(int harvestId, String stopTime){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_CLOSED_ON,  stopTime);
        values.put(HarvestKeys.KEY_STATUS, 100);
        db.update(TABLE_HARVEST, values, whereClause, null);
    }
	    	    
   /**
    * Overwrites the row found by devHarId with the id, sync flags, dates, number, lot cycle, block
    * and ranch taken from harvest. Other columns, such as break and lunch values, are left
    * untouched.
    */
   public void updateOnlineCreatedHarvest(int devHarId,Harvest harvest){
           String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ devHarId;
           ContentValues values = new ContentValues();
           values.put(HarvestKeys.KEY_ID,harvest.getId());
           values.put(CommonKeys.KEY_SYNC_STATUS,harvest.getSyncStatus());
           values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,harvest.isOfflineCreated());
           values.put(HarvestKeys.KEY_HARVEST_DATE,harvest.getHarvestDate());
           values.put(HarvestKeys.KEY_CREATED_ON,harvest.getCreatedOn());
           values.put(HarvestKeys.KEY_HARVEST_NUMBER,harvest.getHarvestNumber());
           values.put(HarvestKeys.KEY_HARV_LOTS_CYCLES_ID,harvest.getHarvestLotCycleId());
           values.put(HarvestKeys.KEY_BLOCK_NUMBER,harvest.getBlockNumber());
           values.put(HarvestKeys.KEY_RANCH,harvest.getRanch());
           db.update(TABLE_HARVEST, values, whereClause,null);
   }

    /**
     * Replaces only harvestNumber on the row with this deviceHarvestId.
     */
    public void updateHarvestNumber(int devHarId, int harvestNumber) {
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID +"="+ devHarId;
        ContentValues values = new ContentValues();
        values.put(HarvestKeys.KEY_HARVEST_NUMBER,harvestNumber);
        db.update(TABLE_HARVEST, values, whereClause,null);
    }

	// delete particular harvest by specific id
	public void deleteHarvest(int harvestId) {
				// Deletes by the id column, not deviceHarvestId. Punches and packs of that harvest
				// are not removed here.
				db.delete(TABLE_HARVEST, HarvestKeys.KEY_ID + " = ?", new String[] { String.valueOf(harvestId) });
	}

	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of PUNCHES

	public long insertIntoPunches(Punches punches) {
			// Stores a punch with its harvester UUID and its own UUID as 16-byte blobs; a null
			// UUID becomes an empty blob. Returns the new devicePunchId, or -1 on failure. The
			// punch keeps its own syncStatus, so one created with 0 is later picked up by
			// getPunchByHarvestIdAndStatus.
			ContentValues values = new ContentValues();
            values.put(CommonKeys.KEY_DEVICE_HARVEST_ID ,punches.getDeviceHarvestId());
			values.put(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID,punches.getHarvLotsCyclesHarvestId());
			values.put(CommonKeys.KEY_ACC_USERS_ID, punches.getAcc_users_id());
			values.put(PunchKeys.KEY_HARVESTER_ID, toByteArray(punches.getHarvesterId()));
			values.put(PunchKeys.KEY_UNITS_HARVESTED, punches.getUnitsHarvested());
            values.put(PunchKeys.KEY_PUNCH_TYPE, punches.getPunchType());
            values.put(PunchKeys.KEY_PUNCH_DATE, punches.getPunchDate());
            values.put(PunchKeys.KEY_CREATED_ON, String.valueOf(punches.getCreatedOn()));
            values.put(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID, punches.getDeviceHarvestPackId());
            values.put(PunchKeys.KEY_HARVEST_PACK_ID, punches.getHarvestPackId());
            values.put(CommonKeys.KEY_SYNC_STATUS, punches.getSyncStatus());
            values.put(PunchKeys.KEY_PUNCH_TYPE , punches.getPunchType());
            values.put(PunchKeys.KEY_PACK_CODE , punches.getPackCode());
            values.put(PunchKeys.KEY_CLIENT_TIME_OPTION_ID , punches.getClientTimeOptionId());
            values.put(PunchKeys.KEY_CREATION_DATE, punches.getCreationDate());
            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, punches.isOfflineCreated());
            values.put(PunchKeys.KEY_CLOSED_ON, punches.getClosedOn());
            values.put(PunchKeys.KEY_TRAVEL_INFO_ID, punches.getTravelInfoId());
            values.put(PunchKeys.KEY_TRAVEL_BREAK_MIN, punches.getTravelBreakInMins());
            values.put(PunchKeys.KEY_CLOCK_IN_SYNCED, punches.getClockInSynced());
            values.put(PunchKeys.KEY_CLOCK_OUT_SYNCED, punches.getClockOutSynced());
            values.put(PunchKeys.KEY_CLOCK_IN_ONLY, punches.getClockInOnly());
		    // The punch's own UUID goes into the uuid column, separate from the harvester UUID
		    // stored above.
		    values.put(CommonKeys.KEY_UUID, toByteArray(punches.getPunchUuid()));
            values.put(CommonKeys.KEY_UNIQUE_DEVICE_ID, punches.getDeviceUniqueId());

            long rowID = db.insert(TABLE_PUNCHES, null, values);

			return rowID;
	}
	
	/**
	 * Looks up by devicePunchId and maps only some columns: closedOn, the travel and clock fields
	 * and uuid are not read. Returns null when the id is unknown.
	 */
	public Punches getPunchById(int punchId) {
	        Punches punches = new Punches();
	                String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE "
	                + CommonKeys.KEY_DEVICE_PUNCH_ID + " = " + punchId ;
	                
	                Cursor c = db.rawQuery(selectQuery, null);
	                if (c.getCount() > 0) {
	                    c.moveToFirst();
	                    punches.setDevicePunchId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_PUNCH_ID)));
	                    punches.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
	                    punches.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                    punches.setHarvLotsCyclesHarvestId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID)));
	                    punches.setAcc_users_id(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_USERS_ID)));
	                    punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
	                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
	                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
	                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
	                    punches.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
	                    punches.setHarvestPackId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARVEST_PACK_ID)));
	                    punches.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                    punches.setPunchType(c.getString(c.getColumnIndex(PunchKeys.KEY_PUNCH_TYPE)));
	                    punches.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
	                    punches.setPackCode(c.getString(c.getColumnIndex(PunchKeys.KEY_PACK_CODE)));
	                    punches.setClientTimeOptionId(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLIENT_TIME_OPTION_ID)));
	                    punches.setCreationDate(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATION_DATE)));

	                    c.close();
	                } else {
                        punches = null;
                    }
                c.close();
	        return punches;
	}

    /**
     * Counts the punches of one harvest and type by opening a cursor over the full rows. The
     * finally block closes the cursor on every path, including when the query throws.
     */
    public int getCountForPunchesByHarvestIdAndType(int harvestId, String type) {
        List<Punches> punchesList = new ArrayList<>();
        String[] args = new String[]{String.valueOf(harvestId), type};
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + TABLE_PUNCHES + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = ? AND " + PunchKeys.KEY_PUNCH_TYPE + " = ?",
                    args);
            return c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns only the punches of this harvest with syncStatus 0, mapping a subset of columns.
     * Rows already at -1 or 1 are left out.
     */
    public List<Punches> getAllPunchesByHarvestId(int deviceHarvestId) {
		        List<Punches> punchesList = new ArrayList<Punches>();
                String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId
                    + " AND " + CommonKeys.KEY_SYNC_STATUS + " = 0";
		        Punches punches;
		
		        Cursor c = db.rawQuery(selectQuery, null);
	
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						punches = new Punches();
						punches.setDevicePunchId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_PUNCH_ID)));
						punches.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
						punches.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
						punches.setHarvLotsCyclesHarvestId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID)));
						punches.setAcc_users_id(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_USERS_ID)));
						punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
						punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
						punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
						punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
						punches.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
						punches.setHarvestPackId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARVEST_PACK_ID)));
						punches.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
						punches.setPunchType(c.getString(c.getColumnIndex(PunchKeys.KEY_PUNCH_TYPE)));
						punches.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
				        punchesList.add(punches);
					} while (c.moveToNext());
				}
				c.close();
	        return punchesList;
	 }

    /**
     * creationDate and punchType are bound as arguments and compared exactly. Each result carries
     * only the harvester, units, punchDate, createdOn and packCode.
     */
    public List<Punches> getPunchesByDateAndType(String dateTime , String punchType) {
            List<Punches> punchesList = new ArrayList<Punches>();

            String[] args = new String[]{dateTime, punchType};
            Cursor c;

            c = db.rawQuery("SELECT * FROM " + TABLE_PUNCHES + " WHERE " + PunchKeys.KEY_CREATION_DATE + " = ? and "+
	                    PunchKeys.KEY_PUNCH_TYPE + " = ? ", args);

	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                Punches punches = new Punches();

                    punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
                    punches.setPackCode(c.getString(c.getColumnIndex(PunchKeys.KEY_PACK_CODE)));

	                punchesList.add(punches);
	            } while (c.moveToNext());
	        }
	                c.close();
	        return punchesList;
	}
	
	/**
	 * Groups the day's 'Harvest' punches by harvester and packCode. Units are summed, and
	 * punchDate and createdOn take their maximum, so punches of 2.0 and 1.5 for one harvester and
	 * pack give one row of 3.5. clientTimeOptionId is not aggregated, so SQLite takes it from one
	 * of the grouped rows. Groups come out most recent first.
	 */
	public List<Punches> getAllPunchesByDate(String dateTime) {
	        List<Punches> punchesList = new ArrayList<Punches>();
	        
	        String query = "SELECT "
	                    + PunchKeys.KEY_HARVESTER_ID + ", "
	                    + " sum(" + PunchKeys.KEY_UNITS_HARVESTED +") as " + PunchKeys.KEY_UNITS_HARVESTED  + ", "
	                    + " Max("+ PunchKeys.KEY_PUNCH_DATE +") as " + PunchKeys.KEY_PUNCH_DATE + ", "
	                    + " MAX(" + PunchKeys.KEY_CREATED_ON + ") as " + PunchKeys.KEY_CREATED_ON +", "
	                    + PunchKeys.KEY_PACK_CODE +" as " + PunchKeys.KEY_PACK_CODE + ", "
	                    + PunchKeys.KEY_CLIENT_TIME_OPTION_ID + " as " + PunchKeys.KEY_CLIENT_TIME_OPTION_ID
	                    + " FROM " + TABLE_PUNCHES
	                    + " where " + PunchKeys.KEY_CREATION_DATE + " = ? and "+ PunchKeys.KEY_PUNCH_TYPE + " = 'Harvest'"
	                    + " group by " + PunchKeys.KEY_HARVESTER_ID + ", " +PunchKeys.KEY_PACK_CODE
	                    + " order by MAX(" + PunchKeys.KEY_PUNCH_DATE + ") desc " ;
	
	                Cursor c = db.rawQuery(query, new String[]{dateTime});
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                Punches punches = new Punches();

	                punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
                    punches.setPackCode(c.getString(c.getColumnIndex(PunchKeys.KEY_PACK_CODE)));
                    punches.setClientTimeOptionId(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLIENT_TIME_OPTION_ID)));
	                
	                punchesList.add(punches);
	            } while (c.moveToNext());
	        }
	                c.close();
	        return punchesList;
	    }
		
		
	  /**
	   * Lists each 'Harvest' punch of one deviceHarvestId separately, newest punchDate first, with
	   * no grouping.
	   */
	  public List<Punches> getAllPunchesForScanTable(int harvestId) {
	        List<Punches> punchesList = new ArrayList<Punches>();
	        
	        String punchQuery = "SELECT "
	                    + PunchKeys.KEY_HARVESTER_ID + " , "
	                    + PunchKeys.KEY_UNITS_HARVESTED + " as " + PunchKeys.KEY_UNITS_HARVESTED  + ", "
	                    + PunchKeys.KEY_PUNCH_DATE + " as " + PunchKeys.KEY_PUNCH_DATE  + ", "
	                    + PunchKeys.KEY_CREATED_ON  + " as " + PunchKeys.KEY_CREATED_ON + ", "
	                    + PunchKeys.KEY_CLIENT_TIME_OPTION_ID + " as " + PunchKeys.KEY_CLIENT_TIME_OPTION_ID + ", "
	                    + PunchKeys.KEY_PACK_CODE + " as " + PunchKeys.KEY_PACK_CODE + " "
	                    + " from " + TABLE_PUNCHES + " where "+ CommonKeys.KEY_DEVICE_HARVEST_ID + " = "+ harvestId + " and "+ PunchKeys.KEY_PUNCH_TYPE + " = 'Harvest'"
	                    + " order by " + PunchKeys.KEY_PUNCH_DATE + " desc ";
	
	                Cursor c = db.rawQuery(punchQuery, null);
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                Punches punches = new Punches();
	                punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
                    punches.setPackCode(c.getString(c.getColumnIndex(PunchKeys.KEY_PACK_CODE)));
                    punches.setClientTimeOptionId(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLIENT_TIME_OPTION_ID)));
	                
	                punchesList.add(punches);
	            } while (c.moveToNext());
	        }
                c.close();
	        return punchesList;
	    }


    /**
     * Finds the latest 'Harvest' punch of this harvester in the old harvest, by createdOn. It also
     * has a side effect: it writes syncStatus -1 to that row through updatePunches. Returns null
     * when no such punch exists.
     */
    public Punches getLatestScanInHarvestData(long oldDeviceHarvestId, UUID harvesterID) {
        String criteria =
                CommonKeys.KEY_DEVICE_HARVEST_ID + " = " +oldDeviceHarvestId + " AND hex(" + PunchKeys.KEY_HARVESTER_ID + ") = '" + harvesterID.toString().replace("-", "").toUpperCase()
                + "' AND "+ PunchKeys.KEY_PUNCH_TYPE + " = 'Harvest' ";

        String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + criteria + " ORDER BY " + CommonKeys.KEY_CREATED_ON + " DESC ";
	        Log.i(TAG,"getLatestClockInOutData sql: " + selectQuery);

            Punches punches = null;
            Cursor c = db.rawQuery(selectQuery, null);
	
            if (c.getCount() > 0) {
                c.moveToFirst();
                punches = loadPunch(c);
                // The -1 is set on the loaded object first, and updatePunches then writes it
                // together with the offline flag and the harvester blob taken from that same
                // object.
                punches.setSyncStatus(-1);
                updatePunches(punches.getDevicePunchId(),  punches);
	        }
            c.close();
	        return punches;
	}

    /**
     * Returns every clock punch with clockInOnly 0 for the old harvest, newest createdOn first.
     * Unlike the single-result methods, it leaves syncStatus unchanged.
     */
    public List<Punches> getClockOutDataByHarvestId(long oldDeviceHarvestId) {
            List<Punches> list = new ArrayList<>();
            String criteria =
                    CommonKeys.KEY_DEVICE_HARVEST_ID + " = " +oldDeviceHarvestId + " AND "
                            + PunchKeys.KEY_PUNCH_TYPE + " = 'CLOCK_IN_OUT'  AND " + PunchKeys.KEY_CLOCK_IN_ONLY + " = 0";

            String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + criteria + " ORDER BY " + CommonKeys.KEY_CREATED_ON + " DESC ";
            Log.i(TAG,"getLatestClockInOutData sql: " + selectQuery);

            Cursor c = db.rawQuery(selectQuery, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Punches punches = loadPunch(c);
                    list.add(punches);
                } while (c.moveToNext());
            }
            c.close();
            return list;
    }

    /**
     * Returns the latest clock punch with clockInOnly 0 for this harvester and harvest; the found
     * row is marked syncStatus -1 before returning.
     */
    public Punches getLatestClockOutData(long oldDeviceHarvestId, UUID harvesterId){
            String criteria =
                CommonKeys.KEY_DEVICE_HARVEST_ID + " = " +oldDeviceHarvestId + " AND hex(" + PunchKeys.KEY_HARVESTER_ID + ") = '" + harvesterId.toString().replace("-", "").toUpperCase()
                        + "' AND "+ PunchKeys.KEY_PUNCH_TYPE + " = 'CLOCK_IN_OUT'  AND " + PunchKeys.KEY_CLOCK_IN_ONLY + " = 0";

            String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + criteria + " ORDER BY " + CommonKeys.KEY_CREATED_ON + " DESC ";
	        Log.i(TAG,"getLatestClockInOutData sql: " + selectQuery);

            Punches punches = null;
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                punches = loadPunch(c);
                punches.setSyncStatus(-1);
                updatePunches(punches.getDevicePunchId(),  punches);
	        }
            c.close();
	        return punches;
    }

    /**
     * Same as getLatestClockOutData, but for punches with clockInOnly 1; it also marks the found
     * row -1.
     */
    public Punches getLatestClockInOutData(long oldDeviceHarvestId, UUID harvesterId){
            String criteria =
                CommonKeys.KEY_DEVICE_HARVEST_ID + " = " +oldDeviceHarvestId + " AND hex(" + PunchKeys.KEY_HARVESTER_ID + ") = '" + harvesterId.toString().replace("-", "").toUpperCase()
                        + "' AND "+ PunchKeys.KEY_PUNCH_TYPE + " = 'CLOCK_IN_OUT'  AND " + PunchKeys.KEY_CLOCK_IN_ONLY + " = 1";

            String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + criteria + " ORDER BY " + CommonKeys.KEY_CREATED_ON + " DESC ";
        Log.i(TAG,"getLatestClockInOutData sql: " + selectQuery);

        Punches punches = null;
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            punches = loadPunch(c);
	                punches.setSyncStatus(-1);
                updatePunches(punches.getDevicePunchId(),  punches);
	        }
        c.close();
            return punches;
    }

	  /**
	   * Returns up to punchesLimit punches of one harvest with the given status, oldest createdOn
	   * first. When the status is 0, each returned punch is switched to -1 in both the database
	   * and the returned object, so a second call with 0 skips them. With three pending punches
	   * and a limit of 2, the first call gets two and the next call gets the third.
	   */
	  public List<Punches> getPunchByHarvestIdAndStatus(int deviceHarvestId, int syncStatus,long punchesLimit) {
	        Punches punches;
	        List<Punches> punchesList = new ArrayList<Punches>();

	                String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " +
	                    CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId +
	                    " AND " + CommonKeys.KEY_SYNC_STATUS  + " = " + syncStatus +
	                    " ORDER BY " + PunchKeys.KEY_CREATED_ON + " LIMIT " + punchesLimit;

	        Log.d(TAG, "getPunchByHarvestIdAndStatus sql: " + selectQuery);

            Cursor c = db.rawQuery(selectQuery, null);
	        if (c.getCount() > 0) {
	                c.moveToFirst();
	                do {
		                    punches = loadPunch(c);
		                    punchesList.add(punches);

		                    // Only status 0 triggers the marking; other statuses are read without
		                    // being changed.
		                    if (syncStatus == 0) {
                                punches.setSyncStatus(-1);
			                    updatePunches(punches.getDevicePunchId(),  punches);
		                    }
	                } while (c.moveToNext());
	        }
	        c.close();
	        return punchesList;
	}

    /**
     * Maps every punches column onto a Punches object, unlike the hand-written mappings above,
     * which read subsets. NULL numeric columns come back as 0 through getInt and getLong, and a
     * NULL or empty blob gives a null UUID through fromByteArray.
     */
    private Punches loadPunch(Cursor c) {
        Punches punches = new Punches();

        punches.setDevicePunchId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_PUNCH_ID)));
        punches.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
        punches.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
        punches.setHarvLotsCyclesHarvestId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID)));
        punches.setAcc_users_id(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_USERS_ID)));
        punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
        punches.setPunchUuid(fromByteArray(c.getBlob(c.getColumnIndex(CommonKeys.KEY_UUID))));
        punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
        punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
        punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
        punches.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
        punches.setHarvestPackId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARVEST_PACK_ID)));
        punches.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
        punches.setPunchType(c.getString(c.getColumnIndex(PunchKeys.KEY_PUNCH_TYPE)));
        punches.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
        punches.setHarvestPackId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARVEST_PACK_ID)));
        punches.setPunchType(c.getString(c.getColumnIndex(PunchKeys.KEY_PUNCH_TYPE)));
        punches.setClosedOn(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLOSED_ON)));
        punches.setTravelInfoId(c.getLong(c.getColumnIndex(PunchKeys.KEY_TRAVEL_INFO_ID)));
        punches.setTravelBreakInMins(c.getLong(c.getColumnIndex(PunchKeys.KEY_TRAVEL_BREAK_MIN)));
        punches.setClockInSynced(c.getInt(c.getColumnIndex(PunchKeys.KEY_CLOCK_IN_SYNCED)));
        punches.setClockOutSynced(c.getInt(c.getColumnIndex(PunchKeys.KEY_CLOCK_OUT_SYNCED)));
        punches.setClockInOnly(c.getInt(c.getColumnIndex(PunchKeys.KEY_CLOCK_IN_ONLY)));
        punches.setClientTimeOptionId(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLIENT_TIME_OPTION_ID)));
        punches.setClientTimeOptionId(c.getLong(c.getColumnIndex(PunchKeys.KEY_CLIENT_TIME_OPTION_ID)));
        punches.setDeviceUniqueId(c.getString(c.getColumnIndex(CommonKeys.KEY_UNIQUE_DEVICE_ID)));
        return punches;
    }

    /**
     * Matches punchType with LIKE type%, so 'CLOCK' also finds 'CLOCK_IN_OUT', ignoring ASCII
     * case. Returns the first such punch of the harvest, or null.
     */
    public Punches getPunchByType(int deviceHarvestId, String type) {
            Punches punches = null;
            String selectedQuery = "Select * from " + TABLE_PUNCHES + " where " +
                    CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId + " and " +
                    PunchKeys.KEY_PUNCH_TYPE + " LIKE ?";

            Cursor c = db.rawQuery(selectedQuery, new String[]{type + "%"});

            if (c.getCount() > 0) {
                c.moveToFirst();
                    punches = new Punches();
                    punches.setDevicePunchId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_PUNCH_ID)));
                    punches.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                    punches.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
                    punches.setHarvLotsCyclesHarvestId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID)));
                    punches.setAcc_users_id(c.getInt(c.getColumnIndex(CommonKeys.KEY_ACC_USERS_ID)));
                    punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
                    punches.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                    punches.setHarvestPackId(c.getInt(c.getColumnIndex(PunchKeys.KEY_HARVEST_PACK_ID)));
                    punches.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
                    punches.setPunchType(c.getString(c.getColumnIndex(PunchKeys.KEY_PUNCH_TYPE)));
                    punches.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
            } else {
                c.close();
                return  null;
            }
            c.close();
        return punches;
    }

	/**
	 * Keys the active, harvest-allowed time options of one client by their id. clientId is
	 * concatenated, so null yields '= null', which matches nothing and returns an empty map.
	 */
	public Map<Long, ClientTimeOption> getClientTimeOptionMap(Long clientId) {
		    Map<Long, ClientTimeOption> m = new HashMap<>();
		    String selectQuery = "SELECT " + CommonKeys.KEY_ID + " , "
				    + CommonKeys.KEY_ACC_CLIENTS_ID + ", "
				    + ClientTimeOptionKeys.KEY_NAME + ", "
				    + ClientTimeOptionKeys.KEY_DISPLAY_NAME +", "
				    + ClientTimeOptionKeys.KEY_IS_HARVEST_ALLOWED + ", "
				    + ClientTimeOptionKeys.KEY_IS_FIELDWORK_ALLOWED + ", "
				    + ClientTimeOptionKeys.KEY_IS_ACTIVE + ", "
				    + ClientTimeOptionKeys.KEY_WAGE_CODE + ", "
				    + ClientTimeOptionKeys.KEY_DURATION_MIN
				    + " from " + TABLE_CLIENT_TIME_OPTION
				    + " where " + CommonKeys.KEY_ACC_CLIENTS_ID + " = " + clientId + " and " + ClientTimeOptionKeys.KEY_IS_HARVEST_ALLOWED + " = " + 1 + " and " + ClientTimeOptionKeys.KEY_IS_ACTIVE+ " = "+ 1;

		    Cursor c = db.rawQuery(selectQuery, null);

		    // looping through all rows and adding to list
		    if (c.getCount() > 0) {
			    c.moveToFirst();
			    do {
				    ClientTimeOption clientTimeOptions =  new ClientTimeOption();
				    clientTimeOptions.setId(c.getLong(c.getColumnIndex(CommonKeys.KEY_ID)));
				    clientTimeOptions.setClientId(c.getLong(c.getColumnIndex(CommonKeys.KEY_ACC_CLIENTS_ID)));
				    clientTimeOptions.setName(c.getString(c.getColumnIndex(ClientTimeOptionKeys.KEY_NAME)));
				    clientTimeOptions.setDisplayName(c.getString(c.getColumnIndex(ClientTimeOptionKeys.KEY_DISPLAY_NAME)));
				    clientTimeOptions.setActive(c.getInt(c.getColumnIndex(ClientTimeOptionKeys.KEY_IS_ACTIVE)));
				    clientTimeOptions.setHarvestAllowed(c.getInt(c.getColumnIndex(ClientTimeOptionKeys.KEY_IS_HARVEST_ALLOWED)));
				    clientTimeOptions.setFieldWorkAllowed(c.getInt(c.getColumnIndex(ClientTimeOptionKeys.KEY_IS_FIELDWORK_ALLOWED)));
				    clientTimeOptions.setWageCode(c.getString(c.getColumnIndex(ClientTimeOptionKeys.KEY_WAGE_CODE)));
				    clientTimeOptions.setDurationInMin(c.getLong(c.getColumnIndex(ClientTimeOptionKeys.KEY_DURATION_MIN)));
				    m.put(clientTimeOptions.getId(), clientTimeOptions);
			    } while (c.moveToNext());
		    }
		    c.close();
		    return m;
	    }

    /**
     * Sums 'Harvest' units per harvester for one deviceHarvestId. punchDate and createdOn are bare
     * columns, so each comes from one of that harvester's rows, and the ordering uses that value.
     */
    public List<Punches> getPunchesSumByHarvestId(int harvestId) {
            List<Punches> punchesList = new ArrayList<Punches>();
            String selectQuery = "SELECT " + PunchKeys.KEY_HARVESTER_ID + " , "
                    + " sum(" + PunchKeys.KEY_UNITS_HARVESTED + ") as " + PunchKeys.KEY_UNITS_HARVESTED + ", "
                    + PunchKeys.KEY_PUNCH_DATE + " as " + PunchKeys.KEY_PUNCH_DATE + ", "
                    + PunchKeys.KEY_CREATED_ON + " as " + PunchKeys.KEY_CREATED_ON
                    + " from " + TABLE_PUNCHES + " where " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + harvestId + " "
                    + "and " + PunchKeys.KEY_PUNCH_TYPE + " = 'Harvest'" + " group by " + PunchKeys.KEY_HARVESTER_ID
                    + " order by " + PunchKeys.KEY_PUNCH_DATE + " desc ";

            Cursor c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Punches punches = new Punches();
                    punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
                    punchesList.add(punches);
                } while (c.moveToNext());
            }
            c.close();

        return punchesList;
    }

	// units harvested summed per harvester for one lots cycle harvest
	  public List<Punches> getPunchesSumByHarvestIdScan(int harvestId) {
	        List<Punches> punchesList = new ArrayList<Punches>();
                // Same grouping as getPunchesSumByHarvestId, but filtered on
                // harv_lots_cycles_harvest_id instead of deviceHarvestId, and ordered by the
                // createdOn taken from each group.
                String selectQuery = "SELECT "
	                    + PunchKeys.KEY_HARVESTER_ID + " , "
	                    + " sum(" + PunchKeys.KEY_UNITS_HARVESTED +") as " + PunchKeys.KEY_UNITS_HARVESTED  + ", "
	                    + PunchKeys.KEY_PUNCH_DATE + " as " + PunchKeys.KEY_PUNCH_DATE  + ", "
	                    + PunchKeys.KEY_CREATED_ON  + " as " + PunchKeys.KEY_CREATED_ON
	                    + " from " + TABLE_PUNCHES
	                    + " where "+ PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID + " = "+ harvestId + " "
	                    + "and "+ PunchKeys.KEY_PUNCH_TYPE + " = 'Harvest'"
	                    + " group by " + PunchKeys.KEY_HARVESTER_ID
	                    + " order by " + PunchKeys.KEY_CREATED_ON + " desc ";
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                Punches punches = new Punches();
	                punches.setHarvesterId(fromByteArray(c.getBlob(c.getColumnIndex(PunchKeys.KEY_HARVESTER_ID))));
                    punches.setUnitsHarvested(c.getFloat(c.getColumnIndex(PunchKeys.KEY_UNITS_HARVESTED)));
                    punches.setPunchDate(c.getLong(c.getColumnIndex(PunchKeys.KEY_PUNCH_DATE)));
                    punches.setCreatedOn(c.getString(c.getColumnIndex(PunchKeys.KEY_CREATED_ON)));
	                punchesList.add(punches);
	            } while (c.moveToNext());
	        }
            c.close();
	        return punchesList;
	  }
	  
	  /**
	   * Marks one punch as synced: syncStatus 1 and not offline-created. It also stores the
	   * harvestId argument in the punch's id column and sets the lots cycle harvest id.
	   */
	  public void updatePunchesAfterSync(int devicePunchId,int harLotsCycHarvId, long harvestId){
          String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devicePunchId;
          ContentValues values = new ContentValues();
          values.put(CommonKeys.KEY_SYNC_STATUS,1);
          values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,0);
		  values.put(CommonKeys.KEY_ID,harvestId);
          values.put(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID,harLotsCycHarvId);
          db.update(TABLE_PUNCHES, values, whereClause,null);
    }

    /**
     * Overload that marks the punch synced and sets the lots cycle harvest id, but leaves the id
     * column as it was.
     */
    public void updatePunchesAfterSync(int devicePunchId,int harLotsCycHarvId ){
        String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devicePunchId;
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_SYNC_STATUS,1);
        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,0);
        values.put(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID,harLotsCycHarvId);
        db.update(TABLE_PUNCHES, values, whereClause,null);
    }

    /**
     * Fills in a punch's lots cycle harvest id and harvest pack id without touching its sync
     * flags.
     */
    public void updatePunchesOffline(int devicePunchId,int harLotsCycHarvId , int harvestPackId) {
        String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devicePunchId;
        ContentValues values = new ContentValues();
        values.put(PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID,harLotsCycHarvId);
        values.put(PunchKeys.KEY_HARVEST_PACK_ID,harvestPackId);
        db.update(TABLE_PUNCHES, values, whereClause,null);
    }

    /**
     * Writes every clock field of one punch in a single update keyed by devicePunchId.
     */
    public void updateClockInOutPunches(int devicePunchId, int syncStatus, int offlineCreated, long closedOn, int clockInOnly, int clockInSynced, int clockOutSynced) {
        String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devicePunchId;
	        ContentValues values = new ContentValues();
	        values.put(CommonKeys.KEY_SYNC_STATUS, syncStatus);
	        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, offlineCreated);
        values.put(PunchKeys.KEY_CLOSED_ON, closedOn);
        values.put(PunchKeys.KEY_CLOCK_IN_ONLY, clockInOnly);
        values.put(PunchKeys.KEY_CLOCK_IN_SYNCED, clockInSynced);
        values.put(PunchKeys.KEY_CLOCK_OUT_SYNCED, clockOutSynced);
	        db.update(TABLE_PUNCHES, values, whereClause,null);
        }

    public void updateClockInOutPunches(int devicePunchId, Punches punches) {
        // Converts the boolean offline flag to 1 or 0, because the full overload takes an int.
        updateClockInOutPunches(devicePunchId, punches.getSyncStatus(), punches.isOfflineCreated() ? 1 : 0 , punches.getClosedOn(),
                punches.getClockInOnly(), punches.getClockInSynced(), punches.getClockOutSynced());
    }

    /**
     * Rewrites syncStatus, the offline flag and the harvester blob. A null harvester UUID becomes
     * an empty blob, which fromByteArray later reads as null. The -1 marking in the fetch methods
     * goes through this method.
     */
    public void updatePunches(int devePunchId,  Punches punches) {
		        String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devePunchId;
		        ContentValues values = new ContentValues();
		        values.put(CommonKeys.KEY_SYNC_STATUS, punches.getSyncStatus());
		        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, punches.isOfflineCreated());
		        values.put(PunchKeys.KEY_HARVESTER_ID, toByteArray(punches.getHarvesterId()));
		        db.update(TABLE_PUNCHES, values, whereClause,null);
		        }

    /**
     * Like updatePunches, but leaves harvesterId untouched.
     */
    public void updatePunchAfterScan(int devicePunchId, Punches punches) {
            String whereClause = CommonKeys.KEY_DEVICE_PUNCH_ID+"="+ devicePunchId;
            ContentValues values = new ContentValues();
            values.put(CommonKeys.KEY_SYNC_STATUS, punches.getSyncStatus());
            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, punches.isOfflineCreated());
            db.update(TABLE_PUNCHES, values, whereClause,null);
    }

    /**
     * Matches the id column, not devicePunchId, and stores Timestamp.toString text, or 'null' for
     * a null argument, in the named column.
     */
    public void updatePunch(int punchId, String column, Timestamp action) {
		        String whereClause = CommonKeys.KEY_ID +"="+ punchId;
		        ContentValues values = new ContentValues();
		        values.put(column, String.valueOf(action));
		        db.update(TABLE_PUNCHES, values, whereClause, null);
		    }
	    	
	  /**
	   * Deletes by harv_lots_cycles_harvest_id, so punches whose cycle id has not yet been filled
	   * in are kept.
	   */
	  public void deletePunchByHarvestId(int harvestId) {
		          db.delete(TABLE_PUNCHES, PunchKeys.KEY_HARV_LOTS_CYCLES_HARVEST_ID + " = " + harvestId, null);
	  }

	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Methods of HARVEST_PACKS
    	
	public long insertIntoHarvestPacks(HarvestPacks harvestPacks) {
	                // deviceHarvestPackId is written only when it is nonzero; with 0, SQLite
	                // assigns the next AUTOINCREMENT value. Returns that deviceHarvestPackId, or
	                // -1.
	                ContentValues values = new ContentValues();
                    values.put(CommonKeys.KEY_ID, harvestPacks.getId());
                    if (harvestPacks.getDeviceHarvestPackId() != 0) {
                        values.put(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID, harvestPacks.getDeviceHarvestPackId());
                    }
	                // deviceHarvestId links the pack to its harvest row, and the pack queries
	                // below filter on it.
	                values.put(CommonKeys.KEY_DEVICE_HARVEST_ID, harvestPacks.getDeviceHarvestId());
	                values.put(CommonKeys.KEY_HARVEST_ID, harvestPacks.getHarvestId());
	                values.put(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID, harvestPacks.getClientUnitPackId());
	                values.put(HarvestPackKeys.KEY_CREATED_ON, String.valueOf(harvestPacks.getCreatedOn()));
	                values.put(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST, harvestPacks.isActiveInHarvest());
	                values.put(HarvestPackKeys.KEY_IS_PRIMARY, harvestPacks.isPrimary());
	                values.put(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID, harvestPacks.getClientPayMethodId());
	                values.put(CommonKeys.KEY_SYNC_STATUS, harvestPacks.getSyncStatus());
	                values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, harvestPacks.isOfflineCreated());
	                long rowID = db.insert(TABLE_HARVEST_PACKS, null, values);
	                return rowID;
	}
		
	/**
	 * Lists the active packs of a harvest with the primary pack first (isPrimary 1 before 0), then
	 * by clientUnitPackId.
	 */
	public List<HarvestPacks> getHarvestPacksByHarvestId(int deviceHarvestId) {
	                List<HarvestPacks> harvestPacksList = new ArrayList<HarvestPacks>();
	                String selectQuery = "SELECT * FROM " + TABLE_HARVEST_PACKS + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId
	                        + " AND " + HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST + " = 1"
	                        + " ORDER BY " + HarvestPackKeys.KEY_IS_PRIMARY +" DESC" +", "+ HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID;
	                Log.d(TAG,selectQuery );
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                HarvestPacks harvestPacks = new HarvestPacks();
                    harvestPacks.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                    harvestPacks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                    harvestPacks.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                harvestPacks.setHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_HARVEST_ID)));
	                harvestPacks.setClientUnitPackId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID)));
	                harvestPacks.setCreatedOn(c.getString(c.getColumnIndex(HarvestPackKeys.KEY_CREATED_ON)));
	                harvestPacks.setClientPayMethodId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID)));
	                harvestPacks.setIsActiveInHarvest(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST)));
	                harvestPacks.setIsPrimary(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_PRIMARY)));
	                harvestPacks.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                harvestPacks.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED))); 
	                harvestPacksList.add(harvestPacks);
	            } while (c.moveToNext());
	        }
	                c.close();
	        return harvestPacksList;
	}
		
	/**
	 * Returns the first active primary pack of the harvest, or null when there is none.
	 */
	public HarvestPacks getPrimaryHarvestPackByHarvestId(long deviceHarvestId) {
	                List<HarvestPacks> harvestPacksList = new ArrayList<HarvestPacks>();
	                HarvestPacks harvestPacks = null;
	                String selectQuery = "SELECT * FROM " + TABLE_HARVEST_PACKS + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId
	                        + " AND " + HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST + " = 1"
	                        + " AND " + HarvestPackKeys.KEY_IS_PRIMARY + " = 1";
	                Log.d(TAG,selectQuery );
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	                harvestPacks = new HarvestPacks();
                    harvestPacks.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                    harvestPacks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                    harvestPacks.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                harvestPacks.setHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_HARVEST_ID)));
	                harvestPacks.setClientUnitPackId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID)));
	                harvestPacks.setCreatedOn(c.getString(c.getColumnIndex(HarvestPackKeys.KEY_CREATED_ON)));
	                harvestPacks.setClientPayMethodId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID)));
	                harvestPacks.setIsActiveInHarvest(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST)));
	                harvestPacks.setIsPrimary(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_PRIMARY)));
	                harvestPacks.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                harvestPacks.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED))); 
	        }
	                c.close();
	        return harvestPacks;
	}
		
	/**
	 * Returns all packs of a harvest, active or not, in table order.
	 */
	public List<HarvestPacks> getHarvestPacksByHarvest(int deviceHarvestId) {
	                List<HarvestPacks> harvestPacksList = new ArrayList<HarvestPacks>();
	                String selectQuery = "SELECT * FROM " + TABLE_HARVEST_PACKS + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId;
	                Log.d(TAG,"getHarvestPacksByHarvest() sql: " + selectQuery);
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                HarvestPacks harvestPacks = new HarvestPacks();
                    harvestPacks.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                    harvestPacks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                    harvestPacks.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                harvestPacks.setHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_HARVEST_ID)));
	                harvestPacks.setClientUnitPackId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID)));
	                harvestPacks.setCreatedOn(c.getString(c.getColumnIndex(HarvestPackKeys.KEY_CREATED_ON)));
	                harvestPacks.setClientPayMethodId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID)));
	                harvestPacks.setIsActiveInHarvest(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST)));
	                harvestPacks.setIsPrimary(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_PRIMARY)));
	                harvestPacks.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                harvestPacks.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
	                harvestPacksList.add(harvestPacks);
	            } while (c.moveToNext());
	        }
	                c.close();
	        return harvestPacksList;
	}
		
	/**
	 * Returns the packs of a harvest with the given syncStatus that were created offline
	 * (isOfflineCreated 1).
	 */
	public List<HarvestPacks> getHarvestPacksByHarvestIdAndStatus(int deviceHarvestId, int syncStatus) {
	                List<HarvestPacks> harvestPacksList = new ArrayList<HarvestPacks>();
	                String selectQuery = "SELECT * FROM " + TABLE_HARVEST_PACKS + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId
	                    		+ " AND " + CommonKeys.KEY_SYNC_STATUS + " = " + syncStatus
	                            + " AND " + CommonKeys.KEY_IS_OFFLINE_CREATED + " = 1";
	                Log.d(TAG,selectQuery );
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	         // looping through all rows and adding to list
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            do {
	                HarvestPacks harvestPacks = new HarvestPacks();
                    harvestPacks.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                    harvestPacks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                    harvestPacks.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                harvestPacks.setHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_HARVEST_ID)));
	                harvestPacks.setClientUnitPackId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID)));
	                harvestPacks.setCreatedOn(c.getString(c.getColumnIndex(HarvestPackKeys.KEY_CREATED_ON)));
	                harvestPacks.setClientPayMethodId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID)));
	                harvestPacks.setIsActiveInHarvest(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST)));
	                harvestPacks.setIsPrimary(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_PRIMARY)));
	                harvestPacks.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                harvestPacks.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
	                harvestPacksList.add(harvestPacks);
	            } while (c.moveToNext());
	        }
	                c.close();
	        return harvestPacksList;
	}
	  	
	/**
	 * Returns every pack row in table order; an empty table gives an empty list.
	 */
	public List<HarvestPacks> getAllHarvestPacks() {
	                List<HarvestPacks> harvestPacksList = new ArrayList<HarvestPacks>();
	                String selectQuery = "SELECT * FROM " + TABLE_HARVEST_PACKS;
	                Log.d(TAG,selectQuery );
	
	                Cursor c = db.rawQuery(selectQuery, null);
	
	         // looping through all rows and adding to list
	        if (c != null) {
	            if (c.moveToFirst()) {
	                do {
	                    HarvestPacks harvestPacks = new HarvestPacks();
                        harvestPacks.setDeviceHarvestPackId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID)));
                        harvestPacks.setId(c.getInt(c.getColumnIndex(CommonKeys.KEY_ID)));
                        harvestPacks.setDeviceHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_DEVICE_HARVEST_ID)));
	                    harvestPacks.setHarvestId(c.getInt(c.getColumnIndex(CommonKeys.KEY_HARVEST_ID)));
	                    harvestPacks.setClientUnitPackId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID)));
	                    harvestPacks.setCreatedOn(c.getString(c.getColumnIndex(HarvestPackKeys.KEY_CREATED_ON)));
	                    harvestPacks.setClientPayMethodId(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_CLIENT_PAY_METHOD_ID)));
	                    harvestPacks.setIsActiveInHarvest(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST)));
	                    harvestPacks.setIsPrimary(c.getInt(c.getColumnIndex(HarvestPackKeys.KEY_IS_PRIMARY)));
	                    harvestPacks.setSyncStatus(c.getInt(c.getColumnIndex(CommonKeys.KEY_SYNC_STATUS)));
	                    harvestPacks.setIsOfflineCreated(c.getInt(c.getColumnIndex(CommonKeys.KEY_IS_OFFLINE_CREATED)));
	                    harvestPacksList.add(harvestPacks);
	                } while (c.moveToNext());
	            }
	                c.close();
	        }
	        return harvestPacksList;
	}
	  	
	/**
	 * Matches a pack by both clientUnitPackId and deviceHarvestPackId, then marks it synced and
	 * stores the given pack id and harvest id. The number of rows changed is logged.
	 */
	public void updateHarvestPacksAfterSync(int clientUnitPackId, int deviceHarvestPackId , int harvestpackId, int harvestId , int activeInHarvest){
        Log.d(TAG,"updateHarvestPacksAfterSync() {clientUnitPackId, deviceHarvestPackId, harvestpackId} = {" + clientUnitPackId + ", " + deviceHarvestPackId + ", " + harvestpackId + "}");
        String whereClause = HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID + "=" + clientUnitPackId + " and " + " " + CommonKeys.KEY_DEVICE_HARVEST_PACK_ID + "=" + deviceHarvestPackId;
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_SYNC_STATUS, 1);
        values.put(CommonKeys.KEY_ID,harvestpackId);
        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, 0);
        values.put(CommonKeys.KEY_HARVEST_ID,harvestId);

        int rowsAffected = db.update(TABLE_HARVEST_PACKS, values, whereClause, null);
        // A count of 0 here means no pack had that pair of ids.
        Log.d(TAG, "update result: " + rowsAffected);

    }

    /**
     * Finds packs by the id column and writes the given deviceHarvestPackId into them.
     */
    public void updateHarvestPackSync(int deviceHarvestPackId, int harvestPackId){
        String whereClause = CommonKeys.KEY_ID+"="+ harvestPackId;
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_DEVICE_HARVEST_PACK_ID,deviceHarvestPackId);
        db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
    }

    /**
     * Updates every pack row with this clientUnitPackId, across all harvests, with the active and
     * primary flags and the given offline flag. syncStatus is not changed.
     */
    public void updateHarvestPackByUnitPackId(int clientUnitPackId , HarvestPacks harvestPacks , int isOfflineCreated) {
	            String whereClause = HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID+"="+ clientUnitPackId;
	            ContentValues values = new ContentValues();
	            values.put(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST, harvestPacks.isActiveInHarvest());
	            values.put(HarvestPackKeys.KEY_IS_PRIMARY, harvestPacks.isPrimary());
	            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, isOfflineCreated);
	            db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
	}

    /**
     * Writes the three flags as explicit 1 or 0 and resets syncStatus to 0. The edited pack is
     * then included by the syncStatus 0 queries, including the pack subquery in
     * getHarvestBySyncStatus.
     */
    public void updateHarvestPack(HarvestPacks harvestPacks){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_PACK_ID+"="+ harvestPacks.getDeviceHarvestPackId();
        ContentValues values = new ContentValues();
        if (harvestPacks.isActiveInHarvest()) {
            values.put(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST,1);
        } else {
            values.put(HarvestPackKeys.KEY_IS_ACTIVE_IN_HARVEST,0);
        }
        if (harvestPacks.isPrimary()) {
            values.put(HarvestPackKeys.KEY_IS_PRIMARY,1);
        } else {
            values.put(HarvestPackKeys.KEY_IS_PRIMARY,0);
        }
        if (harvestPacks.isOfflineCreated()) {
            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,1);
        } else {
            values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,0);
        }
        values.put(CommonKeys.KEY_SYNC_STATUS,0);

        db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
    }

    /**
     * devHarPackId is compared with the deviceHarvestId column, and harvestId with
     * clientUnitPackId. Only the offline flag and syncStatus are written.
     */
    public void updateHarvestPacksModified(int devHarPackId,int harvestId, HarvestPacks harvestPacks){
        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID+"="+ devHarPackId + " and " + " " + HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID+"="+ harvestId;
        ContentValues values = new ContentValues();
        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED,harvestPacks.isOfflineCreated());
        values.put(CommonKeys.KEY_SYNC_STATUS,harvestPacks.getSyncStatus());
        db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
    }
		
	    /**
	     * Finds the pack by harvest and client unit pack and copies the id, harvestId and sync
	     * flags onto it.
	     */
	    public void updateOnlineHarvestPacks(int clientUnitPackId, int deviceHarvestId, HarvestPacks harvestPacks){
				        String whereClause = CommonKeys.KEY_DEVICE_HARVEST_ID+"="+ deviceHarvestId + " and " + " " + HarvestPackKeys.KEY_CLIENT_UNIT_PACK_ID+"="+ clientUnitPackId;
				        ContentValues values = new ContentValues();
				        values.put(CommonKeys.KEY_ID,harvestPacks.getId());
				        values.put(CommonKeys.KEY_HARVEST_ID,harvestPacks.getHarvestId());
				        values.put(CommonKeys.KEY_SYNC_STATUS,harvestPacks.getSyncStatus());
				        values.put(CommonKeys.KEY_IS_OFFLINE_CREATED, harvestPacks.isOfflineCreated());
				        db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
	}
		    
	    /**
	     * Matches the id column against deviceHarPackId and sets deviceHarvestId from the given
	     * packs object.
	     */
	    public void updateHarvestPackDeviceHarvestId(int deviceHarPackId, HarvestPacks harvesrPacks){
				        String whereClause = CommonKeys.KEY_ID+"="+ deviceHarPackId;
				        ContentValues values = new ContentValues();
				        values.put(CommonKeys.KEY_DEVICE_HARVEST_ID, harvesrPacks.getDeviceHarvestId());
				        db.update(TABLE_HARVEST_PACKS, values, whereClause,null);
		}	    
		  
	
	//	Delete the packs of a harvest by deviceHarvestId
		  public void deleteHarvestPackByHarvestId(int deviceHarvestId) {
				  // Removes every pack of one harvest, found by deviceHarvestId.
				  db.delete(TABLE_HARVEST_PACKS, CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + deviceHarvestId, null);
	  }

	//****************************************************************************************************************************************************************************************************
	//****************************************************************************************************************************************************************************************************
	//	Sync checks

    public boolean getIsUnSyncDataAvailable() {
        // Returns true when any harvest has syncStatus 0 and isPicked 0. Rows with a NULL isPicked
        // do not satisfy '= 0' and are not counted. Pending punches or packs on their own do not
        // count here.
        String selectQuery = "SELECT * FROM " + TABLE_HARVEST + " WHERE " + CommonKeys.KEY_SYNC_STATUS + " = 0  AND " + HarvestKeys.KEY_IS_PICKED + " = 0";
        Log.d(TAG, "getIsUnSyncDataAvailable() sql: " + selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        int count;
        boolean needsSync;
        if (c.getCount() > 0) {
            count = c.getCount();
            needsSync = true;
        } else {
            count = 0;
            needsSync = false;
        }
        c.close();
        Log.d(TAG, " getIsUnSyncDataAvailable() needsSync: " + needsSync + " count:" + count + " ");
        return needsSync;
    }

    // marks the open harvest as unsynced when it still has offline punches waiting for sync
    public void checkUnsyncPunch() {
        // Checks only the harvest returned by getOpenHarvest1(1). When that harvest has an
        // offline-created punch with syncStatus 0, updateHarvestStatusById resets the harvest's
        // isPicked and syncStatus to 0.
        Harvest openHarvest = getOpenHarvest1(1);
        if (openHarvest != null) {
            int harvestId = openHarvest.getDeviceHarvestId();
            String selectQuery = "SELECT * FROM " + TABLE_PUNCHES + " WHERE " + CommonKeys.KEY_DEVICE_HARVEST_ID + " = " + harvestId
                    + " AND " + CommonKeys.KEY_SYNC_STATUS + " = 0  AND " + CommonKeys.KEY_IS_OFFLINE_CREATED + " = 1 ";
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                updateHarvestStatusById(harvestId, 0, 0);
            }
            c.close();
        }
    }

    // time based UUID first, random ones while the value is already taken in the table
    public UUID getSafeUUID(String tableName) {
        UUID uuid = Generators.timeBasedGenerator().generate();
        // Uniqueness is checked by comparing hex(uuid) with the candidate's 32 hex digits.
        // tableName is concatenated into the SQL and must name a table with a uuid column.
        String selectQuery = "SELECT " + CommonKeys.KEY_UUID + " FROM " + tableName + " WHERE hex(" + CommonKeys.KEY_UUID + ") = '" + uuid.toString().replace("-", "").toUpperCase() + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        // The loop ends only when a candidate is absent from the table. Each cursor is closed
        // before the next query replaces it.
        while (c.getCount() > 0) {
            uuid = UUID.randomUUID();
            selectQuery = "SELECT " + CommonKeys.KEY_UUID + " FROM " + tableName + " WHERE hex(" + CommonKeys.KEY_UUID + ") = '" + uuid.toString().replace("-", "").toUpperCase() + "'";
            c.close();
            c = db.rawQuery(selectQuery, null);
        }
        c.close();
        return uuid;
    }

    /**
     * Draws random longs, which may be negative, until one is not an id in acc_harvesters, and
     * returns it.
     */
    private long getSafeId(String tableName) {
        Random random = new Random();
        long id = random.nextLong();
        String selectQuery = "SELECT * FROM " + TABLE_HARVESTER + " WHERE " + CommonKeys.KEY_ID + " = " + id;
        Cursor c = db.rawQuery(selectQuery, null);
        // Each retry draws a new value from the same Random and runs the query again against
        // acc_harvesters.
        while (c.getCount() > 0) {
            id = random.nextLong();
            selectQuery = "SELECT * FROM " + TABLE_HARVESTER + " WHERE " + CommonKeys.KEY_ID + " = " + id;
            c.close();
            c = db.rawQuery(selectQuery, null);
        }
        c.close();
        return id;
    }
    	    		  
//****************************************************************************************************************************************************************************************************
//****************************************************************************************************************************************************************************************************
//	Method of CLIENT TIME OPTION table

    public void deleteClientTimeOption() {
            // Empties client_time_option and reruns onCreate; exceptions reach the caller.
            db.execSQL("delete from "+ TABLE_CLIENT_TIME_OPTION);
            onCreate(db);
    }

    /**
     * Copies a time option with its flags stored as 1 or 0. Returns the rowid, or -1 on a
     * duplicate id.
     */
    public long insertClientTimeOption(ClientTimeOption clientTimeOptions) {
		        ContentValues values = new ContentValues();
		        values.put(CommonKeys.KEY_ID, clientTimeOptions.getId());
		        values.put(CommonKeys.KEY_ACC_CLIENTS_ID, clientTimeOptions.getClientId());
		        values.put(ClientTimeOptionKeys.KEY_NAME, clientTimeOptions.getName());
		        values.put(ClientTimeOptionKeys.KEY_DISPLAY_NAME, clientTimeOptions.getDisplayName());
		        values.put(ClientTimeOptionKeys.KEY_IS_HARVEST_ALLOWED, clientTimeOptions.isHarvestAllowed());
		        values.put(ClientTimeOptionKeys.KEY_IS_FIELDWORK_ALLOWED, clientTimeOptions.isFieldWorkAllowed());
		        values.put(ClientTimeOptionKeys.KEY_IS_ACTIVE, clientTimeOptions.isActive());
		        values.put(ClientTimeOptionKeys.KEY_DURATION_MIN, clientTimeOptions.getDurationInMin());
                values.put(ClientTimeOptionKeys.KEY_WAGE_CODE, clientTimeOptions.getWageCode());
		        long rowID = db.insert(TABLE_CLIENT_TIME_OPTION, null, values);
		        return rowID;
	}

//****************************************************************************************************************************************************************************************************
//****************************************************************************************************************************************************************************************************
//	Method of Travel info table

    public TravelInfo getTravelInfoByDateAndStatusAndLotNumber(String createdOn, String status, long lotNumber) {
		    // Finds the travel record for a status, an exact createdOn text and a lot number. The
		    // arguments are bound in the same order as the placeholders. TravelInfo.load maps the
		    // row. Returns the first match, or null when no row matches.
		    TravelInfo travelInfo = null;

		    String[] args = new String[]{status, createdOn, String.valueOf(lotNumber)};
		    Cursor c = db.rawQuery( "SELECT * FROM " + TABLE_TRAVEL_INFO +
				    " WHERE " + TravelInfoKeys.KEY_STATUS + " = ? and "
				    + TravelInfoKeys.KEY_CREATED_ON +" = ? and "
				    + LotKeys.KEY_LOT_NUMBER + " = ?",
				    args);

		    if(c.getCount()>0) {
				    c.moveToFirst();
                    travelInfo = new TravelInfo();
				    travelInfo.load(c);
		    }

		    c.close();
		    return travelInfo;
    }

    /**
     * Returns true when no harvester_travel_info row for this old harvest still has a NULL
     * scanInTime. An old harvest with no rows at all also yields true.
     */
    public boolean isScanInDoneForEveryHarvesterTravelInofs(long oldDeviceHarvestId){
            String selectQuery = "SELECT * FROM " + TABLE_HARVESTER_TRAVEL_INFO
                + " WHERE " + HarvesterTravelInfoKeys.KEY_OLD_DEVICE_HARVEST_ID + " = " + oldDeviceHarvestId
                + " AND " + HarvesterTravelInfoKeys.KEY_SCAN_IN_TIME + " IS NULL";
            Log.d(TAG, selectQuery);

        boolean scanInDoneForall = true;

        Cursor c = db.rawQuery(selectQuery, null);

        if(c.getCount()>0) {
                scanInDoneForall = false;
        }

        c.close();
        return scanInDoneForall;
    }

    /**
     * Returns every travel entry recorded against this old deviceHarvestId, mapped by
     * HarvesterTravelInfo.load. No rows give an empty list.
     */
    public List<HarvesterTravelInfo> getHarvesterTravelInfoListByPreviousHarvestId(long oldDeviceHarvestId){
            String selectQuery = "SELECT * FROM " + TABLE_HARVESTER_TRAVEL_INFO
                + " WHERE " + HarvesterTravelInfoKeys.KEY_OLD_DEVICE_HARVEST_ID + " = " + oldDeviceHarvestId;
            Log.d(TAG, selectQuery);

        List<HarvesterTravelInfo> harvesterTravelInfos = new ArrayList<>();

		    Cursor c = db.rawQuery(selectQuery, null);

		    if (c.moveToFirst()) {
				    do {
                        HarvesterTravelInfo harvesterTravelInfo = new HarvesterTravelInfo();
                        harvesterTravelInfo.load(c);
                        harvesterTravelInfos.add(harvesterTravelInfo);
				    } while (c.moveToNext());
		    }

		    c.close();
		    return harvesterTravelInfos;
    }

    /**
     * Drops the cached helper without closing its connection. The next getInstance builds a new
     * helper that opens its own connection.
     */
    public static void clearInstance() {
        databaseHelper = null;
    }

    /**
     * Exposes the schema version this helper opens the file with.
     */
    public static int getDatabaseVersion() {
	    return DATABASE_VERSION;
    }

	/**
	 * Exposes the shared connection. Closing it, or changing the schema through it, affects every
	 * method of this helper.
	 */
	public SQLiteDatabase getSQLiteDataBase() {
		return db;
    }
}
