/*
 * Callbacks for a job: when it is queued, and around its run on the worker thread.
 */
package com.tencent.component.utils.thread;

public interface IThreadListener
{
    /**
     * 当添加到工作队列时触发
     * 
     */
    public void onAdded();

    /**
     * 当开始运行工作线程时触发，工作在工作线程内
     * 
     */
    public void onPreRun();

    /**
     * 当工作线程完成时触发，工作在工作线程内
     * 
     */
    public void onPostRun();
}
