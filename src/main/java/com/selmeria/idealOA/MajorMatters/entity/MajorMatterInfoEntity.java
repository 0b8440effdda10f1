/*
 * Holds one major-matter report as plain String fields and turns them into the shapes the screens
 * and the upload need. Three methods build fresh HashMaps keyed by the label constants: one for
 * the detail view, one for statistics and one for the summary. getNewData lists label and value
 * pairs for the create form. setNewData reads that form's EditText list back in the same
 * positions, and getNewRequestData pairs the same values with request parameter names. The class
 * is Serializable, so an instance can be passed whole between components.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.widget.EditText;

import com.selmeria.idealOA.base.EmptyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重大事项的信息
 *
 */
public class MajorMatterInfoEntity implements Serializable {
    /**
     * Key for the unit field in getStatisticsDisplayData; unlike most keys here it is an ASCII
     * word rather than a display label.
     */
    public static final String UNIT = "unit";
    /**
     * 附件列表
     */
    public static final String ATTACH_LIST = "附件列表";

    /**
     * Of these header fields only unit is put into any map built below (the statistics one);
     * title, unitOpt, attach and __Click are reached only through their accessors.
     */
    private String title;
    private String unit;
    private String unitOpt;
    private String attach;
    private String __Click;

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String isEdit;

    public String getImportContact() {
        return importContact;
    }

    public void setImportContact(String importContact) {
        this.importContact = importContact;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getReportunit() {
        return reportunit;
    }

    public void setReportunit(String reportunit) {
        this.reportunit = reportunit;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    /**
     * These feed getDisplayData; tradeInfo is stored there under TRACKING_INFO, not under a key of
     * its own name.
     */
    private String advice;
    private String reportunit;
    private String reporter;
    private String reportDate;
    private String editUrl;
    private String tradeInfo;

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getAdviceInput() {
        return adviceInput;
    }

    public void setAdviceInput(String adviceInput) {
        this.adviceInput = adviceInput;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getPubliz() {
        return publiz;
    }

    public void setPubliz(String publiz) {
        this.publiz = publiz;
    }
    /**
     * None of these five fields is put into any of the maps or lists built by this class.
     */
    private String auther;
    private String trade;
    private String adviceInput;
    private String save;
    private String publiz;


    /**
     * Leaves every field null, so the maps built from such an instance carry null values for
     * anything not set afterwards.
     */
    public MajorMatterInfoEntity() {
    }

    /**
     * 新建时把各项统计数初始化为空串
     *
     * @param isNew 是否为新建
     */
    public MajorMatterInfoEntity(boolean isNew) {
        // With isNew true the twelve count fields start as empty strings instead of null, so
        // getNewData hands the form non-null values; importContact is not touched and stays null.
        // With isNew false this behaves like the no-arg constructor.
        if (isNew) {
            String initValue = "";
            all = initValue;
            injure = initValue;
            death = initValue;
            communications = initValue;
            groups = initValue;
            traffic = initValue;
            weather = initValue;
            fire = initValue;
            water = initValue;
            project = initValue;
            theft = initValue;
            other = initValue;
        }
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitOpt() {
        return unitOpt;
    }

    public void setUnitOpt(String unitOpt) {
        this.unitOpt = unitOpt;
    }

    public String get__Click() {
        return __Click;
    }

    public void set__Click(String __Click) {
        this.__Click = __Click;
    }

    /**
     * Label keys used by the statistics and detail maps; CLICK is a plain ASCII key like UNIT.
     */
    public static final String ALL_TACKING_NUM = "重大事项进展跟踪数";
    public static final String TRACKING_INFO = "跟踪进展情况详表";
    public static final String CLICK = "click";

    public String getAllTackingNum() {
        return allTackingNum;
    }

    public void setAllTackingNum(String allTackingNum) {
        this.allTackingNum = allTackingNum;
    }

    /**
     * Exposed in getStatisticsDisplayData under ALL_TACKING_NUM.
     */
    private String allTackingNum;

    /**
     * Key under which getSummaryDisplayData stores unReportNum.
     */
    public static final String UNREPORTED_NUM = "尚未报单位数";

    public String getUnReportNum() {
        return unReportNum;
    }

    public void setUnReportNum(String unReportNum) {
        this.unReportNum = unReportNum;
    }

    private String unReportNum;

    /**
     * Summary-map key for unReportList.
     */
    public static final String UNREPORTED_LIST = "unreportedlist";



    /**
     * Summary-map key for reprotedNum.
     */
    public static final String REPORTED_NUM = "已上报单位数";

    public String getReprotedNum() {
        return reprotedNum;
    }

    public void setReprotedNum(String reprotedNum) {
        this.reprotedNum = reprotedNum;
    }

    private String reprotedNum;
    /**
     * Summary-map key for eventList.
     */
    public static final String EVENT_LIST = "eventlist";

    public String getEventList() {
        return eventList;
    }

    public void setEventList(String eventList) {
        this.eventList = eventList;
    }

    /**
     * Held as one String; nothing in this class splits or parses it.
     */
    private String eventList;

    public String getUnReportList() {
        return unReportList;
    }

    public void setUnReportList(String unReportList) {
        this.unReportList = unReportList;
    }

    private String unReportList;

    /**
     * Summary-map key for tracing.
     */
    public static final String TRACING = "跟踪进展数";

    public String getTracing() {
        return tracing;
    }

    public void setTracing(String tracing) {
        this.tracing = tracing;
    }

    private String tracing;



    /**
     * Count fields are Strings; setNewData stores "0" in place of empty input, but nothing here
     * checks that the text is numeric.
     */
    private String injure;

    public String getInjure() {
        return injure;
    }

    public void setInjure(String injure) {
        this.injure = injure;
    }

    public String getDeath() {
        return death;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getCommunications() {
        return communications;
    }

    public void setCommunications(String communications) {
        this.communications = communications;
    }

    public String getFire() {
        return fire;
    }

    public void setFire(String fire) {
        this.fire = fire;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTheft() {
        return theft;
    }

    public void setTheft(String theft) {
        this.theft = theft;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    private String death;

    /**
     * Nothing in this class sums the category counts into all; it holds whatever value was set or
     * typed.
     */
    private String all;
    private String communications;
    private String groups;
    private String traffic;
    private String weather;
    private String fire;
    private String water;
    private String project;
    private String theft;
    private String other;

    /**
     * Label constants used as keys in getDisplayData.
     */
    public static final String IMPORT_CONTACT = "重大事项内容";
    public static final String ADVICE = "审批意见";
    public static final String REPORT_UNIT = "报告单位";
    public static final String REPORTER = "报告人";
    public static final String REPORT_DATE = "报告时间";

    /**
     * 亡合计
     */
    public static final String DEATH_NUM = "亡合计";
    /**
     * 伤合计
     */
    public static final String INJURE_NUM = "伤合计";
    /**
     * 总计
     */
    public static final String ALL_NUM = "总计";
    /**
     * 重大通信故障
     */
    public static final String COMMUNICATIONS_NUM = "重大通信故障";
    /**
     * 群体性事件
     */
    public static final String GROUPS_NUM = "群体性事件";
    /**
     * 火灾事故
     */
    public static final String FIRE_NUM = "火灾事故";
    /**
     * 水灾事故
     */
    public static final String WATER_NUM = "水灾事故";
    /**
     * 交通安全事故
     */
    public static final String TRAFFIC_NUM = "交通安全事故";
    /**
     * 项目安全事故
     */
    public static final String PROJECT_NUM = "项目安全事故";
    /**
     * 灾害性天气
     */
    public static final String WEATHER_NUM = "灾害性天气";
    /**
     * 盗窃案件
     */
    public static final String THEFT_NUM = "盗窃案件";
    /**
     * 其他
     */
    public static final String OTHER_NUM = "其他";

    /**
     * Free-text content; setNewData stores it as typed and never replaces an empty value with "0".
     */
    private String importContact;

    /**
     * Builds a new map on each call with 18 entries: the twelve counts, the five report fields and
     * tradeInfo under TRACKING_INFO. Unset fields become null values, and HashMap keeps no
     * insertion order, so callers must look values up by key.
     */
    public Map<String, String> getDisplayData() {
        Map<String, String> data = new HashMap<>();
        data.put(INJURE_NUM, injure);
        data.put(DEATH_NUM, death);
        data.put(ALL_NUM, all);
        data.put(COMMUNICATIONS_NUM, communications);
        data.put(FIRE_NUM, fire);
        data.put(GROUPS_NUM, groups);
        data.put(WATER_NUM, water);
        data.put(TRAFFIC_NUM, traffic);
        data.put(PROJECT_NUM, project);
        data.put(WEATHER_NUM, weather);
        data.put(THEFT_NUM, theft);
        data.put(OTHER_NUM, other);
        data.put(IMPORT_CONTACT, importContact);
        data.put(ADVICE, advice);
        data.put(REPORT_UNIT, reportunit);
        data.put(REPORTER, reporter);
        data.put(REPORT_DATE, reportDate);
        data.put(TRACKING_INFO, tradeInfo);

        return data;
    }

    /**
     * Builds a new 14-entry map: the twelve counts plus allTackingNum under ALL_TACKING_NUM and
     * unit under the UNIT key. Unset fields map to null.
     */
    public Map<String, String> getStatisticsDisplayData() {
        Map<String, String> data = new HashMap<>();
        data.put(INJURE_NUM, injure);
        data.put(DEATH_NUM, death);
        data.put(ALL_NUM, all);
        data.put(COMMUNICATIONS_NUM, communications);
        data.put(FIRE_NUM, fire);
        data.put(GROUPS_NUM, groups);
        data.put(WATER_NUM, water);
        data.put(TRAFFIC_NUM, traffic);
        data.put(PROJECT_NUM, project);
        data.put(WEATHER_NUM, weather);
        data.put(THEFT_NUM, theft);
        data.put(OTHER_NUM, other);
        data.put(ALL_TACKING_NUM, allTackingNum);
        data.put(UNIT, unit);
        return data;
    }

    /**
     * Builds a new 17-entry map: the twelve counts plus tracing, the unreported and reported unit
     * counts, and the two list strings under their ASCII keys.
     */
    public Map<String, String> getSummaryDisplayData() {
        Map<String, String> data = new HashMap<>();
        data.put(INJURE_NUM, injure);
        data.put(DEATH_NUM, death);
        data.put(ALL_NUM, all);
        data.put(COMMUNICATIONS_NUM, communications);
        data.put(FIRE_NUM, fire);
        data.put(GROUPS_NUM, groups);
        data.put(WATER_NUM, water);
        data.put(TRAFFIC_NUM, traffic);
        data.put(PROJECT_NUM, project);
        data.put(WEATHER_NUM, weather);
        data.put(THEFT_NUM, theft);
        data.put(OTHER_NUM, other);
        data.put(TRACING, tracing);
        data.put(UNREPORTED_NUM, unReportNum);
        data.put(REPORTED_NUM, reprotedNum);
        data.put(UNREPORTED_LIST, unReportList);
        data.put(EVENT_LIST, eventList);
        return data;
    }

    /**
     * 新建重大事项表单的各项标签和取值
     */
    public List<String[]> getNewData() {
        // Position matters: entry i here must match etList.get(i) in setNewData, so adding or
        // reordering a row needs the same change there. These labels are separate literals, not
        // the _NUM constants used as map keys.
        List<String[]> data = new ArrayList<>();
        data.add(new String[]{"受伤人数", injure});
        data.add(new String[]{"死亡人数", death});
        data.add(new String[]{"事故总计", all});
        data.add(new String[]{"通信事故", communications});
        data.add(new String[]{"群体事件", groups});
        data.add(new String[]{"交通事故", traffic});
        data.add(new String[]{"灾害天气", weather});
        data.add(new String[]{"火灾事故", fire});
        data.add(new String[]{"水灾事故", water});
        data.add(new String[]{"项目事故", project});
        data.add(new String[]{"偷窃事件", theft});
        data.add(new String[]{"其他事项", other});
        data.add(new String[]{"事项内容", importContact});
        return data;
    }

    /**
     * 用输入框的内容设置对象值，统计项为空时记为0
     */
    public void setNewData(List<EditText> etList, MajorMatterInfoEntity editData) {
        // Every value read below is written into editData, not into this object.
        if (editData == null) {
            editData = new MajorMatterInfoEntity();
        }
        int size = 0;
        if (etList != null) {
            size = etList.size();
        }
        // etList must hold at least 13 fields in getNewData's order: injure, death, all,
        // communications, groups, traffic, weather, fire, water, project, theft, other, content.
        // If the first field reads "3", injure becomes "3"; if EmptyUtil.isEmpty(value, true)
        // accepts the text as empty, injure becomes "0".
        String value = etList.get(0).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setInjure(value);
        // Each of these blocks repeats the step above for the next index, so an empty field stores
        // "0".
        value = etList.get(1).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setDeath(value);
        value = etList.get(2).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setAll(value);
        value = etList.get(3).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setCommunications(value);
        value = etList.get(4).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setGroups(value);
        value = etList.get(5).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setTraffic(value);
        value = etList.get(6).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setWeather(value);
        value = etList.get(7).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setFire(value);
        value = etList.get(8).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setWater(value);
        value = etList.get(9).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setProject(value);
        value = etList.get(10).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setTheft(value);
        value = etList.get(11).getText().toString();
        if (EmptyUtil.isEmpty(value, true)) {
            value = "0";
        }
        editData.setOther(value);
        // Index 12 is the content field and is stored as typed with no "0" default, so empty input
        // stays empty.
        value = etList.get(12).getText().toString();
        editData.setImportContact(value);
    }

    /**
     * 新建上报时的请求参数
     */
    public List<String[]> getNewRequestData() {
        // Pairs request parameter names with the current values. The order differs from getNewData
        // (fire comes before groups here), so the two lists cannot be matched by index. Count
        // fields are sent as stored, so fields that setNewData filled hold "0" rather than empty.
        List<String[]> data = new ArrayList<>();
        data.add(new String[]{"injurenum", injure});
        data.add(new String[]{"deathnum", death});
        data.add(new String[]{"allnum", all});
        data.add(new String[]{"communicationsnum", communications});
        data.add(new String[]{"firenum", fire});
        data.add(new String[]{"groupsnum", groups});
        data.add(new String[]{"waternum", water});
        data.add(new String[]{"trafficnum", traffic});
        data.add(new String[]{"projectnum", project});
        data.add(new String[]{"weathernum", weather});
        data.add(new String[]{"theftnum", theft});
        data.add(new String[]{"othernum", other});
        data.add(new String[]{"importcontact", importContact});
        return data;
    }
}
