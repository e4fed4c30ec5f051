package com.jalralor.showcase.utils;

/**
 * Turns server values into parts of file names.
 */
public class Formatter {

  /**
   * The key without its separators.
   */
  public static String strippedKeyID(String key) {
    return key.replace("-", "");
  }

  /**
   * The server's modification date text, e.g. 2026-12-17 10:30:00, as digits: 20261217103000.
   */
  public static String convertStringToDateImage(String date) {
    return date.replaceAll("\\D", "");
  }
}
