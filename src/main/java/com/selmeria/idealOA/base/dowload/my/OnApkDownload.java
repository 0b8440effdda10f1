/*
 * Completion and failure callbacks for one APK download, keyed by its URL.
 */
package com.selmeria.idealOA.base.dowload.my;

public interface OnApkDownload {
	void onApkDownloadFinish(String dowloadUrl);

	void onApkDownloadError(String dowloadUrl);
}
