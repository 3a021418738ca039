/*
 * Checks the device form's refusals and the history file's round trip. The first test feeds the
 * form refused values and then a good one, checking the toasts, the untouched list and the missing
 * device file. The second test saves 32 history records, lets the live view play them and save
 * them again on back, and then compares every field of every record.
 */
package com.RenteNo;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.ReadRecord;
import com.AvenirCloud.Device.SaveRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device form's refusals, and device records through their file and the live view. */
public class DeviceRecordsTest extends AppTestBase {

    @Test
    public void theFormRefusesADeviceWithoutAddressOrWholeChannelCount() {
        Activity list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
        // An empty address is refused first, even with a good channel count.
        add(list, "", "4");
        assertEquals("Enter the address or serial", ShadowToast.getTextOfLatestToast());
        add(list, "10.0.0.7", "0");
        assertEquals("Channels must be a whole number above 0", ShadowToast.getTextOfLatestToast());
        // Cleared because the next refusal shows the same text, so the check after it proves that
        // a new toast was shown.
        ShadowToast.reset();
        add(list, "10.0.0.7", "4x");
        assertEquals("Channels must be a whole number above 0", ShadowToast.getTextOfLatestToast());
        assertTrue(StreamData.DeviceList.isEmpty());
        // Refused forms never reach the file, so it was never created.
        assertFalse(new java.io.File(StreamData.DeviceXmlname).exists());

        // The name field was left empty, so the record takes its address as its name.
        add(list, "10.0.0.7", "4");
        assertEquals("10.0.0.7", StreamData.DeviceList.get(0).ShowName);
    }

    @Test
    public void aHistoryOf32RecordsWithEmptyOnesRoundTripsThroughTheLiveView() {
        List<DeviceInfo> records = new ArrayList<DeviceInfo>();
        for (int i = 0; i < 32; i++) {
            records.add(new DeviceInfo());
        }
        // Slot 0 plays channel 3 of 8 and slot 31 is a NAT device; the 30 empty records between
        // them must stay idle and survive the save.
        records.set(0, device("Door", "10.0.0.5", 8, 3));
        records.set(31, new DeviceInfo(31, "AB12CD", "", "Shed", "u", "p", "4", "1", true));
        SaveRecord.saveRecordXml(StreamData.HistoryXmlname, records);

        AcVideoView a = live(new Intent().putExtra("playlasttime", true));
        assertEquals(1, a.canvas[0].player.GetPlayerState());
        assertEquals(3, a.canvas[0].player.Channel);
        assertEquals(0, a.canvas[1].player.GetPlayerState());
        assertEquals(1, a.canvas[31].player.GetPlayerState());
        assertEquals(11, a.canvas[31].player.StreamParserType);

        // Back saves the history, and every field of all 32 records, the empty ones included, must
        // come back as written.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<DeviceInfo> saved = ReadRecord.readRecord(StreamData.HistoryXmlname);
        assertEquals(32, saved.size());
        for (int i = 0; i < 32; i++) {
            DeviceInfo want = records.get(i);
            DeviceInfo got = saved.get(i);
            assertEquals(want.Series + want.Port + want.ShowName + want.UserName + want.Password + want.MaxChannel
                    + want.CurrentC + want.isNAT, got.Series + got.Port + got.ShowName + got.UserName
                    + got.Password + got.MaxChannel + got.CurrentC + got.isNAT);
        }
    }

    /**
     * The name, port, user and password fields are left as they are; only address and channels
     * change between calls.
     */
    private static void add(Activity list, String address, String channels) {
        ((EditText) list.findViewById(R.id.etAddress)).setText(address);
        ((EditText) list.findViewById(R.id.etChannels)).setText(channels);
        list.findViewById(R.id.btnAddDevice).performClick();
    }
}
