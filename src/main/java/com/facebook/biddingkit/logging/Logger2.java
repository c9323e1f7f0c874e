/*
 * Error methods always append the message to a new FileLogger and flush it, then also write to
 * Android's Log only when LoggingConfig reports initialization.
 */
package com.facebook.biddingkit.logging;

import android.util.Log;

public class Logger2 {

  public static void logVerbose(String tag, String text) {
    if (LoggingConfig.isInitialized()) {
      if (text.length() > 4000) {
        logInChunks(tag, text);
      }
    }
  }

  public static void logDebugException(String tag, String message, Throwable throwable) {
    LoggingConfig.isInitialized();
  }

  public static void logError(String tag, String message) {
    FileLogger fileLogger = new FileLogger();
    fileLogger.write(tag + ": " + message);
    fileLogger.flush();

    if (LoggingConfig.isInitialized()) {
      Log.e(tag, message);
    }
  }

  public static void logErrorWithThrowable(String tag, String message, Throwable exception) {
    FileLogger fileLogger = new FileLogger();
    // The stack trace text is appended directly after the message, with no separator.
    fileLogger.write(tag + ": " + message + StackTraces.getStackTrace(exception));
    fileLogger.flush();

    if (LoggingConfig.isInitialized()) {
      Log.e(tag, message, exception);
    }
  }

  public static void logInChunks(String tag, String text) {
    final int maxLogSize = 4000;
    // For 9000 characters this gives 9000/4000+1 = 3 chunks: 0–4000, 4000–8000, 8000–9000; an
    // exact multiple such as 8000 yields a final empty chunk.
    final int totalChunks = (text.length() / maxLogSize) + 1;
    for (int i = 1; i <= totalChunks; i++) {
      final String tagWithProgressBar = tag + " " + i + "/" + totalChunks;
      final int start = (i - 1) * maxLogSize;
      final int end = Math.min(i * maxLogSize, text.length());
      text.substring(start, end);
    }
  }

}
