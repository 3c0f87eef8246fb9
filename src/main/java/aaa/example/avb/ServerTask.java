/*
 * Runs one server operation per instance on a worker thread, chosen by the task passed to the
 * constructor. It builds a SOAP envelope by string concatenation, posts it with
 * Server.CallWebService, reads the reply with Xml.GetXmlParam, stores results in static holders
 * such as AppState and the profile classes, and reports to the UI through numeric Server.SendMes
 * codes. A call result starting with "Error" counts as a failed call; otherwise the a:Error
 * element must read "False", and any other value turns Response into "Error4: " plus a:ErrorDescr.
 * The last block of run turns an error Response into AppState.ServerError and message -2, or 35
 * for a DNA driver signature. The trips-list task loops without end, rebuilding the trip lists
 * only when the reply's hash changes, and idles in Wait between polls until another task sets
 * AppState.GetTripsList or deregistration clears DriverId.
 */
package aaa.example.avb;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Base64;

import com.zenterix.Server.AddressField;
import com.zenterix.Server.Google;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * The instance keeps only the three constructor values. Everything else is read from and written
 * to static holders (AppState, Server, DriverProfile and the rest), so several tasks running at
 * once share that state with each other and with the UI thread.
 */
class ServerTask implements Runnable {
    /**
     * Selects which of the sequential if-blocks in run does any work. Each block tests for its own
     * task values, so for a given instance only the matching block sends a request.
     */
    private final AppState.TASK task;
    /**
     * Passed to every CallWebService call and used for shared preferences. The DO_UPDATE_SOFT
     * block casts it to Activity, so that task needs an Activity here.
     */
    private final Context context;
    /**
     * For most tasks this is the SOAP operation name, used both as the body element and as the
     * action passed to CallWebService. For the trip status tasks it is the value sent inside the
     * Status element instead.
     */
    private final String message;

    /**
     * Only stores the arguments; nothing is sent until run is called, normally on a background
     * thread because run sleeps and blocks on the network.
     */
    ServerTask(AppState.TASK task,Context context, String message) {
        this.task = task;
        this.context = context;
        this.message = message;
    }

    // A value of the XML that SetDriverProfile and the other Set... operations send as the text
    // of one element (DriverInfoXml, ...): escaped for that XML, then for the envelope
    private static String EscIn(String value) {
        // Escaping twice survives two rounds of XML parsing. For example, "&" becomes "&amp;" and
        // then "&amp;amp;"; the envelope parser reads that back as "&amp;", and the inner XML
        // parser turns it into "&".
        return Xml.Escape(Xml.Escape(value));
    }


    /**
     * Idle phase of the trips-list loop, run between polls. Once per second it checks GPS,
     * refreshes the route lines for the current trip and pushes timer messages. It ends after
     * sixty passes, or earlier when a trips reload is requested, the driver logs out, or (after
     * thirty passes) a cancel time is set.
     */
    private void Wait()
    {
        int Cnt;
        // Cnt counts one-second passes. The exit test comes before the sleep, so the loop makes at
        // most sixty sleeps, about one minute between trip polls.
        for (Cnt = 0; ; Cnt++) {
            if (Cnt == 60) break;
            // CancelTime only ends the wait once half the minute has passed. With a cancel
            // pending, the next poll therefore comes after about thirty seconds instead of sixty.
            if (Cnt >= 30)
                if (AppState.CancelTime != 0) break;

            // GetTripsList is set by the status-change and auto-assign tasks right after their
            // call, so a change made by the driver is followed by a fresh poll without waiting out
            // the minute.
            if (AppState.GetTripsList) break;
            if (AppState.DriverId == null) break;

            Tool.LogI("GetTrips", "Live!!!");
            // The sleep comes after the exit tests, so a flag set during a pass takes effect
            // within about one second.
            SystemClock.sleep(1000);
            // Checked every pass: while the GPS provider is off, the error text is set and message
            // -2 is sent once per second.
            boolean gpsEnabled = AppState.lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                AppState.ServerError = "Please turn GPS!";
                Server.SendMes(-2);
            }

            // Route lines are recalculated only while the new-trips screen shows its main view, a
            // trip is selected and GetRoute equals 3.
            if(AppState.Screen==AppState.NEW_TRIPS&&AppState.ScreenSub==0&&AppState.CurTrip!=null
                    && AppState.GetRoute>0 && AppState.GetRoute==3) {
                TRIP Ct=AppState.CurTrip;
                // One flag per remembered anchor: index 0 is the driver position, 1 the pick-up
                // point and 2 the drop-off point. A flag is set only when a route using that point
                // was fetched successfully.
                int[] UpdateRoute = new int[3];
                // Before the rider is reached, two routes are drawn (driver to pick-up, pick-up to
                // drop-off). After arrival or pick-up, only driver to drop-off is drawn.
                if(!Ct.Status.equals("Arrived") && !Ct.Status.equals("Picked Up")) {
                    // The driver-to-pick-up line needs a GPS fix (Latitude 0 means none). For a
                    // trip still in "Dispatched" status, it is drawn only when GetRouteFull is 1;
                    // otherwise route 1 is deleted.
                    if(AppState.Latitude!=0&&(!Ct.Status.equals("Dispatched") || AppState.GetRouteFull==1)) {
                        // A new request is made only when route 1 has no polyline yet, the driver
                        // moved more than 100 (per latlng2distance) from the last fetched
                        // position, or the pick-up point moved more than 50. This keeps the
                        // once-per-second loop from requesting a route on every pass.
                        if (AppState.Route1.plo[0] == null ||
                                Tool.latlng2distance(AppState.Latitude, AppState.Longitude, Server.LatitudeLast, Server.LongitudeLast) > 100 ||
                                Tool.latlng2distance(Ct.PickUpLatitude, Ct.PickUpLongitude, Server.PickUpLatitudeLast, Server.PickUpLongitudeLast) > 50) {

                            // GetRoute returning more than 0 counts as success, and both driver
                            // and pick-up anchors are then marked for update. On failure the route
                            // 1 line is deleted.
                            if (Tool.GetRoute(AppState.Latitude, AppState.Longitude,
                                    Ct.PickUpLatitude, Ct.PickUpLongitude, Server.ColorRoute1, AppState.Route1, 0) > 0) {
                                UpdateRoute[0]=1;
                                UpdateRoute[1]=1;
                            }
                            else
                                Tool.DeletePlo(1);
                        }
                    } else
                        Tool.DeletePlo(1);

                    // Pick-up to drop-off does not depend on the driver's position, so it is
                    // refreshed even without a GPS fix. The thresholds are swapped here: 100 for
                    // the pick-up point, 50 for the drop-off point.
                    if (AppState.Route2.plo[0] == null ||
                            Tool.latlng2distance(Ct.PickUpLatitude, Ct.PickUpLongitude, Server.PickUpLatitudeLast, Server.PickUpLongitudeLast) > 100 ||
                            Tool.latlng2distance(Ct.DropOffLatitude, Ct.DropOffLongitude, Server.DropOffLatitudeLast, Server.DropOffLongitudeLast) > 50) {

                        if (Tool.GetRoute(Ct.PickUpLatitude, Ct.PickUpLongitude,
                                Ct.DropOffLatitude, Ct.DropOffLongitude, Server.ColorRoute2, AppState.Route2, 0) > 0) {
                            UpdateRoute[1]=1;
                            UpdateRoute[2]=1;
                        }
                        else
                            Tool.DeletePlo(2);
                    }
                }
                else {
                    // Once the rider is met, the driver-to-pick-up line is removed, and route 2 is
                    // reused for driver to drop-off.
                    Tool.DeletePlo(1);
                    if(AppState.Latitude!=0) {
                        // Same trigger rule as above: no polyline, driver moved more than 100, or
                        // drop-off moved more than 50.
                        if (AppState.Route2.plo[0] == null ||
                                Tool.latlng2distance(AppState.Latitude, AppState.Longitude, Server.LatitudeLast, Server.LongitudeLast) > 100 ||
                                Tool.latlng2distance(Ct.DropOffLatitude, Ct.DropOffLongitude, Server.DropOffLatitudeLast, Server.DropOffLongitudeLast) > 50) {

                            if (Tool.GetRoute(AppState.Latitude, AppState.Longitude,
                                    Ct.DropOffLatitude, Ct.DropOffLongitude, Server.ColorRoute2, AppState.Route2, 0) > 0) {
                                UpdateRoute[0]=1;
                                UpdateRoute[2]=1;
                            }
                            else
                                Tool.DeletePlo(2);
                        }
                    }
                }
                // Anchors are committed only after a successful fetch. A failed request leaves the
                // old anchors in place, so the distance test fires again and the fetch is retried
                // on the next pass.
                if(UpdateRoute[0]==1) {
                    Server.LatitudeLast = AppState.Latitude;
                    Server.LongitudeLast = AppState.Longitude;
                }
                if(UpdateRoute[1]==1) {
                    Server.PickUpLatitudeLast = Ct.PickUpLatitude;
                    Server.PickUpLongitudeLast = Ct.PickUpLongitude;
                }
                if(UpdateRoute[2]==1) {
                    Server.DropOffLatitudeLast = Ct.DropOffLatitude;
                    Server.DropOffLongitudeLast = Ct.DropOffLongitude;
                }
                // Sent on every pass while the route screen conditions hold, whether or not a
                // route changed.
                Server.SendMes(12);
            }

            // Fires only on the thirtieth pass and only while bidding or auto-assign offers are
            // listed. At that pass a pending CancelTime has already ended the loop, so it runs
            // only when none is set.
            if((AppState.Trips[1].size()>0||AppState.Trips[2].size()>0) && Cnt==30)
                Server.SendMes(19);

            // Every tenth pass (0, 10, 20, ...) the GPS fix is tested for age.
            if(Cnt%10 == 0) {
                Tool.LogI("GetTrips", "Live!!! " + Cnt);
                // A fix older than ten seconds is dropped by zeroing the coordinates, which other
                // code treats as having no position. For example, with LastGps twelve seconds old
                // at pass 20, Latitude and Longitude become 0 and message 16 is sent.
                if(AppState.Latitude!=0&&System.currentTimeMillis()-AppState.LastGps>10000) {
                    AppState.Latitude=0;
                    AppState.Longitude=0;
                    Server.SendMes(16);
                }
            }

            // Sent once per pass, so listeners get about one tick per second while waiting.
            Server.SendMes(13);
        }

        Tool.LogE("@@@ +++", Cnt+" "+AppState.CancelTime+" "+AppState.GetTripsList+" "+AppState.DriverId);
        // The reload request is consumed here, so a flag set during this wait does not also cut
        // the next wait short.
        AppState.GetTripsList=false;
    }





    /**
     * Dispatches on task through a series of independent if-blocks. Each block builds its
     * envelope, calls the service, parses the reply into shared state and sends its success
     * message. Failures are left in Response for the closing block to report.
     */
    @Override
    public void run() {

        // Stays null for tasks that make no call (DO_UPDATE_SOFT, or a message-status run with
        // nothing selected), so the closing error block is skipped for them.
        String Response = null;
        // Filled as month/day/year only by the tasks that send a date range. The earning report
        // also matches week labels against DateBegStr.
        String DateBegStr = null;
        String DateEndStr = null;
        // Clears any earlier error text before starting the application update from the configured
        // server list.
        if (task == AppState.TASK.DO_UPDATE_SOFT) {
            AppState.ServerError=null;
            Server.UpdateSoft(AppState.uiHandler, (Activity) context, AppState.UrlServer, "Trip%20Viewer.apk", "TripViewer.apk");
        }

        // First handshake: it sends only program version and device id, and the reply carries the
        // current version, server addresses and the vehicle list.
        if (task == AppState.TASK.DO_INITIALIZATION) {
            String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + message + " xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "</" + message + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // The last argument is the time limit handed to CallWebService; most calls here use
            // 30, the profile uploads 180.
            Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
            if (!Response.startsWith("Error")) {
                Xml XmlAll = new Xml(Response);
                // The body is read only when a:Error is exactly "False". Any other value,
                // including an empty one, becomes an "Error4" response.
                if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                    AppState.VerServer = XmlAll.GetXmlParam("a:Version", 0);
                    // Any difference from the local version string triggers message 222 at once.
                    // The trips loop repeats this check with a delay.
                    if (!AppState.VerServer.equals(AppState.VerLocal)) {
                        Tool.LogE("@@@", "SendMes( Msg.UpdateSoft) 0");
                        Server.SendMes(222);
                    }

                    String Server1 = XmlAll.GetXmlParam("a:MainIp", 0);
                    if (Server1.length() > 0) {
                        if(AppState.UrlServer[0].length()==0)
                            AppState.CountUrlServer=0;
                        AppState.UrlServer[0] = "http://" + Server1;
                        // The preference key carries the Test value as a suffix, so each test
                        // setting keeps its own saved addresses. commit writes synchronously,
                        // which is acceptable on this worker thread.
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                .edit().putString("Server0" + AppState.Test, AppState.UrlServer[0]).commit();
                    }
                    // The reserve address is stored the same way in slot 1 and under the key
                    // "Server1" plus the Test suffix.
                    Server1 = XmlAll.GetXmlParam("a:ReserveIp", 0);
                    if (Server1.length() > 0) {
                        AppState.UrlServer[1] = "http://" + Server1;
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                .edit().putString("Server1" + AppState.Test, AppState.UrlServer[1]).commit();
                    }

                    // Plates is emptied first, then refilled from each a:Vehicle element of
                    // a:Data. Calling GetXmlParam with a second argument of 1 walks repeated
                    // elements, and the loop stops at the first empty result.
                    Xml XmlData = new Xml(XmlAll.GetXmlParam("a:Data", 0));
                    AppState.Plates.clear();
                    for (; ; ) {
                        Xml XmlObject = new Xml(XmlData.GetXmlParam("a:Vehicle", 1));
                        if (XmlObject.length() <= 0) break;

                        AppState.Plates.add(new Plate(
                                XmlObject.GetXmlParam("a:FleetNr", 0),
                                XmlObject.GetXmlParam("a:Id", 0),
                                XmlObject.GetXmlParam("a:PlateNr", 0)));
                    }

                    // Sent only after the version check, address update and plate list are all
                    // done.
                    Server.SendMes(0);

                } else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
            }
        }

        // These tasks share one envelope layout: driver, vehicle and position, plus optional trip,
        // alarm and signature elements chosen by task.
        if (task == AppState.TASK.DO_REGISTRATION ||
                task == AppState.TASK.DO_DEREGISTRATION ||
                task == AppState.TASK.DO_DEREGISTRATION_1 ||
                task == AppState.TASK.SERVICE ||
                task == AppState.TASK.ALARM ||
                task == AppState.TASK.UPLOAD_SIGNATURE_RIDER ||
                task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER ||
                task == AppState.TASK.GET_CANCEL_REASONS_LIST ||
                task == AppState.TASK.GET_ALARM_TYPES_LIST) {

            String SignInfo=null;
            // SignInfo is built only for signature uploads and stays null otherwise; the SignInfo
            // element is emitted only for those two tasks.
            if (task == AppState.TASK.UPLOAD_SIGNATURE_RIDER || task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER) {
                Calendar c = Calendar.getInstance();
                // Two-digit month (Calendar months start at 0, hence +1), day, then the full year
                // (%02d pads but never shortens, so four digits remain), hour and minute, followed
                // by latitude and longitude joined with underscores.
                SignInfo = String.format("%02d", c.get(Calendar.MONTH) + 1) +
                        String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) +
                        String.format("%02d", c.get(Calendar.YEAR)) +
                        String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) +
                        String.format("%02d", c.get(Calendar.MINUTE))+"_"+
                        AppState.Latitude+"_"+AppState.Longitude;
            }

            String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + message + " xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "<DriverId>" + AppState.DriverId + "</DriverId>" +
                    "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                    ((AppState.CurTrip != null && task != AppState.TASK.DO_DEREGISTRATION &&
                            (task != AppState.TASK.UPLOAD_SIGNATURE_DRIVER || AppState.SignType.equals("D"))) ?
                            "<TripId>" + AppState.CurTrip.Id + "</TripId>" :
                            "") +
                    ((AppState.CurTrip != null && task != AppState.TASK.DO_DEREGISTRATION &&
                            (task != AppState.TASK.UPLOAD_SIGNATURE_DRIVER || AppState.SignType.equals("D"))) ?
                            "<PatientId>" + AppState.CurTrip.PatientId + "</PatientId>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER && AppState.SignType.equals("DNA") ?
                            "<TripId>" + AppState.CurAttest.Id + "</TripId>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER && AppState.SignType.equals("DNA") ?
                            "<PatientId>" + AppState.CurAttest.PatientId + "</PatientId>" :
                            "") +
                    (task == AppState.TASK.ALARM ?
                            "<AccidentTp>" + AppState.Alarm.Tp + "</AccidentTp>" :
                            "") +
                    (task == AppState.TASK.ALARM ?
                            "<AccidentDsc>" + Xml.Escape(AppState.Alarm.Dsc) + "</AccidentDsc>" :
                            "") +
                    (task == AppState.TASK.ALARM ?
                            "<AccidentImg>" + Base64.encodeToString(Tool.ReadFile(AppState.Alarm.ImagePath), 0) + "</AccidentImg>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_RIDER ?
                            "<Signature>" + AppState.CurTrip.PatientSignature +
                                    "</Signature>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER ?
                            "<Signature>" + (AppState.SignType.equals("D") ? AppState.CurTrip.DriverSignature :
                                    AppState.CurAttest.DriverSignature) + "</Signature>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_RIDER ?
                            "<SignType>P</SignType>" :
                            "") +
                    (task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER ?
                            "<SignType>D</SignType>" :
                            "") +
                    ((task == AppState.TASK.UPLOAD_SIGNATURE_RIDER || task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER) ?
                            "<SignInfo>" + SignInfo + "</SignInfo>" :
                            "") +
                    "<Latitude>" + AppState.Latitude + "</Latitude>" +
                    "<Longitude>" + AppState.Longitude + "</Longitude>" +
                    "</" + message + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
            if (!Response.startsWith("Error")) {
                Xml XmlAll = new Xml(Response);
                if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                    // The registration reply sets the bid delay zones, the driver details, rights
                    // and the working category.
                    if (task == AppState.TASK.DO_REGISTRATION) {
                        // tdSum is the running total of zone delays. Each zone gets the total from
                        // before it, so a zone opens only after all earlier zones' delays have
                        // passed.
                        int tdSum = 0;

                        AppState.BidDelay1.clear();
                        BID_DELAY bd;

                        // A new BID_DELAY is created at the top of each pass, including the final
                        // pass that finds no zone. That unused object becomes the closing entry
                        // below.
                        for (; ; ) {
                            bd = new BID_DELAY();
                            Xml BidDelayData = new Xml(XmlAll.GetXmlParam("a:Zone", 1));
                            if (BidDelayData.length() <= 0) break;
                            // Zone radius arrives in miles and is multiplied by 1609.34 into the
                            // unit compared with trip distances. For example, 1 becomes 1609.34
                            // and 3 becomes 4828.02.
                            bd.Distance = Tool.ParseDouble(BidDelayData.GetXmlParam("a:Distance", 0))*1609.34;
                            bd.TimeDelay = tdSum;
                            // Worked example: zones (1, 30) and (3, 60) give entries (1609.34, 0)
                            // and (4828.02, 30), leaving tdSum at 90.
                            tdSum += Tool.ParseInt(BidDelayData.GetXmlParam("a:TimeDelay", 0));
                            AppState.BidDelay1.add(bd);
                        }
                        // Closing entry with a very large radius and the full delay. In the
                        // example above it is (1000000, 90), so once all delays have passed any
                        // distance qualifies.
                        bd.Distance = 1000000;
                        bd.TimeDelay = tdSum;
                        AppState.BidDelay1.add(bd);

                        AppState.DriversName=XmlAll.GetXmlParam("a:Name", 0);
                        AppState.DriverLic=XmlAll.GetXmlParam("a:DriverLicense", 0);
                        AppState.DispatcherPhone=XmlAll.GetXmlParam("a:DispatcherPhone", 0);

                        // Kept as the raw strings from the reply. The trips loop may overwrite
                        // AutoAssignElgbSt later when Test is below 2.
                        AppState.UseNewEarningReport=XmlAll.GetXmlParam("a:UseNewEarningReport", 0);
                        AppState.AutoAssignElgbSt=XmlAll.GetXmlParam("a:AutoAssignElgbSt", 0);
                        Tool.LogE("@@@", "g.AutoAssignElgbSt_1= "+AppState.AutoAssignElgbSt);

                        // Rights come from a:ErrorCode through Integer.parseInt, so a non-numeric
                        // code throws here and ends the run.
                        AppState.Rights1 = Integer.parseInt(XmlAll.GetXmlParam("a:ErrorCode", 0));
                        // Code 3 is split into Rights1 = 0 and Rights3 = 3. Rights3 = 3 then
                        // allows registration to succeed below even without a known category.
                        if (AppState.Rights1 == 3) {
                            AppState.Rights1 = 0;
                            AppState.Rights3=3;
                        }

                        AppState.ServerError = XmlAll.GetXmlParam("a:ErrorDescr", 0);
                        // Category is 1 for "WORKER" and 2 for "FREELANCER". Only category 2 can
                        // see trips that are "On Bidding".
                        String cat = XmlAll.GetXmlParam("a:Category", 0);
                        // A Test value above 10 forces the worker category whatever the server
                        // says.
                        if (AppState.Test > 10)
                            cat = "WORKER";

                        if(cat.equals("WORKER"))
                            AppState.Category = 1;
                        else if(cat.equals("FREELANCER"))
                            AppState.Category = 2;
                        else {
                            // With an unknown category, registration still succeeds when Rights3
                            // is 3. Otherwise Response becomes an error string, which suppresses
                            // message 1 and is reported at the end of run.
                            if(AppState.Rights3==3)
                                AppState.Category = 1;
                            else
                                Response = "Error: Parameter \"Category\" is invalid";

                        }
                        // Response is still the raw reply unless the category check above replaced
                        // it.
                        if (!Response.startsWith("Error"))
                            Server.SendMes(1);
                    }
                    else if (task == AppState.TASK.UPLOAD_SIGNATURE_RIDER) {

                        // Clearing the stored signature after a successful upload marks it as
                        // sent.
                        AppState.CurTrip.PatientSignature ="";
                        Server.SendMes(9);

                    }
                    else if (task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER) {

                        // Clears whichever signature this upload took, following the SignType rule
                        // used when building the envelope.
                        if(AppState.SignType.equals("D"))
                            AppState.CurTrip.DriverSignature = "";
                        else if(AppState.SignType.equals("DNA"))
                            AppState.CurAttest.DriverSignature = "";
                        Server.SendMes(9);

                    }
                    else if (task == AppState.TASK.ALARM ||
                            task == AppState.TASK.SERVICE) {

                        // Alarm and service reports share message 14, which is also sent after a
                        // successful cancel.
                        Server.SendMes(14);

                    }
                    else if (task == AppState.TASK.GET_CANCEL_REASONS_LIST) {

                        // New reasons are appended without clearing Reasons first. After the list
                        // is read, the thread polls every 100 ms until the cancel sub-screen is
                        // showing and only then sends message 15.
                        Xml XmlAll1 = new Xml(XmlAll.GetXmlParam("a:CancelReasonsList", 0));
                        for (; ; ) {
                            Xml ReasonData = new Xml(XmlAll1.GetXmlParam("a:CancelReason", 1));
                            if (ReasonData.length() <= 0) break;
                            AppState.Reasons.add(new REASON(
                                    ReasonData.GetXmlParam("a:ReasonCode", 0),
                                    ReasonData.GetXmlParam("a:ReasonDsc", 0),
                                    ReasonData.GetXmlParam("a:ReasonDriver", 0)));
                        }

                        while (AppState.ScreenSub != AppState.CANCEL) SystemClock.sleep(100);
                        // Sent only after ScreenSub has reached CANCEL, so the screen exists
                        // before it is told the reasons are ready.
                        Server.SendMes(15);

                    }
                    else if (task == AppState.TASK.GET_ALARM_TYPES_LIST) {

                        // Steps through every b:string entry of the reply until none is left.
                        for (; ; ) {
                            String AlarmType = XmlAll.GetXmlParam("b:string", 1);
                            if (AlarmType.length() <= 0) break;
                        }

                        while (AppState.ScreenSub != AppState.ALARM) SystemClock.sleep(100);
                        // Like the cancel reasons, message 15 waits until the alarm sub-screen is
                        // showing.
                        Server.SendMes(15);

                    }
                    else if (task == AppState.TASK.DO_DEREGISTRATION) {

                        // A null DriverId ends any running Wait and holds the trips loop in its
                        // first pause until a driver logs in again.
                        AppState.DriverId = null;
                    }
                    else if (task == AppState.TASK.DO_DEREGISTRATION_1) {

                        Server.SendMes(17);
                    }

                }
                else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
            }
        }

        // Each selected message is sent in its own call carrying CurMesSt as the new status.
        // Response keeps only the outcome of the last call, so the final error report reflects
        // that message.
        if (task == AppState.TASK.DO_SET_MESSAGE_STATUS) {

                for (MESSAGE m : AppState.Mes) {
                    // Select != 0 marks a message the user picked; all others are skipped.
                    if (m.Select == 0) continue;
                    String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                            "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                            "<soap:Body>" +
                            "<" + message + " xmlns=\"http://tempuri.org/\">" +
                            "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                            "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                            "<DriverId>" + AppState.DriverId + "</DriverId>" +
                            "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                            "<MsgId>" + m.MessageId + "</MsgId>" +
                            "<MsgSt>" + AppState.CurMesSt + "</MsgSt>" +
                            "<Latitude>" + AppState.Latitude + "</Latitude>" +
                            "<Longitude>" + AppState.Longitude + "</Longitude>" +
                            "</" + message + ">" +
                            "</soap:Body>" +
                            "</soap:Envelope>";

                    Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                    // A failed message keeps Select set and its old status, so it stays picked for
                    // another try.
                    if (Response.startsWith("Error")) continue;

                    Xml XmlAll = new Xml(Response);
                    if (!XmlAll.GetXmlParam("a:Error", 0).equals("False")) {
                        Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                        continue;
                    }

                    // Only a confirmed change updates the local status and clears the selection.
                    m.Status = AppState.CurMesSt;
                    m.Select = 0;
                }

                // "READ" only changes status, so the list is kept. Any other status is followed by
                // removal of every message now marked "DELETED".
                if(AppState.CurMesSt.equals("READ"))
                    Server.SendMes(24);
                else {
                    // i is stepped back after each removal so the element that shifts into
                    // position i is also checked. For example, with two deleted messages at
                    // indexes 0 and 1, both are removed and the third is then checked at index 0.
                    for(int i=0;i<AppState.Mes.size();i++) {
                        if(AppState.Mes.get(i).Status.equals("DELETED")) {
                            AppState.Mes.remove(i);
                            i--;
                        }
                    }
                    Server.SendMes(23);
                }
            }


        // These read-only tasks share one envelope; only trips history and the earning report add
        // a date range.
        if (task == AppState.TASK.GET_DRIVER_PROFILE ||
                task == AppState.TASK.GET_DRIVER_LICENSE ||
                task == AppState.TASK.GET_DRIVER_LICENSE_TLC ||
                task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                task == AppState.TASK.GET_EARNING_REPORT ||
                task == AppState.TASK.GET_VEHICLE_TLC_REGISTRATION ||
                task == AppState.TASK.GET_VEHICLE_DMV_REGISTRATION ||
                task == AppState.TASK.GET_VEHICLE_INSPECTION ||
                task == AppState.TASK.GET_VEHICLE_INSURANCE) {
            if(task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                    task == AppState.TASK.GET_EARNING_REPORT) {
                // Month/day/year without zero padding. Calendar months start at 0, so month index
                // 2 with day 5 gives "3/5/" followed by the year.
                DateBegStr = (AppState.DateBeg.get(Calendar.MONTH) + 1) + "/" +
                        AppState.DateBeg.get(Calendar.DAY_OF_MONTH) + "/" +
                        AppState.DateBeg.get(Calendar.YEAR);

                DateEndStr = (AppState.DateEnd.get(Calendar.MONTH) + 1) + "/" +
                        AppState.DateEnd.get(Calendar.DAY_OF_MONTH) + "/" +
                        AppState.DateEnd.get(Calendar.YEAR);
            }

            String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + message + " xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "<DriverId>" + AppState.DriverId + "</DriverId>" +
                    "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                    ((task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                            task == AppState.TASK.GET_EARNING_REPORT) ?
                            "<DateFrom>" + DateBegStr + "</DateFrom>" :
                            "") +
                    ((task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                            task == AppState.TASK.GET_EARNING_REPORT) ?
                            "<DateTo>" + DateEndStr + "</DateTo>" :
                            "") +

                    "<Latitude>" + AppState.Latitude + "</Latitude>" +
                    "<Longitude>" + AppState.Longitude + "</Longitude>" +
                    "</" + message + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // On success each branch below fills its static holder, and message 20 then tells the
            // screen the data is ready.
            Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
            if (!Response.startsWith("Error")) {
                Xml XmlAll = new Xml(Response);
                if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                    // All profile fields are read from the reply; photo and signature arrive as
                    // Base64 text and are kept both as text and as decoded bitmaps.
                    if (task == AppState.TASK.GET_DRIVER_PROFILE) {
                        DriverProfile.LastName = XmlAll.GetXmlParam("a:LastName", 0);
                        DriverProfile.FirstName = XmlAll.GetXmlParam("a:FirstName", 0);
                        DriverProfile.DateOfBirth = XmlAll.GetXmlParam("a:DateOfBirth", 0);
                        DriverProfile.Address = XmlAll.GetXmlParam("a:Address", 0);
                        DriverProfile.Street = XmlAll.GetXmlParam("a:Street", 0);
                        DriverProfile.Apartment = XmlAll.GetXmlParam("a:Apartment", 0);
                        DriverProfile.Building = XmlAll.GetXmlParam("a:Building", 0);
                        DriverProfile.City = XmlAll.GetXmlParam("a:City", 0);
                        DriverProfile.State = XmlAll.GetXmlParam("a:State", 0);
                        DriverProfile.StateShort = XmlAll.GetXmlParam("a:StateShort", 0);
                        DriverProfile.ZIP = XmlAll.GetXmlParam("a:ZIP", 0);
                        DriverProfile.ZIP_Suffix = XmlAll.GetXmlParam("a:ZIP_Suffix", 0);
                        DriverProfile.FullAddress = XmlAll.GetXmlParam("a:FullAddress", 0);
                        DriverProfile.CellPhone = XmlAll.GetXmlParam("a:CellPhone", 0);
                        DriverProfile.E_Mail = XmlAll.GetXmlParam("a:E_Mail", 0);
                        DriverProfile.PhotoStr = XmlAll.GetXmlParam("a:Photo", 0);
                        DriverProfile.SignStr = XmlAll.GetXmlParam("a:Sign", 0);

                        // Base64.decode with flags 0 accepts the default alphabet.
                        // BitmapFactory.decodeByteArray returns null for empty or undecodable
                        // bytes, so Photo and Sign may be null.
                        byte[] b = Base64.decode(DriverProfile.PhotoStr, 0);
                        DriverProfile.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);

                        b = Base64.decode(DriverProfile.SignStr, 0);
                        DriverProfile.Sign = BitmapFactory.decodeByteArray(b, 0, b.length);

                        Tool.LogE("@@@", "----------------------111--------------------------");
                        Tool.LogE("@@@", "+ "+ DriverProfile.Address);
                        Tool.LogE("@@@", "+ "+ DriverProfile.Street);
                        Tool.LogE("@@@", "+ "+ DriverProfile.Apartment);
                        Tool.LogE("@@@", "+ "+ DriverProfile.Building);
                        Tool.LogE("@@@", "+ "+ DriverProfile.City);
                        Tool.LogE("@@@", "+ "+ DriverProfile.State);
                        Tool.LogE("@@@", "+ "+ DriverProfile.StateShort);
                        Tool.LogE("@@@", "+ "+ DriverProfile.ZIP);
                        Tool.LogE("@@@", "+ "+ DriverProfile.ZIP_Suffix);
                        Tool.LogE("@@@", "+ "+ DriverProfile.FullAddress);
                        Tool.LogE("@@@", "------------------------------------------------");
                    }
                    // Licence and registration replies follow the profile pattern: text fields
                    // plus one Base64 image decoded into a bitmap.
                    if (task == AppState.TASK.GET_DRIVER_LICENSE) {
                        DriverLicense.LicenseNum = XmlAll.GetXmlParam("a:LicenseNum", 0);
                        DriverLicense.LicenseState = XmlAll.GetXmlParam("a:LicenseState", 0);
                        DriverLicense.Endorsement = XmlAll.GetXmlParam("a:Endorsement", 0);
                        DriverLicense.Restriction = XmlAll.GetXmlParam("a:Restriction", 0);
                        DriverLicense.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                        DriverLicense.PhotoStr = XmlAll.GetXmlParam("a:LicenseImg", 0);

                        byte[] b = Base64.decode(DriverLicense.PhotoStr, 0);
                        DriverLicense.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);
                    }
                    if (task == AppState.TASK.GET_DRIVER_LICENSE_TLC) {
                        DriverLicenseTlc.LicenseNum = XmlAll.GetXmlParam("a:LicenseNum", 0);
                        DriverLicenseTlc.LicenseState = XmlAll.GetXmlParam("a:LicenseState", 0);
                        DriverLicenseTlc.Issue = XmlAll.GetXmlParam("a:Issue", 0);
                        DriverLicenseTlc.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                        DriverLicenseTlc.PhotoStr = XmlAll.GetXmlParam("a:LicenseImg", 0);

                        byte[] b = Base64.decode(DriverLicenseTlc.PhotoStr, 0);
                        DriverLicenseTlc.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);
                    }
                    if (task == AppState.TASK.GET_VEHICLE_TLC_REGISTRATION) {
                        VehicleTlcRegistration.LicenseNum = XmlAll.GetXmlParam("a:LicenseNum", 0);
                        VehicleTlcRegistration.Issue = XmlAll.GetXmlParam("a:Issue", 0);
                        VehicleTlcRegistration.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                        VehicleTlcRegistration.PhotoStr = XmlAll.GetXmlParam("a:Img", 0);

                        byte[] b = Base64.decode(VehicleTlcRegistration.PhotoStr, 0);
                        VehicleTlcRegistration.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);
                    }
                    if (task == AppState.TASK.GET_VEHICLE_DMV_REGISTRATION) {
                        VehicleDvmRegistration.PlateNr = XmlAll.GetXmlParam("a:PlateNr", 0);
                        VehicleDvmRegistration.State = XmlAll.GetXmlParam("a:State", 0);
                        VehicleDvmRegistration.Issue = XmlAll.GetXmlParam("a:Issue", 0);
                        VehicleDvmRegistration.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                        VehicleDvmRegistration.PhotoStr = XmlAll.GetXmlParam("a:Img", 0);

                        byte[] b = Base64.decode(VehicleDvmRegistration.PhotoStr, 0);
                        VehicleDvmRegistration.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);
                    }
                    if (task == AppState.TASK.GET_VEHICLE_INSPECTION) {
                        VehicleInspection.Issue = XmlAll.GetXmlParam("a:Issue", 0);
                        VehicleInspection.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                        VehicleInspection.PhotoStr = XmlAll.GetXmlParam("a:Img", 0);

                        byte[] b = Base64.decode(VehicleInspection.PhotoStr, 0);
                        VehicleInspection.Photo = BitmapFactory.decodeByteArray(b, 0, b.length);
                    }
                    // Insurance carries no image, so nothing is decoded.
                    if (task == AppState.TASK.GET_VEHICLE_INSURANCE) {
                        VehicleInsurance.CompanyName = XmlAll.GetXmlParam("a:CompanyName", 0);
                        VehicleInsurance.PolicyNo = XmlAll.GetXmlParam("a:PolicyNo", 0);
                        VehicleInsurance.Expiration = XmlAll.GetXmlParam("a:Expiration", 0);
                    }
                    // History is rebuilt from scratch; each a:TripHistoryData element becomes one
                    // TripHistory with display dates built here.
                    if (task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY) {

                        Calendar c = Calendar.getInstance();
                        // Day 1 is set before any month change so that setting MONTH on a late day
                        // of the month cannot roll over. On the 31st, for example, asking for a
                        // 30-day month would otherwise move into the month after it.
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        AppState.TripsHistory1.clear();

                        String f="a:TripHistoryData";

                        for (; ; ) {
                            Xml TripData = new Xml(XmlAll.GetXmlParam(f, 1));
                            if (TripData.length() <= 0) break;
                            TripHistory Trip = new TripHistory();

                            Trip.ProviderTripNum = TripData.GetXmlParam("a:ProviderTripNum", 0);

                            Trip.Date = TripData.GetXmlParam("a:Date", 0);
                            Trip.dd = new DATE(Trip.Date);
                            c.set(Calendar.MONTH, Trip.dd.month - 1);
                            // Date2 is short month name, day and year in the device locale; Date3
                            // drops the year.
                            Trip.Date2 = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                                    " " + Trip.dd.day + ", " + Trip.dd.year;
                            Trip.Date3 = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                                    " " + Trip.dd.day;

                            Trip.PatientName = TripData.GetXmlParam("a:PatientName", 0);
                            Trip.PatientSex = TripData.GetXmlParam("a:PatientSex", 0);
                            Trip.PatientAge = TripData.GetXmlParam("a:PatientAge", 0);

                            Trip.SchedulePickUpTime = TripData.GetXmlParam("a:SchedulePickUpTime", 0);
                            Trip.ScheduleLatePickUpTime = TripData.GetXmlParam("a:ScheduleLatePickUpTime", 0);
                            Trip.ScheduleDropOffTime = TripData.GetXmlParam("a:ScheduleDropOffTime", 0);

                            Trip.PickUpPoint = TripData.GetXmlParam("a:PickUpPoint", 0);
                            Trip.DropOffPoint = TripData.GetXmlParam("a:DropOffPoint", 0);
                            Trip.PaymentType = TripData.GetXmlParam("a:PaymentType", 0);
                            Trip.CashTotalCost = TripData.GetXmlParam("a:CashTotalCost", 0);

                            Trip.Status = TripData.GetXmlParam("a:Status", 0);


                            Trip.Distance = TripData.GetXmlParam("a:Distance", 0);
                            Trip.Duration = TripData.GetXmlParam("a:Duration", 0);
                            Trip.ActualDispatchTime = TripData.GetXmlParam("a:ActualDispatchTime", 0);
                            Trip.ActualPickUpTime = TripData.GetXmlParam("a:ActualPickUpTime", 0);
                            Trip.ActualDropOffTime = TripData.GetXmlParam("a:ActualDropOffTime", 0);

                            Trip.ActualDispatchTimeAttested = TripData.GetXmlParam("a:ActualDispatchTimeAttested", 0);
                            Trip.ActualPickUpTimeAttested = TripData.GetXmlParam("a:ActualPickUpTimeAttested", 0);
                            Trip.ActualDropOffTimeAttested = TripData.GetXmlParam("a:ActualDropOffTimeAttested", 0);

                            Trip.DriverSign = TripData.GetXmlParam("a:DriverSign", 0);

                            AppState.TripsHistory1.add(Trip);
                        }
                    }

                    // Four repeated lists are read in turn: freelancer days and weeks, then worker
                    // days and weeks. The maxima are reset first so they reflect only this reply.
                    if (task == AppState.TASK.GET_EARNING_REPORT) {
                        EarningData.MaxEarningD=0;
                        EarningData.MaxEarningT=0;

                        // Pos is reset before each scan, since walking one list moves the read
                        // position to its end and the next list would otherwise not be found.
                        XmlAll.Pos=0;
                        for (; ; ) {
                            Xml x = new Xml(XmlAll.GetXmlParam("a:FreelancerDayEarningData", 1));
                            if (x.length() <= 0) break;
                            String Day=x.GetXmlParam("a:Day", 0);

                            // A day's value is stored at every index of the fourteen
                            // EarningData.Day labels that equals its a:Day text, and the maximum
                            // is raised when it is exceeded.
                            for(int i=0;i<14;i++) {
                                if (Day.equals(EarningData.Day[i])) {
                                    EarningData.DayEarningD[i] = Tool.ParseDouble(x.GetXmlParam("a:DayEarning", 0));
                                    if(EarningData.MaxEarningD<EarningData.DayEarningD[i])
                                        EarningData.MaxEarningD=EarningData.DayEarningD[i];
                                }
                            }
                        }

                        // Weekly totals go to slot 0 when the week label contains the requested
                        // start date, and to slot 1 otherwise.
                        XmlAll.Pos=0;
                        for (; ; ) {
                            Xml x = new Xml(XmlAll.GetXmlParam("a:FreelancerWeekEarningData", 1));
                            if (x.length() <= 0) break;
                            String Day=x.GetXmlParam("a:Week", 0);

                            if (Day.contains(DateBegStr))
                                EarningData.WeekEarning[0]= Tool.ParseDouble(x.GetXmlParam("a:TotalWeekEarning", 0));
                            else
                                EarningData.WeekEarning[1]= Tool.ParseDouble(x.GetXmlParam("a:TotalWeekEarning", 0));
                        }

                        XmlAll.Pos=0;
                        for (; ; ) {
                            // For workers the day value is hours, parsed as an integer into
                            // DayEarningT, with its own maximum.
                            Xml x = new Xml(XmlAll.GetXmlParam("a:WorkerDayEarningData", 1));
                            if (x.length() <= 0) break;
                            String Day=x.GetXmlParam("a:Day", 0);

                            for(int i=0;i<14;i++) {
                                if (Day.equals(EarningData.Day[i])) {
                                    EarningData.DayEarningT[i] = Tool.ParseInt(x.GetXmlParam("a:DayHours", 0));
                                    if(EarningData.MaxEarningT<EarningData.DayEarningT[i])
                                        EarningData.MaxEarningT=EarningData.DayEarningT[i];
                                }
                            }
                        }

                        XmlAll.Pos=0;
                        for (; ; ) {
                            Xml x = new Xml(XmlAll.GetXmlParam("a:WorkerWeekEarningData", 1));
                            if (x.length() <= 0) break;
                            String Day=x.GetXmlParam("a:Week", 0);

                            if (Day.contains(DateBegStr)) {
                                // Worker weeks also carry regular and overtime hours, placed in
                                // the same slot as their total.
                                EarningData.WeekEarning[0] = Tool.ParseDouble(x.GetXmlParam("a:TotalWeekEarning", 0));
                                EarningData.ReqularWeekHours[0] = Tool.ParseInt(x.GetXmlParam("a:ReqularWeekHours", 0));
                                EarningData.OvertimeWeekHours[0] = Tool.ParseInt(x.GetXmlParam("a:OvertimeWeekHours", 0));
                            }
                            else {
                                EarningData.WeekEarning[1] = Tool.ParseDouble(x.GetXmlParam("a:TotalWeekEarning", 0));
                                EarningData.ReqularWeekHours[1] = Tool.ParseInt(x.GetXmlParam("a:ReqularWeekHours", 0));
                                EarningData.OvertimeWeekHours[1] = Tool.ParseInt(x.GetXmlParam("a:OvertimeWeekHours", 0));
                            }
                        }
                    }

                    // Single success message for all the get tasks above.
                    Server.SendMes(20);
                } else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
            }
        }

        // Not-attested and not-completed trips are fetched into one combined list.
        if (task == AppState.TASK.DO_GET_TRIPS_LIST_NA) {
            // The operation names are fixed here; message is not used for this task.
            String Message1[]={"GetNotAttestedTripsList","GetNotCompletedTripsList"};

            DateBegStr = (AppState.DateBeg.get(Calendar.MONTH) + 1) + "/" +
                    AppState.DateBeg.get(Calendar.DAY_OF_MONTH) + "/" +
                    AppState.DateBeg.get(Calendar.YEAR);

            DateEndStr = (AppState.DateEnd.get(Calendar.MONTH) + 1) + "/" +
                    AppState.DateEnd.get(Calendar.DAY_OF_MONTH) + "/" +
                    AppState.DateEnd.get(Calendar.YEAR);


            // Cleared once before both calls, so the second call's trips are appended after the
            // first's.
            AppState.TripsHistory1.clear();

            for(int i=0;i<2;i++) {
                // The second operation runs only when TypeNA is 2 or more.
                if(i==1&&AppState.TypeNA<2) break;
                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<" + Message1[i] + " xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                        ((task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                                task == AppState.TASK.GET_EARNING_REPORT ||
                                task == AppState.TASK.DO_GET_TRIPS_LIST_NA) ?
                                "<DateFrom>" + DateBegStr + "</DateFrom>" :
                                "") +
                        ((task == AppState.TASK.GET_DRIVER_TRIPS_HISTORY ||
                                task == AppState.TASK.GET_EARNING_REPORT ||
                                task == AppState.TASK.DO_GET_TRIPS_LIST_NA) ?
                                "<DateTo>" + DateEndStr + "</DateTo>" :
                                "") +

                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</" + Message1[i] + ">" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, Message1[i], Str, 30);
                // A failed call skips only that operation; the other one is still tried.
                if (Response.startsWith("Error")) continue;

                {
                    Xml XmlAll = new Xml(Response);
                    if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                        {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.DAY_OF_MONTH, 1);

                            for (; ; ) {
                                Xml TripData = new Xml(XmlAll.GetXmlParam("a:TripAttestData", 1));
                                if (TripData.length() <= 0) break;
                                TripHistory Trip = new TripHistory();

                                // ID goes through Integer.parseInt, so a missing or non-numeric id
                                // throws and ends the run.
                                Trip.Id = Integer.parseInt(TripData.GetXmlParam("a:ID", 0));
                                Trip.ProviderTripNum = TripData.GetXmlParam("a:ProviderTripNum", 0);

                                Trip.Date = TripData.GetXmlParam("a:Date", 0);
                                Trip.dd = new DATE(Trip.Date);
                                c.set(Calendar.MONTH, Trip.dd.month - 1);
                                Trip.Date2 = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                                        " " + Trip.dd.day + ", " + Trip.dd.year;
                                Trip.Date3 = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                                        " " + Trip.dd.day;

                                Trip.PatientName = TripData.GetXmlParam("a:PatientName", 0);
                                Trip.PatientSex = TripData.GetXmlParam("a:PatientSex", 0);
                                Trip.PatientAge = TripData.GetXmlParam("a:PatientAge", 0);

                                Trip.SchedulePickUpTime = TripData.GetXmlParam("a:SchedulePickUpTime", 0);
                                Trip.ScheduleLatePickUpTime = TripData.GetXmlParam("a:ScheduleLatePickUpTime", 0);
                                Trip.ScheduleDropOffTime = TripData.GetXmlParam("a:ScheduleDropOffTime", 0);

                                Trip.PickUpPoint = TripData.GetXmlParam("a:PickUpPoint", 0);
                                Trip.DropOffPoint = TripData.GetXmlParam("a:DropOffPoint", 0);
                                Trip.PaymentType = TripData.GetXmlParam("a:PaymentType", 0);
                                Trip.CashTotalCost = TripData.GetXmlParam("a:CashTotalCost", 0);

                                Trip.Status = TripData.GetXmlParam("a:Status", 0);


                                Trip.Distance = TripData.GetXmlParam("a:Distance", 0);
                                Trip.Duration = TripData.GetXmlParam("a:Duration", 0);
                                Trip.ActualDispatchTime = TripData.GetXmlParam("a:ActualDispatchTime", 0);
                                Trip.ActualPickUpTime = TripData.GetXmlParam("a:ActualPickUpTime", 0);
                                Trip.ActualDropOffTime = TripData.GetXmlParam("a:ActualDropOffTime", 0);

                                Trip.ActualDispatchTimeAttested = TripData.GetXmlParam("a:ActualDispatchTimeAttested", 0);
                                Trip.ActualPickUpTimeAttested = TripData.GetXmlParam("a:ActualPickUpTimeAttested", 0);
                                Trip.ActualDropOffTimeAttested = TripData.GetXmlParam("a:ActualDropOffTimeAttested", 0);

                                Trip.DriverSign = TripData.GetXmlParam("a:DriverSign", 0);

                                Trip.PatientId = TripData.GetXmlParam("a:PatientId", 0);
                                Trip.LOS = TripData.GetXmlParam("a:LOS", 0);
                                Tool.LogE("@@@", "Trip.DriverSign= "+Trip.DriverSign+" "+AppState.TypeNA+" "+i+" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                                // Type is 1 for trips from the first operation and 2 for those
                                // from the second.
                                Trip.Type=i+1;

                                AppState.TripsHistory1.add(Trip);
                            }

                        }

                        // Sent after each successful call, so with TypeNA of 2 or more the screen
                        // may be notified twice.
                        Server.SendMes(20);
                    } else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                }
            }
        }


        // Counts successful trip replies in this loop; used to space out the version check.
        int CntUpdate=0;
        // Poll cycle: wait for a usable state, fetch messages, fetch trips, rebuild lists if
        // changed, then Wait and repeat.
        while (task == AppState.TASK.DO_GET_TRIPS_LIST) {
            // Holds polling while no driver is set, the attestation or login screen is showing, or
            // IsStart is 0.
            while (AppState.DriverId == null || AppState.Screen==AppState.ATTESTARTION || AppState.Screen==AppState.LOGIN || AppState.IsStart==0) {
                // Resetting HashLast to -1 while paused makes the first reply after the pause
                // count as changed, so the lists are rebuilt even if the trips are identical.
                AppState.HashLast=-1;
                Tool.LogI("GetTrips", "Pause 0 !!!");
                SystemClock.sleep(1000);
            }
            Tool.LogE("@@@", "Pause 0 !!! Exit");

            // Polling is also held while MesState is 1 and while the dialog in AppState.ad is
            // showing, each checked once per second.
            while (AppState.MesState==1) {
                Tool.LogI("GetTrips", "Pause 1 !!!");
                SystemClock.sleep(1000);
            }

            while (AppState.ad != null && AppState.ad.isShowing()) {
                Tool.LogI("GetTrips", "Pause 2 !!!");
                SystemClock.sleep(1000);
            }

            // Messages of every status are fetched on each cycle before the trips.
            String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<GetMessages xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "<DriverId>" + AppState.DriverId + "</DriverId>" +
                    "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                    "<MsgSt>ALL</MsgSt>" +
                    "<Latitude>" + AppState.Latitude + "</Latitude>" +
                    "<Longitude>" + AppState.Longitude + "</Longitude>" +
                    "</GetMessages>" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // TripResponse briefly holds the messages reply; the trips request below overwrites
            // it.
            AppState.TripResponse = Server.CallWebService(context, AppState.UrlServer, "GetMessages", Str, 30);
            if (!AppState.TripResponse.startsWith("Error")) {
                Xml XmlAll = new Xml(AppState.TripResponse);
                if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                    // Mes1 is rebuilt on each successful messages reply.
                    AppState.Mes1.clear();

                    for (; ; ) {
                    Xml XmlMes = new Xml(XmlAll.GetXmlParam("a:Message", 1));
                        if (XmlMes.length() <= 0) break;
                        MESSAGE m=new MESSAGE();
                        m.MessageId = Integer.parseInt(XmlMes.GetXmlParam("a:MsgId", 0));
                        m.MessageTxt = XmlMes.GetXmlParam("a:MsgTxt", 0);
                        m.DateTime = XmlMes.GetXmlParam("a:MsgDt", 0);
                        m.Status = XmlMes.GetXmlParam("a:MsgSt", 0);
                        m.Select = 0;
                        // Entries with id 0 or empty text are dropped. MsgId goes through
                        // Integer.parseInt, so a non-numeric id throws.
                        if(m.MessageId==0||m.MessageTxt.equals("")) continue;

                        AppState.Mes1.add(m);
                        // With Test above 10, each message object is added twice.
                        if(AppState.Test > 10) AppState.Mes1.add(m);
                    }

                    Server.SendMes(22);
                }
            }

            // Counts trip polls; test mode wraps it back to 1 at 20.
            if (task == AppState.TASK.DO_GET_TRIPS_LIST) {
                AppState.CntUpdateTrips++;
            }

            if (task == AppState.TASK.DO_GET_REPORT) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                String DateFrom = sdf.format(AppState.Period[0].getTime());
                String DateTo = sdf.format(AppState.Period[1].getTime());
            }

            // Trips request; it also sends the current position turned into an address text by
            // Tool.GpsToAddress.
            Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + message + " xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "<DriverId>" + AppState.DriverId + "</DriverId>" +
                    "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                    "<Latitude>" + AppState.Latitude + "</Latitude>" +
                    "<Longitude>" + AppState.Longitude + "</Longitude>" +
                    (task == AppState.TASK.DO_GET_TRIPS_LIST ?
                            ("<Address>" + Tool.GpsToAddress(AppState.Latitude, AppState.Longitude) + "</Address>") : "") +
                    "</" + message + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Messages 3 and 5 bracket the trips call, so listeners can mark the request as
            // running.
            Server.SendMes(3);

                AppState.TripResponse = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                Server.SendMes(5);

            if (!AppState.TripResponse.startsWith("Error")) {
                // The time is recorded whenever a reply arrives, even one that carries a server
                // error.
                AppState.LastReqTime=System.currentTimeMillis();
                Xml XmlAll = new Xml(AppState.TripResponse);
                if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {
                    Tool.LogE("@@@", "g.CntUpdateTrips= "+AppState.CntUpdateTrips);

                    DATE dd;
                    // test mode: replace the server answer with generated sample trips
                    if(AppState.Test>10) {
                        Calendar ccc = Calendar.getInstance();
                        // The buffer is emptied so the sample trips replace the server reply
                        // instead of being appended to it.
                        XmlAll.xml="";

                            if (task == AppState.TASK.DO_GET_TRIPS_LIST) {
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH), ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 1);
                                Server.FillExample1(XmlAll, "En Route", new DATE(ccc.get(Calendar.DAY_OF_MONTH), ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 2);
                                Server.FillExample1(XmlAll, "Arrived", new DATE(ccc.get(Calendar.DAY_OF_MONTH), ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 3);
                                Server.FillExample1(XmlAll, "Picked Up", new DATE(ccc.get(Calendar.DAY_OF_MONTH), ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 4);
                                // Wraps the test counter so it counts 1 to 20 again.
                                if(AppState.CntUpdateTrips==20)
                                    AppState.CntUpdateTrips=1;
                            }

                            if (task == AppState.TASK.DO_GET_REPORT) {
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 0, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 1);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 0, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 2);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 1, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 3);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 1, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 4);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 1, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 5);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 3, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 6);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 3, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 7);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 3, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 8);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 3, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 9);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 4, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 10);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 5, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 11);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 5, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 12);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 5, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 13);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 5, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 14);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 5, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 15);
                                Server.FillExample1(XmlAll, "Dispatched", new DATE(ccc.get(Calendar.DAY_OF_MONTH) + 6, ccc.get(Calendar.MONTH) + 1, ccc.get(Calendar.YEAR)), 16);

                            }
                            // The generated text replaces TripResponse, so the hash below is
                            // computed from it.
                            AppState.TripResponse = XmlAll.xml;
                    }
                    // String.hashCode of the whole reply is the change test. Equal text means
                    // equal hash, so an unchanged reply skips the rebuild.
                    AppState.Hash = AppState.TripResponse.hashCode();

                    if (task == AppState.TASK.DO_GET_TRIPS_LIST) {
                        CntUpdate++;
                        // The version is checked on every 5th successful reply when Test is above
                        // 0, otherwise every 15th. With 15 and one poll a minute, that is about
                        // every quarter hour.
                        if (CntUpdate % (AppState.Test > 0 ? 5 : 15) == 0) {
                            AppState.VerServer = XmlAll.GetXmlParam("a:Version", 0);
                            if (!AppState.VerServer.equals(AppState.VerLocal)) {
                                Tool.LogE("@@@", "SendMes( Msg.UpdateSoft) 1");
                                // Unlike at initialization, the update message is delayed by 5000
                                // ms.
                                Server.SendMesDalayed(222, 5000);
                            }
                        }
                    }

                    // Unchanged reply: message 11, a normal Wait, then the next poll without
                    // touching the lists.
                    if (AppState.Hash == AppState.HashLast) {
                        Server.SendMes(11);
                        Wait();
                        continue;
                    } else {
                        // Working state "Y" gives rights 0; any other value, including empty,
                        // gives 1.
                        if (XmlAll.GetXmlParam("a:DriverWorkingState", 0).equals("Y"))
                            AppState.Rights1 = 0;
                        else AppState.Rights1 = 1;

                        if (AppState.Test < 2)
                            AppState.AutoAssignElgbSt = XmlAll.GetXmlParam("a:AutoAssignElgbSt", 0);

                        // Current time taken once; every bidding trip in this reply is measured
                        // against it.
                        Calendar c = Calendar.getInstance();


                        // Today's date, used to mark each date header as before, at or after
                        // today.
                        DATE CurDate = new DATE(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
                        // The trips-list poll clears lists 0 to 3 and the not-attested counts.
                        if (task == AppState.TASK.DO_GET_TRIPS_LIST) {
                            AppState.DateTrips1[0].clear();
                            AppState.DateTrips1[1].clear();
                            AppState.DateTrips1[2].clear();
                            AppState.DateTrips1[3].clear();

                            AppState.Trips1[0].clear();
                            AppState.Trips1[1].clear();
                            AppState.Trips1[2].clear();
                            AppState.Trips1[3].clear();

                            AppState.TripsDataCountNa1.clear();
                        }
                        else {
                            AppState.DateTrips1[4].clear();

                            AppState.Trips1[4].clear();
                        }
                        // Each a:TripData element becomes one TRIP and is placed into one of the
                        // category lists below, unless a bidding check skips it.
                        for (; ; ) {
                            Xml TripData = new Xml(XmlAll.GetXmlParam("a:TripData", 1));
                            if (TripData.length() <= 0) break;
                            TRIP Trip = new TRIP();

                            Trip.Date = TripData.GetXmlParam("a:Date", 0);
                            // ID, Seats, Attendant and Escort must be integers; Integer.parseInt
                            // throws on anything else and ends the thread.
                            Trip.Id = Integer.parseInt(TripData.GetXmlParam("a:ID", 0));
                            Trip.DayID = TripData.GetXmlParam("a:DayID", 0);
                            Trip.Status = TripData.GetXmlParam("a:Status", 0);
                            Trip.Notes = TripData.GetXmlParam("a:Notes", 0);


                            Trip.ProviderTripNum = TripData.GetXmlParam("a:ProviderTripNum", 0);
                            Trip.PayTp = TripData.GetXmlParam("a:PaymentType", 0);

                            Trip.PickUpPoint = TripData.GetXmlParam("a:PickUpPoint", 0);
                            Trip.SchedulePickUpTime    = TripData.GetXmlParam("a:SchedulePickUpTime", 0);
                            Trip.ScheduleLatePickUpTime= TripData.GetXmlParam("a:ScheduleLatePickUpTime", 0);
                            Trip.EstPickUpArrive= TripData.GetXmlParam("a:EstPickUpArrive", 0);
                            Trip.PickUpPhone= TripData.GetXmlParam("a:PickUpPhone", 0);
                            Trip.PickUpLatitude= Tool.ParseDouble(TripData.GetXmlParam("a:PickUpLatitude", 0));
                            Trip.PickUpLongitude= Tool.ParseDouble(TripData.GetXmlParam("a:PickUpLongitude", 0));
                            Trip.PickUpDirections= TripData.GetXmlParam("a:PickUpDirections", 0);
                            Trip.PickUpName= TripData.GetXmlParam("a:PickUpName", 0);

                            Trip.DropOffPoint = TripData.GetXmlParam("a:DropOffPoint", 0);
                            Trip.ScheduleDropOffTime= TripData.GetXmlParam("a:ScheduleDropOffTime", 0);
                            Trip.DropOffPhone= TripData.GetXmlParam("a:DropOffPhone", 0);
                            Trip.DropOffLatitude= Tool.ParseDouble(TripData.GetXmlParam("a:DropOffLatitude", 0));
                            Trip.DropOffLongitude= Tool.ParseDouble(TripData.GetXmlParam("a:DropOffLongitude", 0));
                            Trip.DropOffDirections= TripData.GetXmlParam("a:DropOffDirections", 0);
                            Trip.DropOffName= TripData.GetXmlParam("a:DropOffName", 0);

                            Trip.ActualDispatchTime = TripData.GetXmlParam("a:ActualDispatchTime", 0);
                            Trip.ActualPickUpTime = TripData.GetXmlParam("a:ActualPickUpTime", 0);
                            Trip.ActualDropOffTime = TripData.GetXmlParam("a:ActualDropOffTime", 0);

                            Trip.PatientId = TripData.GetXmlParam("a:PatientId", 0);
                            Trip.PatientName = TripData.GetXmlParam("a:PatientName", 0);
                            Trip.PatientCellPhone = TripData.GetXmlParam("a:PatientCellPhone", 0);
                            Trip.PatientPhone = TripData.GetXmlParam("a:PatientPhone", 0);
                            Trip.PatientAltPhone = TripData.GetXmlParam("a:PatientAltPhone", 0);
                            Trip.PatientAge = TripData.GetXmlParam("a:PatientAge", 0);
                            Trip.PatientSex = TripData.GetXmlParam("a:PatientSex", 0);
                            Trip.LOS = TripData.GetXmlParam("a:LOS", 0);

                            Trip.Seats = Integer.parseInt(TripData.GetXmlParam("a:Seats", 0));
                            Trip.Attendant = Integer.parseInt(TripData.GetXmlParam("a:Attendant", 0));
                            Trip.Escort = Integer.parseInt(TripData.GetXmlParam("a:Escort", 0));

                            Trip.Copay = Tool.ParseDouble(TripData.GetXmlParam("a:Copay", 0));
                            Trip.CashBaseFare= Tool.ParseDouble(TripData.GetXmlParam("a:CashBaseFare", 0));
                            Trip.CashTimeFare= Tool.ParseDouble(TripData.GetXmlParam("a:CashTimeFare", 0));
                            Trip.CashMileageFare= Tool.ParseDouble(TripData.GetXmlParam("a:CashMileageFare", 0));
                            Trip.CashToll= Tool.ParseDouble(TripData.GetXmlParam("a:CashToll", 0));
                            Trip.CashSurcharge= Tool.ParseDouble(TripData.GetXmlParam("a:CashSurcharge", 0));
                            Trip.CashTax= Tool.ParseDouble(TripData.GetXmlParam("a:CashTax", 0));
                            Trip.CashTotalCost = Tool.ParseDouble(TripData.GetXmlParam("a:CashTotalCost", 0));

                            Trip.PatientSign = TripData.GetXmlParam("a:PatientSign", 0);
                            Trip.DriverSign = TripData.GetXmlParam("a:DriverSign", 0);
                            Trip.PatientSignExtra = TripData.GetXmlParam("a:PatientSignExtra", 0);
                            // DtConfirm is 1 only when AcceptExtraDlg is exactly "Y".
                            if(TripData.GetXmlParam("a:AcceptExtraDlg", 0).equals("Y"))
                                Trip.DtConfirm = 1;
                            else Trip.DtConfirm = 0;
                            Trip.ElapsedTime = Tool.ParseInt(TripData.GetXmlParam("a:ElapsedTime", 0));
                            Trip.BiddingSettingsApplay = TripData.GetXmlParam("a:BiddingSettingsApplay", 0);

                            Trip.Distance= TripData.GetXmlParam("a:Distance", 0);
                            Trip.Duration= TripData.GetXmlParam("a:Duration", 0);

                            // The payment type decides which fare parts are shown. IsCost is 0 for
                            // plain VAUCHER with all amounts cleared, 1 for the other VAUCHER_
                            // types and 2 for CASH_ types. Unknown types keep the parsed amounts
                            // and the constructed IsCost.
                            if(Trip.PayTp.equals("VAUCHER"))
                            {
                                Trip.IsCost=0;

                                Trip.CashBaseFare=0.0;
                                Trip.CashTimeFare=0.0;
                                Trip.CashMileageFare=0.0;
                                Trip.CashToll=0.0;
                                Trip.CashSurcharge=0.0;
                                Trip.CashTax=0.0;
                                Trip.CashTotalCost=0;
                            }
                            else if(Trip.PayTp.equals("VAUCHER_TAXIMETR"))
                            {
                                // Taximeter types keep every fare part and clear only the total.
                                Trip.IsCost=1;

                                Trip.CashTotalCost=0.0;
                            }
                            else if(Trip.PayTp.equals("VAUCHER_HOURLY"))
                            {
                                Trip.IsCost=1;

                                // Hourly types clear mileage and the total.
                                Trip.CashMileageFare=0.0;
                                Trip.CashTotalCost=0.0;
                            }
                            else if(Trip.PayTp.equals("VAUCHER_ZONING"))
                            {
                                Trip.IsCost=1;

                                // Zoning types clear the fare parts but keep the total and tax.
                                Trip.CashBaseFare=0.0;
                                Trip.CashTimeFare=0.0;
                                Trip.CashMileageFare=0.0;
                                Trip.CashToll=0.0;
                                Trip.CashSurcharge=0.0;
                            }
                            else if(Trip.PayTp.equals("CASH_TAXIMETR"))
                            {
                                Trip.IsCost=2;

                                Trip.CashTotalCost=0.0;
                            }
                            else if(Trip.PayTp.equals("CASH_HOURLY"))
                            {
                                Trip.IsCost=2;

                                Trip.CashMileageFare=0.0;
                                Trip.CashTotalCost=0.0;
                            }
                            else if(Trip.PayTp.equals("CASH_ZONING"))
                            {
                                Trip.IsCost=2;

                                Trip.CashBaseFare=0.0;
                                Trip.CashTimeFare=0.0;
                                Trip.CashMileageFare=0.0;
                                Trip.CashToll=0.0;
                                Trip.CashSurcharge=0.0;
                            }

                            Trip.DcType=0; //0-nothing, 1-confirm, 2- bid
                            Trip.Distance1=0;
                            // Each parsed trip is marked new.
                            Trip.IsNew=1;

                            dd = new DATE(Trip.Date);
                            int TripsTp;
                            Trip.Info="";

                            // List index by status: 0 active trips, 1 bidding (freelancers only),
                            // 2 auto-assign offers, 3 waiting confirmation and any other status, 4
                            // confirmed. "On Bidding" with another category falls through to 3.
                            if (task == AppState.TASK.DO_GET_REPORT)
                                TripsTp = 4;
                            else if (Trip.Status.equals("Dispatched") || Trip.Status.equals("En Route") || Trip.Status.equals("Arrived") || Trip.Status.equals("Picked Up") || Trip.Status.equals("Standby"))
                                TripsTp = 0;
                            else if (Trip.Status.equals("On Bidding") && AppState.Category == 2) {
                                // Pick-up moment built from the trip date (month/day/year split on
                                // "/") and the late pick-up time when given, otherwise the
                                // scheduled one.
                                Calendar cTrip = Calendar.getInstance();
                                String date=Trip.Date;
                                int Beg=0;
                                int End=date.indexOf("/");
                                cTrip.set(Calendar.MONTH, Integer.parseInt(date.substring(Beg, End)) - 1);
                                Beg=End+1;
                                End=date.indexOf("/",Beg);
                                cTrip.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(Beg, End)));
                                Beg=End+1;
                                cTrip.set(Calendar.YEAR, Integer.parseInt(date.substring(Beg)));

                                if(Trip.ScheduleLatePickUpTime.length()>0) date=Trip.ScheduleLatePickUpTime;
                                else date=Trip.SchedulePickUpTime;

                                int time[]=Tool.TimeStringToInt(date);
                                cTrip.set(Calendar.HOUR_OF_DAY, time[0]);
                                cTrip.set(Calendar.MINUTE, time[1]);
                                cTrip.set(Calendar.SECOND, 0);
                                cTrip.set(Calendar.MILLISECOND, 0);

                                // Seconds from now until pick-up; negative once it has passed.
                                long sPresent1=(cTrip.getTimeInMillis()-c.getTimeInMillis())/1000; //+start-present
                                long sPresent= sPresent1;
                                // Five minutes are kept back when more than five remain. For
                                // example, 2400 s becomes 2100, while 200 stays 200.
                                if(sPresent>60*5) sPresent-=60*5;

                                // The trip fails the check when bidding has run over 900 s, when
                                // it has run over 300 s with under 300 s left, or when pick-up has
                                // passed. For example, ElapsedTime 400 with 250 s left fails.
                                boolean Krit=true;
                                if(Trip.ElapsedTime>60*15) Krit=false;
                                else
                                if(Trip.ElapsedTime>60*5 && sPresent1<60*5) Krit=false;
                                else
                                if(sPresent1<0) Krit=false;

                                // Per-trip route cache, matched on id, provider number and both
                                // schedule times, so a changed schedule starts a new entry.
                                SPEED_INFO si=null;
                                for(SPEED_INFO s:AppState.SpeedInfo)
                                    if(s.Id==Trip.Id&&s.ProviderTripNum.equals(Trip.ProviderTripNum)&&
                                            s.SchedulePickUpTime.equals(Trip.SchedulePickUpTime)&&s.ScheduleLatePickUpTime.equals(Trip.ScheduleLatePickUpTime))
                                    {
                                        si=s;
                                        break;
                                    }
                                // A new entry starts with zero position and time, so the first
                                // distance and age tests pass and a route is requested.
                                if(si==null) {
                                    si=new SPEED_INFO();
                                    si.Id=Trip.Id;
                                    si.ProviderTripNum=Trip.ProviderTripNum;
                                    si.SchedulePickUpTime=Trip.SchedulePickUpTime;
                                    si.ScheduleLatePickUpTime=Trip.ScheduleLatePickUpTime;
                                    si.LatitudeLast=0;
                                    si.LongitudeLast=0;
                                    si.t=0;
                                    si.s=0;
                                    si.TimeReq=0;
                                    si.NotTime=0;
                                    si.Present=1;
                                    AppState.SpeedInfo.add(si);
                                }
                                // Marks the entry as seen in this reply.
                                si.Present=1;

                                // Route and zone checks apply only within 5400 s (90 minutes) and
                                // when the timing check passed. Otherwise the trip is listed
                                // without them.
                                if(sPresent<60*90 && Krit) {
                                    // Without a GPS fix, or once the trip is known unreachable in
                                    // time, it is left out of every list for this poll.
                                    if(AppState.Latitude==0||si.NotTime==1) continue;

                                    ROUTE r=new ROUTE();
                                    r.t[0]=-1;
                                    r.s[0]=-1;
                                    // A route is requested only after the driver moved more than
                                    // 500 from the last query point and at least 180 s have passed
                                    // since it. Otherwise the cached time and distance are reused.
                                    if(Tool.latlng2distance(AppState.Latitude,AppState.Longitude,si.LatitudeLast,si.LongitudeLast) > 500 &&
                                            System.currentTimeMillis()/1000-si.TimeReq > 180) {
                                        Tool.GetRoute(AppState.Latitude,AppState.Longitude,Trip.PickUpLatitude,Trip.PickUpLongitude,Integer.MIN_VALUE, r, 1);
                                        // t of -1 means no route came back. The cache is updated
                                        // only on success, so a failed request is retried on a
                                        // later poll.
                                        if(r.t[0]!=-1) {
                                            si.LatitudeLast = AppState.Latitude;
                                            si.LongitudeLast = AppState.Longitude;
                                            si.t = r.t[0];
                                            si.s = r.s[0];
                                            si.TimeReq = System.currentTimeMillis()/1000;
                                        }
                                    }
                                    else {
                                        r.t[0] = si.t;
                                        r.s[0] = si.s;
                                        r.Status="";
                                    }

                                    // The route time is compared with the reduced sPresent, which
                                    // builds in the five-minute margin. With 2100 s left, a 2500 s
                                    // route hides the trip and sets NotTime, so later polls skip
                                    // it without another request.
                                    if(r.Status.equals("ZERO_RESULTS")||(r.t[0]!=-1&& sPresent < r.t[0])) {
                                        if(r.t[0]!=-1&& sPresent<r.t[0])
                                            si.NotTime=1;
                                        continue;
                                    }

                                    if(Trip.BiddingSettingsApplay.equals("Y")) {
                                        // Without a route distance, the straight-line distance to
                                        // pick-up is used.
                                        if(r.s[0]==-1)
                                            r.s[0] = (int)Tool.latlng2distance(AppState.Latitude, AppState.Longitude,Trip.PickUpLatitude,Trip.PickUpLongitude);

                                        int i;
                                        // Zones whose delay has not yet passed are skipped, and
                                        // the first open zone covering the distance admits the
                                        // trip. With entries (1609.34, 0), (4828.02, 30),
                                        // (1000000, 90) and ElapsedTime 40, a trip within 4828.02
                                        // passes; a farther one stays hidden until 90 s have
                                        // elapsed.
                                        for(i=0;i<AppState.BidDelay.size();i++) {
                                            if(Trip.ElapsedTime < AppState.BidDelay.get(i).TimeDelay) continue;
                                            if(r.s[0]<= AppState.BidDelay.get(i).Distance) break;
                                        }
                                        if(i== AppState.BidDelay.size()) // not in zone
                                            continue;
                                    }
                                    // Display text: distance text, "/", then time text of the
                                    // route.
                                    Trip.DistanceTime = r.sText[0] + "/" + r.tText[0];
                                }
                                TripsTp = 1;
                                Trip.DcType=2;
                            }
                            else if (Trip.Status.equals("Waiting Confirm")) {
                                TripsTp = 3;
                                Trip.DcType=1;
                            }
                            else if (Trip.Status.equals("Auto Assign Offer")) {
                                TripsTp = 2;
                                Trip.DcType=2;
                            }
                            else if (Trip.Status.equals("Confirmed")) TripsTp = 4;
                            else TripsTp = 3;

                            // The header below is started, or reused, for this trip's date.
                            Trip.dd = dd;

                            // A new date header starts whenever the date differs from the previous
                            // trip in the same list. Trips therefore need to arrive ordered by
                            // date to get one header per day.
                            if (AppState.DateTrips1[TripsTp].size() == 0 || !AppState.DateTrips1[TripsTp].get(AppState.DateTrips1[TripsTp].size()-1).Date.equals(Trip.Date)) {
                                DATE_TRIP DateTrip = new DATE_TRIP();

                                Calendar cc=Calendar.getInstance();
                                cc.set(Calendar.YEAR, Trip.dd.year);
                                cc.set(Calendar.MONTH, Trip.dd.month-1);
                                cc.set(Calendar.DAY_OF_MONTH, Trip.dd.day);

                                // Date1 is the long month name in upper case, the day with
                                // Tool.Th's suffix, and the year; Date2 uses the short month name;
                                // Date3 has month and day only.
                                DateTrip.Date1 = cc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()).toUpperCase() +
                                        " "+ Trip.dd.day + Tool.Th(Trip.dd.day) + ", " + Trip.dd.year;
                                DateTrip.Date2 = cc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase() +
                                        " "+ Trip.dd.day + Tool.Th(Trip.dd.day) + ", " + Trip.dd.year;
                                DateTrip.Date3 = cc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) +
                                        " "+ Trip.dd.day;

                                DateTrip.Date = Trip.Date;
                                DateTrip.dd = Trip.dd;
                                // Index in Trips1 of this header's first trip; NumTrips counts the
                                // trips after it.
                                DateTrip.StartTrip = AppState.Trips1[TripsTp].size();

                                DateTrip.NumTrips=0;
                                DateTrip.Current = DateTrip.dd.CompareDate(CurDate);
                                // In the active list, AddCurrentDateTripNull is called with
                                // today's date before a header whose Current is 1 when the list is
                                // empty or its last header has Current -1.
                                if(TripsTp==0&&DateTrip.Current==1&&(AppState.DateTrips1[0].size()==0||AppState.DateTrips1[0].get(AppState.DateTrips1[0].size()-1).Current==-1))
                                    Server.AddCurrentDateTripNull(CurDate);

                                AppState.DateTrips1[TripsTp].add(DateTrip);
                            }

                            // Each trip copies Current and its display dates from its header.
                            Trip.Current=AppState.DateTrips1[TripsTp].get(AppState.DateTrips1[TripsTp].size() - 1).Current;
                            AppState.DateTrips1[TripsTp].get(AppState.DateTrips1[TripsTp].size() - 1).NumTrips++;

                            Trip.Date1 = AppState.DateTrips1[TripsTp].get(AppState.DateTrips1[TripsTp].size() - 1).Date1;
                            Trip.Date2 = AppState.DateTrips1[TripsTp].get(AppState.DateTrips1[TripsTp].size() - 1).Date2;

                            AppState.Trips1[TripsTp].add(Trip);
                        }

                        // The same call after the loop covers active lists that are empty or end
                        // with a Current -1 header.
                        if(AppState.DateTrips1[0].size()==0||AppState.DateTrips1[0].get(AppState.DateTrips1[0].size()-1).Current==-1)
                            Server.AddCurrentDateTripNull(CurDate);


                        for(SPEED_INFO si:AppState.SpeedInfo){
                            if(si.Present==0)
                                AppState.SpeedInfo.remove(si);
                        }


                        // Not-attested counts are added first, with Type 1, in the order received.
                        Xml XmlNA = new Xml(XmlAll.GetXmlParam("a:NotAttestedTripsList", 0));
                        if (XmlNA.length() > 0) {
                            for (; ; ) {
                                Xml XmlTcd = new Xml(XmlNA.GetXmlParam("a:TripsCountData", 1));
                                if (XmlTcd.length() <= 0) break;
                                TRIPS_DATA_COUNT Tcd = new TRIPS_DATA_COUNT();
                                Tcd.Amount = Integer.parseInt(XmlTcd.GetXmlParam("a:Amount", 0));
                                Tcd.Date = XmlTcd.GetXmlParam("a:Date", 0);
                                Tcd.dd = new DATE(Tcd.Date);
                                Tcd.Current = Tcd.dd.CompareDate(CurDate);
                                Tcd.Type = 1;
                                AppState.TripsDataCountNa1.add(Tcd);
                            }
                        }
                        // Not-completed counts are merged into that list by date.
                        Xml XmlNC = new Xml(XmlAll.GetXmlParam("a:NotCompletedTripsList", 0));
                        if (XmlNC.length() > 0) {
                            for (; ; ) {
                                Xml XmlTcd = new Xml(XmlNC.GetXmlParam("a:TripsCountData", 1));
                                if (XmlTcd.length() <= 0) break;
                                TRIPS_DATA_COUNT Tcd = new TRIPS_DATA_COUNT();
                                Tcd.Amount = Integer.parseInt(XmlTcd.GetXmlParam("a:Amount", 0));
                                Tcd.Date = XmlTcd.GetXmlParam("a:Date", 0);
                                Tcd.dd = new DATE(Tcd.Date);
                                Tcd.Current = Tcd.dd.CompareDate(CurDate);
                                // A matching date adds the amount and sets Type 3. Otherwise the
                                // count is inserted before the first entry for which CompareDate
                                // is negative, or appended at the end with Type 2. For example,
                                // counts for d1 and d3 with a new d2 that compares after d1 and
                                // before d3 put d2 at index 1.
                                for(int i=0;i<AppState.TripsDataCountNa1.size();i++) {
                                    TRIPS_DATA_COUNT t=AppState.TripsDataCountNa1.get(i);

                                    if(Tcd.dd.CompareDate(t.dd)==0) {
                                        t.Amount+=Tcd.Amount;
                                        t.Type=3;
                                        break;
                                    }
                                    else if(Tcd.dd.CompareDate(t.dd)<0) {
                                        Tcd.Type = 2;
                                        AppState.TripsDataCountNa1.add(i,Tcd);
                                        break;
                                    }
                                    else if(i==AppState.TripsDataCountNa1.size()-1) {
                                        Tcd.Type = 2;
                                        AppState.TripsDataCountNa1.add(Tcd);
                                        break;
                                    }
                                }

                                // With no not-attested counts the loop never runs, so the count is
                                // appended here.
                                if(AppState.TripsDataCountNa1.size()==0) {
                                    Tcd.Type = 2;
                                    AppState.TripsDataCountNa1.add(Tcd);
                                }
                            }
                        }
                    }
                    // split pick-up and drop-off addresses into first part and the rest
                    for(int k=0;k<5;k++)
                        for(int l=0;l<AppState.Trips1[k].size();l++) {
                            TRIP t=AppState.Trips1[k].get(l);
                            // Trips already split keep their parts, so each trip is split only
                            // once.
                            if(t.s[0]!=null) continue;
                            // "A,B,C" gives s[0] "A" and s[1] "B, C". A value made only of commas
                            // splits into an empty array, so both parts become empty.
                            String s[]=t.PickUpPoint.split(",");
                            if(s.length>0)
                                t.s[0] = s[0];
                            else t.s[0] = "";
                            t.s[1] = "";
                            for(int i=1;i<s.length;i++) {
                                if(i>1) t.s[1]=t.s[1].concat(", ");
                                t.s[1]=t.s[1].concat(s[i]);
                            }

                            s=t.DropOffPoint.split(",");
                            if(s.length>0)
                                t.s[2] = s[0];
                            else t.s[2] = "";
                            t.s[3] = "";
                            for(int i=1;i<s.length;i++) {
                                if(i>1) t.s[3]=t.s[3].concat(", ");
                                t.s[3]=t.s[3].concat(s[i]);
                            }
                        }
                    if (task == AppState.TASK.DO_GET_REPORT) {
                        Server.SendMes(18);
                    }
                    else {

                        // Only the auto-assign offers list is sorted, and only when it holds more
                        // than one trip.
                        if(AppState.Trips1[2].size()>1)
                                Collections.sort(AppState.Trips1[2], new TripTimeComparator());

                        // Message 10 tells the UI that the rebuilt lists are ready.
                        Server.SendMes(10);
                    }

                } else {
                    // A server error also stores its numeric code through Integer.parseInt, so a
                    // non-numeric code throws.
                    Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                    AppState.ServerError = Response;
                    AppState.ServerErrorCode = Integer.parseInt(XmlAll.GetXmlParam("a:ErrorCode", 0));
                    Server.SendMes(4);
                }
            } else {
                // A failed call is reported with message 4 and the loop still goes on to Wait.
                Response = AppState.TripResponse;
                AppState.ServerError = Response;
                Server.SendMes(4);
            }
            // Only the trips-list task repeats; any other task leaves the loop after one pass.
            if (task == AppState.TASK.DO_GET_TRIPS_LIST) {
                Wait();
            }
            else break;
        }


        // All trip status changes go through SetTripStatus for the current trip, with message as
        // the status text.
        if (task == AppState.TASK.ENROUTE ||
                task == AppState.TASK.DISPATCH ||
                task == AppState.TASK.PICKUP ||
                task == AppState.TASK.DROPOFF ||
                task == AppState.TASK.ACCEPT ||
                task == AppState.TASK.DECLINE ||
                task == AppState.TASK.AA_ACCEPT ||
                task == AppState.TASK.AA_DECLINE ||
                task == AppState.TASK.AA_DECLINE_OFF ||
                task == AppState.TASK.CANCEL) {

                TRIP t = AppState.CurTrip;
                // Cancel adds the reason code and a wait flag ("N" when StandbyTripCnt is -1, else
                // "Y"). Cancel and drop-off add the reason text. A drop-off of a trip with IsCost
                // above 0 adds the fare, formatted with Locale.US so the decimal point is a dot,
                // e.g. 12.5 gives "12.50".
                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<SetTripStatus xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                        "<TripId>" + t.Id + "</TripId>" +
                        "<Status>" + message + "</Status>" +
                        (task == AppState.TASK.CANCEL ? ("<StatusCode>" + AppState.Reason.Code + "</StatusCode>") : "") +
                        ((task == AppState.TASK.CANCEL || task == AppState.TASK.DROPOFF) ?
                                ("<StatusDsc>" + AppState.Reason.Dsc +
                                        "</StatusDsc>") :
                                "") +
                        (task == AppState.TASK.CANCEL ? ("<WaitExp>"+(AppState.StandbyTripCnt==-1 ? "N" : "Y")+"</WaitExp>") : "") +
                        (task == AppState.TASK.DROPOFF && AppState.CurTrip.IsCost>0 ? ("<CashFactCost>" + String.format(Locale.US, "%.02f", AppState.CurTrip.TotalSum)+"</CashFactCost>") : "") +

                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</SetTripStatus>" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, "SetTripStatus", Str, 30);
                // Set whatever the result, so the trips loop leaves its Wait and reloads within
                // about a second.
                AppState.GetTripsList=true;
                if(task == AppState.TASK.DROPOFF)
                    AppState.TestDropOff=0;


                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);
                    // && binds tighter than ||, so this reads: server error and (Test below 2, or
                    // task none of CANCEL, DROPOFF, DISPATCH). With Test 2 or more, a server error
                    // on those three goes to the success branch.
                    if (!XmlAll.GetXmlParam("a:Error", 0).equals("False") &&
                            (AppState.Test < 2 || task != AppState.TASK.CANCEL && task != AppState.TASK.DROPOFF && task != AppState.TASK.DISPATCH))
                        Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                    else {
                        // Message 31 follows a successful auto-assign decline-off.
                        if (task == AppState.TASK.AA_DECLINE_OFF)
                            Server.SendMes(31);

                        // TestCnt counts successful forward steps: en route, dispatch, pick-up,
                        // drop-off and accept.
                        if(task==AppState.TASK.ENROUTE||task==AppState.TASK.DISPATCH||task==AppState.TASK.PICKUP||task==AppState.TASK.DROPOFF||task==AppState.TASK.ACCEPT)
                            AppState.TestCnt++;
                        if(task==AppState.TASK.ACCEPT)
                            AppState.TestAccept=0;
                        if(task==AppState.TASK.DISPATCH&&AppState.CurTrip.Id==11)
                            AppState.TestAccept=1;

                        // A successful cancel sends message 14, as alarms and service reports do.
                        if(task== AppState.TASK.CANCEL)
                            Server.SendMes(14);
                    }
                }
            }


            if (task == AppState.TASK.SET_TRIP_ATTESTATION_STATUS) {
                // Sends the new status and the three actual times of CurAttest; success sends
                // message 27.
                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<SetTripAttestationStatus  xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                        "<TripId>" + AppState.CurAttest.Id + "</TripId>" +
                        "<Status>" + AppState.CurAttest.StatusNew + "</Status>" +
                        "<ActualDispatchTimeAttested>"+ AppState.CurAttest.ActualDispatchTime +"</ActualDispatchTimeAttested>"+
                        "<ActualPickUpTimeAttested>"+ AppState.CurAttest.ActualPickUpTime +"</ActualPickUpTimeAttested>"+
                        "<ActualDropOffTimeAttested>"+ AppState.CurAttest.ActualDropOffTime +"</ActualDropOffTimeAttested>"+
                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</SetTripAttestationStatus>" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);
                    if (!XmlAll.GetXmlParam("a:Error", 0).equals("False"))
                        Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                    else {
                        Server.SendMes(27);
                    }
                }
            }

            if (task == AppState.TASK.SET_AUTO_ASSIGN_ELIGIBILITY) {
                // Sends the opposite of the stored flag: "Y" becomes "N", and any other value
                // becomes "Y". The stored flag itself is not changed here.
                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<" + message + " xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                        "<AutoAssignElgbSt>" + (AppState.AutoAssignElgbSt.equals("Y")?"N":"Y") + "</AutoAssignElgbSt>" +
                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</" + message + ">" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                // Sets GetTripsList so the trips loop polls again soon; when Test is below 2 that
                // poll reads the new flag.
                AppState.GetTripsList=true;

                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);

                    if (!XmlAll.GetXmlParam("a:Error", 0).equals("False"))
                        Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                    else {
                        Server.SendMes(30);
                    }
                }
            }


            if (task == AppState.TASK.GET_EARNING_INVOICES) {
                // Same unpadded month/day/year range as the other report tasks.
                DateBegStr = (AppState.DateBeg.get(Calendar.MONTH) + 1) + "/" +
                        AppState.DateBeg.get(Calendar.DAY_OF_MONTH) + "/" +
                        AppState.DateBeg.get(Calendar.YEAR);

                DateEndStr = (AppState.DateEnd.get(Calendar.MONTH) + 1) + "/" +
                        AppState.DateEnd.get(Calendar.DAY_OF_MONTH) + "/" +
                        AppState.DateEnd.get(Calendar.YEAR);

                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<" + message + " xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +

                        "<DateFrom>" + DateBegStr + "</DateFrom>" +
                        "<DateTo>" + DateEndStr + "</DateTo>" +
                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</" + message + ">" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);
                    if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {

                        // Invoices1 is rebuilt; Id and Number go through Integer.parseInt, amounts
                        // through Tool.ParseDouble.
                        AppState.Invoices1.clear();
                        for (; ; ) {
                            Xml XmlData = new Xml(XmlAll.GetXmlParam("a:EarningInvoiceData", 1));
                            if (XmlData.length() <= 0) break;

                            INVOICE i=new INVOICE();
                            i.Id=Integer.parseInt(XmlData.GetXmlParam("a:Id", 0));
                            i.Number=Integer.parseInt(XmlData.GetXmlParam("a:Number", 0));
                            i.AmountOwed=Tool.ParseDouble(XmlData.GetXmlParam("a:AmountOwed", 0));
                            i.TripsFromDt=XmlData.GetXmlParam("a:TripsFromDt", 0);
                            i.TripsToDt=XmlData.GetXmlParam("a:TripsToDt", 0);

                            AppState.Invoices1.add(i);
                        }

                        Server.SendMes(32);
                    } else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                }
            }

            if (task == AppState.TASK.GET_DRIVER_INVOICE_INFO) {

                // Requests the trip lines of the invoice chosen in CurInvId and rebuilds
                // InvoiceTrips1 from them.
                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<" + message + " xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                        "<InvoiceId>" + AppState.CurInvId + "</InvoiceId>" +
                        "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</" + message + ">" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);
                    if (XmlAll.GetXmlParam("a:Error", 0).equals("False")) {
                        AppState.InvoiceTrips1.clear();
                        for (; ; ) {
                            Xml XmlData = new Xml(XmlAll.GetXmlParam("a:EarningDriverInvoiceData", 1));
                            if (XmlData.length() <= 0) break;

                            INVOICE_TRIP it=new INVOICE_TRIP();
                            it.ProviderTripNum=XmlData.GetXmlParam("a:ProviderTripNum", 0);
                            it.TripDate=XmlData.GetXmlParam("a:TripDate", 0);
                            it.BaseRate=Tool.ParseDouble(XmlData.GetXmlParam("a:BaseRate", 0));
                            it.MileageCost=Tool.ParseDouble(XmlData.GetXmlParam("a:MileageCost", 0));
                            it.RecognizedAmount=Tool.ParseDouble(XmlData.GetXmlParam("a:RecognizedAmount", 0));
                            it.TollsCost=Tool.ParseDouble(XmlData.GetXmlParam("a:TollsCost", 0));
                            it.DurationCost=Tool.ParseDouble(XmlData.GetXmlParam("a:DurationCost", 0));
                            AppState.InvoiceTrips1.add(it);

                        }

                        Server.SendMes(33);
                    } else Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                }
            }

        if (task == AppState.TASK.SEND_TRIPS_LIST) {
            // Reports which bidding and auto-assign trips are visible, taken from AppState.Trips
            // lists 1 and 2, as VisibleTripData entries.
            String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + message + " xmlns=\"http://tempuri.org/\">" +
                    "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                    "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                    "<DriverId>" + AppState.DriverId + "</DriverId>" +
                    "<VehicleId>" + AppState.VehicleId + "</VehicleId>" +
                    "<Data>" +
                    "<TripsData xmlns=\"http://schemas.datacontract.org/2004/07/DriverInfo_WcfService\">";
            // Id, provider number and status are inserted without escaping.
            for (TRIP t:AppState.Trips[1])
                Str += "<VisibleTripData><ID>" + t.Id + "</ID><ProviderTripNum>" + t.ProviderTripNum + "</ProviderTripNum><Status>" + t.Status + "</Status></VisibleTripData>";
            for (TRIP t:AppState.Trips[2])
                Str += "<VisibleTripData><ID>" + t.Id + "</ID><ProviderTripNum>" + t.ProviderTripNum + "</ProviderTripNum><Status>" + t.Status + "</Status></VisibleTripData>";
            Str += "</TripsData>" +
                    "</Data>" +
                    "<Latitude>" + AppState.Latitude + "</Latitude>" +
                    "<Longitude>" + AppState.Longitude + "</Longitude>" +
                    "</" + message + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Success sends no message; only a failure is reported by the closing block.
            Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 30);
            if (!Response.startsWith("Error")) {
                Xml XmlAll = new Xml(Response);
                if (!XmlAll.GetXmlParam("a:Error", 0).equals("False"))
                    Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
            }
        }

            // Profile and document uploads: each sends its holder as an XML document carried as
            // text inside one element, with a longer time limit.
            if (task == AppState.TASK.SET_DRIVER_PROFILE ||
                    task == AppState.TASK.SET_DRIVER_LICENSE ||
                    task == AppState.TASK.SET_DRIVER_LICENSE_TLC ||
                    task == AppState.TASK.SET_VEHICLE_TLC_REGISTRATION ||
                    task == AppState.TASK.SET_VEHICLE_DMV_REGISTRATION ||
                    task == AppState.TASK.SET_VEHICLE_INSPECTION ||
                    task == AppState.TASK.SET_VEHICLE_INSURANCE) {

                // af stays null unless a place id is set and the lookup returns a result.
                AddressField af=null;

                String Str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                        "<soap:Body>" +
                        "<" + message + " xmlns=\"http://tempuri.org/\">" +
                        "<ProgramVersion>" + AppState.VerLocal + "</ProgramVersion>" +
                        "<MobileId>" + AppState.SerialNumber + "</MobileId>" +
                        "<DriverId>" + AppState.DriverId + "</DriverId>" +
                        "<VehicleId>" + AppState.VehicleId + "</VehicleId>";

                switch (task) {
                    case SET_DRIVER_PROFILE:
                        // With a place id, GetAddressField is asked for address parts using the
                        // first key in AppState.GoogleKey.
                        if(DriverProfile.PlaceId.length()>0)
                            af=Google.GetAddressField(context,DriverProfile.PlaceId,AppState.GoogleKey[0]);

                        if(af!=null) {
                            Tool.LogE("@@@", "----------------------AAA-------------------------- " + DriverProfile.PlaceId);
                            // Address becomes building and street joined by a space; the other
                            // parts are copied as returned.
                            DriverProfile.Address = af.Building + " " + af.Address;
                            DriverProfile.Street = af.Address;
                            DriverProfile.Apartment = af.Apartment;
                            DriverProfile.Building = af.Building;
                            DriverProfile.City = af.City;
                            DriverProfile.State = af.State;
                            DriverProfile.StateShort = af.StateShort;
                            DriverProfile.ZIP = af.ZIP;
                        }


                        // A ZIP with a "-" is split into its first two parts. For example,
                        // "AAAAA-BBBB" gives ZIP "AAAAA" and suffix "BBBB". Without a "-" the
                        // suffix is left unchanged.
                        String[] sss=DriverProfile.ZIP.split("-");
                        if(sss.length>1) {
                            DriverProfile.ZIP=sss[0];
                            DriverProfile.ZIP_Suffix=sss[1];
                        }

                        Tool.LogE("@@@", "----------------------222--------------------------");
                        Tool.LogE("@@@", "+ " + DriverProfile.Address);
                        Tool.LogE("@@@", "+ " + DriverProfile.Street);
                        Tool.LogE("@@@", "+ " + DriverProfile.Apartment);
                        Tool.LogE("@@@", "+ " + DriverProfile.Building);
                        Tool.LogE("@@@", "+ " + DriverProfile.City);
                        Tool.LogE("@@@", "+ " + DriverProfile.State);
                        Tool.LogE("@@@", "+ " + DriverProfile.StateShort);
                        Tool.LogE("@@@", "+ " + DriverProfile.ZIP);
                        Tool.LogE("@@@", "+ " + DriverProfile.ZIP_Suffix);
                        Tool.LogE("@@@", "+ " + DriverProfile.FullAddress);
                        Tool.LogE("@@@", "------------------------------------------------");
                        // Inner tags are written pre-escaped (&lt; ... &gt;) and values pass
                        // through EscIn. Coordinates and the Base64 photo and signature go in
                        // unescaped, since their characters need no XML escaping.
                        Str += "<DriverInfoXml>" +
                                "&lt;DriverProfile&gt;" +
                                "&lt;Address&gt;"+ EscIn(DriverProfile.Address)+"&lt;/Address&gt;"+
                                "&lt;Street&gt;"+ EscIn(DriverProfile.Street)+"&lt;/Street&gt;"+
                                "&lt;Apartment&gt;"+ EscIn(DriverProfile.Apartment)+"&lt;/Apartment&gt;"+
                                "&lt;Building&gt;"+ EscIn(DriverProfile.Building)+"&lt;/Building&gt;"+
                                "&lt;City&gt;"+ EscIn(DriverProfile.City)+"&lt;/City&gt;"+
                                "&lt;State&gt;"+ EscIn(DriverProfile.State)+"&lt;/State&gt;"+
                                "&lt;StateShort&gt;"+ EscIn(DriverProfile.StateShort)+"&lt;/StateShort&gt;"+
                                "&lt;ZIP&gt;"+ EscIn(DriverProfile.ZIP)+"&lt;/ZIP&gt;"+
                                "&lt;ZIP_Suffix&gt;"+ EscIn(DriverProfile.ZIP_Suffix) +"&lt;/ZIP_Suffix&gt;"+
                                "&lt;FullAddress&gt;"+ EscIn(DriverProfile.FullAddress)+"&lt;/FullAddress&gt;"+
                                "&lt;CellPhone&gt;"+ EscIn(DriverProfile.CellPhone)+"&lt;/CellPhone&gt;"+
                                "&lt;DateOfBirth&gt;"+ EscIn(DriverProfile.DateOfBirth)+"&lt;/DateOfBirth&gt;"+
                                "&lt;E_Mail&gt;"+ EscIn(DriverProfile.E_Mail)+"&lt;/E_Mail&gt;"+
                                "&lt;FirstName&gt;"+ EscIn(DriverProfile.FirstName)+"&lt;/FirstName&gt;"+
                                "&lt;LastName&gt;"+ EscIn(DriverProfile.LastName)+"&lt;/LastName&gt;"+
                                "&lt;Latitude&gt;"+ DriverProfile.Latitude+"&lt;/Latitude&gt;"+
                                "&lt;Longitude&gt;"+ DriverProfile.Longitude+"&lt;/Longitude&gt;"+
                                "&lt;Photo&gt;"+ DriverProfile.PhotoStr+"&lt;/Photo&gt;"+
                                "&lt;Sign&gt;"+ DriverProfile.SignStr+"&lt;/Sign&gt;"+
                                "&lt;/DriverProfile&gt;" +

                                "</DriverInfoXml>";
                        break;
                    case SET_DRIVER_LICENSE:
                        // The licence, registration and inspection cases follow the same pattern:
                        // escaped text fields plus an unescaped Base64 image.
                        Str += "<DriverLicenseInfoXml>" +
                                "&lt;DriverLicense&gt;" +
                                "&lt;LicenseNum&gt;"+ EscIn(DriverLicense.LicenseNum)+"&lt;/LicenseNum&gt;"+
                                "&lt;LicenseState&gt;"+ EscIn(DriverLicense.LicenseState)+"&lt;/LicenseState&gt;"+
                                "&lt;Endorsement&gt;"+ EscIn(DriverLicense.Endorsement)+"&lt;/Endorsement&gt;"+
                                "&lt;Restriction&gt;"+ EscIn(DriverLicense.Restriction) +"&lt;/Restriction&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(DriverLicense.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;LicenseImg&gt;"+ DriverLicense.PhotoStr+"&lt;/LicenseImg&gt;"+
                                "&lt;/DriverLicense&gt;" +

                                "</DriverLicenseInfoXml>";
                        break;
                    case SET_DRIVER_LICENSE_TLC:
                        Str += "<DriverLicenseTlcInfoXml>" +
                                "&lt;DriverLicenseTlc&gt;" +
                                "&lt;LicenseNum&gt;"+ EscIn(DriverLicenseTlc.LicenseNum)+"&lt;/LicenseNum&gt;"+
                                "&lt;LicenseState&gt;"+ EscIn(DriverLicenseTlc.LicenseState)+"&lt;/LicenseState&gt;"+
                                "&lt;Issue&gt;"+ EscIn(DriverLicenseTlc.Issue)+"&lt;/Issue&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(DriverLicenseTlc.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;LicenseImg&gt;"+ DriverLicenseTlc.PhotoStr+"&lt;/LicenseImg&gt;"+
                                "&lt;/DriverLicenseTlc&gt;" +

                                "</DriverLicenseTlcInfoXml>";
                        break;
                    case SET_VEHICLE_TLC_REGISTRATION:
                        Str += "<VehicleTlcRegistrationXml>" +
                                "&lt;VehicleTlcRegistration&gt;" +
                                "&lt;LicenseNum&gt;"+ EscIn(VehicleTlcRegistration.LicenseNum)+"&lt;/LicenseNum&gt;"+
                                "&lt;Issue&gt;"+ EscIn(VehicleTlcRegistration.Issue)+"&lt;/Issue&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(VehicleTlcRegistration.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;Img&gt;"+ VehicleTlcRegistration.PhotoStr+"&lt;/Img&gt;"+
                                "&lt;/VehicleTlcRegistration&gt;" +

                                "</VehicleTlcRegistrationXml>";
                        break;
                    case SET_VEHICLE_DMV_REGISTRATION:
                        Str += "<VehicleDmvRegistrationXml>" +
                                "&lt;VehicleDmvRegistration&gt;" +
                                "&lt;PlateNr&gt;"+ EscIn(VehicleDvmRegistration.PlateNr)+"&lt;/PlateNr&gt;"+
                                "&lt;State&gt;"+ EscIn(VehicleDvmRegistration.State)+"&lt;/State&gt;"+
                                "&lt;Issue&gt;"+ EscIn(VehicleDvmRegistration.Issue)+"&lt;/Issue&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(VehicleDvmRegistration.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;Img&gt;"+ VehicleDvmRegistration.PhotoStr+"&lt;/Img&gt;"+
                                "&lt;/VehicleDmvRegistration&gt;" +

                                "</VehicleDmvRegistrationXml>";
                        break;
                    case SET_VEHICLE_INSPECTION:
                        Str += "<VehicleInspectionXml>" +
                                "&lt;VehicleInspection&gt;" +
                                "&lt;Issue&gt;"+ EscIn(VehicleInspection.Issue)+"&lt;/Issue&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(VehicleInspection.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;Img&gt;"+ VehicleInspection.PhotoStr+"&lt;/Img&gt;"+
                                "&lt;/VehicleInspection&gt;" +

                                "</VehicleInspectionXml>";
                        break;
                    case SET_VEHICLE_INSURANCE:
                        // Insurance sends text fields only.
                        Str += "<VehicleInsuranceXml>" +
                                "&lt;VehicleInsurance&gt;" +
                                "&lt;CompanyName&gt;"+ EscIn(VehicleInsurance.CompanyName)+"&lt;/CompanyName&gt;"+
                                "&lt;PolicyNo&gt;"+ EscIn(VehicleInsurance.PolicyNo)+"&lt;/PolicyNo&gt;"+
                                "&lt;Expiration&gt;"+ EscIn(VehicleInsurance.Expiration)+"&lt;/Expiration&gt;"+
                                "&lt;/VehicleInsurance&gt;" +

                                "</VehicleInsuranceXml>";
                        break;
                }

                Str += "<Latitude>" + AppState.Latitude + "</Latitude>" +
                        "<Longitude>" + AppState.Longitude + "</Longitude>" +
                        "</" + message + ">" +
                        "</soap:Body>" +
                        "</soap:Envelope>";

                // A time limit of 180 is given here, against 30 for the other calls; these
                // envelopes can carry Base64 images.
                Response = Server.CallWebService(context, AppState.UrlServer, message, Str, 180);
                if (!Response.startsWith("Error")) {
                    Xml XmlAll = new Xml(Response);
                    if (!XmlAll.GetXmlParam("a:Error", 0).equals("False"))
                        Response = "Error4: " + XmlAll.GetXmlParam("a:ErrorDescr", 0);
                    else {
                        // Every upload task shares success message 21.
                        switch (task) {
                            case  SET_DRIVER_PROFILE:
                            case  SET_DRIVER_LICENSE:
                            case  SET_DRIVER_LICENSE_TLC:
                            case  SET_VEHICLE_TLC_REGISTRATION:
                            case  SET_VEHICLE_DMV_REGISTRATION:
                            case  SET_VEHICLE_INSPECTION:
                            case  SET_VEHICLE_INSURANCE:
                                Server.SendMes(21);
                        }
                    }
                }
            }

        // Only a Response left holding an error string reaches this block.
        if(Response!=null && Response.startsWith("Error")) {
            AppState.ServerError=Response;
            // A DNA driver signature failure uses message 35; every other failure sends -2 with
            // the text in ServerError.
            if(task == AppState.TASK.UPLOAD_SIGNATURE_DRIVER && AppState.SignType.equals("DNA"))
                Server.SendMes(35);
            else
            Server.SendMes(-2);
        }

    }
}
