/*
 * Stand-in for the maker's web API, part 1 of 2: the app's server can't be had here, so this small
 * HTTP server on loopback (the JDK's HttpServer and Gson) takes its place for runs and tests. It
 * answers every route of ApiInterface, the photo upload handlers (handler.ashx, FormsHandler.ashx)
 * and the files that its replies link to, from the data file (data.json beside it), and keeps what
 * the app sends in its Store. Written from the app's callers; not the maker's server and not part
 * of the app.
 *
 * Start: Backend.start() (once per JVM, or per Robolectric sandbox; it also sets the system
 * property "uspdhub.server" that SoapManagerBase reads) or main [port [data file]], which prints
 * the address. Tests read what it kept through Backend.store().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /**
     * The system property that SoapManagerBase takes the server's root address from.
     */
    public static final String PROPERTY = "uspdhub.server";
    public static final String DATA = "stubs/backend/data.json";
    private static final String DATE = "MM/dd/yyyy hh:mm:ss a";
    private static final String[] DATES = {DATE, "MM-dd-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};
    private static final int PAGE = 5;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Backend running;

    private final String base;
    private final File files;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploaded = new HashMap<>();
    private final Random random = new Random();

    private interface Route {
        /**
         * The reply, or null for 204 (no content).
         */
        JsonElement answer(JsonObject q);
    }

    /**
     * A refused request: its HTTP status, and the text sent as {"Response": text}.
     */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Backend(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File data = new File(dataFile).getAbsoluteFile();
        files = new File(data.getParentFile(), "files");
        store = new Store(load(new String(Files.readAllBytes(data.toPath()), UTF_8)));
        routes();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts the stand-in with the sample data, once per JVM, and returns its root address.
     */
    public static String start() {
        return start(DATA);
    }

    /**
     * Starts the stand-in with the given data file on a free port, once per class loader (later
     * calls return the running one's address), and points the system property at it; call it
     * before anything loads SoapManagerBase. A Robolectric sandbox is a class loader of its own,
     * with its own copy of SoapManagerBase, so each sandbox talks to the stand-in it started.
     */
    public static synchronized String start(String dataFile) {
        if (running == null) {
            try {
                running = new Backend(0, dataFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(PROPERTY, running.base);
        return running.base;
    }

    /**
     * What the running stand-in holds and has kept; null before start.
     */
    public static Store store() {
        return running == null ? null : running.store;
    }

    public static void main(String[] args) throws IOException {
        running = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATA);
        System.out.println(running.base);
    }

    /**
     * The data file's text with "{host}" made this server's root address and "{now[+-days][
     * HH:mm][|pattern]}" made that date (default pattern MM/dd/yyyy hh:mm:ss a).
     */
    private JsonObject load(String text) {
        Matcher m = Pattern.compile("\\{now([+-]\\d+)?( \\d{1,2}:\\d{2})?(\\|[^}]*)?\\}").matcher(text.replace("{host}", base));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            if (m.group(1) != null) {
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            }
            if (m.group(2) != null) {
                String[] hm = m.group(2).trim().split(":");
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                c.set(Calendar.SECOND, 0);
            }
            String pattern = m.group(3) != null ? m.group(3).substring(1) : DATE;
            m.appendReplacement(sb, Matcher.quoteReplacement(new SimpleDateFormat(pattern, Locale.US).format(c.getTime())));
        }
        m.appendTail(sb);
        return new JsonParser().parse(sb.toString()).getAsJsonObject();
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.toLowerCase(Locale.US).endsWith("handler.ashx")) {
                upload(x, path, body);
            } else if ("POST".equals(x.getRequestMethod())) {
                post(x, path.replaceFirst("^/(?i:api/)?", ""), body);
            } else {
                get(x, path);
            }
        } catch (Refused e) {
            send(x, e.code, response(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, response("error"));
        }
    }

    private void post(HttpExchange x, String name, byte[] body) throws IOException {
        Route route = routes.get(name.toLowerCase(Locale.US));
        if (route == null) {
            throw new Refused(404, "not found");
        }
        JsonElement parsed = new JsonParser().parse(new String(body, UTF_8));
        JsonObject q = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        JsonElement answer;
        synchronized (store) {
            store.add("requests", obj("Route", name, "Body", q, "Time", now()));
            answer = route.answer(q);
        }
        send(x, answer == null ? 204 : 200, answer);
    }

    private void get(HttpExchange x, String path) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = uploaded.get(path);
            if (path.equalsIgnoreCase("/OP/AppHelp.html")) {
                JsonObject help = store.first("help", "HelpType", "AppHelp");
                bytes = help == null ? null : s(help, "HtmlContent").getBytes(UTF_8);
            } else if (path.equalsIgnoreCase("/help")) {
                StringBuilder xml = new StringBuilder("<HelpContent>");
                for (JsonObject help : store.rows("help")) {
                    xml.append("<HelpDetails>");
                    for (String key : new String[]{"HelpName", "HelpType", "LastPublishDate", "HtmlContent"}) {
                        xml.append('<').append(key).append('>').append(s(help, key).replace("&", "&amp;")
                                .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(key).append('>');
                    }
                    xml.append("</HelpDetails>");
                }
                bytes = xml.append("</HelpContent>").toString().getBytes(UTF_8);
            }
        }
        if (bytes == null && path.startsWith("/files/") && !path.contains("..")) {
            File f = new File(files, path.substring("/files/".length()));
            bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (bytes == null) {
            throw new Refused(404, "not found");
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        write(x, 200, ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("mp4")
                ? "video/mp4" : ext.equals("html") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8", bytes);
    }

    /**
     * handler.ashx and FormsHandler.ashx: ?PhotoCaption=name&PID=pid[&RequestModule=m] with one
     * multipart part. An empty 200 is the app's success.
     */
    private void upload(HttpExchange x, String path, byte[] body) throws IOException {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String query = x.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String name = p.getOrDefault("PhotoCaption", "");
        String pid = p.getOrDefault("PID", "");
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        byte[] image = type.contains("boundary=")
                ? part(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim()) : null;
        if (name.isEmpty() || name.contains("/") || image == null || image.length == 0) {
            write(x, 400, "text/plain", "No photo received.".getBytes(UTF_8));
            return;
        }
        String file = "/files/uploads/" + pid + "/" + name;
        synchronized (store) {
            uploaded.put(file, image);
            store.add("uploads", obj("Handler", path.substring(path.lastIndexOf('/') + 1), "PID", pid,
                    "RequestModule", p.getOrDefault("RequestModule", ""), "FileName", name,
                    "Url", base + file.substring(1), "Size", image.length, "Time", now()));
        }
        write(x, 200, "text/plain", new byte[0]);
    }

    private static byte[] part(byte[] body, String boundary) {
        int start = indexOf(body, ("--" + boundary).getBytes(ISO_8859_1), 0);
        int head = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
        int end = head < 0 ? -1 : indexOf(body, ("\r\n--" + boundary).getBytes(ISO_8859_1), head + 4);
        return end < 0 ? null : Arrays.copyOfRange(body, head + 4, end);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange x, int code, JsonElement answer) throws IOException {
        write(x, code, "application/json; charset=utf-8", answer == null ? new byte[0] : GSON.toJson(answer).getBytes(UTF_8));
    }

    private static void write(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            x.getResponseBody().write(bytes);
        }
        x.close();
    }

    // ---- routes (ApiInterface), each answered from the store ----

    private void r(String name, Route route) {
        routes.put(name.toLowerCase(Locale.US), route);
    }

    private void routes() {
        // A. Sync, profile page, tools
        r("Sync/GetSyncData", this::sync);
        r("Tools/GetSelectedTools", q -> obj("ProfileID", pid(q), "SubTools", out(tools(pid(q), uid(q)))));
        r("Tools/HomeTabDetails", q -> profile(pid(q)) == null ? null : obj("HomeContent", s(profile(pid(q)), "HomeDescription")));
        r("Tools/GetAboutUsDetails", q -> profile(pid(q)) == null ? null : obj("AboutUsContent", s(profile(pid(q)), "AboutUs")));
        r("Tools/GetAdditionalTabDetails", q -> {
            String umid = s(q, "pUserModuleID");
            JsonObject tool = umid.isEmpty() ? null : store.first("tools", "ProfileID", pid(q), "UserModuleID", umid);
            if (tool == null) {
                tool = store.first("tools", "ProfileID", pid(q), "ID", s(q, "pButtonType", "pTabType", "pTabID"));
            }
            return tool == null || deleted(tool) ? new JsonObject() : response(obj("Url", s(tool, "_Url")));
        });
        r("Common/GetAppDefultImages", q -> app(q).getAsJsonArray("AppDefaults"));

        // B. Businesses, favourites, counters
        r("Business/GetSubAppsByParentPID", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : appProfiles(q)) {
                if (s(p, "ParentProfileID").equals(pid(q))) {
                    list.add(p);
                }
            }
            return businesses(list);
        });
        r("Business/GetSubAppsBySearch", q -> {
            String words = s(q, "pSearchKeyWords").replace("&amp;", "&").trim().toLowerCase(Locale.US);
            String parent = s(q, "pParentProfileID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : appProfiles(q)) {
                String text = String.join(" ", s(p, "P_PName"), s(p, "P_BName"), s(p, "P_City"), s(p, "P_Zipcode"),
                        s(p, "P_Address"), s(p, "Address1"), s(p, "Address2")).toLowerCase(Locale.US);
                if ((parent.isEmpty() || parent.equals(s(p, "ParentProfileID"))) && text.contains(words)) {
                    list.add(p);
                }
            }
            return businesses(list);
        });
        r("Business/GetFavoritesProfileDetails", q -> businesses(profiles(csv(scanned(pid(q))))));
        r("Business/GetBrandedAppFavorites", q -> businesses(profiles(strings(app(q).get("_BrandedPIDs")))));
        r("User/InsertAppDeviceDetails", q -> {
            if (profile(pid(q)) == null) {
                return response("This business is not available.");
            }
            device(q);
            follow(uid(q), pid(q));
            return response("success");
        });
        r("User/DeleteAppDeviceDetails", q -> {
            for (String pid : csv(pid(q))) {
                for (JsonObject f : store.rows("follows", "UniqueID", uid(q), "ProfileID", pid)) {
                    store.remove("follows", f);
                }
            }
            return response("success");
        });
        r("Common/InsertAppOpenCount", q -> {
            keep("appOpens", q, "Success");
            return new JsonPrimitive("Success");
        });
        r("Common/InsertBannerAdsClickCount", q -> {
            keep("bannerClicks", q, "Success");
            return new JsonPrimitive("Success");
        });

        // C. Content modules
        r("Bulletins/GetActiveBulletinsByProfileID", q -> response(synced("Bulletins", delta(items("bulletins", pid(q)), q))));
        r("Bulletins/BulletinCustomModuleDataByID", q -> {
            String id = s(q, "pCustomBulletinID", "pCustomModuleID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : allowed(module("customModules", pid(q), s(q, "pUserModuleID")), uid(q))) {
                if (id.isEmpty() || id.equals(s(o, "CustomBulletinID"))) {
                    list.add(o);
                }
            }
            return response(synced("Bulletins", delta(list, q)));
        });
        r("Events/GetCalendarEvents", q -> events(q, month(time(s(q, "pCurrentMonthDate", "pSelectedDate", "pMonthDate")), 0), Long.MAX_VALUE, true));
        r("Events/GetEventsBySelectedMonth", q -> {
            long from = month(time(s(q, "pSelectedMonth", "pCurrentMonthDate", "pSelectedDate")), 0);
            return events(q, from, month(from, 1) - 1, false);
        });
        // The list view's pMinDate and pMaxDate are not needed: the sync rule already limits the
        // reply to what changed, and events that ended before this month are dropped by the app.
        r("Events/GetListViewEvents", q -> events(q, month(0, 0), Long.MAX_VALUE, true));
        r("Events/GetEventDetailsById", q -> {
            JsonObject e = store.first("events", "ID", s(q, "pEventID", "pID"), "ProfileID", pid(q));
            return response(synced("Events", e == null || deleted(e) ? new ArrayList<>() : Arrays.asList(e)));
        });
        r("Tools/GetAllPhotosByProfileID", q -> synced("Photos", ordered(delta(items("photos", pid(q)), q), "POrder")));
        r("Tools/GetWeblinks_CategoriesByPID", q -> obj("ServerSyncDateTime", now(), "Data", obj(
                "WebLinks", out(ordered(delta(items("webLinks", pid(q)), q), "ItemOrderNumber")),
                "WebLinksCategories", out(delta(items("webLinkCategories", pid(q)), q)))));
        r("Tools/GetSocialMediaLinks", q -> synced("SMedia", delta(items("socialLinks", pid(q)), q)));
        r("Tools/GetPushNotifications", q -> {
            long before = time(s(q, "pLastPushDateTime"));
            List<JsonObject> list = notifications(pid(q), uid(q), 0, before == 0 ? Long.MAX_VALUE : before);
            JsonObject o = obj("ServerSyncDateTime", now());
            o.add("Notifications", list.isEmpty() ? JsonNull.INSTANCE : out(list.subList(0, Math.min(PAGE, list.size()))));
            return o;
        });

        // D. Call buttons
        r("CallButtons/GetPrivateCallbuttonAddons_Items", q -> response(synced("Items", delta(callItems("privateCallItems", q), q))));
        r("CallButtons/GetPublicCallbuttonAddons_Items", q -> response(synced("Items", delta(callItems("publicCallItems", q), q))));
        r("CallButtons/GetPSCAddons_Items", q -> response(synced("Items", delta(callItems("pscItems", q), q))));
        r("CallButtons/IsNewDataAvailableInQRConnectModule", q ->
                response(delta(callItems("pscItems", q), q).isEmpty() ? "0##" : "1##New items are available."));
        r("CallButtons/InsertPrivateCallAddons_CallHistory", q -> call("privateCallItems", q));
        r("CallButtons/InsertPublicCallAddons_CallHistory", q -> call("publicCallItems", q));
        r("CallButtons/InsertPSCAddons_CallHistory", q -> call("pscItems", q));
        r("CallButtons/GetPrivateCallbuttonDetails_ByCustomID", q -> details("privateCallItems", q));
        r("CallButtons/GetPrivateSmartConnectDetails_ByCustomID", q -> details("pscItems", q));

        // E. Surveys
        r("Surveys/GetAllSurveys", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject sv : surveys(pid(q))) {
                list.add(survey(sv, uid(q)));
            }
            return response(list);
        });
        r("Surveys/GetSurveyDetailsByID", q -> {
            JsonObject sv = store.first("surveys", "SurveyID", s(q, "pSurveyID"), "ProfileID", pid(q));
            JsonArray list = new JsonArray();
            list.add(sv == null ? null : survey(sv, uid(q)));
            return sv == null || !surveys(pid(q)).contains(sv) ? null : response(list);
        });
        r("Surveys/GetQuestion_Options", q -> {
            String sid = s(q, "pSID", "pSurveyID");
            JsonObject sv = store.first("surveys", "SurveyID", sid);
            JsonArray list = new JsonArray();
            for (JsonElement e : sv == null ? new JsonArray() : sv.getAsJsonArray("_Questions")) {
                JsonObject question = e.getAsJsonObject().deepCopy();
                JsonArray selected = new JsonArray();
                for (JsonObject a : store.rows("surveyAnswers", "UniqueID", uid(q), "SurveyID", sid, "QID", s(question, "QID"))) {
                    JsonObject option = option(question, s(a, "OptionID"));
                    selected.add(option == null ? s(a, "AnswerText") : s(option, "OptionName"));
                }
                question.add("SelectedAnswer", selected);
                list.add(question);
            }
            return response(list);
        });
        r("Surveys/InsertSurveyAnswers", this::answer);

        // F. Forms
        r("Forms/GetAllForms", q -> {
            List<JsonObject> forms = new ArrayList<>();
            for (JsonObject f : store.rows("forms", "_ProfileID", pid(q), "_UserModuleID", s(q, "pUserModuleID"))) {
                if (!deleted(f)) {
                    forms.add(f);
                }
            }
            return response(obj("FormData", out(forms), "Categories",
                    out(store.rows("formCategories", "_ProfileID", pid(q), "_UserModuleID", s(q, "pUserModuleID")))));
        });
        r("Forms/GetFormDataByID", q -> {
            JsonObject f = store.first("forms", "FormID", s(q, "pFormID"));
            JsonObject o = obj("Title", f == null ? "" : s(f, "FormTitle"));
            if (f == null || deleted(f)) {
                o.addProperty("Alert", "This form is no longer available.");
            } else if (bool(f, "_OneTime") && store.first("formSubmissions", "pFormID", s(f, "FormID"), "pUniqueID", uid(q)) != null) {
                o.addProperty("Alert", "You have already submitted this form.");
            } else {
                o.add("Elements", f.get("_Elements"));
            }
            return response(o);
        });
        r("Forms/InsertFormData", this::submit);

        // G. User, device, verification, contact
        r("User/GetApp_MyProfileDetails", q -> {
            JsonObject m = store.first("myProfiles", "UniqueID", uid(q), "AppID", s(q, "pAppID"));
            JsonObject u = store.first("appUsers", "UniqueID", uid(q));
            return response(obj("Name", m != null ? s(m, "Name") : u != null ? s(u, "Name") : "",
                    "PhoneNumber", m != null ? s(m, "PhoneNumber") : u != null ? s(u, "MobileNumber") : "",
                    "EmailID", m != null ? s(m, "EmailID") : u != null ? s(u, "EmailID") : ""));
        });
        r("User/Insert_Update_App_MyProfileDetails", q -> {
            JsonObject m = row("myProfiles", "UniqueID", uid(q), "AppID", s(q, "pAppID"));
            put(m, "Name", s(q, "pName"), "EmailID", s(q, "pEmailiD", "pEmailID"), "PhoneNumber", s(q, "pPhoneNumber"),
                    "DeviceID", s(q, "pDeviceID"), "VerticalID", s(q, "pVerticalID"), "Time", now());
            return new JsonPrimitive("Success");
        });
        r("User/ValidateMobileAppPin", q -> {
            JsonObject app = store.first("apps", "AppName", s(q, "pAppName"));
            String result = app != null && !s(q, "pPin").isEmpty() && s(app, "_Pin").equals(s(q, "pPin")) ? "success" : "failed";
            return keep("pinChecks", q, result);
        });
        r("User/ResetPassCode", q -> {
            String mobile = s(q, "pMobileNumber").replaceAll("\\D", "");
            if (mobile.isEmpty()) {
                return response(obj("Passcode", "", "Message", "error"));
            }
            String code = String.format("%04d", random.nextInt(10000));
            keep("passcodes", q, code);
            return response(obj("Passcode", code, "Message", "Your new passcode has been sent to " + mobile + "."));
        });
        r("User/OTPGenerate_Mobile", q -> {
            if (s(q, "pMobileNumber").replaceAll("\\D", "").isEmpty()) {
                return response("error");
            }
            return keep("otps", q, String.format("%04d", random.nextInt(10000)));
        });
        r("User/UpdateAppUserMobileNumber", q -> {
            String mobile = s(q, "pMobileNumber");
            if (store.first("otps", "pMobileNumber", mobile, "pUniqueDeviceID", uid(q)) == null) {
                return response("error");
            }
            JsonObject u = row("appUsers", "UniqueID", uid(q));
            put(u, "AppID", s(q, "pAppID"), "Name", s(q, "pName"), "EmailID", s(q, "pEmailID"), "MobileNumber", mobile,
                    "PIDs", s(q, "pPIDs"), "InvitationID", s(q, "pInvitationID"), "Time", now());
            JsonObject inv = store.first("invitations", "InvitationID", s(q, "pInvitationID"));
            if (inv != null && invitationStatus(inv, uid(q)).startsWith("11")) {
                register(inv, uid(q));
            }
            return response("success");
        });
        r("User/Insert_Update_SMSOptIn_IDs", q -> {
            for (String pair : csv(s(q, "pProfileIDs"))) {
                String[] kv = pair.split(":");
                put(row("smsOptIns", "UniqueID", uid(q), "ProfileID", kv[0].trim()), "OptIn", kv.length > 1 ? kv[1].trim() : "true",
                        "Name", s(q, "pName"), "MobileNumber", s(q, "pMobileNumber"), "GroupName", s(q, "pSMSGroupName"), "Time", now());
            }
            return response("success");
        });
        r("User/UpdateDeviceDetails", q -> {
            JsonObject d = device(q);
            for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
            return response("success");
        });
        r("User/CheckingDeviceBlockSenderMode", q -> response(blocked(pid(q), uid(q)) ? "Blocked" : "Success"));
        r("User/SendEmail", q -> {
            if (profile(pid(q)) == null) {
                return response("This business is not available.");
            }
            if (!photo(pid(q), s(q, "pImageName"))) {
                return response("The photo was not received, please send it again.");
            }
            return keep("emails", q, "SUCCESS");
        });

        // H. Invitations
        r("Invitations/GetInvitationDetails_ProfileDetials_ByID", q -> {
            JsonObject inv = store.first("invitations", "InvitationID", s(q, "pInvitationID"));
            JsonObject p = inv == null ? null : profile(s(inv, "_ProfileID"));
            return response(obj("BPDetails", out(p == null ? new ArrayList<>() : Arrays.asList(p)),
                    "ButtonDetails", obj("ButtonType", inv == null ? "" : s(inv, "_ButtonType"),
                            "UserModuleID", inv == null ? 0 : number(s(inv, "_UserModuleID")),
                            "InvitationStatus", invitationStatus(inv, uid(q))),
                    "InvitationDetails", inv == null ? new JsonObject() : obj("FirstName", s(inv, "FirstName"),
                            "LastName", s(inv, "LastName"), "EmailID", s(inv, "EmailID"), "MobileNumber", s(inv, "MobileNumber"),
                            "InvitationType", number(s(inv, "InvitationType")))));
        });
        r("Invitations/Insert_Update_Invitation", q -> {
            JsonObject inv = store.first("invitations", "InvitationID", s(q, "pInvitationID"));
            String status = invitationStatus(inv, uid(q));
            if (!status.startsWith("11")) {
                return response(status);
            }
            keep("invitationReplies", q, "");
            put(inv, "_Status", s(q, "pStatus"), "_UniqueID", uid(q));
            if (!s(q, "pStatus").equalsIgnoreCase("Accepted")) {
                return response("13####You have declined the invitation.");
            }
            JsonObject tool = register(inv, uid(q));
            return response("11####You are now registered for " + (tool == null ? "the private module" : s(tool, "Name")) + ".");
        });
    }

    // ---- A1: the bulk sync ----

    private JsonElement sync(JsonObject q) {
        String uid = uid(q);
        List<String> pids = csv(s(q, "pProfileIDs"));
        if (pids.isEmpty()) {
            pids = strings(app(q).get("_DefaultPIDs"));
            for (String pid : pids) {
                follow(uid, pid);
            }
        }
        device(q);
        String[] pushes = s(q, "pLastPushDateTimes").split(",", -1);
        JsonArray profiles = new JsonArray(), tools = new JsonArray(), banners = new JsonArray(), counts = new JsonArray();
        List<JsonObject> bulletins = new ArrayList<>(), events = new ArrayList<>(), modules = new ArrayList<>(),
                photos = new ArrayList<>(), links = new ArrayList<>(), categories = new ArrayList<>(), social = new ArrayList<>(),
                privateItems = new ArrayList<>(), publicItems = new ArrayList<>(), pscItems = new ArrayList<>();
        for (int i = 0; i < pids.size(); i++) {
            String pid = pids.get(i);
            JsonObject p = profile(pid);
            if (p == null) {
                continue;
            }
            JsonObject copy = out(p);
            copy.addProperty("PushNotificationCount", String.valueOf(notifications(pid, uid, time(i < pushes.length ? pushes[i] : ""), Long.MAX_VALUE).size()));
            profiles.add(copy);
            tools.add(out(tools(pid, uid)));
            banners.add(out(ordered(live(items("bannerAds", pid)), "OrderNo")));
            social.addAll(live(items("socialLinks", pid)));
            bulletins.addAll(delta(items("bulletins", pid), q));
            events.addAll(delta(items("events", pid), q));
            modules.addAll(delta(allowed(items("customModules", pid), uid), q));
            photos.addAll(delta(items("photos", pid), q));
            links.addAll(delta(items("webLinks", pid), q));
            categories.addAll(delta(items("webLinkCategories", pid), q));
            privateItems.addAll(delta(allowed(items("privateCallItems", pid), uid), q));
            publicItems.addAll(delta(items("publicCallItems", pid), q));
            pscItems.addAll(delta(allowed(items("pscItems", pid), uid), q));
            int count = 0;
            for (JsonObject sv : delta(surveys(pid), q)) {
                count += store.first("surveyCompletions", "UniqueID", uid, "SurveyID", s(sv, "SurveyID")) == null ? 1 : 0;
            }
            counts.add(obj("ProfileID", pid, "Count", String.valueOf(count)));
        }
        return response(obj("ServerSyncDateTime", now(), "BPDetails", profiles, "ProfileTabButtons", tools, "BannerAds", banners,
                "Bulletins", out(bulletins), "Events", out(events), "CustomModuleBulletinData", out(modules), "Photos", out(photos),
                "WebLinks", obj("WebLinks", out(links), "WebLinksCategories", out(categories)), "SocialMediaLinks", out(social),
                "SurveyCounts", counts, "PrivateCallbuttonAddOnsItems", out(privateItems),
                "PublicCallbuttonAddOnsItems", out(publicItems), "PSCAddonsItems", out(pscItems),
                "AppDefaults", app(q).getAsJsonArray("AppDefaults")));
    }

    // ---- what the routes share ----

    private static String s(JsonObject o, String... keys) {
        return Store.text(o, keys);
    }

    private static String uid(JsonObject q) {
        return s(q, "pUniqueID", "pUniqueDeviceID");
    }

    private static String pid(JsonObject q) {
        return s(q, "pProfileID", "pPID", "pProfileIDs");
    }

    /**
     * A scanned business link, its QR code's text (e.g.
     * "com.jalbevo.logictreeit://business?Type=QRCode&PID=1002"), names the business in its PID
     * parameter; any other text is the PID itself.
     */
    private static String scanned(String text) {
        Matcher m = Pattern.compile("[?&]PID=([^&#]*)", Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1) : text;
    }

    private static List<String> csv(String text) {
        List<String> list = new ArrayList<>();
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array == null ? new JsonArray() : array.getAsJsonArray()) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean deleted(JsonObject o) {
        return bool(o, "_Deleted");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject response(Object value) {
        return obj("Response", value);
    }

    /**
     * A stored row as the app sees it: without the stand-in's own "_" keys, and marked "delete"
     * when deleted.
     */
    private static JsonObject out(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (deleted(o)) {
            c.addProperty("ItemStatus", "delete");
        }
        return c;
    }

    private static JsonArray out(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(out(o));
        }
        return a;
    }

    private static JsonObject synced(String key, List<JsonObject> list) {
        return obj("ServerSyncDateTime", now(), key, out(list));
    }

    /**
     * Times come from java.util (new Date(), Calendar), never System.currentTimeMillis(), which
     * Robolectric turns into its own clock in the classes it loads.
     */
    private static String now() {
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    /**
     * A date in any of the formats the app sends, as milliseconds; 0 when it is none of them.
     */
    private static long time(String text) {
        for (String pattern : DATES) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        return 0;
    }

    private static long modified(JsonObject o) {
        return time(s(o, "ModifyDate", "ModifiedDate"));
    }

    /**
     * The start of the month of t (now when 0), moved by months.
     */
    private static long month(long t, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t == 0 ? new Date().getTime() : t);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    private static List<JsonObject> ordered(List<JsonObject> list, String key) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingDouble(o -> {
            try {
                return Double.parseDouble(s(o, key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }));
        return sorted;
    }

    /**
     * The request's sync rule: on a first sync (pIsFirstSync not "false") every live item, else
     * the items changed after its last-sync time, deleted ones included.
     */
    private static List<JsonObject> delta(List<JsonObject> items, JsonObject q) {
        boolean first = !"false".equalsIgnoreCase(s(q, "pIsFirstSync"));
        long since = time(s(q, "pLastSyncDateTime", "pLastSync"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            if (first ? !deleted(o) : modified(o) > since) {
                list.add(o);
            }
        }
        return ordered(list, "ItemOrderNumber");
    }

    private static List<JsonObject> live(List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            if (!deleted(o)) {
                list.add(o);
            }
        }
        return list;
    }

    private List<JsonObject> items(String table, String pid) {
        return store.rows(table, "ProfileID", pid);
    }

    /**
     * A module's items: those of the business with that UserModuleID (all of the business's
     * when none is given).
     */
    private List<JsonObject> module(String table, String pid, String umid) {
        return umid.isEmpty() ? items(table, pid) : store.rows(table, "ProfileID", pid, "UserModuleID", umid);
    }

    private JsonObject app(JsonObject q) {
        JsonObject app = store.first("apps", "AppID", s(q, "pAppID"));
        return app != null ? app : store.rows("apps").get(0);
    }

    private JsonObject profile(String pid) {
        JsonObject p = store.first("profiles", "PID", pid);
        return p == null || deleted(p) || pid.isEmpty() ? null : p;
    }

    private List<JsonObject> profiles(List<String> pids) {
        List<JsonObject> list = new ArrayList<>();
        for (String pid : pids) {
            if (profile(pid) != null) {
                list.add(profile(pid));
            }
        }
        return list;
    }

    /**
     * The live, active businesses of the request's app.
     */
    private List<JsonObject> appProfiles(JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.rows("profiles", "_AppID", s(app(q), "AppID"), "IsActive", "true")) {
            if (!deleted(p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The ProfileDetails and bulletin Categories reply of the business routes.
     */
    private JsonObject businesses(List<JsonObject> list) {
        JsonArray categories = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject p : list) {
            for (JsonObject c : store.rows("bulletinCategories", "_ProfileID", s(p, "PID"))) {
                if (!names.contains(s(c, "Name"))) {
                    names.add(s(c, "Name"));
                    categories.add(out(c));
                }
            }
        }
        return response(obj("ProfileDetails", out(list), "Categories", categories));
    }

    private JsonObject row(String table, String... keysAndValues) {
        JsonObject row = store.first(table, keysAndValues);
        return row != null ? row : store.add(table, obj((Object[]) keysAndValues));
    }

    private JsonObject device(JsonObject q) {
        JsonObject d = row("devices", "UniqueID", uid(q));
        for (String key : new String[]{"DeviceID", "DeviceType", "AppID", "AppVersion"}) {
            if (!s(q, "p" + key).isEmpty()) {
                d.addProperty(key, s(q, "p" + key));
            }
        }
        d.addProperty("LastSeen", now());
        return d;
    }

    private void follow(String uid, String pid) {
        put(row("follows", "UniqueID", uid, "ProfileID", pid), "Time", now());
    }

    /**
     * Keeps the request with the time and the reply text, and answers {"Response": text}.
     */
    private JsonObject keep(String table, JsonObject q, String reply) {
        JsonObject row = q.deepCopy();
        put(row, "Time", now(), "Reply", reply);
        store.add(table, row);
        return response(reply);
    }

    /**
     * Tools of a business in button order, the private ones only for registered devices.
     */
    private List<JsonObject> tools(String pid, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : live(items("tools", pid))) {
            if (allowed(t, uid)) {
                list.add(t);
            }
        }
        return ordered(list, "ButtonsOrderNo");
    }

    private boolean allowed(JsonObject tool, String uid) {
        return !s(tool, "ID").startsWith("Private") || store.first("registrations", "UniqueID", uid,
                "ProfileID", s(tool, "ProfileID"), "UserModuleID", s(tool, "UserModuleID")) != null;
    }

    /**
     * Items whose module is not private, or is one the device is registered for.
     */
    private List<JsonObject> allowed(List<JsonObject> items, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            JsonObject tool = store.first("tools", "ProfileID", s(o, "ProfileID"), "UserModuleID", s(o, "UserModuleID"));
            if (tool == null || allowed(tool, uid)) {
                list.add(o);
            }
        }
        return list;
    }

    private List<JsonObject> callItems(String table, JsonObject q) {
        return allowed(module(table, pid(q), s(q, "pUserModuleID")), uid(q));
    }

    private boolean blocked(String pid, String uid) {
        return store.first("blockedDevices", "ProfileID", pid, "UniqueID", uid) != null;
    }

    /**
     * Whether a photo name sent with a message was uploaded for the business (or none was sent).
     */
    private boolean photo(String pid, String name) {
        return name.isEmpty() || name.equals("null") || store.first("uploads", "PID", pid, "FileName", name) != null;
    }

    /**
     * Events of the request's business that end at or after from and start at or before to,
     * under the sync rule when delta is set.
     */
    private JsonElement events(JsonObject q, long from, long to, boolean delta) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : items("events", pid(q))) {
            long start = time(s(e, "SDate"));
            long end = s(e, "EDate").isEmpty() ? start : time(s(e, "EDate"));
            if (end >= from && start <= to) {
                list.add(e);
            }
        }
        return response(synced("Events", delta ? delta(list, q) : live(list)));
    }

    /**
     * Notifications of a business sent after from and before to, newest first; the private ones
     * only for registered devices.
     */
    private List<JsonObject> notifications(String pid, String uid, long from, long to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : store.rows("notifications", "_ProfileID", pid)) {
            long sent = time(s(n, "SentDate"));
            JsonObject tool = store.first("tools", "ProfileID", pid, "UserModuleID", s(n, "CustomUserModuleID"));
            if (!deleted(n) && sent > from && sent < to && (tool == null || allowed(tool, uid))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong(n -> -time(s(n, "SentDate"))));
        return list;
    }

    /**
     * D5-D7: keeps a call or message on an item, when the item and its photo are there (a call
     * carries no contact fields).
     */
    private JsonElement call(String table, JsonObject q) {
        String pid = s(q, "pPID", "pProfileID");
        JsonObject item = store.first(table, "CustomID", s(q, "pCustomID"), "ProfileID", pid);
        if (item == null || deleted(item) || allowed(Arrays.asList(item), uid(q)).isEmpty()) {
            return response("This item is no longer available.");
        }
        if (!photo(pid, s(q, "pImageName"))) {
            return response("The photo was not received, please send it again.");
        }
        if (!table.equals("privateCallItems") && blocked(pid, uid(q))) {
            return response("Blocked");
        }
        if (s(item, "AppUserAnonymousType").equals("111") && s(q, "pContactName").trim().isEmpty()
                && !s(q, "pIsCalling").equalsIgnoreCase("true")) {
            return response("Please give your name.");
        }
        JsonObject row = q.deepCopy();
        put(row, "Kind", table, "Time", now());
        store.add("callHistory", row);
        return response("success");
    }

    /**
     * D8, D9: an item and the notification that named it, as HTML; the view is kept.
     */
    private JsonElement details(String table, JsonObject q) {
        JsonObject item = store.first(table, "CustomID", s(q, "pCustomID"), "ProfileID", s(q, "pPID", "pProfileID"));
        JsonObject n = store.first("notifications", "PushNotifyID", s(q, "pPushNoticationID"));
        keep("itemViews", q, table);
        if (item == null || deleted(item)) {
            return response("<p>This item is no longer available.</p>");
        }
        return response("<h3>" + s(item, "Title") + "</h3>" + (n == null ? "" : "<p>" + s(n, "Message") + "</p>")
                + "<p>" + s(item, "LocationDescription", "EmailDescription") + "</p>"
                + (s(item, "MobileNumber").isEmpty() ? "" : "<p>Phone: " + s(item, "MobileNumber") + "</p>"));
    }

    /**
     * Live surveys of a business that have not expired.
     */
    private List<JsonObject> surveys(String pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sv : live(items("surveys", pid))) {
            long expiry = time(s(sv, "ExDate"));
            if (expiry == 0 || expiry + 86400000L > new Date().getTime()) {
                list.add(sv);
            }
        }
        return ordered(list, "ItemOrderNumber");
    }

    /**
     * A survey with this device's status: "1" new, "2" answered in part, "3" completed.
     */
    private JsonObject survey(JsonObject sv, String uid) {
        JsonObject c = out(sv);
        JsonObject done = store.first("surveyCompletions", "UniqueID", uid, "SurveyID", s(sv, "SurveyID"));
        boolean started = store.first("surveyAnswers", "UniqueID", uid, "SurveyID", s(sv, "SurveyID")) != null;
        c.addProperty("SurveyStatus", done != null ? "3" : started ? "2" : "1");
        c.addProperty("SurveyCompletedDate", done == null ? "" : "Completed on " + s(done, "Date"));
        c.addProperty("QCount", String.valueOf(sv.getAsJsonArray("_Questions").size()));
        return c;
    }

    private static JsonObject option(JsonObject question, String id) {
        for (JsonElement e : question.getAsJsonArray("QuestionOption")) {
            if (s(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * E4: replaces this device's answers to one question, and marks the survey completed on the
     * last one.
     */
    private JsonElement answer(JsonObject q) {
        String uid = uid(q);
        String sid = s(q, "pSurveyID");
        JsonObject sv = store.first("surveys", "SurveyID", sid);
        JsonObject question = null;
        for (JsonElement e : sv == null || deleted(sv) ? new JsonArray() : sv.getAsJsonArray("_Questions")) {
            question = s(e.getAsJsonObject(), "QID").equals(s(q, "pQID")) ? e.getAsJsonObject() : question;
        }
        if (question == null) {
            return response("This survey is no longer available.");
        }
        List<JsonObject> given = new ArrayList<>();
        for (JsonElement e : q.has("pAnswers") ? q.getAsJsonArray("pAnswers") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "pAnswerText").trim().isEmpty() || option(question, s(a, "pOptionID")) != null) {
                given.add(a);
            }
        }
        if (given.isEmpty() && bool(question, "IsRequired") && !s(question, "QType").equals("4")) {
            return response(s(question, "RequiredMessage").isEmpty() ? "Please answer this question." : s(question, "RequiredMessage"));
        }
        for (JsonObject old : store.rows("surveyAnswers", "UniqueID", uid, "SurveyID", sid, "QID", s(question, "QID"))) {
            store.remove("surveyAnswers", old);
        }
        for (JsonObject a : given) {
            store.add("surveyAnswers", obj("UniqueID", uid, "SurveyID", sid, "QID", s(question, "QID"),
                    "OptionID", s(a, "pOptionID"), "AnswerText", s(a, "pAnswerText"), "Time", now()));
        }
        if (s(q, "pIsCompleted").equalsIgnoreCase("True")) {
            put(row("surveyCompletions", "UniqueID", uid, "SurveyID", sid), "Date",
                    new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        }
        return response("SUCCESS");
    }

    /**
     * F3: keeps a form submission, with the links of its uploaded images, when the form is open
     * and every required element has a value.
     */
    private JsonElement submit(JsonObject q) {
        JsonObject f = store.first("forms", "FormID", s(q, "pFormID"));
        if (f == null || deleted(f)) {
            throw new Refused(400, "This form is no longer available.");
        }
        Map<String, String> values = new HashMap<>();
        for (JsonElement e : q.has("pFormData") ? q.getAsJsonArray("pFormData") : new JsonArray()) {
            values.put(s(e.getAsJsonObject(), "ElementId", "ElementID"), s(e.getAsJsonObject(), "ElementValue"));
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("_Elements")) {
            JsonObject element = e.getAsJsonObject();
            String value = values.getOrDefault(s(element, "ElementID"), "").trim();
            for (JsonElement setting : element.getAsJsonArray("Settings")) {
                if (s(setting.getAsJsonObject(), "KeyName").equalsIgnoreCase("IsRequired")
                        && s(setting.getAsJsonObject(), "PairValue").equals("1") && value.isEmpty()) {
                    throw new Refused(400, s(element, "ElementLabel") + " is required.");
                }
            }
            if (s(element, "ElementType").equalsIgnoreCase("ImageUpload")) {
                for (String name : value.split("##")) {
                    JsonObject upload = name.isEmpty() ? null : store.first("uploads", "PID", s(q, "pProfileID"), "FileName", name);
                    if (!name.isEmpty() && upload == null) {
                        throw new Refused(400, "The image " + name + " was not received.");
                    }
                    if (upload != null) {
                        images.add(s(upload, "Url"));
                    }
                }
            }
        }
        JsonObject row = q.deepCopy();
        put(row, "Images", images, "Time", now());
        store.add("formSubmissions", row);
        return response(s(f, "_ThanksMessage").isEmpty() ? "Thank you, your form has been submitted." : s(f, "_ThanksMessage"));
    }

    /**
     * An invitation's state for this device as "code####message": 11 usable, 10 unknown, 12
     * expired, 13 declined, 14 taken by another device.
     */
    private String invitationStatus(JsonObject inv, String uid) {
        if (inv == null || deleted(inv)) {
            return "10####This invitation was not found.";
        }
        long expiry = time(s(inv, "_ExpiresOn"));
        if (expiry != 0 && expiry < new Date().getTime()) {
            return "12####This invitation has expired.";
        }
        if (s(inv, "_Status").equalsIgnoreCase("Declined")) {
            return "13####This invitation was declined.";
        }
        if (s(inv, "_Status").equalsIgnoreCase("Accepted") && !s(inv, "_UniqueID").equals(uid)) {
            return "14####This invitation has already been used.";
        }
        JsonObject p = profile(s(inv, "_ProfileID"));
        return "11####You are invited to " + (p == null ? "a private module" : s(p, "P_BName")) + ".";
    }

    /**
     * Registers the device for the invitation's private module and follows its business; returns
     * the module's tool.
     */
    private JsonObject register(JsonObject inv, String uid) {
        put(row("registrations", "UniqueID", uid, "ProfileID", s(inv, "_ProfileID"), "UserModuleID", s(inv, "_UserModuleID")),
                "InvitationID", s(inv, "InvitationID"), "Time", now());
        put(inv, "_Status", "Accepted", "_UniqueID", uid);
        follow(uid, s(inv, "_ProfileID"));
        return store.first("tools", "ProfileID", s(inv, "_ProfileID"), "UserModuleID", s(inv, "_UserModuleID"));
    }
}
