// Stand-in for the app's own backend (not available here): a small local HTTP server that holds
// users' study data (users, subjects, study records, schedules, to-dos, groups) and answers the
// GET endpoints the home-screen widgets call, computed from that data, and the POST endpoints the
// phone app's wear service calls for the watch (sync, study start/stop, rest record, group and
// challenge members), which read and change it. The app reaches it through
// FlutterSharedPreferences flutter.mainApiUrl / flutter.mainCfUrl (read where the locale's country
// is CN). More endpoints are added with route(method, path, handler).
// Run: java -cp target/classes:<gson jar> appserver.AppServer PORT DATA.json
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class AppServer {
    /** Times in the data file; a study day starts at 05:00. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.000000Z");
    static final int RANK_PAGE = 20;
    /** Times in the wear service's answers. */
    static final DateTimeFormatter WATCH_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ");

    public static class Data {
        public List<User> users = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public List<Group> challenges = new ArrayList<>();
    }
    public static class User {
        public String token, nickname;
        public int id, studicon;
        public long categoryID, countryID;
        /** Whether the user has the premium plan (the watch app needs it). */
        public boolean premium;
        /** Rests recorded with a tag: the time between a stop and the next start. */
        public List<Rest> rests = new ArrayList<>();
        public List<Subject> subjects = new ArrayList<>();
        public List<Record> records = new ArrayList<>();
        public List<Schedule> schedules = new ArrayList<>();
        public List<Todo> todos = new ArrayList<>();
    }
    public static class Subject { public long id; public String title; public long color; public int order; public boolean archived, deleted; }
    /** One study session; stop is null while it runs. */
    public static class Record { public String subject, start, stop; public boolean app; }
    /** Dates are yyyy-MM-dd, end inclusive. */
    public static class Schedule { public long id, color; public String title, start, end; }
    /** score: 0 not checked, 1 never, 2 half, 3 done. */
    public static class Todo { public String date, title, subject; public int order, score; }
    public static class Rest { public String tag, start, stop; }
    public static class Group { public int id; public String name; public Boolean showNickname; public List<Integer> members = new ArrayList<>(); }

    public interface Route { Object answer(User user, Map<String, String> query, String body) throws Exception; }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    public final Data data;

    public AppServer(int port, Data data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        route("GET", "/widget/log/day-week-month", (u, q, b) -> totalTime(u));
        route("GET", "/widget/subjects-sm", (u, q, b) -> subjects(u));
        route("GET", "/widget/calendar/large", this::calendarLarge);
        route("GET", "/widget/calendar/small", this::calendarSmall);
        route("GET", "/widget/group/members/large", this::groupMembers);
        route("GET", "/logs/category/member/ranks", this::categoryRanks);
        route("POST", "/watch/sync-data", (u, q, b) -> syncWatch(u, b));
        route("POST", "/study/start", (u, q, b) -> startStudy(u, gson.fromJson(b, Map.class)));
        route("POST", "/study/stop", (u, q, b) -> stopStudy(u));
        route("POST", "/rest/record", (u, q, b) -> restRecord(u, gson.fromJson(b, Map.class)));
        route("POST", "/logs/group-member/today", (u, q, b) -> todayMembers(u, data.groups, gson.fromJson(b, Map.class)));
        route("POST", "/logs/challenge-group-member/today", (u, q, b) -> todayMembers(u, data.challenges, gson.fromJson(b, Map.class)));
    }

    public static AppServer start(int port, String dataJson) throws IOException {
        AppServer server = new AppServer(port, new Gson().fromJson(dataJson, Data.class));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("App server on http://127.0.0.1:" + server.port());
    }

    public void route(String method, String path, Route route) { routes.put(method + " " + path, route); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Route route = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            User user = null;
            synchronized (data) {
                for (User u : data.users) if (auth != null && auth.equals("JWT " + u.token)) user = u;
                if (route == null) { status = 404; answer = result(false); }
                else if (user == null) { status = 401; answer = result(false); }
                else answer = route.answer(user, query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Exception e) {
            status = 400;
            answer = result(false);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static Map<String, Object> result(boolean s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("s", s);
        return m;
    }

    static LocalDateTime now() { return LocalDateTime.now(); }
    static LocalDate studyDay(LocalDateTime t) { return t.minusHours(5).toLocalDate(); }
    static LocalDate today() { return studyDay(now()); }
    static LocalDateTime time(String s) { return LocalDateTime.parse(s, TIME); }
    static long ms(Record r) {
        LocalDateTime end = r.stop == null ? now() : time(r.stop);
        return java.time.Duration.between(time(r.start), end).toMillis();
    }

    /** Study ms of the records whose day passes the filter. */
    static long studied(User u, Predicate<LocalDate> day, String subject) {
        long sum = 0;
        for (Record r : u.records)
            if (day.test(studyDay(time(r.start))) && (subject == null || subject.equals(r.subject))) sum += ms(r);
        return sum;
    }

    static boolean within(LocalDate d, LocalDate from, LocalDate to) { return !d.isBefore(from) && !d.isAfter(to); }

    Object totalTime(User u) {
        LocalDate today = today();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        Map<String, Object> m = result(true);
        m.put("d", studied(u, d -> d.equals(today), null));
        m.put("w", studied(u, d -> within(d, monday, today), null));
        m.put("m", studied(u, d -> within(d, today.withDayOfMonth(1), today), null));
        return m;
    }

    Object subjects(User u) {
        List<Object> list = new ArrayList<>();
        LocalDate today = today();
        for (Subject s : u.subjects) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sb", s.title);
            m.put("sm", studied(u, d -> d.equals(today), s.title));
            m.put("co", s.color);
            m.put("ia", s.archived);
            m.put("or", s.order);
            m.put("dl", s.deleted);
            list.add(m);
        }
        Map<String, Object> m = result(true);
        m.put("sbs", list);
        return m;
    }

    Object calendarLarge(User u, Map<String, String> q, String body) {
        LocalDate from = LocalDate.parse(q.get("startDate")), to = LocalDate.parse(q.get("endDate"));
        List<Object> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            LocalDate day = d;
            long ms = studied(u, x -> x.equals(day), null);
            if (ms > 0) days.add(Map.of("dt", day.toString(), "ms", ms));
        }
        Map<String, Object> m = result(true);
        m.put("ls", days);
        if ("schedule".equals(q.get("type"))) {
            List<Object> rs = new ArrayList<>();
            for (Schedule s : u.schedules)
                if (!LocalDate.parse(s.end).isBefore(from) && !LocalDate.parse(s.start).isAfter(to)) rs.add(schedule(s, true));
            m.put("rs", rs);
        } else if ("todo".equals(q.get("type"))) {
            Map<String, int[]> counts = new java.util.TreeMap<>();
            for (Todo t : u.todos)
                if (within(LocalDate.parse(t.date), from, to)) counts.computeIfAbsent(t.date, k -> new int[4])[t.score]++;
            List<Object> rs = new ArrayList<>();
            counts.forEach((d, c) -> rs.add(Map.of("d", d, "c", c[3], "t", c[2], "x", c[1], "n", c[0])));
            m.put("rs", rs);
        }
        return m;
    }

    static Map<String, Object> schedule(Schedule s, boolean dates) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("t", s.title);
        if (dates) { m.put("sd", s.start); m.put("ed", s.end); }
        m.put("c", s.color);
        return m;
    }

    Object calendarSmall(User u, Map<String, String> q, String body) {
        LocalDate today = today();
        List<Object> rs = new ArrayList<>();
        if ("schedule".equals(q.get("type"))) {
            for (Schedule s : u.schedules)
                if (within(today, LocalDate.parse(s.start), LocalDate.parse(s.end))) rs.add(schedule(s, false));
        } else {
            for (Todo t : u.todos)
                if (today.toString().equals(t.date)) rs.add(Map.of("o", t.order, "t", t.title, "s", t.subject == null ? "" : t.subject));
        }
        Map<String, Object> m = result(true);
        m.put("rs", rs);
        return m;
    }

    /** A member as the group and ranking lists show it, with the day log of the given day. */
    Map<String, Object> member(User u, int groupId, LocalDate day) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gd", groupId);
        m.put("ud", u.id);
        m.put("n", u.nickname);
        m.put("sd", u.studicon);
        m.put("g", 0);
        m.put("ct", null);
        Record last = null;
        long done = 0;
        for (Record r : u.records) {
            if (!studyDay(time(r.start)).equals(day)) continue;
            if (r.stop != null) done += ms(r);
            if (last == null || last.stop != null) last = r;
        }
        if (last != null) {
            ZoneId zone = ZoneId.systemDefault();
            Map<String, Object> dl = new LinkedHashMap<>();
            dl.put("st", time(last.start).atZone(zone).format(LOG_TIME));
            dl.put("sp", last.stop == null ? null : time(last.stop).atZone(zone).format(LOG_TIME));
            dl.put("sm", done);
            dl.put("is", last.stop == null);
            dl.put("id", u.records.indexOf(last) + 1);
            dl.put("ud", u.id);
            dl.put("ia", last.app);
            m.put("dl", dl);
        } else {
            m.put("dl", null);
        }
        return m;
    }

    User user(int id) {
        for (User u : data.users) if (u.id == id) return u;
        return null;
    }

    Object groupMembers(User u, Map<String, String> q, String body) {
        int groupId = Integer.parseInt(q.get("groupID"));
        for (Group g : data.groups) {
            if (g.id != groupId || !g.members.contains(u.id)) continue;
            List<Object> ms = new ArrayList<>();
            for (int id : g.members) if (user(id) != null) ms.add(member(user(id), g.id, today()));
            Map<String, Object> m = result(true);
            m.put("swn", g.showNickname);
            m.put("ms", ms);
            return m;
        }
        return result(false);
    }

    Object categoryRanks(User u, Map<String, String> q, String body) {
        LocalDate day = LocalDate.parse(q.get("date"));
        long category = Long.parseLong(q.get("categoryID")), country = Long.parseLong(q.get("countryID"));
        List<Map<String, Object>> ms = new ArrayList<>();
        for (User other : data.users)
            if (other.categoryID == category && other.countryID == country) ms.add(member(other, 0, day));
        ms.sort((a, b) -> Long.compare(dayMs(b), dayMs(a)));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        Map<String, Object> m = result(true);
        m.put("ms", ms.subList(Math.min(ms.size(), (page - 1) * RANK_PAGE), Math.min(ms.size(), page * RANK_PAGE)));
        return m;
    }

    @SuppressWarnings("unchecked")
    static long dayMs(Map<String, Object> member) {
        Map<String, Object> dl = (Map<String, Object>) member.get("dl");
        return dl == null ? 0 : (Long) dl.get("sm");
    }

    static String watchTime(String time) { return time(time).atZone(ZoneId.systemDefault()).format(WATCH_TIME); }
    static Record running(User u) {
        for (Record r : u.records) if (r.stop == null) return r;
        return null;
    }
    static Record lastStopped(User u) {
        Record last = null;
        for (Record r : u.records) if (r.stop != null && (last == null || time(r.stop).isAfter(time(last.stop)))) last = r;
        return last;
    }

    /** Takes the studies the watch kept offline ({sb, st, sm}), then answers the user's state. */
    Object syncWatch(User u, String body) {
        ZoneId zone = ZoneId.systemDefault();
        for (Map<?, ?> log : gson.fromJson(body, Map[].class)) {
            LocalDateTime start = java.time.Instant.ofEpochMilli(((Number) log.get("st")).longValue()).atZone(zone).toLocalDateTime();
            Record r = new Record();
            r.subject = (String) log.get("sb");
            r.start = start.format(TIME);
            r.stop = start.plusNanos(((Number) log.get("sm")).longValue() * 1_000_000).format(TIME);
            u.records.add(r);
        }
        Map<String, Object> m = result(true);
        m.put("wo", u.premium);
        List<Object> sbs = new ArrayList<>();
        LocalDate today = today();
        for (Subject s : u.subjects) {
            if (s.archived || s.deleted) continue;
            Map<String, Object> sb = new LinkedHashMap<>();
            sb.put("id", s.id);
            sb.put("sb", s.title);
            sb.put("sm", studied(u, d -> d.equals(today), s.title) - (running(u) != null && s.title.equals(running(u).subject) ? ms(running(u)) : 0));
            sb.put("or", s.order);
            sb.put("co", s.color);
            sbs.add(sb);
        }
        m.put("sbs", sbs);
        m.put("cs", groupsOf(u, data.challenges));
        m.put("gs", groupsOf(u, data.groups));
        Record r = running(u);
        m.put("is", r != null);
        m.put("ss", r == null ? "" : r.subject);
        m.put("st", r == null ? "" : time(r.start).atZone(ZoneId.systemDefault()).withZoneSameInstant(java.time.ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
        return m;
    }

    static List<Object> groupsOf(User u, List<Group> groups) {
        List<Object> list = new ArrayList<>();
        for (Group g : groups) if (g.members.contains(u.id)) list.add(Map.of("id", g.id, "t", g.name));
        return list;
    }

    /** Starts a study of the subject; answers its start and the previous stop (sp). */
    Object startStudy(User u, Map<?, ?> body) {
        if (running(u) != null) return result(false);
        Record last = lastStopped(u);
        Record r = new Record();
        r.subject = (String) body.get("subject");
        r.start = now().format(TIME);
        u.records.add(r);
        Map<String, Object> m = result(true);
        m.put("st", watchTime(r.start));
        m.put("sp", last == null ? null : watchTime(last.stop));
        return m;
    }

    Object stopStudy(User u) {
        Record r = running(u);
        if (r == null) return result(false);
        r.stop = now().format(TIME);
        return result(true);
    }

    /** Tags the rest before the running study: from the last stop to its start. */
    Object restRecord(User u, Map<?, ?> body) {
        Record r = running(u), last = lastStopped(u);
        if (r == null || last == null) return result(false);
        Rest rest = new Rest();
        rest.tag = (String) body.get("tag");
        rest.start = last.stop;
        rest.stop = r.start;
        u.rests.add(rest);
        return result(true);
    }

    /** The members of one of the user's groups ({id}) with today's logs: ms {ud, n}, ls {ud, is, sm, st}. */
    @SuppressWarnings("unchecked")
    Object todayMembers(User u, List<Group> groups, Map<?, ?> body) {
        int id = ((Number) body.get("id")).intValue();
        for (Group g : groups) {
            if (g.id != id || !g.members.contains(u.id)) continue;
            List<Object> ms = new ArrayList<>(), ls = new ArrayList<>();
            for (int memberId : g.members) {
                if (user(memberId) == null) continue;
                Map<String, Object> member = member(user(memberId), g.id, today());
                ms.add(Map.of("ud", memberId, "n", member.get("n")));
                Map<String, Object> dl = (Map<String, Object>) member.get("dl");
                if (dl == null) continue;
                Record last = null;
                for (Record r : user(memberId).records) if (studyDay(time(r.start)).equals(today()) && (last == null || last.stop != null)) last = r;
                ls.add(Map.of("ud", memberId, "is", dl.get("is"), "sm", dl.get("sm"), "st", watchTime(last.start)));
            }
            Map<String, Object> m = result(true);
            m.put("ms", ms);
            m.put("ls", ls);
            return m;
        }
        return result(false);
    }
}
