/*
 * Opens the device list or the options with a plain startActivity, so no result comes back to this
 * menu, and closes itself to return.
 */
package com.RenteNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The main menu over the live view: the device list, the options, and back to the live view. */
public class AcMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // One listener serves all three buttons and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDevices:
                        startActivity(new Intent(AcMain.this, AcDeviceList.class));
                        break;
                    case R.id.btnOptions:
                        startActivity(new Intent(AcMain.this, AcOption.class));
                        break;
                    case R.id.btnBackLive:
                        // Finishing returns to the activity that opened the menu.
                        finish();
                        break;
                }
            }
        };
        findViewById(R.id.btnDevices).setOnClickListener(listener);
        findViewById(R.id.btnOptions).setOnClickListener(listener);
        findViewById(R.id.btnBackLive).setOnClickListener(listener);
    }
}
