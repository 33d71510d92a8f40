/*
 * A background service that periodically asks a server for messages and shows them as status-bar
 * notifications. onStart parses the JSON config from the intent, and startNextTask schedules a
 * one-shot Timer task that runs after period hours. showNotify packs the config fields into a
 * little-endian record, prefixes an MD5 sign and sends it as hex through NetSender. It then shows
 * the returned messages, may change period and schedules again. timer is shared with the Timer
 * thread and is guarded by the service's monitor.
 */
package com.jalreVik;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService extends Service {
	/**
	 * Set by queryEntrance from this package's launcher activity, and used as the target when a
	 * notification is tapped.
	 */
	String pkgName, className;
	Timer timer;

	/**
	 * Assigned only when the config from the start intent parses, and non-test tasks are scheduled
	 * only after that, so showNotify reads it once it is set.
	 */
	JSONObject configJson;
	/**
	 * Drawable id of app_icon; getIdentifier gives 0 when no such resource exists.
	 */
	int icon;

	private static final String oridinalSuffix = "SIGN_SUFFIX_XXXXXX";// 摘要sign追加在包尾的后缀
	double period = 24; // 间隔,单位小时,-1通知暂停
	/**
	 * Keeps the configured period so it can be restored when the server sends 0 or a negative
	 * value other than -1.
	 */
	double defaultPeriod = period;
	/**
	 * When true, onStart and startNextTask ignore the config and run notifyTest every 10 s.
	 */
	boolean test = false;
	boolean notifyWithNet;
	boolean isRun;
	long timeOffset;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("Unity", "启动后台服务onCreate");
		icon = this.getResources().getIdentifier("app_icon", "drawable",
				this.getPackageName());
		try {
			// The service is moved to the foreground only below API 18, and any failure there is
			// ignored.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForeground(1120, new Notification()); // 将当前service设置为前台service
			}
		} catch (Exception e) {
		}

		queryEntrance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Unity", "销毁后台服务onDestroy");
		// Nulling timer under the same lock that startNextTask holds makes a task that is still
		// running skip its rescheduling.
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("Unity", "服务onStartCommand");
		// START_STICKY is passed in place of flags; the base implementation calls onStart and
		// returns a sticky mode, so the system may restart the service with a null intent.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (test) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			startNextTask();
			return;
		}

		if (intent == null) { // 被系统杀掉后重启的粘性服务没有配置，等游戏再次启动服务
			return;
		}
		String config = intent.getStringExtra("config");
		try {
			configJson = new JSONObject(config);
			Log.v("Unity", "通知服务配置json=" + configJson.toString());

			double delay = configJson.optDouble("delay");
			// optDouble gives NaN for a missing key, so period > 0 is false and nothing is
			// scheduled. delay is only logged, and the first run still waits one full period.
			period = configJson.optDouble("period");
			defaultPeriod = period;

			Log.v("Unity", "首次延迟小时数=" + delay);
			Log.v("Unity", "间隔小时数=" + period);
			// Cancelling the old Timer drops the tasks queued by an earlier start.
			synchronized (this) {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				startNextTask();
			}
		} catch (JSONException e) {
			Log.v("Unity", "json解析失败=" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void queryEntrance() {
		pkgName = this.getPackageName();
		PackageManager packageManager = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, pkgName is set but className stays null.
			return;
		}

		// 通过包管理器检查启动Activity
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null); // 无需使用StartActivity
																		// 通过解析PackageManager
																		// queryIntentActivities(Intent)
																		// 可以得到可用的Activity列表
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		// Asks only for MAIN/LAUNCHER activities of this package, and the first match is taken as
		// the entry activity.
		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				resolveIntent, 0);

		ResolveInfo ri = apps.iterator().next(); // 列表中的第一个即为需要的MainActivity
		if (ri != null) {
			className = ri.activityInfo.name; // 获取到完整的入口类路径
		}
	}

	/**
	 * Queues one task, and each finished run calls back here, so polling continues only while
	 * timer is set and period is positive.
	 */
	private synchronized void startNextTask() {
		if (timer == null) { // 服务已销毁
			return;
		}
		if (test) {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					notifyTest();
				}
			};
			timer.schedule(timerTask, 10000);
			return;
		}

		// A period of -1, 0 or NaN schedules nothing, which pauses notifications until onStart
		// runs again.
		if (period > 0) {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					showNotify();
				}
			};
			// Converts hours to milliseconds: the default 24 gives 86,400,000 ms, and 0.5 gives
			// 1,800,000 ms.
			timer.schedule(timerTask, (long) (period * 60 * 60 * 1000));
		}
	}

	private void notifyTest() {
		Context context = this.getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClassName(pkgName, className); // 参数1：包名，参数2：包名+主Activity
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0); // 在此outIntent中传入跳转的Activity

		String msg = "测试通知";
		if (msg != null && msg.length() > 0) {

			Spanned text = Html.fromHtml(msg);
			Notification notification = new Notification(icon, text,
					System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL; // 当用户点击通知条的时候，该通知自动地从状态栏中清除
			notification.defaults = Notification.DEFAULT_ALL; // 设置后，可震动、铃声、闪灯等
			notification.setLatestEventInfo(context, "捕鱼达人微信版", text,
					pendingIntent);
			// The fixed id 1 means each test run replaces the previous test notification.
			notificationManager.notify(1, notification);
		}

		startNextTask();
	}

	public void showNotify() {
		if (appIsRunnable()) {
			Log.v("Unity", "在游戏中,不通知");
			return;
		}

		// 深夜和早上不通知 0-8点
		if (isEvenying()) {
			Log.v("Unity", "深夜和早晨不通知");
			return;
		}

		// The opt getters turn a missing int into 0 and a missing string into an empty string.
		int msgType = configJson.optInt("msgType");
		int datetime = (int) (System.currentTimeMillis() / 1000);
		String mac = configJson.optString("mac");
		int channelId = configJson.optInt("platform");
		int agentId = configJson.optInt("agent");
		String version = configJson.optString("version");
		int userId = configJson.optInt("userId");
		String userToken = configJson.optString("userToken");

		String url = configJson.optString("url");

		Log.v("Unity", "url=" + url);

		CDataOutoutStream cdos = new CDataOutoutStream();

		// The request is little-endian: msgType, time in seconds, a 40-byte mac, platform, agent,
		// a 16-byte version, userId and a 32-byte token. With each string block at its full width,
		// that is 4+4+40+4+4+16+4+32 = 108 bytes.
		cdos.writeInt(msgType);
		cdos.writeInt(datetime);
		cdos.writeString(mac, 40);
		cdos.writeInt(channelId);
		cdos.writeInt(agentId);
		cdos.writeString(version, 16);
		cdos.writeInt(userId);
		cdos.writeString(userToken, 32);
		// The sign covers the same bytes that are sent. The bytes of the sign string are
		// hex-encoded again and placed before the payload hex, and the result is appended to the
		// configured url.
		String sign = getSign(cdos.toByteArray());
		String signHEX = Tools.bytes2Hex(sign.getBytes());
		String hex = signHEX + Tools.bytes2Hex(cdos.toByteArray());// byte[]转成16进制串

		NetSender ns = new NetSender();
		NetResult nr = ns.send(url + hex);
		if (nr.success) {
			// The body is text that Tools.hex2Bytes turns back into a binary reply: an int code,
			// then, when the code is 0, an int count, count messages of 120 bytes and an int
			// period in seconds.
			byte[] b = Tools.hex2Bytes(new String(nr.buff));
			CDataInputStream cdis = new CDataInputStream(b);
			int code = cdis.readInt();
			if (code == 0) {
				int count = cdis.readInt();
				Log.v("Unity", "通知消息数量=" + count);
				if (count > 0) {
					Context context = this.getApplicationContext();
					NotificationManager notificationManager = (NotificationManager) this
							.getSystemService(NOTIFICATION_SERVICE);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName(pkgName, className); // 参数1：包名，参数2：包名+主Activity
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setAction(Intent.ACTION_MAIN);
					PendingIntent pendingIntent = PendingIntent
							.getActivity(context, 0, intent, 0); // 在此outIntent中传入跳转的Activity

					for (int i = 0; i < count; i++) {
						// Each message takes 120 bytes; an empty one is skipped but still uses its
						// id slot.
						String msg = cdis.readString(40 * 3);
						if (msg != null && msg.length() > 0) {

							Spanned text = Html.fromHtml(msg);
							Notification notification = new Notification(
									icon, text, System.currentTimeMillis());
							notification.flags = Notification.FLAG_AUTO_CANCEL; // 当用户点击通知条的时候，该通知自动地从状态栏中清除
							notification.defaults = Notification.DEFAULT_ALL; // 设置后，可震动、铃声、闪灯等
							notification.setLatestEventInfo(context, "捕鱼达人微信版",
									text, pendingIntent);
							// The ids run from 1 to count, so a later response replaces earlier
							// notifications at the same positions.
							notificationManager.notify(i + 1, notification);
						}
					}
				}

				try {
					// If the reply ends before this field, readInt returns 0 and period falls back
					// to defaultPeriod; a value of 7200 becomes 7200/60/60 = 2 hours.
					int newPeriod = cdis.readInt();
					if (newPeriod > 0) {
						period = newPeriod / 60.0 / 60;
					} else if (newPeriod == -1) {// 通知暂停
						period = -1;
					} else {
						period = defaultPeriod;
					}
				} catch (Exception e) {
				}
			} else {
				Log.v("Unity", "大厅获取通知消息失败，code=" + code);
				// When the code is not 0, the reply carries a 128-byte message that is only
				// logged.
				String msg = cdis.readString(128);
				Log.v("Unity", "大厅获取通知消息失败,提示=" + msg);
			}
		} else {
			Log.v("Unity", "大厅返回失败信息=" + nr.strData);
		}

		// The next poll is scheduled with the period just read.
		startNextTask();
	}

	private String getSign(byte[] input) {
		// The constant suffix goes after the payload, and the 18 extra bytes are its length. The
		// result is the MD5 digest in the text form that Tools.bytes2Hex gives.
		byte[] oriBuf = new byte[input.length + 18];
		System.arraycopy(input, 0, oriBuf, 0, input.length);

		byte[] sufBuf = oridinalSuffix.getBytes();
		for (int i = 0; i < sufBuf.length; i++) {
			oriBuf[input.length + i] = sufBuf[i];
		}

		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(oriBuf);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(
					"System doesn't support MD5 algorithm.");
		}

		return new String(Tools.bytes2Hex(msgDigest.digest()));
	}

	/*
	 * 是否深夜或早晨(0-8点)
	 */
	private boolean isEvenying() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		Log.v("Unity", "当前时间是" + hour + "点");

		// Hours 0 through 8 are inclusive, so 8:59 counts as quiet and 9:00 does not.
		return (hour >= 0 && hour <= 8);
	}

	/**
	 * 查询应用是否在运行中的任务里
	 */
	private boolean appIsRunnable() {
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am
				.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = pkgName;

		Log.v("Unity", "------------------------");
		for (ActivityManager.RunningTaskInfo info : taskInfo) {
			Log.v("Unity",
					"运行中的包" + info.topActivity.getPackageName()
							+ ",info.baseActivity.getPackageName()="
							+ info.baseActivity.getPackageName());
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName()
							.equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}

		return isAppRunning;
	}

	/**
	 * 读取login.txt文件内容
	 * 
	 * @return 文件内容,不存在或读取失败时为null
	 */
	private String getLoginDateStr() {

		String loginFilePath = Tools.getSdRootPath() + "p6/login.txt";
		File f = new File(loginFilePath);
		if (f.exists()) {
			Log.v("Unity", "读取login.txt文件");
		} else {
			Log.v("Unity", "login.txt文件不存在");
			return null;
		}

		try {
			FileInputStream fis = new FileInputStream(f);
			byte[] msgBuf = new byte[fis.available()];
			fis.read(msgBuf);
			fis.close();

			String strJson = new String(msgBuf, "UTF-8");
			Log.v("Unity", "读取login.txt文件内容=" + strJson);
			return strJson;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
