/*
 * Keeps the signed-in user's data in one private SharedPreferences file, each value under one of
 * the key constants. Getters return "" or false when a key is absent. Setters write through
 * commit(), and the boolean ones return its result. The two comment lists are stored as one string
 * joined by "!_!", and the permission list as JSON array text. Both comment getters refill a
 * shared static list, so a list returned earlier changes when the getter is called again.
 */
package com.selmeria.idealOA.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selmeria.idealOA.base.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录后保存用户信息操作 用户信息存在sp里
 */
@SuppressLint({"WorldWriteableFiles","WorldReadableFiles"})
public class LoginHelper
{

    // Every method opens this file name in MODE_PRIVATE. Changing the name makes all previously
    // saved values unreachable.
    public static final String LOGIN_PREFERENCE_NAME = "mobileOfficeLoginHelper"; // 名称

    // The key constants below name entries in that file. Changing a value orphans whatever was
    // stored under the old key.
    public static final String LOGIN_NAME = "loginName";

    public static final String LOGIN_PWD = "loginPwd";

    public static final String LOGIN_REMEMBER = "rememberPwdAndName";

    public static final String LOGIN_AUTO = "autoLogin";

    public static final String USERID = "userId";

    public static final String SESSION = "session";

    /** 是否是平板展示 */
    public static final String IS_PAD = "isPad";

    public static final String REALNAME = "realName";

    public static final String EMAIL = "email";

    public final static String TYPE = "type";

    public static final String COMMENT = "comments";

    public static final String NEW_COMMENT = "newComments";

    public static final String SHAREMESSAGE = "shareMessage";

    public static final String GREATE_PERMISSION = "GREATE_PERMISSION";

    public static final String GREATE_ROLE = "GREATE_role";

    public static final String RENOVATE = "renovate";

    // Shared by every getDefaultComment call and returned by reference, not copied.
    private static List<String> defaultComment = new ArrayList<String>();

    private static List<String> newDefaultComment = new ArrayList<String>();

    public static List<String> getDefaultComment(Context context)
    {
        // Cleared first so that entries from an earlier call do not pile up.
        if (defaultComment.size() != 0)
        {
            defaultComment.clear();
        }

        SharedPreferences settings = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String infos = settings.getString(COMMENT, "");
        // Example: "Agree!_!Read" gives ["Agree", "Read"], and trailing empty pieces are dropped,
        // so "Agree!_!" gives ["Agree"]. An absent key gives "", which splits into [""], so the
        // list is never empty.
        String[] infoStrs = infos.split("!_!");
        for (int i = 0; i < infoStrs.length; i++)
        {
            defaultComment.add(infoStrs[i]);
        }
        return defaultComment;
    }

    // Same as getDefaultComment, but reads NEW_COMMENT into its own shared static list.
    public static List<String> getNewDefaultComment(Context context)
    {
        if (newDefaultComment.size() != 0)
        {
            newDefaultComment.clear();
        }

        SharedPreferences settings = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String infos = settings.getString(NEW_COMMENT, "");
        String[] infoStrs = infos.split("!_!");
        for (int i = 0; i < infoStrs.length; i++)
        {
            newDefaultComment.add(infoStrs[i]);
        }
        return newDefaultComment;
    }

    // The value is stored as given; the caller must join entries with "!_!" for
    // getNewDefaultComment to split them back.
    public static void saveNewComments(Context context, String tempComment){
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(NEW_COMMENT, tempComment).commit();
    }
    
    // Fills only the four login-screen fields; the other User fields keep whatever defaults User
    // has.
    public static User getLoginUser(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        User user = new User();
        user.setLoginName(sp.getString(LOGIN_NAME, ""));
        user.setLoginPwd(sp.getString(LOGIN_PWD, ""));
        user.setRemember(sp.getBoolean(LOGIN_REMEMBER, false));
        user.setAuto(sp.getBoolean(LOGIN_AUTO, false));
        return user;
    }

    // Reads nine fields. Comments, type, pad flag, permissions, role, SID and cookie are not
    // included.
    public static User getUserConfig(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        User user = new User();
        user.setLoginName(sp.getString(LOGIN_NAME, ""));
        user.setLoginPwd(sp.getString(LOGIN_PWD, ""));
        user.setRemember(sp.getBoolean(LOGIN_REMEMBER, false));
        user.setAuto(sp.getBoolean(LOGIN_AUTO, false));
        user.setUserId(sp.getString(USERID, ""));
        user.setSession(sp.getString(SESSION, ""));
        user.setRealName(sp.getString(REALNAME, ""));
        user.setEmail(sp.getString(EMAIL, ""));
        user.setShareMessage(sp.getString(SHAREMESSAGE, ""));
        return user;
    }

    // Each value is its own edit and commit, so a failure part-way leaves the earlier values
    // already written. A null string value removes its key, which then reads back as "".
    public static void saveUserConfig(Context context, User user)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(LOGIN_NAME, user.getLoginName()).commit();
        sp.edit().putString(LOGIN_PWD, user.getLoginPwd()).commit();
        sp.edit().putString(REALNAME, user.getRealName()).commit();
        sp.edit().putString(USERID, user.getUserId()).commit();
        sp.edit().putString(SESSION, user.getSession()).commit();
        sp.edit().putString(EMAIL, user.getEmail()).commit();
        sp.edit().putString(SHAREMESSAGE, user.getShareMessage()).commit();

        sp.edit().putBoolean(LOGIN_REMEMBER, user.isRemember()).commit();
        sp.edit().putBoolean(LOGIN_AUTO, user.isAuto()).commit();

        // The comment is written only when non-empty, so an empty one keeps the previously stored
        // comments.
        if(!TextUtils.isEmpty(user.getCommet())){
            sp.edit().putString(COMMENT, user.getCommet()).commit();
        }
    }

    // 返回真实姓名，如果真实姓名为空，则返回登录账号
    public static String getRealName(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String realName = sp.getString(REALNAME, "");
        // Example: with no stored real name and a login name "zhang", this returns "zhang"; if
        // neither is stored, it returns "".
        if (TextUtils.isEmpty(realName))
        {
            realName = sp.getString(LOGIN_NAME, "");
        }
        return realName;
    }

    public static String getLoginName(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(LOGIN_NAME, "");
    }

    public static String getLoginPwd(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(LOGIN_PWD, "");
    }

    public static String getEmail(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(EMAIL, "");
    }

    public static String getShareMessage(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(SHAREMESSAGE, "");
    }

    public static String getSession(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(SESSION, "");
    }

    // Returns commit()'s result, which is false if the write to storage failed.
    public static boolean setSession(Context context, String session)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(SESSION, session).commit();
    }

    public static boolean setType(Context context, String type)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(TYPE, type).commit();
    }

    public static String getType(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(TYPE, "");
    }

    // Stored under IS_PAD; getIspad reads it back and returns false when it was never set.
    public static boolean setIsPad(Context context, boolean isPad)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putBoolean(IS_PAD, isPad).commit();
    }

    public static boolean getIspad(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(IS_PAD, false);
    }

    /**
     * 保存权限列表
     * 
     * @param context
     * @param strList
     * @return
     */
    public static boolean saveGratePermisson(Context context, List<String> strList)
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < strList.size(); i++)
        {
            array.put(strList.get(i));
        }
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(GREATE_PERMISSION, array.toString()).commit();
    }

    /**
     * 得到权限列表
     * 
     * @param context
     * @return
     */
    public static List<String> getGreatePermisson(Context context)
    {
        List<String> strList = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        try
        {
            // An absent key gives "", which the JSONArray constructor rejects with a
            // JSONException, so the method returns an empty list. Corrupt text behaves the same
            // way.
            JSONArray array = new JSONArray(sp.getString(GREATE_PERMISSION, ""));
            // The array is never null after the constructor, so the loop runs over every index
            // from 0 to length-1, reading each value with getString.
            for (int i = 0; (null == array ? false : (i < array.length())); i++)
            {
                strList.add(array.getString(i));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return strList;
    }

    public static String getGreateRole(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(GREATE_ROLE, "");
    }

    public static boolean saveGreateRole(Context context, String role)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(GREATE_ROLE, role).commit();
    }

    // Stored in the same preferences file as the other keys.
    public static final String SID = "SID";

    public static final String Cookie = "Cookie";

    public static boolean setSID(Context context, String sid)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(SID, sid).commit();
    }

    public static String getSID(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(SID, "");
    }

    public static boolean setCookie(Context context, String cookie)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().putString(Cookie, cookie).commit();
    }

    public static String getCookie(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(Cookie, "");
    }

    // Stored as given; getsaveRenovate returns it, or "" when nothing was saved.
    public static void saveRenovate(Context context, String renovate)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(RENOVATE, renovate).commit();
    }

    public static String getsaveRenovate(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(RENOVATE, "");
    }
}
