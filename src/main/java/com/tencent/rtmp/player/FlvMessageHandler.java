/*
 * Drives one FLV download over HTTP for the owning FlvPlayer as a chain of messages on the looper
 * given to the constructor. A connect message opens an HttpURLConnection and stores the stream,
 * buffer and counters in the owner's fields. It then queues a receive message, and each receive
 * message reads one chunk, passes it to TXRtmpApi.parseStreamData and queues the next one.
 * Timeouts, socket errors and parse results that are too large go to owner.asyncReconnect. For
 * play type 2, reaching the end of the stream after the full content length marks the load
 * finished and queues a disconnect. The handler keeps its own copy of the connection it opened, so
 * later disconnects and error paths can tell whether the owner has since moved to another
 * connection.
 */
package com.tencent.rtmp.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.rtmp.TXRtmpApi;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

final class FlvMessageHandler extends Handler {
    final FlvPlayer owner;
    // the connection this handler opened: the disconnect that stop() queues closes this one only
    private HttpURLConnection mConnection;

    FlvMessageHandler(FlvPlayer player, Looper looper) {
        super(looper);
        owner = player;
    }

    /**
     * Every branch runs on this handler's looper, so the blocking connect and the reads happen
     * there and not on the thread that sent the message.
     */
    @Override
    public final void handleMessage(Message msg) {
        // 100 : connect
        // 101 : receive data
        // 102 : disconnect
        // 103 : reconnect
        // 104 : seek
        // 105 : resume

        if(msg.what == FlvPlayer.MSG_CONNECT) {
            // 1>. http request
            try
            {
                // A connect can arrive while an older connection is still open, as on reconnect or
                // seek, so the old one is closed before it is replaced.
                if(owner.mConnection != null) {
                    owner.mConnection.disconnect();
                    owner.mConnection = null;
                }

                URL url = new URL(owner.mPlayUrl);
                owner.mConnection = (HttpURLConnection)url.openConnection();
                // This copy is compared with owner.mConnection in the disconnect and error
                // branches to find out whether this connection is still the one being played.
                mConnection = owner.mConnection;
                owner.mConnection.setConnectTimeout(FlvPlayer.CONNECT_TIMEOUT);
                owner.mConnection.setReadTimeout(FlvPlayer.CONNECT_TIMEOUT);

                // Asking for identity encoding keeps the body uncompressed, so the byte count kept
                // in mDownloadedSize can be compared with the content length at the end of the
                // stream.
                owner.mConnection.setRequestProperty("Accept-Encoding", "identity");
                // play type 2: flv on demand, resumed from the given byte offset
                if( owner.mPlayType == 2 ) {
                    // For example, arg1 = 1048576 sends "Range: bytes=1048576-", which requests
                    // everything from that byte to the end; the content length then covers only
                    // that remainder.
                    owner.mConnection.setRequestProperty("Range", "bytes=" + msg.arg1 + "-");
                }

                owner.mConnection.setInstanceFollowRedirects(true);

                owner.mConnection.connect();

                owner.mInputStream = owner.mConnection.getInputStream();

                owner.mPacketBytes = new byte[FlvPlayer.READ_STREAM_SIZE];
                // If getInputStream throws, this line is not reached, so the FileNotFoundException
                // branch sees mRecvData as the previous connection left it.
                owner.mRecvData = false;

                // getContentLength gives -1 when the length is unknown; with -1, the check at end
                // of stream finds mDownloadedSize < -1 false, so a type 2 stream is then treated
                // as finished.
                owner.mContentLength = owner.mConnection.getContentLength();
                owner.mDownloadedSize = 0L;
                Log.d("TXFlvPlayer", "http ContentLength: "+ owner.mContentLength );

                TXRtmpApi.setLoadFinished(owner.mPlayUrl, 0);

                URL serverURL = owner.mConnection.getURL();
                // The host is resolved here only to report its IP address to the native layer
                // below.
                InetAddress server = InetAddress.getByName(serverURL.getHost());
                String serverIP = server.getHostAddress();

                // tell JNI playing
                Bundle status = new Bundle();
                status.putString("EVT_DESCRIPTION", "step1：已连接服务器");
                TXRtmpApi.onPushEvent(owner.mPlayUrl, false, 2001, status);
                TXRtmpApi.notifyConnectedServerIP(owner.mPlayUrl, serverIP);

				Log.d("TXFlvPlayer","flv play start connect at offset["+msg.arg1+"] serverIP:"+serverIP);
            }
            catch (SocketTimeoutException e) {
                owner.asyncReconnect();
                return;
            } catch (FileNotFoundException e) {
                // Play type 1 always stops. Type 2 stops only if no data had arrived yet;
                // otherwise the missing resource is taken as the end of the file, the load is
                // marked finished and a disconnect is queued.
                if ( (!owner.mRecvData && owner.mPlayType == 2) ||
                        (owner.mPlayType == 1) )
                {
                    owner.stopConnect("该流地址无视频");
                    return;
                } else {
                    TXRtmpApi.setLoadFinished(owner.mPlayUrl, 1);
                    if(owner.mFlvHandler != null) {
                        owner.mFlvHandler.sendEmptyMessage(FlvPlayer.MSG_DISCONNECT);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.asyncReconnect();
                return;
            }

            // 开始读数据
            if(owner.mFlvHandler != null) {
                // Only a connect that succeeds starts the read loop; every failure path above has
                // already returned.
                owner.mFlvHandler.sendEmptyMessage(FlvPlayer.MSG_RECV_DATA);
            }
        }
        // recv data
        else if(msg.what == FlvPlayer.MSG_RECV_DATA) {
            // A stopped or failed connection leaves the stream null, so a receive message that is
            // still queued ends the loop here.
            if(owner.mInputStream == null) {
                return;
            }

            try {
                // This call blocks for up to the read timeout set at connect time; a timeout lands
                // in the SocketTimeoutException handler.
                int readLen = owner.mInputStream.read(owner.mPacketBytes, 0, FlvPlayer.READ_STREAM_SIZE);

                if( readLen > 0 ) {
                    owner.mDownloadedSize += readLen;
                    if(!owner.mRecvData) {
                        Log.w("TXFlvPlayer","flv play receive first packet");
                        owner.mRecvData = true;
                    }
                    int result = TXRtmpApi.parseStreamData(owner.mPlayUrl, owner.mPacketBytes, readLen);
                    // Any parser result above MAX_FRAME_SIZE drops this connection and reconnects
                    // instead of going on reading.
                    if (result > FlvPlayer.MAX_FRAME_SIZE) {
                        Log.e("TXFlvPlayer", "flv play parse frame: "+ result + ",sart recoonect");
                        owner.asyncReconnect();
                        return;
                    }
                } else if ( readLen < 0 ) {//读完整个文件
                    // For example, a type 2 stream with content length 5000 that ends after 3000
                    // bytes reconnects, while one that ends after 5000 bytes finishes; for any
                    // other play type, end of stream always reconnects.
                    if (owner.mDownloadedSize < owner.mContentLength || owner.mPlayType != 2) {
                        Log.w("TXFlvPlayer", "http read: "+ readLen + ", asyncReconnect");
                        owner.asyncReconnect();
                    } else {
                        Log.d("TXFlvPlayer", "http download finished: downloaded:"+ owner.mDownloadedSize + " contentLength:" + owner.mContentLength);
                        TXRtmpApi.setLoadFinished(owner.mPlayUrl, 1);
                        if (owner.mFlvHandler != null) {
                            owner.mFlvHandler.sendEmptyMessage(FlvPlayer.MSG_DISCONNECT);
                        }
                    }
                    return;
                }

                // Each read that gets this far restores the remaining retry count to the
                // configured count.
                owner.mConnectRetryLeftCount = owner.mConnectRetryCount;

                if(owner.mFlvHandler != null) {
                    // Queueing the next read instead of looping lets disconnect, seek or reconnect
                    // messages queued in the meantime run between reads.
                    owner.mFlvHandler.sendEmptyMessage(FlvPlayer.MSG_RECV_DATA);
                }
            } catch (SocketTimeoutException e) {
                owner.asyncReconnect();
            } catch (SocketException e) {
                owner.asyncReconnect();
            } catch (Exception e) {
                // Other errors close the connection and end the loop without reconnecting; later
                // 101 messages then return at once. A stopped handler's read leaves the connection
                // a new start opened.
                if(owner.mConnection == mConnection) {
                    if(mConnection != null) {
                        mConnection.disconnect();
                    }
                    owner.mInputStream = null;
                    owner.mConnection = null;
                }

                e.printStackTrace();
            }
        }
        // disconnect
        else if(msg.what == FlvPlayer.MSG_DISCONNECT) {
            if(owner.mConnection != mConnection) {
                // the player plays on another connection now: leave it and close ours
                if(mConnection != null) {
                    mConnection.disconnect();
                }
            } else if(owner.mConnection != null) {
                try {
                    Log.d("TXFlvPlayer", "fly play disconnect");

                    // The connection is cleared before the stream is closed; an IOException from
                    // close is caught below, after both fields may already be set to null.
                    owner.mConnection.disconnect();
                    owner.mConnection = null;

                    if (owner.mInputStream != null) {
                        owner.mInputStream.close();
                        owner.mInputStream = null;
                    }
                } catch (Exception e) {
                    Log.e("TXFlvPlayer", "disconnect http error");
                    e.printStackTrace();
                }
            }
        }
        // reconnect
        else if (msg.what == FlvPlayer.MSG_RECONNECT) {
            owner.reconnect();
        }
        // seek
        else if(msg.what == FlvPlayer.MSG_SEEK) {
            int offset = msg.arg1;
            owner.seekInternal(offset);
        }
        // resume
        else if(msg.what == FlvPlayer.MSG_RESUME) {
            // Resume only reconnects when no connection is open, starting from the file offset the
            // native layer reports.
            if(owner.mConnection == null) {
                Log.w("TXFlvPlayer", "flv play resume");

                int offset = TXRtmpApi.getFileOffset(owner.mPlayUrl);
                owner.connectFrom(offset);
            }
        }
    }
}
