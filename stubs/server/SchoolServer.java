/*
 * Stand-in of the school's backend (stubs/server), the server the app calls at
 * https://api.example, https://portal.example, https://api.portal.example, https://app.example and
 * http://portal.example, each + /api/v1.6.0/<path>. One JDK program on 127.0.0.1:443 (TLS) and :80,
 * whatever host is asked. Data comes from seed.json beside it; login issues session tokens, the
 * student routes answer for the student of "Authorization: Token <token>", leave add/edit/delete
 * change the store, and admission enquiries, feedback, device tokens and leave changes are logged,
 * one JSON line each, to run/posts.log. Files under /media/ (png, jpg, pdf, mp3) are made on demand.
 * Started by start.sh from this folder: java SchoolServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class SchoolServer {
    static final String API = "/api/v1.6.0/";
    static final char[] PASS = "changeit".toCharArray();
    static final Path LOG = Path.of("run", "posts.log");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final Map<String, Object> seed = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> students = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Map<String, Object>> sessions = new HashMap<>();
    static final Map<String, byte[]> media = new ConcurrentHashMap<>();
    static final List<String> STUDENT_ROUTES = List.of("profile", "notices", "homework", "syllabus", "timetable",
            "exam-schedule", "exam-results", "elibrary", "fees", "leaves", "online-class", "transport", "attendance");
    static int nextLeaveId = 1;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        seed.putAll((Map<String, Object>) new Json(fillDates(Files.readString(Path.of("seed.json")))).value());
        for (Object o : (List<Object>) seed.get("students")) {
            Map<String, Object> student = (Map<String, Object>) o;
            students.put((String) student.get("username"), student);
            for (Object l : (List<Object>) student.get("leaves"))
                nextLeaveId = Math.max(nextLeaveId, Integer.parseInt((String) ((Map<String, Object>) l).get("id")) + 1);
        }
        Files.createDirectories(LOG.getParent());
        Files.writeString(LOG, "");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("run/server.p12")) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", SchoolServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("listening on 127.0.0.1:443 (https) and 127.0.0.1:80 (http)");
    }

    /** Every answer is HTTP 200 with JSON, except the files under /media/. */
    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
        try {
            if (path.startsWith("/media/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                        "pdf", "application/pdf", "mp3", "audio/mpeg").get(ext);
                if (type != null) {
                    send(ex, 200, type, media.computeIfAbsent(path, p -> makeFile(ext, name)));
                    return;
                }
            }
            Map<String, String> form = form(ex);
            String answer = path.startsWith(API) ? answer(ex, path.substring(API.length()), form)
                    : Json.write(status(404, "Not found"));
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", Json.write(status(500, "Server error")).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Routes on the path after /api/v1.6.0/: the first segment, or student/<name>[/add|edit|delete]
     * for the student zone. A trailing school id (AA0007, YOUR_SCHOOL_ID) is not checked.
     */
    static synchronized String answer(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        String[] seg = path.split("/");
        String route = !seg[0].equals("student") || seg.length < 2 ? seg[0]
                : "student/" + seg[1] + (seg[1].equals("leaves") && seg.length > 2 ? "/" + seg[2] : "");
        switch (route) {
            case "slider": case "social": case "news": case "gallery": case "events":
            case "facilities": case "contact": case "about":
                return Json.write(map("data", seed.get(route)));
            case "status": case "splash":
                return Json.write(status(200, "Success"));
            case "login":
                return Json.write(login(form));
            case "admission":
                keep(route, form);
                return Json.write(map("status", map("code", 200, "message", "Success"),
                        "message", "Admission inquiry received. The school will contact you soon."));
            case "feedback":
                keep(route, form);
                return Json.write(map("status", map("code", 200, "message", "Success"),
                        "message", "Feedback received. Thank you."));
            case "device-token":
                for (String h : List.of("School-Id", "Device-Token", "User-Id"))
                    if (!form.containsKey(h) && ex.getRequestHeaders().containsKey(h))
                        form.put(h, ex.getRequestHeaders().getFirst(h));
                keep(route, form);
                return Json.write(status(200, "Success"));
        }
        if (!route.startsWith("student/") || !STUDENT_ROUTES.contains(seg[1]))
            return Json.write(status(404, "Not found"));
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> student = sessions.get(auth.startsWith("Token ") ? auth.substring(6) : auth);
        if (student == null)
            return Json.write(map("status", map("code", 401, "message", "Invalid token"),
                    "type", "error", "message", "Invalid token", "data", new ArrayList<>()));
        switch (route) {
            case "student/profile":
                Map<String, Object> profile = new LinkedHashMap<>((Map<String, Object>) seed.get("profile_url"));
                profile.put("data", List.of(student.get("profile")));
                return Json.write(profile);
            case "student/fees":
                return Json.write(student.get("fees"));
            case "student/leaves/add": case "student/leaves/edit": case "student/leaves/delete":
                form.put("student", (String) student.get("username"));
                return Json.write(leave(route.substring(15), (List<Map<String, Object>>) student.get("leaves"), form));
            default:
                return Json.write(map("data", student.get(seg[1])));
        }
    }

    /** A wrong username or password keeps the status object and the data array the app reads. */
    static Map<String, Object> login(Map<String, String> form) {
        Map<String, Object> student = students.get(form.get("username"));
        if (student == null || !student.get("password").equals(form.get("user_password")))
            return map("status", map("code", 401, "message", "Invalid credentials"), "data", new ArrayList<>());
        String token = tokens.computeIfAbsent((String) student.get("username"), u -> {
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            StringBuilder s = new StringBuilder();
            for (byte x : b) s.append(String.format("%02x", x));
            return s.toString();
        });
        sessions.put(token, student);
        return map("status", map("code", 200, "message", "Success"),
                "data", List.of(map("user", map("id", student.get("id"), "name", student.get("name"),
                        "fullsize", student.get("fullsize")), "session_token", token)));
    }

    /**
     * add: a new Pending leave; edit and delete: only a Pending leave of this student. Dates are
     * yyyy-MM-dd; a range that ends before it starts, or overlaps a leave not rejected, is refused.
     */
    static Map<String, Object> leave(String action, List<Map<String, Object>> leaves, Map<String, String> f) {
        Map<String, Object> old = null;
        if (!action.equals("add")) {
            for (Map<String, Object> l : leaves)
                if (l.get("id").equals(f.get("leave_id"))) old = l;
            if (old == null) return map("type", "error", "message", "Leave not found");
            if (!"Pending".equals(old.get("status"))) return map("type", "error", "message", "Only a pending leave can be changed");
            if (action.equals("delete")) {
                leaves.remove(old);
                keep("leaves/delete", f);
                return map("type", "success", "message", "Leave deleted successfully");
            }
        }
        String from = f.getOrDefault("from_date", old == null ? "" : (String) old.get("from_date"));
        String to = f.getOrDefault("to_date", old == null ? "" : (String) old.get("to_date"));
        String reason = f.getOrDefault("reason", old == null ? "" : (String) old.get("reason"));
        LocalDate start, end;
        try {
            start = LocalDate.parse(from);
            end = LocalDate.parse(to);
        } catch (DateTimeParseException e) {
            return map("type", "error", "message", "Please select valid dates");
        }
        if (end.isBefore(start)) return map("type", "error", "message", "The leave ends before it starts");
        if (reason.trim().isEmpty()) return map("type", "error", "message", "Please enter a reason");
        for (Map<String, Object> l : leaves)
            if (l != old && !"Rejected".equals(l.get("status")) && !LocalDate.parse((String) l.get("from_date")).isAfter(end)
                    && !LocalDate.parse((String) l.get("to_date")).isBefore(start))
                return map("type", "error", "message", "A leave is already applied for these dates");
        Map<String, Object> l = old != null ? old : map("id", String.valueOf(nextLeaveId++));
        l.put("from_date", from);
        l.put("to_date", to);
        l.put("total_days", String.valueOf(ChronoUnit.DAYS.between(start, end) + 1));
        l.put("reason", reason);
        l.put("status", "Pending");
        l.put("allow_correction", "1");
        if (old == null) {
            l.put("applied_date", LocalDate.now().format(DMY));
            leaves.add(0, l);
        }
        keep("leaves/" + action, f);
        return map("type", "success", "message", old == null ? "Leave applied successfully" : "Leave updated successfully");
    }

    /** Appends one JSON line to run/posts.log: time, route and the fields received. */
    static void keep(String route, Map<String, String> fields) {
        try {
            Files.writeString(LOG, Json.write(map("time", LocalDateTime.now().toString(), "route", route, "fields", fields)) + "\n",
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Query string and body: urlencoded, multipart/form-data or a JSON object. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        urlencoded(ex.getRequestURI().getRawQuery(), f);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String part : body.split(Pattern.quote(boundary))) {
                int n = part.indexOf("name=\""), h = part.indexOf("\r\n\r\n");
                if (n >= 0 && h > n && part.endsWith("\r\n"))
                    f.put(part.substring(n + 6, part.indexOf('"', n + 6)), part.substring(h + 4, part.length() - 2));
            }
        } else if (body.trim().startsWith("{")) {
            ((Map<String, Object>) new Json(body).value()).forEach((k, v) -> f.put(k, String.valueOf(v)));
        } else {
            urlencoded(body, f);
        }
        return f;
    }

    static void urlencoded(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /**
     * Dates in the seed relative to the day the server starts: {day}, {day-1}, {day+5} (dd-MM-yyyy),
     * {month+1/10} (the 10th of next month); an iso: prefix gives yyyy-MM-dd.
     */
    static String fillDates(String text) {
        Matcher m = Pattern.compile("\\{(iso:)?(day|month)([+-]\\d+)?(?:/(\\d+))?}").matcher(text);
        return m.replaceAll(r -> {
            int n = r.group(3) == null ? 0 : Integer.parseInt(r.group(3));
            LocalDate d = r.group(2).equals("day") ? LocalDate.now().plusDays(n)
                    : LocalDate.now().plusMonths(n).withDayOfMonth(Integer.parseInt(r.group(4)));
            return d.format(r.group(1) != null ? DateTimeFormatter.ISO_LOCAL_DATE : DMY);
        });
    }

    /** A placeholder of the type the name asks for: a solid image, a one-page PDF, silent MP3. */
    static byte[] makeFile(String ext, String name) {
        try {
            if (ext.equals("pdf")) {
                String text = "BT /F1 16 Tf 20 100 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
                String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                        "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
                StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
                List<Integer> offsets = new ArrayList<>();
                for (int i = 0; i < objects.length; i++) {
                    offsets.add(pdf.length());
                    pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
                }
                int xref = pdf.length();
                pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
                for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
                pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                        .append(xref).append("\n%%EOF\n");
                return pdf.toString().getBytes(UTF_8);
            }
            if (ext.equals("mp3")) {
                // 38 silent MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz: about one second
                byte[] mp3 = new byte[417 * 38];
                for (int i = 0; i < mp3.length; i += 417) {
                    mp3[i] = (byte) 0xFF;
                    mp3[i + 1] = (byte) 0xFB;
                    mp3[i + 2] = (byte) 0x90;
                }
                return mp3;
            }
            BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
            g.fillRect(0, 0, 320, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, ext.equals("png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    static Map<String, Object> status(int code, String message) {
        return map("status", map("code", code, "message", message), "data", new ArrayList<>());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Just enough JSON: objects keep their key order, numbers stay BigDecimal. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    ws();
                    String key = string();
                    ws();
                    i++;
                    m.put(key, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE
                    : word.equals("false") ? Boolean.FALSE : new BigDecimal(word);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
