/*
 * Calls Google Maps web services through WEB.Get and turns their JSON into app types. Place
 * details become an AddressField, a reverse geocode becomes android Address objects, and
 * directions become a ROUTE sent to a Handler. GetRouteAsync runs the directions request on a new
 * thread and delivers the result as a message, while Geocode runs its request on a thread but
 * waits for it. AddEncodePoints decodes encoded polyline strings, the form held in ROUTE.Polyline,
 * into map points.
 */
package com.zenterix.Server;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Google
	{
	/**
	 * Returns null when the request fails or the status is not OK; a JSON error after the loop has
	 * started returns the partly filled fields. Only the first entry of each component's types
	 * array decides which field it fills, and a later component of the same type overwrites an
	 * earlier one.
	 */
	public static AddressField GetAddressField(Context Con,String PlaceId,String ApiKey)
		{
		// The language parameter takes Locale.US.toString(), which is en_US.
		String address = "https://maps.googleapis.com/maps/api/place/details/json?key="+ApiKey+"&placeid="+PlaceId+"&language="+Locale.US; 
		AddressField af=null;
		
		String Ret=WEB.Get(address,"application/json");
		if(Ret!=null)
			{
			try
				{
				JSONObject jsonObject=new JSONObject();
				jsonObject = new JSONObject(Ret);
				 
				if("OK".equalsIgnoreCase(jsonObject.getString("status")))
					{
					JSONArray results=jsonObject.getJSONObject("result").getJSONArray("address_components");
					af=new AddressField();
					for(int i=0;i < results.length(); i++)
						{
						JSONObject result=results.getJSONObject(i);
						
						String ln=result.getString("long_name");
						String sn=result.getString("short_name");
						String Type=result.getJSONArray("types").getString(0); // get the type
						if(Type.equals("street_number"))
							{
							af.Building=ln;
							}
						else if(Type.equals("route"))
							
							{
							af.Address=sn.toUpperCase(Locale.US);
							}
						else if(Type.equals("locality")||Type.equals("sublocality_level_1"))
							{
							af.City=ln.toUpperCase(Locale.US);
							}
						else if(Type.equals("administrative_area_level_1"))
							{
							af.State=ln.toUpperCase(Locale.US);
							af.StateShort=sn.toUpperCase(Locale.US);
							}
						else if(Type.equals("country"))
							{
							af.Country=sn.toUpperCase(Locale.US);
							}
						else if(Type.equals("postal_code"))
							{
							af.ZIP=sn;
							}
						}
					}
				else Log.e("GetAddressField","Error response status"); 
				}
			catch(JSONException e)
				{
				Log.e("GetAddressField","Error parsing Google webservice response.", e);
				}
			}
		return(af);
		}
	
	/**
	 * The caller blocks until the worker finishes, and the list is empty when the request fails or
	 * the status is not OK.
	 */
	public static List<android.location.Address> Geocode(final Context Con,final double Lat,final double Lng)
  		{
		final List<android.location.Address> retList=new ArrayList<android.location.Address>();
		Thread myThread = new Thread(new Runnable()
			{
			@Override
			public void run()
				{
				String address = new StringBuilder("http://maps.googleapis.com/maps/api/geocode/json?").append("latlng="+Lat+","+Lng+"&language="+Locale.getDefault().getLanguage()).toString();
				String Ret = WEB.Get(address,"application/json");
				if (Ret != null)
					{
					JSONObject jsonObject=new JSONObject();
					try
						{
						jsonObject = new JSONObject(Ret);
						if("OK".equalsIgnoreCase(jsonObject.getString("status")))
							{
							JSONArray results = jsonObject.getJSONArray("results");
							for (int i=0;i < results.length(); i++)
								{
								android.location.Address addr=new android.location.Address(Locale.getDefault());
								JSONObject result = results.getJSONObject(i);
								String fa = result.getString("formatted_address");
		
								JSONObject l = result.getJSONObject("geometry").getJSONObject("location");
								addr.setLatitude(l.getDouble("lat"));
								addr.setLongitude(l.getDouble("lng"));
	
								JSONArray acs = result.getJSONArray("address_components");
								int Min=1000000;int Max=0;
								for(int j=0;j<acs.length();j++)
									{
									JSONObject ac=acs.getJSONObject(j);
									String Types=ac.getJSONArray("types").getString(0);
									if(Types.equals("route")||Types.equals("street_number"))
										{
										String Name=ac.getString("long_name");
										int k=fa.indexOf(Name);if(k>=0){if(Min>k)Min=k;k+=Name.length();if(Max<k)Max=k;}
										Name=ac.getString("short_name");
										k=fa.indexOf(Name);if(k>=0){if(Min>k)Min=k;k+=Name.length();if(Max<k)Max=k;}
										}
									}
								if(Max==0)Min=0;
								
								addr.setAddressLine(0,fa.substring(Min,Max));
								addr.setAddressLine(1,fa);
								retList.add(addr); 
								}
							}
						} 
					catch(JSONException e)
						{
						Log.e("geocode","Error parsing Google geocode webservice response.",e);
						}
					}
				}});
		myThread.start();
		
		// Waits for the thread to end, however it ends.
		try{myThread.join();}
		catch(InterruptedException e){}
		return(retList);
  		}
	
	public static void GetRouteAsync(final int Cnt,final Handler uiHandler,final boolean Alt,final double Lat0,final double Lng0,final double Lat1,final double Lng1)
		{
		Thread myThread = new Thread(new Runnable()
			{
			@Override
			public void run()
				{
				GetRoute(Cnt,uiHandler,Alt,Lat0,Lng0,Lat1,Lng1);
				}});
		myThread.start();
		}
	
	/**
	 * ROUTE arrays have three slots, so route index i must stay below three. An empty routes array
	 * still sends a ROUTE that carries only Cnt, and any exception, such as a missing field, is
	 * logged with no message sent.
	 */
	static void GetRoute(int Cnt,Handler uiHandler,boolean Alt,double Lat0,double Lng0,double Lat1,double Lng1)
		{
		String Ret=WEB.Get(
			new StringBuilder("http://maps.googleapis.com/maps/api/directions/json?")
				.append("origin="+Lat0+","+Lng0)
				.append("&destination="+Lat1+","+Lng1)
				.append("&units=imperial")
				.append("&mode=driving")
				.append(Alt?"&alternatives=true":"").toString(),
				"application/json");
		if(Ret!=null)
			{
			try
				{
				JSONObject jsonObj = new JSONObject(Ret); 
				JSONArray jsonRoutes = jsonObj.getJSONArray("routes");
				ROUTE Route=new ROUTE();
				Route.Cnt=Cnt;
				for (int i = 0; i < jsonRoutes.length(); i++)
					{
					JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
					Route.Polyline[i] = jsonRoute.getJSONObject("overview_polyline").getString("points");

					JSONObject jsonLegs = jsonRoute.getJSONArray("legs").getJSONObject(0); 
					Route.sText[i] = jsonLegs.getJSONObject("distance").getString("text");
					Route.s[i] = jsonLegs.getJSONObject("distance").getInt("value");
					Route.tText[i] = jsonLegs.getJSONObject("duration").getString("text");
					Route.t[i] = jsonLegs.getJSONObject("duration").getInt("value");
					}
				// The ROUTE is delivered on the Handler's thread as the obj of a message with what
				// 2001, and Cnt comes back unchanged.
				uiHandler.sendMessage(uiHandler.obtainMessage(2001,Route));
				}
			catch(Exception e){Log.e("Exception","GetRoute",e);}
			}
		}
	
	
	/**
	 * Each value is a delta from the previous point: each character minus 0x3F gives a 5-bit
	 * chunk, lowest chunk first, and a chunk of 0x20 or more means another follows. An odd result
	 * is negative, so 5 gives ~2 = -3 and 6 gives 3, and dividing the sums by 100000 gives
	 * degrees. A truncated or malformed string stops decoding at the bad character and keeps the
	 * points already added.
	 */
	public static void AddEncodePoints(String encoded_points,PolylineOptions plo)
		{
		try
			{
			int lat=0,lng=0;
			int index = 0;int Len = encoded_points.length();
			while (index < Len)
				{
				int b;int shift = 0;int result = 0;
			    do
			    	{
					b = encoded_points.charAt(index++)-0x3F;
					result |= (b & 0x1F)<<shift;shift += 5;
			    	}
			    while (b >= 0x20);
			    int dlat = ((result & 1) != 0 ? ~(result >> 1):(result >> 1));lat += dlat;
	 
			    shift = 0;result = 0;
			    do
			    	{
					b = encoded_points.charAt(index++)-0x3F;
					result |= (b & 0x1F)<<shift;shift += 5;
			    	}
			    while (b >= 0x20);
			    int dlng = ((result & 1) != 0 ? ~(result >> 1):(result >> 1));lng += dlng;
			     
				plo.add(new LatLng(lat/100000.0,lng/100000.0));
				}
			}
		catch(Exception ex){}
		}
	}
