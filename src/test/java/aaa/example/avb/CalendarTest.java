/*
 * Robolectric tests of the main screen's calendar and of the not attested / not completed list it
 * opens. Before each test the dispatch XML is written, a Host is started, driver 77 logs in with
 * vehicle position 1, and the test waits for the main screen to show two dispatched trips and
 * three dates with open trips. Helpers step the calendar month with Left and Right, find a day's
 * cell by its tag, open a date's list, tap rows, set times through the picker dialog, and mimic
 * signing by filling g.CurAttest.DriverSignature. Server records are looked up by TripId under the
 * server's lock.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** The calendar of the main screen and the not attested / not completed trips it opens. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/** A 1x1 PNG, as a signature screen hands it on in Base64. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	/**
	 * Today has dispatched trip 901 and not attested trip 914, and tomorrow has 903 only. Two days
	 * back has 910 and 912 not attested and 911 not completed. Three days back has 913. That makes
	 * three dates with open trips. 910 has its dispatch time already attested, and 913 has its
	 * drop-off marked attested but no time.
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"21\" FleetNr=\"7\" PlateNr=\"LT-21\"/>"
			+ "<vehicle Id=\"22\" FleetNr=\"8\" PlateNr=\"LT-22\"/>"
			+ "<driver Id=\"77\" Name=\"ROE, SAM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
			+ trip(901, "today", "Dispatched", "8:15 AM", "")
			+ trip(903, "today+1", "Dispatched", "9:00 AM", "")
			+ trip(914, "today", "Not Attested", "6:45 AM", " DriverSign=\"N\"")
			+ trip(910, "today-2", "Not Attested", "7:30 AM", " DriverSign=\"Y\" ActualDispatchTime=\"7:05 AM\" ActualDispatchTimeAttested=\"Y\"")
			+ trip(911, "today-2", "Not Completed", "10:00 AM", "")
			+ trip(912, "today-2", "Not Attested", "1:00 PM", " DriverSign=\"N\"")
			+ trip(913, "today-3", "Not Attested", "2:00 PM", " DriverSign=\"N\" ActualDropOffTimeAttested=\"Y\"")
			+ "</dispatch>";

	/**
	 * more is appended as it stands, so it must begin with a space, as every caller's value does.
	 */
	static String trip(int id, String date, String status, String time, String more) {
		return "<trip ID=\"" + id + "\" Driver=\"77\" Date=\"" + date + "\" Status=\"" + status
				+ "\" ProviderTripNum=\"N-" + id + "\" PatientName=\"BOND, ANN\" PatientSex=\"Female\" PatientAge=\"60\""
				+ " SchedulePickUpTime=\"" + time + "\" PickUpPoint=\"" + id + " OAK ST\" DropOffPoint=\"" + id + " ELM ST\""
				+ " PaymentType=\"VAUCHER\"" + more + "/>";
	}

	@Before
	public void start() throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
		host = new Host(data);
		// Waits for both plates to load before logging in.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 2, 20000));
		host.logIn(1, "77");
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.Trips[0].size() == 2
				&& g.TripsDataCountNa.size() == 3, 20000));
	}

	@After
	public void stop() {
		host.stop();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	/**
	 * Builds the text the calendar header shows: the full month name in the default locale, in
	 * upper case, then the year.
	 */
	private static String month(LocalDate d) {
		return d.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase() + " " + d.getYear();
	}

	/** Opens the calendar from the main screen. */
	private CalendarActivity calendar() {
		host.top().findViewById(R.id.ButtonCalendar).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof CalendarActivity, 10000));
		return (CalendarActivity) host.top();
	}

	/** The day's cell, after Left/Right to its month. */
	private TextView day(CalendarActivity cal, LocalDate d) {
		// Calendar months start at 0, hence the +1 for YearMonth. With January shown and a March
		// target, diff is 2, so Right is clicked twice.
		int diff = (int) YearMonth.of(cal.Month.get(Calendar.YEAR), cal.Month.get(Calendar.MONTH) + 1)
				.until(YearMonth.from(d), ChronoUnit.MONTHS);
		for (; diff < 0; diff++) cal.findViewById(R.id.Left).performClick();
		for (; diff > 0; diff--) cal.findViewById(R.id.Right).performClick();
		assertEquals(month(d), text(cal, R.id.Month));
		// A cell is matched when its tag equals the day number as an Integer. If no cell matches,
		// the test fails.
		for (int id : CalendarActivity.DayIds) {
			TextView tv = cal.findViewById(id);
			if (Integer.valueOf(d.getDayOfMonth()).equals(tv.getTag())) return tv;
		}
		throw new AssertionError("no cell for " + d);
	}

	/** Opens the not attested / not completed trips of a date through the calendar. */
	private NotAttestedActivity notAttested(LocalDate d, int rows) {
		day(calendar(), d).performClick();
		// The wait also requires g.TripsHistory to hold the expected number of rows, so the list
		// has loaded.
		assertTrue(host.waitFor(() -> host.top() instanceof NotAttestedActivity && g.TripsHistory.size() == rows, 20000));
		return (NotAttestedActivity) host.top();
	}

	/** Taps a row of the list. */
	private Dialog tapRow(NotAttestedActivity na, String tripNum) {
		ListView list = na.findViewById(R.id.List);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Matching by contains lets "N-910" find "Not Attested (N-910)".
			if (text(row, R.id.ProviderTripNum).contains(tripNum)) {
				row.findViewById(R.id.Trip).performClick();
				return ShadowDialog.getLatestDialog();
			}
		}
		throw new AssertionError("no row " + tripNum);
	}

	/**
	 * Takes 24-hour values: hour 14 and minute 5 show as "PUT: 2:05 PM".
	 */
	private static void setTime(Dialog trip, int field, int hour, int minute) {
		trip.findViewById(field).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		((TimePicker) time.findViewById(R.id.TimePicker)).setHour(hour);
		((TimePicker) time.findViewById(R.id.TimePicker)).setMinute(minute);
		time.findViewById(R.id.SetTime).performClick();
	}

	/**
	 * The driver signs on the SignatureActivity that Accept opens: the test puts the Base64 image where
	 * that screen keeps it for g.SignType "DNA" (g.CurAttest.DriverSignature), closes it and gets the warning.
	 */
	private Dialog sign(String signature) {
		assertTrue(host.waitFor(() -> host.top() instanceof SignatureActivity, 10000));
		g.CurAttest.DriverSignature = signature;
		host.top().finish();
		assertTrue(host.waitFor(() -> host.top() instanceof NotAttestedActivity, 10000));
		// After the signature screen closes, the list screen shows a "Warning!" dialog, which the
		// tests confirm or check.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("Warning!", text(warning, R.id.Title));
		return warning;
	}

	private Map<String, String> record(String kind, String tripId) {
		synchronized (host.server) {
			for (Map<String, String> r : host.server.records(kind))
				if (tripId.equals(r.get("TripId"))) return r;
		}
		return null;
	}

	private long count(String op) {
		// Counts exact matches of op in the server's request log.
		return host.server.requests().stream().filter(op::equals).count();
	}

	@Test
	public void calendarPicksTheDateTheMainScreenShows() {
		LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1), na = today.minusDays(2);
		CalendarActivity cal = calendar();
		assertEquals(month(today), text(cal, R.id.Month));
		cal.findViewById(R.id.Right).performClick();
		assertEquals(month(today.plusMonths(1)), text(cal, R.id.Month));
		cal.findViewById(R.id.Left).performClick();
		cal.findViewById(R.id.Left).performClick();
		assertEquals(month(today.minusMonths(1)), text(cal, R.id.Month));
		cal.findViewById(R.id.Right).performClick();
		// Two days back shows "(3)" for 910, 911 and 912, and three days back shows "(1)" for 913.
		assertEquals(na.getDayOfMonth() + " (3)", day(cal, na).getText().toString());
		assertEquals(String.valueOf(today.minusDays(3).getDayOfMonth()) + " (1)", day(cal, today.minusDays(3)).getText().toString());

		TextView next = day(cal, tomorrow);
		// Tomorrow has only dispatched trip 903, so its cell shows the bare day number.
		assertEquals(String.valueOf(tomorrow.getDayOfMonth()), next.getText().toString());
		next.performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity, 10000));
		NewTripsActivity main = (NewTripsActivity) host.top();
		String date = g.DateTrips[0].get(AllActivity.DateSelectCnt[0]).Date;
		assertEquals(tomorrow.getMonthValue() + "/" + tomorrow.getDayOfMonth() + "/" + tomorrow.getYear(), date);
		assertEquals(g.DateTrips[0].get(AllActivity.DateSelectCnt[0]).Date3, text(main, R.id.CalendarText));
		// The selected date's first trip, 903 at 9:00 AM, shows on the main screen.
		assertEquals("9:00 AM", text(main, R.id.Time0));

		// The next poll keeps the date.
		int polls = (int) count("GetTripsList");
		g.GetTripsList = true;
		assertTrue(host.waitFor(() -> count("GetTripsList") > polls, 20000));
		host.pump();
		assertEquals(date, AllActivity.DateSelect[0]);
		assertEquals("9:00 AM", text(main, R.id.Time0));

		// Today has a trip and a not attested trip: a tap selects it, a second tap opens its list.
		assertEquals(today.getDayOfMonth() + " (1)", day(calendar(), today).getText().toString());
		day((CalendarActivity) host.top(), today).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity, 10000));
		// The first tap only selects today, so 901 at 8:15 AM shows. notAttested then taps today
		// again from a fresh calendar and opens a list with one row.
		assertEquals("8:15 AM", text(main, R.id.Time0));
		notAttested(today, 1);
	}

	@Test
	public void notAttestedTripsAreAttestedAndRejected() {
		LocalDate na = LocalDate.now().minusDays(2);
		NotAttestedActivity act = notAttested(na, 3);
		// TypeNA 3 means the date has both kinds, which is why GetNotCompletedTripsList was also
		// requested. Not attested rows come before not completed ones.
		assertEquals(3, g.TypeNA);
		assertTrue(host.server.requests().contains("GetNotCompletedTripsList"));
		ListView list = act.findViewById(R.id.List);
		assertEquals("Not Attested (N-910)", text(list.getAdapter().getView(0, null, list), R.id.ProviderTripNum));
		assertEquals("Not Attested (N-912)", text(list.getAdapter().getView(1, null, list), R.id.ProviderTripNum));
		assertEquals("Not Completed (N-911)", text(list.getAdapter().getView(2, null, list), R.id.ProviderTripNum));

		Dialog info = tapRow(act, "N-911");
		// A not completed trip opens only an information dialog that asks the driver to call the
		// dispatcher.
		assertTrue(text(info, R.id.Message).contains("Call to dispatcher"));
		info.findViewById(R.id.ButtonOk).performClick();

		// ARR is attested already: no picker; PUT and DOT are entered, then Accept asks for the signature.
		Dialog trip = tapRow(act, "N-910");
		assertEquals("ARR: 7:05 AM", text(trip, R.id.ARR));
		trip.findViewById(R.id.ARR).performClick();
		// Tapping the attested ARR opens no picker, so the latest dialog is still the trip's.
		assertEquals(trip, ShadowDialog.getLatestDialog());
		// Accept stays disabled until PUT and DOT are both set.
		assertFalse(trip.findViewById(R.id.Accept).isEnabled());
		setTime(trip, R.id.PUT, 7, 40);
		setTime(trip, R.id.DOT, 8, 20);
		assertEquals("DOT: 8:20 AM", text(trip, R.id.DOT));
		assertTrue(trip.findViewById(R.id.Accept).isEnabled());
		trip.findViewById(R.id.Accept).performClick();
		sign(PNG).findViewById(R.id.Confirm).performClick();
		// Confirming the warning sends the attestation and uploads the signature, and the list
		// drops from 3 rows to 2.
		assertTrue(host.waitFor(() -> g.TripsHistory.size() == 2 && record("signature", "910") != null, 20000));
		Map<String, String> att = record("attestation", "910");
		assertEquals("ATTEST", att.get("Status"));
		assertEquals("7:05 AM|7:40 AM|8:20 AM", att.get("ActualDispatchTime") + "|" + att.get("ActualPickUpTime") + "|" + att.get("ActualDropOffTime"));
		assertEquals(PNG, record("signature", "910").get("Signature"));
		// A signature made for an attestation is sent with SignType "D".
		assertEquals("D", record("signature", "910").get("SignType"));

		// Reject: the warning, then CANCEL; no signature goes out.
		trip = tapRow(act, "N-912");
		trip.findViewById(R.id.Reject).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(text(warning, R.id.Message).contains("reject"));
		warning.findViewById(R.id.Confirm).performClick();
		assertTrue(host.waitFor(() -> g.TripsHistory.size() == 1, 20000));
		assertEquals("CANCEL", record("attestation", "912").get("Status"));
		// The one UploadSignature is 910's. A reject uploads nothing.
		assertEquals(1, count("UploadSignature"));

		// Back in the calendar the date counts only the not completed trip.
		g.GetTripsList = true;
		act.findViewById(R.id.ButtonBack).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof CalendarActivity
				&& g.TripsDataCountNa.size() == 3 && g.TripsDataCountNa.get(1).Amount == 1, 20000));
		// Only 911 is left on that date, so it shows "(1)".
		assertEquals(na.getDayOfMonth() + " (1)", day((CalendarActivity) host.top(), na).getText().toString());
	}

	@Test
	public void acceptWithATimeMissingIsRefused() {
		NotAttestedActivity act = notAttested(LocalDate.now().minusDays(3), 1);
		// This date has only not attested trips, so TypeNA is 1 and no not completed list is
		// requested.
		assertEquals(1, g.TypeNA);
		assertFalse(host.server.requests().contains("GetNotCompletedTripsList"));
		// DOT is marked attested but has no time: ARR and PUT entered unlock Accept, which refuses.
		Dialog trip = tapRow(act, "N-913");
		setTime(trip, R.id.ARR, 13, 30);
		setTime(trip, R.id.PUT, 14, 5);
		assertEquals("PUT: 2:05 PM", text(trip, R.id.PUT));
		// DOT is marked attested but empty, so Accept opens the "All fields must have values."
		// alert and no attestation goes out.
		trip.findViewById(R.id.Accept).performClick();
		assertNotNull(g.ad);
		assertTrue(shadowOf(g.ad).getMessage().toString().startsWith("All fields must have values."));
		assertFalse(host.server.requests().contains("SetTripAttestationStatus"));
	}

	@Test
	public void signatureUploadIsRetriedThreeTimes() {
		NotAttestedActivity act = notAttested(LocalDate.now().minusDays(2), 3);
		Dialog trip = tapRow(act, "N-910");
		setTime(trip, R.id.PUT, 7, 40);
		setTime(trip, R.id.DOT, 8, 20);
		trip.findViewById(R.id.Accept).performClick();
		// The server rejects this string because it is not a PNG or JPEG image.
		sign("bm90IGFuIGltYWdl").findViewById(R.id.Confirm).performClick();
		assertTrue(host.waitFor(() -> g.ad != null, 20000));
		assertEquals("Error4: Signature of trip 910 is not a PNG or JPEG image",
				shadowOf(g.ad).getMessage().toString().trim());
		// There are four uploads in all, the first try and three retries, and then the error alert
		// shows. The attestation itself was still stored as ATTEST.
		assertEquals(4, count("UploadSignature"));
		assertEquals("ATTEST", record("attestation", "910").get("Status"));
	}
}
