/*
 * Invoice record: ids, the covered trip date range and amount owed.
 */
package aaa.example.avb;

class INVOICE{
    long Id;
    long Number;
    String TripsFromDt;
    String TripsToDt;
    double AmountOwed;
}
