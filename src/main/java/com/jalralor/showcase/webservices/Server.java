package com.jalralor.showcase.webservices;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the show's server. Every webservice URL hangs off {@link #baseUrl()}.
 */
public class Server {
  /**
   * The JVM system property that points the app at another server, e.g. http://127.0.0.1:8080.
   */
  public static final String SERVER_PROPERTY = "showcase.server";
  public static final OkHttpClient CLIENT = new OkHttpClient();

  public static String baseUrl() {
    return System.getProperty(SERVER_PROPERTY, "https://www.eventhost.example");
  }

  /**
   * GETs the URL and returns the body as text.
   */
  public String run(String url) throws IOException {
    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " from " + url);
      }
      return response.body().string();
    }
  }
}
