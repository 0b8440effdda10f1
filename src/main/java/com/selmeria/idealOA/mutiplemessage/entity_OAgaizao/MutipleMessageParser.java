/*
 * Turns server JSON responses into message objects: getNewsMsgInfo reads the single "item" object
 * of a detail response into a MessageInfo, and getDataList turns each entry of the "items" array
 * into a MutipMessage for a list. Required keys are read with getString, so a missing title,
 * content, id or similar key throws JSONException to the caller. Optional keys are checked with
 * isNull first and left unset when absent or null. getTestDataList builds a fixed 15-entry list
 * without any JSON input.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import android.util.Log;

import com.selmeria.idealOA.base.entity.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多消息列表Json解析
 */

public class MutipleMessageParser {
	
	public static final String TAG = "MutipleMessageParser";
	
	/**
	 * (文本)新闻详情解析
	 * @param responseObj
	 * @return
	 * @throws JSONException
	 */
	public static MessageInfo getNewsMsgInfo(JSONObject responseObj) throws JSONException {
		MessageInfo newsInfo = new MessageInfo();
		JSONObject jsonObj = responseObj.getJSONObject("item");
		newsInfo.setMessageTitle(jsonObj.getString("title"));
		// publishDateTime is preferred; when it is missing or JSON null the time falls back to
		// publishDate, which must then be present or the call throws.
		if(jsonObj.isNull("publishDateTime")) {
			newsInfo.setMessageTime(jsonObj.getString("publishDate"));
		} else {
			newsInfo.setMessageTime(jsonObj.getString("publishDateTime"));
		}
		newsInfo.setMessageContent(jsonObj.getString("content"));
		newsInfo.setMessageDepartment(jsonObj.getString("publishDepartment"));
		if(!jsonObj.isNull("publishUser")){
			newsInfo.setPublishUser(jsonObj.getString("publishUser"));
		}
		if(!jsonObj.isNull("supplyUser")){
			newsInfo.setSupplyUser(jsonObj.getString("supplyUser"));
		}
	
		if(!jsonObj.isNull("picPath")){
			newsInfo.setMessagePic(jsonObj.getString("picPath"));
		}
		
		// The attachment array goes to Attachment.getAttList only when present, so otherwise the
		// list is left unset.
		if(!jsonObj.isNull("attachmentList")) {
			newsInfo.setAttachmentList(Attachment.getAttList(jsonObj.getJSONArray("attachmentList")));
		}
		if(!jsonObj.isNull("viewCount")){
			newsInfo.setViewCount(jsonObj.getString("viewCount"));
		}
		if(!jsonObj.isNull("createUserName")){
			newsInfo.setCreator(jsonObj.getString("createUserName"));
		}
		if(!jsonObj.isNull("contact")){
			newsInfo.setContactPhone(jsonObj.getString("contact"));
		}
	
		return newsInfo;
	}
	/**
	 * 新闻公告列表
	 * @param responseObj
	 * @return
	 * @throws JSONException
	 */
	public static List<MutipMessage> getDataList(JSONObject responseObj) throws JSONException{
		List<MutipMessage> messageList = new ArrayList<MutipMessage>();
		// A null response yields an empty list and a log entry rather than an exception, but a
		// response lacking "items" still throws.
		if(responseObj != null){
			JSONArray array = responseObj.getJSONArray("items");
			if(array != null && array.length() > 0) {
				for(int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					MutipMessage message = new MutipMessage();
					message.setMessageTitle(itemObj.getString("title"));
					message.setMessageSubTitle(itemObj.getString("content"));
					message.setMessageId(itemObj.getString("id"));
					message.setMessageDate(itemObj.getString("publishDate"));
					// Picture and attachment flags exclude each other: an item with a smallPic is
					// shown as a picture with hasAtt forced to false, so hasAtt is read only when
					// smallPic is absent or null.
					if(itemObj.isNull("smallPic")){
						message.setHasPic(false);
						// Only the exact string "true" sets the flag; for example "TRUE" or "1"
						// give false.
						if("true".equals(itemObj.getString("hasAtt"))){
							message.setHasAtt(true);
						}else{
							message.setHasAtt(false);
						}
					} else{
		
						message.setHasAtt(false);
						message.setHasPic(true);
						message.setSmallPicUrl(itemObj.getString("smallPic"));
					}
					messageList.add(message);
				}
			}
		}else{
			Log.i(TAG, "json对象为空");
		}
		return messageList;
	}
	public static List<MutipMessage> getTestDataList(boolean isPic,String actionName){
		
		String[] imgs = new String[]{"http://news.example/news/03/W020130620601603350592.jpg","http://news.example/news/03/W020111209750551679894.jpg"};
		
		List<MutipMessage> messageList = new ArrayList<MutipMessage>();	
		// All 15 entries take actionName as their title, and the branch depends only on an exact
		// match of actionName against the two labels.
		for(int i = 0; i < 15; i++) {
			if(actionName.equals("图片新闻")){
				MutipMessage message = new MutipMessage();
				message.setMessageTitle(actionName);
				message.setMessageSubTitle("actionName==" + actionName + "，这是一个测试的副标题，这里有可能文本信息会很长很长的。。。");
				message.setMessageId("");
				message.setMessageDate("2013-7-8");
				message.setHasPic(true);
				// Math.random() lies in [0,1), so the product lies in [0,2) and the cast truncates
				// it to 0 or 1, always a valid index into imgs.
				int index = (int)(Math.random()*2);
				
				message.setSmallPicUrl(imgs[index]);
				// Picture entries carry the attachment flag only when isPic is false.
				message.setHasAtt(!isPic);
				messageList.add(message);
			}else if(actionName.equals("OA公告")){
				MutipMessage message = new MutipMessage();
				message.setMessageTitle(actionName);
				message.setMessageSubTitle("actionName==" + actionName + "，这是一个测试的副标题，这里有可能文本信息会很长很长的。。。");
				message.setMessageId("");
				message.setMessageDate("2013-7-8");
				message.setHasPic(false);
				message.setHasAtt(true);
				messageList.add(message);
			}else{
				MutipMessage message = new MutipMessage();
				message.setMessageTitle(actionName);
				message.setMessageSubTitle("actionName==" + actionName + "，这是一个测试的副标题，这里有可能文本信息会很长很长的。。。");
				message.setMessageId("");
				message.setMessageDate("2013-7-8");
				message.setHasPic(false);
				message.setHasAtt(false);
				messageList.add(message);
			}
		}	
		return messageList;
		
	}
}
