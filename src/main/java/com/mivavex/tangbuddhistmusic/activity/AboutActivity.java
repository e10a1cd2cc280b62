/*
 * Shows the about screen, where textView1 holds the app label followed directly by the version
 * name. For example, label "Music" and version "1.2" show "Music1.2". An exception from the layout
 * or the package lookup is printed, and the activity stays open.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.alterix.sound.R;

public final class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initInstance();
        try {
            this.initWidget();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initInstance() {

    }

    private void initWidget() throws Exception {
        this.setContentView(R.layout.act_about);
        PackageManager pm = getPackageManager();
        String appName = pm.getApplicationLabel(getApplicationInfo()).toString();
        String versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        ((TextView) findViewById(R.id.textView1)).setText(appName + versionName);

    }

}
