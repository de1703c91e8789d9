/*
 * Wraps android.util.Log under one tag with a process-wide switch. The single-letter methods d, e
 * and i log only while the switch is on; the doubled ones dd, ee and ii always log. Overloads
 * taking a tag use it in place of TAG, and the exception overloads print the stack trace instead
 * of calling Log.
 */
package com.game.tools;

import android.util.Log;

public class PlatformLog {

  /**
   * Static and shared by every caller; it starts on, so all gated output appears until
   * setDebugLog(false) is called.
   */
  private static boolean debugLog = true;
  public static final String TAG = "PlatformGame";

  public static void setDebugLog(boolean debugLog) {
    PlatformLog.debugLog = debugLog;
  }

  public static void d(String message) {
    if (debugLog) {
      Log.d(TAG, message);
    }
  }

  public static void e(String message) {
    if (debugLog) {
      Log.e(TAG, message);
    }
  }

  public static void i(String message) {
    if (debugLog) {
      Log.i(TAG, message);
    }
  }

  public static void e(Exception e) {
    if (debugLog) {
      e.printStackTrace();
    }
  }

  public static void e(Throwable e) {
    if (debugLog) {
      e.printStackTrace();
    }
  }

  public static void d(String TAG, String message) {
    if (debugLog) {
      Log.d(TAG, message);
    }
  }

  public static void e(String TAG, String message) {
    if (debugLog) {
      Log.e(TAG, message);
    }
  }

  public static void i(String TAG, String message) {
    if (debugLog) {
      Log.i(TAG, message);
    }
  }

  public static void dd(String message) {
    Log.d(TAG, message);
  }

  public static void ee(String message) {
    Log.e(TAG, message);
  }

  public static void ii(String message) {
    Log.i(TAG, message);
  }

  public static void ee(Exception e) {
    e.printStackTrace();
  }

  public static void ee(Throwable e) {
    e.printStackTrace();
  }

  public static void dd(String TAG, String message) {
    Log.d(TAG, message);
  }

  public static void ee(String TAG, String message) {
    Log.e(TAG, message);
  }

  public static void ii(String TAG, String message) {
    Log.i(TAG, message);
  }

}
