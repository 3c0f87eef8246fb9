/*
 * Lists the driver's trip history for a date range. onCreate sets the range to the last seven days
 * and empties the shared g.TripsHistory, so no earlier rows show before the first search. Search
 * clones From and To into g.DateBeg and g.DateEnd and starts the GetDriverTripsHistory server
 * task. When uiHandler gets message 20 it copies g.TripsHistory1 into g.TripsHistory and redraws
 * the list. The list's fill listener builds every row from g.TripsHistory.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;

import com.zenterix.Views.ListViewExternalFill;
import com.zenterix.Views.TextViewProc;

import java.util.Calendar;

/**
 * The driver's past trips between two dates: From and To pick the dates, Search asks the server.
 */
public class TripsHistoryActivity extends AllActivity {
    /**
     * The rows come only from g.TripsHistory through the fill listener, so the list shows new data
     * only after that list changes and notifyDataSetChanged is called.
     */
    ListViewExternalFill List;
    /**
     * The dates shown in From and To; Search copies them into g.DateBeg and g.DateEnd.
     */
    Calendar From, To;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.TripsHistory[SKIN.CurSkin], g.Screen, g.TRIPS_HISTORY);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Trips History");

        // The last week up to today until the driver picks other dates.
        To = Calendar.getInstance();
        // Calendar.add rolls the month and year back as needed, so the 3rd of March in a non-leap
        // year gives the 24th of February.
        From = Calendar.getInstance();
        From.add(Calendar.DAY_OF_MONTH, -7);
        // SetDates reads both From and To, so it can run only after both are set.
        SetDates();

        List = (ListViewExternalFill) findViewById(R.id.List);
        List.setOnFillListener(new ListViewExternalFill.FillListener() {
            @SuppressLint({ "ViewHolder", "NewApi" })
            @Override
            public int OnFill(View v, int Position) {
                // Position -1 asks for the number of rows
                if (Position == -1) return (g.TripsHistory.size());
                // The times are built from the scheduled and actual values: ScheduledPickUpTime
                // "9:50 AM" with ActualPickUpTime "10:05 AM" shows "PU 9:50 AM (10:05 AM)". An
                // empty actual time shows "PU 9:50 AM" alone, and an empty CashTotalCost leaves
                // Price blank instead of showing a bare "$".
                TripHistory tt = g.TripsHistory.get(Position);
                ((TextViewProc) v.findViewById(R.id.TripNum)).setText(tt.ProviderTripNum);
                ((TextViewProc) v.findViewById(R.id.Date)).setText(tt.Date2);
                ((TextViewProc) v.findViewById(R.id.PatientName)).setText(tt.PatientName);
                ((TextViewProc) v.findViewById(R.id.Pu)).setText(tt.PickUpPoint);
                ((TextViewProc) v.findViewById(R.id.Do)).setText(tt.DropOffPoint);
                // Scheduled times, with the actual ones in brackets once they are known.
                ((TextViewProc) v.findViewById(R.id.SchedulePickUpTime)).setText("PU " + tt.SchedulePickUpTime
                        + (tt.ActualPickUpTime.length() > 0 ? " (" + tt.ActualPickUpTime + ")" : ""));
                ((TextViewProc) v.findViewById(R.id.ScheduleDropOffTime)).setText("DO " + tt.ScheduleDropOffTime
                        + (tt.ActualDropOffTime.length() > 0 ? " (" + tt.ActualDropOffTime + ")" : ""));
                ((TextViewProc) v.findViewById(R.id.Status)).setText(tt.Status);
                ((TextViewProc) v.findViewById(R.id.Price)).setText(tt.CashTotalCost.length() > 0 ? "$" + tt.CashTotalCost : "");
                // Only Position -1 needs a meaningful result, the row count. A filled row returns
                // 0.
                return (0);
            }
        }, SKIN.TripHistory[SKIN.CurSkin]);

        // ClosePD runs first for every message, so the progress dialog closes on both the success
        // case and the cases passed to HandleMessage.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClosePD(msg);

                switch (msg.what) {
                    // Clearing before addAll replaces the old results instead of adding the new
                    // ones to them.
                    case 20:
                        g.TripsHistory.clear();
                        g.TripsHistory.addAll(g.TripsHistory1);
                        List.notifyDataSetChanged();
                        break;
                    default:
                        HandleMessage(msg);
                }
                // Returning false lets Handler's own handleMessage run as well, and on a plain
                // Handler that does nothing.
                return false;
            }
        });
        g.TripsHistory.clear();
    }

    /**
     * Calendar months start at 0, so the month gets +1. Month index 2 with day 5 shows as "3/5/"
     * followed by the year, with no leading zeros.
     */
    void SetDates() {
        ((TextViewProc) findViewById(R.id.From)).setText((From.get(Calendar.MONTH) + 1) + "/" + From.get(Calendar.DAY_OF_MONTH) + "/" + From.get(Calendar.YEAR));
        ((TextViewProc) findViewById(R.id.To)).setText((To.get(Calendar.MONTH) + 1) + "/" + To.get(Calendar.DAY_OF_MONTH) + "/" + To.get(Calendar.YEAR));
    }

    /**
     * The picker opens on c's current date and writes the chosen date back into that same Calendar
     * object. Passing From or To therefore changes that field itself, and SetDates then refreshes
     * both labels.
     */
    void DialogDate(final Calendar c) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                SetDates();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
        case R.id.From:
            DialogDate(From);
            break;
        case R.id.To:
            DialogDate(To);
            break;
        case R.id.Search:
            // The clones keep later changes to From or To from altering the range already placed
            // in g.DateBeg and g.DateEnd.
            g.DateBeg = (Calendar) From.clone();
            g.DateEnd = (Calendar) To.clone();
            // The list refreshes only when uiHandler receives message 20, not when this call
            // returns.
            Server.DoServer(this, "GetDriverTripsHistory", g.TASK.GET_DRIVER_TRIPS_HISTORY);
            break;
        // Clicks not handled here, such as Back, go to AllActivity.
        default:
            super.OnClick1(v);
        }
    }
}
