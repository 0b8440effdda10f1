/*
 * Full-screen activity that shows one message's detail. onBaseCreate reads the title, request key
 * and id from the intent extras, and initView binds the views and then starts the POST whose reply
 * detailHandler parses into a MessageInfo. The result fills the title, time, HTML body and
 * picture, attachment rows with formatted sizes, and a collapsible footer of label rows whose text
 * after a " | " separator is coloured. A loading dialog is shown while the request runs, and any
 * failure is passed to closeWithErrorMsg.
 */
package com.selmeria.idealOA.mutiplemessage.activity_OAgaizao;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;
import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.LabelMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MessageInfo;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipleMessageParser;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipleMessageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class MutipleMessageInfoActivity_OAgaizao extends BaseActivityWithTitle {
	/**
	 * Intent extra keys; onBaseCreate reads all three without defaults, so a missing one leaves
	 * its field null.
	 */
	public static final String INFO_TITLE = "actionName";
	public static final String INFO_REQUEST_KEY = "requestKey";
	public static final String INFO_REQUEST_ID = "requestId";
	private String messageTitle,requestKey,requestId;
	
	private ImageView imgPic; // 图片
	private TextView tvTitle, tvTime; // 标题以及时间
	private  WebView tvContent;
	private LinearLayout layoutAtt; // 附件
	private LinearLayout layoutBottom; // 底部
	/**
	 * Starts false, meaning the footer rows after the first are hidden.
	 */
	private boolean bottomIsShowIng = false; // 用于标记是收缩状态还是展开状态。
	private MessageInfo messageInfo; // 信息详情。
	/**
	 * Runs when the POST from initData completes and writes into views that initView binds before
	 * starting that request.
	 */
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content); // 解析http返回数据
			if (baseParser.isSuccess()) {
				try {
					messageInfo = MutipleMessageParser.getNewsMsgInfo(baseParser
							.getJsonBody()); // 解析信息详情数据
					setDetailData();
					// The loading dialog is dismissed here only on full success; the error paths
					// go through closeWithErrorMsg instead.
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e
							.toString());
				}
			} else {
				closeWithErrorMsg(baseParser.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Uses the throwable's message when present, else the raw response body.
			closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		// getExtras() must be non-null here.
		Bundle bundle = getIntent().getExtras();
		messageTitle = bundle.getString(INFO_TITLE);
		requestKey = bundle.getString(INFO_REQUEST_KEY);
		requestId = bundle.getString(INFO_REQUEST_ID);
		setContentViewId(R.layout.activity_mutiplemessage_info);
	}

	@Override
	protected void initView() {
		setTitle(messageTitle);
		imgPic = (ImageView) contentView.findViewById(R.id.mutipleMsgInfo_img);
		tvTitle = (TextView) contentView.findViewById(R.id.mutipleMsgInfo_tvTitle);
		tvTime = (TextView) contentView.findViewById(R.id.mutipleMsgInfo_tvTime);
		layoutAtt = (LinearLayout) contentView
				.findViewById(R.id.mutipleMsgInfo_layoutAtt);
		tvContent = (WebView) contentView.findViewById(R.id.mutipleMsgInfo_tvContent);
		layoutBottom = (LinearLayout) contentView.findViewById(R.id.mutipleMsgInfo_layoutBottom);
		// Called last, so every view the reply handler touches is already bound.
		initData();
	}

	private void initData() {
		showLoadingDialog("加载中，请稍候...");
		String request;
		try {
			request = MutipleMessageRequest.getMessageDetailRequest(context, requestId,
					requestKey);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, detailHandler);
		} catch (Exception e) {
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	// 加载数据
	private void setDetailData() {
		tvTitle.setText(messageInfo.getMessageTitle());
		tvTime.setText(messageInfo.getMessageTime());
		tvContent.loadDataWithBaseURL(null, messageInfo.getMessageContent(), "text/html", "UTF-8", null);
		if (messageInfo.isHasPic()) {
			HttpHelper.setBitMap(context, messageInfo.getMessagePic(), imgPic); // 设置图片。
		    // 按图片宽高比调整控件高度
		    Drawable drawable = imgPic.getDrawable();
		    // Skipped when imgPic holds no drawable at this point.
		    if(drawable!=null){
		       int drawableWidth = drawable.getIntrinsicWidth();
		       int drawableHeight = drawable.getIntrinsicHeight();
		       // Float division keeps the fraction: a drawable 400 wide and 300 high gives 0.75,
		       // so a view 600 pixels wide gets a height of 450.
		       float scale = (float)drawableHeight/drawableWidth;
		       int imageWidth = imgPic.getWidth();
		       imgPic.getLayoutParams().height = (int)(imageWidth*scale);
		    }
		}
		if (messageInfo.isHasAttachment()) // 设置附件
			createAttachmentView(messageInfo.getAttachmentList(), layoutAtt);
		createBottomView(layoutBottom, messageInfo.getLabelMsg()); // 创建底部
																	// 针对不同的底部信息，利用同样的方式加载。
	}
	/**
	 * Builds the footer: the first label becomes the header with the toggle, and every later label
	 * becomes a hidden row collected in bottomViewList.
	 */
	private void createBottomView(LinearLayout layoutParent,
			List<LabelMessage> msgList) {
		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				final LabelMessage msg = msgList.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.item_bottom, null);
				final TextView tvValue = (TextView) view
						.findViewById(R.id.mutipleMsg_item_tvValues);
				final TextView tvTag = (TextView) view
						.findViewById(R.id.mutipleMsg_item_tvTag);
				final ImageView imgTag = (ImageView) view
						.findViewById(R.id.mutipleMsg_item_imgTag);
				final LinearLayout layoutTag = (LinearLayout) view
						.findViewById(R.id.mutipleMsg_item_layoutTag);
				tvValue.setText(msg.getShowText());
                String msgShow = msg.getShowText();
                // The span is laid over a copy of the text just set; its indices come from
                // msgShow, which holds the same string.
                SpannableStringBuilder style=new SpannableStringBuilder(tvValue.getText().toString()); 
                // " | " 之后的文字着色
                int separator = msgShow.indexOf(" | ");
                // Colours from just past the separator to the end. For "Dept | Finance" the
                // separator is at 4, so characters 7 to 14, "Finance", turn blue; text with no
                // separator stays plain.
                if (separator >= 0)
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#23abe2")),separator+3,msgShow.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                // Replaces the plain text set above with the styled copy.
                tvValue.setText(style);
				if (i == 0) {
					layoutTag.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					layoutTag.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// When true, every collected row is shown, the header may wrap and the
							// news-style hide icon is used; when false, all of this is undone.
							bottomIsShowIng = !bottomIsShowIng;
							if (bottomIsShowIng) {
								tvTag.setText("隐藏");
								imgTag.setImageResource(R.drawable.icon_hidden_news);
								for (View view : bottomViewList)
									view.setVisibility(View.VISIBLE);
								tvValue.setSingleLine(false);
							} else {
								tvTag.setText("显示详情");
								imgTag.setImageResource(R.drawable.icon_show_news);
								for (View view : bottomViewList)
									view.setVisibility(View.GONE);
								tvValue.setSingleLine(true);
							}
						}
					});
				} else {
					layoutTag.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					// Only non-header rows are collected, so the toggle never hides the header
					// itself.
					bottomViewList.add(view);
				}
				layoutParent.addView(view);
			}
		}
	}

	/**
	 * Filled by createBottomView in label order; only the header's click handler reads it.
	 */
	private List<View> bottomViewList = new ArrayList<View>();

	private void createAttachmentView(final List<Attachment> attList,
			LinearLayout layout) {
		if (attList != null && attList.size() > 0) {
			for (int i = 0; i < attList.size(); i++) {
				final Attachment attachment = attList.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.item_attachement, null);
				TextView tvAtt = (TextView) view
						.findViewById(R.id.mutipleMsg_itemAtt_tv);
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
						"");
				stringBuilder.append(attachment.getAttachmentName());
				stringBuilder.append("  ");
				// start and end bracket only the formatted size, so the grey 0.8-size spans leave
				// the name alone; for example, the name "a.pdf" gives start 7.
				int start = stringBuilder.length();
				// The size must be a decimal integer string, since Long.parseLong throws
				// NumberFormatException otherwise; the number is shown through
				// BaseHelper.getFormatFileSize.
				stringBuilder.append(BaseHelper.getFormatFileSize((Long.parseLong(attachment.getAttachmentSize()))));
				
				int end = stringBuilder.length();
				ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(
						getResources().getColor(R.color.item_subtilte_color));
				RelativeSizeSpan smallFontSpan = new RelativeSizeSpan(0.8f);
				stringBuilder.setSpan(grayColorSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.setSpan(smallFontSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvAtt.setText(stringBuilder);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the viewer on each tap with the attachment's name and URL and true
						// as the third argument.
						startActivity(ImageViewBrowserActivity
								.getImgIntent(attachment.getAttachmentName(),
										attachment.getAttachmentUrl(), true));
						
					}
				});
				layout.addView(view);
				
			}
		}
	}
}
