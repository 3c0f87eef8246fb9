package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * Sounds, list or map, navigator question and auto assign.
 */
public class SettingsActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Settings[SKIN.CurSkin], g.Screen, 23);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Settings");
    }
}
