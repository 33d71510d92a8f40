/*
 * Drives WeChat QR code login. login stores whether the built-in screen is used and requests a
 * signature; onWXQrSignatureSuccess starts IDiffDevOAuth auth with this object as listener, and
 * the OAuth callbacks deliver the QR image, the scan and the final result. With the built-in
 * layout, each callback starts WXQrCodeActivity with the matching action. Outcomes reach the game
 * as LoginRet through WeGameNotifyGame, with flag 2002 for a user cancel and 2004 for failures,
 * while a successful auth code goes to LoginManager; the signature, scan and finish steps are also
 * reported through reportFunction.
 */
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.sdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.sdk.diffdev.OAuthErrCode;
import com.tencent.mm.sdk.diffdev.OAuthListener;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class WXQrCodeLogin implements OAuthListener {

	/**
	 * Set on each login and read by the later callbacks, so it keeps its value from one login to
	 * the next.
	 */
	private boolean mUseMsdkLayout = true;	
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private static volatile WXQrCodeLogin mInstance;
	private IDiffDevOAuth mOAuth = null;

	private WXQrCodeLogin() {
		mOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
	}
	
	public static WXQrCodeLogin getInstance() {
		if (mInstance == null) {
			synchronized (WXQrCodeLogin.class) {
				if (mInstance == null) {
					mInstance = new WXQrCodeLogin();
				}
			}
		}
		return mInstance;
	} 

	public void login(boolean useMsdkLayout) {
		// The flag is set before the request is sent, so every callback of this login already sees
		// it.
		mUseMsdkLayout = useMsdkLayout;

		// 向自己的服务器请求wxappid,nonceStr,timeStamp,signature
		new GetWXQrSignature(this).send();
	}

	/**
	 * Stops auth, drops listeners and detaches; only withNotify true sends the 2002 "user cancel"
	 * result.
	 */
	public void cancel(boolean withNotify)
	{
		mOAuth.stopAuth();
		mOAuth.removeAllListeners();	
		mOAuth.detach();		
		if(withNotify)
		{
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			ret.flag = 2002;
			ret.desc = "user cancel";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);				
		}
	}
	
	public void onWXQrSignatureSuccess(String nonceStr, String timeStamp,
			String signature) {

		final String appid = WeGame.getInstance().wx_appid;
		// Any earlier auth is stopped and its listeners removed, so only this login's listener
		// receives callbacks.
		mOAuth.stopAuth();
		mOAuth.removeAllListeners();

		String scope = "snsapi_login,snsapi_userinfo,snsapi_friend,snsapi_message";
		boolean auth = mOAuth.auth(appid, scope, nonceStr, timeStamp, signature, this);
		Map<String, String> map = new HashMap<String, String>();       
		map.put("msg", "QrSignatureSuccess");
		boolean isSuccess = true;
		// If auth returns false, the game gets flag 2004 and the report carries flag "-1" instead
		// of "0".
		if (!auth) {
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			ret.flag = 2004;
			ret.desc = "IDiffDevOAuth auth failed";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
			map.put("flag", "-1");
			isSuccess = false;
		} else {
			map.put("flag", "0");
		}
        WeGame.getInstance().reportFunction(isSuccess, "WGQrCodeLogin_Signature", map);
	}
	
    public void onWXQrSignatureFailed(String msg) {
		LoginRet ret = new LoginRet();
		ret.platform = WeGame.WXPLATID;
		ret.flag = 2004;
		ret.desc = "get WXQrSignature failed : " + msg;
		WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);		
        Map<String, String> map = new HashMap<String, String>();       
        map.put("flag", "-1");
        map.put("msg", msg);
        WeGame.getInstance().reportFunction(false, "WGQrCodeLogin_Signature", map);

    }
    
	@Override
	public void onAuthGotQrcode(String qrcodeImgPath,byte[]buf) {
		// 保存二维码图片并用自己的方式展示 
		Bitmap bmp = null;
		
		// A file path is used as given; otherwise the buffer is decoded and written as a PNG to
		// qrcodeImg.png in the app's private "msdk" directory, replacing any earlier image.
		if(qrcodeImgPath != null){
				bmp = BitmapFactory.decodeFile(qrcodeImgPath);
		}else if(buf != null){
			
			
		 bmp = BitmapFactory.decodeByteArray(buf,0, buf.length);
		 if(bmp != null){
			 //获得应用的内存服务路径
			 
			 ContextWrapper cw=new ContextWrapper(WeGame.getInstance().getActivity().getApplicationContext());
			 //获目录对象：
			 File dir=cw.getDir("msdk", Context.MODE_PRIVATE);
			 //创建图片文件
			 
			 File path = new File(dir,"qrcodeImg.png");
			 FileOutputStream fOut = null;
			 try{
				fOut = new FileOutputStream(path);
				 bmp.compress(Bitmap.CompressFormat.PNG,100,fOut);
				 // The path is set only after compress runs without throwing; if anything throws,
				 // it stays null and the 2004 branch below runs.
				 qrcodeImgPath = path.getAbsolutePath();
			 }catch(Exception e){
				 e.printStackTrace();
			 } finally{
				 try{
				 fOut.close();
				 }catch(Exception ex){
					 ex.printStackTrace();
				 }
			 }
		 }
		}else {
			Logger.e("onAuthGotQrcode", "qrcodeImgPath and imgBuf are both null");
		}
		
		// The bitmap is not kept, because the screen decodes the file again itself, so its memory
		// is released here.
		if (bmp != null) {
			bmp.recycle();
		}
		// A missing image fails the login with flag 2004; without the built-in layout, a valid
		// path starts no screen here.
		if (qrcodeImgPath == null) {
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			ret.flag = 2004;
			ret.desc = "qrcodeImgPath null";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
		} else if (mUseMsdkLayout) {
			// 通知自动打开二维码界面，并用二维码图片填充
			updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_READY, qrcodeImgPath);
		}
	}

	@Override
	public void onQrcodeScanned() {
		// 如果需要，手机界面上会显示"已扫描"的标志
	    if (mUseMsdkLayout) {
	    	// No path is passed, so the screen shows the scanned drawable with the scanned texts.
	    	updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_SCANNED, null);
	    }
        WeGame.getInstance().reportFunction(true, "WGQrCodeLogin_Scanned", null);
	}


    /**
     * 收到二维码认证的回调
     */
	@Override
	public void onAuthFinish(OAuthErrCode errCode, String authCode) {

		// The screen is closed before any result is reported.
		if (mUseMsdkLayout) {
			// 通知关闭二维码界面		
			updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_AUTH, null);
		}
		LoginRet ret = new LoginRet();
		ret.platform = WeGame.WXPLATID;
		ret.desc = "onAuthFinish errCode: " + errCode;
		boolean isSuccess = true;
		// WechatAuth_Err_OK sends no notify here and leaves the login to LoginManager. A cancel
		// notifies 2002 but still reports success, and every other code notifies 2004 and reports
		// failure.
		switch (errCode) {
			case WechatAuth_Err_OK: {
				LoginManager.getInstance().wxFirstLoginReq(authCode, 1);
				break;
			}	
			case WechatAuth_Err_Cancel: {
				ret.flag = 2002;
				WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
				break;
			}	
			default: {
				isSuccess = false;
				ret.flag = 2004;
				WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
				break;
			}	
		}
		Map<String, String> map = new HashMap<String, String>();       
		// The report's flag is the enum's string form, such as "WechatAuth_Err_OK".
		map.put("flag", "" + errCode);
        WeGame.getInstance().reportFunction(isSuccess, "WGQrCodeLogin_AuthFinish", map);		
	}
	
	private void updateQrCodeImgActivity(String action, String qrcodeImgPath) {
		Activity activity = WeGame.getInstance().getActivity();
		// With no current activity the update is dropped; otherwise each call starts
		// WXQrCodeActivity with a new intent.
		if (activity != null) {
			Intent intent = new Intent(activity, WXQrCodeActivity.class);
			intent.setAction(action);
			if (qrcodeImgPath != null) {
				intent.putExtra("qrcode_img", qrcodeImgPath);
			}
			activity.startActivity(intent);
		}
	}
}
