/*
 * An ArrayList of DATE_TRIP entries with no members of its own.
 */
package aaa.example.avb;

import java.util.ArrayList;

class DATE_TRIP_LIST extends ArrayList<DATE_TRIP> {
}
