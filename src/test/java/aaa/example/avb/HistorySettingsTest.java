/*
 * Drives the app under Robolectric through Host, against a dispatch server seeded from DATA, and
 * opens Profile's Trips History or Settings screen as driver 77. The history test narrows the date
 * range and checks which past trips come back, in what order, and how each row shows its times,
 * status and cost. The settings tests choose sounds through the dialog and a fed-back picker
 * result, flip the view and navigation switches, and check both the live values and the stored
 * preferences. Auto-assign goes through the server and is confirmed by the next poll.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/** Profile's Trips History and Settings. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {
	/**
	 * Gives each test a fresh data.xml, removed after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created inside each test rather than in start, so a test can seed preferences before the app
	 * first runs.
	 */
	Host host;
	/**
	 * Kept so chosenSoundIsKeptAcrossRestart can start a second Host on the same data.
	 */
	File data;

	/**
	 * Driver 77 owns 801 to 804 and 805 is driver 78's. With From at today-5, the history test
	 * expects only 801 (today-3) and 802 (today-1). 803 (today-6) falls before the range and 804
	 * is not among the results. 804 is 77's only trip dated today, which is what openFromProfile
	 * waits for.
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"21\" FleetNr=\"7\" PlateNr=\"LT-21\"/>"
			+ "<driver Id=\"77\" Name=\"ROE, SAM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
			+ "<driver Id=\"78\" Name=\"POE, KIM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
			+ trip(801, 77, "today-3", "Dropped Off", "BOND, ANN", "8:15 AM",
					" ScheduleDropOffTime=\"9:00 AM\" ActualPickUpTime=\"8:20 AM\" ActualDropOffTime=\"9:05 AM\" CashTotalCost=\"12.50\"")
			+ trip(802, 77, "today-1", "Cancelled", "WEST, IDA", "11:40 AM", "")
			+ trip(803, 77, "today-6", "Dropped Off", "LAKE, TOM", "9:00 AM", "")
			+ trip(804, 77, "today", "Dispatched", "HILL, BO", "10:00 AM", "")
			+ trip(805, 78, "today-2", "Dropped Off", "DALE, JO", "10:00 AM", "")
			+ "</dispatch>";

	/**
	 * Derives the trip number and both addresses from id: trip(801, ...) gives "N-801", "801 OAK
	 * ST" and "801 ELM ST". The more string is appended raw and must begin with a space.
	 */
	static String trip(int id, int driver, String date, String status, String patient, String time, String more) {
		return "<trip ID=\"" + id + "\" Driver=\"" + driver + "\" Date=\"" + date + "\" Status=\"" + status
				+ "\" ProviderTripNum=\"N-" + id + "\" PatientName=\"" + patient + "\" PatientSex=\"Male\" SchedulePickUpTime=\"" + time
				+ "\" PickUpPoint=\"" + id + " OAK ST\" DropOffPoint=\"" + id + " ELM ST\" PaymentType=\"VAUCHER\"" + more + "/>";
	}

	/**
	 * Only writes the data; the app is started later by openFromProfile or the test itself.
	 */
	@Before
	public void start() throws Exception {
		data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
	}

	@After
	public void stop() throws InterruptedException {
		host.stop();
		// The poll thread outlives the test: its last reply must not reach this test's screens in the next one.
		g.uiHandler = null;
		// Leaves time for a reply still in flight to arrive while no handler is set, rather than
		// during the next test.
		Thread.sleep(300);
	}

	/**
	 * The same preferences file Host writes the server addresses to; the tests read stored
	 * settings from it.
	 */
	private SharedPreferences prefs() {
		return host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Starts the app, logs in as driver 77 and opens Profile's row (TripsHistory or action_set_settings). */
	private Activity openFromProfile(int row, Class<?> screen) {
		host = new Host(data);
		// The Drive field must be filled before logIn(0, ...) opens its list and taps the first
		// row.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1
				&& ((TextView) host.top().findViewById(R.id.Drive)).length() > 0, 20000));
		host.logIn(0, "77");
		// Exactly one trip is expected: 804 is driver 77's only trip dated today.
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.Trips[0].size() == 1, 20000));
		host.top().findViewById(R.id.ButtonProfile).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileActivity, 10000));
		host.top().findViewById(row).performClick();
		assertTrue(host.waitFor(() -> screen.isInstance(host.top()), 10000));
		return host.top();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Resolves which drawable resource the ImageView was last given, so switch states compare as
	 * resource ids.
	 */
	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps a sound row and picks one of R.array.audio_commands; returns the picker sent outside, if any. */
	private Intent pickSound(Activity settings, int row, int method) {
		// Counted first, so that only an intent sent by this tap is returned.
		int before = host.outside.size();
		settings.findViewById(row).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(method);
		// Lets the app's picker start reach Host, which queues intents for other packages in
		// outside.
		host.pump();
		// Null when the chosen item opens no picker, as item 3 does in
		// defaultSoundChoiceClearsStoredSound.
		return host.outside.size() > before ? host.outside.get(host.outside.size() - 1) : null;
	}

	@Test
	public void historyShowsPastTripsInChosenRange() {
		Activity history = openFromProfile(R.id.TripsHistory, TripsHistoryActivity.class);
		// today-5 takes in 801 (today-3) and 802 (today-1) but not 803 (today-6).
		LocalDate from = LocalDate.now().minusDays(5), today = LocalDate.now();
		// To starts at today, written as month/day/year without zero padding.
		assertEquals(today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear(), text(history, R.id.To));

		history.findViewById(R.id.From).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence the -1.
		picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump();
		assertEquals(from.getMonthValue() + "/" + from.getDayOfMonth() + "/" + from.getYear(), text(history, R.id.From));

		history.findViewById(R.id.Search).performClick();
		ListView list = history.findViewById(R.id.List);
		// The search reply arrives asynchronously, so the test waits for both rows.
		assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 2, 20000));
		assertEquals(from.getDayOfMonth(), g.DateBeg.get(Calendar.DAY_OF_MONTH));
		assertEquals(today.getDayOfMonth(), g.DateEnd.get(Calendar.DAY_OF_MONTH));

		// A null convertView makes the adapter build a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("N-801", text(row, R.id.TripNum));
		assertEquals(today.minusDays(3).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.getDefault())), text(row, R.id.Date));
		assertEquals("BOND, ANN", text(row, R.id.PatientName));
		assertEquals("801 OAK ST", text(row, R.id.Pu));
		assertEquals("801 ELM ST", text(row, R.id.Do));
		// Scheduled time first, then the actual time in parentheses: 801 was scheduled at 8:15 AM
		// and picked up at 8:20 AM.
		assertEquals("PU 8:15 AM (8:20 AM)", text(row, R.id.SchedulePickUpTime));
		assertEquals("DO 9:00 AM (9:05 AM)", text(row, R.id.ScheduleDropOffTime));
		assertEquals("Dropped Off", text(row, R.id.Status));
		// CashTotalCost 12.50 is shown with a dollar sign.
		assertEquals("$12.50", text(row, R.id.Price));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("N-802", text(row, R.id.TripNum));
		assertEquals("Cancelled", text(row, R.id.Status));
		// 802 has no CashTotalCost, so its price stays empty.
		assertEquals("", text(row, R.id.Price));
	}

	@Test
	public void settingsStoreChoicesAndSwitchAutoAssign() {
		Activity settings = openFromProfile(R.id.action_set_settings, SettingsActivity.class);

		// Item 0 sends the ringtone picker; the picked URI comes back in
		// EXTRA_RINGTONE_PICKED_URI.
		Intent ringtones = pickSound(settings, R.id.TripsSound, 0);
		shadowOf(settings).receiveResult(ringtones, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
		assertEquals("content://media/internal/audio/media/7", g.SoundNewTrips);
		assertEquals(g.SoundNewTrips, prefs().getString("SoundNewTrips", null));

		assertEquals("List", text(settings, R.id.ViewText));
		settings.findViewById(R.id.View).performClick();
		assertEquals("Map", text(settings, R.id.ViewText));
		// -1 as the default tells a missing key apart from the stored 0 that Map gives.
		assertEquals(0, prefs().getLong("ListMap", -1));

		assertEquals(R.drawable.settings_switch_on, image(settings, R.id.SwitchAskAppNavi));
		settings.findViewById(R.id.AskAppNavi).performClick();
		assertEquals(R.drawable.settings_switch_off, image(settings, R.id.SwitchAskAppNavi));
		assertEquals(0, prefs().getLong("AskAppNavi", -1));

		assertEquals(View.VISIBLE, settings.findViewById(R.id.AutoAssign).getVisibility());
		// Driver 77 starts with AutoAssignElgbSt N in DATA, so the switch starts off.
		assertEquals(R.drawable.settings_switch_off, image(settings, R.id.SwitchAA));
		// Captured before the switch so the wait below can tell a newer poll result apart.
		int hash = g.Hash;
		settings.findViewById(R.id.SwitchAA).performClick();
		// The switch image changes only after the server round trip, hence the wait.
		assertTrue(host.waitFor(() -> image(settings, R.id.SwitchAA) == R.drawable.settings_switch_on, 20000));
		// The first driver record is driver 77, the first in DATA.
		assertEquals("Y", host.server.records("driver").get(0).get("AutoAssignElgbSt"));
		assertEquals("AA ON", text(settings, R.id.TitleLeft));
		// The poll after the switch reports the server's state.
		assertTrue(host.waitFor(() -> g.Hash != hash && g.HashLast == g.Hash, 20000));
		assertEquals("Y", g.AutoAssignElgbSt);
		assertEquals(R.drawable.settings_switch_on, image(settings, R.id.SwitchAA));

		// The main screen now shows the map.
		settings.findViewById(R.id.ButtonBack).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileActivity, 10000));
		host.top().findViewById(R.id.button_home).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity, 10000));
		// ListMap 0, stored above, selects the map over the Trips1 list.
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.MapView).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.Trips1).getVisibility());
	}

	@Test
	public void chosenSoundIsKeptAcrossRestart() {
		Activity settings = openFromProfile(R.id.action_set_settings, SettingsActivity.class);
		// Item 1 sends the library picker, whose result carries the URI as the intent's data, not
		// as an extra.
		Intent library = pickSound(settings, R.id.MessageSound, 1);
		shadowOf(settings).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/42")));
		assertEquals("content://media/external/audio/media/42", g.SoundNewMessages);

		// A new process starts with AppState's initial values.
		host.stop();
		// Cleared so that the later assertion can only pass if startup reloads the value from
		// preferences.
		g.SoundNewMessages = "";
		host = new Host(data);
		// By the time the login screen is filled, startup has read the preferences.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1
				&& ((TextView) host.top().findViewById(R.id.Drive)).length() > 0, 20000));
		assertEquals("content://media/external/audio/media/42", g.SoundNewMessages);
	}

	@Test
	public void defaultSoundChoiceClearsStoredSound() {
		// Seeded before any Host exists, in the preferences file named after the package, which
		// the app reads at startup.
		RuntimeEnvironment.getApplication().getSharedPreferences("aaa.example.avb", Context.MODE_PRIVATE).edit()
				.putString("SoundError", "content://media/internal/audio/media/9").commit();
		Activity settings = openFromProfile(R.id.action_set_settings, SettingsActivity.class);
		assertEquals("content://media/internal/audio/media/9", g.SoundError);

		// Item 3 opens no picker. Clearing stores an empty string rather than removing the key, so
		// the read below gets "" and not the null default.
		assertEquals(null, pickSound(settings, R.id.ErrorSound, 3));
		assertEquals("", g.SoundError);
		assertEquals("", prefs().getString("SoundError", null));
	}
}
