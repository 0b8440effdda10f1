/*
 * Shows statistics for the start, end, unit and click values passed as arguments, using the
 * request type also passed in. setLayoutInfo reads and checks the five arguments, and initData
 * posts one statistics request with them. On success the reply is parsed into an entity, and the
 * view built by MajorMatterInfoView is added to body. A missing argument, a request-building
 * error, a server-reported failure or a network failure shows a message where one exists and
 * closes the detail pane.
 */
package com.selmeria.idealOA.MajorMatters.activity.pad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoView;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MajorMattersStatisticsInfoFragment extends BaseFragmentInfoForPad{
	
	private LinearLayout body ;
	private String start ,end ,unit ,click ,requestType;

	/**
	 * Bundle keys callers must fill; a blank value for any of the five closes the pane.
	 */
	public static final String KEY_START = "start";
	public static final String KEY_END = "end";
	public static final String KEY_UNIT = "unit";
	public static final String KEY_CLICK = "click";
	public static final String KEY_REQUEST_TYPE = "requestType";

	/**
	 * 内容界面的参数设置，通过setLayoutInfoId( )函数设置
	 */
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// close()在此处即可能调用，context须先设好
		context = getActivity();
		start = getArguments().getString(KEY_START );
		end = getArguments().getString( KEY_END );
		unit = getArguments().getString( KEY_UNIT );
		click = getArguments().getString( KEY_CLICK );
		requestType = getArguments().getString( KEY_REQUEST_TYPE );
		// requestType is checked only here, since requestData takes just the other four values.
		if( EmptyUtil.isEmpty( start, true ) || EmptyUtil.isEmpty(end, true) || EmptyUtil.isEmpty( unit, true )|| EmptyUtil.isEmpty( click, true ) || EmptyUtil.isEmpty( requestType,true ) ){
			//数据不完整
			close();
		}
		
		this.setLayoutInfoId( R.layout.pad_majormatters_statistics_search_layout );
		
	}
	/**
	 * 请在此函数中初始化控件内容
	 */
	@Override
	protected void initInfoView() {
		readWidget();
	}
	
	private void readWidget(){
		body = (LinearLayout)this.contentInfoView.findViewById( R.id.majormatters_statistics_search_body);
	}
	/**
	 * 请求统计数据
	 */
    @Override
	public void initData() {
		requestData( start , end , unit , click);
	}
	/**
	 * 向服务器请求某条件下的统计数据情况
	 * @param start
	 * @param end
	 * @param unit
	 * @param click
	 */
	private void requestData( String start ,String end ,String unit ,String click ){
		if( EmptyUtil.isEmpty( start, true ) || EmptyUtil.isEmpty(end, true) || EmptyUtil.isEmpty( unit, true )|| EmptyUtil.isEmpty( click, true )){
			return ;
		}
		
		try {
			String request = MajorMatterRequest.getStatisticRequest(context, requestType, start, end, unit, click ,false);
			//移除之前的数据
			body.removeAllViews(); 
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Reuses the handler's failure path so the user sees a message, which the JSON branch
			// below does not show.
			handler.onFailure(new Throwable( "创建请求失败"), "");
			onLoadingFinished();
			close();
		} catch (JSONException e) {
			e.printStackTrace();
			onLoadingFinished();
			close();
		}
	}
	
	private void close(){
		((OnDetailActions)context).onDetailClosed();
	}
	
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if( baseParser.isSuccess() ){
				try {
					MajorMatterInfoEntity data = MajorMatterParser.getStatisticsUnitList(baseParser.getJsonBody(), false);
					// A null entity ends loading without adding a view or closing.
					if( data == null ){
						onLoadingFinished();
						return ;
					}
					//进行UI控件的添加
					if( body != null ){
						// A fresh MajorMatterInfoView is built per reply; a null view is skipped.
						View view = new MajorMatterInfoView( context ).getStatisticsView(context, data);
						if( view != null ){
							body.addView( view );
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					errorMsg( TextUtils.isEmpty( e.getMessage() )?e.toString():e.getMessage() );
					close();
				}
			}else{
				// A server-reported failure shows its message and closes; control still reaches
				// onLoadingFinished below.
				errorMsg(baseParser.getMessage());
				close();
			}
			
			onLoadingFinished();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content if that is empty, then ends
			// loading and closes.
			errorMsg( TextUtils.isEmpty(error.getMessage())?content:error.getMessage());
			onLoadingFinished();
			close();
		}
	};


}
