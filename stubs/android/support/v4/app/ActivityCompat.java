// Stand-in for the Android support library v4's ActivityCompat, whose served version (r7) lacks
// requestPermissions: hands the request on to the platform's Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	protected ActivityCompat() {
	}

	/**
	 * Unlike the support library, this has no fallback for devices below API 23.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
