/*
 * Reports camera and album results back through AndroidApi.SendUnityMsg under the name
 * "TakePhoto".
 */
package com.galberio;

import android.app.Activity;
import android.content.Intent;

import com.base.AndroidApi;

/**
 * 拍照/相册的结果处理，只响应自己的请求码.
 */
public class TakePhoto {
	public static TakePhoto self = null;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != MainActivity.PHOTOHRAPH && requestCode != MainActivity.PHOTOZOOM
				&& requestCode != MainActivity.PHOTORESULT && requestCode != MainActivity.PHOTORESULT2) {
			return;
		}
		// Code 0 is sent for RESULT_OK and 1 otherwise, with the text "requestCode|uri", whose uri
		// part is empty when no data Uri came back.
		String uri = (data != null && data.getData() != null) ? data.getData().toString() : "";
		AndroidApi.SendUnityMsg("TakePhoto", resultCode == Activity.RESULT_OK ? 0 : 1, requestCode + "|" + uri);
	}
}
