/*
 * Login screen: it records the app version and device id, resolves server URLs and sends an
 * Initialization request, then lets the driver pick a plate and enter a driver code. The plate
 * spinner is filled from g.Plates. Pressing Login stores vehicle, plate and driver in g and sends
 * a Registration request through Server.DoServer. g.uiHandler reacts to message codes by showing
 * errors, auto-selecting or auto-logging in, loading saved cancel state, or starting an app
 * update.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import avb.Libs.SpinnerProc;

import com.zenterix.Views.EditTextProc;
import com.zenterix.Views.TextViewProc;

public class LoginActivity extends Activity {
	private SpinnerProc SpinnerDrive;
	private EditTextProc EditTextDriver;
	private TextViewProc ButtonLogin;
	private View.OnClickListener OclBtn;
	Activity Act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(SKIN.Login[SKIN.CurSkin]);

		Act=this;
		g.Screen=g.LOGIN;
		g.CurTrip=null;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            g.VerLocal=pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager mng = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; in Test modes 1 and 2 its result is
        // overwritten below.
        g.SerialNumber=mng.getDeviceId();

        // Test mode decides the fallback servers in slots 2 and 3; modes 1 and 2 use a single
        // server and a fixed serial chosen by g.LoginNum.
        if(g.Test==0){
            g.UrlServer[2]="http://203.0.113.1:808";
            g.UrlServer[3]="http://203.0.113.2:808";
        }
		if(g.Test==1 || g.Test==2) {
			g.UrlServer[2]="http://203.0.113.3:808";
			g.UrlServer[3]=null;
			if(g.LoginNum==0) g.SerialNumber="000000000000000";
			else g.SerialNumber="359755074487717";
		}
		// Saved servers are keyed by slot and Test mode, e.g. Server01 for slot 0 in mode 1, and
		// default to the fallbacks.
		g.UrlServer[0]=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("Server0"+g.Test,g.UrlServer[2]);
		g.UrlServer[1]=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("Server1"+g.Test,g.UrlServer[3]);
		// A fallback equal to a saved slot is dropped so no URL appears twice; on a first run slot
		// 0 defaults to slot 2, so slot 2 becomes null.
		if(g.UrlServer[2]!=null && (g.UrlServer[2].equals(g.UrlServer[0]) ||
				g.UrlServer[2].equals(g.UrlServer[1]))) g.UrlServer[2]=null;
		if(g.UrlServer[3]!=null && (g.UrlServer[3].equals(g.UrlServer[0]) ||
				g.UrlServer[3].equals(g.UrlServer[1]))) g.UrlServer[3]=null;

		SpinnerDrive = (SpinnerProc)findViewById(R.id.Drive);
		EditTextDriver= (EditTextProc)findViewById(R.id.Driver);
		ButtonLogin = (TextViewProc)findViewById(R.id.Login);
		OclBtn = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()) {

				case R.id.Login:
					// Mode 2 logs in with the first plate and a fixed driver id, skipping the
					// form.
					if(g.Test==2 && g.Plates.size()>0){
						g.VehicleId=g.Plates.get(0).Id;
						g.PlateNr=g.Plates.get(0).PlateNr;
                        if(g.LoginNum==0) g.DriverId="83";
                        else g.DriverId="4504";
						Server.DoServer(Act,"Registration",g.TASK.DO_REGISTRATION);
					}else {
						if(SpinnerDrive.getText().toString().isEmpty()) {
							Tool.ShowError(Act, "Not selected plate number!");
							return;
						}
						if(EditTextDriver.getText().toString().isEmpty()) {
							Tool.ShowError(Act, "Not input driver code!");
							return;
						}
						g.VehicleId=g.Plates.get(SpinnerDrive.getSelectedItemPosition()).Id;
						g.PlateNr=g.Plates.get(SpinnerDrive.getSelectedItemPosition()).PlateNr;
						g.DriverId=EditTextDriver.getText().toString();
						Server.DoServer(Act,"Registration",g.TASK.DO_REGISTRATION);

					}
				break;
				}
			}
		};
		ButtonLogin.setOnClickListener(OclBtn);
		if(SKIN.CurSkin==2){
			((TextViewProc)findViewById(R.id.Version)).setText("Version "+g.VerLocal);
		}
		SpinnerDrive.setOnFillListener(new SpinnerProc.FillListener() {
			  @Override
			  @SuppressLint({ "ViewHolder", "NewApi" })
			  public int OnFill(View convertView,int I) {
				  if(I==-1){
					  return g.Plates.size();
				  }//if
				  TextView tv=((TextView)convertView);
				  tv.setText(g.Plates.get(I).PlateNr);
				  return 0;
			  }//OnFill
			},SKIN.DropdawnLogin[SKIN.CurSkin]);

		g.uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// Every message except code 16 first dismisses and clears g.pd.
				if(g.pd!=null && msg.what!=16) {
					g.pd.dismiss();
					g.pd.cancel();
					g.pd=null;
				}//if
                switch (msg.what) {
                    case -2:  //ошибка сервера
                        if (g.ServerError != null) Tool.ShowError(Act, g.ServerError);
                        break;

                    case 0:  //список машин получен
                        if (g.Plates.size() == 1) SpinnerDrive.setSelection(0);
                        // In Test modes above 1, Login is pressed automatically once the list
                        // arrives.
                        if (g.Test > 1) ButtonLogin.performClick();
                        break;

					case 1:  //регистрация выполнена
						g.BidDelay.clear();
						g.BidDelay.addAll(g.BidDelay1);
						// Cancel time and reason are stored per driver id; the reason is read only
						// when a positive time was saved.
						g.CancelTime=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getLong("CancelTime"+g.DriverId,0);
						if(g.CancelTime>0) {
                            g.Reason.Code = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("CancelReasonCode"+g.DriverId, "");
                            g.Reason.Dsc = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("CancelReasonDsc"+g.DriverId, "");
                        }
						// g.Screen is set before onBackPressed so the new value is in place when
						// this activity closes.
						g.Screen=g.ATTESTARTION;
						onBackPressed();
						break;

					case 222:  //запросить подтверждение обновления
                        Tool.LogE("@@@","case Msg.UpdateSoft 0");
						MyMenu.Confirm(Act,Act,g.UPDATE_SOFT);
						break;

					case 26:  //установить новую версию приложения
						Tool.InstallSoft(Act,"TripViewer.apk");
						g.Screen=g.EXIT;
						onBackPressed();
						break;
                }
				return false;
			}});

		// All five trip-date and trip lists are emptied before the Initialization request.
		g.DateTrips[0].clear();
	    g.DateTrips[1].clear();
		g.DateTrips[2].clear();
		g.DateTrips[3].clear();
		g.DateTrips[4].clear();
	    g.Trips[0].clear();
		g.Trips[1].clear();
		g.Trips[2].clear();
		g.Trips[3].clear();
		g.Trips[4].clear();
		Server.DoServer(Act,"Initialization",g.TASK.DO_INITIALIZATION);
	}//onCreate
	@Override
    public void onResume() {
        super.onResume();
        // Hides and re-shows g.ad each time the activity resumes.
        if(g.ad!=null) {
            g.ad.hide();
            g.ad.show();
        }
    }
}//LoginActivity
