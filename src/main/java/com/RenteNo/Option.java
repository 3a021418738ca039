/*
 * Reads and writes the three options as keys of one private preferences file; Read starts from a
 * new OptionInfo and takes each default from it.
 */
package com.RenteNo;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the options in the app's preferences; unsaved ones have OptionInfo's defaults. */
public class Option {
    /**
     * Read and Save must use this same file name and the same keys.
     */
    private static final String NAME = "option";

    public static OptionInfo Read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        OptionInfo info = new OptionInfo();
        info.IsAudio = sp.getBoolean("IsAudio", info.IsAudio);
        info.IsAlarm = sp.getBoolean("IsAlarm", info.IsAlarm);
        info.AlarmType = sp.getInt("AlarmType", info.AlarmType);
        return info;
    }

    public static void Save(Context context, OptionInfo info) {
        // apply writes to disk in the background, but a Read right afterwards already sees the new
        // values.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("IsAudio", info.IsAudio)
                .putBoolean("IsAlarm", info.IsAlarm)
                .putInt("AlarmType", info.AlarmType)
                .apply();
    }
}
