/*
 * Holds state in static fields that every screen reads and writes and that last for the life of
 * the process. AcLogin fills DeviceList from DeviceXmlname, and AcDeviceList appends to it and
 * writes it back. A tap in the device list copies one record into the current-device fields before
 * the live view reads them.
 */
package com.RenteNo;

import android.content.Context;
import android.os.Environment;

import com.AvenirCloud.Device.DeviceInfo;

import java.util.ArrayList;

/**
 * State shared by the screens. The device list, the play history and the service list are XML
 * files in one folder of the app's on external storage. ADDRESS to ISNAT and CurrentChannel
 * describe the device picked last in the device list.
 */
public class StreamData {
    /**
     * Worked out once when the class loads; the XML names and Config.ReadyVideo are built from it,
     * and reassigning an XML name later, as the tests do, leaves Folder unchanged.
     */
    static final String Folder = Environment.getExternalStorageDirectory().getPath() + "/RenteNo/";
    public static String DeviceXmlname = Folder + "device.xml";
    public static String HistoryXmlname = Folder + "history.xml";
    public static String ServicePlaybackXml = Folder + "serviceplay.xml";

    public static String versionName = "";
    public static Context mContext;
    /** -2 once the live view has started. */
    public static int getChannel = 0;
    /**
     * AcLogin replaces this list with the file's contents rather than adding to it.
     */
    public static ArrayList<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
    public static ArrayList<DeviceInfo> PlayHistory = new ArrayList<DeviceInfo>();
    public static ArrayList<DeviceInfo> ServicePlay = new ArrayList<DeviceInfo>();
    public static boolean IsRefreshDeviceList = false;

    public static String ADDRESS = "";
    public static String PORT = "";
    public static String USERID = "";
    public static String PASSWORD = "";
    public static String SHOWNAME = "";
    /**
     * Kept as the record's text, e.g. "4", not as a number.
     */
    public static String MaxChannel = "0";
    public static int CurrentChannel = 0;
    public static boolean ISNAT = false;

    /** 4 for a plain stream, 11 behind NAT, as the live view sets per picture. */
    public static int StreamParserType = 4;
    /** 0 for the main stream. */
    public static int MediaStreamType = 0;
}
