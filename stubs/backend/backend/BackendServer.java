/*
 * Stand-in for the app's PHP web backend (android/<name>.php under Config's base URL), which can't
 * be had here. Written from the app's callers: each endpoint takes the form fields that API_Call
 * sends and answers with the JSON keys of the Model classes, working on data kept in memory and
 * seeded at start from backend-data.json (users, the institute, its programs, their subjects with
 * the faculty that teach them, each subject's COs and each CO's LOs).
 *
 * Run: BackendServer <port> (0 takes a free one); point the app at it with
 * -Dcometapp.base_url=http://127.0.0.1:<port>/
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public class BackendServer {

    public static class User {
        public String uname, password, role, uid, name, pass_up, fac_id, email, mobile, device, android, token;
    }

    static class Lo {
        String co_lo_id, lo, lo_description;
    }

    static class Co {
        String co, desc;
        List<Lo> los = new ArrayList<>();
    }

    static class Subject {
        String subject_code, subject;
        List<String> faculty = new ArrayList<>();
        List<Co> cos = new ArrayList<>();
    }

    static class Program {
        String program_code, prog_name;
        List<Subject> subjects = new ArrayList<>();
    }

    static class Data {
        String inst_id;
        List<User> users = new ArrayList<>();
        List<Program> programs = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final List<Map<String, String>> schedules = new ArrayList<>();
    /** LOs marked done: fac_id, inst_id, program_code, sub_code, sub_name, co, co_id, lo, lo_id, co_lo_id. */
    private final List<Map<String, String>> doneLos = new ArrayList<>();
    /** fac_id|inst_id|program_code|subject_code|co of each CO confirmed done. */
    private final Set<String> confirmedCos = new HashSet<>();
    private final Map<String, Function<Map<String, String>, Object>> endpoints = new HashMap<>();
    private HttpServer server;

    public BackendServer() {
        try (InputStreamReader in = new InputStreamReader(
                Objects.requireNonNull(BackendServer.class.getResourceAsStream("/backend-data.json")), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        endpoints.put("app_login", this::appLogin);
        endpoints.put("get_faculty_profile", this::facultyProfile);
        endpoints.put("get_device", this::saveDevice);
        endpoints.put("get_token", this::saveToken);
        endpoints.put("save_stud_info", this::saveMobile);
        endpoints.put("change_password", this::changePassword);
        endpoints.put("get_department", this::programs);
        endpoints.put("get_subject", this::subjects);
        endpoints.put("get_co", this::cos);
        endpoints.put("faculty_schedule", this::addSchedule);
        endpoints.put("get_all_schedules", this::allSchedules);
        endpoints.put("delete_schedule", this::deleteSchedule);
        endpoints.put("get_co_done", this::confirmCo);
        endpoints.put("get_lo", this::los);
        endpoints.put("make_lo_done", this::makeLoDone);
        endpoints.put("display_lo", this::doneLos);
        endpoints.put("make_lo_delete", this::deleteDoneLo);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts listening on 127.0.0.1 at the port (0: a free one) and gives the port taken. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored user of that name, as the app's calls left it (null when there is none). */
    public synchronized User user(String uname) {
        return data.users.stream().filter(u -> u.uname.equals(uname)).findFirst().orElse(null);
    }

    /** The schedules stored so far, each with the fields faculty_schedule was sent. */
    public synchronized List<Map<String, String>> schedules() {
        return new ArrayList<>(schedules);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/android/".length()).replace(".php", "");
        Function<Map<String, String>, Object> endpoint = endpoints.get(name);
        byte[] body;
        int code = 200;
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            code = 404;
            body = ("No such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                body = gson.toJson(endpoint.apply(form)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A JSON object of the key, value pairs given. */
    private static Map<String, String> item(String... pairs) {
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) item.put(pairs[i], pairs[i + 1]);
        return item;
    }

    private static Map<String, String> status(String status) {
        return item("status", status);
    }

    private static String field(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    // ---------------------------------------------------------------- users

    private Object appLogin(Map<String, String> form) {
        User user = user(field(form, "username"));
        if (user == null) return List.of(status("Invalid Username."));
        if (!user.password.equals(field(form, "password"))) return List.of(status("Invalid Password."));
        return List.of(item("status", "Login Successfully.", "role", user.role, "uid", user.uid, "uname", user.uname,
                "name", user.name, "password", user.password, "pass_up", user.pass_up));
    }

    private Object facultyProfile(Map<String, String> form) {
        User user = user(field(form, "username"));
        if (user == null || !"FACULTY".equals(user.role)) return status("No Data Found.");
        return item("fac_id", user.fac_id, "name", user.name, "inst_id", data.inst_id, "email", user.email,
                "mobile", user.mobile, "status", "Success");
    }

    private Object saveDevice(Map<String, String> form) {
        User user = user(field(form, "username"));
        if (user == null) return status("User not found.");
        user.device = field(form, "device");
        user.android = field(form, "android");
        return status("Device Info Saved.");
    }

    private Object saveToken(Map<String, String> form) {
        User user = user(field(form, "kit_no"));
        if (user == null) return List.of(status("User not found."));
        user.token = field(form, "token_no");
        return List.of(status("Token Saved."));
    }

    private Object saveMobile(Map<String, String> form) {
        User user = user(field(form, "kit_no"));
        if (user == null) return status("User not found.");
        String mobile = field(form, "mobile_no");
        if (!mobile.matches("[0-9]{10}")) return status("Invalid Mobile No.");
        user.mobile = mobile;
        return status("Mobile No Added successfully.");
    }

    private Object changePassword(Map<String, String> form) {
        User user = user(field(form, "username"));
        if (user == null) return status("User not found.");
        String password = field(form, "new_password");
        if (password.isEmpty()) return status("Password can not be empty.");
        user.password = password;
        user.pass_up = "1";
        return status("Paasword Changed Succesfully");
    }

    // ---------------------------------------------------------------- programs, subjects, COs, LOs

    private List<Subject> taught(String instId, String facId, String programCode) {
        List<Subject> found = new ArrayList<>();
        if (!data.inst_id.equals(instId)) return found;
        for (Program program : data.programs) {
            if (!program.program_code.equals(programCode)) continue;
            for (Subject subject : program.subjects) {
                if (subject.faculty.contains(facId)) found.add(subject);
            }
        }
        return found;
    }

    private Subject subject(String instId, String facId, String programCode, String subjectCode) {
        return taught(instId, facId, programCode).stream()
                .filter(s -> s.subject_code.equals(subjectCode)).findFirst().orElse(null);
    }

    private Co co(Subject subject, String co) {
        return subject == null ? null : subject.cos.stream().filter(c -> c.co.equals(co)).findFirst().orElse(null);
    }

    private Object programs(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Program program : data.programs) {
            if (taught(field(form, "inst_id"), field(form, "fac_id"), program.program_code).isEmpty()) continue;
            list.add(item("program_code", program.program_code, "prog_name", program.prog_name, "inst_id", data.inst_id));
        }
        return list;
    }

    private Object subjects(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Subject subject : taught(data.inst_id, field(form, "fac_id"), field(form, "program_code"))) {
            list.add(item("subject_code", subject.subject_code, "subject", subject.subject));
        }
        return list;
    }

    private Object cos(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        Subject subject = subject(field(form, "inst_id"), field(form, "fac_id"), field(form, "program_code"), field(form, "subject_code"));
        if (subject == null) return list;
        for (Co co : subject.cos) {
            list.add(item("co", co.co, "desc", co.desc, "subject", subject.subject));
        }
        return list;
    }

    private Object los(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        String programCode = field(form, "program_code");
        Subject subject = subject(field(form, "inst_id"), field(form, "fac_id"), programCode, field(form, "subject_code"));
        if (subject == null) return list;
        String wanted = field(form, "co");
        for (Co co : subject.cos) {
            if (wanted.isEmpty()) {
                list.add(item("co", co.co, "desc", co.desc));
            } else if (co.co.equals(wanted)) {
                for (Lo lo : co.los) {
                    list.add(item("lo", lo.lo, "lo_description", lo.lo_description, "co_lo_id", lo.co_lo_id, "co", co.co,
                            "co_id", co.co, "lo_id", lo.lo, "program_code", programCode, "sub_code", subject.subject_code,
                            "sub_name", subject.subject));
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- schedules

    private static final String[] SCHEDULE_KEYS = {"program_name", "program_code", "subject_name", "subject_code", "co", "start_date", "end_date"};

    private boolean sameSchedule(Map<String, String> schedule, Map<String, String> form) {
        return schedule.get("faculty_prof_id").equals(field(form, "fac_id"))
                && schedule.get("inst_id").equals(field(form, "inst_id"))
                && schedule.get("program_code").equals(field(form, "program_code"))
                && schedule.get("subject_code").equals(field(form, "subject_code"))
                && schedule.get("co").equals(field(form, "co"))
                && schedule.get("start_date").equals(field(form, "start_date"))
                && schedule.get("end_date").equals(field(form, "end_date"));
    }

    private Object addSchedule(Map<String, String> form) {
        Subject subject = subject(field(form, "inst_id"), field(form, "fac_id"), field(form, "program_code"), field(form, "subject_code"));
        if (co(subject, field(form, "co")) == null) return status("Invalid CO for this subject.");
        try {
            if (LocalDate.parse(field(form, "end_date")).isBefore(LocalDate.parse(field(form, "start_date")))) {
                return status("End Date can not be before Start Date.");
            }
        } catch (DateTimeParseException e) {
            return status("Invalid Date.");
        }
        if (field(form, "rem_type").isEmpty() || !field(form, "no_of_hr").matches("[0-9]+")) {
            return status("Please fill all details.");
        }
        if (schedules.stream().anyMatch(s -> sameSchedule(s, form))) return status("Schedule already added.");
        Map<String, String> schedule = new LinkedHashMap<>();
        for (String key : SCHEDULE_KEYS) schedule.put(key, field(form, key));
        schedule.put("inst_id", field(form, "inst_id"));
        schedule.put("faculty_prof_id", field(form, "fac_id"));
        schedule.put("rem_type", field(form, "rem_type"));
        schedule.put("no_of_hr", field(form, "no_of_hr"));
        schedules.add(schedule);
        return status("Schedule Added Successfully.");
    }

    private static String coKey(String facId, String instId, String programCode, String subjectCode, String co) {
        return String.join("|", facId, instId, programCode, subjectCode, co);
    }

    /** Whether this faculty has marked every LO of that CO done. */
    private boolean allLosDone(String facId, String instId, String programCode, String subjectCode, String co) {
        Co found = co(subject(instId, facId, programCode, subjectCode), co);
        if (found == null || found.los.isEmpty()) return false;
        for (Lo lo : found.los) {
            if (doneLo(facId, instId, programCode, subjectCode, co, lo.lo) == null) return false;
        }
        return true;
    }

    private Object allSchedules(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> schedule : schedules) {
            if (!schedule.get("faculty_prof_id").equals(field(form, "fac_id")) || !schedule.get("inst_id").equals(field(form, "inst_id"))) continue;
            String facId = schedule.get("faculty_prof_id"), instId = schedule.get("inst_id"), programCode = schedule.get("program_code"),
                    subjectCode = schedule.get("subject_code"), co = schedule.get("co");
            Map<String, String> item = new LinkedHashMap<>(schedule);
            item.put("co_done", confirmedCos.contains(coKey(facId, instId, programCode, subjectCode, co)) ? "AC"
                    : allLosDone(facId, instId, programCode, subjectCode, co) ? "Y" : "N");
            list.add(item);
        }
        if (list.isEmpty()) list.add(status("No Data Found."));
        return list;
    }

    private Object deleteSchedule(Map<String, String> form) {
        return schedules.removeIf(s -> sameSchedule(s, form))
                ? status("Schedule Deleted Successfully.") : status("Schedule not found.");
    }

    private Object confirmCo(Map<String, String> form) {
        String facId = field(form, "fac_id"), instId = field(form, "inst_id"), programCode = field(form, "program_code"),
                subjectCode = field(form, "subject_code"), co = field(form, "co");
        String key = coKey(facId, instId, programCode, subjectCode, co);
        if (confirmedCos.contains(key)) return status(co + " is already confirmed.");
        if (!allLosDone(facId, instId, programCode, subjectCode, co)) return status("All LOs of " + co + " are not done yet.");
        confirmedCos.add(key);
        return status(co + " Confirmed Successfully.");
    }

    // ---------------------------------------------------------------- LOs done

    private Map<String, String> doneLo(String facId, String instId, String programCode, String subjectCode, String co, String lo) {
        for (Map<String, String> done : doneLos) {
            if (done.get("fac_id").equals(facId) && done.get("inst_id").equals(instId) && done.get("program_code").equals(programCode)
                    && done.get("sub_code").equals(subjectCode) && done.get("co").equals(co) && done.get("lo").equals(lo)) {
                return done;
            }
        }
        return null;
    }

    private Object makeLoDone(Map<String, String> form) {
        String facId = field(form, "fac_id"), instId = field(form, "inst_id"), programCode = field(form, "program_code"),
                subjectCode = field(form, "subject_code"), co = field(form, "co");
        Co found = co(subject(instId, facId, programCode, subjectCode), co);
        Lo lo = found == null ? null : found.los.stream()
                .filter(l -> l.co_lo_id.equals(field(form, "co_lo_id"))).findFirst().orElse(null);
        if (lo == null) return status("Please select valid CO and LO.");
        if (doneLo(facId, instId, programCode, subjectCode, co, lo.lo) != null) return status(lo.lo + " is already done.");
        doneLos.add(item("fac_id", facId, "inst_id", instId, "program_code", programCode, "sub_code", subjectCode,
                "sub_name", field(form, "subject_name"), "co", co, "co_id", field(form, "co_id"), "lo", lo.lo,
                "lo_id", field(form, "lo_id"), "co_lo_id", lo.co_lo_id));
        return status(lo.lo + " Done Successfully.");
    }

    private Object doneLos(Map<String, String> form) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> done : doneLos) {
            if (done.get("fac_id").equals(field(form, "fac_id")) && done.get("inst_id").equals(field(form, "inst_id"))) {
                list.add(done);
            }
        }
        return list;
    }

    private Object deleteDoneLo(Map<String, String> form) {
        Map<String, String> done = doneLo(field(form, "fac_id"), field(form, "inst_id"), field(form, "program_code"),
                field(form, "subject_code"), field(form, "co"), field(form, "lo"));
        if (done == null) return status("LO not found.");
        doneLos.remove(done);
        return status(done.get("lo") + " Deleted Successfully.");
    }
}
