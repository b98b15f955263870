/*
 * Declares an empty class with no fields; Gson writes an instance as {}.
 */
package com.peltalia.harvest.entityapi;

public class NewHarvestRequest
{

}
