/*
 * Stand-in for the company backend: the routes of media, uploads and background services (file
 * upload, app usage). Each answer is computed from the request payload and the stored state.
 */
package backend;

import static backend.State.obj;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaRoutes {

    /** The error the app's upload helper reads as an unsupported file (FileExtensionNotSupported). */
    static final int EXTENSION_NOT_SUPPORTED = 11083;

    private MediaRoutes() {
    }

    static void install(Backend b) {
        // MultipartUtility: POST multipart (field "compress", file part "fileUpload"), with no
        // session. AttachmentUploadHelper and ImageUploader read an Attachment with url and a_url,
        // else an SCError {code, msg}. The file is served back at /media/ (AppRoutes).
        b.rawHttp("/v1/upload", exchange -> upload(b, exchange));
        // AppUsageDBWorker sends its completed sessions; AppUsageApiParser reads no field.
        b.route("/user/appuse", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            if (!(d.get("sessions") instanceof List) || ((List<?>) d.get("sessions")).isEmpty()) {
                throw new Backend.Fail(400, "sessions are missing");
            }
            for (Object session : (List<?>) d.get("sessions")) {
                be.state.appUsage.add(obj("_user", userId, "session", session));
            }
            return obj("count", ((List<?>) d.get("sessions")).size());
        });
    }

    private static void upload(Backend b, HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        Map<String, Part> parts = at < 0 || !exchange.getRequestMethod().equals("POST") ? Map.of()
                : parts(exchange.getRequestBody().readAllBytes(), type.substring(at + "boundary=".length()));
        Map<String, Object> answer;
        synchronized (b.state) {
            Part file = parts.get("fileUpload");
            String name = file == null ? "" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            if (file == null || file.body.length == 0) {
                answer = obj("code", 400, "msg", "fileUpload is missing");
            } else if (name.lastIndexOf('.') <= 0 || name.endsWith(".")) {
                answer = obj("code", EXTENSION_NOT_SUPPORTED, "msg", "File extension not supported");
            } else {
                String key = b.state.newId() + "/" + name;
                b.state.files.put(key, file.body);
                String mime = URLConnection.guessContentTypeFromName(name);
                String kind = mime == null ? "document" : mime.startsWith("image/") ? "image" : mime.startsWith("video/") ? "video" : "document";
                String url = b.httpUrl() + "/media/" + key;
                answer = obj("url", url, "a_url", url, "imageLoadingUrl", kind.equals("image") ? url : null, "type", kind,
                        "mimeType", mime == null ? "application/octet-stream" : mime, "fileName", file.fileName, "size", String.valueOf(file.body.length),
                        "compressed", parts.containsKey("compress") && new String(parts.get("compress").body, StandardCharsets.UTF_8).trim().equals("true"));
            }
        }
        byte[] out = Backend.JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** One part of a multipart body: its file name (for a file part) and its content. */
    private static final class Part {
        String fileName = "";
        byte[] body;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, Part> parts(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length;
            if (headersFrom + 2 > body.length || body[headersFrom] == '-') break;
            int next = indexOf(body, delimiter, headersFrom);
            int end = next < 0 ? body.length : next;
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            if (split < 0 || split > end) break;
            String headers = new String(body, headersFrom, split - headersFrom, StandardCharsets.UTF_8);
            int contentEnd = end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
            Part part = new Part();
            part.body = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, contentEnd));
            String field = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            if (!field.isEmpty()) parts.put(field, part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return "";
        int from = at + name.length() + 3;
        int to = headers.indexOf('"', from);
        return to < 0 ? "" : headers.substring(from, to);
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
