/*
 * Shows one contract-approval task and lets the user pass it on with a comment. onBaseCreate reads
 * the task keys from the launching Intent, requestlist posts a request built from the id and
 * extend values, and InfoHandler parses the reply into an AgreementInfoItem that fills the detail
 * fields, the payment-plan columns and the attachment list. Two tabs switch between the detail
 * body and a comment area; the comment can be typed or extended from a list of default comments.
 * The finish button is wired only after a successful load; it checks the comment and forwards the
 * item, the task keys and the comment to OAagreementOverActivity.
 */
package com.selmeria.idealOA.oaAgreement.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaAgreement.R;
import com.selmeria.idealOA.oaAgreement.entity.AgreemenNextDecisionItem;
import com.selmeria.idealOA.oaAgreement.entity.AgreementAttachmentList;
import com.selmeria.idealOA.oaAgreement.entity.AgreementContractpayListItem;
import com.selmeria.idealOA.oaAgreement.entity.AgreementInfoItem;
import com.selmeria.idealOA.oaAgreement.entity.AgreementParser;
import com.selmeria.idealOA.oaAgreement.entity.AgreementRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds the views, the task keys and the loaded item; the click listeners read these fields later,
 * so they must be set before the user can act.
 */
public class OAAgreementInfoActivity extends BaseActivityWithTitle {

	private ImageView imgTopTabLeft, imgTopTabRight;
	private Button buFinish_agteemment;
	private EditText oaTaskInfo_etComment_Agreement;// 处理意见输入框
	/**
	 * Task keys copied from the Intent extras; being static, they are shared by every instance of
	 * this screen, and the finish button reads whatever the latest onBaseCreate stored.
	 */
	private static String agreementId, extend, appUniCode, createDate, uniCode,
			appName, nodeName;
	private TextView txt_contantname, txt_appitems, txt_selecttype,
			txt_poweranalyzeflag, txt_emergencydegree, txt_applydeptcode,
			txt_contractfactbook, txt_contractype, txt_fundflag,
			txt_contractcode, txt_tel, txt_signdate, txt_enddate,
			txt_extendedterms, txt_teadesum_chs, txt_signopinion_p,
			txt_finaceopinion_p;

	private TextView txt_manuname, txt_sum, txt_perrate, txt_days,
			txt_date, txt_payno, txt_payitem, tvSelect, txt_lawopinion_p,
            txt_manageopinion_p;

	private TextView txt_singnopinion, txt_finaceopinion, txt_manageopinion,
			txt_contact;
    private TextView txt_deptoponions;

	/**
	 * Set by InfoHandler after a successful parse and read afterwards by the finish button (as the
	 * item extra) and by titleMsgView; static like the keys above.
	 */
	private static AgreementInfoItem agreementInfoItem;
	/**
	 * These three lists start empty in initView and are filled by addAll in InfoHandler from the
	 * parsed item.
	 */
	private List<AgreemenNextDecisionItem> decisionItem; // 下一处理人
	private List<AgreementAttachmentList> att; // 附件列表;
	private List<AgreementContractpayListItem> listcont; // 合同付款计划
	private Button oaTaskInfo_topTab_leftText_Agreement,
			oaTaskInfo_topTab_rightText_Agreement;// 基本信息,处理意见
	private LinearLayout oaTaskInfo_layoutMsgBody_Agreement,
			moaTaskInfo_layoutMsg, moaTaskInfo_layoutComment,
			layoutMsgBody;
	private ScrollView moaTaskInfo_scrollComment_Agreement;

	/**
	 * Reads the seven string extras, logs each one, starts the detail request and registers the
	 * finish receiver; getExtras() is dereferenced directly, so the launching Intent has to carry
	 * extras.
	 */
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setTitle("合同管理");
		setContentViewId(R.layout.activity_oaagreementtask_info);
		hideRightBtn();
		// 接收传入的参数
		agreementId = (String) this.getIntent().getExtras().get("id");
		extend = (String) this.getIntent().getExtras().get("extend");
		appUniCode = (String) this.getIntent().getExtras().get("appUniCode");
		createDate = (String) this.getIntent().getExtras().get("createDate");
		uniCode = (String) this.getIntent().getExtras().get("uniCode");
		appName = (String) this.getIntent().getExtras().get("appName");
		nodeName = (String) this.getIntent().getExtras().get("nodeName");
		Log.e("id", agreementId);
		Log.e("extend", extend);
		Log.e("appUniCode", appUniCode);
		Log.e("createDate", createDate);
		Log.e("uniCode", uniCode);
		Log.e("appName", appName);
		Log.e("nodeName", nodeName);

		// The request is asynchronous and its handler writes into the views looked up in initView.
		requestlist();

		// Registered here and unregistered in onDestroy, so the pair matches this activity's
		// lifetime.
		IntentFilter filter = new IntentFilter();
		filter.addAction("taskOver_finish");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Closes this screen when a taskOver_finish broadcast arrives; the action is compared exactly
	 * and any other action is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("taskOver_finish"))
				finish();
		}
	};

	/**
	 * Looks up every view, creates the empty lists, puts the tabs in their detail-tab state and
	 * attaches the tab and default-comment listeners.
	 */
	@Override
	protected void initView() {
		imgTopTabLeft = (ImageView) findViewById(R.id.oaTaskInfo_topTab_leftImg_Agreement);
		imgTopTabRight = (ImageView) findViewById(R.id.oaTaskInfo_topTab_rightImg_Agreement);
		oaTaskInfo_etComment_Agreement = (EditText) findViewById(R.id.oaTaskInfo_etComment_Agreement);
		buFinish_agteemment = (Button) findViewById(R.id.oaTaskInfo_buFinish_agteemment);
		oaTaskInfo_topTab_leftText_Agreement = (Button) findViewById(R.id.oaTaskInfo_topTab_leftText_Agreement);
		oaTaskInfo_topTab_rightText_Agreement = (Button) findViewById(R.id.oaTaskInfo_topTab_rightText_Agreement);
		txt_emergencydegree = (TextView) findViewById(R.id.txt_emergencydegree);
		txt_applydeptcode = (TextView) findViewById(R.id.txt_applydeptcode);
		txt_contractfactbook = (TextView) findViewById(R.id.txt_contractfactbook);
		txt_contractype = (TextView) findViewById(R.id.txt_contractype);
		txt_fundflag = (TextView) findViewById(R.id.txt_fundflag);
		txt_contractcode = (TextView) findViewById(R.id.txt_contractcode);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		txt_signdate = (TextView) findViewById(R.id.txt_signdate);
		txt_enddate = (TextView) findViewById(R.id.txt_enddate);
		txt_extendedterms = (TextView) findViewById(R.id.txt_extendedterms);
		txt_teadesum_chs = (TextView) findViewById(R.id.txt_teadesum_chs);
		tvSelect = (TextView) findViewById(R.id.oaTaskInfo_tvComment_Agreement);
		txt_signopinion_p = (TextView) findViewById(R.id.txt_signopinion_p);
		txt_finaceopinion_p = (TextView) findViewById(R.id.txt_finaceopinion_p);
		txt_lawopinion_p = (TextView) findViewById(R.id.txt_lawopinion_p);
		txt_manageopinion_p = (TextView) findViewById(R.id.txt_manageopinion_p);
		txt_singnopinion = (TextView) findViewById(R.id.txt_singnopinion);
		txt_finaceopinion = (TextView) findViewById(R.id.txt_finaceopinion);
		txt_manageopinion = (TextView) findViewById(R.id.txt_manageopinion);
		txt_contact = (TextView) findViewById(R.id.txt_contact);
		decisionItem = new ArrayList<AgreemenNextDecisionItem>();
		att = new ArrayList<AgreementAttachmentList>();
		listcont = new ArrayList<AgreementContractpayListItem>();

		txt_contantname = (TextView) findViewById(R.id.txt_contantname);
		txt_appitems = (TextView) findViewById(R.id.txt_appitems);
		txt_selecttype = (TextView) findViewById(R.id.txt_selecttype);
		txt_poweranalyzeflag = (TextView) findViewById(R.id.txt_poweranalyzeflag);

		txt_manuname = (TextView) findViewById(R.id.txt_manuname);
		txt_sum = (TextView) findViewById(R.id.txt_sum);
		txt_perrate = (TextView) findViewById(R.id.txt_perrate);
		txt_days = (TextView) findViewById(R.id.txt_days);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_payno = (TextView) findViewById(R.id.txt_payno);
		txt_payitem = (TextView) findViewById(R.id.txt_payitem);

        txt_deptoponions = (TextView) findViewById(R.id.txt_deptoponions);
		layoutMsgBody = (LinearLayout) findViewById(R.id.oaTaskInfo_layoutComments_Agreement);
		moaTaskInfo_layoutMsg = (LinearLayout) findViewById(R.id.oaTaskInfo_layoutMsg_Agreement);
		moaTaskInfo_layoutComment = (LinearLayout) findViewById(R.id.oaTaskInfo_layoutComment_Agreement);
		oaTaskInfo_layoutMsgBody_Agreement = (LinearLayout) findViewById(R.id.oaTaskInfo_layoutMsgBody_Agreement);
		moaTaskInfo_scrollComment_Agreement = (ScrollView) findViewById(R.id.oaTaskInfo_scrollComment_Agreement);

		// This starting look is the same state the detail-tab click handler below sets: the left
		// tab's text and icon are shown as selected and the right tab's as normal.
		oaTaskInfo_topTab_leftText_Agreement.setTextColor(Color
				.parseColor("#FFFFFF"));
		oaTaskInfo_topTab_rightText_Agreement.setTextColor(Color
				.parseColor("#24aae0"));
		imgTopTabLeft.setBackgroundResource(R.drawable.icon_task_msgs_pressed);
		imgTopTabRight.setBackgroundResource(R.drawable.icon_task_comment_normal);

		// 基本信息布局点击
		moaTaskInfo_layoutMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hintKbTwo();
				// 字体颜色和背景色
				moaTaskInfo_layoutComment
						.setBackgroundResource(R.drawable.btn_tasktap_right_normal);
				moaTaskInfo_layoutMsg
						.setBackgroundResource(R.drawable.btn_tasktap_left_pressed);
				oaTaskInfo_topTab_leftText_Agreement.setTextColor(Color
						.parseColor("#FFFFFF"));
				oaTaskInfo_topTab_rightText_Agreement.setTextColor(Color
						.parseColor("#24aae0"));
				imgTopTabLeft
						.setBackgroundResource(R.drawable.icon_task_msgs_pressed);
				imgTopTabRight
						.setBackgroundResource(R.drawable.icon_task_comment_normal);
				// 文字显示
				oaTaskInfo_layoutMsgBody_Agreement.setVisibility(View.VISIBLE);
				// 处理意见不显示
				moaTaskInfo_scrollComment_Agreement.setVisibility(View.GONE);
			}
		});

		// 处理意见布局点击
		moaTaskInfo_layoutComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 字体颜色和背景色
				moaTaskInfo_layoutMsg
						.setBackgroundResource(R.drawable.btn_tasktap_left_normal);
				moaTaskInfo_layoutComment
						.setBackgroundResource(R.drawable.btn_tasktap_right_pressed);
				oaTaskInfo_topTab_leftText_Agreement.setTextColor(Color
						.parseColor("#24aae0"));
				oaTaskInfo_topTab_rightText_Agreement.setTextColor(Color
						.parseColor("#FFFFFF"));
				imgTopTabLeft
						.setBackgroundResource(R.drawable.icon_task_msgs_normal);
				imgTopTabRight
						.setBackgroundResource(R.drawable.icon_task_comment_pressed);
				// 文字不显示
				oaTaskInfo_layoutMsgBody_Agreement.setVisibility(View.GONE);
				// 处理意见显示
				moaTaskInfo_scrollComment_Agreement.setVisibility(View.VISIBLE);
			}
		});

		// Acts only when BaseHelper.checkQuickClick returns false. The default comments are copied
		// into an array for the dialog items, and the chosen one is appended to the current text
		// rather than replacing it; picking "A" and then "B" after typing "x" leaves "xAB".
		tvSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (!BaseHelper.checkQuickClick(v)) {
					final List<String> comments = LoginHelper
							.getNewDefaultComment(context);
					String[] commentArray = new String[comments.size()];
					comments.toArray(commentArray);

					new AlertDialog.Builder(context)
							.setTitle("请选择处理意见")
							.setItems(commentArray,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// which is a position in the array built from this
											// same list, so it maps straight back to the chosen
											// comment.
											String comment = comments
													.get(which);
											oaTaskInfo_etComment_Agreement.setText(oaTaskInfo_etComment_Agreement
														.getText()
														.toString()
														+ comment);
											dialog.cancel();
										}
									}).show();
				}
			}
		});

	}

	/**
	 * 隐藏键盘的方法二
	 */
	private void hintKbTwo() {
		// Hides the keyboard only when the input method manager reports active and a focused view
		// with a window token exists; otherwise it does nothing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/** 获取合同详情 */
	private void requestlist() {
		// InfoHandler dismisses this dialog. If building the request throws, the exception is only
		// printed and no request is sent.
		showLoadingDialog("加载中，请稍候...");
		try {
			String request = AgreementRequest.getAgreementInfoRequest(context,
					agreementId, extend);
			// Posts the request string built by AgreementRequest to the dispatch endpoint; the
			// reply goes to InfoHandler.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, InfoHandler);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 回调函数操作 */
	private AsyncHttpResponseHandler InfoHandler = new AsyncHttpResponseHandler() {

		// BaseParser decides whether the reply succeeded. If it did not, its message is shown and
		// the screen closes. If the body cannot be parsed, the screen shows a failure toast and
		// closes.
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					agreementInfoItem = AgreementParser
							.getAttachmentIofo(baseParser.getJsonBody());
					// The listener is attached only after the item has been parsed, so this class
					// gives the button no click behaviour until a load succeeds.
					buFinish_agteemment
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Tasks whose node name contains any of the three listed
									// substrings are refused with a toast. Otherwise the trimmed
									// comment is checked: any '<' or '>' refuses it, an empty
									// comment prompts for input, and anything else is sent on. For
									// example, "  ok " is sent as "ok".
									if (!nodeName.contains("合同拟稿")
											&& !nodeName.contains("编号定稿")
											&& !nodeName.contains("合同修改")) {
										// 意见转出
										if (!oaTaskInfo_etComment_Agreement
												.getText().toString().trim()
												.contains("<")
												&& !oaTaskInfo_etComment_Agreement
														.getText().toString()
														.trim().contains(">")) {
											// 不允许特殊字符
											if (oaTaskInfo_etComment_Agreement
													.getText().toString()
													.trim().equals("")) {
												BaseHelper
														.makeToast(context,
																"请输入意见！");
												// When the comment is empty and the detail tab is
												// showing, the screen switches to the comment tab
												// with the same view changes as the comment-tab
												// handler, so the user lands on the field to fill
												// in.
												if (oaTaskInfo_layoutMsgBody_Agreement
														.getVisibility() == View.VISIBLE) {
													// 字体颜色和背景色
													moaTaskInfo_layoutMsg
															.setBackgroundResource(R.drawable.btn_tasktap_left_normal);
													moaTaskInfo_layoutComment
															.setBackgroundResource(R.drawable.btn_tasktap_right_pressed);
													oaTaskInfo_topTab_leftText_Agreement
															.setTextColor(Color
																	.parseColor("#24aae0"));
													oaTaskInfo_topTab_rightText_Agreement
															.setTextColor(Color
																	.parseColor("#FFFFFF"));
													imgTopTabLeft
															.setBackgroundResource(R.drawable.icon_task_msgs_normal);
													imgTopTabRight
															.setBackgroundResource(R.drawable.icon_task_comment_pressed);
													// 文字不显示
													oaTaskInfo_layoutMsgBody_Agreement
															.setVisibility(View.GONE);
													// 处理意见显示
													moaTaskInfo_scrollComment_Agreement
															.setVisibility(View.VISIBLE);
												}
											} else {
												// Passes the parsed item, six of the task keys and
												// the trimmed comment under "notion"; nodeName is
												// not forwarded.
												Intent intent = new Intent(
														context,
														OAagreementOverActivity.class);
												intent.putExtra("item",
														agreementInfoItem);
												intent.putExtra("id", agreementId);
												intent.putExtra("extend",
														extend);
												intent.putExtra("appUniCode",
														appUniCode);
												intent.putExtra("createDate",
														createDate);
												intent.putExtra("uniCode",
														uniCode);
												intent.putExtra("appName",
														appName);
												intent.putExtra(
														"notion",
														oaTaskInfo_etComment_Agreement
																.getText()
																.toString()
																.trim());
												startActivity(intent);
											}
										} else {
											BaseHelper
													.makeToast(context,
															"不能含有特殊字符！");
										}
									} else {
										BaseHelper.makeToast(context,
												"请在PC端操作！");
									}
								}

							});
					// Fills the detail fields. Multi-line fields have each "</br>" turned into a
					// newline, so "a</br>b" shows on two lines; the pattern has no regex
					// metacharacters, so replaceAll matches it literally.
					txt_contantname.setText(agreementInfoItem.getContantname());
					txt_appitems.setText(agreementInfoItem.getAppitems());
					txt_selecttype.setText(agreementInfoItem.getSelecttype());
					txt_poweranalyzeflag.setText(agreementInfoItem
							.getPoweranalyzeflag().replaceAll("</br>", "\n"));
					txt_emergencydegree.setText(agreementInfoItem
							.getEmergencydegree());
					txt_applydeptcode.setText(agreementInfoItem
							.getApplydeptcode());
					txt_contractfactbook.setText(agreementInfoItem
							.getContractfactbook().replaceAll("</br>", "\n"));
					txt_contractype.setText(agreementInfoItem.getContractype());

					txt_fundflag.setText(agreementInfoItem.getFundflag());
					txt_contractcode.setText(agreementInfoItem
							.getContractcode());
					txt_tel.setText(agreementInfoItem.getTel());
					// txt_signdate shows the extended date, and txt_enddate shows the sign date
					// and end date joined by '~', as in "S~E".
					txt_signdate.setText(agreementInfoItem.getExtendedate());
					txt_enddate.setText(agreementInfoItem.getSigndate() + "~"
							+ agreementInfoItem.getEnddate());
					txt_extendedterms.setText(agreementInfoItem
							.getExtendedterms());
					txt_teadesum_chs.setText(agreementInfoItem
							.getTeadesum_chs());
					txt_deptoponions.setText((agreementInfoItem.getDeptoponion()).replaceAll("</br>", "\n"));
					txt_signopinion_p
							.setText(agreementInfoItem.getSignopinion_p()
									.replaceAll("</br>", "\n"));
					txt_finaceopinion_p.setText(agreementInfoItem
							.getFinaceopinion_p().replaceAll("</br>", "\n"));
					txt_lawopinion_p.setText(agreementInfoItem
							.getLawopinion_p().replaceAll("</br>", "\n"));
					txt_manageopinion_p.setText(agreementInfoItem
							.getManageopinion_p().replaceAll("</br>", "\n"));
					txt_contact.setText(agreementInfoItem.getContact()
							.replaceAll("</br>", "\n"));
					txt_singnopinion.setText(agreementInfoItem
							.getSingnopinion().replaceAll("</br>", "\n"));
					txt_finaceopinion.setText(agreementInfoItem
							.getFinaceopinion().replaceAll("</br>", "\n"));
					txt_manageopinion.setText(agreementInfoItem
							.getManageopinion().replaceAll("</br>", "\n"));
					// addAll appends to the lists created in initView; getContractpay reads
					// listcont, so it has to run after these lines.
					decisionItem.addAll(agreementInfoItem.getNextDecision());
					att.addAll(agreementInfoItem.getAttachmentList());
					listcont.addAll(agreementInfoItem.getContractpayList());
					getContractpay();
					titleMsgView();
				} catch (JSONException e) {
					// cancelLoadingDialog also runs after the try/else below, so on this path it
					// is called twice.
					cancelLoadingDialog();
					BaseHelper.makeToast(context, "获取数据失败！");
					finish();
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
				finish();
			}
			// Runs on every path of onSuccess: after success, after a parse failure and after a
			// server-side failure.
			cancelLoadingDialog();
		}

		// Shows the error's message, or the response content when that message is null or empty,
		// and leaves the screen open; a failed parse, by contrast, closes it.
		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			cancelLoadingDialog();
		}

	};

	/**
	 * 合同附件
	 */
	public void titleMsgView() {
		// Builds the attachment section from the parsed item's own list, not from the att field.
		createAttachmentView(agreementInfoItem.getAttachmentList(),
				layoutMsgBody);

	}

	/**
	 * 合同付款的显示
	 */
	public void getContractpay() {
		// Each payment field has its own TextView column, and entry i becomes line i of every
		// column so the rows line up; two entries with sums 100 and 200 leave txt_sum reading
		// "100\n200". A null or empty list leaves the views untouched.
		if (listcont == null || listcont.size() <= 0) {
			return;
		}

		for (int i = 0; i < listcont.size(); i++) {
			AgreementContractpayListItem item = listcont.get(i);

			setOrAppendLine(txt_manuname, item.getManuname(), i);
			setOrAppendLine(txt_sum, item.getSum(), i);
			setOrAppendLine(txt_perrate, item.getPerrate(), i);

			setOrAppendLine(txt_days, item.getDays(), i);

			setOrAppendLine(txt_date, item.getDate(), i);

			setOrAppendLine(txt_payno, item.getPayno(), i);

			setOrAppendLine(txt_payitem, item.getPayitem(), i);
		}
	}

	/**
	 * Index 0 replaces any earlier text; later indexes append a newline and the text. A null value
	 * still adds the newline, so the columns stay aligned: "A", null, "C" gives "A\n\nC".
	 */
	private void setOrAppendLine(TextView tv, CharSequence text, int index) {
		if (index == 0) {
			tv.setText(text);
		} else {
			tv.append(text == null ? "\n" : "\n" + text);
		}
	}

	/** 附件列表 */
	private void createAttachmentView(
			final List<AgreementAttachmentList> attList,
			LinearLayout layout1) {
		// Adds nothing for a null or empty list. Otherwise it inflates one titled header, adds one
		// row per attachment inside it, and adds the header to layout1 only after all rows are in
		// place.
		if (attList == null || attList.size() == 0)
			return;
		View titleMsgView = getLayoutInflater().inflate(R.layout.item_att, null);
		TextView tvTitle = (TextView) titleMsgView
				.findViewById(R.id.oaTaskInfo_att);
		// 附件的layout
		LinearLayout layoutBody = (LinearLayout) titleMsgView
				.findViewById(R.id.oaTaskInfo_atts);
		tvTitle.setText("附件列表");
		if (attList == null || attList.size() <= 0) {
			return;
		}
		for (int i = 0; i < attList.size(); i++) {
			// Final local, so each row's click listener captures its own attachment; a click opens
			// the intent from ImageViewBrowserActivity.getImgIntent built from the name, the URL
			// and true.
			final AgreementAttachmentList attachment = attList.get(i);
			View view = getLayoutInflater().inflate(R.layout.item_atta, null);
			TextView tvAtt = (TextView) view.findViewById(R.id.itemAtt_tv);
			tvAtt.setText(attachment.getName());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(ImageViewBrowserActivity.getImgIntent(
							attachment.getName(), attachment.getUrl(), true));
				}
			});
			layoutBody.addView(view);
		}
		layout1.addView(titleMsgView);
	}

}
