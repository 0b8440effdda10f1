/*
 * Turns the display name of an office action into the Intent that opens its screen, and stores the
 * home-page picture messages in shared preferences. getOAIntent compares the name against the
 * OAACTION_ constants. Most names map to an implicit action string, some add extras that tell a
 * shared activity which view to show, and the self-service entry launches another package by
 * explicit component with the login name in Base64. saveHomePic writes the picture messages as one
 * JSON array under a single key, and getPicList reads them back into MutipMessage objects,
 * yielding an empty list when nothing is stored or parsing fails at once.
 */
package com.selmeria.idealOA.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipMessage;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainHelper {
	public static final String OAACTION_MAILNEW = "新建邮件";

	public static final String OAACTION_MAILIN = "收件箱";

	public static final String OAACTION_MAILSEND = "已发邮件";

	public static final String OAACTION_MAILDRAFT = "草稿箱";

	public static final String OAACTION_DBBOX = "待办任务";
	public static final String OAACTION_ZBBOX = "在办任务";
	public static final String OAACTION_YBBOX = "已办任务";
	public static final String OAACTION_GRETE = "重大事项";
	public static final String OAACTION_MEETING = "会议管理";
	public static final String OAACTION_OUT = "外出委托";
	public static final String OAACTION_DONATIONS = "一日捐";
	public static final String OAACTION_MSGCOMPANY = "公司新闻";
	public static final String OAACTION_MSGGROUP = "集团新闻";
	public static final String OAACTION_MSGIMG = "图片新闻";
	public static final String OAACTION_RENLI = "员工自助";
	public static final String OAACTION_ITSM = "IT服务";

	public static final String OAACTION_OANOTICE = "OA公告";
	public static final String OAACTION_COTACT = "通讯录";
	public static final String OAACTION_MUTILMSG = "综合信息";

	public static final String OAACTION_LEAD_APPROVE = "领导批示";// 领导批示
	public static final String OAACTION_MY_APPROVE = "我的批示";// 我的批示

	public static final String OAACTION_TIMEOUT_INFO = "超时信息";
	public static final String OAACTION_NEWEST_INFO = "最新十条";
	public static final String OAACTION_ALL_INFO = "所有信息";

	/**
	 * These hold the same text as the three task constants above, so the checks on them also match
	 * names given as OAACTION_DBBOX, OAACTION_ZBBOX or OAACTION_YBBOX.
	 */
	public static final String OAACTION_OLD_DBBOX = "待办任务";// 旧的待办任务
	public static final String OAACTION_OLD_ZBBOX = "在办任务";// 旧的在办任务
	public static final String OAACTION_OLD_YBBOX = "已办任务";// 旧的已办任务

	public static final String OAACTION_DBGL = "合同管理";

	/**
	 * This is the package launched for OAACTION_RENLI and the one whose signature is compared with
	 * this app's.
	 */
	public static final String packageName = "com.rl.rlOA";
	
	public static boolean isChose = false;//判断是不是选择状态 ， 默认是没有选择
	
	/**
	 * Returns null for a null or empty name and for any name that none of the checks below
	 * matches, for example OAACTION_DBGL. Every check is a plain if rather than else-if, so a
	 * later matching branch would overwrite an intent set earlier.
	 */
	public static Intent getOAIntent(String actionName,Context context) {
		if (TextUtils.isEmpty(actionName))
			return null;
		Intent intent = null;

		if (actionName.equals(OAACTION_OLD_DBBOX))
			intent = new Intent("com.selmeria.idealOA.OATaskDBBox");
		if (actionName.equals(OAACTION_OLD_ZBBOX))
			intent = new Intent("com.selmeria.idealOA.OATaskZBBox");
		if (actionName.equals(OAACTION_OLD_YBBOX))
			intent = new Intent("com.selmeria.idealOA.OATaskYBBox");

		// The notice entry and the OAACTION_MUTILMSG entry further down both open the message
		// activity with actionTag set to the notice text, so they show the same view.
		if (actionName.equals(OAACTION_OANOTICE)) {
			intent = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao");
			intent.putExtra("actionTag", OAACTION_OANOTICE);
		}

		// The tag passed here is "集团信息" rather than the action name "集团新闻", and the company entry
		// below likewise passes "公司信息". Only the picture-news entry passes its own name.
		if (actionName.equals(OAACTION_MSGGROUP)) {
			intent = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao");
			intent.putExtra("actionTag", "集团信息");
		}
		if (actionName.equals(OAACTION_MSGCOMPANY)) {
			intent = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao");
			intent.putExtra("actionTag", "公司信息");
		}
		if (actionName.equals(OAACTION_MSGIMG)) {
			intent = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao");
			intent.putExtra("actionTag", "图片新闻");
		}
		if (actionName.equals(OAACTION_MUTILMSG)) {
			intent = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao");
			intent.putExtra("actionTag", OAACTION_OANOTICE);
		}

		if (actionName.equals(OAACTION_COTACT))
			intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactMainActivity");

		if (actionName.equals(OAACTION_MAILNEW))
			intent = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
		// Here the MT extra selects the mailbox: inbox sends "1", sent mail "3" and drafts "2",
		// all on the same list activity.
		if (actionName.equals(OAACTION_MAILIN)) {
			intent = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao");
			intent.putExtra("MT", "1");
		}
		if (actionName.equals(OAACTION_MAILSEND)) {
			intent = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao");
			intent.putExtra("MT", "3");
		}
		if (actionName.equals(OAACTION_MAILDRAFT)) {
			intent = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao");
			intent.putExtra("MT", "2");
		}

		if (actionName.equals(OAACTION_OUT))
			intent = new Intent("com.selmeria.idealOA.outsidentrust.activity_oagaizao.OutsideMainActivity_OAgaizao");
		// The cast to Serializable fails with ClassCastException at runtime if
		// getMajorMattersActions returns an object that is not serializable.
		if (actionName.equals(OAACTION_GRETE)) {
			intent = new Intent("com.selmeria.idealOA.MajorMatters.activity.MajorMattersMainActivity");
			intent.putExtra("actionTab", (Serializable) MainIndex.mainIndex.getMajorMattersActions());
		}

		if (actionName.equals(OAACTION_MEETING))
			intent = new Intent("com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementMainActivity_OAgaizao");
		if (actionName.equals(OAACTION_ITSM))
			intent = new Intent("com.selmeria.idealOA.ITSM.activity.ITSMMainActivity");
		if (actionName.equals(OAACTION_DONATIONS))
			intent = new Intent("com.selmeria.idealOA.Donations.activity.DonationsMainActivity");

		// The type extra picks the supervisory list: "1" for all items, "2" for newest ten, "3"
		// for timed-out items, "5" for leader instructions and "6" for my instructions. Only "all"
		// and "newest" use their own activities; the other three share InfoListOtherActivity.
		if (actionName.equals(OAACTION_ALL_INFO)) {
			intent = new Intent("com.selmeria.idealOA.Supervisory.activity.InfoListActivity");
			intent.putExtra("title", "所有信息");
			intent.putExtra("type", "1");
		}
		if (actionName.equals(OAACTION_TIMEOUT_INFO)) {
			intent = new Intent("com.selmeria.idealOA.Supervisory.activity.InfoListOtherActivity");
			intent.putExtra("title", "超时信息");
			intent.putExtra("type", "3");
		}
		if (actionName.equals(OAACTION_LEAD_APPROVE)) {
			intent = new Intent("com.selmeria.idealOA.Supervisory.activity.InfoListOtherActivity");
			intent.putExtra("title", "领导批示");
			intent.putExtra("type", "5");
		}

		if (actionName.equals(OAACTION_MY_APPROVE)) {
			intent = new Intent("com.selmeria.idealOA.Supervisory.activity.InfoListOtherActivity");
			intent.putExtra("title", "我的批示");
			intent.putExtra("type", "6");
		}
		if (actionName.equals(OAACTION_NEWEST_INFO)) {
			intent = new Intent("com.selmeria.idealOA.Supervisory.activity.NewestActivity");
			intent.putExtra("title", "最新十条");
			intent.putExtra("type", "2");
		}
		
		if (actionName.equals(OAACTION_RENLI)) {
			intent = new Intent();
			// The component is packageName plus ".LoadingActivity", so this intent names a class
			// in the other package instead of relying on an action string.
			ComponentName cn = new ComponentName(packageName, packageName + ".LoadingActivity");
			
			try {
				// If Base64 encoding throws, control goes to the catch below, which only shows a
				// toast. The method then returns the bare Intent with no component or action set.
				intent.putExtra("idealSingleLogin_loginName", TextHelper.encodeBase64String(LoginHelper.getLoginName(context)));
				// The password extra is added only when checkSignatures reports SIGNATURE_MATCH,
				// meaning both packages are signed alike. If the target is not installed, the
				// result is not a match, so only the login name is sent.
				if (context.getPackageManager().checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH)
					intent.putExtra("idealSingleLogin_Pwd", TextHelper.encodeBase64String(LoginHelper.getLoginPwd(context)));
				intent.setComponent(cn);
				// NEW_TASK lets the intent be started from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				BaseHelper.makeToast(context, "打开应用失败!");
			}
		}
		return intent;
	}

	/**
	 * Both save and read use this key in the "mobileOfficeLoginHelper" preferences file, so the
	 * two methods must keep the same file name and key.
	 */
	private static final String SHAREPREFERENCE_HOME_PIC = "SharePrefence_HOME_PIC";

	/**
	 * Each message becomes {filePath: large picture, id, title}, and the whole array replaces the
	 * previous value. Any exception, including a null list, is swallowed, and the stored value is
	 * then left unchanged.
	 */
	public static void saveHomePic(Context context, List<MutipMessage> msgList) {
		try {
			JSONArray array = new JSONArray();
			for (MutipMessage msg : msgList) {
				JSONObject obj = new JSONObject();
				obj.put("filePath", msg.getLargePic());
				obj.put("id", msg.getMessageId());
				obj.put("title", msg.getMessageTitle());
				array.put(obj);
			}
			SharedPreferences sp = context.getSharedPreferences("mobileOfficeLoginHelper", Context.MODE_PRIVATE);
			// commit writes synchronously, so getPicList sees the new value once this returns.
			sp.edit().putString(SHAREPREFERENCE_HOME_PIC, array.toString()).commit();
		} catch (Exception ex) {
		}
	}

	/**
	 * With nothing stored, the default "" makes the JSONArray constructor throw, so an empty list
	 * is returned. If a later element lacks a key, getString throws and the messages parsed before
	 * it are still returned.
	 */
	public static List<MutipMessage> getPicList(Context context) {
		List<MutipMessage> msgLit = new ArrayList<MutipMessage>();
		try {
			String resource = context.getSharedPreferences("mobileOfficeLoginHelper", Context.MODE_PRIVATE).getString(SHAREPREFERENCE_HOME_PIC, "");
			JSONArray array = new JSONArray(resource);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MutipMessage msg = new MutipMessage();
				msg.setLargePic(obj.getString("filePath"));
				msg.setMessageId(obj.getString("id"));
				msg.setMessageTitle(obj.getString("title"));
				msgLit.add(msg);
			}
		} catch (Exception ex) {

		}
		return msgLit;
	}


	
}
