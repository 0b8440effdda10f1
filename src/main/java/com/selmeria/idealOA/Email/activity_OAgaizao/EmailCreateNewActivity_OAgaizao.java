/*
 * Composes, replies to, forwards and saves mail drafts, and every request goes through HttpHelper
 * to one dispatch endpoint. getBundler reads the intent extras that pick the mode: MT decides
 * whether a stored message is fetched through getEmailDetail or OA_GaiZao_MailDetail, and RE
 * chooses reply, reply-all or forward. The fetched entity then fills the form through
 * dealEntity_OAGAIZAO and addWebView. Each recipient field exists both as comma-separated text and
 * as a contact list that the picker fills and text watchers prune, and getEmailPerson merges the
 * two when sendAndSaveEmail builds the request. Each network path refreshes the sid once through
 * getsid, with requestTag telling mainSidHandler which call to repeat; a login timeout while
 * sending leads through a password prompt and re-login before the action is repeated.
 */
package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactList;
import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailDetailClass;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailEntity;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailParser;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailRequest;
import com.selmeria.idealOA.Email.entity_OAgaizao.InitNewEmailClass;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写新邮件
 * 
 */
public class EmailCreateNewActivity_OAgaizao extends BaseActivityWithTitle
		implements View.OnClickListener {
	/**
	 * Marker that starts the quoted original in a stored draft body. addWebView splits the content
	 * at its first occurrence: text before it becomes editable, and text from it onward is shown
	 * read-only and added back when the mail is sent.
	 */
	public static final String YUANSHI = "<BLOCKQUOTE class=\"cm_quote_msg\">----- Original Message -----";
	private LinearLayout lin_caogao, lin_misong;
	private ImageButton imbu_addccPerson, imbu_addscPerson;
	private ImageView imbu_addrecPerson;
	// 收件人，抄送人，密送人
	private EditText et_sender, et_recPerson, et_ccPerson,
			et_scPerson, et_title, et_content;
	private TextView tv_origMess;
	private LinearLayout lin_weiview;// WEB VIEW
	private LinearLayout lin_body, lin_filelist, lin_scPerson;
	private Context context;
	private Activity act;
	/**
	 * Replaced by the server's entity after each successful detail fetch; sendAndSaveEmail writes
	 * the form into whichever instance is current at that moment.
	 */
	private EmailEntity entity;// 邮件实体类
	/**
	 * Filled by getBundler from the Name, Email and ContactId extras; when it has a name, initView
	 * seeds it as the first recipient.
	 */
	private ContactDataEntity contactentity;// 记录从联系人传来的数据
	/**
	 * Hold the last picker result for each field; onActivityResult prunes already added ids from
	 * them before merging into the matching ArrayList.
	 */
	private ContactList recContactList, ccContactList, scContactList;// 记录选择的
	/**
	 * Contacts behind the names shown in each recipient field. getEmailPerson turns them into
	 * addresses, and the text watchers drop entries whose name and email no longer appear in the
	 * text.
	 */
	private ArrayList<ContactDataEntity> rec_ArrList, cc_ArrList, sc_ArrList;// 记录收件人，抄送人，密送人list
	/**
	 * Toggled by a click on the bcc row; it starts false, matching the hidden bcc row.
	 */
	private Boolean showSc;// 记录密送人是否显示
	/**
	 * Request codes passed to the contact picker so onActivityResult knows which field a selection
	 * belongs to.
	 */
	private static final int Result_CODE_REC = 0,  Result_CODE_CC = 1, Result_CODE_SC = 2;
	private static final int TAG_SAVE = 1, TAG_SEND = 0;
	/**
	 * Stays -1 until the first send or save. loginHandler reads it to repeat the same action after
	 * re-login, and SendSuccess picks its toast from it.
	 */
	private int tag_state = -1;// 存储发送、保存状态
	private String MailId = "" ;
	/**
	 * Body of the fetched original; it is appended after the typed text when RE is a reply,
	 * reply-all or forward.
	 */
	private String ReContent = "";
	private String MT = "";// 记录从EmailList中传来的草稿简、发件箱
	private String RE = "";// 记录从EmailList中传来的rEPLY、rEPLYaLL、FORWARDING
	/**
	 * Last built request body, shared by the detail, send and retry paths and logged in their
	 * success handlers.
	 */
	private String requestStr = "";// 请求数据
	private String requestKey = "";
	private InitNewEmailClass initNewEmailClass;
	private EmailDetailClass emailDetailClass;// 邮件详情数据实体类
	/**
	 * Copied from the incoming entity before the fetch, because the parsed result replaces entity
	 * and this type has to be set back on it.
	 */
	private int emailType = 0;// 邮件详情里面邮件类型
	//收邮件详情时，如果sid失效去获取sid
	//1:访问邮件详情 ，  2：访问OA改造邮件详情 ， 3：发送邮件时需要 ，  4：登录需要
	int requestTag = 0, requestdetail = 1,OA_GaiZao_MailDetail=1,requestSendAndSave = 1,requestLoging=1;
	/* 请求识别码 */ 
	private static final int HAN_NOTIFY =0,HAN_NEWEMAIL=1,HAN_DETAIL=2;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// The application context serves toasts and HTTP calls; act, the activity itself, is used
		// where a window is needed, such as AlertDialog builders and startActivityForResult.
		context = getApplicationContext();
		act = this;

		setTitle("写邮件");
		setContentViewId(R.layout.activity_email_new);
		// The title-bar send and back buttons are wired once, at creation.
		setBuTop();

	}

	@Override
	protected void initView() {
		entity = new EmailEntity();
		contactentity = new ContactDataEntity();
		initNewEmailClass = new InitNewEmailClass();
		showSc = false;
		// The extras must be read before the branches below, since MT and the entity's mail id
		// decide which detail request, if any, is sent.
		getBundler();
		lin_body= (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_body_lin);
		lin_filelist = (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_filelist_lin);
		lin_weiview = (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_webview_lin);
		lin_scPerson = (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_scPerson_lin);
		lin_scPerson.setVisibility(View.GONE);
		lin_caogao = (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_caogao_lin);
		lin_caogao.setOnClickListener(this);
		lin_misong = (LinearLayout) contentView
				.findViewById(R.id.activity_email_new_misong_lin);
		lin_misong.setOnClickListener(this);
		imbu_addrecPerson = (ImageView) contentView
				.findViewById(R.id.activity_email_new_addrecPerson_imbu);
		imbu_addrecPerson.setOnClickListener(this);
		imbu_addccPerson = (ImageButton) contentView
				.findViewById(R.id.activity_email_new_addccPerson_imbu);
		imbu_addccPerson.setOnClickListener(this);
		imbu_addscPerson = (ImageButton) contentView
				.findViewById(R.id.activity_email_new_addscPerson_imbu);
		imbu_addscPerson.setOnClickListener(this);
		et_sender = (EditText) contentView
				.findViewById(R.id.activity_email_new_sender_et);
		// Defaults to the login email; dealEntity_OAGAIZAO may overwrite it with the fetched
		// message's sender.
		et_sender.setText(LoginHelper.getEmail(context));
		et_recPerson = (EditText) contentView
				.findViewById(R.id.activity_email_new_recPerson_et);
		et_ccPerson = (EditText) contentView
				.findViewById(R.id.activity_email_new_ccPerson_et);
		et_scPerson = (EditText) contentView
				.findViewById(R.id.activity_email_new_scPerson_et);
		et_title = (EditText) contentView
				.findViewById(R.id.activity_email_new_title_et);
		et_content = (EditText) contentView
				.findViewById(R.id.activity_email_new_content_et);
		tv_origMess = (TextView) contentView
				.findViewById(R.id.activity_email_new_orig_mess_tv);
		tv_origMess.setVisibility(View.GONE);
		// 创建实例
		recContactList = new ContactList();
		// Each holder gets an empty list so getContactList() is not null before a picker result
		// replaces it.
		recContactList.setContactList(new ArrayList<ContactDataEntity>());
		ccContactList = new ContactList();
		ccContactList.setContactList(new ArrayList<ContactDataEntity>());
		scContactList = new ContactList();
		scContactList.setContactList(new ArrayList<ContactDataEntity>());
		// 记录收件人，抄送人，密送人list
		rec_ArrList = new ArrayList<ContactDataEntity>();
		cc_ArrList = new ArrayList<ContactDataEntity>();
		sc_ArrList = new ArrayList<ContactDataEntity>();
		// MT 2 loads a stored message by id and type through getEmailDetail. MT 1 and 3 both use
		// OA_GaiZao_MailDetail, whose request depends on RE. Any other MT opens a blank message.
		if(MT.equals("2")){
			showLoadingDialog("加载中，请稍候...");
			getEmailDetail();
		}else if (MT.equals("1")) {
			MailId = entity.getMailId() == null ? "" : entity.getMailId();
			showLoadingDialog("邮件内容获取中，请稍候...");
			OA_GaiZao_MailDetail();
		} else if (MT.equals("3")) {
			MailId = entity.getMailId() == null ? "" : entity.getMailId();
			showLoadingDialog("邮件内容获取中，请稍候...");
			OA_GaiZao_MailDetail();
		}
		// A contact passed in from the contacts screen is shown by name, and its entity is kept so
		// getEmailPerson can swap the name for its email.
		if (!EmptyUtil.isEmpty(contactentity.getName())) {
			et_recPerson.setText(contactentity.getName());
			rec_ArrList.add(contactentity);
		}
		// Attached after the seed recipient is written, so that setText does not run the watchers.
		setPersonChangedListener();
	}

	/**
	 * Requests a new sid and cookie; mainSidHandler stores them and repeats the call named by
	 * requestTag, so callers set requestTag before calling this.
	 */
	private void getsid(){
		try {
			String request = BaseRequest.getSID_COOKIES(act);
			HttpHelper
			.postString(
					act,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, mainSidHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回指定邮件详情信息
	private void getEmailDetail() {
		try {
			emailType = entity.getType();
			// Every case sets the same key, so the mailbox type only reaches the parser through
			// emailType.
			switch (entity.getType()) {
			case -1:// 草稿箱
				requestKey = "MailDetail";
				break;
			case 1:// 收件箱
				requestKey = "MailDetail";
				break;
			case 2:// 发件箱
				requestKey = "MailDetail";
				break;
			default:
				requestKey = "MailDetail";
				break;
			}
			// 服务器获取邮件详情
			requestStr = EmailRequest.GetEmailDetailedRequest(act,
					entity.getMailId(), "", MT, requestKey);
		} catch (JSONException e1) {
			closeWithErrorMsg(e1.getMessage() == null ? e1
					.toString() : e1.getMessage());
		}
		try {
			HttpHelper
			.postString(
					context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							BaseParser baseParser = BaseParser
									.getBaseParser(content);
							if (baseParser.isSuccess()) {
								// data数据正确处理
								try {
									Log.d("请求", requestStr);
									Log.d("返回数据", baseParser.getJsonBody().toString());
									// 处理返回的邮件详细信息
									if(emailDetailClass==null) emailDetailClass = new EmailDetailClass();
									EmailParser
											.EmailDetailedParser(
													EmailCreateNewActivity_OAgaizao.this.context,
													emailDetailClass,
													baseParser.getJsonBody(),
													emailType);

									// Code 0 marks a usable result. The parsed entity replaces the
									// current one and gets the saved mailbox type back before the
									// fields are filled. The loading dialog closes either way.
									if (emailDetailClass.getCode() == 0) {
										// 成功了获得EmailEntity
										entity = emailDetailClass
												.getEmailEntity();
										entity.setType(emailType);
										// 处理实体类数据
										dealEntity_OAGAIZAO();
									}
									cancelLoadingDialog();
								} catch (JSONException e) {
									closeWithErrorMsg(e.getMessage() != null ? e
											.getMessage() : e.toString());
								}
							}else {
								//邮箱认证失效，重新获取操作
								if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
									if (1 == requestdetail){
										requestdetail++;
										requestTag = 1;
										getsid();
									} else {
										closeWithErrorMsg(baseParser.getMessage());
									}
								} else {
									closeWithErrorMsg(baseParser.getMessage());
								}
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							closeWithErrorMsg(error.getMessage() != null ? error
									.getMessage() : content);
						}
					});
		} catch (Exception e) {
			Log.d("e.getMessage()", e.getMessage());
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}

	}

	private void OA_GaiZao_MailDetail() {
		Log.e("RE", RE+"");
		// RE picks the third argument: false for reply, true for reply-all and null for forward.
		// With any other RE, requestStr keeps whatever it held before.
		if (RE.equals("RETURN")) {
			try {
				requestStr = EmailRequest
						.GetOperationEmailDetailedRequest(act, MailId,false);
			} catch (JSONException e2) {
				closeWithErrorMsg("请求数据有误");
			}
		} else if (RE.equals("RETURNALL")) {
			try {
				requestStr = EmailRequest
						.GetOperationEmailDetailedRequest(act, MailId,true);
			} catch (JSONException e2) {
				closeWithErrorMsg("请求数据有误");

			}
		} else if (RE.equals("FORWARDING")) {
			try {
				requestStr = EmailRequest
						.GetOperationEmailDetailedRequest(act, MailId,null);
			} catch (JSONException e2) {
				closeWithErrorMsg("请求数据有误");
			}
		}
		try {
			HttpHelper
			.postString(
					context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							BaseParser baseParser = BaseParser.getBaseParser(content);
							if (baseParser.isSuccess()) {
								// data数据正确处理
								try {
									Log.d("请求", requestStr);
									Log.d("返回数据", baseParser.getJsonBody()
											.toString());
									// Unlike getEmailDetail, a new holder is made on each
									// response, and the parser is given type -1.
									emailDetailClass = new EmailDetailClass();
									// 处理返回的邮件详细信息
									EmailParser.EmailDetailedParser(act, emailDetailClass,
											baseParser.getJsonBody(), -1);

									if (emailDetailClass.getCode() == 0) {
										// 成功了获得EmailEntity
										entity = emailDetailClass.getEmailEntity();
										dealEntity_OAGAIZAO();// 处理实体类数据

									}
									// MailId is refreshed from entity even when the code is not 0;
									// in that case entity is still the one that came from the
									// intent.
									MailId = entity.getMailId();
									cancelLoadingDialog();
								} catch (JSONException e) {
									closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
								}
							} else {
								//邮箱认证失效，重新获取操作
								if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
									// Same single retry as getEmailDetail, tagged HAN_DETAIL so
									// mainSidHandler calls this method again.
									if (1 == OA_GaiZao_MailDetail){
										OA_GaiZao_MailDetail++;
										requestTag = HAN_DETAIL;
										getsid();
									} else {
										closeWithErrorMsg(baseParser.getMessage());
									}
								} else {
									closeWithErrorMsg(baseParser.getMessage());
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							closeWithErrorMsg(error.getMessage() != null ? error
									.getMessage() : content);
						}
					});
		} catch (Exception e) {
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}
	}

	// 处理邮件实体类数据，做回复或转发用(OA改造邮件)
	private void dealEntity_OAGAIZAO() {
		// The sender falls back to the login email when the fetched message has none. The
		// recipient fields get the server's strings as they are, with no contact list entries
		// behind them, so getEmailPerson passes them on as typed text.
		et_sender.setText(EmptyUtil.isEmpty(emailDetailClass.getEmailEntity()
				.getSender())?LoginHelper.getEmail(act):emailDetailClass.getEmailEntity().getSender());
		et_recPerson.setText(emailDetailClass.getEmailEntity().getRecPersonStr());
		et_ccPerson.setText(emailDetailClass.getEmailEntity().getCcPersonStr());
		et_scPerson.setText(emailDetailClass.getEmailEntity().getScPersonStr());
		et_title.setText(emailDetailClass.getEmailEntity().getTitle());
		// 源内容
		ReContent = emailDetailClass.getEmailEntity().getContent();
		addWebView(emailDetailClass.getEmailEntity().getContent());
	}

	// 初始化intent数据
	private void getBundler() {
		// Each extra is read in its own try, so a missing bundle or a value of the wrong type
		// resets only that field to its default: a new EmailEntity, an empty MT or RE, or a bare
		// ContactDataEntity.
		Bundle bundle = getIntent().getExtras();
		try {
			// entity赋值，通过传入的bundle获取传值
			if (!EmptyUtil.isEmpty(bundle
					.getSerializable("entity"))) {
				this.entity = (EmailEntity) bundle.getSerializable("entity");
			} else {
				entity = new EmailEntity();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			entity = new EmailEntity();
		}

		try {
			// 邮箱类型
			if (!EmptyUtil.isEmpty((String) bundle.get("MT"))) {
				this.MT = (String) bundle.get("MT");
				Log.e("MT", "" + MT);
			} else {
				MT = "";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MT = "";
		}
		try {
			// 新建或者回复
			if (!EmptyUtil.isEmpty((String) bundle.get("RE"))) {
				this.RE = (String) bundle.get("RE");
			} else {
				RE = "";
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			RE = "";
		}
		try {
			contactentity = new ContactDataEntity();
			if (!EmptyUtil.isEmpty(bundle.getString("Name"))) {
				contactentity.setName(bundle.getString("Name"));
			}
			if (!EmptyUtil.isEmpty(bundle.getString("Email"))) {
				contactentity.setEmail(bundle.getString("Email"));
			}
			if (!EmptyUtil.isEmpty(bundle.getString("ContactId"))) {
				contactentity.setId(bundle.getString("ContactId"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	// 设置菜单按钮
	private void setBuTop() {
		buRight.setText("发送");
		buRight.setTextColor(0xffffffff);
		buRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAndSaveEmail(TAG_SEND);
			}
		});

		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AllowLeave();
			}
		});
	};

	// 判断内容是否有编辑过
	private boolean SaveOrNot() {
		// Returns true as soon as any of the five fields has text. The sender field is not
		// checked; initView pre-fills it, so checking it would always trigger the prompt.
		boolean saveOrNot = false;
		if (!EmptyUtil.isEmpty(et_recPerson.getText().toString())) {
			// 含有收件人
			saveOrNot = true;
		} else if (!EmptyUtil.isEmpty(et_ccPerson.getText().toString())) {
			// 含有抄送人
			saveOrNot = true;
		} else if (!EmptyUtil.isEmpty(et_scPerson.getText().toString())) {
			// 含有密送人
			saveOrNot = true;
		} else if (!EmptyUtil.isEmpty(et_title.getText().toString())) {
			// 含有词条标题
			saveOrNot = true;
		} else if (!EmptyUtil.isEmpty(et_content.getText().toString())) {
			// 含有词条正文
			saveOrNot = true;
		}
		return saveOrNot;
	}

	// 邮件发送保存;保存到草稿箱
	private void sendAndSaveEmail(int tag) {
		// The request is built into requestStr before validation, and the entity it fills is the
		// one the sid retry in mainSidHandler rebuilds from later.
		tag_state = tag;
		Log.e("发送还是保存", tag_state == TAG_SEND ? "发送" : "保存");
		// 回复或转发时附带原内容
		try {
			requestKey = "SendMail";
			entity.setTitle(et_title.getText().toString().trim());
			entity.setSender(et_sender.getText().toString().trim());
			entity.setAction(tag == TAG_SEND ? "deliver" : "save");
			// Codes 0, 1 and 2 select the recipient, cc and bcc lists and fields inside
			// getEmailPerson.
			entity.setRecPersonStr(getEmailPerson(0));
			entity.setCcPersonStr(getEmailPerson(1));
			entity.setScPersonStr(getEmailPerson(2));
			entity.setPriority("3");
					// For replies and forwards the body is the typed text, then the original from
					// ReContent, then web_show. web_show is non-empty only for an MT 2 draft that
					// contained the YUANSHI marker.
					if (RE.equals("FORWARDING") || RE.equals("RETURN") || RE.equals("RETURNALL")) {
						entity.setContent(et_content.getText().toString()
								.trim() + ReContent + web_show);
					} else
						entity.setContent(et_content.getText().toString()
								.trim() + web_show);

			if (RE.equals("RETURN") || RE.equals("RETURNALL")
					|| RE.equals("FORWARDING")) {
				// Replies and forwards send the operation id in the mail id slot.
				entity.setMailId(entity.getOperationId());
			}
			requestStr = EmailRequest.SendEmailRequest(act,
					entity, requestKey);
		} catch (JSONException e2) {
			closeWithErrorMsg(e2.getMessage() == null ? e2.toString() : e2
					.getMessage());
		}
		// Saving needs only the bracket check in CanCommitDrift. Sending needs CanCommit, and an
		// empty subject asks for confirmation first; Cancel there does nothing.
		if (tag == TAG_SAVE) {
			if (CanCommitDrift()){sendAction(TAG_SAVE);}
		} else if (tag == TAG_SEND) {
			if (CanCommit()) {
				// 在正式发送之前进行选判断提示框
				if (EmptyUtil.isEmpty(et_title.getText().toString().trim())) {
					new AlertDialog.Builder(act)
							.setMessage("邮件主题尚未填写 ，是否发送？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											sendAction(TAG_SEND);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
										}
									}).show();
				} else
					sendAction(TAG_SEND);
			}
		}

	}

	// 执行发送动作
	private void sendAction(int tagSend) {
		// The dialog text depends on the action; sendHandler closes the dialog or the screen when
		// the reply arrives.
		if (tagSend == TAG_SEND) {
			showLoadingDialog("邮件发送中，请稍候...");
		} else if (tagSend == TAG_SAVE) {
			showLoadingDialog("邮件保存中，请稍候...");
		}
		try {
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							requestStr, sendHandler);
		} catch (Exception e) {
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}
	}

	// 获取每个对应状态的请求点击标识
	private void getMailClick(int tag) {
		// Maps tag 0 or 1 to one of the init class's click identifiers. A new mail, a reply or a
		// reply-all uses click and click2, an MT 2 message with an id uses click2 and click4, and
		// anything else uses click and click3. Other tags leave the entity unchanged.
		if (MailId.equals("")) {
			if (tag == 0)
				entity.setMailclick(initNewEmailClass.getMailclick());
			else if (tag == 1)
				entity.setMailclick(initNewEmailClass.getMailclick2());
		} else if (RE.equals("RETURN")) {
			if (tag == 0)
				entity.setMailclick(initNewEmailClass.getMailclick());
			else if (tag == 1)
				entity.setMailclick(initNewEmailClass.getMailclick2());
		} else if (RE.equals("RETURNALL")) {
			if (tag == 0)
				entity.setMailclick(initNewEmailClass.getMailclick());
			else if (tag == 1)
				entity.setMailclick(initNewEmailClass.getMailclick2());
		} else if (MT.equals("2")) {
			if (tag == 0)
				entity.setMailclick(initNewEmailClass.getMailclick2());
			else if (tag == 1)
				entity.setMailclick(initNewEmailClass.getMailclick4());
		} else {
			if (tag == 0)
				entity.setMailclick(initNewEmailClass.getMailclick());
			else if (tag == 1)
				entity.setMailclick(initNewEmailClass.getMailclick3());
		}
	}
	// 获取收件人名字或地址
	private String getEmailPerson(int Code) {
		String str_person = "";

		int i;
		// Each field goes through the same steps. The emails of its contact list are joined, the
		// field's text is appended, and then for each contact its name is removed if the string
		// holds it, else its email, first with a trailing comma and then bare. Example with
		// contact Ann/E1 and text "Ann,E2": "E1" becomes "E1,Ann,E2", and removing "Ann," gives
		// "E1,E2". With no contacts and empty text, "," is trimmed to "".
		switch (Code) {
		case 0:
			for (i = 0; i < rec_ArrList.size(); i++) {
				if(str_person.length()>0)
					str_person = str_person + ",";
				str_person = str_person + rec_ArrList.get(i).getEmail();
			}
			// 添加输入栏内容,并替换补充特殊处理带空格后
			str_person = str_person + "," + et_recPerson.getText().toString().trim();
			for (i = 0; i < rec_ArrList.size(); i++) {
				if(str_person.contains(rec_ArrList.get(i).getName())){
					if(i==0){
						str_person = removeStr(str_person,rec_ArrList.get(i).getName() + ",");
						str_person = removeStr(str_person,rec_ArrList.get(i).getName());
						
					}else{
						str_person = removeStr(str_person,rec_ArrList.get(i).getName()+",");
						str_person = removeStr(str_person,rec_ArrList.get(i).getName());
						
					}
				}else{
					if(i==0){
						str_person = removeStr(str_person,rec_ArrList.get(i).getEmail() + ",");
						str_person = removeStr(str_person,rec_ArrList.get(i).getEmail());
						
					}else{
						str_person = removeStr(str_person,rec_ArrList.get(i).getEmail() + ",");
						str_person = removeStr(str_person,rec_ArrList.get(i).getEmail());
					}
				}
				
				
				
			}
			// Strips the comma left behind when the field text was empty or its last item was
			// removed.
			if (str_person.endsWith(",")) {
				str_person = str_person.substring(0, str_person.length() - 1);
			}
			return str_person;
		case 1:

			// Same steps as case 0, on the cc list and the cc field.
			for (i = 0; i < cc_ArrList.size(); i++) {
				if(str_person.length()>0)
					str_person = str_person + ",";
				str_person = str_person + cc_ArrList.get(i).getEmail();
			}
			str_person = str_person + "," + et_ccPerson.getText().toString().trim();
			for (i = 0; i < cc_ArrList.size(); i++) {
				if(str_person.contains(cc_ArrList.get(i).getName())){
					if(i==0){
						str_person = removeStr(str_person,cc_ArrList.get(i).getName() + ",");
						str_person = removeStr(str_person,cc_ArrList.get(i).getName());
						
					}else{
						str_person = removeStr(str_person,cc_ArrList.get(i).getName()+",");
						str_person = removeStr(str_person,cc_ArrList.get(i).getName());
						
					}
				}else{
					if(i==0){							
						str_person = removeStr(str_person,cc_ArrList.get(i).getEmail() + ",");
						str_person = removeStr(str_person,cc_ArrList.get(i).getEmail());
						
					}else{
							str_person = removeStr(str_person,cc_ArrList.get(i).getEmail() + ",");
							str_person = removeStr(str_person,cc_ArrList.get(i).getEmail());
					}
				}						
			}
			if (str_person.endsWith(",")) {
				str_person = str_person.substring(0, str_person.length() - 1);
			}
			return str_person;
		case 2:

			// Same steps as case 0, on the bcc list and the bcc field.
			for (i = 0; i < sc_ArrList.size(); i++) {
				if(str_person.length()>0)
					str_person = str_person + ",";
				str_person = str_person + sc_ArrList.get(i).getEmail();
			}
			str_person = str_person + "," + et_scPerson.getText().toString().trim();
			for (i = 0; i < sc_ArrList.size(); i++) {
				if(str_person.contains(sc_ArrList.get(i).getName())){
					if(i==0){
						str_person = removeStr(str_person,sc_ArrList.get(i).getName() + ",");
						str_person = removeStr(str_person,sc_ArrList.get(i).getName());
						
					}else{
						str_person = removeStr(str_person,sc_ArrList.get(i).getName()+",");
						str_person = removeStr(str_person,sc_ArrList.get(i).getName());
						
					}
				}else{
					if(i==0){
						str_person = removeStr(str_person,sc_ArrList.get(i).getEmail() + ",");
						str_person = removeStr(str_person,sc_ArrList.get(i).getEmail());
						
					}else{
						str_person = removeStr(str_person,sc_ArrList.get(i).getEmail() + ",");
						str_person = removeStr(str_person,sc_ArrList.get(i).getEmail());
					}
				}
			}
			if (str_person.endsWith(",")) {
				str_person = str_person.substring(0, str_person.length() - 1);
			}
			return str_person;
		}
		// Any code other than 0, 1 or 2 returns an empty string.
		return str_person;

	}
	
	/**
     * 删除str2在str1中第一次出现时的内容
     */ 
    private String removeStr(String str_person, String str2){
    	// If str2 is absent, indexOf gives -1, substring throws, and the catch returns the input
    	// unchanged; getEmailPerson relies on this when the bare name or email is already gone.
    	String str = str_person;
    		try {
    			int j = str.indexOf(str2);
				str = str.substring(0,j)+str.substring(j+str2.length());
			} catch (Exception e) {
				
				e.printStackTrace();
			}	
	    	return str;
    }

	// 判断if HTML支持的标签,图片,某些符号输入后无法提交
	private boolean CanCommit() {
		boolean canCommit = true;
		// Skipped entirely for MT 2, so a stored draft is sent without the recipient, sender or
		// bracket checks. Otherwise the checks stop at the first failure, so only one toast is
		// shown. Only the body text is scanned for brackets; the subject and recipients are not.
		if (!MT.equals("2")) {
			if (EmptyUtil.isEmpty(et_recPerson.getText().toString().trim())) {
				BaseHelper.makeToast(context, "请填写收件人地址");
				canCommit = false;
			} else if (EmptyUtil.isEmpty(et_sender.getText().toString().trim())) {
				BaseHelper.makeToast(context, "请填写发件人地址");
				canCommit = false;
			} else if (et_content.getText().toString().contains("<")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"<\"和\">\"");
				canCommit = false;
			} else if (et_content.getText().toString().contains(">")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"<\"和\">\"");
				canCommit = false;
			} else if (et_content.getText().toString().contains("]")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"[\"和\"]\"");
				canCommit = false;
			} else if (et_content.getText().toString().contains("[")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"[\"和\"]\"");
				canCommit = false;
			} else if (et_content.getText().toString().contains("{")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"{\"和\"}\"");
				canCommit = false;
			} else if (et_content.getText().toString().contains("}")) {
				BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"{\"和\"}\"");
				canCommit = false;
			}
		}
		return canCommit;
	}
	private boolean CanCommitDrift() {
		boolean canCommit = true;
		// Same bracket scan as CanCommit without the recipient and sender checks, so an incomplete
		// draft can still be saved.
		if (et_content.getText().toString().contains("<")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"<\"和\">\"");
			canCommit = false;
		} else if (et_content.getText().toString().contains(">")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"<\"和\">\"");
			canCommit = false;
		} else if (et_content.getText().toString().contains("]")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"[\"和\"]\"");
			canCommit = false;
		} else if (et_content.getText().toString().contains("[")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"[\"和\"]\"");
			canCommit = false;
		} else if (et_content.getText().toString().contains("{")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"{\"和\"}\"");
			canCommit = false;
		} else if (et_content.getText().toString().contains("}")) {
			BaseHelper.makeToast(context, "抱歉,请勿输入非法字符\"{\"和\"}\"");
			canCommit = false;
		}
		return canCommit;
	}
	// 发送邮件成功
	private void SendSuccess() {
		/* 关闭当前的Activity */
		Intent intent = new Intent("com.selmeria.idealOA.Email.activity.EmailListActivity");
		intent.putExtra("BACKDETAIL", "BACKDETAIL_DELETE");
		setResult(RESULT_OK, intent);
		finish();
		if (tag_state == TAG_SAVE)
			BaseHelper.makeToast(context, "邮件保存成功");
		else if (tag_state == TAG_SEND)
			BaseHelper.makeToast(context, "邮件发送成功");
	}

	/**
	 * 主页SID获取
	 */
	private AsyncHttpResponseHandler mainSidHandler = new AsyncHttpResponseHandler() {
		// A failed sid request only reports the error and closes the dialog; nothing is retried.
		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				//处理Sid和Cookie
				try {
					// The sid comes from the first element of items in the parsed body. The cookie
					// is read from a JSON object built from TextHelper.decodeBase64String of the
					// raw response.
					JSONObject obj = baseParser.getJsonBody()
							.getJSONArray("items").getJSONObject(0);
					LoginHelper.setSID(context,
							BaseParser.getJSON_STR(obj, "sid"));
					
					JSONObject detail = new JSONObject(TextHelper.decodeBase64String(content));
					LoginHelper.setCookie(context,BaseParser.getJSON_STR(detail, "Cookie"));

					// 已获取sid再次访问详情
					if (1 == requestTag) {
						getEmailDetail();
					}
					//OA改造获取邮件详情递归获取sid
					if (2 == requestTag) {
						OA_GaiZao_MailDetail();
					}
					//发送邮件递归获取sid
					if (3 == requestTag) {
						requestStr = EmailRequest.SendEmailRequest(act, entity, requestKey);
						HttpHelper
						.postString(
								context,
								"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
								requestStr, sendHandler);
					}
					//登录递归获取sid
					if (4 == requestTag) {
						doLogin(LoginHelper.getLoginName(act),
								LoginHelper.getLoginPwd(act));
					}
				} catch (JSONException e) {
					BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
					cancelLoadingDialog();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				BaseHelper.makeToast(context,
						baseParser.getMessage());
				cancelLoadingDialog();
			}
		}

	};
	
	// 发送邮件的回调处理句柄
	private AsyncHttpResponseHandler sendHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				Log.d("请求", requestStr);
				Log.d("返回数据", baseParser.getJsonBody().toString());
				// Code 0 can still carry a failure text in the body, and then only a toast is
				// shown. Code 1 with the login timeout message opens the password prompt, which
				// re-logs in and repeats the action through loginHandler.
				if (baseParser.getCode() == 0) {
					if (baseParser.getJsonBody().toString().contains("邮件发送失败")) {
						BaseHelper.makeToast(context,"邮件发送失败");
					} else {
						SendSuccess();
					}
				} else if (baseParser.getCode() == 1) {
					if (baseParser.getMessage().equals("登录超时，请重新登录")) {
						CheckSession();
					} else {
						BaseHelper.makeToast(context,
								baseParser.getMessage());
					}
				} else {
					BaseHelper.makeToast(context,
							baseParser.getMessage());
				}
				// The dialog is closed for every successful-transport branch; the retry branches
				// below leave it open while the retry runs.
				cancelLoadingDialog();
			} else {
				//邮箱认证失效，重新获取操作
				if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
					if (1 == requestSendAndSave){
						requestSendAndSave++;
						requestTag = 3;
						getsid();
					} else {
						closeWithErrorMsg(baseParser.getMessage());
					}
				} else {
					closeWithErrorMsg(baseParser.getMessage());
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			closeWithErrorMsg(error.getMessage() != null ? error.getMessage()
					: content);
		}
	};

	// 用户验证失败时调用
	private void CheckSession() {
		// The typed password is compared with the stored one. On a match, doLogin uses the stored
		// credentials; on a mismatch, only a toast is shown.
		final EditText et = new EditText(act);
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		new AlertDialog.Builder(act)
				.setTitle("客户端Session过期，请再次输入登录密码：")// 设置对话框标题
				.setView(et).setPositiveButton("确认",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String pwd = et.getText().toString();
								if (pwd.equals(LoginHelper.getLoginPwd(act))) {// 判断密码是否正确
									doLogin(LoginHelper.getLoginName(act),
											LoginHelper.getLoginPwd(act));// 登陆
								} else {
									BaseHelper.makeToast(context, "密码错误！");
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Posts a login request; loginHandler stores the new session and repeats sendAndSaveEmail with
	 * tag_state. Errors while building the request are only printed, so nothing is posted and no
	 * message is shown.
	 */
	private void doLogin(String userName, String userPwd) {
		try {
			String request = EmailRequest.getLoginRequest(act, userName,
					userPwd);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, loginHandler);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 登录的回调处理句柄
	private AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			errorMsg(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
					: content);
			BaseHelper.makeToast(context, "获取session失败!");
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			Log.d("返回数据", baseParser.getJsonBody().toString());
			if (baseParser.isSuccess()) {
				try {
					// The session from the parsed user is stored, then sendAndSaveEmail re-runs
					// the last action, which rebuilds the entity from the current fields and
					// validates again.
					String session = EmailParser.getLoginUser(baseParser
							.getJsonBody());
					LoginHelper.setSession(act, session);
					// 发送或保存邮件消息指令
					sendAndSaveEmail(tag_state);
					cancelLoadingDialog();

				} catch (JSONException e) {
					errorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString()
							: e.getMessage());
				}
			} else {
				//邮箱认证失效，重新获取操作
				if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
					// Auth expiry during login refreshes the sid once with requestTag 4, after
					// which mainSidHandler logs in again with the stored credentials.
					if (1 == requestLoging){
						requestLoging++;
						requestTag = 4;
						getsid();
					} else {
						errorMsg(baseParser.getMessage());
					}
				} else {
					errorMsg(baseParser.getMessage());
				}
			}
		}
	};
	
	 /**
	  * Quoted original split off an MT 2 draft by addWebView; it is empty otherwise and is
	  * appended to every outgoing body.
	  */
	 String web_show ="";
	// 根据回复、转发处理收件人
	private void dealEntity() {
		// For a stored draft (type -1): reply sets the recipients to the sender and clears cc,
		// reply-all appends the sender to the recipients and removes duplicates, and forward
		// clears all three. Other types only set requestKey. The original body and the type are
		// saved first.
		ReContent = entity.getContent();
		emailType = entity.getType();
		switch (entity.getType()) {
		case -1:// 草稿箱
			requestKey = "MailDetail";
			if (RE.equals("RETURN")) {
				entity.setRecPersonStr(entity.getSender());
				entity.setCcPersonStr("");
			} else if (RE.equals("RETURNALL")) {
				String rec_str = entity.getRecPersonStr();
				entity.setRecPersonStr(rec_str + ","+ entity.getSender());

				String CC = RemoveDuplicate(entity.getRecPersonStr());
				entity.setRecPersonStr(CC);
			} else if (RE.equals("FORWARDING")) {
				entity.setRecPersonStr("");
				entity.setCcPersonStr("");
				entity.setScPersonStr("");
			}
			break;
		case 1:// 收件箱
			requestKey = "MailDetail";
			break;
		case 2:// 发件箱
			requestKey = "MailDetail";
			break;
		default:
			requestKey = "MailDetail";
			break;
		}
	}
	
	// 去除重复的收件人
		private String RemoveDuplicate(String str) {
			// Splits on commas, removes duplicates keeping first positions, and rejoins with a
			// leading comma per item. For example, "A,B,A" gives ",A,B" and then "A,B". A leading
			// empty item, as in ",A", gives ",,A"; up to three leading commas are stripped, which
			// yields "A".
			String strre = "";
			try {
				ArrayList<String> strarr = new ArrayList<String>();
				// 分割字符串
				String[] strsz = str.split(",");
				for (int i = 0; i < strsz.length; i++) {
					strarr.add(strsz[i]);
				}
				strarr = (ArrayList<String>) removeDuplicateWithOrder(strarr);
				for (int i = 0; i < strarr.size(); i++) {
					strre = strre + "," + strarr.get(i);
				}
				for (int i = 0; i < 3; i++) {
					if (strre.startsWith(",")) {
						strre = strre.substring(1, strre.length());
					}
				}
				return strre;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strre;
		}

		/** 删除ArrayList中重复元素，保持顺序 */
		public static List removeDuplicateWithOrder(ArrayList<String> list) {
			// set.add returns false for a value already seen, so only the first occurrence is
			// kept. Comparison uses equals, so "A" and " A" stay distinct.
			Set set = new HashSet();
			List newList = new ArrayList();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (set.add(element))
					newList.add(element);
			}
			return newList;
		}

	/** 针对EditText若选择进行了删除操作，则将list内数据删除 */
	private void setPersonChangedListener() {
		// 将收件人列表名字显示输出
		for (int i = 0; i < rec_ArrList.size(); i++) {
			Log.e("rec", rec_ArrList.get(i).getName() + "");
		}
		et_recPerson.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Walks backwards so removing index i never shifts an entry not yet checked. An
				// entry is dropped only when neither its name nor its email appears anywhere in
				// the text, so a name left as a substring, such as "Ann" inside "Anna", keeps its
				// entry.
				for (int i = rec_ArrList.size() - 1; i >= 0; i--) {
					if (!s.toString().contains(rec_ArrList.get(i).getName())
							&& !s.toString().contains(
									rec_ArrList.get(i).getEmail())) {
						rec_ArrList.remove(i);
					}
				}
			}
		});
		et_ccPerson.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same pruning as the recipient watcher, on the cc list.
				for (int i = cc_ArrList.size() - 1; i >= 0; i--) {
					if (!s.toString().contains(cc_ArrList.get(i).getName())
							&& !s.toString()
									.contains(cc_ArrList.get(i).getEmail())) {
						cc_ArrList.remove(i);
					}
				}
			}
		});
		et_scPerson.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same pruning as the recipient watcher, on the bcc list.
				for (int i = sc_ArrList.size() - 1; i >= 0; i--) {
					if (!s.toString().contains(sc_ArrList.get(i).getName())
							&& !s.toString()
									.contains(sc_ArrList.get(i).getEmail())) {
						sc_ArrList.remove(i);
					}
				}
			}
		});
	}

	// 添加WEBVIEW
	private void addWebView(String content) {
		try {
			// For MT 2 the entity's content is split at YUANSHI: the part before goes into the
			// editor with <br/> turned into newlines, and the rest is kept in web_show and
			// rendered read-only. Without the marker, the whole content becomes editable text and
			// nothing is rendered. Other modes render the given content whole and leave the editor
			// empty.
			if (MT.equals("2")) {
				if(entity.getContent().contains(YUANSHI)){
					String et_show = entity.getContent().substring(0, entity.getContent().indexOf(YUANSHI));
					web_show = entity.getContent().substring(entity.getContent().indexOf(YUANSHI),entity.getContent().length());
					et_content.setText(et_show.replaceAll("<br/>", "\n"));
					WebView myWebView = new WebView(context);
					String data = "<html>" + web_show + "</html>";
					// Both load calls use the same markup wrapped in html tags, and SINGLE_COLUMN
					// lays it out in one column.
					myWebView.loadData(URLEncoder.encode(data, "utf-8"), "text/html", "utf-8");
					myWebView.loadDataWithBaseURL(null, data, "text/html",
							"utf-8", null);
					WebSettings settings = myWebView.getSettings();
					settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					lin_weiview.addView(myWebView);
				}else {
					et_content.setText(entity.getContent().replaceAll("<br/>", "\n"));
				}
			} else {
				WebView myWebView = new WebView(context);
				String data = "<html>" + content + "</html>";
				myWebView.loadData(URLEncoder.encode(data, "utf-8"), "text/html",
						"utf-8");
				myWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8",
						null);
				WebSettings settings = myWebView.getSettings();
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				lin_weiview.addView(myWebView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// checkQuickClick filters rapid repeat taps. The same picker intent with mode 2 serves all
		// three recipient fields, which are told apart only by the request code.
		if (!BaseHelper.checkQuickClick(v)) {
			Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactMainActivity");
			intent.putExtra("mode", 2);
			int id = v.getId();
			if (id == R.id.activity_email_new_addrecPerson_imbu) {
				act.startActivityForResult(intent,Result_CODE_REC);
			} else if (id == R.id.activity_email_new_addccPerson_imbu) {
				act.startActivityForResult(intent, Result_CODE_CC);
			} else if (id == R.id.activity_email_new_addscPerson_imbu) {
				act.startActivityForResult(intent, Result_CODE_SC);
			} else if (id == R.id.activity_email_new_caogao_lin) {
				// 保存至草稿箱
				sendAndSaveEmail(TAG_SAVE);
			} else if (id == R.id.activity_email_new_misong_lin) {
				// Flips the bcc row between visible and gone on each tap.
				showSc = !showSc;
				if (showSc)
					lin_scPerson.setVisibility(View.VISIBLE);
				else
					lin_scPerson.setVisibility(View.GONE);
			}
		}

	}

	// 获取联系人数值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("requestCode",requestCode + "");
		Log.d("resultCode",resultCode + "");
		if (resultCode == RESULT_OK) {
			// Only RESULT_OK is handled. Each case drops picked contacts whose id is already in
			// the field's list, appends the rest by name, and then adds the department to names
			// that now appear more than once. Example with empty text and picks Ann (dept A) and
			// Ann (dept B): ",Ann,Ann," counts ",Ann," twice, and the replacements give
			// "Ann(A),Ann(B)".
			switch (requestCode) {
			case Result_CODE_REC:
				Log.d("Result_CODE_REC", "Result_CODE_REC");
				// The picker's ContactList replaces the field's previous holder; only its list is
				// read.
				recContactList = (ContactList) data
						.getSerializableExtra("ContactList");
				String str_REC = et_recPerson.getText().toString();
				// 去除重复的
				int i,j;
				for(i=recContactList.getContactList().size()-1;i>=0;i--){
					String sdid = recContactList.getContactList().get(i).getId();
					//判断同一个人是否已经加入过
					for(j=0;j<rec_ArrList.size();j++){
						if(rec_ArrList.get(j).getId().equals(sdid)){
							recContactList.getContactList().remove(i);
						}
					}
				}
				for (i = 0; i < recContactList.getContactList().size(); i++) {
					rec_ArrList.add(recContactList.getContactList().get(i));
					if (str_REC.length() > 0)
						str_REC = str_REC + ",";
					str_REC = str_REC+ recContactList.getContactList().get(i).getName();
				}
				// Wrapping the text in commas lets shushu match whole names, so "Ann" is not
				// counted inside "Anne".
				if(!str_REC.startsWith(","))
					str_REC = ","+str_REC;
				if(!str_REC.endsWith(","))
					str_REC = str_REC + ",";
				ArrayList<String> reptnameArr_REC= new ArrayList<String>();
				for(i= 0;i<rec_ArrList.size();i++){
					if(shushu(str_REC, ","+rec_ArrList.get(i).getName()+",")>1 && !reptnameArr_REC.contains(rec_ArrList.get(i).getName())){
						reptnameArr_REC.add(rec_ArrList.get(i).getName());	
					}
				}
				for(i= 0;i<reptnameArr_REC.size();i++){
					for(j= 0;j<rec_ArrList.size();j++){
						if(reptnameArr_REC.get(i).equals(rec_ArrList.get(j).getName())){
							// Each contact with the repeated name replaces the next bare "Name,"
							// occurrence; one that is already replaced reads "Name(" and no longer
							// matches.
							str_REC = replace_First(str_REC, reptnameArr_REC.get(i)+",", reptnameArr_REC.get(i)+"("+rec_ArrList.get(j).getDepartment()+"),");
						}
					}
				}
				if(str_REC.startsWith(","))
					str_REC = str_REC.substring(1, str_REC.length());
				if(str_REC.endsWith(","))
					str_REC = str_REC.substring(0, str_REC.length()-1);
				et_recPerson.setText(str_REC);
				break;
			// Same steps as the recipient case, on the cc field and cc list.
			case Result_CODE_CC:// 抄送人
				Log.d("Result_CODE_CC", "Result_CODE_CC");
				ccContactList = (ContactList) data.getSerializableExtra("ContactList");
				String str_CC = et_ccPerson.getText().toString();
				// 去除重复的
				for(i=ccContactList.getContactList().size()-1;i>=0;i--){
					String sdid = ccContactList.getContactList().get(i).getId();
					//判断同一个人是否已经加入过
					for(j=0;j<cc_ArrList.size();j++){
						if(cc_ArrList.get(j).getId().equals(sdid)){
							ccContactList.getContactList().remove(i);
						}
					}
				}
				for (i = 0; i < ccContactList.getContactList().size(); i++) {
					cc_ArrList.add(ccContactList.getContactList().get(i));
					if (str_CC.length() > 0)
						str_CC = str_CC + ",";
					str_CC = str_CC
							+ ccContactList.getContactList().get(i).getName();
				}
				if(!str_CC.startsWith(","))
					str_CC = ","+str_CC;
				if(!str_CC.endsWith(","))
					str_CC = str_CC + ",";
				ArrayList<String> reptnameArr_CC= new ArrayList<String>();
				for(i= 0;i<cc_ArrList.size();i++){
					if(shushu(str_CC, ","+cc_ArrList.get(i).getName()+",")>1 && !reptnameArr_CC.contains(cc_ArrList.get(i).getName())){
						reptnameArr_CC.add(cc_ArrList.get(i).getName());	
					}
				}
				for(i= 0;i<reptnameArr_CC.size();i++){
					for(j= 0;j<cc_ArrList.size();j++){
						if(reptnameArr_CC.get(i).equals(cc_ArrList.get(j).getName())){
							str_CC = replace_First(str_CC, reptnameArr_CC.get(i)+",", reptnameArr_CC.get(i)+"("+cc_ArrList.get(j).getDepartment()+"),");
						}
					}
				}
				if(str_CC.startsWith(","))
					str_CC = str_CC.substring(1, str_CC.length());
				if(str_CC.endsWith(","))
					str_CC = str_CC.substring(0, str_CC.length()-1);
				et_ccPerson.setText(str_CC);
				break;
			// Same steps as the recipient case, on the bcc field and bcc list.
			case Result_CODE_SC:
				Log.d("Result_CODE_SC", "Result_CODE_SC");
				scContactList = (ContactList) data.getSerializableExtra("ContactList");
				String str_SC = et_scPerson.getText().toString();
				for(i=scContactList.getContactList().size()-1;i>=0;i--){
					String sdid = scContactList.getContactList().get(i).getId();
					//判断同一个人是否已经加入过
					for(j=0;j<sc_ArrList.size();j++){
						if(sc_ArrList.get(j).getId().equals(sdid)){
							scContactList.getContactList().remove(i);
						}
					}
				}
				for (i = 0; i < scContactList.getContactList().size(); i++) {
					sc_ArrList.add(scContactList.getContactList().get(i));
					if (str_SC.length() > 0)
						str_SC = str_SC + ",";
					str_SC = str_SC
							+ scContactList.getContactList().get(i).getName();
				}
				if(!str_SC.startsWith(","))
					str_SC = ","+str_SC;
				if(!str_SC.endsWith(","))
					str_SC = str_SC + ",";
				ArrayList<String> reptnameArr_SC= new ArrayList<String>();
				for(i= 0;i<sc_ArrList.size();i++){
					if(shushu(str_SC, ","+sc_ArrList.get(i).getName()+",")>1 && !reptnameArr_SC.contains(sc_ArrList.get(i).getName())){
						reptnameArr_SC.add(sc_ArrList.get(i).getName());	
					}
				}
				for(i= 0;i<reptnameArr_SC.size();i++){
					for(j= 0;j<sc_ArrList.size();j++){
						if(reptnameArr_SC.get(i).equals(sc_ArrList.get(j).getName())){
							str_SC = replace_First(str_SC, reptnameArr_SC.get(i)+",", reptnameArr_SC.get(i)+"("+sc_ArrList.get(j).getDepartment()+"),");
						}
					}
				}
				if(str_SC.startsWith(","))
					str_SC = str_SC.substring(1, str_SC.length());
				if(str_SC.endsWith(","))
					str_SC = str_SC.substring(0, str_SC.length()-1);
				et_scPerson.setText(str_SC);
				break;
			}
		}
	}
	
	/**
	 * 替换字符串中第一个str为replacestr
	 */    
	private String replace_First(String str_all,String str,String replacestr){
		// Splits at indexOf, so str is matched literally, unlike String.replaceFirst, which treats
		// it as a regular expression. With no match, the input is returned unchanged.
		String strRe="";
		if(str_all.contains(str)){
			String str1 = str_all.substring(0, str_all.indexOf(str));
		    String str2 = str_all.substring(str_all.indexOf(str)+str.length(), str_all.length());
		    strRe = str1+replacestr+str2;
		}else{
			strRe=str_all;
		}
	    return strRe;
    }  
	
	// 统计str在str_all中出现的次数
	private int shushu(String str_all,String str){
	    // Each match is replaced by a single comma instead of being removed, so the shared
	    // delimiter survives and back-to-back matches are all counted: ",A,A," becomes ",A," and
	    // then ",", which gives 2. Callers pass a comma-wrapped name, so the pattern is never
	    // empty.
	    int num = 0;
	    while(true){
	    	if(str_all.contains(str)){
		    	str_all = replace_First(str_all, str, ",");
	    		num++;
	    	}else 
	    		break;
	    }
	    return num;
	}

	private String TextSafeAdd(Object obj) {
		// Returns "" for anything EmptyUtil treats as empty, and otherwise the object's toString.
		String backstr = "";
		try {
			if (EmptyUtil.isEmpty(obj)) {
				backstr = "";
			} else {
				backstr = obj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backstr;
	}

	// 过滤HTML标签
	private String FilterTheHTMLTags(String value) {
		// &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;" rather than "<". The
		// last two steps double every backslash and then turn backslash-quote into a quote, so a
		// lone backslash becomes two, while backslash-quote stays backslash-quote.
		return value.replaceAll("<br/>", "\n").replaceAll("<BR/>", "\n")
				.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&amp;", "&").replace("\\", "\\\\")
				.replace("\\\"", "\"");
	}

	// 点击空白处隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity itself, not those consumed by a child view, hide
		// the keyboard; the event is still passed on to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	// 退出当前界面
	private void AllowLeave() {
		// Asks before discarding when SaveOrNot finds input. Confirming finishes without saving;
		// Cancel keeps the screen open.
		if (SaveOrNot()) {
			new AlertDialog.Builder(act)
					.setCustomTitle(
							View.inflate(act, R.layout.alertdialog_text, null))
					.setMessage("您所填写的信息未保存。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface i, int which) {
						act.finish();
					}
				})
				// 设置取消按钮，点击取消时不会执行任何操作
				.setNegativeButton("取消", null).show();
		} else {
			act.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it always goes through AllowLeave; other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AllowLeave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
