package aaa.example.avb;

import android.app.Dialog;

/**
 * One trip as GetTripsList sends it (a:TripData), plus what the app keeps on it locally.
 */
class TRIP {
    /**
     * Every String except the two signatures starts as "", so a field the server leaves out reads
     * as empty, not null.
     */
    int Id;
    String Date = "";
    String DayID = "";
    String Status = "";
    String Notes = "";
    String ProviderTripNum = "";
    String PayTp = "";

    String PickUpPoint = "";
    String SchedulePickUpTime = "";
    String ScheduleLatePickUpTime = "";
    String EstPickUpArrive = "";
    String PickUpPhone = "";
    double PickUpLatitude;
    double PickUpLongitude;
    String PickUpDirections = "";
    String PickUpName = "";

    String DropOffPoint = "";
    String ScheduleDropOffTime = "";
    String DropOffPhone = "";
    double DropOffLatitude;
    double DropOffLongitude;
    String DropOffDirections = "";
    String DropOffName = "";

    String ActualDispatchTime = "";
    String ActualPickUpTime = "";
    String ActualDropOffTime = "";

    String PatientId = "";
    String PatientName = "";
    String PatientCellPhone = "";
    String PatientPhone = "";
    String PatientAltPhone = "";
    String PatientAge = "";
    String PatientSex = "";
    String LOS = "";

    int Seats;
    int Attendant;
    int Escort;

    double Copay;
    double CashBaseFare;
    double CashTimeFare;
    double CashMileageFare;
    double CashToll;
    double CashSurcharge;
    double CashTax;
    double CashTotalCost;

    String PatientSign = "";        // "Y" if the patient must sign
    String DriverSign = "";         // "Y" if the driver must sign
    String PatientSignExtra = "";
    String PatientSignature;        // Base64 signature; null until signed, "" once uploaded
    String DriverSignature;         // Base64 signature; null until signed, "" once uploaded

    int DtConfirm;                  // 1: accepting needs the extra confirmation dialog
    int ElapsedTime;
    String BiddingSettingsApplay = "";

    String Distance = "";
    String Duration = "";
    String DistanceTime = "";       // "distance/time" to the pick-up, for offers

    int IsCost;                     // 0 voucher, 1 voucher with meter, 2 cash
    int DcType;                     // 0 nothing, 1 confirm, 2 bid; above 10 a confirmation is open
    Dialog Dc;
    int IsNew;
    String Info = "";

    /**
     * The units differ: Distance1 is in meters, DistanceEnd in miles (1609.344 m to the mile, so
     * 3218.688 m is 2 miles).
     */
    double Distance1;               // meters driven since pick-up
    double DistanceEnd;             // miles, fixed at drop-off
    /**
     * Time is a point in epoch seconds while TimeEnd is a length in minutes, so they cannot be
     * compared directly.
     */
    long Time;                      // pick-up time, epoch seconds
    long TimeEnd;                   // minutes, fixed at drop-off
    double TotalSum;

    DATE dd;
    int Current;                    // dd against today: -1 past, 0 today, 1 future
    String Date1 = "";
    String Date2 = "";

    String[] s = new String[4];     // pick-up and drop-off address split: first part, rest
}
