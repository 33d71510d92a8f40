/*
 * Gives the game device details and phone actions through a lazily created singleton, reaching the
 * platform via the Activity stored in MainActivity.self, so that field must be set before any
 * method here runs. getUserOtherInfo gathers hardware, network, identity and memory data into a
 * JSON array string. CallPhone and openNet start system activities whose results return through
 * MainActivity.onActivityResult into this class's onActivityResult and on to the game. patchApk
 * rebuilds an APK from the installed one and a binary patch, and the memory helpers share a total
 * cached from /proc/meminfo.
 */
package com.galberio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.base.AndroidApi;
import com.tools.Tools;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import io.sigpipe.jbsdiff.Patch;
import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;

public class PhoneUtil{
	static PhoneUtil self;
	static String TAG = "PhoneUtil ";
    /**
     * Total RAM in bytes cached by getSystemTotalMemory; 0 means not read yet or the read failed,
     * so the next call tries again.
     */
    private static long initial_memory;

	public static PhoneUtil getInstance()
	{
		// Creates the instance on the first call; MainActivity.onCreate calls this, so self exists
		// before activity results are forwarded to it.
		if (self == null)
		{
			self = new PhoneUtil();
		}
		return self;
	}

	public String getMac() {
		return getMacAddress(MainActivity.self);
	}

	public String getUserOtherInfo() {
		// Positions in the array are fixed and must stay in order for whoever parses it: indices 0
		// to 9 are as marked below, free memory is 10, total memory 11, the literal 4 is 12 and
		// the game version 13. Missing operator, IMEI or MAC strings are written as "" so later
		// indices never shift.
		JSONArray signParams = new JSONArray();
		signParams.put(Build.MANUFACTURER);// 0：MANUFACTURER 制造商

		signParams.put(Build.MODEL);// 1：model 型号

		signParams.put(Build.VERSION.SDK);// 2：sdk 软件开发工具包

		signParams.put(Build.VERSION.RELEASE);// 3：release 操作系统版本号

		Display mDisplay = MainActivity.self.getWindowManager().getDefaultDisplay();
		int  Width = mDisplay.getWidth();// 宽度
		int Height = mDisplay.getHeight();// 高度
		signParams.put(Width + "x" + Height);// 4：resolution 显示 分辨率

		String NetworkOperatorName = getNetworkOperatorName(MainActivity.self);// 5：NetworkOperatorName 运营商名称

		if(!Tools.strIsNullOrEmpty(NetworkOperatorName)){
			signParams.put(getNetworkOperatorName(MainActivity.self));
		}else{
			signParams.put("");
		}

		signParams.put(getNetworkType(MainActivity.self));// 6：NetworkType 当前使用的网络类型

		if(AndroidApi.GetNetStatusName().equals("WIFI")){
			signParams.put(1);// 7：是否为WIFI
		}else{
			signParams.put(0);// 7：是否为WIFI
		}

		String Imei = getIMEI(MainActivity.self);// 8：Imei 手机的序列号

		if(!Tools.strIsNullOrEmpty(Imei)){
			signParams.put(Imei);// Imei
		}else{
			signParams.put("");// Imei
		}

		String wifiMacAddress = getMacAddress(MainActivity.self);// 9：mac 手机的MAC地址

		if(!Tools.strIsNullOrEmpty(wifiMacAddress))
		{
			signParams.put(wifiMacAddress);
		}else{
			signParams.put("");
		}

		// Shifting right by 20 turns bytes into whole MiB, truncating: 4294967296 bytes becomes
		// 4096.
		int FreeMemory=(int) (getSystemFreeMemory(MainActivity.self)>>20);// 空闲内存

		int TotalMemory=(int) (getSystemTotalMemory()>>20);// 总内存

		signParams.put(FreeMemory);

		signParams.put(TotalMemory);

		signParams.put(4);
		signParams.put(AndroidApi.GetSelfVersion()); //当前游戏版本号

		return signParams.toString();
	}

	public void CallPhone(String phoneNum) {
		try {
			// The call result arrives in onActivityResult under CALLPHONE; any exception, such as
			// a missing permission or no app to handle the call, is only logged.
			Uri uri = Uri.parse("tel:" + phoneNum);
			Intent call = new Intent(Intent.ACTION_CALL, uri);
			MainActivity.self.startActivityForResult(call, MainActivity.CALLPHONE); // 自定义RESULT_NUM_C_P
		} catch (Exception ex) {
			Log.d(TAG, "CallPhone() ex=" + ex.toString());
		}
	}
	
	/**
	 * Applies the patch file to the installed APK and writes the result to newApkPath, then tells
	 * the game "1" on success or "0" on failure.
	 */
	public void patchApk(String newApkPath, String patchPath, String gameObjectName, String method) {
		// Stays "0" unless every step below completes, and the game is told the result either way.
		String result = "0";
		try {
			// The old side is the APK the app runs from, located through
			// ApplicationInfo.sourceDir; both the APK and the patch are read fully into memory
			// before patching.
			byte[] oldApk = Files.readAllBytes(new File(MainActivity.self.getApplicationInfo().sourceDir).toPath());
			byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
			FileOutputStream out = new FileOutputStream(newApkPath);
			Patch.patch(oldApk, patch, out);
			out.close();
			result = "1";
		} catch (Exception ex) {
			Log.d(TAG, "patchApk() ex=" + ex.toString());
		}
		UnityPlayer.UnitySendMessage(gameObjectName, method, result);
	}
	
	public void openNet() {
		try {
			// GINGERBREAD_MR1 is API 10, so API 11 and later open the main settings screen and
			// older releases the wireless settings.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
				MainActivity.self.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), MainActivity.OPEN_INTERNET); // 自定义RESULT_NUM
			} else {
				MainActivity.self.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), MainActivity.OPEN_INTERNET); // 自定义RESULT_NUM
			}
		} catch (Exception ex) {
			Log.d(TAG, "openNet() ex=" + ex.toString());
		}

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only CALLPHONE and OPEN_INTERNET are handled here; other codes are left to the other
		// handler MainActivity forwards to. The settings result code goes to the game as a string.
		if (requestCode == MainActivity.CALLPHONE) {
			AndroidApi.SendUnityMsg("CallPhone", 0, "");
		} else if (requestCode == MainActivity.OPEN_INTERNET) {
			 AndroidApi.SendUnityMsg("OpenNetSet", 0,
			 String.valueOf(resultCode));
		}
	}

	// 获取网络名称(运营商)
	private static String getNetworkOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	// 获取网络类型
	private static int getNetworkType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkType();
	}

	// 获取唯一识别码
	private static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	// 获取MAC地址
	private static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	public String getLocalHostIp() {
		// Returns the first non-loopback IPv4 address in interface enumeration order, or "" when
		// none is found or the interfaces cannot be listed.
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ipaddress;
	}
//	获得系统可用内存。use MemoryInfo.availMem as a  value.
    private static long getSystemFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }
    
	/**
	 * Same reading as getSystemFreeMemory, returned in MiB.
	 */
	public int getFreeMemory(){
		ActivityManager am = (ActivityManager) MainActivity.self.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);
		
        return (int) (memInfo.availMem>>20);
	}
	
	/**
	 * Returns MiB; 0 when /proc/meminfo could not be read.
	 */
	public int getTotalMemory(){
        return (int) (getSystemTotalMemory()>>20);
	}
    
    //获取系统总内存。use /proc/meminfo as a  status.
    private static long getSystemTotalMemory() {
        // 系统内存信息文件
        if (initial_memory != 0)
            return initial_memory;
        long totalMemorySize = 0;
        String path = "/proc/meminfo";
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // 读取meminfo第一行，系统总内存大小
            String romeminfo = bufferedReader.readLine();
            bufferedReader.close();
            // 获得系统总内存，单位是KB
            initial_memory = Long.valueOf(romeminfo.split("\\s+")[1]) * 1024;
            totalMemorySize = initial_memory;
        } catch (Exception e) {
        	totalMemorySize = 0;
            e.printStackTrace();
        }
        return totalMemorySize;
    }
    
	/**
	 * Kills the background processes of every listed process with a uid above 9999, the range
	 * Android gives to apps, except the one named like this package; system uids below it are left
	 * alone.
	 */
	public void clearProcess(){
		String selfPkgName = MainActivity.self.getPackageName();
		ActivityManager mActivityManager = (ActivityManager) MainActivity.self.getSystemService(Context.ACTIVITY_SERVICE);
		    List <ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		    for(int i=0;i<list.size();i++){
		        ActivityManager.RunningAppProcessInfo processInfo = list.get(i);
		        if((processInfo.uid>9999)&&!(processInfo.processName.equals(selfPkgName)))
		            mActivityManager.killBackgroundProcesses(processInfo.processName);
		    }
	}
}
