package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * The driver's past trips.
 */
public class TripsHistoryActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.TripsHistory[SKIN.CurSkin], g.Screen, 18);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Trips History");
    }
}
