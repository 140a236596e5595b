/*
 * Stand-in for the campus REST server and its sign-in server (RestService.androidApiService() and
 * RestService.authDb()), which can't be had here. It serves every endpoint the app calls from a
 * JSON data file on 127.0.0.1, and keeps what the PUTs change for as long as it runs.
 * Usage: CampusServer PORT DATA_FILE
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CampusServer {

    private static final String[] SEMESTERS = {"Spring", "Summer", "Fall"};
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    /** An answer other than 200: the status and an error message. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public CampusServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CampusServer campusServer = new CampusServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Campus server stand-in on http://127.0.0.1:" + campusServer.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/oauth/token")) {
                body = token(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization == null || !tokens.containsKey(authorization.replaceFirst("^Bearer ", ""))) {
                    throw new Refusal(401, "unauthorized");
                }
                int rest = path.indexOf("/rest/");
                if (rest < 0) {
                    throw new Refusal(404, "no such path");
                }
                body = route(path.substring(rest), form(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", refusal.getMessage());
            body = error;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private JsonElement token(Map<String, String> form) {
        JsonObject employee = find("employees", "employeeId", form.get("username"));
        if (!"password".equals(form.get("grant_type")) || employee == null
                || !employee.get("password").getAsString().equals(form.get("password"))
                || !data.get("clientSecret").getAsString().equals(form.get("client_secret"))) {
            throw new Refusal(401, "invalid_grant");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, form.get("username"));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        return reply;
    }

    private JsonElement route(String path, Map<String, String> q) {
        switch (path) {
            case "/rest/smis/v2/basic-info":
                return basicInfo(student(q.get("studentId")));
            case "/rest/smis/student-attendance/by-studentId":
                return allAttendance(student(q.get("studentId")));
            case "/rest/smis/student-attendance/semester-wise/studentId":
                return semesterList(student(q.get("studentId")));
            case "/rest/smis/student-attendance/semester-wise/studentId/semester":
                return semesterAttendance(student(q.get("studentId")), q.get("semesterNo"), q.get("semesterYear"));
            case "/rest/smis/student-attendance/course-wise":
                return courseAttendance(student(q.get("studentId")).getAsJsonArray("semesters"));
            case "/rest/smis/update-student-email":
                student(q.get("studentId")).addProperty("email", q.get("email"));
                return status(true, "Email Updated");
            case "/rest/smis/reset-student-password":
                JsonObject student = student(q.get("studentId"));
                student.addProperty("password", student.get("studentId").getAsString());
                return status(true, "Password Reset");
            case "/rest/ocm/convocation-clearance-request-list":
                return clearanceRequests();
            case "/rest/ocm/convocation-clearance-given":
                return clearanceGiven(application("id", q.get("id")));
            case "/rest/ocm/convocation-apply-details":
                return applyDetails(application("studentId", q.get("studentId")));
            case "/rest/ocm/convocation-meal-given":
                return mealGiven(application("studentId", q.get("studentId")), q.get("meal"));
            case "/rest/salary/activation-check":
                return activationCheck(q);
            case "/rest/salary/salary-apply":
                return salaryApply(q);
            case "/rest/salary/salary-recommendation":
                return recommendations(q);
            case "/rest/salary/salary-recommend":
                return recommend(q.get("id"));
            case "/rest/hr/employee-attendance":
                return employee(q.get("employeeId")).get("attendance");
            case "/rest/hr/teacher-class-attendance":
                return employee(q.get("employeeId")).get("classAttendance");
            case "/rest/leave/leave-apply":
                return leaveApply(employee(q.get("employeeId")), q);
            default:
                throw new Refusal(404, "no such path");
        }
    }

    // ---- look-ups ----

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject found(String table, String key, String value) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new Refusal(404, "unknown " + key + " " + value);
        }
        return row;
    }

    private JsonObject student(String studentId) {
        return found("students", "studentId", studentId);
    }

    private JsonObject employee(String employeeId) {
        return found("employees", "employeeId", employeeId);
    }

    private JsonObject application(String key, String value) {
        return found("convocation", key, value);
    }

    private static JsonObject status(boolean status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }

    // ---- students ----

    private JsonElement basicInfo(JsonObject student) {
        return copy(student, "firstName", "programName", "shift", "email", "mobile", "courseCompletion", "image");
    }

    private JsonElement allAttendance(JsonObject student) {
        JsonArray records = new JsonArray();
        for (JsonElement semester : student.getAsJsonArray("semesters")) {
            for (JsonElement course : semester.getAsJsonObject().getAsJsonArray("courses")) {
                for (JsonElement date : course.getAsJsonObject().getAsJsonArray("dates")) {
                    JsonObject record = copy(course.getAsJsonObject(), "customCourseId", "courseTitle");
                    record.add("attendanceDateFormatted", date);
                    records.add(record);
                }
            }
        }
        return records;
    }

    private JsonElement semesterList(JsonObject student) {
        JsonArray semesters = new JsonArray();
        for (JsonElement semester : student.getAsJsonArray("semesters")) {
            semesters.add(copy(semester.getAsJsonObject(), "semesterName"));
        }
        return semesters;
    }

    private JsonElement semesterAttendance(JsonObject student, String semesterNo, String semesterYear) {
        JsonArray semesters = new JsonArray();
        for (JsonElement semester : student.getAsJsonArray("semesters")) {
            String name = semester.getAsJsonObject().get("semesterName").getAsString();
            for (int i = 0; i < SEMESTERS.length; i++) {
                if (String.valueOf(i + 1).equals(semesterNo) && name.equals(SEMESTERS[i] + ", " + semesterYear)) {
                    semesters.add(semester);
                }
            }
        }
        if (semesters.size() == 0) {
            throw new Refusal(404, "unknown semester");
        }
        return courseAttendance(semesters);
    }

    private JsonElement courseAttendance(JsonArray semesters) {
        JsonArray courses = new JsonArray();
        for (JsonElement semester : semesters) {
            for (JsonElement element : semester.getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject course = element.getAsJsonObject();
                JsonObject reply = new JsonObject();
                reply.addProperty("courseName", course.get("customCourseId").getAsString() + " " + course.get("courseTitle").getAsString());
                JsonArray dates = new JsonArray();
                for (JsonElement date : course.getAsJsonArray("dates")) {
                    JsonObject entry = new JsonObject();
                    entry.add("attendanceDateFormatted", date);
                    dates.add(entry);
                }
                reply.add("attendanceList", dates);
                courses.add(reply);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("courseAttendanceList", courses);
        return reply;
    }

    // ---- convocation ----

    private JsonElement clearanceRequests() {
        JsonArray pending = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("convocation")) {
            JsonObject application = element.getAsJsonObject();
            if (!application.get("clearanceGiven").getAsBoolean()) {
                pending.add(copy(application, "id", "studentId", "progShortName", "convocationNo", "titleName",
                        "applyDate", "payDate", "totalPaid", "mediaName", "reffNo"));
            }
        }
        return pending;
    }

    private JsonElement clearanceGiven(JsonObject application) {
        if (application.get("clearanceGiven").getAsBoolean()) {
            return status(false, "Clearance Already Given");
        }
        application.addProperty("clearanceGiven", true);
        return status(true, "Clearance Given");
    }

    private JsonElement applyDetails(JsonObject application) {
        JsonObject reply = copy(application, "email", "mobile", "totalPaid", "isAdjustment", "clearanceList",
                "convocationGuestList", "breakfastReceive", "lunchReceive", "dinnerReceive");
        JsonObject record = student(application.get("studentId").getAsString());
        JsonObject student = copy(record, "studentId", "email", "mobile", "programName", "firstName");
        student.add("convocationNo", application.get("convocationNo"));
        student.add("imagePath", record.get("image"));
        reply.add("student", student);
        return reply;
    }

    private JsonElement mealGiven(JsonObject application, String meal) {
        String key = "B".equals(meal) ? "breakfastReceive" : "L".equals(meal) ? "lunchReceive" : "D".equals(meal) ? "dinnerReceive" : null;
        if (key == null) {
            throw new Refusal(400, "meal is B, L or D");
        }
        if (!application.get(key).isJsonNull()) {
            return status(false, "Already Given");
        }
        application.addProperty(key, LocalDateTime.now().toString());
        return status(true, "Meal Given");
    }

    // ---- salary ----

    /** The run of that month and year, or null. */
    private JsonObject run(Map<String, String> q) {
        for (JsonElement element : data.getAsJsonArray("salaryRuns")) {
            JsonObject run = element.getAsJsonObject();
            if (run.get("month").getAsString().equals(q.get("month")) && run.get("year").getAsString().equals(q.get("year"))) {
                return run;
            }
        }
        return null;
    }

    /** The employee's entry in the run for that apply type, or null when it is not active. */
    private JsonObject salary(Map<String, String> q) {
        JsonObject run = run(q);
        JsonObject salary = run == null ? null : run.getAsJsonObject("employees").getAsJsonObject(q.get("employeeId"));
        if (salary == null || !salary.getAsJsonObject("applied").has(q.get("applyType"))) {
            return null;
        }
        return salary;
    }

    private static JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return reply;
    }

    private JsonElement activationCheck(Map<String, String> q) {
        JsonObject salary = salary(q);
        if (salary == null) {
            return message("not active");
        }
        JsonObject reply = message("success");
        reply.addProperty("isApplied", salary.getAsJsonObject("applied").get(q.get("applyType")).getAsString());
        reply.addProperty("isApproved", "No");
        reply.add("approvedAt", JsonNull.INSTANCE);
        long payable = 0, deduction = 0;
        JsonArray heads = new JsonArray();
        for (JsonElement element : salary.getAsJsonArray("heads")) {
            JsonObject head = element.getAsJsonObject();
            if ("deduction".equals(head.get("type").getAsString())) {
                deduction += head.get("amount").getAsLong();
            } else {
                payable += head.get("amount").getAsLong();
            }
            heads.add(copy(head, "description", "amount"));
        }
        reply.addProperty("totalPayable", payable);
        reply.addProperty("totalDeduction", deduction);
        reply.addProperty("netPayable", payable - deduction);
        reply.add("salaryHeads", heads);
        JsonObject groups = new JsonObject();
        groups.add("BONUS", salary.get("bonus"));
        reply.add("groupSalaryDeductHeads", groups);
        return reply;
    }

    private JsonElement salaryApply(Map<String, String> q) {
        JsonObject salary = salary(q);
        if (salary == null) {
            return message("not active");
        }
        if ("Yes".equals(salary.getAsJsonObject("applied").get(q.get("applyType")).getAsString())) {
            return message("already applied");
        }
        salary.getAsJsonObject("applied").addProperty(q.get("applyType"), "Yes");
        return message("success");
    }

    private JsonElement recommendations(Map<String, String> q) {
        JsonObject run = run(q);
        if (run == null) {
            return status(false, q.get("applyType") + " is not ready");
        }
        JsonArray notRecommended = new JsonArray(), recommended = new JsonArray();
        for (JsonElement element : run.getAsJsonArray("recommendations")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("applyType").getAsString().equals(q.get("applyType"))) {
                JsonObject reply = copy(entry, "id", "employeeId", "designation", "employeeName");
                reply.addProperty("enabled", true);
                reply.addProperty("month", MONTHS[run.get("month").getAsInt() - 1]);
                reply.add("year", run.get("year"));
                (entry.get("recommended").getAsBoolean() ? recommended : notRecommended).add(reply);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("false", notRecommended);
        reply.add("true", recommended);
        return reply;
    }

    private JsonElement recommend(String id) {
        for (JsonElement run : data.getAsJsonArray("salaryRuns")) {
            for (JsonElement element : run.getAsJsonObject().getAsJsonArray("recommendations")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("id").getAsString().equals(id)) {
                    if (entry.get("recommended").getAsBoolean()) {
                        return status(false, "Already Recommended");
                    }
                    entry.addProperty("recommended", true);
                    return status(true, "Successfully Recommended");
                }
            }
        }
        throw new Refusal(404, "unknown id " + id);
    }

    // ---- leave ----

    private JsonElement leaveApply(JsonObject employee, Map<String, String> q) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(q.get("fromDate"));
            to = LocalDate.parse(q.get("toDate"));
        } catch (DateTimeParseException | NullPointerException e) {
            return status(false, "Dates must read yyyy-MM-dd");
        }
        if (to.isBefore(from)) {
            return status(false, "To date is before from date");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("fromDate", from.toString());
        leave.addProperty("toDate", to.toString());
        leave.addProperty("reason", q.get("reason"));
        employee.getAsJsonArray("leaves").add(leave);
        return status(true, "Leave applied from " + from + " to " + to);
    }
}
