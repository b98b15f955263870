/*
 * Holds the single punch event code string "NPT-TRAVEL" as a shared constant.
 */
package com.peltalia.harvest.constants.strings;

public class PunchEventStrings {

    public static final String EVENT_NPT_TRAVEL="NPT-TRAVEL";

}
