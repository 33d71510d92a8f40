/*
 * Overlays a native panel of buttons and an anchor-id text field on top of the Unity player, and
 * sends each button press as an integer code to one registered click listener. On creation it
 * reads the voice and live-hall types from the launching intent and starts the GCloud voice engine
 * with this activity. Activity results are passed on to an optional result listener. A WeChat
 * OAuth code can be exchanged for an access token through Volley, and the token and openid go to
 * the registered WX account listener.
 */
package com.tencent.qgame.livesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.livesdk.R;
import com.tencent.qgame.livesdk.ipc.LiveProcessManager;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class LoginUnityPlayerActivity extends UnityPlayerActivity implements View.OnClickListener {

  /**
   * 直播大厅
   */
  public Button liveHallButton;
  /**
   * 开始直播
   */
  public Button startLiveButton;
  /**
   * 结束直播
   */
  public Button endLiveButton;
  /**
   * 打开摄像头
   */
  public Button openCameraButton;
  /**
   * 关闭摄像头
   */
  public Button closeCameraButton;

  /**
   * qq登录
   */
  public Button QQLoginButton;

  /**
   * wx登录
   */
  public Button WXLoginButton;

  /**
   * share
   */
  public Button shareButton;

  /**
   * is support
   */
  public Button isSupportButton;

  /**
   * enter live room
   */
  public Button enterLiveRoomButton;

  /**
   * close live room
   */
  public Button closeRoomButton;

  /**
   * anchor id
   */
  public EditText anchorEditText;

  /**
   * Holds the anchor field's text, copied only when the enter-room or play-video button is
   * pressed; it stays empty until then.
   */
  public String anchorId = "";

  public Button playVideoButton;

  public Button stopVideoButton;

  public Button testBuglyButton;

  /**
   * Overwritten in onCreate from the VOICE_TYPE intent extra; 1 remains when the extra is absent.
   */
  public int voiceType = 1;

  /**
   * Overwritten in onCreate from the LIVEHALL_TYPE intent extra; 1 remains when the extra is
   * absent.
   */
  public int liveHallType = 1;

  /**
   * Gets the code for every press; while it is null, onClick does nothing at all, not even the
   * bugly test.
   */
  private OnFruitClickListener clickListener;

  /**
   * Optional; gets every activity result after the superclass has handled it.
   */
  private OnActivityResultListener listener;

  /**
   * Receives the appId, access token and openid after a successful token exchange in
   * requestWXAccessToken.
   */
  private OnWXAccountListener wxAccountListener;

  /**
   * openType is the code chosen in onClick: 1 to 13 for the mapped buttons, otherwise 0.
   */
  interface OnFruitClickListener {

    void onClick(int openType);
  }

  interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
  }

  interface OnWXAccountListener {

    void onWXAccount(String appId, String accessToken, String openId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    voiceType = intent.getIntExtra("VOICE_TYPE", 1);
    liveHallType = intent.getIntExtra("LIVEHALL_TYPE", 1);
    GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

    // Inflated with a null parent, so the root layout attributes of fruit_layout are dropped and
    // the WRAP_CONTENT params below size the panel instead.
    RelativeLayout v =
        (RelativeLayout) LayoutInflater.from(this)
            .inflate(R.layout.fruit_layout, null);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // addContentView layers the panel over the content already set by the superclass instead of
    // replacing it.
    LoginUnityPlayerActivity.this.addContentView(v, params);
    liveHallButton = (Button) v.findViewById(R.id.live_hall_button);
    startLiveButton = (Button) v.findViewById(R.id.start_live_button);
    endLiveButton = (Button) v.findViewById(R.id.end_live_button);
    openCameraButton = (Button) v.findViewById(R.id.open_camera_button);
    closeCameraButton = (Button) v.findViewById(R.id.close_camera_button);
    QQLoginButton = (Button) v.findViewById(R.id.qq_login_button);
    WXLoginButton = (Button) v.findViewById(R.id.wx_login_button);
    shareButton = (Button) v.findViewById(R.id.share_button);
    isSupportButton = (Button) v.findViewById(R.id.is_support_button);
    enterLiveRoomButton = (Button) v.findViewById(R.id.enter_live_room);

    anchorEditText = (EditText) v.findViewById(R.id.anchor_id);
    playVideoButton = (Button) v.findViewById(R.id.play_video);
    stopVideoButton = (Button) v.findViewById(R.id.stop_video);
    testBuglyButton = (Button) v.findViewById(R.id.test_bugly);
    closeRoomButton = (Button) v.findViewById(R.id.close_room);


    // Every button shares this activity as its listener, so onClick tells them apart by view id.
    liveHallButton.setOnClickListener(this);
    startLiveButton.setOnClickListener(this);
    endLiveButton.setOnClickListener(this);
    openCameraButton.setOnClickListener(this);
    closeCameraButton.setOnClickListener(this);
    QQLoginButton.setOnClickListener(this);
    WXLoginButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    isSupportButton.setOnClickListener(this);
    enterLiveRoomButton.setOnClickListener(this);
    playVideoButton.setOnClickListener(this);
    stopVideoButton.setOnClickListener(this);
    testBuglyButton.setOnClickListener(this);
    closeRoomButton.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The superclass handles the result first; the listener then gets the same request code,
    // result code and data.
    super.onActivityResult(requestCode, resultCode, data);
    if (listener != null) {
      listener.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View view) {
    if (clickListener != null) {
      // Maps each button to the code passed on to the listener; 0 for unknown views and the bugly test
      int openType = 0;
      if (view.getId() == R.id.live_hall_button) {
        openType = 1;
      } else if (view.getId() == R.id.start_live_button) {
        openType = 2;
      } else if (view.getId() == R.id.end_live_button) {
        openType = 3;
      } else if (view.getId() == R.id.open_camera_button) {
        openType = 4;
      } else if (view.getId() == R.id.close_camera_button) {
        openType = 5;
      } else if (view.getId() == R.id.qq_login_button) {
        openType = 6;
      } else if (view.getId() == R.id.wx_login_button) {
        openType = 7;
      } else if (view.getId() == R.id.share_button) {
        openType = 8;
      } else if (view.getId() == R.id.is_support_button) {
        openType = 9;
      } else if (view.getId() == R.id.enter_live_room) {
        openType = 10;
        // The text is read at click time, before the listener runs, so the listener sees the
        // current value; for example, typing 1234 and pressing enter room sets anchorId to "1234"
        // and then sends code 10.
        anchorId = anchorEditText.getText().toString();
      } else if (view.getId() == R.id.play_video) {
        openType = 11;
        anchorId = anchorEditText.getText().toString();
      } else if (view.getId() == R.id.stop_video) {
        openType = 12;
      } else if (view.getId() == R.id.test_bugly) {
        // The bugly report runs here and openType stays 0, so the listener is still called with 0.
        LiveProcessManager.getInstance().testBuglyReport();
      } else if (view.getId() == R.id.close_room) {
        openType = 13;
      }
      clickListener.onClick(openType);
    }
  }

  /**
   * Sends a GET to the WeChat OAuth token endpoint with the authorization_code grant; the method
   * returns at once and the result arrives later in the response callback.
   */
  public void requestWXAccessToken(final String appId, String appSecret, String code) {
    String requestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestUrl, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        // If access_token or openid is missing, getString throws, the trace is printed and the WX
        // listener is not called.
        try {
          String access_token = jsonObject.getString("access_token");
          String openId = jsonObject.getString("openid");
          wxAccountListener.onWXAccount(appId, access_token, openId);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      // Network and HTTP errors are ignored, so on failure no callback reaches any listener.
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });

    // Queued on the shared Volley queue from LiveDataManager, which by default calls onResponse on
    // the main thread.
    LiveDataManager.getInstance().getVolleyRequestQueue().add(jsonObjectRequest);
  }

  /**
   * Replaces any earlier result listener; null stops the forwarding.
   */
  public void setListener(OnActivityResultListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces any earlier click listener; null makes every press do nothing.
   */
  public void setOnClickListener(OnFruitClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setWxAccountListener(OnWXAccountListener wxAccountListener) {
    this.wxAccountListener = wxAccountListener;
  }


}
