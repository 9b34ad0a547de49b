/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED broadcast. It registers a null
 * receiver, which returns the last broadcast without subscribing to later ones. getBatteryInfo
 * packs the plug state and the percent into one number. recordBatteryInfo appends that number to a
 * bounded history, and getHistoryString joins the latest ten entries with commas. The singleton
 * keeps the context from the first getInstance call.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {
  private static BatteryMonitor instance = null;

  private Context context = null;
  private List<String> history = new ArrayList<String>();

  private BatteryMonitor(Context context) {
    this.context = context;
  }

  public static BatteryMonitor getInstance(Context context) {
    if (instance == null) {
      synchronized (BatteryMonitor.class) {
        if (instance == null) {
          instance = new BatteryMonitor(context);
        }
      }
    }

    return instance;
  }

  public int getBatteryLevel() {
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (batteryIntent == null) {
      return -1;
    }

    int rawlevel = batteryIntent.getIntExtra("level", -1);
    int scale = batteryIntent.getIntExtra("scale", -1);
    // Example: level 37 with scale 50 gives 0.74 × 1000 = 740, and 740 / 10 = 74. Level 1 with
    // scale 3 gives 333.3, which rounds to 333, and integer division turns that into 33.
    float tmp = (float) rawlevel / scale * 100 * 10;
    int level = Math.round(tmp) / 10;

    return level;
  }

  public int getPluggedState() {
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (batteryIntent == null) {
      return -1;
    }

    // Holds 0 on battery or a BatteryManager BATTERY_PLUGGED_* flag, and -1 when the extra is
    // absent.
    int plugged = batteryIntent.getIntExtra("plugged", -1);

    return plugged;
  }

  // Encodes the plug state and the level as plugged * 10000 + level.
  @SuppressLint("DefaultLocale")
  public String getBatteryInfo() {
    int level = -1;
    int plugged = -1;

    try {
      synchronized (this) {
        plugged = getPluggedState();
        level = getBatteryLevel();
      }
    } catch (Exception ignore) {
      // -10001 is what the formula below gives when both plugged and level are -1.
      return "" + ((-1 * 10000) - 1);
    }
    // Example: plugged 2 with level 74 gives "20074", and running on battery at 74 gives "74".
    return "" + ((plugged * 10000) + level);
  }

  public void recordBatteryInfo() {
    String info = getBatteryInfo();

    if (info == null) {
      return;
    }

    history.add(info);

    try {
      // Keeps the last 10 entries once more than 20 are stored.
      int len = history.size();
      // Adding the 21st entry cuts the list to its last ten, so it then grows again from 10 up to
      // 20.
      if (len > 20) {
        ArrayList<String> recent = new ArrayList<String>(history.subList(len - 10, len));
        history.clear();
        history = recent;
      }
    } catch (Throwable throwable) {
    }
  }

  public synchronized String getHistoryString() {
    String history_string = "";

    try {
      int len = history.size();
      if (len <= 0) {
        return "";
      } else if (len == 1) {
        // A single entry is returned as it is, with no separator to trim.
        return history.get(0);
      }

      // Joins at most the last 10 entries.
      int start_index = len - 10;

      // Example: with 15 entries, start_index is 5 and indices 5 to 14 are joined; with 4 entries,
      // the start is clamped to 0.
      List<String> recent = history.subList(start_index <= 0 ? 0 : start_index, len);

      for (int i = 0; i < recent.size(); i++) {
        history_string += recent.get(i) + ",";
      }
      // Removes the trailing comma added by the loop.
      history_string = history_string.substring(0, history_string.length() - 1);
    } catch (Throwable throwable) { }

    return history_string;
  }
}
