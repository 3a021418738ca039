/*
 * Drives each job of the app from end to end under Robolectric, using AppTestBase's clean
 * StreamData and live-view helpers. Most tests open the live view from a saved history and act on
 * it through clicks, touches or key events. They then check the players' fields, the widgets, and
 * the toasts, dialogs or files that follow. Where the live view updates widgets from its poll
 * thread, the test calls poll() before checking; actions on the main thread are checked as soon as
 * the looper idles.
 */
package com.RenteNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.ReadRecord;
import com.AvenirCloud.Device.SaveRecord;
import com.AvenirCloud.videoView.VideoCanvas;
import com.Player.Core.PlayerCore;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each job of the app, run as the app joins its parts. */
public class JobsTest extends AppTestBase {
    /**
     * door resumes channel 2 of 8 and yard resumes channel 1 of 4; both use the port 34567 that
     * device() sets.
     */
    private final DeviceInfo door = device("Door", "10.0.0.5", 8, 2);
    private final DeviceInfo yard = device("Yard", "10.0.0.6", 4, 1);

    @Test
    public void launcherLoadsDevicesAndOpensLiveViewResumingLastTime() {
        // The device file is written before the launcher starts, because its onCreate reads that
        // file into DeviceList.
        SaveRecord.saveRecordXml(StreamData.DeviceXmlname, Arrays.asList(door));
        Activity login = Robolectric.buildActivity(AcLogin.class).setup().get();
        // versionName comes from the test build's package info.
        assertEquals("1.0", StreamData.versionName);
        assertEquals("10.0.0.5", StreamData.DeviceList.get(0).Series);

        login.findViewById(R.id.btnLiveView).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AcVideoView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("playlasttime", false));
    }

    @Test
    public void liveViewShowsGridPanelsAndVersion() {
        StreamData.versionName = "1.0";
        AcVideoView a = live(new Intent());
        // 32 pictures in all, 16 of them shown at a quarter of the area's width and height: a 4 by
        // 4 grid, with the rest waiting on the next page.
        RelativeLayout rlCanvas = (RelativeLayout) a.findViewById(R.id.rlCanvas);
        assertEquals(32, rlCanvas.getChildCount());
        int shown = 0;
        for (VideoCanvas c : a.canvas) {
            if (c.getView().getVisibility() == View.VISIBLE) {
                shown++;
                assertEquals(rlCanvas.getWidth() / 4, c.getView().getWidth());
                assertEquals(rlCanvas.getHeight() / 4, c.getView().getHeight());
            }
        }
        assertEquals(16, shown);
        // With no device playing, the eight channel buttons read 1 to 8.
        int[] channels = {R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8};
        for (int i = 0; i < channels.length; i++) {
            assertEquals(String.valueOf(i + 1), ((Button) a.findViewById(channels[i])).getText().toString());
        }
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpPannel);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.llIndictator);
        assertEquals(2, dots.getChildCount());
        // After moving to page 1, dot 1 shows page_indicator_0 and dot 0 shows page_indicator_1,
        // so page_indicator_0 marks the current page.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.page_indicator_0, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator_1, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // The status bar shows "v" before versionName.
        assertEquals("v1.0", ((TextView) a.findViewById(R.id.statusbar)).getText().toString());
    }

    @Test
    public void historyResumesEachPictureOnItsChannel() {
        // The empty record in slot 1 leaves picture 1 at state 0, while pictures 0 and 2 play on
        // the channels their records saved, 2 and 1.
        AcVideoView a = history(door, new DeviceInfo(), yard);
        assertEquals(1, a.canvas[0].player.GetPlayerState());
        assertEquals(2, a.canvas[0].player.Channel);
        assertEquals(0, a.canvas[1].player.GetPlayerState());
        assertEquals(1, a.canvas[2].player.GetPlayerState());
        assertEquals(1, a.canvas[2].player.Channel);
    }

    @Test
    public void pollShowsTheSelectedPicturesStateAndErrors() throws Exception {
        AcVideoView a = history(door);
        // Only the poll hands the states to the widgets, so nothing here is checked before it
        // runs.
        poll();
        assertEquals("Playing", ((TextView) a.findViewById(R.id.statusbar)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnpause).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnplay).getVisibility());

        // With the player's state set to -1, the next poll is expected to show the "Wrong
        // password" dialog and leave the picture at state 2.
        a.canvas[0].player.PlayerState = -1;
        poll();
        assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, a.canvas[0].player.GetPlayerState());
    }

    @Test
    public void playAndPause() throws Exception {
        AcVideoView a = history(door);
        // Pause acts on the player at once, but the play button appears only after a poll.
        click(a, R.id.btnpause);
        assertEquals(2, a.canvas[0].player.GetPlayerState());
        poll();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnplay).getVisibility());
        click(a, R.id.btnplay);
        assertEquals(1, a.canvas[0].player.GetPlayerState());

        // Picture 1 has no device, so pressing play there opens the device list for a result under
        // RESULT_MangerDeviceList instead of playing.
        tap(a, 1);
        click(a, R.id.btnplay);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AcDeviceList.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(AcVideoView.RESULT_MangerDeviceList, next.requestCode);
    }

    @Test
    public void snapshotOnlyWhilePlayingWithStorage() {
        AcVideoView a = history(door);
        // Storage is checked on each click: with storage removed, the snapshot is refused and
        // IsSnapPicture stays false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(a, R.id.btnsnap);
        assertEquals("No storage card", ShadowToast.getTextOfLatestToast());
        assertFalse(a.canvas[0].player.IsSnapPicture);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.btnsnap);
        assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
        assertTrue(a.canvas[0].player.IsSnapPicture);

        // Picture 1 is empty, so the snapshot is refused there even with storage mounted.
        tap(a, 1);
        click(a, R.id.btnsnap);
        assertEquals("No picture is playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordStartsAndStops() throws Exception {
        // Storage is mounted before the live view opens, so the first click can start recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AcVideoView a = history(door);
        click(a, R.id.btnrecord);
        assertTrue(a.canvas[0].player.GetIsSnapVideo());
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // The record icon turns to live_record_selected only after a poll, while stopping sets
        // live_record_normal at once.
        poll();
        assertEquals(R.drawable.live_record_selected, drawable(a, R.id.btnrecord));

        click(a, R.id.btnrecord);
        assertFalse(a.canvas[0].player.GetIsSnapVideo());
        // The stop toast names Config.ReadyVideo, the folder that recordings go to.
        assertEquals("Recording saved in " + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.live_record_normal, drawable(a, R.id.btnrecord));
    }

    @Test
    public void talkStartsStopsAndAllowsOneAtATime() throws Exception {
        AcVideoView a = history(door, yard);
        // Talk turns on for picture 0, and the icon follows only after a poll.
        click(a, R.id.btnaudioppt);
        assertTrue(a.canvas[0].player.GetIsPPT());
        poll();
        assertEquals(R.drawable.audioppton, drawable(a, R.id.btnaudioppt));
        click(a, R.id.btnaudioppt);
        assertFalse(a.canvas[0].player.GetIsPPT());

        // Talk is left on for picture 0 while picture 1 is selected, so a second talk is refused
        // with a dialog and picture 1 stays off.
        click(a, R.id.btnaudioppt);
        tap(a, 1);
        click(a, R.id.btnaudioppt);
        assertFalse(a.canvas[1].player.GetIsPPT());
        assertEquals("A talk is already open",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void alarmShowsIconSoundAndDialog() throws Exception {
        // Every data source gets empty media info, so that the alarm sound's MediaPlayer can be
        // prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
        AcVideoView a = history(door, yard);
        // The alarm frame names yard's address and port, so the dialog names the device Yard;
        // channel 9 shows as CH10 and type 2 as "Motion detected".
        PlayerCore.LastAlarmFrame.Address = "10.0.0.6";
        PlayerCore.LastAlarmFrame.Port = 34567;
        PlayerCore.LastAlarmFrame.Channel = 9;
        PlayerCore.LastAlarmFrame.nAlarmType = 2;
        poll();
        assertEquals(R.drawable.alarm_hight, drawable(a, R.id.btnalarm));
        // mediaPlayerAlarm is private, so it is read by reflection.
        Field sound = AcVideoView.class.getDeclaredField("mediaPlayerAlarm");
        sound.setAccessible(true);
        assertTrue(((MediaPlayer) sound.get(a)).isPlaying());

        // Opening the alarm dialog clears the frame's Address and resets the icon, so a second
        // click finds no alarm and only shows a toast.
        click(a, R.id.btnalarm);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alarm received", shadowOf(dialog).getTitle().toString());
        assertEquals("Device: Yard\nChannel:CH10\nType:Motion detected", shadowOf(dialog).getMessage().toString());
        assertNull(PlayerCore.LastAlarmFrame.Address);
        assertEquals(R.drawable.alarm_normal, drawable(a, R.id.btnalarm));

        click(a, R.id.btnalarm);
        assertEquals("No alarm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ptzShortPressHoldAndDirectionButtons() throws Exception {
        AcVideoView a = history(door);
        // A short press logs exactly two ptz lines: the button's command on down and "ptz 0" on
        // up.
        press(a.findViewById(R.id.imgbtnUp));
        assertEquals(Arrays.asList("ptz 9 speed 5", "ptz 0 speed 5"), ptzLog());

        Thread.sleep(400);
        View zoom = a.findViewById(R.id.imgbtnzoomIn);
        // A 1.5 second hold is expected to repeat the command at least twice, each time followed
        // by "ptz 0". The 700 ms after release let the last entries arrive, and the two entries
        // from the short press are skipped.
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        Thread.sleep(1500);
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        Thread.sleep(700);
        List<String> held = ptzLog().subList(2, ptzLog().size());
        assertTrue(held.size() >= 4);
        for (int i = 0; i < held.size(); i++) {
            assertEquals(i % 2 == 0 ? "ptz 6 speed 5" : "ptz 0 speed 5", held.get(i));
        }

        // A double tap, then a single tap once the double-tap window has closed, shows picture 0's
        // own direction buttons.
        tap(a, 0);
        tap(a, 0);
        pause();
        tap(a, 0);
        ImageButton leftUp = a.canvas[0].getImgLeftUp();
        assertEquals(View.VISIBLE, leftUp.getVisibility());
        press(leftUp);
        List<String> log = ptzLog();
        // The left-up command is the entry before the last one, as with the short press, whose
        // last entry was "ptz 0".
        assertEquals("ptz 21 speed 5", log.get(log.size() - 2));
    }

    @Test
    public void channelButtonReplaysSelectedPicture() {
        // door starts at channel 0; the channel button is watched with a touch listener, so it is
        // pressed rather than clicked.
        AcVideoView a = history(device("Door", "10.0.0.5", 8, 0));
        press(a.findViewById(R.id.ch3));
        // Button ch3 gives zero-based channel 2, replays the picture and writes "2" into its
        // record; ch3 takes ch_new1 and ch1 goes back to ch_new2.
        assertEquals(2, a.canvas[0].player.Channel);
        assertEquals(1, a.canvas[0].player.GetPlayerState());
        assertEquals("2", a.CurrentRecord[0].CurrentC);
        assertEquals(R.drawable.ch_new1, drawable(a, R.id.ch3));
        assertEquals(R.drawable.ch_new2, drawable(a, R.id.ch1));
    }

    @Test
    public void nextGroupShowsTheRestOfTheChannelsAndWraps() {
        // With 12 channels and 8 buttons, the next group starts at 9 (channels 9 to 12), and the
        // group after that wraps back to 1.
        AcVideoView a = history(device("Door", "10.0.0.5", 12, 0));
        Button first = (Button) a.findViewById(R.id.ch1);
        click(a, R.id.changeChannelbtn);
        assertEquals("9", first.getText().toString());
        click(a, R.id.changeChannelbtn);
        assertEquals("1", first.getText().toString());
    }

    @Test
    public void gesturesSelectZoomAndPage() {
        AcVideoView a = history(door, yard);
        // A single tap selects picture 1: its name fills the title, and the sound moves to it from
        // picture 0.
        tap(a, 1);
        assertEquals("Yard", ((TextView) a.findViewById(R.id.tvwAddressShow)).getText().toString());
        assertTrue(a.canvas[1].player.IsAudio);
        assertFalse(a.canvas[0].player.IsAudio);

        // Each double tap follows a pause() so that its first tap is not paired with an earlier
        // tap. The first double tap fills the area with picture 1 and hides the rest; the second
        // brings back the quarter-size grid.
        pause();
        tap(a, 1);
        tap(a, 1);
        View rlCanvas = a.findViewById(R.id.rlCanvas);
        assertEquals(rlCanvas.getWidth(), a.canvas[1].getView().getWidth());
        assertEquals(View.GONE, a.canvas[0].getView().getVisibility());
        pause();
        tap(a, 1);
        tap(a, 1);
        assertEquals(rlCanvas.getWidth() / 4, a.canvas[0].getView().getWidth());

        pause();
        // A right-to-left swipe from x 300 to x 10 turns to the second page, so picture 16 shows
        // and picture 0 hides.
        swipe(a, 300, 10);
        assertEquals(View.VISIBLE, a.canvas[16].getView().getVisibility());
        assertEquals(View.GONE, a.canvas[0].getView().getVisibility());
    }

    @Test
    public void rotationHidesAndShowsTheBars() {
        AcVideoView a = live(new Intent());
        int[] bars = {R.id.TitleLinear, R.id.Statulinear, R.id.playerone, R.id.bottom};
        // Landscape hides the title, status, player and bottom bars; portrait shows them again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // The configuration change must reach the same activity rather than a new one.
        assertTrue(controller.get() == a);
        for (int id : bars) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        for (int id : bars) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void optionsAreSavedAndSoundGoesToTheSelectedPicture() {
        AcVideoView a = history(door, yard);
        tap(a, 1);
        // btnSet opens the options for a result with request code 100.
        click(a, R.id.btnSet);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, next.requestCode);
        Activity option = Robolectric.buildActivity(AcOption.class, next.intent).setup().get();
        // Each click flips a box away from OptionInfo's defaults (on, on, once) and is saved at
        // once, before Done.
        option.findViewById(R.id.cbAudio).performClick();
        option.findViewById(R.id.cbAlarm).performClick();
        option.findViewById(R.id.cbAlarmRepeat).performClick();
        option.findViewById(R.id.btnOptionDone).performClick();
        assertTrue(option.isFinishing());
        OptionInfo saved = Option.Read(a);
        assertFalse(saved.IsAudio);
        assertFalse(saved.IsAlarm);
        assertEquals(2, saved.AlarmType);
        // On the result, the live view reads the options back, so sound off leaves the selected
        // picture 1 silent.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertFalse(a.canvas[1].player.IsAudio);

        ((CheckBox) Robolectric.buildActivity(AcOption.class).setup().get().findViewById(R.id.cbAudio)).setChecked(true);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(a.canvas[1].player.IsAudio);
        assertFalse(a.canvas[0].player.IsAudio);
    }

    @Test
    public void deviceListAddsAndPicksADeviceThatPlays() {
        AcVideoView a = live(new Intent());
        // Tapping the empty picture 0 opens the device list for a result.
        tap(a, 0);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AcVideoView.RESULT_MangerDeviceList, next.requestCode);
        Activity list = Robolectric.buildActivity(AcDeviceList.class, next.intent).setup().get();
        ((EditText) list.findViewById(R.id.etName)).setText("Gate");
        ((EditText) list.findViewById(R.id.etAddress)).setText("10.0.0.7");
        ((EditText) list.findViewById(R.id.etPort)).setText("34567");
        ((EditText) list.findViewById(R.id.etChannels)).setText("4");
        list.findViewById(R.id.btnAddDevice).performClick();
        assertEquals("10.0.0.7", ReadRecord.readRecord(StreamData.DeviceXmlname).get(0).Series);
        ListView devices = (ListView) list.findViewById(R.id.lvDevices);
        // Each row reads the name and then the address in brackets, as showDevices builds it.
        assertEquals("Gate (10.0.0.7)", devices.getAdapter().getItem(0));

        devices.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(1, a.canvas[0].player.GetPlayerState());
        assertEquals("10.0.0.7", a.canvas[0].player.myAdrress);
        assertEquals("Gate", ((TextView) a.findViewById(R.id.tvwAddressShow)).getText().toString());
    }

    @Test
    public void mainMenuOpensDevicesAndOptionsAndGoesBack() {
        AcVideoView a = live(new Intent());
        // The main menu starts without a result, and each of its buttons is then checked on a
        // separately built AcMain.
        click(a, R.id.imgbtnMain);
        assertEquals(AcMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(AcMain.class).setup().get();
        menu.findViewById(R.id.btnDevices).performClick();
        assertEquals(AcDeviceList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnOptions).performClick();
        assertEquals(AcOption.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnBackLive).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backSavesHistoryStopsAndReturnsToLogin() {
        saveHistory(door);
        // isPlaylast is passed alongside playlasttime, and picture 0 plays door from the saved
        // history.
        AcVideoView a = live(new Intent().putExtra("playlasttime", true).putExtra("isPlaylast", true));
        assertEquals(1, a.canvas[0].player.GetPlayerState());

        // Back stops picture 0 (state 2) and writes the history and service playback files, 32
        // records each, with door first in the history. It then starts AcLogin and finishes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, a.canvas[0].player.GetPlayerState());
        List<DeviceInfo> saved = ReadRecord.readRecord(StreamData.HistoryXmlname);
        assertEquals(32, saved.size());
        assertEquals("10.0.0.5", saved.get(0).Series);
        assertEquals(32, ReadRecord.readRecord(StreamData.ServicePlaybackXml).size());
        assertEquals(AcLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Keeps only the PlayerCore log lines that start with "ptz", in the order logged since the
     * test began, so indices count from the first press.
     */
    private static List<String> ptzLog() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayerCore")) {
            if (item.msg.startsWith("ptz")) {
                out.add(item.msg);
            }
        }
        return out;
    }
}
