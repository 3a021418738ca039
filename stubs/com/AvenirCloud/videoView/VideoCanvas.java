// Stand-in for the vendor's picture view, which no registry serves. No video is decoded: while it
// plays, the picture shows the device's name and channel. Calls on the player hand on to its
// PlayerCore stand-in.
package com.AvenirCloud.videoView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.RenteNo.R;

public class VideoCanvas {
    public PlayerCore player;
    private final Context context;
    private final FrameLayout root;
    private final TextView label;
    private final TextView recording;
    /** up, down, left, right, left up, right up, left down, right down. */
    private final ImageButton[] directions = new ImageButton[8];
    private static final int[] IDS = {R.id.eight_up, R.id.eight_down, R.id.eight_left, R.id.eight_right,
            R.id.eight_left_up, R.id.eight_right_up, R.id.eight_left_down, R.id.eight_right_down};
    private static final int[] GRAVITY = {Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};
    private static final float[] ROTATION = {0, 180, 270, 90, 315, 45, 225, 135};
    private String showName = "";

    public VideoCanvas(int width, int height, Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setPadding(2, 2, 2, 2);
        root.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        FrameLayout picture = new FrameLayout(context);
        picture.setBackgroundColor(Color.BLACK);
        root.addView(picture);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        picture.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        recording = new TextView(context);
        recording.setText("REC");
        recording.setTextColor(Color.WHITE);
        recording.setBackgroundColor(Color.RED);
        recording.setVisibility(View.GONE);
        picture.addView(recording, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
        for (int i = 0; i < directions.length; i++) {
            directions[i] = new ImageButton(context);
            directions[i].setId(IDS[i]);
            directions[i].setImageResource(R.drawable.ptz_arrow);
            directions[i].setBackgroundColor(Color.TRANSPARENT);
            directions[i].setRotation(ROTATION[i]);
            directions[i].setVisibility(View.GONE);
            picture.addView(directions[i], new FrameLayout.LayoutParams(-2, -2, GRAVITY[i]));
        }
        setHightLight(false);
    }

    public View getView() {
        return root;
    }

    public void newPlayerCore(int streamParserType) {
        player = new PlayerCore(context);
        player.SetStreamParserType(streamParserType);
    }

    /** Scaling of the decoded picture to the view; the stand-in shows no decoded picture. */
    public void setScreenScale(boolean scale) {
    }

    public void setPosition(int x, int y) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) root.getLayoutParams();
        p.leftMargin = x;
        p.topMargin = y;
        root.setLayoutParams(p);
    }

    /** A size of 0 hides the picture. */
    public void setSize(int width, int height) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) root.getLayoutParams();
        p.width = width;
        p.height = height;
        root.setLayoutParams(p);
        root.setVisibility(width > 0 && height > 0 ? View.VISIBLE : View.GONE);
    }

    public void setHightLight(boolean light) {
        root.setBackgroundColor(light ? Color.YELLOW : Color.DKGRAY);
    }

    public void setRecordingState(boolean record) {
        recording.setVisibility(record ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the 8 direction buttons over the picture. */
    public void setCloudState(boolean show) {
        for (ImageButton b : directions) {
            b.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public ImageButton getImgUp() {
        return directions[0];
    }

    public ImageButton getImgDown() {
        return directions[1];
    }

    public ImageButton getImgLeft() {
        return directions[2];
    }

    public ImageButton getImgRight() {
        return directions[3];
    }

    public ImageButton getImgLeftUp() {
        return directions[4];
    }

    public ImageButton getImgRightUp() {
        return directions[5];
    }

    public ImageButton getImgLeftDown() {
        return directions[6];
    }

    public ImageButton getImgRightDown() {
        return directions[7];
    }

    public void initPrepare(String showName, String address, int port, String user, String password,
                            int mediaStreamType) {
        this.showName = showName;
        player.InitParam(address, port, user, password);
    }

    public void SetStreamParserType(int type) {
        player.SetStreamParserType(type);
    }

    public void SetCompanyIdentity(String identity) {
        player.SetCompanyIdentity(identity);
    }

    public void SetPPtMode(boolean mode) {
        player.SetPPtMode(mode);
    }

    public void Play(int channel) {
        player.Play(channel);
        showLabel(isPlayed() ? showName + "\nCH" + (channel + 1) : "");
    }

    public void Stop() {
        player.Stop();
        showLabel("");
    }

    public boolean isPlayed() {
        return player.GetPlayerState() == 1;
    }

    /** Stop is also called from a background thread, so the label is set on the view's own thread. */
    private void showLabel(final String text) {
        label.post(new Runnable() {
            @Override
            public void run() {
                label.setText(text);
            }
        });
    }
}
