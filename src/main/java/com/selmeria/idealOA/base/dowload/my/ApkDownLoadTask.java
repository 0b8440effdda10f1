/*
 * Streams an APK from a GET request into the file path held by an ApkDownload, and redraws that
 * download's notification as bytes arrive. Only a 200 response is copied. Other statuses and any
 * exception go to onApkDownloadError, while a finished copy returns the path so that onPostExecute
 * can call onApkDownloadFinish. The notification is re-posted under the download's own id,
 * replacing the entry its creator posted.
 */
package com.selmeria.idealOA.base.dowload.my;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import com.selmeria.idealOA.base.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.selmeria.idealOA.base.HttpHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownLoadTask extends AsyncTask<String, Float, String> {

	private Notification notification;
	private NotificationManager notifiManager;
	private OnApkDownload onApkDownload;
	private ApkDownload apkDownload;
	/**
	 * Last whole percentage shown; starting at 0 means the 0% already set by the creator is not
	 * posted again.
	 */
	private int last;

	public ApkDownLoadTask(NotificationManager notifiManager,
			Notification notification, OnApkDownload onApkDownload,
			ApkDownload apkDownload) {
		this.notification = notification;
		this.onApkDownload = onApkDownload;
		this.apkDownload = apkDownload;
		this.notifiManager = notifiManager;
	}

	@Override
	protected String doInBackground(String... apkUrl) {
		String apkFile = null;
		try {
			HttpGet request = new HttpGet(HttpHelper.toServer(apkDownload.getApkDownloadUrl()));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				OutputStream os = null;
				try {
					os = new FileOutputStream(
							apkDownload.getApkFile());
					byte[] bytes = new byte[1024];
					// getContentLength returns -1 when the server sends no length, which makes
					// every computed fraction negative.
					long length = response.getEntity().getContentLength();
					int nowlength = 0;
					int buffer;
					while ((buffer = is.read(bytes)) != -1) {
						os.write(bytes, 0, buffer);
						nowlength += buffer;
						// fraction of the content downloaded so far (0..1)
						float percent = (1f * nowlength / length);
						onProgressUpdate(percent);
						os.flush();
					}
				} finally {
					try {
						if (os != null)
							os.close();
					} finally {
						is.close();
					}
				}
				apkFile = apkDownload.getApkFile();
			} else {
				onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
			}
		} catch (Exception e) {
			onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
		}
		return apkFile;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			onApkDownload.onApkDownloadFinish(apkDownload.getApkDownloadUrl());
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		// Truncates the fraction, e.g. 512000 of 1024000 bytes gives 50. Negative values from an
		// unknown length are skipped, and posting only on a change limits notify calls to one per
		// percent.
		int now = (int) (values[0] * 100.0F);
		if (now != last && now >= 0) {
			notification.contentView.setTextViewText(R.id.dolowad_tvPercent,
					now+"%");
			notification.contentView.setProgressBar(R.id.download_proBar, 100,
					now, false);
			notifiManager.notify(apkDownload.getApkNotifiCode(), notification);
			last=now;
		}
	}

}
