// Stand-in for the vendor's device record, which no registry serves: the members that the app uses.
package com.AvenirCloud.Device;

/**
 * One recorder: its address or serial, port, name, login, channel count and current channel. An
 * empty record has "" for its texts and "0" for its numbers, so that length() and parseInt hold.
 */
public class DeviceInfo {
    public String Series = "";
    public String Port = "";
    public String ShowName = "";
    public String UserName = "";
    public String Password = "";
    public String MaxChannel = "0";
    public String CurrentC = "0";
    public boolean isNAT = false;

    public DeviceInfo() {
    }

    /** The first argument is the slot the record is made for; the record does not keep it. */
    public DeviceInfo(int slot, String series, String port, String showName, String userName, String password,
                      String maxChannel, String currentC, boolean isNAT) {
        Series = series;
        Port = port;
        ShowName = showName;
        UserName = userName;
        Password = password;
        MaxChannel = maxChannel;
        CurrentC = currentC;
        this.isNAT = isNAT;
    }

    public String getSe() {
        return Series;
    }

    public String getPt() {
        return Port;
    }

    public String getUn() {
        return UserName;
    }

    public String getPw() {
        return Password;
    }

    public String getSn() {
        return ShowName;
    }

    public String getMC() {
        return MaxChannel;
    }
}
