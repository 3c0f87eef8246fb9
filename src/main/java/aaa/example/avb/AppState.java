/*
 * Holds the program's shared state as package-private static fields: driver and vehicle identity,
 * the current trip, GPS readings, server addresses and errors, fetched lists, UI handles and
 * dialogs, and the screen and task codes. There are no methods, so other classes of the package
 * read and write these fields directly. Every reader sees the same single copy, and nothing here
 * orders or guards those reads and writes. Most collections are built when the class loads, so
 * they start empty rather than null, while many String, Calendar and UI fields stay null until
 * something assigns them.
 */
package aaa.example.avb;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.zenterix.Util.DelayedProgressDialog;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Calendar;

public class AppState {

	/**
	 * Starts null and nothing here sets it, so it must be assigned before any use.
	 */
	static Context Context0 = null;

	static String DriverId;
	static String DriverLic;
	static String VehicleId;
	static String PlateNr;
	static String SerialNumber;
	static String DriversName;

	/**
	 * These three start at -1 rather than 0, so a comparison with -1 can tell an unset value from
	 * a real zero.
	 */
	static long	 CurTripId = -1;
	static int 	 CurTripReportId = -1;
	static int 	 StandbyTripCnt = -1;

	static int 	 CountUrlServer  = 0;
	static int 	 CountUrlServerU = 0;
	static String VerLocal;
	/**
	 * Four slots, all null at first: indexes 0 to 3 are valid, and a fifth entry would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static String[]	UrlServer = new String[4];

	static double Latitude=0,Longitude=0;
	static double LastLatitude=0,LastLongitude=0;
	/**
	 * 60*60 is evaluated once at class load, giving 3600.
	 */
	static long LastGps = 60*60;
	static long LastServer0 = 0;
	static long LastServer0u = 0;
	static long LastReqTime = 0;

	static float  Bearing=0;
	static float  Speed=0;
	static double Accuracy;

	static String  SoundError = "";
	static String  SoundNewTrips = "";
	static String  SoundNewMessages = "";

	static String ServerError;
	static int ServerErrorCode = 0;
	static TRIP CurTrip = null;

	static long CancelId = 0;
	static long CancelTime = 0;

	static long	DropOfId = 0;

	static long CurInvId=0;

	static int CurMesId =0;
	static String CurMesSt;

	static int CalendarTp=0;
	static int CalendarUpdate=0;

	static Calendar[] Period;
	static Calendar	 DateBeg;
	static Calendar	 DateEnd;

	static TripHistory CurAttest=null;

	static int	TypeNA=0;

	static int	Category=0;

	static String	SignType;

	static int XX;
	static int YY;

	static int TestCnt = 0;
	static int Test   = -1;
	static int TestRight = 0;
	static int LoginNum = 0;
	static int TestDropOff  = 1;
	static int TestAccept = 1;

	static String VerServer = "";

	/**
	 * Each of these four arrays holds five lists built at class load, so indexes 0 to 4 return an
	 * empty list rather than null, and index 5 or more throws.
	 */
	static TRIP_LIST[]		Trips  = {new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST()};
	static DATE_TRIP_LIST[]	DateTrips   = {new DATE_TRIP_LIST(), new DATE_TRIP_LIST(),new DATE_TRIP_LIST(),new DATE_TRIP_LIST(),new DATE_TRIP_LIST()};
	static TRIP_LIST[]		Trips1 = {new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST(),  new TRIP_LIST()};
	static DATE_TRIP_LIST[]	DateTrips1 = {new DATE_TRIP_LIST(), new DATE_TRIP_LIST(),new DATE_TRIP_LIST(),new DATE_TRIP_LIST(),new DATE_TRIP_LIST()};

	static int				Rights1=0;
	static int				Rights3=0;

	static ArrayList<Plate>			Plates = new ArrayList<Plate>();
	static ArrayList<TripHistory>	TripsHistory = new ArrayList<TripHistory>();
	static ArrayList<TripHistory>	TripsHistory1 = new ArrayList<TripHistory>();

	static Boolean GetTripsList = false;

	static int GetRoute = 0;
	static int GetRouteFull = 0;

	static Boolean IsSendCancel = false;

	/**
	 * The screen codes run from 1 to 25 with no gaps or repeats; a new code needs an unused value,
	 * since an int comparison cannot tell two equal codes apart.
	 */
	static final int EXIT				= 1;
	static final int LOGIN				= 2;
	static final int ATTESTARTION 		= 3;
	static final int NEW_TRIPS			= 4;
	static final int DETAIL_TRIP		= 5;
	static final int MAP_TRIP			= 6;
	static final int TOTAL				= 7;
	static final int REPORT 			= 8;
	static final int CANCEL 			= 9;
	static final int ALARM 				= 10;
	static final int VIEW_ONLY	 		= 11;
	static final int SIGNATURE	 		= 12;
	static final int UPDATE_SOFT 		= 13;
	static final int CALENDAR 			= 14;
	static final int MONEY 				= 15;
	static final int PROFILE 			= 16;
	static final int PROFILE_DATA 		= 17;
	static final int TRIPS_HISTORY		= 18;
	static final int PENDING 	 		= 19;	
	static final int MESSAGES 	 		= 20;	
	static final int MESSAGES_DETAILS	= 21;	
	static final int NOT_ATTESTED 		= 22;	
	static final int SETTINGS 	 		= 23;
	static final int OVERLAY 	 		= 24;
	static final int BIDS 	 			= 25;
	
	
	static int	  ProfileNum = 0;

	static int 		Screen;
	static int 		ScreenSub;
	/**
	 * These dialog and handler references start null, so each caller must check or assign them
	 * before showing a dialog or posting to a handler.
	 */
	static AlertDialog		   ad = null;
	static DelayedProgressDialog pd = null;
	static Handler	  uiHandler = null;
	static Handler	  uiHandlerService = null;
	static Handler	  uiHandlerOverlay = null;
	/**
	 * HashLast starts at -1 while Hash defaults to 0, so the two differ until one is assigned the
	 * other's value.
	 */
	static int 		HashLast = -1;
	static int 		Hash;

	static int 		CntUpdateTrips = 0;
	
	static int		MesState = 0;
	static int 		MesNewCnt = 0;
	static int 		ListMap = 0;
	static int 		AskAppNavi = 1;        	
	static int 		AppNavi = 0;        	
	static int 		SwitchToAAs = 0;        	
	static int 		NewAAsCnt = 0;        	
	static int 		SwitchToNewOffers = 0;        	
	static int 		SwitchToBids = 0;        	
	
	static int IsDialogUpdate = 0;
	static int IsStart = 0;
	static int IsForegraund = 1;
	
	static ROUTE 	Route1 = new ROUTE();
	static ROUTE 	Route2 = new ROUTE();
	/**
	 * Each array has three Polyline slots, all null until filled.
	 */
	static Polyline[] pl1 = new Polyline[3];
	static Polyline[] pl2 = new Polyline[3];

	/**
	 * Three fixed labels, reachable only at indexes 0 to 2.
	 */
	static String[]			Alarms = {"Accident","Incident","Auto Repair"};

	static ALARM			Alarm  = new ALARM();

	static ArrayList<REASON> Reasons = new ArrayList<REASON>();
	static REASON		 	 Reason  = new REASON();

	static double Distance = 0;
	static double DistanceDelta = 0;

	static ArrayList<BID_DELAY> BidDelay = new ArrayList<BID_DELAY>();
	static ArrayList<BID_DELAY> BidDelay1 = new ArrayList<BID_DELAY>();

	static ArrayList<MESSAGE> Mes =  new ArrayList<MESSAGE>();
	static ArrayList<MESSAGE> Mes1 =  new ArrayList<MESSAGE>();
	
	static ArrayList<SPEED_INFO>	SpeedInfo  = new ArrayList<SPEED_INFO>();

	static	String[]	GoogleKey = {"YOUR_GOOGLE_API_KEY_1","YOUR_GOOGLE_API_KEY_2"};

	static LocationManager  lm = null;

	static String	AutoAssignElgbSt = "X";

	static ArrayList<INVOICE> 	Invoices = new ArrayList<INVOICE>();
	static ArrayList<INVOICE> 	Invoices1 = new ArrayList<INVOICE>();

	static ArrayList<INVOICE_TRIP> InvoiceTrips = new ArrayList<INVOICE_TRIP>();
	static ArrayList<INVOICE_TRIP> InvoiceTrips1 = new ArrayList<INVOICE_TRIP>();

	static	ServiceTripViewer Service;
	
	static	String	UseNewEarningReport;
	
	static	String	TripResponse;
	
	static	String	DispatcherPhone;
	
	static ArrayList<TRIPS_DATA_COUNT> TripsDataCountNa = new ArrayList<TRIPS_DATA_COUNT>();

	static ArrayList<TRIPS_DATA_COUNT> TripsDataCountNa1 = new ArrayList<TRIPS_DATA_COUNT>();

	// коды заданий
	static  enum TASK {
		DO_UPDATE_SOFT,
		DO_INITIALIZATION,
		DO_REGISTRATION	,
		DO_DEREGISTRATION,
		DO_DEREGISTRATION_1,
		DO_GET_TRIPS_LIST,
		DO_GET_TRIPS_LIST_NA,
		DO_GET_REPORT,
		ENROUTE,
		DISPATCH,
		PICKUP,
		DROPOFF,
		ACCEPT,
		DECLINE,
		AA_ACCEPT,
		AA_DECLINE,
		AA_DECLINE_OFF,
		UPLOAD_SIGNATURE_RIDER,
		UPLOAD_SIGNATURE_DRIVER,
		CANCEL,
		SERVICE,
		ALARM,
		GET_CANCEL_REASONS_LIST,
		GET_ALARM_TYPES_LIST,
		GET_DRIVER_PROFILE,
		GET_DRIVER_LICENSE,
		GET_DRIVER_LICENSE_TLC,
		GET_VEHICLE_TLC_REGISTRATION,
		GET_VEHICLE_DMV_REGISTRATION,
		GET_VEHICLE_INSPECTION,
		GET_VEHICLE_INSURANCE,
		GET_DRIVER_TRIPS_HISTORY,
		GET_EARNING_REPORT,
		SET_DRIVER_PROFILE,
		SET_DRIVER_LICENSE,
		SET_DRIVER_LICENSE_TLC,
		SET_VEHICLE_TLC_REGISTRATION,
		SET_VEHICLE_DMV_REGISTRATION,
		SET_VEHICLE_INSPECTION,
		SET_VEHICLE_INSURANCE,
		DO_MESSAGE_READ,
		DO_SET_MESSAGE_STATUS,
		SET_TRIP_ATTESTATION_STATUS,
		SEND_TRIPS_LIST,
		SET_AUTO_ASSIGN_ELIGIBILITY,
		GET_EARNING_INVOICES,
		GET_DRIVER_INVOICE_INFO
	}
}
