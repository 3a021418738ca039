/*
 * Fills StreamData from the package info and the device file, then opens the live view with the
 * playlasttime extra so it resumes the last pictures.
 */
package com.RenteNo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.ReadRecord;

import java.util.ArrayList;

/**
 * The launcher. It loads the app's version and the saved devices, and its button opens the live
 * view, which resumes the pictures of the last session.
 */
public class AcLogin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        try {
            // If the lookup fails, versionName keeps its earlier value.
            StreamData.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The saved list replaces DeviceList as a whole before any other screen uses it.
        StreamData.DeviceList = (ArrayList<DeviceInfo>) ReadRecord.readRecord(StreamData.DeviceXmlname);

        findViewById(R.id.btnLiveView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcLogin.this, AcVideoView.class);
                intent.putExtra("playlasttime", true);
                startActivity(intent);
                // Finishing takes the launcher off the back stack, so leaving the live view does
                // not return here.
                finish();
            }
        });
    }
}
