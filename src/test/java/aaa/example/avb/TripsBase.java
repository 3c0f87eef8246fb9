package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the main screen's tests share: a login on the test's own data, the stand-in's trips, the views.
 * The app's classes are instrumented so that their clock is Robolectric's (a test can move it on).
 * At most three tests a class: each leaves its endless poll thread behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "aaa.example.avb")
public abstract class TripsBase {
	/**
	 * Each test's data file lives in a fresh folder that is deleted after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/** A trip of today from 40.70,-73.90 to 40.73,-73.88 (driver 0: none); more adds attributes. */
	static String trip(int id, int driver, String status, String time, String more) {
		// Driver 0 gives an empty Driver attribute. PatientId is 7000 + id (7601 for 601). more
		// must hold only whole attributes.
		return "<trip ID=\"" + id + "\" Driver=\"" + (driver == 0 ? "" : driver) + "\" Date=\"today\" Status=\"" + status
				+ "\" PatientId=\"" + (7000 + id) + "\" PatientName=\"PAT " + id + "\" PatientSex=\"Female\" SchedulePickUpTime=\""
				+ time + "\" DropOffPoint=\"" + id + " ELM ST\" PickUpLatitude=\"40.70\" PickUpLongitude=\"-73.90\""
				+ " DropOffLatitude=\"40.73\" DropOffLongitude=\"-73.88\" " + more + "/>";
	}

	/** Pumps until the condition holds, failing after a minute. */
	void await(BooleanSupplier condition) {
		// The test fails instead of hanging when the condition does not hold within 60 000 ms.
		assertTrue(host.waitFor(condition, 60000));
	}

	static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		// This is the preferences file named after the package, which tests set before start and
		// read afterwards.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Starts the app on these records, logs driver 31 (WORKER) or 32 (FREELANCER) in and waits for the first refresh. */
	void start(String driver, String records) throws Exception {
		// newFile throws if data.xml already exists, so start runs at most once per test.
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), "<dispatch version=\"1.0\"><vehicle Id=\"41\" FleetNr=\"1\" PlateNr=\"TT-41\"/>"
				+ "<driver Id=\"31\" Category=\"WORKER\"/><driver Id=\"32\" Category=\"FREELANCER\"/>" + records + "</dispatch>");
		host = new Host(data);
		// The only plate must be loaded and Drive filled before logIn.
		await(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1 && ((TextView) view(R.id.Drive)).length() > 0);
		host.logIn(-1, driver);
		// The first SendTripsList request must have been made before the test goes on.
		await(() -> host.top() instanceof NewTripsActivity && host.server.requests().contains("SendTripsList"));
	}

	/** Also clears what the last screens and GPS fixes left in the static state. */
	@After
	public void stop() {
		// host is still null when start failed before creating it.
		if (host != null) host.stop();
		// Static fields outlive the test, so the next test must not see these coordinates or the
		// Details state.
		g.uiHandler = null;
		g.Latitude = g.Longitude = g.LastLatitude = g.LastLongitude = 0;
		NewTripsActivity.Details = 0;
	}

	Map<String, String> serverTrip(int id) {
		synchronized (host.server) {
			for (Map<String, String> t : host.server.records("trip")) if (t.get("ID").equals("" + id)) return t;
		}
		// An unknown id gives null, on which server() throws NullPointerException.
		return null;
	}

	String server(int id, String field) {
		// Java monitors are reentrant, so the nested lock in serverTrip does not block. A missing
		// field reads as "".
		synchronized (host.server) { return serverTrip(id).getOrDefault(field, ""); }
	}

	/** Acts as the dispatcher: changes a trip at the stand-in and lets the app poll at once. */
	void dispatcher(int id, String field, String value) {
		synchronized (host.server) { serverTrip(id).put(field, value); }
		g.GetTripsList = true;
	}

	static boolean hasStatus(int id, String status) {
		// Only g.Trips[0] is searched; a trip that is not there gives false.
		for (TRIP t : g.Trips[0]) if (t.Id == id) return t.Status.equals(status);
		return false;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	String text(int id) {
		return text(host.top().getWindow().getDecorView(), id);
	}

	View view(int id) {
		return host.top().findViewById(id);
	}

	/** The row at this position of a list on the top screen, once laid out. */
	View row(int list, int i) {
		ListView lv = host.top().findViewById(list);
		// getChildAt counts only laid-out rows, so the row must exist before it is read.
		await(() -> lv.getChildCount() > i);
		return lv.getChildAt(i);
	}

	static Dialog dialog() {
		// This is the latest dialog shown, which may be closed by now.
		return ShadowDialog.getLatestDialog();
	}

	static String alert() {
		// It returns "" when no alert is up, so waiting for a non-empty result waits for one to
		// appear.
		return g.ad == null || !g.ad.isShowing() ? "" : shadowOf(g.ad).getMessage().toString().trim();
	}

	/** Presses Drop off (null: pressed already) and accepts the cost dialog (metered trips) and the certification. */
	void dropOff(View button) {
		if (button != null) button.performClick();
		// The dialog opened by the press must exist before it is looked up.
		host.pump();
		// Only metered trips show the cost dialog; other trips go straight to the certification.
		if (dialog().findViewById(R.id.ButtonCostOk) != null) dialog().findViewById(R.id.ButtonCostOk).performClick();
		assertEquals("I HEREBY CERTIFY THAT I PROVIDED TRANSPORTATION FOR LISTED APPOINTMENT ON THE DATE INDICATED ABOVE.",
				text(dialog(), R.id.Message));
		dialog().findViewById(R.id.ButtonAccept).performClick();
		host.pump();
	}
}
