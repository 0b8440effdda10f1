/*
 * OA 服务端替身（见 OaServer）的区域：主界面：首页轮播图、系统通知、意见反馈、应用中心（列表、详情、评价、APK 下载）、
 * 附件预览（ShowPicFile / DownImage）与天气的两个 GET 接口。记录在 stubs/data/main.json，图片内容取自 stubs/data/pic.png。
 */
package oaserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class MainArea implements OaServer.Area {

    private static final String[] APP_FIELDS = { "id", "appName", "appSize", "appIcon", "openUrl", "appVersion", "downloadUrl" };

    @Override
    public void register(OaServer s) throws Exception {
        s.on("IndexImageNewsList", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject b : list(s, "banners")) {
                items.put(new JSONObject().put("id", b.getString("id")).put("title", b.getString("title"))
                        .put("fileUrl", r.base + b.getString("fileUrl")));
            }
            return r.ok().put("items", items);
        });
        s.on("getMsgList", r -> {
            // 发给指定用户（to）的通知只有他们看得到，新的在前
            JSONArray items = new JSONArray();
            JSONArray all = s.data("main").getJSONArray("notices");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject n = all.getJSONObject(i);
                JSONArray to = n.optJSONArray("to");
                if (to != null && !to.toString().contains("\"" + r.user + "\"")) continue;
                items.put(new JSONObject().put("id", n.getString("id")).put("title", n.getString("title"))
                        .put("createTime", n.getString("createTime")).put("txt", n.getString("txt")));
            }
            return r.ok().put("items", items);
        });
        s.on("feedBack", r -> {
            String content = r.f("content").trim();
            if (content.isEmpty()) return r.fail("请输入反馈内容");
            s.data("main").getJSONArray("feedbacks").put(new JSONObject().put("user", r.user).put("content", content).put("time", Req.now()));
            return r.ok();
        });
        s.on("getAppList", r -> {
            JSONArray all = new JSONArray();
            for (JSONObject a : list(s, "apps")) all.put(appItem(s, r, a));
            JSONObject ans = r.ok();
            return ans.put("items", Req.page(all, r.f("nextPageId"), r.i("pageSize", 5), ans));
        });
        s.on("getAppDetail", r -> {
            JSONObject a = app(s, r.f("appId"));
            if (a == null) return r.fail("应用不存在");
            JSONObject item = appItem(s, r, a);
            for (String k : new String[] { "usedepartment", "updataTime", "appDecription" }) item.put(k, a.getString(k));
            JSONArray imgs = new JSONArray();
            for (int i = 0; i < a.getJSONArray("imgList").length(); i++) imgs.put(r.base + a.getJSONArray("imgList").getString(i));
            return r.ok().put("item", item.put("imgList", imgs));
        });
        s.on("getAppAppraiseList", r -> {
            if (app(s, r.f("appId")) == null) return r.fail("应用不存在");
            JSONArray mine = new JSONArray();
            JSONArray all = s.data("main").getJSONArray("appraises");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("appId").equals(r.f("appId"))) mine.put(all.getJSONObject(i));
            }
            JSONObject ans = r.ok();
            return ans.put("items", Req.page(mine, r.f("nextPageId"), 5, ans));
        });
        s.on("sendAppAppraise", r -> {
            if (app(s, r.f("appId")) == null) return r.fail("应用不存在");
            String text = r.f("appraiseDescription").trim();
            double value;
            try { value = Double.parseDouble(r.f("appraiseValue")); } catch (NumberFormatException e) { value = 0; }
            if (value < 1 || value > 5) return r.fail("请给出1到5分的评分");
            if (text.isEmpty() || text.length() > 160) return r.fail("评论内容应为1到160个字");
            s.data("main").getJSONArray("appraises").put(new JSONObject().put("appId", r.f("appId")).put("userName", r.f("userName"))
                    .put("appraiseValue", String.valueOf(value)).put("appraiseDate", Req.now()).put("appraiseDescription", text));
            return r.ok();
        });
        s.on("ShowPicFile", r -> {
            // 附件转换成的页面图片：图片本身一页，文档按 previews 的页数（默认一页）
            String url = r.f("FileUrl");
            if (url.isEmpty()) return r.fail("附件地址为空");
            String pages = url;
            if (!isImage(url)) {
                // previews 按路径记页数；应用发来的是带服务器地址的完整 URL
                int n = s.data("main").getJSONObject("previews").optInt(url.replaceFirst("^\\w+://[^/]+", ""), 1);
                StringBuilder b = new StringBuilder();
                for (int i = 1; i <= n; i++) b.append(url).append("_").append(i).append(".png;");
                pages = b.toString();
            }
            return r.ok().put("item", new JSONObject().put("FilePicStr", pages));
        });
        s.on("DownImage", r -> isImage(r.f("imgPath")) ? pic() : new byte[0]);
        s.onGet("/files/", (path, query) -> {
            if (path.endsWith(".apk")) return apk(s, path);
            return isImage(path) && isShown(s, path) ? pic() : null;
        });
        s.onGet("/online/get_weather.php", (path, query) -> {
            JSONObject w = weather(s, "city", query.getOrDefault("city", ""));
            JSONObject body = new JSONObject();
            if (w != null) {
                JSONArray days = w.getJSONArray("days");
                JSONObject today = days.getJSONObject(0);
                JSONArray forecast = new JSONArray();
                for (int i = 0; i < days.length(); i++) {
                    JSONObject d = days.getJSONObject(i);
                    forecast.put(new JSONObject().put("BWEA", d.get("day")).put("EWEA", d.get("night")).put("BWD", d.get("dayWind"))
                            .put("EWD", d.get("nightWind")).put("BWS", d.get("dayPower")).put("EWS", d.get("nightPower"))
                            .put("TMAX", d.get("max")).put("TMIN", d.get("min")).put("DATE", d.get("date")));
                }
                body.put("future", new JSONObject().put("name", w.get("city")).put("wea_0", today.get("day"))
                        .put("bwea_0_icon", w.get("icon")).put("tmin_0", today.get("min")).put("tmax_0", today.get("max"))
                        .put("forecast", forecast));
            }
            return (query.getOrDefault("callback", "callback") + "(" + body + ")").getBytes(StandardCharsets.UTF_8);
        });
        s.onGet("/data/", (path, query) -> {
            JSONObject w = weather(s, "code", path.replaceAll(".*/|\\.html$", ""));
            if (w == null) return null;
            JSONObject info = new JSONObject().put("city", w.get("city"));
            JSONArray days = w.getJSONArray("days");
            for (int i = 0; i < days.length(); i++) {
                JSONObject d = days.getJSONObject(i);
                info.put("temp" + (i + 1), d.get("max") + "℃~" + d.get("min") + "℃").put("weather" + (i + 1), d.get("day"));
            }
            return new JSONObject().put("weatherinfo", info).toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private static java.util.List<JSONObject> list(OaServer s, String name) throws Exception {
        return Req.list(s.data("main").getJSONArray(name));
    }

    private static JSONObject app(OaServer s, String id) throws Exception {
        for (JSONObject a : list(s, "apps")) if (a.getString("id").equals(id)) return a;
        return null;
    }

    /** 列表里的一个应用：评分为它的评价的平均分，下载量随 APK 下载增加 */
    private static JSONObject appItem(OaServer s, Req r, JSONObject a) throws Exception {
        JSONObject item = new JSONObject();
        for (String k : APP_FIELDS) item.put(k, a.getString(k));
        item.put("appIcon", r.base + a.getString("appIcon")).put("downloadUrl", r.base + a.getString("downloadUrl"));
        double sum = 0;
        int n = 0;
        for (JSONObject p : list(s, "appraises")) {
            if (p.getString("appId").equals(a.getString("id"))) { sum += Double.parseDouble(p.getString("appraiseValue")); n++; }
        }
        item.put("appValuation", n == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / n));
        return item.put("downloadCount", String.valueOf(a.getInt("downloadCount")));
    }

    private static JSONObject weather(OaServer s, String key, String value) throws Exception {
        for (JSONObject w : list(s, "weather")) if (w.getString(key).equals(value)) return w;
        return null;
    }

    /** 轮播图、应用图标与截图的地址 */
    private static boolean isShown(OaServer s, String path) throws Exception {
        for (JSONObject b : list(s, "banners")) if (b.getString("fileUrl").equals(path)) return true;
        for (JSONObject a : list(s, "apps")) {
            if (a.getString("appIcon").equals(path)) return true;
            for (int i = 0; i < a.getJSONArray("imgList").length(); i++) if (a.getJSONArray("imgList").getString(i).equals(path)) return true;
        }
        return false;
    }

    private static boolean isImage(String path) {
        return path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif|bmp)$");
    }

    private static byte[] pic() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/data/pic.png"));
    }

    /** 应用中心或版本记录里的 APK：一个写明包名与版本的 zip；应用的下载量加一 */
    private static byte[] apk(OaServer s, String path) throws Exception {
        String pkg = null, version = null;
        for (JSONObject a : list(s, "apps")) {
            if (a.getString("downloadUrl").equals(path)) {
                pkg = a.getString("openUrl");
                version = a.getString("appVersion");
                a.put("downloadCount", a.getInt("downloadCount") + 1);
            }
        }
        JSONArray vs = s.data("core").getJSONArray("versions");
        for (int i = 0; i < vs.length(); i++) {
            if (vs.getJSONObject(i).getString("url").equals(path)) {
                pkg = "com.selmeria.idealOA";
                version = vs.getJSONObject(i).getString("verName");
            }
        }
        if (pkg == null) return null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            // The archive holds only a plain-text AndroidManifest.xml naming the package and
            // version. A real APK built by the Android tools stores that manifest as binary XML
            // and also carries compiled code, resources and a signature, so Android's package
            // installer will not accept this file.
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"" + pkg + "\" android:versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }
}
