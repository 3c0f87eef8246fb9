/*
 * A non-cancelable progress dialog that appears only after a delay. show schedules the display on
 * one static Handler shared by all instances. dismiss and cancel remove that pending post, so a
 * task that ends before the delay never shows the dialog.
 */
package com.zenterix.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class DelayedProgressDialog extends ProgressDialog {
	
	private static Handler dialogHandler = new Handler();
	private Runnable runner;
	
	public DelayedProgressDialog(Context context) {
		super(context);
	}
	
	public static DelayedProgressDialog show(Context context, CharSequence title, CharSequence message, long delay) {
		final DelayedProgressDialog pd = new DelayedProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(message);
		pd.setCancelable(false);
		pd.runner = new Runnable() {
			public void run() {
				// Any exception from showing is swallowed, so a post that runs after its window is
				// gone does not crash.
				try { pd.show(); } catch (Exception e) { }
			}
		};
		dialogHandler.postDelayed(pd.runner, delay);
		return pd;
	}
	
	@Override
	public void dismiss() {
		dialogHandler.removeCallbacks(runner);
		// The delayed post may not have run yet, so the superclass dismiss is called only when the
		// dialog is actually visible.
		if (isShowing()) {
			super.dismiss();
		}		
	}
	
	@Override
	public void cancel() {
		dialogHandler.removeCallbacks(runner);
		super.cancel();
	}

}
