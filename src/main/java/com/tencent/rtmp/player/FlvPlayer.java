/*
 * Plays an FLV stream downloaded over HTTP on top of TXRtmpPlayer, running the download on a
 * dedicated HandlerThread. start checks the URL and play type, registers this object with
 * TXRtmpApi as the FLV connect listener and starts the base player. When TXRtmpApi calls
 * onRecvConnectNofity, the thread and its FlvMessageHandler are created, and a seek to 0 begins
 * the download. Each connection change is queued as a message on that handler. reconnect spends a
 * retry budget that start refills; once the budget is spent, play type 2 marks the load finished
 * with -2301 and other types send a -2301 event.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.TXRtmpApi;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class FlvPlayer extends TXRtmpPlayer implements TXRtmpApi.FlvConnectListener {
    private static final String TAG                      = "TXFlvPlayer";

    private final int FLV_HEAD_SIZE      = 9;              // http-flv header size
    static final int MAX_FRAME_SIZE      = 1024*1024;      // 1MByte

    /**
     * Message codes for the FLV handler; arg1 holds a byte offset for MSG_CONNECT and a playback
     * position for MSG_SEEK.
     */
    static final int MSG_CONNECT         = 100;
    static final int MSG_RECV_DATA       = 101;
    static final int MSG_DISCONNECT      = 102;
    static final int MSG_RECONNECT       = 103;
    static final int MSG_SEEK            = 104;
    static final int MSG_RESUME          = 105; // 适用于VOD直播暂停与缓冲区满的暂停
    static final int CONNECT_TIMEOUT     = 8000;           // 8s
    static final int READ_STREAM_SIZE    = 1388;           // 读取流的缓冲长度
    
    private HandlerThread mFlvThread     = null;
    Handler               mFlvHandler    = null;
    InputStream           mInputStream   = null;
    HttpURLConnection     mConnection    = null;
    byte[]                mPacketBytes   = null;
    
    boolean               mRecvData      = false;          // this lets us know if we darwnloads some data
    long                  mContentLength = 0;
    long                  mDownloadedSize= 0;
    /**
     * Play event codes from TXRtmpApi that onPlayEvent handles itself instead of passing to the
     * base class.
     */
    private static final int VOD_CACHE_FULL_TO_PAUSE  = 6102;
    private static final int VOD_CACHE_EMPTY_TO_RESUME  = 6103;
    private static final int VOD_SEEK_READY = 6101;
    

    public FlvPlayer(Context context, boolean bFlv) {
        super(context, bFlv);
    }

    @Override
    public int start(String playUrl) {
        // Returns 0 only for a non-empty URL containing .flv with play type 1 or 2; anything else
        // is logged and returns -1 without starting. The retry budget is refilled for each new
        // session.
        int result = -1;
        if (!TextUtils.isEmpty(playUrl) && playUrl.contains(".flv")) {
            if (mPlayType == 1 || mPlayType == 2) {
                Log.d(TAG, "start play flv stream!");
                TXRtmpApi.addFlvConnectListener(playUrl, this);

                mConnectRetryLeftCount = mConnectRetryCount;
                super.start(playUrl);
                result = 0;
            } else {
                Log.d(TAG, "start play flv stream failed with invalid play type" + mPlayType);
            }
        } else {
            Log.d(TAG, "flv url is invalid :" + playUrl);
        }

        return result;
    }

    @Override
    public void stop() {
        // Unregisters under mPlayUrl, so that field must still hold the playing URL when stop
        // runs.
        TXRtmpApi.delFlvConnectListener(mPlayUrl);
        
        super.stop();
        
        if (mPlayType == 1 || mPlayType == 2) {
            Log.d(TAG, "stop play flv stream!");
        }
        
        // Pending messages are dropped and one disconnect is queued; the looper quits after it has
        // run. That disconnect closes the connection its own handler opened, even when a new start
        // has already opened another. Zeroing the retry count leaves reconnect with no retries.
        try {
            if (mFlvHandler != null) {
                mFlvHandler.removeCallbacksAndMessages(null);
                mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
                mFlvHandler = null;
            }
            mConnectRetryLeftCount = 0;
            if (mFlvThread != null) {
                mFlvThread.quitSafely();
                mFlvThread = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        // Pauses native playback and queues a disconnect; the handler and thread stay alive, so
        // resume can restart the download on the same thread.
        TXRtmpApi.pause(mPlayUrl);
        mIsPlaying = false;
        
        if (mFlvHandler != null) {
            Log.w(TAG, "flv play pause");
            mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }
    
    @Override
    public void resume() {
        // Type 2 (VOD in the logs) continues through MSG_RESUME; type 1 (live) restarts from
        // position 0 through seek.
        TXRtmpApi.resume(mPlayUrl);
        mIsPlaying = true;

        if (mPlayType == 2) {
            if (mFlvHandler != null) {
                Log.w(TAG, "flv vod play resume");
                mFlvHandler.sendEmptyMessage(MSG_RESUME);
            }
        } else if (mPlayType == 1) {
            Log.w(TAG, "flv live play resume");
            seek(0);
        }
    }

    @Override
    public void seek(long seekPos) {
        // Clears the native load-finished mark, then queues MSG_SEEK with the position narrowed to
        // int. Before the connect notice, or after stop, there is no handler and nothing is
        // queued; errors from sending are swallowed.
        TXRtmpApi.setLoadFinished(mPlayUrl, 0);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = (int) seekPos;

        try {
            if (mFlvHandler != null) {
                Log.d(TAG, "flv play seek");
                mFlvHandler.sendMessage(msg);
            }
        } catch (Exception ep){
        }
    }

    /**
     * TXRtmpApi maps the playback time to a byte offset in the file. The hardware decoder is
     * flushed so frames from before the jump are dropped, and then a connection from that offset
     * is queued. If the flush throws, no connection is queued.
     */
    final void seekInternal(long seekPos) {
        mCurrentPlaybackTime = (int) seekPos;

        int offset = TXRtmpApi.seek(mPlayUrl, mCurrentPlaybackTime);
        try {
            if (mHWVideoDecoder != null) {
                mHWVideoDecoder.flush();
            }

            connectFrom(offset);
        } catch (Exception ep){
        }
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        try {
            if (event == VOD_CACHE_FULL_TO_PAUSE) {
                if (mFlvHandler != null) {
                    Log.w(TAG, "flv play pause");
                    mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
                }
            } else if (event == VOD_CACHE_EMPTY_TO_RESUME) {
                if (mFlvHandler != null) {
                    Log.w(TAG, "flv play resume");
                    mFlvHandler.sendEmptyMessage(MSG_RESUME);
                }
            } else if (event == VOD_SEEK_READY) {

            } else {
                super.onPlayEvent(event, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thread and handler are created only when missing, so a repeated connect notice reuses them.
     * The handler is bound to the thread's looper, so all its messages run there, and seek(0)
     * starts the download from the beginning.
     */
    private void startInternal() {
        if (mFlvThread == null) {
            Log.d(TAG, "FlvThread start");
            mFlvThread = new HandlerThread("FlvThread");
            mFlvThread.start();
        }

        if(mFlvHandler == null)
        {
            Log.d(TAG, "FlvHandler start");
            mFlvHandler = new FlvMessageHandler(this,mFlvThread.getLooper());
        }

        seek(0);
    }

    final void asyncReconnect() {
        // Only the current handler, on its own thread, reconnects: a read failing on the thread of
        // a stopped handler posts nothing to the new one.
        if (mFlvHandler != null && mFlvHandler.getLooper() == Looper.myLooper()) {
            // The interval is in seconds: a value of 3 delays the reconnect by 3000 ms.
            mFlvHandler.sendEmptyMessageDelayed(MSG_RECONNECT, mConnectRetryInterval * 1000);
        }
    }

    /**
     * With retries left, type 2 reconnects at the file offset TXRtmpApi reports, so the download
     * continues where it stopped; type 1 seeks to 0. Event 2103 then reports the automatic
     * reconnect. With a retry count of 3, three failures reconnect, 3 to 2 to 1 to 0, and the
     * fourth reaches the final branch.
     */
    final void reconnect() {
        if (mConnectRetryLeftCount > 0) {
            if (mPlayType == 2) {
                connectFrom(TXRtmpApi.getFileOffset(mPlayUrl));
            } else if (mPlayType == 1) {
                seekInternal(0);
            }

            mConnectRetryLeftCount--;
            Log.w(TAG, "flv play reconnect " + mConnectRetryLeftCount);
            Bundle params = new Bundle();
            params.putString("EVT_DESCRIPTION", "step1：网络断连, 已启动自动重连!");
            TXRtmpApi.onPushEvent(mPlayUrl, false, 2103, params);
        } else {
            // no retries left: drop the connection
            mInputStream    = null;

            if (mConnection != null) {
                mConnection.disconnect();
            }

            // Type 2 only marks the load finished with -2301; other types get the final -2301
            // event through stopConnect instead.
            if (mPlayType == 2) {
                TXRtmpApi.setLoadFinished(mPlayUrl, -2301);
            } else {
                stopConnect("网络断连, 且经多次抢救无效, 可以放弃治疗!");
            }
        }
    }

    /**
     * Sends the final event -2301 with the given message as its description, in the same step1
     * text form as the reconnect event.
     */
    final void stopConnect(String msg) {
        Log.w(TAG, "flv play final stop");
        Bundle params = new Bundle();
        params.putString("EVT_DESCRIPTION", "step1：" + msg);
        TXRtmpApi.onPushEvent(mPlayUrl, false, -2301, params);
    }

    /**
     * Drops the stream and disconnects the current connection on the calling thread, clears the
     * load-finished mark, then queues MSG_CONNECT with the byte offset. After stop, when the
     * handler is null, only the teardown happens.
     */
    final void connectFrom(int ofst) {
        mInputStream    = null;

        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }

        TXRtmpApi.setLoadFinished(mPlayUrl, 0);
        Message msg = new Message();
        msg.what = MSG_CONNECT;
        msg.arg1 = ofst;

        if (mFlvHandler != null) {
            mFlvHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRecvConnectNofity() {
        try {
            startInternal();
        } catch (Exception ep){
            ep.printStackTrace();
        }
    }
}
