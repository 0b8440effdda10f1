/*
 * Fetches the system notice list from a fixed HTTP endpoint and shows it in a ListView through
 * SysnoticeAdapter. initView finds the list and starts the request; noticeHandler then either
 * parses the reply into SysNotic entries and sets the adapter, or shows a toast. A loading dialog
 * is shown before the request, and each handler path that the code reaches dismisses it.
 */
package com.selmeria.idealOA;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.MainParser;
import com.selmeria.idealOA.entity.MainRequst;
import com.selmeria.idealOA.entity.SysNotic;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class SysnoticeActivity extends BaseActivityWithTitle {
    private ListView lvSysnotice;
    private List<SysNotic> noticeList;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        hideRightBtn();
        setTitle("系统通知");
        setContentViewId(R.layout.activity_sysnotice);
    }

    @Override
    protected void initView() {
        lvSysnotice = (ListView) contentView.findViewById(R.id.sysNotice_lv);

        // Called after lvSysnotice is found, because the response handler sets the adapter on it.
        initData();
    }

    private void initData() {
        showLoadingDialog(null);
        try {
            String request = MainRequst.getSysnoticeRequest(context);
            // The request body comes from MainRequst.getSysnoticeRequest and is posted as a
            // string. The reply is delivered to noticeHandler.
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    request, noticeHandler);
        } catch (JSONException e) {
            // Errors raised while building or encoding the request are only printed, and no toast
            // is shown.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private AsyncHttpResponseHandler noticeHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable t, String strMsg) {
            cancelLoadingDialog();
            // Prefers the throwable's message and falls back to strMsg when that message is null
            // or empty.
            BaseHelper.makeToast(context, (!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : strMsg));
        }

        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            // BaseParser reads the reply envelope; only a success flag leads to parsing the JSON
            // body.
            if (baseParser.isSuccess()) {//请求成功，有数据返回
                try {
                    // Each successful reply replaces noticeList and sets a new adapter. The dialog
                    // is dismissed after the list is bound.
                    noticeList = MainParser.getSysnoticeList(baseParser.getJsonBody());
                    lvSysnotice.setAdapter(new SysnoticeAdapter(noticeList, context));
                    cancelLoadingDialog();
                } catch (JSONException e) {
                    cancelLoadingDialog();
                    // Shows the parse error's message, or its toString when the message is empty.
                    BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                }

            } else {
                cancelLoadingDialog();
                BaseHelper.makeToast(context, baseParser.getMessage());
            }

        }
    };
}
