/*
 * Stand-in for the app's PHP backend (funindia/api/*.php) and its media hosts: a small HTTP server
 * that keeps everything in memory. It answers every endpoint of
 * com.ralsaro.funindia.retrofit.APIInterface with the JSON the app's model classes read, and serves
 * uploaded files and catalogue images by path to every media host name the app uses (the test JVM
 * maps them to 127.0.0.1 through stubs/backend/hosts). No SMS gateway: OTPs are logged and kept
 * for lastOtp(). Test code only, never part of the app.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: one per JVM, on 127.0.0.1 port 80 (the app's server setting is http://localhost/;
 * the media hosts come to the same port). Requests under /funindia/api/ go to {@link Backend};
 * every other GET is a file by path (uploaded files, then generated catalogue images).
 * <p>
 * Tests use {@link #get()}, {@link #reset()}, {@link #lastOtp(String)}, the seeding methods and
 * {@link #call(String, String...)}; all of them go through the same logic as the HTTP endpoints and
 * take and return only JDK types. Robolectric must not load this package in its sandbox (see
 * the test support's runner), so that every test of the JVM sees the one server.
 */
public final class BackendServer {
    private static BackendServer instance;

    private final Backend backend;
    private final HttpServer http;

    private BackendServer() throws IOException {
        Path dir = Files.createTempDirectory("funindia-backend");
        dir.toFile().deleteOnExit();
        backend = new Backend(dir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[backend] listening on http://127.0.0.1:80/, files in " + dir);
    }

    /** Starts the server once per JVM (binds 127.0.0.1:80) and returns it. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException("backend stand-in: cannot bind 127.0.0.1:80", e);
            }
        }
        return instance;
    }

    /** Empties users, OTPs, posts, follows, blocks, notifications, tokens and files; keeps the catalogue. */
    public void reset() {
        backend.reset();
    }

    /** The last OTP made for this phone (login, register or forgot password), or null. */
    public String lastOtp(String phone) {
        return backend.lastOtp(phone);
    }

    /** Makes an active user with a filled profile (name = username); returns its id. */
    public String createUser(String phone, String username, String password) {
        return backend.createUser(phone, username, password);
    }

    /**
     * Makes a post of fileType "image", "video" or "text" by userId in tagId (a catalogue tag id, e.g.
     * "1"); image and video posts get a stored file. Returns the post id.
     */
    public String createPost(String userId, String fileType, String details, String tagId) {
        return backend.createPost(userId, fileType, details, tagId);
    }

    /** Makes userId follow otherId (no-op if already). */
    public void follow(String userId, String otherId) {
        backend.follow(userId, otherId);
    }

    /**
     * A user as the app's profile calls see it from viewerId (null: as the user itself):
     * id, username, name, phone, email, gender, dob, bio, profile_img, password, acc_type,
     * info_status, total_post, total_follower, total_following, follow_status, block_status, active.
     * Null if there is no such user.
     */
    public Map<String, String> user(String userId, String viewerId) {
        return backend.userView(userId, viewerId);
    }

    /**
     * A post as the feeds show it to viewerId (null: a guest), deleted ones included: id, user_id,
     * file_type, file_path, file_details, tag_id, tag_name, like_status, follow_status,
     * delete_status, total_like, total_comments, total_shared, post_view, total_report, deleted, ...
     * Null if there is no such post.
     */
    public Map<String, String> post(String postId, String viewerId) {
        return backend.postView(postId, viewerId);
    }

    /**
     * Calls an endpoint in process, e.g. call("follow.php", "userId", "1", "followerId", "2"), and
     * returns the JSON reply as text (what the app would receive).
     */
    public String call(String php, String... fieldsAndValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            fields.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return backend.api(php, fields, Map.of()).toString();
    }

    /** The bytes served for a media path (as in file_path / profile_img), or null. */
    public byte[] media(String path) {
        return backend.media(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String prefix = "/funindia/api/";
            if (path.startsWith(prefix)) {
                Map<String, String> fields = new LinkedHashMap<>();
                Map<String, Backend.Upload> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), fields);
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    parseMultipart(body, type, fields, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), fields);
                }
                String json = backend.api(path.substring(prefix.length()), fields, files).toString();
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] data = backend.media(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Backend.contentType(path), data);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data as OkHttp writes it: text parts go to fields, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields,
                                       Map<String, Backend.Upload> files) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                String partType = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                files.put(name, new Backend.Upload(filename, partType.equals(headers) ? "" : partType.trim(), data));
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String piece : headers.split("[;\\r\\n]")) {
            String p = piece.trim();
            if (p.startsWith(param + "=")) {
                String v = p.substring(param.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The id of the catalogue tag with this name (e.g. "Jokes"), or null. */
    public String tagId(String tagName) {
        return backend.tagId(tagName);
    }
}
