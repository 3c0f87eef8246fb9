/*
 * Robolectric tests of the profile screens, run on a data file with two vehicles and one driver
 * whose profile, licence and car records all carry images. Each test logs in as driver 77 and
 * opens ProfileActivity; open then reaches one of seven sections through its tab and waits for
 * that section's Get request. edit, type, clickWithFocus and save drive the edit cycle: the
 * warning dialog, focused typing, then Save or Cancel. The tests check the tv fields shown, the
 * records the host's server kept (read through record), new photos and signatures, the address
 * field, markup in a field, and the pending state a save leaves.
 */
package aaa.example.avb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenterix.Server.Google;
import com.zenterix.Views.DelayAutoCompleteTextViewProc;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Profile: the driver and car tabs, the seven sections (view, edit, photo, save), the signature, the address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Gives each test its own data.xml.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Host host;

	/**
	 * One image string serves every image attribute, so a new photo or signature is told apart by
	 * comparing with it.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGM4oaEBQQxwFgBFdAaR8TH9JAAAAABJRU5ErkJggg==";

	/**
	 * Only vehicle 22 carries registration, inspection and insurance records, and the car tab
	 * shows LT-22.
	 */
	static final String DATA = "<dispatch version=\"1.0\">"
			+ "<vehicle Id=\"21\" FleetNr=\"7\" PlateNr=\"LT-21\"/>"
			+ "<vehicle Id=\"22\" FleetNr=\"8\" PlateNr=\"LT-22\">"
			+ "<tlcRegistration LicenseNum=\"T-2200\" Issue=\"1/2/2024\" Expiration=\"1/2/2026\" Img=\"" + PNG + "\"/>"
			+ "<dmvRegistration PlateNr=\"LT-22\" State=\"NY\" Issue=\"3/4/2024\" Expiration=\"3/4/2026\" Img=\"" + PNG + "\"/>"
			+ "<inspection Issue=\"5/6/2024\" Expiration=\"5/6/2025\" Img=\"" + PNG + "\"/>"
			+ "<insurance CompanyName=\"SAFE MUTUAL\" PolicyNo=\"P-778\" Expiration=\"7/8/2026\"/>"
			+ "</vehicle>"
			+ "<driver Id=\"77\" Name=\"ROE, SAM\" Category=\"WORKER\" AutoAssignElgbSt=\"N\">"
			+ "<profile FirstName=\"SAM\" LastName=\"ROE\" DateOfBirth=\"2/3/1980\" FullAddress=\"9 OAK ST, SAMPLE CITY\""
			+ " Apartment=\"4B\" CellPhone=\"(555)010-0777\" E_Mail=\"sam@example.com\" Photo=\"" + PNG + "\" Sign=\"" + PNG + "\"/>"
			+ "<license LicenseNum=\"D-7700\" LicenseState=\"NY\" Endorsement=\"P\" Restriction=\"B\" Expiration=\"9/10/2027\" LicenseImg=\"" + PNG + "\"/>"
			+ "<licenseTlc LicenseNum=\"TLC-77\" LicenseState=\"NY\" Issue=\"1/1/2023\" Expiration=\"1/1/2025\" LicenseImg=\"" + PNG + "\"/>"
			+ "</driver>"
			+ "</dispatch>";

	@Before
	public void start() throws Exception {
		// Reset before each start: saveLeavesTheDriverPending expects it to go from here to 3.
		g.Rights3 = 0;
		File data = tmp.newFile("data.xml");
		Files.writeString(data.toPath(), DATA);
		host = new Host(data);
		// The two plates are the two vehicle elements of DATA.
		assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity && g.Plates.size() == 2, 20000));
		host.logIn(1, "77");
		assertTrue(host.waitFor(() -> host.top() instanceof NewTripsActivity, 20000));
		// Every test starts on the profile screen, driver tab.
		host.top().findViewById(R.id.ButtonProfile).performClick();
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileActivity, 10000));
	}

	@After
	public void stop() {
		host.stop();
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	/**
	 * isShown is true only if the view and all its ancestors are visible, so hidden rows and tabs
	 * read false.
	 */
	private boolean shown(int id) {
		return host.top().findViewById(id).isShown();
	}

	private void click(int id) {
		// pump lets the click's work on the main thread finish before the next step.
		host.top().findViewById(id).performClick();
		host.pump();
	}

	/** Opens a section from the profile screen and waits for the stand-in's answer. */
	private void open(int tab, int section, String get) {
		click(tab);
		// Only requests made after this count, so a Get left over from an earlier open of the same
		// section cannot end the wait.
		int asked = host.server.requests().size();
		click(section);
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileDataActivity && g.pd == null
				&& host.server.requests().subList(asked, host.server.requests().size()).contains(get), 10000));
		host.settle();
	}

	private void back() {
		// Goes through onBackPressed, as the device's back key would.
		host.top().onBackPressed();
		host.pump();
	}

	/** Edit: the warning, closed with its OK, and the fields. */
	private void edit() {
		click(R.id.Edit);
		// The latest dialog is the warning Edit opens.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("WARNING!", ((TextView) warning.findViewById(R.id.Title)).getText().toString());
		warning.findViewById(R.id.ButtonOk).performClick();
		assertFalse(warning.isShowing());
		// In edit mode the et fields replace the tv fields, and Save and Cancel appear.
		assertTrue(shown(R.id.Save) && shown(R.id.Cancel) && shown(R.id.et02) && !shown(R.id.tv01));
	}

	/** The user taps the field and types. */
	private void type(int id, String value) {
		TextView field = host.top().findViewById(id);
		// Focus goes to the field first, since clickWithFocus hands the focused view to
		// Robolectric.
		field.requestFocus();
		field.setText(value);
	}

	/** Save and Cancel hide the keyboard of the focused field: Robolectric's getCurrentFocus needs telling which. */
	private void clickWithFocus(int id) {
		shadowOf(host.top()).setCurrentFocus(host.top().getWindow().getDecorView().findFocus());
		click(id);
	}

	private Map<String, String> record(String kind) {
		// Locked on the server object while reading its records.
		synchronized (host.server) {
			// Each test saves at most one record of a kind, so the first record is the one to
			// check.
			return host.server.records(kind).get(0);
		}
	}

	private void save() {
		int asked = host.server.requests().size();
		clickWithFocus(R.id.Save);
		// Save is done once a new request has gone out and Edit is shown again.
		assertTrue(host.waitFor(() -> g.pd == null && shown(R.id.Edit) && host.server.requests().size() > asked, 10000));
		host.settle();
	}

	@Test
	public void geocodeReturnsWhenItsRequestFailsFirst() throws Exception {
		// The request goes to a closed port on this machine, so it fails at once; holding the
		// context keeps the caller from its handshake until then.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		// Closed, the port is free but nothing listens, so a connection to it is refused at once.
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		Thread caller = new Thread(() -> Google.Geocode(host.app, 40.7, -74.0));
		// Holding host.app's lock for a second keeps the caller from taking it until after its
		// request has failed.
		synchronized (host.app) {
			caller.start();
			Thread.sleep(1000);
		}
		caller.join(5000);
		System.clearProperty("http.proxyHost");
		// The caller returned within five seconds of the lock being released.
		assertFalse(caller.isAlive());
	}

	@Test
	public void profileShowsDriverAndCarTabs() {
		assertEquals("Profile", text(R.id.Title));
		assertEquals("ROE, SAM", text(R.id.DriverCarName));
		// The driver tab is the one open first.
		assertTrue(shown(R.id.MenuDriver) && !shown(R.id.MenuCar));
		click(R.id.Car);
		assertEquals("LT-22", text(R.id.DriverCarName));
		assertTrue(shown(R.id.MenuCar) && !shown(R.id.MenuDriver) && shown(R.id.VehicleInsurance));
		click(R.id.Driver);
		assertEquals("ROE, SAM", text(R.id.DriverCarName));
		assertTrue(shown(R.id.DriverLicenseTlc));
	}

	@Test
	public void sectionsShowEditSaveWithPhotoAndCancel() {
		// Columns: tab, section button, expected request, title, then the texts of tv01 and tv11.
		Object[][] sections = {
				{R.id.Driver, R.id.DriverProfile, "GetDriverProfile", "Driver Profile", "SAM", "ROE"},
				{R.id.Driver, R.id.DriverLicense, "GetDriverLicense", "Driver License", "D-7700", "NY"},
				{R.id.Driver, R.id.DriverLicenseTlc, "GetDriverLicenseTlc", "Driver TLC License", "TLC-77", "NY"},
				{R.id.Car, R.id.VehicleTlcRegistration, "GetVehicleTlcRegistration", "Car TLC License", "T-2200", "1/2/2024"},
				{R.id.Car, R.id.VehicleDvmRegistration, "GetVehicleDmvRegistration", "Vehicle Registration", "LT-22", "NY"},
				{R.id.Car, R.id.VehicleInspection, "GetVehicleInspection", "Inspection", "5/6/2024", "5/6/2025"},
				{R.id.Car, R.id.VehicleInsurance, "GetVehicleInsurance", "Vehicle Insurance", "SAFE MUTUAL", "P-778"}};
		for (Object[] s : sections) {
			open((int) s[0], (int) s[1], (String) s[2]);
			assertEquals(s[3], text(R.id.Title));
			assertEquals(s[4], text(R.id.tv01));
			assertEquals(s[5], text(R.id.tv11));
			// The insurance record has no image attribute, so its photo is not checked.
			if ((int) s[1] != R.id.VehicleInsurance)
				assertTrue(((ImageView) host.top().findViewById(R.id.Photo)).getDrawable() instanceof BitmapDrawable);
			back();
		}

		// Edit, a photo from the camera, Save: the stand-in keeps the section and the next open shows it.
		open(R.id.Driver, R.id.DriverLicense, "GetDriverLicense");
		edit();
		assertEquals("D-7700", text(R.id.et02));
		type(R.id.et02, "D-9900");
		type(R.id.et42, "12/31/2030");
		click(R.id.Photo);
		// The last intent the app sent outside itself is the camera request.
		Intent capture = host.outside.get(host.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The camera's answer carries its bitmap in the "data" extra.
		shadowOf(host.top()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertNotNull(DriverLicense.Photo);
		String photoStr = DriverLicense.PhotoStr.trim();
		// The new photo must be encoded, and differ from the image it replaced.
		assertFalse(photoStr.isEmpty() || photoStr.equals(PNG));
		save();
		assertEquals("D-9900", text(R.id.tv01));
		assertEquals("D-9900", record("license").get("LicenseNum"));
		assertEquals("12/31/2030", record("license").get("Expiration"));
		assertEquals(photoStr, record("license").get("LicenseImg"));
		back();
		// Opening again fetches from the server, so the saved values come back from there.
		open(R.id.Driver, R.id.DriverLicense, "GetDriverLicense");
		assertEquals("D-9900", text(R.id.tv01));
		assertEquals("12/31/2030", text(R.id.tv41));
		assertEquals(photoStr, DriverLicense.PhotoStr.trim());

		// Cancel drops the edits and sends nothing.
		edit();
		type(R.id.et02, "X-1");
		int asked = host.server.requests().size();
		clickWithFocus(R.id.Cancel);
		assertEquals("D-9900", text(R.id.tv01));
		assertTrue(shown(R.id.Edit) && !shown(R.id.Save) && !shown(R.id.et02));
		// Lets any request Cancel started go out before checking that none was SetDriverLicense.
		host.pump();
		assertFalse(host.server.requests().subList(asked, host.server.requests().size()).contains("SetDriverLicense"));
	}

	@Test
	public void signatureIsTakenFromTheFingerAndSent() {
		open(R.id.Driver, R.id.DriverProfile, "GetDriverProfile");
		Bitmap before = DriverProfile.Sign;
		assertNotNull(before);
		String beforeStr = DriverProfile.SignStr;
		click(R.id.Sign);
		// Before Edit, tapping the signature does not open the signature screen.
		assertFalse(host.top() instanceof SignatureDriverActivity);
		edit();

		// Back from the signature screen leaves the signature as it was.
		click(R.id.Sign);
		assertTrue(host.waitFor(() -> host.top() instanceof SignatureDriverActivity, 5000));
		back();
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileDataActivity, 5000));
		// Back must leave the same bitmap object, not a copy.
		assertSame(before, DriverProfile.Sign);
		assertEquals(beforeStr, DriverProfile.SignStr);

		click(R.id.Sign);
		assertTrue(host.waitFor(() -> host.top() instanceof SignatureDriverActivity, 5000));
		View pad = host.top().findViewById(R.id.SignPad);
		// One stroke: down at (10, 10), a move to (60, 40), up at (90, 20).
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 90, 20, 0));
		click(R.id.ButtonSign);
		assertTrue(host.waitFor(() -> host.top() instanceof ProfileDataActivity, 5000));
		assertTrue(DriverProfile.Sign != before && DriverProfile.Sign != null);
		String signStr = DriverProfile.SignStr.trim();
		assertFalse(signStr.isEmpty() || signStr.equals(beforeStr.trim()));
		// The image view shows the exact bitmap that was drawn.
		assertSame(DriverProfile.Sign, ((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.Sign)).getDrawable()).getBitmap());

		save();
		assertEquals(signStr, record("profile").get("Sign"));
		// The photo was not touched, so it is sent back unchanged.
		assertEquals(PNG, record("profile").get("Photo"));
	}

	@Test
	public void typedAddressIsSentAsItIs() {
		open(R.id.Driver, R.id.DriverProfile, "GetDriverProfile");
		edit();
		DelayAutoCompleteTextViewProc address = host.top().findViewById(R.id.et32a);
		// In edit mode the address row uses the autocomplete field in place of et32.
		assertTrue(shown(R.id.et32all) && !shown(R.id.et32));
		assertEquals("9 OAK ST, SAMPLE CITY", address.getText().toString());
		assertTrue(address.getAdapter() instanceof PlaceAutocompleteAdapter);
		address.requestFocus();
		address.setText("12 NEW ROAD, SAMPLE CITY");
		type(R.id.Apt, "7");
		// The filter runs after the typing pause and asks the Places stand-in, which knows no places.
		host.waitFor(() -> false, 2500);
		assertEquals(0, address.getAdapter().getCount());
		assertFalse(address.isPopupShowing());
		save();
		assertEquals("12 NEW ROAD, SAMPLE CITY", record("profile").get("FullAddress"));
		assertEquals("7", record("profile").get("Apartment"));
		// No suggestion was chosen, so no place id is kept.
		assertEquals("", DriverProfile.PlaceId);
		back();
		open(R.id.Driver, R.id.DriverProfile, "GetDriverProfile");
		// The shown address puts the apartment first: "Apt. 7, " and then the street.
		assertEquals("Apt. 7, 12 NEW ROAD, SAMPLE CITY", text(R.id.tv31));
	}

	@Test
	public void markupInAFieldIsSavedAndShownBack() {
		open(R.id.Driver, R.id.DriverProfile, "GetDriverProfile");
		edit();
		// The & and angle brackets must survive the XML sent and read back.
		type(R.id.et12, "ROE & SONS <JR>");
		save();
		assertEquals("ROE & SONS <JR>", record("profile").get("LastName"));
		back();
		open(R.id.Driver, R.id.DriverProfile, "GetDriverProfile");
		assertEquals("ROE & SONS <JR>", text(R.id.tv11));
	}

	@Test
	public void insuranceHidesUnusedRowsAndPhoto() {
		open(R.id.Car, R.id.VehicleInsurance, "GetVehicleInsurance");
		assertEquals("P-778", text(R.id.tv11));
		assertEquals("7/8/2026", text(R.id.tv21));
		// The insurance section has neither a photo nor a signature.
		assertFalse(shown(R.id.Photo) || shown(R.id.Sign));
		for (int id : new int[] {R.id.Sep2, R.id.ll_3, R.id.Sep3, R.id.ll_4, R.id.Sep4, R.id.ll_5})
			assertFalse(shown(id));
		edit();
		// Its three values are all that can be edited.
		assertTrue(shown(R.id.et22) && !shown(R.id.et32) && !shown(R.id.et42));
	}

	@Test
	public void saveLeavesTheDriverPending() {
		// The first poll after the login is answered before the save, not after it.
		assertTrue(host.waitFor(() -> host.server.requests().contains("GetTripsList"), 10000));
		host.waitFor(() -> false, 500);
		open(R.id.Car, R.id.VehicleInspection, "GetVehicleInspection");
		edit();
		type(R.id.et12, "5/6/2026");
		save();
		assertEquals("5/6/2026", record("inspection").get("Expiration"));
		// After the save, Rights3 is 3 and the server has the driver as pending.
		assertEquals(3, g.Rights3);
		assertEquals("Y", record("driver").get("Pending"));
		ProfileDataActivity data = (ProfileDataActivity) host.top();
		// The on/off button shows the pending icon, and the home button is dimmed.
		assertEquals(R.drawable.pending2, shadowOf(((ImageView) data.BtnOnOff).getDrawable()).getCreatedFromResId());
		assertNotNull(data.ButtonTypeHome.getColorFilter());

		// The next poll finds the driver pending; the profile keeps its tabs dimmed and shut.
		int asked = host.server.requests().size();
		// With GetTripsList set to true, the wait expects a new GetTripsList request.
		g.GetTripsList = true;
		assertTrue(host.waitFor(() -> host.server.requests().subList(asked, host.server.requests().size()).contains("GetTripsList"), 10000));
		host.waitFor(() -> false, 500);
		// That poll leaves Rights3 at 3.
		assertEquals(3, g.Rights3);
		back();
		assertTrue(host.top() instanceof ProfileActivity);
		assertNotNull(((ProfileActivity) host.top()).ButtonTypeHome.getColorFilter());
		click(R.id.button_home);
		// Home stays shut while the driver is pending.
		assertTrue(host.top() instanceof ProfileActivity);
	}
}
