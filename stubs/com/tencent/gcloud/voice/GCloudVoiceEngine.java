package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the voice engine's client (the engine itself is a service and a native library):
 * init keeps the context and activity and answers success.
 */
public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();
    private Context mContext;
    private Activity mActivity;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        return 0;
    }
}
