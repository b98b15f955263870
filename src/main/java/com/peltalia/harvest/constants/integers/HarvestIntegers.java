/*
 * Groups integer codes for harvest status, navigation drawer entries, scan page modes and employee
 * access levels as compile-time constants.
 */
package com.peltalia.harvest.constants.integers;

public class HarvestIntegers {
    //Harvest Status
    public static final int HARVEST_STATUS_CLOSED = 100;
    /**
     * The open code 1 and the closed code 100 are not adjacent, so status checks must compare
     * against these constants rather than treat the code as a boolean or a range.
     */
    public static final int HARVEST_STATUS_OPEN = 1;


    //Navigation Drawer Menu
    public static final int MENU_HOME = 0;
    public static final int MENU_EMPLOYEES = 1;
    public static final int MENU_HOURS_AND_UNIT_REPORT = 2;
    public static final int MENU_PRIVACY_INFO = 3;
    public static final int MENU_LOGOUT = 4;
    public static final int MENU_DEFAULT = 5;

    //Scan Page
    public static final int SCAN_SCANUI = 0;
    public static final int SCAN_EMPLOYEE_NEW = 1;
    public static final int SCAN_EMPLOYEE_EDIT = 2;
    public static final int SCAN_SCANUI_TABLET = 3;
    public static final int SCAN_SCAN_IN = 4;
    public static final int SCAN_SCAN_OUT = 5;

    //Employee Access levels
    public static final int EMPLOYEE_ACCESS_ALL = 1;
    public static final int EMPLOYEE_ACCESS_CREW_ONLY = 2;
}
