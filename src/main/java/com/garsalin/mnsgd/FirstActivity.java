/*
 * Shows splash images one after another, each for its own delay, and then starts
 * UnityPlayerActivity and finishes. At startup it also asks PermissionHelper for storage and
 * phone-state permissions. Its success and fail callbacks are empty, so the splash continues
 * whatever the user answers.
 */
package com.garsalin.mnsgd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class FirstActivity extends Activity implements PermissionInterface {

    /**
     * delays[k] is how long logos[k] stays on screen, so both arrays must be the same length.
     */
    long[] delays;
    int ind;
    ImageView iv;
    int[] logos;
    private PermissionHelper mPermissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        logos = new int[]{R.drawable.game_jiankang};
        delays = new long[]{3000};
        iv = new ImageView(this);
        iv.setBackgroundResource(logos[ind]);
        setContentView(iv);
        postDelay();
    }

    /**
     * Each posted runnable advances ind. Past the last image it hands over to the game; otherwise
     * it shows the next image and posts again with that image's delay. With one logo and 3000 ms,
     * the game starts after three seconds.
     */
    public void postDelay() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ind++;
                if (ind >= logos.length) {
                    Intent intent = new Intent(FirstActivity.this, UnityPlayerActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    iv.setBackgroundResource(logos[ind]);
                    postDelay();
                }
            }
        }, delays[ind]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public String[] getPermissions() {
        return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }
}
