/*
 * Stand-in server (not the real one): the stub server's state. It is seeded from the JSON files in
 * the data folder (lists under one key in several files are joined; other keys are seeded once) and changed by the handlers; nothing is
 * written back, so every start begins from the seed.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Store {
    public final Map<String, Object> root = new LinkedHashMap<>();
    /** Uploaded files by the name the handler gave them. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Store(Path dataDir) throws IOException {
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                for (Map.Entry<String, Object> e : Json.obj(Files.readString(p, StandardCharsets.UTF_8)).entrySet()) {
                    Object had = root.get(e.getKey());
                    if (had instanceof List && e.getValue() instanceof List) {
                        ((List<Object>) had).addAll((List<?>) e.getValue());
                    } else if (root.put(e.getKey(), e.getValue()) != null) {
                        throw new IllegalStateException("key " + e.getKey() + " seeded twice (" + p + ")");
                    }
                }
            }
        }
    }

    /** The list stored under key, made empty when absent. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) root.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The first record of list key whose field equals value (compared as text), or null. */
    public Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> m : list(key)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) return m;
        }
        return null;
    }

    /** The records of list key whose field equals value (compared as text). */
    public List<Map<String, Object>> where(String key, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(key)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) out.add(m);
        }
        return out;
    }

    /** One more than the largest numeric idField in list key. */
    public long nextId(String key, String idField) {
        long max = 0;
        for (Map<String, Object> m : list(key)) {
            Object v = m.get(idField);
            if (v instanceof Number) max = Math.max(max, ((Number) v).longValue());
        }
        return max + 1;
    }

    /** The organisation with this abbreviation, or null. */
    public Map<String, Object> org(String abbr) { return find("organizations", "abbr", abbr); }

    /** The organisation whose admin sent these Basic-auth credentials (email and password), or null. */
    public Map<String, Object> orgOf(Request r) {
        String[] c = r.credentials();
        if (c == null) return null;
        for (Map<String, Object> o : list("organizations")) {
            if (c[0].equals(o.get("email")) && c[1].equals(o.get("password"))) return o;
        }
        return null;
    }
}
