package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the client key and this install's user key in the app's SharedPreferences.
 */
public class KeyKeeper {
  private static final String CLIENT_KEY = "client_key";
  private static final String USER_KEY = "user_key";
  private static KeyKeeper instance;
  private final SharedPreferences preferences;

  private KeyKeeper(Context context) {
    preferences = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
  }

  public static synchronized KeyKeeper getInstance(Context context) {
    if (instance == null) {
      instance = new KeyKeeper(context.getApplicationContext());
    }
    return instance;
  }

  public String getClientKey() {
    return preferences.getString(CLIENT_KEY, "");
  }

  /**
   * The stored user key; made once as a random key and stored when there is none.
   */
  public synchronized String getUserKey() {
    String userKey = preferences.getString(USER_KEY, null);
    if (userKey == null) {
      userKey = UUID.randomUUID().toString();
      preferences.edit().putString(USER_KEY, userKey).apply();
    }
    return userKey;
  }
}
