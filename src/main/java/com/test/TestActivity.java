/*
 * Empty Activity whose only member is a static self reference, null by default.
 */
package com.test;

import android.app.Activity;

/**
 * 测试界面；打开时AndroidApi会把信号强度同时用Toast显示.
 */
public class TestActivity extends Activity {
	public static TestActivity self = null;
}
