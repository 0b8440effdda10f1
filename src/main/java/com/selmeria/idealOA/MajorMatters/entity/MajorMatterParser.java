/*
 * Turns JSON responses from the major-matter service into entity objects. Every method returns
 * null when the response itself is null, and otherwise reads the array under "items". The two list
 * parsers convert each element into a MajorMatterListItem and decide from the first element's
 * total whether more pages remain. The detail parsers read only the first element, into a
 * MajorMatterInfoEntity or a string array. Absent fields fall back to "0" for counts and "" for
 * text, and an element that is not a JSON object makes getJSONObject throw a JSONException out of
 * the method.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重大事项接口解析器
 */
public class MajorMatterParser {
    private static final String TAG = "MajorMatterParser";

    /**
     * 取得列表数据
     *
     * @param responseObj  返回的查询数据
     * @param currentCount 已经显示的条数
     * @return 取得的数据列表
     */
    public static MajorMatterListItems getDataList(JSONObject responseObj, int currentCount) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getDataList返回对象为空");
            return null;
        }
        // 成功取得数据
        MajorMatterListItems data = new MajorMatterListItems();
        // 成功取得数据显示列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 循环取出数据放到data中
        if (dataArray != null) {
            JSONObject item;
            for (int i = 0; i < dataArray.length(); i++) {
                item = dataArray.getJSONObject(i);
                if (item != null) {
                    // Missing text fields become empty strings; total_child defaults to "0", which
                    // later ends paging.
                    String id = item.optString("id", "");// id
                    String company = item.optString("company", "");// 单位名称
                    String person = item.optString("person", "");// 上报人
                    String date = item.optString("date", "");// 上报日期
                    String statu = item.optString("statu", "");// 处理状态
                    String total_child = item.optString("total_child", "0");// 显示的总记录数
                    // 构造对象，增加到列表
                    MajorMatterListItem oneItem =
                            new MajorMatterListItem(id, company, person, date, statu, total_child);
                    // Appends to the list that MajorMatterListItems creates on construction, so no
                    // setData call is needed.
                    data.getData().add(oneItem);
                } else {
                    Log.i(TAG, "取得了一个空的item");
                }
            }
            // An empty page means there is nothing more to fetch.
            if (data.getData().size() > 0) {
                // 判断是否还有更多，此处是判断显示的数目是否达到总数额如果达到总数就没有更多
                String sTotalCount = data.getData().get(0).getTotal_child();
                int totalCount = 0;
                try {
                    totalCount = Integer.parseInt(sTotalCount);
                    // Example: with a total of 25, 10 rows in this page and currentCount 10, 25 >
                    // 20, so hasMore is true; with currentCount 15, 25 <= 25, so hasMore is false.
                    if (totalCount <= data.getData().size() + currentCount) {
                        data.setHasMore(false);
                    } else {
                        data.setHasMore(true);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    data.setHasMore(false);
                }
            } else {
                data.setHasMore(false);
            }
        } else {
            // Without items the method still returns an empty object, whose hasMore keeps its
            // default of false.
            Log.i(TAG, "未取得items字段");
        }
        return data;
    }

    /**
     * 取得汇总列表数据
     *
     * @param responseObj  返回的查询数据
     * @param currentCount 已经显示的条数
     * @return 取得的数据列表
     */
    public static MajorMatterListItems getSummaryDataList(JSONObject responseObj, int currentCount) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getStatisticsDataList返回对象为空");
            return null;
        }
        // 成功取得数据
        MajorMatterListItems data = new MajorMatterListItems();
        // 成功取得数据显示列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 循环取出数据放到data中
        if (dataArray != null) {
            JSONObject item;
            for (int i = 0; i < dataArray.length(); i++) {
                item = dataArray.getJSONObject(i);
                if (item != null) {
                    // Uses the same paging logic as getDataList, but with summary fields, the
                    // five-argument constructor, and the total read through getTotal.
                    String id = item.optString("id", "");// id
                    String num = item.optString("num", "");// 编号
                    String position = item.optString("position", "");// 部机构名称
                    String date = item.optString("date", "");// 上报日期
                    // total defaults to "0", so a missing field makes hasMore false.
                    String total = item.optString("total", "0");// 显示的总记录数
                    // 构造对象，增加到列表
                    MajorMatterListItem oneItem = new MajorMatterListItem(id, num, position, date, total);
                    data.getData().add(oneItem);
                } else {
                    Log.i(TAG, "取得了一个空的item");
                }
            }
            if (data.getData().size() > 0) {
                // 判断是否还有更多，此处是判断显示的数目是否达到总数额如果达到总数就没有更多
                String sTotalCount = data.getData().get(0).getTotal();
                int totalCount = 0;
                try {
                    totalCount = Integer.parseInt(sTotalCount);
                    // 判断是否还有更多，此处是判断显示的数目是否达到总数额如果达到总数就没有更多
                    if (totalCount <= data.getData().size() + currentCount) {
                        data.setHasMore(false);
                    } else {
                        data.setHasMore(true);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    data.setHasMore(false);
                }
            } else {
                data.setHasMore(false);
            }
        } else {
            Log.i(TAG, "未取得items字段");
        }
        return data;
    }

    /**
     * 取得信息数据
     *
     * @param responseObj 返回的查询数据
     * @return 重大事项信息对象
     */
    public static MajorMatterInfoEntity getInfoData(JSONObject responseObj) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getInfoData返回对象为空");
            return null;
        }
        // 成功取得数据
        MajorMatterInfoEntity data = null;
        // 成功取得数据显示列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 取出第一条数据
        if (dataArray != null && dataArray.length() > 0) {
            // Only the first element is used and any others are ignored; a missing or empty array
            // leaves the result null.
            JSONObject item = dataArray.getJSONObject(0);
            if (item != null) {
                data = new MajorMatterInfoEntity();
                // The count fields, and also importcontact, default to "0"; the descriptive and
                // control fields from advice onward default to an empty string.
                data.setAll(item.optString("allnum", "0"));// 重大事件总数
                data.setInjure(item.optString("injurenum", "0"));
                data.setDeath(item.optString("deathnum", "0"));
                data.setCommunications(item.optString("communicationsnum", "0"));// 重大通信故障
                data.setFire(item.optString("firenum", "0"));// 火灾事故
                data.setGroups(item.optString("groupsnum", "0"));// 群体性事件
                data.setWater(item.optString("waternum", "0"));// 水灾事故
                data.setTraffic(item.optString("trafficnum", "0"));// 交通安全事故

                data.setProject(item.optString("projectnum", "0"));// 项目安全事故
                data.setWeather(item.optString("weathernum", "0"));// 灾害性天气
                data.setTheft(item.optString("theftnum", "0"));// 盗窃案件
                data.setOther(item.optString("othernum", "0"));// 其他
                data.setImportContact(item.optString("importcontact", "0"));// 联系方式

                data.setAdvice(item.optString("advice", ""));// 备注
                data.setReportunit(item.optString("reportunit", ""));// 填报单位
                data.setReporter(item.optString("reporter", ""));// 填报人
                data.setReportDate(item.optString("reportdate", ""));// 上报日期
                // 修改地址
                data.setEditUrl(item.optString("editUrl", ""));
                // 主办处室
                data.setTradeInfo(item.optString("tradeInfo", ""));
                // 处室拟办意见
                data.setAdviceInput(item.optString("adviceInput", ""));
                data.setAuther(item.optString("auther", ""));
                data.setTrade(item.optString("trade", ""));
                data.setSave(item.optString("save", ""));
                data.setPubliz(item.optString("publiz", ""));
                data.setIsEdit(item.optString("isEdit", ""));
                data.setAttach(item.optString("attach", ""));
                data.setTitle(item.optString("title", ""));

            }
        }
        // Null here means the response had no usable first item, as distinct from a null response,
        // which is logged above.
        return data;
    }

    /**
     * 取得统计单位得到的视图
     *
     * @param responseObj 返回的查询数据
     * @return 重大事项信息对象
     */
    public static MajorMatterInfoEntity getStatisticsUnitList(JSONObject responseObj,
                                                              boolean isInit) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getStatisticsUnitList返回对象为空");
            return null;
        }
        // 成功取得数据
        MajorMatterInfoEntity data = null;
        // 成功信息数据列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 取出第一条数据
        if (dataArray != null && dataArray.length() > 0) {
            JSONObject item = dataArray.getJSONObject(0);
            if (item != null) {
                data = new MajorMatterInfoEntity();
                // An init result holds only unitOpt and __Click and leaves every count unset, so
                // counts come only from a call with isInit false.
                if (isInit) {
                    // 初始化返回格式，将返回时的__Click以及unitOpt保存起来，用以下次返回
                    String unitOpt = item.optString("unitOpt", "");
                    String click = item.optString("__Click", "");
                    data.setUnitOpt(unitOpt);
                    data.set__Click(click);
                } else {
                    // Unlike getInfoData, this branch reads alltrackingnum and unit, and it does
                    // not read the reporter or edit fields.
                    data.setDeath(item.optString("deathnum", "0"));
                    data.setCommunications(item.optString("communicationsnum", "0"));// 重大通信故障
                    data.setWeather(item.optString("weathernum", "0"));// 灾害性天气
                    data.setAllTackingNum(item.optString("alltrackingnum", "0"));//全部跟踪进展数
                    data.setTheft(item.optString("theftnum", "0"));//盗窃案件
                    data.setWater(item.optString("waternum", "0"));// 水灾事故
                    data.setTraffic(item.optString("trafficnum", "0"));// 交通安全事故
                    data.setProject(item.optString("projectnum", "0"));// 项目安全事故
                    data.setFire(item.optString("firenum", "0"));// 火灾事故
                    data.setOther(item.optString("othernum", "0"));// 其他
                    data.setAll(item.optString("allnum", "0"));
                    data.setInjure(item.optString("injurenum", "0"));
                    data.setGroups(item.optString("groupsnum", "0"));// 群体性事件
                    data.setUnit(item.optString("unit", ""));// 填报单位
                }
                // Returns as soon as the first element is parsed; the final return covers the
                // no-items case with null.
                return data;
            }
        }
        return data;
    }

    /**
     * 取得汇总视图
     *
     * @param responseObj 返回的查询数据
     * @return 重大事项信息对象
     */
    public static MajorMatterInfoEntity getSummaryInfoList(JSONObject responseObj) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getSummaryInfoList返回对象为空");
            return null;
        }
        // 成功取得数据
        MajorMatterInfoEntity data = null;
        // 成功信息数据列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 取出第一条数据
        if (dataArray != null && dataArray.length() > 0) {
            JSONObject item = dataArray.getJSONObject(0);
            if (item != null) {
                data = new MajorMatterInfoEntity();
                // Several keys here are spelled differently from the other parsers (deathNum,
                // allNum, Injurenum, thief); org.json lookups are case-sensitive, so each must
                // match this response exactly, otherwise the default "0" is used.
                data.setDeath(item.optString("deathNum", "0"));// 死亡人数
                data.setCommunications(item.optString("communicationsnum", "0"));// 重大通信故障
                data.setWeather(item.optString("weathernum", "0"));// 灾害性天气
                data.setTheft(item.optString("thief", "0"));//盗窃案件
                data.setWater(item.optString("waternum", "0"));// 水灾事故
                data.setTraffic(item.optString("trafficnum", "0"));// 交通安全事故
                data.setProject(item.optString("projectnum", "0"));// 项目安全事故
                data.setFire(item.optString("firenum", "0"));// 火灾事故
                data.setOther(item.optString("othernum", "0"));// 其他
                data.setAll(item.optString("allNum", "0"));// 总计
                data.setInjure(item.optString("Injurenum", "0"));// 受伤人数
                data.setGroups(item.optString("groupsnum", "0"));// 群体性事件
                // These three counts are read only by this parser; the two list fields that follow
                // are kept as raw strings that default to empty.
                data.setTracing(item.optString("tracing", "0"));// 跟踪进展数
                data.setUnReportNum(item.optString("unReportNum", "0"));// 尚未报单位数
                data.setReprotedNum(item.optString("reprotedNum", "0"));// 已上报单位数
                data.setEventList(item.optString("eventList", ""));// 按事件汇总列表
                data.setUnReportList(item.optString("unReportList", ""));// 尚未报单位列表
                return data;
            }
        }
        return data;
    }

    /**
     * 解析新建第一次返回值
     */
    public static String[] getNewInitResponse(JSONObject responseObj) throws JSONException {
        // 返回对象为空
        if (responseObj == null) {
            Log.e(TAG, "getNewInitResponse返回对象为空");
            return null;
        }
        // docid,publz,save;
        String[] dires = null;
        // 从数据显示列表
        JSONArray dataArray = responseObj.optJSONArray("items");
        // 取出第一条数据
        if (dataArray != null && dataArray.length() > 0) {
            JSONObject item = dataArray.getJSONObject(0);
            if (item != null) {
                String docid = item.optString("docid", "");
                String publz = item.optString("publiz", "");
                String save = item.optString("save", "");
                // The positions are fixed and absent keys give empty strings, so a non-null result
                // always has exactly three entries.
                dires = new String[]{docid, publz, save};
            }
        }
        return dires;
    }
}
