/*
 * Lets the user pick a voice source and a live-hall mode with two groups of buttons, then starts
 * LoginUnityPlayerActivity with the picks as the int extras "VOICE_TYPE" and "LIVEHALL_TYPE". Each
 * group acts like a radio group: a click stores the value in a field, turns every button in that
 * group black, then colors the clicked one. Both fields start at 1, and that value is sent if
 * start is pressed before any choice is made.
 */
package com.tencent.qgame.livesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.qgame.livesdk.R;

public class MainActivity extends Activity {
    private Button mMicrophone;
    private Button mApollo;
    private Button mGVoice;
    private Button mProcess;
    private Button mGame;
    private Button mStart;
    // voice type: 1 microphone, 2 apollo, 4 gvoice
    private int mVoiceType = 1;
    // live hall type: 1 process, 2 game
    private int mLiveHallType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mMicrophone = (Button) findViewById(R.id.microphone_button);
        mApollo = (Button) findViewById(R.id.apollo_button);
        mGVoice = (Button) findViewById(R.id.gvoice_button);
        mProcess = (Button) findViewById(R.id.process_button);
        mGame = (Button) findViewById(R.id.game_button);
        mStart = (Button) findViewById(R.id.start_button);
        mMicrophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoiceType = 1;
                // The reset must come before the highlight, otherwise the clicked button would be
                // turned black as well.
                clearVoiceTextColor();
                mMicrophone.setTextColor(getResources().getColor(R.color.gift_msg_color));
            }
        });
        mApollo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoiceType = 2;
                clearVoiceTextColor();
                mApollo.setTextColor(getResources().getColor(R.color.gift_msg_color));
            }
        });
        mGVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoiceType = 4;
                clearVoiceTextColor();
                mGVoice.setTextColor(getResources().getColor(R.color.gift_msg_color));
            }
        });
        mProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveHallType = 1;
                clearProcessColor();
                mProcess.setTextColor(getResources().getColor(R.color.gift_msg_color));
            }
        });
        mGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveHallType = 2;
                clearProcessColor();
                mGame.setTextColor(getResources().getColor(R.color.gift_msg_color));
            }
        });

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from the fields at click time, so the most recent selection
                // in each group is the one sent.
                Intent intent = new Intent(MainActivity.this, LoginUnityPlayerActivity.class);
                intent.putExtra("VOICE_TYPE", mVoiceType);
                intent.putExtra("LIVEHALL_TYPE", mLiveHallType);
                startActivity(intent);
            }
        });
    }

    /**
     * Changes only text colors; each click handler sets the stored type itself before calling
     * this.
     */
    private void clearVoiceTextColor() {
        mMicrophone.setTextColor(Color.BLACK);
        mApollo.setTextColor(Color.BLACK);
        mGVoice.setTextColor(Color.BLACK);
    }

    private void clearProcessColor() {
        mProcess.setTextColor(Color.BLACK);
        mGame.setTextColor(Color.BLACK);
    }
}
