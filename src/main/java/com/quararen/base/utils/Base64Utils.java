/*
 * Decodes a Base64 string to text, using the platform default charset both for the input bytes and
 * for the decoded string.
 */
package com.quararen.base.utils;

import android.util.Base64;

public class Base64Utils {

  /**
   * 解码
   */
  public static String decodeBase64(String srcStr) {
    return new String(Base64.decode(srcStr.getBytes(), Base64.DEFAULT));
  }
}
