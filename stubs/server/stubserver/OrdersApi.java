/*
 * Stand-in server (not the real one): the orders of each organisation for both shop kinds (Lc and
 * Lcp): placed, processed, delivered and cancelled lists, process with a delivery date, cancel with
 * a reason, edit quantities, bills made from the order, mark delivered and mark paid. Every answer
 * is computed from the stored orders and carries the exact strings the app compares.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OrdersApi {
    private static final String API = "/ruralict/api/";
    /** The order's name in the cancel answers (both shop kinds' screens compare this text). */
    private static final String WORD = "LcPlacedOrder";

    private OrdersApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        for (String kind : new String[]{"lc", "lcp"}) {
            boolean lc = kind.equals("lc");
            String k = "orders/" + kind + "/";
            // placed list, with the values the edit screens read
            s.route("GET", API + k + "saved", r -> {
                String abbr = r.query.get("orgabbr");
                Map<String, Object> set = settings(st, abbr, kind);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("orders", list(st, abbr, kind, "saved"));
                out.put("stockManagement", set == null ? "false" : set.get("stockManagement"));
                out.put("minimumBillOrder", set == null ? 0 : set.get("minimumBillOrder"));
                return out;
            });
            // placed -> processed with a delivery date ("Not Applicable" or a timestamp)
            s.route("POST", API + k + "process", r -> {
                Map<String, Object> body = r.json();
                Map<String, Object> o = order(st, kind, body.get("id"));
                if (o == null) return Map.of("result", "failure", "error", "order has already been deleted");
                switch (String.valueOf(o.get("status"))) {
                    case "processed":
                    case "delivered":
                        return Map.of("result", "failure", "error", "order already processed");
                    case "cancelled":
                        return Map.of("result", "failure", "error", "order already cancelled");
                    default:
                }
                o.put("status", "processed");
                o.put("deliveryDate", String.valueOf(body.get("date")));
                return Map.of("result", "success");
            });
            // placed -> cancelled with a reason
            s.route("POST", API + k + "{id}/cancel", r -> {
                Map<String, Object> o = order(st, kind, r.param("id"));
                if (o == null) return Map.of("status", "error", "error", "No " + WORD + " of the following Id found");
                switch (String.valueOf(o.get("status"))) {
                    case "cancelled":
                        return Map.of("status", "error", "error", WORD + " has already been deleted by "
                                + ("user".equals(o.get("cancelledBy")) ? "the User" : "you"));
                    case "processed":
                        return Map.of("status", "error", "error", WORD + " has already been processed by you");
                    case "delivered":
                        return Map.of("status", "error", "error", WORD + " has already been delivered to the users address");
                    default:
                }
                o.put("status", "cancelled");
                o.put("cancelledBy", "admin");
                o.put("cancelReason", String.valueOf(r.json().get("comments")));
                return Map.of("status", "Success");
            });
            // edit the quantities of a placed order; Lc answers under "status", Lcp under "code"
            String key = lc ? "status" : "code";
            String ok = lc ? "Success" : "2";
            s.route("POST", API + k + "{id}/edit", r -> {
                Map<String, Object> o = order(st, kind, r.param("id"));
                if (o == null || "cancelled".equals(o.get("status"))) {
                    if (o != null && "user".equals(o.get("cancelledBy"))) {
                        return Map.of(key, "Order cannot be modified. The order has been deleted by the User");
                    }
                    return Map.of(key, "failure", "error", "Order has already been deleted");
                }
                if (!"saved".equals(o.get("status"))) return Map.of(key, "Failure", "error", "Order has already been processed");
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> sent = (List<Map<String, Object>>) r.json().get("orderItems");
                List<Map<String, Object>> items = items(o);
                for (Map<String, Object> line : sent) {
                    for (Map<String, Object> item : items) {
                        if (!item.get("productName").equals(line.get("name"))) continue;
                        long q = Long.parseLong(String.valueOf(line.get("quantity")));
                        if (!lc && q > 0 && q < number(item.get("minimumOrderQuantity"))) {
                            return Map.of(key, "Failure", "error", "Quantity of " + item.get("productName") + " is below its minimum");
                        }
                        item.put("quantity", q);
                    }
                }
                items.removeIf(item -> number(item.get("quantity")) == 0);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put(key, ok);
                out.put("order", placed(st, o));
                return out;
            });
            s.route("GET", API + k + "processed", r -> Map.of("orders", list(st, r.query.get("orgabbr"), kind, "processed")));
            // the bill of a processed or delivered order (both screens use this address)
            s.route("GET", API + "{abbr}/" + k + "{id}/bill", r -> {
                Map<String, Object> o = order(st, kind, r.param("id"));
                return o == null || !(o.get("status").equals("processed") || o.get("status").equals("delivered")) ? "failure" : bill(st, o);
            });
            // processed -> delivered
            s.route("POST", API + k + "{id}/delivered", r -> {
                Map<String, Object> o = order(st, kind, r.param("id"));
                if (o == null || !"processed".equals(o.get("status"))) {
                    return Map.of("status", "error", "error", "Order " + r.param("id") + " is not a processed order.");
                }
                o.put("status", "delivered");
                o.put("deliveryDate", String.valueOf(r.json().get("deldate")));
                return Map.of("status", "Success");
            });
            s.route("GET", API + "{abbr}/" + k + "delivered", r -> Map.of("orders", list(st, r.param("abbr"), kind, "delivered")));
            s.route("GET", API + k + "{id}/paid", r -> {
                Map<String, Object> o = order(st, kind, r.param("id"));
                if (o == null || !"delivered".equals(o.get("status")) || Boolean.TRUE.equals(o.get("paid"))) {
                    return Map.of("response", "failure");
                }
                o.put("paid", true);
                return Map.of("response", "Success");
            });
            s.route("GET", API + k + "cancelled", r -> Map.of("orders", list(st, r.query.get("orgabbr"), kind, "cancelled")));
        }
    }

    private static Map<String, Object> settings(Store st, String abbr, String kind) {
        for (Map<String, Object> m : st.where("orderSettings", "abbr", abbr)) {
            if (kind.equals(m.get("kind"))) return m;
        }
        return null;
    }

    private static Map<String, Object> order(Store st, String kind, Object id) {
        Map<String, Object> o = st.find("orders", "orderId", id == null ? null : String.valueOf(id).replaceAll("\\.0$", ""));
        return o != null && kind.equals(o.get("kind")) ? o : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("items");
    }

    private static long number(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    /** The orders of one organisation, shop kind and status, as that list's rows. */
    private static List<Map<String, Object>> list(Store st, String abbr, String kind, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.where("orders", "abbr", abbr)) {
            if (!kind.equals(o.get("kind")) || !status.equals(o.get("status"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            switch (status) {
                case "saved":
                    row = placed(st, o);
                    break;
                case "processed":
                case "delivered":
                    row.put("orderId", o.get("orderId"));
                    row.put("userName", o.get("userName"));
                    if (status.equals("delivered")) row.put("payment", String.valueOf(Boolean.TRUE.equals(o.get("paid"))));
                    row.put("timeStamp", timeStamp(o));
                    row.put("delDate", o.get("deliveryDate") == null ? "Not Applicable" : o.get("deliveryDate"));
                    break;
                default:
                    row.put("orderId", o.get("orderId"));
                    row.put("userName", o.get("userName"));
                    row.put("timeStamp", timeStamp(o));
                    row.put("transId", o.get("transId"));
                    row.put("comment", o.get("cancelReason"));
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> item : items(o)) {
                        items.add(Map.of("productName", item.get("productName"), "rate", item.get("rate"),
                                "quantity", String.valueOf(item.get("quantity"))));
                    }
                    row.put("items", items);
            }
            out.add(row);
        }
        return out;
    }

    /** A placed order as the placed list and the edit answers send it. */
    private static Map<String, Object> placed(Store st, Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : new String[]{"orderId", "userName", "group", "transId", "mobile", "email", "address", "comment"}) {
            if (o.containsKey(f)) row.put(f, o.get(f));
        }
        row.put("timeStamp", timeStamp(o));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : items(o)) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("productName", item.get("productName"));
            line.put("rate", item.get("rate"));
            line.put("quantity", String.valueOf(item.get("quantity")));
            line.put("stockQuantity", String.valueOf(stock(st, o, item)));
            if (item.containsKey("minimumOrderQuantity")) {
                line.put("minimumOrderQuantity", String.valueOf(item.get("minimumOrderQuantity")));
            }
            items.add(line);
        }
        row.put("items", items);
        return row;
    }

    /** Stock left of an item's product: the product's quantity when the products list holds it. */
    private static long stock(Store st, Map<String, Object> o, Map<String, Object> item) {
        for (Map<String, Object> p : st.where("products", "abbr", o.get("abbr"))) {
            if (o.get("kind").equals(p.get("kind")) && item.get("productName").equals(p.get("name")) && p.get("quantity") != null) {
                return number(p.get("quantity"));
            }
        }
        return number(item.get("stockQuantity"));
    }

    /** Lc orders carry yyyy-MM-dd HH:mm:ss.SSS, Lcp orders dd/MM/yyyy. */
    private static String timeStamp(Map<String, Object> o) {
        String at = String.valueOf(o.get("placedAt"));
        if (o.get("kind").equals("lc")) return at;
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(at));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bill of an order as an HTML page. */
    private static String bill(Store st, Map<String, Object> o) {
        Map<String, Object> org = st.org(String.valueOf(o.get("abbr")));
        StringBuilder b = new StringBuilder("<html><body><h2>")
                .append(org == null ? o.get("abbr") : org.get("name")).append("</h2><p>Bill for order ")
                .append(o.get("orderId")).append("<br>").append(o.get("userName")).append(", ").append(o.get("address"))
                .append("</p><table><tr><th>Item</th><th>Rate</th><th>Quantity</th><th>Amount</th></tr>");
        double total = 0;
        for (Map<String, Object> item : items(o)) {
            double amount = Double.parseDouble(String.valueOf(item.get("rate"))) * number(item.get("quantity"));
            total += amount;
            b.append("<tr><td>").append(item.get("productName")).append("</td><td>").append(item.get("rate"))
                    .append("</td><td>").append(item.get("quantity")).append("</td><td>")
                    .append(String.format(Locale.ENGLISH, "%.2f", amount)).append("</td></tr>");
        }
        return b.append("</table><p>Total: ").append(String.format(Locale.ENGLISH, "%.2f", total))
                .append("</p><p>").append(Boolean.TRUE.equals(o.get("paid")) ? "Paid" : "Unpaid")
                .append("</p></body></html>").toString();
    }
}
