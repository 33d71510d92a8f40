/*
 * Host-app task posting: by priority (1 high, 2 normal, 4 low), immediately, or on the download
 * path.
 */
package com.tencent.component.webview.interfaces;

public interface ThreadInterface
{
	public final int PRIORITY_HIGH = 1;
	public final int PRIORITY_NORMAL = 2;
	public final int PRIORITY_LOW = 4;

	public void post(Runnable task, int priority);

	public void postImmediately(Runnable task);
	
	public void postDownLoadTask(Runnable task, int priority);
}
