/*
 * OA 服务端替身（见 OaServer）的区域：任务与合同。不是真正的流程引擎，只按 stubs/data/task.json 的记录计算应答：
 * tasks 的 boxes 记录每个用户的箱（1 待办、0 在办、2 已办），ver 区分旧版（TaskBoxList/OffDetailOver）与
 * 新版（NewTaskBoxList/NewOffDetailOver）；flows 是流转的节点与处理人，away 是外出委托；contracts 是合同审批。
 * 流转的进度写在应答的 Over 里（node、person:节点、adjust:节点:人员），最后一步把任务送到处理人的待办、本人的已办。
 */
package oaserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskArea implements OaServer.Area {

    private static final String JOIN = "!_!";

    @Override
    public void register(OaServer s) throws Exception {
        JSONObject d = s.data("task");
        String[] box = { "Zb", "Db", "Yb" }; // curtype 0、1、2
        for (int t = 0; t < 3; t++) {
            String state = String.valueOf(t);
            s.counter(box[t].toLowerCase() + "TaskNum", u -> count(d, u, state, false));
            s.counter("new" + box[t] + "TaskNum", u -> count(d, u, state, true));
        }
        s.on("TaskBoxList", r -> list(s, d, r, false));
        s.on("NewTaskBoxList", r -> list(s, d, r, true));
        s.on("TaskDetail", r -> detail(d, r, false));
        s.on("NewTaskDetail", r -> detail(d, r, true));
        s.on("OffDetailOver", r -> over(s, d, r, false));
        s.on("NewOffDetailOver", r -> over(s, d, r, true));
        s.on("Behalfsth", r -> contracts(d, r));
        s.on("HetongOADetail", r -> contract(d, r));
        s.on("HetongOAOver", r -> contractOver(s, d, r));
    }

    private static int count(JSONObject d, String user, String state, boolean nw) {
        int n = 0;
        JSONArray ts = d.optJSONArray("tasks");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.optJSONObject(i);
            if (isNew(t) == nw && state.equals(t.optJSONObject("boxes").optString(user, null))) n++;
        }
        return n;
    }

    private static boolean isNew(JSONObject t) { return "new".equals(t.optString("ver")); }

    private static String realName(OaServer s, String user) throws Exception {
        JSONObject u = s.user(user);
        return u == null ? user : u.getString("realName");
    }

    private static JSONObject task(JSONObject d, String id, boolean nw) throws Exception {
        JSONArray ts = d.getJSONArray("tasks");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            if (t.getString("id").equals(id) && isNew(t) == nw) return t;
        }
        return null;
    }

    /** 该用户在 curtype 箱中的任务，按时间从新到旧，分页 */
    private static JSONObject list(OaServer s, JSONObject d, Req r, boolean nw) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        JSONArray ts = d.getJSONArray("tasks");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            if (isNew(t) == nw && r.f("curtype").equals(t.getJSONObject("boxes").optString(r.user, null))) mine.add(t);
        }
        mine.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray all = new JSONArray();
        for (JSONObject t : mine) {
            all.put(new JSONObject().put("id", t.getString("id")).put("pagetype", nw ? "NewTaskDetail" : "TaskDetail")
                    .put("keyword", t.optString("keyword")).put("sender", realName(s, t.getString("sender")))
                    .put("singInTime", t.getString("time")).put("topic", t.getString("topic"))
                    .put("needInputPassword", String.valueOf(t.optBoolean("password"))));
        }
        JSONObject ans = r.ok();
        return ans.put("items", Req.page(all, r.f("pageId"), r.i("pageSize", 20), ans));
    }

    private static JSONObject detail(JSONObject d, Req r, boolean nw) throws Exception {
        JSONObject t = task(d, r.f("id"), nw);
        if (t == null || !t.getJSONObject("boxes").has(r.user)) return r.fail("任务不存在");
        boolean pending = "1".equals(t.getJSONObject("boxes").getString(r.user));
        JSONObject item = new JSONObject().put("id", t.getString("id")).put("my_opinion", "null")
                .put("canYjsr", t.optString("canYjsr", "false")).put("chulijieshu", pending ? "chulijieshu" : "")
                .put("zhengwen", t.optString("zhengwen"))
                .put("attachmentList", t.optJSONArray("attachments") == null ? new JSONArray() : t.getJSONArray("attachments"))
                .put("comments", t.optJSONArray("comments") == null ? new JSONArray() : t.getJSONArray("comments"))
                .put("forms", t.getJSONArray("forms"));
        if (nw) item.put("chuanyue", pending ? t.optString("chuanyue", "0") : "0").put("mkid", "mk-" + t.getString("id"));
        return r.ok().put("item", item);
    }

    /** 一步流转：按 over 决定是选节点、选处理人、外出委托还是办结 */
    private static JSONObject over(OaServer s, JSONObject d, Req r, boolean nw) throws Exception {
        JSONObject t = task(d, r.f("id"), nw);
        if (t == null || !"1".equals(t.getJSONObject("boxes").optString(r.user))) return r.fail("该任务不在您的待办中");
        JSONObject boxes = t.getJSONObject("boxes");
        String over = r.f("over");
        if (nw && "chayuewanbi".equals(over)) {
            boxes.put(r.user, "2");
            return r.ok();
        }
        JSONArray nodes = d.getJSONObject("flows").getJSONObject(t.getString("flow")).getJSONArray("nodes");
        JSONObject item = new JSONObject().put("ProcessOver", "false");
        if (over.equals("chulijieshu") || over.endsWith("是否跳过over")) {
            String jump = r.f("JumpNode");
            if (nw && t.optBoolean("jump") && jump.isEmpty()) {
                item.put("Title", "该节点仍由您审核，是否跳过？").put("JumpNode", new JSONArray()
                        .put(new JSONObject().put("label", "是").put("value", "1"))
                        .put(new JSONObject().put("label", "否").put("value", "0")));
            } else if (nw && "1".equals(jump)) {
                persons(s, nodes, d.getJSONObject("flows").getJSONObject(t.getString("flow")).getInt("jumpTo"), nw, item);
            } else {
                List<String> names = new ArrayList<>();
                for (int i = 0; i < nodes.length(); i++) {
                    JSONObject n = nodes.getJSONObject(i);
                    names.add(nw ? n.getString("value") + "=" + n.getString("name") : n.getString("name"));
                }
                item.put("Title", "请选择下一步流转动作").put("Over", "node").put("NextNode", String.join(JOIN, names));
            }
        } else if (over.equals("node")) {
            int i = 0;
            while (i < nodes.length() && !r.f("NextNode").equals(nodes.getJSONObject(i).getString(nw ? "value" : "name"))) i++;
            if (i == nodes.length()) return r.fail("请选择下一步流转动作");
            persons(s, nodes, i, nw, item);
        } else if (over.startsWith("person:") || over.startsWith("adjust:")) {
            String[] step = over.split(":");
            int node = Integer.parseInt(step[1]);
            List<String> chosen = new ArrayList<>();
            JSONObject away = d.getJSONObject("away");
            if (step[0].equals("adjust")) {
                for (String u : step[2].split(",")) {
                    String to = "1".equals(r.f("AdjustType")) ? away.optString(u, u) : u;
                    if (!chosen.contains(to)) chosen.add(to);
                }
            } else {
                String v = r.fields.has("NextPersons") ? r.f("NextPersons") : r.f("NextPerson");
                JSONArray hs = nodes.getJSONObject(node).getJSONArray("handlers");
                for (String p : v.split(nw ? JOIN : ",")) {
                    for (int i = 0; i < hs.length(); i++) {
                        String u = hs.getJSONObject(i).getString("user");
                        if ((nw ? u : realName(s, u)).equals(p) && !chosen.contains(u)) chosen.add(u);
                    }
                }
                if (chosen.isEmpty()) return r.fail("请选择处理人");
                List<String> out = new ArrayList<>();
                for (String u : chosen) if (away.has(u)) out.add(realName(s, u));
                if (!nw && !out.isEmpty()) {
                    item.put("Title", "请选择公文处理人_外出委托").put("Over", "adjust:" + node + ":" + String.join(",", chosen))
                            .put("SysMsg", String.join("、", out) + "已设置外出委托，请选择送委托人办理还是仍送本人")
                            .put("AdjustType", new JSONArray().put(new JSONObject().put("label", "送委托人办理").put("value", "1"))
                                    .put(new JSONObject().put("label", "仍送本人办理").put("value", "0")));
                    return r.ok().put("item", old(item));
                }
            }
            // 办结：送到处理人的待办，本人转入已办，意见记入处理历史
            List<String> names = new ArrayList<>();
            for (String u : chosen) {
                boxes.put(u, "1");
                names.add(realName(s, u));
            }
            boxes.put(r.user, "2");
            String time = Req.now();
            String comment = r.f("v_clyj_edit_temp");
            if (!comment.isEmpty()) {
                if (t.optJSONArray("comments") == null) t.put("comments", new JSONArray());
                t.getJSONArray("comments").put(new JSONObject().put("label", nodes.getJSONObject(node).getString("name"))
                        .put("value", nw ? realName(s, r.user) + "  " + time + "  " + comment : comment));
            }
            t.put("sender", r.user).put("time", time);
            String msg = "已送" + String.join("、", names) + "办理";
            item.put("ProcessOver", "true").put("SysMsg", msg);
            return r.ok().put("msg", msg).put("item", nw ? item : old(item));
        } else {
            return r.fail("流转状态错误");
        }
        return r.ok().put("item", nw ? item : old(item));
    }

    /** 选处理人：新版为 值=名称，按部门分组；旧版为名称 */
    private static void persons(OaServer s, JSONArray nodes, int i, boolean nw, JSONObject item) throws Exception {
        JSONObject node = nodes.getJSONObject(i);
        boolean multi = node.getBoolean("multi");
        JSONArray hs = node.getJSONArray("handlers");
        JSONObject byDept = new JSONObject();
        List<String> names = new ArrayList<>();
        for (int k = 0; k < hs.length(); k++) {
            JSONObject h = hs.getJSONObject(k);
            String u = h.getString("user");
            String dept = h.getString("dept");
            byDept.put(dept, (byDept.has(dept) ? byDept.getString(dept) + JOIN : "") + u + "=" + realName(s, u));
            names.add(realName(s, u));
        }
        // 新旧两版对这两个标题的多选、单选含义相反
        item.put("Title", multi == nw ? "请选择公文处理人_" : "请选择公文处理人").put("Over", "person:" + i)
                .put("NextPersons", nw ? byDept : String.join(JOIN, names));
    }

    /** 旧版解析器要求的各项 */
    private static JSONObject old(JSONObject item) throws Exception {
        for (String k : new String[] { "Title", "SysMsg", "Over", "NextNode", "NextPersons", "FlowDept", "FlowUnit" }) {
            if (!item.has(k)) item.put(k, "");
        }
        if (!item.has("AdjustType")) item.put("AdjustType", new JSONArray());
        return item;
    }

    /** 待该用户审批的合同，分页后按应用分组 */
    private static JSONObject contracts(JSONObject d, Req r) throws Exception {
        String user = r.f("username").isEmpty() ? r.user : r.f("username");
        JSONArray all = new JSONArray();
        JSONArray cs = d.getJSONArray("contracts");
        for (int i = 0; i < cs.length(); i++) {
            if (cs.getJSONObject(i).getString("handler").equals(user)) all.put(cs.getJSONObject(i));
        }
        JSONObject ans = r.ok();
        JSONArray page = Req.page(all, r.f("pageNO"), r.i("pageSize", 10), ans);
        JSONArray groups = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject c = page.getJSONObject(i);
            JSONObject g = null;
            for (int k = 0; k < groups.length(); k++) {
                if (groups.getJSONObject(k).getString("uniCode").equals(c.getString("appUniCode"))) g = groups.getJSONObject(k);
            }
            if (g == null) {
                g = new JSONObject().put("uniCode", c.getString("appUniCode")).put("displayName", c.getString("appName"))
                        .put("itemsList", new JSONArray());
                groups.put(g);
            }
            JSONObject row = new JSONObject();
            for (String k : new String[] { "nodeName", "id", "appName", "uniCode", "author", "title", "appUniCode", "extend", "createDate" }) {
                row.put(k, c.getString(k));
            }
            g.getJSONArray("itemsList").put(row);
            g.put("count", String.valueOf(g.getJSONArray("itemsList").length()));
        }
        return ans.put("item", new JSONObject().put("attachmentList", groups));
    }

    private static final String[] DETAIL = { "id", "contantname", "poweranalyzeflag", "deptoponion", "lawopinion", "selecttype",
            "appitems", "emergencydegree", "applydeptcode", "contractfactbook", "contracttype", "fundflag", "contractcode", "tel",
            "signopinion_p", "finaceopinion_p", "lawopinion_p", "manageopinion_p", "signdate", "enddate", "extendedterms",
            "teadesum_chs", "singnopinion", "finaceopinion", "manageopinion", "extendedate" };

    private static JSONObject contract(JSONObject d, Req r) throws Exception {
        JSONObject c = Req.find(d.getJSONArray("contracts"), "id", r.f("id"));
        if (c == null || !c.getString("handler").equals(r.user)) return r.fail("合同不存在");
        JSONObject item = new JSONObject();
        for (String k : DETAIL) item.put(k, c.optString(k));
        JSONArray ds = new JSONArray();
        JSONArray src = c.getJSONArray("decisions");
        for (int i = 0; i < src.length(); i++) {
            JSONObject dec = new JSONObject(src.getJSONObject(i).toString());
            JSONArray hs = (JSONArray) dec.remove("handlers");
            // 只有一个时是对象，多个时是数组
            if (hs != null && hs.length() > 0) dec.put("handlers", new JSONObject().put("handler", hs.length() == 1 ? hs.get(0) : hs));
            ds.put(dec);
        }
        item.put("nextDecision", ds.length() == 1 ? new JSONObject().put("DecisionOption", ds.get(0)) : ds);
        item.put("attachmentList", c.getJSONArray("attachments")).put("contractpayList", c.getJSONArray("pays"));
        return r.ok().put("item", item);
    }

    /** 提交审批：意见记入部门意见，合同转到所选处理人（没有时为该环节的默认处理人） */
    private static JSONObject contractOver(OaServer s, JSONObject d, Req r) throws Exception {
        JSONObject c = Req.find(d.getJSONArray("contracts"), "uniCode", r.f("uniCode"));
        if (c == null || !c.getString("handler").equals(r.user)) return r.fail("合同不存在");
        JSONObject next = r.fields.optJSONObject("nextDecision");
        JSONObject dec = null;
        JSONArray ds = c.getJSONArray("decisions");
        for (int i = 0; next != null && i < ds.length(); i++) {
            if (ds.getJSONObject(i).getString("decisionId").equals(next.optString("decisionId"))) dec = ds.getJSONObject(i);
        }
        if (dec == null) return r.fail("请选择操作流程");
        String to = dec.getString("handlerValue");
        JSONArray hs = next.getJSONObject("handlers").getJSONArray("handler");
        if (hs.length() > 0 && !hs.getJSONObject(0).optString("userId").isEmpty()) to = hs.getJSONObject(0).getString("userId");
        if (s.user(to) == null) return r.fail("请选择操作人员");
        String opinion = c.getString("deptoponion");
        c.put("deptoponion", (opinion.isEmpty() ? "" : opinion + "</br>") + realName(s, r.user) + " " + Req.now() + "：" + r.f("notion"));
        c.put("handler", to).put("nodeName", dec.getString("nodeName"));
        return r.ok().put("msg", "已提交" + realName(s, to) + "审批");
    }
}
