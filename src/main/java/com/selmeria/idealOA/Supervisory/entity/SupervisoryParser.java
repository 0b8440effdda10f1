/*
 * Turns the decoded JSON body of supervisory responses into entity objects. getSuperList maps each
 * element of the body's "items" array to a SupervisoryListEntity in array order. getSuperDetail
 * reads the single "item" object and its three nested arrays into a SupervisoryDetailEntity.
 * Required containers are fetched with getJSONArray/getJSONObject, so a missing one throws
 * JSONException. Leaf values are fetched with optString, so a missing leaf simply becomes "".
 */
package com.selmeria.idealOA.Supervisory.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupervisoryParser{
	
	/**
	 * Returns an empty list when "items" is an empty array. If "items" is absent, or any element
	 * is not an object, the whole call fails with JSONException and no partial list is returned.
	 */
	public static List<SupervisoryListEntity> getSuperList(JSONObject body) throws JSONException{

		List<SupervisoryListEntity> supList = new ArrayList<SupervisoryListEntity>();
		
		JSONArray items = body.getJSONArray("items");
		
		for (int i = 0; i < items.length(); i++) {
			
			JSONObject jsonObject = new JSONObject();
			SupervisoryListEntity supervisoryListEntity = new SupervisoryListEntity();
			
			// getJSONObject throws if element i is not a JSON object, for example a bare string or
			// number in the array.
			jsonObject = items.getJSONObject(i);
			
			supervisoryListEntity.setAgentName(jsonObject.optString("agentName"));
			supervisoryListEntity.setCreateDate(jsonObject.optString("createDate"));
			supervisoryListEntity.setId(jsonObject.optString("id"));
			supervisoryListEntity.setMessageNum(jsonObject.optString("messageNum"));
			supervisoryListEntity.setModifyDate(jsonObject.optString("modifyDate"));
			supervisoryListEntity.setTitle(jsonObject.optString("title"));
			supervisoryListEntity.setTrackName(jsonObject.optString("trackName"));
			
			supList.add(supervisoryListEntity);

		}
		
		return supList;
		
	}

	/**
	 * The detail body must contain "item", and that object must contain all of "agentArr",
	 * "leaderArr" and "trackArr". Any one of them being absent aborts the whole parse with
	 * JSONException, even if the others are present.
	 */
	public static SupervisoryDetailEntity getSuperDetail(JSONObject body) throws JSONException{
		
		JSONObject item = body.getJSONObject("item");
 		
		SupervisoryDetailEntity supervisoryDetailEntity = new SupervisoryDetailEntity();
		supervisoryDetailEntity.setId(item.optString("id"));
		supervisoryDetailEntity.setTitle(item.optString("title"));
		supervisoryDetailEntity.setMessageNum(item.optString("messageNum"));
		supervisoryDetailEntity.setAgentName(item.optString("agentName"));
		supervisoryDetailEntity.setTrackName(item.optString("trackName"));
		supervisoryDetailEntity.setWorkContent(item.optString("workContent"));
		
		// Each loop below calls getJSONObject(i) once per field. The element is looked up again
		// each time, but the same object is read, so all fields of one entity come from one array
		// element.
		JSONArray agentArr = item.getJSONArray("agentArr");
		List<AgentArrEntity> agentList = new ArrayList<AgentArrEntity>();
		for (int i = 0; i < agentArr.length(); i++) {
			
			AgentArrEntity agentArrEntity = new AgentArrEntity();
			agentArrEntity.setAgentId(agentArr.getJSONObject(i).optString("agentId"));
			agentArrEntity.setCreateDate(agentArr.getJSONObject(i).optString("createDate"));
			agentArrEntity.setIsLeaderShore(agentArr.getJSONObject(i).optString("isLeaderShore"));
			agentArrEntity.setLoginName(agentArr.getJSONObject(i).optString("loginName"));
			agentArrEntity.setRealName(agentArr.getJSONObject(i).optString("realName"));
			agentArrEntity.setSituation(agentArr.getJSONObject(i).optString("situation"));
			
			agentList.add(agentArrEntity);
			
		}
		// The list is attached only after the loop completes, so a failure mid-array leaves no
		// half-filled list on the entity.
		supervisoryDetailEntity.setAgentList(agentList);
		
		JSONArray leaderArr = item.getJSONArray("leaderArr");
		List<LeaderArrEntity> leaderList = new ArrayList<LeaderArrEntity>();
		for (int i = 0; i < leaderArr.length(); i++) {
			
			LeaderArrEntity leaderArrEntity = new LeaderArrEntity();
			leaderArrEntity.setContent(leaderArr.getJSONObject(i).optString("content"));
			leaderArrEntity.setCreateDate(leaderArr.getJSONObject(i).optString("createDate"));
			leaderArrEntity.setFlag(leaderArr.getJSONObject(i).optString("flag"));
			leaderArrEntity.setLeaderId(leaderArr.getJSONObject(i).optString("leaderId"));
			leaderArrEntity.setLoginName(leaderArr.getJSONObject(i).optString("loginName"));
			leaderArrEntity.setRealName(leaderArr.getJSONObject(i).optString("realName"));
			
			leaderList.add(leaderArrEntity);
			
		}
		supervisoryDetailEntity.setLeaderList(leaderList);
		
		JSONArray trackArr = item.getJSONArray("trackArr");
		List<TrackArrEntity> trackList = new ArrayList<TrackArrEntity>();
		for (int i = 0; i < trackArr.length(); i++) {
			
			TrackArrEntity trackArrEntity = new TrackArrEntity();
			trackArrEntity.setEvaluation(trackArr.getJSONObject(i).optString("evaluation"));
			trackArrEntity.setCreateDate(trackArr.getJSONObject(i).optString("createDate"));
			trackArrEntity.setProgress(trackArr.getJSONObject(i).optString("progress"));
			trackArrEntity.setLoginName(trackArr.getJSONObject(i).optString("loginName"));
			trackArrEntity.setRealName(trackArr.getJSONObject(i).optString("realName"));
			trackArrEntity.setTrackId(trackArr.getJSONObject(i).optString("trackId"));
			
			trackList.add(trackArrEntity);
			
		}
		supervisoryDetailEntity.setTrackList(trackList);
		
		return supervisoryDetailEntity;
		
	}
	
}
