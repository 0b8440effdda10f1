/*
 * Lets the signed-in user send a feedback text to the server. initView shows the user's real name,
 * or the login name when that is empty, plus the current date, and wires the send button to
 * doFeedBack. doFeedBack rejects blank input, shows a loading dialog and posts the request.
 * feedBackHandler then closes the screen with a message on success or shows an error otherwise.
 */
package com.selmeria.idealOA;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.MainRequst;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivityWithTitle {
    private TextView tvName, feedBack_time;
    private EditText etContent;
    private Button buSend;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        this.setContentViewId(R.layout.activity_feedback);
        this.setTitle("意见反馈");
        this.hideRightBtn();
    }

    @Override
    protected void initView() {
        tvName = (TextView) contentView.findViewById(R.id.feedBack_tvName);
        feedBack_time = (TextView) contentView
                .findViewById(R.id.feedBack_time);
        etContent = (EditText) contentView
                .findViewById(R.id.feedBack_etFeedback);
        buSend = (Button) contentView.findViewById(R.id.feedback_buSend);
        // 显示基础信息
        tvName.setText(TextUtils.isEmpty(LoginHelper.getRealName(context)) ? LoginHelper.getLoginName(context) : LoginHelper.getRealName(context));
        // Shows only the current day in year/month/day form, using the device's default locale;
        // the date is not part of the request.
        feedBack_time.setText(new SimpleDateFormat("yyyy/MM/dd")
                .format(new Date()));
        buSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doFeedBack();
            }
        });
        // Returning true consumes Enter key events so the field does not handle them; other keys
        // return false and reach the field as usual.
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 提交意见反馈
     */
    private void doFeedBack() {
        // The text is trimmed, so input made only of spaces or newlines counts as empty and no
        // request is sent.
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            BaseHelper.makeToast(context, "请输入反馈内容");
        } else {
            // The dialog appears before the request is built; if building throws, only the stack
            // trace is printed.
            showLoadingDialog("提交中，请稍等...");
            try {
                String requstStr = MainRequst.getFeedbackRequest(context,
                        content);
                HttpHelper
                        .postString(
                                context,
                                "http://203.0.113.10:8900/app_server/mobilemanager/app/web/process/process!dispatch.action",
                                requstStr, feedBackHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 意见反馈返回
     */
    private AsyncHttpResponseHandler feedBackHandler = new AsyncHttpResponseHandler() {

        // Shows the exception message, falling back to the response body when the message is
        // empty.
        @Override
        public void onFailure(Throwable error, String content) {
            errorMsg(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
                    : content);
        }

        // An HTTP success can still carry a failure flag in the body; only a success flag closes
        // the activity with a confirmation, otherwise the server's message is shown.
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                closeWithErrorMsg("意见提交成功");
            } else {
                errorMsg(baseParser.getMessage());
            }
        }
    };
}
