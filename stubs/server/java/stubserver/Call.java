// A stand-in for the app's backend, which cannot be had: one request to a /diandian/ path, its
// merged query and body parameters, and the user its token belongs to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {

    final Map<String, JsonElement> params;
    /** The token's user; null only on public paths. */
    final Store.User user;
    final String token;

    Call(Map<String, JsonElement> params, Store.User user, String token) {
        this.params = params;
        this.user = user;
        this.token = token;
    }

    static StubServer.Refusal refuse(String msg) {
        return new StubServer.Refusal("2003", msg);
    }

    boolean has(String key) {
        JsonElement e = params.get(key);
        return e != null && !e.isJsonNull();
    }

    JsonElement json(String key) {
        return has(key) ? params.get(key) : null;
    }

    /** The value as text (arrays and objects as JSON), or null when the key is missing. */
    String str(String key) {
        JsonElement e = json(key);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as trimmed text, or null when missing or blank. */
    String text(String key) {
        String s = str(key);
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    String need(String key) {
        String s = text(key);
        if (s == null) {
            throw refuse(key + " is required");
        }
        return s;
    }

    Double number(String key) {
        String s = text(key);
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s);
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException();
            }
            return d;
        } catch (NumberFormatException e) {
            throw refuse(key + " must be a number");
        }
    }

    Long whole(String key) {
        Double d = number(key);
        if (d == null) {
            return null;
        }
        if (d != Math.rint(d)) {
            throw refuse(key + " must be a whole number");
        }
        return d.longValue();
    }

    Integer integer(String key) {
        Long n = whole(key);
        return n == null ? null : (int) n.longValue();
    }

    int page() {
        Integer p = integer("page");
        return p == null || p < 1 ? 1 : p;
    }

    int limit(int fallback) {
        Integer n = integer("limit");
        return n == null || n < 1 ? fallback : n;
    }

    /** A JSON array of strings, or comma-separated text; null when the key is missing. */
    List<String> strings(String key) {
        JsonElement e = json(key);
        if (e == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (item.isJsonPrimitive() && !item.getAsString().trim().isEmpty()) {
                    out.add(item.getAsString().trim());
                } else if (!item.isJsonNull() && !item.isJsonPrimitive()) {
                    throw refuse(key + " must list plain values");
                }
            }
        } else if (e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[") && s.endsWith("]")) {
                s = s.substring(1, s.length() - 1);
            }
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        } else {
            throw refuse(key + " must be a list");
        }
        return out;
    }

    /** Whole numbers from a JSON array or comma-separated text; null when the key is missing. */
    List<Integer> integers(String key) {
        List<String> items = strings(key);
        if (items == null) {
            return null;
        }
        List<Integer> out = new ArrayList<>();
        for (String s : items) {
            try {
                double d = Double.parseDouble(s);
                if (d != Math.rint(d)) {
                    throw new NumberFormatException();
                }
                out.add((int) d);
            } catch (NumberFormatException e) {
                throw refuse(key + " must list whole numbers");
            }
        }
        return out;
    }
}
