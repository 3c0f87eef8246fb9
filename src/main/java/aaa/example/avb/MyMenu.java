/*
 * Shows a single Yes/No dialog at a time, kept in the static Dc. Confirm first closes any dialog
 * still open, then builds a new one over Parent. Yes on exit marks g.Screen and goes back on Act;
 * Yes on any other code asks the server to update. Both buttons close through CloseConfirm.
 */
package aaa.example.avb;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.zenterix.Views.TextViewProc;

/**
 * The app's menu popup and its Yes/No confirmation. Code 1 asks to exit, code 13 offers the
 * software update that the server announced.
 */
class MyMenu {
	static PopupWindow pw = null;
	static Dialog Dc = null;

	static void Confirm(final Activity Act, Activity Parent, final int Code) {
		CloseConfirm();
		Dc = new Dialog(Parent);
		Dc.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Dc.setContentView(R.layout.dialog_confirm);
		// Back and outside touches cannot dismiss the dialog, so only Yes or No close it.
		Dc.setCancelable(false);
		Dc.setCanceledOnTouchOutside(false);

		if (Code == g.EXIT) {
			((TextViewProc) Dc.findViewById(R.id.Title)).setText("Exit");
			((TextViewProc) Dc.findViewById(R.id.Message)).setText("Do you want to exit?");
		}
		else {
			((TextViewProc) Dc.findViewById(R.id.Title)).setText("Update");
			((TextViewProc) Dc.findViewById(R.id.Message)).setText("A new version " + g.VerServer + " is available. Install it now?");
		}

		Dc.findViewById(R.id.Yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CloseConfirm();
				if (Code == g.EXIT) {
					// g.Screen is set before going back, so the back handling already sees g.EXIT.
					g.Screen = g.EXIT;
					Act.onBackPressed();
				}
				else Server.DoServer(Act, "UpdateSoft", g.TASK.DO_UPDATE_SOFT);
			}
		});
		Dc.findViewById(R.id.No).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { CloseConfirm(); }
		});
		Dc.show();
	}

	static void CloseConfirm() {
		if (Dc != null && Dc.isShowing()) Dc.dismiss();
		Dc = null;
	}
}
