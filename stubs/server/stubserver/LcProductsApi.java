/*
 * Stand-in server (not the real one): the Lc shop's product types and products (records of kind
 * "lc" in "productTypes" and "products"): type list in stored order, add, rename, delete,
 * enable/disable and save order of types; product pages of a type, add, enable/disable and edit.
 * Every answer is computed from the store and carries the exact strings the app compares.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LcProductsApi {
    /** Products per page of one type's list. */
    static final int PAGE = 10;

    private LcProductsApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/ruralict/api/producttypes/lc/{abbr}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : types(st, r.param("abbr"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"productTypeId", "name", "status", "sequence"}) m.put(k, t.get(k));
                out.add(m);
            }
            return out;
        });
        s.route("POST", "/ruralict/api/producttypes/add", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            String name = String.valueOf(b.get("name"));
            if (st.org(abbr) == null || name.isBlank()) return Map.of("upload", "failure");
            if (typeNamed(st, abbr, name) != null) return Map.of("upload", "exists");
            long id = st.nextId("productTypes", "productTypeId");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("productTypeId", id);
            t.put("abbr", abbr);
            t.put("kind", "lc");
            t.put("name", name);
            t.put("status", 1L);
            t.put("sequence", (long) types(st, abbr).size());
            st.list("productTypes").add(t);
            return Map.of("upload", "success", "id", id, "status", 1L);
        });
        s.route("POST", "/ruralict/api/producttypes/edit", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            Map<String, Object> t = type(st, abbr, b.get("id"));
            if (t == null) return Map.of("edit", "failure");
            Map<String, Object> other = typeNamed(st, abbr, String.valueOf(b.get("newname")));
            if (other != null && other != t) return Map.of("edit", "exists");
            t.put("name", b.get("newname"));
            return Map.of("edit", "success");
        });
        s.route("POST", "/ruralict/api/producttypes/delete", r -> {
            Map<String, Object> b = r.json();
            Map<String, Object> t = type(st, String.valueOf(b.get("orgabbr")), b.get("id"));
            if (t == null) return Map.of("message", "No such product type");
            if (!products(st, t).isEmpty()) return Map.of("message", "Product type has products, delete them first");
            st.list("productTypes").remove(t);
            return Map.of("message", "Successfully deleted Product Type");
        });
        s.route("POST", "/ruralict/api/producttypes/sequence", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> seq = (List<Map<String, Object>>) b.get("sequence");
            List<Map<String, Object>> all = types(st, abbr);
            List<Map<String, Object>> seen = new ArrayList<>();
            for (Map<String, Object> e : seq) {
                Map<String, Object> t = type(st, abbr, e.get("id"));
                if (t == null || seen.contains(t) || !t.get("name").equals(e.get("productType"))) {
                    return Map.of("response", "Product type order not saved");
                }
                seen.add(t);
            }
            if (seen.size() != all.size()) return Map.of("response", "Product type order not saved");
            for (Map<String, Object> e : seq) type(st, abbr, e.get("id")).put("sequence", Long.parseLong(String.valueOf(e.get("seq"))));
            return Map.of("response", "Success");
        });
        s.route("POST", "/ruralict/api/producttypes/status", r -> {
            Map<String, Object> b = r.json();
            Map<String, Object> t = st.find("productTypes", "productTypeId", b.get("id"));
            if (t == null || !"lc".equals(t.get("kind"))) return Map.of("response", "No such product type");
            t.put("status", ((Number) b.get("status")).longValue());
            return Map.of("response", "Success");
        });
        s.route("GET", "/ruralict/api/products/lc", r -> {
            Map<String, Object> t = type(st, r.query.get("orgabbr"), r.query.get("producttypeid"));
            if (t == null) throw new StubServer.Fail(404, "{\"error\":\"no such product type\"}");
            List<Map<String, Object>> all = products(st, t);
            int from = Math.min(all.size(), (Integer.parseInt(r.query.get("page")) - 1) * PAGE);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : all.subList(from, Math.min(all.size(), from + PAGE))) out.add(item(p));
            return out;
        });
        s.route("POST", "/ruralict/api/products/lc/add", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            Map<String, Object> t = typeNamed(st, abbr, String.valueOf(b.get("productType")));
            if (t == null) return Map.of("upload", "failure");
            if (productNamed(st, abbr, String.valueOf(b.get("name"))) != null) return Map.of("upload", "exists");
            String unit = String.valueOf(b.get("siUnit"));
            long id = st.nextId("products", "productId");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("productId", id);
            p.put("abbr", abbr);
            p.put("kind", "lc");
            p.put("productTypeId", t.get("productTypeId"));
            p.put("name", b.get("name"));
            p.put("quantity", Long.parseLong(String.valueOf(b.get("qty"))));
            p.put("unitRate", Double.parseDouble(String.valueOf(b.get("rate"))));
            p.put("unitQty", Long.parseLong(String.valueOf(b.get("uQty"))));
            p.put("siUnit", unit);
            p.put("gst", Long.parseLong(String.valueOf(b.get("gst"))));
            p.put("description", "");
            p.put("status", String.valueOf(t.get("status")));
            p.put("unitGroup", unitGroup(unit));
            p.put("stockManagement", "1");
            p.put("imageUrl", "");
            st.list("products").add(p);
            return Map.of("upload", "success", "id", id, "si_group_id", unitGroup(unit));
        });
        s.route("POST", "/ruralict/api/products/lc/status", r -> {
            Map<String, Object> b = r.json();
            Map<String, Object> p = st.find("products", "productId", b.get("id"));
            if (p == null || !"lc".equals(p.get("kind"))) return Map.of("response", "No such product");
            String status = String.valueOf(b.get("status"));
            p.put("status", status);
            Map<String, Object> t = st.find("productTypes", "productTypeId", p.get("productTypeId"));
            boolean allDisabled = true;
            for (Map<String, Object> q : products(st, t)) allDisabled &= "0".equals(String.valueOf(q.get("status")));
            // The type goes off when its last product goes off, and on again with any product.
            if (allDisabled) t.put("status", 0L);
            else if ("1".equals(status)) t.put("status", 1L);
            return Map.of("response", "Success", "allProductsDisabled", t.get("status"));
        });
        s.route("POST", "/ruralict/api/products/lc/edit", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            Map<String, Object> p = st.find("products", "productId", b.get("id"));
            if (p == null || !"lc".equals(p.get("kind")) || !abbr.equals(p.get("abbr"))) return Map.of("edit", "failure");
            Map<String, Object> other = productNamed(st, abbr, String.valueOf(b.get("newname")));
            if (other != null && other != p) return Map.of("edit", "exists");
            String unit = String.valueOf(b.get("siUnit"));
            p.put("name", b.get("newname"));
            p.put("quantity", Long.parseLong(String.valueOf(b.get("qty"))));
            p.put("unitRate", Double.parseDouble(String.valueOf(b.get("rate"))));
            p.put("description", b.get("newdesc"));
            p.put("siUnit", unit);
            p.put("unitGroup", unitGroup(unit));
            p.put("unitQty", Long.parseLong(String.valueOf(b.get("unitQty"))));
            p.put("gst", Long.parseLong(String.valueOf(b.get("gst"))));
            return Map.of("edit", "success");
        });
    }

    /** The Lc product types of an organisation in their stored order. */
    static List<Map<String, Object>> types(Store st, String abbr) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.where("productTypes", "abbr", abbr)) {
            if ("lc".equals(t.get("kind"))) out.add(t);
        }
        out.sort(Comparator.comparingLong(t -> ((Number) t.get("sequence")).longValue()));
        return out;
    }

    static Map<String, Object> type(Store st, String abbr, Object id) {
        for (Map<String, Object> t : types(st, abbr)) {
            if (String.valueOf(t.get("productTypeId")).equals(String.valueOf(id))) return t;
        }
        return null;
    }

    static Map<String, Object> typeNamed(Store st, String abbr, String name) {
        for (Map<String, Object> t : types(st, abbr)) {
            if (t.get("name").equals(name)) return t;
        }
        return null;
    }

    /** The products of an Lc type, oldest first. */
    static List<Map<String, Object>> products(Store st, Map<String, Object> type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.where("products", "productTypeId", type.get("productTypeId"))) {
            if ("lc".equals(p.get("kind")) && type.get("abbr").equals(p.get("abbr"))) out.add(p);
        }
        return out;
    }

    static Map<String, Object> productNamed(Store st, String abbr, String name) {
        for (Map<String, Object> p : st.where("products", "abbr", abbr)) {
            if ("lc".equals(p.get("kind")) && String.valueOf(p.get("name")).equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** Unit groups: counted, volume, weight. */
    static long unitGroup(String unit) {
        switch (unit) {
            case "Dozen": case "Piece": return 1;
            case "mL": case "L": return 2;
            default: return 3;
        }
    }

    /** One product as the product pages carry it (the Lcp listing fields for a dual shop). */
    static Map<String, Object> item(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("productId"));
        for (String k : new String[]{"name", "unitQty", "siUnit", "quantity", "unitRate", "gst", "description",
                "status", "stockManagement", "unitGroup", "imageUrl"}) {
            m.put(k, p.get(k));
        }
        m.put("prodName", p.get("name"));
        Object[][] lcp = {{"lcpAvailability", "0"}, {"lcpStatus", "0"}, {"lcpLogistic", "0"}, {"lcpMoq", 0L},
                {"lcpRate", 0.0}, {"lcpUnit", "null"}, {"lcpPType", "null"}, {"lcpProdQuality", ""}};
        for (Object[] kv : lcp) m.put((String) kv[0], p.getOrDefault((String) kv[0], kv[1]));
        return m;
    }
}
