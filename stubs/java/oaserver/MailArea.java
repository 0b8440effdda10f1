/*
 * OA 服务端替身（见 OaServer）的区域：邮件。不是真正的邮件服务器：邮件记录在 stubs/data/mail.json，
 * 每个用户一份副本（owner），按文件夹 folder 区分：1 收件箱、2 草稿箱、3 已发邮件。
 * 邮件请求须带 GetSid（CoreArea）发给该用户的 sid，否则答“邮箱认证过期，请重新认证！”。
 * 邮件的 Login 与 GetSid 与核心的相同（字段一样，只是路径不同），由 CoreArea 回答。
 */
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class MailArea implements OaServer.Area {

    static final String EXPIRED = "邮箱认证过期，请重新认证！";
    static final String QUOTE = "<BLOCKQUOTE class=\"cm_quote_msg\">----- Original Message -----";
    static final int PAGE_SIZE = 10;

    private OaServer s;

    @Override
    public void register(OaServer s) throws Exception {
        this.s = s;
        s.counter("mailNum", u -> unread(u));
        s.counter("mailNumDraft", u -> folder(u, "2").size());
        s.on("GetIndexInfos", r -> {
            String name = r.f("Username");
            if (s.user(name) == null) return r.fail("用户不存在");
            return r.ok().put("item", new JSONObject().put("mailNum", String.valueOf(unread(name)))
                    .put("mailNumDraft", String.valueOf(folder(name, "2").size())));
        });
        s.on("MailList", r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            List<JSONObject> mails = folder(r.user, r.f("Mt"));
            JSONArray all = new JSONArray();
            for (JSONObject m : mails) all.put(listItem(m));
            JSONObject ans = r.ok().put("Cookie", cookie(me));
            JSONObject paging = new JSONObject();
            JSONArray page = Req.page(all, r.f("Cur"), PAGE_SIZE, paging);
            int cur;
            try { cur = Math.max(1, Integer.parseInt(r.f("Cur").trim())); } catch (NumberFormatException e) { cur = 1; }
            return ans.put("items", page).put("button1", cur > 1 ? String.valueOf(cur - 1) : "")
                    .put("button2", paging.optString("nextPageId", ""))
                    .put("label1", String.valueOf(cur)).put("label2", String.valueOf((all.length() + PAGE_SIZE - 1) / PAGE_SIZE));
        });
        s.on("MailSearch", r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            String key = r.f("Keywords").trim().toLowerCase();
            JSONArray items = new JSONArray();
            for (JSONObject m : folder(r.user, r.f("Mt"))) {
                String hay = (m.getString("subject") + "\n" + m.getString("from") + "\n" + display(m.getString("from"))).toLowerCase();
                if (hay.contains(key)) items.put(listItem(m));
            }
            return r.ok().put("Cookie", cookie(me)).put("items", items);
        });
        s.on("MailDetail", r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            JSONObject m = find(r.user, r.f("Id"));
            if (m == null) return r.fail("邮件不存在或已删除");
            m.put("read", true);
            return r.ok().put("Cookie", cookie(me)).put("items", detail(m, m.getString("id"), m.getString("bcc"), m.getString("body"), true));
        });
        s.on("MailDelete", r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            List<JSONObject> found = new ArrayList<>();
            for (String id : r.f("mailIds").split(",")) {
                JSONObject m = find(r.user, id.trim());
                if (m != null) found.add(m);
            }
            if (found.isEmpty()) return r.fail("邮件不存在或已删除");
            JSONArray mails = mails(), kept = new JSONArray();
            for (int i = 0; i < mails.length(); i++) if (!found.contains(mails.getJSONObject(i))) kept.put(mails.get(i));
            s.data("mail").put("mails", kept);
            return r.ok().put("msg", "删除成功");
        });
        OaServer.Handler operation = r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            JSONObject m = find(r.user, r.f("MailId"));
            if (m == null) return r.fail("邮件不存在或已删除");
            boolean forward = r.key.equals("ForwardMail"), all = r.f("ToAll").equals("true");
            String mine = me.getString("email");
            Set<String> to = new LinkedHashSet<>(), cc = new LinkedHashSet<>();
            if (!forward) {
                if (m.getString("from").equalsIgnoreCase(mine)) to.addAll(addresses(m.getString("to")));
                else to.add(m.getString("from"));
                if (all) {
                    to.addAll(addresses(m.getString("to")));
                    cc.addAll(addresses(m.getString("cc")));
                }
                to.remove(mine);
                cc.remove(mine);
            }
            String op = newId("op");
            s.data("mail").getJSONObject("ops").put(op, new JSONObject().put("source", m.getString("id"))
                    .put("attachments", forward ? m.getJSONArray("attachments") : new JSONArray()));
            String quote = QUOTE + "<br/>发件人：" + m.getString("from") + "<br/>收件人：" + m.getString("to")
                    + "<br/>时间：" + m.getString("time") + "<br/>主题：" + m.getString("subject") + "<br/><br/>"
                    + m.getString("body") + "</BLOCKQUOTE>";
            JSONObject item = detail(m, op, "", quote, forward)
                    .put("id", op).put("Sjr", String.join(",", to)).put("Cjrr", String.join(",", cc))
                    .put("Fjr", mine).put("sendTime", "").put("ZhuTi", (forward ? "转发：" : "回复：") + m.getString("subject"));
            return r.ok().put("Cookie", cookie(me)).put("items", item);
        };
        s.on("ReplyMail", operation);
        s.on("ForwardMail", operation);
        s.on("SendMail", r -> {
            JSONObject me = auth(r);
            if (me == null) return r.fail(EXPIRED);
            String action = r.f("Action");
            if (!action.equals("deliver") && !action.equals("save")) return r.fail("未知的操作：" + action);
            JSONObject op = s.data("mail").getJSONObject("ops").optJSONObject(r.f("id"));
            JSONObject draft = find(r.user, r.f("MailId"));
            if (draft != null && !draft.getString("folder").equals("2")) draft = null;
            List<String> to = addresses(r.f("SjrId")), cc = addresses(r.f("Cjrr")), bcc = addresses(r.f("Mjrr"));
            JSONObject m = new JSONObject().put("owner", r.user).put("from", me.getString("email"))
                    .put("to", String.join(",", to)).put("cc", String.join(",", cc)).put("bcc", String.join(",", bcc))
                    .put("subject", r.f("ZhuTi")).put("body", r.f("Body")).put("read", true)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("attachments", draft != null ? draft.getJSONArray("attachments")
                            : op != null ? op.getJSONArray("attachments") : new JSONArray());
            if (action.equals("save")) {
                if (draft != null) mails().put(index(draft), m.put("id", draft.getString("id")).put("folder", "2"));
                else mails().put(m.put("id", newId("m")).put("folder", "2"));
                return r.ok().put("msg", "邮件保存成功");
            }
            Set<String> everyone = new LinkedHashSet<>(to);
            everyone.addAll(cc);
            everyone.addAll(bcc);
            if (everyone.isEmpty()) return r.fail("请填写收件人地址");
            for (String a : everyone) {
                if (!a.matches("[^@\\s]+@[^@\\s]+")) return r.fail("收件人地址有误：" + a);
            }
            if (draft != null) mails().remove(index(draft));
            for (String a : everyone) {
                JSONObject u = byEmail(a);
                if (u != null) mails().put(new JSONObject(m.toString()).put("id", newId("m")).put("owner", u.getString("name"))
                        .put("folder", "1").put("read", false).put("bcc", ""));
            }
            mails().put(m.put("id", newId("m")).put("folder", "3"));
            return r.ok().put("msg", "邮件发送成功");
        });
    }

    /** 邮件请求的 sid 须是 GetSid 发给该用户的那个；是则返回用户记录 */
    private JSONObject auth(Req r) throws Exception {
        JSONObject me = r.me();
        if (me == null || r.f("sid").isEmpty() || !r.f("sid").equals(me.optString("sid"))) return null;
        return me;
    }

    private static String cookie(JSONObject me) {
        return "JSESSIONID=" + me.optString("sid");
    }

    private JSONArray mails() throws Exception {
        return s.data("mail").getJSONArray("mails");
    }

    /** 一个用户某文件夹的邮件，新的在前 */
    private List<JSONObject> folder(String user, String folder) {
        List<JSONObject> out = new ArrayList<>();
        try {
            JSONArray all = mails();
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (m.getString("owner").equals(user) && m.getString("folder").equals(folder)) out.add(m);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return out;
    }

    private int unread(String user) {
        int n = 0;
        for (JSONObject m : folder(user, "1")) if (!m.optBoolean("read")) n++;
        return n;
    }

    private JSONObject find(String user, String id) throws Exception {
        JSONArray all = mails();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("id").equals(id) && m.getString("owner").equals(user)) return m;
        }
        return null;
    }

    private int index(JSONObject m) throws Exception {
        JSONArray all = mails();
        for (int i = 0; i < all.length(); i++) if (all.get(i) == m) return i;
        return -1;
    }

    private String newId(String prefix) throws Exception {
        JSONObject d = s.data("mail");
        int n = d.getInt("nextId");
        d.put("nextId", n + 1);
        return prefix + n;
    }

    private JSONObject byEmail(String address) throws Exception {
        JSONArray us = s.data("core").getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            if (us.getJSONObject(i).optString("email").equalsIgnoreCase(address)) return us.getJSONObject(i);
        }
        return null;
    }

    /** 地址的显示名：本系统用户显示姓名，其他显示地址 */
    private String display(String address) throws Exception {
        JSONObject u = byEmail(address);
        return u == null ? address : u.getString("realName");
    }

    private static List<String> addresses(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String a : list.split("[,;]")) if (!a.trim().isEmpty()) out.add(a.trim());
        return new ArrayList<>(out);
    }

    private JSONObject listItem(JSONObject m) throws Exception {
        return new JSONObject().put("msgid", m.getString("id")).put("sender", display(m.getString("from")))
                .put("title", m.getString("subject")).put("sendDate", m.getString("time"))
                .put("hasAtt", String.valueOf(m.getJSONArray("attachments").length() > 0))
                .put("state", m.optBoolean("read") ? 1 : 0).put("type", "-1");
    }

    private JSONObject detail(JSONObject m, String id, String bcc, String body, boolean withAttachments) throws Exception {
        JSONArray atts = new JSONArray();
        JSONArray src = m.getJSONArray("attachments");
        for (int i = 0; withAttachments && i < src.length(); i++) {
            JSONObject a = src.getJSONObject(i);
            atts.put(new JSONObject().put("attachmentName", a.getString("name"))
                    .put("attachmentUrl", a.getString("url")).put("attchmentSize", a.getString("size")));
        }
        return new JSONObject().put("MailId", id).put("Sjr", m.getString("to")).put("Cjrr", m.getString("cc"))
                .put("Mjrr", bcc).put("ZhuTi", m.getString("subject")).put("Fjr", m.getString("from"))
                .put("sendTime", m.getString("time")).put("Body", body).put("attachmentList", atts);
    }
}
