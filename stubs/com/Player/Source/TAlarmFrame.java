// Stand-in for the vendor's alarm frame, which no registry serves: the fields the app reads.
package com.Player.Source;

/** The last alarm a recorder sent: where it came from, its channel, type and time. */
public class TAlarmFrame {
    /** The recorder's address; null while no alarm stands. */
    public String Address;
    public int Port;
    public int Channel;
    public int nAlarmType;
    public byte minute;
    public byte second;
}
