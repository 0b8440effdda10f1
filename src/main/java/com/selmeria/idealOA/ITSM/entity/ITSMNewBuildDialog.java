/*
 * Shows a dialog listing choices and writes the tapped entry's text into a given EditText. The
 * choice lists come from a map keyed by the constructor's title or by a key the caller passes.
 * Both show methods create one adapter on first use and swap its data on later calls.
 * getValueByName maps a displayed name back to its code through the same map.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.ITSM.activity.ITSMNewCreateDialogAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;
import java.util.Map;

public class ITSMNewBuildDialog {

	private Dialog dialog;
	private String title;
	private Context context;
	private EditText et;
	private ListView lv;
	private ITSMNewCreateDialogAdapter adapter;
	/**
	 * Maps a list key to its choices. The same map backs both the displayed rows and the
	 * name-to-code lookup.
	 */
	private Map<String, List<ITSMNewBuildChoiceBean>> data;

	public ITSMNewBuildDialog(Context context, String title, EditText et,
			Map<String, List<ITSMNewBuildChoiceBean>> map) {
		this.context = context;
		this.title = title;
		this.et = et;
		this.data = map;
		// The dialog and list view are built once here, and show only fills the list.
		initDialog();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		lv = new ListView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(params);
		// A transparent cache hint and selector keep rows from drawing a highlight when scrolled
		// or pressed.
		lv.setCacheColorHint(Color.argb(0, 0, 0, 0));
		lv.setSelector(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		lv.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));

		lv.setFooterDividersEnabled(false);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the text back from the row's TextView, so the adapter's row layout must
				// contain this id. The text is set only when it differs, so watchers on the
				// EditText are not notified for an unchanged value.
				TextView tv = (TextView) view
						.findViewById(R.id.itsm_new_build_dialog_lv_tv);
				String content = tv.getText().toString();
				if (!et.getText().toString().equals(content)) {
					et.setText(content);
				}
				dialog.dismiss();
			}
		});
		builder.setInverseBackgroundForced(true);
		builder.setView(lv);
		dialog = builder.create();
	}

	public void show() {
		if (dialog != null) {
			// The first call creates and attaches the adapter. Later calls replace its data and
			// refresh, so one adapter lives as long as the dialog.
			if (adapter == null) {
				adapter = new ITSMNewCreateDialogAdapter(context, data
						.get(title));
				lv.setAdapter(adapter);
			} else {
				adapter.setNewData(data.get(title));
				adapter.notifyDataSetChanged();
			}
			dialog.show();
		}
	}

	public void show(String key) {
		// A blank key makes this call do nothing, and no dialog appears.
		if (dialog != null && !EmptyUtil.isEmpty(key, true)) {
			if (adapter == null) {
				adapter = new ITSMNewCreateDialogAdapter(context, data
						.get(key));
				lv.setAdapter(adapter);
			} else {
				adapter.setNewData(data.get(key));
				adapter.notifyDataSetChanged();
			}
			dialog.show();
		}
	}
	
	/**
	 * 根据name取得相应的code值，无对应项时返回“”
	 */
	public String getValueByName(String name) {
		// Looks in the list stored under title and returns the code of the first bean whose name
		// matches exactly. Returns "" for a null map, a blank name, a missing list or no match.
		if (data == null || EmptyUtil.isEmpty(name, true)) {
			return "";
		} else {
			List<ITSMNewBuildChoiceBean> list = data.get(title);
			if (list != null) {
				for (ITSMNewBuildChoiceBean bean : list) {
					if (name.equals(bean.getName())) {
						return bean.getCode();
					}
				}
				return "";
			} else {
				return "";
			}
		}
	}
	
	/**
	 * 根据name取得key对应列表中的code值，无对应项时返回“”
	 */
	public String getValueByName(String name ,String key) {
		// Same lookup as above, but in the list stored under the given key. A blank key also gives
		// "".
		if (data == null || EmptyUtil.isEmpty(name, true) || EmptyUtil.isEmpty(key, true)) {
			return "";
		} else {
			List<ITSMNewBuildChoiceBean> list = data.get(key);
			if (list != null) {
				for (ITSMNewBuildChoiceBean bean : list) {
					if (name.equals(bean.getName())) {
						return bean.getCode();
					}
				}
				return "";
			} else {
				return "";
			}
		}
	}

}
