/*
 * Turns the JSON bodies of agreement responses into entity objects through three static methods
 * that share no state. getAttachmentList reads grouped entries under item.attachmentList, and
 * getitem reads the top-level stat and msg. getAttachmentIofo builds a full AgreementInfoItem from
 * item, including its decision, attachment and payment lists. Required keys are read with
 * getString, getJSONObject or getJSONArray, so a missing key throws JSONException and the caller
 * gets no partial result. Only the handler fields use optString, which defaults to an empty
 * string.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementParser {
	
	/**
	 * Expects bodyObj.item.attachmentList to be an array of groups, each with uniCode, count,
	 * displayName and an itemsList array, and keeps both group and item order. For example, two
	 * groups of three items give two AttachmentList objects, each holding three
	 * AttachmentListItems. An empty array gives an empty list, never null.
	 */
	public static List<AttachmentList> getAttachmentList(JSONObject bodyObj) throws JSONException{
		
		List<AttachmentList> attachmentLists=new ArrayList<AttachmentList>();
		
		JSONArray array=bodyObj.getJSONObject("item").getJSONArray("attachmentList");
		
		for (int i = 0; i < array.length(); i++) {
			
			AttachmentList attachmentList=new AttachmentList();
			JSONObject  jsonObject=array.getJSONObject(i);
			
			attachmentList.setUniCode(jsonObject.getString("uniCode"));
			attachmentList.setCount(jsonObject.getString("count"));
			attachmentList.setDisplayName(jsonObject.getString("displayName"));
			
			
			// Each group gets a fresh list, so items are never shared between groups.
			JSONArray jsonArray=jsonObject.getJSONArray("itemsList");
			List<AttachmentListItem> attachmentListItems=new ArrayList<AttachmentListItem>();
			
			for (int j = 0; j < jsonArray.length(); j++) {
				
				AttachmentListItem attachmentListItem=new AttachmentListItem();
				JSONObject  jsonObj=jsonArray.getJSONObject(j);
				
				
				// nodeName ends up in the category column of AgreementAdapter, and createDate in
				// its date column.
				attachmentListItem.setNodename(jsonObj.getString("nodeName"));
				attachmentListItem.setId(jsonObj.getString("id"));
				attachmentListItem.setAppName(jsonObj.getString("appName"));
				attachmentListItem.setUniCode(jsonObj.getString("uniCode"));
				attachmentListItem.setAuthor(jsonObj.getString("author"));
				attachmentListItem.setTitle(jsonObj.getString("title"));
				attachmentListItem.setAppUniCode(jsonObj.getString("appUniCode"));
				attachmentListItem.setExtend(jsonObj.getString("extend"));
				attachmentListItem.setCreateDate(jsonObj.getString("createDate"));
				
				attachmentListItems.add(attachmentListItem);
			}
			attachmentList.setItemList(attachmentListItems);
			
			attachmentLists.add(attachmentList);
			
		}	
		
		return attachmentLists;
	}
	
	/**
	 * Reads only the top-level status fields stat and msg; both must be present, or JSONException
	 * is thrown.
	 */
	public static Item getitem(JSONObject bodyObj) throws JSONException{
		 Item item =new Item();
		 item.setStat(bodyObj.getString("stat"));
		 item.setMsg(bodyObj.getString("msg"));		 
		 return item;
	}
	
	/**
	 * Parses bodyObj.item in a fixed order: next decisions first, then the scalar fields, then
	 * attachments and payments. Any missing key stops the parse at that point, and none of the
	 * later parts are read.
	 */
	public static AgreementInfoItem getAttachmentIofo(JSONObject bodyObj) throws JSONException{
		JSONObject  obj=bodyObj.getJSONObject("item");
		
		AgreementInfoItem attachmentinfo=new AgreementInfoItem();
		
		
		List<AgreemenNextDecisionItem> nextDecisions=new ArrayList<AgreemenNextDecisionItem>();
		// nextDecision may be a single object or an array
		if (bodyObj.getJSONObject("item").get("nextDecision").toString().startsWith("{")) {

			// In the object form the decision sits one level deeper, under DecisionOption. In the
			// array form below, each element is itself the decision. This branch adds exactly one
			// entry.
			JSONObject obj_decision = obj.getJSONObject("nextDecision").getJSONObject("DecisionOption");
			AgreemenNextDecisionItem agreemenNext = new AgreemenNextDecisionItem();
			agreemenNext.setDecisionId(obj_decision.getString("decisionId"));
			agreemenNext.setDecisionName(obj_decision.getString("decisionName"));
			agreemenNext.setNodeId(obj_decision.getString("nodeId"));
			agreemenNext.setNodeName(obj_decision.getString("nodeName"));
			agreemenNext.setIsEndNode(obj_decision.getString("isEndNode"));
			agreemenNext.setHandlerType(obj_decision.getString("handlerType"));
			agreemenNext.setHandlerValue(obj_decision.getString("handlerValue"));
			agreemenNext.setPriority(obj_decision.getString("priority"));

			// Both handlers and handler are optional; when either is absent, setHandlerslist is
			// not called for this decision.
			if (obj_decision.has("handlers") && obj_decision.getJSONObject("handlers").has("handler")) {
				List<HandlerItem> handlerslist = new ArrayList<HandlerItem>();
				// handler may be one object or an array of objects, and each shape is detected
				// from its JSON text. For example, {"userId":"u1"} yields one HandlerItem whose
				// userName, deptId and deptName are empty strings. A handler of another type, such
				// as a number, matches neither test and leaves the list empty.
				if(obj_decision.getJSONObject("handlers").get("handler").toString().startsWith("{")){					
					JSONObject obj_handlers = obj_decision.getJSONObject("handlers").getJSONObject("handler");					
					HandlerItem item = new HandlerItem();
	
					item.setUserId(obj_handlers.optString("userId", ""));
					item.setUserName(obj_handlers.optString("userName", ""));
					item.setDeptId(obj_handlers.optString("deptId", ""));
					item.setDeptName(obj_handlers.optString("deptName", ""));
					handlerslist.add(item);
					
				}
				
				if(obj_decision.getJSONObject("handlers").get("handler").toString().startsWith("[")){
					JSONArray jarr_handlers = obj_decision.getJSONObject("handlers").getJSONArray("handler");
					for (int i = 0; i < jarr_handlers.length(); i++) {

						JSONObject obj_handlersitem = jarr_handlers.getJSONObject(i);

						HandlerItem item = new HandlerItem();

						item.setUserId(obj_handlersitem.optString("userId", ""));
						item.setUserName(obj_handlersitem.optString("userName", ""));
						item.setDeptId(obj_handlersitem.optString("deptId", ""));
						item.setDeptName(obj_handlersitem.optString("deptName", ""));
						handlerslist.add(item);
					}
				}

				agreemenNext.setHandlerslist(handlerslist);

			}

			nextDecisions.add(agreemenNext);
			attachmentinfo.setNextDecision(nextDecisions);
		}

		// This test runs separately rather than as an else, but at most one of the two tests can
		// match, since a value's text cannot start with both characters. If nextDecision is
		// neither, for example JSON null, setNextDecision is never called and the field stays
		// null.
		if (bodyObj.getJSONObject("item").get("nextDecision").toString().startsWith("[")) {
			JSONArray decisionArray = obj.getJSONArray("nextDecision");
			for (int j = 0; j < decisionArray.length(); j++) {
				AgreemenNextDecisionItem agreemenNextDecisionItem = new AgreemenNextDecisionItem();

				JSONObject jsonObject = decisionArray.getJSONObject(j);
				agreemenNextDecisionItem.setDecisionId(jsonObject.getString("decisionId"));
				agreemenNextDecisionItem.setDecisionName(jsonObject.getString("decisionName"));
				agreemenNextDecisionItem.setNodeId(jsonObject.getString("nodeId"));
				agreemenNextDecisionItem.setNodeName(jsonObject.getString("nodeName"));
				agreemenNextDecisionItem.setIsEndNode(jsonObject.getString("isEndNode"));
				agreemenNextDecisionItem.setHandlerType(jsonObject.getString("handlerType"));
				agreemenNextDecisionItem.setHandlerValue(jsonObject.getString("handlerValue"));
				agreemenNextDecisionItem.setPriority(jsonObject.getString("priority"));

				// Handlers are read the same way as in the single-object branch, once per decision
				// element.
				if (jsonObject.has("handlers") && jsonObject.getJSONObject("handlers").has("handler")) {
					List<HandlerItem> handlerslist = new ArrayList<HandlerItem>();
					
					if(jsonObject.getJSONObject("handlers").get("handler").toString().startsWith("{")){
						JSONObject obj_handlers = jsonObject.getJSONObject("handlers").getJSONObject("handler");
						HandlerItem item = new HandlerItem();
						item.setUserId(obj_handlers.optString("userId", ""));
						item.setUserName(obj_handlers.optString("userName", ""));
						item.setDeptId(obj_handlers.optString("deptId", ""));
						item.setDeptName(obj_handlers.optString("deptName", ""));
						handlerslist.add(item);
					}
					
					if(jsonObject.getJSONObject("handlers").get("handler").toString().startsWith("[")){
						JSONArray jarr_handlers = jsonObject.getJSONObject("handlers").getJSONArray("handler");
						for (int i = 0; i < jarr_handlers.length(); i++) {

							JSONObject obj_handlersitem = jarr_handlers.getJSONObject(i);

							HandlerItem item = new HandlerItem();

							item.setUserId(obj_handlersitem.optString("userId", ""));
							item.setUserName(obj_handlersitem.optString("userName", ""));
							item.setDeptId(obj_handlersitem.optString("deptId", ""));
							item.setDeptName(obj_handlersitem.optString("deptName", ""));
							handlerslist.add(item);
						}
					}
					

					agreemenNextDecisionItem.setHandlerslist(handlerslist);
				}

				nextDecisions.add(agreemenNextDecisionItem);
			}
			attachmentinfo.setNextDecision(nextDecisions);
		}
		
		
		
		
		attachmentinfo.setId(obj.getString("id"));
		attachmentinfo.setContantname(obj.getString("contantname"));
		attachmentinfo.setPoweranalyzeflag(obj.getString("poweranalyzeflag"));
		attachmentinfo.setDeptoponion(obj.getString("deptoponion"));
		// contact is filled from the "lawopinion" key; the next call's "contracttype" key likewise
		// differs from its field name.
		attachmentinfo.setContact(obj.getString("lawopinion"));
		attachmentinfo.setSelecttype(obj.getString("selecttype"));
		attachmentinfo.setAppitems(obj.getString("appitems"));
		attachmentinfo.setEmergencydegree(obj.getString("emergencydegree"));
		attachmentinfo.setApplydeptcode(obj.getString("applydeptcode"));
		attachmentinfo.setContractfactbook(obj.getString("contractfactbook"));
		attachmentinfo.setContractype(obj.getString("contracttype"));
		attachmentinfo.setFundflag(obj.getString("fundflag"));
		attachmentinfo.setContractcode(obj.getString("contractcode"));
		attachmentinfo.setTel(obj.getString("tel"));
		attachmentinfo.setSignopinion_p(obj.getString("signopinion_p"));
		attachmentinfo.setFinaceopinion_p(obj.getString("finaceopinion_p"));
		attachmentinfo.setLawopinion_p(obj.getString("lawopinion_p"));
		attachmentinfo.setManageopinion_p(obj.getString("manageopinion_p"));
		attachmentinfo.setSigndate(obj.getString("signdate"));
		attachmentinfo.setEnddate(obj.getString("enddate"));
		attachmentinfo.setExtendedterms(obj.getString("extendedterms"));
		attachmentinfo.setTeadesum_chs(obj.getString("teadesum_chs"));
		attachmentinfo.setSingnopinion(obj.getString("singnopinion"));
		attachmentinfo.setFinaceopinion(obj.getString("finaceopinion"));
		attachmentinfo.setManageopinion(obj.getString("manageopinion"));
		attachmentinfo.setExtendedate(obj.getString("extendedate"));
		
		// Here attachmentList is an array of file descriptors with type, name, url and filesize.
		// This is a different shape from the grouped attachmentList that getAttachmentList reads.
		JSONArray array=obj.getJSONArray("attachmentList");
		List<AgreementAttachmentList> attachmentinfos=new ArrayList<AgreementAttachmentList>();
		for (int i = 0; i < array.length(); i++) {
			
			AgreementAttachmentList attachmentList=new AgreementAttachmentList();
			JSONObject  jsonObject=array.getJSONObject(i);
			
			attachmentList.setType(jsonObject.getString("type"));
			attachmentList.setName(jsonObject.getString("name"));
			attachmentList.setUrl(jsonObject.getString("url"));
			attachmentList.setFilesize(jsonObject.getString("filesize"));
			attachmentinfos.add(attachmentList);
			
		}
		attachmentinfo.setAttachmentList(attachmentinfos);
		
		
		
		// Every payment element must carry all seven keys; one AgreementContractpayListItem is
		// built per element, in array order.
		JSONArray arrays=obj.getJSONArray("contractpayList");
		List<AgreementContractpayListItem> attachmentcont=new ArrayList<AgreementContractpayListItem>();
		for (int y = 0; y < arrays.length(); y++) {
			AgreementContractpayListItem payItem = new AgreementContractpayListItem();
			JSONObject json = arrays.getJSONObject(y);
			payItem.setManuname(json.getString("manuname"));
			payItem.setPayno(json.getString("payno"));
			payItem.setPayitem(json.getString("payitem"));
			payItem.setDate(json.getString("date"));
			payItem.setDays(json.getString("days"));
			payItem.setPerrate(json.getString("perrate"));
			payItem.setSum(json.getString("sum"));
			attachmentcont.add(payItem);
		}
		attachmentinfo.setContractpayList(attachmentcont);
		return attachmentinfo;
	}
	
	
}
