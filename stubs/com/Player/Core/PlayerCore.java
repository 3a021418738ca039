// Stand-in for the vendor's player SDK and the recorder it talks to, which no registry serves and
// which can't be had here: no stream is decoded. Its state follows the calls made on it; a
// recorder's other answers (a wrong password -1, too many channels -13, an alarm frame) are set on
// its public fields.
package com.Player.Core;

import android.content.Context;
import android.util.Log;

import com.Player.Source.TAlarmFrame;

public class PlayerCore {
    private static final String TAG = "PlayerCore";
    /** The last alarm of any recorder; its Address is null while no alarm stands. */
    public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();

    public String myAdrress = "";
    public int myPort;
    /** 0 idle, 1 playing, 2 stopped, 3 connect failed, below 0 the recorder's error codes. */
    public int PlayerState = 0;
    /** The channel count the recorder reports; 0 until it reports one. */
    public int MaxChannel = 0;
    public int Channel;
    public int StreamParserType;
    public String CompanyIdentity = "";
    public boolean PPtMode;
    public boolean IsPPT;
    /** 0 no talk, 1 talking; 3 ended and -1 busy are the recorder's answers. */
    public int PPTState = 0;
    public boolean IsSnapVideo;
    public boolean IsSnapPicture;
    public boolean IsAudio;

    public PlayerCore(Context context) {
    }

    /** The recorder to log in to; the user and password go to a real recorder only. */
    public void InitParam(String address, int port, String user, String password) {
        myAdrress = address;
        myPort = port;
    }

    public void Play(int channel) {
        Channel = channel;
        PlayerState = myAdrress != null && myAdrress.length() > 0 ? 1 : 3;
        Log.i(TAG, "play " + myAdrress + ":" + myPort + " channel " + channel);
    }

    public void Stop() {
        PlayerState = 2;
    }

    public int GetPlayerState() {
        return PlayerState;
    }

    public int GetMaxChannel() {
        return MaxChannel;
    }

    public void SetStreamParserType(int type) {
        StreamParserType = type;
    }

    public void SetCompanyIdentity(String identity) {
        CompanyIdentity = identity;
    }

    public void SetPPtMode(boolean mode) {
        PPtMode = mode;
    }

    public boolean GetIsPPT() {
        return IsPPT;
    }

    public int GetPlayerPPTState() {
        return PPTState;
    }

    public void StartPPTAudio() {
        IsPPT = true;
        PPTState = 1;
    }

    public void StopPPTAudio() {
        IsPPT = false;
        PPTState = 0;
    }

    public boolean GetIsSnapVideo() {
        return IsSnapVideo;
    }

    public void SetSnapVideo(boolean record) {
        IsSnapVideo = record;
    }

    public void SetSnapPicture(boolean snap) {
        IsSnapPicture = snap;
    }

    public void OpenAudio() {
        IsAudio = true;
    }

    public void CloseAudio() {
        IsAudio = false;
    }

    /** Sends a pan, tilt, zoom, focus or iris command to the recorder: here, to the log. */
    public void SetPtzEx(int command, int speed) {
        Log.i(TAG, "ptz " + command + " speed " + speed);
    }
}
