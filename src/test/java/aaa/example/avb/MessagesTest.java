/*
 * Tests the messages screens for driver 66, who has two NEW messages and one READ message. A NEW
 * message of driver 67 must stay untouched throughout. Opening a message marks it read on the
 * server and lowers the NEW count. In edit mode a selected row can be marked read or deleted, and
 * a forced poll then drops the deleted one. Back in edit mode only leaves edit mode, without
 * finishing the screen or sending a status change.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Messages: the list with its NEW count, the details that mark one read, edit mode's mark read and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/**
	 * Rows are expected newest first: message 1 (today 9:30 AM), message 2 (today 8:00 AM), then
	 * message 3 (yesterday).
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"41\" FleetNr=\"4\" PlateNr=\"MS-41\"/>"
			+ "<driver Id=\"66\" Name=\"DOE, MAX\" Category=\"WORKER\" AutoAssignElgbSt=\"N\">"
			+ "<message MsgId=\"1\" MsgTxt=\"Road closed on Main St\" MsgDt=\"today 9:30 AM\" MsgSt=\"NEW\"/>"
			+ "<message MsgId=\"2\" MsgTxt=\"Pick up your badge\" MsgDt=\"today 8:00 AM\" MsgSt=\"NEW\"/>"
			+ "<message MsgId=\"3\" MsgTxt=\"Welcome aboard\" MsgDt=\"today-1 7:00 AM\" MsgSt=\"READ\"/>"
			+ "</driver>"
			+ "<driver Id=\"67\"><message MsgId=\"4\" MsgTxt=\"Not yours\" MsgDt=\"today\" MsgSt=\"NEW\"/></driver>"
			+ "</dispatch>";

	@Before
	public void start() throws Exception {
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
		host = new Host(data);
		// Waits for the Drive field to be filled, since logIn(-1, ...) keeps the app's own plate
		// choice.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 1
				&& ((TextView) host.top().findViewById(R.id.Drive)).length() > 0, 20000));
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Logs in as driver 66 with the only vehicle and opens the messages tab. */
	private MessagesActivity messages() {
		host.logIn(-1, "66");
		// Three messages: only driver 66's messages load, not message 4.
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity && g.Mes.size() == 3, 20000));
		// Two of the three messages are NEW.
		assertEquals("2", text(host.top(), R.id.MesNewCnt));
		host.top().findViewById(R.id.button_alarm).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof MessagesActivity, 10000));
		return (MessagesActivity) host.top();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private View row(Activity a, int i) {
		ListView lv = a.findViewById(R.id.List);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Returns a message's MsgSt from the server's records, holding the server's lock while
	 * scanning; null when no record has that MsgId.
	 */
	private String status(String id) {
		synchronized (host.server) {
			for (Map<String, String> m : host.server.records("message")) if (id.equals(m.get("MsgId"))) return m.get("MsgSt");
		}
		return null;
	}

	@Test
	public void readMarkAndDeleteMessages() {
		MessagesActivity a = messages();
		ListView list = a.findViewById(R.id.List);
		assertEquals(3, list.getAdapter().getCount());
		View first = row(a, 0);
		assertEquals("Road closed on Main St", ((TextView) first.findViewById(R.id.Message)).getText().toString());
		// Message 1 is NEW and gets the new-message background.
		assertEquals(R.drawable.message_new1, shadowOf(first.findViewById(R.id.Status).getBackground()).getCreatedFromResId());

		first.findViewById(R.id.MessageItem).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof MessagesDetailsActivity, 10000));
		assertEquals("Road closed on Main St", text(host.top(), R.id.Message));
		assertEquals("DOE, MAX", text(host.top(), R.id.DriverName));
		// Waits for both the server-side READ and the count dropping from 2 to 1.
		assertTrue(host.waitFor(() -> "READ".equals(status("1")) && "1".equals(text(host.top(), R.id.MesNewCnt)), 10000));
		host.top().findViewById(R.id.ButtonBack).performClick();
		assertTrue(host.waitFor(() -> host.top() == a, 10000));

		a.findViewById(R.id.Edit).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.MarkAsRead).getVisibility());
		// Row 1 is message 2, the remaining NEW one.
		row(a, 1).findViewById(R.id.MessageItem).performClick();
		host.pump();
		a.findViewById(R.id.MarkAsRead).performClick();
		// With no NEW messages left, the count is hidden rather than showing 0.
		assertTrue(host.waitFor(() -> "READ".equals(status("2")) && a.findViewById(R.id.MesNewCnt).getVisibility() == View.GONE, 10000));
		// Message 4 is driver 67's and must not change.
		assertEquals("NEW", status("4"));

		// Row 2 is message 3; deleting it leaves two rows.
		row(a, 2).findViewById(R.id.MessageItem).performClick();
		host.pump();
		a.findViewById(R.id.Delete).performClick();
		assertTrue(host.waitFor(() -> "DELETED".equals(status("3")) && list.getAdapter().getCount() == 2, 10000));

		// Leaves edit mode, as backLeavesEditModeFirst shows, so the screen stays open.
		a.onBackPressed();
		int polls = host.server.requests().size();
		g.GetTripsList = true;
		// Setting GetTripsList forces a poll; waiting for two more requests ensures a full poll
		// reply has come back after the delete.
		assertTrue(host.waitFor(() -> host.server.requests().size() > polls + 1, 20000));
		host.pump();
		// The deleted message is gone after the poll, leaving message 2 in row 1.
		assertEquals(2, g.Mes.size());
		assertEquals("Pick up your badge", ((TextView) row(a, 1).findViewById(R.id.Message)).getText().toString());
	}

	@Test
	public void backLeavesEditModeFirst() {
		MessagesActivity a = messages();
		a.findViewById(R.id.Edit).performClick();
		row(a, 0).findViewById(R.id.MessageItem).performClick();
		// In edit mode a tap selects the row instead of opening it.
		assertEquals(1, g.Mes.get(0).Select);

		a.onBackPressed();
		host.pump();
		assertTrue(host.top() == a && !a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Edit).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.MarkAsRead).getVisibility());
		// Leaving edit mode also clears the selection, and sends no status change to the server.
		assertEquals(0, g.Mes.get(0).Select);
		assertFalse(host.server.requests().contains("SetMessageStatus"));
	}
}
