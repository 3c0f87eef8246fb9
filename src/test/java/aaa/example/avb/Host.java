package aaa.example.avb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dispatch.DispatchServer;

/**
 * The host's part under Robolectric, shared by the tests and the start command: it starts the
 * dispatch stand-in, points the app at it, grants the permissions MainActivity asks for, creates
 * the services it starts, starts the activities it starts and resumes the one below when one
 * finishes, and idles the main looper while the server's replies arrive.
 */
class Host {
	final DispatchServer server;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers from bottom to top; top() is the last one.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Intents for other packages are recorded here and never started.
	 */
	final List<Intent> outside = new ArrayList<>();
	Service service;
	private ServiceController<ServiceTripViewer> serviceController;
	private ActivityController<? extends Activity> resumed;
	private final List<Intent> starts = new ArrayList<>();
	/**
	 * The wall-clock time up to which the main looper has been advanced.
	 */
	private long clock = real();

	Host(File data) {
		server = new DispatchServer(data).start();
		// The network stop() took away, given back for a second start within one test.
		if (network != null) setNetwork(network[0], network[1], network[2]);
		// Static state from a previous start in the same process would otherwise carry into this
		// one.
		g.Test = -1;
		g.Screen = 0;
		g.DriverId = null;
		g.IsStart = 0;
		g.ad = null;
		g.pd = null;
		g.uiHandler = null;
		g.Plates.clear();
		MyMenu.Dc = null;
		// Both server keys point at the DispatchServer, so every request goes there.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("Server00", server.url()).putString("Server10", server.url()).commit();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
				"android.permission.READ_PHONE_STATE");
		push(new Intent(app, MainActivity.class));
	}

	/** The network as a test ended it; a new start in the same test brings it back. */
	private static NetworkInfo[] network;

	private void setNetwork(NetworkInfo wifi, NetworkInfo mobile, NetworkInfo active) {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		net.setActiveNetworkInfo(active);
	}

	/** The activity on top of the stack. */
	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent) {
		// The one below is paused before the new one is created and stopped only after it is
		// visible, as Android orders it. resumed stays null if creation throws.
		ActivityController<? extends Activity> below = resumed;
		if (below != null) below.pause();
		resumed = null;
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			c.create().start().postCreate(null).resume().visible();
			resumed = c;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below != null) below.stop();
	}

	/** Runs what is due on the main thread and moves between screens as the app asks. */
	void pump() {
		// The cap of 50 rounds keeps an app that keeps starting screens from hanging the test.
		// Anything left over waits for the next pump.
		for (int round = 0; round < 50; round++) {
			long now = real();
			// Posts the app delayed by N ms run once N ms of real time have passed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
			clock = now;
			ShadowApplication sa = shadowOf(app);
			Intent started = sa.getNextStartedService();
			if (started != null) {
				// Only one service instance is kept. A start while one runs, or one without a
				// component, is consumed and dropped.
				if (service == null && started.getComponent() != null) {
					serviceController = Robolectric.buildService(ServiceTripViewer.class, started).create().startCommand(0, 1);
					service = serviceController.get();
				}
				// One event per round, then the looper runs again before the next one.
				continue;
			}
			if (sa.getNextStoppedService() != null) {
				if (service != null) serviceController.destroy();
				service = null;
				continue;
			}
			// Robolectric hands out the latest start first; the app's starts run in the order made.
			int at = starts.size();
			// Inserting each at the same index reverses the batch. Given B then A, the list
			// becomes A, B.
			for (Intent i; (i = sa.getNextStartedActivity()) != null; ) starts.add(at, i);
			Intent next = starts.isEmpty() ? null : starts.remove(0);
			if (next != null) {
				boolean ours = next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName());
				if (ours) {
					// A screen that finished itself while starting the next one is removed before
					// the new one is pushed.
					dropFinished();
					push(next);
				}
				else outside.add(next);
				continue;
			}
			if (!stack.isEmpty() && top().isFinishing()) {
				dropFinished();
				if (!stack.isEmpty()) {
					resumed = stack.get(stack.size() - 1);
					// The screen below becomes the resumed one again, as after pressing back.
					resumed.restart().resume();
				}
				continue;
			}
			return;
		}
	}

	private void dropFinished() {
		// The scan runs from the top down, so removing by index skips nothing.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				stack.remove(i);
				if (c == resumed) {
					// A resumed screen gets pause and stop before destroy, keeping the lifecycle
					// order.
					c.pause().stop();
					resumed = null;
				}
				c.destroy();
			}
		}
	}

	/** The wall clock (the app's System.currentTimeMillis is Robolectric's clock). */
	static long real() {
		return Clock.systemUTC().millis();
	}

	/**
	 * Logs in as a user does: picks the plate in that row of the Drive list (-1: the one the app
	 * chose), types the driver code, presses Login and accepts the attestation screen.
	 */
	void logIn(int plate, String code) {
		Activity login = top();
		if (plate >= 0) {
			login.findViewById(R.id.Drive).performClick();
			((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(plate).performClick();
		}
		((TextView) login.findViewById(R.id.Driver)).setText(code);
		login.findViewById(R.id.Login).performClick();
		assertTrue(waitFor(() -> top() instanceof AttestartionActivity, 20000));
		top().findViewById(R.id.accept).performClick();
	}

	/** Pumps until the condition holds; false when it did not within the time. */
	boolean waitFor(BooleanSupplier condition, long millis) {
		// The condition is checked after a pump even when millis is 0. Between checks it waits 20
		// ms.
		long end = real() + millis;
		while (true) {
			pump();
			if (condition.getAsBoolean()) return true;
			if (real() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets replies to requests the stand-in has just seen reach the screen. */
	void settle() {
		// The condition is never true, so this always runs the full 300 ms.
		waitFor(() -> false, 300);
	}

	/** Stops the server and ends the app's background threads (the trips poll among them). */
	void stop() {
		g.DriverId = null;
		g.uiHandler = null;
		// No network from here on: a request the app still makes ends at once instead of moving on
		// to the other addresses, the fixed ones among them.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved in a static field, so the next Host in this test restores it.
		network = new NetworkInfo[] {cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI),
				cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), cm.getActiveNetworkInfo()};
		setNetwork(null, null, null);
		List<Thread> threads = new ArrayList<>();
		// This takes a snapshot of threads running the app's code at this moment. A thread started
		// later is not included.
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (t != Thread.currentThread() && e.getClassName().startsWith("aaa.example.avb.") && !threads.contains(t)) threads.add(t);
		for (Thread t : threads) t.interrupt();
		server.stop();
		// Each join waits at most 2 s. If the test thread is interrupted, the rest are not waited
		// for.
		for (Thread t : threads) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
