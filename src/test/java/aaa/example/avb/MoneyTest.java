/*
 * Robolectric tests of the money screen, run against a dispatch XML file that each test writes and
 * Host loads at start. The file holds earnings, a trip and invoices for three drivers, with date
 * placeholders such as "today-7"; LAST_SUNDAY and mdy give the matching concrete dates in the
 * month/day/year form the screen shows. openMoney is the shared path: log in as one driver, press
 * the money button, wait for GetEarningReport and for the chart to be laid out. Each test then
 * reads day column texts, chart Y values and invoice rows, and checks them against totals worked
 * out from data().
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;

/** The money tab: the earnings of the last two weeks and the invoices with their trips. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	/**
	 * Each test writes its own data.xml into a fresh folder, so no test sees another's data.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;
	MoneyActivity money;

	/**
	 * Fixed once at class load, so the dates used in data() and in every assertion agree.
	 */
	static final LocalDate TODAY = LocalDate.now();
	/** The Sunday that starts last week, the first day of the period the screen asks for. */
	static final LocalDate LAST_SUNDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusDays(7);

	/**
	 * No zero padding: 3 March 2024 gives "3/4/2024", the same form as the entries of
	 * EarningData.Day.
	 */
	static String mdy(LocalDate d) {
		return d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + d.getYear();
	}

	/**
	 * field is "Amount" for a freelancer's dollars or "Hours" for the worker, whose pay comes from
	 * the hours.
	 */
	static String earning(int driver, String date, String field, String value) {
		return "<earning Driver=\"" + driver + "\" Date=\"" + date + "\" " + field + "=\"" + value + "\"/>";
	}

	/**
	 * Amounts pass through as written; the trip total the screen shows is their sum, e.g. 20 + 7.5
	 * + 3 + 1.25 = 31.75.
	 */
	static String line(String num, String date, String base, String miles, String time, String tolls) {
		return "<invoiceTrip ProviderTripNum=\"" + num + "\" TripDate=\"" + date + "\" BaseRate=\"" + base
				+ "\" MileageCost=\"" + miles + "\" DurationCost=\"" + time + "\" TollsCost=\"" + tolls + "\"/>";
	}

	/**
	 * Totals the tests rely on: driver 77 has 120.50 + 29.50 = 150.00 today and 80 a week ago;
	 * invoice 1005 sums 31.75 + 22 = 53.75 and 1006 sums 15. The tests expect only two invoices
	 * for 77, so invoice 7 (34 to 40 days back) is not listed, and invoice 8 belongs to 78. Driver
	 * 79's one earning, 20 days back, falls before LAST_SUNDAY.
	 */
	static String data() {
		StringBuilder sb = new StringBuilder("<dispatch version=\"1.0\">"
				+ "<vehicle Id=\"21\" FleetNr=\"7\" PlateNr=\"LT-21\"/>"
				+ "<vehicle Id=\"22\" FleetNr=\"8\" PlateNr=\"LT-22\"/>"
				+ "<driver Id=\"77\" Name=\"ROE, SAM\" Category=\"FREELANCER\" AutoAssignElgbSt=\"N\"/>"
				+ "<driver Id=\"78\" Name=\"POE, KIM\" Category=\"WORKER\" HourlyRate=\"20\" AutoAssignElgbSt=\"N\"/>"
				+ "<driver Id=\"79\" Name=\"LEE, MAY\" Category=\"FREELANCER\" AutoAssignElgbSt=\"N\"/>"
				+ earning(77, "today", "Amount", "120.50") + earning(77, "today-7", "Amount", "80")
				// Dropped off today: 10 base + 0.5 x 14 min + 2 x 5 mi + 2.5 toll = 29.50.
				+ "<trip ID=\"901\" Driver=\"77\" Date=\"today\" Status=\"Dropped Off\" ProviderTripNum=\"N-901\""
				+ " CashBaseFare=\"10\" CashTimeFare=\"0.5\" Duration=\"14\" CashMileageFare=\"2\" Distance=\"5\" CashToll=\"2.5\"/>"
				+ earning(79, "today-20", "Amount", "55")
				+ "<invoice Id=\"5\" Number=\"1005\" Driver=\"77\" TripsFromDt=\"today-13\" TripsToDt=\"today-7\">"
				+ line("N-11", "today-10", "20", "7.5", "3", "1.25") + line("N-12", "today-9", "15", "5", "2", "0") + "</invoice>"
				+ "<invoice Id=\"6\" Number=\"1006\" Driver=\"77\" TripsFromDt=\"today-6\" TripsToDt=\"today\">"
				+ line("N-13", "today-2", "12", "3", "0", "0") + "</invoice>"
				+ "<invoice Id=\"7\" Number=\"1001\" Driver=\"77\" TripsFromDt=\"today-40\" TripsToDt=\"today-34\"/>"
				+ "<invoice Id=\"8\" Number=\"1008\" Driver=\"78\" TripsFromDt=\"today-6\" TripsToDt=\"today\"/>");
		// The worker: 9 hours on each workday of last week, 45 in all.
		for (int i = 1; i <= 5; i++) sb.append(earning(78, mdy(LAST_SUNDAY.plusDays(i)), "Hours", "9"));
		// The closing tag goes after the loop so the worker's hours sit inside the dispatch
		// element.
		return sb.append("</dispatch>").toString();
	}

	/**
	 * Host starts the app on the written file; the wait's two plates are the two vehicle elements.
	 */
	@Before
	public void start() throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), data());
		host = new Host(data);
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 2, 20000));
	}

	@After
	public void stop() {
		// Stops the app's threads so the next test starts from a new app.
		host.stop();
	}

	/** Logs in, accepts, and opens the money tab from the main screen; waits for the report. */
	private void openMoney(String code) {
		// code is the driver Id from data(), which selects whose earnings the report holds.
		host.logIn(1, code);
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity, 20000));
		host.top().findViewById(R.id.ButtonMoney).performClick();
		// The report request must have been made and g.pd cleared before the screen's values can
		// be read.
		assertTrue(host.waitFor(() -> host.top() instanceof MoneyActivity
				&& host.server.requests().contains("GetEarningReport") && g.pd == null, 20000));
		host.settle();
		money = (MoneyActivity) host.top();
		// Chart Y values are computed from the chart's height, so the height must be laid out
		// first.
		assertTrue(host.waitFor(() -> money.Chart.getHeight() > 0, 5000));
		// Day[0] is last week's Sunday, so Day covers the fourteen days from there, last week
		// first.
		assertEquals(mdy(LAST_SUNDAY), EarningData.Day[0]);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The earning shown under day column i (0 = Sunday) of the chosen week. */
	private String day(int i) {
		// Index 0 is the Sunday column of whichever week the screen shows.
		return text(money.findViewById(MoneyActivity.DayIds[i]), R.id.Amount);
	}

	@Test
	public void freelancerSeesEachDaysDollarsAndTheWeeksTotal() {
		openMoney("77");
		// Today sits in the second week of Day, so today - 7 is its column in the current week;
		// other is any other column of that week, and it has no earnings.
		int today = Arrays.asList(EarningData.Day).indexOf(mdy(TODAY));
		assertTrue(today >= 7);
		int col = today - 7, other = col == 0 ? 1 : 0;
		// 120.50 from the earning plus 29.50 from the dropped-off trip.
		assertEquals("$150.00", day(col));
		assertEquals("$0.00", day(other));
		assertEquals("$150.00", text(money.getWindow().getDecorView(), R.id.WeekEarning));
		assertEquals(View.GONE, money.findViewById(R.id.WorkerData).getVisibility());
		// The best day of the two weeks is at the top of the curve, a day without earnings at its foot.
		int h = money.Chart.getHeight();
		// The highest day plots within h/10 + 1 of the top and a zero day at h - h/10; with h =
		// 500 that is at most 51 and exactly 450.
		assertTrue(money.Chart.Y[col] <= h / 10 + 1);
		assertEquals(h - h / 10, money.Chart.Y[other]);

		// ChangeWeek shows last week; the same column is now today - 7, which has the 80.
		money.findViewById(R.id.ChangeWeek).performClick();
		assertEquals("$80.00", day(col));
		assertEquals("$80.00", text(money.getWindow().getDecorView(), R.id.WeekEarning));
		assertEquals(EarningData.Date[0] + " - " + EarningData.Date[6], text(money.getWindow().getDecorView(), R.id.WeekRange));
		// The scale spans both weeks, so 80 lies strictly between the 150 mark and the zero foot.
		assertTrue(money.Chart.Y[col] > h / 10 + 1 && money.Chart.Y[col] < h - h / 10);
	}

	@Test
	public void invoicesListTheirTrips() {
		openMoney("77");
		money.findViewById(R.id.Invoices).performClick();
		ListView invoices = money.findViewById(R.id.InvoicesList);
		// The list is filled after a request, so the wait needs both rows and g.pd cleared.
		assertTrue(host.waitFor(() -> invoices.isShown() && invoices.getAdapter().getCount() == 2 && g.pd == null, 20000));
		View first = invoices.getAdapter().getView(0, null, invoices);
		assertEquals("#1005", text(first, R.id.InvoiceNumber));
		assertEquals(mdy(TODAY.minusDays(13)) + " - " + mdy(TODAY.minusDays(7)), text(first, R.id.DateRange));
		// 31.75 for N-11 plus 22 for N-12.
		assertEquals("$53.75", text(first, R.id.Amount));
		assertEquals("$15.00", text(invoices.getAdapter().getView(1, null, invoices), R.id.Amount));

		first.performClick();
		ListView trips = money.findViewById(R.id.InvoiceTripsList);
		assertTrue(host.waitFor(() -> trips.isShown() && trips.getAdapter().getCount() == 2, 20000));
		// CurInvId takes the invoice's Id (5), not its Number (1005).
		assertEquals(5, g.CurInvId);
		assertEquals("Invoice #1005", text(money.getWindow().getDecorView(), R.id.InvoiceTitle));
		View trip = trips.getAdapter().getView(0, null, trips);
		assertEquals(mdy(TODAY.minusDays(10)), text(trip, R.id.TripDate));
		assertEquals("N-11", text(trip, R.id.TripNum));
		assertEquals("$20.00", text(trip, R.id.BaseRate));
		assertEquals("$7.50", text(trip, R.id.MileageCost));
		assertEquals("$3.00", text(trip, R.id.DurationCost));
		assertEquals("$1.25", text(trip, R.id.TollsCost));
		// 20 + 7.50 + 3 + 1.25 = 31.75.
		assertEquals("$31.75", text(trip, R.id.RecognizedAmount));

		// Back switches lists inside the same activity rather than closing it.
		money.findViewById(R.id.ButtonBack).performClick();
		host.pump();
		assertTrue(host.top() == money && invoices.isShown() && !trips.isShown());
	}

	@Test
	public void workerSeesHoursWithRegularAndOvertime() {
		openMoney("78");
		// The hours are all in last week, so the test switches to it first.
		money.findViewById(R.id.ChangeWeek).performClick();
		assertEquals("0 h", day(0));
		for (int i = 1; i <= 5; i++) assertEquals("9 h", day(i));
		assertEquals(View.VISIBLE, money.findViewById(R.id.WorkerData).getVisibility());
		// The 45 hours split as 40 regular and 5 overtime.
		assertEquals("40 h", text(money.getWindow().getDecorView(), R.id.RegularTime));
		assertEquals("5 h", text(money.getWindow().getDecorView(), R.id.Overtime));
		// 40 hours at $20 and 5 at time and a half.
		assertEquals("$950.00", text(money.getWindow().getDecorView(), R.id.WeekEarning));
	}

	@Test
	public void weekWithoutEarningsShowsZerosOnAFlatCurve() {
		// Driver 79's only earning is 20 days back, outside both weeks shown.
		openMoney("79");
		int h = money.Chart.getHeight();
		for (int i = 0; i < 7; i++) {
			assertEquals("$0.00", day(i));
			// With no earnings at all, every point lies at the foot, h - h/10.
			assertEquals(h - h / 10, money.Chart.Y[i]);
		}
		assertEquals("$0.00", text(money.getWindow().getDecorView(), R.id.WeekEarning));
	}
}
