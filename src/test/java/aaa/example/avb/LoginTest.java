/*
 * Tests logging in against a dispatch server seeded with two vehicles and two drivers. A good code
 * passes Registration and the attestation screen and shows today's trips on the main screen. An
 * empty code is refused before any request is made, an unknown code shows the server's reason, and
 * an empty HTTP reply ends in an Error4 message. start creates the Host and waits for both plates;
 * stop tears it down.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenterix.Views.EditTextProc;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Logging in: Registration, the attestation screen and the main screen with today's trips. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/**
	 * Driver 77 has 901 and 902 today and 903 tomorrow, so three trips load but only two are
	 * listed. 904 belongs to driver 78.
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"21\" FleetNr=\"7\" PlateNr=\"LT-21\"/>"
			+ "<vehicle Id=\"22\" FleetNr=\"8\" PlateNr=\"LT-22\"/>"
			+ "<driver Id=\"77\" Name=\"ROE, SAM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
			+ "<driver Id=\"78\" Name=\"POE, KIM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\"/>"
			+ trip(901, 77, "today", "Dispatched", "BOND, ANN", "8:15 AM")
			+ trip(902, 77, "today", "Arrived", "WEST, IDA", "11:40 AM")
			+ trip(903, 77, "today+1", "Dispatched", "LAKE, TOM", "9:00 AM")
			+ trip(904, 78, "today", "Dispatched", "HILL, BO", "10:00 AM")
			+ "</dispatch>";

	static String trip(int id, int driver, String date, String status, String patient, String time) {
		return "<trip ID=\"" + id + "\" Driver=\"" + driver + "\" Date=\"" + date + "\" Status=\"" + status
				+ "\" ProviderTripNum=\"N-" + id + "\" PatientName=\"" + patient + "\" PatientSex=\"Male\""
				+ " SchedulePickUpTime=\"" + time + "\" PickUpPoint=\"" + id + " OAK ST\" DropOffPoint=\"" + id + " ELM ST\""
				+ " PaymentType=\"VAUCHER\"/>";
	}

	@Before
	public void start() throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
		host = new Host(data);
		// Both plates must be loaded because login taps the second row of the Drive list.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 2, 20000));
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Row 1 is the second vehicle, which is why the first test expects VehicleId "22".
	 */
	private void login(String code) {
		LoginActivity login = (LoginActivity) host.top();
		login.findViewById(R.id.Drive).performClick();
		PopupWindow list = shadowOf(host.app).getLatestPopupWindow();
		((ViewGroup) list.getContentView()).getChildAt(1).performClick();
		((EditTextProc) login.findViewById(R.id.Driver)).setText(code);
		login.findViewById(R.id.Login).performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Trimmed message of the current alert dialog, or "" when none is set, so assertions compare
	 * plain text.
	 */
	private String error() {
		return g.ad == null ? "" : shadowOf(g.ad).getMessage().toString().trim();
	}

	@Test
	public void loginShowsTodaysAcceptedTrips() {
		login("77");
		assertTrue(host.waitFor(() -> host.top() instanceof AttestartionActivity, 20000));
		assertEquals("22", g.VehicleId);
		assertEquals("ROE, SAM", g.DriversName);

		host.top().findViewById(R.id.accept).performClick();
		// Three trips include tomorrow's 903.
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.Trips[0].size() == 3, 20000));
		NewTripsActivity main = (NewTripsActivity) host.top();
		ListView list = main.findViewById(R.id.Trips1);
		// Only today's two trips are listed, in order of pickup time.
		assertTrue(host.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 2, 10000));
		assertEquals(" | BOND, ANN", text(list.getAdapter().getView(0, null, list), R.id.PatientName));
		assertEquals(" | WEST, IDA", text(list.getAdapter().getView(1, null, list), R.id.PatientName));
		assertTrue(host.server.requests().contains("GetTripsList"));
	}

	@Test
	public void emptyDriverCodeIsRefused() {
		login("");
		// One pump is enough: the refusal happens locally, and the next check proves no
		// Registration request left.
		host.pump();
		assertEquals("Not input driver code!", error());
		assertFalse(host.server.requests().contains("Registration"));
	}

	@Test
	public void unknownDriverCodeShowsServerReason() {
		login("999");
		assertTrue(host.waitFor(() -> error().contains("999"), 20000));
		assertEquals("Error4: Driver code 999 is not registered", error());
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void emptyReplyIsAnErrorNotACrash() throws Exception {
		// Binds to an ephemeral port on loopback. Sending a length of -1 sends status 200 with no
		// body at all.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		// Points the first server address at the empty responder, so Registration gets the empty
		// reply.
		g.UrlServer[0] = "http://127.0.0.1:" + empty.getAddress().getPort();
		login("77");
		assertTrue(host.waitFor(() -> error().startsWith("Error4"), 20000));
		empty.stop(0);
	}
}
