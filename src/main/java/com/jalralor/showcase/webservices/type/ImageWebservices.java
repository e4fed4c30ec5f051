/*
 * Builds splash image addresses from Server.baseUrl(), which is read on each call, so a changed
 * server property takes effect at once.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;

import com.jalralor.showcase.webservices.Server;

/**
 * URLs of the webservices that answer images.
 */
public class ImageWebservices {
  private static ImageWebservices instance;

  public static synchronized ImageWebservices getInstance(Context context) {
    if (instance == null) {
      instance = new ImageWebservices();
    }
    return instance;
  }

  /**
   * E.g. pkId 1 and show K1 give base/webservices/splash_image?pk_id=1&show_key=K1.
   */
  public String getShowSplashImage(String pkId, String showKey) {
    return Server.baseUrl() + "/webservices/splash_image?pk_id=" + pkId + "&show_key=" + showKey;
  }
}
