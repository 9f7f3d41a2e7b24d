/*
 * Stand-in for the school's server that the app talks to (R.string.server_path and
 * R.string.file_path). That server can't be had, so this is a small working replacement written
 * from the app's callers (api/CloudAPI.java): the JDK's HTTP server and Gson, state in memory
 * (State) seeded from stubs/server/seed.json, API under /api/Controller/Action, seeded and uploaded
 * files under /files/. Mail is stood in for by printing on the console.
 *
 * Start: java -cp <classes>:gson-2.10.1.jar stubserver.StubServer [port]   (default 18080)
 * Tests: StubServer.start(18080) in-process, .state to read what it holds, reset() to go back to the seed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubserver.State.blank;
import static stubserver.State.fail;
import static stubserver.State.ok;

public class StubServer {
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state = new State(GSON);
    public final int port;
    final Path dir, seedFiles, uploads;
    private HttpServer server;
    private ExecutorService executor;

    /** One uploaded part of a multipart request. */
    record Upload(String part, String filename, byte[] data) {
    }

    /** One request, with query, form and multipart fields in p and a JSON body in json. */
    static class Req {
        String account;
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        JsonElement json;

        String get(String key) {
            String v = p.get(key);
            if (v == null && json != null && json.isJsonObject() && json.getAsJsonObject().has(key)) {
                JsonElement e = json.getAsJsonObject().get(key);
                v = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        long lng(String key) {
            String v = get(key);
            return blank(v) ? 0 : (long) Double.parseDouble(v.trim());
        }

        int num(String key) {
            return (int) lng(key);
        }

        <T> T as(Class<T> type) {
            return GSON.fromJson(json, type);
        }
    }

    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    StubServer(int port) throws Exception {
        this.port = port;
        dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
        seedFiles = dir.resolve("files");
        uploads = Files.createTempDirectory("stubserver-files");
        state.load(dir.resolve("seed.json"));
    }

    /** Starts a server on the port, or returns the one already running there. */
    public static synchronized StubServer start(int port) throws Exception {
        StubServer s = RUNNING.get(port);
        if (s == null) {
            s = new StubServer(port);
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.executor);
            StubServer self = s;
            s.server.createContext("/api/", self::api);
            s.server.createContext("/files/", self::file);
            s.server.start();
            RUNNING.put(port, s);
        }
        return s;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port);
        }
        server.stop(0);
        executor.shutdownNow();
        try (var files = Files.list(uploads)) {
            for (Path f : files.collect(Collectors.toList())) {
                Files.deleteIfExists(f);
            }
            Files.deleteIfExists(uploads);
        } catch (IOException ignored) {
        }
    }

    /** Back to the seed, as at start. */
    public void reset() throws Exception {
        synchronized (state) {
            state.load(dir.resolve("seed.json"));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "18080"));
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/api/ (files at /files/)");
    }

    // ---- HTTP ----

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private void file(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        Path f = name.contains("..") || name.contains("/") ? null : Files.exists(uploads.resolve(name)) ? uploads.resolve(name) : seedFiles.resolve(name);
        if (name.isEmpty() || f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private void api(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = parse(ex);
            String action = ex.getRequestURI().getPath().substring("/api/".length());
            synchronized (state) {
                state.deliverDue();
                if (!blank(r.account) && state.account(r.account) == null) {
                    status = 401;
                    out = fail("帳號不存在");
                } else {
                    out = handle(action, r);
                }
            }
        } catch (HttpError e) {
            status = e.status;
            out = fail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail(e.toString());
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.account = ex.getRequestHeaders().getFirst("account");
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(text, r.p);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            r.json = JsonParser.parseString(text);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (blank(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits multipart/form-data by hand: parts with a filename become uploads, the others fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int head = s.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0) {
                break;
            }
            String headers = new String(s.substring(start, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            String name = attr(headers, "[; ]name"), filename = attr(headers, "filename");
            if (filename != null) {
                r.files.add(new Upload(name, filename, content));
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Keeps an upload under a new server name with the original extension; returns that name. */
    private String store(Upload u) throws IOException {
        int dot = u.filename().lastIndexOf('.');
        String name = "f" + state.nextId() + (dot < 0 ? "" : u.filename().substring(dot).toLowerCase());
        Files.write(uploads.resolve(name), u.data());
        return name;
    }

    // ---- endpoints ----

    static Map<String, Object> tuple(int total, List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("item1", total);
        m.put("item2", items);
        return m;
    }

    static <T> List<T> page(List<T> list, int skip, int take) {
        int from = Math.min(Math.max(skip, 0), list.size());
        return new ArrayList<>(list.subList(from, take <= 0 ? list.size() : Math.min(list.size(), from + take)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Map<String, Object> loginBean(State.Account a) {
        JsonObject c = State.byId(state.campuses, "campusID", a.campusID);
        return map("userID", a.userID, "account", a.account, "avatarPath", a.avatarPath, "userName", a.userName, "accountType", a.accountType,
                "campusID", a.campusID, "campusName", c == null ? "" : c.get("campusName").getAsString(), "isSuccess", true, "exceptionMessage", "",
                "campusPhone", c == null ? "" : c.get("areaCode").getAsString() + "-" + c.get("campusPhone").getAsString(),
                "campusAddress", c == null ? "" : c.get("campusAddress").getAsString(), "email", a.email == null ? "" : a.email,
                "isSendAll", a.isSendAll, "status", 1);
    }

    private static Map<String, Object> beanFail(String message) {
        return map("isSuccess", false, "exceptionMessage", message, "accountType", 0);
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) {
            throw new HttpError(404, "查無資料");
        }
        return o;
    }

    private State.Account known(String account) {
        State.Account a = state.account(account);
        if (a == null) {
            throw new HttpError(400, "帳號不存在");
        }
        return a;
    }

    private Map<String, Object> userInfo(State.Account a) {
        return map("userInfoID", a.userID, "account", a.account, "userName", a.userName, "accountType", a.accountType);
    }

    private Map<String, Object> parentInfo(State.Account a) {
        List<Map<String, Object>> kids = a.children.stream().map(state::student).filter(Objects::nonNull)
                .map(s -> map("studentID", s.studentID, "studentSymbol", s.studentSymbol, "name", s.name)).collect(Collectors.toList());
        return map("parentInfoID", a.parentInfoID, "userInfoID", a.userID, "parentName", a.userName, "nickName", a.nickName, "cellPhone", a.cellPhone,
                "account", a.account, "activationStatus", "1", "StudentList", kids, "studentNameList", state.childNames(a));
    }

    Object handle(String action, Req r) throws Exception {
        State s = state;
        switch (action) {
            case "Account/Login": {
                String name = r.get("Account"), password = r.get("Password");
                State.Account a = s.accountWhere(x -> x.account.equals(name) || (x.cellPhone != null && x.cellPhone.equals(name)));
                if (a == null) {
                    return beanFail("帳號不存在");
                }
                return a.password.equals(password) ? loginBean(a) : beanFail("密碼錯誤");
            }
            case "Account/GetValidateCode": {
                State.Account a = s.account(r.get("account"));
                if (a == null) {
                    return beanFail("帳號不存在");
                }
                if (blank(a.email)) {
                    return beanFail("此帳號沒有綁定電子信箱");
                }
                State.Code c = new State.Code();
                c.account = a.account;
                c.code = String.format("%06d", new SecureRandom().nextInt(1000000));
                c.expires = System.currentTimeMillis() + s.codeValidMillis;
                s.codes.put(a.account, c);
                s.lastMailedCode = c.code;
                System.out.println("[mail] to " + a.email + ": 帳號 " + a.account + " 的驗證碼 " + c.code + "，" + s.codeValidMillis / 60000 + " 分鐘內有效");
                return map("isSuccess", true, "exceptionMessage", "", "accountType", a.accountType);
            }
            case "Account/ForgetValidate": {
                State.Account a = s.account(r.get("Account"));
                State.Code c = a == null ? null : s.codes.get(a.account);
                if (a == null) {
                    return fail("帳號不存在");
                }
                if (c == null || !c.code.equals(r.get("ValidateCode"))) {
                    return fail("驗證碼錯誤");
                }
                if (c.used) {
                    return fail("驗證碼已被使用過");
                }
                if (System.currentTimeMillis() > c.expires) {
                    return fail("驗證碼有效期已過");
                }
                if (blank(r.get("Password"))) {
                    return fail("尚未輸入新密碼");
                }
                c.used = true;
                a.password = r.get("Password");
                return ok("密碼已變更");
            }
            case "Account/GetAccountInfo": {
                State.Account a = s.account(r.get("account"));
                return a == null ? beanFail("帳號不存在") : loginBean(a);
            }
            case "Account/ModifyAccountInfo": {
                State.Account a = s.account(r.get("account"));
                if (a == null) {
                    return fail("帳號不存在");
                }
                String password = r.get("password");
                if (!blank(password) && !a.password.equals(r.get("oldPassword"))) {
                    return fail("舊密碼錯誤");
                }
                if (r.get("email") != null) {
                    a.email = r.get("email").trim();
                }
                if (!blank(password)) {
                    a.password = password;
                }
                for (Upload u : r.files) {
                    if ("file".equals(u.part())) {
                        a.avatarPath = store(u);
                    }
                }
                return ok("儲存成功");
            }
            case "Account/GetPreferInfo": {
                State.Account a = known(r.get("account"));
                return s.preferences.computeIfAbsent(a.account, k -> {
                    State.Pref p = new State.Pref();
                    p.appPerferID = (int) s.nextId();
                    p.account = k;
                    return p;
                });
            }
            case "Account/ModifyPreferInfo": {
                State.Pref in = r.as(State.Pref.class);
                if (s.account(in.account) == null) {
                    return fail("帳號不存在");
                }
                State.Pref old = s.preferences.get(in.account);
                in.appPerferID = old != null ? old.appPerferID : (int) s.nextId();
                s.preferences.put(in.account, in);
                return ok("儲存成功");
            }
            case "Account/CreateToken": {
                State.Token in = r.as(State.Token.class);
                if (blank(in.appKey)) {
                    return fail("沒有裝置金鑰");
                }
                State.Token t = s.tokens.stream().filter(x -> x.appKey.equals(in.appKey)).findFirst().orElse(null);
                if (t == null) {
                    t = in;
                    t.userAppKeyID = s.nextId();
                    s.tokens.add(t);
                }
                State.Account a = s.account(in.account);
                t.account = in.account;
                t.userInfoID = a == null ? 0 : a.userID;
                t.deviceType = in.deviceType;
                t.isLogin = in.isLogin;
                return ok("已登記");
            }
            case "Account/GetNoticePushList": {
                String account = r.get("account");
                List<State.Notice> mine = s.notices.stream().filter(n -> n.account.equals(account)).collect(Collectors.toList());
                return tuple(mine.size(), page(mine, r.num("skip"), r.num("take")));
            }
            case "Account/RemoveNoticePush": {
                List<String> ids = new ArrayList<>();
                r.json.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
                int before = s.notices.size();
                s.notices.removeIf(n -> ids.contains(n.noticePushID));
                return before == s.notices.size() ? fail("查無通知") : ok("已刪除 " + (before - s.notices.size()) + " 筆");
            }
            case "Account/RemoveAccount": {
                long id = r.lng("userInfoID");
                State.Account a = s.accountWhere(x -> x.userID == id);
                if (a == null) {
                    return fail("帳號不存在");
                }
                s.accounts.remove(a);
                s.preferences.remove(a.account);
                s.codes.remove(a.account);
                s.tokens.removeIf(t -> a.account.equals(t.account));
                return ok("帳號已刪除");
            }
            case "Info/GetAppVersion":
                return s.appVersion;

            case "Common/GetAppBanner": {
                long campus = r.lng("campusID");
                List<JsonObject> list = s.banners.stream().filter(b -> campus == 0 || b.get("campusID").getAsLong() == campus).collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Common/GetActivityList":
                return tuple(s.activities.size(), s.activities);
            case "Common/GetActivity":
                return found(State.byId(s.activities, "activityID", r.lng("activityID")));
            case "Common/GetCampusList": {
                boolean primary = Boolean.parseBoolean(r.get("isPrimary")), active = Boolean.parseBoolean(r.get("activationStatus"));
                List<JsonObject> list = s.campuses.stream().filter(c -> (!primary || c.get("isPrimary").getAsBoolean())
                        && (!active || c.get("activationStatus").getAsBoolean())).collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Common/GetCampusInformation":
                return found(State.byId(s.campuses, "campusID", r.lng("campusID")));
            case "Common/GetCourceInformationList": {
                List<JsonObject> list = s.courceInformations.stream().filter(c -> c.get("isShow").getAsBoolean())
                        .sorted(Comparator.comparingInt(c -> c.get("showOrder").getAsInt())).collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Common/GetCourceInformation":
                return found(State.byId(s.courceInformations, "courceInformationID", r.lng("courceInformationID")));
            case "Common/GetQuestionList": {
                int type = r.num("type");
                List<JsonObject> list = s.questions.stream().filter(q -> q.get("questionType").getAsInt() == type && q.get("isShow").getAsBoolean())
                        .collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Common/GetQuestion":
                return found(State.byId(s.questions, "questionID", r.lng("questionID")));

            case "Setting/GetBindingCource":
                return s.boundCourses(s.account(r.get("account"))).stream().map(c -> map("courceID", c.courceID, "name", c.name,
                        "courceSymbol", c.courceSymbol, "courceStatus", c.courceStatus, "campusID", c.campusID)).collect(Collectors.toList());
            case "Setting/GetCourceStudent": {
                State.Course c = s.course(r.lng("courceID"));
                List<Map<String, Object>> list = c == null ? new ArrayList<>() : c.students.stream().map(s::student).map(st -> map("studentID", st.studentID,
                        "studentName", st.name, "studentSymbol", st.studentSymbol, "grade", st.grade, "studentStatus", 1, "studentStatusName", "在學"))
                        .collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Setting/GetParentList": {
                long courceID = r.lng("courceID");
                List<State.Course> list = courceID > 0 ? s.courses.stream().filter(c -> c.courceID == courceID).collect(Collectors.toList())
                        : s.boundCourses(known(r.get("account")));
                List<Long> kids = list.stream().flatMap(c -> c.students.stream()).collect(Collectors.toList());
                return s.parentsOf(kids).stream().map(this::parentInfo).collect(Collectors.toList());
            }
            case "Setting/GetStaffAccountList": {
                long campus = r.lng("campusID");
                return s.accounts.stream().filter(a -> !a.isParent() && (campus <= 0 || a.campusID == campus)).map(this::userInfo).collect(Collectors.toList());
            }
            case "Setting/GetTeacherList": {
                List<Long> parents = State.ids(Objects.requireNonNullElse(r.get("parentList"), ""));
                List<Long> kids = s.accounts.stream().filter(a -> a.isParent() && parents.contains(a.parentInfoID))
                        .flatMap(a -> a.children.stream()).collect(Collectors.toList());
                List<Long> staff = s.courses.stream().filter(c -> c.students.stream().anyMatch(kids::contains))
                        .flatMap(c -> c.teachers.stream()).map(t -> t.staffInfoID).distinct().collect(Collectors.toList());
                return s.accounts.stream().filter(a -> !a.isParent() && staff.contains(a.staffInfoID)).map(this::userInfo).collect(Collectors.toList());
            }

            case "Notice/GetRollCallList":
                return s.sessions(r.lng("campusID"), State.date(r.get("queryDate"))).stream().map(s::rollCall).collect(Collectors.toList());
            case "Notice/GetRollCall": {
                State.Session session = s.session(r.lng("courceTimeID"));
                if (session == null) {
                    throw new HttpError(404, "查無此課程時段");
                }
                return s.rollCall(session);
            }
            case "Notice/GetAllTeacher": {
                State.Course c = s.course(r.lng("courceID"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; c != null && i < c.teachers.size(); i++) {
                    State.Teacher t = c.teachers.get(i);
                    list.add(map("courceTeacherID", c.courceID * 100 + i + 1, "courceID", c.courceID, "staffInfoID", t.staffInfoID,
                            "staffName", s.staffName(t.staffInfoID), "rollCallStatus", 0, "teacherType", t.teacherType));
                }
                return list;
            }
            case "Notice/MofidyRollCall":
                return s.saveRollCall(r.as(State.RollCall.class));
            case "Notice/GetNotArrivedInfo": {
                List<State.StudentRollCall> list = new ArrayList<>();
                for (State.Session session : s.sessions(r.lng("campusID"), State.date(r.get("queryDate")))) {
                    State.RollCall rc = s.rollCalls.get(session.id());
                    if (rc != null) {
                        rc.studentList.stream().filter(x -> x.rollCallStatus >= 2 && x.rollCallStatus <= 5).forEach(list::add);
                    }
                }
                return list;
            }
            case "Notice/GetRollCallByAccount": {
                State.Account a = known(r.get("account"));
                return s.rollCalls.values().stream().sorted(Comparator.comparingLong((State.RollCall x) -> x.courceTimeID).reversed())
                        .flatMap(x -> x.studentList.stream()).filter(x -> a.children.contains(x.studentID)).collect(Collectors.toList());
            }
            case "Notice/GetStayInfoList": {
                long timeID = r.lng("courceTimeID"), courceID = r.lng("courceID"), campus = r.lng("campusID");
                String date = blank(r.get("queryDate")) ? null : State.date(r.get("queryDate")).toString();
                List<State.Stay> list = s.stays.stream().filter(y -> timeID != 0 ? y.courceTimeID == timeID
                        : (courceID == 0 || y.courceID == courceID) && (campus == 0 || s.course(y.courceID).campusID == campus)
                        && (date == null || y.courceTime.startsWith(date))).collect(Collectors.toList());
                return tuple(list.size(), list);
            }
            case "Notice/UpadteStayInfo":
                return s.saveStay(r.as(State.StayAttr.class));
            case "Notice/RemoveStayInfo": {
                List<Long> ids = new ArrayList<>();
                r.json.getAsJsonArray().forEach(e -> ids.add(e.getAsLong()));
                int before = s.stays.size();
                s.stays.removeIf(y -> ids.contains(y.staySchoolInfoID));
                return before == s.stays.size() ? fail("查無留校紀錄") : ok("已刪除 " + (before - s.stays.size()) + " 筆");
            }
            case "Notice/GetStayInfoByAccount": {
                State.Account a = known(r.get("account"));
                List<State.Stay> list = s.stays.stream().filter(y -> a.children.contains(y.studentID)).collect(Collectors.toList());
                Collections.reverse(list);
                return list;
            }
            case "Notice/SignStayInfo": {
                long id = r.lng("staySchoolInfoID");
                State.Stay y = s.stays.stream().filter(x -> x.staySchoolInfoID == id).findFirst().orElse(null);
                if (y == null) {
                    return fail("查無留校紀錄");
                }
                y.parentSignTime = State.now();
                return ok("簽閱完畢");
            }

            case "Notice/GetExamList": {
                long courceID = r.lng("courceID");
                List<State.Exam> list = s.exams.stream().filter(e -> courceID == 0 || e.courceID == courceID)
                        .sorted(Comparator.comparing((State.Exam e) -> e.examDate).thenComparingLong(e -> e.courceExamID).reversed()).collect(Collectors.toList());
                return tuple(list.size(), page(list, r.num("skip"), r.num("take")));
            }
            case "Notice/ModifyCourceExam":
                return s.saveExam(r.as(State.Exam.class));
            case "Notice/GetExamInfo": {
                State.Exam e = s.exam(r.lng("courceExamID"));
                if (e == null) {
                    throw new HttpError(404, "查無此成績");
                }
                return e;
            }
            case "Notice/GetExamRecord": {
                State.Account a = known(r.get("account"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = s.exams.size() - 1; i >= 0; i--) {
                    State.Exam e = s.exams.get(i);
                    for (State.ExamScore x : e.studentList) {
                        if (a.children.contains(x.studentID) && x.score != null) {
                            list.add(map("studentName", x.studentName, "courceName", e.courceName, "studentCourceExamID", x.studentCourceExamID,
                                    "examName", e.examName, "examDate", e.examDate, "examScore", x.score,
                                    "examScoreAvg", String.valueOf(Math.round(e.average * 100) / 100.0), "note", x.note, "isSign", x.isSign));
                        }
                    }
                }
                return list;
            }
            case "Notice/SignExamRecord": {
                long id = r.lng("studentCourceExamID");
                State.ExamScore x = s.exams.stream().flatMap(e -> e.studentList.stream()).filter(y -> y.studentCourceExamID == id).findFirst().orElse(null);
                if (x == null) {
                    return fail("查無成績紀錄");
                }
                x.isSign = true;
                return ok("簽閱完畢");
            }

            case "Notice/ModifyCampusMessage": {
                List<State.MessageFile> files = new ArrayList<>();
                for (Upload u : r.files) {
                    State.MessageFile f = new State.MessageFile();
                    f.fileName = store(u);
                    f.actualFileName = u.filename();
                    files.add(f);
                }
                return s.createMessage(r::get, files) < 0 ? fail("帳號不存在或尚未設定標題") : ok("儲存成功");
            }
            case "Notice/GetMessageList": {
                String account = r.get("account"), title = r.get("titleKeyWord"), key = r.get("keyWord");
                boolean unread = Boolean.parseBoolean(r.get("IsUnread"));
                List<State.Message> mine = s.messages.stream().filter(m -> s.visible(m, account)).collect(Collectors.toList());
                Collections.reverse(mine);
                List<State.Message> list = mine.stream().filter(m -> (blank(title) && blank(key)) || (!blank(title) && m.title.contains(title))
                        || (!blank(key) && m.messageContent.contains(key))).filter(m -> !unread || !s.isRead(m, account)).collect(Collectors.toList());
                Map<String, Object> t = tuple(list.size(), page(list, r.num("skip"), r.num("take")).stream().map(m -> s.view(m, account)).collect(Collectors.toList()));
                t.put("item3", mine.stream().filter(m -> !s.isRead(m, account)).count());
                return t;
            }
            case "Notice/GetMessageInfo": {
                State.Message m = s.message(r.lng("campusMessageID"));
                if (m == null || !s.visible(m, r.get("account"))) {
                    throw new HttpError(404, "查無此訊息");
                }
                return s.view(m, r.get("account"));
            }
            case "Notice/ReadCampusMessage": {
                State.Message m = s.message(r.lng("campusMessageID"));
                if (m == null || !s.visible(m, r.get("account"))) {
                    return fail("查無此訊息");
                }
                m.readers.add(r.get("account"));
                return ok("已讀");
            }
            case "Notice/ModifyReply": {
                Upload u = r.files.isEmpty() ? null : r.files.get(0);
                return s.addReply(r.lng("campusMessageID"), r.get("currentUser"), r.get("replyContent"), r.get("stickerID"),
                        u == null ? null : store(u), u == null ? null : u.filename());
            }
            case "Notice/GetReadList": {
                State.Message m = s.message(r.lng("campusMessageID"));
                if (m == null) {
                    throw new HttpError(404, "查無此訊息");
                }
                return m.recipients.stream().map(s::account).filter(Objects::nonNull)
                        .map(a -> map("userName", a.userName, "avatarPath", a.avatarPath, "isRead", m.readers.contains(a.account))).collect(Collectors.toList());
            }
            default:
                throw new HttpError(404, "no such action: " + action);
        }
    }
}
