/*
 * Stand-in server (not the real one): the registration enquiry, product image and audio uploads,
 * the organisation logo upload, the profile (view, update) and the bill settings (view, update).
 * Everything is answered from the store: organizations (core.json), products (the product areas)
 * and profiles / billSettings (settings.json, one record per organisation abbreviation).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UploadsApi {
    private UploadsApi() { }

    static void register(StubServer s) {
        Store st = s.store;

        // Registration enquiry (multipart; the organic licence arrives as a file part).
        s.route("POST", "/ruralict/api/enquiry", r -> {
            Map<String, String> form = r.form();
            for (String k : new String[]{"username", "orgname", "orgabbr", "mobilenumber", "email", "password", "account"}) {
                if (form.getOrDefault(k, "").trim().isEmpty()) return status("error", "Missing " + k);
            }
            String abbr = form.get("orgabbr");
            if (st.org(abbr) != null || st.find("enquiries", "orgabbr", abbr) != null) {
                return status("error", "Organisation abbreviation already taken");
            }
            if (st.find("organizations", "phonenumber", "91" + form.get("mobilenumber")) != null) {
                return status("error", "Mobile number already registered");
            }
            Map<String, Object> enquiry = new LinkedHashMap<>(form);
            byte[] licence = r.files().get("organiclicensefile");
            if (licence != null) {
                enquiry.put("organiclicensefile", r.fileName("organiclicensefile"));
                st.uploads.put("enquiry/" + abbr + "/licence", licence);
            }
            st.list("enquiries").add(enquiry);
            return Map.of("status", "Success");
        });

        // Product image of each shop kind, and product audio (Lc): multipart with one file part.
        s.route("POST", "/ruralict/api/products/lc/{productId}/image", r -> productUpload(st, r, "lc", "image"));
        s.route("POST", "/ruralict/api/products/lcp/{productId}/image", r -> productUpload(st, r, "lcp", "image"));
        s.route("POST", "/ruralict/api/products/{productId}/audio", r -> productUpload(st, r, "lc", "audio"));

        // Organisation logo (general settings).
        s.route("POST", "/ruralict/api/{abbr}/logo", r -> {
            Map<String, Object> org = st.orgOf(r);
            byte[] file = firstFile(r);
            if (org == null || !r.param("abbr").equals(org.get("abbr")) || file == null) {
                return Map.of("response", "Image upload failed");
            }
            st.uploads.put("logo/" + org.get("abbr"), file);
            return Map.of("response", "Image upload successful");
        });

        // Profile of the organisation whose admin has this number.
        s.route("GET", "/ruralict/api/{abbr}/newProfileSettings", r -> {
            Map<String, Object> org = ownOrg(st, r);
            if (org == null || !String.valueOf(org.get("phonenumber")).equals(r.query.get("number"))) {
                return Map.of("response", "failure", "Error", "No profile for this number");
            }
            Map<String, Object> p = record(st, "profiles", r.param("abbr"));
            Map<String, Object> out = new LinkedHashMap<>(p);
            out.put("response", "success");
            out.put("username", org.get("username"));
            out.put("email", org.get("email"));
            out.put("orgName", org.get("name"));
            out.put("contact", org.get("phonenumber"));
            out.put("lokaPref", org.get("app_pref"));
            return out;
        });

        // Profile update (multipart; the organic licence arrives as a file part when one was picked).
        s.route("POST", "/ruralict/api/{abbr}/profileUpdate", r -> {
            Map<String, Object> org = ownOrg(st, r);
            if (org == null) return Map.of("response", "failure", "reason", "Not allowed");
            Map<String, String> form = r.form();
            Map<String, Object> other = st.find("organizations", "email", form.get("email"));
            if (other != null && other != org) return Map.of("response", "failure", "reason", "Email ID already exists");
            Map<String, Object> p = record(st, "profiles", r.param("abbr"));
            org.put("username", form.get("username"));
            org.put("name", form.get("orgname"));
            org.put("email", form.get("email"));
            org.put("app_pref", Long.parseLong(form.get("account")));
            p.put("address", form.get("address"));
            p.put("panNo", form.get("pancard"));
            p.put("refCode", form.get("referralcode"));
            p.put("licNo", form.get("traderlicense"));
            byte[] licence = r.files().get("organiclicensefile");
            if (licence != null) {
                p.put("orgLic", r.fileName("organiclicensefile"));
                st.uploads.put("profile/" + org.get("abbr") + "/licence", licence);
            } else {
                p.put("orgLic", form.get("organiclicensefile"));
            }
            for (String k : new String[]{"bhimUpi", "googlepayUpi", "phonepeUpi", "paytmNo", "paytmUpi", "refSeller",
                    "payuMerchantId", "payuMerchantKey", "reportingManager", "gstNumber", "gstType"}) {
                if (form.containsKey(k)) p.put(k, form.get(k));
            }
            p.put("locations", Json.parse(form.getOrDefault("locations", "[]")));
            p.put("locationsLp", Json.parse(form.getOrDefault("locationsLp", "[]")));
            return Map.of("response", "Successfully updated");
        });

        // Bill settings: the organisation's name plus the bill's own address, contact, header and footer.
        s.route("GET", "/ruralict/api/{abbr}/billsettingsview", r -> {
            Map<String, Object> org = ownOrg(st, r);
            if (org == null) return Map.of("response", "failure", "Error", "Not allowed");
            Map<String, Object> out = new LinkedHashMap<>(record(st, "billSettings", r.param("abbr")));
            out.put("response", "success");
            out.put("name", org.get("name"));
            return out;
        });
        s.route("POST", "/ruralict/api/{abbr}/billsettingsupdate", r -> {
            Map<String, Object> org = ownOrg(st, r);
            if (org == null) return Map.of("response", "failure", "Error", "Not allowed");
            Map<String, Object> body = r.json();
            if (!String.valueOf(body.get("newcontact")).matches("\\d{10}")) {
                return Map.of("response", "failure", "Error", "Invalid contact number");
            }
            Map<String, Object> bill = record(st, "billSettings", r.param("abbr"));
            org.put("name", body.get("newname"));
            bill.put("address", body.get("newaddress"));
            bill.put("contact", body.get("newcontact"));
            bill.put("header", body.get("newheader"));
            bill.put("footer", body.get("newfooter"));
            return Map.of("response", "Successfully updated");
        });
    }

    /** Stores the one file part of an upload for a product of the admin's organisation. */
    private static Object productUpload(Store st, Request r, String kind, String what) {
        Map<String, Object> org = st.orgOf(r);
        Map<String, Object> product = st.find("products", "productId", r.param("productId"));
        byte[] file = firstFile(r);
        String done = "image".equals(what) ? "Image upload successful" : "Audio upload successful";
        if (org == null || product == null || !org.get("abbr").equals(product.get("abbr"))
                || !kind.equals(product.get("kind")) || file == null) {
            return Map.of("response", "image".equals(what) ? "Image upload failed" : "Audio upload failed");
        }
        st.uploads.put("product/" + kind + "/" + product.get("productId") + "/" + what, file);
        return Map.of("response", done);
    }

    private static byte[] firstFile(Request r) {
        return r.files().isEmpty() ? null : r.files().values().iterator().next();
    }

    /** The organisation named in the path, when the Basic-auth credentials are its admin's. */
    private static Map<String, Object> ownOrg(Store st, Request r) {
        Map<String, Object> org = st.orgOf(r);
        return org != null && r.param("abbr").equals(org.get("abbr")) ? org : null;
    }

    /** The record of an organisation under a settings key, made empty when absent. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> record(Store st, String key, String abbr) {
        Map<String, Object> all = (Map<String, Object>) st.root.computeIfAbsent(key, k -> new LinkedHashMap<>());
        return (Map<String, Object>) all.computeIfAbsent(abbr, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> status(String status, String reason) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("reason", reason);
        return out;
    }
}
