/* OA 服务端替身（见 OaServer）的区域：登录、用户校验、SID、用户信息与数字、版本检查、账号解绑。 */
package oaserver;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class CoreArea implements OaServer.Area {

    @Override
    public void register(OaServer s) throws Exception {
        s.on("Login", r -> {
            JSONObject u = s.user(r.f("Username"));
            if (u == null || !u.getString("password").equals(r.f("Password"))) return r.fail("用户名或密码错误");
            String imsi = u.optString("imsi");
            if (!imsi.isEmpty() && !imsi.equals(r.f("Imsi"))) return r.fail("该账号已绑定其他终端，请先解绑");
            String session = UUID.randomUUID().toString();
            u.put("session", session);
            String name = u.getString("name");
            JSONObject item = new JSONObject()
                    .put("RealName", u.getString("realName"))
                    .put("comment", u.optString("comment"))
                    .put("SessionID", session)
                    .put("emailAddress", u.optString("email"))
                    .put("shareMessage", u.optString("shareMessage"))
                    .put("dbTaskNum", String.valueOf(s.count("dbTaskNum", name)))
                    .put("zbTaskNum", String.valueOf(s.count("zbTaskNum", name)))
                    .put("ybTaskNum", String.valueOf(s.count("ybTaskNum", name)))
                    .put("mailNum", String.valueOf(s.count("mailNum", name)))
                    .put("mailNumDraft", String.valueOf(s.count("mailNumDraft", name)));
            for (String role : new String[] { "isassessor", "issysadmin", "isunitlead", "isofficelead", "iscreator", "hasItsmRole" }) {
                item.put(role, u.optString(role, "0"));
            }
            return r.ok().put("item", item);
        });
        s.on("usercheck", r -> {
            JSONObject u = r.me();
            JSONObject check = u == null ? null : u.optJSONObject("check");
            if (check == null) return r.fail("您没有督办权限");
            return r.ok().put("item", new JSONObject().put("type", check.getString("type")).put("typeDesc", check.getString("typeDesc")));
        });
        s.on("GetSid", r -> {
            JSONObject u = s.user(r.f("userEmail"));
            if (u == null || !u.getString("password").equals(r.f("keyWord"))) return r.fail("用户名或密码错误");
            String sid = UUID.randomUUID().toString().replace("-", "");
            u.put("sid", sid);
            return r.ok().put("items", new JSONArray().put(new JSONObject().put("sid", sid)))
                    .put("Cookie", "JSESSIONID=" + sid);
        });
        s.on("UserInfo", r -> {
            JSONObject u = s.user(r.f("Username"));
            if (u == null || !u.getString("password").equals(r.f("Password"))) return r.fail("用户名或密码错误");
            return r.ok().put("item", new JSONObject().put("comment", u.optString("comment")));
        });
        s.on("NewUserInfo", r -> {
            String name = r.f("userName");
            if (s.user(name) == null) return r.fail("用户不存在");
            JSONObject item = new JSONObject();
            for (String k : new String[] { "newDbTaskNum", "newZbTaskNum", "newYbTaskNum", "dbTaskNum", "zbTaskNum", "ybTaskNum" }) {
                item.put(k, s.count(k, name));
            }
            return r.ok().put("item", item);
        });
        s.on("getVersionContrastByAndroid", r -> {
            // 记录按发布先后排列，同一类型取最后（最新）的一条
            JSONArray vs = s.data("core").getJSONArray("versions");
            JSONObject newest = null;
            for (int i = 0; i < vs.length(); i++) {
                if (vs.getJSONObject(i).getString("appType").equals(r.f("appType"))) newest = vs.getJSONObject(i);
            }
            if (newest == null) return r.fail("没有该类型的版本");
            return r.ok().put("item", new JSONObject().put("verName", newest.getString("verName"))
                    .put("url", r.base + newest.getString("url")).put("appDesc", newest.optString("appDesc")));
        });
        s.on("updateBindImsi", r -> {
            JSONObject u = s.user(r.f("Username"));
            if (u == null || !u.getString("password").equals(r.f("Password"))) return r.fail("用户名或密码错误");
            u.put("imsi", r.f("Imsi"));
            return r.ok().put("msg", "账号绑定已更新");
        });
    }
}
