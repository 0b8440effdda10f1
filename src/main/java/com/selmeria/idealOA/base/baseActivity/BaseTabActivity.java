/*
 * Titled screen that shows a list of BaseTab pages in a ViewPager, with a row of tab buttons.
 * onBaseCreate asks the subclass for tabList through initTabList and puts the tab frame into the
 * body. initView then builds one button per tab, an adapter that pages through each tab's own
 * view, and a page listener. Button clicks and swipes both end in showView, which recolours the
 * buttons, moves the pager and calls onTabChanged. The tag field names the tab to open first, and
 * the first tab is used when it is empty.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.R;
import com.selmeria.idealOA.base.entity.BaseTab;

import java.util.List;

/**
 * tab通用调用类
 */
public abstract class BaseTabActivity extends BaseActivityWithTitle {
    /**
     * Filled by initTabList. Its order sets both the button order and the page order, and tab
     * names are used as keys.
     */
    protected List<BaseTab> tabList;
    private ViewPager viewPager;

    public static final String TAG = "actionTag";
    public static final String ACTIONS = "actionTab";

    /**
     * Name of the tab to select at start. It must be set before initView runs, and null or empty
     * means the first tab.
     */
    protected String tag;

    private LinearLayout actionLinear;

    private Button left;
    private Button right;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // tabList must exist before initView, and the base create calls this method before
        // initView.
        initTabList();
        setContentViewId(R.layout.activity_basetab);
    }

    @Override
    protected void initView() {
        // Both views come from contentView, which setContentViewId just set.
        actionLinear = (LinearLayout) contentView.findViewById(R.id.baseTab_layoutAction);
        viewPager = (ViewPager) contentView.findViewById(R.id.baseTab_viewpager);
        // 初始化功能bar
        initActionTab();
    }

    /**
     * 初始化底部按钮操作条
     */
    private void initActionTab() {
        // 可以在这里判断一下,当list为0 的时候
        if (tabList == null || tabList.size() == 0) {
            // With no tabs, the user sees an error toast and the pager gets no adapter.
            errorMsg("功能列表为空!");
            return;
        }
        // 按列表数据，去创建视图对象,并根据size判断分割线的情况
        for (int i = 0; i < tabList.size(); i++) {
            BaseTab actionTab = tabList.get(i);
            // The size is passed so that createActiontabView can decide which buttons get a
            // separator.
            createActiontabView(actionTab, tabList.size(), i);

        }
        // viewPager 初始化
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View views, Object object) {
                // Pages are keyed by the views themselves, because instantiateItem returns each
                // tab's view.
                return views == object;
            }

            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                // 「container」，传入的参数就是 viewpager 对象本身
                ViewPager pViewPager = ((ViewPager) container);
                // The view is only detached; the tab still holds it, so the same view is added
                // again when its page comes back.
                pViewPager.removeView((View) object);

            }

            @Override
            public Object instantiateItem(View container, int position) {
                // Each tab supplies one view object that is reused every time its page is shown.
                View v = tabList.get(position).getView();
                // 待添加的布局的参数
                ViewPager.LayoutParams params = (ViewPager.LayoutParams) v.getLayoutParams();
                /**
                 * 对待添加的View的参数进行设置 MATCH_PARENT或者FILL_PARENT
                 */
                if (params == null) {
                    params = new ViewPager.LayoutParams();
                    params.width = ViewPager.LayoutParams.MATCH_PARENT;
                }
                /**
                 * 对待添加的View的参数进行设置 MATCH_PARENT或者FILL_PARENT
                 */
                params.height = ViewPager.LayoutParams.MATCH_PARENT;
                // 添加
                ((ViewPager) container).addView(v);
                // Returns the same view that was added, so isViewFromObject matches it.
                return tabList.get(position).getView();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // A swipe highlights the matching button by tab name through showView.
            @Override
            public void onPageSelected(int position) {
                // 更换tab页
                showView(tabList.get(position).getTabName());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Opens the tab named by tag, or the first tab when tag is empty.
        showView(tag);
    }

    /**
     * 创建每个tab样式
     *
     * @param actionTab
     * @param size
     * @param index
     */
    private void createActiontabView(BaseTab actionTab, int size, int index) {
        // One button per tab, inflated without a parent. Its layout params are set at the end.
        View view = getLayoutInflater().inflate(R.layout.item_basetab, null);

        // The bar image is decoded only for its height, so every button is that tall. Weight 1
        // splits the row's width equally among the buttons.
        Bitmap bit = BitmapFactory.decodeResource(getResources(),
                R.drawable.bar_mid_black);
        LinearLayout.LayoutParams actionnTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bit.getHeight(), 1.0f);
        TextView tv_action = (TextView) view.findViewById(R.id.itemBaseTab_tvAction);
        tv_action.setText(actionTab.getTabName());

        ImageView imgView = (ImageView) view.findViewById(R.id.itemBaseTab_imgAction);

        // A separator follows each button except the last, and only among the first four. Example:
        // with 3 tabs min(2,4)=2, so indexes 0 and 1 get one and 2 does not; with 7 tabs
        // min(6,4)=4, so only indexes 0 to 3 do.
        if (index < Math.min(size - 1, 4))
            view.findViewById(R.id.itemBaseTab_tvSpilit)
                    .setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The position is found by name, and the first match wins. Tabs with the same name
                // all jump to the first one, and no match means page 0.
                int index = 0;
                for (int i = 0; i < tabList.size(); i++) {
                    if (actionTab.getTabName().equals(
                            tabList.get(i).getTabName())) {
                        index = i;
                        break;
                    }
                }
                viewPager.setCurrentItem(index);
            }
        });
        // The tab keeps its icon and label so showView can recolour them later.
        actionTab.setImgSelected(imgView);
        actionTab.setTvAction(tv_action);
        // 追加View
        actionTab.initView(context);
        // 底部菜单按钮显示
        view.setLayoutParams(actionnTabParams);
        // Buttons are added in list order, matching the page order.
        actionLinear.addView(view);
    }

    @SuppressLint("ResourceAsColor")
    private void showView(String tagName) {
        // An empty name selects the first tab, so tabList must not be empty here.
        if (TextUtils.isEmpty(tagName)) {
            tagName = tabList.get(0).getTabName();
        }
        // j stays 0 when no tab has the name, so the first page is shown with no button
        // highlighted.
        int i, j = 0;
        for (i = 0; i < tabList.size(); i++) {
            BaseTab temp = tabList.get(i);
            // Every tab gets initHeaderPositon on each switch, not only the selected one.
            temp.initHeaderPositon();
            if (tagName.equals(temp.getTabName())) {
                j = i;
                // Only tabs with an icon are recoloured: the selected label gets the highlight
                // colour and shows its icon, and the others go black and hide theirs.
                if (temp.getImgSelected() != null) {
                    temp.getTvAction().setTextColor(Color.parseColor("#23abe2"));
                    temp.getImgSelected().setVisibility(View.VISIBLE);
                }
                // checkrefresh runs only for the selected tab.
                temp.checkrefresh();
            } else {
                if (temp.getImgSelected() != null) {
                    temp.getTvAction().setTextColor(Color.parseColor("#000000"));
                    temp.getImgSelected().setVisibility(View.INVISIBLE);
                }
            }
        }
        viewPager.setCurrentItem(j);
        // Subclasses receive the resolved name, even when it matched no tab.
        onTabChanged(tagName);
    }

    /**
     * 底部操作条点击后
     *
     * @param tabName
     */
    protected void onTabChanged(String tabName) {
    }

    /**
     * 初始化子类拥有的tab列表
     */
    protected abstract void initTabList();
}
