/*
 * Static networking and UI-messaging helpers shared across the app. DoServer shows a wait dialog
 * for foreground tasks, resets the current trip's timing on ENROUTE, then runs a ServerTask on its
 * own thread. CallWebService posts SOAP XML to the base URLs in AppState.UrlServer and fails over
 * between slots, remembering the last slot that answered. UpdateSoft downloads a file with the
 * same failover scheme but keeps its own remembered slot and timer. SendMes, SendMesDalayed and
 * SendMesOverlay post empty messages to AppState handlers, and the FillExample methods append
 * fixed sample trip XML.
 */
package aaa.example.avb;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.zenterix.Server.WEB;
import com.zenterix.Util.DelayedProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class Server {
	static int ColorRoute1 = 0xf01080fb;
	static int ColorRoute2 = 0xf0efc20d;

	static PowerManager.WakeLock wl = null;

	/**
	 * Latitude/longitude pairs for the general, pickup and dropoff positions; each starts at 0.
	 */
	static double LatitudeLast = 0;
	static double LongitudeLast = 0;
	static double PickUpLatitudeLast = 0;
	static double PickUpLongitudeLast = 0;
	static double DropOffLatitudeLast = 0;
	static double DropOffLongitudeLast = 0;

	/**
	 * Does nothing when AppState.uiHandler is null, so a message sent before the handler is set is
	 * dropped.
	 */
	public static void SendMes(int MesTp) {
		if (AppState.uiHandler != null)
		    AppState.uiHandler.sendEmptyMessage(MesTp);
	}
	// ----------------------------------------------- SendMesDalayed --------------------------------------------------------
	public static void SendMesDalayed(int MesTp, int Delay) {
		Thread myThread;
		// A fresh thread is started for each call so the caller never blocks; Delay goes straight
		// to SystemClock.sleep as milliseconds.
		myThread = new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(Delay);
				// The handler is read after the sleep, so a handler cleared during the delay drops
				// the message.
				if( AppState.uiHandler != null ) {
					Tool.LogE("@@@", "g.uiHandler.sendEmptyMessage 0");
                    AppState.uiHandler.sendEmptyMessage(MesTp);
                    Tool.LogE("@@@", "g.uiHandler.sendEmptyMessage 1");
				}
			}
		});
		myThread.start();
	}
	// ----------------------------------------------- SendMesOverlay --------------------------------------------------------
	public static void SendMesOverlay(int MesTp) {
		// Same as SendMes but targets the overlay handler, and likewise drops the message when
		// that handler is null.
		if( AppState.uiHandlerOverlay != null )
			AppState.uiHandlerOverlay.sendEmptyMessage(MesTp);
	}

    /**
     * Replaces any showing progress dialog with a new one labelled Message plus a wait line.
     * Message must be non-null because equals is called on it. A null context still dismisses the
     * old dialog but shows no new one, and AppState.pd keeps the dismissed dialog.
     */
    public static void DisplayWait(Context context, String Message)
    {
		if(AppState.pd != null) {
			AppState.pd.dismiss();
			AppState.pd.cancel();
		}
		// The DISPATCH step is shown to the user as ARRIVE.
		if(Message.equals("DISPATCH"))
			Message = "ARRIVE";
		if(context != null)
			AppState.pd = DelayedProgressDialog.show(context, "", Message + "\r\nPlease Wait...", 200);
	}

	// ----------------------------------------------- DoServer --------------------------------------------------------
	public static void DoServer(final Context context, final String Message, final AppState.TASK Task) {

		// Deregistration and the list tasks run without a wait dialog. Every other task shows one
		// on the calling thread before the worker starts.
		if( Task != AppState.TASK.DO_DEREGISTRATION && Task != AppState.TASK.DO_GET_TRIPS_LIST && Task != AppState.TASK.GET_CANCEL_REASONS_LIST && Task != AppState.TASK.GET_ALARM_TYPES_LIST && Task != AppState.TASK.SEND_TRIPS_LIST) {
			DisplayWait(context, Message);
		}

		// Starting a trip zeroes its saved elapsed time and distance in two places: in the
		// package-named shared preferences, keyed by trip Id, and in the in-memory CurTrip. For
		// trip Id 42 the keys are Time_42 and Distance_42. AppState.CurTrip must be non-null here.
		if( Task == AppState.TASK.ENROUTE ) {
			context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putLong("Time_" + AppState.CurTrip.Id, 0).commit();
			context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putFloat("Distance_" + AppState.CurTrip.Id, 0).commit();
			AppState.CurTrip.Time = 0;
			AppState.CurTrip.TimeEnd = 0;
			AppState.CurTrip.Distance1 = 0;
			AppState.CurTrip.DistanceEnd = 0;
		}

		// The request itself runs in ServerTask on a new thread, so DoServer returns at once.
		Thread myThread = new Thread(new ServerTask(Task, context, Message));
		myThread.start();
	}

    // ----------------------------------------------- AddCurrentDateTripNull --------------------------------------------------------
    static void AddCurrentDateTripNull(DATE CurDate) {
        // Builds a placeholder date entry with zero trips for CurDate and appends it to
        // AppState.DateTrips1[0].
        final DATE_TRIP DateTrip1 = new DATE_TRIP();

        Calendar cc = Calendar.getInstance();
        cc.set(Calendar.YEAR, CurDate.year);
        // DATE months are 1-based while Calendar months are 0-based. For example, month 3 becomes
        // Calendar index 2, which displays as MARCH in an English locale.
        cc.set(Calendar.MONTH, CurDate.month - 1);
        cc.set(Calendar.DAY_OF_MONTH, CurDate.day);

        // Date1 uses the full upper-cased month name and Date2 the short upper-cased one, each
        // with the day, Tool.Th of the day and the year. Date3 is the short name as returned plus
        // the day only. Month names follow the default locale.
        DateTrip1.Date1 = cc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()).toUpperCase() + " " + CurDate.day + Tool.Th(CurDate.day) + ", " + CurDate.year;
        DateTrip1.Date2 = cc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase() + " " + CurDate.day + Tool.Th(CurDate.day) + ", " + CurDate.year;
        DateTrip1.Date3 = cc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                " " + CurDate.day;
        DateTrip1.Date = "";
        DateTrip1.dd = CurDate;
        DateTrip1.StartTrip = 0;
        DateTrip1.NumTrips = 0;
        DateTrip1.Current = 0;
        AppState.DateTrips1[0].add(DateTrip1);
    }


    // ----------------------------------------------- CallWebService --------------------------------------------------------
	static String CallWebService(Context Con, String[] UrlServer, String Oper, String DataIn, int TimeOut) {
		// Posts DataIn as a SOAP request for operation Oper and returns the response body. On
		// failure it returns a string starting with Error that describes the last failure, and
		// callers detect failure by that prefix.
		String Response = "";
		int Cnt = 0;
		HttpURLConnection httpConnection = null;

		Tool.LogW("DataIn("+Oper+")= ", DataIn);

		// With no network connection, no server is tried.
		if( !WEB.IsConnection(Con) )
			return "Error8 No active connection";

		// Time is the number of seconds since slot 0 was last chosen. If a non-primary slot is
		// remembered and more than 1800 s have passed, the call restarts from slot 0; otherwise it
		// starts at the remembered slot. For example, remembered slot 2 with 2000 s elapsed gives
		// slot 0.
		long Time = System.currentTimeMillis() / 1000 - AppState.LastServer0;
		int CountUrlServer = AppState.CountUrlServer > 0 && Time > 30 * 60? 0 : AppState.CountUrlServer;
		// Choosing slot 0 restarts the 30-minute clock.
		if( CountUrlServer == 0 ) AppState.LastServer0 = System.currentTimeMillis() / 1000;

		do {
            try {
				String Url;
                // Each UrlServer slot is a base URL to which the service path is appended. Only
                // slots 0 to 3 are reached, because of the modulo further down.
                Url = AppState.UrlServer[CountUrlServer] + "/DriverInfoService.svc";

			    Tool.LogW("Url", "CountUrlServer= " + Integer.toString(CountUrlServer) + "/" + Integer.toString(Cnt) + "   Url= "+ Url);

                // ---------------- HttpURLConnection ---------------------------
		        httpConnection = (HttpURLConnection) new URL(Url).openConnection();
			    httpConnection.setConnectTimeout(15000);
			    // TimeOut is in seconds, while connecting has its own fixed 15-second limit.
			    httpConnection.setReadTimeout(TimeOut * 1000);
			    httpConnection.setUseCaches(false);
			    httpConnection.setRequestProperty("User-Agent", "TripViewer Android");
			    httpConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			    httpConnection.setRequestProperty("SOAPAction", "http://tempuri.org/DriverInfoIService/" + Oper);
			    // Content-Length counts bytes in the platform default charset, the same encoding
			    // used when the body is written below.
			    httpConnection.setRequestProperty("Content-Length", ""+DataIn.getBytes().length);
                httpConnection.setRequestProperty("Cache-Control", "no-cache");
                httpConnection.setRequestMethod("POST");
			    httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);

                // ---------------- Output data ---------------------------
                OutputStream os = httpConnection.getOutputStream();
                os.write(DataIn.getBytes());
                os.flush();
                os.close();

                // ---------------- Read data ---------------------------
                int responseCode = httpConnection.getResponseCode();

                // Only HTTP 200 counts as success. The body is then read in full as UTF-8, in
                // chunks of up to 16384 chars.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = httpConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                    StringBuffer data = new StringBuffer();
                    int l;
                    char[] Buf = new char[16384];
                    while( (l = isr.read(Buf)) != -1 ) {
                        data.append(Buf, 0, l);
                    }
                    Response = data.toString();
                    is.close();
                    isr.close();
                } else {
                    // Other status codes become an Error3 string, so the failover below treats
                    // them like I/O failures.
                    Response = "Error3: " + httpConnection.getResponseCode() + " " + httpConnection.getResponseMessage();
                }
            } catch (MalformedURLException e) {
				Response = "Error2: " + e.getMessage();
			} catch (IOException e) {
				// An IOException without a message is reported as a read timeout.
				Response = "Error1: " + ( e.getMessage() != null? e.getMessage() : "Timeout read from server." );
			}

            Tool.LogW("Response= ", Response);

			// The connection is released after every attempt, before deciding whether to retry.
			if (httpConnection != null) {
				httpConnection.disconnect();
				httpConnection = null;
			}

			// Any response not starting with Error ends the loop, and that includes a server body
			// that itself begins with that word.
			if( !Response.startsWith("Error") ) break;

			// Try the last working server
			if( AppState.CountUrlServer > 0 && CountUrlServer == 0 && Cnt == 0 ) {
				// This applies only on the very first attempt, when the call began at slot 0
				// because of the 30-minute reset. A failure there jumps straight to the remembered
				// slot.
				CountUrlServer = AppState.CountUrlServer;
				continue;
			}
			// Retry the same server
			if( AppState.CountUrlServer == CountUrlServer && Cnt < 2) {
				// The remembered slot gets up to three attempts in all, 5 seconds apart and
				// counted by Cnt. The sleep blocks the calling thread.
				SystemClock.sleep(5000);
				Cnt ++;
				continue;
			}

			// Otherwise move to the next slot, wrapping after 3 and skipping null slots, and reset
			// the remembered slot to 0 on coming back to it. For example, with remembered slot 0
			// and slots 0 to 2 set, slot 0 is tried three times, then slots 1 and 2 once each, and
			// on wrapping back to 0 the last error is returned.
			do {
				CountUrlServer++;
				CountUrlServer = CountUrlServer % 4;
				if( CountUrlServer % 4 == AppState.CountUrlServer )	{
					AppState.CountUrlServer = 0;
					break;
				}
			} while(AppState.UrlServer[CountUrlServer] == null);
			if( CountUrlServer % 4 == AppState.CountUrlServer )
				return Response;
		} while(true);
		// Remembering the answering slot makes later calls start there until the 30-minute reset.
		AppState.CountUrlServer = CountUrlServer;
		return Response;
	}

	// ----------------------------------------------- UpdateSoft --------------------------------------------------------
	static void UpdateSoft(Handler uiHandler, Activity activity, String[] UrlServer, String FileNameWeb, String FileNameDisk) {

		// Downloads FileNameWeb into Download/FileNameDisk on external storage, using the same
		// slot choice and failover as CallWebService. It keeps its own remembered slot
		// (CountUrlServerU) and timer (LastServer0u). On failure, AppState.ServerError holds the
		// reason.
		int CountUrlServer;
		int Cnt = 0;
		InputStream is;

		if( !WEB.IsConnection(activity) ) {
			AppState.ServerError = "Error8 No active connection";
			uiHandler.sendEmptyMessage(-2);
			return;
		}

		long Time = System.currentTimeMillis() / 1000 - AppState.LastServer0u;
		CountUrlServer = AppState.CountUrlServerU > 0 && Time > 30 * 60? 0 : AppState.CountUrlServerU;
		if( CountUrlServer == 0 ) AppState.LastServer0u = System.currentTimeMillis() / 1000;
		do {
			try {
				byte[] buffer = new byte[1024 * 16];
				// ServerError is cleared for each attempt, so null after the try means this
				// attempt succeeded.
				AppState.ServerError = null;

				String PATH = Environment.getExternalStorageDirectory() + "/Download/";
				File file = new File(PATH);
				file.mkdirs();
				File outputFile = new File(file, FileNameDisk);
				// Any earlier copy is deleted before each attempt.
				outputFile.delete();

				String Url = AppState.UrlServer[CountUrlServer] + "/download/" + FileNameWeb;
				URL url = new URL(Url);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setConnectTimeout(15000);
				// Connect and read are both limited to 15 seconds here, unlike CallWebService,
				// where the read limit is passed in.
				c.setReadTimeout(15000);
				c.setUseCaches(false);
				c.setRequestMethod("GET");
				c.setRequestProperty("User-Agent", "Android");
				c.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
				c.setRequestProperty("Cache-Control", "no-cache");
				c.setDoInput(true);
				c.connect();
				if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
					FileOutputStream fos = new FileOutputStream(outputFile);
					is = c.getInputStream();
					int len1;
					while ((len1 = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len1);
					}
					is.close();
					fos.close();

					// Message 26 goes to AppState.uiHandler through SendMes, not to the uiHandler
					// parameter, once the whole file has been written.
					SendMes(26);

				} else { // Server returned HTTP error code.
					// A non-200 status leaves the target file deleted and marks the attempt as
					// failed.
					AppState.ServerError = "Error6 update server: " + c.getResponseMessage();
				}
				c.disconnect();
			} catch (IOException e) {
				AppState.ServerError = "Error7 update server: " + e.toString();
			}

			// On success the slot is stored for later downloads. Every error string set above is
			// longer than five characters, so substring(0, 5) cannot throw here.
			if( AppState.ServerError == null || !AppState.ServerError.substring(0, 5).equals("Error") ) {
				AppState.CountUrlServerU = CountUrlServer;
				break;
			}

			// Try the last working server
			if( AppState.CountUrlServerU > 0 && CountUrlServer == 0 && Cnt == 0 ) {
				CountUrlServer = AppState.CountUrlServerU;
				continue;
			}
			// Retry the same server
			if( AppState.CountUrlServerU == CountUrlServer && Cnt < 2) {
				SystemClock.sleep(5000);
				Cnt ++;
				continue;
			}

			do {
				CountUrlServer++;
				CountUrlServer = CountUrlServer % 4;
				if( CountUrlServer % 4 == AppState.CountUrlServerU ) {
					AppState.CountUrlServerU = 0;
					break;
				}
			} while (AppState.UrlServer[CountUrlServer] == null);
			// Wrapping back to the remembered slot ends the loop with ServerError still set, and
			// the check below then reports it.
			if( CountUrlServer % 4 == AppState.CountUrlServerU ) break;
		} while( true );

		// Only failure is signalled through the uiHandler parameter, with message -2; success was
		// already signalled with message 26.
		if (AppState.ServerError != null && AppState.ServerError.substring(0, 5).equals("Error")) {
			uiHandler.sendEmptyMessage(-2);
		}
	}
	// ----------------------------------------------- FillExample1 --------------------------------------------------------
    static void FillExample1(Xml Xml1, String Status, DATE dd, int Id) {
       	// Appends DriverWorkingState and related fields plus one fixed sample TripData element,
       	// filling in only Status, the date as month/day/year and Id (in ID, PatientName and
       	// PickUpPoint). DriverWorkingState is Y when AppState.TestRight is 0 and N otherwise.
       	// EstPickUpArrive gets a random last minute digit, so it ranges from 11:20 PM to 11:29 PM.
       	// The coordinates do not vary with Id, because the Id term is multiplied by zero.
       	Xml1.xml = Xml1.xml + "<a:DriverWorkingState>"+(AppState.TestRight == 0? 'Y' : 'N')+"</a:DriverWorkingState>" +
   			"<a:AutoAssignElgbSt>Y</a:AutoAssignElgbSt>" +
            "<a:Version>1.9.14</a:Version>" +
            "<a:TripData>" +
            "<a:ElapsedTime>3600</a:ElapsedTime>" +
            "<a:AcceptExtraDlg>Y</a:AcceptExtraDlg>" +
            "<a:Escort>3</a:Escort>" +
            "<a:Copay>5.1</a:Copay>" +
            "<a:Date>" + dd.month + "/" + dd.day + "/" + dd.year + "</a:Date>" +
            "<a:DayID/>" +
            "<a:DropOffDirections>Xxx</a:DropOffDirections>" +
            "<a:DropOffLatitude>"+(50.040220 - (double) Id * 0)+"</a:DropOffLatitude>" +
            "<a:DropOffLongitude>"+(36.361929- (double) Id * 0)+"</a:DropOffLongitude>" +
            "<a:DropOffName>100 Sample Ave</a:DropOffName>" +
            "<a:DropOffPoint>100 SAMPLE AVE, SAMPLE CITY, ST, 00000</a:DropOffPoint>" +
            "<a:PaymentType>CASH_TAXIMETR</a:PaymentType>" +
            "<a:ID>" + Id + "</a:ID>" +
            "<a:LOS>ABWC</a:LOS>" +
            "<a:Notes>Aaa bbb ccc</a:Notes>" +
            "<a:Attendant>1</a:Attendant>" +
            "<a:PatientAge>62</a:PatientAge>" +
            "<a:PatientAltPhone>(555)010-0001</a:PatientAltPhone>" +
            "<a:PatientCellPhone>(555)010-0002</a:PatientCellPhone>" +
            "<a:PatientId>12832</a:PatientId>" +
            "<a:PatientName>DOE, JANE " + Id + "</a:PatientName>" +
            "<a:PatientPhone>(555)010-0003</a:PatientPhone>" +
            "<a:PatientSex>Female</a:PatientSex>" +
            "<a:PickUpDirections>Yyy</a:PickUpDirections>" +
            "<a:PickUpLatitude>"+(50.036791 - (double) Id * 0)+"</a:PickUpLatitude>" +
            "<a:PickUpLongitude>"+(36.354699 - (double) Id * 0)+"</a:PickUpLongitude>" +
            "<a:PickUpName>Residence</a:PickUpName>" +
            "<a:PickUpPhone>(555)010-0003</a:PickUpPhone>" +
            "<a:PickUpPoint>200 EXAMPLE ST 1-A, SAMPLE CITY, ST, 00001 " + Id + "</a:PickUpPoint>" +
            "<a:ProviderTripNum>ICS-824146-A</a:ProviderTripNum>" +
            "<a:ScheduleDropOffTime>10:30 AM</a:ScheduleDropOffTime>" +
            "<a:SchedulePickUpTime>9:25 PM</a:SchedulePickUpTime>" +
            "<a:ScheduleLatePickUpTime>9:35 PM</a:ScheduleLatePickUpTime>" +
            "<a:EstPickUpArrive>11:2"+new Random().nextInt(10)+" PM</a:EstPickUpArrive>" +
            "<a:Seats>6</a:Seats>" +
            "<a:Status>" + Status + "</a:Status>" +
            "<a:DropOffPhone>(111)111-11-11</a:DropOffPhone>" +
            "<a:PatientSign>Y</a:PatientSign>" +
            "<a:DriverSign>Y</a:DriverSign>" +
            "<a:PatientSignExtra>Y</a:PatientSignExtra>" +
            "<a:ActualDispatchTime>10:01 PM</a:ActualDispatchTime>" +
            "<a:ActualPickUpTime>10:01 PM</a:ActualPickUpTime>" +
            "<a:ActualDropOffTime>10:01 PM</a:ActualDropOffTime>" +
            "<a:CashBaseFare>5.5</a:CashBaseFare>" +
            "<a:CashTimeFare>1.1</a:CashTimeFare>" +
            "<a:CashMileageFare>5.6</a:CashMileageFare>" +
            "<a:CashToll>11.8</a:CashToll>" +
            "<a:CashSurcharge>4</a:CashSurcharge>" +
            "<a:CashTax>13.3</a:CashTax>" +
            "<a:CashTotalCost>66.66</a:CashTotalCost>" +
            "<a:Distance>6.66</a:Distance>" +
            "<a:Duration>5.55</a:Duration>" +
            "</a:TripData>";
    }
	// ----------------------------------------------- FillExample2 --------------------------------------------------------
    static void FillExample2(Xml Xml1, String Status, DATE dd, int Amount) {
        // Wraps two TripsCountData entries in an element named by Status: the day before dd with
        // Amount + 1, then dd itself with Amount. For dd 5/10 and Amount 3, this gives 4 on 5/9
        // and 3 on 5/10. The earlier day is plain dd.day - 1 with no calendar arithmetic, so day 1
        // yields day 0.
        Xml1.xml = Xml1.xml + "<a:" + Status + ">" +
            "<a:TripsCountData>" +
            "<a:Amount>" + (Amount + 1) + "</a:Amount>" +
            "<a:Date>" + dd.month + "/" + (dd.day - 1) + "/" + dd.year + "</a:Date>" +
            "</a:TripsCountData>" +
        	"<a:TripsCountData>" +
            "<a:Amount>" + Amount + "</a:Amount>" +
            "<a:Date>" + dd.month + "/" + dd.day + "/" + dd.year + "</a:Date>" +
            "</a:TripsCountData>" +
            "</a:" + Status + ">";
    }
}
