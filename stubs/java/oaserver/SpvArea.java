/*
 * OA 服务端替身（见 OaServer）的区域：督办与 IT 服务。
 * 记录在 stubs/data/spv.json：items 为督办事项（含项目进展、跟踪进展、领导批示），orders 为 IT 服务工单。
 * 工单的目录、紧急程度、请求类别编码取自客户端随带的 src/main/assets/itsm_choice.json。
 */
package oaserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SpvArea implements OaServer.Area {

    private static final String[] LIST_FIELDS = { "agentName", "createDate", "id", "messageNum", "modifyDate", "title", "trackName" };
    private static final String[] ORDER_FIELDS = { "INCIDENTID", "TITLE", "PROCESSNAME", "ACTIVITYNAME", "STATUSDESC", "CREATETIME",
            "ENDTIME", "DEALPERSON", "LASTTIME" };
    private static final String[] DETAIL_FIELDS = { "COMMIT_NAME", "COMMIT_DEPT", "CONTACT_EMAIL", "CONTACT_PHONE", "REMOTE_SERIALNO",
            "ORDER_ID", "KEY_EQUID", "FUNC_OPINION", "CREATETIME" };

    @Override
    public void register(OaServer s) throws Exception {
        JSONObject choices = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/itsm_choice.json")), StandardCharsets.UTF_8));

        s.on("getMessageList", r -> {
            if (!checked(r)) return r.fail("您没有督办权限");
            if (!r.f("type").matches("[12356]")) return r.fail("未知的督办列表类型：" + r.f("type"));
            List<JSONObject> all = items(s);
            List<JSONObject> out = new ArrayList<>();
            String type = r.f("type"), today = LocalDate.now().toString();
            for (JSONObject it : all) {
                JSONArray la = it.getJSONArray("leaderArr");
                boolean mine = false;
                for (int i = 0; i < la.length(); i++) mine |= la.getJSONObject(i).getString("loginName").equals(r.user);
                if (type.equals("1") || (type.equals("2") && out.size() < 10)
                        || (type.equals("3") && !it.optBoolean("finished") && it.getString("deadline").compareTo(today) < 0)
                        || (type.equals("5") && la.length() > 0) || (type.equals("6") && mine)) out.add(it);
            }
            return listAnswer(r, out);
        });
        s.on("searchMessageList", r -> {
            if (!checked(r)) return r.fail("您没有督办权限");
            List<JSONObject> out = new ArrayList<>();
            String title = r.f("title").trim(), start = r.f("startDate").trim(), end = r.f("endDate").trim();
            for (JSONObject it : items(s)) {
                String day = it.getString("createDate").substring(0, 10);
                if (it.getString("title").contains(title) && (start.isEmpty() || day.compareTo(start) >= 0)
                        && (end.isEmpty() || day.compareTo(end) <= 0)) out.add(it);
            }
            return listAnswer(r, out);
        });
        s.on("getMessageDetail", r -> {
            if (!checked(r)) return r.fail("您没有督办权限");
            JSONObject it = Req.find(s.data("spv").getJSONArray("items"), "id", r.f("id"));
            if (it == null) return r.fail("督办事项不存在");
            JSONObject item = new JSONObject();
            for (String k : new String[] { "id", "title", "messageNum", "agentName", "trackName", "workContent", "agentArr", "leaderArr", "trackArr" }) {
                item.put(k, it.get(k));
            }
            return r.ok().put("item", item);
        });
        s.on("saveLeader", r -> {
            if (!checked(r)) return r.fail("您没有督办权限");
            JSONObject it = Req.find(s.data("spv").getJSONArray("items"), "id", r.f("id"));
            if (it == null) return r.fail("督办事项不存在");
            if (r.f("content").trim().isEmpty()) return r.fail("批示内容不能为空");
            if (!r.f("flag").matches("[012]")) return r.fail("请选择批示类型");
            JSONArray la = it.getJSONArray("leaderArr");
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            la.put(new JSONObject().put("leaderId", "l" + it.getString("id") + "-" + (la.length() + 1)).put("loginName", r.user)
                    .put("realName", r.me().getString("realName")).put("content", r.f("content").trim()).put("flag", r.f("flag"))
                    .put("createDate", now));
            it.put("modifyDate", now);
            return r.ok().put("msg", "批示已保存");
        });

        for (String key : new String[] { "QueryInitSheetMobile", "QueryDealSheetMobile" }) {
            s.on(key, r -> {
                if (!itsm(r)) return r.fail("您没有IT服务权限");
                String begin = r.f("BEGIN_TIME"), end = r.f("END_TIME");
                JSONArray orders = s.data("spv").getJSONArray("orders"), items = new JSONArray();
                for (int i = orders.length() - 1; i >= 0; i--) {
                    JSONObject o = orders.getJSONObject(i);
                    boolean his = key.equals("QueryInitSheetMobile") ? o.getString("creator").equals(r.user)
                            : o.getJSONArray("dealers").toString().contains("\"" + r.user + "\"");
                    String t = o.getString("CREATETIME");
                    if (his && o.getString("INCIDENTID").contains(r.f("INCIDENTID")) && o.getString("TITLE").contains(r.f("TITLE"))
                            && (begin.isEmpty() || t.compareTo(begin) >= 0) && (end.isEmpty() || t.compareTo(end) <= 0)) {
                        JSONObject row = new JSONObject();
                        for (String f : ORDER_FIELDS) row.put(f, o.getString(f));
                        items.put(row);
                    }
                }
                return r.ok().put("items", items);
            });
        }
        s.on("QueryDetailSheetMobile", r -> {
            if (!itsm(r)) return r.fail("您没有IT服务权限");
            JSONObject o = Req.find(s.data("spv").getJSONArray("orders"), "INCIDENTID", r.f("INCIDENTID"));
            if (o == null) return r.fail("工单不存在");
            JSONObject d = new JSONObject();
            for (String f : DETAIL_FIELDS) d.put(f, o.getString(f));
            String l1 = o.getString("DIR_LEVEL01"), l2 = o.getString("DIR_LEVEL02");
            d.put("DIR_LEVEL01", name(choices, "一级目录", "一级目录", l1)).put("DIR_LEVEL02", name(choices, "二级目录", l1, l2))
                    .put("DIR_LEVEL03", name(choices, "三级目录", l2, o.getString("DIR_LEVEL03")))
                    .put("IMPORT_LEVEL", name(choices, "紧急程度", "紧急程度", o.getString("IMPORT_LEVEL")))
                    .put("REQUEST_CLASS", name(choices, "请求类别", "请求类别", o.getString("REQUEST_CLASS")));
            return r.ok().put("item", new JSONObject().put("DATALIST", new JSONArray().put(d)));
        });
        s.on("NewWorkSheetMobile", r -> {
            if (!itsm(r)) return r.fail("您没有IT服务权限");
            for (String f : new String[] { "COMMIT_NAME", "DIR_LEVEL01", "DIR_LEVEL02", "DIR_LEVEL03", "REQUEST_CLASS", "FUNC_OPINION" }) {
                if (r.f(f).trim().isEmpty()) return r.fail("请求信息不完整：" + f);
            }
            String l1 = r.f("DIR_LEVEL01"), l2 = r.f("DIR_LEVEL02"), level = r.f("IMPORT_LEVEL");
            if (name(choices, "二级目录", l1, l2) == null || name(choices, "三级目录", l2, r.f("DIR_LEVEL03")) == null
                    || name(choices, "一级目录", "一级目录", l1) == null || name(choices, "请求类别", "请求类别", r.f("REQUEST_CLASS")) == null
                    || (!level.isEmpty() && name(choices, "紧急程度", "紧急程度", level) == null)) {
                return r.fail("目录、紧急程度或请求类别的编码无效");
            }
            JSONArray orders = s.data("spv").getJSONArray("orders");
            LocalDateTime now = LocalDateTime.now();
            String id = "IT" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", orders.length() + 1);
            String time = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), desc = r.f("FUNC_OPINION").trim();
            JSONObject o = new JSONObject().put("INCIDENTID", id).put("TITLE", desc.length() > 20 ? desc.substring(0, 20) : desc)
                    .put("PROCESSNAME", "服务请求流程").put("ACTIVITYNAME", "服务台受理").put("STATUSDESC", "待受理").put("ENDTIME", "")
                    .put("DEALPERSON", "服务台").put("CREATETIME", time).put("LASTTIME", time).put("creator", r.user).put("dealers", new JSONArray());
            for (String f : new String[] { "COMMIT_NAME", "COMMIT_DEPT", "CONTACT_EMAIL", "CONTACT_PHONE", "DIR_LEVEL01", "DIR_LEVEL02",
                    "DIR_LEVEL03", "IMPORT_LEVEL", "REQUEST_CLASS", "REMOTE_SERIALNO", "ORDER_ID", "KEY_EQUID", "FUNC_OPINION" }) {
                o.put(f, r.f(f));
            }
            orders.put(o);
            return r.ok().put("msg", "工单提交成功，单号：" + id);
        });
    }

    /** 通过用户校验（有督办身份）的用户 */
    private static boolean checked(Req r) throws Exception {
        return r.me() != null && r.me().has("check");
    }

    private static boolean itsm(Req r) throws Exception {
        return r.me() != null && r.me().optString("hasItsmRole").equals("1");
    }

    /** 全部督办事项，新建的在前 */
    private static List<JSONObject> items(OaServer s) throws Exception {
        List<JSONObject> all = Req.list(s.data("spv").getJSONArray("items"));
        all.sort(Comparator.comparing((JSONObject o) -> o.optString("createDate")).reversed());
        return all;
    }

    private static JSONObject listAnswer(Req r, List<JSONObject> list) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject it : list) {
            JSONObject row = new JSONObject();
            for (String f : LIST_FIELDS) row.put(f, it.getString(f));
            rows.put(row);
        }
        JSONObject ans = r.ok();
        return ans.put("items", Req.page(rows, r.f("pageId"), r.i("pageSize", 10), ans));
    }

    /** 选择项编码对应的名称：group 为表单标题，key 为上级编码（或标题本身）；找不到为 null，空编码为 "" */
    private static String name(JSONObject choices, String group, String key, String code) throws Exception {
        if (code.isEmpty()) return "";
        JSONArray list = choices.getJSONObject(group).optJSONArray(key);
        JSONObject c = list == null ? null : Req.find(list, "code", code);
        return c == null ? null : c.getString("name");
    }
}
