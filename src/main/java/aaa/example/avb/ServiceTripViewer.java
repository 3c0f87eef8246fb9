/*
 * Runs as a foreground service that keeps a notification with trip counts on screen. onCreate
 * stores itself in AppState.Service, prepares a shared notification builder (plus a channel on
 * Android O and later) and starts a trips-list request through Server.DoServer. onStartCommand
 * registers a screen-on receiver and posts the notification via startForeground. onDestroy
 * deregisters the driver, waits until AppState.DriverId is null, then kills the whole process.
 */
package aaa.example.avb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ServiceTripViewer extends Service {

    int IsPush = 0;
    
    /**
     * The builder is static and created in onCreate, so SendNotification works only after the
     * service has been created.
     */
    static Notification.Builder builder;
    
    /**
     * This id must match the channel created in onCreate for the notification to show on Android O
     * and later.
     */
    String CHANNEL_ID = "TripViewer_01";
    
    WindowManager.LayoutParams params;
    WindowManager manager;
    LinearLayout rootView;
    
    private void registerOverlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(overlayReceiver, filter);
    }
    private BroadcastReceiver overlayReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            Tool.LogE("@@@@", "XXX");
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // ----------------------- TripsList request ----------------------
            	if( AppState.LastReqTime < System.currentTimeMillis()-5000 ) {
                    AppState.GetTripsList = true;
            	}
            }
        }  
    };  
	
	@Override
	public void onCreate() {
		super.onCreate();
        Tool.LogW("Service", "onCreate");

		AppState.Service = this;

        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.logo2);
        int height = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
        Bitmap LageIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo2);
        // Scales the logo to the system's large-icon size; the 8/8 factors leave width and height
        // unchanged.
        LageIcon = Bitmap.createScaledBitmap(LageIcon, width * 8 / 8, height * 8 / 8, false);
        builder.setLargeIcon(LageIcon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
		
        // The first trips list is requested as soon as the service exists, with no wait dialog
        // because DO_GET_TRIPS_LIST is exempt in DoServer.
        Server.DoServer(ServiceTripViewer.this, "GetTripsList", AppState.TASK.DO_GET_TRIPS_LIST);
	}	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Tool.LogW("Service", "onStartCommand");

        registerOverlayReceiver();

        SendNotification();

	    return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
        Tool.LogW("Service", "onDestroy");

		// This blocks the main thread, polling every 100 ms, until AppState.DriverId becomes null.
		if( AppState.DriverId != null ) {
			Server.DoServer(this, "Deregistration", AppState.TASK.DO_DEREGISTRATION);
			while( AppState.DriverId != null )
				SystemClock.sleep(100);
		}

        stopForeground(false);

		// Ends the app's whole process, not just this service.
		android.os.Process.killProcess(android.os.Process.myPid());

        super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
        Tool.LogW("Service", "onBind");
		// Binding is not supported; the service is only started.
		return null;
	}

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Tool.LogW("Service", "onTaskRemoved");
        // Removing the app's task stops the service, which leads into onDestroy and its
        // deregistration.
        stopSelf();
    }

    public void SendNotification() {
        // The counts come from AppState.Trips slots 0 to 2, which must all be non-null.
        String Text = "Trips: Current-" + AppState.Trips[0].size() + " Bids-" + AppState.Trips[1].size() + " Auto Assign-" + AppState.Trips[2].size();
        String Ticker = "ASM Trip Viewer";
        builder.setContentTitle(Ticker);
        builder.setContentText(Text);
        builder.setTicker(Ticker);

        Notification notification;
        // The build call depends on SDK level: getNotification before Jelly Bean, build after it,
        // and build with the channel id from Android O onward.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
            notification = builder.getNotification();
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
            notification = builder.build();
        else
            notification = builder.setChannelId(CHANNEL_ID).build();
        // Reusing the same id on each call replaces the existing foreground notification instead
        // of adding another.
        startForeground(777, notification);
    }
}
