/*
 * Hosts the tablet main screen: a menu list on the left switches which layout-declared function
 * fragment is shown, and each function may keep a stack of detail fragments in its own side
 * container. onCreate sets the pad flag and builds one PadView per function from fragments and
 * containers already inflated by the layout, so it must follow setContentView; onPostCreate then
 * shows the home view. showView sets currentView, and every OnDetailActions callback pushes, pops
 * or clears that view's detail stack, so detail calls act on whichever function was shown last.
 * Mail and meeting menu entries leave this screen by starting a separate activity instead.
 */
package com.selmeria.idealOA.pad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.entity.MainHelper;
import com.selmeria.idealOA.pad.entity.MainPadHelper;
import com.selmeria.idealOA.pad.entity.MainPadMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MainPadActivity
 * @Description: PAD主界面：左侧菜单，中间为各功能的fragment，右侧为明细fragment
 */
public class MainPadActivity extends FragmentActivity implements OnDetailActions {

	private ListView lvMenu;
	private List<MainPadMenu> menuList;
	private MenuAdapter menuAdapter;

	/**
	 * One entry per function, built in initView; showView matches action names against these
	 * entries by string equality.
	 */
	private List<PadView> padList = new ArrayList<PadView>();
	/**
	 * Entry last matched by showView; null until the first showView from onPostCreate, and the
	 * detail callbacks work on its stack.
	 */
	private PadView currentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标记为PAD模式，各处的PAD分支据此运行
		LoginHelper.setIsPad(this, true);
		// The flag is set before this inflation, so fragments created from the layout already see
		// pad mode.
		setContentView(R.layout.activity_main_pad);
		// Must run after setContentView, because PadView resolves fragments and containers by id
		// from the inflated layout.
		initView();
	}

	@Override
	protected void onDestroy() {
		// 离开PAD主界面后，手机界面不再走PAD分支
		LoginHelper.setIsPad(this, false);
		super.onDestroy();
	}

	/**
	 * 初始化界面布局
	 */
	private void initView() {
		padList.add(new PadView(MainPadHelper.ACTION_HOME, R.id.mainPad_fragmentHome, R.id.mainPad_containerHome));
		padList.add(new PadView(MainPadHelper.ACTION_TASK, R.id.mainPad_fragmentTask, R.id.mainPad_containerTask));
		padList.add(new PadView(MainPadHelper.ACTION_CONTACTS, R.id.mainPad_fragmentContact, R.id.mainPad_containerContacts));
		padList.add(new PadView(MainPadHelper.ACTION_GREAT, R.id.mainPad_fragmentGreat, R.id.mainPad_containerGreat));
		padList.add(new PadView(MainPadHelper.ACTION_ITSM, R.id.mainPad_fragmentITSM, R.id.mainPad_containerITSM));
		// A container id of 0 leaves container null, so while this view or the next is shown every
		// side container is GONE.
		padList.add(new PadView(MainPadHelper.ACTION_APKS, R.id.mainPad_fragmentApks, 0));
		padList.add(new PadView(MainPadHelper.ACTION_MORE, R.id.mainPad_fragmentMore, 0));

		// showView handles the mail and meeting actions before it scans padList, so those two need
		// no PadView.
		menuList = MainPadHelper.getPadMenus();
		menuAdapter = new MenuAdapter();
		lvMenu = (ListView) findViewById(R.id.mainPad_lvMenu);
		lvMenu.setAdapter(menuAdapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter serves menuList in order with no header rows, so the clicked
				// position indexes it directly.
				showView(menuList.get(position).getActionName());
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 各fragment此时已执行onActivityCreated，首页由此开始加载
		showView(MainPadHelper.ACTION_HOME);
	}

	/**
	 * @param actionName
	 *          菜单功能名称
	 */
	public void showView(String actionName) {
		// 邮件与会议管理没有PAD界面，打开对应的功能界面
		if (actionName.equals(MainPadHelper.ACTION_MAIL) || actionName.equals(MainPadHelper.ACTION_MEETING)) {
			// Returning here leaves the menu highlight, the shown fragment and currentView
			// unchanged.
			startActivity(MainHelper.getOAIntent(actionName.equals(MainPadHelper.ACTION_MAIL) ? MainHelper.OAACTION_MAILIN : MainHelper.OAACTION_MEETING, this));
			return;
		}
		for (MainPadMenu menu : menuList) {
			menu.setSelected(menu.getActionName().equals(actionName));
		}
		// Makes getView redraw every row so the new selection backgrounds appear.
		menuAdapter.notifyDataSetChanged();

		// All show and hide changes go into one transaction; hidden views keep their detail
		// fragments, which stay out of sight only because their container is set GONE below and
		// come back when the view is shown again.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (PadView padView : padList) {
			boolean isCurrent = padView.actionName.equals(actionName);
			if (isCurrent) {
				currentView = padView;
				ft.show(padView.fragment);
			} else {
				ft.hide(padView.fragment);
			}
			// Views built with container id 0 have no side pane to toggle.
			if (padView.container != null) {
				padView.container.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
			}
		}
		ft.commit();
		// 首次显示的tab类fragment由此生成tab
		if (currentView.fragment instanceof BaseFragmentForpad) {
			((BaseFragmentForpad) currentView.fragment).onReceiveData(new Bundle());
		}
	}

	@Override
	public void onWillShowDetail(String requestType, BaseFragmentForpad detailFragment) {
		// 一级明细：先清空右侧，再放入
		onDetailClosed();
		// Reuses the push path on the now empty stack, so nothing needs hiding.
		onWillShowSecondDetail(requestType, detailFragment);
	}

	@Override
	public void onWillShowSecondDetail(String requestType, BaseFragmentForpad detailFragment) {
		// Push onto the current view's stack: the old top is hidden, not removed, so
		// onFragmentBack can show it again; for example stack [A] plus B leaves A hidden, B added
		// and the stack [A, B]. requestType becomes the fragment's tag.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!currentView.details.isEmpty()) {
			ft.hide(currentView.details.get(currentView.details.size() - 1));
		}
		currentView.details.add(detailFragment);
		ft.add(currentView.containerId, detailFragment, requestType);
		ft.commit();
	}

	@Override
	public void onDetailClosed() {
		// No-op before the first showView or when no detail is open.
		if (currentView == null || currentView.details.isEmpty()) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : currentView.details) {
			ft.remove(fragment);
		}
		// Cleared together with the removals so the list keeps mirroring the container.
		currentView.details.clear();
		ft.commit();
	}

	@Override
	public void onFragmentBack() {
		if (currentView == null || currentView.details.isEmpty()) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Pop: for stack [A, B], B is removed and A shown again; for [A] the side pane ends empty.
		ft.remove(currentView.details.remove(currentView.details.size() - 1));
		if (!currentView.details.isEmpty()) {
			ft.show(currentView.details.get(currentView.details.size() - 1));
		}
		ft.commit();
	}

	@Override
	public void onErrorHappend(String mag, boolean isNeedFinish) {
		BaseHelper.makeToast(this, mag);
		// Without the flag only the toast appears and the screen stays open.
		if (isNeedFinish) {
			finish();
		}
	}

	@Override
	public void onWillShowAnotherAction(String requestType, Bundle bundle) {
		// 唯一的调用者是通讯录明细的发邮件：打开写邮件界面
		Intent intent = MainHelper.getOAIntent(MainHelper.OAACTION_MAILNEW, this);
		// The caller's bundle becomes the extras of the new mail screen.
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Ties a menu action to its function fragment, its side container and the stack of detail
	 * fragments pushed into that container, whose last element is the visible one.
	 */
	private class PadView {
		/**
		 * Only valid after setContentView, since it looks up the fragment and the container in the
		 * inflated layout.
		 */
		public PadView(String actionName, int fragmentId, int containerId) {
			this.actionName = actionName;
			this.fragment = getSupportFragmentManager().findFragmentById(fragmentId);
			this.containerId = containerId;
			this.container = containerId == 0 ? null : findViewById(containerId);
		}

		public String actionName;
		public Fragment fragment;
		public int containerId;
		public View container;
		/** 右侧容器中的明细fragment，后加入的在上层 */
		public List<Fragment> details = new ArrayList<Fragment>();
	}

	/**
	 * Reads menuList live, so notifyDataSetChanged is enough to show changed selection flags.
	 */
	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.pad_item_menu, parent, false);
			}
			MainPadMenu menu = menuList.get(position);
			// The inflated pad_item_menu row is used as the TextView itself, so its root must be
			// one.
			TextView tvMenu = (TextView) convertView;
			tvMenu.setText(menu.getActionName());
			// The icon is drawn above the text.
			tvMenu.setCompoundDrawablesWithIntrinsicBounds(0, menu.getImgId(), 0, 0);
			// Resource 0 clears the background, which matters for recycled rows that were
			// highlighted before.
			tvMenu.setBackgroundResource(menu.isSelected() ? R.drawable.pad_menu_selected : 0);
			return convertView;
		}
	}
}
