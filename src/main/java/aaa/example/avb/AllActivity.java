/*
 * Base activity for the app's screens. Its four-argument onCreate inflates a layout, records this
 * screen's ids in g.Screen and g.ScreenSub, looks up the shared header and tab views, and builds a
 * Handler that passes every message to HandleMessage. onResume publishes that Handler as
 * g.uiHandler, and onBackPressed clears it when the activity actually closes. HandleMessage
 * dispatches on msg.what; case 10 merges the trip lists in g.Trips1 into g.Trips and refreshes the
 * badges. Sound selection runs SelectAudioMethod → OpenAudioMethod → onActivityResult, which saves
 * the chosen sound in shared preferences and plays it.
 */
package aaa.example.avb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenterix.Views.ImageProc;
import com.zenterix.Views.LinearLayoutProc;
import com.zenterix.Views.TextViewProc;

/**
 * onCreate(Bundle, int, int, int) is an overload, not an override, so a subclass must call it
 * itself from its own onCreate(Bundle) to get the layout, views and handler set up.
 */
public class AllActivity extends Activity 
{
	public ImageProc IconAA;
	public LinearLayoutProc BtnCalendar;
	public TextViewProc TvCalendarText;
	public ImageProc BtnOnOff, BtnChangeState;
	public TextViewProc BtnCancelTrip;
	public ImageProc BtnMenu2, BtnBack, BtnExit;
	public LinearLayout Menu2, TabBar;
	protected Activity Act;
	/**
	 * This activity's screen and sub-screen ids. onResume and onBackPressed compare them with
	 * g.Screen and g.ScreenSub to decide whether this activity should close.
	 */
	protected int Screen, ScreenSub;
	/**
	 * Set to 1 when ButtonMenu2 opens Menu2 and back to 0 when ButtonClose hides it.
	 */
	public int Menu2State = 0;
	public TextViewProc Title, TvAcceptedTripsCnt, TvNewOffersCnt, TvAAsCnt, TvBidsCnt, TvMesNewCnt, TvGps, TitleLeft;
	public ImageProc ButtonTypeHome, ButtonTypeBid, ButtonTypeAlarm, ButtonTypeMoney, ButtonTypeProfile;
	public View Var1, Var2, llBlackHeader;
	protected Handler uiHandler;
	/**
	 * Static, so shared by every subclass instance and kept across activity recreation. Only index
	 * 0 is read or written, in HandleMessage case 10. DateSelectCnt holds the selected date's
	 * position, or -1 for none, and DateSelect holds that date's string.
	 */
	static int[] DateSelectCnt= { -1, -1, -1, -1 };
	static String[] DateSelect= { "", "" };
	/**
	 * Flips between 0 and 1 on each message 16 that arrives while g.Latitude is non-zero, so the
	 * GPS label alternates between two texts.
	 */
	protected static int GpsState = 0;
	static Dialog Dc1 = null;

	public void onCreate(Bundle savedInstanceState, int ActivityId, int ScreenIn, int ScreenSubIn)
	{
		super.onCreate(savedInstanceState);
	    // requestWindowFeature must run before setContentView; Android throws if a window feature
	    // is requested after the content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ActivityId);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Act= this;
		Screen= ScreenIn;
		ScreenSub= ScreenSubIn;
		g.Screen= Screen;
		g.ScreenSub= ScreenSub;
		
		// findViewById returns null for ids missing from this layout, so most later uses are
		// null-checked. NotAttestedCnt, IconAA, TitleLeft and BtnBack are used without checks, so
		// every layout passed in must contain them.
		Menu2 = (LinearLayout) findViewById(R.id.Menu2);
		Var1 = findViewById(R.id.Var1);
		Var2 = findViewById(R.id.Var2);
		TabBar = (LinearLayout) findViewById(R.id.TabBar);
		BtnBack = (ImageProc) findViewById(R.id.ButtonBack);
		BtnExit= (ImageProc) findViewById(R.id.action_set_exit);
		BtnCalendar = (LinearLayoutProc) findViewById(R.id.ButtonCalendar);
		TvCalendarText = (TextViewProc) findViewById(R.id.CalendarText);
		IconAA = (ImageProc) findViewById(R.id.IconAA);
		BtnOnOff = (ImageProc) findViewById(R.id.OnOff);
		findViewById(R.id.NotAttestedCnt).setVisibility(View.GONE);
		BtnMenu2 = (ImageProc) findViewById(R.id.ButtonMenu2);
		BtnChangeState = (ImageProc) findViewById(R.id.ButtonChangeState);
		BtnCancelTrip = (TextViewProc) findViewById(R.id.ButtonCancelTrip);
		ButtonTypeHome = (ImageProc) findViewById(R.id.button_home);
		ButtonTypeBid = (ImageProc) findViewById(R.id.button_bid);
		ButtonTypeAlarm = (ImageProc) findViewById(R.id.button_alarm);
		ButtonTypeMoney = (ImageProc) findViewById(R.id.ButtonMoney);
		ButtonTypeProfile = (ImageProc) findViewById(R.id.ButtonProfile);
		TvAcceptedTripsCnt= (TextViewProc) findViewById(R.id.AcceptedTripsCnt);
		TvNewOffersCnt= (TextViewProc) findViewById(R.id.NewOffersCnt);
		TvAAsCnt= (TextViewProc) findViewById(R.id.AAsCnt);
		TvBidsCnt= (TextViewProc) findViewById(R.id.BidsCnt);
		TvMesNewCnt= (TextViewProc) findViewById(R.id.MesNewCnt);
		Title= (TextViewProc) findViewById(R.id.Title);
		TvGps= (TextViewProc) findViewById(R.id.Gps);
		TitleLeft= (TextViewProc) findViewById(R.id.TitleLeft);
		llBlackHeader= findViewById(R.id.llBlackHeader);
		
		if (llBlackHeader != null) {
			llBlackHeader.setVisibility(View.GONE);
		}
		
		// Only Menu2 is checked here, so any layout that has Menu2 must also contain ButtonMenu2
		// and Var2.
		if (Menu2 != null) {
			Menu2.setVisibility(View.GONE);
			BtnMenu2.setVisibility(View.GONE);
			Var2.setVisibility(View.GONE);
		}
		
		if (TvGps != null) {
			TvGps.setText("");
		}
		
		if (BtnOnOff != null) {
			BtnOnOff.setVisibility(View.GONE);
		}
		
		if (Title != null) {
			Title.setVisibility(View.GONE);
		}

		// Main Handler
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return HandleMessage(msg);
			}
		});
		
		// Fills the badges from the current g.Trips and g.Mes before the first server message
		// arrives.
		SetAcceptedTripsCnt();
		SetNewOffersCnt();
		SetAAsCnt();
		SetBidCnt();
		SetMesCnt();
	}
	
	@SuppressWarnings("deprecation")
	public String getRealPathFromURI(Uri contentUri) 
	{
	    String res = null;
	    if (contentUri != null) {
		    String[] proj = { MediaStore.Images.Media.DATA };
	    	Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		    if(cursor!=null) {
			    try {
				    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				    cursor.moveToFirst();
				    res= cursor.getString(column_index);
			    } finally {
				    cursor.close();
			    }
		    }
		    else {
		    	res= contentUri.getPath();
		    }
		}
	    return res;
	}	       
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	
		if (requestCode == 10) {
			// Ringtone was successfully picked
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewTrips= data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewTrips", g.SoundNewTrips). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 0);
			}
		}
		
		if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewTrips= data.getDataString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewTrips", g.SoundNewTrips). commit();    
    			Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 0);
    	    }
		}

		if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewTrips= getRealPathFromURI(data.getData());
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewTrips", g.SoundNewTrips). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 0);
    	    }
		}
		
		if (requestCode == 13) {
			if (resultCode == Activity.RESULT_OK) {
				// Code 13 arrives only from OpenAudioMethod method 3, which passes null data, so
				// this branch must not read data.
				g.SoundNewTrips= "";
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewTrips", g.SoundNewTrips). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 0);
    	    }
		}

		if (requestCode == 20) {
			// Ringtone was successfully picked
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewMessages= data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewMessages", g.SoundNewMessages). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_messages, g.SoundNewMessages, 0);
			}
		}
		
		if (requestCode == 21) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewMessages= data.getDataString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewMessages", g.SoundNewMessages). commit();    
    			Tool.PlaySound(AllActivity.this, R.raw.new_messages, g.SoundNewMessages, 0);
    	    }
		}

		if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewMessages= getRealPathFromURI(data.getData());
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewMessages", g.SoundNewMessages). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_messages, g.SoundNewMessages, 0);
    	    }
		}
		
		if (requestCode == 23) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundNewMessages= "";
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundNewMessages", g.SoundNewMessages). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.new_messages, g.SoundNewMessages, 0);
    	    }
		}

		if (requestCode == 30) {
			// Ringtone was successfully picked
			if (resultCode == Activity.RESULT_OK) {
				g.SoundError= data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundError", g.SoundError). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.error, g.SoundError, 0);
			}
		}
		
		if (requestCode == 31) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundError= data.getDataString();
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundError", g.SoundError). commit();    
    			Tool.PlaySound(AllActivity.this, R.raw.error, g.SoundError, 0);
    	    }
		}

		if (requestCode == 32) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundError= getRealPathFromURI(data.getData());
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundError", g.SoundError). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.error, g.SoundError, 0);
    	    }
		}
		
		if (requestCode == 33) {
			if (resultCode == Activity.RESULT_OK) {
				g.SoundError= "";
				getSharedPreferences(getPackageName(), 0).edit().putString("SoundError", g.SoundError). commit();    			    	    			       	
    			Tool.PlaySound(AllActivity.this, R.raw.error, g.SoundError, 0);
    	    }
		}
	}
	
	/**
	 * Method is the index clicked in R.array.audio_commands, and Code + Method becomes the request
	 * code. The base codes 10, 20 and 30 therefore leave room for methods 0 to 3 without
	 * colliding.
	 */
	public void OpenAudioMethod(final int Code, int Method) 
	{
		Intent intent= new Intent();
		switch (Method) {
			case 0: 
				intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
    	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Audio file");
    	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
    	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
    	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
    	        break;
			case 1: 	
				intent.setAction(Intent.ACTION_PICK);
    	        intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    	        break;
			case 2: 	
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("audio/*");
    	        break;
			// Method 3 starts no activity. It calls onActivityResult directly with RESULT_OK and
			// null data, which stores an empty setting.
			case 3: 	
				onActivityResult(Code+Method, Activity.RESULT_OK, null);
    	    	return;	
		}
        // The chooser lets the user pick the handling app. overridePendingTransition(0, 0) removes
        // the switch animation.
        startActivityForResult(Intent.createChooser(intent, "Select Form"), Code+Method);
		overridePendingTransition(0, 0);
	}	

	public void SelectAudioMethod(final int Code)
	{
		// The index of the tapped list item is passed on as Method.
		new AlertDialog.Builder(AllActivity.this).setTitle("Select method").setItems(R.array.audio_commands, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int Method) {
				OpenAudioMethod(Code, Method);
			}
		}).show();
	}

	public void OnClick1(View v) 
	{
		// Whatever was clicked, MyMenu.pw is dismissed and cleared first if it is set.
		if (MyMenu.pw != null) {
			MyMenu.pw.dismiss();
			MyMenu.pw = null;
		}

    	switch (v.getId()) {
	    	case R.id.TripsSound:
	    	case R.id.action_set_sound_new_trips: 
	    		SelectAudioMethod(10);
	    		break;	    	
	    		
	    	case R.id.MessageSound:
	    	case R.id.action_set_sound_new_messages: 
	    		SelectAudioMethod(20);
	    		break;	    	

	    	case R.id.ErrorSound:
	    	case R.id.action_set_sound_error: 
	    		SelectAudioMethod(30);
	    		break;	    	

	    	case R.id.ButtonBack:
	    		onBackPressed();
	            break;
	    		
	        case R.id.ButtonClose:
	    		// Menu2 closes only while g.CancelTime is 0; otherwise the tap is ignored.
	    		if (g.CancelTime == 0) {
	    			Menu2State = 0;
	    			Menu2.setVisibility(View.GONE);
	    			BtnMenu2.setVisibility(View.VISIBLE);
	    		}
	            break;
	    		
	        case R.id.ButtonMenu2:
	    		// Menu2 opens only while g.Rights1 is 0.
	    		if (g.Rights1 == 0) {
	    			Menu2State = 1;
	    			Menu2.setVisibility(View.VISIBLE);
	    			BtnMenu2.setVisibility(View.GONE);
	    		}
	            break;

	        case R.id.action_set_exit:
	        	Tool.LogE("@@@", "R.id.action_set_exit");
	        	MyMenu.Confirm(Act, AllActivity.this, g.EXIT);
				break;

	        case R.id.action_set_skin_0:
	        case R.id.action_set_skin_1:
	        case R.id.action_set_skin_2:
	        	// Stores the chosen skin under "CurSkin", sets g.Screen to g.ATTESTARTION, then
	        	// goes back. Each activity below whose Screen differs from that value sees the
	        	// mismatch in onResume and goes back too, so the stack unwinds to that screen.
	        	if (v.getId()==R.id.action_set_skin_0) {
	        		SKIN.NewSkin= 0;
	        	}
	        	else
	        	if (v.getId()==R.id.action_set_skin_1) {
	        		SKIN.NewSkin= 1;
	        	}
	        	else
	        	if (v.getId()==R.id.action_set_skin_2) {
	        		SKIN.NewSkin= 2;
	        	}
	    		getSharedPreferences(getPackageName(), 0).edit().putLong("CurSkin", SKIN.NewSkin). commit();
	        	g.Screen= g.ATTESTARTION;
	        	Act.onBackPressed();
				break;

	        case R.id.button_home:
	        	// Like the bid, alarm and money buttons, this is blocked while g.Rights3 is 3;
	        	// onResume greys those buttons in that state. Home acts only from a sub-screen.
	        	// Resetting g.Screen and g.ScreenSub to NEW_TRIPS and 0 lets onBackPressed close
	        	// this activity.
	        	if (g.Rights3 != 3 && ScreenSub != 0) {
					MyMenu.CloseConfirm();
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
	        	}
	        	break;

	        case R.id.button_bid:
	        	if (g.Rights3 != 3) {
					MyMenu.CloseConfirm();
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
					// The target activity is started after going back. From the NEW_TRIPS root,
					// with ScreenSub 0 and a hidden back button, onBackPressed does nothing, so
					// the new activity simply opens on top.
					Act.startActivity(new Intent(g.Context0, BidsActivity.class)); 	
					Act.overridePendingTransition(0, 0);
				}
	        	break;

	        case R.id.button_alarm:
	        	if (g.Rights3 != 3 && ScreenSub != g.MESSAGES) {
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
					Act.startActivity(new Intent(g.Context0, MessagesActivity.class));
					Act.overridePendingTransition(0, 0);
				}
	        	break;

	        case R.id.ButtonMoney:
	        	if (g.Rights3 != 3 && ScreenSub != g.MONEY) {
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
					Act.startActivity(new Intent(g.Context0, MoneyActivity.class));
					Act.overridePendingTransition(0, 0);
				}
	        	break;
	        	
	        case R.id.ButtonProfile:
	        	// Profile is the only tab not blocked by g.Rights3 == 3.
	        	if (ScreenSub != g.PROFILE) {
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
					Act.startActivity(new Intent(g.Context0, ProfileActivity.class));
					Act.overridePendingTransition(0, 0);
				}
	        	break;
    	}
	}
	
	boolean CheckLock() {
		// True while the keyguard restricts input, meaning the device is locked.
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}
	
	private void showOverlayActivity(Context context) {
		// Message 29 is sent on every call. OverlayActivity is started, without animation, only
		// while the device is locked.
		Server.SendMesOverlay(29);
		if (CheckLock()) {
			Intent intent = new Intent(context, OverlayActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(intent);
		}
    }
	
	// Process Task result
	public boolean HandleMessage(Message msg)
	{
        // Runs before the dispatch. ClosePD closes g.pd unless msg.what is one of its exempt
        // codes.
        ClosePD(msg);

        switch (msg.what) {
        case 3: 
			SetIconAA(1);
			break;
			
        case 4: 
    		// Server error code -7 switches g.Rights3 to 3 and shows the pending image. Because
    		// the sound check below then fails, that case is silent, and only other errors play
    		// the error sound.
    		if (g.Rights3 != 3 && g.ServerErrorCode == -7) {
    			g.Rights3= 3;
    			if (BtnOnOff != null) BtnOnOff.setImageResource(SKIN.Pending[SKIN.CurSkin]);
        	}
    		
        	if (g.Rights3 != 3) {
				Tool.PlaySound(AllActivity.this, R.raw.error, g.SoundError, 0);
        	}
			break;

        case 5: 
        	// 5 is in ClosePD's exempt list, so passing null here forces g.pd closed anyway.
        	ClosePD(null);
        	SetIconAA(0);
			break;

        case 10: 
        	SetIconAA(0);
    		
    		// A successful trip update lifts g.Rights3 from 3 back to 0, restores the On image and
    		// tab colours, and starts a new registration task.
    		if (g.Rights3 == 3) {
    			g.Rights3= 0;
    			if (BtnOnOff != null) BtnOnOff.setImageResource(SKIN.On[SKIN.CurSkin]);
    			if (ButtonTypeHome != null) ButtonTypeHome.setColorFilter(0);
    			if (ButtonTypeBid != null) ButtonTypeBid.setColorFilter(0);
    			if (ButtonTypeAlarm != null) ButtonTypeAlarm.setColorFilter(0);
    			if (ButtonTypeMoney != null) ButtonTypeMoney.setColorFilter(0);
    			Server.DoServer(AllActivity.this, "Registration", g.TASK.DO_REGISTRATION);  
    		}
    		
    		// Both values are rebuilt in the loop below: CurTrip by matching g.CurTripId, and
    		// StandbyTripCnt as the first "Standby" trip in list 0.
    		g.CurTrip = null;
    		g.StandbyTripCnt = -1;

    		g.TripsDataCountNa.clear();
	    	g.TripsDataCountNa.addAll(g.TripsDataCountNa1);
    		
	    	// Lists 0 to 3 are the ones counted by SetAcceptedTripsCnt, SetBidCnt, SetAAsCnt and
	    	// SetNewOffersCnt. For each old trip, the same Id is looked up in the new list and the
	    	// locally kept fields (distances, times, cost dialog, signatures, IsNew) are copied
	    	// onto it so the list swap keeps them. Old trips missing from the new list have their
	    	// Distance_ and Time_ preferences removed.
	    	for (int k= 0; k< 4; k++) {
	    		for (TRIP t: g.Trips[k]) {
	    			boolean IsFind= false;
	    			for (TRIP t1: g.Trips1[k]) {
	    				if (t1.Id == t.Id) {
	    					IsFind= true;
	    					t1.Distance1= t.Distance1;
	    					t1.DistanceEnd= t.DistanceEnd;
	    					t1.Time= t.Time;
	    					t1.TimeEnd= t.TimeEnd;
	    					t1.Dc= t.Dc;
	    					t1.DcType= t.DcType;
	    					t1.TotalSum= t.TotalSum;
	    					t1.PatientSignature= t.PatientSignature;
	    					t1.DriverSignature= t.DriverSignature;
	    					t1.IsNew= t.IsNew;
	    					break;
	    				}    			
	    			}      		
	    			
	    			if (! IsFind) {
						getSharedPreferences(getPackageName(), 0).edit().remove("Distance_"+t.Id).commit();
						getSharedPreferences(getPackageName(), 0).edit().remove("Time_"+t.Id).commit();
	    			}    			
	    		}
	    		
	    		// For lists 1 to 3, the first new trip whose Id was not in the old list sets that
	    		// list's switch flag and stops the scan. For example, an unseen Id in g.Trips1[2]
	    		// sets g.SwitchToAAs to 1.
	    		if (k> 0) {
		    		for (TRIP t1: g.Trips1[k]) {
		    			boolean IsFind= false;
		    			for (TRIP t: g.Trips[k]) {
		    				if (t.Id == t1.Id) {
		    					IsFind= true;
		    					break;
		    				}
		    			}    			
		    			if (! IsFind) {
		    				if (k == 1) {
		    					g.SwitchToBids= 1;
		    				}
		    				else
		    				if (k == 2) {
		    					g.SwitchToAAs= 1;
		    				}
		    				else
			    			if (k == 3) {
			    				g.SwitchToNewOffers= 1;
		    				}
		    				break;
		    			}
		    		}
	    		}
		    	
	    		// The old lists are then replaced by the new lists' contents; the TRIP objects
	    		// themselves are shared, not copied.
	    		g.DateTrips[k].clear();
	    		g.DateTrips[k].addAll(g.DateTrips1[k]);
		    	g.Trips[k].clear();
		    	g.Trips[k].addAll(g.Trips1[k]);		  
		    	
		    	if (k == 0) {
		    		DateSelectCnt[k]= -1;
			    	// Later matches overwrite earlier ones. The result is the last date equal to
			    	// the previous selection, or, while nothing is found, the first date with
			    	// Current 0. For example, with dates A (Current 1), B (Current 0) and C, and a
			    	// previous selection of C: m=1 picks 1, then m=2 matches C and picks 2.
			    	for (int m= 0; m< g.DateTrips[k].size(); m++) {		    		
			    		if (DateSelect[k].equals(g.DateTrips[k].get(m).Date) || (DateSelectCnt[k] == -1 && g.DateTrips[k].get(m).Current == 0)) {
			    			DateSelectCnt[k]= m;
			    		}	    		
			    	}			  		
			    	
			    	// If nothing matched, a non-empty list falls back to its first date, and
			    	// DateSelect becomes "" only when the list is empty.
			    	if (DateSelectCnt[k] == -1 && g.DateTrips[k].size() > 0) {
			    		DateSelectCnt[k]= 0;
			    	}
			    	
			    	DateSelect[k]= "";
			    	if (DateSelectCnt[k] != -1) {
			    		DateSelect[k]= g.DateTrips[k].get(DateSelectCnt[k]).Date;
			    	}		    	  
		    	}  
		    	
		    	int l= 0;
				for (TRIP t: g.Trips[k]) {		
					// For a "Picked Up" trip in list 0, zero Distance1 and Time are restored from
					// preferences. If no time was ever stored, the current time in seconds is
					// saved, so the trip's clock starts the first time it is seen picked up.
					if (k== 0 && t.Status.equals("Picked Up")) {
						if (t.Distance1 == 0) {
							t.Distance1= getSharedPreferences(getPackageName(), 0).getFloat("Distance_"+t.Id, 0);						
						}
						if (t.Time == 0) {
							t.Time= getSharedPreferences(getPackageName(), 0).getLong("Time_"+t.Id, 0);	
							if (t.Time == 0) {
								t.Time= System.currentTimeMillis() / 1000;
								getSharedPreferences(getPackageName(), 0).edit().putLong("Time_"+t.Id, t.Time).commit();
							}
						}
					}
					if (k== 0 && t.Status.equals("Standby") && g.StandbyTripCnt == -1) {
						g.StandbyTripCnt= l;
					}
					if (t.Id== g.CurTripId) {
						g.CurTrip= t;
					}
					l++;
				}		  		
	    	}		    	
		    
	    	// Automatic tab switching happens only when there is no Standby trip. Flags for empty
	    	// lists are cleared first. performClick then runs whatever click handler the tab view
	    	// has, and AAs take priority over new offers.
	    	if (g.StandbyTripCnt== -1) {
	    		if (g.Trips[2].size() == 0) {
	    			g.SwitchToAAs= 0;
	    		}
	    		if (g.Trips[3].size() == 0) {
	    			g.SwitchToNewOffers= 0;
	    		}
	    		
				if (g.SwitchToAAs == 1) {
					if (ButtonTypeBid != null) ButtonTypeBid.performClick();
				}
				else 
		    	if (g.SwitchToNewOffers == 1) {
					if (ButtonTypeHome != null) ButtonTypeHome.performClick();
		    	}
	    	}
	    	
	    	// HashLast is updated whether or not the sound plays, so the new-trips sound plays
	    	// once per change of g.Hash, and only if some list is non-empty.
	    	if (g.HashLast != g.Hash) {
	    		g.HashLast= g.Hash;
	    		if (g.Trips[0].size() > 0 || g.Trips[1].size() > 0 || g.Trips[2].size() > 0 || g.Trips[3].size() > 0) {
					Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 1);
	    		}     			
	    	}

	    	if (g.CurTrip != null) {
				Server.SendMes(7);  
	    	}
	    	else {
	    		// When the stored current trip no longer exists in any list, its id is reset to -1
	    		// and message 8 is sent instead of 7.
	    		g.CurTripId= -1;
	    		Server.SendMes(8);  
	    	}
	    	SetAcceptedTripsCnt();
	    	SetNewOffersCnt();
	    	SetAAsCnt();
	    	SetBidCnt();	    	
			Server.DoServer(AllActivity.this, "SendTripsList", g.TASK.SEND_TRIPS_LIST);
			g.Service.SendNotification();
			
			g.NewAAsCnt = Tool.GetNewTripsCnt(g.Trips[2]);
			// A positive count of new trips in list 2 may open the overlay when the device is
			// locked; a count of 0 sends only message 29.
			if (g.NewAAsCnt > 0) {
				showOverlayActivity(this);
			} else if (g.NewAAsCnt == 0) {
				Server.SendMesOverlay(29);
			}
			break;

        case 11: 
        	// Repeats case 10's switching step using the stored flags, without the Standby check.
        	if (g.SwitchToAAs== 1) {
				if (ButtonTypeBid != null) ButtonTypeBid.performClick();
			}
			else 
	    	if (g.SwitchToNewOffers== 1) {
				if (ButtonTypeHome != null) ButtonTypeHome.performClick();
	    	}
			break;

        case 13: 	
			if (g.StandbyTripCnt != -1) {
				// Uses the index found by the last case 10, makes that trip current, and returns
				// to the NEW_TRIPS root unless this activity already is it.
				g.CurTrip= g.Trips[0].get(g.StandbyTripCnt);		
				g.CurTripId= g.CurTrip.Id;
				if (Screen != g.NEW_TRIPS || ScreenSub != 0) {
					g.Screen= g.NEW_TRIPS;
					g.ScreenSub= 0;
					onBackPressed();
				}
			}  	
        	break;
        	
        case 14: 	
      		onBackPressed();
        	break;
        	
        case 16: 
        	if (TvGps != null) {
        		// Text is always "", so the label alternates between "GPS" and " GPS " while
        		// g.Latitude is non-zero, and is blank otherwise.
        		String Text= "";
        		if (g.Latitude != 0) {
        			if (GpsState == 0) {
	        			TvGps.setText("GPS"+Text);
	        		}
	        		else {
	        			TvGps.setText(" GPS "+Text);
	        		}
	        		GpsState= 1 - GpsState;
        		}
        		else {
        			TvGps.setText(Text);
        		}
        	}
        	break;
        	
        case 19: 
        	Tool.PlaySound(AllActivity.this, R.raw.new_trips, g.SoundNewTrips, 1);
			break;
			
        case 222: 
        	Tool.LogE("@@@", "case Msg.UpdateSoft 1");
        	// The update prompt is shown at once only when the device is unlocked and an activity
        	// is in the foreground. Otherwise g.IsDialogUpdate defers it until onResume.
        	if (!Tool.CheckLock(Act) && g.IsForegraund == 1) {
	        	MyMenu.Confirm(Act, AllActivity.this, g.UPDATE_SOFT);
        	}
        	else {
        		g.IsDialogUpdate= 1;
        	}
        	break;
        	
        case 26: 
        	Tool.InstallSoft(AllActivity.this, "TripViewer.apk");
        	// Setting g.Screen to g.EXIT makes onBackPressed close this activity. Activities below
        	// then back out in onResume, unless their Screen equals g.EXIT.
        	g.Screen= g.EXIT;
			onBackPressed();
			break;
			
        case 22: 
        	// Replaces the message list with the newly received one before recounting the new
        	// messages.
        	g.Mes.clear();
        	g.Mes.addAll(g.Mes1);
        	SetMesCnt();
			break;

			
        case 23: 
        case 24: 
        	SetMesCnt();
        	break;
        case -2: 
        	if (g.ServerError != null) {
        		Tool.ShowError(this, g.ServerError);
        	}
        	break;

		default: 
			break;
		}
        return true;
    }
	
    /**
     * The empty body does not call super, so nothing is saved in the bundle, including view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) { }
    
	protected void DialogCost(TRIP t)
	{
		// Both values are filled only when zero, so later calls reuse the first result. Distance
		// is divided by metres per mile and rounded up: 2000 + 0 gives 1.24, shown as 2. Time is
		// whole minutes rounded up from t.Time: 61 seconds gives (61 + 59) / 60 = 2.
		if (t.DistanceEnd == 0) {
			t.DistanceEnd= Math.ceil((t.Distance1 + g.DistanceDelta) / 1609.34399f);
		}
		if (t.TimeEnd == 0) {	
			t.TimeEnd= (((System.currentTimeMillis()/1000)-t.Time) + 59) / 60;
		}
		
		final Dialog Dc = new Dialog(AllActivity.this);
		
		final View.OnClickListener ocl = new View.OnClickListener() {	
		    @Override
		   	public void onClick(View v) 
		    { 
		    	AllActivity.this.OnClick1(v); 
		    }
		};
		
        Dc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Dc.setContentView(R.layout.cost);	
		// With both cancel paths disabled, only the ButtonCostOk click, which goes through the
		// overridable OnClick1, can act on the dialog.
		Dc.setCancelable(false);	
		Dc.setCanceledOnTouchOutside(false);
	    Dc.findViewById(R.id.ButtonCostOk).setOnClickListener(ocl);
	    
	    if (t.IsCost == 2) {
	    	TextViewProc tv= (TextViewProc) Dc.findViewById(R.id.Title); 
	    	tv.setText("Cash payment");
	    	tv.setTextColor(0xFFFF8080);	
	    }

	    View ll;
	    ll= Dc.findViewById(R.id.BaseFare);
	    // Each fare row is hidden when its amount is zero. Time and mileage rows show rate × units
	    // as their summary.
	    if (t.CashBaseFare == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashBaseFare));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv1.setText(String.format("$%.02f", t.CashBaseFare));
	    }
	    
	    ll= Dc.findViewById(R.id.TimeFare);
	    if (t.CashTimeFare == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashTimeFare));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Units); 
	    	tv1.setText(""+t.TimeEnd);
	    	TextViewProc tv2= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv2.setText(String.format("$%.02f", t.CashTimeFare*t.TimeEnd));
	    }
	    
	    ll= Dc.findViewById(R.id.MileageFare);
	    if (t.CashMileageFare == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashMileageFare));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Units); 
	    	tv1.setText(String.format("%.0f", t.DistanceEnd));
	    	TextViewProc tv2= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv2.setText(String.format("$%.02f", t.CashMileageFare*t.DistanceEnd));
	    }

	    ll= Dc.findViewById(R.id.Toll);
	    if (t.CashToll == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashToll));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv1.setText(String.format("$%.02f", t.CashToll));
	    }
	    
	    ll= Dc.findViewById(R.id.Surcharge);
	    if (t.CashSurcharge == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashSurcharge));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv1.setText(String.format("$%.02f", t.CashSurcharge));
	    }
	    

	    ll= Dc.findViewById(R.id.TotalCost);
	    if (t.CashTotalCost == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Rate); 
	    	tv.setText(String.format("$%.02f", t.CashTotalCost));
	    	TextViewProc tv1= (TextViewProc) ll.findViewById(R.id.Summary); 
	    	tv1.setText(String.format("$%.02f", t.CashTotalCost));
	    }
	    
	    ll= Dc.findViewById(R.id.Tax);
	    if (t.CashTax == 0) {
    		ll.setVisibility(View.GONE);
	    }
	    else {
	    	TextViewProc tv= (TextViewProc) ll.findViewById(R.id.Amount); 
	    	tv.setText(t.CashTax+"%");
	    }		
	    
	    // The subtotal is multiplied by 1 plus the tax percentage. For example, base 5, time 0.5 ×
	    // 10, mileage 2 × 3 and tax 10 give (5 + 5 + 6) × 1.1 = 17.60.
	    t.TotalSum= (t.CashBaseFare + t.CashTimeFare*t.TimeEnd + t.CashMileageFare*t.DistanceEnd + t.CashToll + t.CashSurcharge + t.CashTotalCost) * (1 + t.CashTax/100.0); 
	    
	    TextViewProc tv= (TextViewProc) Dc.findViewById(R.id.Total).findViewById(R.id.Amount);
	    tv.setText(String.format("$%.02f", t.TotalSum));
		if (t.IsCost == 2) {						
			tv.setTextColor(0xFFFF0000);	
		}	
	    
		
		Dc.show();
		// The dialog is kept on the trip, and case 10 carries it over to the refreshed TRIP
		// object.
		t.Dc= Dc;
		
		// With IsCost 0, the dialog is shown and then its OK button is clicked programmatically
		// right away.
		if (t.IsCost == 0) {
			((TextViewProc) Dc.findViewById(R.id.ButtonCostOk)).performClick();
		}
	}

	void SetAcceptedTripsCnt()
	{
		// Each badge shows its list's size when positive and is hidden at zero. Layouts without
		// the badge are skipped.
		if (TvAcceptedTripsCnt != null) {
	    	if (g.Trips[0].size() > 0) {
	    		TvAcceptedTripsCnt.setVisibility(View.VISIBLE);	
	    		TvAcceptedTripsCnt.setText(""+g.Trips[0].size());
	    	}
	    	else {
	    		TvAcceptedTripsCnt.setVisibility(View.GONE);
	    	}
		}
	}

	void SetNewOffersCnt()
	{
		if (TvNewOffersCnt != null) {
	    	if (g.Trips[3].size() > 0) {
	    		TvNewOffersCnt.setVisibility(View.VISIBLE);	
	    		TvNewOffersCnt.setText(""+g.Trips[3].size());
	    	}
	    	else {
	    		TvNewOffersCnt.setVisibility(View.GONE);
	    	}
		}
	}

	void SetAAsCnt()
	{
		if (TvAAsCnt != null) {
	    	if (g.Trips[2].size() > 0) {
	    		TvAAsCnt.setVisibility(View.VISIBLE);	
	    		TvAAsCnt.setText(""+g.Trips[2].size());				
	    	}
	    	else {
	    		TvAAsCnt.setVisibility(View.GONE);
	    	}
		}
	}

	void SetBidCnt()
	{
		if (TvBidsCnt != null) {
	    	if (g.Trips[1].size() > 0) {
	    		TvBidsCnt.setVisibility(View.VISIBLE);	
	    		TvBidsCnt.setText(""+g.Trips[1].size());
	    	}
	    	else {
	    		TvBidsCnt.setVisibility(View.GONE);
	    	}
		}
	}

	void SetMesCnt()
	{
		if (TvMesNewCnt != null) {
	    	// g.MesNewCnt is recounted, from messages whose Status is "NEW", only when this layout
	    	// has the badge, so screens without it leave the count unchanged.
	    	g.MesNewCnt= 0;
	        for (MESSAGE m: g.Mes) {
	        	if (m.Status.equals("NEW")) {
	        		g.MesNewCnt++;
	        	}
	        }
	    	if (g.MesNewCnt > 0) {
	    		TvMesNewCnt.setVisibility(View.VISIBLE);	
	    		TvMesNewCnt.setText(""+g.MesNewCnt);
	    	}
	    	else {
	    		TvMesNewCnt.setVisibility(View.GONE);
	    	}
		} 
	}

    protected void ClosePD(Message msg)
    {
        // A null msg always closes g.pd if it is set. Otherwise codes 3, 4, 5, 7, 8, 10, 11, 12,
        // 13, 16, 19, 22 and 25 leave it open; for example, 14 closes it and 10 does not.
        if (g.pd != null && (msg == null || (msg.what != 3 && msg.what != 5 && msg.what != 4 && msg.what != 12 && msg.what != 13 && 
        		msg.what != 16 && msg.what != 19 && msg.what != 11 && msg.what != 10 && msg.what != 8 && msg.what != 7 && msg.what != 22 && msg.what != 25)) ) {
        	g.pd.dismiss();
        	g.pd.cancel();
           	g.pd= null;
        }              
    }
    
    void SetIconAA(int Mode)
    {
    	// Mode 0 maps g.AutoAssignElgbSt "X", "Y" and "N" to a red, green or blue logo with a
    	// matching label; any other value leaves both unchanged. Mode 1 sets only the yellow logo
    	// and keeps the label.
    	if (Mode == 0) {
        	if (g.AutoAssignElgbSt.equals("X")) {
        		IconAA.setImageResource(R.drawable.logo_red);
        		TitleLeft.setText("AA N/A");	
        		TitleLeft.setTextColor(0xFFF34242);
        	}
        	else
        	if (g.AutoAssignElgbSt.equals("Y")) {
        		IconAA.setImageResource(R.drawable.logo_green);
        		TitleLeft.setText("AA ON");	
        		TitleLeft.setTextColor(0xFF60C18E);
        	}
        	else
        	if (g.AutoAssignElgbSt.equals("N")) {
        		IconAA.setImageResource(R.drawable.logo_blue);
        		TitleLeft.setText("AA OFF");	
        		TitleLeft.setTextColor(0xFF7F9FDC);
        	}
    	}
    	else
    	if (Mode == 1) {
			IconAA.setImageResource(R.drawable.logo_yellow);
    	}
    }

    @Override
	public void onResume()
	{
    	Tool.LogE("@@@", "onResume");
    	Tool.LogE("@@@", "g.uiHandler= uiHandler");
    	// Published before anything else so the resumed screen's handler receives messages posted
    	// to g.uiHandler.
    	g.uiHandler = uiHandler;
		super.onResume();	
				
		SetIconAA(0);
		
		if (TvGps != null) {
			TvGps.setText("");
		}
		
		// If another screen has set a different non-zero g.Screen, or g.ScreenSub was reset while
		// this is a sub-screen, this activity backs out so the stack unwinds. Otherwise it claims
		// g.Screen and g.ScreenSub as the current screen.
		if ((g.Screen != 0 && g.Screen != Screen) || (ScreenSub != 0 && g.ScreenSub == 0)) {			
			onBackPressed();
		}
		else {
			g.Screen= Screen;
			g.ScreenSub= ScreenSub;
		}
        
    	if (g.Rights3 == 3) {
    		if (BtnOnOff != null) BtnOnOff.setImageResource(SKIN.Pending[SKIN.CurSkin]);
    		// A 0xC0000000 colour filter overlays mostly-opaque black to grey the tabs while
    		// g.Rights3 is 3.
    		if (ButtonTypeHome != null) ButtonTypeHome.setColorFilter(0xC0000000);
    		if (ButtonTypeBid != null) ButtonTypeBid.setColorFilter(0xC0000000);
    		if (ButtonTypeAlarm != null) ButtonTypeAlarm.setColorFilter(0xC0000000);
    		if (ButtonTypeMoney != null) ButtonTypeMoney.setColorFilter(0xC0000000);
    	}
    	else {
    		if (BtnOnOff != null) BtnOnOff.setImageResource(NewTripsActivity.OnOff == 0 ? SKIN.Off[SKIN.CurSkin] : SKIN.On[SKIN.CurSkin]);
    		if (ButtonTypeHome != null) ButtonTypeHome.setColorFilter(0);
    		if (ButtonTypeBid != null) ButtonTypeBid.setColorFilter(0);
    		if (ButtonTypeAlarm != null) ButtonTypeAlarm.setColorFilter(0);
    		if (ButtonTypeMoney != null) ButtonTypeMoney.setColorFilter(0);
    	}
    	
    	SetAcceptedTripsCnt();
    	SetNewOffersCnt();
    	SetAAsCnt();
    	SetBidCnt();
    	SetMesCnt();

		SetIconAA(0);

		overridePendingTransition(0, 0);
		
		g.IsForegraund = 1;		
		// Shows an update prompt deferred by message 222, once the device is unlocked.
		if(g.IsDialogUpdate == 1 && (!Tool.CheckLock(Act))) {
				MyMenu.Confirm(Act, AllActivity.this, g.UPDATE_SOFT);		
				g.IsDialogUpdate = 0;   	    	
		}
		
		if (g.ad != null) {
			g.ad.hide();
			g.ad.show();
		}
	}
	
	@Override
	public void onPause() {	
		// Read by message 222 to decide between prompting now and deferring.
		g.IsForegraund = 0;
		Tool.LogE("@@@", "onPause");		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (g.ad != null && g.ad.isShowing()) {
			g.ad.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{ 
    	// Back is honoured only when g.Screen differs, a sub-screen's g.ScreenSub was cleared, the
    	// back button is visible, or Screen is 0. On a root screen with a hidden back button,
    	// pressing Back does nothing. When it closes, g.uiHandler is cleared and g.pd is closed
    	// first.
    	if (g.Screen != Screen || (ScreenSub != 0 && g.ScreenSub == 0) || BtnBack.getVisibility() == View.VISIBLE || Screen == 0)
		{
       		Tool.LogE("@@@", "g.uiHandler= null 0");
    		g.uiHandler= null;
            ClosePD(null);
	    	super.onBackPressed();
		}
	}
}
