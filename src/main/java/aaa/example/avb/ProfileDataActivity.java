/*
 * Shows and edits one of seven driver or vehicle records, picked by AppState.ProfileNum when the
 * screen opens. onCreate clears that record, draws the form in view mode and asks the server for
 * the data. uiHandler redraws the form when message 20 or 21 arrives. Edit switches the same rows
 * to editors. Save copies the editor text back into the record and sends it. Camera photos are
 * stored on the record both as a Bitmap and as base64 JPEG text, and for the driver profile the
 * address field gets Places autocomplete suggestions.
 */
package aaa.example.avb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenterix.Views.DelayAutoCompleteTextViewProc;
import com.zenterix.Views.EditTextProc;
import com.zenterix.Views.ImageProc;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * AppState.ProfileNum is read on every redraw, save and photo result. The Sep and ll rows that
 * FillData hides are never shown again, so the form assumes ProfileNum stays the same while this
 * screen is open.
 */
public class ProfileDataActivity extends AllActivity implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Address editor with suggestions; it is only looked up for the driver profile and stays null
	 * for the other records. mUpdatePlaceDetailsCallback writes the chosen address back into it.
	 */
	DelayAutoCompleteTextViewProc tvAddress;
	/**
	 * Source of the suggestion list; mAutocompleteClickListener uses it to turn a tapped position
	 * back into a prediction and its place id.
	 */
	PlaceAutocompleteAdapter mAdapter;
	/**
	 * Only built for the driver profile, so it is null for the other records; onDestroy checks for
	 * that before disconnecting.
	 */
	GoogleApiClient mGoogleApiClient;
	/**
	 * Box of plus and minus one degree around the device position. For example, at latitude 40.7
	 * and longitude -74.0 it spans from (39.7, -75.0) to (41.7, -73.0).
	 */
	LatLngBounds BOUNDS;
	/**
	 * The camera writes to this file before Android N, and onActivityResult reads the image back
	 * from the same path.
	 */
	String PhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout comes from SKIN.ProfileData, indexed by the current skin.
		super.onCreate(savedInstanceState, SKIN.ProfileData[SKIN.CurSkin], AppState.Screen, AppState.PROFILE_DATA);
		// Built once here so that MakePhoto and onActivityResult use the same file.
		PhotoPath = Tool.CreateFilePath("Photo.jpg");
		BtnBack.setVisibility(View.VISIBLE);
		// The exit and calendar buttons can be missing from some layouts, so they are
		// null-checked. BtnBack, IconAA and the titles are assumed to be present.
		if (BtnExit != null)
			BtnExit.setVisibility(View.VISIBLE);
		if (BtnCalendar != null)
			BtnCalendar.setVisibility(View.GONE);
		IconAA.setVisibility(View.GONE);
		TitleLeft.setVisibility(View.GONE);
		Title.setVisibility(View.VISIBLE);
		Title.setText("Profile Data");
        ButtonTypeProfile.setImageResource(SKIN.ProfileIconActive[SKIN.CurSkin]);
        ButtonTypeProfile.setBackgroundColor(-8413220);

        // Every message first goes to ClosePD. Messages 20 and 21 both redraw the form in view
        // mode from the record, and any other message goes to the shared HandleMessage. Returning
        // false lets the Handler run its own handleMessage as well.
        uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				ClosePD(msg);
				switch (msg.what) {
				case 20:
					FillData(0);
					break;
				case 21:
					FillData(0);
					break;
				default:
					HandleMessage(msg);
					break;
				}
				return false;
			}
		});
		
        // Each case follows the same order: set the title, clear the record, draw the empty form
        // in view mode, then request the record from the server. Clearing comes first so that no
        // values from an earlier visit are shown. If ProfileNum matches no case, nothing is
        // cleared or requested.
        switch (AppState.ProfileNum) {
        case R.id.DriverProfile:
    		Title.setText("Driver Profile");
    		// Emptied here; only mUpdatePlaceDetailsCallback sets it again, when a suggestion is
    		// picked.
    		DriverProfile.PlaceId = "";
			// The client only carries the Geo Data API, which is all the autocomplete adapter and
			// getPlaceById need. It is connected right away so that lookups can start as soon as
			// the user types.
			mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API).build();
			mGoogleApiClient.connect();
			tvAddress = (DelayAutoCompleteTextViewProc)findViewById(R.id.et32a);
			// Suggestions start after the third typed character.
			tvAddress.setThreshold(3);
			tvAddress.setOnItemClickListener(mAutocompleteClickListener);
			BOUNDS = new LatLngBounds(new LatLng(AppState.Latitude-1.0,AppState.Longitude-1.0),
					new LatLng(AppState.Latitude+1.0,AppState.Longitude+1.0));
			// Predictions are biased toward BOUNDS, so nearby addresses come first.
			mAdapter = new PlaceAutocompleteAdapter(Act, mGoogleApiClient, BOUNDS,null);
			tvAddress.setAdapter(mAdapter);
    		DriverProfile.Clear();
    		FillData(0);
    		// This request is sent after FillData(0), so the form shows the cleared record until a
    		// later redraw.
    		Server.DoServer(this, "GetDriverProfile", AppState.TASK.GET_DRIVER_PROFILE);
    		break;
        case R.id.DriverLicense:
    		Title.setText("Driver License");
    		DriverLicense.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetDriverLicense", AppState.TASK.GET_DRIVER_LICENSE);
    		break;
        case R.id.DriverLicenseTlc:
    		Title.setText("Driver TLC License");
    		DriverLicenseTlc.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetDriverLicenseTlc", AppState.TASK.GET_DRIVER_LICENSE_TLC);
    		break;
        case R.id.VehicleTlcRegistration:
    		Title.setText("Car TLC License");
    		VehicleTlcRegistration.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetVehicleTlcRegistration", AppState.TASK.GET_VEHICLE_TLC_REGISTRATION);
    		break;
        case R.id.VehicleDvmRegistration:
    		Title.setText("Vehicle Registration");
    		VehicleDvmRegistration.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetVehicleDmvRegistration", AppState.TASK.GET_VEHICLE_DMV_REGISTRATION);
    		break;
        case R.id.VehicleInspection:
    		Title.setText("Inspection");
    		VehicleInspection.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetVehicleInspection", AppState.TASK.GET_VEHICLE_INSPECTION);
    		break;
        case R.id.VehicleInsurance:
    		Title.setText("Vehicle Insurance");
    		VehicleInsurance.Clear();
    		FillData(0);
    		Server.DoServer(this, "GetVehicleInsurance", AppState.TASK.GET_VEHICLE_INSURANCE);
    		break;
        }
        
		((EditTextProc)findViewById(R.id.et02)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((EditTextProc)findViewById(R.id.et12)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((EditTextProc)findViewById(R.id.et22)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((EditTextProc)findViewById(R.id.et32)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((DelayAutoCompleteTextViewProc)findViewById(R.id.et32a)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((EditTextProc)findViewById(R.id.et42)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		((EditTextProc)findViewById(R.id.et52)).setImeActionLabel("OK", EditorInfo.IME_ACTION_DONE);
		// One listener is shared by every editor. On the keyboard action it sets the window to
		// always hide the soft input, and returning false leaves the action unconsumed so the
		// default handling still runs.
		TextView.OnEditorActionListener oeal = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				ProfileDataActivity.this.Act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
				return false;
			}
		};
		((EditTextProc)findViewById(R.id.et02)).setOnEditorActionListener(oeal);
		((EditTextProc)findViewById(R.id.et12)).setOnEditorActionListener(oeal);
		((EditTextProc)findViewById(R.id.et22)).setOnEditorActionListener(oeal);
		((EditTextProc)findViewById(R.id.et32)).setOnEditorActionListener(oeal);
		((DelayAutoCompleteTextViewProc)findViewById(R.id.et32a)).setOnEditorActionListener(oeal);
		((EditTextProc)findViewById(R.id.et42)).setOnEditorActionListener(oeal);
		((EditTextProc)findViewById(R.id.et52)).setOnEditorActionListener(oeal);
	}
	
	/**
	 * Draws the form for the current record. IsEdit 0 shows the tv*1 value labels with Edit, and
	 * IsEdit 1 shows the et*2 editors with Save and Cancel. Any other value leaves visibility
	 * alone but still sets captions and the photo. Row n uses tvn0 for its caption, tvn1 for the
	 * shown value and etn2 for the editor. GetSendData reads the editors back with the same row
	 * mapping, so the two methods must change together.
	 */
	private void FillData(int IsEdit) {
		if (IsEdit == 0) {
			findViewById(R.id.Edit).setVisibility(View.VISIBLE);
			findViewById(R.id.Save).setVisibility(View.GONE);
			findViewById(R.id.Cancel).setVisibility(View.GONE);
			findViewById(R.id.tv01).setVisibility(View.VISIBLE);
			findViewById(R.id.tv11).setVisibility(View.VISIBLE);
			findViewById(R.id.tv21).setVisibility(View.VISIBLE);
			findViewById(R.id.tv31).setVisibility(View.VISIBLE);
			findViewById(R.id.tv41).setVisibility(View.VISIBLE);
			findViewById(R.id.tv51).setVisibility(View.VISIBLE);
			findViewById(R.id.et02).setVisibility(View.GONE);
			findViewById(R.id.et12).setVisibility(View.GONE);
			findViewById(R.id.et22).setVisibility(View.GONE);
			findViewById(R.id.et32).setVisibility(View.GONE);
			// et32all is the driver-profile address group; it is hidden in view mode together with
			// the plain et32.
			findViewById(R.id.et32all).setVisibility(View.GONE);
			findViewById(R.id.et42).setVisibility(View.GONE);
			findViewById(R.id.et52).setVisibility(View.GONE);
		} else if (IsEdit == 1) {
			findViewById(R.id.Edit).setVisibility(View.GONE);
			findViewById(R.id.Save).setVisibility(View.VISIBLE);
			findViewById(R.id.Cancel).setVisibility(View.VISIBLE);
			findViewById(R.id.tv01).setVisibility(View.GONE);
			findViewById(R.id.tv11).setVisibility(View.GONE);
			findViewById(R.id.tv21).setVisibility(View.GONE);
			findViewById(R.id.tv31).setVisibility(View.GONE);
			findViewById(R.id.tv41).setVisibility(View.GONE);
			findViewById(R.id.tv51).setVisibility(View.GONE);
			findViewById(R.id.et02).setVisibility(View.VISIBLE);
			findViewById(R.id.et12).setVisibility(View.VISIBLE);
			findViewById(R.id.et22).setVisibility(View.VISIBLE);
			// The driver profile edits its address through et32all, which holds the autocomplete
			// field et32a and the Apt field, in place of the plain et32 editor. All other records
			// use et32.
			if (AppState.ProfileNum == R.id.DriverProfile) {
				findViewById(R.id.et32all).setVisibility(View.VISIBLE);
				findViewById(R.id.et32).setVisibility(View.GONE);
			} else {
				findViewById(R.id.et32all).setVisibility(View.GONE);
				findViewById(R.id.et32).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.et42).setVisibility(View.VISIBLE);
			findViewById(R.id.et52).setVisibility(View.VISIBLE);
			// Focus starts in the first editor.
			findViewById(R.id.et02).requestFocus();
		}
		
		((ImageProc)findViewById(R.id.Sign)).setVisibility(View.GONE);
        switch (AppState.ProfileNum) {
        case R.id.DriverProfile:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverProfile.Photo);
    		((ImageProc)findViewById(R.id.Sign)).setVisibility(View.VISIBLE);
    		((ImageProc)findViewById(R.id.Sign)).setImageBitmap(DriverProfile.Sign);
    		((TextView)findViewById(R.id.tv00)).setText("First Name:");
    		((TextView)findViewById(R.id.tv10)).setText("Last Name:");
    		((TextView)findViewById(R.id.tv20)).setText("Date of Birth:");
    		((TextView)findViewById(R.id.tv30)).setText("Adress:");
    		((TextView)findViewById(R.id.tv40)).setText("Cell Phone:");
    		((TextView)findViewById(R.id.tv50)).setText("Email:");
    		// In view mode the address row joins the apartment and the full address. Apartment
    		// "4B" with "1 Main St" gives "Apt. 4B, 1 Main St", and an empty apartment gives just
    		// "1 Main St". Apartment must not be null, since length() is called on it.
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(DriverProfile.FirstName);
    			((TextView)findViewById(R.id.tv11)).setText(DriverProfile.LastName);
    			((TextView)findViewById(R.id.tv21)).setText(DriverProfile.DateOfBirth);
    			((TextView)findViewById(R.id.tv31)).setText((DriverProfile.Apartment.length() > 0? "Apt. "+DriverProfile.Apartment + ", " : "") + DriverProfile.FullAddress);
    			((TextView)findViewById(R.id.tv41)).setText(DriverProfile.CellPhone);
    			((TextView)findViewById(R.id.tv51)).setText(DriverProfile.E_Mail);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(DriverProfile.FirstName);
    			((TextView)findViewById(R.id.et12)).setText(DriverProfile.LastName);
    			((TextView)findViewById(R.id.et22)).setText(DriverProfile.DateOfBirth);
    			((TextView)findViewById(R.id.et32a)).setText(DriverProfile.FullAddress);
    			((TextView)findViewById(R.id.Apt)).setText(DriverProfile.Apartment);
    			((TextView)findViewById(R.id.et42)).setText(DriverProfile.CellPhone);
    			((TextView)findViewById(R.id.et52)).setText(DriverProfile.E_Mail);
    		}
    		break;
        case R.id.DriverLicense:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverLicense.Photo);
    		((TextView)findViewById(R.id.tv00)).setText("Driver License #");
    		((TextView)findViewById(R.id.tv10)).setText("License State:");
    		((TextView)findViewById(R.id.tv20)).setText("Endorsment:");
    		((TextView)findViewById(R.id.tv30)).setText("Restriction:");
    		((TextView)findViewById(R.id.tv40)).setText("Expiration Date ");
    		// The driver license has five fields, so the sixth row (index 5) and its separator are
    		// hidden.
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(DriverLicense.LicenseNum);
    			((TextView)findViewById(R.id.tv11)).setText(DriverLicense.LicenseState);
    			((TextView)findViewById(R.id.tv21)).setText(DriverLicense.Endorsement);
    			((TextView)findViewById(R.id.tv31)).setText(DriverLicense.Restriction);
    			((TextView)findViewById(R.id.tv41)).setText(DriverLicense.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(DriverLicense.LicenseNum);
    			((TextView)findViewById(R.id.et12)).setText(DriverLicense.LicenseState);
    			((TextView)findViewById(R.id.et22)).setText(DriverLicense.Endorsement);
    			((TextView)findViewById(R.id.et32)).setText(DriverLicense.Restriction);
    			((TextView)findViewById(R.id.et42)).setText(DriverLicense.Expiration);
    		}
    		break;
        case R.id.DriverLicenseTlc:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverLicenseTlc.Photo);
    		((TextView)findViewById(R.id.tv00)).setText("Driver TLC License #");
    		((TextView)findViewById(R.id.tv10)).setText("TLC License State:");
    		((TextView)findViewById(R.id.tv20)).setText("Issue Date:");
    		((TextView)findViewById(R.id.tv30)).setText("Expiration Date:");
    		// Four fields, so rows 4 and 5 and their separators are hidden.
    		findViewById(R.id.Sep3).setVisibility(View.GONE);
    		findViewById(R.id.ll_4).setVisibility(View.GONE);
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(DriverLicenseTlc.LicenseNum);
    			((TextView)findViewById(R.id.tv11)).setText(DriverLicenseTlc.LicenseState);
    			((TextView)findViewById(R.id.tv21)).setText(DriverLicenseTlc.Issue);
    			((TextView)findViewById(R.id.tv31)).setText(DriverLicenseTlc.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(DriverLicenseTlc.LicenseNum);
    			((TextView)findViewById(R.id.et12)).setText(DriverLicenseTlc.LicenseState);
    			((TextView)findViewById(R.id.et22)).setText(DriverLicenseTlc.Issue);
    			((TextView)findViewById(R.id.et32)).setText(DriverLicenseTlc.Expiration);
    		}
    		break;
        case R.id.VehicleTlcRegistration:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleTlcRegistration.Photo);
    		((TextView)findViewById(R.id.tv00)).setText("TLC License #");
    		((TextView)findViewById(R.id.tv10)).setText("Issue Date:");
    		((TextView)findViewById(R.id.tv20)).setText("Expiration Date:");
    		// Three fields, so rows 3 to 5 are hidden.
    		findViewById(R.id.Sep2).setVisibility(View.GONE);
    		findViewById(R.id.ll_3).setVisibility(View.GONE);
    		findViewById(R.id.Sep3).setVisibility(View.GONE);
    		findViewById(R.id.ll_4).setVisibility(View.GONE);
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(VehicleTlcRegistration.LicenseNum);
    			((TextView)findViewById(R.id.tv11)).setText(VehicleTlcRegistration.Issue);
    			((TextView)findViewById(R.id.tv21)).setText(VehicleTlcRegistration.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(VehicleTlcRegistration.LicenseNum);
    			((TextView)findViewById(R.id.et12)).setText(VehicleTlcRegistration.Issue);
    			((TextView)findViewById(R.id.et22)).setText(VehicleTlcRegistration.Expiration);
    		}
    		break;
        case R.id.VehicleDvmRegistration:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleDvmRegistration.Photo);
    		((TextView)findViewById(R.id.tv00)).setText("License Plate #");
    		((TextView)findViewById(R.id.tv10)).setText("License State:");
    		((TextView)findViewById(R.id.tv20)).setText("Issue Date:");
    		((TextView)findViewById(R.id.tv30)).setText("Expiration Date:");
    		// Four fields, so rows 4 and 5 are hidden.
    		findViewById(R.id.Sep3).setVisibility(View.GONE);
    		findViewById(R.id.ll_4).setVisibility(View.GONE);
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(VehicleDvmRegistration.PlateNr);
    			((TextView)findViewById(R.id.tv11)).setText(VehicleDvmRegistration.State);
    			((TextView)findViewById(R.id.tv21)).setText(VehicleDvmRegistration.Issue);
    			((TextView)findViewById(R.id.tv31)).setText(VehicleDvmRegistration.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(VehicleDvmRegistration.PlateNr);
    			((TextView)findViewById(R.id.et12)).setText(VehicleDvmRegistration.State);
    			((TextView)findViewById(R.id.et22)).setText(VehicleDvmRegistration.Issue);
    			((TextView)findViewById(R.id.et32)).setText(VehicleDvmRegistration.Expiration);
    		}
    		break;
        case R.id.VehicleInspection:
    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleInspection.Photo);
    		((TextView)findViewById(R.id.tv00)).setText("Inspection Date:");
    		((TextView)findViewById(R.id.tv10)).setText("Expiration Date:");
    		// Only two fields, so rows 2 to 5 and their separators are hidden.
    		findViewById(R.id.Sep1).setVisibility(View.GONE);
    		findViewById(R.id.ll_2).setVisibility(View.GONE);
    		findViewById(R.id.Sep2).setVisibility(View.GONE);
    		findViewById(R.id.ll_3).setVisibility(View.GONE);
    		findViewById(R.id.Sep3).setVisibility(View.GONE);
    		findViewById(R.id.ll_4).setVisibility(View.GONE);
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(VehicleInspection.Issue);
    			((TextView)findViewById(R.id.tv11)).setText(VehicleInspection.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(VehicleInspection.Issue);
    			((TextView)findViewById(R.id.et12)).setText(VehicleInspection.Expiration);
    		}
    		break;
        case R.id.VehicleInsurance:
    		((ImageProc)findViewById(R.id.Photo)).setVisibility(View.GONE);
    		((TextView)findViewById(R.id.tv00)).setText("Insurance Carrier:");
    		((TextView)findViewById(R.id.tv10)).setText("Policy:");
    		((TextView)findViewById(R.id.tv20)).setText("Expiration Date:");
    		// Three fields, so rows 3 to 5 are hidden.
    		findViewById(R.id.Sep2).setVisibility(View.GONE);
    		findViewById(R.id.ll_3).setVisibility(View.GONE);
    		findViewById(R.id.Sep3).setVisibility(View.GONE);
    		findViewById(R.id.ll_4).setVisibility(View.GONE);
    		findViewById(R.id.Sep4).setVisibility(View.GONE);
    		findViewById(R.id.ll_5).setVisibility(View.GONE);
    		if (IsEdit == 0) {
    			((TextView)findViewById(R.id.tv01)).setText(VehicleInsurance.CompanyName);
    			((TextView)findViewById(R.id.tv11)).setText(VehicleInsurance.PolicyNo);
    			((TextView)findViewById(R.id.tv21)).setText(VehicleInsurance.Expiration);
    		} else if (IsEdit == 1) {
    			((TextView)findViewById(R.id.et02)).setText(VehicleInsurance.CompanyName);
    			((TextView)findViewById(R.id.et12)).setText(VehicleInsurance.PolicyNo);
    			((TextView)findViewById(R.id.et22)).setText(VehicleInsurance.Expiration);
    		}
    		break;
        }
	}

	/**
	 * Copies the visible editors into the current record, using the row mapping from FillData,
	 * then sends the matching Set request. For example, DriverLicense.Expiration comes from row 4
	 * (et42), because the driver license fills five rows.
	 */
	private void GetSendData() {
        switch (AppState.ProfileNum) {
        case R.id.DriverProfile:
        	DriverProfile.FirstName = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	DriverProfile.LastName = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	DriverProfile.DateOfBirth = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
			// Only the typed text is taken here. Latitude, Longitude and PlaceId are written only
			// by mUpdatePlaceDetailsCallback when a suggestion is picked.
			DriverProfile.FullAddress = ((DelayAutoCompleteTextViewProc)findViewById(R.id.et32a)).getText().toString();
        	DriverProfile.Apartment = ((EditTextProc)findViewById(R.id.Apt)).getText().toString();
        	DriverProfile.CellPhone = ((EditTextProc)findViewById(R.id.et42)).getText().toString();
        	DriverProfile.E_Mail = ((EditTextProc)findViewById(R.id.et52)).getText().toString();
    		Server.DoServer(this, "SetDriverProfile", AppState.TASK.SET_DRIVER_PROFILE);
    		break;
        case R.id.DriverLicense:
        	DriverLicense.LicenseNum = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	DriverLicense.LicenseState = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	DriverLicense.Endorsement = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
        	DriverLicense.Restriction = ((EditTextProc)findViewById(R.id.et32)).getText().toString();
        	DriverLicense.Expiration = ((EditTextProc)findViewById(R.id.et42)).getText().toString();
    		Server.DoServer(this, "SetDriverLicense", AppState.TASK.SET_DRIVER_LICENSE);
    		break;
        case R.id.DriverLicenseTlc:
        	DriverLicenseTlc.LicenseNum = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	DriverLicenseTlc.LicenseState = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	DriverLicenseTlc.Issue = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
        	DriverLicenseTlc.Expiration = ((EditTextProc)findViewById(R.id.et32)).getText().toString();
    		Server.DoServer(this, "SetDriverLicenseTlc", AppState.TASK.SET_DRIVER_LICENSE_TLC);
    		break;
        case R.id.VehicleTlcRegistration:
        	VehicleTlcRegistration.LicenseNum = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	VehicleTlcRegistration.Issue = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	VehicleTlcRegistration.Expiration = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
    		Server.DoServer(this, "SetVehicleTlcRegistration", AppState.TASK.SET_VEHICLE_TLC_REGISTRATION);
    		break;
        case R.id.VehicleDvmRegistration:
        	VehicleDvmRegistration.PlateNr = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	VehicleDvmRegistration.State = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	VehicleDvmRegistration.Issue = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
        	VehicleDvmRegistration.Expiration = ((EditTextProc)findViewById(R.id.et32)).getText().toString();
    		Server.DoServer(this, "SetVehicleDmvRegistration", AppState.TASK.SET_VEHICLE_DMV_REGISTRATION);
    		break;
        case R.id.VehicleInspection:
        	VehicleInspection.Issue = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	VehicleInspection.Expiration = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
    		Server.DoServer(this, "SetVehicleInspection", AppState.TASK.SET_VEHICLE_INSPECTION);
    		break;
        case R.id.VehicleInsurance:
        	VehicleInsurance.CompanyName = ((EditTextProc)findViewById(R.id.et02)).getText().toString();
        	VehicleInsurance.PolicyNo = ((EditTextProc)findViewById(R.id.et12)).getText().toString();
        	VehicleInsurance.Expiration = ((EditTextProc)findViewById(R.id.et22)).getText().toString();
    		Server.DoServer(this, "SetVehicleInsurance", AppState.TASK.SET_VEHICLE_INSURANCE);
    		break;
        }
	}

	void MakePhoto(Context Con) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, AppState.ProfileNum);
			overridePendingTransition(0, 0);
		} else {
			// Before N, the camera writes the full image to PhotoPath, and onActivityResult loads
			// it from there.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoPath)));
			startActivityForResult(intent, AppState.ProfileNum);
			overridePendingTransition(0, 0);
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result other than RESULT_OK, such as a cancelled camera, leaves the record and the
    	// picture unchanged.
    	if (resultCode == RESULT_OK) {
    		Bitmap Photo;
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// On N and later the image only arrives through the "data" extra, so a missing
				// intent or extras bundle ends the handling here.
				if ((data == null) || (data.getExtras() == null))
					return;
    			Photo = (Bitmap)data.getExtras().get("data");
	    		Photo = Tool.BitmapSize(Photo , 1024);	    			
	    	} else {
	    		// Before N, the image is read back from the file named in EXTRA_OUTPUT.
	    		Photo = Tool.SetImageFromFile(PhotoPath, PhotoPath, 1024);
	    	}
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The image is compressed as JPEG at quality 30. The base64 flag 0 is Base64.DEFAULT,
			// which breaks the text into lines.
			Photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
			String PhotoStr = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
  			// requestCode equals the ProfileNum used at launch. Each case stores both the text and
  			// the Bitmap on the record and shows the new picture right away.
  			switch (requestCode) {
  	        case R.id.DriverProfile:
  	    		DriverProfile.PhotoStr = PhotoStr;
  	    		DriverProfile.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverProfile.Photo);
  	    		break;
  	        case R.id.DriverLicense:
  	    		DriverLicense.PhotoStr = PhotoStr;
  	    		DriverLicense.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverLicense.Photo);
  	    		break;
  	        case R.id.DriverLicenseTlc:
  	    		DriverLicenseTlc.PhotoStr = PhotoStr;
  	    		DriverLicenseTlc.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(DriverLicenseTlc.Photo);
  	    		break;
  	        case R.id.VehicleTlcRegistration:
  	    		VehicleTlcRegistration.PhotoStr = PhotoStr;
  	    		VehicleTlcRegistration.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleTlcRegistration.Photo);
  	    		break;
  	        case R.id.VehicleDvmRegistration:
  	    		VehicleDvmRegistration.PhotoStr = PhotoStr;
  	    		VehicleDvmRegistration.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleDvmRegistration.Photo);
  	    		break;
  	        case R.id.VehicleInspection:
  	    		VehicleInspection.PhotoStr = PhotoStr;
  	    		VehicleInspection.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleInspection.Photo);
  	    		break;
  	        case R.id.VehicleInsurance:
  	    		VehicleInsurance.PhotoStr = PhotoStr;
  	    		VehicleInsurance.Photo = Photo;
  	    		((ImageProc)findViewById(R.id.Photo)).setImageBitmap(VehicleInsurance.Photo);
  	    		break;
  	        }
		}
    }

    // Edit, save, cancel, photo and signature clicks
    @Override
    public void OnClick1(View v) {
    	// Photo and Sign react only in edit mode; any unhandled view id goes to the base class.
    	switch (v.getId()) {
    	case R.id.Edit:
    		// The form switches to edit mode first, and the warning dialog then opens on top of
    		// it.
    		FillData(1);
    		DialogEdit("WARNING!","Any Update made by You Should be authorized by the administrator. You are not permited to provide services until further verification.");
    		break;
    	case R.id.Save:
        	// Before sending, Rights3 is set to 3, the on/off button gets the pending image, and
        	// the nav buttons present in the layout are given a color filter. Save does not switch
        	// the form back to view mode itself.
        	AppState.Rights3 = 3;
    		if (BtnOnOff != null)
    			BtnOnOff.setImageResource(SKIN.Pending[SKIN.CurSkin]);
    		if (ButtonTypeHome != null)
    			ButtonTypeHome.setColorFilter(0xC0000000);
    		if (ButtonTypeBid != null)
    			ButtonTypeBid.setColorFilter(0xC0000000);
    		if (ButtonTypeAlarm != null)
    			ButtonTypeAlarm.setColorFilter(0xC0000000);
    		if (ButtonTypeMoney != null)
    			ButtonTypeMoney.setColorFilter(0xC0000000);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);   
    		// Sending comes last, after the state and buttons have changed.
    		GetSendData();
    		break;
    	case R.id.Cancel:
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);   
    		// Redrawing from the record discards the editor text, because the record only changes
    		// in GetSendData.
    		FillData(0);
    		break;
        case R.id.Photo:
        	// Edit mode is detected by whether Save is visible, so taps on the photo in view mode
        	// are ignored.
        	if (findViewById(R.id.Save).getVisibility() == View.VISIBLE)
        		MakePhoto(this);
        	break;
        case R.id.Sign:
        	if (findViewById(R.id.Save).getVisibility() == View.VISIBLE) {
    			// The signature is captured in another screen; onResume shows the updated
    			// DriverProfile.Sign on return.
    			startActivity(new Intent(Act, SignatureDriverActivity.class));
    			overridePendingTransition(0, 0);
        	}
    	    break;
        default:
		    super.OnClick1(v);
    	    break;
    	}
    }

	/**
	 * Shows a modal message with a single OK button. The back button and taps outside cannot
	 * dismiss it, only OK can. The Title parameter hides the activity's Title field inside this
	 * method, and R.id.Title is looked up in the dialog's own layout.
	 */
	protected void DialogEdit(String Title, String Message) {
		final Dialog Dc = new Dialog(this);
		// The transparent window background lets the dialog layout draw its own frame.
		Dc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Dc.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dc.setContentView(R.layout.dialog_profile_edit);
		Dc.setCancelable(false);
		Dc.setCanceledOnTouchOutside(false);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dc.dismiss();
            }
        };
        Dc.findViewById(R.id.ButtonOk).setOnClickListener(ocl);
        ((TextView)Dc.findViewById(R.id.Title)).setText(Title);
        ((TextView)Dc.findViewById(R.id.Message)).setText(Message);
		Dc.show();
	}

	/**
	 * A tapped suggestion only carries a place id, so the full place is fetched asynchronously and
	 * handed to mUpdatePlaceDetailsCallback.
	 */
	private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final AutocompletePrediction item = mAdapter.getItem(position);
			final String placeId = item.getPlaceId();
			PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
			placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
		}
	};

	/**
	 * On a failed lookup, the buffer is released and DriverProfile is left unchanged. On success,
	 * the first place supplies the coordinates, the id and the formatted address, which also
	 * replaces the typed text. The buffer is released on both paths so that it frees its data.
	 */
	private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
		@Override
		public void onResult(PlaceBuffer places) {
			if (!places.getStatus().isSuccess()) {
				places.release();
				return;
			}
			Place place = places.get(0);
			LatLng l = place.getLatLng();
			DriverProfile.Latitude = l.latitude;
			DriverProfile.Longitude = l.longitude;
			DriverProfile.PlaceId = place.getId();
			DriverProfile.FullAddress = place.getAddress().toString();
			tvAddress.setText(DriverProfile.FullAddress);
			places.release();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
        if (AppState.ProfileNum == R.id.DriverProfile)
    		((ImageProc)findViewById(R.id.Sign)).setImageBitmap(DriverProfile.Sign);
	}

	@Override
	protected void onDestroy() {
		// The client exists only for the driver profile, hence the null check before
		// disconnecting.
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Connection failures reported here are not acted on.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
	
}
