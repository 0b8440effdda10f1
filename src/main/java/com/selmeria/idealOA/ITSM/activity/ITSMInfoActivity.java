/*
 * Shows the detail of one ITSM item. onBaseCreate reads the title and id from the launching
 * Intent, and initView finds the body layout and posts a detail query. The shared response handler
 * parses the reply into an ITSMInfoEntity and adds one title/value row per entry to the body. The
 * loading dialog opened before the post is closed by the handler on success or failure, or
 * directly when building the request throws. Server rejections and network failures show a toast
 * and finish the screen.
 */
package com.selmeria.idealOA.ITSM.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.ITSM.entity.ITSMInfoEntity;
import com.selmeria.idealOA.ITSM.entity.ITSMParser;
import com.selmeria.idealOA.ITSM.entity.ITSMRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ITSMInfoActivity extends BaseActivityWithTitle {
	public static final String KEY_TITLE = "title";
	public static final String KEY_ID = "id";
	public static final String KEY_REQUEST = "request";
	private String itemId;
	/**
	 * Query key sent with each detail request; ITSMMainActivity pairs the same key with both of
	 * its tab types.
	 */
	private String requestKey = "QueryDetailSheetMobile";
	private LinearLayout body;
	private ITSMInfoEntity data;// 数据
	/**
	 * Runs after requestData's post and writes into body, so readWidget has to run before
	 * requestData, as it does in initView.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					data = ITSMParser.getInfoData(baseParser.getJsonBody());
					initInfoView(context, data, body);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure closes the screen with the exception message, or with its
					// toString when the message is empty.
					closeWithErrorMsg(
							TextUtils.isEmpty(e.getMessage()) ? e.toString()
									: e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
				finish();
			}
			cancelLoadingDialog();
		};

		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(
					context,
					( !TextUtils.isEmpty( error.getMessage() ) ) ? error
							.getMessage() : content);
			cancelLoadingDialog();
			finish();
		};
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		String title = getIntent().getStringExtra(KEY_TITLE);
		setTitle(title);
		itemId = getIntent().getStringExtra(KEY_ID);
		if (EmptyUtil.isEmpty(itemId, true)) {
			BaseHelper.makeToast(context, "数据异常");
			finish();
		}
		setContentViewId(R.layout.itsm_info_layout);

	};

	@Override
	protected void initView() {
		readWidget();
		requestData(itemId, requestKey);
	};

	// 从根布局读取控件
	private void readWidget() {
		body = (LinearLayout) findViewById(R.id.itsm_info_body);
	};

	// 请求web数据
	private void requestData(String id, String requestKey) {
		// Returns before the loading dialog opens, so a blank id leaves no dialog to cancel.
		if (EmptyUtil.isEmpty(id, true)) {// 如果id为空,返回
			return;
		}
		showLoadingDialog(null);
		try {
			String request = ITSMRequest.getInfoRequest(context, requestKey,
					id);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			// Building the request failed, so no handler callback will close the dialog; it is
			// closed here instead.
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	};

	// 初始化详情显示UI
	private void initInfoView(Context context, ITSMInfoEntity data,
			ViewGroup body) {
		if (context == null || data == null || body == null) {// 如果关键数据为空,不能继续
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);// 获得inflater
		View iView;
		// Only the first row that is actually added hides its image, and skipped entries do not
		// use up that slot. For example, with entries [null, {"A","1"}, {"B","2"}], the null entry
		// is skipped, A is added as the first row, and B keeps its image.
		boolean isFirst = true;// 是否是第一个
		for (String[] info : data.getInfoData()) {
			if (info == null || info.length != 2) {// 数据为空或长度不符合
				continue;
			}
			iView = getOneItem(inflater, info[0], info[1], isFirst);
			if (iView != null) {// 如果不为空，加入到主体布局,并将isFirst置为否
				body.addView(iView);
				if (isFirst) {
					isFirst = false;
				}
			}
		}
		body.setVisibility(View.VISIBLE);
	};

	// 生成一行
	private View getOneItem(LayoutInflater inflater, String title,
			String value, boolean isFirst) {
		View view = null;
		// A row needs a non-blank title; a null value is shown as empty text rather than dropping
		// the row.
		if (inflater == null || EmptyUtil.isEmpty(title, true)) {// 如果关键数据为空，不能继续
			;
		} else {
			view = inflater.inflate(R.layout.item_itsm_info_line, null);
			if (isFirst) {// 如果是第一个，隐藏图片控件
				view.findViewById(R.id.itsm_info_line_iv)
						.setVisibility(View.INVISIBLE);
			}
			((TextView) (view.findViewById(R.id.itsm_info_line_title)))
					.setText(title);
			((TextView) (view.findViewById(R.id.itsm_info_line_value)))
					.setText(value == null ? "" : value);
		}

		return view;
	}

}
