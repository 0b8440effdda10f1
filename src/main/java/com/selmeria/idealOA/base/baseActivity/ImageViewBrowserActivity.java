/*
 * Shows an attachment's pictures one page at a time. create reads the file name, URL and flags
 * from the launching Intent, usually built by getImgIntent, and closes with an error if
 * checkFileOpen rejects the extension. Otherwise getFilePaths posts a request built by
 * BaseRequest.getAttFiles and splits the reply's FilePicStr on ';' into image URLs. The adapter,
 * whose pages are EnlargeFragments, is attached only once that list is filled, and each page
 * change toasts "n/total". The static STR_ISEmail carries the email flag from this launch into
 * later intents from getImgIntent.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.R;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.EnlargeFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class ImageViewBrowserActivity extends BaseActivity {

	public static final String TAG_FILENAME = "fileName";
	public static final String TAG_ISLOCALFIRST = "isLocalFirst";
	public static final String TAG_IMGURL = "fileUrl";
	public static final String TAG_ISEmail = "isEmail";
	/**
	 * Static, so it is shared by every instance: written in create and copied into each intent
	 * built by getImgIntent.
	 */
	public static String STR_ISEmail = "";

	private ViewPager viewPager;
	private String fileUrl;
	private boolean isLocalFirst;
	private List<String> imgUrls;

	protected void onCreate(Bundle savedInstanceState) {

		// Orientation is requested before super.onCreate runs.
		if (LoginHelper.getIspad(context)) {// 如果是pad，则切换为横屏，否则为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
	}

	private boolean isFileSupport;

	@Override
	protected void create(Bundle savedInstanceState) {
		// checkFileOpen lowercases this name, so the extra must be present.
		String name = getIntent().getExtras().getString(TAG_FILENAME);
		isFileSupport = checkFileOpen(name);
		if (!isFileSupport) {
			closeWithErrorMsg("暂不支持此类附件");
		} else {
			try {
				// An exception while reading the email flag is printed and the viewer still opens.
				STR_ISEmail = getIntent().getExtras().getString(TAG_ISEmail);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			setContentView(R.layout.activity_imageviewer);
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			fileUrl = getIntent().getExtras().getString(TAG_IMGURL);
			isLocalFirst = getIntent().getExtras().getBoolean(TAG_ISLOCALFIRST);
			imgUrls = new ArrayList<String>();
			if (isFileSupport) {
				getFilePaths();
			}
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Positions are zero-based, so the first of five images toasts "1/5".
					BaseHelper.makeToast(context, (position + 1) + "/" + imgUrls.size());
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}

	}

	/**
	 * Creates one EnlargeFragment per URL on demand; getCount follows the current size of imgUrls.
	 */
	private FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int position) {
			return EnlargeFragment.newInstance(imgUrls.get(position));
		}

		@Override
		public int getCount() {
			return imgUrls.size();
		}
	};

	private void getFilePaths() {
		// The dialog is cancelled on a parsed success; every failure path closes the activity with
		// a message.
		showLoadingDialog(null);
		try {
			String request = BaseRequest.getAttFiles(this, fileUrl, isLocalFirst);
			HttpHelper.postString(this, "http://203.0.113.10:8900/app/web/process/process!dispatch.action", request, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					// Uses the exception's message when it has one, otherwise the response body.
					closeWithErrorMsg(!TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
				}

				@Override
				public void onSuccess(String content) {
					BaseParser baseparser = BaseParser.getBaseParser(content);
					if (baseparser.isSuccess()) {
						try {
							String str = baseparser.getJsonBody().getJSONObject("item").getString("FilePicStr");
							// For "a.jpg;;b.png;" split gives "a.jpg", "" and "b.png" (trailing
							// empties are dropped), and the empty entry is skipped, leaving two
							// URLs.
							String[] urlArray = str.split(";");
							for (int i = 0; i < urlArray.length; i++) {
								String imgurl = urlArray[i];
								if (!TextUtils.isEmpty(imgurl)) {
									imgUrls.add(imgurl);
								}
							}
							// Set only after the list is filled, so the pager's first count
							// already includes every URL.
							viewPager.setAdapter(fragmentPagerAdp);
							cancelLoadingDialog();
						} catch (JSONException e) {
							closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
						}

					} else {
						closeWithErrorMsg(baseparser.getMessage());
					}
				}
			});

		} catch (JSONException e) {
			// If building the request fails, the exception is only printed and no request is sent.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static Intent getImgIntent(String fileName, String imgUrl, boolean isLocalFirst) {
		// Implicit intent whose action is the class's full name.
		Intent imgIntent = new Intent("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity");
		imgIntent.putExtra(TAG_IMGURL, imgUrl);
		imgIntent.putExtra(TAG_ISLOCALFIRST, isLocalFirst);
		// A missing name defaults to "temp.doc", which passes checkFileOpen.
		imgIntent.putExtra(TAG_FILENAME, TextUtils.isEmpty(fileName) ? "temp.doc" : fileName);
		imgIntent.putExtra(TAG_ISEmail, STR_ISEmail);
		return imgIntent;
	}

	/**
	 * Case-insensitive extension check: "Scan.JPG" is accepted, "notes.zip" is not.
	 */
	private boolean checkFileOpen(String filename) {
		boolean isFileSupport = false;
		filename = filename.toLowerCase();
		if (filename.endsWith(".pdf")) {
			isFileSupport = true;
		} else if (filename.endsWith(".doc")) {
			isFileSupport = true;
		} else if (filename.endsWith(".bmp")) {
			isFileSupport = true;
		} else if (filename.endsWith(".docx")) {
			isFileSupport = true;
		} else if (filename.endsWith(".ppt")) {
			isFileSupport = true;
		} else if (filename.endsWith(".pptx")) {
			isFileSupport = true;
		} else if (filename.endsWith(".xls")) {
			isFileSupport = true;
		} else if (filename.endsWith(".xlsx")) {
			isFileSupport = true;
		} else if (filename.endsWith(".txt")) {
			isFileSupport = true;
		} else if (filename.endsWith(".png")) {
			isFileSupport = true;
		} else if (filename.endsWith(".jpg")) {
			isFileSupport = true;
		} else if (filename.endsWith(".jpeg")) {
			isFileSupport = true;
		} else if (filename.endsWith(".gif")) {
			isFileSupport = true;
		} else if (filename.endsWith(".png")) {
			isFileSupport = true;
		}
		return isFileSupport;
	}

}
