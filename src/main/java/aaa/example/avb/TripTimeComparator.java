/*
 * Orders trips by EstPickUpArrive time strings via Tool.CompareTimeString.
 */
package aaa.example.avb;

import java.util.Comparator;

class TripTimeComparator implements Comparator<TRIP>
{
   public int compare(TRIP m1, TRIP m2)
   {
       return Tool.CompareTimeString(m1.EstPickUpArrive, m2.EstPickUpArrive);
   }
}
