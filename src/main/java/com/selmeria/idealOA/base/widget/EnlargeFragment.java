/*
 * One page of the image viewer. newInstance stores the image URL in the fragment's arguments.
 * onCreateView inflates the page, attaches a drag and pinch touch listener to its ImageView, and
 * asks HttpHelper.setBitMapByPost to fill the image, passing the progress bar along with it.
 */
package com.selmeria.idealOA.base.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.MulitPointTouchListener;
import com.selmeria.idealOA.base.entity.ZoomImgWithPro;

/**
 * @Title: EnlargeFragment
 * @Description: 附件图片浏览的单页，加载中显示进度，可缩放
 */
public class EnlargeFragment extends Fragment {

	private static final String KEY_URL = "url";

	/**
	 * The URL is kept in the arguments Bundle so it survives when the system recreates the
	 * fragment, and the no-argument constructor stays usable.
	 */
	public static EnlargeFragment newInstance(String url) {
		EnlargeFragment fragment = new EnlargeFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_zommimg, container, false);
		ZoomImgWithPro zoomImg = new ZoomImgWithPro();
		zoomImg.imgView = (ImageView) view.findViewById(R.id.zommImg_img);
		zoomImg.proBar = (ProgressBar) view.findViewById(R.id.zoomImg_pro);
		// A new listener for each view, so each page keeps its own zoom state.
		zoomImg.imgView.setOnTouchListener(new MulitPointTouchListener(getActivity()));
		// The image is requested again each time the view is created; getArguments is only
		// non-null when the fragment was made through newInstance.
		HttpHelper.setBitMapByPost(getActivity(), getArguments().getString(KEY_URL), zoomImg);
		return view;
	}
}
