/*
 * Builds the Android views that show major-matter statistics: a detail statistics list, and a
 * summary split into a totals part and a per-category part. Each public getter reuses a cached
 * vertical LinearLayout. It detaches that container from any former parent, clears it, and fills
 * it with one inflated row per entry read from the entity's display map. The detail view and the
 * summary totals share one cache field, so fetching one empties and detaches the container the
 * other returned. The summary categories use their own field, and missing or blank counts show as
 * 0.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.Map;

/** 生成主要信息视图类 */
public class MajorMatterInfoView {
	// 缓存视图对象
	private View view;
	/**
	 * Separate cached container for the summary category rows, so it can be shown alongside the
	 * container held in view.
	 */
	private View summaryDataView;
	/**
	 * Used for every row inflation and for resource colors; the Context passed to the public
	 * getters only builds the container on its first use.
	 */
	private Context context;
	public MajorMatterInfoView(Context context) {
		this.context = context;
	}

/********************** 详情-统计数据视图 ************************ */
	// 初始化统计视图
	private void initStatisticsView(MajorMatterInfoEntity data, ViewGroup group) {
		// Adds nothing when either the entity or the container is null.
		if(data != null && group != null) {
			Map<String, String> dataMap = data.getStatisticsDisplayData();
			// The first row merges three counts and is the only one that hides its divider: with
			// 总计 "5", 伤合计 "2" and no 亡合计, it reads 重大事项总数5起 with the value 伤2人/亡0人.
			group.addView(getOneStatisticItem("重大事项总数" + initData(dataMap.get("总计"), true) + "起",
					"伤" + initData(dataMap.get("伤合计"), true) + "人/亡" + initData(dataMap.get("亡合计"), true) + "人", false, true));
			// The remaining rows follow a fixed order, each count followed by its unit word and
			// shown as 0 when absent.
			group.addView(getOneStatisticItem("重大事项进展跟踪数", initData(dataMap.get("重大事项进展跟踪数"), true) + "条", false, false));
			group.addView(getOneStatisticItem("重大通信故障", initData(dataMap.get("重大通信故障"), true) + "起", false ,false));
			group.addView(getOneStatisticItem("群体性事件", initData(dataMap.get("群体性事件"), true) + "起", false, false));
			group.addView(getOneStatisticItem("交通安全事故", initData(dataMap.get("交通安全事故"), true) + "起", false, false));
			group.addView(getOneStatisticItem("灾害性天气", initData(dataMap.get("灾害性天气"), true) + "起", false, false));
			group.addView(getOneStatisticItem("火灾事故", initData(dataMap.get("火灾事故"), true) + "起", false, false));
			group.addView(getOneStatisticItem("水灾事故", initData(dataMap.get("水灾事故"), true) + "起", false, false));
			group.addView(getOneStatisticItem("项目安全事故", initData(dataMap.get("项目安全事故"), true) + "起", false, false));
			group.addView(getOneStatisticItem("盗窃案件", initData(dataMap.get("盗窃案件"), true) + "起", false, false));
			group.addView(getOneStatisticItem("其他", initData(dataMap.get("其他"), true) + "起", false, false));
			// 这个字段不一定存在，存在时才增加
			String unit = dataMap.get("unit");
			// The reporting unit, when present, is appended last as a title-only row in the unit
			// style.
			if (!EmptyUtil.isEmpty(unit, true)) {
				group.addView(getOneStatisticItem(unit, "", true, false));
			}
		}
	}
	// 初始化数据，如果数据为空给默认值
	private static String initData(String data, boolean isNum) {
		// Every caller in this class passes isNum true, so a null or blank count becomes "0"; the
		// non-numeric branch maps it to an empty string instead.
		if (isNum) {
			if (EmptyUtil.isEmpty(data, true)) {
				data = "0";
			}
		} else {// 非数值型数据
			if (EmptyUtil.isEmpty(data, true)) {
				data = "";
			}
		}
		return data;
	}
	// 构造统计信息中每一项
	private View getOneStatisticItem(String title, String value, boolean isUnit, boolean isFirst) {
		// Stays null when the title is empty; every call here passes either a literal title or a
		// unit already checked to be non-empty, so that result is not reached from this class.
		View view = null;
		if (!EmptyUtil.isEmpty(title, true)) {
			// Inflated without a parent, so the row takes its layout params from the container it
			// is added to.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_majormatters_statistics_search_lv_line, null);
			// 第一项隐藏分割线
			if(isFirst) {
				view.findViewById(R.id.majormatters_info_line_iv).setVisibility(View.GONE);
			}
			// isUnit=true表示这字段如果有，则是填报单位，将其增加在最后
			if(isUnit) {
				TextView tvTitle = (TextView) view
						.findViewById(R.id.majormatters_statistics_tv_condition_text);
				// A unit name can be long, so it may wrap and is tinted blue; the value TextView
				// keeps whatever the layout sets.
				tvTitle.setSingleLine(false);
				tvTitle.setTextColor(context.getResources().getColor(R.color.blue));
				tvTitle.setText(title);
			} else {
				((TextView) view
						.findViewById(R.id.majormatters_statistics_tv_condition_text)).setText(title);
				((TextView) view
						.findViewById(R.id.majormatters_statistics_tv_condition_text_value))
						.setText(value);
			}
			
		}
		return view;
	}
	// 得到统计数据列表，返回View
	public View getStatisticsView(Context context, MajorMatterInfoEntity data) {
		View statisticsView = null;
		// Full width, with height wrapping the rows; the params are applied only when the
		// container is first created.
		ViewGroup.LayoutParams fillParent = 
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,   
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
		// The first call creates and caches the container and later calls reuse it; the summary
		// totals getter also reuses it through the same field.
		if (view == null) {
			statisticsView = new LinearLayout(context);
			statisticsView.setLayoutParams(fillParent);
			((LinearLayout) statisticsView).setOrientation(LinearLayout.VERTICAL);
			view = statisticsView;
		} else {
			statisticsView = view;
			// A View can have only one parent, so it is detached before the caller adds it again.
			// Only this container is removed from the old parent.
			if (statisticsView.getParent() != null) {
				ViewGroup vg = (ViewGroup) (statisticsView.getParent());
				vg.removeView(statisticsView);
			}
			((ViewGroup) statisticsView).removeAllViews();
		}
		// Rows are added after the container is cleared, so repeated calls replace the rows rather
		// than append to them.
		initStatisticsView(data, (ViewGroup) statisticsView);
		return statisticsView;
	}
	
/********************** 汇总-统计数据视图 ************************ */
	// 初始化汇总视图
	private void initSummaryViewTotal(MajorMatterInfoEntity data, ViewGroup group){
		if(data != null && group != null) {
			Map<String, String> dataMap = data.getSummaryDisplayData();
			// Uses the same merged first row as the detail view, but reads from the summary map;
			// it is followed by the tracking count and the unreported and reported unit counts,
			// shown in 家.
			group.addView(getOneSummaryItem("重大事项总数" + initData(dataMap.get("总计"), true) + "起",
					"伤" + initData(dataMap.get("伤合计"), true) + "人/亡" + initData(dataMap.get("亡合计"), true) + "人", true));
			group.addView(getOneSummaryItem("跟踪进展数", initData(dataMap.get("跟踪进展数"), true) + "条", false));
			group.addView(getOneSummaryItem("尚未报单位数", initData(dataMap.get("尚未报单位数"), true) + "家", false));
			group.addView(getOneSummaryItem("已上报单位数", initData(dataMap.get("已上报单位数"), true) + "家", false));
		}
	}
	// 初始化汇总视图,内容部分
	private void initSummaryViewData(MajorMatterInfoEntity data, ViewGroup group) {
		if(data != null && group != null) {
			Map<String, String> dataMap = data.getSummaryDisplayData();
			// Nine category rows in the same order as the detail view, without the unit row; only
			// the first hides its divider.
			group.addView(getOneSummaryItem("重大通信故障", initData(dataMap.get("重大通信故障"), true) + "起", true));
			group.addView(getOneSummaryItem("群体性事件", initData(dataMap.get("群体性事件"), true) + "起", false));
			group.addView(getOneSummaryItem("交通安全事故", initData(dataMap.get("交通安全事故"), true) + "起", false));
			group.addView(getOneSummaryItem("灾害性天气", initData(dataMap.get("灾害性天气"), true) + "起", false));
			group.addView(getOneSummaryItem("火灾事故", initData(dataMap.get("火灾事故"), true) + "起", false));
			group.addView(getOneSummaryItem("水灾事故", initData(dataMap.get("水灾事故"), true) + "起", false));
			group.addView(getOneSummaryItem("项目安全事故", initData(dataMap.get("项目安全事故"), true) + "起", false));
			group.addView(getOneSummaryItem("盗窃案件", initData(dataMap.get("盗窃案件"), true) + "起", false));
			group.addView(getOneSummaryItem("其他", initData(dataMap.get("其他"), true) + "起", false));
		}
	}
	// 构造汇总信息中每一项
	private View getOneSummaryItem(String title, String value, boolean isFirst) {
		// Uses a different row layout from the statistics rows and never returns null; a null
		// title or value shows as empty text.
		View view = LayoutInflater.from(context).inflate(R.layout.item_majormatters_info, null);
		((TextView) view.findViewById(R.id.majormatters_info_line_title)).setText(title == null ? "" : title);
		((TextView) view.findViewById(R.id.majormatters_info_line_value)).setText(value == null ? "" : value);
		// 第一项隐藏分割线
		if(isFirst) {
			view.findViewById(R.id.majormatters_info_line_iv).setVisibility(View.GONE);
		}
		
		return view;
	}
	// 得到汇总数据列表总计部分，返回View
	public View getSummaryInfoViewTotal(Context context, MajorMatterInfoEntity data) {
		View statisticsView = null;
		ViewGroup.LayoutParams fillParent = 
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,   
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
		// Shares the view field with getStatisticsView: this call detaches and clears the
		// container that getter returned, then refills it with the summary totals.
		if (view == null) {
			statisticsView = new LinearLayout(context);
			statisticsView.setLayoutParams(fillParent);
			((LinearLayout) statisticsView).setOrientation(LinearLayout.VERTICAL);
			view = statisticsView;
		} else {
			statisticsView = view;
			if (statisticsView.getParent() != null) {
				ViewGroup vg = (ViewGroup) (view.getParent());
				vg.removeView(view);
			}
			((ViewGroup) view).removeAllViews();
		}
		initSummaryViewTotal(data, (ViewGroup) view);
		return view;
	}
	// 得到汇总数据列表详情部分，返回View
	public View getSummaryInfoViewData(Context context, MajorMatterInfoEntity data) {
		View dataView = null;
		ViewGroup.LayoutParams fillParent = 
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,   
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
		// Has its own cache, so the category part is not affected by calls to the other two
		// getters.
		if (summaryDataView == null) {
			dataView = new LinearLayout(context);
			dataView.setLayoutParams(fillParent);
			((LinearLayout) dataView).setOrientation(LinearLayout.VERTICAL);
			summaryDataView = dataView;
		} else {
			dataView = summaryDataView;
			if (dataView.getParent() != null) {
				ViewGroup vg = (ViewGroup) (summaryDataView.getParent());
				vg.removeView(summaryDataView);
			}
			((ViewGroup) dataView).removeAllViews();
		}
		initSummaryViewData(data, (ViewGroup) dataView);
		return dataView;
	}	
/********************** 汇总-统计数据视图 OVER ************************ */
	
}
