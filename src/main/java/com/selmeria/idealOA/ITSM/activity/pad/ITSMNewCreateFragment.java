/*
 * Builds a pad form for creating an ITSM ticket, checks it, posts it over HTTP and closes the
 * detail view when the server reports success. initInfoView reads the body and submit button,
 * installs the submit handler, then initInputView turns the settings from getInputData into one
 * row per field through getOneItem, which registers each row's EditText by title in inputEditMap.
 * Picker fields open ITSMNewBuildDialog instances that showChooseDialog creates on first use and
 * caches in dialogMap by title. The three catalog levels cascade: each level's dialog is filtered
 * by the value chosen one level up, and changing an upper level clears the lower ones. submitData
 * reads all fields by title, maps picker labels to values through the cached dialogs and hands the
 * response to handler.
 */
package com.selmeria.idealOA.ITSM.activity.pad;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.entity.ITSMNewBuildChoiceBean;
import com.selmeria.idealOA.ITSM.entity.ITSMNewBuildDialog;
import com.selmeria.idealOA.ITSM.entity.ITSMNewBuildInputEntity;
import com.selmeria.idealOA.ITSM.entity.ITSMNewBuildSubmitEntity;
import com.selmeria.idealOA.ITSM.entity.ITSMRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * ITSM 新建工单
 */
public class ITSMNewCreateFragment extends BaseFragmentInfoForPad {

	private LinearLayout body;
	private Button btnSubmit;

	/**
	 * Holds the EditText of every created row, picker rows included, keyed by field title;
	 * submitData, the cascade listeners and the pickers look fields up by title, so the titles
	 * must match the keys used in getInputData.
	 */
	private Map<String, EditText> inputEditMap = new HashMap<String, EditText>();// 编辑框集合
	/**
	 * Only free-text fields, in creation order; setInputNext chains the keyboard Next action
	 * through this order, so picker fields are skipped.
	 */
	private List<EditText> inputEditList = new ArrayList<EditText>();
	// 弹框集合（姑且叫做下拉输入框）
	private Map<String, ITSMNewBuildDialog> dialogMap = new HashMap<String, ITSMNewBuildDialog>();

	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		setLayoutInfoId(R.layout.itsm_new_build_layout);
	}

	@Override
	protected void initInfoView() {
		// readWidget must run first because initListener uses btnSubmit and initInputView uses
		// body; if body were not found, initInputView would return without building any rows.
		readWidget();
		initListener();
		initInputView(context, body);
		// The form is built from local settings with no network call, so loading is marked
		// finished right away.
		onLoadingFinished();
	}

	@Override
	public void initData() {

	}

	/**
	 * 初始化一些listener
	 */
	private void initListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)) { // 控制快速多次点击
					// The soft keyboard is hidden only when some view has focus, since its window
					// token is needed; the submit then goes ahead either way.
					InputMethodManager manager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					View focus = context.getCurrentFocus();
					if (focus != null) {
						manager.hideSoftInputFromWindow(focus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					submitData(inputEditMap, dialogMap);
				}
			}
		});
	}

	/**
	 * 初始化获取View
	 */
	private void readWidget() {
		body = (LinearLayout) contentInfoView
				.findViewById(R.id.itsm_new_build_body);
		btnSubmit = (Button) contentInfoView
				.findViewById(R.id.itsm_new_build_btn_submit);
	}

	/** 生成输入项 */
	private void initInputView(final Context context, ViewGroup body) {
		if (context == null || body == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View v;
		// getInputData builds a fresh map on each call, and every key read below must be present
		// in it, or the entity would be null.
		Map<String, ITSMNewBuildInputEntity> inputMap = getInputData();

		// 请求人姓名
		ITSMNewBuildInputEntity name = inputMap.get("请求人姓名");
		// The two false flags after isRequired are isEmail and isNum; only the email row sets
		// isEmail and only the phone row sets isNum, which pick the keyboard type in getOneItem.
		v = getOneItem(context, inflater, name.getTitle(), name.isRequired(),
				false, false, name.isHasAction(), name.getListener());
		// getOneItem returns null for an empty title or a picker without a listener; such a row is
		// neither shown nor registered in inputEditMap.
		if (v != null) {
			body.addView(v);
		}

		// 所在部门
		ITSMNewBuildInputEntity dept = inputMap.get("所在部门");
		v = getOneItem(context, inflater, dept.getTitle(), dept.isRequired(),
				false, false, dept.isHasAction(), dept.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 电子邮件
		ITSMNewBuildInputEntity email = inputMap.get("电子邮件");
		v = getOneItem(context, inflater, email.getTitle(), email.isRequired(),
				true, false, email.isHasAction(), email.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 联系电话
		ITSMNewBuildInputEntity phone = inputMap.get("联系电话");
		v = getOneItem(context, inflater, phone.getTitle(), phone.isRequired(),
				false, true, phone.isHasAction(), phone.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 一级目录
		ITSMNewBuildInputEntity first_level = inputMap.get("一级目录");
		v = getOneItem(context, inflater, first_level.getTitle(),
				first_level.isRequired(), false, false,
				first_level.isHasAction(), first_level.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 二级目录
		ITSMNewBuildInputEntity second_level = inputMap.get("二级目录");
		v = getOneItem(context, inflater, second_level.getTitle(),
				second_level.isRequired(), false, false,
				second_level.isHasAction(), second_level.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 三级目录
		ITSMNewBuildInputEntity third_level = inputMap.get("三级目录");
		v = getOneItem(context, inflater, third_level.getTitle(),
				third_level.isRequired(), false, false,
				third_level.isHasAction(), third_level.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 紧急程度
		ITSMNewBuildInputEntity emergency = inputMap.get("紧急程度");
		v = getOneItem(context, inflater, emergency.getTitle(),
				emergency.isRequired(), false, false,
				emergency.isHasAction(), emergency.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 请求类别
		ITSMNewBuildInputEntity category = inputMap.get("请求类别");
		v = getOneItem(context, inflater, category.getTitle(),
				category.isRequired(), false, false,category.isHasAction(), category.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 投诉单号
		ITSMNewBuildInputEntity complain_id = inputMap.get("投诉单号");
		v = getOneItem(context, inflater, complain_id.getTitle(),
				complain_id.isRequired(), false, false,
				complain_id.isHasAction(), complain_id.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 订单号
		ITSMNewBuildInputEntity order_id = inputMap.get("订单号");
		v = getOneItem(context, inflater, order_id.getTitle(), order_id.isRequired(), false, false,
				order_id.isHasAction(), order_id.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 关键设备号
		ITSMNewBuildInputEntity key_device_id = inputMap.get("关键设备号");
		v = getOneItem(context, inflater, key_device_id.getTitle(), key_device_id.isRequired(), false, false,
				key_device_id.isHasAction(), key_device_id.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 请求描述
		ITSMNewBuildInputEntity desc = inputMap.get("请求描述");
		v = getOneItem(context, inflater, desc.getTitle(), desc.isRequired(), false, false,
				desc.isHasAction(), desc.getListener());
		if (v != null) {
			body.addView(v);
		}

		// 设置输入框下一步点击事件
		setInputNext(inputEditList);
		// 给输入框添加listener
		setEditTextListener(inputEditMap);

		// The body is shown only after every row is added and the Next chain and cascade listeners
		// are in place.
		body.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * 获得输入项View
	 */
	private View getOneItem(Context context, LayoutInflater inflater,
							String title, boolean isRequired, boolean isEmail, boolean isNum,
							boolean hasAction, View.OnClickListener listener) {
		// Rows with a blank title are dropped before inflating, so nothing is put into
		// inputEditMap for them.
		if (context == null || inflater == null
				|| EmptyUtil.isEmpty(title, true)) {// 标题为空时，不显示
			return null;
		}
		if (hasAction && listener == null) {// 需要开启下拉事件，但没有设置监听
			return null;
		}

		View v = inflater.inflate(R.layout.item_itsm_new_build_line, null);
		TextView tvTitle = (TextView) v
				.findViewById(R.id.itsm_new_line_tv_title);
		tvTitle.setText(title);

		EditText et = (EditText) v.findViewById(R.id.itsm_new_line_et_value);
		// Appends "*" and colours only that last character red; for a five-character title the
		// text becomes six characters and the span covers [5, 6).
		if (isRequired) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					tvTitle.getText() + "*");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.red_1));
			builder.setSpan(redSpan, builder.length() - 1, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTitle.setText(builder);
		}
		// Picker rows use TYPE_NULL so no keyboard appears and a tap only fires the listener; the
		// row itself takes focus instead of the field.
		if (hasAction) {// 开启下拉
			// 显示下拉图标
			View iv = v.findViewById(R.id.itsm_new_line_iv_hasaction);
			iv.setVisibility(View.VISIBLE);
			// 点击输入框时，同时弹出下拉
			et.setOnClickListener(listener);
			// 下拉项禁止键盘弹出
			et.setInputType(EditorInfo.TYPE_NULL);

			// 输入框使当前item平分焦点
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);

		} else {
			// isNum is tested before isEmail, so a field with both flags gets the phone keyboard.
			if (isNum) {
				et.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (isEmail) {
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}

			// Only free-text fields join inputEditList, which keeps pickers out of the Next chain.
			inputEditList.add(et);

			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.clearFocus();
		}
		// Every row is stored by title; a repeated title would replace the earlier EditText in the
		// map while its row stays on screen.
		inputEditMap.put(title, et);// 保存到集合里，便于后续取用

		return v;
	}

	/**
	 * 设置输入框键盘的next操作
	 */
	private void setInputNext(final List<EditText> editList) {
		if (editList == null) {
			return;
		}

		// 检查下集合内容，去掉空项
		for (int i = 0; i < editList.size(); i++) {
			// Nulls are removed in place, and i is stepped back so the item shifted into slot i is
			// also checked.
			EditText et = editList.get(i);
			if (et == null) {
				editList.remove(i);
				i--;
			}
		}

		// 设置键盘next键
		int size = editList.size();
		// With zero or one field there is nothing to chain.
		if (size > 1) {
			EditText et;
			EditText nextEt;
			// Every field except the last gets a Next listener; for size 4 the loop runs i = 0..2,
			// and at i = 2 the field at index 3 is given the Done action.
			for (int i = 0; i < size - 1; i++) {
				et = editList.get(i);
				// 下一个
				nextEt = editList.get(i + 1);
				// 最后一个
				if (i == size - 2) {
					nextEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
				}
				et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean res = false;
						// 点击的是next
						if (actionId == EditorInfo.IME_ACTION_NEXT && editList != null) {
							// 下一个增加焦点
							int index = editList.indexOf(v);
							// The listener sits only on indices 0..size-2, so index + 1 from
							// indexOf always names an existing field; returning true consumes
							// Next, while any other action returns false and keeps its default
							// handling.
							EditText nextEt = editList.get(++index);
							v.clearFocus();
							nextEt.requestFocus();
							res = true;
						}
						return res;
					}
				});
			}
		}
	}

	private Map<String, ITSMNewBuildInputEntity> getInputData() {
		// The required flags set here match the six fields submitData checks: requester name, the
		// three catalog levels, category and description.
		Map<String, ITSMNewBuildInputEntity> inputMap = new HashMap<String, ITSMNewBuildInputEntity>();
		// 请求人姓名
		inputMap.put("请求人姓名", new ITSMNewBuildInputEntity("请求人姓名", true,
				false, null));
		// 所在部门
		inputMap.put("所在部门", new ITSMNewBuildInputEntity("所在部门", false,
				false, null));
		// 电子邮件
		inputMap.put("电子邮件", new ITSMNewBuildInputEntity("电子邮件", false,
				false, null));
		// 联系电话
		inputMap.put("联系电话", new ITSMNewBuildInputEntity("联系电话", false,
				false, null));

		// 下列包括弹框
		// 一级目录
		inputMap.put("一级目录",
				new ITSMNewBuildInputEntity("一级目录", true, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The first level has no parent, so its full list is shown.
								showChooseDialog("一级目录", null, true);
							}
						}));
		// 二级目录
		inputMap.put("二级目录",
				new ITSMNewBuildInputEntity("二级目录", true, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The second level needs a first-level label; that label is mapped
								// to its value through the first-level dialog and used to filter
								// the second-level list.
								String first_level = inputEditMap.get("一级目录")
										.getText().toString();
								if (EmptyUtil.isEmpty(first_level, true)) {
									BaseHelper.makeToast(context, "请先选择一级目录");
								} else {
									String first_value = dialogMap.get("一级目录")
											.getValueByName(first_level);
									showChooseDialog("二级目录", first_value, false);
								}

							}
						}));
		// 三级目录
		inputMap.put("三级目录",
				new ITSMNewBuildInputEntity("三级目录", true, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String first_level = inputEditMap.get("一级目录")
										.getText().toString();
								if (EmptyUtil.isEmpty(first_level, true)) {
									BaseHelper.makeToast(context, "请先选择一级目录");
								} else {
									String second_level = inputEditMap.get(
											"二级目录").getText().toString();
									if (EmptyUtil.isEmpty(second_level, true)) {
										BaseHelper.makeToast(context, "请先选择二级目录");
									} else {
										// The second-level label is resolved together with the
										// first-level value as its parent, and the result filters
										// the third-level list.
										String second_value = dialogMap.get(
												"二级目录").getValueByName(
												second_level,
												dialogMap.get("一级目录")
														.getValueByName(
																first_level));
										showChooseDialog("三级目录",
												second_value, false);
									}
								}
							}
						}));
		// 紧急程度
		inputMap.put("紧急程度",
				new ITSMNewBuildInputEntity("紧急程度", false, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showChooseDialog("紧急程度", null, true);
							}
						}));
		// 请求类别
		inputMap.put("请求类别",
				new ITSMNewBuildInputEntity("请求类别", true, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showChooseDialog("请求类别", null, true);
							}
						}));

		// 下列无弹框
		// 投诉单号
		inputMap.put("投诉单号", new ITSMNewBuildInputEntity("投诉单号", false, false,
				null));
		// 订单号
		inputMap.put("订单号",
				new ITSMNewBuildInputEntity("订单号", false, false, null));
		// 关键设备号
		inputMap.put("关键设备号", new ITSMNewBuildInputEntity("关键设备号", false, false,
				null));
		// 请求描述
		inputMap.put("请求描述",
				new ITSMNewBuildInputEntity("请求描述", true, false, null));
		return inputMap;
	}

	/**
	 * 显示不同的下拉框
	 */
	private void showChooseDialog(String dialogTitle, String value, boolean isShowList) {
		if (EmptyUtil.isEmpty(dialogTitle, true) || dialogMap == null) {
			return;
		}
		// Each dialog is built once per title, bound to that title's EditText, and reused on later
		// taps.
		ITSMNewBuildDialog dialog = dialogMap.get(dialogTitle);
		if (dialog == null) {// 没有初始化
			dialog = initDialog(context, dialogTitle, inputEditMap);
			dialogMap.put(dialogTitle, dialog);
		}
		// true shows the whole list; false shows a list filtered by value and does nothing when
		// value is blank.
		if (isShowList) {
			dialog.show();
		} else if (!isShowList && !EmptyUtil.isEmpty(value, true)) {
			dialog.show(value);
		}
	}

	private ITSMNewBuildDialog initDialog(Context context, String dialogTitle,
										  Map<String, EditText> inputMap) {
		if (EmptyUtil.isEmpty(dialogTitle, true)) {
			return null;
		}
		// The dialog gets the EditText registered for the same title and the choice data that
		// ITSMNewBuildChoiceBean returns for that title.
		return new ITSMNewBuildDialog(context, dialogTitle,
				inputMap.get(dialogTitle),
				ITSMNewBuildChoiceBean.getListData(dialogTitle, context));
	}

	/**
	 * 输入框内容变化的监听
	 */
	private void setEditTextListener(final Map<String, EditText> inputMap) {
		// Must run after the rows exist, since it reads the first and second catalog fields from
		// inputMap.
		EditText et1 = inputMap.get("一级目录");
		et1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Clears lower levels only when the new text is non-empty and replaced earlier
				// text: changing "A" to "B" gives before = 1 and clears both, while a first pick
				// from empty gives before = 0 and a change to empty fails the text check, so
				// neither clears anything.
				if (!EmptyUtil.isEmpty(s.toString(), true) && before > 0) {// 有文字并且是删除了文字
					inputMap.get("二级目录").setText("");
					inputMap.get("三级目录").setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		EditText et2 = inputMap.get("二级目录");
		et2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The same rule one level down: replacing the second level clears only the third.
				if (!EmptyUtil.isEmpty(s.toString(), true) && before > 0) {// 有文字并且是删除了文字
					inputMap.get("三级目录").setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void submitData(Map<String, EditText> inputMap,
							Map<String, ITSMNewBuildDialog> dialogMap) {
		if (inputMap == null || dialogMap == null) {
			return;
		}

		// All thirteen fields are read by title, so each must have been registered by getOneItem.
		String name = inputMap.get("请求人姓名").getText().toString();
		String dept = inputMap.get("所在部门").getText().toString();
		String email = inputMap.get("电子邮件").getText().toString();
		String phone = inputMap.get("联系电话").getText().toString();
		String first_level = inputMap.get("一级目录").getText().toString();
		String second_level = inputMap.get("二级目录").getText().toString();
		String third_level = inputMap.get("三级目录").getText().toString();
		String emergency = inputMap.get("紧急程度").getText().toString();
		String category = inputMap.get("请求类别").getText().toString();
		String complain_id = inputMap.get("投诉单号").getText().toString();
		String order_id = inputMap.get("订单号").getText().toString();
		String key_device_id = inputMap.get("关键设备号").getText().toString();
		String desc = inputMap.get("请求描述").getText().toString();

		// Required fields are checked in a fixed order; the first blank one shows its message and
		// stops the submit.
		if (!checkRequiredItem(name)) {
			BaseHelper.makeToast(context, "请填写请求人姓名");
			return;
		}
		if (!checkRequiredItem(first_level)) {
			BaseHelper.makeToast(context, "请填写一级目录");
			return;
		}
		if (!checkRequiredItem(second_level)) {
			BaseHelper.makeToast(context, "请填写二级目录");
			return;
		}
		if (!checkRequiredItem(third_level)) {
			BaseHelper.makeToast(context, "请填写三级目录");
			return;
		}
		if (!checkRequiredItem(category)) {
			BaseHelper.makeToast(context, "请填写请求类别");
			return;
		}
		if (!checkRequiredItem(desc)) {
			BaseHelper.makeToast(context, "请填写请求描述");
			return;
		}
		// 数据都可用，开始提交
		showLoadingDiloag("提交中，请稍候...");

		ITSMNewBuildSubmitEntity submitEntity = new ITSMNewBuildSubmitEntity();
		submitEntity.setName(name);
		submitEntity.setDept(dept);
		submitEntity.setEmail(email);
		submitEntity.setPhone(phone);

		// Labels become values level by level, each looked up with its parent's value, so the
		// third level uses second_level_value.
		String first_level_value = dialogMap.get("一级目录").getValueByName(first_level);
		submitEntity.setFirst_level(first_level_value);

		String second_level_value = dialogMap.get("二级目录").getValueByName(second_level, first_level_value);
		submitEntity.setSecond_level(second_level_value);

		String third_level_value = dialogMap.get("三级目录").getValueByName(third_level, second_level_value);
		submitEntity.setThird_level(third_level_value);

		// Emergency is optional, and a blank value sends "" without touching its dialog, which
		// exists only if the user opened that picker.
		submitEntity.setEmergency(EmptyUtil.isEmpty(emergency, true) ? ""
				: dialogMap.get("紧急程度").getValueByName(emergency));
		submitEntity.setCategory(dialogMap.get("请求类别").getValueByName(category));
		submitEntity.setComplain_id(complain_id);
		submitEntity.setOrder_id(order_id);
		submitEntity.setKey_device_id(key_device_id);
		submitEntity.setDesc(desc);

		// The loading dialog is already showing, so each exit must dismiss it: the catch blocks do
		// so here, and handler does so once a response arrives.
		try {
			// The request is built for the action name "NewWorkSheetMobile" from the filled submit
			// entity.
			String jsonData = ITSMRequest.getNewSubmitRequest(context,
					"NewWorkSheetMobile", submitEntity);
			String url = "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action";
			// The post is asynchronous; its outcome reaches handler, not this method.
			HttpHelper.postString(context, url, jsonData, handler);
		} catch (JSONException e) {
			e.printStackTrace();// 数据转换错误
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	private boolean checkRequiredItem(String value) {
		// true only when EmptyUtil.isEmpty(value, true) reports the value as non-empty.
		return EmptyUtil.isEmpty(value, true) ? false : true;
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			// Only a successful parse whose message contains "成功" closes the form; any other reply
			// shows the message and dismisses the loading dialog, leaving the form open for
			// another try.
			BaseParser parser = BaseParser.getBaseParser(content);
			String msg = parser.getMessage();
			if (parser.isSuccess()) {
				if (!EmptyUtil.isEmpty(msg, true)) {
					if (msg.contains("成功")) {
						BaseHelper.makeToast(context, msg);
						cancelLoadingDialog();
						close();
						return;
					}
					cancelLoadingDialog();
				}
				BaseHelper.makeToast(context, msg);
			} else {
				BaseHelper.makeToast(context, msg);
			}
			cancelLoadingDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message when it has one, otherwise the response content.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error
					.getMessage() : content);
			cancelLoadingDialog();
		}
	};

	/**
	 * The cast requires the host context to implement OnDetailActions; otherwise it throws
	 * ClassCastException.
	 */
	private void close() {
		((OnDetailActions) context).onDetailClosed();
	}
}
