/*
 * Shows a profile screen with two tabs, driver (0) and car (1), and sends clicks on its items to
 * other activities. onCreate builds the screen through the base class with the current skin's
 * layout, marks the profile button active and opens tab 0. SetDriverCar records the chosen tab in
 * DriverCar, and MakePhoto reads that field to pick which image file the camera writes. Back
 * presses, including the cancel button, pass through the condition in onBackPressed.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.zenterix.Views.TextViewProc;

import java.io.File;

public class ProfileActivity extends AllActivity
{
///////////////////////////////////////////////////////////////////////////
@SuppressLint("InlinedApi") @Override protected void onCreate(Bundle savedInstanceState)
 {
  // Runs before any view access below; after it BtnExit and BtnCalendar are checked for null
  // before use, while BtnBack and Title are used directly.
  super.onCreate(savedInstanceState, 						SKIN.Profile[SKIN.CurSkin], g.Screen, g.PROFILE);
  BtnBack.setVisibility(View.GONE);

  if (BtnExit != null)
    BtnExit.setVisibility(View.VISIBLE);

  if (BtnCalendar != null)
    BtnCalendar.setVisibility(View.GONE);

  Title.setVisibility(View.VISIBLE);
  Title.setText("Profile");
  
  // The icon comes from the skin table at the current skin index; the background uses the color
  // value -8413220.
  ButtonTypeProfile.setImageResource(SKIN.ProfileIconActive[SKIN.CurSkin]);
  ButtonTypeProfile.setBackgroundColor(-8413220);

  SetIconAA(0);
  
  Title.setText("Profile");

  // Opens on the driver tab every time the activity is created.
  SetDriverCar(0);
 }
///////////////////////////////////////////////////////////////////////////
void SetDriverCar(int Type)
 {
  DriverCar = Type;
  
           if (Type == 0)
            {
             ((TextViewProc) findViewById(R.id.DriverCarName)).setText(g.DriversName);
             
             ((TextViewProc) findViewById(R.id.Driver)).setTextColor(Color.BLACK);
             ((TextViewProc) findViewById(R.id.Car)).setTextColor(-10521446);

             findViewById(R.id.MenuDriver).setVisibility(View.VISIBLE);
             findViewById(R.id.MenuCar).setVisibility(View.GONE);
            }
    else if (Type == 1)
            {
             ((TextViewProc) findViewById(R.id.DriverCarName)).setText(g.PlateNr);

             ((TextViewProc) findViewById(R.id.Driver)).setTextColor(-10521446);
             ((TextViewProc) findViewById(R.id.Car)).setTextColor(Color.BLACK);
 
             findViewById(R.id.MenuDriver).setVisibility(View.GONE);
             findViewById(R.id.MenuCar).setVisibility(View.VISIBLE);
            }
 }
///////////////////////////////////////////////////////////////////////////
private String CarImagePath = Tool.CreateFilePath("Car.jpg");
/**
 * One file per tab, so a photo taken on the car tab does not replace the driver photo.
 */
private String DriverImagePath = Tool.CreateFilePath("Driver.jpg");
///////////////////////////////////////////////////////////////////////////
void MakePhoto()
 {
  // Asks a camera app for a full image written to the file passed in EXTRA_OUTPUT; request code 3
  // is the case matched in onActivityResult.
  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  // The output path follows the current tab.
  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DriverCar == 0 ? DriverImagePath : CarImagePath)));
  
  startActivityForResult(cameraIntent, 3);
  
  // Zero for both animations makes the switch instant.
  overridePendingTransition(0,0);
 }
///////////////////////////////////////////////////////////////////////////
@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
 {
  // Results other than RESULT_OK, such as a cancelled capture, return here without reaching the
  // superclass.
  if (resultCode == RESULT_OK)
   {
    switch (requestCode) 
     {
      case 3: // Make Photo

    	break;
    
    	
      default: super.onActivityResult(requestCode, resultCode, data);
     }
   }
 }
///////////////////////////////////////////////////////////////////////////
private int DriverCar = 0;
///////////////////////////////////////////////////////////////////////////
@SuppressWarnings("deprecation")
@Override public void OnClick1(View v)
{
 // The seven document items share one branch, while ids not listed fall through to the base
 // handler.
 switch (v.getId())
  {
   case R.id.Driver : SetDriverCar(0); break;
   case R.id.Car    : SetDriverCar(1); break;

   case R.id.action_set_settings : 
    	  Act.startActivity(new Intent(this, SettingsActivity.class));
    	  Act.overridePendingTransition(0, 0);	   
    	  
          break;
    	  

   case R.id.TripsHistory    : 
	                          Act.startActivity(new Intent(this, TripsHistoryActivity.class));
		                      Act.overridePendingTransition(0, 0);
                              break;
   
   case R.id.ButtonCancel: onBackPressed(); break;
   
   case R.id.DriverProfile       :
   case R.id.DriverLicense       :
   case R.id.DriverLicenseTlc    :
   case R.id.VehicleTlcRegistration: 
   case R.id.VehicleDvmRegistration: 
   case R.id.VehicleInspection   : 
   case R.id.VehicleInsurance    : 
    		// The clicked view's id is stored before the new activity starts.
    		g.ProfileNum = v.getId();

    	    Act.startActivity(new Intent(this, ProfileDataActivity.class));
    	    Act.overridePendingTransition(0, 0);	   
    	    
   		    break;
   

   default:
	           super.OnClick1(v);
	         }
}
///////////////////////////////////////////////////////////////////////////
@Override public void onBackPressed()
  {
   // Back leaves only when g.Rights3 is not 3 or g.Screen equals g.EXIT; with Rights3 equal to 3
   // on any other screen the press is ignored.
   if (g.Rights3 != 3 || g.Screen == g.EXIT)
    super.onBackPressed();
  }
///////////////////////////////////////////////////////////////////////////
}
