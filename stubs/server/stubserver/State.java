/*
 * Stand-in for the school's server: the in-memory data of the stub server (see StubServer).
 * It is seeded from stubs/server/seed.json, and the beans below are shaped like the JSON the app
 * sends and parses (api/model and bean in the app), so they go to and from the wire through Gson.
 * Tests read these public fields to check what the server holds.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class State {
    public static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    static final String[] STATUS = {"未點名", "已到", "未到", "遲到", "病假", "事假"};

    public static class Account {
        public int userID;
        public String account, password, userName, email, avatarPath, cellPhone, nickName;
        public int accountType, campusID;
        public boolean isSendAll;
        public long parentInfoID, staffInfoID;
        public List<Long> children = new ArrayList<>();

        public boolean isParent() {
            return accountType == 3;
        }
    }

    public static class Student {
        public long studentID;
        public String studentSymbol, name, grade;
    }

    public static class Teacher {
        public long staffInfoID;
        public int teacherType;
    }

    /** One weekly timetable entry; days are 1 (Monday) to 7 (Sunday). */
    public static class Slot {
        public int slotID, classProperty;
        public List<Integer> days = new ArrayList<>();
        public String startTime, endTime;
    }

    public static class Course {
        public long courceID, campusID;
        public String name, courceSymbol;
        public int courceStatus = 1;
        public List<Long> students = new ArrayList<>();
        public List<Teacher> teachers = new ArrayList<>();
        public List<Slot> times = new ArrayList<>();
    }

    /** A course session on one date; its courceTimeID is yyyyMMdd * 100 + slotID. */
    public record Session(Course course, Slot slot, LocalDate date, long id) {
        public String label() {
            return date + " " + slot.startTime + "-" + slot.endTime;
        }
    }

    public static class Pref {
        public int appPerferID;
        public String account;
        public int maxMessageCount = 100, language = 1;
        public boolean receiveNotify = true;
    }

    public static class RollCall {
        public long courceRollCallID, courceID;
        public String courceName;
        public long courceTimeID;
        public String rollCallDateTime;
        public List<StudentRollCall> studentList = new ArrayList<>();
        public List<TeacherRollCall> teacherList = new ArrayList<>();
        public int totalQuantity, arrived;
        public boolean isRollCall;
        public String currentUser;
    }

    /** Has no staySchoolInfoID on purpose: the app relies on its own default of -1. */
    public static class StudentRollCall {
        public long studentRollCallID, studentID;
        public String studentName, studentSymbol;
        public long courceRollCallID;
        public String courceName, courceTimeSpan;
        public int rollCallStatus;
        public String modityTime, note;
        public boolean stayState;
        public String stayNote = "";
        public boolean isStayFromDb;
    }

    public static class TeacherRollCall {
        public long teacherRollCallID, courceTimeID, courceID, staffInfoID;
        public String staffName;
        public int rollCallStatus, teacherType, classProperty;
        public String rollCallDate, startTime, endTime, note;
    }

    public static class Stay {
        public long staySchoolInfoID, studentID, courceID;
        public String studentName, infoTime, parentSignTime = "", stayNote, courceName;
        public long courceTimeID;
        public String courceTime, createUser;
    }

    public static class StayAttr {
        public long courceID, courceTimeID;
        public String currentUser, allNote;
        public List<Stay> studentList = new ArrayList<>();
    }

    public static class Exam {
        public long courceExamID, courceID;
        public String courceName, examName, examDate;
        public double totalScore, average;
        public int examType;
        public String currentUser;
        public List<ExamScore> studentList = new ArrayList<>();
    }

    public static class ExamScore {
        public long studentCourceExamID, courceExamID, studentID;
        public String studentSymbol, studentName, score;
        public double percentage;
        public String note;
        public boolean isSign;
    }

    public static class Message {
        public long campusMessageID;
        public String title, messageContent;
        public boolean isOwnerRead;
        public long originMessageID;
        public boolean isTop, isSend;
        public String reserveDateTime, currentUser, currentAvatar;
        public int fileType;
        public long campusID;
        public int replyCount, targetType;
        public List<Long> targetIDList = new ArrayList<>();
        public List<MessageFile> fileList = new ArrayList<>();
        public List<Reply> replyList = new ArrayList<>();
        public List<Target> targetList = new ArrayList<>();
        public String createUser, stickerID;
        /** Kept here only; the per-account isRead and readCount are filled when a message is shown. */
        public transient String owner;
        public transient LocalDateTime sendAt;
        public transient Set<String> recipients = new LinkedHashSet<>(), readers = new HashSet<>();
    }

    public static class MessageFile {
        public long campusMessageFileID, campusMessageID;
        public String fileName;
        public int fileType;
        public String actualFileName;
    }

    public static class Reply {
        public long campusMessageReplyID, campusMessageID;
        public String replyUser, replyContent, replyDateTime;
        public Boolean isReply = false;
        public long targetID;
        public String avatarPath;
        public int targetType;
        public String studentName, currentUser, actualFileName, fileName, stickerID;
    }

    public static class Target {
        public long campusMessageTargetID, campusMessageID, targetID;
        public int targetType;
        public String targetName;
    }

    public static class Notice {
        public int noticeType;
        public String noticePushID;
        public long keyID;
        public String account, noticeTitle, noticeBody, pushDateTime;
    }

    public static class Token {
        public long userAppKeyID, userInfoID;
        public String account, appKey;
        public int deviceType;
        public Boolean isLogin;
    }

    public static class Code {
        public String account, code;
        public long expires;
        public boolean used;
    }

    static class Seed {
        String appVersion;
        List<JsonObject> campuses, activities, courceInformations, questions, banners, messages;
        List<Account> accounts;
        List<Student> students;
        List<Course> courses;
        List<Pref> preferences;
        List<RollCall> rollCalls;
        List<StayAttr> stays;
        List<Exam> exams;
    }

    final Gson gson;
    public String appVersion;
    public long codeValidMillis = 10 * 60 * 1000;
    public String lastMailedCode;
    public final List<JsonObject> campuses = new ArrayList<>(), activities = new ArrayList<>(),
            courceInformations = new ArrayList<>(), questions = new ArrayList<>(), banners = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Student> students = new ArrayList<>();
    public final List<Course> courses = new ArrayList<>();
    public final Map<String, Pref> preferences = new LinkedHashMap<>();
    /** Roll calls by courceTimeID. */
    public final Map<Long, RollCall> rollCalls = new LinkedHashMap<>();
    public final List<Stay> stays = new ArrayList<>();
    public final List<Exam> exams = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Token> tokens = new ArrayList<>();
    public final Map<String, Code> codes = new HashMap<>();
    long seq;

    State(Gson gson) {
        this.gson = gson;
    }

    /** Drops everything and loads the seed again; seeded roll calls, stays, exams and messages go through the same code as requests. */
    synchronized void load(Path seedFile) throws Exception {
        Seed s = gson.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        for (Collection<?> c : List.of(campuses, activities, courceInformations, questions, banners, accounts, students, courses,
                stays, exams, messages, notices, tokens)) {
            c.clear();
        }
        preferences.clear();
        rollCalls.clear();
        codes.clear();
        seq = 1000;
        lastMailedCode = null;
        appVersion = s.appVersion;
        campuses.addAll(s.campuses);
        activities.addAll(s.activities);
        courceInformations.addAll(s.courceInformations);
        questions.addAll(s.questions);
        banners.addAll(s.banners);
        accounts.addAll(s.accounts);
        students.addAll(s.students);
        courses.addAll(s.courses);
        for (Pref p : s.preferences) {
            p.appPerferID = (int) nextId();
            preferences.put(p.account, p);
        }
        for (RollCall r : s.rollCalls) {
            saveRollCall(r);
        }
        for (StayAttr a : s.stays) {
            saveStay(a);
        }
        for (Exam e : s.exams) {
            saveExam(e);
        }
        for (JsonObject m : s.messages) {
            Map<String, String> f = gson.fromJson(m.get("fields"), new TypeToken<Map<String, String>>() {
            }.getType());
            List<MessageFile> files = m.has("files") ? gson.fromJson(m.get("files"), new TypeToken<List<MessageFile>>() {
            }.getType()) : new ArrayList<>();
            long id = createMessage(f::get, files);
            for (JsonObject r : m.has("replies") ? gson.fromJson(m.get("replies"), JsonObject[].class) : new JsonObject[0]) {
                addReply(id, r.get("currentUser").getAsString(), r.get("replyContent").getAsString(), null, null, null);
            }
        }
    }

    long nextId() {
        return ++seq;
    }

    static Map<String, Object> ok(String message) {
        return result(true, "", message);
    }

    static Map<String, Object> fail(String message) {
        return result(false, message, "");
    }

    private static Map<String, Object> result(boolean success, String exception, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isSuccess", success);
        m.put("exceptionMessage", exception);
        m.put("successMessage", message);
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(SHOW);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Reads yyyy-MM-dd or yyyy/MM/dd, with or without a time after it. */
    static LocalDate date(String s) {
        String[] p = s.trim().split("[-/ T]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ---- look-ups ----

    public Account account(String name) {
        return name == null ? null : accounts.stream().filter(a -> name.equals(a.account)).findFirst().orElse(null);
    }

    Account accountWhere(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    Student student(long id) {
        return students.stream().filter(s -> s.studentID == id).findFirst().orElse(null);
    }

    Course course(long id) {
        return courses.stream().filter(c -> c.courceID == id).findFirst().orElse(null);
    }

    static JsonObject byId(List<JsonObject> list, String key, long id) {
        return list.stream().filter(o -> o.get(key).getAsLong() == id).findFirst().orElse(null);
    }

    List<Account> parentsOf(Collection<Long> studentIDs) {
        return accounts.stream().filter(a -> a.isParent() && a.children.stream().anyMatch(studentIDs::contains)).collect(Collectors.toList());
    }

    String staffName(long staffInfoID) {
        Account a = accountWhere(x -> !x.isParent() && x.staffInfoID == staffInfoID);
        return a == null ? "" : a.userName;
    }

    String childNames(Account a) {
        return a.children.stream().map(this::student).filter(Objects::nonNull).map(s -> s.name).collect(Collectors.joining(","));
    }

    /** Staff see the courses they teach (all of them with isSendAll); parents see their children's courses. */
    List<Course> boundCourses(Account a) {
        if (a == null) {
            return new ArrayList<>();
        }
        return courses.stream().filter(c -> a.isParent() ? c.students.stream().anyMatch(a.children::contains)
                : a.isSendAll || c.teachers.stream().anyMatch(t -> t.staffInfoID == a.staffInfoID)).collect(Collectors.toList());
    }

    List<Session> sessions(long campusID, LocalDate date) {
        List<Session> list = new ArrayList<>();
        for (Course c : courses) {
            for (Slot s : c.times) {
                if (c.campusID == campusID && s.days.contains(date.getDayOfWeek().getValue())) {
                    list.add(session(c, s, date));
                }
            }
        }
        list.sort((a, b) -> a.slot.startTime.compareTo(b.slot.startTime));
        return list;
    }

    static Session session(Course c, Slot s, LocalDate d) {
        return new Session(c, s, d, (d.getYear() * 10000L + d.getMonthValue() * 100 + d.getDayOfMonth()) * 100 + s.slotID);
    }

    /** Finds the session a courceTimeID names, or null when its slot doesn't run on that day. */
    Session session(long courceTimeID) {
        long ymd = courceTimeID / 100;
        LocalDate d;
        try {
            d = LocalDate.of((int) (ymd / 10000), (int) (ymd / 100 % 100), (int) (ymd % 100));
        } catch (Exception e) {
            return null;
        }
        for (Course c : courses) {
            for (Slot s : c.times) {
                if (s.slotID == courceTimeID % 100 && s.days.contains(d.getDayOfWeek().getValue())) {
                    return session(c, s, d);
                }
            }
        }
        return null;
    }

    void notify(Account to, int type, long keyID, String title, String body) {
        Notice n = new Notice();
        n.noticePushID = String.valueOf(nextId());
        n.noticeType = type;
        n.keyID = keyID;
        n.account = to.account;
        n.noticeTitle = title;
        n.noticeBody = body;
        n.pushDateTime = now();
        notices.add(0, n);
    }

    // ---- roll calls and stays ----

    /** The stored roll call of a session, or a new one with every student present and the course's teachers. */
    RollCall rollCall(Session s) {
        RollCall stored = rollCalls.get(s.id);
        if (stored != null) {
            return stored;
        }
        RollCall r = new RollCall();
        r.courceID = s.course.courceID;
        r.courceName = s.course.name;
        r.courceTimeID = s.id;
        r.rollCallDateTime = s.label();
        for (long id : s.course.students) {
            Student st = student(id);
            StudentRollCall x = new StudentRollCall();
            x.studentID = id;
            x.studentName = st.name;
            x.studentSymbol = st.studentSymbol;
            x.courceName = s.course.name;
            x.courceTimeSpan = s.label();
            x.rollCallStatus = 1;
            r.studentList.add(x);
        }
        for (Teacher t : s.course.teachers) {
            TeacherRollCall x = new TeacherRollCall();
            x.courceTimeID = s.id;
            x.courceID = s.course.courceID;
            x.staffInfoID = t.staffInfoID;
            x.staffName = staffName(t.staffInfoID);
            x.teacherType = t.teacherType;
            x.classProperty = s.slot.classProperty;
            x.rollCallDate = s.date.toString();
            x.startTime = s.slot.startTime;
            x.endTime = s.slot.endTime;
            r.teacherList.add(x);
        }
        r.totalQuantity = r.studentList.size();
        return r;
    }

    Map<String, Object> saveRollCall(RollCall in) {
        Session s = session(in.courceTimeID);
        if (s == null) {
            return fail("查無此課程時段");
        }
        RollCall old = rollCalls.get(s.id);
        RollCall fresh = rollCall(s);
        RollCall r = new RollCall();
        r.courceRollCallID = old != null ? old.courceRollCallID : nextId();
        r.courceID = fresh.courceID;
        r.courceName = fresh.courceName;
        r.courceTimeID = s.id;
        r.rollCallDateTime = fresh.rollCallDateTime;
        r.isRollCall = true;
        r.currentUser = in.currentUser;
        for (StudentRollCall b : (old != null ? old : fresh).studentList) {
            StudentRollCall x = gson.fromJson(gson.toJson(b), StudentRollCall.class);
            StudentRollCall given = in.studentList.stream().filter(g -> g.studentID == b.studentID).findFirst().orElse(null);
            if (given != null) {
                x.rollCallStatus = given.rollCallStatus;
                x.note = given.note;
            }
            x.courceRollCallID = r.courceRollCallID;
            if (old == null || x.rollCallStatus != b.rollCallStatus) {
                x.studentRollCallID = old == null ? nextId() : x.studentRollCallID;
                x.modityTime = now();
                for (Account p : parentsOf(List.of(x.studentID))) {
                    notify(p, 2, r.courceRollCallID, "到班通知", x.studentName + " " + x.courceName + " " + s.label() + " " + STATUS[Math.max(0, Math.min(5, x.rollCallStatus))]);
                }
            }
            r.studentList.add(x);
        }
        for (TeacherRollCall t : in.teacherList) {
            TeacherRollCall x = new TeacherRollCall();
            x.teacherRollCallID = nextId();
            x.courceTimeID = s.id;
            x.courceID = r.courceID;
            x.staffInfoID = t.staffInfoID;
            x.staffName = staffName(t.staffInfoID);
            x.rollCallStatus = 1;
            x.teacherType = t.teacherType;
            x.classProperty = t.classProperty != 0 ? t.classProperty : s.slot.classProperty;
            x.rollCallDate = s.date.toString();
            x.startTime = t.startTime != null ? t.startTime : s.slot.startTime;
            x.endTime = t.endTime != null ? t.endTime : s.slot.endTime;
            x.note = t.note;
            r.teacherList.add(x);
        }
        r.totalQuantity = r.studentList.size();
        r.arrived = (int) r.studentList.stream().filter(x -> x.rollCallStatus == 1 || x.rollCallStatus == 3).count();
        rollCalls.put(s.id, r);
        return ok("點名已儲存");
    }

    /** A blank stayNote takes allNote. */
    Map<String, Object> saveStay(StayAttr a) {
        Session s = session(a.courceTimeID);
        if (s == null) {
            return fail("查無此課程時段");
        }
        Account by = account(a.currentUser);
        for (Stay in : a.studentList) {
            Student st = student(in.studentID);
            if (st == null || !s.course.students.contains(in.studentID)) {
                return fail("學生不在此課程");
            }
        }
        for (Stay in : a.studentList) {
            Stay y = new Stay();
            y.staySchoolInfoID = nextId();
            y.studentID = in.studentID;
            y.courceID = s.course.courceID;
            y.studentName = student(in.studentID).name;
            y.infoTime = now();
            y.stayNote = blank(in.stayNote) ? (a.allNote == null ? "" : a.allNote.trim()) : in.stayNote.trim();
            y.courceName = s.course.name;
            y.courceTimeID = s.id;
            y.courceTime = s.label();
            y.createUser = by != null ? by.userName : a.currentUser;
            stays.add(y);
            for (Account p : parentsOf(List.of(y.studentID))) {
                notify(p, 3, y.staySchoolInfoID, "留校通知", y.studentName + " " + y.courceName + " " + y.stayNote);
            }
        }
        return ok("留校已儲存");
    }

    // ---- exams ----

    Exam exam(long id) {
        return exams.stream().filter(e -> e.courceExamID == id).findFirst().orElse(null);
    }

    static Double number(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return d < 0 ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    /** courceExamID 0 makes a new exam; the average and each percentage are computed here. */
    Map<String, Object> saveExam(Exam in) {
        Exam old = in.courceExamID == 0 ? null : exam(in.courceExamID);
        if (in.courceExamID != 0 && old == null) {
            return fail("查無此成績");
        }
        Course c = course(old != null ? old.courceID : in.courceID);
        if (c == null) {
            return fail("查無此課程");
        }
        if (blank(in.examName) || blank(in.examDate)) {
            return fail("尚未輸入考試名稱或日期");
        }
        Exam e = old != null ? old : new Exam();
        if (old == null) {
            e.courceExamID = nextId();
            e.courceID = c.courceID;
            exams.add(e);
        }
        e.courceName = c.name;
        e.examName = in.examName;
        e.examDate = date(in.examDate).toString();
        e.totalScore = in.totalScore;
        e.examType = in.examType;
        e.currentUser = in.currentUser;
        List<ExamScore> list = new ArrayList<>();
        double sum = 0;
        int n = 0;
        for (ExamScore g : in.studentList) {
            Student st = student(g.studentID);
            if (st == null) {
                continue;
            }
            ExamScore prev = old == null ? null : old.studentList.stream().filter(p -> p.studentID == g.studentID).findFirst().orElse(null);
            ExamScore x = new ExamScore();
            x.studentCourceExamID = prev != null ? prev.studentCourceExamID : nextId();
            x.courceExamID = e.courceExamID;
            x.studentID = st.studentID;
            x.studentSymbol = st.studentSymbol;
            x.studentName = st.name;
            Double score = g.score == null ? null : number(g.score);
            x.score = score == null ? null : g.score.trim();
            x.percentage = score == null || e.totalScore <= 0 ? 0 : score / e.totalScore * 100;
            x.note = g.note == null ? "" : g.note;
            x.isSign = prev != null && prev.isSign;
            if (score != null) {
                sum += score;
                n++;
                if (prev == null || !Objects.equals(prev.score, x.score)) {
                    for (Account p : parentsOf(List.of(x.studentID))) {
                        notify(p, 4, x.studentCourceExamID, "成績通知", x.studentName + " " + c.name + " " + e.examName + " 分數：" + x.score);
                    }
                }
            }
            list.add(x);
        }
        e.studentList = list;
        e.average = n == 0 ? 0 : sum / n;
        return ok(old == null ? "成績已新增" : "成績已修改");
    }

    // ---- messages ----

    Message message(long id) {
        return messages.stream().filter(m -> m.campusMessageID == id).findFirst().orElse(null);
    }

    /** Stores a campus message from the fields of Notice/ModifyCampusMessage; returns its id, or -1 with no valid sender. */
    long createMessage(Function<String, String> f, List<MessageFile> files) {
        Account owner = account(f.apply("currentUser"));
        if (owner == null || blank(f.apply("title"))) {
            return -1;
        }
        Message m = new Message();
        m.campusMessageID = nextId();
        m.owner = owner.account;
        m.currentUser = m.createUser = owner.userName;
        m.currentAvatar = owner.avatarPath;
        m.title = f.apply("title");
        m.messageContent = Objects.requireNonNullElse(f.apply("messageContent"), "");
        m.isOwnerRead = Boolean.parseBoolean(f.apply("isOwnerRead"));
        m.isTop = Boolean.parseBoolean(f.apply("isTop"));
        m.originMessageID = blank(f.apply("originMessageID")) ? 0 : Long.parseLong(f.apply("originMessageID"));
        m.stickerID = blank(f.apply("stickerID")) ? null : f.apply("stickerID").trim();
        m.campusID = blank(f.apply("campusID")) ? owner.campusID : Long.parseLong(f.apply("campusID"));
        m.targetType = Integer.parseInt(f.apply("targetType"));
        m.fileType = blank(f.apply("fileType")) ? 0 : Integer.parseInt(f.apply("fileType"));
        String reserve = f.apply("reserveDateTime");
        m.sendAt = blank(reserve) ? LocalDateTime.now() : LocalDateTime.parse(reserve.trim().replace('-', '/'), SHOW);
        m.reserveDateTime = m.sendAt.format(SHOW);
        String targets = f.apply("targetList");
        for (Target t : gson.fromJson(blank(targets) ? "[]" : targets, Target[].class)) {
            t.campusMessageTargetID = nextId();
            t.campusMessageID = m.campusMessageID;
            m.targetList.add(t);
            m.targetIDList.add(t.targetID);
            if (t.targetType == 1 && course(t.targetID) != null) {
                parentsOf(course(t.targetID).students).forEach(a -> m.recipients.add(a.account));
            } else if (t.targetType == 2 || t.targetType == 3) {
                Account a = accountWhere(x -> t.targetType == 2 ? x.isParent() && x.parentInfoID == t.targetID : !x.isParent() && x.userID == t.targetID);
                if (a != null) {
                    m.recipients.add(a.account);
                }
            }
        }
        if (m.targetType == 4) {
            accounts.forEach(a -> m.recipients.add(a.account));
        }
        m.recipients.remove(owner.account);
        for (MessageFile file : files) {
            file.campusMessageFileID = nextId();
            file.campusMessageID = m.campusMessageID;
            file.fileType = m.fileType;
            m.fileList.add(file);
        }
        if (!blank(f.apply("replyID"))) {
            long replyID = Long.parseLong(f.apply("replyID"));
            messages.stream().flatMap(x -> x.replyList.stream()).filter(r -> r.campusMessageReplyID == replyID).forEach(r -> r.isReply = true);
        }
        messages.add(m);
        deliverDue();
        return m.campusMessageID;
    }

    /** Sends the messages whose time has come: they become visible to their recipients, who get a notice. */
    void deliverDue() {
        for (Message m : messages) {
            if (!m.isSend && !m.sendAt.isAfter(LocalDateTime.now())) {
                m.isSend = true;
                for (String to : m.recipients) {
                    Account a = account(to);
                    if (a != null) {
                        notify(a, m.originMessageID > 0 ? 5 : 1, m.campusMessageID, m.title, m.messageContent.length() > 50 ? m.messageContent.substring(0, 50) : m.messageContent);
                    }
                }
            }
        }
    }

    boolean visible(Message m, String account) {
        return m.owner.equals(account) || (m.isSend && m.recipients.contains(account));
    }

    boolean isRead(Message m, String account) {
        return m.owner.equals(account) || m.readers.contains(account);
    }

    /** With isOwnerRead, others see only their own replies and the sender's. */
    List<Reply> repliesFor(Message m, String account) {
        if (!m.isOwnerRead || m.owner.equals(account)) {
            return m.replyList;
        }
        return m.replyList.stream().filter(r -> r.currentUser.equals(account) || r.currentUser.equals(m.owner)).collect(Collectors.toList());
    }

    /** The message as one account sees it. */
    JsonObject view(Message m, String account) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        List<Reply> replies = repliesFor(m, account);
        o.add("replyList", gson.toJsonTree(replies));
        o.addProperty("replyCount", replies.size());
        o.addProperty("isRead", isRead(m, account));
        o.addProperty("readCount", String.valueOf(m.recipients.stream().filter(m.readers::contains).count()));
        return o;
    }

    Map<String, Object> addReply(long campusMessageID, String account, String content, String stickerID, String fileName, String actualFileName) {
        Message m = message(campusMessageID);
        Account a = account(account);
        if (m == null || a == null || !visible(m, account)) {
            return fail("查無此訊息");
        }
        if (blank(content) && blank(stickerID) && fileName == null) {
            return fail("尚未輸入任何內容");
        }
        Reply r = new Reply();
        r.campusMessageReplyID = nextId();
        r.campusMessageID = m.campusMessageID;
        r.replyUser = a.userName;
        r.replyContent = content == null ? "" : content;
        r.replyDateTime = now();
        r.targetID = a.isParent() ? a.parentInfoID : a.userID;
        r.targetType = a.isParent() ? 2 : 3;
        r.avatarPath = a.avatarPath;
        r.studentName = a.isParent() ? childNames(a) : "";
        r.currentUser = a.account;
        r.stickerID = blank(stickerID) ? null : stickerID.trim();
        r.fileName = fileName;
        r.actualFileName = actualFileName;
        m.replyList.add(r);
        m.replyCount = m.replyList.size();
        m.readers.add(account);
        Account owner = account(m.owner);
        if (owner != null && owner != a) {
            notify(owner, 5, m.campusMessageID, "訊息回覆：" + m.title, a.userName + "：" + (blank(content) ? "(附件)" : content));
        }
        return ok("回覆成功");
    }

    static List<Long> ids(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(Long::parseLong).collect(Collectors.toList());
    }
}
