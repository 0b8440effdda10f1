/*
 * OA 服务端替身（见 OaServer）的区域：会议（会议室申请、会议通知）、公告新闻（OA公告、集团信息、公司信息、图片新闻）、
 * 爱心一日捐、外出委托。记录在 stubs/data/meeting.json，新闻图片内容取自 stubs/data/pic.png。
 */
package oaserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class MeetingArea implements OaServer.Area {

    private static final String[] NEWS_TABS = { "Bulletin", "GroupInfo", "CompanyInfo", "ImageNews" };
    private static final String SAVE = "$Save", PUBLISH = "$Publish", EDIT = "$Edit", REFRESH = "$Refresh";

    private OaServer s;

    @Override
    public void register(OaServer s) throws Exception {
        this.s = s;
        registerMeeting();
        registerNews();
        registerDonation();
        registerEntrust();
    }

    private JSONObject data() throws Exception {
        return s.data("meeting");
    }

    private static String join(JSONArray a, String sep) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return String.join(sep, out);
    }

    private static boolean has(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    private String realName(String user) throws Exception {
        JSONObject u = s.user(user);
        return u == null ? user : u.getString("realName");
    }

    /** 人事信息：部门、工号、性别 */
    private JSONObject staff(String user) throws Exception {
        JSONObject st = data().getJSONObject("staff").optJSONObject(user);
        return st == null ? new JSONObject().put("dept", "").put("num", "").put("sex", "") : st;
    }

    /** "ID=名称" 选项中 ID 对应的名称（byId）或名称对应的 ID；没有则为 null */
    private static String option(JSONArray options, String key, boolean byId) {
        for (int i = 0; i < options.length(); i++) {
            String[] o = options.optString(i).split("=", 2);
            if ((byId ? o[0] : o[1]).equals(key)) return byId ? o[1] : o[0];
        }
        return null;
    }

    // ---------------------------------------------------------------- 会议室申请、会议通知

    private void registerMeeting() {
        s.on("MeetingRoomApplyList", r -> {
            // 已发布的申请大家都看得到，草稿只有申请人自己看得到；日期新的在前，同一天上午在前
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject b : Req.list(data().getJSONArray("bookings"))) {
                if (b.getString("status").equals("已发布") || b.getString("owner").equals(r.user)) shown.add(b);
            }
            shown.sort((a, b) -> (b.optString("date") + a.optString("ap")).compareTo(a.optString("date") + b.optString("ap")));
            JSONArray all = new JSONArray();
            for (JSONObject b : shown) {
                all.put(new JSONObject().put("tag", b.getString("id")).put("date", b.getString("date"))
                        .put("time", option(data().getJSONArray("times"), b.getString("ap"), true))
                        .put("place", b.getString("room")).put("dept", staff(b.getString("owner")).getString("dept"))
                        .put("app", realName(b.getString("owner")) + (b.getString("status").equals("草稿") ? "（草稿）" : "")));
            }
            JSONObject ans = r.ok();
            return ans.put("items", Req.page(all, r.f("cur"), 20, ans));
        });
        s.on("MeetingRoomApplyDetail", r -> {
            JSONObject b = booking(r.f("id"));
            if (b == null || !(b.getString("status").equals("已发布") || b.getString("owner").equals(r.user))) return r.fail("会议申请不存在");
            boolean mine = b.getString("owner").equals(r.user);
            JSONObject item = new JSONObject().put("id", b.getString("id")).put("ComposeUser", realName(b.getString("owner")))
                    .put("showdate", b.getString("composeDate")).put("ComposeTime", b.getString("composeTime"))
                    .put("Subject", b.getString("subject")).put("Unit", staff(b.getString("owner")).getString("dept"))
                    .put("contactman", b.getString("contact")).put("Phone", b.getString("phone"))
                    .put("StartDate", LocalDate.parse(b.getString("date")).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
                    .put("AP", b.getString("ap") + "!_!" + option(data().getJSONArray("times"), b.getString("ap"), true))
                    .put("keyMeetingRoom", b.getString("room")).put("AttNum", b.getString("attNum"))
                    .put("rate", b.getString("rate") + "!_!" + option(data().getJSONArray("rates"), b.getString("rate"), true))
                    .put("buttonEdit", mine ? EDIT : "").put("buttonDelete", mine ? b.getString("id") : "");
            return r.ok().put("item", item);
        });
        s.on("deleteApply", r -> {
            JSONObject b = booking(r.f("delete"));
            if (b == null) return r.fail("会议申请不存在");
            if (!b.getString("owner").equals(r.user)) return r.fail("只能删除自己的会议申请");
            JSONArray all = data().getJSONArray("bookings");
            for (int i = all.length() - 1; i >= 0; i--) if (all.optJSONObject(i) == b) all.remove(i);
            return r.ok().put("msg", "删除成功");
        });
        s.on("MeetingRoomApplyNew", r -> {
            JSONObject item = options(r, null, null, null);
            if (REFRESH.equals(r.f("__Click"))) {
                // 选了日期和时间：只给那时空闲的会议室
                if (option(data().getJSONArray("times"), r.f("AP"), true) == null) return r.fail("会议时间不正确");
                item.put("room", String.join(",", freeRooms(r.f("StartDate"), r.f("AP"), null)));
            }
            LocalDateTime now = LocalDateTime.now();
            return r.ok().put("item", item.put("id", "").put("Keystring", "").put("ComposeUser", realName(r.user))
                    .put("showdate", now.toLocalDate().toString()).put("ComposeTime", now.format(DateTimeFormatter.ofPattern("HH:mm")))
                    .put("publicClick", PUBLISH));
        });
        s.on("MeetRoomEdit", r -> {
            JSONObject b = booking(r.f("ID"));
            if (b == null || !b.getString("owner").equals(r.user) || !EDIT.equals(r.f("__Click"))) return r.fail("无权修改该会议申请");
            String ap = option(data().getJSONArray("times"), r.f("AP"), false);
            JSONObject item = options(r, b.getString("date"), ap == null ? b.getString("ap") : ap, b.getString("id"));
            return r.ok().put("item", item.put("action", b.getString("id")).put("publishClick", PUBLISH));
        });
        s.on("MeetingRoomApplySave", r -> {
            JSONObject b = null;
            if (!r.f("actionUrl").isEmpty()) {
                b = booking(r.f("actionUrl"));
                if (b == null || !b.getString("owner").equals(r.user)) return r.fail("无权修改该会议申请");
            }
            String click = r.f("__Click");
            if (!click.equals(SAVE) && !click.equals(PUBLISH)) return r.fail("未知的操作");
            if (r.f("Subject").trim().isEmpty()) return r.fail("会议内容不可为空");
            LocalDate date;
            try {
                date = LocalDate.parse(r.f("StartDate"));
            } catch (Exception e) {
                return r.fail("会议日期不正确");
            }
            if (date.isBefore(LocalDate.now())) return r.fail("会议日期不可早于今天");
            if (option(data().getJSONArray("times"), r.f("AP"), true) == null) return r.fail("会议时间不正确");
            if (option(data().getJSONArray("rates"), r.f("rate"), true) == null) return r.fail("会议等级不正确");
            if (!freeRooms(date.toString(), r.f("AP"), b == null ? null : b.getString("id")).contains(r.f("keyMeetingRoom"))) {
                return r.fail("该会议室此时段已被占用");
            }
            if (b == null) {
                int id = data().getInt("nextBookingId");
                data().put("nextBookingId", id + 1);
                b = new JSONObject().put("id", String.valueOf(id)).put("owner", r.user)
                        .put("composeDate", r.f("showdate")).put("composeTime", r.f("ComposeTime"));
                data().getJSONArray("bookings").put(b);
            }
            b.put("subject", r.f("Subject").trim()).put("date", date.toString()).put("ap", r.f("AP")).put("room", r.f("keyMeetingRoom"))
                    .put("attNum", r.f("AttNum")).put("rate", r.f("rate")).put("contact", r.f("contactman")).put("phone", r.f("Phone"))
                    .put("status", click.equals(PUBLISH) ? "已发布" : "草稿");
            return r.ok().put("msg", click.equals(PUBLISH) ? "发布成功" : "保存成功");
        });
        s.on("MeetingNoticeList", r -> {
            // 只列出通知到本人的会议通知，新的在前；本人看过详情的为已读
            JSONArray all = new JSONArray();
            List<JSONObject> ns = Req.list(data().getJSONArray("notices"));
            for (int i = ns.size() - 1; i >= 0; i--) {
                JSONObject n = ns.get(i);
                if (!has(n.getJSONArray("members"), r.user)) continue;
                all.put(new JSONObject().put("tag", n.getString("id")).put("title", n.getString("meetingName"))
                        .put("depart", n.getString("noticeDepart")).put("noticeStatus", has(n.getJSONArray("readBy"), r.user) ? "已读" : "未读"));
            }
            JSONObject ans = r.ok();
            return ans.put("items", Req.page(all, r.f("cur"), 20, ans));
        });
        s.on("MeetingNoticeDetail", r -> {
            JSONObject n = null;
            for (JSONObject x : Req.list(data().getJSONArray("notices"))) if (x.getString("id").equals(r.f("Id"))) n = x;
            if (n == null || !has(n.getJSONArray("members"), r.user)) return r.fail("会议通知不存在");
            if (!has(n.getJSONArray("readBy"), r.user)) n.getJSONArray("readBy").put(r.user);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < n.getJSONArray("members").length(); i++) names.add(realName(n.getJSONArray("members").getString(i)));
            JSONArray atts = new JSONArray();
            for (JSONObject a : Req.list(n.getJSONArray("attachments"))) {
                atts.put(new JSONObject().put("attachmentName", a.getString("name")).put("attachmentUrl", r.base + a.getString("url")));
            }
            JSONObject item = new JSONObject().put("NoticeMember", String.join("、", names)).put("attachmentList", atts);
            for (String k : new String[] { "Number", "Mj", "Hj", "NoticeDepart", "MeetingName", "MeetingContent", "MeetingTime",
                    "MeetingPlace", "HandleDepart", "JoinMember", "RelatedRequest", "Contact", "Creattime", "CreatMember", "JoinNumber" }) {
                item.put(k, n.optString(Character.toLowerCase(k.charAt(0)) + k.substring(1)));
            }
            return r.ok().put("item", item);
        });
    }

    private JSONObject booking(String id) throws Exception {
        for (JSONObject b : Req.list(data().getJSONArray("bookings"))) if (b.getString("id").equals(id)) return b;
        return null;
    }

    /** 申请页的选项：时间、等级、部门与会议室（给出日期时只列那时空闲的会议室） */
    private JSONObject options(Req r, String date, String ap, String exceptId) throws Exception {
        String room = date == null ? join(data().getJSONArray("rooms"), ",") : String.join(",", freeRooms(date, ap, exceptId));
        return new JSONObject().put("time", join(data().getJSONArray("times"), ",")).put("rate", join(data().getJSONArray("rates"), ","))
                .put("dept", staff(r.user).getString("dept")).put("room", room)
                .put("saveClick", SAVE).put("ifDianxin", "").put("unitOpt", "");
    }

    /** 那天那个时间没被别的申请占用的会议室（全天与上午、下午都冲突） */
    private List<String> freeRooms(String date, String ap, String exceptId) throws Exception {
        List<String> free = new ArrayList<>();
        JSONArray rooms = data().getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            boolean busy = false;
            for (JSONObject b : Req.list(data().getJSONArray("bookings"))) {
                if (b.getString("id").equals(exceptId) || !b.getString("date").equals(date) || !b.getString("room").equals(rooms.getString(i))) continue;
                String other = b.getString("ap");
                busy |= other.equals(ap) || other.equals("3") || ap.equals("3");
            }
            if (!busy) free.add(rooms.getString(i));
        }
        return free;
    }

    // ---------------------------------------------------------------- 公告新闻

    private void registerNews() {
        for (String tab : NEWS_TABS) {
            s.on(tab + "List", r -> {
                JSONArray all = new JSONArray();
                for (JSONObject n : Req.list(data().getJSONObject("news").getJSONArray(tab))) {
                    JSONObject item = new JSONObject().put("id", n.getString("id")).put("title", n.getString("title"))
                            .put("content", n.getString("content").replaceAll("<[^>]*>", ""))
                            .put("publishDate", n.getString("publishDate").substring(0, 10));
                    if (n.has("pic")) item.put("smallPic", r.base + n.getString("pic"));
                    else item.put("hasAtt", String.valueOf(n.getJSONArray("attachments").length() > 0));
                    all.put(item);
                }
                JSONObject ans = r.ok();
                return ans.put("items", Req.page(all, r.f("pageId"), r.i("pageSize", 20), ans));
            });
            s.on(tab + "Detail", r -> {
                JSONObject n = null;
                for (JSONObject x : Req.list(data().getJSONObject("news").getJSONArray(tab))) if (x.getString("id").equals(r.f("id"))) n = x;
                if (n == null) return r.fail("信息不存在");
                n.put("viewCount", n.getInt("viewCount") + 1);
                JSONArray atts = new JSONArray();
                for (JSONObject a : Req.list(n.getJSONArray("attachments"))) {
                    atts.put(new JSONObject().put("attachmentName", a.getString("name")).put("attachmentUrl", r.base + a.getString("url"))
                            .put("attachmentSize", String.valueOf(a.getLong("size"))));
                }
                JSONObject item = new JSONObject().put("title", n.getString("title")).put("publishDateTime", n.getString("publishDate"))
                        .put("content", n.getString("content")).put("publishDepartment", n.getString("department"))
                        .put("publishUser", realName(n.getString("publisher"))).put("viewCount", String.valueOf(n.getInt("viewCount")))
                        .put("attachmentList", atts);
                if (n.has("pic")) item.put("picPath", r.base + n.getString("pic"));
                if (n.has("contact")) item.put("contact", n.getString("contact"));
                return r.ok().put("item", item);
            });
        }
        s.onGet("/newspic/", (path, query) -> {
            for (String tab : NEWS_TABS) {
                for (JSONObject n : Req.list(data().getJSONObject("news").getJSONArray(tab))) {
                    if (path.equals(n.optString("pic"))) return Files.readAllBytes(Paths.get("stubs/data/pic.png"));
                }
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- 爱心一日捐

    private void registerDonation() {
        s.on("GetDonateInfo", r -> {
            JSONObject d = data().getJSONObject("donation");
            JSONObject mine = d.getJSONObject("records").optJSONObject(r.user);
            JSONObject st = staff(r.user);
            JSONObject item = new JSONObject().put("donateName", realName(r.user)).put("donateSex", st.getString("sex"))
                    .put("donateDept", st.getString("dept")).put("donateNum", st.getString("num"))
                    .put("donateMoney", d.getString("money")).put("donateInfo", d.getString("info"))
                    .put("isAgree", mine == null ? "" : mine.getString("isAgree"))
                    .put("donateMoneyUser", mine == null ? "" : mine.getString("money"))
                    .put("donateDeptInfo", deptDetail(d.getJSONObject("records")));
            return r.ok().put("items", new JSONArray().put(item));
        });
        s.on("SubmitDonateInfo", r -> {
            JSONObject records = data().getJSONObject("donation").getJSONObject("records");
            if (records.has(r.user)) return r.fail("您已提交过本次一日捐");
            String agree = r.f("isAgree");
            if (!agree.equals("1") && !agree.equals("0")) return r.fail("请选择是否同意捐赠");
            String money = agree.equals("0") ? "0" : r.f("donateMoneyUser").trim();
            try {
                if (agree.equals("1") && Double.parseDouble(money) <= 0) return r.fail("请输入正确的金额");
            } catch (NumberFormatException e) {
                return r.fail("请输入正确的金额");
            }
            records.put(r.user, new JSONObject().put("isAgree", agree).put("money", money));
            return r.ok().put("msg", "提交成功");
        });
    }

    /** 捐款详情：各部门同意捐赠的人数与金额 */
    private String deptDetail(JSONObject records) throws Exception {
        Map<String, double[]> sum = new TreeMap<>();
        for (Iterator<String> it = records.keys(); it.hasNext(); ) {
            String user = it.next();
            JSONObject rec = records.getJSONObject(user);
            if (!rec.getString("isAgree").equals("1")) continue;
            double[] v = sum.computeIfAbsent(staff(user).getString("dept"), k -> new double[2]);
            v[0]++;
            v[1] += Double.parseDouble(rec.getString("money"));
        }
        StringBuilder b = new StringBuilder("<table><tr><th>部门</th><th>人数</th><th>金额（元）</th></tr>");
        for (Map.Entry<String, double[]> e : sum.entrySet()) {
            b.append("<tr><td>").append(e.getKey()).append("</td><td>").append((int) e.getValue()[0])
                    .append("</td><td>").append(String.format(Locale.ROOT, "%.2f", e.getValue()[1])).append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    // ---------------------------------------------------------------- 外出委托

    private void registerEntrust() {
        s.on("outsideNew", r -> {
            JSONObject e = data().getJSONObject("entrust");
            JSONObject mine = e.getJSONObject("records").optJSONObject(r.user);
            List<String> agents = new ArrayList<>();
            for (JSONObject u : Req.list(s.data("core").getJSONArray("users"))) {
                if (!u.getString("name").equals(r.user)) agents.add(u.getString("realName"));
            }
            List<String> types = new ArrayList<>();
            for (int i = 0; i < e.getJSONArray("types").length(); i++) types.add(e.getJSONArray("types").getString(i).split("=", 2)[1]);
            JSONArray records = new JSONArray();
            if (mine != null) {
                records.put(mine.getString("default") + ":缺省事务委托人");
                for (JSONObject row : Req.list(mine.getJSONArray("rows"))) records.put(row.getString("person") + ":" + row.getString("task"));
            }
            JSONObject item = new JSONObject().put("beginTime", mine == null ? "" : mine.getString("begin"))
                    .put("endTime", mine == null ? "" : mine.getString("end")).put("action", "outsideSave").put("onclick", SAVE)
                    .put("hasRecord", mine == null ? "no" : "yes").put("AgentMan", String.join("|", agents))
                    .put("OutAppType", String.join("|", types)).put("recordInfo", records);
            return r.ok().put("items", new JSONArray().put(item));
        });
        s.on("outsideContentList", r -> {
            JSONObject e = data().getJSONObject("entrust");
            JSONObject item = new JSONObject();
            if (REFRESH.equals(r.f("__Click"))) {
                JSONArray models = e.getJSONObject("models").optJSONArray(r.f("TypeSelect"));
                if (models == null) return r.fail("事务类型不存在");
                item.put("model", join(models, ","));
            } else {
                item.put("type", join(e.getJSONArray("types"), ","));
            }
            return r.ok().put("items", new JSONArray().put(item));
        });
        s.on("outsideSave", r -> {
            if (!SAVE.equals(r.f("__Click")) || !"outsideSave".equals(r.f("action"))) return r.fail("操作无效");
            JSONObject records = data().getJSONObject("entrust").getJSONObject("records");
            if (r.f("c_begintime").isEmpty()) {
                records.remove(r.user);
                return r.ok().put("msg", "保存成功");
            }
            LocalDate begin, end;
            try {
                begin = LocalDate.parse(r.f("c_begintime"));
                end = LocalDate.parse(r.f("c_endtime"));
            } catch (Exception ex) {
                return r.fail("外出时间不正确");
            }
            if (begin.isAfter(end)) return r.fail("结束时间必须晚于开始时间");
            if (!isAgent(r.user, r.f("AgentManDefault"))) return r.fail("请选择缺省委托人");
            JSONArray rows = new JSONArray();
            for (int i = 1; r.fields.has("AgentMan_" + i); i++) {
                String task = String.join("|", r.f("OutAppType_" + i).trim().split("\\s*[,|]\\s*"));
                if (!isAgent(r.user, r.f("AgentMan_" + i)) || task.isEmpty()) return r.fail("事务类型或事物委托人均不能为空");
                rows.put(new JSONObject().put("person", r.f("AgentMan_" + i)).put("task", task));
            }
            records.put(r.user, new JSONObject().put("begin", begin.toString()).put("end", end.toString())
                    .put("default", r.f("AgentManDefault")).put("rows", rows));
            return r.ok().put("msg", "保存成功");
        });
    }

    /** 委托人须是别的用户（按姓名） */
    private boolean isAgent(String user, String realName) throws Exception {
        for (JSONObject u : Req.list(s.data("core").getJSONArray("users"))) {
            if (!u.getString("name").equals(user) && u.getString("realName").equals(realName)) return true;
        }
        return false;
    }
}
