package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * The driver's signature for the profile.
 */
public class SignatureDriverActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signature_driver2, g.Screen, 12);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Signature");
    }
}
