/*
 * Plays a one-shot vibration through the system vibrator service, or cancels one, and both calls
 * do nothing when the service or the hardware is missing.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibration for the game: a duration and a style (the strength, 1 to 255; 0 or less is the
 * device default).
 */
public class VibrationHelper {
    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(Context context, long ms, int style) {
        Vibrator vibrator = vibrator(context);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the style becomes the amplitude: 0 or -3 gives the default, 300 is
            // capped at 255, and 128 passes as is.
            int amplitude = style <= 0 ? VibrationEffect.DEFAULT_AMPLITUDE : Math.min(style, 255);
            vibrator.vibrate(VibrationEffect.createOneShot(ms, amplitude));
        } else {
            // Older releases take no amplitude, so the style is ignored and only the duration
            // applies.
            vibrator.vibrate(ms);
        }
    }

    public static void cancelVibrate(Context context) {
        Vibrator vibrator = vibrator(context);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
