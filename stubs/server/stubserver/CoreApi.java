/*
 * Stand-in server (not the real one): login, forgot and change password, version check and
 * dashboard counts, computed from the store.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every route reads and writes the Store shared through the server: login and the password routes
 * find an organisation by phone number and change its map in place, the version check compares the
 * path number with stored minimum and latest codes, and the two dashboard routes call counts for
 * one shop kind.
 */
public final class CoreApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", "/ruralict/api/login", r -> {
            Map<String, Object> body = r.json();
            Map<String, Object> org = st.find("organizations", "phonenumber", body.get("phonenumber"));
            Map<String, Object> out = new LinkedHashMap<>();
            if (org == null || !org.get("password").equals(body.get("password"))) {
                out.put("Authentication", "failure");
                out.put("registered", org == null ? "false" : "true");
                out.put("Error", null);
                return out;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"abbr", "org_id", "name", "app_pref", "username"}) o.put(k, org.get(k));
            out.put("Authentication", "success");
            out.put("email", org.get("email"));
            out.put("organization", o);
            return out;
        });
        s.route("POST", "/ruralict/api/forgotpassword", r -> {
            Map<String, Object> org = st.find("organizations", "phonenumber", r.json().get("phonenumber"));
            String otp = "null";
            if (org != null) {
                otp = String.valueOf(100000 + RANDOM.nextInt(900000));
                org.put("otp", otp);
            }
            return Map.of("otp", otp);
        });
        s.route("POST", "/ruralict/api/changepassword", r -> {
            Map<String, Object> body = r.json();
            Map<String, Object> org = st.find("organizations", "phonenumber", body.get("phonenumber"));
            String password = String.valueOf(body.get("password"));
            if (org == null || password.length() < 8) return Map.of("Status", "Failure");
            org.put("password", password);
            org.remove("otp");
            return Map.of("Status", "Success");
        });
        s.route("GET", "/ruralict/api/checkapk/{version}", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> v = (Map<String, Object>) st.root.get("appVersion");
            long code = Long.parseLong(r.param("version"));
            String answer = code < ((Number) v.get("minimum")).longValue() ? "2"
                    : code < ((Number) v.get("latest")).longValue() ? "1" : "0";
            return Map.of("response", answer);
        });
        s.route("GET", "/ruralict/api/dashboard/lc/{abbr}", r -> counts(st, r.param("abbr"), "lc"));
        s.route("GET", "/ruralict/api/dashboard/lcp/{abbr}", r -> counts(st, r.param("abbr"), "lcp"));
    }

    /** The dashboard counts of one shop kind of an organisation. */
    static Map<String, Object> counts(Store st, String abbr, String kind) {
        if (st.org(abbr) == null) throw new StubServer.Fail(404, "{\"error\":\"no such organisation\"}");
        int saved = 0, processed = 0, delivered = 0, cancelled = 0, paid = 0, unpaid = 0;
        for (Map<String, Object> o : st.where("orders", "abbr", abbr)) {
            if (!kind.equals(o.get("kind"))) continue;
            switch (String.valueOf(o.get("status"))) {
                case "saved": saved++; break;
                case "processed": processed++; break;
                case "cancelled": cancelled++; break;
                case "delivered":
                    delivered++;
                    if (Boolean.TRUE.equals(o.get("paid"))) paid++;
                    else unpaid++;
                    break;
                default:
            }
        }
        int types = 0;
        for (Map<String, Object> t : st.where("productTypes", "abbr", abbr)) {
            if (kind.equals(t.get("kind"))) types++;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("saved", saved);
        out.put("processed", processed);
        out.put("delivered", delivered);
        out.put("cancelled", cancelled);
        out.put("paid", paid);
        out.put("unpaid", unpaid);
        out.put("products", types);
        if (kind.equals("lc")) {
            List<Map<String, Object>> members = st.where("members", "abbr", abbr);
            String today = LocalDate.now().toString();
            int newToday = 0, pending = 0;
            for (Map<String, Object> m : members) {
                if (today.equals(m.get("joinedOn"))) newToday++;
                if ("pending".equals(m.get("status"))) pending++;
            }
            out.put("totalUsers", members.size());
            out.put("newUsersToday", newToday);
            out.put("pendingUsers", pending);
        }
        return out;
    }
}
