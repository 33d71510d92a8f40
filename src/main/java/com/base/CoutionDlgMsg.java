/*
 * ShowCoutionDlg copies its three strings into a new CoutionDlgMsg and sends it as the obj of a
 * Message whose what is AndroidApi.SHOW_COUTION_DLG_MSG to AndroidApi.handlerMsg.
 */
package com.base;

import android.os.Message;

/**
 * 内部Alert对话框的内容，由AndroidApi的handler在主线程显示.
 */
public class CoutionDlgMsg {
	public String strTitle;
	public String strMsg;
	public String strBtnConfirm;

	public static void ShowCoutionDlg(String strTitle, String strMsg, String strBtnConfirm) {
		CoutionDlgMsg dlgMsg = new CoutionDlgMsg();
		dlgMsg.strTitle = strTitle;
		dlgMsg.strMsg = strMsg;
		dlgMsg.strBtnConfirm = strBtnConfirm;
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = dlgMsg;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
