/*
 * Shows a web page inside a dialog that is either fullscreen or a centered window, with a scaled
 * title bar, a close button and a loading bar. One of the static InitInfo overloads has to run
 * before the dialog is built, because the constructor and onCreate read the theme, URL, title,
 * rotation flag and requested size from the static fields it sets. onCreate builds the views from
 * resource names, sizes the title bar and button to the display, sets up the WebView clients and
 * loads the URL. Page, alert and quit events go through handlerMsg on the main looper or to
 * AndroidApi.handlerMsg. Each quit path checks and then sets bQuitReqIsSend before it sends the
 * quit message.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.pubplugin.R;
import com.tools.GetResId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("JavascriptInterface")
public class MyWebView extends Dialog {
	/**
	 * Static settings shared by every instance: InitInfo writes them and onCreate reads them, so
	 * each dialog uses the values from the latest InitInfo call.
	 */
	protected static String strNeedRotate="";
	protected static String strTitle="";
	protected static String strUrl="";
	/**
	 * Requested size in a 640x960 design frame. When both are above zero, onCreate picks the
	 * centered windowed layout; only the four-argument InitInfo sets them to nonzero values.
	 */
	protected static int needWidth = 0;
	protected static int needHeight = 0;
	/**
	 * Text after "|" in the title passed to InitInfo; it travels with the quit and param messages
	 * so the receiver can tell which page sent them.
	 */
	private static String strWebViewType = "";
	/**
	 * Theme passed to the Dialog constructor, so InitInfo has to set it before the instance is
	 * created for it to take effect.
	 */
	private static int iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
	public ProgressBar proBar=null;
	private Button btnForward;
	private WebView webView;
	RelativeLayout layout_parent ;
	FrameLayout layout_webview;
	/**
	 * Becomes true once a quit message is sent; the button, back key and script paths all check it
	 * so later events send no second quit.
	 */
	private boolean bQuitReqIsSend = false;
	/**
	 * False from onPageStarted until onPageFinished; the close button uses it to stop a load that
	 * is still running.
	 */
	public boolean bPageIsLoaded = false;
	private int iDisWidth = 0;
	private int iDisHeight = 0;
	private int iBtnWidth = 0;
	private int iBtnHeight = 0;
	private int iBtnX = 0;
	private int iBtnY = 0;
	/**
	 * Button size, gaps, bar height and font size in design units; onCreate scales them to pixels,
	 * and the windowed branch replaces these defaults first.
	 */
	private int iBtnIniWidth = 76;
	private int iBtnIniHeight = 40;
	private int iBtnIniGapX = 11;
	private int iBtnIniGapY = 10;
	private int iIniTop = 75;
	/**
	 * Design frame height used as the divisor for vertical scaling; the fullscreen branch switches
	 * it to 1136 on tall screens.
	 */
	private int iFrameHeigth = 960;
	private float fFontSize = 50f;
	/**
	 * Created in onCreate, so it is null before then. what 1 shows the loading bar, 2 hides it, 3
	 * shows an alert whose text is in obj.
	 */
	public Handler handlerMsg = null;
	private Activity mainActivity =null;
	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
	 * activity supplies display metrics, starts intents and runs code on the UI thread.
	 */
	public MyWebView(Context context) {
		super(context, MyWebView.iWndStyle);	
	     mainActivity = (Activity) context;
	}
	/**
	 * Splits the title at the first "|": "News|3" gives title "News" and type "3", "null|3" gives
	 * an empty title, and no "|" gives an empty type. It also clears the size and restores the
	 * fullscreen theme so an earlier windowed call does not carry over.
	 */
	public static void InitInfo(String strUrl,String strTitle,String strNeedRotate)
	{
		int iIndex = strTitle.indexOf("|");
		if(iIndex != -1)
		{
			MyWebView.strTitle = strTitle.substring(0,iIndex);
			if(MyWebView.strTitle.equals("null"))
				MyWebView.strTitle = "";
			strWebViewType = strTitle.substring(iIndex+1);
		}
		else
		{
			MyWebView.strTitle = strTitle;
			strWebViewType = "";
		}
		MyWebView.strUrl = strUrl;
		MyWebView.strNeedRotate = strNeedRotate;
		MyWebView.needWidth = 0;
		MyWebView.needHeight =0;
		iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
		System.out.println("MyWebView InitInfo:strUrl="+strUrl+",strTitle="+strTitle+",strNeedRotate="+strNeedRotate+",strWebViewType="+strWebViewType);
	}
	
	/**
	 * Windowed setup: width and height are parsed as decimal integers (bad text throws
	 * NumberFormatException), rotation is turned off and the dialog theme is chosen.
	 * strWebViewType keeps whatever value the last call set.
	 */
	public static void InitInfo(String strUrl,String strTitle,String strWidth,String StrHeight)
	{
		MyWebView.strUrl = strUrl;
		MyWebView.strTitle = strTitle;
		strNeedRotate = "0";
		MyWebView.needWidth = Integer.valueOf(strWidth);
		MyWebView.needHeight = Integer.valueOf(StrHeight);
		iWndStyle = R.style.dialog;
		System.out.println("MyWebView InitInfo2:strUrl="+strUrl+",strTitle="+strTitle+",strWidth="+MyWebView.needWidth+",StrHeight="+MyWebView.needHeight);
	}
	/**
	 * Layout sizing takes one of three branches (rotated, windowed, fullscreen). Each branch fills
	 * the pixel fields that the layout listener and the touch handling use later.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("MyWebView onCreate,strNeedRotate"+strNeedRotate);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);  
		System.out.println("MyWebView onCreate1");
		setCancelable(false);
		System.out.println("MyWebView onCreate2");
		setContentView(GetResId.getResId_Layout(getContext(), "webview"));
		System.out.println("MyWebView onCreate3");
		proBar = (ProgressBar) findViewById(GetResId.getResId_Id(getContext(), "loadingbar"));
		System.out.println("MyWebView onCreate4");
		System.out.println("proBar:"+proBar);
		proBar.setVisibility(View.GONE);
		System.out.println("MyWebView onCreate5");
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		iDisWidth = dm.widthPixels;
		iDisHeight = dm.heightPixels;
		System.out.println("MyWebView onCreate6");
		layout_parent = (RelativeLayout)findViewById(GetResId.getResId_Id(getContext(), "webViewRelativeLayout"));
		ViewTreeObserver vto2 = layout_parent.getViewTreeObserver();
		btnForward = (Button) findViewById(GetResId.getResId_Id(mainActivity, "btnForward"));
		btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "ad_btn_other_0"));
		
		System.out.println("MyWebView onCreate7");
		int iTopHeight = 0;
		// Rotated: the bar is one ninth of the screen height and the button scales by bar/44. A
		// 720-pixel height gives a bar of 80, a rate of about 1.818, and a 138x72 button at offset
		// 20,18.
		if(strNeedRotate.equalsIgnoreCase("1"))
		{
			System.out.println("MyWebView onCreate8");
			 iTopHeight = dm.heightPixels/9;
			float fRate = (float)(iTopHeight)/44;
			iBtnWidth = (int)(iBtnIniWidth *fRate);
			iBtnHeight = (int)(iBtnIniHeight * fRate);
			iBtnX = (int) (iBtnIniGapX * fRate);
			iBtnY = (int) (iBtnIniGapY * fRate);
			System.out.println("MyWebView onCreate9");
		}
		else if(MyWebView.needWidth > 0 && MyWebView.needHeight > 0)
		{
			System.out.println("MyWebView onCreate10");
			iIniTop = 70;
			iBtnIniWidth = 60;
			iBtnIniHeight = 60;
			iBtnIniGapX = 535;
			iBtnIniGapY = 1;
			iTopHeight = (int)((float)iIniTop/960 *dm.heightPixels);
			iDisWidth = (int)((float)MyWebView.needWidth/640*dm.widthPixels);
			iDisHeight = (int)((float)MyWebView.needHeight/960*dm.heightPixels);
		    Window dialogWindow = getWindow();  
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
	        dialogWindow.setGravity(Gravity.CENTER);  
	        lp.width = iDisWidth;  
	        lp.height = iDisHeight;  
	        dialogWindow.setAttributes(lp);  
	        fFontSize = 30f;
			iBtnWidth = (int)((float)iBtnIniWidth/960 *dm.heightPixels);
			iBtnHeight = (int)((float)iBtnIniHeight/960 *dm.heightPixels);
			iBtnX = iBtnIniGapX * dm.widthPixels /640;
			iBtnY = iBtnIniGapY * dm.heightPixels / iFrameHeigth;
			 
			System.out.println("iBtnWidth="+iBtnWidth+",iBtnHeight="+iBtnHeight+",iTopHeight"+iTopHeight+",iDisWidth="+iDisWidth);
			btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "close_small_web"));
		}
		else
		{
			// Fullscreen: screens taller than 1.65:1 use a 1136 frame. On 1080x1920 (ratio 1.78)
			// the bar is 75*1920/1136=126 and the button is 128 wide and 67 high, because integer
			// division truncates.
			float fWndRate = (float)dm.heightPixels/dm.widthPixels;
			if(fWndRate > 1.65)
			{
				iFrameHeigth = 1136;
			}
			iTopHeight = iIniTop*dm.heightPixels / iFrameHeigth;
			iBtnWidth = iBtnIniWidth * dm.widthPixels /640;
			iBtnHeight = iBtnIniHeight * dm.heightPixels / iFrameHeigth;
			iBtnX = iBtnIniGapX * dm.widthPixels /640;
			iBtnY = iBtnIniGapY * dm.heightPixels / iFrameHeigth;
		}
			
		    // The font scales by the same vertical ratio in every branch; in the windowed example,
		    // 30 at 1920 pixels gives 60 px.
		    fFontSize = fFontSize*dm.heightPixels / iFrameHeigth;
		    
			TextView textView = (TextView)findViewById(GetResId.getResId_Id(getContext(), "title"));  
			textView.setText(strTitle);
			// The layout params are changed before the first layout pass; the WebView frame gets
			// whatever height remains below the bar.
			layout_parent.getLayoutParams().height = iTopHeight;
			layout_parent.getLayoutParams().width = iDisWidth;
		    
			layout_webview =(FrameLayout) findViewById(GetResId.getResId_Id(getContext(), "webViewFrameLayout"));
			
		    layout_webview.getLayoutParams().height = iDisHeight-iTopHeight;
			layout_webview.getLayoutParams().width = iDisWidth;
			
		    // Button margins, size and title font are applied on the first global layout, and the
		    // listener then removes itself so this runs only once.
		    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){         
			@SuppressWarnings("deprecation")
			@Override   
			public void onGlobalLayout() {                  
				layout_parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams btnLparam= (RelativeLayout.LayoutParams)btnForward.getLayoutParams();
				btnLparam.setMargins(iBtnX, iBtnY, 0, 0);
				btnLparam.width = iBtnWidth;
				btnLparam.height = iBtnHeight;
				btnForward.setLayoutParams(btnLparam);
				TextView textView = (TextView)findViewById(GetResId.getResId_Id(getContext(), "title"));  
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fFontSize);
			}
		});
		
		 handlerMsg = new Handler(mainActivity.getMainLooper()){   
		      @Override
		      public void handleMessage(Message msg){   
		          if(msg.what == 1)
		          {
		        	  proBar.setVisibility(View.VISIBLE); 
		          }
		          else if(msg.what ==2)
		          {
		        	  proBar.setVisibility(View.GONE);  
		          }
		          else if(msg.what == 3)
		          {   
		        	  new AlertDialog.Builder(mainActivity)
		  			.setTitle("提示")//提示框标题  
		  			.setMessage((String)msg.obj)//提示内容            
		  			.setPositiveButton("确定",//确定按钮事件
		  				null)  
		  			.create()
		  			.show();  
		          }
		      }
		};
			
						
		webView = (WebView) findViewById(GetResId.getResId_Id(getContext(), "webView"));
		
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持JS  
		webView.requestFocus();  
        webView.clearHistory(); 
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
		// Exposes this object's @JavascriptInterface methods to page script under the name "wst".
		webView.addJavascriptInterface(this, "wst");
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { //点击游戏打开的站点内的链接时在当前WebView中继续加载url代表的资源，别的站点交给浏览器（不带wst接口）
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(strUrl).getHost())) {
					view.loadUrl(url);
				} else {
					mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
			@Override
			 public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bPageIsLoaded = false;
				handlerMsg.sendEmptyMessage(1);
			    super.onPageStarted(view, url, favicon);
			 } 
			
			  @Override   
		        public void onPageFinished(WebView view, String url) {   
				  // The WebView is made visible only after a real page finishes, not after
				  // about:blank.
				  bPageIsLoaded = true;
				  handlerMsg.sendEmptyMessage(2);
		        	if(!url.equalsIgnoreCase("about:blank"))
					{
			            webView.setVisibility(View.VISIBLE); 
					}
		        	super.onPageFinished(view, url);
		        	System.out.println("MyWebView:height="+webView.getHeight()+",con="+webView.getContentHeight()+",sclae="+webView.getScale());
		        }  
		});
		webView.setWebChromeClient(new WebChromeClient(){  
            // Script alerts become native dialogs through the handler, and confirm() runs at once
            // so the script carries on without waiting for the user.
            @Override  
            public boolean onJsAlert(WebView view, String url, String message,  
                    JsResult result)  
            {
      		     Message msg2 = new   Message();
      	          msg2.what = 3;
      	          msg2.obj =message;
      	          handlerMsg.sendMessage(msg2);
      	          result.confirm();
                return true;  
            }  
        });
        // Downloads are passed to whatever external activity handles the URL.
        webView.setDownloadListener(new MyWebViewDownLoadListener());  
        
        // Clearing cache and history right before the first load means canGoBack starts out false
        // for this dialog.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(strUrl);
        // Reads an integer system setting with a default of 3, used only for logging.
        int version=Settings.System.getInt(mainActivity.getContentResolver(), "sys.settings_system_version", 3);
        System.out.println("api level: " + version);

		// Press and release swap the button image between pressed and normal forms for the current
		// mode. Returning false lets the button's default touch handling run as well.
		btnForward.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
		        {
					if(MyWebView.needWidth > 0 && MyWebView.needHeight > 0)
					{
						 btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "close_small_web2"));
					}
					 else
					 {
						 btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "ad_btn_other_1"));
					 }
		        }
		        if(event.getAction() == MotionEvent.ACTION_UP ||event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
		        {
					 if(event.getAction() == MotionEvent.ACTION_UP)
			         {
						if(MyWebView.needWidth > 0 && MyWebView.needHeight > 0)
						{
							 btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "close_small_web"));
						}
						 else
						 {
							 btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "ad_btn_other_0"));
						 }
						 if(!bQuitReqIsSend)
					        {
							   if(!bPageIsLoaded)
							   {
								   // Stops a load that is still in progress before the dialog
								   // quits or navigates.
								   webView.stopLoading();
							   }
					        	
					        	// For this fixed title, a release loads a timestamped URL in place
					        	// instead of quitting. bQuitReqIsSend stays false, so every tap
					        	// reloads, and the millisecond timestamp makes each request URL
					        	// different.
					        	if(strTitle.equals("在线提问"))
					        	{
					        		System.out.println("在线提问");
									long currentTimestamp = System.currentTimeMillis();
									String strCurrentTimestamp = String.valueOf(currentTimestamp);
									webView.loadUrl("http://chat56.live800.com/live800/ChaterServer?cmd=202&companyID=COMPANY_ID&visitorIDInSession=COMPANY_IDchater&rpcImageId="
															  + strCurrentTimestamp);
					        	}
					        	else
					        	{
					        		bQuitReqIsSend = true;
									Message msg = new   Message();
							        msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
							        msg.obj = MyWebView.strWebViewType;
									AndroidApi.handlerMsg.sendMessage(msg);
					        	}
					        }
						
					 }
		        }
		        return false;
			}
			
		});
	}
	/**
	 * Back goes through WebView history first and sends quit only when no history is left. The
	 * back key never reaches the Dialog's own handling, while other keys do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
               if (webView.canGoBack()) {
            	   webView.goBack();
               } 
               else {
            	   if(!bQuitReqIsSend)
            	   {
            		   bQuitReqIsSend = true;
				        Message msg = new   Message();
				         msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
				         msg.obj = strWebViewType;
						 AndroidApi.handlerMsg.sendMessage(msg);
            	   }
               }
        }
        else{
             bRet = super.onKeyDown(keyCode, event);
        }
		return bRet;

	}
	/**
	 * Called from page script off the UI thread, so the work is posted to the UI thread where
	 * WebView methods may be called. It quits only when the WebView has no back history.
	 */
	@JavascriptInterface
	public void startFunction()
	{
		System.out.println("js调用了java函数startFunction");
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
		if(!bQuitReqIsSend)
	    {
			if(!webView.canGoBack())
			{
				bQuitReqIsSend = true;
				Message msg = new   Message();
				msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
				msg.obj = MyWebView.strWebViewType;
				AndroidApi.handlerMsg.sendMessage(msg);								
			}
	    }
			}
		});
	}
    /**
     * Runs on the script thread. A non-empty param is forwarded as "param|type", so "score=5" with
     * type "3" becomes "score=5|3". A strIfQuit of "true", in any case, also sends quit once.
     */
    @JavascriptInterface
    public void CallbackByJS(String strParam,String strIfQuit)
    {
    	System.out.println("js调用了java函数CallbackByJS,strParam="+strParam+",strIfQuit="+strIfQuit);
    	if(strParam.length() > 0)
    	{
    		 Message msg = new   Message();
    		 msg.what = AndroidApi.WEB_VIEW_PARAM;
    		 msg.obj = strParam+"|"+strWebViewType;
	 		 AndroidApi.handlerMsg.sendMessage(msg);
    	}
    	if(strIfQuit.equalsIgnoreCase("true"))
    	{
    		if(!bQuitReqIsSend)
    		{
    			bQuitReqIsSend = true;
    			Message msg = new   Message();
    	        msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
    	        msg.obj = MyWebView.strWebViewType;
    			AndroidApi.handlerMsg.sendMessage(msg);
    		}
    	}
    }
	@JavascriptInterface
	public void CallbackByJSForWXEnjoy(String strTitle,String strContent,String strUrl,String strShareType)
    {
    	System.out.println("js调用了java函数CallbackByJSForWXEnjoy,strParam="+strTitle+",strContent="+strContent+",strUrl="+strUrl+",strShareType="+strShareType);
    	if(AndroidApi.GetSelfPackageName().equalsIgnoreCase("com.pelranor.lobby"))
    	{
    		if(!strShareType.equalsIgnoreCase("2"))
    		{
    			if(strShareType.equalsIgnoreCase("4"))
    			{
    		         
    			}
    			else
    			{
    		         
    			}
    		}
    	}
    }
	/**
	 * Performs blocking network I/O on the calling thread and reads the page as UTF-8, joining
	 * lines with no separator. On failure it returns whatever was read so far, which is an empty
	 * string for a malformed URL.
	 */
	public String getHtmlSource(String htmlUrl){  
        StringBuffer sb = new StringBuffer();  
        BufferedReader in = null;
        try {  
           URL url;  
           url = new URL(htmlUrl);  
           in = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));    //获取网页源码时需要指定编码字符集  
           String temp="";  
           while((temp=in.readLine())!=null ){  
               sb.append(temp);  
            }  
           in.close();  
        } catch (MalformedURLException e) {  
            System.out.println("你输入的URL格式有问题！请仔细输入");  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) { }
        }
        return sb.toString();  
    }  
	/**
	 * Joins the text of every lowercase <title>...</title> match and then strips the tags:
	 * "<title>A</title>x<title>B</title>" gives "AB". Any tags or line breaks inside a title stop
	 * that title from matching.
	 */
	public String getTitle(String htmlSource){  
        List<String> list = new ArrayList<String>();  
        String title = "";  
        Pattern pa = Pattern.compile("<title>.*?</title>");  
        Matcher ma = pa.matcher(htmlSource);  
        while(ma.find()){  
            list.add(ma.group());  
        }  
        for(int i=0;i<list.size();i++)  
        {  
            title += list.get(i);  
        }  
        return outTag(title);  
    }  
	
    /**
     * Removes each shortest span from "<" to ">", so "<b>Hi</b>" becomes "Hi".
     */
    public String outTag(String s){   
        return s.replaceAll("<.*?>", "");   
    }  
	/**
	 * Script calls arrive off the UI thread, so the title view is updated inside runOnUiThread.
	 */
	@JavascriptInterface
	public void ChangeTitle(final String strNewTitle) {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
      TextView textView = (TextView)findViewById(GetResId.getResId_Id(getContext(), "title"));        
      //修改标题栏的显示名称  
      textView.setText(strNewTitle);
			}
		});
	}
	/**
	 * Ignores the MIME type, length and headers and hands the download URL to an external viewer
	 * through ACTION_VIEW.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
	     @Override
	     public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	            Uri uri = Uri.parse(url);
	          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	         mainActivity.startActivity(intent);
	             } 
	}
}
