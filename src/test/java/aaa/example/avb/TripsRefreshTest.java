/*
 * Checks that the main screen follows the server as trips change. Each test seeds trips and logs
 * in through start. It then edits the server records, either directly or through dispatcher, which
 * also asks for an immediate poll, and waits until the app's lists and views show the change.
 * Views are read by id on the top activity, the foreground notification through Robolectric's
 * service shadow, and the map through the static MarkerA, MarkerB and Map of NewTripsActivity.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The main screen kept current by the poll: map panel (job 1), notification (job 9), map (job 10). */
public class TripsRefreshTest extends TripsBase {

	/** Job 1: date, slots and counters follow the dispatcher's changes; a slot fills the info panel; Details cycles. */
	@Test
	public void pollKeepsMapPanelCurrent() throws Exception {
		prefs().edit().putLong("ListMap", 0).commit();
		// Trip 602 carries the optional attributes that the info panel check below prints: notes,
		// LOS, copay, cash payment, distance and duration.
		start("31", trip(601, 31, "Dispatched", "9:00 AM", "") + trip(602, 31, "En Route", "11:00 AM",
				"Notes=\"Ring twice\" LOS=\"W\" Copay=\"2.5\" PaymentType=\"CASH_TAXIMETR\" Distance=\"4.1\" Duration=\"18\""));
		await(() -> g.Trips[0].size() == 2);
		Calendar c = Calendar.getInstance();
		assertEquals(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + c.get(Calendar.DAY_OF_MONTH),
				text(R.id.CalendarText));
		// With two trips only the first slot is shown, and it holds the 11:00 AM trip, not the
		// 9:00 AM one.
		assertEquals("11:00 AM", text(R.id.Time1));
		assertEquals(View.GONE, ((View) view(R.id.Trip2).getParent()).getVisibility());
		assertEquals("2", text(R.id.AcceptedTripsCnt));

		// Trip 603 is a copy of 601 with a new id and time, added under the server's lock, as
		// every access to the records in these tests is.
		synchronized (host.server) {
			Map<String, String> t = new LinkedHashMap<>(serverTrip(601));
			t.put("ID", "603");
			t.put("SchedulePickUpTime", "10:00 AM");
			host.server.records("trip").add(t);
		}
		// dispatcher also asks for a poll at once, so the new trip and the changed time arrive
		// together.
		dispatcher(602, "SchedulePickUpTime", "11:30 AM");
		await(() -> g.Trips[0].size() == 3 && "11:30 AM".equals(text(R.id.Time2)));
		assertEquals("10:00 AM", text(R.id.Time1));
		assertEquals(View.VISIBLE, ((View) view(R.id.Trip2).getParent()).getVisibility());
		assertEquals("3 3", text(R.id.AcceptedTripsCnt) + " " + text(R.id.AcceptedTripsCntUp));

		view(R.id.Trip2).performClick();
		// The name field is expected to begin with " | " before the patient name, DistanceDuration
		// to combine Distance 4.1 and Duration 18, and the copay 2.5 to print as $2.50.
		assertEquals(" | PAT 602|PUT: 11:30 AM|602 ELM ST|Ring twice|mi4.1/min18|$2.50", text(R.id.PatientName) + "|"
				+ text(R.id.SchedulePickUpTime) + "|" + text(R.id.DropOffPoint) + "|" + text(R.id.Notes) + "|"
				+ text(R.id.DistanceDuration) + "|" + text(R.id.icon_copay_text));
		// For this cash trip the voucher icon is hidden and the wheelchair icon is shown.
		assertEquals(View.GONE, view(R.id.icon_vaucher).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.icon_wheelchair).getVisibility());

		assertEquals(View.GONE, view(R.id.MainInfo).getVisibility());
		// Each press leaves MainInfo visible while Details goes GONE, VISIBLE, GONE, so the third
		// press returns to the state the first press gave.
		int[] details = {View.GONE, View.VISIBLE, View.GONE};
		for (int d : details) {
			view(R.id.ButtonDetails).performClick();
			assertEquals(View.VISIBLE, view(R.id.MainInfo).getVisibility());
			assertEquals(d, view(R.id.Details).getVisibility());
		}
	}

	/** Job 9: the foreground notification counts the trips after each refresh. */
	@Test
	public void notificationCountsTripsAfterEachRefresh() throws Exception {
		// Trip 1502 has no driver and has its date moved to tomorrow by text replacement; the
		// notification then counts it among the bids.
		start("32", trip(1501, 32, "Dispatched", "9:00 AM", "") + trip(1502, 0, "On Bidding", "9:30 AM", "").replace("\"today\"", "\"today+1\""));
		await(() -> g.Trips[1].size() == 1);
		assertEquals("Trips: Current-1 Bids-1 Auto Assign-0", notification());
		// Giving the bid to driver 99 takes it out of this driver's bid list on the next poll, and
		// Bids drops to 0.
		dispatcher(1502, "Driver", "99");
		await(() -> g.Trips[1].isEmpty());
		assertEquals("Trips: Current-1 Bids-0 Auto Assign-0", notification());
	}

	private String notification() {
		// Reads the EXTRA_TEXT of the last notification the service put in the foreground.
		return shadowOf(host.service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Job 10: markers A and B at the current trip's ends, the camera fits them; routes can't be had and nothing is drawn. */
	@Test
	public void mapMarksCurrentTripAndFitsCamera() throws Exception {
		prefs().edit().putLong("ListMap", 0).commit();
		// The replace moves only 1602's pick-up to 40.60, because PickUpLatitude is the only
		// attribute in trip() that holds 40.70.
		start("31", trip(1601, 31, "Dispatched", "9:00 AM", "") + trip(1602, 31, "Dispatched", "10:00 AM", "").replace("40.70", "40.60"));
		await(() -> g.Trips[0].size() == 2);
		assertTrue(NewTripsActivity.MarkerA.isVisible());
		assertEquals("40.7,-73.9", at(NewTripsActivity.MarkerA.getPosition()));
		view(R.id.Trip1).performClick();
		// After clicking Trip1, MarkerA moves to 1602's pick-up, while MarkerB stays at the shared
		// drop-off.
		assertEquals("40.6,-73.9", at(NewTripsActivity.MarkerA.getPosition()));
		assertEquals("40.73,-73.88", at(NewTripsActivity.MarkerB.getPosition()));
		// ButtonLocation fits the camera to both markers, so the bounds run from 40.6,-73.9 to
		// 40.73,-73.88.
		view(R.id.ButtonLocation).performClick();
		LatLngBounds b = NewTripsActivity.Map.camera.getBounds();
		assertEquals("40.6,-73.9 40.73,-73.88", at(b.southwest) + " " + at(b.northeast));

		view(R.id.ButtonRouters).performClick();
		// The route request is expected to end with GetRoute at 2, with no polyline drawn and no
		// alert shown.
		await(() -> g.GetRoute == 2);
		assertTrue(NewTripsActivity.Map.polylines.isEmpty());
		assertEquals("", alert());
	}

	private static String at(LatLng p) {
		// Uses Java's double-to-string conversion, so 40.70 prints as 40.7.
		return p.latitude + "," + p.longitude;
	}
}
