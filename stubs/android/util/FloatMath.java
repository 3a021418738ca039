// Stand-in for android.util.FloatMath, removed from Android in API 23: the one member the app uses.
package android.util;

public class FloatMath {

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}
