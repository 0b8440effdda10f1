/*
 * Drives one step of processing a workflow task on the tablet layout. The fragment reads its
 * arguments, builds either a first-step request or a follow-up request, and posts it to the
 * dispatch action. taskOverHandler parses the reply into currentTaskOver, and createOverView reads
 * the mode derived from that object. The mode decides whether the page shows a system message with
 * a back or close button, or a single- or multi-choice list. Confirming a selection opens a new
 * instance of this fragment as the next step, carrying the chosen mode and values in its
 * arguments.
 */
package com.selmeria.idealOA.oaTask.activity.pad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.activity.TaskOverAdapter;
import com.selmeria.idealOA.oaTask.entity.CheckObject;
import com.selmeria.idealOA.oaTask.entity.TaskOver;
import com.selmeria.idealOA.oaTask.entity.TaskOverHelper;
import com.selmeria.idealOA.oaTask.entity.TaskParser;
import com.selmeria.idealOA.oaTask.entity.TaskRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 任务办理的页面
 * 
 */
public class OATaskOverFragment extends BaseFragmentInfoForPad {

    /** 是否是办理的第一步 */
    private boolean isFirst;
    /** 流程id的请求参数 */
    private String requestId;
    /** 办理意见 */
    private String comment;
    /** 办理的流转信息 */
    private String taskOver;
    /** 办理的方式 */
    private String taskMode;
    /** 办理的值 */
    private String taskValue;
    /**
     * Read from the arguments and copied unchanged into the next step's arguments; nothing else
     * here reads it.
     */
    private String taskId;

    /** 办理的文字说明 */
    private TextView tvOpration;
    /** 办理的补充文字说明 */
    private TextView tvDescrip;
    /** 下一步的选择 */
    private ListView lvSelected;
    /** 选择的数据适配器 */
    private TaskOverAdapter overAdapter;
    /** 办理按钮 */
    private Button buOk;
    /** 下一步对象 */
    private TaskOver currentTaskOver;

    @Override
    protected void setLayoutInfo(Bundle savedInstanceState) {
        // Arguments are read during layout setup, so that the request fields are filled in before
        // initData uses them.
        receiveData();
        setMode("二级界面");
        setLayoutInfoId(R.layout.activity_oatask_over_pad);
    }

    private void receiveData() {
        // Requires arguments set through setArguments, as toNextOver does; without them
        // getArguments returns null and this fails. A missing key leaves the string null, and a
        // missing flag leaves isFirst false.
        Bundle bundle = getArguments();
        isFirst = bundle.getBoolean("oaTaskOver_isFirst");
        requestId = bundle.getString("oaTaskOver_requestId");
        comment = bundle.getString("oaTaskOver_comment");
        taskOver = bundle.getString("oaTaskOver_over");
        taskMode = bundle.getString("oaTaskOver_overMode");
        taskValue = bundle.getString("oaTaskOver_overValues");
        taskId = bundle.getString("oaTaskId");
    }

    @Override
    protected void initInfoView() {

        tvOpration = (TextView) contentInfoView.findViewById(R.id.oaTaskOver_tv);
        tvDescrip = (TextView) contentInfoView.findViewById(R.id.oaTaskOver_tvDes);
        lvSelected = (ListView) contentInfoView.findViewById(R.id.oaTaskOver_lv);
        buOk = (Button) contentInfoView.findViewById(R.id.oaTaskOver_buOk);
        // Back does nothing until a reply has been parsed. After that, a finished process closes
        // the whole flow, and any other state returns one fragment.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTaskOver != null) {
                    if (currentTaskOver.isProcessOver()) {
                        finishOver();
                    } else {
                        ((OnDetailActions) context).onFragmentBack();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        String request;
        try {
            // The first step sends only the flow info, request id and comment. Later steps also
            // send the mode and the selected values chosen in the previous step.
            if (isFirst) {
                request = TaskRequest.getFirstOverRequest(context, taskOver, requestId, comment);
            } else {
                request = TaskRequest.getOverRequest(context, taskOver, requestId, comment, taskMode, taskValue);
            }
            // The reply is handled asynchronously by taskOverHandler, which builds the rest of the
            // page.
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    request, taskOverHandler);
        } catch (JSONException e) {
            // A failure while building the request is only logged, so no request is sent.
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 处理办理结果 */
    private AsyncHttpResponseHandler taskOverHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {
            // Uses the exception message and falls back to the response body when that message is
            // empty.
            errorMsg((!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content));
        }

        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            // Only a successful envelope is parsed. Its body becomes currentTaskOver, which the
            // back button, the confirm button and toNextOver all read later.
            if (baseParser.isSuccess()) {
                try {
                    currentTaskOver = TaskParser.getTaskOver(baseParser.getJsonBody());
                    createOverView();
                    // Loading is marked finished only after the view is built; parse errors and
                    // unsuccessful replies go to errorMsg instead.
                    onLoadingFinished();
                } catch (JSONException e) {
                    errorMsg((TextUtils.isEmpty(e.getMessage()) ? e.toString() : (e.getMessage())));
                }
            } else {
                errorMsg(baseParser.getMessage());
            }
        }
    };

    /**
     * 创建办理的界面
     */
    private void createOverView() {
        if (currentTaskOver != null) {
            // A null mode shows a toast and leaves the view unchanged. "error" and "finish" show
            // the system message and hide the list. Any other mode shows the step title and a
            // selection list.
            String mode = TaskOverHelper.getOverMode(currentTaskOver);
            if (mode == null) {
                BaseHelper.makeToast(context, "流转错误!");
            } else if (mode.equals("error")) {
                tvOpration.setText(currentTaskOver.getSysMessage());

                lvSelected.setVisibility(View.GONE);
                // In the error case the button only returns to the previous fragment, without
                // closing the flow.
                buOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((OnDetailActions) context).onFragmentBack();
                    }
                });
            } else if (mode.equals("finish")) {
                tvOpration.setText(currentTaskOver.getSysMessage());

                lvSelected.setVisibility(View.GONE);
                buOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In the finish case the button closes the flow, just as the back button
                        // does once the process is over.
                        finishOver();
                    }
                });
            } else {
                tvOpration.setText(currentTaskOver.getOverTitle());
                buOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm is refused while nothing is selected. toNextOver reads the same
                        // value again to pass it on.
                        String value = TaskOverHelper.getOverValue(currentTaskOver);
                        if (TextUtils.isEmpty(value)) {
                            BaseHelper.makeToast(context, "请至少选择一项！");
                        } else {
                            toNextOver();
                        }
                    }
                });
                // Mode names are matched exactly. A mode not listed below still gets the title and
                // the confirm button, but the list gets no adapter.
                if (mode.equals("NextNode")) {
                    createSinglSelectView(currentTaskOver.getNextNode());
                }
                if (mode.equals("FlowDept")) {
                    createSinglSelectView(currentTaskOver.getDepatmentList());
                }
                if (mode.equals("FlowDepts")) {
                    createMutilSelectView(currentTaskOver.getDepatmentList());
                }
                // Both person modes use a single-choice list; only "NextPersons" allows several
                // people.
                if (mode.equals("NextPerson") || mode.equals("NextPersonSingle")) {
                    createSinglSelectView(currentTaskOver.getPersonList());
                }
                if (mode.equals("NextPersons")) {

                    createMutilSelectView(currentTaskOver.getPersonList());
                }
                if (mode.equals("FlowUnit")) {

                    createSinglSelectView(currentTaskOver.getUnitList());
                }
                // This is the only mode that also shows the supplementary description, and here it
                // shows the system message.
                if (mode.equals("AdjustType")) {
                    tvDescrip.setVisibility(View.VISIBLE);
                    tvDescrip.setText(currentTaskOver.getSysMessage());
                    createSinglSelectView(currentTaskOver.getOutsideList());
                }

            }
        }
    }

    /**
     * 设置多选项的列表
     * 
     * @param checkList
     */
    private void createMutilSelectView(final List<CheckObject> checkList) {
        // A tap toggles only the tapped item, so any subset can be checked. With one item or none,
        // no listener is attached and the checked state stays as received.
        overAdapter = new TaskOverAdapter(checkList, context);
        lvSelected.setAdapter(overAdapter);
        if (checkList.size() > 1) {
            lvSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    CheckObject obj = checkList.get(position);
                    obj.setChecked(!obj.isChecked());
                    overAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置单选项的列表
     * 
     * @param checkList
     */
    private void createSinglSelectView(final List<CheckObject> checkList) {
        overAdapter = new TaskOverAdapter(checkList, context);
        lvSelected.setAdapter(overAdapter);
        if (checkList.size() > 1) {
            lvSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Every other item is cleared, so exactly one item stays checked after a tap.
                    // For example, tapping position 2 of 4 leaves only index 2 checked.
                    for (int i = 0; i < checkList.size(); i++) {
                        CheckObject obj = checkList.get(i);
                        if (i == position) {
                            obj.setChecked(true);
                        } else {
                            obj.setChecked(false);
                        }
                    }
                    overAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 进行下一步的跳转
     */
    private void toNextOver() {
        // The reply's over message becomes the next step's flow info, and the current mode and
        // selected value become its mode and values. isFirst is not put, so the next step reads
        // false and sends the follow-up request.
        OATaskOverFragment overFragment = new OATaskOverFragment();
        Bundle bundel = new Bundle();
        bundel.putString("oaTaskOver_over", currentTaskOver.getOverMessage());
        bundel.putString("oaTaskOver_overMode", TaskOverHelper.getOverMode(currentTaskOver));
        bundel.putString("oaTaskOver_overValues", TaskOverHelper.getOverValue(currentTaskOver));
        bundel.putString("oaTaskOver_requestId", requestId);
        bundel.putString("oaTaskId", taskId);
        bundel.putString("oaTaskOver_comment", comment);
        overFragment.setArguments(bundel);
        ((OnDetailActions) context).onWillShowSecondDetail(context.getResources().getString(R.string.pad_tag_task),
                overFragment);
    }

    /**
     * 办理结束，执行关闭操作
     */
    private void finishOver() {
        // Closing is handed to the base class's doCloseAction.
        doCloseAction();
    }

}
