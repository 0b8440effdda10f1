/*
 * Shows the ticket list for one query on the pad layout. setLayoutInfo reads the request type,
 * time range, sheet id and title from the arguments, initInfoView finds and configures the
 * RefreshListView, and initData sends the list query built from those filters. The response
 * handler creates or refreshes the adapter. Clicking a row opens ITSMInfoFragment for that
 * ticket's id as a second-level detail. Empty results and any error close the detail pane, and all
 * but a request that cannot be built also show a message.
 */
package com.selmeria.idealOA.ITSM.activity.pad;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selmeria.idealOA.ITSM.activity.ITSMListAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.entity.ITSMListItem;
import com.selmeria.idealOA.ITSM.entity.ITSMParser;
import com.selmeria.idealOA.ITSM.entity.ITSMRequest;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * ITSM工单流程---pad主界面
 * 展示选中的流程的工单列表数据
 * 
 */
public class ITSMListFragment extends BaseFragmentInfoForPad {
	
	//参数信息
	private String requestType;		//请求类型
	private String startTime;		//开始时间
	private String endTime;			//结束时间
	private String sheetId;			//工单编号
	private String title;			//工单标题
	
	//控件
	private RefreshListView rlv;
	
	//数据
	private ITSMListAdapter adapter;	
	/**
	 * Last parsed result; the adapter holds the list that is actually rendered.
	 */
	private List<ITSMListItem> data;
	
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		//获取传递的参数
		Bundle bundle = getArguments();
		if(bundle != null){
			sheetId = bundle.getString("id");
			requestType = bundle.getString("requestType");
			startTime = bundle.getString("startTime");
			endTime = bundle.getString("endTime");
			title = bundle.getString("title");
		}
		//判断请求请求类型是否为空
		if(EmptyUtil.isEmpty(requestType, true)){
			// requestType is the only required argument; the other filters may stay null and are
			// passed to the request builder unchanged.
			com.selmeria.idealOA.base.BaseHelper.makeToast(getActivity(), "查询失败");
			((OnDetailActions)getActivity()).onDetailClosed();
		}
		setLayoutInfoId(R.layout.itsm_list_activity_layout);
	}

	@Override
	protected void initInfoView() {
		// readWidget must run first, because the two setup calls skip their work while rlv is
		// still null.
		readWidget();
		initListView(rlv);
		initListener(rlv);
	}

	@Override
	public void initData() {
		requestData();
	}

	/**
	 * 实例化控件
	 */
	private void readWidget(){
		//实例化展示列表
		rlv = (RefreshListView) contentInfoView.findViewById(R.id.itsm_list_body);
	}
	
	/**
	 * 控件初始化
	 * @param rlv
	 */
	private void initListView(RefreshListView rlv){
		if(rlv != null){
			rlv.setSelector(R.drawable.listview_item_selector);
			// A fully transparent cache color hint avoids a solid fill behind the rows while
			// scrolling.
			rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
			rlv.setDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
			rlv.setFooterDividersEnabled(false);
		}
	}
	
	/**
	 * 事件监听初始化
	 * @param rlv
	 */
	private void initListener(RefreshListView rlv){
		if(rlv != null){
			rlv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position counts one leading row before the data, so position 1 maps to the
					// item at index 0; adapter is only set once data has loaded.
					String idString = adapter.getData().get(position-1).getId();

					//跳转至详情界面
					ITSMInfoFragment infoFragment = new ITSMInfoFragment();
					//传递参数
					Bundle bundle = new Bundle();
					bundle.putString("id", idString);					//参数1:id
					// The same pad tag string used by ITSMMainFragment identifies this module to
					// the activity.
					String action = context.getResources().getString(R.string.pad_tag_itsm);
					//跳转信息
					infoFragment.setArguments(bundle);
					//调用Activity的跳转接口
					((OnDetailActions)context).onWillShowSecondDetail(action, infoFragment);
				}
				
			});
		}
	}
	
	
	/**
	 * 展示数据
	 * @param rlv
	 * @param data
	 */
	private void setData(RefreshListView rlv, List<ITSMListItem> data){
		// A null or empty list leaves the current rows untouched.
		if(rlv != null && data != null && data.size() > 0){
			// The adapter is created once and reused; later results replace its data and refresh
			// the view.
			if(adapter == null){
				adapter = new ITSMListAdapter(context, data);
				rlv.setAdapter(adapter);
			}else{
				adapter.setNewData(data);
				adapter.notifyDataSetChanged();
			}
			// Ends the list's load-more state after each fill.
			rlv.onLoadMoreComplete(false);
		}
	}
	
	/**
	 * 根据甄别条件请求数据
	 */
	private void requestData(){
		//时间已由WorkOrderTab拼接:00
		try {
			//根据定义好的请求格式，定制请求体
			String request = ITSMRequest.getQueryListRequest(context, requestType, startTime, endTime, sheetId, title);
			//发出请求
			HttpHelper.postString(context, 
					"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", 
					request, 
					handler);
		} catch (JSONException e) {
			// A request that cannot be built stops loading and closes the detail pane without a
			// message.
			e.printStackTrace();
			onLoadingFinished();
			((OnDetailActions)context).onDetailClosed();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onLoadingFinished();
			((OnDetailActions)context).onDetailClosed();
		}
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if(baseParser.isSuccess()){
				try {
					data = ITSMParser.getDataList(baseParser.getJsonBody());
					// An empty or null list counts as a failure: the user is told nothing was
					// found and the pane closes.
					if(data != null && data.size() > 0){
						setData(rlv, data);
					}else{
						errorMsg("未查找到任何数据");
						((OnDetailActions)context).onDetailClosed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
					((OnDetailActions)context).onDetailClosed();
				}
			}else{
				errorMsg(baseParser.getMessage());
				((OnDetailActions)context).onDetailClosed();
			}
			onLoadingFinished();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Falls back to the response content when the error has no message.
			errorMsg(error.getMessage() != null ? error.getMessage() : content);
			onLoadingFinished();
			((OnDetailActions)context).onDetailClosed();
		}
	};
	
}
