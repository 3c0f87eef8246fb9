/*
 * Drives three jobs of the main screen on top of TripsBase. Each test seeds the server data with
 * trips, logs a driver in through start, clicks rows and dialog buttons, and then waits with await
 * until the app's trip lists and the server's records agree. Offers are checked against the server
 * status. The navigator is checked against the intents the app hands outside and the saved
 * preferences. The cash trip is checked against a price the test recomputes from the tariff
 * attributes and the elapsed time shown on screen.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Locale;

/** New offers (job 2), the navigator (job 7), distance and the cash cost at drop-off (job 8). */
public class TripOffersAndDrivingTest extends TripsBase {

	/** Job 2: offers on the New Offers tab; Accept with the extra dialog confirms, Deny declines. */
	@Test
	public void offersAreConfirmedAndDeclined() throws Exception {
		// Driver 32 is the FREELANCER written by start; trip 701 is built with AcceptExtraDlg Y
		// and 702 with N, and only 701 is accepted below.
		start("32", trip(701, 32, "Waiting Confirm", "8:00 AM", "AcceptExtraDlg=\"Y\"")
				+ trip(702, 32, "Waiting Confirm", "9:00 AM", "AcceptExtraDlg=\"N\""));
		await(() -> g.Trips[3].size() == 2 && view(R.id.NewOffersPage).isShown());
		// The upper badge and the tab counter must both read 2 before any offer is answered.
		assertEquals("2 2", text(R.id.NewOffersCntUp) + " " + text(R.id.NewOffersCnt));

		// Row 0 must be trip 701 at 8:00 AM, because the wait after the confirmation checks 701
		// for Dispatched.
		row(R.id.NewOffersPage, 0).findViewById(R.id.ButtonAccept).performClick();
		assertEquals("Are you sure that you really want to\naccept this trip?", text(dialog(), R.id.Message));
		dialog().findViewById(R.id.ButtonAccept).performClick();
		// Accepting takes the trip out of the offers, so one row is left and it becomes row 0,
		// which is why Deny below also clicks row 0.
		await(() -> hasStatus(701, "Dispatched") && g.Trips[3].size() == 1);
		assertEquals("Dispatched", server(701, "Status"));

		row(R.id.NewOffersPage, 0).findViewById(R.id.ButtonDeny).performClick();
		await(() -> g.Trips[3].isEmpty());
		assertEquals("Declined", server(702, "Status"));
		// With no offers left, the upper counter is hidden rather than showing 0.
		assertEquals(View.GONE, view(R.id.NewOffersCntUp).getVisibility());
	}

	/** Job 7: the chooser lists the installed navigators, starts the chosen one to the pick-up, then without asking to the drop-off. */
	@Test
	public void navigatorStartsChosenAppAndRemembersIt() throws Exception {
		// Only these two packages are installed in Robolectric's package manager, so the chooser
		// must show just its first two rows, Google and Waze.
		for (String pack : new String[] {"com.waze", "com.google.android.apps.maps"}) {
			PackageInfo p = new PackageInfo();
			p.packageName = pack;
			p.applicationInfo = new ApplicationInfo();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		}
		start("31", trip(1401, 31, "Dispatched", "9:00 AM", "") + trip(1402, 31, "Picked Up", "10:00 AM", ""));
		await(() -> g.Trips[0].size() == 2);
		// Row 0 is the Dispatched trip 1401 and row 1 is the Picked Up trip 1402.
		row(R.id.Trips1, 0).findViewById(R.id.ButtonNavigatorList).performClick();
		Dialog d = dialog();
		int[] rows = {R.id.Google, R.id.Waze, R.id.MapsMe, R.id.Navitel, R.id.CityGuide, R.id.OsmAnd, R.id.Yandex};
		for (int r = 0; r < rows.length; r++) assertEquals(r < 2, d.findViewById(rows[r]).getVisibility() == View.VISIBLE);
		// Unticking AskAppNavi before the choice is what makes the prefs read AskAppNavi 0
		// afterwards; after choosing Waze the test expects AppNavi to read 2.
		d.findViewById(R.id.AskAppNavi).performClick();
		d.findViewById(R.id.Waze).performClick();
		host.pump();
		Intent i = host.outside.get(host.outside.size() - 1);
		// The Dispatched trip is sent to its pick-up, which trip() writes as 40.70,-73.90 and
		// which appears in the uri as 40.7,-73.9.
		assertEquals("com.waze geo:0,0?q=40.7,-73.9", i.getPackage() + " " + i.getDataString());
		assertEquals("0 2", prefs().getLong("AskAppNavi", 1) + " " + prefs().getLong("AppNavi", 0));

		// Intents sent from here on begin at this index, so the next navigation intent is read at
		// outside.get(started).
		int started = host.outside.size();
		row(R.id.Trips1, 1).findViewById(R.id.ButtonNavigatorList).performClick();
		host.pump();
		// The remembered choice skips the chooser, and the Picked Up trip goes straight to its
		// drop-off at 40.73,-73.88.
		assertFalse(dialog().isShowing());
		assertEquals("geo:0,0?q=40.73,-73.88", host.outside.get(started).getDataString());
	}

	/** Job 8: GPS fixes with movement add distance to a picked-up cash trip without signatures; panel and cost dialog price it to the cent. */
	@Test
	public void distanceFeedsCashCostWithoutSignatures() throws Exception {
		// An accelerometer is registered so that motion events can be sent; the loop alternates x
		// between 0, 2 and 0 so that consecutive readings differ.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// ListMap 0 is stored before start, and the panel views read later (Info1, Distance, Time,
		// Price) are expected on the screen it opens with.
		prefs().edit().putLong("ListMap", 0).commit();
		start("31", trip(901, 31, "Picked Up", "9:00 AM", "PaymentType=\"CASH_TAXIMETR\" CashBaseFare=\"3\" CashTimeFare=\"0.5\""
				+ " CashMileageFare=\"2\" CashTax=\"10\" PatientSign=\"N\" DriverSign=\"N\""));
		await(() -> hasStatus(901, "Picked Up"));
		// The three positions lie on one meridian: 40.70 to 40.71 is about 1112 m and 40.71 to
		// 40.725 about 1668 m, which sums to about 2780 m, checked below within 10 m.
		double[] fixes = {40.70, 40.71, 40.725};
		for (int i = 0; i < fixes.length; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {2 * (i % 2), 0, 9.8f}).build());
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(fixes[i]);
			l.setLongitude(-73.885);
			shadowOf(g.lm).simulateLocation(l);
			host.pump();
		}
		// 2780 m is about 1.73 miles; the panel shows it as "2 mi", and the price formula also
		// uses 2 miles.
		assertEquals(2780, prefs().getFloat("Distance_901", 0), 10);
		await(() -> view(R.id.Info1).isShown() && text(R.id.Distance).equals("2 mi"));
		// Time depends on when the trip was picked up, so it is read back as h:mm and turned into
		// minutes; for example, 0:03 gives t = 3 and (3 + 1.5 + 4) × 1.1 = $9.35, where CashTax 10
		// becomes the factor 1.1.
		String[] hm = text(R.id.Time).split(":");
		int t = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		assertEquals(String.format("$%.2f", (3 + 0.5 * t + 2 * 2) * 1.1), text(R.id.Price));

		view(R.id.ButtonChangeState).performClick();
		host.pump();
		Dialog cost = dialog();
		assertEquals("Cash payment", text(cost, R.id.Title));
		// Two mileage units at CashMileageFare 2 give $4.00.
		assertEquals("2 $4.00", text(cost.findViewById(R.id.MileageFare), R.id.Units) + " " + text(cost.findViewById(R.id.MileageFare), R.id.Summary));
		int minutes = Integer.parseInt(text(cost.findViewById(R.id.TimeFare), R.id.Units));
		TextView total = cost.findViewById(R.id.Total).findViewById(R.id.Amount);
		// The dialog total is formatted in the default locale, while the server value below uses
		// Locale.US, which always writes a dot as the decimal separator.
		assertEquals(String.format("$%.02f", (3 + 0.5 * minutes + 4) * 1.1), total.getText().toString());
		// The total is expected in opaque red, ARGB 0xFFFF0000.
		assertEquals(0xFFFF0000, total.getCurrentTextColor());
		// Drop off was already pressed above, so dropOff gets null and only accepts the cost
		// dialog and the certification.
		dropOff(null);
		await(() -> g.Trips[0].isEmpty());
		assertEquals(String.format(Locale.US, "%.02f", (3 + 0.5 * minutes + 4) * 1.1), server(901, "CashFactCost"));
		// With PatientSign and DriverSign set to N, no signature upload may reach the server.
		assertFalse(host.server.requests().contains("UploadSignature"));
	}
}
