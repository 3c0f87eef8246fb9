/*
 * Lists the messages in g.Mes through a fill callback and works in two modes kept in g.MesState.
 * In mode 0 a tap opens the details screen; in mode 1 a tap toggles the item's Select flag, and
 * the Mark as read and Delete buttons send a status through Server.DoServer. The status value
 * travels in g.CurMesSt. Server results arrive on uiHandler, and results 22 to 24 also redraw the
 * list. Resuming or pressing back in mode 1 returns to mode 0.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenterix.Views.ListViewExternalFill;

public class MessagesActivity extends AllActivity {

    ListViewExternalFill List;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Messages[SKIN.CurSkin], g.Screen, g.MESSAGES);


        BtnBack.setVisibility(View.GONE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        SetIconAA(0);
        Title.setVisibility(View.VISIBLE);
        Title.setText("Allert");

        ButtonTypeAlarm.setImageResource(SKIN.BellActive[SKIN.CurSkin]);
        // Skin 2 also colours the background behind the active bell.
        if (SKIN.CurSkin == 2) ButtonTypeAlarm.setBackgroundColor(0xff7f9fdc);

        List = (ListViewExternalFill)findViewById(R.id.List);
        List.setOnFillListener(new ListViewExternalFill.FillListener() {

            // Fills one row, or returns the item count when Position is -1. The position is stored
            // as the row's tag so OnClick1 can read it back. Mode 0 marks NEW messages, while mode
            // 1 shows a selection marker and hides the open button.
            @SuppressLint({"ViewHolder", "NewApi"})
            @Override
            public int OnFill(View V, int Position)
            {
                // Position -1 asks for the item count
                if (Position == -1) return g.Mes.size();

                MESSAGE Message = g.Mes.get(Position);

                V.findViewById(R.id.MessageItem).setTag(Position);
                ((TextView)V.findViewById(R.id.DateTime)).setText(Message.DateTime);
                ((TextView)V.findViewById(R.id.Message)).setText(Message.MessageTxt);

                if (g.MesState == 0) {
                    if (Message.Status.equals("NEW"))
                        V.findViewById(R.id.Status).setBackgroundResource(R.drawable.message_new1);
                    else V.findViewById(R.id.Status).setBackgroundResource(0);
                } else {
                    if (Message.Select == 0) V.findViewById(R.id.Status).setBackgroundResource(R.drawable.message_null);
                    else V.findViewById(R.id.Status).setBackgroundResource(R.drawable.message_select);
                    V.findViewById(R.id.ButtonOpen).setVisibility(View.INVISIBLE);
                }

                return 0;
            }
        }, SKIN.Message[SKIN.CurSkin]);


        // Every result closes the progress display first. Results 22 to 24 redraw the list after
        // HandleMessage has run.
        uiHandler = new android.os.Handler(new android.os.Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                ClosePD(msg);
                switch (msg.what) {
                    case 22:
                    case 23:
                    case 24: {
                        HandleMessage(msg);
                        List.notifyDataSetChanged();
                    } break;
                    default: {
                        HandleMessage(msg);
                    }
                }
                return false;
            }
        });

        SetState(0);
    }

    @Override
    public void OnClick1(View V) {

        switch (V.getId()) {
            case R.id.Edit: {
                SetState(1);
                break;
            }
            case R.id.MarkAsRead: {
                // The status task picks up the value from g.CurMesSt.
                g.CurMesSt = "READ";
                Server.DoServer(this, "SetMessageStatus", g.TASK.DO_SET_MESSAGE_STATUS);
                break;
            }
            case R.id.Delete: {
                g.CurMesSt = "DELETED";
                Server.DoServer(this, "SetMessageStatus", g.TASK.DO_SET_MESSAGE_STATUS);
                break;
            }
            case R.id.ButtonBack: {
                onBackPressed();
                break;
            }


            case R.id.MessageItem: {

                // The tag was written by OnFill, so it is the list position.
                int Position = Integer.parseInt(V.getTag().toString());


                if (g.MesState == 0) {
                    // The list position, not a server id, is what the details screen uses to index
                    // g.Mes.
                    g.CurMesId = Position;
                    Act.startActivity(new Intent(this, MessagesDetailsActivity.class));
                    Act.overridePendingTransition(0, 0);
                } else {
                    // Toggles the flag between 0 and 1.
                    g.Mes.get(Position).Select = 1 - g.Mes.get(Position).Select;
                    List.notifyDataSetChanged();
                }


                break;
            }
            default: {
                super.OnClick1(V);
                break;
            }
        }
    }

    /**
     * Mode 0 clears every Select flag and shows only Edit. Mode 1 shows Back, Mark as read and
     * Delete. OnFill reads g.MesState, so the redraw follows the new mode.
     */
    protected void SetState(int St) {
        if (St == 0) {
            for (int i = 0; i < g.Mes.size(); i++) g.Mes.get(i).Select = 0;
            BtnBack.setVisibility(View.GONE);
            findViewById(R.id.Edit).setVisibility(View.VISIBLE);
            findViewById(R.id.MarkAsRead).setVisibility(View.INVISIBLE);
            findViewById(R.id.Delete).setVisibility(View.GONE);

        } else {
            BtnBack.setVisibility(View.VISIBLE);
            findViewById(R.id.Edit).setVisibility(View.GONE);
            findViewById(R.id.MarkAsRead).setVisibility(View.VISIBLE);
            findViewById(R.id.Delete).setVisibility(View.VISIBLE);
        }

        g.MesState = St;
        List.notifyDataSetChanged();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the details screen resets to mode 0, which also clears the Select flag
        // that screen set.
        SetState(0);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode.
        if (g.MesState == 1) SetState(0);
        else super.onBackPressed();
    }
}
