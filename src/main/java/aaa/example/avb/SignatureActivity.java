package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * The patient's or the driver's signature for a trip.
 */
public class SignatureActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Signature[SKIN.CurSkin], g.Screen, 12);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Signature");
    }
}
