/*
 * Entry activity that asks for four runtime permissions one at a time and then, once per process,
 * sets up shared state in g: a GPS listener, an accelerometer listener, saved preferences, the
 * screen size and the trip-viewer service. onResume then acts as a router and starts the activity
 * that matches g.Screen each time this activity comes to the front. Each GPS fix is buffered. When
 * a fix is far enough from the last committed position and the accelerometer moved since the
 * previous fix, the path length is added to g.Distance and to every open picked-up trip, and the
 * result is saved in shared preferences.
 */
package aaa.example.avb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity implements SensorEventListener {

    /**
     * Coordinates of the previous fix that moved. They start at 0, so the first real fix always
     * counts as movement.
     */
    private double LastLatitudeTick = 0;
   private double LastLongitudeTick = 0;

   /**
    * dm holds the largest distance found while walking back through Points, and d holds the
    * distance of the point just examined.
    */
   public static double dm;
    public static double d;

    /**
     * Activity class chosen by onResume. If g.Screen matches no case, the value from the previous
     * call is kept.
     */
    Class<?> Cls;
    /**
     * Sum of the absolute per-axis change between the last two accelerometer samples.
     */
    public static double SumAcs;
    /**
     * Largest SumAcs since the last GPS fix. onLocationChanged2 resets it to 0, so the motion
     * check only covers the time between two fixes.
     */
    public static double SumAcsAll = 0;

    /**
     * Copy of SumAcsAll taken at each fix, just before the reset.
     */
    public static double SumAcsDisplay = 0;
   private File Dir;
    /**
     * Number of permission requests still waiting for an answer. While it is above 0, onResume
     * does no routing.
     */
    private int IsNotPermission = 0;
    /**
     * Set to 1 only on the fix that first moves g.Latitude away from 0. That makes the fix also
     * send message 13.
     */
    private int IsBtnState = 0;

    /**
     * Kept static so the EXIT case in onResume can stop the service started by Init.
     */
    public static Intent IntentService;
    /**
     * Buffer of fixes since the last commit, newest at index 0 and capped at 200.
     */
    private ArrayList<aaa.example.avb.POINT> Points = new ArrayList<aaa.example.avb.POINT>();
    public static Intent IntentCur;
    /**
     * Previous accelerometer reading. It starts at zero, so the first sample is compared against 0
     * on each axis.
     */
    private float LastAcs[] = new float[] {0, 0, 0};
    /**
     * Scratch state for the walk in onLocationChanged2. These are fields, so their values carry
     * over between fixes.
     */
    private POINT PrevPoint;
    private POINT CurPoint;
    private int PointIndex;
    private int StartIndex;


    /**
     * Raises a request only when the permission is missing, and counts it. The request is answered
     * later, so callers check the count after each call and at most one request is pending at a
     * time.
     */
    void SetPermission(String Permission) {
        int permissionStatus = ContextCompat.checkSelfPermission(MainActivity.this, Permission);
        if(permissionStatus != PackageManager.PERMISSION_GRANTED){
            IsNotPermission++;
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Permission}, 110);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result decrements the count. The next permission is asked only once none are
        // pending, and Init runs after all four checks pass without a new request. A denial ends
        // the app instead of asking again: it cannot run without these permissions.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) { finish(); return; }
        IsNotPermission--;
        // Permissions already granted pass through without raising the count. The chain therefore
        // starts again at the first check and stops at the next missing permission.
        if (IsNotPermission == 0) SetPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (IsNotPermission == 0) SetPermission("android.permission.ACCESS_FINE_LOCATION");
        if (IsNotPermission == 0) SetPermission("android.permission.CALL_PHONE");
        if (IsNotPermission == 0) SetPermission("android.permission.READ_PHONE_STATE");
        if (IsNotPermission == 0) Init();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Same chain as the result handler. When all four are already granted, Init runs right
        // away.
        if (IsNotPermission == 0) SetPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (IsNotPermission == 0) SetPermission("android.permission.ACCESS_FINE_LOCATION");
        if (IsNotPermission == 0) SetPermission("android.permission.CALL_PHONE");
        if (IsNotPermission == 0) SetPermission("android.permission.READ_PHONE_STATE");
        if (IsNotPermission == 0) Init();
    }

    /**
     * Runs setup only while g.Test is negative. Setup gives g.Test a value from 0 to 2, so a
     * recreated activity skips it.
     */
    void Init() {
       if (g.Test <= -1) {
            g.LastServer0 = System.currentTimeMillis() / 1000;


                // The test2 package sets level 2, which lowers the distance threshold in
                // onLocationChanged2 from 100 to 10.
                if (getPackageName().equals("aaa.example.avb.test2")) g.Test = 2;
                else if (getPackageName().equals("aaa.example.avb.test1")) g.Test = 1;
                else g.Test = 0;


            g.Screen = g.LOGIN;

            g.lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

            // Minimum time and distance of 0 deliver every fix. This call needs
            // ACCESS_FINE_LOCATION, which is why Init only runs after the permission chain.
            g.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocationChanged2(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Tool.LogI("GPS", "Status: " + status);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Tool.LogI("GPS", "Enabled");
                    if (g.ad != null) g.ad.dismiss();
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Tool.LogI("GPS", "Disabled");
                }
            });

            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // The samples feed SumAcsAll, which gates distance commits.
            sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL);



           g.SoundError = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString("SoundError", "");
           g.SoundNewTrips = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString("SoundNewTrips", "");
           g.SoundNewMessages = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString("SoundNewMessages", "");
           SKIN.CurSkin = (int)getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getLong("CurSkin", 1);
           SKIN.CurSkin = 2;
           // NewSkin starts out equal to CurSkin. The ATTESTARTION case in onResume copies NewSkin
           // back into CurSkin.
           SKIN.NewSkin = SKIN.CurSkin;



            // Needs WRITE_EXTERNAL_STORAGE, which the first permission check covers.
            Dir = new File(Environment.getExternalStorageDirectory() + "/DriverHelper");
            Dir.mkdirs();


            // Defaults of 1, 1 and 0 apply when the key has never been saved.
            g.ListMap = (int)getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getLong("ListMap", 1);
            g.AskAppNavi = (int)getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getLong("AskAppNavi", 1);
            g.AppNavi = (int)getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getLong("AppNavi", 0);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            g.XX = size.x;
            g.YY = size.y;


            IntentService = new Intent(this, aaa.example.avb.ServiceTripViewer.class);
            // From API 26, a service started from the app has to be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= 26) startForegroundService(IntentService);
            else startService(IntentService);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Until Init has run, g.Screen has not been set for this process, so routing waits for the
        // permission chain.
        if (IsNotPermission > 0) return;

        switch(g.Screen) {

            case g.LOGIN: Cls = LoginActivity.class; break;
            case g.NEW_TRIPS: Cls = NewTripsActivity.class; break;
            case g.MESSAGES: Cls = MessagesActivity.class; break;
            case g.BIDS: Cls = BidsActivity.class; break;
            // A pending skin change takes effect only when this screen opens.
            case g.ATTESTARTION: { SKIN.CurSkin = SKIN.NewSkin; Cls = AttestartionActivity.class; } break;
            // Stops the service and closes this activity instead of opening a screen.
            case g.EXIT: {
                Cls = null;
                if (IntentService != null) stopService(IntentService);
                onBackPressed();
                finish();
            } break;
        }

        // The new screen opens with no transition animation.
        if (Cls != null) {
            IntentCur = new Intent(this, Cls);
            startActivity(IntentCur);
            overridePendingTransition(0, 0);
        }
        else onBackPressed();
    }


    static void SavePoint(long IdTrip, double Latitude, double Longitude, String Distance, String Time) {
    }

    /**
     * Moving average of the last 20 values. The caller's list is trimmed to 19 before V is added,
     * so it never holds more than 20. With 20 stored values, the oldest is removed and V takes its
     * place in the mean.
     */
    static double Average(ArrayList<Double> D, double V) {
        double Sum = 0;
        while (D.size() > 19) D.remove(0);
        D.add(V);
        for (double Cur : D) Sum += Cur;
        return Sum / D.size();
    }


    /**
     * Runs on every GPS fix. It updates position, speed and bearing in g and buffers moved fixes.
     * It may commit the distance walked since the last committed position, then resets the motion
     * peak and notifies the server.
     */
    public void onLocationChanged2(Location location) {

        // Reset on each fix, so message 13 is only sent for the fix that sets it.
        IsBtnState = 0;

        if (location == null) return;

        // A g.Latitude of 0 means no fix has been stored yet.
        if (g.Latitude == 0 && location.getLatitude() != 0) IsBtnState = 1;

        g.LastGps = System.currentTimeMillis();

        g.Latitude = location.getLatitude();
        g.Longitude = location.getLongitude();
        g.Accuracy = location.getAccuracy();



        // No committed position in memory, so the saved one is loaded. With nothing saved, the
        // current fix is used, which makes the first delta start from here.
        if (g.LastLatitude == 0 || g.LastLongitude == 0) {
            g.LastLatitude = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getFloat("LastLatitude", (float)g.Latitude);
            g.LastLongitude = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getFloat("LastLongitude", (float)g.Longitude);
        }



        if (location.hasSpeed()) {
            g.Speed = location.getSpeed();
            Tool.LogI("GPS", "Speed: " + g.Speed);
        }

        // When this fix has no speed, g.Speed may still hold the value from an earlier fix.
        if (location.hasBearing() && g.Speed > 1) {
            g.Bearing = location.getBearing();
            Tool.LogI("GPS", "Bearing: " + g.Bearing);
        }


        // A fix that moved at most 1e-9 degrees on both axes skips buffering and commit, but still
        // resets the motion peak and sends message 16.
        if (Math.abs(g.Latitude - LastLatitudeTick) > 0.000000001 ||
                Math.abs(g.Longitude - LastLongitudeTick) > 0.000000001) {

            // Straight-line distance from the last committed position. It is only used for the
            // threshold test, and the walk below recomputes it.
            g.DistanceDelta = Tool.latlng2distance(g.LastLatitude, g.LastLongitude,
                    g.Latitude, g.Longitude);
            while (Points.size() == 200) Points.remove(199);
            Points.add(0, new POINT(g.Latitude, g.Longitude, g.LastGps / 1000));

            // A fix beyond the threshold is committed only if some accelerometer change since the
            // previous fix was above 1.
            if (g.DistanceDelta > ((g.Test < 2) ? 100 : 10) && SumAcsAll > 1) {

                dm = 0;


                // walk back while the points keep getting farther from the current position
                for (PointIndex = 1; PointIndex < Points.size(); PointIndex++) {


                    // Example: distances from the current fix of 30 at index 1, 60 at index 2 and
                    // 50 at index 3 stop the walk at index 3, which gives StartIndex 2. With only
                    // the current fix buffered, the loop does not run and StartIndex is 0.
                    PrevPoint = CurPoint;
                    CurPoint = Points.get(PointIndex);
                    d = Tool.latlng2distance(CurPoint.Lat, CurPoint.Long,
                            g.Latitude, g.Longitude);

                    if (dm <= d) dm = d;
                    else break;

                }
                StartIndex = PointIndex - 1;
                CurPoint = Points.get(StartIndex);

                // Distance from the last committed position to the start point, stored on that
                // point.
                g.DistanceDelta = Tool.latlng2distance(g.LastLatitude, g.LastLongitude,
                        CurPoint.Lat, CurPoint.Long);

                CurPoint.DistanceDelta = g.DistanceDelta;



                // PointIndex is StartIndex + 1 here, so the first pass pairs the start point with
                // itself. Each point then gets the running path length. Example: segments of 40,
                // 25 and 30 give 40, 65 and 95, and g.DistanceDelta ends at 95.
                for (; PointIndex > 0; ) {
                    PrevPoint = CurPoint;
                    CurPoint = Points.get(--PointIndex);
                    g.DistanceDelta += Tool.latlng2distance(PrevPoint.Lat, PrevPoint.Long,
                            CurPoint.Lat, CurPoint.Long);

                    CurPoint.DistanceDelta = g.DistanceDelta;
                }



                g.Distance += g.DistanceDelta;

                // Only trips that are "Picked Up", have IsCost above 0 and have no TimeEnd receive
                // distance.
                for (TRIP Trip : g.Trips[0])
                    if (Trip.Status.equals("Picked Up") && Trip.IsCost > 0 && Trip.TimeEnd == 0) {
                        if (Trip.Distance1 != 0) {
                            // Each buffered point from the start point to the newest one is
                            // reported with the trip total plus that point's running length.
                            // Distance 12345 formats as "12.345", and Time 3725 seconds formats as
                            // "01:02:05".
                            for (PointIndex = StartIndex; PointIndex >= 0; --PointIndex) {
                                CurPoint = Points.get(PointIndex);

                                long Time = CurPoint.Time - Trip.Time;
                                long Distance = (long) (Trip.Distance1 + CurPoint.DistanceDelta);

                                SavePoint(Trip.Id, CurPoint.Lat, CurPoint.Long,
                                        String.format("%d.%03d", Distance / 1000, Distance % 1000),
                                        String.format("%02d:%02d:%02d", Time / 3600, (Time % 3600) / 60, (Time % 60)));
                            }

                            Trip.Distance1 += g.DistanceDelta;

                            // commit writes synchronously, under one key for each trip id.
                            getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE)
                                    .edit().putFloat("Distance_" + Trip.Id, (float)Trip.Distance1).commit();
                        } else {
                            // With no distance yet, only the current fix is reported, and its
                            // distance formats as "0.000".
                            long Time = g.LastGps / 1000 - Trip.Time;
                            long Distance = (long) Trip.Distance1;
                            SavePoint(Trip.Id, g.Latitude, g.Longitude,
                                    String.format("%d.%03d", Distance / 1000, Distance % 1000),
                                    String.format("%02d:%02d:%02d", Time / 3600, (Time % 3600) / 60, (Time % 60)));

                            // The first commit after pick-up starts the trip's distance.
                            Trip.Distance1 += g.DistanceDelta;
                            getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE)
                                    .edit().putFloat("Distance_" + Trip.Id, (float)Trip.Distance1).commit();
                        }
                    }

                // Emptied so the next commit measures only from the new committed position.
                Points.clear();

                g.LastLatitude = g.Latitude;
                g.LastLongitude = g.Longitude;
                g.DistanceDelta = 0;

                // Saved as float, so a reloaded position keeps fewer digits than the double in g.
                getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE)
                        .edit().putFloat("LastLatitude", (float) g.LastLatitude).commit();
                getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE)
                        .edit().putFloat("LastLongitude", (float) g.LastLongitude).commit();

            }

            // Updated on every fix that moved, whether or not it was committed.
            LastLatitudeTick = g.Latitude;
            LastLongitudeTick = g.Longitude;

        }

        SumAcsDisplay = SumAcsAll;
        SumAcsAll = 0;

        // Message 16 is sent for every non-null fix.
        Server.SendMes(16);
        if (IsBtnState == 1) Server.SendMes(13);
    }




    /**
     * Keeps the largest sum of absolute per-axis changes between consecutive samples. Example: (0,
     * 0, 9.8) followed by (0.5, -0.3, 9.6) gives 1.0, which does not pass the "above 1" test.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (LastAcs != null) {
            SumAcs = Math.abs(event.values[0] - LastAcs[0]) +
                    Math.abs(event.values[1] - LastAcs[1]) +
                    Math.abs(event.values[2] - LastAcs[2]);
            if (SumAcsAll < SumAcs) SumAcsAll = SumAcs;
        }

        LastAcs[0] = event.values[0];
        LastAcs[1] = event.values[1];
        LastAcs[2] = event.values[2];

    }

    /**
     * Required by SensorEventListener. Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
