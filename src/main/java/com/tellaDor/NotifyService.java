/*
 * Runs as a started service that turns a JSON config into daily repeating timer tasks and posts a
 * status-bar notification when each task fires, unless a filter blocks it. onStart copies the
 * intent extras into fields, resolves the launcher activity, replaces the timer and schedules one
 * task per listed time. showNotify then reads those shared fields on the timer thread. It checks
 * the filters in order: game running, weekday, excluded time window, then network.
 */
package com.tellaDor;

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

import com.base.AndroidApi;
import com.tools.GetResId;
import com.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyService extends Service {
	/**
	 * One Timer holds every scheduled task; it is replaced on each new config and cancelled in
	 * onDestroy.
	 */
	Timer timer;
	/**
	 * One day in milliseconds, the repeat interval of every task.
	 */
	long period = 24 * 60 * 60 * 1000;
	String pkgName;
	String className;
	JSONObject configJson;
	boolean notifyWithNet;
	boolean isNotify_GameRunning;
	long timeOffset;
	String titleNotify;
	/**
	 * Drawable id resolved once in onCreate; 0 means the icon was not found.
	 */
	int icon;
	boolean isRun;
	private static final String TAG = NotifyService.class.getSimpleName() + " ";

	@Override
	public void onCreate() {
		super.onCreate();
		icon = GetResId.getResId_Drawable(this, "app_icon");
		if (icon == 0) {
			Tools.log2File("notify.txt", "icon 图标没找到，通知将无法显示");
		}

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Below API 18 the service is promoted to the foreground with an empty
				// Notification, and any exception is ignored.
				this.startForeground(1120, new Notification());
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		Tools.log2File("notify.txt", TAG + "onDestroy");
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation forwards to onStart below, where all the work happens.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A sticky restart by the system delivers a null intent, and then nothing is rescheduled.
		if (intent != null) {
			try {
				Tools.log2File("notify.txt", "启动本地通知服务");
				String config = intent.getStringExtra("config");
				// A null or empty config turns notifications off by cancelling the timer without
				// creating a new one.
				if (Tools.strIsNullOrEmpty(config)) {
					if (timer != null)
						timer.cancel();
				} else {
					notifyWithNet = intent.getBooleanExtra("notifyWithNet", true);
					isNotify_GameRunning = intent.getBooleanExtra("isNotify_GameRunning", true);
					timeOffset = intent.getLongExtra("timeOffset", 0);
					titleNotify = intent.getStringExtra("titleNotify");

					configJson = new JSONObject(config);
					// Runs before any task is scheduled, so className is set by the time
					// showNotify builds its intent.
					queryEntrance();
					// Cancelling the old timer stops tasks from the previous config from firing
					// alongside the new ones.
					if (timer!=null)
						timer.cancel();
					timer = new Timer();
					Tools.log2File("notify.txt", "config=" + config + ",notifyWithNet=" + notifyWithNet + ",isNotify_GameRunning=" + isNotify_GameRunning + ",timeOffset=" + timeOffset);

					String exctudeStartTimeStr= null;
					String exctudeEndTimeStr= null;
					// Expected as two HH:mm:ss times joined by '-', e.g. "22:00:00-08:00:00" gives
					// a start of "22:00:00" and an end of "08:00:00".
					String exclude = configJson.optString("exclude");
					if (exclude != null && !exclude.equals("")) {
						String[] data = exclude.split("-");
						exctudeStartTimeStr = data[0];
						exctudeEndTimeStr = data[1];
					}
					// Final copies so the anonymous TimerTask can capture them.
					final String excludeStartTime = exctudeStartTimeStr;
					final String excludeEndTime = exctudeEndTimeStr;

					// "notify" holds a JSON array string; each cell has msg, week and time, a
					// comma-separated list of HH:mm:ss values, and each time gets its own task.
					String notifyStr = configJson.optString("notify");
					JSONArray notifyJsonArr = new JSONArray(notifyStr);
					for (int i = 0; notifyJsonArr != null && i < notifyJsonArr.length(); i++) {
						JSONObject cell = notifyJsonArr.optJSONObject(i);
						final String msg = cell.optString("msg");
						final String week = cell.optString("week");
						String timeArrStr = cell.optString("time");
						String[] timeArr = timeArrStr.split(",");

						for (int j = 0; timeArr != null && j < timeArr.length; j++) {
							String dateTimeStr = Tools.getCurrentDateStr() + " " + timeArr[j];
							Date date = Tools.str2date(dateTimeStr, "yyyy-MM-dd HH:mm:ss");

							Calendar cal = Calendar.getInstance();
							cal.setTime(date);

							// Shifts the time by timeOffset milliseconds, e.g. 3600000 moves
							// 08:30:00 to 09:30:00.
							cal.add(Calendar.MILLISECOND, (int) timeOffset);

							// E.g. at 10:00 a shifted time of 09:30 first fires at 09:30 the next
							// day.
							if (cal.before(Calendar.getInstance())) {
								//需要放在明天的这个时间
								cal.add(Calendar.DATE, 1);
							}

							date = cal.getTime();

							TimerTask task = new TimerTask() {
								public void run() {
									Tools.log2File("notify.txt", "TimerTask run()");
									showNotify(msg, week, excludeStartTime, excludeEndTime);
								}
							};

							Tools.log2File("notify.txt", "准备在" + Tools.date2str(date) + "通知" + msg + ",时间排除" + excludeStartTime + "-" + excludeEndTime + ",星期限制=" + week);

							// Timer.schedule with a period repeats with fixed delay, here once a
							// day from the first run.
							timer.schedule(task, date, period);
						}
					}
				}
			} catch (Exception e) {
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				PrintWriter pw=new PrintWriter(baos);
				e.printStackTrace(pw);
				try {
					// Closing the writer flushes the stack trace into the byte buffer before the
					// bytes are read.
					pw.close();
					baos.close();
					Tools.log2File("notify.txt",new String(baos.toByteArray(),"UTF-8"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Tools.log2File("notify.txt", "" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds this app's launcher activity for the notification tap intent, taking the first match;
	 * if the package lookup fails it returns and className keeps its previous value.
	 */
	private void queryEntrance() {
		pkgName = getPackageName();
		Tools.log2File("notify.txt", "pkgName=" + pkgName);
		PackageManager packageManager = getPackageManager();
		PackageInfo pi;
		try {
			pi = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			className = ri.activityInfo.name;
		}
		Tools.log2File("notify.txt", "className=" + className);
	}

	/**
	 * Called on the Timer thread; each filter below returns early and logs why.
	 */
	public void showNotify(String msg, String week, String excludeStartTime, String excludeEndTime) {
		Tools.log2File("notify.txt", "notify step 1 =" + isNotify_GameRunning + "," + Tools.gameRunning);
		if (isNotify_GameRunning==false && Tools.gameRunning)
		{
			Tools.log2File("notify.txt", "在游戏中,不通知,msg="+msg);
			return;
		}
		Tools.log2File("notify.txt", "notify step 2 ="+msg);

		Calendar cal = Calendar.getInstance();
		// Null or "0" means any day; otherwise the list holds Calendar.DAY_OF_WEEK numbers, where
		// 1 is Sunday, so "1,7" allows weekends only.
		if (week != null && !week.equals("0")) {
			String[] weekLimit= week.split(",");
			int currDay = cal.get(Calendar.DAY_OF_WEEK);
			if (! Tools.strArrContain(weekLimit, String.valueOf(currDay)))
			{
				Tools.log2File("notify.txt", "星期限制=" + week + ",当前星期值=" + currDay + ",不通知,msg=" + msg);
				return;
			}
		}
		Tools.log2File("notify.txt", "notify step 3 ="+msg);

		if (excludeStartTime!=null && excludeEndTime!=null && !excludeStartTime.equals("") && !excludeEndTime.equals(""))
		{
			Date date =Tools.str2date(Tools.getCurrentDateStr()+" " + excludeStartTime, "yyyy-MM-dd HH:mm:ss");
			Calendar calStart = Calendar.getInstance();
			calStart.setTime(date);

			date  =Tools.str2date(Tools.getCurrentDateStr()+" " + excludeEndTime, "yyyy-MM-dd HH:mm:ss");
			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(date);

			// A window that crosses midnight: with 22:00:00-08:00:00 at 23:00 the end moves to
			// tomorrow 08:00, and at 07:00 the start moves to yesterday 22:00, so both times fall
			// inside.
			if(calStart.after(calEnd)) {

				if (cal.after(calEnd)) {
					calEnd.add(Calendar.DAY_OF_YEAR, 1);
				} else {
					calStart.add(Calendar.DAY_OF_YEAR, -1);
				}
			}

			// Strict bounds: a task firing exactly at the start or end time is not excluded.
			if (cal.after(calStart) && cal.before(calEnd))
			{
				Tools.log2File("notify.txt", "在" + excludeStartTime + "-" + excludeEndTime + "时间段,不通知,msg=" + msg);
				return;
			}
		}

		Tools.log2File("notify.txt", "notify step 4 ="+msg);
		Context context = getApplicationContext();

		int netType = AndroidApi.GetNetType(context);
		Tools.log2File("notify.txt", "notify step 5 ="+netType);

		// A positive type counts as connected, so with notifyWithNet false the notification is
		// shown only when offline.
		if (notifyWithNet == false && netType > 0) {//有网络时不通知
			Tools.log2File("notify.txt", "有网络，不通知“" + msg + "”");
			return;
		}

		Tools.log2File("notify.txt", "通知“" + msg + "”");
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Targets the launcher activity found by queryEntrance, and SINGLE_TOP avoids stacking
		// another copy if it is already on top.
		intent.setClassName(pkgName, className);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		Tools.log2File("notify.txt", "准备打开" + pkgName + "的" + className + ",icon=" + icon);

		// msg is parsed as HTML, so markup in the config renders in the notification.
		Spanned text=Html.fromHtml(msg);
		Notification notification = new Notification(icon, text, System.currentTimeMillis());

		// Tapping removes the notification; DEFAULT_ALL adds the default sound, vibration and
		// lights.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		notification.defaults=Notification.DEFAULT_ALL;
		notification.setLatestEventInfo(context, titleNotify, text, pendingIntent);

		// The fixed id 1 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(1,notification);
	}
}
