/*
 * Groups the callback interfaces a host screen implements so plugins can drive its web UI: title
 * bar, bottom bar, full screen, text input, swipe-back interception, loading display and touch
 * forwarding. The swipe-back, progress and event interfaces extend WebUiMethodInterface, so each
 * implementer must also provide the bottom-bar, full-screen and input methods, and all of them
 * share the WebUiBaseInterface marker.
 */
package com.tencent.component.webview.webviewplugin;

public class WebUiUtils {

    public interface WebUiMethodInterface extends WebUiBaseInterface {
		
		//隐藏底部bar
		void setBottomBarVisible(boolean ishow);
		
		//设置是否全屏
         boolean isFullScreen();
		
		//调用弹屏输入框的方法
		void pullInput(int type, String callback, int limitCount,String defalutText, String holderText);
		
	}
    
    
    public interface WebTitleBarInterface extends WebUiBaseInterface {
		
		//设置标题
        void setWebTitle(String title);
        
        //resetTitleBarTextColor
        void  resetTitleBarTextColor();
        
        // 设置标题的背景色
        void setTitleBgColor(int color);
            
        // 设置标题的文字色值
   	    void setTitleBarTextColor(int color);    
		
		//修改标题栏的背景色
		void setBackgroundColor(int color);
		
		//设置左按钮 文字和点击事件
		void setLeftButton(String text, android.view.View.OnClickListener listener);
		
		//设置右按钮 文字和点击事件  rightIcon根据这个来设置具体的右按钮
		void setRightButton(String text,String textColor,String rightIcon,boolean iscache,int iconWidth,int iconHeight, android.view.View.OnClickListener listener);
		
		/**
		 * Expose the right button's text and image views so callers can change them directly.
		 */
		android.widget.TextView getRightText();
		
		android.widget.ImageView getRightImage();
        
	}
    
    
  public interface WebSwipeBackInterceptInterface extends WebUiMethodInterface {

    void setNeedIntercept(boolean isIntercept);
  }
    
public interface WebProgressInterface extends WebUiMethodInterface {

    void showLoading();

    void hideLoading();

    void setFinishTips(boolean success, String finishTips);

  }


public interface WebEventInterface extends WebUiMethodInterface {

    void onDispatchWebViewEvent(android.view.MotionEvent e);

  }
}
