package aaa.example.avb;

import android.os.Bundle;
import android.view.View;

/**
 * The driver's earnings and invoices.
 */
public class MoneyActivity extends AllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Money[SKIN.CurSkin], g.Screen, 15);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Money");
    }
}
