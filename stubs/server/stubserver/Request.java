/*
 * Stand-in server (not the real one): one HTTP request as the stub server's handlers see it:
 * path parameters, query, JSON body, form and multipart fields, uploaded files and Basic-auth credentials.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final byte[] body;
    public final String contentType;
    public final String authorization;
    private Map<String, String> form;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    Request(String method, String path, String rawQuery, byte[] body, String contentType, String authorization) {
        this.method = method;
        this.path = path;
        this.query = decodeForm(rawQuery == null ? "" : rawQuery);
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        this.authorization = authorization;
    }

    public String param(String name) { return params.get(name); }

    public String text() { return new String(body, StandardCharsets.UTF_8); }

    /** The body as a JSON object (an empty one when there is no body). */
    public Map<String, Object> json() {
        String t = text().trim();
        return t.isEmpty() ? new LinkedHashMap<>() : Json.obj(t);
    }

    /** Form fields: multipart text parts, or an urlencoded body. */
    public Map<String, String> form() {
        if (form == null) {
            if (contentType.startsWith("multipart/")) parseMultipart();
            else form = decodeForm(text());
        }
        return form;
    }

    /** Uploaded file parts by field name. */
    public Map<String, byte[]> files() { form(); return files; }

    public String fileName(String field) { form(); return fileNames.get(field); }

    /** The Basic-auth user name and password, or null when none was sent. */
    public String[] credentials() {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String up = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int c = up.indexOf(':');
        return c < 0 ? null : new String[]{up.substring(0, c), up.substring(c + 1)};
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            String v = e < 0 ? "" : kv.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void parseMultipart() {
        form = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                files.put(name, bytes);
                fileNames.put(name, file);
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
