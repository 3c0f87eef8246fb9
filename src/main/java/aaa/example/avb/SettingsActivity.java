/*
 * Shows and changes driver settings. List/map and the navigator question flip at once and are
 * stored in the app's shared preferences. The auto assign switch only sends a request: the wanted
 * state waits in NewAutoAssignElgbSt until message 30 moves it into g.AutoAssignElgbSt.
 * SetSettings redraws every control from the g fields after each change.
 */
package aaa.example.avb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenterix.Views.ImageProc;
import com.zenterix.Views.TextViewProc;

/**
 * Sounds, list or map, navigator question and auto assign.
 */
public class SettingsActivity extends AllActivity {
    /**
     * The auto assign state a tap on SwitchAA asks for (what ServerTask sends); message 30 applies it.
     */
    String NewAutoAssignElgbSt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Settings[SKIN.CurSkin], g.Screen, g.SETTINGS);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Settings");

        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClosePD(msg);

                switch (msg.what) {
                    case 30:
                        // Only on this reply does the wanted state become the current one, so a
                        // request without a reply leaves the switch as it was.
                        g.AutoAssignElgbSt = NewAutoAssignElgbSt;
                        SetIconAA(0);
                        SetSettings();
                        break;
                    // The trips poll brings the server's auto assign state.
                    case 10:
                    case 11:
                        HandleMessage(msg);
                        SetSettings();
                        break;
                    default:
                        HandleMessage(msg);
                }
                return false;
            }
        });
        SetSettings();
    }

    /**
     * g.AutoAssignElgbSt must be non-null here. "Y" shows the switch on and any other value shows
     * it off.
     */
    void SetSettings() {
        ((TextViewProc) findViewById(R.id.ViewText)).setText(g.ListMap == 0 ? "Map" : "List");
        ((ImageProc) findViewById(R.id.SwitchAskAppNavi)).setImageResource(g.AskAppNavi == 0 ? R.drawable.settings_switch_off : R.drawable.settings_switch_on);
        // "X" means the driver is not eligible for auto assign at all.
        findViewById(R.id.AutoAssign).setVisibility(g.AutoAssignElgbSt.equals("X") ? View.GONE : View.VISIBLE);
        ((ImageProc) findViewById(R.id.SwitchAA)).setImageResource(g.AutoAssignElgbSt.equals("Y") ? R.drawable.settings_switch_on : R.drawable.settings_switch_off);
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
        case R.id.View:
            // Flips between 0 and 1 and is stored at once with commit, so the choice lasts beyond
            // this screen.
            g.ListMap = 1 - g.ListMap;
            getSharedPreferences(getPackageName(), 0).edit().putLong("ListMap", g.ListMap).commit();
            SetSettings();
            break;
        case R.id.AskAppNavi:
            g.AskAppNavi = 1 - g.AskAppNavi;
            getSharedPreferences(getPackageName(), 0).edit().putLong("AskAppNavi", g.AskAppNavi).commit();
            SetSettings();
            break;
        case R.id.SwitchAA:
            // Any state but "Y" asks for "Y", so "N" asks for "Y" and "Y" asks for "N".
            // g.AutoAssignElgbSt keeps its old value until message 30.
            NewAutoAssignElgbSt = g.AutoAssignElgbSt.equals("Y") ? "N" : "Y";
            Server.DoServer(this, "SetAutoAssignEligibility", g.TASK.SET_AUTO_ASSIGN_ELIGIBILITY);
            break;
        default:
            super.OnClick1(v);
        }
    }
}
