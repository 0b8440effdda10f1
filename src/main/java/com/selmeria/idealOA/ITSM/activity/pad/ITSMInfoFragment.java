/*
 * Shows the detail of one ticket on the pad layout. The sheet id comes from the fragment
 * arguments, and initData posts a detail query built from that id and requestKey. The response
 * handler parses the body into an ITSMInfoEntity and inflates each title/value pair as one row in
 * the body layout. The base class must call initInfoView before the response arrives, because
 * readWidget sets body and the handler renders into it. Any failure shows a message, ends loading
 * and returns to the previous pane.
 */
package com.selmeria.idealOA.ITSM.activity.pad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.entity.ITSMInfoEntity;
import com.selmeria.idealOA.ITSM.entity.ITSMParser;
import com.selmeria.idealOA.ITSM.entity.ITSMRequest;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * ITSM工单--详细界面pad版本
 *
 */
public class ITSMInfoFragment extends BaseFragmentInfoForPad {
	
	//参数信息
	private String sheetId;											//单号
	private String requestKey = "QueryDetailSheetMobile";			//请求key
	
	//控件
	private LinearLayout body;
	
	//数据
	private ITSMInfoEntity data;
	
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		setMode("二级界面");
		//获取传递的参数
		Bundle bundle = getArguments();
		if(bundle != null){
			sheetId = bundle.getString("id");
		}
		//判断sheetId是否为空
		if(EmptyUtil.isEmpty(sheetId, true)){
			// A missing id only shows the toast and the back action; the method still goes on to
			// set the layout id.
			com.selmeria.idealOA.base.BaseHelper.makeToast(getActivity(), "数据异常");
			((OnDetailActions)getActivity()).onFragmentBack();
		}
		setLayoutInfoId(R.layout.itsm_info_layout);
	}

	@Override
	protected void initInfoView() {
		readWidget();
	}

	@Override
	public void initData() {
		requestData(sheetId, requestKey);
	}

	/**
	 * 实例化控件
	 */
	private void readWidget(){
		body = (LinearLayout) contentInfoView.findViewById(R.id.itsm_info_body);
		body.setBackgroundResource(0);//去掉背景
	}
	
	/**
	 * 请求详细数据
	 * @param id
	 * @param requestKey
	 */
	private void requestData(String id, String requestKey){
		// With an empty id no request is sent and no handler callback runs.
		if(!EmptyUtil.isEmpty(id, true)){
			try {
				String request = ITSMRequest.getInfoRequest(context, requestKey, id);
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
			} catch (JSONException e) {
				e.printStackTrace();
				errorMsg("创建请求异常");
				onLoadingFinished();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				errorMsg("创建请求异常");
				onLoadingFinished();
			}
		}
	}
	
	/**
	 * 加载详细视图布局
	 */
	private void initInfoView(Context context, ITSMInfoEntity data, ViewGroup body){
		if(context != null && data != null && body != null){
			LayoutInflater inflater = LayoutInflater.from(context);
			// isFirst is cleared only once a row view has been added, so the first rendered row
			// hides its connector even when leading entries are skipped; e.g. entries null,
			// {"A","1"}, {"B","2"} give row A a hidden connector and row B a visible one.
			boolean isFirst = true;
			for(String[] item : data.getInfoData()){
				// Only entries with exactly a title and a value are rendered; other shapes are
				// dropped silently.
				if(item != null && item.length == 2){
					View view = getOneItem(inflater, item[0], item[1], isFirst);
					if(view != null){
						body.addView(view);
						if(isFirst){
							isFirst = false;
						}
					}
				}
			}
			body.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取详细列表中一行的item
	 * @param inflater
	 * @param title
	 * @param value
	 * @param isFirst	是否是第一行
	 * @return
	 */
	private View getOneItem(LayoutInflater inflater, String title, String value, boolean isFirst){
		View view = null;
		// An empty title yields null and the row is not added; a null value is shown as an empty
		// string.
		if(inflater != null && !EmptyUtil.isEmpty(title, true)){
			view = inflater.inflate(R.layout.item_itsm_info_line, null);
			//如果是第一行，隐藏连接点
			if(isFirst){
				// INVISIBLE rather than GONE keeps the icon's space, so the first row stays
				// aligned with the others.
				view.findViewById(R.id.itsm_info_line_iv).setVisibility(View.INVISIBLE); //占位
			}
			((TextView)view.findViewById(R.id.itsm_info_line_title)).setText(title);
			((TextView)view.findViewById(R.id.itsm_info_line_value)).setText(value == null ? "" : value);
		}
		return view;
	}
	
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// onLoadingFinished runs after every branch here, and the two failure branches also
			// leave the detail pane.
			if(baseParser.isSuccess()){
				try {
					data = ITSMParser.getInfoData(baseParser.getJsonBody());
					initInfoView(context, data, body);
				} catch (JSONException e) {
					e.printStackTrace();
					errorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
					((OnDetailActions)context).onFragmentBack();
				}
			}else{
				errorMsg(baseParser.getMessage());
				((OnDetailActions)context).onFragmentBack();
			}
			onLoadingFinished();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			errorMsg(error.getMessage() != null ? error.getMessage() : content);
			onLoadingFinished();
			((OnDetailActions)context).onFragmentBack();
		}
	};
	
}
