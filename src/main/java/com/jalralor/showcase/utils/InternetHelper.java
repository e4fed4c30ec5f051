package com.jalralor.showcase.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for HTTP addresses.
 */
public class InternetHelper {
  private static final int MAX_HOPS = 5;

  /**
   * Follows the redirects from url and returns the URL that finally answers; hops counts the
   * redirects followed so far.
   */
  public static String getFinalURL(String url, int hops) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setInstanceFollowRedirects(false);
    int code = connection.getResponseCode();
    String location = connection.getHeaderField("Location");
    connection.disconnect();
    if (code >= 300 && code < 400 && location != null && hops < MAX_HOPS) {
      return getFinalURL(new URL(new URL(url), location).toString(), hops + 1);
    }
    return url;
  }
}
