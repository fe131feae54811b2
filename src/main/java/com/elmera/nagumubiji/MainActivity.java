/*
 * Sets the activity_main layout, then registers an AdmobManagerCallback that overrides nothing
 * with the shared MainAdmobManager before initializing that manager with this activity.
 */
package com.elmera.nagumubiji;

import android.app.Activity;
import android.os.Bundle;

import com.elmera.nagumubiji.admob.AdmobManagerCallback;
import com.elmera.nagumubiji.admob.MainAdmobManager;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainAdmobManager.getInstance().registerCallback(new AdmobManagerCallback() {});
        MainAdmobManager.getInstance().initialize(this);
    }
}
