package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * A month of days to pick the date whose trips the main screen shows.
 */
public class CalendarActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Calendar[SKIN.CurSkin], g.Screen, 14);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Calendar");
    }
}
