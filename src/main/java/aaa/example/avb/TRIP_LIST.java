/*
 * An ArrayList of TRIP that adds no members of its own.
 */
package aaa.example.avb;

import java.util.ArrayList;

class TRIP_LIST extends ArrayList<TRIP> {
}
