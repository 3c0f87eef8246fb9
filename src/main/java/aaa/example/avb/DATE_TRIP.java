package aaa.example.avb;

/**
 * One date's run of trips inside a trip list: the trips StartTrip .. StartTrip+NumTrips-1.
 */
class DATE_TRIP {
    String Date = "";   // "M/D/YYYY" as the server sent it ("" for the empty today entry)
    String Date1;       // "MARCH 5th, 2024"
    String Date2;       // "MAR 5th, 2024"
    String Date3;       // "Mar 5"
    DATE dd;
    /**
     * The index of this date's first trip in its trip list. Entries with NumTrips 0 are never
     * matched by FindDateTrip.
     */
    int StartTrip;
    int NumTrips;
    int Current;        // dd.CompareDate(today): -1 past, 0 today, 1 future
}
