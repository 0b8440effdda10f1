/*
 * Builds a form for a new ITSM request, submits it over HTTP and closes the screen when the server
 * reports success. Rows are inflated in a fixed order from label settings made by getInputData.
 * Each row's EditText is stored in inputEditMap under its label, and typed rows are also queued in
 * inputEditList for keyboard Next chaining. Rows with an action open a choice dialog that is
 * created on first tap and cached in dialogMap; the three directory levels depend on each other,
 * and text watchers clear the lower levels when a higher one changes. On submit, required labels
 * are checked, chosen names are mapped back to values through the cached dialogs, and the request
 * goes to HttpHelper with the shared response handler.
 */
package com.selmeria.idealOA.ITSM.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ITSMNewCreateActivity extends BaseActivityWithTitle {

	/**
	 * Intent extra key whose string becomes the screen title in onBaseCreate.
	 */
	public static final String KEY_TITLE = "title";
	public static final String NOT_EMPTY = "请填写";

	private LinearLayout body;
	private Button btnSubmit;
	
	/**
	 * Holds every registered row's EditText, typed or dialog-backed, keyed by its label.
	 * submitData and the click listeners read values by label, so the labels used here must match
	 * the getInputData keys exactly.
	 */
	private Map<String, EditText> inputEditMap = new HashMap<String, EditText>();
	/**
	 * Holds only the typed (non-action) EditTexts, in the order their rows were added;
	 * setInputNext uses this order for the Next chain.
	 */
	private List<EditText> inputEditList = new ArrayList<EditText>();
	/**
	 * Holds choice dialogs keyed by label, filled only in showChooseDialog when a row is first
	 * tapped. submitData also reads name-to-value mappings from here, which is why the optional
	 * 紧急程度 lookup is guarded by an empty check.
	 */
	private Map<String, ITSMNewBuildDialog> dialogMap = new HashMap<String, ITSMNewBuildDialog>();

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// Only hides the right button, titles the screen from the KEY_TITLE extra and sets the
		// layout; view lookups wait for initView.
		hideRightBtn();
		setTitle(getIntent().getStringExtra(KEY_TITLE));
		setContentViewId(R.layout.itsm_new_build_layout);
	}

	@Override
	protected void initView() {
		// readWidget must run first so body and btnSubmit are set before the listener is attached
		// and rows are added.
		readWidget();
		initListener();

		initInputView(context, body);
		
	}

	/**
	 * 获取控件
	 */
	private void readWidget() {
		body = (LinearLayout) findViewById(R.id.itsm_new_build_body);
		btnSubmit = (Button) findViewById(R.id.itsm_new_build_btn_submit);
	}

	/**
	 * 设置监听器
	 */
	private void initListener() {
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission goes ahead only when BaseHelper.checkQuickClick(v) returns false.
				if (!BaseHelper.checkQuickClick(v)) {
					//收起软键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden through the focused view's window token; when nothing
					// has focus there is no token, so the hide step is skipped.
					View focus = ((Activity) context).getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					//提交
					submitData(inputEditMap, dialogMap);
				}
				
			}
		});
	}


	/**
	 * Adds thirteen rows in a fixed on-screen order, marking 电子邮件 as an email input and 联系电话 as a
	 * phone input; a row is left out when getOneItem returns null. The Next chain and the
	 * directory watchers are attached only after every row exists, because both need the complete
	 * inputEditList and inputEditMap.
	 */
	private void initInputView(Context context, ViewGroup body) {
		if(context != null && body != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			
			// The map supplies only each label's settings; on-screen order comes from the explicit
			// sequence below, not from map iteration.
			Map<String, ITSMNewBuildInputEntity> inputMap = getInputData();
			
			//请求人姓名
			ITSMNewBuildInputEntity tmp = inputMap.get("请求人姓名");
   			View item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //所在部门
            tmp = inputMap.get("所在部门");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
			//电子邮件
            tmp = inputMap.get("电子邮件");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), true, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //联系电话
            tmp = inputMap.get("联系电话");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, true, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
			//一级目录
            tmp = inputMap.get("一级目录");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
			//二级目录
            tmp = inputMap.get("二级目录");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
			//三级目录
            tmp = inputMap.get("三级目录");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //紧急程度
            tmp = inputMap.get("紧急程度");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //请求类别
            tmp = inputMap.get("请求类别");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //投诉单号
            tmp = inputMap.get("投诉单号");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //订单号
            tmp = inputMap.get("订单号");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //关键设备号
            tmp = inputMap.get("关键设备号");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
            //请求描述
            tmp = inputMap.get("请求描述");
            item = getOneItem(context, inflater, tmp.getTitle(), tmp.isRequired(), false, false, tmp.isHasAction(), tmp.getListener());
            if(item != null)
            	body.addView(item);
			
            //对可以输入的EditText设置软键盘next键
            setInputNext(inputEditList);
			//对一级/二级目录增加文本改变监听
			setEditTextListener(inputEditMap);
            
            // The body is made visible only after all rows have been added.
            body.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 获取单个输入框，如果是email或者数字输入框isEmail和isNum可以标识改变输入类型
	 * @param context
	 * @param inflater
	 * @param title
	 * @param isEmail
	 * @param isNum
	 * @return
	 */
	private View getOneItem(Context context, LayoutInflater inflater, String title, boolean isRequired, boolean isEmail, boolean isNum, boolean hasAction, OnClickListener listener) {
		// Returns null when context or inflater is missing, when the title is blank, or when a row
		// claims an action but has no listener; such rows are neither shown nor registered.
		// Otherwise it inflates one line, marks required titles with a red "*", and makes the
		// EditText either a keyboard-less tap target or a typed field. Every returned row's
		// EditText is stored in inputEditMap under its title.
		View view = null;
		if(context != null && inflater != null && !EmptyUtil.isEmpty(title, true)) {
			//如果有点击事件却没有监听，证明错误
			if(hasAction && listener == null) {
				return view;
			}
			
			view = inflater.inflate(R.layout.item_itsm_new_build_line, null);
			LinearLayout ly = (LinearLayout) view.findViewById(R.id.itsm_new_line_lin);
			TextView tvTitle = (TextView) view.findViewById(R.id.itsm_new_line_tv_title);
			tvTitle.setText(title);
			EditText et = (EditText) view.findViewById(R.id.itsm_new_line_et_value);
			
			//必填项
			if(isRequired) {
				// The red span covers only the appended star: a four-character title becomes five
				// characters, and the span runs from 4 to 5.
				SpannableStringBuilder builder = new SpannableStringBuilder(tvTitle.getText() + "*");
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_1));
				builder.setSpan(colorSpan, builder.length() - "*".length(), builder.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				tvTitle.setText(builder);
			}
			
			if(hasAction) {
				ly.setBackgroundResource(R.drawable.itms_edit_bg3);
				LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rl.setMargins(0, 0, 0, 0);
				et.setLayoutParams(rl);
				et.setOnClickListener(listener);
				// TYPE_NULL stops the soft keyboard from opening for this field, so a tap only
				// runs the listener; the EditText itself is handed to the choice dialog in
				// initDialog.
				et.setInputType(InputType.TYPE_NULL);
                view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			} else {
				ly.setBackgroundResource(R.drawable.itms_edit_bg2);
				LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rl.setMargins(0, 0, 0, 0);
                et.setLayoutParams(rl);
				
				// isNum is checked first, so it wins if both flags are set; with neither flag the
				// layout's own input type is kept.
				if(isNum) {
					et.setInputType(InputType.TYPE_CLASS_PHONE);
				} else if(isEmail) {
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				
				// Only typed fields join the Next chain, so Next never moves focus onto a
				// keyboard-less action field.
				inputEditList.add(et);
				
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				// Focus is cleared so that building the form does not leave a typed field focused.
				et.clearFocus();
			}
			
			//保存
			inputEditMap.put(title, et);
		}
		
		return view;
	}
	
	/**
	 * 对可输入的EditText设置软键盘next键
	 * @param editList
	 */
	private void setInputNext(final List<EditText> editList) {
		// First drops null entries, stepping i back so the element shifted into slot i is checked
		// again. It then gives each field except the last a listener that moves focus to the
		// following entry on IME_ACTION_NEXT, and sets the last field's IME action to Done.
		// Example: with fields a, b, c and d, a goes to b, b to c, c to d, and d shows Done. With
		// zero or one field, nothing is wired.
		if(editList != null) {
			for(int i = 0; i < editList.size(); i++) {
				EditText et = editList.get(i);
				if(et == null) {
					editList.remove(i);
					i--;
				}
			}
			
			if(editList.size() > 1) {
				for (int i = 0; i < editList.size() - 1; i++) {
					EditText et = editList.get(i);
					EditText etNext = editList.get(i + 1);
					// When i is the second-to-last index, etNext is the final field, so only that
					// field gets the Done action.
					if(i == editList.size() - 2) {
						etNext.setImeOptions(EditorInfo.IME_ACTION_DONE);
					}
					et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            boolean doEvent = false;
                            if (actionId == EditorInfo.IME_ACTION_NEXT && editList!= null){
                                // The target is found with indexOf on the view that raised the
                                // action, not the loop index, so one captured list serves every
                                // listener.
                                int key = editList.indexOf(v) + 1;
                                v.clearFocus();
                                editList.get(key).requestFocus(); 
                                doEvent = true;
                            }    
                            // Returning true consumes only the Next action; any other action
                            // returns false and keeps its default handling.
                            return doEvent;
                        }    
                    });
				}
			}
		}
	}
	
	/**
	 * Entries carry a title, a required flag, an action flag and a click listener, read back in
	 * initInputView. The required labels here are 请求人姓名, the three directory levels, 请求类别 and
	 * 请求描述, which are the same ones submitData checks. 紧急程度 has an action but is optional.
	 */
	private Map<String, ITSMNewBuildInputEntity> getInputData() {
		Map<String, ITSMNewBuildInputEntity> map = new HashMap<String, ITSMNewBuildInputEntity>();

		//请求人姓名
		map.put("请求人姓名", new ITSMNewBuildInputEntity("请求人姓名", true, false, null));
		//所在部门
		map.put("所在部门", new ITSMNewBuildInputEntity("所在部门", false, false, null));
		//电子邮件
		map.put("电子邮件", new ITSMNewBuildInputEntity("电子邮件", false, false, null));
		//联系电话
		map.put("联系电话", new ITSMNewBuildInputEntity("联系电话", false, false, null));
		//一级目录
		map.put("一级目录", new ITSMNewBuildInputEntity("一级目录", true, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// First-level choices depend on no other field, so no key is passed.
				showChooseDialog("一级目录", null, true);
			}
		}));
		//二级目录
		map.put("二级目录", new ITSMNewBuildInputEntity("二级目录", true, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second level needs a first-level choice. Its options are keyed by the value
				// the first-level dialog maps the shown name to.
				if(EmptyUtil.isEmpty(inputEditMap.get("一级目录").getText().toString(), true)) {
					BaseHelper.makeToast(context, "请先选择一级目录");
				} else {
					showChooseDialog("二级目录", dialogMap.get("一级目录").getValueByName(inputEditMap.get("一级目录").getText().toString()), false);
				}
			}
		}));
		//三级目录
		map.put("三级目录", new ITSMNewBuildInputEntity("三级目录", true, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(EmptyUtil.isEmpty(inputEditMap.get("一级目录").getText().toString(), true)) {
					BaseHelper.makeToast(context, "请先选择一级目录");
				} else if(EmptyUtil.isEmpty(inputEditMap.get("二级目录").getText().toString(), true)) {
					BaseHelper.makeToast(context, "请先选择二级目录");
				} else {
					// The third level is keyed by the second-level value, which is itself resolved
					// within the chosen first-level value, because second-level names are looked
					// up under their parent.
					showChooseDialog("三级目录", dialogMap.get("二级目录").getValueByName(inputEditMap.get("二级目录").getText().toString(), dialogMap.get("一级目录").getValueByName(inputEditMap.get("一级目录").getText().toString())),
							false);
				}
			}
		}));
		//紧急程度
		map.put("紧急程度", new ITSMNewBuildInputEntity("紧急程度", false, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog("紧急程度", null, true);
			}
		}));
		//请求类别
		map.put("请求类别", new ITSMNewBuildInputEntity("请求类别", true, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog("请求类别", null, true);
			}
		}));
		//投诉单号
		map.put("投诉单号", new ITSMNewBuildInputEntity("投诉单号", false, false, null));
		//订单号
		map.put("订单号", new ITSMNewBuildInputEntity("订单号", false, false, null));
		//关键设备号
		map.put("关键设备号", new ITSMNewBuildInputEntity("关键设备号", false, false, null));
		//请求描述
		map.put("请求描述", new ITSMNewBuildInputEntity("请求描述", true, false, null));
		
		return map;
	}

	/**
	 * Creates a dialog per title on first use and caches it. First-level dialogs open without a
	 * key. A dependent dialog opens only with a non-blank key; otherwise nothing is shown, but the
	 * dialog stays cached.
	 */
	private void showChooseDialog(String title, String key, boolean isFirstLevel) {
		if(!EmptyUtil.isEmpty(title, true) && dialogMap != null) {
			ITSMNewBuildDialog dialog = dialogMap.get(title);
			if(dialog == null) {
				dialog = initDialog(context, title, inputEditMap);
				dialogMap.put(title, dialog);
			}
			
			if(isFirstLevel) {
				dialog.show();
			} else if(!isFirstLevel && !EmptyUtil.isEmpty(key, true)) {
				dialog.show(key);
			}
		}
	}
	
	/**
	 * 对一级和二级目录设置监听
	 * @param inputMap
	 */
	private void setEditTextListener(final Map<String, EditText> inputMap) {
		//一级目录监听
		inputMap.get("一级目录").addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Lower levels are cleared only when non-blank text replaces existing text (before
				// > 0). Filling an empty field the first time does nothing, and an emptied field
				// clears nothing. Clearing 二级目录 here fires its own watcher with empty text, so
				// 三级目录 is cleared directly rather than by cascade.
				if(!EmptyUtil.isEmpty(s.toString(), true) && before > 0) {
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
		
		//二级目录监听
		inputMap.get("二级目录").addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the first level: replacing an existing second-level choice with a
				// non-blank one empties the third level.
				if(!EmptyUtil.isEmpty(s.toString(), true) && before > 0) {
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
	
	
	/**
	 * 初始化dialog
	 * @param title
	 * @param inputMap
	 * @return
	 */
	private ITSMNewBuildDialog initDialog(Context context, final String title, Map<String, EditText> inputMap) {
		// Returns null for a blank title. Otherwise it builds a dialog bound to that title's
		// EditText, with options from ITSMNewBuildChoiceBean.getListData for the same title.
		ITSMNewBuildDialog dialog = null;
		
		if(EmptyUtil.isEmpty(title, true)) {
			return dialog;
		}
		
		dialog = new ITSMNewBuildDialog(context, title, inputMap.get(title), ITSMNewBuildChoiceBean.getListData(title, context));
		return dialog;
	}
	
	/**
	 * 数据提交
	 * @param inputMap
	 */
	private void submitData(Map<String, EditText> inputMap, Map<String, ITSMNewBuildDialog> dialogMap) {
		// Reads all thirteen fields, then checks the required ones in a fixed order and toasts
		// only the first blank one. When all are filled, it shows the loading dialog, copies typed
		// values as they are and maps each chosen name back to its value. The loading dialog is
		// closed by the response handler or by either exception path.
		if(inputMap == null || dialogMap == null) {
			return;
		}
		
		//获取数据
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
		
		
		//检查必填内容
		if(!checkRequiredItem(name)) {
			BaseHelper.makeToast(context, "请填写请求人姓名");
		} else if(!checkRequiredItem(first_level)) {
			BaseHelper.makeToast(context, "请填写一级目录");
		} else if(!checkRequiredItem(second_level)) {
			BaseHelper.makeToast(context, "请填写二级目录");
		} else if(!checkRequiredItem(third_level)) {
			BaseHelper.makeToast(context, "请填写三级目录");
		} else if(!checkRequiredItem(category)) {
			BaseHelper.makeToast(context, "请填写请求类别");
		} else if(!checkRequiredItem(desc)) {
			BaseHelper.makeToast(context, "请填写请求描述");
		} else {
			//提交数据
			
			//显示提交提示框
			showLoadingDialog("提交中，请稍候...");
			
			ITSMNewBuildSubmitEntity entity = new ITSMNewBuildSubmitEntity();
			entity.setName(name);
			entity.setDept(dept);
			entity.setEmail(email);
			entity.setPhone(phone);
			
			//获取各个下拉框的对应数
			String first_value = dialogMap.get("一级目录").getValueByName(first_level);
			entity.setFirst_level(first_value);
			String second_value = dialogMap.get("二级目录").getValueByName(second_level, first_value);
			entity.setSecond_level(second_value);
			String third_value = dialogMap.get("三级目录").getValueByName(third_level, second_value);
			entity.setThird_level(third_value);
			// 紧急程度 is optional, so a blank choice is sent as an empty string and its dialog is not
			// consulted.
			String emergency_value = EmptyUtil.isEmpty(emergency, true) ? "" : dialogMap.get("紧急程度").getValueByName(emergency);
			entity.setEmergency(emergency_value);
			String category_value = dialogMap.get("请求类别").getValueByName(category);
			entity.setCategory(category_value);
			
			entity.setComplain_id(complain_id);
			entity.setOrder_id(order_id);
			entity.setKey_device_id(key_device_id);
			entity.setDesc(desc);
			
			try {
				// The request body is built from the entity under the "NewWorkSheetMobile" name. A
				// JSON or encoding failure stops the request before it is sent and closes the
				// loading dialog.
				String params = ITSMRequest.getNewSubmitRequest(context, "NewWorkSheetMobile", entity);
				HttpHelper.postString(
						context,
						"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", 
						params,
						handler);
			} catch (JSONException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			}
		}
		
		
	}
	
	/**
	 * 检查必填内容
	 * @param content
	 * @return
	 */
	private boolean checkRequiredItem(String content) {
		// Returns true unless EmptyUtil.isEmpty(content, true) reports the content as empty.
		boolean result = true;
		
		if(EmptyUtil.isEmpty(content, true)) {
			result =false;
		}
		
		return result;
	}

	/**
	 * Shared handler for the submit request; each path it takes closes the loading dialog.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content when that message is empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error
					.getMessage() : content);
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			String responseInfo = baseParser.getMessage();
			// Only a success flag together with a message containing "成功" toasts that message and
			// closes the screen. Any other reply toasts the message and keeps the form open for
			// another try.
			if (baseParser.isSuccess()) {
				if (!EmptyUtil.isEmpty(responseInfo, true)) {
					if(responseInfo.contains("成功")) {
						BaseHelper.makeToast(context, responseInfo);
						
						cancelLoadingDialog();
						
						finish();
						
						return;
					} else {
						cancelLoadingDialog();
					}
					
				}
				BaseHelper.makeToast(context, responseInfo);
			} else {
				BaseHelper.makeToast(context, responseInfo);
			}
			
			cancelLoadingDialog();
			return;
		}
	};
}
