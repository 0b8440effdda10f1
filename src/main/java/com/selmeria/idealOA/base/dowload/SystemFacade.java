package com.selmeria.idealOA.base.dowload;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

/**
 * System services used by the download code.
 */
interface SystemFacade {
	/**
	 * @return current system time measured in milliseconds since January 1, 1970.
	 */
	public long currentTimeMillis();
	
	/**
	 * @return the active network information.
	 */
	public NetworkInfo getActiveNetworkInfo();

	/**
	 * @return the recommended maximum size, in bytes, of a file download.
	 */
	public Long getRecommendedMaxBytesOverMobile();

	/**
	 * @return the maximum size, in bytes, of a file that may be downloaded over a cellular
	 *   connection.
	 */
	public Long getMaxBytesOverMobile();

	/**
	 * This method sends the broadcast to the system.
	 * @param i the broadcast Intent.
	 */
	public void sendBroadcast(Intent i);
	
	/**
	 * Check if a package belongs to the given uid.
	 * 
	 * @param uid The uid to be checked.
	 * @param packageName The name of the package to be checked.
	 * @throws PackageManager.NameNotFoundException 
	 */
	public boolean userOwnsPackage(int uid, String packageName) throws PackageManager.NameNotFoundException;
	
	
	/**
	 * This method posts a notification to the system.
	 * @param id the ID of the notification to post.
	 * @param notification the actual notification to post.
	 */
	public void postNotification(long id, Notification notification);
	
	/**
	 * This method cancels the given notification.
	 * @param id the ID of the notification to cancel.
	 */
	public void cancelNotification(long id);
	
	/**
	 * This method cancels all the notifications currently posted by the DM.
	 */
	public void cancelAllNotifications();
	
	/**
	 * Queue a thread to be run.
	 */
	public void startThread(Thread thread);
}
