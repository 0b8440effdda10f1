/*
 * Shows the mail home screen: a list of three folders, inbox, sent mail and drafts, with counts
 * fetched from the server. initView reads the MT extra, finds the list view, posts a GetIndexInfos
 * request through HttpHelper and wires the title bar buttons. detailHandler parses the reply into
 * emailNumClass, builds the folder list and messages mhandler. mhandler then installs
 * EmailMainAdapter and an item click that opens the list screen with the folder's MT code. Request
 * errors and server-side failures close the screen through closeWithErrorMsg.
 */
package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailMainItem;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailNumClass;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailParser;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailRequest;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class EmailMainActivity_OAgaizao extends BaseActivityWithTitle {
    /** 新建邮件 */
    private static final int HAN_NEWEMAIL = 1;

    /** 设置适配器 */
    private static final int HAN_SETADAPTER = 0;
    /**
     * 全局上下文变量
     */
    private Context context;
    /**
     * 全局当前Activity
     */
    private Activity act;
    /**
     * 获取屏幕宽高
     */
    public static Display display;
    /**
     * 设置适配器变量
     */
    private EmailMainAdapter emailMainAdapter;
    /**
     * 从Bundle中获得的邮件类型
     */
    private String MT;

    private ListView lv_main;

    /**
     * 定义请求字符串
     */
    private String requestStr;
    /**
     * Item数据
     */
    private List<EmailMainItem> emailMainList;
    /**
     * 邮件数目集合
     */
    private EmailNumClass emailNumClass;

    /**
     * Receives the asynchronous reply to the count request. emailNumClass is created in
     * getEmailNum before the post, so the parser writes into that instance.
     */
    private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);

            // A reply BaseParser does not mark as successful closes the screen with the server's
            // message.
            if (baseParser.isSuccess()) {
                try {
                    Log.d("返回数据", baseParser.getJsonBody().toString());
                    //解析返回数据
                    EmailParser.EmailNumParser(emailNumClass, baseParser.getJsonBody());

                    emailMainList = new ArrayList<EmailMainItem>();
                    // Each item holds a label, an icon, a count and the MT code passed to the list
                    // screen. Inbox is "1", drafts "2" and sent "3", and sent mail always shows 0.
                    // Integer.valueOf needs the counts as decimal text, so "5" gives 5.
                    emailMainList.add(new EmailMainItem("收件箱", R.drawable.email_receive_icon, Integer.valueOf(emailNumClass.getMailNum()), "1"));
                    emailMainList.add(new EmailMainItem("已发邮件", R.drawable.email_send_icon, 0, "3"));
                    emailMainList.add(new EmailMainItem("草稿箱", R.drawable.email_draft_icon, Integer.valueOf(emailNumClass.getMailNumDraft()), "2"));
                    // The adapter itself is set later in mhandler; the loading dialog is cancelled
                    // right after that message is queued.
                    mhandler.sendEmptyMessage(HAN_SETADAPTER);
                    cancelLoadingDialog();
                } catch (JSONException e) {
                    closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                }

            } else {
                closeWithErrorMsg(baseParser.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The error text prefers the exception message and falls back to the response body.
            closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
        }
    };

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // 获取屏幕宽高
        display = getWindowManager().getDefaultDisplay();
        setContentViewId(R.layout.activity_email_main);
        //初始化
        context = getApplicationContext();
        // act is the Activity used to build the request and to finish the screen. context is the
        // application context passed to HttpHelper and the adapter.
        act = EmailMainActivity_OAgaizao.this;
        setTitle("邮箱");
    }

    @Override
    protected void initView() {
        getBundler();

        lv_main = (ListView) contentView.findViewById(R.id.email_main_listview);

        // The request is sent before the title buttons are wired, so the buttons respond while the
        // loading dialog is up.
        getEmailNum();
        setBuTop();
    }

    /**
     * 接收Bundle数据
     */
    private void getBundler() {
        try {
            // A missing extras bundle throws here; the exception is only logged and MT stays null.
            MT = this.getIntent().getExtras().getString("MT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求邮件数目
     */
    private void getEmailNum() {
        emailNumClass = new EmailNumClass();
        try {
            // The action code "GetIndexInfos" names the server operation. Building the body can
            // throw JSONException.
            requestStr = EmailRequest.GetEmailNumRequest(act, "GetIndexInfos");
        } catch (JSONException e) {
            closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        // The dialog shown here is cancelled by detailHandler once a successful reply has been
        // parsed.
        showLoadingDialog("加载中，请稍候...");
        try {
            Log.d("请求", requestStr);
            // Posts the request string to the fixed dispatch endpoint. The reply arrives later in
            // detailHandler.
            HttpHelper.postString(
                    context,
                    "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    requestStr, detailHandler);
        } catch (Exception e) {
            Log.d("e.getMessage()", e.getMessage());
            closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
                    .getMessage());
        }
    }


    /**
     * 设置主栏目
     *
     *
     */
    private void setBuTop() {

        buRight.setBackgroundResource(R.drawable.email_new_icon);
        //绑定新建邮件点击事件
        buRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // New-mail clicks are routed through mhandler instead of starting the compose
                // screen directly.
                mhandler.sendEmptyMessage(HAN_NEWEMAIL);
            }
        });

        buLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left title button just closes this screen.
                act.finish();
            }
        });
    }

    /**
     * Handler处理信息
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            // msg.what picks the action: HAN_NEWEMAIL (1) opens the compose screen and
            // HAN_SETADAPTER (0) installs the folder list.
            switch (msg.what) {
                case HAN_NEWEMAIL:

                    // The compose screen is started by an action string, which only resolves if a
                    // manifest intent filter declares that action.
                    intent = new Intent(
                            "com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
                    startActivity(intent); // 启动另一个Activity
                    break;

                case HAN_SETADAPTER:
                    // Each HAN_SETADAPTER message builds a fresh adapter from the current
                    // emailMainList.
                    emailMainAdapter = new EmailMainAdapter(emailMainList,
                            context);
                    lv_main.setAdapter(emailMainAdapter);
                    // 在listview上设置监听事件

                    lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            Intent intent = new Intent(
                                    "com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao");
                            // arg2 is the tapped position and indexes emailMainList in the order
                            // the adapter received it. Tapping the second row, for example, passes
                            // MT "3".
                            intent.putExtra("MT", emailMainList.get(arg2).getMT());
                            startActivity(intent);
                        }
                    });
                    break;
                // Any other message code is ignored.
                default:
                    break;
            }
        }
    };
}
