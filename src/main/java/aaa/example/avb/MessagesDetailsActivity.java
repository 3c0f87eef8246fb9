/*
 * Shows the message at list position g.CurMesId and reports it as READ through the same status
 * task MessagesActivity uses. Server results go through uiHandler, which closes the progress
 * display and passes them on to HandleMessage.
 */
package aaa.example.avb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenterix.Views.ListViewExternalFill;

public class MessagesDetailsActivity extends AllActivity {

    ListViewExternalFill List;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.MessagesDetails[SKIN.CurSkin], g.Screen, g.MESSAGES_DETAILS);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);


        SetIconAA(0);
        Title.setVisibility(View.VISIBLE);
        Title.setText("Allert Details");



        uiHandler = new android.os.Handler(new android.os.Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                ClosePD(msg);
                switch (msg.what) {
                    default: {
                        HandleMessage(msg);
                        break;
                    }
                }
                return false;
            }
        });

        // g.CurMesId is the list position chosen in MessagesActivity.
        MESSAGE Message = g.Mes.get(g.CurMesId);

        // Flagged before the status request. SetState(0) in MessagesActivity clears it when that
        // screen resumes.
        Message.Select = 1;

        ((TextView)findViewById(R.id.DriverName)).setText(g.DriversName);
        ((TextView)findViewById(R.id.DateTime)).setText(Message.DateTime);
        ((TextView)findViewById(R.id.Message)).setText(Message.MessageTxt);


        // Reuses the shared status value that the MessagesActivity buttons also set.
        g.CurMesSt = "READ";
        Server.DoServer(this, "SetMessageStatus", g.TASK.DO_SET_MESSAGE_STATUS);
    }
}
