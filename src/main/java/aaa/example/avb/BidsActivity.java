/*
 * Presents two switchable trip lists, each with a count badge: the AAs tab backed by g.Trips[2]
 * and the Bids tab backed by g.Trips[1]. Both lists are filled on demand from those shared lists,
 * and a Handler redraws the badges and lists when message 10 or 11 arrives. Accept and deny
 * buttons pick a trip by the row tag and the visible list. They then send the matching server
 * task, or, when the trip's DtConfirm is 1, open a confirmation dialog whose buttons come back
 * into the same click handler. DcType records which confirmation is pending.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenterix.Views.ListViewExternalFill;
import com.zenterix.Views.TextViewProc;

public class BidsActivity extends AllActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState, R.layout.activity_bids, g.Screen, g.BIDS);

        // This screen hides the back and exit buttons. The calendar button is null-checked because
        // it may be absent from the layout.
        BtnBack.setVisibility(View.GONE);
        BtnExit.setVisibility(View.GONE);
        if(BtnCalendar != null)
            BtnCalendar.setVisibility(View.GONE);

        ButtonTypeBid.setImageResource(SKIN.BidActive[SKIN.CurSkin]);
        ButtonTypeBid.setBackgroundColor(0xFF7F9FDC);

        SetIconAA(0);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Live/Bids");

        // These are stored in static fields, so they point to the views of the most recently
        // created instance and are read elsewhere as BidsActivity.lvBids.
        TvAAsCnt = (TextViewProc)findViewById(R.id.AAsCntUp);
        TvBidsCnt = (TextViewProc)findViewById(R.id.BidsCntUp);
        lvAAs = (ListViewExternalFill) findViewById(R.id.AAsList);
        lvBids = (ListViewExternalFill) findViewById(R.id.BidsList);

        uiHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // ClosePD runs for every message before dispatch, whatever msg.what is.
                ClosePD(msg);
                switch (msg.what)
                {
                    // Messages 10 and 11 redraw both badges and both lists after the shared
                    // handling. A pending g.SwitchToAAs request jumps to the AAs tab and clears
                    // the flag, so the jump happens only once.
                    case 10:
                    case 11:

                        HandleMessage(msg);
                        SetAAsCntUp();
                        SetBidsCntUp();
                        lvAAs.notifyDataSetChanged();
                        lvBids.notifyDataSetChanged();

                        if(g.SwitchToAAs == 1)
                        {
                            g.SwitchToAAs = 0;
                            SetPage(0);
                        }
                        break;
                    default:
                        HandleMessage(msg);
                        break;
                }
                // Returning false from a Handler.Callback lets the Handler's own handleMessage run
                // as well.
                return false;
            }
        });

        lvAAs.setOnFillListener(new ListViewExternalFill.FillListener()
        {
            @Override
            @SuppressLint({"ViewHolder", "NewApi"})
            public int OnFill(View view, int position)
            {
                // When asked with position -1, the callback returns the size of g.Trips[2] instead
                // of filling a cell. Otherwise it fills the view from that list entry and returns
                // 0.
                if(position == -1)
                    return g.Trips[2].size();

                TRIP Trip = g.Trips[2].get(position);     // текущий элемент для заполнения
                Tool.FillTripItem(view, Trip, position);

                return 0;
            }
        }, R.layout.trip_view_cell_bid);

        lvBids.setOnFillListener(new ListViewExternalFill.FillListener()
        {
            @Override
            @SuppressLint({"ViewHolder", "NewApi"})
            public int OnFill(View view, int position)
            {
                // The same count-or-fill contract as the AAs list, but read from g.Trips[1].
                if(position == -1)
                    return g.Trips[1].size();


                TRIP Trip = g.Trips[1].get(position);     // текущий элемент для заполнения
                Tool.FillTripItem(view, Trip, position);

                return 0;
            }
        }, R.layout.trip_view_cell_bid);

        SetAAsCntUp();
        SetBidsCntUp();

        // A pending g.SwitchToAAs wins and is cleared. Otherwise the AAs tab opens when it has
        // entries or when Bids is empty. For example, 0 AAs and 3 Bids opens Bids, and 0 and 0
        // opens AAs.
        if(g.SwitchToAAs == 1)
        {
            g.SwitchToAAs = 0;
            SetPage(0);
        }
        else if(g.Trips[2].size() > 0 || g.Trips[1].size() == 0) // Приоритет на закладку AA
            SetPage(0);
        else
            SetPage(1);
    }

    /**
     * Page 0 shows the AAs list and page 1 the Bids list. The active label and selector get
     * 0xFFD7E1F4 and the other tab gets 0xFF464F60. Any other page value changes nothing.
     */
    void SetPage(int page)
    {
        if(page == 0)
        {
            findViewById(R.id.AAsList).setVisibility(View.VISIBLE);
            findViewById(R.id.BidsList).setVisibility(View.GONE);
            ((TextViewProc)findViewById(R.id.AAs)).setTextColor(0xFFD7E1F4);
            ((TextViewProc)findViewById(R.id.Bids)).setTextColor(0xFF464F60);

            findViewById(R.id.AAsSelect).setBackgroundColor(0xFFD7E1F4);
            findViewById(R.id.BidsSelect).setBackgroundColor(0xFF464F60);
        }
        else if(page == 1)
        {
            findViewById(R.id.AAsList).setVisibility(View.GONE);
            findViewById(R.id.BidsList).setVisibility(View.VISIBLE);
            ((TextViewProc)findViewById(R.id.AAs)).setTextColor(0xFF464F60);
            ((TextViewProc)findViewById(R.id.Bids)).setTextColor(0xFFD7E1F4);

            findViewById(R.id.AAsSelect).setBackgroundColor(0xFF464F60);
            findViewById(R.id.BidsSelect).setBackgroundColor(0xFFD7E1F4);
        }
    }

    /**
     * The badge shows the size of g.Trips[2] as text (3 entries shows "3") and is hidden when the
     * list is empty.
     */
    void SetAAsCntUp()
    {
        if(g.Trips[2].size() > 0)
        {
            TvAAsCnt.setVisibility(View.VISIBLE);
            TvAAsCnt.setText(""+g.Trips[2].size());
        }
        else
        {
            TvAAsCnt.setVisibility(View.GONE);
        }
    }
    void SetBidsCntUp()
    {
        if(g.Trips[1].size() > 0)
        {
            TvBidsCnt.setVisibility(View.VISIBLE);
            TvBidsCnt.setText(""+g.Trips[1].size());
        }
        else
        {
            TvBidsCnt.setVisibility(View.GONE);
        }

    }

    @Override
    public void OnClick1(View view)
    {
        switch (view.getId())
        {
        case R.id.AAsTab:
            SetPage(0);
            break;

        case R.id.BidsTab:
            SetPage(1);
            break;

        case R.id.ButtonAccept:
            {
            // Row buttons carry their row index as a string tag, which is resolved against
            // whichever list is visible. Dialog buttons have no tag here, so g.CurTrip keeps the
            // trip chosen by the earlier row click.
            if(view.getTag() != null)
            {
                int id = Integer.parseInt(view.getTag().toString());
                if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                    g.CurTrip = g.Trips[1].get(id);
                else
                    g.CurTrip = g.Trips[2].get(id);
            }

            g.CurTripId = g.CurTrip.Id;

            // DcType 2 is the idle state. With DtConfirm set to 1, the trip moves to 12 (accept
            // pending) and a dialog opens. Without it, ACCEPT or AA_ACCEPT is sent at once, chosen
            // by the visible list.
            if(g.CurTrip.DcType == 2)
            {
                if(g.CurTrip.DtConfirm == 1)
                {
                    g.CurTrip.DcType = 12;
                    DialogAccept(g.CurTrip, "accept");
                }
                else if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                    Server.DoServer(this, "ACCEPT", g.TASK.ACCEPT);
                else
                    Server.DoServer(this, "AA_ACCEPT", g.TASK.AA_ACCEPT);
            }

            else if(g.CurTrip.DcType == 12)
            {
                // This is the dialog's accept button confirming a pending accept: the dialog
                // closes, the trip returns to state 2, and the accept task is sent.
                Dc1.dismiss();
                Dc1 = null;
                g.CurTrip.DcType = 2;

                if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                   Server.DoServer(this, "ACCEPT", g.TASK.ACCEPT);
                else
                    Server.DoServer(this, "AA_ACCEPT", g.TASK.AA_ACCEPT);

            }
            else if(g.CurTrip.DcType == 14)
            {
                // Accept pressed while a reject is pending (state 14) confirms the reject, so
                // DECLINE or AA_DECLINE is sent after the dialog closes.
                Dc1.dismiss();
                Dc1 = null;
                g.CurTrip.DcType = 2;

                if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                    Server.DoServer(this, "DECLINE", g.TASK.DECLINE);
                else
                    Server.DoServer(this, "AA_DECLINE", g.TASK.AA_DECLINE);
            }
            }
            break;

        case R.id.ButtonDeny:
            {

            if(view.getTag() != null)
            {
                int id = Integer.parseInt(view.getTag().toString());
                if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                    g.CurTrip = g.Trips[1].get(id);

                else
                    g.CurTrip = g.Trips[2].get(id);
            }

            g.CurTripId = g.CurTrip.Id;
            // Mirrors the accept path: with DtConfirm 1 the trip moves to 14 and a reject dialog
            // opens; otherwise the decline task goes out directly.
            if(g.CurTrip.DcType == 2)
            {
                if(g.CurTrip.DtConfirm == 1)
                {
                    g.CurTrip.DcType = 14;
                    DialogAccept(g.CurTrip,"reject");
                }
                else if(BidsActivity.lvBids.getVisibility() == View.VISIBLE)
                    Server.DoServer(this, "DECLINE", g.TASK.DECLINE);
                else
                    Server.DoServer(this, "AA_DECLINE", g.TASK.AA_DECLINE);
            }

            else if(g.CurTrip.DcType == 12)
            {
                // Deny inside the dialog cancels either pending confirmation. It closes the dialog
                // and resets the trip to 2 without contacting the server.
                Dc1.dismiss();
                Dc1 = null;
                g.CurTrip.DcType = 2;
            }
            else if(g.CurTrip.DcType == 14)
            {
                Dc1.dismiss();
                Dc1 = null;
                g.CurTrip.DcType = 2;
            }
            }

            break;

       default:super.OnClick1(view);
        }
    }

    /**
     * Builds a confirmation dialog whose two buttons are routed back into OnClick1, so the DcType
     * checks there decide what each press means.
     */
    protected void DialogAccept(final TRIP Trip, String Message)
    {
        final Dialog dialog = new Dialog(this);
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OnClick1(v);
            }
        };
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.trip_accept2);
        // The dialog cannot be cancelled by back or an outside touch, so only its buttons close it
        // and reset DcType.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.ButtonAccept).setOnClickListener(listener);
        dialog.findViewById(R.id.ButtonDeny).setOnClickListener(listener);

        if(Message != null)
        {
            // A message under 20 characters is treated as a verb. For example, "accept" becomes
            // "Are you sure that you really want to\naccept this trip?". Longer messages are shown
            // unchanged.
            if(Message.length() < 20)
                ((TextView)dialog.findViewById(R.id.Message)).setText("Are you sure that you really want to\n" + Message + " this trip?");
            else
                ((TextView)dialog.findViewById(R.id.Message)).setText(Message);
        }

        dialog.show();

        // Pending states 12 and 14 store the dialog in Dc1, which OnClick1 dismisses. Lower states
        // store it on the trip instead.
        if(Trip.DcType > 10)
            Dc1 = dialog;
        else
            Trip.Dc = dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the Bids list is refreshed on resume. The AAs list is redrawn through handler
        // messages 10 and 11.
        lvBids.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    /**
     * Static list and badge views are shared with code that refers to them through the class name.
     */
    static ListViewExternalFill lvAAs;
    static ListViewExternalFill lvBids;
    static TextViewProc TvAAsCnt = null;
    static TextViewProc TvBidsCnt = null;
}
