/*
 * One trip line of an invoice with its cost breakdown.
 */
package aaa.example.avb;

class INVOICE_TRIP{
    String TripDate;
    String ProviderTripNum;
    double RecognizedAmount;
    double BaseRate;
    double MileageCost;
    double DurationCost;
    double TollsCost;
}
