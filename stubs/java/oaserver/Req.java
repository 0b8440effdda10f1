/* OA 服务端替身的一个请求：信封与 fields，以及应答的写法（见 OaServer）。 */
package oaserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Req {
    public final OaServer server;
    /** 请求路径，例如 /emap/mobilemanager/app/web/process/process!dispatch.action */
    public final String path;
    public final JSONObject envelope;
    public final String key, user, session;
    public final JSONObject fields;
    /** 请求到达的地址，例如 http://127.0.0.1:8900，用于应答里的下载地址 */
    public final String base;

    Req(OaServer server, String path, JSONObject envelope, String base) {
        this.base = base;
        this.server = server;
        this.path = path;
        this.envelope = envelope;
        this.key = envelope.optString("requestKey");
        this.user = envelope.optString("user");
        this.session = envelope.optString("session");
        JSONObject f = envelope.optJSONObject("fields");
        this.fields = f == null ? new JSONObject() : f;
    }

    /** fields 中的一个值，没有则为 "" */
    public String f(String name) { return fields.optString(name, ""); }

    /** fields 中的整数，没有或不是数字则为 def */
    public int i(String name, int def) {
        try { return Integer.parseInt(f(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    public JSONObject ok() throws Exception { return new JSONObject().put("stat", 0).put("msg", "成功"); }

    public JSONObject fail(String msg) throws Exception { return new JSONObject().put("stat", 1).put("msg", msg); }

    /** 当前用户的记录（信封里的 user） */
    public JSONObject me() throws Exception { return server.user(user); }

    /**
     * 分页：从 all 中取 pageId（从 1 起，"" 或非数字为 1）那一页，size 条一页；
     * 还有下一页时在 ans 中写入 nextPageId。返回这一页。
     */
    public static JSONArray page(JSONArray all, String pageId, int size, JSONObject ans) throws Exception {
        int p;
        try { p = Math.max(1, Integer.parseInt(pageId.trim())); } catch (NumberFormatException e) { p = 1; }
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * size; i < Math.min(all.length(), p * size); i++) out.put(all.get(i));
        if (all.length() > p * size) ans.put("nextPageId", String.valueOf(p + 1));
        return out;
    }

    /** 记录数组中的各条记录 */
    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** 记录数组中 key 为 value 的第一条，没有则为 null */
    public static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (JSONObject o : list(a)) if (o.getString(key).equals(value)) return o;
        return null;
    }

    /** 现在的时间，记录里的格式 yyyy-MM-dd HH:mm */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
