/*
 * A stand-in for the dispatch server (the SOAP service DriverInfoService.svc that the app talks to),
 * which can't be had here. It keeps its state in memory as generic records loaded from an XML data
 * file and answers each operation from that state and the request, applying what the app sends.
 *
 * Data file: <dispatch version="..."> holding one element per record, its attributes the record's
 * fields (<vehicle Id=.../>, <driver Id=...>, <trip ID=... Driver=.../>, <message MsgId=.../>, ...).
 * An element nested in a record is a record of its own kind that gets its parent's id under the
 * parent's kind, capitalized: <driver Id="1001"><zone .../></driver> gives a "zone" record with
 * Driver="1001". A value "today", "today+N" or "today-N" (optionally followed by " 9:30 AM") of an
 * attribute named Date or ending in Date or Dt is resolved at load to M/D/YYYY.
 *
 * Replies are HTTP 200 always (a non-200 makes the app move on to other addresses); errors go in
 * <a:Error>True</a:Error><a:ErrorDescr>why</a:ErrorDescr>. The app reads replies with
 * Xml.GetXmlParam, which looks for the literal "<a:Tag>" and "</a:Tag>": a:-elements never carry
 * attributes and empty ones are written <a:Tag></a:Tag>.
 */
package dispatch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DispatchServer {

    static final int LATENCY_MS = 100;

    /** Trip statuses GetTripsList sends to the trip's driver. */
    static final Set<String> ACTIVE = Set.of("Dispatched", "En Route", "Arrived", "Picked Up", "Standby",
            "Waiting Confirm", "Auto Assign Offer", "On Bidding", "Confirmed");

    /** The a:TripData fields ServerTask reads, with the kind of each: i = int, d = double, s = text. */
    static final String[][] TRIP_FIELDS = {
            {"ID", "i"}, {"Date", "s"}, {"DayID", "s"}, {"Status", "s"}, {"Notes", "s"},
            {"ProviderTripNum", "s"}, {"PaymentType", "s"},
            {"PickUpPoint", "s"}, {"SchedulePickUpTime", "s"}, {"ScheduleLatePickUpTime", "s"},
            {"EstPickUpArrive", "s"}, {"PickUpPhone", "s"}, {"PickUpLatitude", "d"}, {"PickUpLongitude", "d"},
            {"PickUpDirections", "s"}, {"PickUpName", "s"},
            {"DropOffPoint", "s"}, {"ScheduleDropOffTime", "s"}, {"DropOffPhone", "s"},
            {"DropOffLatitude", "d"}, {"DropOffLongitude", "d"}, {"DropOffDirections", "s"}, {"DropOffName", "s"},
            {"ActualDispatchTime", "s"}, {"ActualPickUpTime", "s"}, {"ActualDropOffTime", "s"},
            {"PatientId", "s"}, {"PatientName", "s"}, {"PatientCellPhone", "s"}, {"PatientPhone", "s"},
            {"PatientAltPhone", "s"}, {"PatientAge", "s"}, {"PatientSex", "s"}, {"LOS", "s"},
            {"Seats", "i"}, {"Attendant", "i"}, {"Escort", "i"},
            {"Copay", "d"}, {"CashBaseFare", "d"}, {"CashTimeFare", "d"}, {"CashMileageFare", "d"},
            {"CashToll", "d"}, {"CashSurcharge", "d"}, {"CashTax", "d"}, {"CashTotalCost", "d"},
            {"PatientSign", "s"}, {"DriverSign", "s"}, {"PatientSignExtra", "s"}, {"AcceptExtraDlg", "s"},
            {"ElapsedTime", "i"}, {"BiddingSettingsApplay", "s"}, {"Distance", "s"}, {"Duration", "s"},
    };

    /** An error to report in the reply body. */
    static class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fault(int code, String why) { super(why); this.code = code; }
        Fault(String why) { this(0, why); }
    }

    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private String version = "";
    private HttpServer http;
    private ExecutorService pool;

    public DispatchServer(File dataFile) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(dataFile);
            Element root = doc.getDocumentElement();
            version = root.getAttribute("version");
            load(root, null, null);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot load dispatch data " + dataFile + ": " + e, e);
        }
    }

    private void load(Element parent, String parentKind, String parentId) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            Map<String, String> rec = new LinkedHashMap<>();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node a = attrs.item(i);
                rec.put(a.getNodeName(), resolveDate(a.getNodeName(), a.getNodeValue()));
            }
            if (parentKind != null)
                rec.putIfAbsent(Character.toUpperCase(parentKind.charAt(0)) + parentKind.substring(1), parentId);
            records(e.getTagName()).add(rec);
            String id = rec.containsKey("Id") ? rec.get("Id") : rec.getOrDefault("ID", "");
            load(e, e.getTagName(), id);
        }
    }

    private static final Pattern TODAY = Pattern.compile("today(?:([+-])(\\d+))?( .*)?");

    static String resolveDate(String name, String value) {
        if (!(name.endsWith("Date") || name.endsWith("Dt"))) return value;
        Matcher m = TODAY.matcher(value.trim());
        if (!m.matches()) return value;
        long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
        return mdy(LocalDate.now().plusDays(n)) + (m.group(3) == null ? "" : m.group(3));
    }

    static String mdy(LocalDate d) { return d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + d.getYear(); }

    public DispatchServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1: " + e, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "dispatch-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.createContext("/download/", this::download);
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The live records of one kind; change them inside synchronized (server). */
    public synchronized List<Map<String, String>> records(String type) {
        return data.computeIfAbsent(type, k -> new ArrayList<>());
    }

    /** The operation names received, in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String op = "";
        String reply;
        try {
            // A network's latency: a screen sends its first request in onCreate and takes the
            // replies on g.uiHandler only from onResume on, as the app expects of a real server.
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            if (action != null) op = action.replace("\"", "").substring(action.replace("\"", "").lastIndexOf('/') + 1);
            if (op.isEmpty()) {
                Matcher m = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(\\w+)").matcher(body);
                if (m.find()) op = m.group(1);
            }
            synchronized (this) {
                requests.add(op);
                try {
                    if (!ex.getRequestURI().getPath().endsWith("/DriverInfoService.svc"))
                        throw new Fault("No service at " + ex.getRequestURI().getPath());
                    reply = envelope(op, answer(op, body));
                } catch (Fault f) {
                    reply = envelope(op, "<a:Error>True</a:Error>" + a("ErrorCode", String.valueOf(f.code))
                            + a("ErrorDescr", f.getMessage()));
                }
            }
        } catch (RuntimeException e) {
            reply = envelope(op, "<a:Error>True</a:Error>" + a("ErrorCode", "0") + a("ErrorDescr", "Stand-in failed: " + e));
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static String envelope(String op, String content) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<" + op + "Response xmlns=\"http://tempuri.org/\">"
                + "<" + op + "Result xmlns:a=\"http://schemas.datacontract.org/2004/07/DriverInfo_WcfService\""
                + " xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + content
                + "</" + op + "Result></" + op + "Response></s:Body></s:Envelope>";
    }

    /** One a:-element holding text; never an attribute, never self-closed. */
    static String a(String tag, String value) {
        return "<a:" + tag + ">" + esc(value == null ? "" : value) + "</a:" + tag + ">";
    }

    /** Escapes what Xml.UnEscape undoes: &amp; &lt; &gt;. */
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /** The text of the first <name>...</name> in the request, "" when there is none. */
    static String field(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
        return m.find() ? unesc(m.group(1).trim()) : "";
    }

    // ------------------------------------------------------------------ state helpers

    private Map<String, String> find(String type, String key, String value) {
        for (Map<String, String> r : records(type))
            if (value.equals(r.get(key))) return r;
        return null;
    }

    /** The driver the request names, which must have registered with this server. */
    private Map<String, String> registeredDriver(String body) {
        String id = field(body, "DriverId");
        Map<String, String> d = find("driver", "Id", id);
        if (d == null || !"Y".equals(d.get("Registered")))
            throw new Fault(-7, "Driver code " + id + " is not registered");
        return d;
    }

    private static String intOr0(String v) {
        try { return String.valueOf(Integer.parseInt(v.trim())); } catch (RuntimeException e) { return "0"; }
    }

    private static String doubleOr0(String v) {
        try { Double.parseDouble(v.trim()); return v.trim(); } catch (RuntimeException e) { return "0"; }
    }

    private static LocalDate date(String mdy) {
        try {
            String[] p = mdy.trim().split("[/ ]");
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return LocalDate.MAX;
        }
    }

    /** Minutes after midnight of "h:mm AM"; unreadable times sort last. */
    private static int minutes(String t) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([AP]M)").matcher(t == null ? "" : t.trim().toUpperCase());
        if (!m.matches()) return 24 * 60;
        return Integer.parseInt(m.group(1)) % 12 * 60 + Integer.parseInt(m.group(2)) + ("PM".equals(m.group(3)) ? 720 : 0);
    }

    // ------------------------------------------------------------------ operations

    private String answer(String op, String body) {
        switch (op) {
            case "Initialization": return initialization();
            case "Registration": return registration(body);
            case "Deregistration": return deregistration(body);
            case "GetTripsList": return tripsList(body);
            case "GetMessages": return messages(body);
            case "SendTripsList": return sendTripsList(body);
            case "GetEarningReport": return earningReport(body);
            case "GetEarningInvoices": return earningInvoices(body);
            case "GetDriverInvoiceInfo": return driverInvoiceInfo(body);
            case "GetNotAttestedTripsList": return attestList(body, "Not Attested");
            case "GetNotCompletedTripsList": return attestList(body, "Not Completed");
            case "SetTripAttestationStatus": return setAttestation(body);
            case "UploadSignature": return uploadSignature(body);
            case "GetDriverProfile": return section(op, body);
            case "SetDriverProfile": return section(op, body);
            case "GetDriverLicense": return section(op, body);
            case "SetDriverLicense": return section(op, body);
            case "GetDriverLicenseTlc": return section(op, body);
            case "SetDriverLicenseTlc": return section(op, body);
            case "GetVehicleTlcRegistration": return section(op, body);
            case "SetVehicleTlcRegistration": return section(op, body);
            case "GetVehicleDmvRegistration": return section(op, body);
            case "SetVehicleDmvRegistration": return section(op, body);
            case "GetVehicleInspection": return section(op, body);
            case "SetVehicleInspection": return section(op, body);
            case "GetVehicleInsurance": return section(op, body);
            case "SetVehicleInsurance": return section(op, body);
            case "GetDriverTripsHistory": return tripsHistory(body);
            case "SetAutoAssignEligibility": return setAutoAssign(body);
            case "SetTripStatus": return setTripStatus(body);
            case "GetCancelReasonsList": return cancelReasons(body);
            case "SetMessageStatus": return setMessageStatus(body);
            default: throw new Fault("Unknown operation " + (op.isEmpty() ? "(none)" : op));
        }
    }

    private String initialization() {
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        sb.append(a("Version", version)).append(a("MainIp", ""))
          .append(a("ReserveIp", "127.0.0.1:" + http.getAddress().getPort())).append("<a:Data>");
        for (Map<String, String> v : records("vehicle"))
            sb.append("<a:Vehicle>").append(a("FleetNr", v.get("FleetNr"))).append(a("Id", v.get("Id")))
              .append(a("PlateNr", v.get("PlateNr"))).append("</a:Vehicle>");
        return sb.append("</a:Data>").toString();
    }

    private String registration(String body) {
        String id = field(body, "DriverId"), vehicleId = field(body, "VehicleId");
        Map<String, String> d = find("driver", "Id", id);
        if (d == null) throw new Fault("Driver code " + id + " is not registered");
        if (find("vehicle", "Id", vehicleId) == null) throw new Fault("Vehicle " + vehicleId + " is not registered");
        d.put("Registered", "Y");
        d.put("Working", "Y");
        d.put("VehicleId", vehicleId);
        boolean pending = "Y".equals(d.get("Pending"));
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> z : records("zone"))
            if (id.equals(z.get("Driver")))
                sb.append("<a:Zone>").append(a("Distance", doubleOr0(z.getOrDefault("Distance", ""))))
                  .append(a("TimeDelay", intOr0(z.getOrDefault("TimeDelay", "")))).append("</a:Zone>");
        return sb.append(a("Name", d.get("Name"))).append(a("DriverLicense", d.get("DriverLicense")))
                 .append(a("DispatcherPhone", d.get("DispatcherPhone")))
                 .append(a("UseNewEarningReport", d.getOrDefault("UseNewEarningReport", "N")))
                 .append(a("AutoAssignElgbSt", d.getOrDefault("AutoAssignElgbSt", "N")))
                 .append(a("ErrorCode", pending ? "3" : "0"))
                 .append(a("ErrorDescr", pending ? "Your account is pending verification" : ""))
                 .append(a("Category", d.get("Category"))).toString();
    }

    /** Always ok: the app's service waits in onDestroy until a Deregistration succeeds. */
    private String deregistration(String body) {
        Map<String, String> d = find("driver", "Id", field(body, "DriverId"));
        if (d != null) d.put("Working", "N");
        return "<a:Error>False</a:Error>";
    }

    private String tripsList(String body) {
        Map<String, String> d = registeredDriver(body);
        String id = d.get("Id");
        if ("Y".equals(d.get("Pending")))
            throw new Fault(-7, "Driver code " + id + " is pending verification");
        boolean freelancer = "FREELANCER".equals(d.get("Category"));
        List<Map<String, String>> trips = new ArrayList<>();
        for (Map<String, String> t : records("trip")) {
            if (declined(id, t)) continue;
            String status = t.getOrDefault("Status", ""), driver = t.getOrDefault("Driver", "");
            // The app files On Bidding trips as bids only for a FREELANCER (Category 2), so open bids go only to them.
            if (driver.equals(id) ? ACTIVE.contains(status) : driver.isEmpty() && status.equals("On Bidding") && freelancer)
                trips.add(t);
        }
        // ServerTask groups consecutive trips of one date, so send them by date, then pick-up time.
        trips.sort(Comparator.comparing((Map<String, String> t) -> date(t.getOrDefault("Date", "")))
                .thenComparingInt(t -> minutes(t.get("SchedulePickUpTime"))));

        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        sb.append(a("Version", version)).append(a("DriverWorkingState", "Y".equals(d.get("Working")) ? "Y" : "N"))
          .append(a("AutoAssignElgbSt", d.getOrDefault("AutoAssignElgbSt", "N")));
        for (Map<String, String> t : trips) {
            sb.append("<a:TripData>");
            for (String[] f : TRIP_FIELDS) {
                String v = t.getOrDefault(f[0], "");
                if (f[0].equals("Date") && v.isEmpty()) v = mdy(LocalDate.now());
                sb.append(a(f[0], f[1].equals("i") ? intOr0(v) : f[1].equals("d") ? doubleOr0(v) : v));
            }
            sb.append("</a:TripData>");
        }
        sb.append(counts(id, "Not Attested", "NotAttestedTripsList"));
        sb.append(counts(id, "Not Completed", "NotCompletedTripsList"));
        return sb.toString();
    }

    /** a:TripsCountData{Amount, Date} per date of the driver's trips with this status, oldest first. */
    private String counts(String driverId, String status, String tag) {
        TreeMap<LocalDate, int[]> byDate = new TreeMap<>();
        for (Map<String, String> t : records("trip"))
            if (driverId.equals(t.get("Driver")) && status.equals(t.get("Status"))) {
                LocalDate day = date(t.getOrDefault("Date", ""));
                if (day.equals(LocalDate.MAX)) continue;
                byDate.computeIfAbsent(day, k -> new int[1])[0]++;
            }
        StringBuilder sb = new StringBuilder("<a:" + tag + ">");
        byDate.forEach((day, n) -> sb.append("<a:TripsCountData>").append(a("Amount", String.valueOf(n[0])))
                .append(a("Date", mdy(day))).append("</a:TripsCountData>"));
        return sb.append("</a:").append(tag).append(">").toString();
    }

    private String messages(String body) {
        String id = registeredDriver(body).get("Id");
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> m : records("message")) {
            String st = m.getOrDefault("MsgSt", "NEW");
            if (!id.equals(m.get("Driver")) || st.equals("DELETED")) continue;
            sb.append("<a:Message>").append(a("MsgId", intOr0(m.getOrDefault("MsgId", ""))))
              .append(a("MsgTxt", m.get("MsgTxt"))).append(a("MsgDt", m.get("MsgDt"))).append(a("MsgSt", st))
              .append("</a:Message>");
        }
        return sb.toString();
    }

    /** Keeps the offers the driver last reported seeing as "visible" records (Driver, ID, ProviderTripNum, Status). */
    private String sendTripsList(String body) {
        String id = registeredDriver(body).get("Id");
        List<Map<String, String>> visible = records("visible");
        visible.removeIf(v -> id.equals(v.get("Driver")));
        Matcher m = Pattern.compile("<VisibleTripData>(.*?)</VisibleTripData>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            Map<String, String> v = new LinkedHashMap<>();
            v.put("Driver", id);
            for (String f : new String[]{"ID", "ProviderTripNum", "Status"}) v.put(f, field(m.group(1), f));
            visible.add(v);
        }
        return "<a:Error>False</a:Error>";
    }

    // ------------------------------------------------------------------ earnings and invoices

    /** The status a trip has once dropped off: off the active list, counted in the earnings. */
    static final String DROPPED_OFF = "Dropped Off";

    private static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static String money(double v) { return String.format(java.util.Locale.US, "%.2f", v); }

    /** A dropped-off trip's pay: the cash cost the app sent at drop-off, else its fares as the app's cost dialog adds them. */
    private static double tripPay(Map<String, String> t) {
        if (t.containsKey("CashFactCost")) return num(t.get("CashFactCost"));
        return num(t.getOrDefault("CashBaseFare", "")) + num(t.getOrDefault("CashTimeFare", "")) * num(t.getOrDefault("Duration", ""))
                + num(t.getOrDefault("CashMileageFare", "")) * num(t.getOrDefault("Distance", ""))
                + num(t.getOrDefault("CashToll", "")) + num(t.getOrDefault("CashSurcharge", ""));
    }

    /**
     * Per day from DateFrom to DateTo and per week (7 days from DateFrom): a FREELANCER's dollars, a
     * WORKER's hours, from the driver's <earning Date Amount Hours/> records and the trips dropped off
     * (Duration minutes for hours). A worker's week pays HourlyRate up to 40 hours, 1.5 times beyond.
     */
    private String earningReport(String body) {
        Map<String, String> d = registeredDriver(body);
        String id = d.get("Id");
        LocalDate from = date(field(body, "DateFrom")), to = date(field(body, "DateTo"));
        if (from.equals(LocalDate.MAX) || to.equals(LocalDate.MAX) || to.isBefore(from))
            throw new Fault("Bad period " + field(body, "DateFrom") + " - " + field(body, "DateTo"));
        boolean worker = "WORKER".equals(d.get("Category"));
        double rate = num(d.getOrDefault("HourlyRate", ""));
        StringBuilder days = new StringBuilder(), weeks = new StringBuilder();
        double weekPay = 0;
        int weekMinutes = 0;
        LocalDate weekStart = from;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            double pay = 0;
            int minutes = 0;
            for (Map<String, String> e : records("earning"))
                if (id.equals(e.get("Driver")) && day.equals(date(e.getOrDefault("Date", "")))) {
                    pay += num(e.getOrDefault("Amount", ""));
                    minutes += (int) Math.round(60 * num(e.getOrDefault("Hours", "")));
                }
            for (Map<String, String> t : records("trip"))
                if (id.equals(t.get("Driver")) && DROPPED_OFF.equals(t.get("Status")) && day.equals(date(t.getOrDefault("Date", "")))) {
                    pay += tripPay(t);
                    minutes += (int) Math.round(num(t.getOrDefault("Duration", "")));
                }
            weekPay += pay;
            weekMinutes += minutes;
            if (worker)
                days.append("<a:WorkerDayEarningData>").append(a("Day", mdy(day)))
                    .append(a("DayHours", String.valueOf(Math.round(minutes / 60.0)))).append("</a:WorkerDayEarningData>");
            else
                days.append("<a:FreelancerDayEarningData>").append(a("Day", mdy(day)))
                    .append(a("DayEarning", money(pay))).append("</a:FreelancerDayEarningData>");
            if (day.equals(weekStart.plusDays(6)) || day.equals(to)) {
                String week = mdy(weekStart) + " - " + mdy(day);
                if (worker) {
                    long hours = Math.round(weekMinutes / 60.0), regular = Math.min(hours, 40), overtime = hours - regular;
                    weeks.append("<a:WorkerWeekEarningData>").append(a("Week", week))
                         .append(a("TotalWeekEarning", money(regular * rate + overtime * rate * 1.5)))
                         .append(a("ReqularWeekHours", String.valueOf(regular)))
                         .append(a("OvertimeWeekHours", String.valueOf(overtime))).append("</a:WorkerWeekEarningData>");
                } else
                    weeks.append("<a:FreelancerWeekEarningData>").append(a("Week", week))
                         .append(a("TotalWeekEarning", money(weekPay))).append("</a:FreelancerWeekEarningData>");
                weekStart = day.plusDays(1);
                weekPay = 0;
                weekMinutes = 0;
            }
        }
        return "<a:Error>False</a:Error>" + days + weeks;
    }

    /** One invoice line's recognized amount: base rate, mileage, duration and tolls. */
    private static double recognized(Map<String, String> line) {
        return num(line.getOrDefault("BaseRate", "")) + num(line.getOrDefault("MileageCost", ""))
                + num(line.getOrDefault("DurationCost", "")) + num(line.getOrDefault("TollsCost", ""));
    }

    /** The driver's <invoice Id Number TripsFromDt TripsToDt> records whose trips' dates meet DateFrom..DateTo; AmountOwed sums their lines. */
    private String earningInvoices(String body) {
        String id = registeredDriver(body).get("Id");
        LocalDate from = date(field(body, "DateFrom")), to = date(field(body, "DateTo"));
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> inv : records("invoice")) {
            if (!id.equals(inv.get("Driver"))) continue;
            if (date(inv.getOrDefault("TripsToDt", "")).isBefore(from) || date(inv.getOrDefault("TripsFromDt", "")).isAfter(to)) continue;
            double owed = 0;
            for (Map<String, String> line : records("invoiceTrip"))
                if (inv.get("Id").equals(line.get("Invoice"))) owed += recognized(line);
            sb.append("<a:EarningInvoiceData>").append(a("Id", intOr0(inv.get("Id"))))
              .append(a("Number", intOr0(inv.getOrDefault("Number", "")))).append(a("AmountOwed", money(owed)))
              .append(a("TripsFromDt", inv.get("TripsFromDt"))).append(a("TripsToDt", inv.get("TripsToDt")))
              .append("</a:EarningInvoiceData>");
        }
        return sb.toString();
    }

    /** The trips (<invoiceTrip> records nested in the invoice) of the driver's invoice InvoiceId. */
    private String driverInvoiceInfo(String body) {
        String id = registeredDriver(body).get("Id"), invoiceId = field(body, "InvoiceId");
        Map<String, String> inv = find("invoice", "Id", invoiceId);
        if (inv == null || !id.equals(inv.get("Driver"))) throw new Fault("Invoice " + invoiceId + " not found");
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> line : records("invoiceTrip"))
            if (invoiceId.equals(line.get("Invoice")))
                sb.append("<a:EarningDriverInvoiceData>").append(a("TripDate", line.get("TripDate")))
                  .append(a("ProviderTripNum", line.get("ProviderTripNum")))
                  .append(a("BaseRate", money(num(line.getOrDefault("BaseRate", "")))))
                  .append(a("MileageCost", money(num(line.getOrDefault("MileageCost", "")))))
                  .append(a("DurationCost", money(num(line.getOrDefault("DurationCost", "")))))
                  .append(a("TollsCost", money(num(line.getOrDefault("TollsCost", "")))))
                  .append(a("RecognizedAmount", money(recognized(line)))).append("</a:EarningDriverInvoiceData>");
        return sb.toString();
    }

    /**
     * GET <server>/download/<name>: the file of the "download" record whose Name is that name
     * (<download Name="Trip Viewer.apk" Content="..."/>), its Content as the bytes. HTTP 200 always, as
     * for the operations (an unknown name gives an empty file), so the app never moves on to other addresses.
     */
    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        Map<String, String> file;
        synchronized (this) {
            requests.add("GET " + ex.getRequestURI().getPath());
            file = find("download", "Name", name);
        }
        byte[] out = file == null ? new byte[0] : file.getOrDefault("Content", "").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The a:TripAttestData fields ServerTask reads (ID is an int). */
    static final String[] ATTEST_FIELDS = {"ID", "ProviderTripNum", "Date", "PatientId", "PatientName", "PatientSex",
            "PatientAge", "LOS", "SchedulePickUpTime", "ScheduleLatePickUpTime", "ScheduleDropOffTime", "PickUpPoint",
            "DropOffPoint", "PaymentType", "CashTotalCost", "Status", "Distance", "Duration", "ActualDispatchTime",
            "ActualPickUpTime", "ActualDropOffTime", "ActualDispatchTimeAttested", "ActualPickUpTimeAttested",
            "ActualDropOffTimeAttested", "DriverSign"};

    /** a:TripAttestData for the driver's trips of this status dated DateFrom..DateTo, by date and pick-up time. */
    private String attestList(String body, String status) {
        String id = registeredDriver(body).get("Id");
        LocalDate from = date(field(body, "DateFrom")), to = date(field(body, "DateTo"));
        List<Map<String, String>> trips = new ArrayList<>();
        for (Map<String, String> t : records("trip")) {
            LocalDate day = date(t.getOrDefault("Date", ""));
            if (id.equals(t.get("Driver")) && status.equals(t.get("Status")) && !day.isBefore(from) && !day.isAfter(to))
                trips.add(t);
        }
        trips.sort(Comparator.comparing((Map<String, String> t) -> date(t.getOrDefault("Date", "")))
                .thenComparingInt(t -> minutes(t.get("SchedulePickUpTime"))));
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> t : trips) {
            sb.append("<a:TripAttestData>");
            // A time the dispatcher has not marked attested is sent as "N": the driver must enter it.
            for (String f : ATTEST_FIELDS)
                sb.append(a(f, f.equals("ID") ? intOr0(t.getOrDefault(f, "")) : t.getOrDefault(f, f.endsWith("Attested") ? "N" : "")));
            sb.append("</a:TripAttestData>");
        }
        return sb.toString();
    }

    /**
     * ATTEST stores the three times the driver attests on the trip (now "Attested"), CANCEL rejects it
     * ("Attestation Rejected"); either way the trip leaves the lists and counts, and an "attestation"
     * record (Driver, TripId, Status and the times) is kept.
     */
    private String setAttestation(String body) {
        String id = registeredDriver(body).get("Id"), tripId = field(body, "TripId"), status = field(body, "Status");
        Map<String, String> t = find("trip", "ID", tripId);
        if (t == null || !id.equals(t.get("Driver")) || !"Not Attested".equals(t.get("Status")))
            throw new Fault("Trip " + tripId + " has no attestation pending for driver " + id);
        if (!status.equals("ATTEST") && !status.equals("CANCEL"))
            throw new Fault("Unknown attestation status " + status);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Driver", id);
        rec.put("TripId", tripId);
        rec.put("Status", status);
        for (String f : new String[]{"ActualDispatchTime", "ActualPickUpTime", "ActualDropOffTime"}) {
            String v = field(body, f + "Attested");
            if (status.equals("ATTEST") && minutes(v) == 24 * 60)
                throw new Fault("Trip " + tripId + ": " + f + " \"" + v + "\" is not a time");
            rec.put(f, v);
        }
        if (status.equals("ATTEST"))
            for (String f : new String[]{"ActualDispatchTime", "ActualPickUpTime", "ActualDropOffTime"}) {
                t.put(f, rec.get(f));
                t.put(f + "Attested", "Y");
            }
        t.put("Status", status.equals("ATTEST") ? "Attested" : "Attestation Rejected");
        records("attestation").add(rec);
        return "<a:Error>False</a:Error>";
    }

    /**
     * Keeps a trip's signature (a PNG or JPEG image in Base64) as a "signature" record (Driver, TripId,
     * PatientId, SignType, SignInfo, Signature), replacing one of the same trip and type.
     */
    private String uploadSignature(String body) {
        String id = registeredDriver(body).get("Id"), tripId = field(body, "TripId"), type = field(body, "SignType");
        Map<String, String> t = find("trip", "ID", tripId);
        if (t == null || !id.equals(t.get("Driver")))
            throw new Fault("Trip " + tripId + " is not assigned to driver " + id);
        String sign = field(body, "Signature");
        byte[] img;
        try {
            img = java.util.Base64.getMimeDecoder().decode(sign);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        boolean png = img.length > 8 && (img[0] & 0xFF) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        boolean jpeg = img.length > 3 && (img[0] & 0xFF) == 0xFF && (img[1] & 0xFF) == 0xD8;
        if (!png && !jpeg)
            throw new Fault("Signature of trip " + tripId + " is not a PNG or JPEG image");
        records("signature").removeIf(r -> tripId.equals(r.get("TripId")) && type.equals(r.get("SignType")));
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Driver", id);
        rec.put("TripId", tripId);
        rec.put("PatientId", field(body, "PatientId"));
        rec.put("SignType", type);
        rec.put("SignInfo", field(body, "SignInfo"));
        rec.put("Signature", sign);
        records("signature").add(rec);
        return "<a:Error>False</a:Error>";
    }

    // ------------------------------------------------------------------ profile sections

    /**
     * The profile sections: operation name after Get/Set, record kind (nested in the data file
     * under the driver or the vehicle it belongs to), the element Set sends the section in (as
     * escaped XML), and the fields Get answers and Set keeps.
     */
    static final String[][] SECTIONS = {
            {"DriverProfile", "profile", "DriverInfoXml", "LastName FirstName DateOfBirth Address Street Apartment"
                    + " Building City State StateShort ZIP ZIP_Suffix FullAddress CellPhone E_Mail Latitude Longitude Photo Sign"},
            {"DriverLicense", "license", "DriverLicenseInfoXml", "LicenseNum LicenseState Endorsement Restriction Expiration LicenseImg"},
            {"DriverLicenseTlc", "licenseTlc", "DriverLicenseTlcInfoXml", "LicenseNum LicenseState Issue Expiration LicenseImg"},
            {"VehicleTlcRegistration", "tlcRegistration", "VehicleTlcRegistrationXml", "LicenseNum Issue Expiration Img"},
            {"VehicleDmvRegistration", "dmvRegistration", "VehicleDmvRegistrationXml", "PlateNr State Issue Expiration Img"},
            {"VehicleInspection", "inspection", "VehicleInspectionXml", "Issue Expiration Img"},
            {"VehicleInsurance", "insurance", "VehicleInsuranceXml", "CompanyName PolicyNo Expiration"},
    };

    /**
     * Get...: the section of the request's driver (Driver...) or vehicle (Vehicle...). Set...: keeps
     * the fields sent, and the driver waits for verification (Pending) until an administrator clears it.
     */
    private String section(String op, String body) {
        String[] sec = null;
        for (String[] s : SECTIONS) if (op.substring(3).equals(s[0])) sec = s;
        Map<String, String> d = registeredDriver(body);
        boolean vehicle = sec[0].startsWith("Vehicle");
        String owner = vehicle ? "Vehicle" : "Driver", id = vehicle ? field(body, "VehicleId") : d.get("Id");
        if (vehicle && find("vehicle", "Id", id) == null) throw new Fault("Vehicle " + id + " is not registered");
        Map<String, String> rec = null;
        for (Map<String, String> r : records(sec[1])) if (id.equals(r.get(owner))) rec = r;
        if (rec == null) {
            rec = new LinkedHashMap<>();
            rec.put(owner, id);
            if (op.startsWith("Set")) records(sec[1]).add(rec);
        }
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        if (op.startsWith("Set")) {
            String sent = field(body, sec[2]);
            try {
                // The section is an XML document of its own, which a real server parses
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(sent)));
            } catch (Exception e) {
                throw new Fault("Bad " + sec[2] + ": " + e.getMessage());
            }
            for (String f : sec[3].split(" "))
                if (sent.contains("<" + f + ">")) rec.put(f, field(sent, f));
            d.put("Pending", "Y");
        } else {
            for (String f : sec[3].split(" ")) sb.append(a(f, rec.getOrDefault(f, "")));
        }
        return sb.toString();
    }

    /** The a:TripHistoryData fields ServerTask reads. */
    static final String[] HISTORY_FIELDS = {"ProviderTripNum", "Date", "PatientName", "PatientSex", "PatientAge",
            "SchedulePickUpTime", "ScheduleLatePickUpTime", "ScheduleDropOffTime", "PickUpPoint", "DropOffPoint",
            "PaymentType", "CashTotalCost", "Status", "Distance", "Duration", "ActualDispatchTime", "ActualPickUpTime",
            "ActualDropOffTime", "ActualDispatchTimeAttested", "ActualPickUpTimeAttested", "ActualDropOffTimeAttested",
            "DriverSign"};

    /** The driver's trips that are no longer active (dropped off, cancelled, ...) dated DateFrom to DateTo, in order. */
    private String tripsHistory(String body) {
        String id = registeredDriver(body).get("Id");
        LocalDate from = date(field(body, "DateFrom")), to = date(field(body, "DateTo"));
        if (from.equals(LocalDate.MAX) || to.equals(LocalDate.MAX))
            throw new Fault("Bad dates " + field(body, "DateFrom") + " - " + field(body, "DateTo"));
        List<Map<String, String>> trips = new ArrayList<>();
        for (Map<String, String> t : records("trip"))
            if (id.equals(t.get("Driver")) && !ACTIVE.contains(t.getOrDefault("Status", ""))
                    && !tripDay(t).isBefore(from) && !tripDay(t).isAfter(to))
                trips.add(t);
        trips.sort(Comparator.comparing(DispatchServer::tripDay).thenComparingInt(t -> minutes(t.get("SchedulePickUpTime"))));
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error>");
        for (Map<String, String> t : trips) {
            sb.append("<a:TripHistoryData>");
            for (String f : HISTORY_FIELDS)
                sb.append(a(f, f.equals("Date") ? mdy(tripDay(t)) : t.getOrDefault(f, "")));
            sb.append("</a:TripHistoryData>");
        }
        return sb.toString();
    }

    /** A trip's date; as in GetTripsList, a trip without one is today's. */
    private static LocalDate tripDay(Map<String, String> t) {
        String d = t.getOrDefault("Date", "");
        return d.isEmpty() ? LocalDate.now() : date(d);
    }

    /** Sets the driver's auto assign state (Y or N) to what the app asks; GetTripsList reports it. */
    private String setAutoAssign(String body) {
        Map<String, String> d = registeredDriver(body);
        String st = field(body, "AutoAssignElgbSt");
        if ("X".equals(d.getOrDefault("AutoAssignElgbSt", "N")))
            throw new Fault("Driver " + d.get("Id") + " is not eligible for auto assign");
        if (!st.equals("Y") && !st.equals("N")) throw new Fault("Bad auto assign state " + st);
        d.put("AutoAssignElgbSt", st);
        return "<a:Error>False</a:Error>";
    }

    /** Whether the driver declined this offer as it stands (a "declined" record: Driver, ID, Status); it then leaves his list. */
    private boolean declined(String driverId, Map<String, String> trip) {
        for (Map<String, String> r : records("declined"))
            if (driverId.equals(r.get("Driver")) && r.get("ID").equals(trip.get("ID"))
                    && r.get("Status").equals(trip.get("Status"))) return true;
        return false;
    }

    /**
     * Answers to offers: AA_ACCEPT / AA_DECLINE for an Auto Assign Offer made to this driver, ACCEPT /
     * DECLINE for an open bid (On Bidding, no driver, FREELANCER drivers only). An accepted offer becomes
     * this driver's Dispatched trip; a declined one is kept off his list.
     */
    private String setOfferStatus(String body) {
        Map<String, String> d = registeredDriver(body);
        String id = d.get("Id"), tripId = field(body, "TripId"), status = field(body, "Status");
        boolean aa = status.startsWith("AA_");
        if (!Set.of("ACCEPT", "DECLINE", "AA_ACCEPT", "AA_DECLINE").contains(status))
            throw new Fault("Unknown trip status " + status);
        Map<String, String> t = find("trip", "ID", tripId);
        boolean offered = t != null && !declined(id, t) && (aa
                ? "Auto Assign Offer".equals(t.get("Status")) && id.equals(t.get("Driver"))
                : "On Bidding".equals(t.get("Status")) && t.getOrDefault("Driver", "").isEmpty()
                        && "FREELANCER".equals(d.get("Category")));
        if (!offered) throw new Fault("Trip " + tripId + " is not offered to driver " + id);
        if (status.endsWith("ACCEPT")) {
            t.put("Driver", id);
            t.put("Status", "Dispatched");
        } else {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("Driver", id);
            r.put("ID", tripId);
            r.put("Status", t.get("Status"));
            records("declined").add(r);
        }
        return "<a:Error>False</a:Error>";
    }

    /** Marks one of the driver's messages READ or DELETED (GetMessages leaves deleted ones out). */
    private String setMessageStatus(String body) {
        String id = registeredDriver(body).get("Id"), msgId = field(body, "MsgId"), st = field(body, "MsgSt");
        if (!st.equals("READ") && !st.equals("DELETED")) throw new Fault("Unknown message status " + st);
        Map<String, String> m = find("message", "MsgId", msgId);
        if (m == null || !id.equals(m.get("Driver")) || "DELETED".equals(m.get("MsgSt")))
            throw new Fault("Driver " + id + " has no message " + msgId);
        m.put("MsgSt", st);
        return "<a:Error>False</a:Error>";
    }

    // ------------------------------------------------------------------ trip status, signatures, cancel reasons

    /** SetTripStatus Status -> {statuses it may come from, "|"-separated; the status it gives}. */
    static final Map<String, String[]> MOVES = Map.of(
            "ENROUTE", new String[]{"Dispatched", "En Route"},
            "DISPATCH", new String[]{"En Route", "Arrived"},
            "PICKUP", new String[]{"Arrived|Standby", "Picked Up"},
            "DROPOFF", new String[]{"Picked Up", "Not Attested"},
            "CONFIRM", new String[]{"Waiting Confirm", "Dispatched"},
            "ACCEPT", new String[]{"Waiting Confirm", "Dispatched"},
            "NOT_CONFIRM", new String[]{"Waiting Confirm", "Declined"},
            "DECLINE", new String[]{"Waiting Confirm", "Declined"});

    /** The trip the request's TripId names, which must be the requesting driver's. */
    private Map<String, String> driversTrip(String body) {
        String id = registeredDriver(body).get("Id"), tripId = field(body, "TripId");
        Map<String, String> t = find("trip", "ID", tripId);
        if (t == null || !id.equals(t.get("Driver"))) throw new Fault("Trip " + tripId + " is not assigned to driver " + id);
        return t;
    }

    /**
     * Moves the trip along MOVES; a first CANCEL (WaitExp N) of an Arrived trip puts it on Standby,
     * a CANCEL after the wait (WaitExp Y) of a Standby trip cancels it. Drop-off keeps CashFactCost,
     * cancel its reason; arrival, pick-up and drop-off stamp their Actual...Time.
     */
    private String setTripStatus(String body) {
        Map<String, String> offer = find("trip", "ID", field(body, "TripId"));
        if (field(body, "Status").startsWith("AA_") || offer != null && "On Bidding".equals(offer.get("Status")))
            return setOfferStatus(body);
        Map<String, String> t = driversTrip(body);
        String op = field(body, "Status"), from = t.getOrDefault("Status", ""), to = null;
        boolean waited = "Y".equals(field(body, "WaitExp"));
        if (op.equals("CANCEL")) to = waited ? (from.equals("Standby") ? "Cancelled" : null) : (from.equals("Arrived") ? "Standby" : null);
        else if (MOVES.containsKey(op) && List.of(MOVES.get(op)[0].split("\\|")).contains(from)) to = MOVES.get(op)[1];
        if (to == null) throw new Fault("Trip " + t.get("ID") + " is " + from + ": cannot " + op);
        t.put("Status", to);
        String stamp = Map.of("DISPATCH", "ActualDispatchTime", "PICKUP", "ActualPickUpTime", "DROPOFF", "ActualDropOffTime").get(op);
        if (stamp != null) t.put(stamp, java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US)));
        if (op.equals("DROPOFF")) t.put("CashFactCost", field(body, "CashFactCost"));
        if (op.equals("CANCEL")) { t.put("CancelCode", field(body, "StatusCode")); t.put("CancelDsc", field(body, "StatusDsc")); }
        return "<a:Error>False</a:Error>";
    }

    /** The "reason" records (ReasonCode, ReasonDsc, ReasonDriver) as a:CancelReasonsList. */
    private String cancelReasons(String body) {
        registeredDriver(body);
        StringBuilder sb = new StringBuilder("<a:Error>False</a:Error><a:CancelReasonsList>");
        for (Map<String, String> r : records("reason"))
            sb.append("<a:CancelReason>").append(a("ReasonCode", r.get("ReasonCode"))).append(a("ReasonDsc", r.get("ReasonDsc")))
              .append(a("ReasonDriver", r.getOrDefault("ReasonDriver", ""))).append("</a:CancelReason>");
        return sb.append("</a:CancelReasonsList>").toString();
    }
}
