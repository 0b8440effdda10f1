/*
 * Builds the request strings for the mail screens: each method puts its parameters into a
 * JSONObject and passes it to BaseRequest.getRequest with the login name, a request key and the
 * stored session. Most requests also carry the sid and the Cookie held by LoginHelper, the cookie
 * being the one the list and detail parsers saved from earlier responses. Most optional text
 * parameters are sent as "" when empty instead of being left out, so the server gets the same keys
 * each time.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import android.content.Context;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRequest {
	/**
	 * Sends the username, the password and the device IMSI from BaseHelper under the key Login,
	 * with an empty session string.
	 */
	public static String getLoginRequest(Context context, String userName,
                                         String userPwd) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Username", userName);
		obj.put("Password", userPwd);
		obj.put("Imsi", BaseHelper.getImsi(context));
		return BaseRequest.getRequest(context, userName, "Login", "", obj);

	}




	/*****************************
	 *
	 * 方法名： GetEmailNumRequest
	 * 功  能： 邮箱数目请求
	 * 入口参数： context:
	 *         requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 *      */
	public static String GetEmailNumRequest(Context context, String requestKey)throws JSONException{
		JSONObject jsonObj = new JSONObject();
		// Only the login name goes into the body: no sid or Cookie, unlike the list and detail
		// requests.
		jsonObj.put("Username", LoginHelper.getLoginName(context));
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}

	/*****************************
	 *
	 * 方法名： GetEmailListRequest
	 * 功  能： 邮箱列表请求
	 * 入口参数： context:
	 *         Cur：第几页
	 *         Mt:查询类型
	 *         requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 *      */
	public static String GetEmailListRequest(Context context,String Cur, String Mt, String requestKey)throws JSONException{
		JSONObject jsonObj = new JSONObject();
		// Cur and Mt are put as given, without the empty-to-"" step used in the other builders.
		jsonObj.put("Cur", Cur);
		jsonObj.put("Mt", Mt);
		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}



	/*****************************
	 *
	 * 方法名： SendEmailRequest
	 * 功  能： 邮件发送请求
	 * 入口参数： context:
	 *         emailEntity：邮件发送实体
	 *         requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 * */

	public static String SendEmailRequest(Context context, EmailEntity emailEntity, String requestKey) throws JSONException
	{
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		// Each text field becomes "" when empty; the operation id goes out as getOperationId
		// returns it, and EmailDetailedParser fills that id only when the response has an id key.
		jsonObj.put("MailId",EmptyUtil.isEmpty(emailEntity.getMailId())?"":emailEntity.getMailId());
		jsonObj.put("id", emailEntity.getOperationId());
		jsonObj.put("Priority", EmptyUtil.isEmpty(emailEntity.getPriority())?"":emailEntity.getPriority());
		// The recipient string is sent under SjrId, while the detail response delivers it under
		// Sjr.
		jsonObj.put("SjrId",EmptyUtil.isEmpty(emailEntity.getRecPersonStr())?"":emailEntity.getRecPersonStr());
		jsonObj.put("ZhuTi",EmptyUtil.isEmpty(emailEntity.getTitle())?"":emailEntity.getTitle());
		jsonObj.put("Fjr",EmptyUtil.isEmpty(emailEntity.getSender())?"":emailEntity.getSender());
		jsonObj.put("Cjrr",EmptyUtil.isEmpty(emailEntity.getCcPersonStr())?"":emailEntity.getCcPersonStr());
		jsonObj.put("Mjrr",EmptyUtil.isEmpty(emailEntity.getScPersonStr())?"":emailEntity.getScPersonStr());
		jsonObj.put("Body",EmptyUtil.isEmpty(emailEntity.getContent())?"":emailEntity.getContent());
		jsonObj.put("Action",EmptyUtil.isEmpty(emailEntity.getAction())?"":emailEntity.getAction());

		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}


	/*****************************
	 *
	 * 方法名：DeleteEmailRequest
	 * 功  能： 邮件删除请求
	 * 入口参数： context:
	 *         mailIds：邮件ID
	 *         requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 *      */
	public static String DeleteEmailRequest(Context context, String mailIds, String requestKey) throws JSONException{
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		// mailIds is sent as one string and becomes "" when empty.
		jsonObj.put("mailIds",EmptyUtil.isEmpty(mailIds)?"":mailIds);

		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}


	/*****************************
	 *
	 * 方法名： GetEmailDetailedRequest
	 * 功  能： 获取邮件详情请求
	 * 入口参数： context:
	 *            Id:邮件ID
	 *            Type:未使用，固定提交 -1
	 *            MT:查询类型
	 *            requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 *      */

	public static String GetEmailDetailedRequest(Context context, String Id, String Type, String MT,String requestKey)throws JSONException{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("Id", EmptyUtil.isEmpty(Id) ? "" : Id);
		jsonObj.put("Type", "-1");
		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		jsonObj.put("Mt", EmptyUtil.isEmpty(MT) ? "" : MT);


		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}

	/*****************************
	 *
	 * 方法名： GetOperationEmailDetailedRequest
	 * 功  能： 获取邮件回复、转发 请求
	 * 入口参数： context:
	 *            MailId:邮件ID
	 *            reAll:为 null 时转发，否则回复（true 为回复全部）
	 * 返回值： 请求数据
	 *
	 *      */
	public static String GetOperationEmailDetailedRequest(Context context, String MailId, Boolean reAll)throws JSONException{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("MailId", EmptyUtil.isEmpty(MailId) ? "" : MailId);
		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		String requestKey;
		// A null reAll sends ForwardMail with no ToAll key; any value sends ReplyMail with ToAll
		// as text, e.g. Boolean.FALSE sends "false".
		if(reAll==null)
			requestKey = EmailRequestKeyClass.REQUESTKEY_MAILFORWARDING;
		else{
			requestKey = EmailRequestKeyClass.REQUESTKEY_MAILRETURN;
			jsonObj.put("ToAll", reAll.toString());
		}


		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}


	/*****************************
	 *
	 * 方法名：  SearchEmailRequest
	 * 功  能： 关键字查询请求
	 * 入口参数： context:
	 *            Keywords:关键字
	 *            Cur:页码，未使用
	 *            Mt:查询类型
	 *            requestKey:请求类型
	 * 返回值： 请求数据
	 *
	 *      */
	public static String SearchEmailRequest(Context context,String Keywords, String Cur, String Mt, String requestKey)throws JSONException{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("Keywords", EmptyUtil.isEmpty(Keywords) ? "" : Keywords);
		jsonObj.put("Mt", EmptyUtil.isEmpty(Mt) ? "" : Mt);
		jsonObj.put("sid", LoginHelper.getSID(context));
		jsonObj.put("Cookie", LoginHelper.getCookie(context));
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), jsonObj);
	}

}
