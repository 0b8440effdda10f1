/*
 * OA 服务端替身（见 OaServer）的区域：重大事项。不是真正的 OA 服务器，只按记录计算应答。
 * 记录在 stubs/data/major.json：单位（成员的登录名、上报人与电话）和事项（单位、上报人、状态、日期、
 * 各类数目、事项内容、审批意见、跟踪进展、附件）。状态：new（eventNew 建立，尚未保存，不列出）、
 * draft（草稿，只有上报人看得到）、reported（已上报，处理中）、end（已办结）。
 * 能看到的事项：自己上报的，以及已上报/已办结的本单位事项；审核人、管理员看到全部单位的。
 * 汇总表按月计算：每个有上报事项的月份一张，统计该月已上报与尚未上报的单位。
 */
package oaserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class MajorArea implements OaServer.Area {
    /** 各类数目，请求字段与记录同名 */
    static final String[] COUNTS = { "injurenum", "deathnum", "allnum", "communicationsnum", "firenum", "groupsnum",
            "waternum", "trafficnum", "projectnum", "weathernum", "theftnum", "othernum" };
    /** 汇总表详情里几个数目的字段名与其他应答不同 */
    static final Map<String, String> SUMMARY_NAMES = Map.of("deathnum", "deathNum", "injurenum", "Injurenum",
            "allnum", "allNum", "theftnum", "thief");
    static final Map<String, String> STATES = Map.of("draft", "草稿", "reported", "已上报", "end", "已办结");
    static final String ALL_UNITS = "全部单位";
    /** 新建与编辑时提交的 __Click */
    static final String SAVE = "save", PUBLISH = "publish", SEARCH = "search";

    private OaServer s;

    @Override
    public void register(OaServer s) throws Exception {
        this.s = s;
        s.on("eventProcess2", r -> list(r, false));
        s.on("eventEnd2", r -> list(r, true));
        s.on("eventInfo", this::info);
        s.on("eventNew", this::create);
        s.on("eventSave", this::save);
        s.on("eventPublish", this::save);
        s.on("eventEditSave", this::save);
        s.on("eventAll", this::sheets);
        s.on("eventSummaryInfo", this::summary);
        s.on("eventSearch", this::search);
    }

    private Object list(Req r, boolean ended) throws Exception {
        if (!role(r, "isassessor", "issysadmin", "isunitlead", "isofficelead", "iscreator")) return r.fail("您没有重大事项的权限");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : matters()) {
            if (visible(m, r) && m.getString("state").equals("end") == ended) rows.add(m);
        }
        rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray items = new JSONArray();
        for (JSONObject m : page(rows, r)) {
            items.put(new JSONObject().put("id", m.getString("id")).put("company", m.getString("unit"))
                    .put("person", realName(m.getString("reporter"))).put("date", m.getString("date"))
                    .put("statu", STATES.get(m.getString("state"))).put("total_child", String.valueOf(rows.size())));
        }
        return r.ok().put("items", items);
    }

    private Object info(Req r) throws Exception {
        JSONObject m = find(r.f("id"));
        if (m == null || !visible(m, r)) return r.fail("该重大事项不存在");
        JSONObject it = new JSONObject();
        for (String k : COUNTS) it.put(k, m.getString(k));
        List<String> tracks = new ArrayList<>(), urls = new ArrayList<>(), names = new ArrayList<>();
        JSONArray ts = m.getJSONArray("tracking"), as = m.getJSONArray("attach");
        for (int i = 0; i < ts.length(); i++) tracks.add("[" + String.join("!_!", strings(ts.getJSONArray(i))) + "]");
        for (int i = 0; i < as.length(); i++) {
            names.add(as.getJSONArray(i).getString(0));
            urls.add(as.getJSONArray(i).getString(1));
        }
        boolean mine = m.getString("reporter").equals(r.user) && !m.getString("state").equals("end");
        it.put("importcontact", m.getString("importcontact")).put("advice", m.getString("advice"))
                .put("reportunit", m.getString("unit")).put("reporter", realName(m.getString("reporter")))
                .put("reportdate", m.getString("date")).put("editUrl", editUrl(m)).put("tradeInfo", String.join(",", tracks))
                .put("save", SAVE).put("publiz", PUBLISH).put("isEdit", mine ? "yes" : "no")
                .put("attach", String.join("|", urls)).put("title", String.join("|", names));
        return r.ok().put("items", new JSONArray().put(it));
    }

    /** 新建：建立一条 new 状态的事项，返回其 docid 与保存、发布的 __Click */
    private Object create(Req r) throws Exception {
        if (!role(r, "iscreator", "isunitlead", "isofficelead")) return r.fail("您没有新建重大事项的权限");
        String unit = unitOf(r.user);
        if (unit == null) return r.fail("您不属于任何上报单位");
        int max = 0;
        for (JSONObject m : matters()) max = Math.max(max, Integer.parseInt(m.getString("id").substring(1)));
        JSONObject m = new JSONObject().put("id", "m" + (max + 1)).put("unit", unit).put("reporter", r.user)
                .put("state", "new").put("date", Req.now()).put("importcontact", "").put("advice", "")
                .put("tracking", new JSONArray()).put("attach", new JSONArray());
        for (String k : COUNTS) m.put(k, "0");
        s.data("major").getJSONArray("matters").put(m);
        return r.ok().put("items", new JSONArray().put(new JSONObject().put("docid", m.getString("id"))
                .put("publiz", PUBLISH).put("save", SAVE)));
    }

    /** eventSave、eventPublish（新建的事项）与 eventEditSave（按 editUrl 修改）：保存为草稿或发布（上报） */
    private Object save(Req r) throws Exception {
        String click = r.f("__Click");
        boolean edit = r.key.equals("eventEditSave");
        String expected = r.key.equals("eventSave") ? SAVE : PUBLISH;
        if (edit ? !click.equals(SAVE) && !click.equals(PUBLISH) : !click.equals(expected)) {
            return r.fail("请等待新建初始化完成后再提交");
        }
        JSONObject m = find(r.f("docid"));
        if (m == null || !m.getString("reporter").equals(r.user) || m.getString("state").equals("end")) {
            return r.fail("该重大事项不存在或不能修改");
        }
        if (edit ? !r.f("editUrl").equals(editUrl(m)) : !m.getString("state").matches("new|draft")) {
            return r.fail("该重大事项不能这样修改");
        }
        for (String k : COUNTS) {
            if (!r.f(k).matches("\\d{1,8}")) return r.fail("各类数目须为数字");
        }
        boolean publish = click.equals(PUBLISH);
        if (publish && r.f("importcontact").trim().isEmpty()) return r.fail("请填写事项内容后再发布");
        for (String k : COUNTS) m.put(k, String.valueOf(Integer.parseInt(r.f(k))));
        m.put("importcontact", r.f("importcontact"));
        String state = publish ? "reported" : m.getString("state").equals("new") ? "draft" : m.getString("state");
        if (!state.equals(m.getString("state"))) m.put("state", state).put("date", Req.now());
        return r.ok().put("msg", publish ? "发布成功" : "保存成功");
    }

    /** 汇总表：每个有上报事项的月份一行，新的在前 */
    private Object sheets(Req r) throws Exception {
        if (!role(r, "isassessor", "issysadmin")) return r.fail("您没有查看汇总表的权限");
        TreeMap<String, List<JSONObject>> months = reportedByMonth();
        List<String> rows = new ArrayList<>(months.descendingKeySet());
        JSONArray items = new JSONArray();
        for (String month : page(rows, r)) {
            items.put(new JSONObject().put("id", month).put("num", String.valueOf(sum(months.get(month), "allnum")))
                    .put("position", ALL_UNITS).put("date", month).put("total", String.valueOf(rows.size())));
        }
        return r.ok().put("items", items);
    }

    /** 汇总表详情：该月各类数目之和，已上报单位的事项与跟踪数，尚未上报单位的上报人与电话 */
    private Object summary(Req r) throws Exception {
        if (!role(r, "isassessor", "issysadmin")) return r.fail("您没有查看汇总表的权限");
        List<JSONObject> ms = reportedByMonth().get(r.f("id"));
        if (ms == null) return r.fail("该汇总表不存在");
        JSONObject it = new JSONObject();
        for (String k : COUNTS) it.put(SUMMARY_NAMES.getOrDefault(k, k), String.valueOf(sum(ms, k)));
        List<String> events = new ArrayList<>(), unreported = new ArrayList<>();
        JSONArray units = s.data("major").getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            List<JSONObject> mine = new ArrayList<>();
            List<String> contents = new ArrayList<>();
            for (JSONObject m : ms) {
                if (m.getString("unit").equals(u.getString("name"))) {
                    mine.add(m);
                    contents.add(m.getString("importcontact"));
                }
            }
            if (!mine.isEmpty()) {
                events.add("[id=" + (i + 1) + "!_!company=" + u.getString("name") + "!_!eventNum=" + sum(mine, "allnum")
                        + "!_!tracingNum=" + tracking(mine) + "!_!other=" + String.join("；", contents) + "!_!href=eventInfo]");
            } else {
                List<String> names = new ArrayList<>(), phones = new ArrayList<>();
                JSONArray ps = u.getJSONArray("reporters");
                for (int j = 0; j < ps.length(); j++) {
                    names.add(ps.getJSONArray(j).getString(0));
                    phones.add(ps.getJSONArray(j).getString(1));
                }
                unreported.add("[id=" + (i + 1) + "!_!company=" + u.getString("name") + "!_!report=" + String.join("|", names)
                        + "!_!phone=" + String.join("|", phones) + "]");
            }
        }
        it.put("tracing", String.valueOf(tracking(ms))).put("reprotedNum", String.valueOf(events.size()))
                .put("unReportNum", String.valueOf(unreported.size())).put("eventList", String.join(",", events))
                .put("unReportList", String.join(",", unreported));
        return r.ok().put("items", new JSONArray().put(it));
    }

    /** 汇总统计：空条件时返回统计单位与 __Click；否则统计日期范围内某单位（或全部单位）已上报的事项 */
    private Object search(Req r) throws Exception {
        if (!role(r, "isassessor", "issysadmin")) return r.fail("您没有汇总统计的权限");
        List<String> names = new ArrayList<>(List.of(ALL_UNITS));
        JSONArray units = s.data("major").getJSONArray("units");
        for (int i = 0; i < units.length(); i++) names.add(units.getJSONObject(i).getString("name"));
        if (r.f("__Click").isEmpty() && r.f("StartTime").isEmpty() && r.f("EndTime").isEmpty()) {
            return r.ok().put("items", new JSONArray().put(new JSONObject().put("unitOpt", String.join("|", names))
                    .put("__Click", SEARCH)));
        }
        if (!r.f("__Click").equals(SEARCH)) return r.fail("请正确初始化后再查询");
        String start = r.f("StartTime"), end = r.f("EndTime"), unit = r.f("unit");
        String day = "\\d{4}-\\d{2}-\\d{2}";
        if (!start.matches(day) || !end.matches(day) || start.compareTo(end) > 0) return r.fail("请选择正确的统计日期");
        if (!names.contains(unit)) return r.fail("统计单位不存在");
        List<JSONObject> ms = new ArrayList<>();
        List<String> reporting = new ArrayList<>();
        for (JSONObject m : matters()) {
            String d = m.getString("date").substring(0, 10);
            if (m.getString("state").matches("reported|end") && d.compareTo(start) >= 0 && d.compareTo(end) <= 0
                    && (unit.equals(ALL_UNITS) || m.getString("unit").equals(unit))) {
                ms.add(m);
                if (!reporting.contains(m.getString("unit"))) reporting.add(m.getString("unit"));
            }
        }
        JSONObject it = new JSONObject();
        for (String k : COUNTS) it.put(k, String.valueOf(sum(ms, k)));
        it.put("alltrackingnum", String.valueOf(tracking(ms)))
                .put("unit", reporting.isEmpty() ? "" : "填报单位：" + String.join("、", reporting));
        return r.ok().put("items", new JSONArray().put(it));
    }

    // ---- 记录 ----

    private List<JSONObject> matters() throws Exception {
        return Req.list(s.data("major").getJSONArray("matters"));
    }

    private JSONObject find(String id) throws Exception {
        for (JSONObject m : matters()) if (m.getString("id").equals(id)) return m;
        return null;
    }

    /** 已上报与已办结的事项，按月份（yyyy-MM）分组 */
    private TreeMap<String, List<JSONObject>> reportedByMonth() throws Exception {
        TreeMap<String, List<JSONObject>> months = new TreeMap<>();
        for (JSONObject m : matters()) {
            if (m.getString("state").matches("reported|end")) {
                months.computeIfAbsent(m.getString("date").substring(0, 7), k -> new ArrayList<>()).add(m);
            }
        }
        return months;
    }

    private boolean visible(JSONObject m, Req r) throws Exception {
        String state = m.getString("state");
        if (state.equals("new")) return false;
        if (m.getString("reporter").equals(r.user)) return true;
        return !state.equals("draft") && (role(r, "isassessor", "issysadmin") || m.getString("unit").equals(unitOf(r.user)));
    }

    /** 当前用户是否有其中一个角色（core.json 中为 "1"） */
    private static boolean role(Req r, String... flags) throws Exception {
        JSONObject me = r.me();
        for (String f : flags) {
            if (me != null && "1".equals(me.optString(f))) return true;
        }
        return false;
    }

    private String unitOf(String user) throws Exception {
        JSONArray units = s.data("major").getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            if (strings(units.getJSONObject(i).getJSONArray("users")).contains(user)) return units.getJSONObject(i).getString("name");
        }
        return null;
    }

    private String realName(String user) throws Exception {
        JSONObject u = s.user(user);
        return u == null ? user : u.getString("realName");
    }

    private static String editUrl(JSONObject m) {
        return "/major/edit/" + m.optString("id");
    }

    private static int sum(List<JSONObject> ms, String k) {
        int n = 0;
        for (JSONObject m : ms) n += Integer.parseInt(m.optString(k));
        return n;
    }

    private static int tracking(List<JSONObject> ms) {
        int n = 0;
        for (JSONObject m : ms) n += m.optJSONArray("tracking").length();
        return n;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    /** start（从 1 起）与 count 指定的一页 */
    private static <T> List<T> page(List<T> rows, Req r) {
        int from = Math.min(rows.size(), Math.max(1, r.i("start", 1)) - 1);
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, r.i("count", 20))));
    }
}
