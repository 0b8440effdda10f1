/*
 * Shows two tabs of applications inside one body container: a paged store list fetched from the
 * server, and the entries from that list that are installed on this device. Pull-to-refresh or
 * load-more on the store list sets isRefresh and calls requestDataList. Its response handler fills
 * arr_goods, marks each entry as installed or outdated through PackageManager lookups, and then
 * calls loadComplete. loadComplete notifies the adapter, ends the list's loading states and
 * rebuilds arr_install from arr_goods, so the installed tab never queries the server itself.
 * PageChanged swaps which list sits in lin_body and records the tab in tag_state, which onResume
 * uses to restore it.
 */
package com.selmeria.idealOA;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.AppDataClass;
import com.selmeria.idealOA.entity.AppParser;
import com.selmeria.idealOA.entity.AppRequest;
import com.selmeria.idealOA.entity.ApplicationEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class AppsFragment extends BaseFragment {

    private TextView apps_top_goodsTv,
            apps_top_installedTv;
    private LinearLayout lin_top_goods,
            lin_top_installed, lin_body;
    private ImageView iv_goods_uparr, iv_installed_uparr;

    /**
     * arr_goods holds every store entry loaded so far and is passed to the store adapter, which
     * loadComplete notifies after each change; arr_install is the installed subset that
     * loadComplete rebuilds from it.
     */
    private ArrayList<ApplicationEntity> arr_goods,
            arr_install;

    /**
     * Both lists are built in code, not inflated, and PageChanged attaches only one of them to
     * lin_body at a time.
     */
    private RefreshListView refreshListView, installedRefreshListView;
    private ExpandableListView expandLV;

    private AppGoodsAdapter adp_goods;
    private AppInstalledGoodsAdapter adp_goodsInstalled;
    /**
     * Shared by both lists' listeners and by the response path: requestDataList reads it to pick
     * the page id, onSuccess to replace or append, and loadComplete to pick which completion calls
     * to make.
     */
    private boolean isRefresh;//是否刷新列表（是下拉动作），否则为加载更多


    /**
     * Tab identifiers for PageChanged; any other value leaves lin_body empty.
     */
    private final int TAG_GOODS = 1, TAG_INSTALLED = 2;
    /**
     * Last tab shown, re-applied by onResume.
     */
    private int tag_state;
    /**
     * Reused as the parse target for every response, so the paging values read in onSuccess and
     * loadComplete come from the most recent parse.
     */
    private AppDataClass datalistClass;
    /**
     * nextPageId starts empty and is replaced by each response whose stat is 0; requestStr keeps
     * the last request body so it can be logged with the reply.
     */
    private String nextPageId = "", requestStr;


    /**
     * 返回应用列表
     */
    private AsyncHttpResponseHandler requestHandler = new AsyncHttpResponseHandler() {

        // Runs for any HTTP success, but the body can still report failure; in that case the lists
        // are left unchanged and only loadComplete runs.
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                try {
                    Log.d("请求", requestStr);
                    Log.d("返回数据", "" + TextHelper.decodeBase64String(content));
                    // Fills datalistClass from the JSON body; a stat other than 0 skips every list
                    // change below.
                    AppParser.getAppList(datalistClass, baseParser.getJsonBody());
                    //解析
                    if (datalistClass.getStat() == 0) {
                        // Saved so the next load-more asks for the page after this one.
                        nextPageId = datalistClass.getNextPageId();
                        // Load-more appends the new page and refresh replaces the list; with page
                        // size 5, a refresh gives 5 entries and one load-more after it gives 10.
                        if (!isRefresh) {
                            for (int i = 0; i < datalistClass.getApplist().size(); i++) {
                                arr_goods.add(datalistClass.getApplist().get(i));
                            }
                        } else {
                            arr_goods.clear();
                            for (int i = 0; i < datalistClass.getApplist().size(); i++) {
                                arr_goods.add(datalistClass.getApplist().get(i));
                            }
                        }
                        // Installed state is recomputed over every entry, including earlier pages,
                        // so older entries also reflect the device's current packages.
                        for (int i = 0; i < arr_goods.size(); i++) {
                            arr_goods.get(i).setIsInstalled(checkBrowser(arr_goods.get(i).getOpenUrl()));
                        }

                        // Second pass also sets needUpdate for installed entries; getOpenUrl
                        // serves as the package name in both checks.
                        for (int i = 0; i < arr_goods.size(); i++) {
                            if (checkBrowser(arr_goods.get(i).getOpenUrl())) {
                                arr_goods.get(i).setIsInstalled(true);
                                arr_goods.get(i).setNeedUpdate(checkNeedUpdate(arr_goods.get(i)));
                            } else {
                                arr_goods.get(i).setIsInstalled(false);
                            }
                        }

                    }
                } catch (JSONException e) {
                    // Shows the exception message, or its toString when the message is empty.
                    BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    BaseHelper.makeToast(context, "解析数据错误 ");
                    e.printStackTrace();
                }
            }
            // Reached on the non-success path and after caught parse errors too, so the loading
            // state ends even when no data changed.
            loadComplete();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            Log.d("返回数据", "" + content);
            // Prefers the exception message and falls back to the response body.
            BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
            loadComplete();
        }

    };


    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_apps);
    }

    @Override
    protected void initView() {
        lin_top_goods = (LinearLayout) view
                .findViewById(R.id.activity_apps_top_goods_lin);
        lin_top_installed = (LinearLayout) view
                .findViewById(R.id.activity_apps_top_installed_lin);

        apps_top_goodsTv = (TextView) view
                .findViewById(R.id.activity_apps_top_goods_tv);
        apps_top_installedTv = (TextView) view
                .findViewById(R.id.activity_apps_top_installed_tv);

        lin_body = (LinearLayout) view
                .findViewById(R.id.activity_apps_body_lin);

        iv_goods_uparr = (ImageView) view
                .findViewById(R.id.activity_apps_top_goods_uparr_iv);
        iv_installed_uparr = (ImageView) view
                .findViewById(R.id.activity_apps_top_installed_uparr_iv);

        // Lists and parse target must exist before initData, because the adapters built there wrap
        // these lists.
        datalistClass = new AppDataClass();
        arr_goods = new ArrayList<ApplicationEntity>();
        arr_install = new ArrayList<ApplicationEntity>();

        // LayoutParams(-1, -1) is MATCH_PARENT for both width and height.
        refreshListView = new RefreshListView(context);
        refreshListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        installedRefreshListView = new RefreshListView(context);
        installedRefreshListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        lin_top_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageChanged(TAG_GOODS);
            }
        });

        lin_top_installed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageChanged(TAG_INSTALLED);
            }
        });

        // Attaches the store list to lin_body before initData sets up its adapter and listeners.
        PageChanged(TAG_GOODS);
        initData();

    }

    @Override
    public void initData() {
        // Each call builds new adapters over the same lists and registers the listeners again.
        initListView();
        initRefreshListView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the next response replace arr_goods instead of appending to it, then re-selects
        // the tab that was showing.
        isRefresh = true;
        initData();
        PageChanged(tag_state);
    }

    /**
     * 应用商店listview
     */
    private void initRefreshListView() {

        // A transparent selector and cache hint are set first; the later setSelector call replaces
        // the selector with the item drawable.
        refreshListView.setSelector(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        refreshListView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        refreshListView.setSelector(R.drawable.listview_item_selector);
        refreshListView.setFooterDividersEnabled(false);
        adp_goods = new AppGoodsAdapter(context, arr_goods);
        refreshListView.setAdapter(adp_goods);

        // 设置加载更多监听事件
        refreshListView
                .setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
                    public void OnLoadMore() {
                        // Load-more requests the page after nextPageId, and onSuccess appends it.
                        isRefresh = false;
                        requestDataList();

                    }
                });
        // 设置刷新监听事件
        refreshListView
                .setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
                    public void OnRefresh() {
                        isRefresh = true;
                        requestDataList();
                    }
                });
        refreshListView.setHeaderRefreshIng();
    }

    /**
     * 检测程序是否安装
     *
     * @param packageName
     */
    public boolean checkBrowser(String packageName) {
        // Callers pass getOpenUrl values here as package names; null or empty counts as not
        // installed, with no lookup.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when no package of that name is
            // installed; only whether the call succeeds matters, not its result.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 我的已安装listview
     */
    private void initListView() {

        installedRefreshListView.setSelector(new ColorDrawable(Color.argb(0, 0,
                0, 0)));
        installedRefreshListView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        installedRefreshListView.setSelector(R.drawable.listview_item_selector);
        installedRefreshListView.setFooterDividersEnabled(false);

        adp_goodsInstalled = new AppInstalledGoodsAdapter(context, arr_install);
        installedRefreshListView.setAdapter(adp_goodsInstalled);


        // 加载更多
        installedRefreshListView
                .setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
                    // The installed list has no paging of its own: load-more and refresh here only
                    // end its loading states through refreshInstalled.
                    public void OnLoadMore() {
                        isRefresh = false;
                        refreshInstalled();
                    }
                });
        // 设置刷新监听事件
        installedRefreshListView
                .setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
                    public void OnRefresh() {
                        isRefresh = true;
                        refreshInstalled();
                    }
                });
        installedRefreshListView.setHeaderRefreshIng();
    }


    /**
     * 结束已安装列表的刷新状态
     */
    private void refreshInstalled() {
        // Passing false to onLoadMoreComplete reports that this list has no further data.
        installedRefreshListView.onRefreshComplete();
        installedRefreshListView.onLoadMoreComplete(false);

    }

    /**
     * 请求应用列表
     */
    private void requestDataList() {

        try {
            // Refresh sends an empty page id to get the first page and load-more sends nextPageId;
            // page size is 5.
            requestStr = AppRequest.getAppListRequest(context,
                    isRefresh ? "" : nextPageId, "5");
            HttpHelper.postString(
                    context,
                    "http://203.0.113.10:8900/app_server/mobilemanager/app/web/process/process!dispatch.action",
                    requestStr, requestHandler);
        } catch (JSONException e) {
            // If the request cannot be built, only the stack trace is printed and no handler runs.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the store list's loading states and derives the installed tab's contents from
     * arr_goods.
     */
    private void loadComplete() {
        if (adp_goods != null) {
            adp_goods.notifyDataSetChanged();
        }
        if (refreshListView != null) {
            // A refresh ends both the header and footer states, while load-more ends only the
            // footer; getHasmore tells the footer whether more pages exist.
            if (isRefresh) {
                refreshListView.onRefreshComplete();
                refreshListView.onLoadMoreComplete(datalistClass.getHasmore());
            } else {
                refreshListView.onLoadMoreComplete(datalistClass.getHasmore());
            }
        }

        // 刷新 iInstalled
        if (arr_goods.size() > 0) {
            arr_install.clear();
            for (int i = 0; i < arr_goods.size(); i++) {
                // Re-checks each entry against PackageManager instead of reading the flag set in
                // onSuccess.
                if (!checkBrowser(arr_goods.get(i).getOpenUrl()))
                    continue;
                arr_install.add(arr_goods.get(i));
            }
            if (adp_goodsInstalled != null) {
                adp_goodsInstalled.notifyDataSetChanged();
            }
        }

        if (installedRefreshListView != null) {
            // Only the refresh header of the installed list is ended here.
            installedRefreshListView.onRefreshComplete();
        }

    }

    /**
     * 检查是否需要更新
     *
     * @param entity
     */
    public boolean checkNeedUpdate(ApplicationEntity entity) {
        // A null or empty package name means no update, and so does a package that is not found.
        if (entity.getOpenUrl() == null || "".equals(entity.getOpenUrl()))
            return false;
        try {
            PackageInfo packinfo = context.getPackageManager().getPackageInfo(
                    entity.getOpenUrl(), 0);
            String version = packinfo.versionName;
            // 应用商店的版本与已安装这个版本不一致
            if (!version.equals(entity.getAppVersion())) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Records the tab, then empties lin_body before adding the chosen list, so at most one list is
     * attached; the chosen tab's label gets the highlight colour and its arrow is shown, while the
     * other label turns black and its arrow is hidden.
     */
    private void PageChanged(int Tag) {


        tag_state = Tag;
        lin_body.removeAllViews();

        switch (Tag) {

            case TAG_GOODS:
                lin_body.addView(refreshListView);
                apps_top_goodsTv.setTextColor(Color.parseColor("#2698EB"));
                apps_top_installedTv.setTextColor(Color.parseColor("#000000"));
                iv_goods_uparr.setVisibility(View.VISIBLE);
                iv_installed_uparr.setVisibility(View.INVISIBLE);
                break;
            case TAG_INSTALLED:
                lin_body.addView(installedRefreshListView);
                apps_top_goodsTv.setTextColor(Color.parseColor("#000000"));
                apps_top_installedTv.setTextColor(Color.parseColor("#2698EB"));
                iv_goods_uparr.setVisibility(View.INVISIBLE);
                iv_installed_uparr.setVisibility(View.VISIBLE);
                break;

        }

    }

}
