/*
 * Stand-in server (not the real one): members of each organisation with their groups (list in
 * pages, add by mobile number, edit, delete, groups) and the broadcast push and SMS sends, computed
 * from the store ("members", "memberGroups", "broadcasts").
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MembersApi {
    /** Members per page of the paged list. */
    static final int PAGE_SIZE = 10;
    /** The answer of a push or SMS send that reached its members (the app compares this text). */
    static final String BROADCASTED = "Message broadcasted successfully";

    private MembersApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/ruralict/api/{abbr}/members", r -> {
            orgOrFail(st, r.param("abbr"));
            List<Map<String, Object>> members = membersOf(st, r.param("abbr"));
            String page = r.query.get("page");
            int end = page == null ? members.size() : Math.min(members.size(), Integer.parseInt(page) * PAGE_SIZE);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> m : members.subList(0, end)) users.add(user(st, m));
            return Map.of("users", users);
        });
        s.route("POST", "/ruralict/api/members/add", r -> {
            Map<String, Object> body = r.json();
            String abbr = String.valueOf(body.get("abbr"));
            orgOrFail(st, abbr);
            String first = null;
            for (String number : String.valueOf(body.get("phonenumber")).split(",")) {
                String answer = add(st, abbr, number);
                if (first == null && !answer.equals("success")) first = answer;
            }
            if (first == null) return Map.of("response", "success");
            if (first.startsWith("failure:")) return Map.of("response", "failure", "reason", first.substring(8));
            return Map.of("response", first);
        });
        s.route("POST", "/ruralict/api/{abbr}/members/edit", r -> {
            String abbr = r.param("abbr");
            orgOrFail(st, abbr);
            Map<String, Object> body = r.json();
            Map<String, Object> member = null;
            for (Map<String, Object> m : membersOf(st, abbr)) {
                if (String.valueOf(m.get("userId")).equals(String.valueOf(body.get("userid")))) member = m;
            }
            if (member == null) return Map.of("response", "failure", "reason", "No such member");
            String phone = String.valueOf(body.get("phone"));
            if (!phone.equals(member.get("phonenumber"))) {
                for (Map<String, Object> m : membersOf(st, abbr)) {
                    if (phone.equals(m.get("phonenumber"))) return Map.of("response", "Phone Number already exists");
                }
            }
            String email = String.valueOf(body.get("email")).trim();
            if (!email.isEmpty()) {
                for (Map<String, Object> m : st.list("members")) {
                    if (email.equalsIgnoreCase(String.valueOf(m.get("email"))) && !member.get("phonenumber").equals(m.get("phonenumber"))) {
                        return Map.of("response", "Email ID already exists");
                    }
                }
            }
            for (String k : new String[]{"name", "lastname", "address", "pincode"}) member.put(k, String.valueOf(body.get(k)));
            member.put("email", email);
            member.put("phonenumber", phone);
            return Map.of("response", "success");
        });
        s.route("POST", "/ruralict/api/members/delete", r -> {
            Map<String, Object> body = r.json();
            String abbr = String.valueOf(body.get("abbr"));
            orgOrFail(st, abbr);
            for (Map<String, Object> m : membersOf(st, abbr)) {
                if (m.get("phonenumber").equals(body.get("phonenumber"))) {
                    st.list("members").remove(m);
                    return Map.of("response", "Membership removed");
                }
            }
            return Map.of("response", "Cannot be deleted");
        });
        s.route("GET", "/ruralict/api/{abbr}/groups", r -> {
            String abbr = r.param("abbr");
            orgOrFail(st, abbr);
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> g : st.where("memberGroups", "abbr", abbr)) {
                int count = 0;
                for (Map<String, Object> m : membersOf(st, abbr)) {
                    if (String.valueOf(g.get("groupId")).equals(String.valueOf(m.get("groupId")))) count++;
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("groupname", g.get("name"));
                out.put("groupid", String.valueOf(g.get("groupId")));
                out.put("count", count);
                groups.add(out);
            }
            return Map.of("groups", groups);
        });
        s.route("POST", "/ruralict/api/{abbr}/groups/add", r -> {
            String abbr = r.param("abbr");
            orgOrFail(st, abbr);
            String name = String.valueOf(r.json().get("name")).trim();
            if (name.isEmpty()) return Map.of("response", "failure");
            for (Map<String, Object> g : st.where("memberGroups", "abbr", abbr)) {
                if (name.equalsIgnoreCase(String.valueOf(g.get("name")))) return Map.of("response", "Group already exists");
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("groupId", st.nextId("memberGroups", "groupId"));
            g.put("abbr", abbr);
            g.put("name", name);
            st.list("memberGroups").add(g);
            return Map.of("response", "success");
        });
        s.route("POST", "/ruralict/api/{abbr}/groups/change", r -> {
            String abbr = r.param("abbr");
            orgOrFail(st, abbr);
            Map<String, Object> body = r.json();
            Map<String, Object> member = null;
            for (Map<String, Object> m : membersOf(st, abbr)) {
                if (m.get("phonenumber").equals(body.get("phone"))) member = m;
            }
            Map<String, Object> group = null;
            for (Map<String, Object> g : st.where("memberGroups", "abbr", abbr)) {
                if (String.valueOf(g.get("groupId")).equals(String.valueOf(body.get("groupid")))) group = g;
            }
            if (member == null || group == null) return Map.of("response", "failure");
            if (String.valueOf(group.get("groupId")).equals(String.valueOf(member.get("groupId")))) {
                return Map.of("response", "Group already exists");
            }
            member.put("groupId", group.get("groupId"));
            return Map.of("response", "success");
        });
        s.route("POST", "/ruralict/api/broadcast", r -> send(st, r.json(), "push"));
        s.route("POST", "/ruralict/api/broadcast/sms", r -> send(st, r.json(), "sms"));
    }

    /** The members of an organisation, in the order they joined the store. */
    static List<Map<String, Object>> membersOf(Store st, String abbr) {
        return st.where("members", "abbr", abbr);
    }

    static Map<String, Object> orgOrFail(Store st, String abbr) {
        Map<String, Object> org = st.org(abbr);
        if (org == null) throw new StubServer.Fail(404, "{\"error\":\"no such organisation\"}");
        return org;
    }

    /** One member as the app reads it. */
    static Map<String, Object> user(Store st, Map<String, Object> m) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userid", m.get("userId"));
        u.put("name", m.get("name"));
        u.put("lastname", m.getOrDefault("lastname", ""));
        u.put("email", m.getOrDefault("email", ""));
        u.put("phone", m.get("phonenumber"));
        u.put("address", m.getOrDefault("address", ""));
        u.put("pincode", m.getOrDefault("pincode", ""));
        Map<String, Object> g = st.find("memberGroups", "groupId", m.get("groupId"));
        u.put("groupname", g == null ? "" : g.get("name"));
        u.put("groupid", String.valueOf(m.get("groupId")));
        return u;
    }

    /**
     * Adds one number to an organisation: "success", an answer text, or "failure:" and the reason.
     * A number that is a member elsewhere joins with that profile; an unknown one joins pending,
     * named by its number until the person registers.
     */
    static String add(Store st, String abbr, String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() == 10) digits = "91" + digits;
        if (digits.length() != 12 || !digits.startsWith("91")) return "failure:Invalid phone number";
        if (st.find("organizations", "phonenumber", digits) != null) {
            return "failure:Admin accounts cannot be used on the consumer app";
        }
        Map<String, Object> known = null;
        for (Map<String, Object> m : st.where("members", "phonenumber", digits)) {
            if (abbr.equals(m.get("abbr"))) return "Already a member";
            known = m;
        }
        Map<String, Object> parent = null;
        for (Map<String, Object> g : st.where("memberGroups", "abbr", abbr)) {
            if ("Parent Group".equalsIgnoreCase(String.valueOf(g.get("name")))) parent = g;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", st.nextId("members", "userId"));
        m.put("abbr", abbr);
        m.put("name", known == null ? digits.substring(2) : known.get("name"));
        m.put("phonenumber", digits);
        for (String k : new String[]{"lastname", "email", "address", "pincode"}) {
            m.put(k, known == null ? "" : known.getOrDefault(k, ""));
        }
        m.put("groupId", parent == null ? null : parent.get("groupId"));
        m.put("status", known == null ? "pending" : "active");
        m.put("joinedOn", LocalDate.now().toString());
        st.list("members").add(m);
        return "success";
    }

    /** A push or SMS send: to the members named in MembersId, or to all members when none are named. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> send(Store st, Map<String, Object> body, String kind) {
        String abbr = String.valueOf(body.get("orgabbr"));
        orgOrFail(st, abbr);
        String message = String.valueOf(body.get("message")).trim();
        if (body.get("message") == null || message.isEmpty() || message.length() > 2000) {
            return Map.of("response", "failure");
        }
        List<Object> to = new ArrayList<>();
        List<Map<String, Object>> named = (List<Map<String, Object>>) body.get("MembersId");
        if (kind.equals("sms") && named != null && named.size() > 10) return Map.of("response", "failure");
        if (named == null || named.isEmpty()) {
            for (Map<String, Object> m : membersOf(st, abbr)) to.add(m.get("userId"));
        } else {
            for (Map<String, Object> n : named) {
                Map<String, Object> m = st.find("members", "userId", n.get("id"));
                if (m == null || !abbr.equals(m.get("abbr"))) return Map.of("response", "failure");
                to.add(m.get("userId"));
            }
        }
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("abbr", abbr);
        sent.put("kind", kind);
        sent.put("code", body.get("code"));
        sent.put("message", message);
        sent.put("to", to);
        st.list("broadcasts").add(sent);
        return Map.of("response", BROADCASTED);
    }
}
