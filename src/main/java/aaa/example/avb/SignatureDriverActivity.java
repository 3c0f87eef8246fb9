package aaa.example.avb;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * The driver's signature for the profile: signed with a finger on the pad, ButtonSign keeps it in
 * DriverProfile.Sign (the bitmap) and DriverProfile.SignStr (Base64 PNG, as SetDriverProfile sends
 * it) and goes back; back alone leaves both as they were.
 */
public class SignatureDriverActivity extends AllActivity {

    SignPad Pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signature_driver2, g.Screen, g.SIGNATURE);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Signature");

        Pad = (SignPad) findViewById(R.id.SignPad);
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
        case R.id.ButtonClear:
            Pad.Clear();
            break;
        case R.id.ButtonSign:
            // An empty pad keeps nothing and the screen stays open.
            if (Pad.IsEmpty())
                break;
            Bitmap Sign = Pad.GetBitmap();
            // Both fields come from the same bitmap, so after ButtonSign they always describe one
            // signature.
            DriverProfile.Sign = Sign;
            // Flags 0 is Base64.DEFAULT, which breaks lines every 76 characters, unlike the
            // NO_WRAP string SignatureActivity makes.
            DriverProfile.SignStr = SignPad.ToBase64(Sign, 0);
            onBackPressed();
            break;
        default:
            super.OnClick1(v);
            break;
        }
    }
}
