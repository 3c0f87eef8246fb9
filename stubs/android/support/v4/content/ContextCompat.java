// Stand-in for the Android support library v4's ContextCompat, whose served version (r7) lacks
// checkSelfPermission: asks the platform whether this process holds the permission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	protected ContextCompat() {
	}

	/** PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED. */
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) throw new IllegalArgumentException("permission is null");
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
