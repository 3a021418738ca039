/*
 * A Read of an option that was never saved returns these starting values.
 */
package com.RenteNo;

/** The user's options: sound, alarm sound, and the alarm sound once (1) or repeating (2). */
public class OptionInfo {
    public boolean IsAudio = true;
    public boolean IsAlarm = true;
    public int AlarmType = 1;
}
