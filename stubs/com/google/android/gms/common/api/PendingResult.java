// Stand-in for Google Play services' PendingResult, which no package registry here serves: the
// answer of a call, here always ready. await() returns it; setResultCallback() hands it on
// through the calling thread's Looper (directly if that thread has none).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	/**
	 * Timeout ignored: the result is already there.
	 */
	public R await(long time, TimeUnit unit) {
		return result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		Looper looper = Looper.myLooper();
		if (looper == null) {
			callback.onResult(result);
			return;
		}
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
