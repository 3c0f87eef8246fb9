package aaa.example.avb;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The patient's or the driver's signature for a trip, drawn with a finger. Apply stores it as a
 * Base64 PNG in the field g.SignType names ("P" the trip's patient, "D" the trip's driver, "DNA"
 * the driver's on the trip being attested) and goes back, where the caller uploads it; back
 * leaves the field as it was.
 */
public class SignatureActivity extends AllActivity {

    SignPad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Signature[SKIN.CurSkin], g.Screen, g.SIGNATURE);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        // Every SignType other than "P", "DNA" included, gets the driver's title.
        Title.setText("P".equals(g.SignType) ? "Patient's signature" : "Driver's signature");

        pad = new SignPad(this, null);
        ((LinearLayout) findViewById(R.id.SignPanel)).addView(pad,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
            case R.id.Clear:
                pad.Clear();
                break;

            case R.id.Apply:
                // An empty pad applies nothing. The field keeps its value and the screen stays
                // open.
                if (pad.IsEmpty()) break;
                // NO_WRAP keeps the Base64 on one line, with no line breaks inside the value that
                // is uploaded.
                String Sign = SignPad.ToBase64(pad.GetBitmap(), Base64.NO_WRAP);
                // A SignType other than these three stores nothing, and Apply still goes back.
                if ("P".equals(g.SignType)) g.CurTrip.PatientSignature = Sign;
                else if ("D".equals(g.SignType)) g.CurTrip.DriverSignature = Sign;
                else if ("DNA".equals(g.SignType)) g.CurAttest.DriverSignature = Sign;
                onBackPressed();
                break;

            default:
                super.OnClick1(v);
                break;
        }
    }
}
