/*
 * Lists trips that still need attestation or completion, held in g.TripsHistory, and takes the
 * driver through attesting one. Tapping a row opens a trip dialog where each unattested actual
 * time (dispatch, pick-up, drop-off) is set through a time-picker dialog, and Accept stays
 * disabled until every such time is entered. Accept or Reject leads to a confirmation dialog,
 * sometimes after a visit to SignatureActivity, and Confirm asks the server to store the new
 * status. Messages on uiHandler then upload the driver's signature, retry it and fetch the list
 * again. Shared state sits in g: g.CurAttest is the selected trip and g.CalendarUpdate marks a
 * pending list fetch.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenterix.Views.ListViewExternalFill;
import com.zenterix.Views.TextViewProc;

public class NotAttestedActivity extends AllActivity {
	/**
	 * List view filled row by row from g.TripsHistory through the listener set in onCreate.
	 */
	ListViewExternalFill List;
	
	/**
	 * Trip detail dialog, or null when closed; onResume and message 27 test it before use.
	 */
	Dialog DcTrip = null;
	/**
	 * Which time the picker edits: 0 dispatch (ARR), 1 pick-up (PUT), 2 drop-off (DOT).
	 */
	int TimeTp;
	Dialog DcConf, DcTime;
	/**
	 * Each flag is set to 1 once its time has been picked in the current trip dialog, reset to 0
	 * whenever DialogNotAttested opens one, and read by SetTimeColor.
	 */
	int IsInputArr = 0;
	int IsInputPut = 0;
	int IsInputDot = 0;
	/**
	 * Signature upload retries since the last message 9.
	 */
	int CntUpload = 0;
	
	@SuppressLint("InflateParams")
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The layout is taken from SKIN.NotAttested for the current skin.
	    super.onCreate(savedInstanceState, SKIN.NotAttested[SKIN.CurSkin], g.Screen, g.NOT_ATTESTED);

	    BtnOnOff.setVisibility(View.VISIBLE);
	    BtnBack.setVisibility(View.VISIBLE);
	    if (BtnExit != null) BtnExit.setVisibility(View.GONE);
	    if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);
	    
	    if (SKIN.CurSkin == 2){
	    	Title.setText("Allert");
	    }
	    
		List = (ListViewExternalFill) findViewById(R.id.List);
		List.setOnFillListener(new ListViewExternalFill.FillListener() {
			@SuppressLint({ "ViewHolder", "NewApi" })
			@Override
			public int OnFill(View v, int Position) {
				// Position -1 asks for the number of rows
				if (Position == -1) return (g.TripsHistory.size());
				// Type 1 rows are labelled Not Attested and any other type Not Completed.
				TripHistory tt = g.TripsHistory.get(Position);
				if (tt.Type == 1) ((TextViewProc) v.findViewById(R.id.ProviderTripNum)).setText("Not Attested ("+tt.ProviderTripNum+")");
				else ((TextViewProc) v.findViewById(R.id.ProviderTripNum)).setText("Not Completed ("+tt.ProviderTripNum+")");
				((TextViewProc) v.findViewById(R.id.Date)).setText(tt.Date2);
				((TextViewProc) v.findViewById(R.id.PickUpPoint)).setText(tt.PickUpPoint);
				((TextViewProc) v.findViewById(R.id.DropOffPoint)).setText(tt.DropOffPoint);
				// The row index stored here is read back by OnClick1 for R.id.Trip to pick the
				// trip.
				v.setTag(Position);
				return (0);
			}
		}, SKIN.TripNa[SKIN.CurSkin]);
	    	
		uiHandler = new Handler(new Handler.Callback() {
		    @Override
		    public boolean handleMessage(Message msg) {
				// ClosePD runs for every message, before the switch picks a case.
				ClosePD(msg);

		        switch (msg.what) {
		        	case 9:
			            // A fresh list fetch starts a new retry budget for the signature upload.
			            CntUpload = 0;
		        		Server.DoServer(NotAttestedActivity.this, "GetNotAttestedTripsList", g.TASK.DO_GET_TRIPS_LIST_NA);
		        		break;
		        	case 20://New Trips List 
		        		// Copies the newly fetched g.TripsHistory1 into the list's backing list
		        		// and redraws; clearing g.CalendarUpdate stops onResume from fetching
		        		// again.
		        		g.TripsHistory.clear();
		        		g.TripsHistory.addAll(g.TripsHistory1);
		        		List.notifyDataSetChanged();
		        		g.CalendarUpdate = 0;
		        		break;
		        	case 27:
		        		// Closes the trip and confirmation dialogs if they are open and drops the
		        		// references, so onResume cannot show the confirmation again.
		        		if ((DcTrip != null)&&(DcTrip.isShowing())){
			        		DcTrip.dismiss();DcTrip = null;
		        		}
		        		if ((DcConf != null)&&(DcConf.isShowing())){
			        		DcConf.dismiss();DcConf = null;
		        		}
		        		g.GetTripsList = true;
		        		// Only a signature taken for this trip is uploaded; without one (no signature
		        		// wanted, or a reject) the list is fetched again at once.
		        		if (g.CurAttest.DriverSignature != null) Server.DoServer(NotAttestedActivity.this, "UploadSignature", g.TASK.UPLOAD_SIGNATURE_DRIVER);
		        		else Server.SendMes(9);
		                break;
		        	case 35://retry the signature upload up to three times
		        		// Example: the first upload and three retries fail; the first three
		        		// messages 35 raise CntUpload to 3 with a retry each, and the fourth shows
		        		// g.ServerError if one is set, otherwise nothing happens.
		        		if (CntUpload < 3){
		        			CntUpload++;
			        		Server.DoServer(NotAttestedActivity.this, "UploadSignature", g.TASK.UPLOAD_SIGNATURE_DRIVER);
		        		}
		        		else if (g.ServerError != null){
		        			Tool.ShowError(NotAttestedActivity.this, g.ServerError);
		        		}
		        		break;
	        	default:
	        		// Any other message goes to the base class's HandleMessage.
	        		HandleMessage(msg);
		    }
		    return false;
		}
	    });    	
	    // Starts with no selected trip and an empty list; CalendarUpdate 1 makes onResume, which
	    // follows onCreate, fetch the list.
	    g.CurAttest = null;
	    g.TripsHistory.clear();
	    g.CalendarUpdate = 1;
	}

	@Override
	public void OnClick1(View v) {
		switch (v.getId()) {
		// Cancel discards the signature and reopens SignatureActivity; the trip dialog stays open,
		// so onResume offers the confirmation again once a new signature exists.
		case R.id.Cancel://DialogAttestConfirm
			g.CurAttest.DriverSignature = null;
			DcConf.dismiss();
			g.SignType = "DNA";
			g.Reason.Dsc = "";
			g.CurAttest.DriverSignature = null;
			startActivity(new Intent(Act, SignatureActivity.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.Confirm://DialogAttestConfirm
			// Confirm asks the server to store the attestation status; StatusNew was set to ATTEST
			// or CANCEL before this dialog opened, and the dialog stays up until message 27 closes
			// it.
			Server.DoServer(this, "SetTripAttestationStatus", g.TASK.SET_TRIP_ATTESTATION_STATUS);
			break;
		case R.id.ARR:
			// Only a time whose Attested flag is N can be edited; tapping any other does nothing.
			if (g.CurAttest.ActualDispatchTimeAttested.equals("N")){
				TimeTp = 0;
				DialogSetTime();
			}
			break;
		case R.id.PUT:
			if (g.CurAttest.ActualPickUpTimeAttested.equals("N")){
				TimeTp = 1;
				DialogSetTime();
			}
			break;
		case R.id.DOT:
			if (g.CurAttest.ActualDropOffTimeAttested.equals("N")){
				TimeTp = 2;
				DialogSetTime();
			}
			break;
		case R.id.Accept:
			// Every actual time, already attested ones included, must be filled; a leading
			// underscore marks the "__:__ __" placeholder that DialogNotAttested puts into empty
			// times.
			if (!g.CurAttest.ActualDispatchTime.substring(0,1).equals("_")
				&&!g.CurAttest.ActualPickUpTime.substring(0,1).equals("_")
				&&!g.CurAttest.ActualDropOffTime.substring(0,1).equals("_")){
				g.CurAttest.StatusNew = "ATTEST";
				// When DriverSign is Y the signature is taken first and onResume shows the
				// confirmation on return once one exists; otherwise the confirmation opens at
				// once.
				if (g.CurAttest.DriverSign.equals("Y")){
					g.SignType = "DNA";
					g.Reason.Dsc = "";
					g.CurAttest.DriverSignature = null;
					startActivity(new Intent(Act, SignatureActivity.class));
					overridePendingTransition(0, 0);
				}
				else DialogAttestConfirm("Warning!", "If you will attest to the trip that didn't take a place, you are filing a false statement and committing a crime. Anyone filing a false statement will be prosecuted to the fullest extent of the law.\r\n\r\nI hereby certify that data I will enter will be accurate and correct for the services I provided.");
			}
			else Tool.ShowError(this, "All fields must have values.\r\nValues can't be empty.");
			break;
		case R.id.Reject://DialogNotAttested
			// Rejecting needs no entered times and goes straight to the confirmation dialog.
			g.CurAttest.StatusNew = "CANCEL";
			DialogAttestConfirm("Warning!", "You are reject the attestation for the trip which was assigned to you. Are you certain in your decision?");
			break;
		case R.id.Close://DialogNotAttested
			DcTrip.dismiss();
			DcTrip = null;
			break;
		case R.id.SetTime:
			// Reads the picker as [hour, minute]; getHour and getMinute exist from API 23, and
			// older releases use getCurrentHour and getCurrentMinute.
			int[] TimeInt = new int[2];
			if (android.os.Build.VERSION.SDK_INT >= 23){
				TimeInt[0] = ((TimePicker) DcTime.findViewById(R.id.TimePicker)).getHour();
				TimeInt[1] = ((TimePicker) DcTime.findViewById(R.id.TimePicker)).getMinute();
			}
			else{
				TimeInt[0] = ((TimePicker) DcTime.findViewById(R.id.TimePicker)).getCurrentHour();
				TimeInt[1] = ((TimePicker) DcTime.findViewById(R.id.TimePicker)).getCurrentMinute();
			}
			// Stores the picked time in the field chosen by TimeTp, shows it on the trip dialog
			// and marks it entered, then recolours so Accept can turn on.
			switch (TimeTp){
			case 0:
				g.CurAttest.ActualDispatchTime = Tool.TimeIntToString(TimeInt);
				((TextViewProc) DcTrip.findViewById(R.id.ARR)).setText("ARR: "+g.CurAttest.ActualDispatchTime);
				IsInputArr = 1;
				break;
			case 1:
				g.CurAttest.ActualPickUpTime = Tool.TimeIntToString(TimeInt);
				((TextViewProc) DcTrip.findViewById(R.id.PUT)).setText("PUT: "+g.CurAttest.ActualPickUpTime);
				IsInputPut = 1;
				break;
			case 2:
				g.CurAttest.ActualDropOffTime = Tool.TimeIntToString(TimeInt);
				((TextViewProc) DcTrip.findViewById(R.id.DOT)).setText("DOT: "+g.CurAttest.ActualDropOffTime);
				IsInputDot = 1;
				break;
			}
			SetTimeColor(DcTrip);
			DcTime.dismiss();
			break;
		case R.id.CloseTime:
			DcTime.dismiss();
			break;
		case R.id.Trip:
			// The tag holds the row index set in OnFill.
			int Pos = Integer.parseInt(v.getTag().toString());
			// g.CurAttest is the list's own object, so times picked in the dialog stay on that row
			// until message 20 refills the list.
			g.CurAttest = g.TripsHistory.get(Pos);
			if (g.CurAttest.Type == 1){
				g.DropOfId = g.CurAttest.Id;
				g.CurAttest.DriverSignature = null;
				DialogNotAttested();
			}
			// Type 2 trips can't be attested here and only get an info dialog; other types get no
			// dialog.
			if (g.CurAttest.Type == 2){
				DialogNotCompletedInfo("Info!", "You must inform dispatcher about this trip.\r\nCall to dispatcher please.");
			}
			break;
	    default:
	    	super.OnClick1(v);
		}
	}

	/**
	 * Builds and shows the trip dialog for g.CurAttest with its buttons routed to OnClick1; back
	 * and outside taps don't close it, only Close or message 27 do.
	 */
	void DialogNotAttested(){
		// The flags start at zero, so each unattested time starts red.
		IsInputArr = 0;
		IsInputPut = 0;
		IsInputDot = 0;
		DcTrip = new Dialog(this);
		View.OnClickListener ocl = new View.OnClickListener() {	public void onClick(View v) { OnClick1(v); }	};

		DcTrip.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DcTrip.setContentView(R.layout.dialog_not_attested2);
		DcTrip.setCancelable(false);
		DcTrip.setCanceledOnTouchOutside(false);
		
		DcTrip.findViewById(R.id.Accept).setOnClickListener(ocl);
		DcTrip.findViewById(R.id.Reject).setOnClickListener(ocl);
		DcTrip.findViewById(R.id.Close).setOnClickListener(ocl);
		DcTrip.findViewById(R.id.ARR).setOnClickListener(ocl);
		DcTrip.findViewById(R.id.PUT).setOnClickListener(ocl);
		DcTrip.findViewById(R.id.DOT).setOnClickListener(ocl);
		
		if (g.CurAttest.Type == 1) ((TextViewProc) DcTrip.findViewById(R.id.Title)).setText("Not Attested");
		else ((TextViewProc) DcTrip.findViewById(R.id.Title)).setText("Not Completed");
		((TextViewProc) DcTrip.findViewById(R.id.Date)).setText(g.CurAttest.Date3);
		((TextViewProc) DcTrip.findViewById(R.id.Info)).setText(g.CurAttest.ProviderTripNum+" | "+g.CurAttest.PatientName+" | "+g.CurAttest.PatientSex.substring(0,1).toUpperCase()+g.CurAttest.PatientAge);
		((TextViewProc) DcTrip.findViewById(R.id.PickUpPoint)).setText(g.CurAttest.PickUpPoint);	
		((TextViewProc) DcTrip.findViewById(R.id.DropOffPoint)).setText(g.CurAttest.DropOffPoint);	
		((TextViewProc) DcTrip.findViewById(R.id.SchedulePickUpTime)).setText("PUT: "+g.CurAttest.SchedulePickUpTime);
		// A late pick-up time, when present, follows the scheduled one after a dash; otherwise the
		// view is cleared.
		if (g.CurAttest.ScheduleLatePickUpTime.length() > 0) ((TextViewProc) DcTrip.findViewById(R.id.ScheduleLatePickUpTime)).setText("-"+g.CurAttest.ScheduleLatePickUpTime);
		else ((TextViewProc) DcTrip.findViewById(R.id.ScheduleLatePickUpTime)).setText(null);
		((TextViewProc) DcTrip.findViewById(R.id.ScheduleDropOffTime)).setText("DOT: "+g.CurAttest.ScheduleDropOffTime);

		// Example: Distance 12 with an empty Duration shows mi12, and both empty show nothing.
		if ((g.CurAttest.Distance.length() > 0)&&(g.CurAttest.Duration.length() > 0))
			((TextView) DcTrip.findViewById(R.id.DistanceDuration)).setText("mi"+g.CurAttest.Distance+"/min"+g.CurAttest.Duration);
		else if ((g.CurAttest.Distance.length() > 0)&&(g.CurAttest.Duration.length() == 0))
			((TextView) DcTrip.findViewById(R.id.DistanceDuration)).setText("mi"+g.CurAttest.Distance);
		else if ((g.CurAttest.Distance.length() == 0)&&(g.CurAttest.Duration.length() > 0))
			((TextView) DcTrip.findViewById(R.id.DistanceDuration)).setText("min"+g.CurAttest.Duration);
		else if ((g.CurAttest.Distance.length() == 0)&&(g.CurAttest.Duration.length() == 0))
			((TextView) DcTrip.findViewById(R.id.DistanceDuration)).setText("");

		// Empty actual times become the "__:__ __" placeholder, which Accept and SetPickerTime
		// treat as unset.
		if (g.CurAttest.ActualDispatchTime.length() == 0) g.CurAttest.ActualDispatchTime = "__:__ __";
		if (g.CurAttest.ActualPickUpTime.length() == 0) g.CurAttest.ActualPickUpTime = "__:__ __";
		if (g.CurAttest.ActualDropOffTime.length() == 0) g.CurAttest.ActualDropOffTime = "__:__ __";
		((TextViewProc) DcTrip.findViewById(R.id.ARR)).setText("ARR: "+g.CurAttest.ActualDispatchTime);
		((TextViewProc) DcTrip.findViewById(R.id.PUT)).setText("PUT: "+g.CurAttest.ActualPickUpTime);
		((TextViewProc) DcTrip.findViewById(R.id.DOT)).setText("DOT: "+g.CurAttest.ActualDropOffTime);
		
		SetTimeColor(DcTrip);
		 
		DcTrip.show();
	}
	
	/**
	 * Colours each time the driver must attest (flag N) light red until it is picked in this
	 * dialog and green after, bold either way; times with other flags keep their style and don't
	 * block Accept. Example: dispatch Y, pick-up N entered and drop-off N not entered give a red
	 * DOT and a disabled Accept.
	 */
	void SetTimeColor(Dialog DcTrip){
		boolean IsButton = true;
		if (g.CurAttest.ActualDispatchTimeAttested.equals("N")){
			if (IsInputArr == 0){
				((TextViewProc) DcTrip.findViewById(R.id.ARR)).setTextColor(0xFFFF8080);
				IsButton = false;
			}
			else ((TextViewProc) DcTrip.findViewById(R.id.ARR)).setTextColor(0xFF00FF00);
			((TextViewProc) DcTrip.findViewById(R.id.ARR)).setTypeface(null, Typeface.BOLD);
		}
		if (g.CurAttest.ActualPickUpTimeAttested.equals("N")){
			if (IsInputPut == 0){
				((TextViewProc) DcTrip.findViewById(R.id.PUT)).setTextColor(0xFFFF8080);
				IsButton = false;
			}
			else ((TextViewProc) DcTrip.findViewById(R.id.PUT)).setTextColor(0xFF00FF00);
			((TextViewProc) DcTrip.findViewById(R.id.PUT)).setTypeface(null, Typeface.BOLD);
		}
		if (g.CurAttest.ActualDropOffTimeAttested.equals("N")){
			if (IsInputDot == 0){
				((TextViewProc) DcTrip.findViewById(R.id.DOT)).setTextColor(0xFFFF8080);
				IsButton = false;
			}
			else ((TextViewProc) DcTrip.findViewById(R.id.DOT)).setTextColor(0xFF00FF00);
			((TextViewProc) DcTrip.findViewById(R.id.DOT)).setTypeface(null, Typeface.BOLD);
		}
		// Accept is disabled and drawn at 20% opacity while any required time is missing.
		if (IsButton == false){
			((TextViewProc) DcTrip.findViewById(R.id.Accept)).setEnabled(false);
			((TextViewProc) DcTrip.findViewById(R.id.Accept)).setAlpha((float) 0.2);
		}
		else{
			((TextViewProc) DcTrip.findViewById(R.id.Accept)).setEnabled(true);
			((TextViewProc) DcTrip.findViewById(R.id.Accept)).setAlpha((float) 1);
		}
	}

	/**
	 * Opens the time picker for the field chosen by TimeTp, preset from that field's value;
	 * SetTime or CloseTime are its only ways out.
	 */
	void DialogSetTime(){
		DcTime = new Dialog(this);
		View.OnClickListener ocl = new View.OnClickListener() {	public void onClick(View v) { OnClick1(v); }	};

		DcTime.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DcTime.setContentView(R.layout.dialog_time2);
		DcTime.setCancelable(false);
		DcTime.setCanceledOnTouchOutside(false);
				
		DcTime.findViewById(R.id.SetTime).setOnClickListener(ocl);
		DcTime.findViewById(R.id.CloseTime).setOnClickListener(ocl);
		
		switch (TimeTp){
		case 0:
			((TextViewProc) DcTime.findViewById(R.id.Title)).setText("Actual Dispatch Time");
			SetPickerTime(g.CurAttest.ActualDispatchTime);
			break;
		case 1:
			((TextViewProc) DcTime.findViewById(R.id.Title)).setText("Actual PickUp Time");
			SetPickerTime(g.CurAttest.ActualPickUpTime);
			break;
		case 2:
			((TextViewProc) DcTime.findViewById(R.id.Title)).setText("Actual DropOff Time");
			SetPickerTime(g.CurAttest.ActualDropOffTime);
			break;
		}
		DcTime.show();
	}
	
	/**
	 * Presets the picker, shown in 12-hour mode, from a stored time that Tool.TimeStringToInt
	 * splits into hour and minute.
	 */
	@SuppressWarnings("deprecation")
	void SetPickerTime(String Time){
		((TimePicker) DcTime.findViewById(R.id.TimePicker)).setIs24HourView(false);
		// an unset time ("__:__ __") starts the picker at 12:00
		if (Time.substring(0,1).equals("_")){
			if (android.os.Build.VERSION.SDK_INT >= 23){
				((TimePicker) DcTime.findViewById(R.id.TimePicker)).setHour(12);
				((TimePicker) DcTime.findViewById(R.id.TimePicker)).setMinute(0);
			}
			else{
				((TimePicker) DcTime.findViewById(R.id.TimePicker)).setCurrentHour(12);
				((TimePicker) DcTime.findViewById(R.id.TimePicker)).setCurrentMinute(0);
			}
			return;
		}
		int[] TimeInt = Tool.TimeStringToInt(Time);
		if (android.os.Build.VERSION.SDK_INT >= 23){
			((TimePicker) DcTime.findViewById(R.id.TimePicker)).setHour(TimeInt[0]);
			((TimePicker) DcTime.findViewById(R.id.TimePicker)).setMinute(TimeInt[1]);
		}
		else{
			((TimePicker) DcTime.findViewById(R.id.TimePicker)).setCurrentHour(TimeInt[0]);
			((TimePicker) DcTime.findViewById(R.id.TimePicker)).setCurrentMinute(TimeInt[1]);
		}
	}
		
	/**
	 * Shows a warning with Confirm and Cancel, both handled in OnClick1; DcConf keeps the dialog
	 * so that message 27 and onResume can check it.
	 */
	void DialogAttestConfirm(String Title, String Message){
		DcConf = new Dialog(this);
		View.OnClickListener ocl = new View.OnClickListener() {	public void onClick(View v) { OnClick1(v); }	};

		DcConf.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DcConf.setContentView(R.layout.dialog_attest_confirm);
		DcConf.setCancelable(false);
		DcConf.setCanceledOnTouchOutside(false);
				
		DcConf.findViewById(R.id.Confirm).setOnClickListener(ocl);
		DcConf.findViewById(R.id.Cancel).setOnClickListener(ocl);
		
		((TextViewProc) DcConf.findViewById(R.id.Title)).setText(Title);
		((TextViewProc) DcConf.findViewById(R.id.Message)).setText(Message);
		
		DcConf.show();
	}
	
	Dialog DcInfo;
	/**
	 * One-button notice whose OK only dismisses it.
	 */
	void DialogNotCompletedInfo(String Title, String Message){
		DcInfo = new Dialog(this);
		View.OnClickListener ocl = new View.OnClickListener() {	public void onClick(View v) { DcInfo.dismiss(); }	};

		DcInfo.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DcInfo.setContentView(R.layout.dialog_not_completed_info);
		DcInfo.setCancelable(false);
		DcInfo.setCanceledOnTouchOutside(false);
				
		DcInfo.findViewById(R.id.ButtonOk).setOnClickListener(ocl);
		
		((TextViewProc) DcInfo.findViewById(R.id.Title)).setText(Title);
		((TextViewProc) DcInfo.findViewById(R.id.Message)).setText(Message);
		
		DcInfo.show();
	}
	
	public void onResume() {
		super.onResume();
Tool.LogE("@@@","onResume()" );		
		// Fetches the list while a fetch is pending (set in onCreate, cleared by message 20), so
		// each resume before the list arrives asks again.
		if (g.CalendarUpdate == 1){
    		Server.DoServer(this, "GetNotAttestedTripsList", g.TASK.DO_GET_TRIPS_LIST_NA);
		}
		// A return from SignatureActivity with a non-empty signature, while the trip dialog is
		// open, shows the attest confirmation unless it is already showing.
		if ((DcTrip != null)&&(DcTrip.isShowing())&&(g.CurAttest.DriverSignature != null)
				&&(g.CurAttest.DriverSignature.length() > 0)
				&&((DcConf == null)||(!DcConf.isShowing()))){
			DialogAttestConfirm("Warning!", "If you will attest to the trip that didn't take a place, you are filing a false statement and committing a crime. Anyone filing a false statement will be prosecuted to the fullest extent of the law.\r\n\r\nI hereby certify that data I will enter will be accurate and correct for the services I provided.");
		}
	}
}
