/*
 * Static helpers for a trip-dispatch Android app: file reading, sound and vibration alerts, a
 * simple XML tag reader, driving routes from the Google Directions web service, map camera
 * fitting, bitmap scaling and circular cropping, interpolation, 12-hour time conversions, and
 * filling trip list rows. Route handling runs in stages: GetRoute downloads up to three
 * alternative routes into a ROUTE's polyline options, SetRoute draws the options held in g.Route1
 * and g.Route2 after DeleteRoute removes the polylines drawn before, and DeletePlo drops the
 * stored options. Shared static state covers the media player and vibrator reused across PlaySound
 * calls, the cached address, and fields read and written on g.
 */
package aaa.example.avb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenterix.Views.TextViewProc;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

class Tool
{
  //=================================================
  static byte[] ReadFile( String FileName)
  {
    byte[] Data = null;
    try
    {
      File file = new File( FileName);
      FileInputStream fIn = new FileInputStream( file);

      // The buffer is sized from available() and filled by a single read call.
      Data = new byte[fIn.available()];
      fIn.read( Data);
      fIn.close();
    }
    catch( FileNotFoundException e) { }
    catch( IOException e) { }
    catch( Exception e) { }
    
    // Any failure, such as a missing file or a read error, leaves Data null, so callers get an
    // empty array and never null.
    if( Data == null)
      Data = new byte[0];
    
    return Data;
  }
  //=================================================
  // Great-circle distance in meters
  static double latlng2distance( double lat1, double long1, double lat2, double long2) 
  {
    // R is the sphere radius in meters, so multiplying the central angle in radians by R yields
    // meters.
    double R = 6371032;
    double l1 = lat1 * (Math.PI / 180);
    double l2 = lat2 * (Math.PI / 180);
    double cl1 = Math.cos( l1);
    double cl2 = Math.cos( l2);
    double sl1 = Math.sin( l1);
    double sl2 = Math.sin( l2);
    double delta = long2 * (Math.PI / 180) - long1 * (Math.PI / 180);
    double cdelta = Math.cos( delta);
    double sdelta = Math.sin( delta);
    // The central angle is taken as atan2 of its sine-like and cosine-like parts, which stays
    // accurate for very short and near-antipodal distances; e.g. two equator points one degree of
    // longitude apart give about 0.01745 rad, roughly 111,195 m.
    double y = Math.sqrt( Math.pow( cl2 * sdelta, 2) + Math.pow( cl1 * sl2 - sl1 * cl2 * cdelta, 2));
    double x = sl1 * sl2 + cl1 * cl2 * cdelta;
    double ad = Math.atan2( y, x);

    return ad * R;
  }
  //================================================
  static MediaPlayer mp;
  static Vibrator Vib;

  static void PlaySound( Context context, int Sound, String Path, int IsVibrate)
  {
    // With g.Test above 1 there is neither sound nor vibration.
    if( g.Test > 1)
      return;

    try
    {
      // The previous player is stopped and released first, so a new alert cuts off the old one
      // instead of overlapping it.
      if( mp != null)
      {
        mp.stop();
        mp.release();
      }

      // The vibrator service is looked up once and kept in Vib for later calls.
      if( Vib == null)
        Vib = (Vibrator)context.getSystemService( Context.VIBRATOR_SERVICE);

      // A non-empty Path takes precedence over the raw resource id in Sound.
      if( Path != null && Path.compareTo( "") != 0)
        mp = MediaPlayer.create( context, Uri.parse( Path));
      else
        mp = MediaPlayer.create( context, Sound);
      // MediaPlayer.create returns null when it cannot prepare the source; start then throws, the
      // catch-all swallows it, and there is also no vibration.
      mp.start();
      if( IsVibrate > 0)
        Vib.vibrate( 500);
    }
    catch( IllegalArgumentException e) {}
    catch( SecurityException e) {}
    catch( IllegalStateException e) {}
    catch( Exception e) { }
  }
  //=================================================
  static String GetXmlParam( String Str, String Param)
  {
    String Res = "";
    int Beg, End;
    String ParamBeg = "<" + Param + ">";
    String ParamEnd = "</" + Param + ">";

    // Only the first occurrence counts; e.g. Str "<a>5</a>" with Param "a" gives Beg 3 and End 4,
    // returning "5", while a missing or empty tag gives "".
    Beg = Str.indexOf( ParamBeg);
    if( Beg >= 0)
    {
      Beg += ParamBeg.length();
      End = Str.indexOf( ParamEnd, Beg);
      if( End > Beg)
        Res = Str.substring( Beg, End);
    }
    return Res;
  }
  //=================================================
  // Ordinal suffix of a day of the month: 1st, 2nd, 3rd, 4th, 11th, 21st
  static String Th( int Day)
  {
    // Day / 10 % 10 equal to 1 picks out 11 to 13 (and 111 and so on), which take "th"; e.g. 13
    // gives "th" but 23 gives "rd".
    if( Day / 10 % 10 != 1 && Day % 10 >= 1 && Day % 10 <= 3)
      return new String[] { "st", "nd", "rd"}[ Day % 10 - 1];
    return "th";
  }
  //=================================================
  static int GetRoute( double Lat0, double Lng0, double Lat1, double Lng1, int color, ROUTE Route, int GoogleKeyNum)
  {
    int RetCode = 0;
    String responseText = null;

    // Coordinates go in as Java's default double text; driving mode with alternatives allows up to
    // three routes, and GoogleKeyNum picks the key from g.GoogleKey.
    String Url = "https://maps.googleapis.com/maps/api/directions/xml?origin=" + Lat0 + "," + Lng0 + "&destination=" + Lat1 + "," + Lng1 + "&sensor=true&units=imperial&mode=driving&alternatives=true" + "&key=" + g.GoogleKey[GoogleKeyNum];
    
    // Results are cleared before the request, so a failed call leaves no stale polylines and an
    // empty Status.
    Route.plo[0] = null;
    Route.plo[1] = null;
    Route.plo[2] = null;
    Route.Status = "";

    // The API key is left out of the log
    LogW( "GetRoute In", "Key= " + GoogleKeyNum + ", " + Url.substring( 0, Url.indexOf( "&key=")));
    try
    {
      StringBuffer data = new StringBuffer();
      URL url = new URL( Url);
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      // Connecting and reading each time out after 15 seconds, which surfaces as an exception and
      // a return of 0.
      connection.setConnectTimeout( 15000);
      connection.setReadTimeout( 15000);
      connection.setUseCaches( false);
      connection.setRequestMethod( "GET");
      connection.setRequestProperty( "User-Agent", "Android");
      connection.setRequestProperty( "Content-Type", "application/vnd.android.package-archive");
      connection.setRequestProperty( "Cache-Control", "no-cache");
      connection.setDoInput( true);
      connection.connect();

      // Any status other than 200 leaves responseText null, so no route is parsed and RetCode
      // stays 0.
      if( connection.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        InputStream is = connection.getInputStream();
        InputStreamReader isr = new InputStreamReader( is, "UTF-8");

        // The body is read as UTF-8 in chunks of up to 16384 chars until read returns -1.
        char[] Buf = new char[16384];
        while( true)
        {
          int l = isr.read( Buf);
          if( l == -1)
            break;
          data.append( Buf, 0, l);
        }
        responseText = data.toString();
        LogW( "GetRoute Out", responseText);
        isr.close();
        is.close();
      }
      else
        responseText = null;

      connection.disconnect();
      
      if( responseText != null)
      {
        Xml XmlAll = new Xml( responseText);
        Route.Status = XmlAll.GetXmlParam( "status", 0);
        
        // At most three routes are read, matching the three slots of plo and of the t, s and text
        // arrays.
        for( int i = 0; i < 3; i++)
        {
          int Beg, End;
          Xml XmlRoute = new Xml( XmlAll.GetXmlParam( "route", 1));
          // Parsing stops at the first empty route text, so slots past the last route keep
          // whatever values they held before.
          if( XmlRoute.xml.equals( ""))
            break;
          // RetCode is set before this route's fields are parsed, so a route counts even if
          // parsing its numbers then throws.
          RetCode = i + 1;

          // Skip past the last step to reach the route summary
          End = 0;
          do
          {
            // 7 is the length of "</step>", so End moves just past each closing tag and the text
            // kept afterwards starts after the final step.
            Beg = XmlRoute.xml.indexOf( "</step>", End);
            if( Beg > 0)
              End = Beg + 7;
          }
          while( Beg > 0);
          XmlRoute.xml = XmlRoute.xml.substring( End);

          Xml Duration = new Xml( XmlRoute.GetXmlParam( "duration", 0));
          // Integer.parseInt throws on an empty or non-numeric value, which ends parsing through
          // the outer catch.
          Route.t[ i] = Integer.parseInt( Duration.GetXmlParam( "value", 0));
          // E.g. "12 mins" becomes "12 min".
          Route.tText[ i] = Duration.GetXmlParam( "text", 0).replace( "mins", "min");
          
          Xml Distance = new Xml( XmlRoute.GetXmlParam( "distance", 0));
          Route.s[ i] = Integer.parseInt( Distance.GetXmlParam( "value", 0));
          Route.sText[ i] = Distance.GetXmlParam( "text", 0);

          String Points = XmlRoute.GetXmlParam( "points", 0);
          if( Points.length() > 0)
          {
            // Alternative routes keep the RGB bits and get alpha byte 0x80, so they draw at about
            // half opacity; since color itself is changed, later iterations keep that value.
            if( i > 0)
              color = (color & 0xFFFFFF) | 0x80000000;

            Route.plo[i] = new PolylineOptions().geodesic( true).color( color).width( 24);
            // The polyline starts at the requested origin, then the decoded points follow.
            Route.plo[i].add( new LatLng( Lat0, Lng0));
            AddEncodePoints( Points, Route.plo[i]);
          }
          else
            Route.plo[i] = null;
        }
      }
    }
    catch( Exception e)
    {
      LogE( "Exception", e.getMessage());
    }

    LogE( "GetRoute", "RetCode= " + RetCode);
    return RetCode;
  }
  //=================================================
  static void AddEncodePoints( String encoded_points, PolylineOptions plo) 
  {
    try
    {
      int index = 0;
      int lat = 0, lng = 0;

      // Each point is two varint-coded deltas, latitude then longitude, in the encoded polyline
      // format; the running sums lat and lng give absolute values in units of 1e-5 degree.
      while( index < encoded_points.length()) 
      {
        int b, shift = 0, result = 0;
        do 
        {
          // Each char minus 63 carries 5 data bits, and bit 0x20 means another chunk follows; e.g.
          // 'A' (65) gives b = 2, a single chunk with value 2.
          b = encoded_points.charAt( index++) - 63;
          result |= (b & 0x1f) << shift;
          shift += 5;
        } 
        while( b >= 0x20);
        // The low bit holds the sign: 2 gives +1, while '@' (b = 1) gives ~0 = -1, i.e. a change
        // of -0.00001 degree.
        lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        shift = 0;
        result = 0;
        do {
          b = encoded_points.charAt( index++) - 63;
          result |= (b & 0x1f) << shift;
          shift += 5;
        } 
        while( b >= 0x20);
        lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
       
        // A truncated string throws on charAt and is caught, keeping the points already added.
        plo.add( new LatLng( lat / 100000.0, lng / 100000.0));
      }
    } catch( Exception e) {}
   }
  //===============================================
  public static int[] decodeZoomLevels( String encodedZoomLevels) 
  {
    int[] out = new int[encodedZoomLevels.length()];
    int index = 0;
    for ( char c : encodedZoomLevels.toCharArray()) 
      out[index++] = (int) c - 63;
    return out;
  }
  //================================================
  public static void ShowMes( Context Con, String Title, String Mes)
  {
    // Only one dialog is tracked in g.ad, so an open one is closed before the new one is shown.
    if( g.ad != null && g.ad.isShowing())
      g.ad.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder( Con);
    builder.setTitle( Title);
    builder.setMessage( Mes + "                                                            ");
    builder.setCancelable( false);
    builder.setPositiveButton( "Close", null);

    builder.setOnDismissListener( new DialogInterface.OnDismissListener() 
    {
      @Override
      public void onDismiss(DialogInterface dialog) { if( g.ad == dialog) g.ad = null; }
    });

    g.ad = builder.create();
    g.ad.show();
  }
  //================================================
  public static void ShowError( Context Con, String Err)
  {
    ShowMes( Con, "Error!", Err);
  }
  //===============================================
  public static boolean CreateFolder( String folderPath) 
  {
    // Returns true only when this call created the folder; an existing folder or a failed mkdir
    // both give false.
    boolean RetVal = false;
    File file = new File( folderPath);
    if( !file.exists()) 
      RetVal = file.mkdir();
    return RetVal;
  }
  //===============================================
  public static String CreateFilePath( String FileName)
  {
    // mkdir makes a single level, so each level is created in turn; the path is returned even if a
    // level could not be created.
    String FilePath = Environment.getExternalStorageDirectory().toString() + "/Android";
    CreateFolder( FilePath);
    FilePath += "/data";
    CreateFolder( FilePath);
    FilePath += "/aaa.example.avb";
    CreateFolder( FilePath);
    FilePath += "/" + FileName;
    
    return FilePath;
  }
  //================================================
  static Bitmap SetImageFromFile( String FilePathIn, String FilePathOut, int MaxPix)
  {
  Bitmap Bm;
  
  Bm = BitmapFactory.decodeFile( FilePathIn);
  if( Bm == null)
    Bm = null;
  else
  {
    int x, y;
    int xx = Bm.getWidth();
    int yy = Bm.getHeight();
    
    // The longer side is scaled to MaxPix with the aspect ratio kept by integer math; e.g.
    // 4000x3000 with MaxPix 800 gives 800x600.
    if( xx > yy)
    {
      x = MaxPix; y = MaxPix * yy / xx;
    } 
    else
    {
      x = MaxPix * xx / yy; y = MaxPix;
    } 
    // If the target would be larger than the source, the original size is used, so images are
    // never enlarged; e.g. 300x600 with MaxPix 800 stays 300x600.
    if( x > xx)
    {x = xx; y = yy;}
    
    Bm = Bitmap.createScaledBitmap( Bm, x, y, false);
    if( FilePathOut != null)
    try
    {
      FileOutputStream fos = new FileOutputStream( FilePathOut);
      // JPEG quality 30 is used; a write failure is only logged and the scaled bitmap is still
      // returned.
      Bm.compress( Bitmap.CompressFormat.JPEG, 30, fos);  
      fos.close();
    } 
    catch( IOException e)
    {
      LogE( "WriteImage", e.toString());
    }
  }

  return Bm;
  }
  //================================================
  static Bitmap BitmapSize( Bitmap Bm, int MaxPix)
  {
    int x, y;
    int xx = Bm.getWidth();
    int yy = Bm.getHeight();

    // Same sizing rule as SetImageFromFile: the longer side goes to MaxPix and the image is never
    // enlarged.
    if( xx > yy)
    {
      x = MaxPix; y = MaxPix * yy / xx;
    } 
    else
    {
      x = MaxPix * xx / yy; y = MaxPix;
    } 
    if( x > xx)
    {x = xx; y = yy;}

    return Bitmap.createScaledBitmap( Bm, x, y, false);
  }
  //===============================================
  static void LogI( String Tag, String Message)
  {
    // Info messages appear only with g.Test above 1, warnings with g.Test above 0, and errors
    // always.
    if( g.Test > 1)
      Log.i( Tag, Message);
  }
  //===============================================
  static void LogW( String Tag, String Message)
  {
  if( g.Test > 0)
    Log.w( Tag, Message);
  }
  //===============================================
  static void LogE( String Tag, String Message)
  {
    // Null messages are skipped, such as a null e.getMessage() passed from GetRoute.
    if( Message != null)
      Log.e( Tag, Message);
  }
  //===============================================
  static double LastLatitude = 0;
  static double LastLongitude = 0;
  static String LastAddress = "";
  
  static String GpsToAddress( double Latitude, double Longitude)
  {
    String Address = "";
    // Returns "" for latitude 0 and otherwise the cached LastAddress; Longitude does not affect
    // the result.
    if( Latitude == 0)
      Address = "";
    else
      Address = LastAddress;
    
    return Address;
  }
  //===============================================
  static void AllLocation( GoogleMap Map, int StartTrip, int NumTrips)
  {
    // The bounds start inverted, with the minimums at the top of the range and the maximums at the
    // bottom, so the first point considered sets both.
    double Latitude0 = 90;
    double Longitude0 = 180;
    double Latitude1 = -90;
    double Longitude1 = -180;

    // The device position counts only when g.GetRouteFull is 1 and both coordinates are non-zero.
    if( g.GetRouteFull == 1 && g.Latitude != 0 && g.Longitude != 0)
    {
      if( g.Latitude < Latitude0)
        Latitude0 = g.Latitude;
      if( g.Longitude < Longitude0)
        Longitude0 = g.Longitude;
      
      if( g.Latitude > Latitude1)
        Latitude1 = g.Latitude;
      if( g.Longitude > Longitude1)
        Longitude1 = g.Longitude;
    }

    // With NumTrips 0 the bounds come from g.CurTrip's pickup and drop-off; otherwise they come
    // from the pickups of trips StartTrip through StartTrip + NumTrips - 1 in g.Trips[0].
    if( NumTrips == 0 && g.CurTrip != null)
    {
      if( g.CurTrip.PickUpLatitude < Latitude0)
        Latitude0 = g.CurTrip.PickUpLatitude;
      if( g.CurTrip.PickUpLongitude < Longitude0)
        Longitude0 = g.CurTrip.PickUpLongitude;
      if( g.CurTrip.DropOffLatitude < Latitude0)
        Latitude0 = g.CurTrip.DropOffLatitude;
      if( g.CurTrip.DropOffLongitude < Longitude0)
        Longitude0 = g.CurTrip.DropOffLongitude;
      
      if( g.CurTrip.PickUpLatitude > Latitude1)
        Latitude1 = g.CurTrip.PickUpLatitude;
      if( g.CurTrip.PickUpLongitude > Longitude1)
        Longitude1 = g.CurTrip.PickUpLongitude;
      if( g.CurTrip.DropOffLatitude > Latitude1)
        Latitude1 = g.CurTrip.DropOffLatitude;
      if( g.CurTrip.DropOffLongitude > Longitude1)
        Longitude1 = g.CurTrip.DropOffLongitude;
    }
    else
      for( int i = 0; i < NumTrips; i++)
      {
      TRIP t = g.Trips[0].get( StartTrip + i);
      if( t.PickUpLatitude < Latitude0)
        Latitude0 = t.PickUpLatitude;
      if( t.PickUpLongitude < Longitude0)
        Longitude0 = t.PickUpLongitude;
      if( t.PickUpLatitude > Latitude1)
        Latitude1 = t.PickUpLatitude;
      if( t.PickUpLongitude > Longitude1)
        Longitude1 = t.PickUpLongitude;
      }

    // A single point gives a zero-size box, so it is widened by 0.1 degree on each side.
    if( Latitude0 == Latitude1)
    {
      Latitude0 -= 0.1;
      Latitude1 += 0.1;
    }
    if( Longitude0 == Longitude1)
    {
      Longitude0 -= 0.1;
      Longitude1 += 0.1;
    }

    // If no point was added the bounds stay inverted, this test fails, and the camera does not
    // move.
    if( Latitude0 < Latitude1 && Longitude0 < Longitude1 && Map != null)
      try
      {
        // The box is shown with 50 pixels of padding; an exception from the map is swallowed and
        // the camera stays where it was.
        Map.animateCamera( CameraUpdateFactory.newLatLngBounds( new LatLngBounds( new LatLng( Latitude0, Longitude0), new LatLng( Latitude1, Longitude1)), 50));
        return;
      }
      catch( Exception e) { }
  }
  //===============================================
  static void DeleteRoute()
  {
    // Each drawn polyline is removed from the map and its reference cleared, so SetRoute can
    // redraw without stacking copies.
    for( int i = 2; i >= 0; i--)
    {
      if( g.pl1[i] != null)
      {
        g.pl1[i].remove();
        g.pl1[i] = null;
      }
      if( g.pl2[i] != null)
      {
        g.pl2[i].remove();
        g.pl2[i] = null;
      }
    }
  }
  //===============================================
  static void DeletePlo( int n)
  {
    for( int i = 2; i >= 0; i--)
    {
      // n selects the route: 1 clears g.Route1, 2 clears g.Route2, 3 clears both, and any other
      // value changes nothing.
      if( n == 1 || n == 3)        
        g.Route1.plo[i] = null;
      if( n == 2 || n == 3)
        g.Route2.plo[i] = null;
    }
  }
  //===============================================
  static void SetRoute( GoogleMap Map)
  {
    // Old polylines are removed first, so only the current options end up on the map.
    DeleteRoute();
    // Slots are added from 2 down to 0, with Route2 before Route1 in each slot; null slots are
    // skipped.
    for( int i = 2; i >= 0; i--)
    {
      if( g.Route2.plo[i] != null)
        g.pl2[i] = Map.addPolyline( g.Route2.plo[i]);
      if( g.Route1.plo[i] != null)
        g.pl1[i] = Map.addPolyline( g.Route1.plo[i]);
    }
  }
  //===============================================
  static Bitmap BitmapToCircle( Bitmap bm)
  {
    if( bm == null)
      return null;

    // r is half the shorter side, so the result is a 2r by 2r square; e.g. 200x100 gives r 50 and
    // a 100x100 bitmap.
    int r = Math.min( bm.getWidth(), bm.getHeight()) / 2;
    Path path = new Path();

    path.addCircle( r, r, r, Path.Direction.CCW);

    Bitmap targetBitmap = Bitmap.createBitmap( r * 2, r * 2, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas( targetBitmap);

    canvas.clipPath( path);

    Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG);
    // The source is centered on the circle, so the longer side is trimmed equally; for 200x100 it
    // is drawn at (-50, 0).
    canvas.drawBitmap( bm, r - bm.getWidth() / 2, r - bm.getHeight() / 2, paint);

    return targetBitmap;
  }
  //===============================================
  static double ParseDouble( String Str)
  {
    double Res = 0;
    try
    {
      // Null, empty or malformed text gives 0, so callers cannot tell a parse failure from a real
      // zero.
      Res = Double.parseDouble( Str);
    } 
    catch( Exception e) { } 
    return Res;
  }
  //===============================================
  static int ParseInt( String Str)
  {
    int Res = 0;
    try
    {
      // Null, empty, malformed or out-of-range text gives 0.
      Res = Integer.parseInt( Str);
    } 
    catch( Exception e) { } 
    return Res;
  }
  //===============================================
  static int InterpolateLagrangePolynomial( final int x, int[] xValues, int[] yValues, int size)
  {
    double lagrangePol = 0.0;
    double basicsPol;
    // Each basis polynomial is 1 at xValues[i] and 0 at the other nodes; the first size entries
    // are used, and two equal xValues would divide by zero.
    for( int i = 0; i < size; i++) {
        basicsPol = 1.0;
        for( int j = 0; j < size; j++) {
            if( j != i) {
                basicsPol *= (double)(x - xValues[j]) / (double)(xValues[i] - xValues[j]);
            }
        }
        lagrangePol += basicsPol * yValues[i];
    }
    // Adding 0.5 before the cast rounds non-negative results to the nearest integer, e.g. 22.5
    // becomes 23.
    return (int)(0.5 + lagrangePol);
  }
  //=============================================
  // Newton forward-difference interpolation
  static int Pn( int x, int[] X, int[] Y, int n)
  {
    // Assumes evenly spaced X, since only the gap between the first two nodes is used as Step.
    double Step = X[1] - X[0];
    double result = Cj( 0, Y, Step);

    // Term j is the j-th scaled difference times (x - X[0])...(x - X[j-1]); e.g. X {0,10,20}, Y
    // {0,10,40}, x 15: 0 + 1·15 + 0.1·15·5 = 22.5, returned as 23.
    for(int j = 1; j < n; j++)
    {
      double Term = Cj( j, Y, Step);
      for(int k = 0; k < j; k++)
        Term *= (x - X[k]);
      result += Term;
    }

    return (int)(0.5 + result);
  }
  //=============================================
  static double Cj( int j, int[] Y, double Step)
  {
    // Cj is the forward difference of order j over j! · Step^j, the Newton coefficient for equal
    // spacing.
    if(j == 0)
      return Y[0];
    else
      return Delta( j, j, Y) / (Factorial( j) * Math.pow( Step, j));
  }
  //=============================================
  static double Delta( int p, int i, int[] Y)
  {
    // Delta(j, j, Y) is the j-th forward difference at Y[0]; e.g. Delta(2, 2, Y) = Y[2] - 2·Y[1] +
    // Y[0].
    if( p == 1)
      return Y[i] - Y[i - 1];
    else
      return Delta( p - 1, i, Y) - Delta( p - 1, i - 1, Y);
  }
  //=============================================
  static double Factorial( double value)
  {
    // Expects a non-negative whole number; Cj passes only j of 1 or more.
    if( value != 0)
      return value * Factorial( value - 1);
    else
      return 1.0;
  }
  //=============================================
  static void InstallSoft( Context Con, String FileName)
  {
    // The APK is taken from the Download folder of external storage.
    File toInstall = new File( Environment.getExternalStorageDirectory() + "/Download/" + FileName);
    Intent intent = null;
    Uri apkUri;

    // From Android N on, a file URI cannot be handed to another app, so a content URI from a
    // FileProvider with authority package name + ".provider" is used, with read permission granted
    // to the installer.
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      apkUri = FileProvider.getUriForFile( Con, Con.getApplicationContext().getPackageName() + ".provider", toInstall);
      intent = new Intent( Intent.ACTION_INSTALL_PACKAGE);
      intent.setData( apkUri);
      intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Con.startActivity( intent);
    }
    else
    {
      // Before N a plain file URI with the APK MIME type is opened through ACTION_VIEW in a new
      // task.
      apkUri = Uri.fromFile( toInstall);
      intent = new Intent( Intent.ACTION_VIEW);
      intent.setDataAndType( apkUri, "application/vnd.android.package-archive");
      intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
      Con.startActivity( intent);
    }
  }
  //=============================================
  static int[] TimeStringToInt( String Str)
  {
    int[] TimeInt = new int[2];
    // Expects "h:mm AM" or "h:mm PM": after colons become spaces, "1:30 PM" splits into "1", "30",
    // "PM".
    String[] s = Str.replace( ":", " ").split( " ");
    
    TimeInt[0] = Integer.parseInt( s[0]);
    TimeInt[1] = Integer.parseInt( s[1]);
    // 12 PM stays 12 and other PM hours gain 12; 12 AM becomes 0; e.g. "1:30 PM" gives [13, 30]
    // and "12:05 AM" gives [0, 5].
    if( s[2].equals( "PM"))
    {
      if( TimeInt[0] < 12)
        TimeInt[0] += 12;
    }
    else if( TimeInt[0] == 12)
    TimeInt[0] = 0;
    
    return TimeInt;
  }
  //=============================================
  static String TimeIntToString( int[] TimeInt)
  {
    String AmPm = "AM";
    // Writes the 12-hour hour back into the caller's array; e.g. [13, 30] becomes "1:30 PM" and
    // [0, 5] becomes "12:05 AM".
    if( TimeInt[0] > 11)
    {
      AmPm = "PM";
      if( TimeInt[0] > 12)
        TimeInt[0] -= 12;
    }
    else if( TimeInt[0] == 0)
      TimeInt[0] = 12;
    
    return String.format( "%d:%02d %s", TimeInt[0], TimeInt[1], AmPm);
  }
  //=============================================
  static int CompareTimeInt( int[] TimeInt1, int[] TimeInt2)
  {
    int Ret;
    
    // Hours are compared first and minutes only break ties, returning -1, 0 or 1.
    if( TimeInt1[0] < TimeInt2[0])
      Ret = -1;
    else if( TimeInt1[0] > TimeInt2[0])
      Ret = 1;
    else if( TimeInt1[1] < TimeInt2[1])
      Ret = -1;
    else if( TimeInt1[1] > TimeInt2[1])
      Ret = 1;
    else
      Ret = 0;
    
    return Ret;
  }
  //=============================================
  static String GetTimePrint( int Current, String DateStr, String TimeStr)
  {
    Calendar c = Calendar.getInstance();
    int[] Time1 = {c.get( Calendar.HOUR_OF_DAY), c.get( Calendar.MINUTE)};
    int[] Time2 = TimeStringToInt( TimeStr);
    int Compare = CompareTimeInt( Time1, Time2);
    
    // A trip that is not current and whose scheduled time has been reached today shows "Ready
    // Now"; otherwise the date text is shown.
    if( Compare >= 0 && Current == 0)
      return "Ready Now";
    else
      return DateStr;
  }
  //=============================================
  static int GetMinuteCurrentToTime( String TimeStr)
  {
    Calendar c = Calendar.getInstance();
    int[] Time1 = {c.get( Calendar.HOUR_OF_DAY), c.get( Calendar.MINUTE)};
    int[] Time2 = TimeStringToInt( TimeStr);
    
    // Minutes from now to the given time on the same day, negative once it has passed; e.g. at
    // 14:10, "3:00 PM" gives 900 - 850 = 50.
    return Time2[0] * 60 + Time2[1] - Time1[0] * 60 - Time1[1];
  }
  //=============================================
  static int CompareTimeString( String TimeStr0, String TimeStr1)
  {
    int[] TimeInt0 = TimeStringToInt( TimeStr0);
    int[] TimeInt1 = TimeStringToInt( TimeStr1);
    
    return CompareTimeInt( TimeInt0, TimeInt1);
  }
  //=============================================
  protected static void FillTripItem( View v, TRIP t, int Position)
  {
      // Eta and the turn-off deny button start hidden; only the "Auto Assign Offer" branch below
      // shows Eta again.
      v.findViewById(R.id.Eta).setVisibility(View.GONE);
      v.findViewById(R.id.ButtonDenyTurnOff).setVisibility(View.GONE);

      // Both action buttons carry the row position as their tag, so the position travels with the
      // button views.
      v.findViewById(R.id.ButtonAccept).setTag(Position);
      v.findViewById(R.id.ButtonDeny).setTag(Position);

      ((TextViewProc)v.findViewById( R.id.ProviderTripNum)).setText( t.ProviderTripNum);

      ((TextViewProc)v.findViewById(R.id.Date)).setText(GetTimePrint(t.Current, t.Date, t.SchedulePickUpTime));
      // Trips with Current above 0 get red date text.
      if (t.Current > 0)
        ((TextView) v.findViewById(R.id.Date)).setTextColor(0xFFFF4040); // Red

      if (t.ScheduleLatePickUpTime.length() > 0)
        ((TextView) v.findViewById(R.id.SchedulePickUpTime)).setText("PU: " + t.SchedulePickUpTime + " - " + t.ScheduleLatePickUpTime);
      else
        ((TextView) v.findViewById(R.id.SchedulePickUpTime)).setText("PU: " + t.SchedulePickUpTime);

      ((TextView) v.findViewById(R.id.ScheduleDropOffTime)).setText("DO: " + t.ScheduleDropOffTime);

      //Set Addresses
      ((TextView) v.findViewById(R.id.PickUpPoint)).setText(t.PickUpPoint);
      ((TextView) v.findViewById(R.id.DropOffPoint)).setText(t.DropOffPoint);

      if (g.Test == 2)
        ((TextView) v.findViewById(R.id.ButtonDeny)).setText("Reject (" + t.Id + ")");

      //IsCost
      if (t.IsCost == 2)
        v.findViewById(R.id.icon_vaucher).setVisibility(View.GONE);
      else
        v.findViewById(R.id.icon_cash).setVisibility(View.GONE);

      //Riders
      if (t.Attendant == 0 && t.Escort == 0)
        v.findViewById(R.id.icon_riders).setVisibility(View.GONE);

      //Wheelchair
      if (!t.LOS.equals("ABTM") && !t.LOS.equals("ABWC") && !t.LOS.equals("W") && !t.LOS.equals("HDWC"))
        v.findViewById(R.id.icon_wheelchair).setVisibility(View.GONE);

      //Livery
      if (!t.LOS.equals("LIV"))
        v.findViewById(R.id.icon_livery).setVisibility(View.GONE);

      //Car Seats
      if (t.Seats == 0)
        v.findViewById(R.id.icon_carseats).setVisibility(View.GONE);

      //CoPay
      if (t.Copay == 0.0)
      {
        v.findViewById(R.id.icon_copay).setVisibility(View.GONE);
        v.findViewById(R.id.icon_copay_text).setVisibility(View.GONE);
      }
      else
        ((TextViewProc)v.findViewById(R.id.icon_copay_text)).setText(String.format( "$%.02f", t.Copay));

      // Distance and duration are each prefixed with their unit label, and either part is left out
      // when empty.
      if (t.Distance.length() > 0 && t.Duration.length() > 0)
        ((TextView) v.findViewById(R.id.DistanceDuration)).setText("mi" + t.Distance + "/min" + t.Duration);
      else if (t.Distance.length() > 0 && t.Duration.length() == 0)
        ((TextView) v.findViewById(R.id.DistanceDuration)).setText("mi" + t.Distance);
      else if (t.Distance.length() == 0 && t.Duration.length() > 0)
        ((TextView) v.findViewById(R.id.DistanceDuration)).setText("min" + t.Duration);
      else if (t.Distance.length() == 0 && t.Duration.length() == 0)
        ((TextView) v.findViewById(R.id.DistanceDuration)).setText("");

      // An auto-assign offer uses a compact layout: icons and date hidden, pickup time or READY
      // NOW in Date1, an ETA in minutes, and the addresses moved into the two schedule-time views.
      if (t.Status.equals("Auto Assign Offer"))
      {
        ((TextViewProc)v.findViewById( R.id.TitleStatus)).setText( "AA Offer");
        v.findViewById( R.id.EstPickUpArrive).setVisibility( View.GONE);
        v.findViewById(R.id.Icons).setVisibility(View.GONE);
        v.findViewById(R.id.Date).setVisibility(View.GONE);

        //Date
        if (GetMinuteCurrentToTime(t.SchedulePickUpTime) > 15)
        {
          // Reached only when pickup is more than 15 minutes away; at 15 minutes or less,
          // including times already past, the row reads "PUT: READY NOW".
          if (t.ScheduleLatePickUpTime.length() > 0)
            ((TextView) v.findViewById(R.id.Date1)).setText("PUT: " + t.SchedulePickUpTime + "\n" + t.ScheduleLatePickUpTime);
          else
            ((TextView) v.findViewById(R.id.Date1)).setText("PUT: " + t.SchedulePickUpTime);
        }
        else
          ((TextViewProc)v.findViewById(R.id.Date1)).setText("PUT: READY NOW");
        v.findViewById(R.id.Eta).setVisibility(View.VISIBLE);

        ((TextViewProc) v.findViewById(R.id.EtaText)).setText(GetMinuteCurrentToTime(t.EstPickUpArrive) + "");
        // The address views are hidden because their text is copied into the schedule-time views
        // below.
        v.findViewById(R.id.PickUpPoint).setVisibility( View.GONE);
        v.findViewById(R.id.DropOffPoint).setVisibility( View.GONE);
        ((TextView) v.findViewById(R.id.SchedulePickUpTime)).setText(t.PickUpPoint);
        ((TextView) v.findViewById(R.id.ScheduleDropOffTime)).setText(t.DropOffPoint);
        v.findViewById(R.id.DistanceDuration).setVisibility( View.GONE);
      }
      else if (t.Status.equals("Waiting Confirm"))
      {
        ((TextViewProc)v.findViewById( R.id.TitleStatus)).setText( "NEW TRIP");
        v.findViewById( R.id.EstPickUpArrive).setVisibility( View.GONE);
      }
      else if (t.Status.equals("On Bidding"))
      {
        ((TextViewProc)v.findViewById( R.id.TitleStatus)).setText( "BID FOR");
        v.findViewById( R.id.EstPickUpArrive).setVisibility( View.GONE);
      }

      // With g.Category 1, a trip waiting for confirmation offers no deny button.
      if (g.Category == 1 && t.Status.equals("Waiting Confirm"))
        v.findViewById(R.id.ButtonDeny).setVisibility(View.GONE);
  }
  //=============================================
  static long GetTripsCnt( TRIP_LIST Trips, long Id)
  {
    // Returns the index of the first trip with the given Id, or -1 when none matches.
    long Cnt = -1;
    
    for( int i = 0; i < Trips.size(); i++)
    {
    TRIP t = Trips.get( i);
    if( t.Id == Id)
      {Cnt = i; break;}
    }
    
    return Cnt;
  }
  //=============================================
  static int GetNewTripsCnt( TRIP_LIST Trips)
  {
    int Cnt = 0;
    
    for( TRIP t : Trips)
    {
      // Only IsNew equal to 1 counts as new.
      if( t.IsNew == 1)
        Cnt++;
    }
    
    return Cnt;
  }
  //=============================================
  static void ClearNewTripsCnt( TRIP_LIST Trips)
  {
    // Every trip is marked as not new, so GetNewTripsCnt returns 0 afterwards.
    for( TRIP t : Trips)
      t.IsNew = 0;
  }
  //=============================================
  static boolean CheckLock(Activity Act)
  {
    KeyguardManager km = (KeyguardManager)Act.getSystemService( Context.KEYGUARD_SERVICE);
    // True while the keyguard restricts input, that is while the screen is locked.
    return km.inKeyguardRestrictedInputMode();
  }
}
//=====================================================
