/*
 * Gives the game static entry points into the SDK, and most of them choose an implementation on
 * each call. A routed method asks Router.getInstance().runCppCode(). If that returns true, it
 * forwards its arguments unchanged to getUnifyMSDK(); otherwise it drives Java singletons such as
 * WeGame, LoginManager and MsdkThreadManager itself. On the Java path the work is usually followed
 * by a local log through SaveLogHelper, a WeGame.reportFunction call, and an event report that
 * runs only while WeGame.bNeedMSDKEventReport is set. Initialized stores the game activity and
 * loads the router configuration before its own routing check. The lifecycle methods take the host
 * activity's lifecycle events.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.cloudmsg.CloudMsgManager;
import com.tencent.msdk.cloudmsg.PullCloudMsgController;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.handle.MsdkThreadManager;
import com.tencent.msdk.lbs.Lbs;
import com.tencent.msdk.locallog.SaveLogHelper;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.login.LoginTimer;
import com.tencent.msdk.myapp.autoupdate.AutoUpdateManager;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserverProxy;
import com.tencent.msdk.myapp.whitelist.WhiteListMng;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.NoticeManager;
import com.tencent.msdk.notice.eMSDK_SCREENDIR;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.permission.PermissionManage;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.push.PushSwitchMng;
import com.tencent.msdk.qq.ApiName;
import com.tencent.msdk.stat.MsdkStat;
import com.tencent.msdk.stat.crash.CrashReportApi;
import com.tencent.msdk.stat.eBuglyLogLevel;
import com.tencent.msdk.timer.TaskManager;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.SharedPreferencesTool;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.tools.WeGameTools;
import com.tencent.msdk.webview.WebViewManager;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * WeGame sdk对外接口
 *
 */
public final class WGPlatform {

    /**
     * Set to true inside Initialized right after the router configuration is loaded, on both the
     * routed and the Java path. Nothing in this class sets it back to false, so once Initialized
     * has run it stays true for the life of the class.
     */
    private static boolean isInited = false;

    /**
     * Log tag built from the fully qualified class name. The share methods pass it to Logger.d
     * only in their permission-denied branches; other log lines here use the one-argument Logger
     * overloads.
     */
    private static final String TAG = WGPlatform.class.getName();

    static {
        // 加载MSDK的so
        MSDKEnv.getInstance();
        // Runs once, when the class is first initialized. The environment singleton is therefore
        // fetched and the native library load attempted before any static method of this class can
        // execute; getInstance is called first, then tryLoadSo.
        MSDKEnv.tryLoadSo();
    }

    /**
     * 是否不同的activity
     *
     * @param activity
     * @return
     */
    public static Boolean IsDifferentActivity(Activity activity) {
        // Goes straight to WeGame with no router check and no reporting, so it behaves the same
        // whatever runCppCode would return.
        return WeGame.getInstance().IsDifferentActivity(activity);
    }

    /**
     * 空实现
     */
    public static void DestroyActivity() {
    }

    /**
     * msdk初始化
     *
     * @param activity
     * @param baseInfo 游戏后台获取的AppId和其他参数
     */
    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        // The activity is stored on WeGame as both the current and the first game activity before
        // anything else happens. Later Java-path methods here, such as onResume, onPause,
        // WGIsPlatformInstalled and WGGetPaytokenValidTime, fetch an activity through
        // WeGame.getInstance().getActivity().
        WeGame.getInstance().setmActivity(activity);
        WeGame.getInstance().setFirstGameActivity(activity);

        // Cloud message setup sits ahead of the routing check, so it runs whether the call later
        // goes to the unified object or to WeGame.
        CloudMsgManager.getInstance().init(activity);

        // 加载router配置
        Router.getInstance().loadConfig();
        // Set before the branch below, so it is already true even if the routed or Java
        // initialization that follows throws.
        isInited = true;
        // Routing decision, made after loadConfig on the line above. On the routed path nothing
        // else in this method runs, so the timing log, ReportGameTime and both reports are
        // skipped.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().Initialized(activity, baseInfo);
        } else {
            // Start time in milliseconds for the log line below, which prints the elapsed time of
            // WeGame.Initialized alone. For example, a start of 1000 and an end of 1250 logs 'init
            // time msdk:250'.
            long current_time = System.currentTimeMillis();
            
            WeGame.getInstance().Initialized(activity, baseInfo);
            
            //打印SDK初始化耗时
            Logger.d("init time msdk:" + (System.currentTimeMillis() - current_time));
            // Same timing call that onRestart, onStop and onDestory make with 2, 3 and 4; here it
            // runs only after WeGame initialization has returned.
            WeGame.getInstance().ReportGameTime(1);
            WeGame.getInstance().reportFunction(true, "Initialized", null);
            // Event-report gate shared by nearly every method here; when the flag is off, only
            // reportFunction is sent. The detail string is built as key=value pairs joined with
            // '&'.
            if (WeGame.bNeedMSDKEventReport) {
                // Wrapped in try/catch so that an exception while building or sending the event
                // report is printed and swallowed instead of escaping Initialized. Each field
                // falls back to an empty string when its source is null; with a null baseInfo the
                // tail reads '&wxAppId=&qqAppId=&offerId=&msdkKey=&appVersionName='.
                try {
                    WeGame.getInstance().reportMSDKEvent("Initialized", 0, "activity=" + ((activity != null) ? activity.getClass().getName() : "") 
                        + "&wxAppId=" + ((baseInfo != null) ? baseInfo.wxAppId : "") 
                        + "&qqAppId=" + ((baseInfo != null ) ? baseInfo.qqAppId : "") 
                        +  "&offerId=" + ((baseInfo != null) ? baseInfo.offerId : "")
                        + "&msdkKey=" + ((baseInfo != null) ? baseInfo.msdkKey : "")
                        + "&appVersionName=" + ((baseInfo != null) ? baseInfo.appVersionName : ""));
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 游戏设置登录回调
     *
     * @param Observer 登录回调监听器
     */
    public static void WGSetObserver(WGPlatformObserver Observer) {
        // The routed path hands the observer over unchanged. The Java path brackets setObserver
        // with a start and an end of the 'MSDKObserver' status, ending it with 0 and 0, then
        // reports the call.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetObserver(Observer);
        } else {
            CrashReportApi.startMSDKStatus("MSDKObserver");
            WeGame.getInstance().setObserver(Observer);
            CrashReportApi.endMSDKStatus("MSDKObserver", 0, 0);
            WeGame.getInstance().reportFunction(true, "WGSetObserver", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSetObserver", 0, "");
            }
        }
    }

    /**
     * 已废弃，空实现
     */
    public static void WGSetADObserver(WGADObserver Observer) {
    }

    /**通过该接口，用户调用可以查询或修改实名认证信息
     *游戏可以设置一个监听类，用以接收实名认证的回调结果，返回实名认证的相关的信息
     */
    public static void WGSetRealNameAuthObserver(WGRealNameAuthObserver Observer){
        // Same registration pattern as WGSetObserver and the same 'MSDKObserver' status name, but
        // the observer is stored on WeGame as the real-name authentication observer.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetRealNameAuthObserver(Observer);
        } else {
            CrashReportApi.startMSDKStatus("MSDKObserver");
            WeGame.getInstance().setRealNameAuthObserver(Observer);
            CrashReportApi.endMSDKStatus("MSDKObserver", 0, 0);
            WeGame.getInstance().reportFunction(true, "WGSetRealNameAuthObserver", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSetRealNameAuthObserver", 0, "");
            }
        }
    }
    /**
     * 设置webview回调
     * @param Observer webview回调监听器
     */
    public static void WGSetWebviewObserver(WGWebviewObserver Observer) {
        // Same registration pattern, storing the webview observer on WeGame. The status name is
        // again 'MSDKObserver', so every observer setter here reports under one status.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetWebviewObserver(Observer);
        } else {
            CrashReportApi.startMSDKStatus("MSDKObserver");
            WeGame.getInstance().setWebviewObserver(Observer);
            CrashReportApi.endMSDKStatus("MSDKObserver", 0, 0);
            WeGame.getInstance().reportFunction(true, "WGSetWebviewObserver", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSetWebviewObserver", 0, "");
            }
        }
    }

    /**
     * 游戏拉起qq、微信群消息回调设置
     * @param Observer
     */
    public static void WGSetGroupObserver(WGGroupObserver Observer) {
        // Same registration pattern, storing the group observer on WeGame under the shared
        // 'MSDKObserver' status.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetGroupObserver(Observer);
        } else {
            CrashReportApi.startMSDKStatus("MSDKObserver");
            WeGame.getInstance().setGroupObserver(Observer);
            CrashReportApi.endMSDKStatus("MSDKObserver", 0, 0);
            WeGame.getInstance().reportFunction(true, "WGSetGroupObserver", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSetGroupObserver",0 , "");
            }
        }
    }

    /**
     * 大厅拉起上报
     *
     * @param intent
     */
    public static boolean wakeUpFromHall(Intent intent) {
        // No router check: the result always comes from WeGame.wakeUpFromHall. The report carries
        // flag '0' when it returns true and '-1' when it returns false, and the boolean is
        // returned unchanged to the caller.
        boolean ret = WeGame.getInstance().wakeUpFromHall(intent);
        Map<String, String> params = new HashMap<String, String>();
        params.put("flag", ret ? "0" : "-1");
        WeGame.getInstance().reportFunction(true, "wakeUpFromHall", params);
        return ret;
    }

    /**
     * 微信处理从状态栏回传的数据
     *
     * @param intent 微信回调数据
     */
    public static void handleCallback(Intent intent) {
        // Routes the intent as is. On the Java path the intent is logged, handled by WeGame, then
        // reported.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().handleCallback(intent);
        } else {
            // The intent object itself goes to the local log before WeGame handles it.
            SaveLogHelper.getInstance().reportLog("handleCallback", intent, false);
            WeGame.getInstance().handleCallback(intent);
            Map<String, String> params = new HashMap<String, String>();
            // The intent is reported as its URL-encoded toString so it fits in a parameter value.
            // A null intent becomes an empty string instead of being dereferenced, and the event
            // report below follows the same null rule.
            params.put("intent", (intent != null) ? T.URLEncode(intent.toString()) : "");
            WeGame.getInstance().reportFunction(true, "handleCallback", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("handleCallback", 0, "intent="+((intent != null) ? T.URLEncode(intent.toString()) : ""));
            }
        }
    }

    /**
     * apk中调用
     */
    public static void onRestart() {
        // Lifecycle hook for the host activity's restart. The Java path marks the crash-report
        // application status as going to the foreground and calls ReportGameTime with 2.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onRestart();
        } else {
            Logger.d("onRestart");
            //标记应用状态为正在回前台
            CrashReportApi.setApplicationStatus("MSDKGoFront");
            WeGame.getInstance().ReportGameTime(2);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("onRestart", 0, "");
            }
        }
    }

    /**
     * apk中调用
     */
    public static void onResume() {
        // The Java path resumes each subsystem in turn: notices, the white list, auto update and
        // cloud messages, statistics, timed tasks, then the login timer. Last, it marks the
        // application status as foreground.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onResume();
        } else {
            SaveLogHelper.getInstance().reportLog("onResume", "", false);
            NoticeManager.getInstance().onResume();
            WhiteListMng.gDefault.get().onResume();
            // Auto update needs the activity and cloud message pulling needs its application
            // context, so both are skipped when WeGame holds no activity. The other resume calls
            // still run.
            if (WeGame.getInstance().getActivity() != null) {
                AutoUpdateManager.onResume(WeGame.getInstance().getActivity());
                PullCloudMsgController.getInstance().onResume(WeGame.getInstance().getActivity().getApplicationContext());
            }
            MsdkStat.gDefault.get().onResume();
            TaskManager.onResume();

            // Resumes the login timer that onStop and WGLogout stop through stopTimer.
            LoginTimer.getInstance().onResume();

            //标记应用状态为前台
            CrashReportApi.setApplicationStatus("MSDKFront");

            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("onResume", 0, "");
            }
        }
    }

    /**
     * apk中调用
     */
    public static void onPause() {
        // The Java path marks the application as going to the background before anything else,
        // then pauses notices, statistics and timed tasks.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onPause();
        } else {
            //标记应用状态为正在进后台
            CrashReportApi.setApplicationStatus("MSDKGoBack");

            Logger.d("WGOnPause");
            SaveLogHelper.getInstance().reportLog("onPause", "", false);
            // Persists an ON_PAUSE_CALLED flag of true in shared preferences on every pause, using
            // the activity WeGame currently holds as the context.
            SharedPreferencesTool.putBoolean(WeGame.getInstance().getActivity(), "ON_PAUSE_CALLED", true);
            NoticeManager.getInstance().onPause();
            MsdkStat.gDefault.get().onPause();
            TaskManager.onPause();
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("onPause", 0, "");
            }
        }
    }

    /**
     * apk中调用
     */
    public static void onStop() {
        // The Java path marks the status as background, stops cloud message pulling, calls
        // ReportGameTime with 3 and stops the login timer that onResume resumes.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onStop();
        } else {
            //标记应用状态为后台
            CrashReportApi.setApplicationStatus("MSDKBack");

            PullCloudMsgController.getInstance().onStop();

            Logger.d("onStop");
            WeGame.getInstance().ReportGameTime(3);
            LoginTimer.getInstance().stopTimer();
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("onStop", 0, "");
            }
        }
    }

    /**
     * apk中调用
     */
    public static void onDestory(Activity game) {
        // Takes the activity being destroyed and passes it to the routed object, or on the Java
        // path to both WeGame and AutoUpdateManager.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onDestory(game);
        } else {
            //标记应用状态为退出
            CrashReportApi.setApplicationStatus("MSDKExist");
            PullCloudMsgController.getInstance().onDestroy();
            Logger.d("WGOnDestory");
            WeGame.getInstance().ReportGameTime(4);
            // 关闭XG推送初始化
            PushSwitchMng.getInstance().disableInitXG();
            SaveLogHelper.getInstance().reportLog("onDestory", "", false);
            WeGame.getInstance().onDestory(game);
            AutoUpdateManager.onDestory(game);
            if (WeGame.bNeedMSDKEventReport) {
                // Uses the simple class name of the destroyed activity, or an empty string when it
                // is null. As in Initialized, exceptions from the event report are printed and not
                // rethrown.
                try {
                    WeGame.getInstance().reportMSDKEvent("onDestory", 0, "activity=" + ((game != null ) ? game.getClass().getSimpleName() : ""));
                }catch(Exception e) {
                    e.printStackTrace();
                }   
            }
        }
    }

    /**
     * Forwards activity results untouched. On the Java path WeGame handles them first, then both
     * integer codes are reported as strings.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.d("WGOnActivityResult called");
            WeGame.getInstance().onActivityResult(requestCode, resultCode, data);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestCode", "" + requestCode);
            params.put("resultCode", "" + resultCode);
            WeGame.getInstance().reportFunction(true, "onActivityResult", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                // The data intent is URL-encoded through its toString, or left empty when null.
                // For example, requestCode 10, resultCode -1 and null data give
                // 'requestCode=10&resultCode=-1&data='.
                WeGame.getInstance().reportMSDKEvent("onActivityResult", 0, "requestCode="+requestCode+"&resultCode="+resultCode+"&data="+((data != null)?T.URLEncode(data.toString()):""));
            }
        }
    }

    /**
     * 设置业务默认的权限
     *
     * @param permissions 权限位，每一位标识一种权限
     */
    public static void WGSetPermission(int permissions) {
        // The Java path stores the permission bit field on WeGame before logging it. The same
        // value goes into two separate maps: one for the local log and one for reportFunction.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetPermission(permissions);
        } else {
            WeGame.getInstance().WGSetPermission(permissions);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("permissions", permissions + "");
            SaveLogHelper.getInstance().reportLog("WGSetPermission", map, false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("permissions", permissions+"");
            WeGame.getInstance().reportFunction(true, "WGSetPermission", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSetPermission", 0, "permissions=" + permissions);
            }
        }
    }

    /**
     * MSDK版本
     *
     * @return 版本号
     */
    public static String WGGetVersion() {
        // The version string is returned unchanged from whichever path runs. Only the Java path
        // reports it, and it sends no event report.
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetVersion();
        } else {
            ret = WeGame.getInstance().WGGetVersion();
            Map<String, String> params = new HashMap<String, String>();
            params.put("version", ret);
            WeGame.getInstance().reportFunction(true, "WGGetVersion", params);
        }
        return ret;
    }

    /**
     * 获取上次登录成功的记录
     *
     * @param loginRet 把上次成功的登录结果放入该输出参数
     * @return 获取结果
     */
    public static int WGGetLoginRecord(LoginRet loginRet) {
        // loginRet is an output parameter, filled by the routed object or by LoginManager. The
        // report reads flag and pf from it after that call, so it records the values just written;
        // a null loginRet yields empty strings.
        int ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetLoginRecord(loginRet);
        } else {
            ret = LoginManager.getInstance().WGGetLoginRecord(loginRet);
            Map<String, String> params = new HashMap<String, String>();
            params.put("flag", (loginRet != null) ? "" + loginRet.flag : "");
            params.put("pf",   (loginRet != null) ? "" + loginRet.pf : "");
            WeGame.getInstance().reportFunction(true, "WGGetLoginRecord", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                // The whole record goes into the event as its URL-encoded toLogStr form.
                WeGame.getInstance().reportMSDKEvent("WGGetLoginRecord", 0, "ret="+((loginRet != null)?T.URLEncode(loginRet.toLogStr()):""));
            }
        }
        return ret;
    }


    /**
     * 注销
     */
    public static boolean WGLogout() {
        // Logout order on the Java path: open the 'MSDKLogout' status, stop the login timer, log
        // locally, hide the scroll notice, log out through WeGame, then close the status with 0
        // when logout returned true and 1 when it returned false.
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGLogout();
        } else {
            Logger.d("called");
            CrashReportApi.startMSDKStatus("MSDKLogout");
            LoginTimer.getInstance().stopTimer();
            SaveLogHelper.getInstance().reportLog("WGLogout", "", false);
            // Calls the public WGHideScrollNotice, which makes its own router check and sends its
            // own reportFunction and event report, so each logout produces those reports as well.
            WGHideScrollNotice();
            ret = WeGame.getInstance().logout();
            CrashReportApi.endMSDKStatus("MSDKLogout", (ret) ? 0 : 1,0);
            WeGame.getInstance().reportFunction(true, "WGLogout", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGLogout", 0, "");
            }
        }
        return ret;
    }

    /**
     * 切换用户
     *
     * @param switchToLaunchUser 是否切换到拉起游戏的用户
     *
     * @return 是否切换成功
     */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        // The Java path opens the 'MSDKLogin' status, logs the flag, and asks LoginManager to
        // switch with null as the second argument. The returned boolean becomes the reportFunction
        // success flag, the 'flag' value ('0' or '-1') and the event code (0 or 1).
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGSwitchUser(switchToLaunchUser);
        } else {
            CrashReportApi.startMSDKStatus("MSDKLogin");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("flag", String.valueOf(switchToLaunchUser));
            SaveLogHelper.getInstance().reportLog("WGSwitchUser", map, false);
            ret = LoginManager.getInstance().switchUser(switchToLaunchUser, null);
            Map<String, String> params = new HashMap<String, String>();
            params.put("switchToLaunchUser", switchToLaunchUser ? "true" : "fasle");
            params.put("flag", ret ? "0" : "-1");
            WeGame.getInstance().reportFunction(ret, "WGSwitchUser", params);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSwitchUser", ret ? 0 : 1, "switchToLaunchUser="+switchToLaunchUser);
            }
        }
        return ret;
    }

    /**
     * 登录接口，异步调用，登录结果不通过返回值，通过WGPlatformObserver回调
     *
     * @param platform 平台类型
     */
    public static void WGLogin(EPlatform platform) {
        // The login result is delivered later through the observer, so nothing is returned. On the
        // Java path reportFunction is sent before LoginManager.WGLogin starts, whereas most
        // methods here report after the work.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGLogin(platform);
        } else {
            CrashReportApi.startMSDKStatus("MSDKLogin");

            Map<String, String> params = new HashMap<String, String>();
            // A null platform is reported as the text 'null' instead of calling val(), both here
            // and in the log map below. LoginManager.WGLogin still receives the null.
            params.put("platform", (platform == null) ? "null" : ("" + platform.val()));
            WeGame.getInstance().reportFunction(true, "WGLogin", params);
            LoginManager.getInstance().WGLogin(platform);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("plat", (platform == null) ? "null" : String.valueOf(platform.val()));
            SaveLogHelper.getInstance().reportLog("WGLogin", map, false);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                // Concatenates the platform object itself, so the event holds its string form
                // rather than the numeric val() used in the maps above.
                WeGame.getInstance().reportMSDKEvent("WGLogin", 0, "platform="+platform);
            }
        }
    }

    /**
     * 登录接口，异步调用，登录结果不通过返回值，通过WGPlatformObserver回调
     *
     * @param platform 平台类型
     * @param overtime 超时时间
     * @return 非cpp路径下返回0
     */
    public static int WGLoginOpt(EPlatform platform,int overtime) {
        // ret starts at 0 and only the routed path can change it. The Java path ignores overtime,
        // runs the plain WGLogin (which makes its own router check and reports), then returns 0.
        int ret = 0;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGLoginOpt(platform, overtime);
        } else {
            Logger.d("WGLoginOpt in V2 would use WGLogin");
            WGLogin(platform);
        }
        return ret;
    }

    /**
     * 显示二维码登录
     *
     * @param platform 平台类型
     */
    public static void WGQrCodeLogin(EPlatform platform) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQrCodeLogin(platform);
        } else {
            // Passes true as the second argument to LoginManager's QR-code login. Unlike WGLogin,
            // no crash-report status is opened here.
            LoginManager.getInstance().WGQrCodeLogin(platform, true);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("plat", (platform == null) ? "null" : String.valueOf(platform.val()));
            SaveLogHelper.getInstance().reportLog("WGQrCodeLogin", map, false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", (platform == null) ? "null" : ("" + platform.val()));
            WeGame.getInstance().reportFunction(true, "WGQrCodeLogin", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGQrCodeLogin", 0, "platform="+platform);
            }
        }
    }

    /**
     * 发送文本/大图消息到微信
     *
     * @param title          消息正文或链接的标题
     * @param description    图片或链接的描述
     * @param mediaTagName   标签名
     * @param thumbData      缩略图片数据
     * @param thumbDataLen   图片数据的长度
     * @param messageExt     第三方附加的信息
     */
    public static void WGSendToWeixin(String title, String description, String mediaTagName, byte[] thumbData, int thumbDataLen, String messageExt) {
        // Weixin text or large-image share. The Java path checks the 'WGSendToWeixin' permission
        // first; isOk records the outcome and is used once, in the reportFunction call after both
        // branches.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixin(title, description, mediaTagName, thumbData, thumbDataLen, messageExt);
        } else {
            // Starts true and is set to false only in the permission-denied branch.
            boolean isOk = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("mediaTagName", mediaTagName);
            params.put("thumbDataLen", ""+thumbDataLen);
            if (PermissionManage.getInstance().isHavePermission("WGSendToWeixin")) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                WeGame.getInstance().WGSendToWeixin(title, description, mediaTagName, thumbData, thumbDataLen, messageExt);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title);
                map.put("desc", description);
                map.put("messageExt", messageExt);
                map.put("mediaTagName", mediaTagName);
                // String.valueOf on a byte array gives the array's identity string, not its
                // contents, so the local log never contains the thumbnail bytes; a null array is
                // written as 'null'.
                map.put("thumbData", String.valueOf(thumbData));
                SaveLogHelper.getInstance().reportLog("WGSendToWeixin", map, false);

                params.put("permission", "true");
                //数据分析上报交互
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToWeixin", 0,"");
                }
            } else {
                // Denied branch: the share is not attempted and no status is opened. The log
                // records 'no permission', and the event is sent with code 1 and
                // 'result=no_permission'.
                Logger.d(TAG, "WGSendToWeixin function not permission");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("result", "no permission");
                SaveLogHelper.getInstance().reportLog("WGSendToWeixin", map, false);
                params.put("permission", "false");
                isOk = false;
      
                //数据分析上报交互
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToWeixin", 1, "result=no_permission");
                }
            }
            // Reports once for both branches, with permission 'true' or 'false' in params and isOk
            // as the success flag.
            WeGame.getInstance().reportFunction(isOk, "WGSendToWeixin", params);
        }

    }

    /**
     * 发送链接消息到微信
     *
     * @param scene             分享的场景朋友圈还是好友
     * @param title             消息正文或链接的标题
     * @param description       图片或链接的描述
     * @param url               点击消息后跳转的链接
     * @param mediaTagName      标签名
     * @param thumbImgData      缩略图片数据
     * @param thumbImgDataLen   图片数据的长度
     * @param messageExt        第三方附加的信息
     */
    public static void WGSendToWeixinWithUrl(eWechatScene scene, String title, String description, String url, String mediaTagName, byte[] thumbImgData, int thumbImgDataLen, String messageExt) {
        // Link share to Weixin. On the Java path a null scene is rejected before the permission
        // check: the game receives a failed ShareRet, reportFunction gets false, and no event
        // report is sent.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixinWithUrl(scene, title, description, url, mediaTagName, thumbImgData, thumbImgDataLen, messageExt);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mediaTagName", mediaTagName);
            params.put("thumbImgDataLen", ""+thumbImgDataLen);
            // Null-scene branch: the 'MSDKShare' status is opened, then a ShareRet with flag -1
            // and a fixed description is pushed to the game through OnShareNotify.
            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene",  "");
                WeGame.getInstance().reportFunction(false, "WGSendToWeixinWithUrl", params);
            } else {
                params.put("scene",  "" + scene.val());
                boolean isOk = true;
                // Checks the same 'WGSendToWeixin' permission name as the plain text share, so one
                // permission entry governs both.
                if (PermissionManage.getInstance().isHavePermission("WGSendToWeixin")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    // WeGame receives scene.value, while the reports below use scene.val().
                    WeGame.getInstance().WGSendToWeixinWithUrl(scene.value, title, description, url, mediaTagName, thumbImgData, thumbImgDataLen, messageExt);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("mediaTagName", mediaTagName);
                    map.put("thumbImgData", String.valueOf(thumbImgData));
                    map.put("messageExt", messageExt);
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithUrl", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithUrl", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToWeixinWithUrl function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithUrl", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithUrl", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToWeixinWithUrl", params);
            }
        }
    }

    /**
     * 发送图片到微信
     *
     * @param scene         分享的场景朋友圈还是好友
     * @param mediaTagName  标签名
     * @param imgData       图片的内容
     * @param imgDataLen    图片数据的长度
     */
    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen) {
        // Four-argument image share. params gets num '4' so reports of this overload can be told
        // apart from the six-argument one, which reports under the same name with num '6'.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgDataLen);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mediaTagName", mediaTagName);
            params.put("imgDataLen", ""+imgDataLen);
            params.put("num", "4");

            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToWeixinWithPhoto", params);
            } else {
                params.put("scene", ""+scene.val());
                boolean isOk = true;
                // Checks the 'WGSendToWeixinWithPhoto' permission, which the six-argument overload
                // and WGSendToWeixinWithPhotoPath also check.
                if (PermissionManage.getInstance().isHavePermission("WGSendToWeixinWithPhoto")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToWeixinWithPhoto(scene.value, mediaTagName, imgData, imgDataLen);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("mediaTagName", mediaTagName);
                    map.put("imgDataLen", String.valueOf(imgDataLen));
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhoto", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhoto", 0, "");
                    }
                } else {
                    Logger.d(TAG, "WGSendToWeixinWithPhoto function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhoto", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhoto", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToWeixinWithPhoto", params);
            }
        }
    }

    /**
     * 发送图片链接消息到微信
     *
     * @param scene         分享的场景朋友圈还是好友
     * @param mediaTagName  标签名
     * @param imgData       图片的内容
     * @param imgDataLen    图片数据的长度
     * @param messageExt    第三方附加的信息
     * @param mediaAction   用于向微信注册自定义消息处理动作
     */
    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt, String mediaAction) {
        // Six-argument image share with messageExt and mediaAction. The flow matches the
        // four-argument overload, with both extra strings passed to WeGame and written to the log
        // map.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgDataLen, messageExt, mediaAction);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mediaTagName", mediaTagName);
            params.put("imgDataLen", ""+imgDataLen);
            params.put("mediaAction", mediaAction);
            // Marks this overload in the report; compare the num '4' set by the four-argument
            // version.
            params.put("num", "6");

            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToWeixinWithPhoto", params);
            } else {
                boolean isOk = true;
                if (PermissionManage.getInstance().isHavePermission("WGSendToWeixinWithPhoto")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToWeixinWithPhoto(scene.value, mediaTagName, imgData, imgDataLen, messageExt, mediaAction);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("messageExt", messageExt);
                    map.put("mediaTagName", mediaTagName);
                    map.put("imgDataLen", String.valueOf(imgDataLen));
                    map.put("mediaAction", mediaAction);
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhoto", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhoto", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToWeixinWithPhoto function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhoto", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhoto", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToWeixinWithPhoto", params);
            }
        }
    }

    /**
     * 发送图片路径到微信
     *
     * @param scene         分享的场景朋友圈还是好友
     * @param mediaTagName  标签名
     * @param imgPath       图片路径
     * @param messageExt    第三方附加的信息
     * @param mediaAction   用于向微信注册自定义消息处理动作
     */
    public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTagName, String imgPath, String messageExt, String mediaAction) {
        // Shares an image by file path. The Java path reports under its own name but checks the
        // 'WGSendToWeixinWithPhoto' permission shared with the byte-array image shares.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixinWithPhotoPath(scene, mediaTagName, imgPath, messageExt, mediaAction);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mediaTagName", mediaTagName);
            params.put("imgPath", imgPath);
            params.put("mediaAction", mediaAction);

            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToWeixinWithPhotoPath", params);
            } else {
                params.put("scene", ""+scene.val());
                boolean isOk = true;
                if (PermissionManage.getInstance().isHavePermission("WGSendToWeixinWithPhoto")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToWeixinWithPhotoPath(scene.value, mediaTagName, imgPath, messageExt, mediaAction);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("messageExt", messageExt);
                    map.put("mediaTagName", mediaTagName);
                    // String.valueOf turns a null path into the text 'null' for the log.
                    map.put("imgPath", String.valueOf(imgPath));
                    map.put("mediaAction", mediaAction);
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhotoPath", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhotoPath", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToWeixinWithPhoto function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithPhotoPath", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithPhotoPath", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToWeixinWithPhotoPath", params);
            }
        }
    }

    /**
     * 将音乐分享给微信
     *
     * @param scene         分享的场景朋友圈还是好友
     * @param title         分享的标题
     * @param desc          分享的内容描述
     * @param musicUrl      点击音乐分享到微信后的开发者定义的分享页面
     * @param musicDataUrl  音乐播放地址
     * @param mediaTagName  标签名
     * @param imgData       图片的内容
     * @param imgDataLen    图片数据的长度
     * @param messageExt    第三方附加的信息
     * @param mediaAction   用于向微信注册自定义消息处理动作
     */
    public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl, String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt, String mediaAction) {
        // Music share to Weixin. Unlike the other Weixin shares, WeGame receives the scene object
        // itself rather than scene.value. The permission checked is 'WGSendToWeixin'.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWeixinWithMusic(scene, title, desc, musicUrl, musicDataUrl, mediaTagName, imgData, imgDataLen, messageExt, mediaAction);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("musicDataUrl", musicDataUrl);
            params.put("mediaTagName", mediaTagName);
            params.put("imgDataLen", ""+imgDataLen);
            params.put("mediaAction", mediaAction);

            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToWeixinWithMusic", params);
            } else {
                params.put("scene", ""+scene.val());
                boolean isOk = true;
                if (PermissionManage.getInstance().isHavePermission("WGSendToWeixin")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToWeixinWithMusic(scene, title,desc,musicUrl,musicDataUrl,mediaTagName,imgData,imgDataLen,messageExt,mediaAction);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("title", title);
                    map.put("desc", desc);
                    map.put("musicUrl", musicUrl);
                    map.put("musicDataUrl", musicDataUrl);
                    map.put("mediaTagName", mediaTagName);
                    map.put("imgDataLen", String.valueOf(imgDataLen));
                    // messageExt is logged under the key 'mediaExt'.
                    map.put("mediaExt", messageExt);
                    map.put("mediaAction", mediaAction);
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithMusic", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithMusic", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToWeixinWithMusic function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToWeixinWithMusic", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToWeixinWithMusic", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToWeixinWithMusic", params);
            }
        }
    }

    /**
     * 将音乐分享给QQ
     *
     * @param scene     分享的场景
     * @param title     分享的标题
     * @param summary   分享的内容描述
     * @param targetUrl 点击音乐分享后的开发者定义的分享页面
     * @param audioUrl  音乐播放地址
     * @param imageUrl  缩略图片的URL
     */
    public static void WGSendToQQWithMusic(eQQScene scene, String title, String summary, String targetUrl, String audioUrl, String imageUrl) {
        // Music share to QQ. The Java path checks the 'WGSendToQQ' permission and passes the scene
        // object itself to WeGame. audioUrl is reported under the key 'musicDataUrl', matching the
        // Weixin music report.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToQQWithMusic(scene, title, summary, targetUrl, audioUrl, imageUrl);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("musicDataUrl", audioUrl);

            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToQQWithMusic", params);
            } else {
                params.put("scene", ""+scene.val());
                boolean isOk = true;
                if (PermissionManage.getInstance().isHavePermission("WGSendToQQ")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToQQWithMusic(scene,title,summary,targetUrl,audioUrl,imageUrl);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("title", title);
                    map.put("desc", summary);
                    map.put("musicUrl", targetUrl);
                    map.put("musicDataUrl", audioUrl);
                    map.put("imgUrl", imageUrl);
                    SaveLogHelper.getInstance().reportLog("WGSendToQQWithMusic", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToQQWithMusic", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToQQWithMusic function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToQQWithMusic", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToQQWithMusic", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToQQWithMusic", params);
            }
        }
    }

    /**
     * Link share to QQ, with the same null-scene and 'WGSendToQQ' permission handling as
     * WGSendToQQWithMusic. WeGame receives scene.value and the extra flag argument.
     */
    public static void WGSendToQQ(eQQScene scene, String title, String summary, String targetUrl, String imageUrl, int flag) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToQQ(scene, title, summary, targetUrl, imageUrl, flag);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", targetUrl);
            if (scene == null) {
                CrashReportApi.startMSDKStatus("MSDKShare");
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToQQ", params);
            } else {
                params.put("scene", ""+scene.val());
                boolean isOk = true;
                if (PermissionManage.getInstance().isHavePermission("WGSendToQQ")) {
                    CrashReportApi.startMSDKStatus("MSDKShare");
                    WeGame.getInstance().WGSendToQQ(scene.value, title, summary, targetUrl, imageUrl, flag);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                    map.put("title", title);
                    map.put("desc", summary);
                    map.put("url", targetUrl);
                    map.put("imgUrl", imageUrl);
                    // The flag argument is recorded in the local log under the key 'imgUrlLen'.
                    map.put("imgUrlLen", String.valueOf(flag));
                    SaveLogHelper.getInstance().reportLog("WGSendToQQ", map, false);

                    params.put("permission", "true");
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToQQ", 0,"");
                    }
                } else {
                    Logger.d(TAG, "WGSendToQQ function not permission");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("result", "no permission");
                    SaveLogHelper.getInstance().reportLog("WGSendToQQ", map, false);
                    params.put("permission", "false");
                    isOk = false;
           
                    //数据分析上报交互
                    if (WeGame.bNeedMSDKEventReport) {
                        WeGame.getInstance().reportMSDKEvent("WGSendToQQ", 1, "result=no_permission");
                    }
                }
                WeGame.getInstance().reportFunction(isOk, "WGSendToQQ", params);
            }
        }
    }

    /**
     * 分享图片到QQ
     *
     * @param imgFilePath 本地图片地址
     */
    public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
        // Image-file share to QQ. The 'MSDKShare' status is opened before the scene check, so both
        // branches open it, and no permission check is made before WeGame.WGSendToQQWithPhoto
        // runs.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToQQWithPhoto(scene, imgFilePath);
        } else {
            CrashReportApi.startMSDKStatus("MSDKShare");
            Map<String, String> params = new HashMap<String, String>();
            params.put("imgFilePath", imgFilePath);
            if (scene == null) {
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "scene cann't be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.e("scene cann't be empty!");
                params.put("scene", "");
                WeGame.getInstance().reportFunction(false, "WGSendToQQWithPhoto", params);
            } else {
                WeGame.getInstance().WGSendToQQWithPhoto(scene.value, imgFilePath);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("scene", (scene == null) ? "null" : String.valueOf(scene.val()));
                map.put("imgFilePath", imgFilePath);
                SaveLogHelper.getInstance().reportLog("WGSendToQQWithPhoto", map, false);
                params.put("scene", ""+scene.val());
                WeGame.getInstance().reportFunction(true, "WGSendToQQWithPhoto", params);
                //数据分析上报交互
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToQQWithPhoto", 0,"");
                }
            }
        }
    }

    /**
     * QQ分享多张照片
     *
     * @param summary        摘要
     * @param imageFilePaths 本地图片列表
     */
    public static void WGSendToQQWithRichPhoto(String summary, ArrayList<String> imageFilePaths) {
        // Multi-image QQ share with no scene or permission check. Only the summary goes into the
        // report, not the list of paths, and nothing is written to the local log.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToQQWithRichPhoto(summary, imageFilePaths);
        } else {
            CrashReportApi.startMSDKStatus("MSDKShare");
            Map<String, String> params = new HashMap<String, String>();
            params.put("summary", summary);
            WeGame.getInstance().WGSendToQQWithRichPhoto(summary, imageFilePaths);
            WeGame.getInstance().reportFunction(true, "WGSendToQQWithRichPhoto", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSendToQQWithRichPhoto", 0,"");
            }
        }
    }

    /**
     * Video share to QQ with no validation: the 'MSDKShare' status is opened, WeGame performs the
     * share, and both summary and videoPath are reported.
     */
    public static void WGSendToQQWithVideo(String summary, String videoPath) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToQQWithVideo(summary, videoPath);
        } else {
            CrashReportApi.startMSDKStatus("MSDKShare");
            WeGame.getInstance().WGSendToQQWithVideo(summary, videoPath);
            Map<String, String> params = new HashMap<String, String>();
            params.put("summary", summary);
            params.put("videoPath", videoPath);
            WeGame.getInstance().reportFunction(true, "WGSendToQQWithVideo", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGSendToQQWithVideo", 0,"");
            }
        }
    }

    /**
     * 反馈
     *
     * @param game    游戏标识
     * @param txt     反馈内容
     * @return 是否成功
     */
    public static boolean WGFeedback(String game, String txt) {
        // The Java path logs both strings, reports only the game value, and sends the feedback
        // through WeGame.feedback. reportFunction is called with true before feedback runs, so the
        // report does not reflect ret; no event report is sent.
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGFeedback(game, txt);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("game", game);
            map.put("txt", txt);
            SaveLogHelper.getInstance().reportLog("WGFeedback", map, false);

            Map<String, String> params = new HashMap<String, String>();
            params.put("game",game);
            WeGame.getInstance().reportFunction(true, "WGFeedback", params);
            ret = WeGame.getInstance().feedback(game, txt);
        }
        return ret;
    }

    /**
     * 反馈
     * @param context 反馈内容
     */
    public static void WGFeedback(String context) {
        // Single-string feedback is handed to MsdkThreadManager.sendFeedbackWithAppid. The text is
        // logged under 'body', but reportFunction gets no parameters.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGFeedback(context);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("body", context);
            SaveLogHelper.getInstance().reportLog("WGFeedback", map, false);
            MsdkThreadManager.getInstance().sendFeedbackWithAppid(context);
            WeGame.getInstance().reportFunction(true, "WGFeedback", null);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGFeedback", 0,"");
            }
        }
    }

    /**
     * 设置是否开启崩溃上报
     *
     * @param bRdmEnable 是否启用rdm
     * @param bMtaEnable 是否启用Mta
     */
    public static void WGEnableCrashReport(boolean bRdmEnable, boolean bMtaEnable) {
        // Passes both switches to WeGame.enableCrashReport, then writes them as 'true' or 'false'
        // into the log, the report and the event string, for example
        // 'bRdmEnable=true&bMtaEnable=false'.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGEnableCrashReport(bRdmEnable, bMtaEnable);
        } else {
            WeGame.getInstance().enableCrashReport(bRdmEnable, bMtaEnable);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("rdmEnable", String.valueOf(bRdmEnable));
            map.put("mtaEnable", String.valueOf(bMtaEnable));
            SaveLogHelper.getInstance().reportLog("WGEnableCrashReport", map, false);

            Map<String, String> params = new HashMap<String, String>();
            params.put("bRdmEnable", bRdmEnable ? "true" : "false");
            params.put("bMtaEnable", bMtaEnable ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGEnableCrashReport", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGEnableCrashReport", 0,"bRdmEnable="+bRdmEnable+"&bMtaEnable="+bMtaEnable);
            }
        }
    }

    /**
     * 上报游戏rdm事件
     *
     * @param name     事件名称
     * @param body     事件内容
     * @param realTime 是否立即上报事件
     */
    public static void WGReportEvent(String name, String body, boolean realTime) {
        // String-body event. The body reaches WeGame but is left out of the report, and this
        // overload sends no event report.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGReportEvent(name, body, realTime);
        } else {
            WeGame.getInstance().WGReportEvent(name, body, realTime);
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("isRealTime", realTime ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGReportEvent", params);
        }
    }

    /**
     * 上报游戏rdm事件
     *
     * @param name     事件名称
     * @param map      事件内容
     * @param realTime 是否立即上报事件
     */
    public static void WGReportEvent(String name, HashMap<String, String> map, boolean realTime) {
        // Map-body event. params holds map 'true' to mark this overload in reports, and the event
        // string carries only the name.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGReportEvent(name, map, realTime);
        } else {
            WeGame.getInstance().WGReportEvent(name, map, realTime);
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("map", "true");
            params.put("isRealTime", realTime ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGReportEvent", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGReportEvent", 0,"name="+name);
            }
        }
    }

    /**
     * 测试网络速度
     *
     * @param addressList 要测试速度的地址列表
     * @return 无
     */
    public static void WGTestSpeed(ArrayList<String> addressList) {
        // The address list goes to WeGame.testSpeed unchanged. The report carries no parameters,
        // and no event is sent.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGTestSpeed(addressList);
        } else {
            WeGame.getInstance().testSpeed(addressList);
            WeGame.getInstance().reportFunction(true, "WGTestSpeed", null);
        }
    }

    /**
     * 获取渠道id
     *
     * @return 渠道id
     */
    public static String WGGetChannelId() {
        // Channel id from WGPfManager, reported both as the 'id' parameter and as 'id=<value>' in
        // the event, then returned.
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetChannelId();
        } else {
            ret = WGPfManager.getInstance().getChannelId();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", ret);
            WeGame.getInstance().reportFunction(true, "WGGetChannelId", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGGetChannelId", 0,"id="+ret);
            }
        }
        return ret;
    }

    /**
     * 获取注册渠道id
     *
     * @return 注册渠道id
     */
    public static String WGGetRegisterChannelId() {
        // Registration channel id, handled like WGGetChannelId but read through getRegChannelId.
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetRegisterChannelId();
        } else {
            ret = WGPfManager.getInstance().getRegChannelId();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", ret);
            WeGame.getInstance().reportFunction(true, "WGGetRegisterChannelId", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGGetRegisterChannelId", 0,"id="+ret);
            }
        }
        return ret;
    }

    /**
     * 主动刷新微信token
     */
    public static void WGRefreshWXToken() {
        // The Java path opens the 'MSDKLogin' status. With the 'WGRefreshWXToken' permission it
        // asks LoginManager to refresh; permission starts true and becomes the reportFunction
        // success flag.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGRefreshWXToken();
        } else {
            CrashReportApi.startMSDKStatus("MSDKLogin");
            Map<String, String> params = new HashMap<String, String>();
            boolean permission = true;
            if (PermissionManage.getInstance().isHavePermission("WGRefreshWXToken")) {
                LoginManager.getInstance().WGRefreshWxToken();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("call", "WGRefreshWXToken");
                params.put("permission", "true");
                // Logged under the 'WxRequestMng' tag with true as the third argument, where
                // almost every other log call here passes false.
                SaveLogHelper.getInstance().reportLog("WxRequestMng", map, true);
            } else {
                // Without permission the game is told through OnPlatformLoginNotify, with a
                // LoginRet carrying WeGame.WXPLATID, flag -1 and the denial text, so the failure
                // arrives on the login callback.
                LoginRet failLoginRet = new LoginRet(WeGame.WXPLATID, -1, "WGRefreshWXToken function not permission");
                WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
                Logger.d("WGRefreshWXToken function not permission");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("result", "no permission");
                params.put("permission", "false");
                permission = false;
                SaveLogHelper.getInstance().reportLog("WxRequestMng", map, true);
    
            }
            WeGame.getInstance().reportFunction(permission, "WGRefreshWXToken", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                // The event is sent with code 0 whichever branch ran.
                WeGame.getInstance().reportMSDKEvent("WGRefreshWXToken", 0,"");
            }
        }
    }

    /**
     * 查询平台是否已安装存在
     *
     * @param platform 平台
     * @return 是否已安装存在
     */
    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGIsPlatformInstalled(platform);
        } else {
            // platform must be non-null on this path, since val() is called on it. The activity
            // WeGame holds is the context for the install check.
            ret = WeGameTools.isPlatformInstalled(WeGame.getInstance().getActivity(), platform.val());
            Map<String, String> params = new HashMap<String, String>();
            params.put("installed", ret ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGIsPlatformInstalled", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGIsPlatformInstalled", 0,"platform="+platform);
            }
            Logger.d("WGIsPlatformInstalled:" + ret);
        }
        return ret;
    }

    /**
     * 查询平台是否支持当前的API接口，在做特定接口调用前，请先调用此接口查询平台是否支持这些功能
     *
     * @param platform 平台
     */
    public static boolean WGIsPlatformSupportApi(EPlatform platform) {
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGIsPlatformSupportApi(platform);
        } else {
            // Same non-null requirement on platform as WGIsPlatformInstalled. Only the platform
            // value, not the result, goes into the report.
            ret = WeGameTools.isPlatformSupportApi(WeGame.getInstance().getActivity(), platform.val());
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", ""+platform.val());
            WeGame.getInstance().reportFunction(true, "WGIsPlatformSupportApi", params);

            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "platform="+platform;
                WeGame.getInstance().reportMSDKEvent("WGIsPlatformSupportApi", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 获取pf信息
     * @param mPf 游戏自定义信息
     */
    public static String WGGetPf(String mPf) {
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetPf(mPf);
        } else {
            // The game's custom string is passed to WGPfManager.getPf. The report carries the
            // returned pf, and the event carries the input as 'gameCustomInfo=<mPf>'.
            ret = WGPfManager.getInstance().getPf(mPf);
            Map<String, String> params = new HashMap<String, String>();
            params.put("pf", ret);
            WeGame.getInstance().reportFunction(true, "WGGetPf", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "gameCustomInfo=" + mPf;
                WeGame.getInstance().reportMSDKEvent("WGGetPf", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 获取pfkey
     * @return pfkey
     */
    public static String WGGetPfKey()  {
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetPfKey();
        } else {
            // pf key read from WGPfManager and returned; the same value is put into the report and
            // the event.
            ret = WGPfManager.getInstance().getPfKey();
            Map<String, String> params = new HashMap<String, String>();
            params.put("pfKey", ret);
            WeGame.getInstance().reportFunction(true, "WGGetPfKey", params);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "pfKey=" + ret;
                WeGame.getInstance().reportMSDKEvent("WGGetPfKey", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 检查是否支持指定接口
     *
     * @param api 接口名
     * @return 是否支持
     */
    public static boolean WGCheckApiSupport(ApiName api)  {
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGCheckApiSupport(api);
        } else {
            // api must be non-null on this path because api.val() is reported. The support result
            // is reported as 'true' or 'false'.
            ret = WeGame.getInstance().checkApiSupport(api);
            Map<String, String> params = new HashMap<String, String>();
            params.put("api", ""+api.val());
            params.put("support", ret ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGCheckApiSupport", params);
    
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "api=" + api;
                WeGame.getInstance().reportMSDKEvent("WGCheckApiSupport", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 打印平台SDK版本号
     */
    public static void WGLogPlatformSDKVersion() {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGLogPlatformSDKVersion();
        } else {
            // Asks WeGame to log the platform SDK versions; only reportFunction follows, with no
            // parameters.
            WeGame.getInstance().logPlatformSDKVersion();
            WeGame.getInstance().reportFunction(true, "WGLogPlatformSDKVersion", null);
        }
    }

    /**
     * 分享链接给手Q游戏好友
     *
     * @param action 执行动作
     * @param fopenId 好友openId
     * @param title 消息标题
     * @param description 消息描述
     * @param targetUrl 跳转链接
     * @param imageUrl 图片地址
     * @param previewText 预览文字
     * @param gameTag 游戏标签
     *
     */
    public static boolean WGSendToQQGameFriend(int action, String fopenId, String title,
                                        String description, String targetUrl,
                                        String imageUrl, String previewText, String gameTag) {
        // Overload without msdkExtInfo. The Java path calls the nine-argument WGSendToQQGameFriend
        // with an empty msdkExtInfo; that method makes its own router check and reports. This
        // method then adds a second event holding 'ret=true' or 'ret=false'.
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGSendToQQGameFriend(action, fopenId, title, description, targetUrl,
                imageUrl, previewText, gameTag);
        } else {
            ret = WGSendToQQGameFriend(action, fopenId, title, description, targetUrl,
                imageUrl, previewText, gameTag, "");
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "ret=" + ret;
                WeGame.getInstance().reportMSDKEvent("WGSendToQQGameFriend", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 分享链接给手Q游戏好友
     *
     * @param action 执行动作
     * @param fopenId 好友openId
     * @param title 消息标题
     * @param description 消息描述
     * @param targetUrl 跳转链接
     * @param imageUrl 图片地址
     * @param previewText 预览文字
     * @param gameTag 游戏标签
     * @param msdkExtInfo msdk扩展字段
     *
     */
    public static boolean WGSendToQQGameFriend(int action, String fopenId, String title,
                                        String description, String targetUrl,
                                        String imageUrl, String previewText, String gameTag,
                                        String msdkExtInfo) {
        // Game-friend share to QQ. The Java path opens the 'MSDKShare' status and validates five
        // strings. It then either notifies a failure and returns false, or logs, dispatches
        // through MsdkThreadManager and returns true.
        boolean result;
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGSendToQQGameFriend(action, fopenId, title, description, targetUrl, imageUrl,
                previewText, gameTag, msdkExtInfo);
        } else {
            CrashReportApi.startMSDKStatus("MSDKShare");
            Map<String, String> params = new HashMap<String, String>();
            params.put("act", ""+action);
            params.put("friendOpenId", fopenId);
            params.put("gameTag", gameTag);
            // When T.ckNonEmpty returns true for the five fields, the request is rejected: a
            // ShareRet with flag -1 reaches the game through OnShareNotify, the status is closed
            // with -1 and that flag, and reportFunction gets false. previewText and gameTag are
            // not part of this check.
            if (T.ckNonEmpty(fopenId, title, description, targetUrl, imageUrl)) {
                ShareRet shareRet = new ShareRet();
                shareRet.flag = -1;
                shareRet.desc = "friendOpenId, title, summary, targetUrl, imageUrl can not be empty!";
                shareRet.platform = WeGame.QQPLATID;
                WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
                Logger.w("friendOpenId, title, summary, targetUrl, imageUrl CAN NOT BE EMPTY");
                CrashReportApi.endMSDKStatus("MSDKShare", -1, shareRet.flag);
                WeGame.getInstance().reportFunction(false, "WGSendToQQGameFriend", params);
                result = false;
            } else {
                // A null msdkExtInfo is replaced with an empty string before it goes into the
                // report, the log and the dispatch.
                if (msdkExtInfo == null) {
                    msdkExtInfo = "";
                }
                params.put("msdkExtInfo", msdkExtInfo);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("act", String.valueOf(action));
                map.put("fOpenId", fopenId);
                map.put("title", title);
                map.put("summary", description);
                map.put("tUrl", targetUrl);
                map.put("imageUrl", imageUrl);
                map.put("preText", previewText);
                map.put("gameTag", gameTag);
                map.put("msdkExtInfo", msdkExtInfo);
                SaveLogHelper.getInstance().reportLog("WGSendToQQGameFriend", map, false);
    
                // result becomes true once the request has been handed to MsdkThreadManager; this
                // method does not wait for or inspect any outcome of the send.
                MsdkThreadManager.getInstance().sendToQQGameFriend(action, fopenId, title, description, targetUrl, imageUrl,
                    previewText, gameTag, msdkExtInfo);
                WeGame.getInstance().reportFunction(true, "WGSendToQQGameFriend", params);
                //数据分析上报交互
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToQQGameFriend", 0,"");
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 分享消息给微信游戏好友
     * @param toOpenid 分享消息给哪个游戏好友
     * @param title 消息正文或链接的标题
     * @param desc 图片或链接的描述
     * @param extInfo 第三方附加的信息
     * @param mediaTagName 标签名
     * @param thumbMediaId 缩略图的媒体id
     */
    public static boolean WGSendToWXGameFriend(String toOpenid, String title, String desc,
                                   String extInfo, String mediaTagName, String thumbMediaId) {
        boolean result;
        
        // Six-argument overload. The Java path opens the 'MSDKShare' status and delegates to the
        // seven-argument version with an empty msdkExtInfo, returning its result.
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGSendToWXGameFriend(toOpenid, title, desc, extInfo, mediaTagName, thumbMediaId);
        } else {
            CrashReportApi.startMSDKStatus("MSDKShare");
            result = WGSendToWXGameFriend(toOpenid, title, desc, extInfo, mediaTagName, thumbMediaId, "");
        }

        return result;
    }

    /**
     * 分享消息给微信游戏好友
     * @param toOpenid 分享消息给哪个游戏好友
     * @param title 消息正文或链接的标题
     * @param desc 图片或链接的描述
     * @param extInfo 第三方附加的信息
     * @param mediaTagName 标签名
     * @param thumbMediaId 缩略图的媒体id
     * @param msdkExtInfo msdk扩展字段
     */
    public static boolean WGSendToWXGameFriend(String toOpenid, String title, String desc,
                                   String extInfo, String mediaTagName, String thumbMediaId, String msdkExtInfo) {
        // The Java path logs the recipient, tag and thumbnail id, then validates three strings. On
        // success it hands the share to MsdkThreadManager and returns true.
        boolean result;
        
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGSendToWXGameFriend(toOpenid, title, desc, extInfo, mediaTagName, thumbMediaId, msdkExtInfo);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fOpenId", toOpenid);
            map.put("mediaTagName", mediaTagName);
            map.put("thumbMediaId", thumbMediaId);
            SaveLogHelper.getInstance().reportLog("WGSendToWXGameFriend", map, false);
    
            // When T.ckNonEmpty returns true for toOpenid, title and desc, the method sends an
            // event with code 1 and a failed reportFunction, then returns false. Unlike the QQ
            // game-friend share, no ShareRet is sent to the game.
            if (T.ckNonEmpty(toOpenid, title, desc)) {
                Logger.w("fopenid, title, description  CAN NOT BE EMPTY");
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToWXGameFriend", 1, "");
                }
                // The log map is reused as the reportFunction parameters in both branches.
                WeGame.getInstance().reportFunction(false, "WGSendToWXGameFriend", map);
                result = false;
            } else {
                // A null msdkExtInfo becomes an empty string for the dispatch only; the caller's
                // argument is not reassigned.
                String msdkExtInfoReal = (msdkExtInfo != null) ? msdkExtInfo : "";
                CrashReportApi.startMSDKStatus("MSDKShare");
                MsdkThreadManager.getInstance().sendToWXGameFriend(toOpenid, title, desc, extInfo, mediaTagName,
                    thumbMediaId, msdkExtInfoReal);
                WeGame.getInstance().reportFunction(true, "WGSendToWXGameFriend", map);
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendToWXGameFriend", 0, "");
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 发起查询自己信息的请求
     */
    public static boolean WGQueryQQMyInfo() {
        // result starts true and only the routed path can change it, so the Java path returns true
        // after handing the query to MsdkThreadManager.
        boolean result = true;
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGQueryQQMyInfo();
        } else {
            MsdkThreadManager.getInstance().queryQQUserInfo();
            SaveLogHelper.getInstance().reportLog("WGQueryQQMyInfo", "", false);
            WeGame.getInstance().reportFunction(true, "WGQueryQQMyInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGQueryQQMyInfo", 0,"");
            }
        }
        return result;
    }

    /**
     * 发起QQ手Q查询玩该游戏的好友的信息请求
     */
    public static boolean WGQueryQQGameFriendsInfo() {
        // Same shape as WGQueryQQMyInfo, for the QQ game-friends query; the Java path returns
        // true.
        boolean result = true;
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGQueryQQGameFriendsInfo();
        } else {
            MsdkThreadManager.getInstance().queryQQGameFriendsInfo();
            SaveLogHelper.getInstance().reportLog("WGQueryQQGameFriendsInfo", "", false);
            WeGame.getInstance().reportFunction(true, "WGQueryQQGameFriendsInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGQueryQQGameFriendsInfo", 0,"");
            }
        }
        return result;
    }

    /**
     * 发起查询自己信息的请求
     */
    public static boolean WGQueryWXMyInfo() {
        // Same shape, for the Weixin self-info query; the Java path returns true.
        boolean result = true;
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGQueryWXMyInfo();
        } else {
            MsdkThreadManager.getInstance().queryWXUserInfo();
            SaveLogHelper.getInstance().reportLog("WGQueryWXMyInfo", "", false);
            WeGame.getInstance().reportFunction(true, "WGQueryWXMyInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGQueryWXMyInfo", 0,"");
            }
        }
        return result;
    }

    /**
     * 发起微信查询玩该游戏的好友的信息请求
     */
    public static boolean WGQueryWXGameFriendsInfo() {
        // Same shape, for the Weixin game-friends query; the Java path returns true.
        boolean result = true;
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGQueryWXGameFriendsInfo();
        } else {
            MsdkThreadManager.getInstance().queryWXGameFriendsInfo();
            SaveLogHelper.getInstance().reportLog("WGQueryWXGameFriendsInfo", "", false);
            WeGame.getInstance().reportFunction(true, "WGQueryWXGameFriendsInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGQueryWXGameFriendsInfo", 0,"");
            }
        }
        return result;
    }

    /**
     * 获得指定场景的公告列表
     *
     * @param sceneTag 场景值
     * @return 所有公告数据
     */
    public static Vector<NoticeInfo> WGGetNoticeData(String sceneTag) {
        // Notices of every type for the scene are read through NoticeManager with
        // eMSG_NOTICETYPE_ALL. The scene map serves as both log and report parameters, and the
        // vector is returned as received.
        Vector<NoticeInfo> ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetNoticeData(sceneTag);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scene", sceneTag);
            SaveLogHelper.getInstance().reportLog("WGGetNoticeData", map, false);
            ret = NoticeManager.getInstance().getNoticeBySceneAndType(eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, sceneTag);
            WeGame.getInstance().reportFunction(true, "WGGetNoticeData", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGGetNoticeData", 0,"");
            }
        }
        return ret;
    }

    /**
     * 显示指定场景公告
     *
     * @param sceneTag 场景值
     * @return 无
     */
    public static void WGShowNotice(String sceneTag) {
        // Display goes through MsdkThreadManager with type eMSG_NOTICETYPE_ALL and the given
        // scene; the scene map is reused for the report.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGShowNotice(sceneTag);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scene", sceneTag);
            SaveLogHelper.getInstance().reportLog("WGShowNotice", map, false);
            MsdkThreadManager.getInstance().showNoticeByScene(eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, sceneTag);
            WeGame.getInstance().reportFunction(true, "WGShowNotice", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGShowNotice", 0,"");
            }
        }
    }

    /**
     * 隐藏跑马灯公告
     */
    public static void WGHideScrollNotice() {
        // Also called from WGLogout, so every Java-path logout reaches this method's router check,
        // log, close and reports.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGHideScrollNotice();
        } else {
            SaveLogHelper.getInstance().reportLog("WGHideScrollNotice", "", false);
            MsdkThreadManager.getInstance().closeScrollNotice();
            WeGame.getInstance().reportFunction(true, "WGHideScrollNotice", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGHideScrollNotice", 0,"");
            }
        }
    }

    /**
     * 打开活动页面
     *
     * @param url 活动的url
     */
    public static void WGOpenUrl(String url) {
        // The Java path logs and reports the raw URL and hands it to MsdkThreadManager.openUrl.
        // The event string URL-encodes it, and a null url gives an empty event string instead of
        // 'url=null'.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGOpenUrl(url);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", url);
            SaveLogHelper.getInstance().reportLog("WGOpenUrl", map, false);

            MsdkThreadManager.getInstance().openUrl(url);
            WeGame.getInstance().reportFunction(true, "WGOpenUrl", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = null;
                if (url != null) {
                    reportEvent = "url=" + T.URLEncode(url);
                } else {
                    reportEvent = "";
                }
                WeGame.getInstance().reportMSDKEvent("WGOpenUrl", 0,reportEvent);
            }
        }
    }

    /**
     * 以指定屏幕方向打开webview
     *
     * @param url 需要加载的url
     * @param direction 屏幕方向
     */
    public static void WGOpenUrl(String url, eMSDK_SCREENDIR direction) {
        // direction must be non-null on this path because direction.val() goes into the log map.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGOpenUrl(url, direction);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", url);
            map.put("screendir", "" + direction.val());
            SaveLogHelper.getInstance().reportLog("WGOpenUrl", map, false);

            MsdkThreadManager.getInstance().openUrl(url, direction);
            WeGame.getInstance().reportFunction(true, "WGOpenUrl", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = null;
                if (url != null) {
                    reportEvent = "url=" + T.URLEncode(url);
                } else {
                    reportEvent = "";
                }
                // The direction's string form is appended after the url part; with a null url the
                // event reads '&screendir=' followed by that form.
                reportEvent += "&screendir="+ direction;
                WeGame.getInstance().reportMSDKEvent("WGOpenUrl", 0,reportEvent);
            }
        }
    }

    /**
     * 获取附加了当前登录账号信息的url
     *
     * @param url 原始url
     * @return 编码后的url
     */
    public static String WGGetEncodeUrl(String url) {
        // WebViewManager builds the encoded URL. The report holds both the input and the result,
        // while the event holds only the URL-encoded input.
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetEncodeUrl(url);
        } else {
            SaveLogHelper.getInstance().reportLog("WGGetEncodeUrl", "", false);
            ret = WebViewManager.getInstance().getEncodeUrl(url);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", url);
            map.put("encodedUrl", ret);
            WeGame.getInstance().reportFunction(true, "WGGetEncodeUrl", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = null;
                if (url != null) {
                    reportEvent = "url=" + T.URLEncode(url);
                } else {
                    reportEvent = "";
                }
                WeGame.getInstance().reportMSDKEvent("WGGetEncodeUrl", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 空实现
     */
    public static void WGShowAD(eADType adType) {
    }

    /**
     * 空实现
     */
    public static void WGCloseAD(eADType adType) {
    }

    /**
     * 已停用，请使用WGOpenUrl
     *
     * @param url
     * @return 始终返回false
     */
    public static boolean WGOpenAmsCenter(String url) {
        // Logs an error and returns false, with no router check and no report.
        Logger.e("WGOpenAmsCenter is been disable, please use WGOpenUrl");
        return false;
    }

    /**
     * 用本地保存的登陆信息登陆
     */
    public static void WGLoginWithLocalInfo() {
        // The routed path maps this to WGLogin with ePlatform_None on the unified object. The Java
        // path opens the 'MSDKLogin' status and calls LoginManager.WGLoginWithLocalInfo with true,
        // null and 2.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGLogin(EPlatform.ePlatform_None);
        } else {
            Logger.d("WGLoginWithLocalInfo");
            CrashReportApi.startMSDKStatus("MSDKLogin");
            LoginManager.getInstance().WGLoginWithLocalInfo(true,null,2);
            WeGame.getInstance().reportFunction(true, "WGLoginWithLocalInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGLoginWithLocalInfo", 0,reportEvent);
            }
        }
    }

    /**
     * 获得附近的人的信息
     */
    public static void WGGetNearbyPersonInfo() {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGGetNearbyPersonInfo();
        } else {
            Logger.d("called");
            SaveLogHelper.getInstance().reportLog("WGGetNearbyPersonInfo", "", false);
            // The nearby-player request goes to Lbs; the report has no parameters and the event
            // string is empty.
            Lbs.getInstance().getNearbyPlayer();
            WeGame.getInstance().reportFunction(true, "WGGetNearbyPersonInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGGetNearbyPersonInfo",0 ,reportEvent);
            }
        }
    }

    /**
     * 获取地理位置信息
     */
    public static boolean WGGetLocationInfo() {
        boolean ret ;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetLocationInfo();
        } else {
            Logger.d("WGGetLocationInfo called");
            SaveLogHelper.getInstance().reportLog("WGGetLocationInfo", "", false);
            // The boolean from Lbs.getLocationInfo is returned, while the report is sent with true
            // whatever that boolean is.
            ret = Lbs.getInstance().getLocationInfo();
            WeGame.getInstance().reportFunction(true, "WGGetLocationInfo", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGGetLocationInfo", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 清空位置信息
     */
    public static boolean WGCleanLocation() {
        boolean ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGCleanLocation();
        } else {
            Logger.d("called");
            SaveLogHelper.getInstance().reportLog("WGCleanLocation", "", false);

            // Clearing goes through MsdkThreadManager and its boolean is returned. As with
            // WGGetLocationInfo, reportFunction is passed true regardless of that boolean.
            ret = MsdkThreadManager.getInstance().clearLocation();
            WeGame.getInstance().reportFunction(true, "WGCleanLocation", null);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGCleanLocation", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 获取paytoken失效时间
     *
     * @return int 返回值 ：paytoken失效时间，以秒为单位
     */
    public static int WGGetPaytokenValidTime() {
        int ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetPaytokenValidTime();
        } else {
            // Reads 'paytoken_expire_time' from shared preferences, using the activity WeGame
            // holds as context. When the key is absent, the default is 60 * 60 * 24 * 6 = 518400
            // seconds, six days.
            ret = SharedPreferencesTool.getInt(WeGame.getInstance().getActivity(), "paytoken_expire_time", 60 * 60 * 24 * 6);
            WeGame.getInstance().reportFunction(true, "WGGetPaytokenValidTime", null);
        }
        return ret;
    }

    /**
     *向微信游戏中心发送一条消息
     *
     * @param toUserOpenId      接收这条信息的人的openid
     * @param title             消息标题
     * @param description       消息内容
     * @param msgObj            消息体
     * @param btnObj            附带的按钮
     * @param msdkExtInfo       msdk扩展字段
     */
    public static boolean WGSendMessageToWechatGameCenter(String toUserOpenId, String title, String description, MsgBase msgObj, BtnBase btnObj, String msdkExtInfo) {
        boolean result;
        
        if (Router.getInstance().runCppCode()) {
            result = Router.getInstance().getUnifyMSDK().WGSendMessageToWechatGameCenter(toUserOpenId, title, description, msgObj, btnObj, msdkExtInfo);
        } else {
            // Each argument is logged on its own line before validation, so rejected calls still
            // leave a trace in the debug log.
            Logger.d("friendOpenId:" + toUserOpenId);
            Logger.d("title:" + title);
            Logger.d("content:" + description);
            Logger.d("pInfo:" + msgObj);
            Logger.d("pButton:" + btnObj);
            Logger.d("msdkExtInfo:" + msdkExtInfo);
            // Rejects the call when any of the three strings is empty per T.ckIsEmpty, or when
            // either object is null. The failure report has no parameters, and the method returns
            // false without dispatching anything.
            if (T.ckIsEmpty(toUserOpenId) || T.ckIsEmpty(title) || T.ckIsEmpty(description) || msgObj == null || btnObj == null) {
                Logger.d("friendOpenId, title, content, pInfo, pButton can not be empty");
                WeGame.getInstance().reportFunction(false, "WGSendMessageToWechatGameCenter", null);
                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendMessageToWechatGameCenter", 1,"");
                }
                result = false;
            } else {
                if (msdkExtInfo == null) {
                    msdkExtInfo = "";
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("fOpenId", toUserOpenId);
                map.put("title", title);
                map.put("content", description);
                // msgObj and btnObj are known to be non-null here, so their toString forms can go
                // into the log map.
                map.put("pInfo", msgObj.toString());
                map.put("pButton", btnObj.toString());
                map.put("msdkExtInfo", msdkExtInfo);
                SaveLogHelper.getInstance().reportLog("WGSendMessageToWechatGameCenter", map, false);
                MsdkThreadManager.getInstance().sendMessageToWechatGameCenter(toUserOpenId, title, description, msgObj, btnObj, msdkExtInfo);

                // A separate map holds only the recipient, so reportFunction carries less than the
                // local log above.
                HashMap<String, String> new_map = new HashMap<String, String>();
                new_map.put("fOpenId", toUserOpenId);
                WeGame.getInstance().reportFunction(true, "WGSendMessageToWechatGameCenter", new_map);

                if (WeGame.bNeedMSDKEventReport) {
                    WeGame.getInstance().reportMSDKEvent("WGSendMessageToWechatGameCenter", 0,"");
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 手动触发应用内更新
     *
     * @param useYYBUpdate 是否使用应用宝更新
     */
    public static void WGStartSaveUpdate(boolean useYYBUpdate) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGStartSaveUpdate(useYYBUpdate);
        } else {
            Logger.d("WGStartSaveUpdate");
            // useYYBUpdate is passed to AutoUpdateManager.startSelfUpdate and reported as 'true'
            // or 'false'.
            AutoUpdateManager.startSelfUpdate(useYYBUpdate);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("isUseYYB", useYYBUpdate ? "true" : "false");
            WeGame.getInstance().reportFunction(true, "WGStartSaveUpdate", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "isUseYYB="+useYYBUpdate;
                WeGame.getInstance().reportMSDKEvent("WGStartSaveUpdate", 0,reportEvent);
            }
        }
    }

    /**
     * 设置应用内更新的监听器
     *
     * @param Observer 该游戏注入的监听器类
     */
    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver Observer) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetSaveUpdateObserver(Observer);
        } else {
            Logger.d("WGSetSaveUpdateObserver");
            // The observer is stored on the shared WGSaveUpdateObserverProxy instance, not on
            // WeGame.
            WGSaveUpdateObserverProxy.gDefault.get().setmJavaObserver(Observer);

            WeGame.getInstance().reportFunction(true, "WGSetSaveUpdateObserver", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGSetSaveUpdateObserver", 0,reportEvent);
            }
        }
    }

    /**
     * 手动触发检查是否有游戏可以更新
     */
    public static void WGCheckNeedUpdate() {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGCheckNeedUpdate();
        } else {
            // The check runs in AutoUpdateManager.checkSelfUpdate; the report and the event carry
            // no detail.
            AutoUpdateManager.checkSelfUpdate();
            WeGame.getInstance().reportFunction(true, "WGCheckNeedUpdate", null);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGCheckNeedUpdate", 0,reportEvent);
            }
        }
    }

    /**
     * 检查应用宝安装情况
     *
     * @return int 应用宝安装状态
     */
    public static int WGCheckYYBInstalled() {
        int ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGCheckYYBInstalled();
        } else {
            // The install-state integer from AutoUpdateManager is returned unchanged and written
            // into both reports as text.
            ret = AutoUpdateManager.checkYYBInstalled();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("installed", "" + ret);
            WeGame.getInstance().reportFunction(true, "WGCheckYYBInstalled", map);
            //数据分析上报交互
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "installed="+ret;
                WeGame.getInstance().reportMSDKEvent("WGCheckYYBInstalled", 0,reportEvent);
            }
        }
        return ret;
    }

    /**
     * 主动拉起QQ群
     * @param qqGroupKey QQ群key
     */
    public static void WGJoinQQGroup(String qqGroupKey) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGJoinQQGroup(qqGroupKey);
        } else {
            MsdkThreadManager.getInstance().WGJoinQQGroup(qqGroupKey);
            HashMap<String, String> map = new HashMap<String, String>();
            // Prefixing with an empty string turns a null key into the text 'null' in the report.
            map.put("qqGroupKey", "" + qqGroupKey);
            WeGame.getInstance().reportFunction(true, "WGJoinQQGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGJoinQQGroup", 0,"qqGroupKey="+qqGroupKey);
            }
        }
    }

    /**
     * 获取游戏所安装平台的apk版本号
     *
     * @param platId   平台 ID
     * @return String 返回值 ：平台 apk 版本号
     */
    public static String WGGetPlatformAPPVersion(EPlatform platId) {
        String ret;
        if (Router.getInstance().runCppCode()) {
            ret = Router.getInstance().getUnifyMSDK().WGGetPlatformAPPVersion(platId);
        } else {
            // platId must be non-null on this path because val() is called on it. The report pairs
            // the version with the numeric platform, while the event uses the platform's string
            // form.
            ret = WeGameTools.WGGetPlatformAPPVersion(WeGame.getInstance().getActivity(), platId.val());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + platId.val());
            map.put("version", ret);
            WeGame.getInstance().reportFunction(true, "WGGetPlatformAPPVersion", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "platform="+platId+"&version="+ret;
                WeGame.getInstance().reportMSDKEvent("WGGetPlatformAPPVersion", 0,reportEvent);
            }
        }
        return ret;
    }

     /**
     * 添加游戏好友到手Q
     *
     * @param fopenid 加游戏好友到手Q的openid
     * @param verifyinfo 验证信息
     * @param reserve 保留字段
     */
    public static void WGAddGameFriendToQQ(String fopenid, String verifyinfo, String reserve) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGAddGameFriendToQQ(fopenid, verifyinfo, reserve);
        } else {
            // The add-friend request goes to MsdkThreadManager; only fopenid is reported, not
            // verifyinfo or reserve.
            MsdkThreadManager.getInstance().WGAddGameFriendToQQ(fopenid, verifyinfo, reserve);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fopenid", fopenid);
            WeGame.getInstance().reportFunction(true, "WGAddGameFriendToQQ", map);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGAddGameFriendToQQ", 0,"fopenid="+fopenid);
            }
        }
    }

     /**
     * 绑定QQ群
     *
     * @param unionId          游戏公会id
     * @param unionName        游戏公会名称
     * @param zoneId1          游戏分区id
     * @param signature        签名信息
     */
    public static void WGBindQQGroup(String unionId, String unionName, String zoneId1, String signature) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGBindQQGroup(unionId, unionName, zoneId1, signature);
        } else {
            // All four values go into the report as given, while the event URL-encodes unionName
            // and signature and leaves them empty when null.
            MsdkThreadManager.getInstance().WGBindQQGroup(unionId, unionName, zoneId1, signature);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("union_name", unionName);
            map.put("zoneid", zoneId1);
            map.put("signature", signature);
            WeGame.getInstance().reportFunction(true, "WGBindQQGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId+"&union_name="+((unionName != null)?T.URLEncode(unionName):"")+"&zoneid="+zoneId1+"&signature="+((signature != null)?T.URLEncode(signature):"");
                WeGame.getInstance().reportMSDKEvent("WGBindQQGroup", 0,reportEvent);
            }
        }
    }

    /**
     * 解绑QQ群
     *
     * @param gOpenId  QQ群 openid
     * @param unionId  游戏公会id
     */
    public static void WGUnbindQQGroup(String gOpenId, String unionId) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGUnbindQQGroup(gOpenId, unionId);
        } else {
            // The unbind request goes to MsdkThreadManager; both ids are reported and concatenated
            // into the event without encoding.
            MsdkThreadManager.getInstance().WGUnbindQQGroup(gOpenId, unionId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("groupOpenid", gOpenId);
            map.put("unionid", unionId);
            WeGame.getInstance().reportFunction(true, "WGUnbindQQGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "groupOpenid="+gOpenId+"&unionid="+unionId;
                WeGame.getInstance().reportMSDKEvent("WGUnbindQQGroup", 0,reportEvent);
            }
        }
    }

    /**
     * 查询绑定的QQ群信息
     *
     * @param unionId          游戏公会id
     * @param zoneId           游戏分区id
     */
    public static void WGQueryQQGroupInfo(String unionId, String zoneId) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQueryQQGroupInfo(unionId, zoneId);
        } else {
            // Query request; zoneId and unionId go into the report and the event as given.
            MsdkThreadManager.getInstance().WGQueryQQGroupInfo(unionId, zoneId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("zoneid", zoneId);
            map.put("unionid", unionId);
            WeGame.getInstance().reportFunction(true, "WGQueryQQGroupInfo", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId+"&zoneid="+zoneId;
                WeGame.getInstance().reportMSDKEvent("WGQueryQQGroupInfo", 0,reportEvent);
            }
        }
    }

    /**
     * 查询QQ群key
     *  @param groupOpenId          QQ群 openid
     */
     public static void WGQueryQQGroupKey(String groupOpenId) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQueryQQGroupKey(groupOpenId);
        } else {
            // Group key query; the group openid is reported as given.
            MsdkThreadManager.getInstance().WGQueryQQGroupKey(groupOpenId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("groupOpenid", groupOpenId);
            WeGame.getInstance().reportFunction(true, "WGQueryQQGroupKey", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "groupOpenid="+groupOpenId;
                WeGame.getInstance().reportMSDKEvent("WGQueryQQGroupKey", 0,reportEvent);
            }
        }
    }

     /**
     * 打开微信deeplink
     * @param link  deeplink链接
     */
     public static void WGOpenWeiXinDeeplink(String link){
         if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGOpenWeiXinDeeplink(link);
        } else {
            // The deeplink is handed to MsdkThreadManager. The event URL-encodes it and writes an
            // empty value when it is null.
            MsdkThreadManager.getInstance().WGOpenWeiXinDeeplink(link);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("link", link);
            WeGame.getInstance().reportFunction(true, "WGOpenWeiXinDeeplink", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "link="+((link != null)?T.URLEncode(link):"");
                WeGame.getInstance().reportMSDKEvent("WGOpenWeiXinDeeplink", 0,reportEvent);
            }
        }
     }

    /**
     * @brief 添加卡券到微信
     * @param code 卡券id
     * @param timestamp 接口调用的时间戳
     * @param sign 卡券签名
     */
    public static void WGAddCardToWXCardPackage(String code, String timestamp, String sign) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGAddCardToWXCardPackage(code, timestamp, sign);
        } else {
            // Only the card code is reported. The event URL-encodes all three values and leaves
            // null ones empty, so for example a null sign ends the string with '&sign='.
            MsdkThreadManager.getInstance().WGAddCardToWXCardPackage(code, timestamp, sign);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cardId", code);
            WeGame.getInstance().reportFunction(true, "WGAddCardToWXCardPackage", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "cardId="+((code != null)?T.URLEncode(code):"")+"&timestamp="+((timestamp != null)?T.URLEncode(timestamp):"")+"&sign="+((sign != null)?T.URLEncode(sign):"");
                WeGame.getInstance().reportMSDKEvent("WGAddCardToWXCardPackage", 0,reportEvent);
            }
        }
    }

    /**
         * 上报游戏状态
         * @param gameStatus
         */
    public static void WGStartGameStatus(String gameStatus){
         // Opens a game-defined status through CrashReportApi.startGameStatus; WGEndGameStatus
         // below closes it through endGameStatus. No event report is sent.
         if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGStartGameStatus(gameStatus);
        } else {
        CrashReportApi.startGameStatus(gameStatus);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameStatus", gameStatus);
        WeGame.getInstance().reportFunction(true, "WGStartGameStatus", map);
         }
    }

    /**
     * Closes a status opened by WGStartGameStatus; flag and subFlag are reported as 'succ' and
     * 'errorCode'.
     */
    public static void WGEndGameStatus(String gameStatus,int flag, int subFlag){
         if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGEndGameStatus(gameStatus, flag, subFlag);
        } else {
            CrashReportApi.endGameStatus(gameStatus,flag,subFlag);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("gameStatus", gameStatus);
            map.put("succ", flag+"");
            map.put("errorCode", subFlag+"");
            WeGame.getInstance().reportFunction(true, "WGEndGameStatus", map);
        }
    }
    
    /**
     * 微信建群接口，建群进度回调通过 WGPlatformObserver 返回
     */
    public static void WGCreateWXGroup(String unionId, String chatRoomName, String chatRoomNickName){
        // Group-creation request to MsdkThreadManager. The two room names are URL-encoded in the
        // event and left empty when null.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGCreateWXGroup(unionId, chatRoomName, chatRoomNickName);
        } else {
            MsdkThreadManager.getInstance().WGCreateWXGroup(unionId, chatRoomName, chatRoomNickName);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("chatRoomName", chatRoomName);
            map.put("chatRoomNickName", chatRoomNickName);
            WeGame.getInstance().reportFunction(true, "WGCreateWXGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId+"&chatRoomName="+((chatRoomName != null)?T.URLEncode(chatRoomName):"")+"&chatRoomNickName="+((chatRoomNickName != null)?T.URLEncode(chatRoomNickName):"");
                WeGame.getInstance().reportMSDKEvent("WGCreateWXGroup", 0,reportEvent);
            }
        }
    }
    
    /**
     * 加入微信群
     */
    public static void WGJoinWXGroup(String unionId, String chatRoomNickName){
        // Join request; the report carries both values as given.
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGJoinWXGroup(unionId, chatRoomNickName);
        } else {
            MsdkThreadManager.getInstance().WGJoinWXGroup(unionId, chatRoomNickName);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("chatRoomNickName", chatRoomNickName);
            WeGame.getInstance().reportFunction(true, "WGJoinWXGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId+"&chatRoomNickName="+T.URLEncode(chatRoomNickName);
                WeGame.getInstance().reportMSDKEvent("WGJoinWXGroup", 0,reportEvent);
            }
        }
    }
    
    /**
     * 查询微信群信息
     * unionId 群组id
     * openIdList 要查询的成员openid列表
     */
    public static void WGQueryWXGroupInfo(String unionId, String openIdList){
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQueryWXGroupInfo(unionId, openIdList);
        } else {
            // openIdList is passed as one string and reported unchanged, while the event
            // URL-encodes it.
            MsdkThreadManager.getInstance().WGQueryWXGroupInfo(unionId, openIdList);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("openIdList", openIdList);
            WeGame.getInstance().reportFunction(true, "WGQueryWXGroupInfo", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId+"&openIdList="+T.URLEncode(openIdList);
                WeGame.getInstance().reportMSDKEvent("WGQueryWXGroupInfo", 0,reportEvent);
            }
        }
    }
    
    /**
     * 解绑微信群
     * unionId 群组id
     */
    public static void WGUnbindWeiXinGroup(String unionId){
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGUnbindWeiXinGroup(unionId);
        } else {
            // The unbind request for the Weixin group named by unionId goes to MsdkThreadManager,
            // and unionId alone is reported.
            MsdkThreadManager.getInstance().WGUnbindWeiXinGroup(unionId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            WeGame.getInstance().reportFunction(true, "WGUnbindWeiXinGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId;
                WeGame.getInstance().reportMSDKEvent("WGUnbindWeiXinGroup", 0,reportEvent);
            }
        }
    }

    /**
     * 查询微信群状态
     * unionId 群组id
     * type 查询的状态类型
     */
    public static void WGQueryWXGroupStatus(String unionId, eStatusType type){
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQueryWXGroupStatus(unionId, type);
        } else {
            // type must be non-null on this path. MsdkThreadManager gets type.val(), while the
            // report and the event use its string form.
            MsdkThreadManager.getInstance().WGQueryWXGroupStatus(unionId, type.val());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("type", "" + type);
            WeGame.getInstance().reportFunction(true, "WGQueryWXGroupStatus", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "unionid="+unionId + " type=" + type;
                WeGame.getInstance().reportMSDKEvent("WGQueryWXGroupStatus", 0,reportEvent);
            }
        }
    }
    
    /**
     * 发送消息到微信群
     * unionId 群组id
     * mediaTagName 标签名
     * description 消息描述
     * msdkExtInfo MSDK 对该消息的扩展信息
     */
    public static void WGSendToWXGroup(int msgType, int subType, String unionId, String title, String description,
                                       String messageExt, String mediaTagName, String imgUrl, String msdkExtInfo
    ) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSendToWXGroup(msgType, subType, unionId, title, description,
            messageExt, mediaTagName, imgUrl, msdkExtInfo);
        } else {
            // All nine arguments go to MsdkThreadManager, but only unionId and mediaTagName are
            // reported, and the event string is empty.
            MsdkThreadManager.getInstance().WGSendToWXGroup(msgType, subType, unionId, title, description,
            messageExt, mediaTagName, imgUrl, msdkExtInfo);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("unionid", unionId);
            map.put("mediaTagName", mediaTagName);
            WeGame.getInstance().reportFunction(true, "WGSendToWXGroup", map);
            if (WeGame.bNeedMSDKEventReport) {
                String reportEvent = "";
                WeGame.getInstance().reportMSDKEvent("WGSendToWXGroup", 0,reportEvent);
            }
        }
    }

    /**
     *  添加本地推送
     */
    public static long WGAddLocalNotification(LocalMessage localMsg) {
        long jid;
        if (Router.getInstance().runCppCode()) {
            jid = Router.getInstance().getUnifyMSDK().WGAddLocalNotification(localMsg);
        } else {
            // PushSwitchMng returns an id for the scheduled notification, and the event counts 0
            // as failure. A jid of 0 gives code 1, and any other value, for example 42, gives code
            // 0; the id is returned either way.
            jid = PushSwitchMng.getInstance().addLocalNotification(localMsg);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("jid", "" + jid);
            WeGame.getInstance().reportFunction(true, "WGAddLocalNotification", map);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGAddLocalNotification", (jid != 0) ? 0 : 1,"");
            }
        }
        return jid;
    }

    /**
     * 清除本地推送
     */
    public static void WGClearLocalNotifications() {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGClearLocalNotifications();
        } else {
            // Clears through PushSwitchMng; reported without parameters and with no event.
            PushSwitchMng.getInstance().clearLocalNotifications();
            WeGame.getInstance().reportFunction(true, "WGClearLocalNotifications", null);
        }
    }

    /**
     * 设置推送标签
     */
    public static void WGSetPushTag(String tag) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGSetPushTag(tag);
        } else {
            // The tag is set through PushSwitchMng and reported; push-tag methods send no event
            // report.
            PushSwitchMng.getInstance().setTag(tag);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tag", tag);
            WeGame.getInstance().reportFunction(true, "WGSetPushTag", map);
        }
    }

    /**
     * 删除推送标签
     */
    public static void WGDeletePushTag(String tag) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGDeletePushTag(tag);
        } else {
            // Mirror of WGSetPushTag, removing the tag through PushSwitchMng.
            PushSwitchMng.getInstance().deleteTag(tag);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tag", tag);
            WeGame.getInstance().reportFunction(true, "WGDeletePushTag", map);
        }
    }

    /**
     *  统一日志打印
     */
    public static void WGBuglyLog(eBuglyLogLevel level, String log) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGBuglyLog(level, log);
        } else {
            // level must be non-null on this path because level.val() is reported; the log text is
            // reported in full.
            WeGame.getInstance().buglyLog(level, log);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("level", "" + level.val());
            map.put("log", log);
            WeGame.getInstance().reportFunction(true, "WGBuglyLog", map);
        }
    }

    /**
     *
     * @param info 实名认证参数
     */
    public static void WGRealNameAuth(RealNameAuthInfo info) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGRealNameAuth(info);
        } else {
            // WeGame receives info even when it is null, and the report map then stays null. When
            // info is present the map reads identityType.value, so identityType must be non-null
            // in that case.
            WeGame.getInstance().RealNameAuth(info);
            HashMap<String, String> map = null;
            if (info != null) {
                map = new HashMap<String, String>();
                map.put("identityType", "" + info.identityType.value);
                map.put("identityNum", info.identityNum);
            }
            WeGame.getInstance().reportFunction(true, "WGRealNameAuth", map);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGRealNameAuth", 0,"");
            }
        }
    }

    /**
     * QQ group creation V2. partition is forwarded but not reported, and the event joins the other
     * four values with ';' rather than '&'.
     */
    public static void WGCreateQQGroupV2(String guildId, String guildName, String zoneId, String roleId, String partition) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGCreateQQGroupV2(guildId, guildName, zoneId, roleId, partition);
        } else {
            MsdkThreadManager.getInstance().createQQGroupV2(guildId, guildName, zoneId, roleId, partition);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("guildId", guildId);
            map.put("guildName", guildName);
            map.put("zoneId", zoneId);
            map.put("roleId", roleId);
            WeGame.getInstance().reportFunction(true, "WGCreateQQGroupV2", map);
            if (WeGame.bNeedMSDKEventReport) {
                String msg =  "guildId="+ guildId + ";guildName=" + guildName + ";zoneId=" + zoneId + ";roleId=" + roleId;
                WeGame.getInstance().reportMSDKEvent("WGCreateQQGroupV2", 0, msg);
            }
        }
    }

    public static void WGQueryQQGroupInfoV2(String groupId) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGQueryQQGroupInfoV2(groupId);
        } else {
            // Group info query V2; the group id goes to the report and to the event as
            // 'groupId=<id>'.
            MsdkThreadManager.getInstance().queryQQGroupInfoV2(groupId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("groupId", groupId);
            WeGame.getInstance().reportFunction(true, "WGQueryQQGroupInfoV2", map);
            if (WeGame.bNeedMSDKEventReport) {
                String msg =  "groupId="+ groupId;
                WeGame.getInstance().reportMSDKEvent("WGQueryQQGroupInfoV2", 0, msg);
            }
        }
    }

    public static void WGJoinQQGroupV2(String guildId, String zoneId, String groupId, String roleId, String partition) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGJoinQQGroupV2(guildId, zoneId, groupId, roleId, partition);
        } else {
            // Join V2; as with creation, partition is forwarded but left out of the report and the
            // ';'-joined event.
            MsdkThreadManager.getInstance().joinQQGroupV2(guildId, zoneId, groupId, roleId, partition);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("guildId", guildId);
            map.put("groupId", groupId);
            map.put("zoneId", zoneId);
            map.put("roleId", roleId);
            WeGame.getInstance().reportFunction(true, "WGJoinQQGroupV2", map);
            if (WeGame.bNeedMSDKEventReport) {
                String msg =  "guildId="+ guildId + ";groupId=" + groupId + ";zoneId=" + zoneId + ";roleId=" + roleId;
                WeGame.getInstance().reportMSDKEvent("WGJoinQQGroupV2", 0, msg);
            }
        }
    }

    public static void WGUnbindQQGroupV2(String guildId, String guildName, String zoneId) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGUnbindQQGroupV2(guildId, guildName, zoneId);
        } else {
            // Unbind V2; all three values are reported and joined with ';' in the event.
            MsdkThreadManager.getInstance().unbindQQGroupV2(guildId, guildName, zoneId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("guildId", guildId);
            map.put("guildName", guildName);
            map.put("zoneId", zoneId);
            WeGame.getInstance().reportFunction(true, "WGUnbindQQGroupV2", map);
            if (WeGame.bNeedMSDKEventReport) {
                String msg =  "guildId="+ guildId + ";guildName=" + guildName + ";zoneId=" + zoneId;
                WeGame.getInstance().reportMSDKEvent("WGUnbindQQGroupV2", 0, msg);
            }
        }
    }

    public static void WGShareToWXGameline(byte[] data, String lineExternalInfo) {
        if (Router.getInstance().runCppCode()) {
            Router.getInstance().getUnifyMSDK().WGShareToWXGameline(data, lineExternalInfo);
        } else {
            // The data and external info go straight to WeGame.shareToWXGameline. This method
            // sends no reportFunction, only the gated event.
            WeGame.getInstance().shareToWXGameline(data, lineExternalInfo);
            if (WeGame.bNeedMSDKEventReport) {
                WeGame.getInstance().reportMSDKEvent("WGShareToWXGameline", 0, "");
            }
        }
    }
}
