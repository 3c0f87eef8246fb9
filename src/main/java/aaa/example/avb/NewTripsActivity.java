/*
 * Shows a driver's accepted trips for one selected date, either on a map with a strip of numbered
 * trip icons and an info panel or as a list, plus a second page listing new offers. onCreate wires
 * the views, three map markers, list fill callbacks and a UI handler that reacts to numbered
 * messages. onResume and most handler messages call UpdateAct, which rebuilds the trip strip and
 * reselects the current trip through SetNewTrip. SetBtnState turns a trip's status into the state
 * button's image and a tag whose thousands part names the next action, which OnClick1 decodes.
 * State is shared through static fields and the global g, so the order of these calls matters.
 */
package aaa.example.avb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenterix.Views.ImageProc;
import com.zenterix.Views.LinearLayoutProc;
import com.zenterix.Views.ListViewExternalFill;
import com.zenterix.Views.TextViewProc;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Screen logic for the trips page; most of its state is static, so values such as the selected
 * trip, info panel mode and on/off flag outlive a single instance.
 */
public class NewTripsActivity extends AllActivity
{
	/**
	 * Rows come from the date slice of g.Trips[0] chosen by DateSelectCnt[0]; the fill callback
	 * set in onCreate supplies them.
	 */
	static ListViewExternalFill LvTrips1;
	/**
	 * Rows come from all of g.Trips[3], with no date filtering.
	 */
	static ListViewExternalFill LvNewOffers;
	static View MapView;
	static GoogleMap Map;
	static View Trips0;
	static View Info1;
	/**
	 * Info panel over the map; SetNewTrip fills it and SetInfoTp controls how much of it shows.
	 */
	static View flTripInfo;
	
	/**
	 * MarkerA and MarkerB mark the pickup and drop-off points of the selected trip; they stay null
	 * if map setup throws, so every use checks for null first.
	 */
	static Marker Marker0;
	static Marker MarkerA;
	static Marker MarkerB;
	
	/**
	 * Dark overlay shown while the driver is off (message 17) and hidden when on (message 1).
	 */
	static View llBlack;
	/**
	 * 1 means on and 0 means off; the OnOff button sends registration when 0 and deregistration
	 * otherwise, and the handler sets the value when the result arrives.
	 */
	static int OnOff = 1;
	
	/**
	 * Index of the selected trip inside the selected date's slice, so the trip itself is
	 * g.Trips[0] at StartTrip plus TripCnt.
	 */
	static int TripCnt;
	/**
	 * Index of the icon currently highlighted, or -1 for none; SetNewTrip resets that icon's image
	 * before highlighting the new one, and UpdateAct sets -1 before rebuilding.
	 */
	static int TripCntLast = -1;
	/**
	 * Info panel mode 0 to 3 as applied by SetInfoTp.
	 */
	static int Details = 0;
	/**
	 * 1 while a list row is expanded; FillTripItem shows Details2 only for the current trip's row
	 * when this is 1.
	 */
	static int DetailsList = 0;
	static int DateSelectLast = -1;
	static int IsWaitingConfirm = 0;
	
	static int InfoTp = 1;
	/**
	 * Seconds since the epoch of the last interaction; message 13 collapses an expanded panel back
	 * to mode 1 once 60 seconds have passed since it.
	 */
	static int InfoTime;

	static TextViewProc TvAcceptedTripsCntUp = null;
    static TextViewProc TvNewOffersCntUp = null;
	

	/**
	 * Up to 30 extra markers; UpdateAct removes and clears every non-null slot on each rebuild.
	 */
	static Marker AllMarkers[] = new Marker[30];
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, SKIN.NewTrips[SKIN.CurSkin], g.NEW_TRIPS, 0);

		// Other code reaches this screen through g.Context0, so it is set before any view work.
		g.Context0 = NewTripsActivity.this;
		pm = getPackageManager();
		// With no dates in a list, its selection is -1; the fill callback then reports zero rows
		// and UpdateAct shows "No Trips" instead of indexing an empty list.
		if( g.DateTrips[0].size() == 0) DateSelectCnt[0] = -1; 
		if( g.DateTrips[3].size() == 0) DateSelectCnt[3] = -1; 

		// The trips page replaces back and exit with the on/off toggle.
		BtnBack.setVisibility(View.GONE);
		BtnExit.setVisibility(View.GONE);
		BtnOnOff.setVisibility(View.VISIBLE);

		ButtonTypeHome.setImageResource(SKIN.HomeActive[SKIN.CurSkin]);
		ButtonTypeHome.setBackgroundColor(0xFF7F9FDC);
		

		llBlack = findViewById(R.id.llBlack);
		llBlack.setVisibility(View.GONE);

		
		TvAcceptedTripsCntUp = (TextViewProc) findViewById(R.id.AcceptedTripsCntUp);
		TvNewOffersCntUp = (TextViewProc) findViewById(R.id.NewOffersCntUp);
		MapView = findViewById(R.id.MapView);
		Info1 = findViewById(R.id.Info1);
		Trips0 = findViewById(R.id.Trips0);
		LvTrips1 = (ListViewExternalFill) findViewById(R.id.Trips1);
		LvNewOffers = (ListViewExternalFill)findViewById(R.id.NewOffersPage);
		flTripInfo = findViewById(R.id.TripInfo);
		findViewById(R.id.Details).setVisibility(View.GONE);
		findViewById(R.id.ButtonNavigator).setVisibility(View.GONE);
		Info1.setVisibility(View.GONE);
    	
		// Any exception while setting up the map is swallowed, so the markers may stay null and
		// later code tests MarkerA and MarkerB before use.
		Map = ((MapFragment) getFragmentManager().findFragmentById(R.id.maps)).getMap();
		try
    	{
    		Map.setMyLocationEnabled(true);
    		Map.getUiSettings().setMyLocationButtonEnabled(false);
    		Map.setTrafficEnabled(true);
    		// The markers are created hidden at placeholder positions; SetNewTrip moves A and B to
    		// real coordinates and shows them.
    		Marker0 = Map.addMarker(new MarkerOptions()
				.position(new LatLng(0, 0))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.drive_map2))
				.anchor(0.5f, 0.5f)
				.visible(false));
    		MarkerA = Map.addMarker(new MarkerOptions()
				.position(new LatLng(0, 10))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_a2))
				.anchor(0.5f, 0.75f)
				.title("")
				.visible(false));
    		MarkerB = Map.addMarker(new MarkerOptions()
				.position(new LatLng(0, 20))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_b2))
				.anchor(0.25f, 1f)				
				.title("")
				.visible(false));
    	}
    	catch(Exception e){}
        // Each message first goes to ClosePD, then the switch on msg.what; returning false leaves
        // the message unconsumed.
        uiHandler = new Handler(new Handler.Callback() {			// UI thread
	
			@Override
			public boolean handleMessage(Message msg)
            {
				ClosePD(msg);
				switch(msg.what)
				{
				case 1:		// On
					// The working bid delay list is replaced by the contents of BidDelay1 (clear
					// then addAll), so entries left from before turning off do not remain.
					g.BidDelay.clear();
					g.BidDelay.addAll(g.BidDelay1);
					// Setting g.GetTripsList here and in case 17 flags the trip lists for refresh
					// whenever the on/off state changes.
					OnOff = 1;
					BtnOnOff.setImageResource(SKIN.On[SKIN.CurSkin]);
					llBlack.setVisibility(View.GONE);
					llBlackHeader.setVisibility(View.GONE);
					g.GetTripsList = true;
					SetIconAA(0);
					break;
					
				case 7:
					// Cases 7, 8 and 10 only restart the idle timer, which delays the automatic
					// panel collapse in case 13.
					InfoTime = (int) (System.currentTimeMillis()/1000);
					break;
					
				case 8:
					InfoTime = (int) (System.currentTimeMillis()/1000);
					break;
					
				case 9:
					// Drop-off needs a current trip because DoDropOff reads g.CurTrip fields
					// without a null check.
					if(g.CurTrip != null) DoDropOff();
					break;
					
				case 10:
					InfoTime = (int) (System.currentTimeMillis()/1000);
					// falls through
				case 11:
					// UpdateAct(1) rebuilds the screen and refits the map; then a pending request
					// to show new offers is honoured once and cleared, but only while
					// g.SwitchToAAs is 0.
					HandleMessage(msg);
					UpdateAct(1);
					if(g.SwitchToNewOffers == 1 && g.SwitchToAAs == 0)
					{
						g.SwitchToNewOffers = 0;
						SetPage(1);
					}
					break;

				case 12:
					// Values 1 and 3 are moved to 2 before Tool.SetRoute draws the route; other
					// values pass through unchanged.
					if(g.GetRoute == 1 || g.GetRoute == 3) g.GetRoute = 2;
					Tool.SetRoute(Map);
					break;
					
				case 13:
					HandleMessage(msg);
					// A trip in standby is forced to be the selected one and the panel opened to
					// at least mode 2, so its cancel countdown stays in view.
					if(g.StandbyTripCnt != -1)
					{
						SetNewTrip(g.StandbyTripCnt);
						if(Details < 2) SetInfoTp(2);
					}

					// Example: InfoTime 1000 and now 1060 gives 1060 >= 1060, so an expanded panel
					// (mode 2 or 3) collapses to mode 1, unless a standby cancel countdown is
					// running.
					if((int) (System.currentTimeMillis()/1000) >= InfoTime + 60  && g.CancelTime == 0 && Details > 1) SetInfoTp(1);
					// The live meter shows only in map mode for a picked-up trip that is priced
					// (IsCost above 0); otherwise it is hidden.
					if(g.ListMap == 0 && g.CurTrip != null && g.CurTrip.Status.equals("Picked Up") && g.CurTrip.IsCost > 0)
					{
						Info1.setVisibility(View.VISIBLE);
						if(g.CurTrip.IsCost == 2) ((TextViewProc) findViewById(R.id.Price)).setTextColor(0xFFFF0000);
						else if(g.CurTrip.IsCost == 1) ((TextViewProc) findViewById(R.id.Price)).setTextColor(0xFF808080);
						else ((TextViewProc) findViewById(R.id.Price)).setTextColor(0x00000000);
						double Distance;
						// Until DistanceEnd is set, metres travelled are converted to miles with
						// 1609.344 metres per mile and rounded up; for example 2000 m gives 1.24,
						// shown as 2 mi.
						if(g.CurTrip.DistanceEnd == 0.0) Distance = Math.ceil((g.CurTrip.Distance1 + g.DistanceDelta) / 1609.34399f);
						else Distance = g.CurTrip.DistanceEnd;
						long Time;
						// Until TimeEnd is set, elapsed seconds are turned into whole minutes
						// rounded up: 61 s gives (61 + 59) / 60 = 2; 75 minutes is then printed as
						// 01:15.
						if(g.CurTrip.TimeEnd == 0) Time =  (((System.currentTimeMillis() / 1000) - g.CurTrip.Time) + 59) / 60;
						else Time = g.CurTrip.TimeEnd;
						((TextViewProc) findViewById(R.id.Time)).setText(String.format("%02d:%02d", Time / 60, Time % 60));
						((TextViewProc) findViewById(R.id.Distance)).setText(String.format("%.0f mi", Distance));
						// The price is (fares + time and mileage parts) times (1 + tax percent /
						// 100). For example 10.00 with 8% tax gives 10.80, printed as $10.80.
						if(g.CurTrip.IsCost > 0) ((TextViewProc) findViewById(R.id.Price)).setText(String.format("$%.2f", (g.CurTrip.CashBaseFare + g.CurTrip.CashTimeFare * Time + g.CurTrip.CashMileageFare * Distance + g.CurTrip.CashToll + g.CurTrip.CashSurcharge + g.CurTrip.CashTotalCost) * (1 + g.CurTrip.CashTax / 100)));
					}
					else Info1.setVisibility(View.GONE);
	    			// Runs on every message 13, which also advances the standby cancel timer
	    			// inside SetBtnState and refreshes its mm:ss text.
	    			SetBtnState(g.CurTrip, BtnChangeState, BtnCancelTrip, 0);
					LvTrips1.notifyDataSetChanged();
					break;
					
				case -2:
					// Clearing DropOfId first keeps onResume from starting DoDropOff again for
					// that trip.
					g.DropOfId = 0;
					HandleMessage(msg);
					break;
					
				case 16:
					HandleMessage(msg);
					break;

				// Unlike case 1, turning off leaves g.BidDelay untouched.
				case 17:		// Off
					OnOff = 0;
					BtnOnOff.setImageResource(SKIN.Off[SKIN.CurSkin]);
					llBlack.setVisibility(View.VISIBLE);
					llBlackHeader.setVisibility(View.VISIBLE);
					g.GetTripsList = true;
					break;
					
				case 34:
					UpdateAct(1);
					break;
					
				default: 
					HandleMessage(msg);
					break;
				}
                return false;
            }
        });
		
		
		// The list calls OnFill with Position -1 to ask for the row count, then once for each row
		// to fill it.
		LvTrips1.setOnFillListener(new ListViewExternalFill.FillListener(){
			

			@SuppressLint({ "ViewHolder", "NewApi" })
			@Override
			public int OnFill(View v, int Position)
			{
				TRIP t;
				
				if (Position == -1)
				{
					if(DateSelectCnt[0] == -1) return 0;
					// Row count is the number of trips on the selected date, or 0 when no date is
					// selected.
					return g.DateTrips[0].get(DateSelectCnt[0]).NumTrips;
				}
				else
				{
					// Row positions are offsets into the date's slice; for example StartTrip 5 and
					// Position 2 fill the row from g.Trips[0] index 7.
					int Pos = g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + Position;
					t = g.Trips[0].get(Pos);
					FillTripItem(v, t, Position, Pos);
				}
				return 0;
			}
		}, R.layout.trip_view_cell2);

		
		LvNewOffers.setOnFillListener(new ListViewExternalFill.FillListener(){
			

			@SuppressLint({ "ViewHolder", "NewApi" })
			@Override
			public int OnFill(View v, int Position)
			{
				TRIP t;
				
				if (Position == -1) 
				{
					// Offers are not split by date, so the row count is the whole list size and
					// Position indexes it directly.
					return g.Trips[3].size();
				}
				else
				{
					t = g.Trips[3].get(Position);
					Tool.FillTripItem(v, t, Position);
				}
				return 0;
			}
		}, R.layout.trip_view_cell_bid);

		
		// Opens on the offers page only when a switch was requested and g.SwitchToAAs is 0, and
		// clears the request so it fires once.
		if(g.SwitchToNewOffers == 1 && g.SwitchToAAs == 0)
		{
			g.SwitchToNewOffers = 0;
			SetPage(1);
		}
		else
		{
			SetPage(0);
		}
		if (g.Rights3 == 3)	ButtonTypeProfile.performClick();
	}
	
	
	/**
	 * Entries 0 to 99 are the trip icon ids and 100 to 199 the matching pickup time labels, so
	 * icon i pairs with label 100 + i; the strip can show at most 100 trips per date.
	 */
	static int TripIds[] = {
		R.id.Trip0,  R.id.Trip1,  R.id.Trip2,  R.id.Trip3,  R.id.Trip4,  R.id.Trip5,  R.id.Trip6,  R.id.Trip7,  R.id.Trip8,  R.id.Trip9, 
		R.id.Trip10, R.id.Trip11, R.id.Trip12, R.id.Trip13, R.id.Trip14, R.id.Trip15, R.id.Trip16, R.id.Trip17, R.id.Trip18, R.id.Trip19,
		R.id.Trip20, R.id.Trip21, R.id.Trip22, R.id.Trip23, R.id.Trip24, R.id.Trip25, R.id.Trip26, R.id.Trip27, R.id.Trip28, R.id.Trip29,
		R.id.Trip30, R.id.Trip31, R.id.Trip32, R.id.Trip33, R.id.Trip34, R.id.Trip35, R.id.Trip36, R.id.Trip37, R.id.Trip38, R.id.Trip39,
		R.id.Trip40, R.id.Trip41, R.id.Trip42, R.id.Trip43, R.id.Trip44, R.id.Trip45, R.id.Trip46, R.id.Trip47, R.id.Trip48, R.id.Trip49,
		R.id.Trip50, R.id.Trip51, R.id.Trip52, R.id.Trip53, R.id.Trip54, R.id.Trip55, R.id.Trip56, R.id.Trip57, R.id.Trip58, R.id.Trip59,
		R.id.Trip60, R.id.Trip61, R.id.Trip62, R.id.Trip63, R.id.Trip64, R.id.Trip65, R.id.Trip66, R.id.Trip67, R.id.Trip68, R.id.Trip69, 
		R.id.Trip70, R.id.Trip71, R.id.Trip72, R.id.Trip73, R.id.Trip74, R.id.Trip75, R.id.Trip76, R.id.Trip77, R.id.Trip78, R.id.Trip79,
		R.id.Trip80, R.id.Trip81, R.id.Trip82, R.id.Trip83, R.id.Trip84, R.id.Trip85, R.id.Trip86, R.id.Trip87, R.id.Trip88, R.id.Trip89,
		R.id.Trip90, R.id.Trip91, R.id.Trip92, R.id.Trip93, R.id.Trip94, R.id.Trip95, R.id.Trip96, R.id.Trip97, R.id.Trip98, R.id.Trip99,
	
		R.id.Time0,  R.id.Time1,  R.id.Time2,  R.id.Time3,  R.id.Time4,  R.id.Time5,  R.id.Time6,  R.id.Time7,  R.id.Time8,  R.id.Time9, 
		R.id.Time10, R.id.Time11, R.id.Time12, R.id.Time13, R.id.Time14, R.id.Time15, R.id.Time16, R.id.Time17, R.id.Time18, R.id.Time19,
		R.id.Time20, R.id.Time21, R.id.Time22, R.id.Time23, R.id.Time24, R.id.Time25, R.id.Time26, R.id.Time27, R.id.Time28, R.id.Time29,
		R.id.Time30, R.id.Time31, R.id.Time32, R.id.Time33, R.id.Time34, R.id.Time35, R.id.Time36, R.id.Time37, R.id.Time38, R.id.Time39,
		R.id.Time40, R.id.Time41, R.id.Time42, R.id.Time43, R.id.Time44, R.id.Time45, R.id.Time46, R.id.Time47, R.id.Time48, R.id.Time49,
		R.id.Time50, R.id.Time51, R.id.Time52, R.id.Time53, R.id.Time54, R.id.Time55, R.id.Time56, R.id.Time57, R.id.Time58, R.id.Time59,
		R.id.Time60, R.id.Time61, R.id.Time62, R.id.Time63, R.id.Time64, R.id.Time65, R.id.Time66, R.id.Time67, R.id.Time68, R.id.Time69, 
		R.id.Time70, R.id.Time71, R.id.Time72, R.id.Time73, R.id.Time74, R.id.Time75, R.id.Time76, R.id.Time77, R.id.Time78, R.id.Time79,
		R.id.Time80, R.id.Time81, R.id.Time82, R.id.Time83, R.id.Time84, R.id.Time85, R.id.Time86, R.id.Time87, R.id.Time88, R.id.Time89,
		R.id.Time90, R.id.Time91, R.id.Time92, R.id.Time93, R.id.Time94, R.id.Time95, R.id.Time96, R.id.Time97, R.id.Time98, R.id.Time99,
	};
	
	/**
	 * Linear search of all 200 ids; a time label maps back to its icon's index, so Time7 at index
	 * 107 returns 7. Any other view id gives -1.
	 */
	int GetTripPress(int Id)
	{
		for(int i = 0; i < 200; i++)
		{
			if(TripIds[i] == Id)
			{
				if(i >= 100) i -= 100;
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void OnClick1(View v)
	{
		int i;
		
		// Every click is first tested against the trip strip: a new trip is selected and the map
		// refitted, while tapping the selected trip again expands a collapsed panel. Strip ids
		// then also reach the default branch below.
		TripCnt = GetTripPress(v.getId());
		if(TripCnt != -1)
		{
			
			if(TripCnt != TripCntLast)
			{
				InfoTime = (int) (System.currentTimeMillis()/1000);
				SetNewTrip(TripCnt);
    			Tool.AllLocation(Map, 0, 0);
			}
			else if (Details == 1) SetInfoTp(2);
		}
		
		switch(v.getId())
		{
		
		case R.id.AcceptedTripsTab:
			SetPage(0);
			break;

		case R.id.NewOffersTab:
			SetPage(1);
			break;

		case R.id.ButtonLocation:
    		// The first press of the location button while GetRouteFull is 0 also sets it to 1 and
    		// requests a route with GetRoute 1; later presses only refit the map.
    		if(g.GetRouteFull == 0)
    		{
    			g.GetRoute = 1;
    			g.GetRouteFull = 1;
    		}
			Tool.AllLocation(Map, 0, 0);
			break;

		case R.id.ButtonRouters:
			// GetRoute 3 is turned into 2 by message 12 before the route is drawn.
			g.GetRoute = 3;
			break;

		case R.id.ButtonNavigatorList:
			// List button tags hold the row position, possibly plus an action code in thousands
			// from SetBtnState, so % 1000 yields the position: tag 3002 gives row 2. The missing
			// break is deliberate so the list button continues into the shared navigator case.
			g.CurTrip = g.Trips[0].get(g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + Integer.parseInt(v.getTag().toString()) % 1000);
			g.CurTripId = g.CurTrip.Id;
		case R.id.ButtonNavigator:
			if(g.CurTrip != null) DialogRoutersApp();
			break;

		case R.id.ButtonDetails:
			// The details button cycles 1 to 2, 2 to 3 and 3 back to 2; mode 0 is left unchanged.
			if (Details == 1) SetInfoTp(2);
			else if (Details == 2) SetInfoTp(3);
			else if (Details == 3) SetInfoTp(2);
			break;
			
		case R.id.ButtonCancelTripList:
			g.CurTrip = g.Trips[0].get(g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + Integer.parseInt(v.getTag().toString()) % 1000);
			g.CurTripId = g.CurTrip.Id;
		case R.id.ButtonCancelTrip:
			InfoTime = (int) (System.currentTimeMillis()/1000);
			// While a standby countdown is running (StandbyTripCnt not -1) manual cancel does
			// nothing; otherwise the send flag and reason list are reset before the reasons are
			// requested and the cancel screen opened.
			if(g.StandbyTripCnt == -1)
			{
				g.IsSendCancel = false;
				g.Reasons.clear();
    	    	Server.DoServer(this, "GetCancelReasonsList", g.TASK.GET_CANCEL_REASONS_LIST);
    			Act.startActivity(new Intent(this, CancelActivity.class));
    			Act.overridePendingTransition(0, 0);
			}
			break;
			
		case R.id.ButtonChangeStateList:
			g.CurTrip = g.Trips[0].get(g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + Integer.parseInt(v.getTag().toString()) % 1000);
			g.CurTripId = g.CurTrip.Id;
		case R.id.ButtonChangeState:
			InfoTime = (int) (System.currentTimeMillis()/1000);
			// The tag's thousands part is the action that SetBtnState chose from the trip status:
			// 1 Dispatched, 2 En Route, 3 Arrived or Standby, 4 Picked Up. A tag under 1000, set
			// for other statuses, matches no case.
			switch(Integer.parseInt(v.getTag().toString()) / 1000)
			{
			case 1:
		    	Server.DoServer(this, "ENROUTE", g.TASK.ENROUTE);
				break;
			case 2:
		    	Server.DoServer(this, "DISPATCH", g.TASK.DISPATCH);
				break;
			case 3:
		    	Server.DoServer(this, "PICKUP", g.TASK.PICKUP);
				break;
			case 4:
		    	// DcType 15 marks the drop-off path: the cost dialog's OK opens a confirmation
		    	// dialog, which is stored in Dc1 because 15 is above 10, and its Accept button
		    	// then runs DoDropOff.
		    	g.CurTrip.DcType = 15;
    			DialogCost(g.CurTrip);
				break;
			case 5:
				if(g.CurTrip.Status.equals("Waiting Confirm")) Server.DoServer(this, "CONFIRM", g.TASK.ACCEPT);
				else Server.DoServer(this, "ACCEPT", g.TASK.ACCEPT);
				break;
			}
			break;
			
		case R.id.ButtonCostOk:
			// The cost dialog is kept in g.CurTrip.Dc, so it is dismissed and cleared before the
			// certification dialog opens.
			g.CurTrip.Dc.dismiss();
			g.CurTrip.Dc = null;
			DialogAccept(g.CurTrip, "I HEREBY CERTIFY THAT I PROVIDED TRANSPORTATION FOR LISTED APPOINTMENT ON THE DATE INDICATED ABOVE.");
			break;
			
		case R.id.ButtonClose:
			// Closing an expanded row needs a full rebuild so FillTripItem hides its details
			// again.
			DetailsList = 0;
			UpdateAct(0);
			break;
			
		case R.id.ButtonCalendar:
	    	// The calendar opens only when at least one date exists.
	    	if(g.DateTrips[0].size() >= 1)
	    	{
	    		g.CalendarTp = 0;
	    		startActivity(new Intent(Act, CalendarActivity.class));
	    		overridePendingTransition(0, 0);
	    	}
	    	break;

		case R.id.OnOff:
			if (OnOff == 0) Server.DoServer(this, "Registration", g.TASK.DO_REGISTRATION);
			else Server.DoServer(this, "Deregistration", g.TASK.DO_DEREGISTRATION_1);
			break;
			
		case R.id.ButtonOpen:
			// ButtonOpen's tag is the plain row position (SetBtnState does not retag it), so no %
			// 1000 is needed. The current trip is replaced only when the row is another trip.
			TRIP t = g.Trips[0].get(g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + Integer.parseInt(v.getTag().toString()));
			if(g.CurTrip == null || g.CurTrip.Id != t.Id)
			{
				g.CurTrip = t;
				g.CurTripId = g.CurTrip.Id;
			}
			DetailsList = 1;
			UpdateAct(0);
			break;
			
		case R.id.ButtonAccept:
			// A button without a tag, as in the confirmation dialog, keeps the current trip; a
			// tagged offer button selects g.Trips[3] at that position.
			if(v.getTag() != null)
			{
				i = Integer.parseInt(v.getTag().toString());
				g.CurTrip = g.Trips[3].get(i);
			}
			g.CurTripId = g.CurTrip.Id;
			// DcType drives a small state machine: base types 1 and 2 choose the server action, 11
			// and 12 mean an accept confirmation is open, 13 and 14 a reject confirmation, and 15
			// a drop-off confirmation. When DtConfirm is 1 a dialog is shown first and the same
			// button then completes the action.
			if(g.CurTrip.DcType == 1)
			{
				if(g.CurTrip.DtConfirm == 1)
				{
					g.CurTrip.DcType = 11;
					DialogAccept(g.CurTrip, "accept");
				}
				else Server.DoServer(this, "CONFIRM", g.TASK.ACCEPT);
			}
			else 
			if(g.CurTrip.DcType == 2)
			{
				if(g.CurTrip.DtConfirm == 1)
				{
					g.CurTrip.DcType = 12;
					DialogAccept(g.CurTrip, "accept");
				}
				else Server.DoServer(this, "ACCEPT", g.TASK.ACCEPT);
			}
			else 
			if(g.CurTrip.DcType == 11 || g.CurTrip.DcType == 12)
			{
				// Confirming restores the base type before sending, so the trip is back in its
				// plain state whatever the server answers.
				Dc1.dismiss();
				Dc1 = null;
				if(g.CurTrip.DcType == 11)
				{
					g.CurTrip.DcType = 1;
					Server.DoServer(this, "CONFIRM", g.TASK.ACCEPT);
				}
				else 
				if(g.CurTrip.DcType == 12)
				{
					g.CurTrip.DcType = 2;
					Server.DoServer(this, "ACCEPT", g.TASK.ACCEPT);
				}
			}
			else if(g.CurTrip.DcType == 13 || g.CurTrip.DcType == 14)
			{
				// Accept in a reject-confirmation dialog confirms the rejection, so the decline
				// request is sent here.
				Dc1.dismiss();
				Dc1 = null;
				if(g.CurTrip.DcType == 13)
				{
					g.CurTrip.DcType = 1;
					Server.DoServer(this, "NOT_CONFIRM", g.TASK.DECLINE);
				}
				else if(g.CurTrip.DcType == 14)
				{
					g.CurTrip.DcType = 2;
					Server.DoServer(this, "DECLINE", g.TASK.DECLINE);
				}
			}
			else if(g.CurTrip.DcType == 15)
			{
				Dc1.dismiss();
				Dc1 = null;
				g.CurTrip.DcType = 0;
				g.DropOfId = g.CurTrip.Id;
				DoDropOff();
			}
			else super.OnClick1(v);
			break;
		case R.id.ButtonDeny:
			// Deny in a confirmation dialog only closes it and restores the base type, sending
			// nothing; on a plain offer it sends the decline directly or asks first when DtConfirm
			// is 1.
			if(v.getTag() != null) g.CurTrip = g.Trips[3].get(Integer.parseInt(v.getTag().toString()));
			g.CurTripId = g.CurTrip.Id;
			if(g.CurTrip.DcType == 1)
			{
				if(g.CurTrip.DtConfirm == 1)
				{
					g.CurTrip.DcType = 13;
					DialogAccept(g.CurTrip, "reject");
				}
				else Server.DoServer(this, "NOT_CONFIRM", g.TASK.DECLINE);
			}
			else if(g.CurTrip.DcType == 2)
			{
				if(g.CurTrip.DtConfirm == 1)
				{
					g.CurTrip.DcType = 14;
					DialogAccept(g.CurTrip, "reject");
				}
				else Server.DoServer(this, "DECLINE", g.TASK.DECLINE);
			}
			else if(g.CurTrip.DcType == 11 || g.CurTrip.DcType == 12)
			{
				Dc1.dismiss();
				Dc1 = null;
				if(g.CurTrip.DcType == 11) g.CurTrip.DcType = 1;
				else if(g.CurTrip.DcType == 12) g.CurTrip.DcType = 2;
			}
			else if(g.CurTrip.DcType == 13 || g.CurTrip.DcType == 14)
			{
				Dc1.dismiss();
				Dc1 = null;
				if(g.CurTrip.DcType == 13) g.CurTrip.DcType = 1;
				else if(g.CurTrip.DcType == 14) g.CurTrip.DcType = 2;
			}
			else if(g.CurTrip.DcType == 15)
			{
				Dc1.dismiss();
				Dc1 = null;
				g.CurTrip.DcType = 0;
			}
			else super.OnClick1(v);
			break;
		default:
			super.OnClick1(v);
			break;
		}
	}
	
	/**
	 * Selects trip Cnt in the selected date's slice, makes it g.CurTrip, updates the highlight,
	 * fills the info panel, places the pickup and drop-off markers and requests a route. The
	 * caller must ensure a date is selected and Cnt is within its trip count.
	 */
	void SetNewTrip(int Cnt)
	{
		TripCnt = Cnt;
		g.CurTrip = g.Trips[0].get(g.DateTrips[0].get(DateSelectCnt[0]).StartTrip + TripCnt);
		g.CurTripId = g.CurTrip.Id;
		// Only a Dispatched trip clears GetRouteFull, which lets the next location button press
		// request a full route.
		if(g.CurTrip.Status.equals("Dispatched")) g.GetRouteFull = 0;
		else g.GetRouteFull = 1;
		if (TripCntLast != -1) ((ImageView) flTripInfo.findViewById(TripIds[TripCntLast])).setImageResource(R.drawable.trip2);
		((ImageView) flTripInfo.findViewById(TripIds[TripCnt])).setImageResource(R.drawable.trip_active2);
		((TextViewProc) flTripInfo.findViewById(R.id.ProviderTripNum)).setText(g.CurTrip.ProviderTripNum);
		((TextViewProc) flTripInfo.findViewById(R.id.PatientName)).setText(" | " + g.CurTrip.PatientName);
		((TextViewProc) flTripInfo.findViewById(R.id.PatientSexAge)).setText(" | " + g.CurTrip.PatientSex.substring(0, 1) + g.CurTrip.PatientAge);
		((TextViewProc) flTripInfo.findViewById(R.id.PickUpPoint)).setText(g.CurTrip.PickUpPoint);
		((TextViewProc) flTripInfo.findViewById(R.id.SchedulePickUpTime)).setText("PUT: " + g.CurTrip.SchedulePickUpTime);
		if(g.CurTrip.ScheduleLatePickUpTime.length() > 0) ((TextViewProc) flTripInfo.findViewById(R.id.ScheduleLatePickUpTime)).setText("-" + g.CurTrip.ScheduleLatePickUpTime);
		else ((TextViewProc) flTripInfo.findViewById(R.id.ScheduleLatePickUpTime)).setText(null);
		((TextViewProc) flTripInfo.findViewById(R.id.ScheduleDropOffTime)).setText("DOT: " + g.CurTrip.ScheduleDropOffTime);
		((TextViewProc) flTripInfo.findViewById(R.id.DropOffPoint)).setText(g.CurTrip.DropOffPoint);
		((TextViewProc) flTripInfo.findViewById(R.id.PatientCellPhone)).setText(Html.fromHtml("<a href=\"tel:" + g.CurTrip.PickUpPhone + "\">" + g.CurTrip.PickUpPhone + "</a>"));
		((TextViewProc) flTripInfo.findViewById(R.id.PatientPhone)).setText(Html.fromHtml("<a href=\"tel:" + g.CurTrip.PatientPhone + "\">" + g.CurTrip.PatientPhone + "</a>"));
		((TextViewProc) flTripInfo.findViewById(R.id.PatientCellPhone)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextViewProc) flTripInfo.findViewById(R.id.PatientPhone)).setMovementMethod(LinkMovementMethod.getInstance());
		
		// Each non-empty part gets a " / " prefix and the first prefix is cut with substring(3);
		// for example empty notes and pickup directions "Gate 2" give " / Gate 2", shown as "Gate
		// 2". All parts empty gives length 0, which clears the text.
		String s = ((g.CurTrip.Notes.length() > 0) ? " / " + g.CurTrip.Notes : "") +
    				   ((g.CurTrip.PickUpDirections.length() > 0) ? " / " + g.CurTrip.PickUpDirections : "") +
    				   ((g.CurTrip.DropOffDirections.length() > 0) ? " / " + g.CurTrip.DropOffDirections : "");
		if(s.length() > 3) ((TextViewProc) flTripInfo.findViewById(R.id.Notes)).setText(s.substring(3));
		else ((TextViewProc) flTripInfo.findViewById(R.id.Notes)).setText(null);

		// Shows whichever of distance and duration are present, for example "mi12/min30", "mi12",
		// "min30", or empty text.
		if(g.CurTrip.Distance.length() > 0 && g.CurTrip.Duration.length() > 0) ((TextView) flTripInfo.findViewById(R.id.DistanceDuration)).setText("mi" + g.CurTrip.Distance + "/min" + g.CurTrip.Duration);
		else if(g.CurTrip.Distance.length() > 0 && g.CurTrip.Duration.length() == 0) ((TextView) flTripInfo.findViewById(R.id.DistanceDuration)).setText("mi" + g.CurTrip.Distance);
		else if(g.CurTrip.Distance.length() == 0 && g.CurTrip.Duration.length() > 0) ((TextView) flTripInfo.findViewById(R.id.DistanceDuration)).setText("min" + g.CurTrip.Duration);
		else if(g.CurTrip.Distance.length() == 0 && g.CurTrip.Duration.length() == 0) ((TextView) flTripInfo.findViewById(R.id.DistanceDuration)).setText("");
		
		
		// The panel is reused for every trip: all icons show again, then those this trip lacks hide.
		for (int Icon : new int[] {R.id.icon_vaucher, R.id.icon_cash, R.id.icon_riders, R.id.icon_wheelchair, R.id.icon_livery, R.id.icon_carseats, R.id.icon_copay, R.id.icon_copay_text})
			flTripInfo.findViewById(Icon).setVisibility(View.VISIBLE);
		// IsCost 2 shows the cash icon and hides the voucher one; any other value does the
		// opposite.
		if (g.CurTrip.IsCost == 2) flTripInfo.findViewById(R.id.icon_vaucher).setVisibility(View.GONE); 
		else flTripInfo.findViewById(R.id.icon_cash).setVisibility(View.GONE);
		if (g.CurTrip.Attendant == 0 && g.CurTrip.Escort == 0) flTripInfo.findViewById(R.id.icon_riders).setVisibility(View.GONE);
		// The wheelchair icon stays only for the LOS codes ABTM, ABWC, W and HDWC; the livery icon
		// only for LIV.
		if (!g.CurTrip.LOS.equals("ABTM") && !g.CurTrip.LOS.equals("ABWC") && !g.CurTrip.LOS.equals("W") && !g.CurTrip.LOS.equals("HDWC")) flTripInfo.findViewById(R.id.icon_wheelchair).setVisibility(View.GONE);
		if (!g.CurTrip.LOS.equals("LIV")) flTripInfo.findViewById(R.id.icon_livery).setVisibility(View.GONE);
		if (g.CurTrip.Seats == 0) flTripInfo.findViewById(R.id.icon_carseats).setVisibility(View.GONE);
		// A zero copay hides both copay views; otherwise the amount is shown with two decimals,
		// for example $5.00.
		if (g.CurTrip.Copay == 0f)
		{
			flTripInfo.findViewById(R.id.icon_copay).setVisibility(View.GONE);
			flTripInfo.findViewById(R.id.icon_copay_text).setVisibility(View.GONE);
		}
		else ((TextViewProc) flTripInfo.findViewById(R.id.icon_copay_text)).setText(String.format("$%.02f", g.CurTrip.Copay));
		
		
		TripCntLast = TripCnt;
    	SetBtnState(g.CurTrip, BtnChangeState, BtnCancelTrip, 0);
    	/* Route */
    	Tool.DeleteRoute();
    	if(MarkerA != null)
    	{
    		MarkerA.setVisible(true);
    		MarkerA.setPosition(new LatLng(g.CurTrip.PickUpLatitude, g.CurTrip.PickUpLongitude));
    	}
    	if(MarkerB != null)
    	{
    		MarkerB.setVisible(true);
    		MarkerB.setPosition(new LatLng(g.CurTrip.DropOffLatitude, g.CurTrip.DropOffLongitude));
    	}
    	g.GetRoute = 1;
	}
	
	/**
	 * Rebuilds the whole screen from g: counters, map or list mode, calendar icon, the trip strip
	 * and the selection. A non-zero IsAllLocation also refits the map around the trips.
	 */
	void UpdateAct(int IsAllLocation)
	{
    	int i, j, Sum, IsTripPresent = 0;
    	int StartTrip, NumTrips;
    	
    	SetAcceptedTripsCntUp();
    	SetNewOffersCntUp();
   		if (g.TripsDataCountNa.size() > 0)
    	{
    		findViewById(R.id.NotAttestedCnt).setVisibility(View.VISIBLE);
    		// The not-attested badge shows the sum of all Amount values, for example entries 2 and
    		// 3 show 5.
    		for (j = Sum = 0; j < g.TripsDataCountNa.size(); j ++) Sum += g.TripsDataCountNa.get(j).Amount;
    		((TextViewProc) findViewById(R.id.NotAttestedCnt)).setText("" + Sum);
    	}
    	else findViewById(R.id.NotAttestedCnt).setVisibility(View.GONE);
    	// ListMap 0 is map mode; any other value shows the list instead of the map and info panel.
    	if(g.ListMap == 0) 
    	{
    		MapView.setVisibility(View.VISIBLE);
    		flTripInfo.setVisibility(View.VISIBLE);
    		LvTrips1.setVisibility(View.GONE);
    	}
    	else
    	{
    		MapView.setVisibility(View.GONE);
    		flTripInfo.setVisibility(View.GONE);
    		LvTrips1.setVisibility(View.VISIBLE);
    	}
    	Title.setText("Map Viewer");

		// The calendar icon reflects where the selected date lies: Current -1, 0 or 1 picks the
		// previous, plain or next icon, and no selection uses the plain icon.
		if(DateSelectCnt[0] == -1) ((ImageProc) findViewById(R.id.Calendar)).setImageResource(R.drawable.icon_calendar2);
		else if(g.DateTrips[0].get(DateSelectCnt[0]).Current == 0) ((ImageProc) findViewById(R.id.Calendar)).setImageResource(R.drawable.icon_calendar2);
   		else if(g.DateTrips[0].get(DateSelectCnt[0]).Current == -1) ((ImageProc) findViewById(R.id.Calendar)).setImageResource(R.drawable.icon_calendar_prev2);
		else if(g.DateTrips[0].get(DateSelectCnt[0]).Current == 1) ((ImageProc) findViewById(R.id.Calendar)).setImageResource(R.drawable.icon_calendar_next2);
		
		if(g.Trips[0].size() > 0) findViewById(R.id.ButtonNavigator).setVisibility(View.VISIBLE);
		else findViewById(R.id.ButtonNavigator).setVisibility(View.INVISIBLE);
		findViewById(R.id.ButtonLocation).setVisibility(View.VISIBLE);
		if(g.ListMap != 0)
		{
    		LvTrips1.notifyDataSetChanged();
    	}
	
		/* Route */
		TripCntLast = -1;
    	for(i = 0; i < 30; i++)
		{
			if(AllMarkers[i] != null)
			{
				AllMarkers[i].remove();
				AllMarkers[i] = null;
			}
		}
		
    	if (DateSelectCnt[0] != -1 && g.DateTrips[0].get(DateSelectCnt[0]).NumTrips > 0)
		{
	    	// When trips appear while the panel is hidden, it opens collapsed in mode 1.
	    	if(Details == 0) SetInfoTp(1);
			TvCalendarText.setText(g.DateTrips[0].get(DateSelectCnt[0]).Date3);
			StartTrip = g.DateTrips[0].get(DateSelectCnt[0]).StartTrip;
			NumTrips = g.DateTrips[0].get(DateSelectCnt[0]).NumTrips;
			// Each trip's icon is reset and its pickup time written; the trip matching g.CurTripId
			// is reselected so the selection survives a rebuild. Later icons are reset after that
			// call, but not the selected one.
			for (i = 0; i < NumTrips; i++)
	    	{
	    		((View) findViewById(TripIds[i]).getParent()).setVisibility(View.VISIBLE);
	    		((ImageView) findViewById(TripIds[i])).setImageResource(R.drawable.trip2);
	    		((TextViewProc) findViewById(TripIds[100 + i])).setText(g.Trips[0].get(StartTrip + i).SchedulePickUpTime);
	    		if(g.Trips[0].get(StartTrip + i).Id == g.CurTripId)
            	{
            		IsTripPresent = 1;
            		SetNewTrip(i);
            	}
	    	}
			// If the previously current trip is not on this date, the first trip becomes current.
			if (IsTripPresent == 0) SetNewTrip(0);
			// Hides the entries after the last trip: with NumTrips 3 this hides indices 3 to 99.
			for (i = 0; i < 100 - NumTrips; i++) ((View) findViewById(TripIds[NumTrips + i]).getParent()).setVisibility(View.GONE);
		
			if(IsAllLocation > 0) Tool.AllLocation(Map, 0, 0);
		}
		else
		{
    		// With no trips, route requests stop, the panel is hidden and both markers are hidden
    		// while keeping their last positions.
    		g.GetRoute = 0;
			TvCalendarText.setText("No Trips");
			SetInfoTp(0);
	    	if(MarkerA != null) MarkerA.setVisible(false);
	    	if(MarkerB != null) MarkerB.setVisible(false);
		}
		

    	if(OnOff == 1) llBlackHeader.setVisibility(View.GONE);
    	// Reapplies the current panel mode after the rebuild; in list mode SetInfoTp returns
    	// without changing anything.
    	SetInfoTp(Details);
   		
   		LvNewOffers.notifyDataSetChanged();
	}


    /**
     * Sets a trip's state button and cancel button from its status. Position is added to the tag
     * so list buttons can find their row, and the thousands part names the action OnClick1 takes.
     * It also finishes the standby cancel timer once no standby trip remains.
     */
    void SetBtnState(TRIP t, ImageProc BtnChangeState1, TextViewProc BtnCancelTrip1, int Position)
    {
		// A running timer with no standby trip left means the wait ended: the timer is cleared and
		// saved, and the message depends on whether the cancelled trip is still in the accepted
		// list.
		if(g.CancelTime > 0 && g.StandbyTripCnt == -1)
		{
			g.CancelTime = 0;
			getSharedPreferences(getPackageName(), 0).edit().putLong("CancelTime" + g.DriverId, g.CancelTime).commit();
			if(Tool.GetTripsCnt(g.Trips[0], g.CancelId) >= 0) Tool.ShowMes(this, "Warning", "Your cancellation request was denied by a dispatcher. Please wait for the client.");
			else Tool.ShowMes(this, "Warning", "Your cancellation request was acknowledged by a system.");
		}
		if (t == null) return;
		
		// Buttons are active only for trips whose Current is 0; others are dimmed with a
		// half-transparent black filter, made unclickable and hidden.
		if(t.Current == 0)
		{
			BtnChangeState1.setClickable(true);
			BtnChangeState1.setColorFilter(0);
	    	BtnChangeState1.setVisibility(View.VISIBLE);
		}
		else
		{
			BtnChangeState1.setClickable(false);
			BtnChangeState1.setColorFilter(0x80000000);
	    	BtnChangeState1.setVisibility(View.INVISIBLE);
		}
		if (BtnCancelTrip1 != null) BtnCancelTrip1.setVisibility(View.GONE);
		if(t.Status.equals("Dispatched"))
    	{
    		BtnChangeState1.setImageResource(R.drawable.button_go2);
    		BtnChangeState1.setTag(1000 + Position);
    	}
    	else
    	if(t.Status.equals("En Route"))
    	{
    		BtnChangeState1.setImageResource(R.drawable.button_arrived2);
    		BtnChangeState1.setTag(2000 + Position);
    		// With g.Test below 2 and a known position (latitude not 0.0), the arrive button is
    		// disabled while Tool.latlng2distance to the pickup point is over 1000; the same rule
    		// guards pickup and, using the drop-off point, drop-off.
    		if (g.Test < 2 && g.Latitude != 0.0 && Tool.latlng2distance(g.Latitude, g.Longitude, t.PickUpLatitude, t.PickUpLongitude) > 1000) 
    		{
    			BtnChangeState1.setClickable(false);
    			BtnChangeState1.setColorFilter(0x80000000);
    		}
    	}
    	else
    	if(t.Status.equals("Arrived") || t.Status.equals("Standby"))
    	{
    		BtnChangeState1.setImageResource(R.drawable.button_pickup2);
    		BtnChangeState1.setTag(3000 + Position);
    		if(g.Test < 2 && g.Latitude != 0.0 && Tool.latlng2distance(g.Latitude, g.Longitude, t.PickUpLatitude, t.PickUpLongitude) > 1000)
    		{
    			BtnChangeState1.setClickable(false);
    			BtnChangeState1.setColorFilter(0x80000000);
    		}
    		if (BtnCancelTrip1 != null)
    		{
    			BtnCancelTrip1.setVisibility(View.VISIBLE);
	    		if(t.Status.equals("Standby"))
	    		{
	    			BtnCancelTrip1.setBackgroundResource(R.drawable.button_cancel2a);
	    			// The countdown starts only once per standby: its start time and trip id are
	    			// stored, persisted under a key that includes the driver id, and a notice
	    			// shown.
	    			if(g.CancelTime == 0)
	    			{
	    				g.CancelTime = System.currentTimeMillis();
	    				g.CancelId = t.Id;
	    				getSharedPreferences(getPackageName(), 0).edit().putLong("CancelTime" + g.DriverId, g.CancelTime).commit();
	    				Tool.ShowMes(this, "Warning", "Please wait here 15 minutes or dispatcher's response, whichever comes first.");
	    			}
    				// Elapsed whole seconds shown as minutes and seconds, for example 125 s shows
    				// 02:05.
    				int tt = (int) ((System.currentTimeMillis() - g.CancelTime)/1000);
    				BtnCancelTrip1.setText(String.format("%02d", tt / 60) + ":" + String.format("%02d", tt % 60));
	    			// The wait limit is 15 minutes when g.Test is 0, 7 when 1 and 2 otherwise; for
	    			// example 905 s with Test 0 exceeds 900 and sends CANCEL. IsSendCancel keeps
	    			// the request from being sent again on later refreshes.
	    			if(tt > (g.Test == 0 ? 15 : (g.Test == 1 ? 7 : 2)) * 60 && g.IsSendCancel == false)
	    			{
	    				g.IsSendCancel = true;
	    		    	Server.DoServer(this, "CANCEL", g.TASK.CANCEL);
	    			}
	    		}
	    		else
	    		{
	    			BtnCancelTrip1.setBackgroundResource(R.drawable.button_cancel2);
	    			BtnCancelTrip1.setText(null);
	    			
	    		}
    		}
    	}
    	else
    	if(t.Status.equals("Picked Up"))
    	{
    		BtnChangeState1.setImageResource(R.drawable.button_dropoff2);
    		BtnChangeState1.setTag(4000 + Position);
    		if(g.Test < 2 && g.Latitude != 0.0 && Tool.latlng2distance(g.Latitude, g.Longitude, t.DropOffLatitude, t.DropOffLongitude) > 1000)
    		{
    			BtnChangeState1.setClickable(false);
    			BtnChangeState1.setColorFilter(0x80000000);
    		}
    	}
     	else
    	{
    		// For any other status the button has no image and no action code, so its tag is just
    		// the position.
    		BtnChangeState1.setImageDrawable(null);
    		BtnChangeState1.setClickable(false);
    		BtnChangeState1.setTag(0 + Position);
    	}
    }

    
    /**
     * Shows a confirmation dialog that cannot be dismissed by back or outside taps, whose Accept
     * and Deny buttons feed into OnClick1. A Message under 20 characters is a verb inserted into a
     * question ("accept" gives "...accept this trip?"); longer text is shown as is.
     */
    protected void DialogAccept(TRIP t, String Message)
    {
    	final Dialog Dc = new Dialog(this);
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				OnClick1(v);
			}};
        
		Dc.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Dc.setContentView(R.layout.trip_accept2);
		Dc.setCancelable(false);
		Dc.setCanceledOnTouchOutside(false);

		Dc.findViewById(R.id.ButtonAccept).setOnClickListener(ocl);
		Dc.findViewById(R.id.ButtonDeny).setOnClickListener(ocl);
		if(Message != null)
		{
			if (Message.length() < 20) ((TextView) Dc.findViewById(R.id.Message)).setText("Are you sure that you really want to\n" + Message + " this trip?");
			else ((TextView) Dc.findViewById(R.id.Message)).setText(Message);
		}
		Dc.show();
		// A DcType above 10 marks a confirmation, which OnClick1 later closes through Dc1;
		// otherwise the dialog is kept on the trip.
		if(t.DcType > 10) Dc1 = Dc;
		else t.Dc = Dc;
    }
    
    /**
     * Sets the info panel mode: 0 hidden, 1 header with details button, 2 adds the main info, 3
     * also shows the details section with the down arrow. It does nothing when ListMap is 1, and
     * otherwise restarts the idle timer.
     */
    protected void SetInfoTp(int Type)
    {
    	if(g.ListMap == 1) return;
    	
    	Details = Type;
		InfoTime = (int) (System.currentTimeMillis()/1000);
    	switch(Type)
    	{
    	case 0:
    		flTripInfo.setVisibility(View.GONE);
    		break;
    		
    	case 1:
    		flTripInfo.setVisibility(View.VISIBLE);
    		findViewById(R.id.MainInfo).setVisibility(View.GONE);
    		findViewById(R.id.Details).setVisibility(View.GONE);
    		findViewById(R.id.ButtonDetails).setVisibility(View.VISIBLE);
    		findViewById(R.id.ButtonDetailsIcon).setBackgroundResource(R.drawable.trip_view_cell_up);
    		break;
    		
    	case 2:
    		flTripInfo.setVisibility(View.VISIBLE);
    		findViewById(R.id.MainInfo).setVisibility(View.VISIBLE);
    		findViewById(R.id.Details).setVisibility(View.GONE);
    		findViewById(R.id.ButtonDetails).setVisibility(View.VISIBLE);
    		findViewById(R.id.ButtonDetailsIcon).setBackgroundResource(R.drawable.trip_view_cell_up);
    		break;

    	case 3:
    		flTripInfo.setVisibility(View.VISIBLE);
    		findViewById(R.id.MainInfo).setVisibility(View.VISIBLE);
    		findViewById(R.id.Details).setVisibility(View.VISIBLE);
    		findViewById(R.id.ButtonDetails).setVisibility(View.VISIBLE);
    		findViewById(R.id.ButtonDetailsIcon).setBackgroundResource(R.drawable.trip_view_cell_down);
    		break;
    		
    	}
    }
	
	/**
	 * Fills one accepted-trip list row for trip t at row Position; Pos is its index in g.Trips[0].
	 * Button tags start as the plain position, and SetBtnState at the end adds the action code to
	 * the state button's tag.
	 */
	protected void FillTripItem(View v, TRIP t, int Position, int Pos)
	{
		v.findViewById(R.id.ButtonChangeStateList).setTag(Position);
		v.findViewById(R.id.ButtonCancelTripList).setTag(Position);
		v.findViewById(R.id.ButtonNavigatorList).setTag(Position);
		v.findViewById(R.id.ButtonOpen).setTag(Position);
		v.findViewById(R.id.ButtonClose).setTag(Position);
		// When g.Test is above 10 the elapsed time is appended to the trip number.
		if(g.Test > 10) ((TextViewProc) v.findViewById(R.id.ProviderTripNum)).setText(t.ProviderTripNum + " " + t.ElapsedTime);
		else ((TextViewProc) v.findViewById(R.id.ProviderTripNum)).setText(t.ProviderTripNum);
		((TextViewProc) v.findViewById(R.id.PatientName)).setText(" | " + t.PatientName);
		((TextViewProc) v.findViewById(R.id.PatientSexAge)).setText(" | " + t.PatientSex.substring(0, 1) + "/" + t.PatientAge);
		((TextViewProc) v.findViewById(R.id.PickUpPoint)).setText(t.PickUpPoint);
		((TextViewProc) v.findViewById(R.id.SchedulePickUpTime)).setText("PUT: " + t.SchedulePickUpTime);
		if(t.ScheduleLatePickUpTime.length() > 0) ((TextViewProc) v.findViewById(R.id.ScheduleLatePickUpTime)).setText("-" + t.ScheduleLatePickUpTime);
		else ((TextViewProc) v.findViewById(R.id.ScheduleLatePickUpTime)).setText(null);
		((TextViewProc) v.findViewById(R.id.ScheduleDropOffTime)).setText("DOT: " + t.ScheduleDropOffTime);
		((TextViewProc) v.findViewById(R.id.DropOffPoint)).setText(t.DropOffPoint);
		if(t.Distance.length() > 0 && t.Duration.length() > 0) ((TextView) v.findViewById(R.id.DistanceDuration)).setText("mi" + t.Distance + "/min" + t.Duration);
		else if(t.Distance.length() > 0 && t.Duration.length() == 0) ((TextView) v.findViewById(R.id.DistanceDuration)).setText("mi" + t.Distance);
		else if(t.Distance.length() == 0 && t.Duration.length() > 0) ((TextView) v.findViewById(R.id.DistanceDuration)).setText("min" + t.Duration);
		else if(t.Distance.length() == 0 && t.Duration.length() == 0) ((TextView) v.findViewById(R.id.DistanceDuration)).setText("");
		
		((TextViewProc) v.findViewById(R.id.PatientCellPhone)).setText(Html.fromHtml("<a href=\"tel:" + t.PickUpPhone + "\">" + t.PickUpPhone + "</a>"));
		((TextViewProc) v.findViewById(R.id.PatientCellPhone)).setMovementMethod(LinkMovementMethod.getInstance());
	
		String s = ((t.Notes.length() > 0) ? " / " + t.Notes : "") +
    				   ((t.PickUpDirections.length() > 0) ? " / " + t.PickUpDirections : "") +
    				   ((t.DropOffDirections.length() > 0) ? " / " + t.DropOffDirections : "");

		if(s.length() > 3) ((TextViewProc) v.findViewById(R.id.Notes)).setText("                        " + s.substring(3));
		else ((TextViewProc) v.findViewById(R.id.Notes)).setText(null);
		
		if (t.IsCost == 2) v.findViewById(R.id.icon_vaucher).setVisibility(View.GONE); 
		else v.findViewById(R.id.icon_cash).setVisibility(View.GONE);
		if (t.Attendant == 0 && t.Escort == 0) v.findViewById(R.id.icon_riders).setVisibility(View.GONE);
		if (!t.LOS.equals("ABTM") && !t.LOS.equals("ABWC") && !t.LOS.equals("W") && !t.LOS.equals("HDWC")) v.findViewById(R.id.icon_wheelchair).setVisibility(View.GONE);
		if (!t.LOS.equals("LIV")) v.findViewById(R.id.icon_livery).setVisibility(View.GONE);
		if (t.Seats == 0) v.findViewById(R.id.icon_carseats).setVisibility(View.GONE);
		if (t.Copay == 0f)
		{
			v.findViewById(R.id.icon_copay).setVisibility(View.GONE);
			v.findViewById(R.id.icon_copay_text).setVisibility(View.GONE);
		}
		else ((TextViewProc) v.findViewById(R.id.icon_copay_text)).setText(String.format("$%.02f", t.Copay));
		// Only the current trip's row, while a row is expanded, shows Details2 and hides its open
		// button; every other row hides Details2.
		if(g.CurTrip != null && t.Id == g.CurTrip.Id && DetailsList == 1) v.findViewById(R.id.ButtonOpen).setVisibility(View.GONE);
		else v.findViewById(R.id.Details2).setVisibility(View.GONE);
		
		SetBtnState(t, (ImageProc) v.findViewById(R.id.ButtonChangeStateList), (TextViewProc) v.findViewById(R.id.ButtonCancelTripList), Position);
	}
	
	/**
	 * Assigned in onCreate; SetIcon reads app icons through it.
	 */
	PackageManager pm = null;
	String PackGoogle = "com.google.android.apps.maps";

	String PackWaze = "com.waze";
	String PackMapsMe = "com.mapswithme.maps.pro";
	String PackNavitel = "com.navitel";
	String PackCityGuide = "cityguide.probki.net";
	String PackOsmAnd = "net.osmand";
	String PackYandex = "ru.yandex.yandexnavi";
	
	/**
	 * Each intent is tied to one navigation app package. The same objects are reused on every
	 * pick, so each click overwrites the data and extras it sets.
	 */
	private final Intent IntentGoogle = new Intent(Intent.ACTION_VIEW).setPackage(PackGoogle);
	private final Intent IntentWaze = new Intent(Intent.ACTION_VIEW).setPackage(PackWaze);

	private final Intent IntentMapsMe = new Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE").setPackage(PackMapsMe);
	private final Intent IntentNavitel = new Intent(Intent.ACTION_VIEW).setPackage(PackNavitel);
	private final Intent IntentCityGuide = new Intent(Intent.ACTION_SEND).setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd").setPackage(PackCityGuide);
	private final Intent IntentOsmAnd = new Intent(Intent.ACTION_VIEW).setPackage(PackOsmAnd);
	private final Intent IntentYandex = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP").setPackage(PackYandex); 
	/**
	 * getPackageInfo throws NameNotFoundException for a missing package, which leaves the result
	 * false.
	 */
	private boolean isPackageInstalled(Intent intent)
	{
		boolean ok = false;
		try 
		{
			ok = getApplicationContext().getPackageManager().getPackageInfo(intent.getPackage(), 0).packageName.equalsIgnoreCase(intent.getPackage());
		} 
		catch (PackageManager.NameNotFoundException e){}
		return ok;
	}


	Dialog DcRouters;
	/**
	 * Working copy of g.AskAppNavi that the dialog switch flips; it is saved only when an app is
	 * chosen.
	 */
	static int AskAppNavi;
	
	/**
	 * Offers the navigation apps that are installed, hiding the rest, and launches the chosen one
	 * toward the current trip. If asking is off and the saved app is installed, it is clicked at
	 * once and the dialog is not shown.
	 */
	void DialogRoutersApp()
	{
		int Show = 1;
		int Cnt = 0, Id = 0;
    	AskAppNavi = g.AskAppNavi;
		DcRouters = new Dialog(this);
     	View.OnClickListener ocl = new View.OnClickListener() {
     			@Override
     			public void onClick(View v)
     			{
					Intent IntentNavi = null;
					double Lat;
					double Long;
	
					// Before pickup (Dispatched or En Route) the route goes to the pickup point,
					// otherwise to the drop-off point.
					if(g.CurTrip.Status.equals("Dispatched") || g.CurTrip.Status.equals("En Route"))
					{
						Lat = g.CurTrip.PickUpLatitude;
						Long = g.CurTrip.PickUpLongitude;
					}
					else
					{
						Lat = g.CurTrip.DropOffLatitude;
						Long = g.CurTrip.DropOffLongitude;
					}
	
     				switch(v.getId()) {
     				case R.id.AskAppNavi:
     					// 1 - x flips between 0 and 1 and only updates the switch image; nothing
     					// is saved yet.
     					AskAppNavi = 1 - AskAppNavi;
     					if(AskAppNavi == 0) ((ImageProc)DcRouters.findViewById(R.id.SwitchAskAppNavi)).setImageResource(R.drawable.settings_switch_off);
     					else ((ImageProc)DcRouters.findViewById(R.id.SwitchAskAppNavi)).setImageResource(R.drawable.settings_switch_on);
     					break;
     					
     				case R.id.Google:
     					g.AppNavi = 1;
	    				IntentNavi = IntentGoogle;
	    				// Coordinates are joined into the URI, for example
	    				// "google.navigation:q=40.5,-73.9".
	    				IntentNavi.setData(Uri.parse("google.navigation:q=" + Lat + "," + Long));
     					break;
     					
     				case R.id.Waze:
     					g.AppNavi = 2;
	    				IntentNavi = IntentWaze;
	    				IntentNavi.setData(Uri.parse("geo:0,0?q=" + Lat + "," + Long));
     					break;
     					
     				case R.id.MapsMe:
     					g.AppNavi = 3;
	    				IntentNavi = IntentMapsMe;
	    				IntentNavi.putExtra("lat_to", Lat);
	    				IntentNavi.putExtra("lon_to", Long);
	    		    	IntentNavi.putExtra("router", "vehicle");
     					break;
     					
     				case R.id.Navitel:
     					g.AppNavi = 4;
	    				IntentNavi = IntentNavitel;
	    				IntentNavi.setData(Uri.parse("google.navigation:ll=" + Lat + "," + Long));
     					break;
     					
     				case R.id.CityGuide:
     					g.AppNavi = 5;
	    				IntentNavi = IntentCityGuide;
	    				IntentNavi.putExtra(Intent.EXTRA_TEXT, String.format("cgcmd delroute setroute 1 %f %f", Lat, Long));
     					break;
     					
     				case R.id.OsmAnd:
     					g.AppNavi = 6;
	    				IntentNavi = IntentOsmAnd;
	    				IntentNavi.setData(Uri.parse("google.navigation:q=" + Lat + "," + Long));
     					break;
     					
     				case R.id.Yandex:
     					g.AppNavi = 7;
	    				IntentNavi = IntentYandex;
	    				IntentNavi.putExtra("lat_to", Lat);
	    				IntentNavi.putExtra("lon_to", Long);
     					break;
     				}
     				
     				// Any app choice saves both the ask setting and the chosen app number, closes
     				// the dialog and starts that app.
     				if(v.getId() != R.id.AskAppNavi) 
     				{
     					g.AskAppNavi = AskAppNavi;
	    				getSharedPreferences(getPackageName(), 0).edit().putLong("AskAppNavi", g.AskAppNavi).commit();
	    				getSharedPreferences(getPackageName(), 0).edit().putLong("AppNavi", g.AppNavi).commit();
     					DcRouters.dismiss();
	    				startActivity(IntentNavi);
	    				overridePendingTransition(0, 0);
     				}
     			} 
     	};
		

		DcRouters.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DcRouters.setContentView(R.layout.dialog_routers_app);
		DcRouters.setCancelable(true);
		DcRouters.setCanceledOnTouchOutside(true);
		DcRouters.getWindow().setGravity(Gravity.BOTTOM);
		DcRouters.findViewById(R.id.Google).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.Waze).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.MapsMe).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.Navitel).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.CityGuide).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.OsmAnd).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.Yandex).setOnClickListener(ocl);
		DcRouters.findViewById(R.id.AskAppNavi).setOnClickListener(ocl);

		if(isPackageInstalled(IntentGoogle))
		{
			Cnt++;
			// Id keeps the row of the last installed app found, which is the one clicked when
			// exactly one app is installed.
			Id = R.id.Google;
			SetIcon(R.id.IconGoogle, PackGoogle);
			if(g.AskAppNavi == 0 && g.AppNavi == 1) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.Google).setVisibility(View.GONE);

		if(isPackageInstalled(IntentWaze))
		{
			Cnt++;
			Id = R.id.Waze;
			SetIcon(R.id.IconWaze, PackWaze);
			if(g.AskAppNavi == 0 && g.AppNavi == 2) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.Waze).setVisibility(View.GONE);
		
		if(isPackageInstalled(IntentMapsMe))
		{
			Cnt++;
			Id = R.id.MapsMe;
			SetIcon(R.id.IconMapsMe, PackMapsMe);
			if(g.AskAppNavi == 0 && g.AppNavi == 3) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.MapsMe).setVisibility(View.GONE);
		
		if(isPackageInstalled(IntentNavitel))
		{
			Cnt++;
			Id = R.id.Navitel;
			SetIcon(R.id.IconNavitel, PackNavitel);
			if(g.AskAppNavi == 0 && g.AppNavi == 4) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.Navitel).setVisibility(View.GONE);
		
		if(isPackageInstalled(IntentCityGuide))
		{
			Cnt++;
			Id = R.id.CityGuide;
			SetIcon(R.id.IconCityGuide, PackCityGuide);
			if(g.AskAppNavi == 0 && g.AppNavi == 5) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.CityGuide).setVisibility(View.GONE);
		
		if(isPackageInstalled(IntentOsmAnd))
		{
			Cnt++;
			Id = R.id.OsmAnd;
			SetIcon(R.id.IconOsmAnd, PackOsmAnd);
			if(g.AskAppNavi == 0 && g.AppNavi == 6) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.OsmAnd).setVisibility(View.GONE);
		
		if(isPackageInstalled(IntentYandex))
		{
			Cnt++;
			Id = R.id.Yandex;
			SetIcon(R.id.IconYandex, PackYandex);
			if(g.AskAppNavi == 0 && g.AppNavi == 7) 
			{
				((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
			     Show = 0;
			}
		}
		else DcRouters.findViewById(R.id.Yandex).setVisibility(View.GONE);
		// Nothing is shown when no app is installed, or when the saved choice already launched
		// one.
		if(Cnt > 0 && Show == 1) DcRouters.show();
		// With only one app installed it launches without waiting for a choice, unless the saved
		// choice launched it above.
		if(Cnt == 1 && Show == 1) ((LinearLayoutProc)DcRouters.findViewById(Id)).performClick();
		// Sets the switch image from the saved setting each time the dialog is built.
		if(g.AskAppNavi == 0) ((ImageProc)DcRouters.findViewById(R.id.SwitchAskAppNavi)).setImageResource(R.drawable.settings_switch_off);
		else ((ImageProc)DcRouters.findViewById(R.id.SwitchAskAppNavi)).setImageResource(R.drawable.settings_switch_on);
	}
	
	/**
	 * Puts the installed app's own icon into the given view of the routers dialog.
	 */
	void SetIcon(int Id, String Pack)
	{
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(Pack, 0);
		} catch (PackageManager.NameNotFoundException e) {}
		((ImageProc)DcRouters.findViewById(Id)).setImageDrawable(pi.applicationInfo.loadIcon(pm));
	}
	
	/**
	 * Works through the drop-off steps for g.CurTrip: patient signature, then driver signature,
	 * then the DROPOFF request. A required signature that is null opens the signature screen; a
	 * non-empty one is uploaded; an empty one skips to the next check. It is reached from message
	 * 9, from onResume when DropOfId matches the trip, and from the drop-off confirmation.
	 */
	void DoDropOff() 
	{
		if(g.CurTrip.PatientSign.equals("Y") && g.CurTrip.PatientSignature == null)
		{
			g.SignType = "P";
			g.Reason.Dsc = "";
			startActivity(new Intent(Act, SignatureActivity.class));
			overridePendingTransition(0, 0);
		}
		else 
		if(g.CurTrip.PatientSign.equals("Y") && !g.CurTrip.PatientSignature.equals(""))
		{
			g.SignType = "P";
			Server.DoServer(this, "UploadSignature", g.TASK.UPLOAD_SIGNATURE_RIDER);
		}
		else
		if(g.CurTrip.DriverSign.equals("Y") && g.CurTrip.DriverSignature == null)
		{
			g.SignType = "D";
			g.Reason.Dsc = "";
			startActivity(new Intent(Act, SignatureActivity.class));
			overridePendingTransition(0, 0);
		}
		else 
		if(g.CurTrip.DriverSign.equals("Y") && !g.CurTrip.DriverSignature.equals(""))
		{
			g.SignType = "D";
			Server.DoServer(this, "UploadSignature", g.TASK.UPLOAD_SIGNATURE_DRIVER);
		}
		else
		{
			Server.DoServer(this, "DROPOFF", g.TASK.DROPOFF);
		}
	}

	/**
	 * Page 0 shows accepted trips with the calendar button, page 1 shows new offers; tab text and
	 * underline colours swap between the two. Other values change nothing.
	 */
	void SetPage(int Page)
	{
		if(Page == 0)
		{
			BtnCalendar.setVisibility(View.VISIBLE);
			findViewById(R.id.AcceptedTripsPage).setVisibility(View.VISIBLE);
			findViewById(R.id.NewOffersPage).setVisibility(View.GONE);
			((TextViewProc)findViewById(R.id.AcceptedTrips)).setTextColor(0xFFD7E1F4);
			((TextViewProc)findViewById(R.id.NewOffers)).setTextColor(0xFF464F60);
			findViewById(R.id.AcceptedTripsSelect).setBackgroundColor(0xFFD7E1F4);
			findViewById(R.id.NewOffersSelect).setBackgroundColor(0xFF464F60);
		}
		else if(Page == 1)
		{
			BtnCalendar.setVisibility(View.GONE);
			findViewById(R.id.AcceptedTripsPage).setVisibility(View.GONE);
			findViewById(R.id.NewOffersPage).setVisibility(View.VISIBLE);
			((TextViewProc)findViewById(R.id.AcceptedTrips)).setTextColor(0xFF464F60);
			((TextViewProc)findViewById(R.id.NewOffers)).setTextColor(0xFFD7E1F4);
			findViewById(R.id.AcceptedTripsSelect).setBackgroundColor(0xFF464F60);
			findViewById(R.id.NewOffersSelect).setBackgroundColor(0xFFD7E1F4);
		}
	}
	
    void SetAcceptedTripsCntUp()
    {
    	// The badge is hidden when the list is empty and otherwise shows the list size.
    	if(TvAcceptedTripsCntUp != null)
    	{
    		if (g.Trips[0].size() > 0)
    		{
    			TvAcceptedTripsCntUp.setVisibility(View.VISIBLE);
    			TvAcceptedTripsCntUp.setText("" + g.Trips[0].size());
    		}
    		else TvAcceptedTripsCntUp.setVisibility(View.GONE);
    	}
    }

    void SetNewOffersCntUp()
    {
    	if(TvNewOffersCntUp != null)
    	{
    		if (g.Trips[3].size() > 0)
    		{
    			TvNewOffersCntUp.setVisibility(View.VISIBLE);
    			TvNewOffersCntUp.setText("" + g.Trips[3].size());
    		}
    		else TvNewOffersCntUp.setVisibility(View.GONE);
    	}
    }
    
	@Override
	public void onResume()
	{
		super.onResume();

		// Resuming counts as activity, and the rebuild uses 0 so the map keeps its current view.
		InfoTime = (int) (System.currentTimeMillis()/1000);
    	UpdateAct(0);
    	// A drop-off left pending for this trip, for example after returning from the signature
    	// screen, is continued here.
    	if(g.CurTrip != null && g.CurTrip.Id == g.DropOfId) DoDropOff();
		if(g.SwitchToNewOffers == 1 && g.SwitchToAAs == 0)
		{
			g.SwitchToNewOffers = 0;
			SetPage(1);
		}
		else SetPage(0);
		g.IsStart = 1;
	}
	
	@Override
	public void onBackPressed()
	{
		// Clears route requests before the activity is left.
		g.GetRoute = 0;
		super.onBackPressed();
	}
}
