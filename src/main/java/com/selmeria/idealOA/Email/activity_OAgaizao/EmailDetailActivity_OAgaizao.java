/*
 * Shows one mail's detail screen. It reads the mail entity and mailbox type from the launching
 * intent, posts a detail request, parses the reply into the entity, and builds header rows, an
 * HTML body view and an attachment list from it. Delete sends a second request, while reply,
 * reply-all and forward open the compose screen with the entity. If either request fails with the
 * mailbox-auth-expired message, the code fetches a fresh sid and cookie once, stores them through
 * LoginHelper, and replays the request named by the shared requestTag. Leaving, by back or after a
 * delete, goes through mhandler, which sets a result tag for the list screen and finishes.
 */
package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailDetailClass;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailDetailItem;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailEntity;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailParser;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件详情页面
 */
@SuppressLint("HandlerLeak")
public class EmailDetailActivity_OAgaizao extends BaseActivityWithTitle implements View.OnClickListener {
    /**
     * Charset and MIME type that addWebView passes to both of its load calls.
     */
    static final String encoding = "utf-8";
    static final String mimeType = "text/html";
    private Context context;
    private Activity act;
    private LinearLayout lin_BodySee, lin_addbody, lin_filelist, lin_webView;
    private LinearLayout lin_return, lin_renturnall, lin_forwarding, lin_delete;
    /**
     * Header rows built by setBodyView; the row at index 0 carries the expand and collapse toggle
     * that setMoreClick wires up.
     */
    private ArrayList<EmailDetailItem> emailDetailItemList;
    private EmailDetailClass emailDetailClass;
    /**
     * Starts as the list item passed in the intent and is replaced by the parsed detail entity
     * only when the detail reply code is 0; it feeds the rows, the attachments and the compose
     * extras.
     */
    private EmailEntity entity;
    /**
     * Toggle state for the header rows: true means every row is shown.
     */
    private Boolean showccPerson;
    /**
     * Mailbox type string from the intent ("1" inbox, "2" drafts, "3" outbox, going by the titles
     * chosen in initView); it is sent with the detail request and passed on to the compose screen.
     */
    private String MT;
    /**
     * Mail id taken from the intent's entity, not the parsed one; deleteEmail sends it.
     */
    private String DeleteId = "";
    /**
     * Type read from the intent entity before the request. It selects the row layout and bottom
     * bar: -1 plain mail, 1 official document, 2 notice.
     */
    private int emailType = 0;
    /**
     * requestKey is "MailDetail" in every branch that sets it; requestStr holds the last request
     * built and is logged by the handlers.
     */
    private String requestKey, requestStr;
    /**
     * Once-only retry counters. Each starts at 1 and becomes 2 on the first auth-expired reply, so
     * a second expiry closes the screen instead of fetching the sid again.
     */
    int requestDetail = 1, requestdelete = 1;
    /**
     * Tells mainSidHandler which request to replay after a new sid: 1 detail, 2 delete, 0 none.
     */
    int requestTag = 0;

    /**
     * Message codes for mhandler; they decide which BACKDETAIL tag the list screen receives.
     */
    private static final int HAN_DELETE = 0;
    private static final int HAN_BACK = 1;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The application context serves toasts, parsing and HTTP calls; act keeps the activity
        // itself for request building, dialogs and starting the viewer.
        context = this.getApplicationContext();
        act = this;
        setTitle("邮件详情");
        setContentViewId(R.layout.activity_email_detail);
        setBuTop();
    }

    private void setBuTop() {
        // The right button gets an icon but is hidden straight away.
        buRight.setBackgroundResource(R.drawable.email_new_icon);
        hideRightBtn();
        buLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button goes through mhandler like the hardware back key, so
                // the list screen always receives a BACKDETAIL_WARCH result.
                mhandler.sendEmptyMessage(HAN_BACK);
            }
        });
    }

    @Override
    protected void initView() {
        // Must run first, because MT and entity are read below. Precondition: the intent carries
        // an MT string, since equals is called on it directly.
        getBundler();
        // Any MT other than "1", "2" or "3" keeps the "邮件详情" title set in onBaseCreate.
        if (MT.equals("2")) {//草稿箱
            setTitle("草稿箱");
        } else if (MT.equals("1")) {//收件箱
            setTitle("收件箱");
        }
        if (MT.equals("3")) {//发件箱
            setTitle("发件箱");
        }
        lin_BodySee = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_body_lin);
        // INVISIBLE keeps the layout space while the body stays hidden until setBodyView shows it
        // after a reply arrives.
        lin_BodySee.setVisibility(View.INVISIBLE);
        lin_addbody = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_addbody_lin);
        lin_filelist = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_filelist_lin);
        lin_webView = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_webview_lin);

        lin_return = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_return_lin);
        lin_return.setOnClickListener(this);

        lin_renturnall = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_returnall_lin);
        lin_renturnall.setOnClickListener(this);

        lin_forwarding = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_forwarding_lin);
        lin_forwarding.setOnClickListener(this);
        lin_delete = (LinearLayout) contentView
                .findViewById(R.id.activity_email_detail_delete_lin);
        lin_delete.setOnClickListener(this);

        // Empty holder that EmailParser fills from the detail reply.
        emailDetailClass = new EmailDetailClass();
        getEmailDetail();
    }

    /**
     * Any exception in here is only printed, so entity and MT keep whatever was read before it was
     * thrown.
     */
    private void getBundler() {
        Bundle bundle = getIntent().getExtras();
        try {
            entity = (EmailEntity) bundle.getSerializable("entity");
            if (entity != null) {
                Log.d("entity", entity.getSender());
                DeleteId = entity.getMailId();
            }
            MT = bundle.getString("MT");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取邮件详情
     */
    private void getEmailDetail() {
        try {
            emailType = entity.getType();
            switch (entity.getType()) {
                case -1://普通邮件详情
                    requestKey = "MailDetail";
                    break;
                case 1://公文邮件详情
                    requestKey = "MailDetail";
                    break;
                case 2://通知邮件详情
                    requestKey = "MailDetail";
                    break;
                default://普通邮件详情
                    requestKey = "MailDetail";
                    break;
            }
            // Request built from the mail id, an empty string, MT and the key; it is rebuilt the
            // same way when the request is replayed after a new sid.
            requestStr = EmailRequest.GetEmailDetailedRequest(act,
                    entity.getMailId(), "", MT, requestKey);
        } catch (JSONException e) {
            closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
                    .getMessage());
        }
        // The dialog stays up until setBodyView finishes or closeWithErrorMsg runs, including
        // across a sid refresh and replay.
        showLoadingDialog("加载中，请稍候...");
        try {
            // Asynchronous post; the reply arrives in detailHandler.
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", requestStr,
                    detailHandler);
        } catch (Exception e) {
            Log.d("e.getMessage()", String.valueOf(e.getMessage()));
            closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            // BaseParser splits the reply into a success flag, a message and a JSON body.
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                try {
                    Log.d("请求", requestStr);
                    Log.d("返回数据", baseParser.getJsonBody().toString());
                    // Fills emailDetailClass, including its code and parsed entity, from the reply
                    // body for the captured type.
                    EmailParser.EmailDetailedParser(context, emailDetailClass,
                            baseParser.getJsonBody(), emailType);
                    // Only code 0 replaces the entity; any other code leaves the rows built from
                    // the entity that came with the intent.
                    if (emailDetailClass.getCode() == 0) {
                        entity = emailDetailClass.getEmailEntity();
                        entity.setType(emailType);
                    }
                    // Rows are built before the dialog is dismissed, so the user never sees a
                    // half-filled screen without the spinner.
                    setBodyView();
                    cancelLoadingDialog();
                } catch (JSONException e) {
                    closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            } else {//如果返回码“邮箱认证过期，请重新认证！”，则请求重新获取sid和Cookie
                // Exact text match on the server message. First hit: the counter goes to 2 and the
                // tag to 1, then getsid runs and mainSidHandler replays the detail request. A
                // second hit closes the screen.
                if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
                    if (1 == requestDetail) {
                        requestDetail++;//让第二次请求中不进行重复的请求sid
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
            // A transport failure closes the screen, showing the error's message or the response
            // body when the message is null.
            closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
        }
    };

    /**
     * 请求邮箱系统的sid,异步访问
     */
    private void getsid() {
        // Exceptions from building or posting the sid request are only printed.
        try {
            String request = null;
            request = BaseRequest.getSID_COOKIES(act);
            HttpHelper.postString(act,
                    "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request, mainSidHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AsyncHttpResponseHandler mainSidHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(Throwable error, String content) {
            BaseHelper.makeToast(context,
                    !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
            cancelLoadingDialog();
        }

        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            // On success the sid and cookie are stored first, then the request named by requestTag
            // is replayed.
            if (baseParser.isSuccess()) {
                try {
                    // The sid comes from the first element of the body's items array.
                    JSONArray itemsJA = baseParser.getJsonBody().getJSONArray(
                            "items");
                    JSONObject obj = itemsJA.getJSONObject(0);
                    LoginHelper.setSID(context,
                            BaseParser.getJSON_STR(obj, "sid"));
                    // The cookie is read from the raw response decoded from Base64 into JSON, not
                    // from the parsed body.
                    obj = new JSONObject(TextHelper.decodeBase64String(
                            content));
                    LoginHelper.setCookie(
                            context,
                            BaseParser.getJSON_STR(obj,
                                    "Cookie"));
                    if (1 == requestTag) {
                        try {
                            // The request is rebuilt, not reused, so it is formed after the new
                            // sid and cookie are stored; the open loading dialog is left for
                            // detailHandler to close.
                            requestStr = EmailRequest.GetEmailDetailedRequest(act, entity.getMailId(), "", MT, requestKey);
                            HttpHelper.postString(context,
                                    "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
                                    requestStr, detailHandler);
                        } catch (Exception e) {
                            Log.d("e.getMessage()", String.valueOf(e.getMessage()));
                            closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
                        }
                    }
                    if (2 == requestTag) {
                        // Tag 2 replays the delete with the same DeleteId; deleteHandler closes
                        // the dialog.
                        deleteEmail();
                    }
                } catch (JSONException e) {
                    // Parse failures here toast and drop the dialog but leave the screen open.
                    BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                    cancelLoadingDialog();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                }
            } else {
                BaseHelper.makeToast(context, baseParser.getMessage());
                cancelLoadingDialog();
            }
        }
    };

    /**
     * 设置邮件详情
     */
    private void setBodyView() {
        // Called from detailHandler after parsing; the body area becomes visible here.
        lin_BodySee.setVisibility(View.VISIBLE);
        emailDetailItemList = new ArrayList<EmailDetailItem>();
        // In each row the boolean marks a row that stays visible when collapsed, and row 0's last
        // argument "详情" is its toggle label. Plain mail: 3 of 5 rows stay. Official: 3 of 7.
        // Notice: 8 of 12. Any other type builds no rows and no body, and setMoreClick returns
        // early.
        switch (emailType) {
            case -1://普通邮件
                emailDetailItemList.add(new EmailDetailItem("发件人：",
                        TextSafeAdd(entity.getSender()), true, context, "详情"));
                emailDetailItemList.add(new EmailDetailItem("收件人：",
                        TextSafeAdd(entity.getRecPersonStr()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("抄送人：",
                        TextSafeAdd(entity.getCcPersonStr()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("主　题：",
                        TextSafeAdd(entity.getTitle()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("时　间：",
                        TextSafeAdd(entity.getSendDate()), true, context, ""));
                // Each type's HTML body goes into its own WebView in lin_webView.
                addWebView(entity.getContent());
                break;
            case 1://公文
                emailDetailItemList.add(new EmailDetailItem("发件人：　",
                        TextSafeAdd(entity.getOfficial_sender()), true, context, "详情"));
                emailDetailItemList.add(new EmailDetailItem("发件部门：",
                        TextSafeAdd(entity.getOfficial_senderDept()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("收件人：　",
                        TextSafeAdd(entity.getOfficial_recPerson()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("收件单位：",
                        TextSafeAdd(entity.getOfficial_recPersonUnit()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("抄送人：　",
                        TextSafeAdd(entity.getOfficial_ccPerson()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("主　题：　",
                        TextSafeAdd(entity.getOfficial_Title()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("时　间：　",
                        TextSafeAdd(entity.getOfficial_sendTime()), true, context, ""));
                addWebView(entity.getOfficial_content());
                break;
            case 2://通知
                emailDetailItemList.add(new EmailDetailItem("会议名称：",
                        TextSafeAdd(entity.getMeeting_name()), true, context, "详情"));
                emailDetailItemList.add(new EmailDetailItem("密　级：　",
                        TextSafeAdd(entity.getMeeting_classification()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("缓　急：　",
                        TextSafeAdd(entity.getMeeting_priorities()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("通知单位：",
                        TextSafeAdd(entity.getMeeting_noticeDepartment()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("通知人员：",
                        TextSafeAdd(entity.getMeeting_noticeMember()), false, context, ""));
                emailDetailItemList.add(new EmailDetailItem("会议时间：",
                        TextSafeAdd(entity.getMeeting_Time()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("会议地点：",
                        TextSafeAdd(entity.getMeeting_Place()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("主办部门：",
                        TextSafeAdd(entity.getMeeting_handleDepart()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("参加人员：",
                        TextSafeAdd(entity.getMeeting_joinMember()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("相关要求：",
                        TextSafeAdd(entity.getMeeting_relatedRequest()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("联系人：　",
                        TextSafeAdd(entity.getMeeting_contact()), true, context, ""));
                emailDetailItemList.add(new EmailDetailItem("参加人数：",
                        TextSafeAdd(entity.getMeeting_joinNumber()), true, context, ""));
                addWebView(entity.getMeeting_Content());
                break;
        }
        // Rows are appended to lin_addbody in list order, so the first row, holding the toggle, is
        // on top.
        for (int i = 0; i < emailDetailItemList.size(); i++) {
            lin_addbody.addView(emailDetailItemList.get(i).getView());
        }
        // Order: bottom bar, then the toggle wiring (which needs the rows built above), then the
        // attachment block.
        setBottomView();
        setMoreClick();
        addFileView();
    }

    private void setBottomView() {
        // Reply and reply-all show only for plain mail (-1) and unknown types; forward and delete
        // keep their layout visibility for every type.
        switch (emailType) {
            case -1://普通邮件
                requestKey = "MailDetail";
                lin_return.setVisibility(View.VISIBLE);
                lin_renturnall.setVisibility(View.VISIBLE);
                break;
            case 1://公文
                requestKey = "MailDetail";
                lin_return.setVisibility(View.GONE);
                lin_renturnall.setVisibility(View.GONE);
                break;
            case 2://通知
                requestKey = "MailDetail";
                lin_return.setVisibility(View.GONE);
                lin_renturnall.setVisibility(View.GONE);
                break;
            default:
                requestKey = "MailDetail";
                lin_return.setVisibility(View.VISIBLE);
                lin_renturnall.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置展开与折叠的效果
     */
    private void setMoreClick() {
        // This placeholder is replaced by row 0's toggle area; with no rows the method returns
        // before attaching a listener.
        LinearLayout lin_more = new LinearLayout(context);
        if (!EmptyUtil.isEmpty(emailDetailItemList)) {
            lin_more = emailDetailItemList.get(0).getLin_more();
            // The rows start expanded, with the toggle reading "隐藏".
            showccPerson = true;
            emailDetailItemList.get(0).getTv_more().setText("隐藏");
            for (int i = 0; i < emailDetailItemList.size(); i++) {
                emailDetailItemList.get(i).showView(true);
            }
        } else {
            return;
        }
        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. Collapsing hides only the rows whose getIsVisiable is
                // false; for plain mail that leaves sender, subject and time. Expanding shows all
                // rows again.
                showccPerson = !showccPerson;
                if (showccPerson) {
                    emailDetailItemList.get(0).getTv_more().setText("隐藏");
                    for (int i = 0; i < emailDetailItemList.size(); i++) {
                        emailDetailItemList.get(i).showView(true);
                    }
                } else {
                    emailDetailItemList.get(0).getTv_more().setText("详情");
                    for (int i = 0; i < emailDetailItemList.size(); i++) {
                        if (!emailDetailItemList.get(i).getIsVisiable()) {
                            emailDetailItemList.get(i).showView(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加附件列表
     */
    private void addFileView() {
        // The block appears only when the has-attachment flag is set and the list is non-empty;
        // otherwise lin_filelist keeps its layout visibility.
        if (entity.getHasAttach() && !EmptyUtil.isEmpty(entity.getAttchmentList())) {//判断是否有附件
            lin_filelist.setVisibility(View.VISIBLE);
            LinearLayout lin_filelist1 = (LinearLayout) contentView.findViewById(R.id.activity_email_detail_filelist_lin1);
            View viewnum = new View(context);
            viewnum = View.inflate(context, R.layout.item_email_filenum, null);
            TextView tv_num = (TextView) viewnum.findViewById(R.id.item_email_filenum_tv);
            final LinearLayout lin_name = (LinearLayout) viewnum.findViewById(R.id.item_email_filenum_name_lin);
            LinearLayout lin_all = (LinearLayout) viewnum.findViewById(R.id.item_email_filenum_all_lin);
            // For example, three attachments give "附件:共3 个".
            tv_num.setText("附件:共" + entity.getAttchmentList().size() + " 个");
            for (int i = 0; i < entity.getAttchmentList().size(); i++) {
                View viewfile = new View(context);
                viewfile = View.inflate(context, R.layout.item_email_file_new, null);
                TextView tv_filename = (TextView) viewfile.findViewById(R.id.item_email_file_new_filename_tv);
                TextView tv_filesize = (TextView) viewfile.findViewById(R.id.item_email_file_new_filesize_tv);
                tv_filename.setText(entity.getAttchmentList().get(i).getName());
                // The size string goes through Long.parseLong, so it must be a plain decimal byte
                // count before formatting.
                tv_filesize.setText(BaseHelper.getFormatFileSize(
                        Long.parseLong(entity.getAttchmentList().get(i).getSize())
                ));
                final int j = i;//因为被final修饰的变量才能被匿名内部类访问，所以重新设置一个j和i相等
                viewfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops rapid repeat taps on the same view.
                        if (BaseHelper.checkQuickClick(v)) {
                            return;
                        }
                        // Logs every URL of the tapped attachment; only the first one is opened.
                        for (int j2 = 0; j2 < entity.getAttchmentList().get(j).getUrl().size(); j2++) {
                            Log.d("Url", "" + entity.getAttchmentList().get(j).getUrl().get(j2));
                        }
                        // A supported extension opens the viewer activity by its action string
                        // with the first URL, the name and the email flags; any other file only
                        // gets a toast.
                        if (checkFileOpen(entity.getAttchmentList().get(j).getName())) {
                            Intent it = new Intent("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity");
                            // NEW_TASK is added to the intent, which is then started from the
                            // activity.
                            it.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("fileUrl", entity.getAttchmentList().get(j).getUrl().get(0));
                            it.putExtra("fileName", entity.getAttchmentList().get(j).getName());
                            it.putExtra("isLocalFirst", true);
                            it.putExtra("isEmail", "TAG_ISEmail");
                            act.startActivity(it);
                        } else {
                            BaseHelper.makeToast(context, "抱歉，暂不支持此类附件");
                        }
                    }
                });
                lin_name.addView(viewfile);
            }
            // The name list starts collapsed; tapping the count header shows or hides it.
            lin_name.setVisibility(View.GONE);
            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseHelper.checkQuickClick(v)) {
                        return;
                    }
                    if (lin_name.getVisibility() == View.GONE) {
                        lin_name.setVisibility(View.VISIBLE);
                    } else {
                        lin_name.setVisibility(View.GONE);
                    }
                }
            });
            // The assembled block is added only once the whole name list is built.
            lin_filelist1.addView(viewnum);
        }
    }

    private boolean checkFileOpen(String filename) {
        // Lower-casing makes the check case-blind, so "Report.PDF" matches ".pdf". A name with
        // none of the listed endings returns false.
        filename = filename.toLowerCase();
        return filename.endsWith(".pdf") || filename.endsWith(".doc")
                || filename.endsWith(".bmp") || filename.endsWith(".docx")
                || filename.endsWith(".ppt") || filename.endsWith(".pptx")
                || filename.endsWith(".xls") || filename.endsWith(".xlsx")
                || filename.endsWith(".txt") || filename.endsWith(".png")
                || filename.endsWith(".jpg") || filename.endsWith(".jpeg")
                || filename.endsWith(".gif") || filename.endsWith(".png");
    }

    /**
     * 添加webview
     */
    private void addWebView(String content) {
        try {
            // A new WRAP_CONTENT WebView is made for each call, and the content is wrapped in html
            // tags.
            WebView myWebView = new WebView(this);
            myWebView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            String data = "<html>" + content + "</html>";
            myWebView.loadData(URLEncoder.encode(data, encoding), mimeType, encoding);
            // With a null base URL this call receives the raw, unencoded string, loaded as UTF-8
            // HTML.
            myWebView.loadDataWithBaseURL(null, data, mimeType, encoding, null);
            lin_webView.addView(myWebView);
        } catch (Exception ex) {
            // Any failure is printed and leaves the body area empty.
            ex.printStackTrace();
        }
    }

    /**
     * Turns null or EmptyUtil-empty values into "" and anything else into its toString, so header
     * rows never receive null.
     */
    private String TextSafeAdd(Object obj) {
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

    private void deleteEmail() {
        try {
            // Builds the delete request from the intent's mail id with the "MailDelete" key; its
            // reply goes to deleteHandler. Build errors are only printed.
            requestStr = EmailRequest.DeleteEmailRequest(act,
                    DeleteId, "MailDelete");
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", requestStr,
                    deleteHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private AsyncHttpResponseHandler deleteHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            // Both the envelope success flag and code 0 are needed to report success and leave
            // with HAN_DELETE. Any other code toasts the server message and the screen stays open.
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                Log.d("请求", requestStr);
                Log.d("返回数据", baseParser.getJsonBody().toString());
                if (baseParser.getCode() == 0) {
                    BaseHelper.makeToast(context, "删除成功");
                    mhandler.sendEmptyMessage(HAN_DELETE);
                } else {
                    BaseHelper.makeToast(context, baseParser.getMessage());
                }
                cancelLoadingDialog();
            } else {
                // Same once-only scheme as the detail handler, using requestdelete and tag 2 to
                // replay deleteEmail after a new sid.
                if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
                    if (1 == requestdelete) {
                        requestdelete++;//让第二次请求中不进行重复的请求sid
                        requestTag = 2;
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
            // Unlike a detail failure, a transport failure here only toasts and drops the dialog;
            // the mail stays on screen.
            BaseHelper.makeToast(context,
                    !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
            cancelLoadingDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is routed to mhandler and returns false;
        // held-key repeats and other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            mhandler.sendEmptyMessage(HAN_BACK);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any branch runs.
        if (BaseHelper.checkQuickClick(v)) {
            return;
        }
        // One compose intent is built per tap. Reply, reply-all and forward differ only in the RE
        // extra: RETURN, RETURNALL or FORWARDING.
        Intent intentNEWEMAIL = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
        if (v.getId() == R.id.activity_email_detail_delete_lin) {//删除邮件
            // Delete asks for confirmation first; only the positive button shows the loading
            // dialog and sends the request, and cancel does nothing.
            new AlertDialog.Builder(act)
                    .setTitle(
                            "是否要删除邮件？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    showLoadingDialog("删除中，请稍候...");
                                    deleteEmail();
                                }
                            }
                    ).setNegativeButton("取消", null)
                    .show();
        } else if (v.getId() == R.id.activity_email_detail_return_lin) {//邮件回复
            // The entity passed on is the parsed detail entity when the reply code was 0,
            // otherwise the list item from the intent.
            intentNEWEMAIL.putExtra("entity", entity);
            intentNEWEMAIL.putExtra("MT", MT);
            intentNEWEMAIL.putExtra("RE", "RETURN");
            startActivity(intentNEWEMAIL);
        } else if (v.getId() == R.id.activity_email_detail_returnall_lin) {//邮件全部回复
            intentNEWEMAIL.putExtra("entity", entity);
            intentNEWEMAIL.putExtra("MT", MT);
            intentNEWEMAIL.putExtra("RE", "RETURNALL");
            startActivity(intentNEWEMAIL);
        } else if (v.getId() == R.id.activity_email_detail_forwarding_lin) {//邮件转发
            intentNEWEMAIL.putExtra("entity", entity);
            intentNEWEMAIL.putExtra("MT", MT);
            intentNEWEMAIL.putExtra("RE", "FORWARDING");
            startActivity(intentNEWEMAIL);
        }

    }

    /**
     * Both messages set RESULT_OK with an intent whose BACKDETAIL extra tells the list screen
     * whether the mail was deleted or only viewed, then finish.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao");
            switch (msg.what) {
                case HAN_DELETE:
                    intent.putExtra("BACKDETAIL", "BACKDETAIL_DELETE");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case HAN_BACK:
                    intent.putExtra("BACKDETAIL", "BACKDETAIL_WARCH");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

}
