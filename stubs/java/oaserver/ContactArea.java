/*
 * OA 服务端替身（见 OaServer）的区域：通讯录。不是真正的通讯录服务：从 stubs/data/contact.json 的部门、人员、
 * 合作单位、联系人分组、服务台和个人通讯录记录算出应答（逐级列表、关键字搜索、高级搜索）。
 * 人员记录用登录名（user）引用 core.json 的用户，姓名与邮箱取自该用户。
 */
package oaserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactArea implements OaServer.Area {

    private OaServer s;

    @Override
    public void register(OaServer s) throws Exception {
        this.s = s;
        // 员工（staff）与部门\单位（unit）两棵部门树：某一级下的子部门和人员
        on("AddressUserList", r -> level("staff", r.f("departmentId")));
        on("InnerUnitList", r -> level("unit", r.f("departmentId")));
        on("OuterUnitList", r -> outer("", "", "", "", "", ""));
        on("CommonUsedAddressUserList", r -> r.f("groupId").isEmpty() ? groups(r) : members(r, r.f("groupId"), "", "", ""));
        on("DeskContactAddressUserList", r -> desks(r.f("floorname")));
        on("getCardDavList", r -> {
            if (!r.me().getString("password").equals(r.f("passWord"))) return null;
            JSONArray items = new JSONArray();
            for (JSONObject c : all("cards")) if (c.getString("owner").equals(r.user)) items.put(c);
            return items;
        });
        // 关键字搜索：姓名或电话（合作单位为名称或总机，服务台为楼宇、楼层或电话）含关键字
        on("AddressUserSearch", r -> people("staff", r.f("keywords"), "", "", "", ""));
        on("InnerUnitSearch", r -> people("unit", r.f("keywords"), "", "", "", ""));
        on("OuterUnitSearch", r -> outer(r.f("keywords"), "", "", "", "", ""));
        on("CommonUsedAddressSearch", r -> members(r, "", r.f("keywords"), "", ""));
        on("DeskContactAddressSearch", r -> deskSearch(r.f("keywords"), "", "", "", ""));
        // 高级搜索：填写的每一项都须匹配
        on("AddressUserCustomSearch", r -> people("staff", "", r.f("name"), r.f("department"), r.f("tele"), r.f("mobile")));
        on("InnerUnitCustomSearch", r -> units(r));
        on("OuterUnitCustomSearch", r -> outer("", r.f("name"), r.f("address"), r.f("zj"), r.f("lxr"), r.f("lxrsj")));
        on("CommonUsedAddressCustomSearch", r -> members(r, r.f("groupId"), "", r.f("name"), r.f("email")));
        on("DeskContactAddressCustomSearch", r -> deskSearch("", r.f("name"), r.f("floorname"), r.f("deptname"), r.f("tel")));
    }

    interface Items { JSONArray items(Req r) throws Exception; }

    /** 登录校验后以 {stat, msg, items} 作答；items 为 null 表示个人通讯录的密码不符 */
    private void on(String key, Items h) {
        s.on(key, r -> {
            JSONObject u = r.me();
            if (u == null || !r.session.equals(u.optString("session"))) return r.fail("会话已失效，请重新登录");
            JSONArray items = h.items(r);
            return items == null ? r.fail("密码错误") : r.ok().put("items", items);
        });
    }

    private JSONObject[] all(String name) throws Exception {
        JSONArray a = s.data("contact").getJSONArray(name);
        JSONObject[] out = new JSONObject[a.length()];
        for (int i = 0; i < out.length; i++) out[i] = a.getJSONObject(i);
        return out;
    }

    private JSONObject find(String name, String id) throws Exception {
        for (JSONObject o : all(name)) if (o.getString("id").equals(id)) return o;
        return null;
    }

    /** term 为空，或某个值含 term */
    private static boolean has(String term, String... values) {
        if (term.trim().isEmpty()) return true;
        for (String v : values) if (v != null && v.contains(term.trim())) return true;
        return false;
    }

    private JSONArray level(String kind, String parentId) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject d : all("departments")) {
            if (d.getString("kind").equals(kind) && d.getString("parentId").equals(parentId)) {
                items.put(new JSONObject().put("type", "department").put("id", d.getString("id")).put("title", d.getString("title")));
            }
        }
        for (JSONObject p : all("people")) if (p.getString("departmentId").equals(parentId)) items.put(person(p));
        return items;
    }

    /** 人员行：company 为一级部门，department 为其下的处/中心 */
    private JSONObject person(JSONObject p) throws Exception {
        JSONObject u = p.has("user") ? s.user(p.getString("user")) : null;
        JSONObject d = find("departments", p.getString("departmentId"));
        JSONObject top = d;
        while (!top.getString("parentId").isEmpty()) top = find("departments", top.getString("parentId"));
        return new JSONObject().put("type", "people").put("id", p.getString("id"))
                .put("name", u != null ? u.getString("realName") : p.getString("name"))
                .put("email", u != null ? u.optString("email") : p.optString("email"))
                .put("company", top.getString("title")).put("department", top == d ? "" : d.getString("title"))
                .put("jobtitle", p.optString("jobtitle")).put("telephone", p.optString("telephone"))
                .put("phone", p.optString("phone")).put("c_phone", p.optString("c_phone")).put("attachment_name", "");
    }

    private JSONArray people(String kind, String keywords, String name, String dept, String tele, String mobile) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject p : all("people")) {
            if (!find("departments", p.getString("departmentId")).getString("kind").equals(kind)) continue;
            JSONObject row = person(p);
            if (has(keywords, row.getString("name"), row.getString("phone"), row.getString("telephone"))
                    && has(name, row.getString("name")) && has(dept, row.getString("company"), row.getString("department"))
                    && has(tele, row.getString("telephone")) && has(mobile, row.getString("phone"))) items.put(row);
        }
        return items;
    }

    private JSONArray outer(String keywords, String name, String address, String zj, String lxr, String lxrsj) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject o : all("outerUnits")) {
            if (has(keywords, o.getString("name"), o.getString("zjdh")) && has(name, o.getString("name"))
                    && has(address, o.getString("address")) && has(zj, o.getString("zjdh"))
                    && has(lxr, o.getString("lianxiren")) && has(lxrsj, o.getString("lianxiTel"))) {
                items.put(new JSONObject(o.toString()).put("type", "departmentdetail"));
            }
        }
        return items;
    }

    /** 部门\单位的高级搜索：按单位名称、地址、总机、直线、值班电话找单位记录 */
    private JSONArray units(Req r) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject d : all("departments")) {
            if (d.getString("kind").equals("unit") && has(r.f("name"), d.getString("title")) && has(r.f("address"), d.optString("address"))
                    && has(r.f("zj"), d.optString("zjdh")) && has(r.f("zx"), d.optString("zxdh")) && has(r.f("zb"), d.optString("zbdh"))) {
                items.put(new JSONObject(d.toString()).put("type", "departmentdetail").put("name", d.getString("title")));
            }
        }
        return items;
    }

    private JSONArray groups(Req r) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject g : all("groups")) {
            if (g.getString("owner").equals(r.user)) {
                items.put(new JSONObject().put("type", "department").put("id", g.getString("id")).put("title", g.getString("title")));
            }
        }
        return items;
    }

    /** 当前用户分组里的人员（groupId 为空时为全部分组），各人只列一次 */
    private JSONArray members(Req r, String groupId, String keywords, String name, String email) throws Exception {
        JSONArray items = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject g : all("groups")) {
            if (!g.getString("owner").equals(r.user) || !(groupId.isEmpty() || g.getString("id").equals(groupId))) continue;
            JSONArray m = g.getJSONArray("members");
            for (int i = 0; i < m.length(); i++) {
                JSONObject row = person(find("people", m.getString(i)));
                if (has(keywords, row.getString("name"), row.getString("phone"), row.getString("telephone"))
                        && has(name, row.getString("name")) && has(email, row.getString("email")) && seen.add(row.getString("id"))) {
                    items.put(row);
                }
            }
        }
        return items;
    }

    /** floorname 为空时列出各楼宇，否则列出该楼宇的服务台 */
    private JSONArray desks(String floorname) throws Exception {
        JSONArray items = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject k : all("desks")) {
            if (floorname.isEmpty()) {
                if (seen.add(k.getString("floorname"))) items.put(new JSONObject().put("type", "desktopList").put("floorname", k.getString("floorname")));
            } else if (k.getString("floorname").equals(floorname)) {
                items.put(new JSONObject(k.toString()).put("type", "desktopDetail"));
            }
        }
        return items;
    }

    private JSONArray deskSearch(String keywords, String name, String floorname, String deptname, String tel) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject k : all("desks")) {
            if (has(keywords, k.getString("floorname"), k.getString("name"), k.getString("tel")) && has(name, k.getString("name"))
                    && has(floorname, k.getString("floorname")) && has(deptname, k.getString("deptname")) && has(tel, k.getString("tel"))) {
                items.put(new JSONObject(k.toString()).put("type", "desktopDetail"));
            }
        }
        return items;
    }
}
