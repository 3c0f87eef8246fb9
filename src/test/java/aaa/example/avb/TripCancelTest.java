package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.time.Duration;

/** Cancelling a trip with a standby wait (job 5) and going off and on duty (job 6). */
public class TripCancelTest extends TripsBase {
	/**
	 * Reasons are listed in this order, so row 0 is NS and row 1 is CL.
	 */
	private static final String REASONS = "<reason ReasonCode=\"NS\" ReasonDsc=\"No show\" ReasonDriver=\"Y\"/>"
			+ "<reason ReasonCode=\"CL\" ReasonDsc=\"Client cancelled\" ReasonDriver=\"Y\"/>";

	/** Job 5: a reason is picked and kept; the trip waits on Standby; at the end of the wait CANCEL with WaitExp Y cancels it. */
	@Test
	public void cancelWaitsOnStandbyThenCancels() throws Exception {
		prefs().edit().putLong("ListMap", 0).commit();
		start("31", trip(1101, 31, "Arrived", "9:00 AM", "") + REASONS);
		await(() -> hasStatus(1101, "Arrived") && view(R.id.ButtonCancelTrip).getVisibility() == View.VISIBLE);
		view(R.id.ButtonCancelTrip).performClick();
		await(() -> host.top() instanceof CancelActivity);
		assertEquals("Client cancelled", text(row(R.id.List, 1), R.id.Reason));
		row(R.id.List, 1).findViewById(R.id.Reason).performClick();
		view(R.id.Confirm).performClick();
		await(() -> host.top() instanceof NewTripsActivity && !alert().isEmpty());
		assertEquals("Please wait here 15 minutes or dispatcher's response, whichever comes first.", alert());
		// Confirming sets the trip to Standby with the chosen code, not Cancelled.
		assertEquals("Standby CL", server(1101, "Status") + " " + server(1101, "CancelCode"));
		// The reason is kept in preferences under keys ending in the driver code.
		assertEquals("CL Client cancelled", prefs().getString("CancelReasonCode31", "") + " " + prefs().getString("CancelReasonDsc31", ""));
		// Dismissed so that the next alert read is a new one.
		g.ad.dismiss();

		// Moves the main looper's clock past the 15-minute wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
		await(() -> !alert().isEmpty());
		assertEquals("Your cancellation request was acknowledged by a system.", alert());
		assertEquals("Cancelled CL", server(1101, "Status") + " " + server(1101, "CancelCode"));
		// The cancelled trip leaves the list.
		assertTrue(g.Trips[0].isEmpty());
	}

	/** Job 5's branches: back without a reason sends nothing; a dispatcher who puts the trip back to Arrived denies the cancellation. */
	@Test
	public void cancelBackSendsNothingAndDispatcherMayDeny() throws Exception {
		start("31", trip(1201, 31, "Arrived", "9:00 AM", "") + REASONS);
		await(() -> hasStatus(1201, "Arrived"));
		row(R.id.Trips1, 0).findViewById(R.id.ButtonCancelTripList).performClick();
		await(() -> host.top() instanceof CancelActivity);
		row(R.id.List, 1);
		// Back without choosing a reason.
		view(R.id.ButtonBack).performClick();
		await(() -> host.top() instanceof NewTripsActivity);
		// No status was ever sent.
		assertFalse(host.server.requests().contains("SetTripStatus"));

		row(R.id.Trips1, 0).findViewById(R.id.ButtonCancelTripList).performClick();
		await(() -> host.top() instanceof CancelActivity);
		row(R.id.List, 0).findViewById(R.id.Reason).performClick();
		view(R.id.Confirm).performClick();
		await(() -> host.top() instanceof NewTripsActivity && !alert().isEmpty());
		g.ad.dismiss();
		assertEquals("Standby NS", server(1201, "Status") + " " + server(1201, "CancelCode"));
		// The server's status is changed to Arrived, as a dispatcher would.
		dispatcher(1201, "Status", "Arrived");
		await(() -> !alert().isEmpty());
		assertEquals("Your cancellation request was denied by a dispatcher. Please wait for the client.", alert());
	}

	/** Job 6: going off deregisters, dims the screen and shows Off, also after another screen; going on registers again. */
	@Test
	public void onOffDeregistersAndRegisters() throws Exception {
		start("31", trip(1301, 31, "Dispatched", "9:00 AM", ""));
		view(R.id.OnOff).performClick();
		await(() -> view(R.id.llBlack).getVisibility() == View.VISIBLE);
		// Working N is the off state.
		synchronized (host.server) { assertEquals("N", host.server.records("driver").get(0).get("Working")); }
		// The Off icon stays after another screen.
		view(R.id.button_alarm).performClick();
		await(() -> host.top() instanceof MessagesActivity);
		view(R.id.button_home).performClick();
		await(() -> host.top() instanceof NewTripsActivity);
		// The Off icon, not On, after coming back.
		assertEquals(R.drawable.off2, shadowOf(((ImageView) view(R.id.OnOff)).getDrawable()).getCreatedFromResId());
		view(R.id.OnOff).performClick();
		await(() -> view(R.id.llBlack).getVisibility() == View.GONE);
		synchronized (host.server) { assertEquals("Y", host.server.records("driver").get(0).get("Working")); }
	}
}
