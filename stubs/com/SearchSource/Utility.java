// Stand-in for the vendor's utility class, which no registry serves: the one member the app uses.
package com.SearchSource;

import android.os.Environment;

public class Utility {

    public static boolean isSDCardAvaible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
