package aaa.example.avb;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: the app's background threads really wait (Robolectric would
 * only move its clock on, which turns the app's polling loops into busy loops). Host moves the
 * clock on with the real time that passes, and ends the app's threads after a test by interrupting
 * them.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		// Host stops the app's threads by interrupting them. The unchecked exception unwinds the
		// thread rather than letting its loop go on.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException("the host stopped this thread");
		}
	}
}
