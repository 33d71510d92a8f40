/*
 * Downloads a URL on a new thread into AndroidApi.GetSDResPath() while a progress dialog that
 * can't be cancelled shows the percentage. When the download ends, the UI thread closes the dialog
 * and then either installs the file through AndroidApi.InstallApp or shows a caution dialog.
 */
package com.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：工作线程下载到AndroidApi.GetSDResPath()，带进度框，下载完成后安装.
 */
public class DownLoadApk {
	private static final String TAG = DownLoadApk.class.getSimpleName() + " ";

	/**
	 * Must be called on the UI thread, since it creates and shows the dialog before the worker
	 * thread starts.
	 */
	public static void Download(final String strUrl, String strTitle, final Activity activity) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(strTitle);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				String name = Uri.parse(strUrl).getLastPathSegment();
				final String strPath = AndroidApi.GetSDResPath() + (name == null ? "download.apk" : name);
				boolean bSuc = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
					final int total = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(new File(strPath));
					byte[] buf = new byte[8192];
					int len;
					int count = 0;
					while ((len = is.read(buf)) > 0) {
						fos.write(buf, 0, len);
						count += len;
						// Multiplying in long keeps large files from overflowing int, e.g.
						// 30,000,000 bytes times 100 exceeds Integer.MAX_VALUE; an unknown length
						// (-1) or 0 shows 0.
						final int progress = total > 0 ? (int) (count * 100L / total) : 0;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								dialog.setProgress(progress);
							}
						});
					}
					fos.close();
					is.close();
					conn.disconnect();
					bSuc = true;
				} catch (Exception e) {
					Log.e(TAG, "Download() " + strUrl + " ex=" + e.toString());
				}
				// Copied into a final local so the UI-thread runnable can read it.
				final boolean bDone = bSuc;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (bDone) {
							AndroidApi.InstallApp(strPath);
						} else {
							CoutionDlgMsg.ShowCoutionDlg("错误", "下载失败", "确定");
						}
					}
				});
			}
		}).start();
	}
}
