package com.jalralor.showcase.constant;

import android.text.TextUtils;

/**
 * This class let's us know if this is a proper client apps.
 */
public class Defines {

  /**
   * CLIENT_KEY_VALUE value is the client_key value along with the app_title value
   * <p>
   * If it's present, this is a client app. If it's empty, show the Suite data
   */
  public static final String CLIENT_KEY_VALUE = "YOUR_CLIENT_KEY";
  public static final String APP_TITLE = "ExpoCon";

  /**
   * Project id value of this application
   */
  public static final String PROJECT_ID = "YOUR_PROJECT_ID";

  /**
   * Initial Webservices for getting the client server
   */
  public static final String INITIAL_WEB_SERVICES = "https://www.eventhost.example/webservices/mobile/mobile_services_ios7.cfc?method=client_server&CODE_VERSION="
      + Defines.CODE_VERSION_VALUE + "&DB_VERSION=" + Defines.DB_VERSION_VALUE + "&client_key=";

  /**
   * CODE_VERSION and DB_VERSION value to be passed in the webservices
   */
  public static final String CODE_VERSION_VALUE = "1.0";
  public static final String DB_VERSION_VALUE = "1.1";

  /**
   * To check whether this is a client apps or Suite
   */
  public static boolean isClientApps() {
    // Any non-empty CLIENT_KEY_VALUE makes this true, and the download tasks then never read the
    // client key stored in KeyKeeper.
    return !TextUtils.isEmpty(CLIENT_KEY_VALUE);
  }
}
