package aaa.example.avb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenterix.Views.TextViewProc;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month of days to pick the date whose trips the main screen shows.
 */
public class CalendarActivity extends AllActivity {

    /** The grid: five weeks of seven days, Sunday first. */
    static final int[] DayIds = {
        R.id.Day00, R.id.Day01, R.id.Day02, R.id.Day03, R.id.Day04, R.id.Day05, R.id.Day06,
        R.id.Day10, R.id.Day11, R.id.Day12, R.id.Day13, R.id.Day14, R.id.Day15, R.id.Day16,
        R.id.Day20, R.id.Day21, R.id.Day22, R.id.Day23, R.id.Day24, R.id.Day25, R.id.Day26,
        R.id.Day30, R.id.Day31, R.id.Day32, R.id.Day33, R.id.Day34, R.id.Day35, R.id.Day36,
        R.id.Day40, R.id.Day41, R.id.Day42, R.id.Day43, R.id.Day44, R.id.Day45, R.id.Day46 };

    /** The first day of the month shown. */
    Calendar Month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives this screen's layout for the current skin together with the
        // CALENDAR screen code.
        super.onCreate(savedInstanceState, SKIN.Calendar[SKIN.CurSkin], g.Screen, g.CALENDAR);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Calendar");

        // The month of the selected date, else this month.
        Month = Calendar.getInstance();
        // DateSelectCnt holds an index into g.DateTrips for this trip type, or -1 when no date is
        // selected.
        if (DateSelectCnt[g.CalendarTp] != -1) {
            DATE dd = g.DateTrips[g.CalendarTp].get(DateSelectCnt[g.CalendarTp]).dd;
            // Calendar months count from 0 and DATE months from 1, so a selected March (3) is set
            // as 2.
            Month.set(dd.year, dd.month - 1, 1);
        }
        // This moves today to the 1st when nothing is selected, so that Fill reads the month's
        // first weekday from DAY_OF_WEEK.
        Month.set(Calendar.DAY_OF_MONTH, 1);

        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClosePD(msg);
                switch (msg.what) {
                // New trips or counts from the poll are marked at once.
                case 10:
                    HandleMessage(msg);
                    Fill();
                    break;
                default:
                    HandleMessage(msg);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Fill();
    }

    /** The trips' date entry of this day in g.DateTrips[g.CalendarTp], or -1. */
    int FindDateTrip(DATE dd) {
        for (int m = 0; m < g.DateTrips[g.CalendarTp].size(); m++) {
            DATE_TRIP dt = g.DateTrips[g.CalendarTp].get(m);
            if (dt.NumTrips > 0 && dt.dd.CompareDate(dd) == 0) return m;
        }
        return -1;
    }

    /** The not attested / not completed count of this day, or null. */
    TRIPS_DATA_COUNT FindCountNa(DATE dd) {
        for (TRIPS_DATA_COUNT t : g.TripsDataCountNa) {
            if (t.dd.CompareDate(dd) == 0) return t;
        }
        return null;
    }

    /**
     * Writes the days of the month into the grid. A sixth week, when the month has one, takes the
     * empty cells at the start of the first. Dates with trips are blue (the selected one green), dates
     * with not attested or not completed trips red with their count after the day.
     */
    void Fill() {
        ((TextViewProc) findViewById(R.id.Month)).setText(
                Month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()).toUpperCase() + " " + Month.get(Calendar.YEAR));
        for (int i = 0; i < DayIds.length; i++) {
            TextViewProc tv = (TextViewProc) findViewById(DayIds[i]);
            // Every cell is reset first so the previous month's marks do not stay; cells without a
            // day are left blank with a null tag.
            tv.setText("");
            tv.setTag(null);
            tv.setBackgroundColor(0xFFFFFFFF);
            tv.setTextColor(0xFF1E283C);
        }
        // This is the column of day 1, from 0 for Sunday to 6 for Saturday. A month that starts on
        // a Wednesday gives 3.
        int First = Month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int Days = Month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= Days; d++) {
            // A 31-day month starting on a Friday has First 5, so day 31 falls on 35 % 35 = 0, the
            // first cell.
            TextViewProc tv = (TextViewProc) findViewById(DayIds[(First + d - 1) % DayIds.length]);
            DATE dd = new DATE(d, Month.get(Calendar.MONTH) + 1, Month.get(Calendar.YEAR));
            // The tag is the day number; OnClick1 uses it to tell day cells from empty ones.
            tv.setTag(d);
            tv.setText("" + d);
            int m = FindDateTrip(dd);
            if (m != -1) {
                tv.setBackgroundColor(m == DateSelectCnt[g.CalendarTp] ? 0xFF60C18E : 0xFF7F9FDC);
                tv.setTextColor(0xFFFFFFFF);
            }
            // This is checked after the trips' colour, so red wins on a day that has both.
            TRIPS_DATA_COUNT t = FindCountNa(dd);
            if (t != null) {
                tv.setText(d + " (" + t.Amount + ")");
                tv.setBackgroundColor(0xFFE03030);
                tv.setTextColor(0xFFFFFFFF);
            }
        }
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
        case R.id.Left:
            Month.add(Calendar.MONTH, -1);
            Fill();
            break;
        case R.id.Right:
            Month.add(Calendar.MONTH, 1);
            Fill();
            break;
        default:
            // Blank cells and all other views carry no tag and go to the base handler.
            if (v.getTag() == null) {
                super.OnClick1(v);
                break;
            }
            DATE dd = new DATE((Integer) v.getTag(), Month.get(Calendar.MONTH) + 1, Month.get(Calendar.YEAR));
            TRIPS_DATA_COUNT t = FindCountNa(dd);
            int m = FindDateTrip(dd);
            if (t != null && (m == -1 || m == DateSelectCnt[g.CalendarTp])) {
                // The not attested / not completed trips of this day, when it has no trips to
                // drive or is already the selected date.
                g.DateBeg = Calendar.getInstance();
                g.DateBeg.set(dd.year, dd.month - 1, dd.day);
                // Beginning and end are the same day, so the range covers that one day.
                g.DateEnd = (Calendar) g.DateBeg.clone();
                g.TypeNA = t.Type;
                startActivity(new Intent(Act, NotAttestedActivity.class));
                overridePendingTransition(0, 0);
            }
            else if (m != -1) {
                // The main screen shows this date's trips; message 10 keeps the selection.
                DateSelectCnt[g.CalendarTp] = m;
                DateSelect[g.CalendarTp] = g.DateTrips[g.CalendarTp].get(m).Date;
                // Closing this screen returns to the main screen with the new selection.
                onBackPressed();
            }
        }
    }
}
