/*
 * Writes Android logs only in debug builds and splits long debug messages into 4000-character
 * chunks. The error methods also report the failure in every build, through a new EventLog sent in
 * the background.
 */
package app.log;

import android.util.Log;

public class Logger {
  public static void debug(String tag, String message) {
    if (LogFacade.isDebugBuild()) {
      if (message.length() > 4000) {
        logChunked(tag, message);
      } else {
        Log.d(tag, message);
      }
    }
  }

  public static void debug(String tag, String message, Throwable tr) {
    if (LogFacade.isDebugBuild()) {
      Log.d(tag, message, tr);
    }
  }

  public static void error(String tag, String error, Throwable tr) {
    EventLog event = new EventLog();
    // Reporting happens in every build; only the logcat line below depends on the debug flag.
    event.setException(tag + ": " + error + StackTraces.getStackTrace(tr));
    event.sendInBackground();

    if (LogFacade.isDebugBuild()) {
      Log.e(tag, error, tr);
    }
  }

  public static void error(String tag, String error) {
    EventLog event = new EventLog();
    event.setException(tag + ": " + error);
    event.sendInBackground();

    if (LogFacade.isDebugBuild()) {
      Log.e(tag, error);
    }
  }

  private static void logChunked(String tag, String message) {
    // For a 9000-character message this gives 9000/4000+1 = 3 chunks, tagged "tag 1/3" to "tag
    // 3/3" and covering characters 0-4000, 4000-8000 and 8000-9000.
    int chunkCount = message.length() / 4000 + 1;

    for (int i = 1; i <= chunkCount; i++) {
      String logTag = tag + " " + i + "/" + chunkCount;
      int startIndex = (i - 1) * 4000;
      Log.d(logTag, message.substring(startIndex, Math.min(startIndex + 4000, message.length())));
    }
  }
}
