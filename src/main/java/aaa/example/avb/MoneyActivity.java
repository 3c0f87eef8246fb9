/*
 * Builds a two-week earnings view and an invoices view over shared fields of g and EarningData.
 * onCreate fixes the period from last week's Sunday to this week's Saturday, clears the fourteen
 * day slots and both invoice lists, then asks the server for the earning report. The handler
 * redraws the week on message 20, copies new invoices in on 32 and one invoice's trips on 33. Week
 * picks which seven of the fourteen slots ShowWeek and SetGraf read, and Page, changed only
 * through SetPage, decides which panel is visible and what Back does.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenterix.Views.ListViewExternalFill;

import java.util.Calendar;
import java.util.Locale;

/**
 * The driver's earnings and invoices. The earnings tab shows one of the last two weeks (last
 * week's Sunday to this week's Saturday), the invoices tab the invoices of that period and, when
 * one is tapped, its trips.
 */
public class MoneyActivity extends AllActivity {

    /**
     * The week's day cells, Sunday first as the slots start on a Sunday; cell i shows slot Week *
     * 7 + i.
     */
    static final int[] DayIds = {R.id.Day1, R.id.Day2, R.id.Day3, R.id.Day4, R.id.Day5, R.id.Day6, R.id.Day7};

    /** The week shown: 0 last week, 1 this week. */
    int Week = 1;
    /** 0 earnings, 1 invoices, 2 the trips of one invoice. */
    int Page = 0;
    DrawGraf Chart;
    ListViewExternalFill InvoicesList, InvoiceTripsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Money[SKIN.CurSkin], g.Screen, g.MONEY);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        SetIconAA(0);
        Title.setVisibility(View.VISIBLE);
        Title.setText("Money");

        ButtonTypeMoney.setImageResource(SKIN.MoneyIconActive[SKIN.CurSkin]);

        Chart = (DrawGraf) findViewById(R.id.Chart);
        // The curve's points depend on the chart's size, known only once it is laid out.
        Chart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Before the first layout the chart's size is zero, so points computed in onCreate
                // all sit at 0; they are computed again here once the size is known.
                SetGraf();
            }
        });

        InvoicesList = (ListViewExternalFill) findViewById(R.id.InvoicesList);
        InvoicesList.setOnFillListener(new ListViewExternalFill.FillListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public int OnFill(View V, int Position) {
                // Position -1 asks for the row count; any other position fills that row.
                if (Position == -1) return g.Invoices.size();

                INVOICE i = g.Invoices.get(Position);
                // The row's position is kept on R.id.Invoice so a tap can find its invoice in
                // g.Invoices; amounts get two decimals, so 12.5 shows as "$12.50".
                V.findViewById(R.id.Invoice).setTag(Position);
                ((TextView) V.findViewById(R.id.InvoiceNumber)).setText("#" + i.Number);
                ((TextView) V.findViewById(R.id.DateRange)).setText(i.TripsFromDt + " - " + i.TripsToDt);
                ((TextView) V.findViewById(R.id.Amount)).setText(String.format("$%.02f", i.AmountOwed));
                return 0;
            }
        }, R.layout.invoice_cell);

        InvoiceTripsList = (ListViewExternalFill) findViewById(R.id.InvoiceTripsList);
        InvoiceTripsList.setOnFillListener(new ListViewExternalFill.FillListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public int OnFill(View V, int Position) {
                // Same count-then-fill protocol as the invoices list, over g.InvoiceTrips.
                if (Position == -1) return g.InvoiceTrips.size();

                INVOICE_TRIP it = g.InvoiceTrips.get(Position);
                ((TextView) V.findViewById(R.id.TripDate)).setText(it.TripDate);
                ((TextView) V.findViewById(R.id.TripNum)).setText(it.ProviderTripNum);
                ((TextView) V.findViewById(R.id.BaseRate)).setText(String.format("$%.02f", it.BaseRate));
                ((TextView) V.findViewById(R.id.MileageCost)).setText(String.format("$%.02f", it.MileageCost));
                ((TextView) V.findViewById(R.id.DurationCost)).setText(String.format("$%.02f", it.DurationCost));
                ((TextView) V.findViewById(R.id.TollsCost)).setText(String.format("$%.02f", it.TollsCost));
                ((TextView) V.findViewById(R.id.RecognizedAmount)).setText(String.format("$%.02f", it.RecognizedAmount));
                return 0;
            }
        }, R.layout.invoice_trip_cell);

        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClosePD(msg);
                switch (msg.what) {
                    case 20:
                        ShowWeek();
                        break;
                    // The lists read g.Invoices and g.InvoiceTrips, so the rows waiting in
                    // g.Invoices1 and g.InvoiceTrips1 are copied in on the handler's thread, just
                    // before each list is told to refresh.
                    case 32:
                        g.Invoices.clear();
                        g.Invoices.addAll(g.Invoices1);
                        InvoicesList.notifyDataSetChanged();
                        break;
                    case 33:
                        g.InvoiceTrips.clear();
                        g.InvoiceTrips.addAll(g.InvoiceTrips1);
                        InvoiceTripsList.notifyDataSetChanged();
                        // An invoice's trips come only after a tap on that invoice, so their
                        // arrival opens page 2.
                        SetPage(2);
                        break;
                    default:
                        HandleMessage(msg);
                }
                return false;
            }
        });

        // The period: last week's Sunday to this week's Saturday, day by day in EarningData.
        g.DateBeg = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 1 - dow reaches this
        // week's Sunday and the extra -7 last week's; on a Wednesday (4) that is -10 days.
        g.DateBeg.add(Calendar.DAY_OF_MONTH, 1 - g.DateBeg.get(Calendar.DAY_OF_WEEK) - 7);
        g.DateEnd = (Calendar) g.DateBeg.clone();
        // Thirteen days on is this week's Saturday, which makes a period of 14 days.
        g.DateEnd.add(Calendar.DAY_OF_MONTH, 13);

        Calendar c = (Calendar) g.DateBeg.clone();
        for (int i = 0; i < 14; i++) {
            // Calendar months start at 0, hence the + 1: month index 2, day 5 gives Date "3/5",
            // and Day is the same followed by "/" and the year.
            EarningData.Day[i] = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
            EarningData.DayWeek[i] = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            EarningData.Date[i] = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
            // Sums and maxima start at zero so nothing from an earlier visit shows before the
            // report arrives.
            EarningData.DayEarningD[i] = 0;
            EarningData.DayEarningT[i] = 0;
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int k = 0; k < 2; k++) {
            EarningData.WeekEarning[k] = 0;
            EarningData.ReqularWeekHours[k] = 0;
            EarningData.OvertimeWeekHours[k] = 0;
        }
        EarningData.MaxEarningD = 0;
        EarningData.MaxEarningT = 0;
        g.Invoices.clear();
        g.InvoiceTrips.clear();

        // The empty earnings page is drawn first, then the report is requested.
        SetPage(0);
        ShowWeek();
        Server.DoServer(this, "GetEarningReport", g.TASK.GET_EARNING_REPORT);
    }

    /** The chosen week's days (dollars for a freelancer, hours for a worker), its totals and curve. */
    @SuppressLint("DefaultLocale")
    void ShowWeek() {
        // Category 1 shows hours from DayEarningT, any other category shows dollars from
        // DayEarningD.
        boolean Worker = g.Category == 1;
        for (int i = 0; i < 7; i++) {
            View v = findViewById(DayIds[i]);
            int k = Week * 7 + i;
            ((TextView) v.findViewById(R.id.DayWeek)).setText(EarningData.DayWeek[k]);
            ((TextView) v.findViewById(R.id.Date)).setText(EarningData.Date[k]);
            ((TextView) v.findViewById(R.id.Amount)).setText(Worker ? EarningData.DayEarningT[k] + " h"
                    : String.format("$%.02f", EarningData.DayEarningD[k]));
        }
        ((TextView) findViewById(R.id.WeekRange)).setText(EarningData.Date[Week * 7] + " - " + EarningData.Date[Week * 7 + 6]);
        ((TextView) findViewById(R.id.ChangeWeek)).setText(Week == 1 ? "Last week" : "This week");
        ((TextView) findViewById(R.id.WeekEarning)).setText(String.format("$%.02f", EarningData.WeekEarning[Week]));
        // Regular and overtime hours are written in every case but shown only for category 1.
        findViewById(R.id.WorkerData).setVisibility(Worker ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.RegularTime)).setText(EarningData.ReqularWeekHours[Week] + " h");
        ((TextView) findViewById(R.id.Overtime)).setText(EarningData.OvertimeWeekHours[Week] + " h");
        SetGraf();
    }

    /** The curve's points: one a day at the middle of its column, scaled by the two weeks' maximum. */
    void SetGraf() {
        int w = Chart.getWidth(), h = Chart.getHeight();
        boolean Worker = g.Category == 1;
        double Max = Worker ? EarningData.MaxEarningT : EarningData.MaxEarningD;
        for (int i = 0; i < 7; i++) {
            int k = Week * 7 + i;
            double Value = Worker ? EarningData.DayEarningT[k] : EarningData.DayEarningD[k];
            // Point i sits in the middle of column i of seven, using integer division: with w =
            // 700, i = 0 gives 50 and i = 6 gives 650.
            Chart.X[i] = w * (2 * i + 1) / 14;
            // A tenth of the height stays free at the bottom and at the top: with h = 200 a value
            // of zero sits at 180 and the maximum at 20. A maximum of zero leaves every point on
            // the baseline and avoids dividing by zero.
            Chart.Y[i] = h - h / 10 - (Max > 0 ? (int) (Value / Max * (h * 8 / 10)) : 0);
        }
        Chart.invalidate();
    }

    /**
     * Page 0 shows only the chart. Pages 1 and 2 share the invoices panel, with the list on page 1
     * and one invoice's trips on page 2. The earnings tab is black only on page 0, the invoices
     * tab on pages 1 and 2.
     */
    void SetPage(int p) {
        Page = p;
        findViewById(R.id.ChartPage).setVisibility(p == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.InvoicesPage).setVisibility(p == 0 ? View.GONE : View.VISIBLE);
        InvoicesList.setVisibility(p == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.InvoiceTrips).setVisibility(p == 2 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.EarningReport)).setTextColor(p == 0 ? Color.BLACK : -10521446);
        ((TextView) findViewById(R.id.Invoices)).setTextColor(p == 0 ? -10521446 : Color.BLACK);
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
            case R.id.EarningReport:
                SetPage(0);
                break;
            case R.id.Invoices:
                SetPage(1);
                // The invoices are requested again on every tap of the tab; the reply, message 32,
                // refills the list.
                Server.DoServer(this, "GetEarningInvoices", g.TASK.GET_EARNING_INVOICES);
                break;
            case R.id.ChangeWeek:
                Week = 1 - Week;
                ShowWeek();
                break;
            case R.id.Invoice: {
                // The tag set in OnFill is the row's index into g.Invoices. g.CurInvId is set
                // before the request starts, and the reply, message 33, shows the trips on page 2.
                INVOICE i = g.Invoices.get(Integer.parseInt(v.getTag().toString()));
                g.CurInvId = i.Id;
                ((TextView) findViewById(R.id.InvoiceTitle)).setText("Invoice #" + i.Number);
                Server.DoServer(this, "GetDriverInvoiceInfo", g.TASK.GET_DRIVER_INVOICE_INFO);
                break;
            }
            default:
                super.OnClick1(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from an invoice's trips returns to the invoices, unless another screen was asked for.
        if (Page == 2 && g.Screen == Screen && g.ScreenSub == ScreenSub) SetPage(1);
        else super.onBackPressed();
    }
}
