package com.RenteNo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.SaveRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths of the live view that the jobs rest on. */
public class LiveViewRulesTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so every test gets its own door record.
     */
    private final DeviceInfo door = device("Door", "10.0.0.5", 8, 0);

    @Test
    public void errorStatesShowTheirDialogAndStopOnlyWhereTheCodeSays() throws Exception {
        AcVideoView a = history(door, device("Yard", "10.0.0.6", 8, 0));
        // Both codes are below 0, so both stand for recorder errors; picture 0 ends stopped (2)
        // while picture 1 keeps -3, yet each shows a dialog.
        a.canvas[0].player.PlayerState = -2;
        a.canvas[1].player.PlayerState = -3;
        poll();
        assertEquals(2, a.canvas[0].player.GetPlayerState());
        assertEquals(-3, a.canvas[1].player.GetPlayerState());
        List<String> messages = new ArrayList<String>();
        // Every shown dialog is collected because the latest one alone would hold only one of the
        // two messages, and their order is not asserted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((AlertDialog) d).getMessage().toString());
        }
        assertTrue(messages.contains("Wrong user name"));
        assertTrue(messages.contains("Login failed"));
    }

    @Test
    public void connectFailuresReplayOnTheSixthReportAndNetworkErrorsAtOnce() throws Exception {
        AcVideoView a = history(door, device("Yard", "10.0.0.6", 8, 0));
        a.canvas[0].player.PlayerState = 3;
        // Code -9 is played again on the first poll, while connect failure 3 is only counted.
        a.canvas[1].player.PlayerState = -9;
        poll();
        assertEquals(1, a.canvas[1].player.GetPlayerState());
        assertEquals(3, a.canvas[0].player.GetPlayerState());
        // The failure count after one poll lies between 1 and 5, so at most five more polls reach
        // the sixth report; the bound of 8 keeps the loop finite and lets the assertion below fail
        // rather than hang.
        assertTrue(a.ConnectFailIndex[0] >= 1 && a.ConnectFailIndex[0] <= 5);
        for (int i = 0; i < 8 && a.canvas[0].player.GetPlayerState() == 3; i++) {
            poll();
        }
        assertEquals(1, a.canvas[0].player.GetPlayerState());
    }

    @Test
    public void tooManyChannelsCorrectsTheChannelCount() throws Exception {
        DeviceInfo big = device("Door", "10.0.0.5", 16, 10);
        StreamData.DeviceList.add(device("Door", "10.0.0.5", 16, 0));
        AcVideoView a = history(big);
        // The recorder reports 12 channels while the record claims 16; code -13 with this count
        // makes the view store "12" everywhere and stop the picture.
        a.canvas[0].player.MaxChannel = 12;
        a.canvas[0].player.PlayerState = -13;
        poll();
        assertEquals("The device has fewer channels",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, a.canvas[0].player.GetPlayerState());
        assertEquals("12", StreamData.MaxChannel);
        assertEquals("12", StreamData.DeviceList.get(0).MaxChannel);
        assertEquals("10", a.CurrentRecord[0].CurrentC);
        // The current channel 10 is kept since it is below 12, and the channel buttons are paged
        // so that ch1 reads 9 and ch3 carries the highlight.
        assertEquals("9", ((Button) a.findViewById(R.id.ch1)).getText().toString());
        assertEquals(R.drawable.ch_new1, drawable(a, R.id.ch3));
    }

    @Test
    public void aStopReportKeepsRotationWhileAnyPicturePlays() throws Exception {
        DeviceInfo empty = new DeviceInfo();
        // The same empty record fills slots 0 to 4, so only pictures 5 and 6 have an address;
        // stopping 6 leaves 5 playing and rotation free, stopping 5 too leaves none and locks
        // portrait.
        AcVideoView a = history(empty, empty, empty, empty, empty, door, device("Yard", "10.0.0.6", 8, 0));
        a.canvas[6].Stop();
        poll();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
        a.canvas[5].Stop();
        poll();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void channelSwitchIsRefusedForAChannelAnotherPicturePlays() {
        AcVideoView a = history(door, device("Door", "10.0.0.5", 8, 2));
        // Picture 1 already plays channel 2 of the same recorder, so the selected picture 0 may
        // not switch to it: a toast shows, and channel and highlight stay on 0.
        press(a.findViewById(R.id.ch3));
        assertEquals("This channel is already open", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.canvas[0].player.Channel);
        assertEquals(R.drawable.ch_new1, drawable(a, R.id.ch1));

        // History gave picture 2 no device, so a channel press there starts AcDeviceList for a
        // result instead of switching.
        tap(a, 2);
        press(a.findViewById(R.id.ch1));
        assertEquals(AcDeviceList.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pinchCyclesTheGrid() {
        AcVideoView a = live(new Intent());
        int width = a.findViewById(R.id.rlCanvas).getWidth();
        // Fingers closing from 200 to 60 step the grid to 8, then 4, then 16 pictures; 16 pictures
        // each take a quarter of the width, 8 and 4 pictures a half.
        pinch(a, 200, 60);
        assertGrid(a, 8, width / 2);
        pinch(a, 200, 60);
        assertGrid(a, 4, width / 2);
        pinch(a, 200, 60);
        assertGrid(a, 16, width / 4);
        // Opening fingers walk the same cycle backwards, 4 then 8; the third opening below is not
        // measured.
        pinch(a, 60, 200);
        assertGrid(a, 4, width / 2);
        pinch(a, 60, 200);
        assertGrid(a, 8, width / 2);
        pinch(a, 60, 200);
        pause();
        // After this leftward swipe, the 4-picture grid that the next opening gives shows picture
        // 16.
        swipe(a, 300, 10);
        pinch(a, 60, 200);
        assertGrid(a, 4, width / 2);
        assertEquals(View.VISIBLE, a.canvas[16].getView().getVisibility());
    }

    @Test
    public void resumeSourcesFillAtMostThe32Pictures() {
        StreamData.DeviceList.add(device("Hall", "10.0.0.7", 40, 0));
        AcVideoView a = live(new Intent().putExtra("isAutoPlay", true).putExtra("index", 0));
        // The 40-channel recorder fills the 32 pictures with channels 0 to 31, so the last picture
        // plays channel 31.
        assertEquals(1, a.canvas[31].player.GetPlayerState());
        assertEquals(31, a.canvas[31].player.Channel);
        stopLiveView();

        // A saved "10.0.0.70" also matches "10.0.0.7", so 32 saved pictures give 64 matches.
        DeviceInfo gate = device("Gate", "10.0.0.70", 8, 0);
        StreamData.DeviceList.add(gate);
        // nCopies gives 32 references to one record, which is enough here because the list is only
        // written to the file.
        SaveRecord.saveRecordXml(StreamData.ServicePlaybackXml, Collections.nCopies(32, gate));
        a = live(new Intent().putExtra("isPlaylast", true));
        // Picture 31, the last, still holds Gate and plays, though 64 records match.
        assertEquals("Gate", a.Player_Title[31]);
        assertEquals(1, a.canvas[31].player.GetPlayerState());
    }

    @Test
    public void singleViewSwipesPageThroughPicturesWithAnAddress() {
        AcVideoView a = history(door, device("Yard", "10.0.0.6", 8, 0));
        // Two taps on picture 0 open the single view that the swipes below page through.
        tap(a, 0);
        tap(a, 0);
        int width = a.findViewById(R.id.rlCanvas).getWidth();
        pause();
        // A rightward swipe from 10 to 300 shows picture 1 at full width and hides picture 0; the
        // leftward swipe back does the reverse, between the only two pictures with an address.
        swipe(a, 10, 300);
        assertEquals(width, a.canvas[1].getView().getWidth());
        assertEquals(View.GONE, a.canvas[0].getView().getVisibility());
        pause();
        swipe(a, 300, 10);
        assertEquals(width, a.canvas[0].getView().getWidth());
        assertEquals(View.GONE, a.canvas[1].getView().getVisibility());
    }

    private static void assertGrid(AcVideoView a, int shown, int width) {
        // Runs the queued main-looper work first, so pending layout has run before visibility and
        // widths are read.
        shadowOf(getMainLooper()).idle();
        int visible = 0;
        for (int i = 0; i < a.canvas.length; i++) {
            if (a.canvas[i].getView().getVisibility() == View.VISIBLE) {
                visible++;
                assertEquals(width, a.canvas[i].getView().getWidth());
            }
        }
        assertEquals(shown, visible);
    }

    /** Two fingers land the given distance apart and one lifts at the other distance. */
    private static void pinch(AcVideoView a, float before, float after) {
        pause();
        float[] c = centre(a.findViewById(R.id.rlCanvas));
        // The spacing at the pointer-down event and at the pointer-up event is the only thing that
        // differs between the pinch calls.
        a.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, c[0], c[1]));
        a.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, c, before));
        a.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, c, after));
        a.dispatchTouchEvent(event(MotionEvent.ACTION_UP, c[0], c[1]));
    }

    private static MotionEvent twoFingers(int action, float[] c, float distance) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // The two pointers sit side by side on a horizontal line through the centre; with a
            // centre x of 500 and a distance of 200 they land at 400 and 600.
            at[i].x = c[0] + (i == 0 ? -distance / 2 : distance / 2);
            at[i].y = c[1];
        }
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger going down
        // or up; the remaining arguments give meta and button state 0, precision 1 on both axes,
        // and device, edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0);
    }
}
