/*
 * Builds the ActionTab objects for four message categories: OA bulletins, group information,
 * company information and picture news. Each tab pairs a display name with a list request key and
 * a detail request key. The display name is one of the public constants. The same pairings are
 * repeated in each factory method. getDefaultList returns all four tabs in a fixed order and can
 * also attach a detail callback, while getTabList maps a list of names through getTabByName.
 * getInstance hands out one shared instance.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionHelper implements TabHelper{

    public static final String TAB_OA = "OA公告";
    public final static String TAB_GROUP_MSG = "集团信息";
    public static final String TAB_COMPANY_MSG ="公司信息";
    public static final String TAB_PIC_NEWS ="图片新闻";
    /**
     * Created on the first call to getInstance and reused afterwards; the constructor is implicit,
     * so other code can still create separate instances.
     */
    private static   ActionHelper actionHelper;
    public static  ActionHelper getInstance(){
    	if (actionHelper == null) {
			actionHelper = new ActionHelper();
		}
    	return actionHelper;
    }
    @Override
    public   BaseTab getTabByName(String tabName,OnDetailActions onWillShowDetail) {

		return null;
    }
    @Override
    public List<BaseTab> getDefaultList() {
        List<BaseTab> acttList = new ArrayList<BaseTab>();
        acttList.add(new ActionTab(TAB_OA, "BulletinList","BulletinDetail"));
        acttList.add(new ActionTab(TAB_GROUP_MSG,"GroupInfoList","GroupInfoDetail"));
        acttList.add(new ActionTab(TAB_COMPANY_MSG,"CompanyInfoList","CompanyInfoDetail"));
        acttList.add(new ActionTab(TAB_PIC_NEWS,"ImageNewsList","ImageNewsDetail"));
        return acttList;
    }

    @Override
    public BaseTab getTabByName(String tabName) {
        BaseTab baseTab = null;
        // Names are compared with equals on the constants, so a null name does not fail here but
        // falls through to the exception below.
        if(TAB_OA.equals(tabName)) {
            baseTab =  new ActionTab(TAB_OA, "BulletinList","BulletinDetail");
        }else if(TAB_PIC_NEWS.equals(tabName)) {
            baseTab =  new ActionTab(TAB_PIC_NEWS, "ImageNewsList","ImageNewsDetail");
        }else if(TAB_COMPANY_MSG.equals(tabName)) {
            baseTab =  new ActionTab(TAB_COMPANY_MSG, "CompanyInfoList","CompanyInfoDetail");
        }else if(TAB_GROUP_MSG.equals(tabName)) {
            baseTab =  new ActionTab(TAB_GROUP_MSG, "GroupInfoList","GroupInfoDetail");
        }else {
            // Any name other than the four constants, including null, ends the lookup with this
            // exception, and so also aborts a getTabList call partway through.
            throw new NullPointerException("没有对应的功能!");
        }
        return baseTab;
    }
    @Override
    public List<BaseTab> getTabList(List<String> nameList) {
        List<BaseTab> acttList = new ArrayList<BaseTab>();
        // A null list yields an empty result. Names are looked up in order, so the result keeps
        // the input order and gives a new tab instance for each duplicate name.
        for (int i = 0;nameList != null&&i < nameList.size();i++) {
            String name = nameList.get(i);
            acttList.add(getTabByName(name));
        }
        return acttList;
    }
	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {

        List<BaseTab> acttList = new ArrayList<BaseTab>();
        // Same order and keys as getDefaultList(), but each tab carries the callback, so an item
        // click hands a fragment to it instead of starting an activity.
        acttList.add(new ActionTab(TAB_OA, "BulletinList","BulletinDetail",onWillShowDetail));
        acttList.add(new ActionTab(TAB_GROUP_MSG,"GroupInfoList","GroupInfoDetail",onWillShowDetail));
        acttList.add(new ActionTab(TAB_COMPANY_MSG,"CompanyInfoList","CompanyInfoDetail",onWillShowDetail));
        acttList.add(new ActionTab(TAB_PIC_NEWS,"ImageNewsList","ImageNewsDetail",onWillShowDetail));
        return acttList;
	}



}
