/*
 * Builds one row of the delegation list from the item_outside layout, with a task field and a
 * person field. Each field shows display text in its TextView and keeps the value for saving in
 * the view's tag. A click on either field first stores this cell in
 * OutsideMainActivity_OAgaizao.currentClickCell and then calls the caller's listener, so one
 * shared listener can find the row it should update. A default row shows a fixed label and has no
 * clickable task field. OutsideRequest reads the cell IDs when building the save body.
 */
package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.idealmobileofficeoutsidentrust.R;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.outsidentrust.activity_oagaizao.OutsideMainActivity_OAgaizao;

import java.util.List;

/**
 * 所属模块：外出委托	OutSideCell.java
 * 功		 能：一个外出委托
 */
public class OutSideCell {
	/**
	 * A default row passes checkSelfFormat with no values at all.
	 */
	private boolean isDefault;
	private View cellView; 
	private TextView tvTask;
	private TextView tvPerson;
	
	private String cellTaskID ;  //点击代办任务的时候所用到的ID查询唯一代办字段
	private String cellPersonID ; //点击代办人员的时候所用到的ID查询唯一人员字段
	/**
	 * Gives "" in place of an empty or null ID, so the save body always gets a string. Putting
	 * null into a JSONObject would drop the key.
	 */
	public String getCellTaskID(){
		return EmptyUtil.isEmpty(cellTaskID)?"":cellTaskID;
	}

	public void setCellTaskID(String cellTaskID) {
		this.cellTaskID = cellTaskID;
	}

	public String getCellPersonID(){
		return EmptyUtil.isEmpty(cellPersonID)?"":cellPersonID;
	}

	public void setCellPersonID(String cellPersonID) {
		this.cellPersonID = cellPersonID;
	}
	public OutSideCell(Context context, boolean isDefault, 
			final View.OnClickListener onTaskClick, final View.OnClickListener onPersonClick, 
			String taskValues, String personValues) {
		this.isDefault = isDefault;
		this.cellView = LayoutInflater.from(context).inflate(R.layout.item_outside, null);
		this.tvTask = (TextView) cellView.findViewById(R.id.outside_item_tvTask);
		this.tvPerson = (TextView) cellView.findViewById(R.id.outside_item_tvPerson);
		// Person values are set for every cell, but task values only for non-default ones. So a
		// default cell's task tag stays unset and getTaskValues returns null. A value given here
		// (a row loaded from the server) is also its ID, as the save request sends the IDs.
		this.setPersonValues(personValues, personValues);
		RelativeLayout layoutTask = (RelativeLayout) cellView.findViewById(R.id.outside_item_layoutTask);
		RelativeLayout layoutPerson = (RelativeLayout) cellView.findViewById(R.id.outside_item_layoutPerson);
		
		if(isDefault) {
			((TextView) cellView.findViewById(R.id.outside_item_tvTaskTag)).setText("缺省事务委托人");
			cellView.findViewById(R.id.outside_item_imgTaskTag).setVisibility(View.INVISIBLE);
			layoutTask.setClickable(false);
			layoutTask.setFocusable(false);
		} else {
			this.setTaskValues(taskValues, taskValues);
			if (onTaskClick != null) {
				layoutTask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This must come before the delegate call, because the listener is handed
						// only the clicked view and not the cell.
						OutsideMainActivity_OAgaizao.currentClickCell = OutSideCell.this;
						onTaskClick.onClick(v);
					}
				});
			}
		}

		if (onPersonClick != null) {
			layoutPerson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OutsideMainActivity_OAgaizao.currentClickCell = OutSideCell.this;
					onPersonClick.onClick(v);
				}
			}); 
		}
	}
	
	/**
	 * 所属模块：外出委托	OutSideCell.java
	 * 功		 能：设置任务
	 * @param values
	 */
	public void setTaskValues(String values) {
		// Text and tag both get each '|' replaced by ',', so "A|B" is stored as "A,B". The cell's
		// task ID is left as it was.
		if (TextUtils.isEmpty(values)) {
			tvTask.setText("");
			tvTask.setTag("");
		} else {
			tvTask.setText(values.replaceAll("\\|", ","));
			tvTask.setTag(values.replaceAll("\\|", ","));
		}
	}
	/**
	 * On empty input only the text and tag are cleared. The task ID keeps its last value, so
	 * getCellTaskID may still return it.
	 */
	public void setTaskValues(String values , String cellid) {
		if (TextUtils.isEmpty(values)) {
			tvTask.setText("");
			tvTask.setTag("");
		} else {
			this.setCellTaskID(cellid);
			tvTask.setText(values.replaceAll("\\|", ","));
			tvTask.setTag(values.replaceAll("\\|", ","));
		}
	}
	
	
	/**
	 * 所属模块：外出委托	OutSideCell.java
	 * 功		 能：设置人员
	 * @param persons	多个人员用 | 隔开
	 */
	public void setPersonValues(String persons) {
		// The shown text drops the fixed substring, but the tag keeps the raw string. For
		// "Li/dianxin/telecomsh", "Li" is shown and getPersonValues returns the full string.
		if (TextUtils.isEmpty(persons)) {
			tvPerson.setText("");
			tvPerson.setTag("");
		} else {
			tvPerson.setText(persons.replaceAll("/dianxin/telecomsh",""));
			tvPerson.setTag(persons);
		}
	}
	
	/**
	 * As with tasks, empty input leaves the person ID untouched.
	 */
	public void setPersonValues(String persons,String cellid) {
		if (TextUtils.isEmpty(persons)) {
			tvPerson.setText("");
			tvPerson.setTag("");
		} else {
			this.setCellPersonID(cellid);
			tvPerson.setText(persons.replaceAll("/dianxin/telecomsh",""));
			tvPerson.setTag(persons);
		}

	}
	
	/**
	 * 所属模块：外出委托	OutSideCell.java
	 * 功		 能：获取存储的任务值
	 * @return
	 */
	public String getTaskValues() {
		// Returns whatever the last setter stored, which is "" after an empty value.
		return (String) tvTask.getTag();
	}
	
	/**
	 * 所属模块：外出委托	OutSideCell.java
	 * 功		 能：获取存储的人员值
	 * @return
	 */
	public String getPersonValues() {
		return (String) tvPerson.getTag();
	}
	
	/**
	 * 所属模块：外出委托	 OutSideCell.java
	 * 功		 能：检查自己是否满足提交的基本要求
	 * @return
	 */
	public boolean checkSelfFormat() {
		// TextUtils.isEmpty counts null as empty, so a non-default row with either tag unset
		// fails.
		return this.isDefault || 
				(!TextUtils.isEmpty(getPersonValues()) && !TextUtils.isEmpty(getTaskValues()));
	}
	
	/**
	 * 所属模块：外出委托	 OutSideCell.java
	 * 功		 能：检查外出委托列表是否满足提交的基本要求
	 * @param cellList
	 * @return
	 */
	public static boolean checkFormat(List<OutSideCell> cellList) {
		// An empty list counts as valid. The loop stops at the first cell that fails.
		boolean format = true;
		for (OutSideCell cell : cellList) {
			if (!cell.checkSelfFormat()) {
				format = false;
				break;
			}
		}
		return format;
	}
	
	public View getCellView() {
		return this.cellView;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}
}
