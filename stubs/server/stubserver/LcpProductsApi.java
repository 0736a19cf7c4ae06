/*
 * Stand-in server (not the real one): the Lcp shop's product types and products (records of kind
 * "lcp" in "productTypes" and "products"): the shop of an organisation as the Lcp type screens read
 * it, add, enable/disable and edit a product, and the edit's listing of an Lcp product in the Lc
 * shop (a "kind":"lc" product record linked by "lcProductId"). Every answer is computed from the
 * store and carries the exact strings the app compares.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LcpProductsApi {
    private LcpProductsApi() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "/ruralict/api/producttypes/lcp/{abbr}", r -> {
            String abbr = r.param("abbr");
            if (st.org(abbr) == null) throw new StubServer.Fail(404, "{\"error\":\"no such organisation\"}");
            List<Map<String, Object>> products = new ArrayList<>();
            for (Map<String, Object> t : st.where("productTypes", "abbr", abbr)) {
                if (!"lcp".equals(t.get("kind"))) continue;
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> p : st.where("products", "productTypeId", t.get("productTypeId"))) {
                    if ("lcp".equals(p.get("kind")) && abbr.equals(p.get("abbr"))) items.add(item(st, p));
                }
                products.add(Map.of("productTypeId", t.get("productTypeId"), "name", t.get("name"), "items", items));
            }
            List<Map<String, Object>> pTypes = new ArrayList<>();
            for (Map<String, Object> t : LcProductsApi.types(st, abbr)) pTypes.add(Map.of("id", t.get("productTypeId"), "name", t.get("name")));
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("products", products);
            shop.put("siUnitLCP", st.list("siUnitLCP"));
            shop.put("siUnitLC", st.list("siUnitLC"));
            shop.put("pTypes", pTypes);
            return shop;
        });
        s.route("POST", "/ruralict/api/products/lcp/add", r -> {
            Map<String, Object> b = r.json();
            String abbr = String.valueOf(b.get("orgabbr"));
            Map<String, Object> t = null;
            for (Map<String, Object> x : st.where("productTypes", "abbr", abbr)) {
                if ("lcp".equals(x.get("kind")) && x.get("name").equals(b.get("productType"))) t = x;
            }
            long group = group(st, "siUnitLCP", String.valueOf(b.get("siUnit")));
            if (t == null || group == 0) return Map.of("upload", "failure");
            if (named(st, abbr, "lcp", String.valueOf(b.get("name")), null) != null) return Map.of("upload", "exists");
            long id = st.nextId("products", "productId");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("productId", id);
            p.put("abbr", abbr);
            p.put("kind", "lcp");
            p.put("productTypeId", t.get("productTypeId"));
            p.put("name", b.get("name"));
            p.put("quantity", Long.parseLong(String.valueOf(b.get("qty"))));
            p.put("unitRate", Double.parseDouble(String.valueOf(b.get("rate"))));
            p.put("si", b.get("siUnit"));
            p.put("unitGroup", group);
            p.put("minqty", Long.parseLong(String.valueOf(b.get("moq"))));
            p.put("logistics", b.get("logistic"));
            p.put("status", "1");
            p.put("gst", Long.parseLong(String.valueOf(b.get("gst"))));
            p.put("description", "");
            p.put("productQuality", "");
            p.put("deliveryCharge", 0L);
            p.put("stockManagement", "1");
            p.put("imageUrl", "");
            st.list("products").add(p);
            return Map.of("upload", "success", "id", String.valueOf(id), "si_group_id", group);
        });
        s.route("POST", "/ruralict/api/products/lcp/status", r -> {
            Map<String, Object> b = r.json();
            Map<String, Object> p = st.find("products", "productId", b.get("id"));
            if (p == null || !"lcp".equals(p.get("kind"))) return Map.of("response", "No such product");
            p.put("status", String.valueOf(b.get("status")));
            return Map.of("response", "Success");
        });
        // EditProductLcpActivity sends "orgabbr" and "newdesc"; EditProductLcpToLcActivity sends no
        // "orgabbr" (the admin's login names the organisation), "desc" and the Lc listing keys.
        s.route("POST", "/ruralict/api/products/lcp/edit", r -> {
            Map<String, Object> b = r.json();
            Map<String, Object> org = b.containsKey("orgabbr") ? st.org(String.valueOf(b.get("orgabbr"))) : st.orgOf(r);
            Map<String, Object> p = st.find("products", "productId", b.get("id"));
            if (org == null || p == null || !"lcp".equals(p.get("kind")) || !org.get("abbr").equals(p.get("abbr"))) {
                return Map.of("edit", "failure");
            }
            String abbr = String.valueOf(p.get("abbr"));
            String name = String.valueOf(b.get("name"));
            if (named(st, abbr, "lcp", name, p) != null) return Map.of("edit", "exists");
            Map<String, Object> lc = st.find("products", "productId", p.get("lcProductId"));
            boolean list = "1".equals(b.get("lc")) && "1".equals(b.get("lcStatus"));
            Map<String, Object> lcType = list ? LcProductsApi.type(st, abbr, b.get("lcProdId")) : null;
            long lcGroup = list ? group(st, "siUnitLC", String.valueOf(b.get("lcSiUnit"))) : 1;
            if (list && (lcType == null || lcGroup == 0)) return Map.of("edit", "failure");
            if (list && named(st, abbr, "lc", name, lc) != null) return Map.of("edit", "exists");
            p.put("name", name);
            p.put("quantity", Long.parseLong(String.valueOf(b.get("qty"))));
            p.put("unitRate", Double.parseDouble(String.valueOf(b.get("rate"))));
            p.put("description", b.containsKey("newdesc") ? b.get("newdesc") : b.get("desc"));
            p.put("minqty", Long.parseLong(String.valueOf(b.get("moq"))));
            p.put("logistics", b.get("logistics"));
            p.put("productQuality", b.get("prodQuality"));
            p.put("gst", Long.parseLong(String.valueOf(b.get("gst"))));
            if (list) {
                if (lc == null) {
                    lc = new LinkedHashMap<>();
                    lc.put("productId", st.nextId("products", "productId"));
                    lc.put("abbr", abbr);
                    lc.put("kind", "lc");
                    st.list("products").add(lc);
                    p.put("lcProductId", lc.get("productId"));
                }
                lc.put("productTypeId", lcType.get("productTypeId"));
                lc.put("name", name);
                lc.put("quantity", p.get("quantity"));
                lc.put("unitRate", Double.parseDouble(String.valueOf(b.get("lcUnitRate"))));
                lc.put("unitQty", Long.parseLong(String.valueOf(b.get("lcUnitQty"))));
                lc.put("siUnit", b.get("lcSiUnit"));
                lc.put("gst", p.get("gst"));
                lc.put("description", p.get("description"));
                lc.put("status", "1");
                lc.put("unitGroup", lcGroup);
                lc.put("stockManagement", "1");
                lc.put("imageUrl", "");
                lc.put("lcpAvailability", "1");
                lc.put("lcpStatus", p.get("status"));
                lc.put("lcpLogistic", p.get("logistics"));
                lc.put("lcpMoq", p.get("minqty"));
                lc.put("lcpRate", p.get("unitRate"));
                lc.put("lcpUnit", p.get("si"));
                lc.put("lcpProdQuality", p.get("productQuality"));
            } else if (lc != null && "1".equals(b.get("lc"))) {
                lc.put("status", "0");
            }
            return Map.of("edit", "success");
        });
    }

    /** One product as the shop carries it, with its Lc listing (the linked "lc" record) for a dual shop. */
    static Map<String, Object> item(Store st, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("productId"));
        for (String k : new String[]{"name", "si", "quantity", "unitRate", "minqty", "logistics", "status", "gst",
                "description", "productQuality", "unitGroup", "stockManagement", "deliveryCharge", "imageUrl"}) {
            m.put(k, p.get(k));
        }
        Map<String, Object> lc = st.find("products", "productId", p.get("lcProductId"));
        Map<String, Object> lcType = lc == null ? null : st.find("productTypes", "productTypeId", lc.get("productTypeId"));
        m.put("lcAvailability", lc == null ? "0" : "1");
        m.put("lcStatus", lc == null ? "0" : lc.get("status"));
        m.put("lcUQty", lc == null ? 0L : lc.get("unitQty"));
        m.put("lcRate", lc == null ? 0.0 : lc.get("unitRate"));
        m.put("lcUnit", lc == null ? "null" : lc.get("siUnit"));
        m.put("lcPType", lcType == null ? "null" : lcType.get("name"));
        return m;
    }

    /** Another product of this kind in the organisation with the name (any case), or null. */
    static Map<String, Object> named(Store st, String abbr, String kind, String name, Map<String, Object> self) {
        for (Map<String, Object> p : st.where("products", "abbr", abbr)) {
            if (p != self && kind.equals(p.get("kind")) && String.valueOf(p.get("name")).equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** The group of unit lists key ("siUnitLCP" or "siUnitLC") holding the unit, or 0. */
    @SuppressWarnings("unchecked")
    static long group(Store st, String key, String unit) {
        for (Map<String, Object> g : st.list(key)) {
            for (Map<String, Object> u : (List<Map<String, Object>>) g.get("units")) {
                if (unit.equals(u.get("name"))) return ((Number) g.get("group")).longValue();
            }
        }
        return 0;
    }
}
