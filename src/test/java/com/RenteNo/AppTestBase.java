/*
 * Gives every test a fresh copy of the static state that the screens share, because those statics
 * outlive each activity and each test. Before each test, the XML paths point into a new temporary
 * folder and the lists, version, alarm frame and IsinPlayerView are reset. After each test, any
 * live view built by live() is ended. The helpers save a history, open AcVideoView and send taps,
 * swipes, presses and clicks, idling the main looper each time so that the app's reactions have
 * run before anything is checked.
 */
package com.RenteNo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a clean StreamData per test, the live view's start and stop, touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by live(); it stays null when a test never opens the live view, and stopLiveView checks
     * for that.
     */
    ActivityController<AcVideoView> controller;

    @Before
    public void cleanState() {
        // The XML files go into this test's own temporary folder, so no test reads a file that
        // another test wrote, and none touches external storage.
        StreamData.DeviceXmlname = folder.getRoot() + "/device.xml";
        StreamData.HistoryXmlname = folder.getRoot() + "/history.xml";
        StreamData.ServicePlaybackXml = folder.getRoot() + "/serviceplay.xml";
        StreamData.DeviceList = new ArrayList<DeviceInfo>();
        StreamData.PlayHistory = new ArrayList<DeviceInfo>();
        StreamData.ServicePlay = new ArrayList<DeviceInfo>();
        StreamData.versionName = "";
        // A new TAlarmFrame, so that an alarm set in one test is not seen by the next.
        PlayerCore.LastAlarmFrame = new TAlarmFrame();
        AcVideoView.IsinPlayerView = true;
    }

    @After
    public void stopLiveView() {
        if (controller != null) {
            // Pause, stop and destroy, in the order in which Android ends an activity.
            controller.pause().stop().destroy();
        }
    }

    static DeviceInfo device(String name, String address, int channels, int channel) {
        // Fixed port "34567", user "admin", an empty password and no NAT; channels and channel
        // become the record's text, so 8 and 2 give "8" and "2".
        return new DeviceInfo(0, address, "34567", name, "admin", "", String.valueOf(channels),
                String.valueOf(channel), false);
    }

    /** Saves a history whose first records are the given ones, then opens the live view on it. */
    AcVideoView history(DeviceInfo... first) {
        saveHistory(first);
        return live(new Intent().putExtra("playlasttime", true));
    }

    static void saveHistory(DeviceInfo... first) {
        List<DeviceInfo> records = new ArrayList<DeviceInfo>();
        // Always 32 records, one per picture, padded with empty DeviceInfo records; any given past
        // the 32nd are dropped.
        for (int i = 0; i < 32; i++) {
            records.add(i < first.length ? first[i] : new DeviceInfo());
        }
        SaveRecord.saveRecordXml(StreamData.HistoryXmlname, records);
    }

    AcVideoView live(Intent intent) {
        // setup() runs create, start and resume; the idle then runs what those steps posted.
        controller = Robolectric.buildActivity(AcVideoView.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Lets the poll thread post at least one round of states, and handles them. */
    static void poll() throws InterruptedException {
        // The sleep is real time because the poll thread is not driven by the looper; the idle
        // then handles what it posted.
        Thread.sleep(700);
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the double-tap window close, so that the next tap is a first tap. */
    static void pause() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both 0, so a down and up pair has no duration.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A window point at the view's centre: for example, an 80 by 60 view at (100, 200) gives
        // (140, 230); the activity takes touches in window coordinates.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    static void tap(AcVideoView a, int picture) {
        // Down and up at the centre of the picture's view, sent through the activity as a user's
        // touch would be.
        float[] c = centre(a.canvas[picture].getView());
        a.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, c[0], c[1]));
        a.dispatchTouchEvent(event(MotionEvent.ACTION_UP, c[0], c[1]));
        shadowOf(getMainLooper()).idle();
    }

    static void swipe(AcVideoView a, float fromX, float toX) {
        // A horizontal swipe at the vertical centre of the picture area, with no moves between
        // down and up.
        float y = centre(a.findViewById(R.id.rlCanvas))[1];
        a.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, y));
        a.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, y));
        shadowOf(getMainLooper()).idle();
    }

    /** Presses and lets go of a view that the app watches with a touch listener. */
    static void press(View view) {
        // Point (1, 1) lies inside any view that has a size.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        shadowOf(getMainLooper()).idle();
    }

    static void click(AcVideoView a, int id) {
        // performClick reaches only click listeners; press() is used instead for views that are
        // watched by touch listeners.
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static int drawable(AcVideoView a, int id) {
        Drawable d = a.findViewById(id).getBackground();
        // The id of the resource the background was made from, so tests can compare it with
        // R.drawable values.
        return shadowOf(d).getCreatedFromResId();
    }
}
