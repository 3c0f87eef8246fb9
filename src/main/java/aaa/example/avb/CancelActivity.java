package aaa.example.avb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenterix.Views.ListViewExternalFill;
import com.zenterix.Views.TextViewProc;

/**
 * Cancels the current trip for a reason that the server lists: GetCancelReasonsList (started by
 * NewTripsActivity) fills g.Reasons and sends message 15 once this screen (ScreenSub 9) is up.
 */
public class CancelActivity extends AllActivity {

    ListViewExternalFill LvReasons;
    /**
     * The index into g.Reasons of the tapped reason, or -1 until one is tapped; Confirm does
     * nothing while it is -1.
     */
    int Select = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Cancel[SKIN.CurSkin], g.Screen, g.CANCEL);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Cancel Trip");

        LvReasons = (ListViewExternalFill) findViewById(R.id.List);
        LvReasons.setOnFillListener(new ListViewExternalFill.FillListener() {
            @SuppressLint({"ViewHolder", "NewApi"})
            @Override
            public int OnFill(View v, int Position) {
                // Position -1 asks for the number of rows.
                if (Position == -1) return g.Reasons.size();
                TextViewProc tv = (TextViewProc) v.findViewById(R.id.Reason);
                tv.setText(g.Reasons.get(Position).Dsc);
                // The row position lets OnClick1 find the tapped reason in g.Reasons.
                tv.setTag(Position);
                tv.setBackgroundColor(Position == Select ? 0xFF7F9FDC : 0xFFFFFFFF);
                return 0;
            }
        }, R.layout.cancel_reason2);

        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClosePD(msg);
                // The rows read g.Reasons directly, so a redraw is all the new reasons need.
                if (msg.what == 15) LvReasons.notifyDataSetChanged();
                else HandleMessage(msg);
                return false;
            }
        });
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
            case R.id.Reason:
                Select = Integer.parseInt(v.getTag().toString());
                LvReasons.notifyDataSetChanged();
                break;

            // The reason is kept where LoginActivity reads it back, so a standby wait that outlives
            // the session still sends it with the final CANCEL. The reply (message 14) closes this screen.
            case R.id.Confirm:
                if (Select == -1) break;
                g.Reason = g.Reasons.get(Select);
                // The keys include DriverId so each driver keeps a separate reason. commit writes
                // the values before the request is started.
                getSharedPreferences(getPackageName(), 0).edit()
                        .putString("CancelReasonCode" + g.DriverId, g.Reason.Code)
                        .putString("CancelReasonDsc" + g.DriverId, g.Reason.Dsc).commit();
                Server.DoServer(this, "CANCEL", g.TASK.CANCEL);
                break;

            default:
                super.OnClick1(v);
                break;
        }
    }
}
