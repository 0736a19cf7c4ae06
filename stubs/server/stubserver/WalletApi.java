/*
 * Stand-in server (not the real one): each organisation's wallet (balance, transactions between two
 * dates, adding money), the ERP records the payment screen posts after a paid top-up, and the
 * expected demand computed from the stored orders and products.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class WalletApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS");

    private WalletApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        // Seeded transactions say how many days ago they were made: they get their date at start.
        for (Map<String, Object> t : st.list("walletTransactions")) {
            Object days = t.remove("daysAgo");
            if (days != null) {
                t.put("transaction_date", LocalDate.now().minusDays(((Number) days).longValue()) + " " + t.remove("time") + ".000000");
            }
        }
        s.route("GET", "/ruralict/api/wallet/{orgId}", r -> Map.of("wallet_balance", balance(st, orgOf(st, r))));
        s.route("GET", "/ruralict/api/wallet/{orgId}/add", r -> {
            Map<String, Object> org = orgOf(st, r);
            double amount = Double.parseDouble(r.query.getOrDefault("amount", ""));
            if (amount <= 0) throw new StubServer.Fail(400, "{\"error\":\"amount must be positive\"}");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("transactionid", st.nextId("walletTransactions", "transactionid"));
            t.put("orgId", org.get("org_id"));
            t.put("add_amount", amount);
            t.put("remove_amount", 0);
            t.put("transaction_date", LocalDateTime.now().format(STAMP));
            st.list("walletTransactions").add(t);
            return Map.of("wallet_balance", balance(st, org));
        });
        s.route("GET", "/ruralict/api/wallet/{orgId}/transactions", r -> {
            Map<String, Object> org = orgOf(st, r);
            String start = r.query.getOrDefault("start", ""), end = r.query.getOrDefault("end", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("walletTransactions", "orgId", org.get("org_id"))) {
                String day = String.valueOf(t.get("transaction_date")).substring(0, 10);
                if (day.compareTo(start) < 0 || day.compareTo(end) > 0) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("transactionid", String.valueOf(t.get("transactionid")));
                row.put("add_amount", text(t.get("add_amount")));
                row.put("remove_amount", text(t.get("remove_amount")));
                row.put("transaction_date", t.get("transaction_date"));
                row.put("user_id", String.valueOf(org.get("org_id")));
                row.put("user_name", org.get("username"));
                row.put("organizationname", org.get("name"));
                row.put("organizationabbr", org.get("abbr"));
                out.add(row);
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("transaction_date"))).reversed());
            return Map.of("wallet_transactions", out);
        });
        // ERP follow-up of a paid top-up: the three forms (customer 2206, sales bill 1046, receipt 473).
        s.route("POST", "/strategicerp/SaveFormField.do", r -> {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("recordId", st.nextId("erpRecords", "recordId"));
            rec.put("formId", r.query.get("id"));
            rec.put("fields", new LinkedHashMap<>(r.form()));
            st.list("erpRecords").add(rec);
            return Map.of("status", "success", "recordId", rec.get("recordId"));
        });
        // The product lookup: the ERP products whose ID leads the valuestring ("38@j@").
        s.route("GET", "/strategicerp/getFunction.do", r -> {
            String id = r.query.getOrDefault("valuestring", "").split("@")[0];
            return st.where("erpProducts", "ID", id);
        });
        s.route("GET", "/ruralict/api/{abbr}/expecteddemand", r -> expectedDemand(st, r.param("abbr")));
    }

    /** The organisation of the orgId in the path, which must be the one whose admin signed the request. */
    private static Map<String, Object> orgOf(Store st, Request r) {
        Map<String, Object> org = st.find("organizations", "org_id", r.param("orgId"));
        if (org == null) throw new StubServer.Fail(404, "{\"error\":\"no such organisation\"}");
        if (org != st.orgOf(r)) throw new StubServer.Fail(401, "{\"error\":\"not this organisation's admin\"}");
        return org;
    }

    /** Money added less money spent, as a whole number. */
    private static long balance(Store st, Map<String, Object> org) {
        double sum = 0;
        for (Map<String, Object> t : st.where("walletTransactions", "orgId", org.get("org_id"))) {
            sum += ((Number) t.get("add_amount")).doubleValue() - ((Number) t.get("remove_amount")).doubleValue();
        }
        return Math.round(sum);
    }

    /** An amount as text: whole numbers without decimals, so no spending reads "0". */
    private static String text(Object amount) {
        double d = ((Number) amount).doubleValue();
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /**
     * For each delivery date from today on, the items of the placed and processed orders with their
     * summed quantities and the product's current stock.
     */
    static Map<String, Object> expectedDemand(Store st, String abbr) {
        if (st.org(abbr) == null) throw new StubServer.Fail(404, "{\"error\":\"no such organisation\"}");
        String today = LocalDate.now().toString();
        TreeMap<String, Map<String, Map<String, Object>>> byDate = new TreeMap<>();
        for (Map<String, Object> o : st.where("orders", "abbr", abbr)) {
            Object status = o.get("status");
            String date = String.valueOf(o.get("deliveryDate"));
            if (!("saved".equals(status) || "processed".equals(status))) continue;
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*") || date.substring(0, 10).compareTo(today) < 0) continue;
            Map<String, Map<String, Object>> items = byDate.computeIfAbsent(date.substring(0, 10), d -> new LinkedHashMap<>());
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> orderItems = (List<Map<String, Object>>) o.get("items");
            for (Map<String, Object> item : orderItems) {
                String name = String.valueOf(item.get("productName"));
                Map<String, Object> row = items.get(name);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("name", name);
                    row.put("qty", 0L);
                    Map<String, Object> product = null;
                    for (Map<String, Object> p : st.where("products", "abbr", abbr)) {
                        if (name.equals(p.get("name")) && String.valueOf(o.get("kind")).equals(p.get("kind"))) product = p;
                    }
                    Object stock = product != null ? product.get("quantity") : item.get("stockQuantity");
                    row.put("curr_qty", String.valueOf(stock == null ? 0 : Math.round(Double.parseDouble(String.valueOf(stock)))));
                    Object image = product == null ? null : product.get("imageUrl");
                    if (image != null && !String.valueOf(image).isEmpty()) row.put("image_url", image);
                    items.put(name, row);
                }
                row.put("qty", (Long) row.get("qty") + Math.round(Double.parseDouble(String.valueOf(item.get("quantity")))));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> e : byDate.entrySet()) {
            List<Map<String, Object>> demand = new ArrayList<>();
            for (Map<String, Object> row : e.getValue().values()) {
                Map<String, Object> d = new LinkedHashMap<>(row);
                d.put("qty", String.valueOf(row.get("qty")));
                demand.add(d);
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", e.getKey());
            day.put("demand", demand);
            out.add(day);
        }
        return Map.of("expecteddemand", out);
    }
}
