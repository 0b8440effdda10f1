/*
 * OA 服务端的替身（stand-in）：不是真正的 OA 服务器，而是供测试与启动使用的小型可运行替代品。
 * 用 JDK 的 com.sun.net.httpserver 在本机回环地址上监听，接收应用 POST 的 base64 JSON 信封
 * {clientKey, user, requestKey, session, ..., fields}，按 requestKey 交给各区域（Area）处理，
 * 再以 base64 JSON {stat, msg, ...} 回答。记录保存在内存中，启动与 reset() 时从 stubs/data/*.json 读入。
 */
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class OaServer {

    /** 一个区域的请求处理 */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** GET 请求：返回应答内容，null 为 404 */
    public interface GetHandler { byte[] handle(String path, Map<String, String> query) throws Exception; }

    /** 一个用户在某区域的计数（待办数、邮件数……） */
    public interface Counter { int count(String user); }

    /** 一个功能区域：注册它的 requestKey 和计数 */
    public interface Area { void register(OaServer s) throws Exception; }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, GetHandler> gets = new LinkedHashMap<>();
    private final Map<String, Counter> counters = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /** 收到的请求（requestKey），供测试查看 */
    public final java.util.List<String> keys = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private OaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** 在回环地址启动（port 为 0 时取空闲端口）并读入记录 */
    public static OaServer start(int port) throws Exception {
        OaServer s = new OaServer(port);
        s.reset();
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** 例如 http://127.0.0.1:8900，即 oa.server 设置的值 */
    public String url() { return "http://127.0.0.1:" + port(); }

    /** 丢弃内存中的改动，从数据文件重新读入全部记录 */
    public synchronized void reset() throws Exception {
        handlers.clear(); gets.clear(); counters.clear(); data.clear(); keys.clear();
        Area[] areas = { new CoreArea(), new MainArea(), new TaskArea(), new MailArea(), new ContactArea(),
                new SpvArea(), new MajorArea(), new MeetingArea() };
        for (Area a : areas) a.register(this);
    }

    public void on(String requestKey, Handler h) { handlers.put(requestKey, h); }

    public void onGet(String pathPrefix, GetHandler h) { gets.put(pathPrefix, h); }

    public void counter(String name, Counter c) { counters.put(name, c); }

    public int count(String name, String user) {
        Counter c = counters.get(name);
        return c == null ? 0 : c.count(user);
    }

    /** stubs/data/NAME.json，读入一次，之后各区域在内存中修改 */
    public synchronized JSONObject data(String name) throws Exception {
        JSONObject o = data.get(name);
        if (o == null) {
            o = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/" + name + ".json")), StandardCharsets.UTF_8));
            data.put(name, o);
        }
        return o;
    }

    /** 用户记录（stubs/data/core.json 的 users），没有则为 null */
    public JSONObject user(String name) throws Exception {
        JSONArray us = data("core").getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            if (us.getJSONObject(i).getString("name").equals(name)) return us.getJSONObject(i);
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "text/plain; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                JSONObject env = new JSONObject(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
                Req r = new Req(this, path, env, "http://" + ex.getRequestHeaders().getFirst("Host"));
                keys.add(r.key);
                Handler h = handlers.get(r.key);
                Object ans;
                synchronized (this) {
                    ans = h == null ? r.fail("未知的请求：" + r.key) : h.handle(r);
                }
                if (ans instanceof byte[]) {
                    out = (byte[]) ans;
                    type = "application/octet-stream";
                } else {
                    out = Base64.getEncoder().encode(ans.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                out = null;
                for (Map.Entry<String, GetHandler> e : gets.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        synchronized (this) { out = e.getValue().handle(path, query(ex.getRequestURI().getRawQuery())); }
                        break;
                    }
                }
                if (out == null) { code = 404; out = "not found".getBytes(StandardCharsets.UTF_8); }
                else type = "application/octet-stream";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(java.net.URLDecoder.decode(p.substring(0, i), "UTF-8"), java.net.URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
