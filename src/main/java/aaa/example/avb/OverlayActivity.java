/*
 * Full-screen notice of new offers, shown over the lock screen and turning the screen on. It
 * registers g.uiHandlerOverlay; message 29 on it, or a tap on Main or Trip, closes the screen,
 * while the back key alone does nothing. On resume, when Tool.CheckLock returns false, it asks
 * Server.SendMesOverlay for message 29.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenterix.Views.TextViewProc;

public class OverlayActivity extends Activity {
	Activity Act;
	/**
	 * Set to 1 just before onBackPressed so that call closes the screen.
	 */
	int IsExit = 0;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    
		setContentView(R.layout.service_layout);
		  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		      | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		  Act = this;
		  
			g.uiHandlerOverlay = new Handler(new Handler.Callback() {
			    @Override
			    public boolean handleMessage(Message msg) {

			        switch (msg.what) {
			        case 29:
			        	IsExit = 1;
			        	onBackPressed();
			        	break;
			        default:
			        }
			    
			    return false;
			    }
		    });    

			// Counts below 2 use "offer", others "offers".
			if (g.NewAAsCnt < 2) ((TextViewProc) findViewById(R.id.NewAAsCnt)).setText("You have new "+g.NewAAsCnt+" offer");
			else ((TextViewProc) findViewById(R.id.NewAAsCnt)).setText("You have new "+g.NewAAsCnt+" offers");
	}
	
	public void OnClick1(View v) {
		switch (v.getId()) {
		case R.id.Main:
		case R.id.Trip:
			// Clears the new-trip count for g.Trips[2] before closing.
			Tool.ClearNewTripsCnt(g.Trips[2]);
			IsExit = 1;
			onBackPressed();
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		if (!Tool.CheckLock(Act)){
			Server.SendMesOverlay(29);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only a flagged exit closes; because g.uiHandlerOverlay is cleared first, a second close
		// request only logs.
		if (IsExit == 1){
			IsExit = 0;
			if (g.uiHandlerOverlay != null){
				g.uiHandlerOverlay = null;
				try {
					super.onBackPressed();
				}
				catch (Exception e){
Tool.LogE("@@@", "g.uiHandlerOverlay == catch ++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				}
			}
			else Tool.LogE("@@@", "g.uiHandlerOverlay == null");
		}
	}
}
