/*
 * Pairs an image view with its progress bar and swaps one for the other when loading finishes.
 */
package com.selmeria.idealOA.base.entity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selmeria.idealOA.base.R;

public class ZoomImgWithPro {
	public ProgressBar proBar;
	public ImageView imgView;
	
	
	public void  onLoadCompleted(Bitmap imgBitmap){
		// Nothing happens unless both views are set; a null bitmap shows the default large
		// picture.
		if(imgView!=null&&proBar!=null){
			imgView.setVisibility(View.VISIBLE);
			proBar.setVisibility(View.GONE);
			if(imgBitmap==null){
				imgView.setImageResource(R.drawable.default_large_pic);
			}else{
				imgView.setImageBitmap(imgBitmap);
			}
			
		}
	}
}
