package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;

/** A trip from Go to drop-off (job 3), the signature screen (job 4), a status change out of order. */
public class TripWorkflowTest extends TripsBase {

	/** Signs on the signature screen with one finger stroke. */
	private void sign() {
		// This only works while the signature screen is on top; otherwise the cast throws.
		SignatureActivity s = (SignatureActivity) host.top();
		// One stroke of three points is enough for Apply to accept the signature.
		s.pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		s.pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
		s.pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 90, 20, 0));
	}

	/** Job 3 in the list: Go, Arrived, Pick up, then Drop off: certification, both signatures and their uploads, DROPOFF. */
	@Test
	public void listRunsVoucherTripToDropOff() throws Exception {
		// This voucher trip needs both signatures, so the drop-off opens the signature screen
		// twice.
		start("31", trip(501, 31, "Dispatched", "9:00 AM", "PaymentType=\"VAUCHER\" PatientSign=\"Y\" DriverSign=\"Y\""));
		// Each press advances the trip by exactly one status, in this order.
		for (String s : new String[] {"En Route", "Arrived", "Picked Up"}) {
			row(R.id.Trips1, 0).findViewById(R.id.ButtonChangeStateList).performClick();
			await(() -> hasStatus(501, s));
			assertEquals(s, server(501, "Status"));
		}
		dropOff(row(R.id.Trips1, 0).findViewById(R.id.ButtonChangeStateList));
		await(() -> host.top() instanceof SignatureActivity);
		// The patient's signature (P) comes before the driver's (D).
		assertEquals("P", g.SignType);
		sign();
		view(R.id.Apply).performClick();
		await(() -> host.top() instanceof SignatureActivity && "D".equals(g.SignType));
		sign();
		view(R.id.Apply).performClick();
		await(() -> "Not Attested".equals(server(501, "Status")) && g.Trips[0].isEmpty());
		// The records are read under the server's lock, as the app's requests may change them at
		// the same time.
		synchronized (host.server) {
			assertEquals("[P, D]", host.server.records("signature").stream().map(r -> r.get("SignType")).toList().toString());
		}
		// A voucher trip sends no cash cost, so the field stays empty.
		assertEquals("", server(501, "CashFactCost"));
	}

	/** Job 4: Clear starts over, back leaves the signature unset (and the drop-off asks again), Apply stores a PNG. */
	@Test
	public void signatureScreenClearsBacksAndApplies() throws Exception {
		start("31", trip(511, 31, "Picked Up", "9:00 AM", "PaymentType=\"VAUCHER\" PatientSign=\"Y\" DriverSign=\"N\""));
		await(() -> hasStatus(511, "Picked Up"));
		dropOff(row(R.id.Trips1, 0).findViewById(R.id.ButtonChangeStateList));
		await(() -> host.top() instanceof SignatureActivity);
		assertEquals("Patient's signature", text(R.id.Title));
		sign();
		view(R.id.Clear).performClick();
		// Apply after Clear is refused: the pad stays empty and the screen stays open.
		view(R.id.Apply).performClick();
		assertTrue(((SignatureActivity) host.top()).pad.IsEmpty());
		assertFalse(host.top().isFinishing());

		Activity first = host.top();
		// Back drops this screen; the drop-off then asks again on a new SignatureActivity.
		view(R.id.ButtonBack).performClick();
		await(() -> host.top() instanceof SignatureActivity && host.top() != first);
		assertNull(g.CurTrip.PatientSignature);

		sign();
		view(R.id.Apply).performClick();
		// The value starts with the Base64 form of the PNG file header.
		assertTrue(g.CurTrip.PatientSignature.startsWith("iVBORw0KGgo"));
		await(() -> "Not Attested".equals(server(511, "Status")));
		synchronized (host.server) {
			// DriverSign is N, so there is exactly one signature record.
			assertEquals(1, host.server.records("signature").size());
			assertTrue(host.server.records("signature").get(0).get("Signature").startsWith("iVBORw0KGgo"));
		}
	}

	/** A status change out of order (the app had not yet seen the dispatcher's change) is refused with the server's reason. */
	@Test
	public void statusChangeOutOfOrderIsRefused() throws Exception {
		start("31", trip(801, 31, "Dispatched", "9:00 AM", ""));
		await(() -> hasStatus(801, "Dispatched"));
		// Unlike dispatcher(), this requests no poll, so the app still believes the trip is
		// Dispatched.
		synchronized (host.server) { serverTrip(801).put("Status", "Arrived"); }
		row(R.id.Trips1, 0).findViewById(R.id.ButtonChangeStateList).performClick();
		await(() -> !alert().isEmpty());
		assertEquals("Error4: Trip 801 is Arrived: cannot ENROUTE", alert());
		g.ad.dismiss();
		await(() -> hasStatus(801, "Arrived"));
		assertEquals(3000, row(R.id.Trips1, 0).findViewById(R.id.ButtonChangeStateList).getTag());
	}
}
