/*
 * Robolectric tests of the Live/Bids screen, run against a Host that reads a dispatch XML file
 * from a temporary folder. Each test builds a fresh Host after the login screen is ready and stops
 * it afterwards. Helpers count the fake server's requests, read and add trip records under the
 * server's lock, force a trips poll through g.GetTripsList, and toggle the keyguard's restricted
 * input mode. The assertions read g.Trips[0] as the driver's accepted trips, g.Trips[1] as the
 * bids and g.Trips[2] as the Auto Assign offers.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Live/Bids: Auto Assign offers and bids, accept and decline, the new-offers overlay while locked. */
@RunWith(RobolectricTestRunner.class)
public class BidsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/**
	 * Driver 55 owns offer 701. Trips 801 and 802 have no Driver, so both drivers see them as
	 * bids. 802 has AcceptExtraDlg="Y", and the tests expect that to raise a confirmation. Dates
	 * are written as tokens relative to today.
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"31\" FleetNr=\"3\" PlateNr=\"BD-31\"/>"
			+ "<driver Id=\"55\" Name=\"FOX, AL\" Category=\"FREELANCER\" AutoAssignElgbSt=\"Y\"><zone Distance=\"5\" TimeDelay=\"60\"/></driver>"
			+ "<driver Id=\"56\" Name=\"RAY, JO\" Category=\"FREELANCER\" AutoAssignElgbSt=\"Y\"/>"
			+ "<trip ID=\"701\" Driver=\"55\" Date=\"today\" Status=\"Auto Assign Offer\" ProviderTripNum=\"AA-701\""
			+ " SchedulePickUpTime=\"10:00 AM\" EstPickUpArrive=\"9:45 AM\" PickUpPoint=\"1 OAK ST\" DropOffPoint=\"2 ELM ST\"/>"
			+ "<trip ID=\"801\" Date=\"today+1\" Status=\"On Bidding\" ProviderTripNum=\"B-801\""
			+ " SchedulePickUpTime=\"9:00 AM\" PickUpPoint=\"3 OAK ST\" DropOffPoint=\"4 ELM ST\"/>"
			+ "<trip ID=\"802\" Date=\"today+1\" Status=\"On Bidding\" ProviderTripNum=\"B-802\" AcceptExtraDlg=\"Y\""
			+ " SchedulePickUpTime=\"11:00 AM\" PickUpPoint=\"5 OAK ST\" DropOffPoint=\"6 ELM ST\"/>"
			+ "</dispatch>";

	@Before
	public void start() throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
		host = new Host(data);
		// Waits up to 20 seconds for the login screen with exactly one plate loaded and a
		// non-empty Drive field, so every test starts logging in from the same state.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1
				&& ((TextView) host.top().findViewById(R.id.Drive)).length() > 0, 20000));
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Logs in with the only vehicle, which the Drive list selects by itself. */
	private void login(String code) {
		host.logIn(-1, code);
	}

	/** Logs in as driver 55, whose AA offer brings the Live/Bids screen up by itself. */
	private BidsActivity bids() {
		login("55");
		assertTrue(host.waitFor(() -> host.top() instanceof BidsActivity, 20000));
		return (BidsActivity) host.top();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(BidsActivity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private View row(BidsActivity a, int list, int i) {
		ListView lv = a.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Counts only exact matches in the request log. After the accept, deny and accept in the first
	 * test, "SetTripStatus" gives 3.
	 */
	private int sent(String op) {
		int n = 0;
		for (String r : host.server.requests()) if (r.equals(op)) n++;
		return n;
	}

	/**
	 * Reads the records under the same lock that add uses. Returns null when no trip has that ID.
	 */
	private Map<String, String> trip(String id) {
		synchronized (host.server) {
			for (Map<String, String> t : host.server.records("trip")) if (id.equals(t.get("ID"))) return t;
		}
		return null;
	}

	/** A new record from dispatch; the next poll brings it. */
	private void add(String... kv) {
		Map<String, String> t = new LinkedHashMap<>();
		// kv alternates key and value. An odd length throws on kv[i + 1] for the last key.
		for (int i = 0; i < kv.length; i += 2) t.put(kv[i], kv[i + 1]);
		synchronized (host.server) {
			host.server.records("trip").add(t);
		}
	}

	private void aaOffer(String id) {
		LocalDate d = LocalDate.now();
		// The date is today written as M/D/YYYY without leading zeros. Driver 56 owns the offer.
		add("ID", id, "Driver", "56", "Date", d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + d.getYear(), "Status", "Auto Assign Offer",
				"ProviderTripNum", "AA-" + id, "SchedulePickUpTime", "10:00 AM", "EstPickUpArrive", "9:45 AM");
	}

	/** Asks for the next trips poll now (as the screen-on receiver does) and waits for it. */
	private void poll() {
		// The count is taken before the flag is set, so a rise proves a new GetTripsList request
		// went out and not one that was already under way.
		int polls = sent("GetTripsList");
		g.GetTripsList = true;
		assertTrue(host.waitFor(() -> sent("GetTripsList") > polls, 20000));
	}

	private void lock(boolean locked) {
		// true turns on the shadow KeyguardManager's restricted input mode, and false turns it
		// off.
		shadowOf(host.app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(locked);
	}

	@Test
	public void acceptAndDeclineOffersAndBids() {
		BidsActivity a = bids();
		assertEquals(View.VISIBLE, a.findViewById(R.id.AAsList).getVisibility());
		// The Up and tab counters both show 1 offer (701) and 2 bids (801 and 802).
		assertEquals("1", text(a, R.id.AAsCntUp));
		assertEquals("2", text(a, R.id.BidsCntUp));
		assertEquals("1", text(a, R.id.AAsCnt));
		assertEquals("2", text(a, R.id.BidsCnt));
		View aa = row(a, R.id.AAsList, 0);
		assertEquals("AA Offer", text(aa, R.id.TitleStatus));
		assertEquals("AA-701", text(aa, R.id.ProviderTripNum));

		// Accepting 701 moves it from the offers into g.Trips[0], and the server records it as
		// Dispatched.
		aa.findViewById(R.id.ButtonAccept).performClick();
		assertTrue(host.waitFor(() -> g.Trips[2].isEmpty() && g.Trips[0].size() == 1, 20000));
		assertEquals("Dispatched", trip("701").get("Status"));
		assertEquals(701, g.Trips[0].get(0).Id);
		assertEquals(View.GONE, a.findViewById(R.id.AAsCntUp).getVisibility());

		a.findViewById(R.id.BidsTab).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.BidsList).getVisibility());
		View bid = row(a, R.id.BidsList, 0);
		assertEquals("BID FOR", text(bid, R.id.TitleStatus));
		assertEquals("B-801", text(bid, R.id.ProviderTripNum));
		// Denying bid 801 removes it only on the device. The server record stays On Bidding, and
		// the bid counter drops from 2 to 1.
		bid.findViewById(R.id.ButtonDeny).performClick();
		assertTrue(host.waitFor(() -> g.Trips[1].size() == 1, 20000));
		assertEquals(802, g.Trips[1].get(0).Id);
		assertEquals("On Bidding", trip("801").get("Status"));
		assertEquals("1", text(a, R.id.BidsCntUp));

		// After 801 is gone, row 0 is 802. Because of AcceptExtraDlg, Accept only opens the
		// dialog, and the dialog's own Accept sends the request.
		row(a, R.id.BidsList, 0).findViewById(R.id.ButtonAccept).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure that you really want to\naccept this trip?", ((TextView) dialog.findViewById(R.id.Message)).getText().toString());
		dialog.findViewById(R.id.ButtonAccept).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(host.waitFor(() -> g.Trips[1].isEmpty() && g.Trips[0].size() == 2, 20000));
		assertEquals("55", trip("802").get("Driver"));
		assertEquals("Dispatched", trip("802").get("Status"));
		// There are three SetTripStatus requests: accept 701, deny 801 and accept 802.
		assertEquals(3, sent("SetTripStatus"));
	}

	@Test
	public void denyInsideTheConfirmationSendsNothing() {
		BidsActivity a = bids();
		a.findViewById(R.id.BidsTab).performClick();
		// Row 1 is 802, whose Deny opens a confirmation instead of sending anything.
		row(a, R.id.BidsList, 1).findViewById(R.id.ButtonDeny).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure that you really want to\nreject this trip?",
				((TextView) dialog.findViewById(R.id.Message)).getText().toString());
		// The dialog's Deny closes it without a request. After a poll both bids remain, and 802's
		// DcType is back to 2, the plain bid value, rather than a value above 10 that marks an
		// open confirmation.
		dialog.findViewById(R.id.ButtonDeny).performClick();
		assertFalse(dialog.isShowing());
		poll();
		host.pump();
		assertEquals(0, sent("SetTripStatus"));
		assertEquals(2, g.Trips[1].size());
		assertEquals(2, g.Trips[1].get(1).DcType);
	}

	@Test
	public void newOffersWhileLockedShowTheOverlay() {
		// Driver 56 has no offer, so login ends on the main screen, with both open bids loaded.
		login("56");
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.Trips[1].size() == 2, 20000));
		lock(true);
		// Offer 901 arrives while the screen is locked. The overlay comes up with the Live/Bids
		// screen just beneath it in the stack.
		aaOffer("901");
		poll();
		assertTrue(host.waitFor(() -> host.top() instanceof OverlayActivity, 20000));
		assertEquals("You have new 1 offer", text(host.top().getWindow().getDecorView(), R.id.NewAAsCnt));
		assertTrue(host.stack.get(host.stack.size() - 2).get() instanceof BidsActivity);

		// Tapping the overlay opens Live/Bids and marks the offer as seen (IsNew 0).
		host.top().findViewById(R.id.Main).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof BidsActivity, 10000));
		assertEquals(0, g.Trips[2].get(0).IsNew);

		// Two more offers make the text plural: "2 offers".
		aaOffer("902");
		aaOffer("903");
		poll();
		assertTrue(host.waitFor(() -> host.top() instanceof OverlayActivity, 20000));
		assertEquals("You have new 2 offers", text(host.top().getWindow().getDecorView(), R.id.NewAAsCnt));
		// The screen goes off and comes on unlocked.
		ActivityController<?> overlay = host.stack.get(host.stack.size() - 1);
		// Pausing, unlocking and then resuming the overlay stands for the screen going off and
		// coming back on unlocked. The overlay gives way to Live/Bids, which holds all three
		// offers.
		overlay.pause();
		lock(false);
		overlay.resume();
		assertTrue(host.waitFor(() -> host.top() instanceof BidsActivity, 10000));
		assertEquals(3, g.Trips[2].size());
	}

	@Test
	public void nearBidWithoutDirectionsService() {
		bids();
		// The device has been up for a while (the app asks for a route at most every 3 minutes).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		// The pick-up time is 30 minutes from now, formatted as h:mm a in the US locale, the way
		// the server's times look.
		LocalDateTime pickUp = LocalDateTime.now().plusMinutes(30);
		String date = pickUp.getMonthValue() + "/" + pickUp.getDayOfMonth() + "/" + pickUp.getYear();
		String time = pickUp.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US));
		// The fix is at latitude 40.7. Trip 811 lies 0.01° north of it, about 1.1 km away, and 812
		// lies 0.8° north, about 89 km away. Driver 55's zone has Distance 5 and TimeDelay 60.
		for (String[] b : new String[][] {{"811", "40.71"}, {"812", "41.5"}})
			add("ID", b[0], "Date", date, "Status", "On Bidding", "ProviderTripNum", "B-" + b[0], "SchedulePickUpTime", time,
					"PickUpLatitude", b[1], "PickUpLongitude", "-74.0", "BiddingSettingsApplay", "Y");
		// Each round sends a GPS fix, lets the looper run and forces a poll, twice in all.
		for (int i = 0; i < 2; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(40.7);
			fix.setLongitude(-74.0);
			shadowOf(g.lm).simulateLocation(fix);
			host.pump();
			poll();
		}
		// Only 811 joins the bids, making 3 with 801 and 802. It is listed first, 802 stays last,
		// and 812 is left out.
		assertTrue(host.waitFor(() -> g.Trips[1].size() == 3, 20000));
		assertEquals(811, g.Trips[1].get(0).Id);
		assertEquals(802, g.Trips[1].get(2).Id);
		assertEquals("3", text((BidsActivity) host.top(), R.id.BidsCntUp));
	}
}
