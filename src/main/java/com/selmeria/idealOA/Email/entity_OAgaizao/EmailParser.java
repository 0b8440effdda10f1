/*
 * Turns JSON responses from the mail service into result holders: mail counts, paged and searched
 * mail lists, new-mail setup data, send results and one mail's details. Each parser except
 * SendEmailParser first marks an empty response as code -1. It then copies the server's stat and
 * msg and reads the payload. A JSONException in that step is caught and turns the result into code
 * -1 with a parse-error message instead of propagating. The list and detail parsers also save the
 * response Cookie through LoginHelper. Optional fields go through getJSONOValue and
 * getNumJSONOValue, which give "" or 1 when a key is absent.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import android.content.Context;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailParser {

	/**
	 * Reads SessionID from the nested item object; nothing is caught here, so a missing item or
	 * SessionID throws JSONException to the caller.
	 */
	public static String getLoginUser(JSONObject bodyObj) throws JSONException {
		return bodyObj.getJSONObject("item").getString("SessionID");
	}

	/*****************************
	 *
	 * 方法名： EmailNumParser
	 * 功  能： 邮箱邮件数目解析
	 *
	 *      */

	public static void EmailNumParser(EmailNumClass emailNumClass, JSONObject responseObj) throws JSONException{
		if (EmptyUtil.isEmpty(responseObj)) {
			emailNumClass.setCode(-1);
			emailNumClass.setMsg("服务器返回数据错误");
		} else {
			// stat and item are required; if either is missing the catch replaces any code already
			// set with -1, and the count fields keep whatever they held before.
			try{
				emailNumClass.setCode(responseObj.getInt("stat"));
				emailNumClass.setMsg(responseObj.getString("msg"));
                JSONObject itemObj = responseObj.getJSONObject("item");
				emailNumClass.setMailNum(getJSONOValue(itemObj, "mailNum"));
				emailNumClass.setMailNumDraft(getJSONOValue(itemObj, "mailNumDraft"));
				// A blank or absent count arrives from getJSONOValue as "" and is replaced with
				// "0", e.g. an item without mailNum yields mailNum "0".
				if (emailNumClass.getMailNum().length() == 0) {
					emailNumClass.setMailNum("0");
				}
				if (emailNumClass.getMailNumDraft().length() == 0) {
					emailNumClass.setMailNumDraft("0");
				}
			}catch(JSONException e){
				emailNumClass.setCode(-1);
				emailNumClass.setMsg("服务器数据解析错误");
			}
		}
	}


	/*****************************
	 *
	 * 方法名： SearchEmailListParser
	 * 功  能： 关键字查询列表数据解析
	 *
	 *      */

	public static EmailListClass SearchEmailListParser(Context context, EmailListClass emailListClass, JSONObject responseObj)throws JSONException{
	if (EmptyUtil.isEmpty(responseObj)) {
		emailListClass.setCode(-1);
		emailListClass.setMsg("服务器返回数据错误");
	} else {
		try{
			emailListClass.setCode(responseObj.getInt("stat"));
			// The cookie is stored before the items array is read, so it is saved even when items
			// is missing and the result ends as code -1; msg is optional here and becomes "" when
			// absent.
			LoginHelper.setCookie(context, getJSONOValue(responseObj, "Cookie"));
			emailListClass.setMsg(getJSONOValue(responseObj, "msg"));
			List<EmailEntity> emailList = new ArrayList<EmailEntity>();

			// items is required; the list is assigned to emailListClass only after every element
			// parses, so a bad element leaves the previous data list in place.
			JSONArray itemsArr = responseObj.getJSONArray("items");
			for(int i=0;i<itemsArr.length();i++){
				JSONObject emailObj = itemsArr.getJSONObject(i);
				EmailEntity entity = new EmailEntity();
				entity.setMailId(getJSONOValue(emailObj, "msgid"));
				entity.setSender(getJSONOValue(emailObj, "sender"));
				entity.setTitle(getJSONOValue(emailObj, "title"));
				// state falls back to 1 when absent or unreadable, as getNumJSONOValue does.
				entity.setState(getNumJSONOValue(emailObj, "state"));

				// type 解析后最终仍固定为 -1
				try{
					entity.setType(Integer.parseInt(emailObj.getString("type")));
				} catch (Exception e){
					entity.setType(-1);
				}
				entity.setType(-1);
				// Only the exact text "true" marks an attachment; "True", "1" or a missing key all
				// give false.
				entity.setHasAttach(getJSONOValue(emailObj, "hasAtt").equals("true"));
				entity.setSendDate(getJSONOValue(emailObj, "sendDate"));
				// New entries start with the selection checkbox hidden and unselected.
				entity.setShowCheckBox(false);
				entity.setIsSelected(false);
				emailList.add(entity);
			}
			emailListClass.setDataList(emailList);
		}catch(JSONException e){
			emailListClass.setCode(-1);
			emailListClass.setMsg("服务器数据解析错误");
		}
	}
		return emailListClass;

	}





	/*****************************
	 *
	 * 方法名： EmailListParser
	 * 功  能： 邮箱管理列表数据解析
	 *
	 *      */

	public static EmailListClass EmailListParser(Context context, EmailListClass emailListClass, JSONObject responseObj)throws JSONException{
		if (EmptyUtil.isEmpty(responseObj)) {
			emailListClass.setCode(-1);
			emailListClass.setMsg("服务器返回数据错误");
		} else {
			try{
				emailListClass.setCode(responseObj.getInt("stat"));
				LoginHelper.setCookie(context, getJSONOValue(responseObj, "Cookie"));
				emailListClass.setMsg(getJSONOValue(responseObj, "msg"));
				// The paging values button1, button2, label1 and label2 are kept as strings in
				// prePage, nextPage, curPage and allPage, each "" when absent.
				emailListClass.setPrePage(getJSONOValue(responseObj, "button1"));
				emailListClass.setNextPage(getJSONOValue(responseObj, "button2"));
				emailListClass.setCurPage(getJSONOValue(responseObj, "label1"));
				emailListClass.setAllPage(getJSONOValue(responseObj, "label2"));
				List<EmailEntity> emailList = new ArrayList<EmailEntity>();

				JSONArray itemsArr = responseObj.getJSONArray("items");
				for(int i=0;i<itemsArr.length();i++){
					JSONObject emailObj = itemsArr.getJSONObject(i);
					EmailEntity entity = new EmailEntity();
					entity.setMailId(getJSONOValue(emailObj, "msgid"));
					entity.setSender(getJSONOValue(emailObj, "sender"));
					entity.setTitle(getJSONOValue(emailObj, "title"));
					entity.setState(getNumJSONOValue(emailObj, "state"));

					// type 解析后最终仍固定为 -1
					try{
						entity.setType(Integer.parseInt(emailObj.getString("type")));
					} catch (Exception e){
						entity.setType(-1);
					}
					entity.setType(-1);
					entity.setHasAttach(getJSONOValue(emailObj, "hasAtt").equals("true"));
					entity.setSendDate(getJSONOValue(emailObj, "sendDate"));
					entity.setShowCheckBox(false);
					entity.setIsSelected(false);

					emailList.add(entity);
				}
				// An empty page clears nextPage whatever button2 said, e.g. items [] with button2
				// "3" ends with nextPage "".
				if(emailList.size()==0){
					emailListClass.setNextPage("");
				}
				emailListClass.setDataList(emailList);
			}catch(JSONException e){
				emailListClass.setCode(-1);
				emailListClass.setMsg("服务器数据解析错误");

			}
		}

		return emailListClass;

	}




	/*****************************
	 *
	 * 方法名： InitNewEmailParser
	 * 功  能： 邮件新建数据解析
	 *
	 *      */
	public static InitNewEmailClass InitNewEmailParser(InitNewEmailClass clss, JSONObject responseObj) throws JSONException{

		if (EmptyUtil.isEmpty(responseObj)) {
			clss.setCode(-1);
			clss.setMsg("服务器返回数据错误");
		} else {
			try{
				clss.setCode(responseObj.getInt("stat"));
				// msg is read with getString here, so unlike the list parsers a missing msg sends
				// the whole result to code -1.
				clss.setMsg(responseObj.getString("msg"));

				JSONObject itemObj = responseObj.getJSONObject("item");
				clss.setId(getJSONOValue(itemObj, "Id"));
				clss.setKeystring(getJSONOValue(itemObj, "Keystring"));
				clss.setMailclick(getJSONOValue(itemObj, "Mailclick"));
				clss.setMailclick2(getJSONOValue(itemObj, "Mailclick2"));
				clss.setMailclick3(getJSONOValue(itemObj, "Mailclick3"));
				clss.setMailclick4(getJSONOValue(itemObj, "Mailclick4"));
				// Type is not read from the response; it is always -1, the value of TYPE_ORDINARY
				// in EmailRequestKeyClass.
				clss.setType(-1);
				clss.setMailId(getJSONOValue(itemObj, "MailId"));
			}catch(JSONException e){
				clss.setCode(-1);
				clss.setMsg("服务器数据解析错误");
			}
		}
		return clss;
	}


	/*****************************
	 *
	 * 方法名： SendEmailParser
	 * 功  能： 邮件发送数据解析
	 *
	 *      */

	public static BaseParser SendEmailParser(JSONObject responseObj) throws JSONException{
		// There is no empty check here: the response is re-serialised and handed to BaseParser, so
		// responseObj must not be null.
		return BaseParser.getBaseParser(responseObj.toString());
	}


	/*****************************
	 *
	 * 方法名： EmailDetailedParser
	 * 功  能： 邮件详情数据解析
	 *
	 *      */

	public static EmailDetailClass EmailDetailedParser(Context context, EmailDetailClass clss, JSONObject responseObj, int Type) throws JSONException{
		if (EmptyUtil.isEmpty(responseObj)) {
			clss.setCode(-1);
			clss.setMsg("服务器返回数据错误");
		} else {
			try{
				// stat is read as text and reduced to two values: "0" stays 0 and anything else
				// becomes 1, e.g. "2" gives 1; a missing stat is caught below and gives -1.
				clss.setCode(responseObj.getString("stat").equals("0")?0:1);
				clss.setMsg(responseObj.getString("msg"));
				LoginHelper.setCookie(context, getJSONOValue(responseObj, "Cookie"));
				// The details sit in a single object named items, not an array as in the list
				// responses; Sjr, Cjrr and Mjrr fill the three recipient strings, Fjr the sender,
				// ZhuTi the title and Body the content.
				JSONObject itemObj = responseObj.getJSONObject("items");
				EmailEntity entity = new EmailEntity();
				entity.setMailId(getJSONOValue(itemObj, "MailId"));
				entity.setRecPersonStr(getJSONOValue(itemObj, "Sjr"));
				entity.setTitle(getJSONOValue(itemObj, "ZhuTi"));
				entity.setSender(getJSONOValue(itemObj, "Fjr"));
				entity.setCcPersonStr(getJSONOValue(itemObj, "Cjrr"));
				entity.setScPersonStr(getJSONOValue(itemObj, "Mjrr"));
				entity.setSendDate(getJSONOValue(itemObj, "sendTime"));
				entity.setContent(getJSONOValue(itemObj, "Body"));

				// The operation id is set only when the id key exists; otherwise the entity keeps
				// its default.
				if(itemObj.has("id"))
					entity.setOperationId(getJSONOValue(itemObj, "id"));

				List<AttachmentEntity> attchmentList = new ArrayList<AttachmentEntity>();
				if(itemObj.has("attachmentList")){
					JSONArray attArr = itemObj.getJSONArray("attachmentList");
					for(int i=0;i<attArr.length();i++){
						AttachmentEntity att = new AttachmentEntity();
						JSONObject attObj = attArr.getJSONObject(i);
						att.setName(getJSONOValue(attObj, "attachmentName"));

                        ArrayList<String> atturllist=new ArrayList<String>();
                        String urlstr=getJSONOValue(attObj,"attachmentUrl");
                        // attachmentUrl may hold several comma-separated URLs, e.g. "a,b" becomes
                        // [a, b]; an empty or missing value still yields the one-element list [""]
                        // because splitting "" returns one empty string.
                        String[] strsz=urlstr.split(",");
                        for(int j=0;j<strsz.length;j++){
                            atturllist.add(strsz[j]);
                        }
						att.setUrl(atturllist);
						// The size is read from the key spelled attchmentSize.
						att.setSize(getJSONOValue(attObj, "attchmentSize"));
						attchmentList.add(att);
					}
				}
				entity.setAttchmentList(attchmentList);
				// Here hasAttach comes from the parsed attachment list, not from a hasAtt flag as
				// in the list parsers.
				if(attchmentList.size()>0){
					entity.setHasAttach(true);
				}else{
					entity.setHasAttach(false);
				}
				clss.setEmailEntity(entity);
			}catch(JSONException e){
				clss.setCode(-1);
				clss.setMsg("服务器数据解析错误");
			}
		}
		return clss;
	}



	/*通过JSONO获取数组中的键值---int*/
	public static int getNumJSONOValue(JSONObject jsObj, String keyStr) throws JSONException
	{
		// Returns 1 when the key is absent, when its value passes the EmptyUtil check, or when
		// getInt throws, e.g. for a non-numeric string; every exception is caught, so callers
		// never get one from this method.
		int reint = 1;

		try {
			if (jsObj.has(keyStr)) {
				if (EmptyUtil.isEmpty(jsObj.getInt(keyStr))) {
					reint = 1;
				} else {
					reint = jsObj.getInt(keyStr);
				}
			} else {
				reint = 1;
			}
		} catch (Exception e) {
			reint = 1;
		}

		return reint;
	}

	/*通过JSONO获取数组中的键值---String*/
	public static String getJSONOValue(JSONObject jsObj, String keyStr) throws JSONException
	{
		String restr;

		// Gives the trimmed string, or "" when the key is absent, e.g. "  abc " becomes "abc" and
		// "   " becomes ""; nothing is caught here, so errors from getString reach the calling
		// parser's try block.
		if (jsObj.has(keyStr)) {
			if (EmptyUtil.isEmpty(jsObj.getString(keyStr).trim())) {
				restr = "";
			} else {
				restr = jsObj.getString(keyStr).trim();
			}
		} else {
			restr = "";
		}

		return restr;
	}


}
