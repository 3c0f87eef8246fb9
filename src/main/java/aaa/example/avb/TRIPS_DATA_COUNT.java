package aaa.example.avb;

/**
 * How many trips of one date are not attested / not completed.
 */
class TRIPS_DATA_COUNT {
    /**
     * When Type is 3, Amount counts both kinds: two not attested trips and one not completed trip
     * give 3.
     */
    int Amount;
    String Date;
    DATE dd;
    int Current;    // dd.CompareDate(today)
    int Type;       // 1 not attested, 2 not completed, 3 both
}
