package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * Cancels the current trip for a reason that the server lists.
 */
public class CancelActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Cancel[SKIN.CurSkin], g.Screen, 9);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Cancel Trip");
    }
}
