/*
 * Treats a call within 1000 ms of the last accepted call as a repeat; only accepted calls update
 * the shared static timestamp.
 */
package com.quararen.base.utils;

public class DoubleCheckUtils {

  private static long lastCallTime;

  public static boolean isDoubleClick() {
    long time = System.currentTimeMillis();
    long callTime =  time - lastCallTime;
    if (0 < callTime && callTime < 1000) {
      return true;
    }
    lastCallTime = time;
    return false;
  }
}
