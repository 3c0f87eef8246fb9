package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;

/**
 * The start command (README): runs the app from MainActivity against the stand-in with the sample
 * data and prints the login screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesLoginWithPlatesAndVersion() {
		// The path is relative to the working directory.
		Host host = new Host(new File("stubs/dispatch/sample.xml"));
		try {
			assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() > 0, 20000));
			LoginActivity login = (LoginActivity) host.top();
			StringBuilder plates = new StringBuilder();
			for (Plate p : g.Plates) plates.append(' ').append(p.PlateNr);
			String version = ((TextView) login.findViewById(R.id.Version)).getText().toString();
			// This line is the output of the start command.
			System.out.println("Login screen: Drive list:" + plates + " | " + version);

			// The sample data has three plates, T100-AB first.
			assertEquals(3, g.Plates.size());
			assertEquals("T100-AB", g.Plates.get(0).PlateNr);
			assertEquals("Version 1.0", version);
		} finally {
			// Stopping in finally keeps the app's threads from outliving the test.
			host.stop();
		}
	}

	/** A permission the user denies is not asked again; the app, which needs it, closes. */
	@Test
	public void deniedPermissionEndsTheStart() {
		// setup runs the activity up to resumed, where it asks for the permission.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// Same request object: nothing was asked after the denial.
		assertSame(asked, shadowOf(main).getLastRequestedPermission());
		assertTrue(main.isFinishing());
	}
}
