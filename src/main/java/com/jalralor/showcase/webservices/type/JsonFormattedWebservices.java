package com.jalralor.showcase.webservices.type;

import android.content.Context;

import com.jalralor.showcase.webservices.Server;

/**
 * URLs of the webservices that answer JSON.
 */
public class JsonFormattedWebservices {
  private static JsonFormattedWebservices instance;

  public static synchronized JsonFormattedWebservices getInstance(Context context) {
    if (instance == null) {
      instance = new JsonFormattedWebservices();
    }
    return instance;
  }

  /**
   * Answers {"DATA":[[pkId, modDt], ...]} for the show's splash images.
   */
  public String getShowLevelSplashImageList(String showKey) {
    return Server.baseUrl() + "/webservices/splash_list?show_key=" + showKey;
  }
}
