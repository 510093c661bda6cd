// Part of the stand-in for the app's API server, the OSS object store and the socket push server. See stubs/server/README.md.
package stub.server;

import java.util.Map;

/** One API call as a handler sees it: form/query params, the store and the session user (null on open endpoints). */
public class Req {
    public final String endpoint;
    public final Map<String, String> params;
    public final Store store;
    public final Map<String, Object> user;

    Req(String endpoint, Map<String, String> params, Store store, Map<String, Object> user) {
        this.endpoint = endpoint;
        this.params = params;
        this.store = store;
        this.user = user;
    }

    /** A param or null. */
    public String str(String name) {
        return params.get(name);
    }

    /** A non-empty param, else error 1001 (what a real server refuses). */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty() || "null".equals(v)) throw new ApiError(1001, "缺少参数" + name);
        return v.trim();
    }

    /** A whole-number param, def when absent; not a number -> error 1001. */
    public long num(String name, long def) {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1001, "参数格式错误" + name);
        }
    }
}
