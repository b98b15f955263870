/*
 * Collects the string keys shared across the app: names for Intent and Bundle extras that pass
 * harvest ids, harvest numbers, unit type ids and lists between screens, names for each fragment,
 * and values for the HTTP layer such as the Authorization header name, base URL and text encoding.
 * Sender and receiver must use the same constant, because only the string value is matched, never
 * the constant's name. Many constants share one value, so two of them can address the same extra.
 */
package com.peltalia.harvest.constants.strings;

public class HarvestStrings {


    /**
     * The value is what gets matched, spelled exactly as shown; retyping the literal instead of
     * using the constant can miss the extra.
     */
    public static final String HARVESTER_LIST_INTENT="harveterList";
    public static final String NEW_HARVEST_LIST="harvest_list";
    public static final String NEW_HARVEST="newHarvest";
    /**
     * Several constants below share this value: UNIT_TYPE_ID_HOME, UNIT_ID, UNIT_TYPE_ID_PACK_OUT,
     * UNIT_TYPE_ID_SELECT_LOT, UNIT_TYPE_ID_DETAILS and UNIT_TYPE_ID_NEW_EMPLOYEE all equal
     * "unitTypeId". In one Bundle they are one key, so the last value put wins.
     */
    public static final String UNIT_TYPE_ID_INTENT="unitTypeId";
    public static final String HARVEST_ID_INTENT="harvestId";
    public static final String HARVESTER_LIST_FOR_START_TT="harvesterListForStartTT";
    public static final String HARVESTER_LIST_EDIT="harvesterListEdit";
    public static final String UNIT_TYPE_ID_EDIT="unitTypeIdEdit";
    public static final String HARVEST_PACKS_NEW_EMPLOYEE="harvestPackList";
    public static final String HARVEST_SCAN_FRAGMENT_TYPE="scanFragmentType";

    public static final String HARVEST_NUMBER_INTENT="harvestNumber";
    /**
     * Its value differs from "harvestId", so an extra put under HARVEST_ID or HARVEST_ID_INTENT is
     * not found through this key, and the other way round.
     */
    public static final String HARVEST_ID_NEW_EMPLOYEE="garvestId";
    public static final String TRAVEL_INFO_START_TIME="travelInfoStartTime";
    public static final String TRAVEL_INFO_PREVIOUS_HARVEST_DEVICE_ID="travelInfoPreviousHarvestDeviceId";
    public static final String START_TRAVEL="startTravel";

    /**
     * These equal the values of UNIT_TYPE_ID_INTENT, HARVEST_ID_INTENT and HARVEST_NUMBER_INTENT,
     * so extras put through either group are read back through the other.
     */
    public static final String UNIT_TYPE_ID_HOME="unitTypeId";
    public static final String HARVEST_ID_HOME="harvestId";
    public static final String HARVEST_NUMBER_HOME="harvestNumber";
    public static final String PLANT_TYPE="plantType";
    public static final String RANCH="ranch";
    public static final String BLOCK_NUMBER="blockNumber";
    public static final String HARVEST_LOTS_CYCLE_ID="harvestLotsCycleId";
    public static final String HARVEST_LOT_SELECTION_TYPE="harvestLotSelectionType";
    /**
     * Fragment names; every value in this group is distinct from the others, so each one can name
     * a single screen without clashing.
     */
    public static final String FRAGMENT_SCAN="scan_fragment";
    public static final String FRAGMENT_HOME="home_fragment";
    public static final String FRAGMENT_EDIT="edit_fragment";
    public static final String FRAGMENT_ADD_NEW_EMPLOYEE="add_new_employee_fragment";
    public static final String FRAGMENT_HARVEST_DETAILS="harvest_details_fragment";
    public static final String FRAGMENT_SCAN_IN="scan_in_fragment";
    public static final String FRAGMENT_SCAN_OUT="scan_out_fragment";
    public static final String FRAGMENT_SELECT_PACK_OUTS="select_pack_out_fragment";
    public static final String FRAGMENT_PACK_OUT_MANAGER="packout_manager_fragment";
    public static final String FRAGMENT_SELECT_LOT="select_lot_fragment";
    public static final String FRAGMENT_CONFIRM_LOT="confirm_lot_fragment";
    public static final String FRAGMENT_EMPLOYEE_MANAGEMENT="employee_management_fragment";
    public static final String FRAGMENT_EDIT_EMPLOYEE="edit_employee_fragment";
    public static final String FRAGMENT_TRAVEL_TIME_INFO="travel_time_info_fragment";

    /**
     * Both constants here equal "harvesterDTO", so they address the same extra.
     */
    public static final String HARVESTERS_LIST_FROM_HOME="harvesterDTO";
    public static final String HARVESTER_DTO="harvesterDTO";

    public static final String HARVESTER_LIST_NEW_EMPLOYEE="harvestersList";

    /**
     * Standard HTTP header name for sending credentials.
     */
    public static final String HEADER_NAME="Authorization";
    /**
     * Ends with a slash, which Retrofit requires of any URL passed to baseUrl.
     */
    public static final String BASE_URL="https://api.acme.example/";
    public static final String API_VERSION_CONTEXT ="";


    /**
     * Charset name in the form taken by Java APIs that accept an encoding name.
     */
    public static final String TEXT_FORMAT="UTF-8";

    public static final String HARVESTERS_LIST_FROM_DETAILS="harvestersListDetails";
    public static final String HARVEST_LIST_PACKS_DETAILS="harvestPacksListDetails";
    /**
     * Same value as HARVEST_NUMBER_INTENT, HARVEST_NUMBER_HOME and HARVEST_NUMBER, so these keys
     * are interchangeable.
     */
    public static final String HARVEST_NUMBER_DETAILS="harvestNumber";


    public static final String HARVEST_PACK_LIST_SELECT_LOT ="harvest_packlist_select_lot" ;
    public static final String HARVESTERS_LIST_SELECT_LOT ="harvesters_from_select_lot" ;
    public static final String HOME = "home";
    public static final String FROM_EMPLOYEE_MANAGEMENT = "fromEmployeeManagement";
    public static final String APP_TITLE = "Acme Harvest  #";
    public static final String UNIT_ID = "unitTypeId";

    public static final String NEW_HARVESTER_ID="harvesterId";

    /**
     * The value is the generic "id", so any other extra named id in the same Bundle collides with
     * it.
     */
    public static final String LOT_ID="id";
    public static final String HARVEST_LIST_PACKS ="harvest_list_packs" ;

    public static final String HARVEST_PACK_LIST ="harvest_packs_list" ;
    public static final String HARVEST_GET_TOTAL_UNITS_CURRENT = "harvestTotalUnitsCurrent";
    public static final String HARVEST_ID_CURRENT = "harvestIdCurrent";
    public static final String HARVEST_PACK_OUT_ID_CURRENT = "harvestPackOutIdCurrent";
    public static final String FROM_SCAN_UI = "fromScanUi";
    public static final String UNIT_TYPE_ID_PACK_OUT = "unitTypeId";
    public static final String HARVEST_PACK_LIST_EDIT = "packListEdit";
    public static final String HARVEST_ID_PACK_OUT = "harvestId";
    public static final String HARVEST_NUMBER_FROM_PACKOUT = "harvestNumber";
    public static final String PACKOUT_MANAGER_RESPONSE_LIST = "packout_manager_response_list";
    public static final String HARVEST_NUMBER_TO_PACKOUT = "harvestNumber";
    public static final String HARVEST_NUMBER_EDIT = "harvestNumberEdit";
    public static final String HARVEST_ID_SELECT_LOT = "harvestId";
    /**
     * Its value is "harvetNumber", not "harvestNumber", so it does not match the other harvest
     * number keys.
     */
    public static final String HARVEST_NUMBER_SELECT_LOT = "harvetNumber";
    public static final String HARVEST_SELECTED_PACK_LIST = "harvest_selected_pack_list";
    public static final String UNIT_TYPE_ID_SELECT_LOT = "unitTypeId";
    public static final String UNIT_TYPE_ID_DETAILS = "unitTypeId";
    public static final String HARVEST_ID_DETAILS = "harvestId";
    public static final String UNIT_TYPE_ID_NEW_EMPLOYEE = "unitTypeId";
    public static final String ACTIVE_HARVESTERS = "active_harvesters";
    public static final String HARVEST_NUMBER_NEW_EMPLOYEE = "harvestNumber";
    public static final String HARVEST_ID = "harvestId";
    public static final String HARVEST_NUMBER = "harvestNumber";
    /**
     * The other unit type keys all equal "unitTypeId", but this one is "clientUnitTypeId", so the
     * two kinds never read each other's extras.
     */
    public static final String UNIT_TYPE_ID = "clientUnitTypeId";
}
