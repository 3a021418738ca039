/*
 * Keeps the device screen in step with StreamData.DeviceList, the one list behind both the rows
 * and the saved file. showDevices rebuilds the adapter from that list, so row i always stands for
 * DeviceList index i, and a tap relies on this. addDevice checks the form, appends a record,
 * writes the whole list to DeviceXmlname and refreshes the rows. A tap copies the chosen record
 * into StreamData's current-device fields and closes with RESULT_OK.
 */
package com.RenteNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.SaveRecord;

/**
 * Lists the saved devices and adds new ones to the saved list. A tap on a device makes it the
 * StreamData device and returns RESULT_OK, so that the live view plays it on the selected picture.
 */
public class AcDeviceList extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_devicelist);
        // Made before showDevices, which clears and fills it, and handed to the list only once it
        // holds the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        showDevices();
        ListView list = (ListView) findViewById(R.id.lvDevices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as a DeviceList index, because showDevices
                // adds one row per device in list order.
                DeviceInfo device = StreamData.DeviceList.get(position);
                StreamData.ADDRESS = device.getSe();
                StreamData.PORT = device.getPt();
                StreamData.USERID = device.getUn();
                StreamData.PASSWORD = device.getPw();
                StreamData.SHOWNAME = device.getSn();
                StreamData.MaxChannel = device.getMC();
                StreamData.ISNAT = device.isNAT;
                // Reset so that the picked device starts on channel 0, not on the channel of the
                // device picked before it.
                StreamData.CurrentChannel = 0;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnAddDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
    }

    private void addDevice() {
        String name = text(R.id.etName);
        String address = text(R.id.etAddress);
        String channels = text(R.id.etChannels);
        // The address is checked first, so an empty address is refused even when the channel count
        // is also bad.
        if (address.length() < 1) {
            Toast.makeText(this, R.string.device_no_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed parse, as for "4x" or an empty field, leaves count at 0 and gets the same
        // refusal as "0"; "-2" parses but fails the check below.
        int count = 0;
        try {
            count = Integer.parseInt(channels);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (count < 1) {
            Toast.makeText(this, R.string.device_bad_channels, Toast.LENGTH_SHORT).show();
            return;
        }
        // The live view stops a picture whose title is empty, so a device without a name is
        // shown under its address.
        StreamData.DeviceList.add(new DeviceInfo(StreamData.DeviceList.size(), address, text(R.id.etPort),
                name.length() > 0 ? name : address, text(R.id.etUser), text(R.id.etPassword), channels, "0",
                ((CheckBox) findViewById(R.id.cbNat)).isChecked()));
        // The whole list is written after every add, so the file always matches DeviceList; a
        // refused form writes nothing.
        SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.DeviceList);
        showDevices();
    }

    private String text(int id) {
        // Trimmed, so an address of only spaces counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void showDevices() {
        // Cleared first so that a refresh after an add does not list the earlier devices twice.
        adapter.clear();
        for (DeviceInfo device : StreamData.DeviceList) {
            adapter.add(device.getSn() + " (" + device.getSe() + ")");
        }
    }
}
