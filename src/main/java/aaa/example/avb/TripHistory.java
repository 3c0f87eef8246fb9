package aaa.example.avb;

/**
 * A past trip: an entry of the trips history, or a not attested / not completed trip.
 */
class TripHistory {
    /**
     * Strings start as "", except DriverSignature, which stays null until the driver signs.
     */
    int Id;
    String ProviderTripNum = "";
    String Date = "";           // "M/D/YYYY"
    DATE dd;
    String Date2 = "";          // "Mar 5, 2024"
    String Date3 = "";          // "Mar 5"
    String PatientId = "";
    String PatientName = "";
    String PatientSex = "";
    String PatientAge = "";
    String LOS = "";
    String SchedulePickUpTime = "";
    String ScheduleLatePickUpTime = "";
    String ScheduleDropOffTime = "";
    String PickUpPoint = "";
    String DropOffPoint = "";
    String PaymentType = "";
    String CashTotalCost = "";
    String Status = "";
    String StatusNew = "";      // ATTEST or CANCEL, sent by SetTripAttestationStatus
    String Distance = "";
    String Duration = "";
    String ActualDispatchTime = "";
    String ActualPickUpTime = "";
    String ActualDropOffTime = "";
    /**
     * "Y" marks a time as attested already, and its field then opens no picker.
     */
    String ActualDispatchTimeAttested = "";
    String ActualPickUpTimeAttested = "";
    String ActualDropOffTimeAttested = "";
    String DriverSign = "";     // "Y" if the driver must sign
    String DriverSignature;     // Base64 signature; null until signed, "" once uploaded
    int Type;                   // 1 not attested, 2 not completed
}
