/*
 * Covers the software update offer and exit from the profile screen. start writes server data
 * whose dispatch version and download content both carry the given version string, then waits for
 * the login screen. The update dialog is reached through MyMenu.Dc, either right after start or,
 * once logged in, through poll, which keeps requesting trip lists until the dialog shows. Results
 * are checked through the intents handed outside the app, the downloaded file, the server's
 * request log and driver record, and the static state left behind.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Software update (offered by Initialization and by the trips poll) and exit from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateExitTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/**
	 * The download record's content is "APK of " plus the version, so the saved file can be
	 * matched to it exactly.
	 */
	private void start(String version) throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), "<dispatch version=\"" + version + "\">"
				+ "<vehicle Id=\"31\" FleetNr=\"3\" PlateNr=\"UP-31\"/>"
				+ "<driver Id=\"55\" Name=\"DOE, JO\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
				+ "<download Name=\"Trip Viewer.apk\" Content=\"APK of " + version + "\"/>"
				+ "</dispatch>");
		host = new Host(data);
		// The login screen counts as ready once the single plate is loaded and the Drive view has
		// text; the wait is bounded to 20 s.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1
				&& ((TextView) host.top().findViewById(R.id.Drive)).length() > 0, 20000));
	}

	@After
	public void stop() {
		// host stays null if start failed before creating it.
		if (host != null) host.stop();
	}

	/** Logs in as driver 55 (the only plate is already chosen) and accepts the attestation screen. */
	private void login() {
		host.logIn(-1, "55");
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.IsStart == 1, 20000));
	}

	/** The confirmation MyMenu shows, once it is up. */
	private Dialog confirm(long ms) {
		// The wait's result is ignored, so after ms this returns whatever MyMenu.Dc is, whether
		// shown or not.
		host.waitFor(() -> MyMenu.Dc != null && MyMenu.Dc.isShowing(), ms);
		return MyMenu.Dc;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Asks for trips polls back to back until the condition holds: every 15th reply of a poll
	 * thread offers the update 5 s later.
	 */
	private boolean poll(BooleanSupplier until) {
		// Setting GetTripsList inside the condition asks for a new poll at every check, so polls
		// run back to back; 90 s leaves room for 15 replies plus the 5 s delay.
		return host.waitFor(() -> {
			g.GetTripsList = true;
			return until.getAsBoolean();
		}, 90000);
	}

	@Test
	public void updateOfferedAtStartDownloadsInstallsAndExits() throws Exception {
		start("2.0");
		Dialog d = confirm(20000);
		assertEquals("Update", text(d, R.id.Title));
		assertTrue(text(d, R.id.Message).contains("2.0"));

		d.findViewById(R.id.Yes).performClick();
		// Accepting must both hand an intent outside the app and leave the activity stack empty.
		assertTrue(host.waitFor(() -> !host.outside.isEmpty() && host.stack.isEmpty(), 30000));
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		// This is the FileProvider uri form: authority, then root name external_files, then the
		// path below that root; the saved file name drops the space that the server's download
		// name has.
		assertEquals("content://aaa.example.avb.provider/external_files/Download/TripViewer.apk",
				install.getData().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/TripViewer.apk");
		// The saved file must hold exactly the download record's content.
		assertEquals("APK of 2.0", Files.readString(apk.toPath()));
		assertTrue(host.server.requests().contains("GET /download/Trip Viewer.apk"));
		assertNull(host.service);
	}

	@Test
	public void tripsPollOffersUpdateAndNoAnswersNothing() throws Exception {
		start("2.0");
		confirm(20000).findViewById(R.id.No).performClick();
		login();

		// Because the offer was declined at start, it can now come back only through the trips
		// poll.
		assertTrue(poll(() -> MyMenu.Dc != null && MyMenu.Dc.isShowing()));
		Dialog d = MyMenu.Dc;
		assertEquals("Update", text(d, R.id.Title));
		assertTrue(host.top() instanceof NewTripsActivity);
		d.findViewById(R.id.No).performClick();
		// The condition is never true, so this just pumps for one second to let the No click take
		// effect.
		host.waitFor(() -> false, 1000);
		assertFalse(d.isShowing());
		assertFalse(host.server.requests().contains("GET /download/Trip Viewer.apk"));
		assertTrue(host.outside.isEmpty());
		assertTrue(host.top() instanceof NewTripsActivity);
	}

	@Test
	public void updatePromptWaitsForResumeWhileInBackground() throws Exception {
		start("2.0");
		confirm(20000).findViewById(R.id.No).performClick();
		login();

		// With the top activity paused, the test expects the offer to be recorded in
		// IsDialogUpdate while no dialog is shown.
		host.stack.get(host.stack.size() - 1).pause();
		assertTrue(poll(() -> g.IsDialogUpdate == 1));
		assertNull(MyMenu.Dc);

		// On resume the dialog must appear within 5 s, and IsDialogUpdate must be back at 0.
		host.stack.get(host.stack.size() - 1).resume();
		Dialog d = confirm(5000);
		assertEquals("Update", text(d, R.id.Title));
		assertEquals(0, g.IsDialogUpdate);
	}

	@Test
	public void exitFromProfileDeregistersDriver() throws Exception {
		// No update dialog is dismissed before login here, unlike the tests started with 2.0.
		start("1.0");
		login();
		host.top().findViewById(R.id.ButtonProfile).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileActivity, 10000));

		host.top().findViewById(R.id.action_set_exit).performClick();
		Dialog d = confirm(5000);
		assertEquals("Do you want to exit?", text(d, R.id.Message));
		d.findViewById(R.id.Yes).performClick();
		// Exit is expected to empty the stack, set Screen to 1, leave host.service null, send
		// Deregistration, mark driver 55 as not Working and clear DriverId.
		assertTrue(host.waitFor(() -> host.stack.isEmpty(), 20000));
		assertEquals(1, g.Screen);
		assertNull(host.service);
		assertTrue(host.server.requests().contains("Deregistration"));
		assertEquals("N", host.server.records("driver").get(0).get("Working"));
		assertNull(g.DriverId);
	}
}
