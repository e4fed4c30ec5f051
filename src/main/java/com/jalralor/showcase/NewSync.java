package com.jalralor.showcase;

import com.google.gson.Gson;
import com.jalralor.showcase.webservices.Server;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the show's server for a download token, then for the show's database archive.
 */
public class NewSync {

  /**
   * Posts the request as JSON and returns the answer's body, or null when the server refuses.
   */
  public static String tokenRequest(TokenRequest request) throws IOException {
    RequestBody body = RequestBody.create(new Gson().toJson(request), MediaType.get("application/json"));
    Request post = new Request.Builder().url(Server.baseUrl() + "/webservices/token").post(body).build();
    try (Response response = Server.CLIENT.newCall(post).execute()) {
      return response.isSuccessful() ? response.body().string() : null;
    }
  }

  /**
   * Asks for the show's database archive. The caller reads and closes the response.
   */
  public static Response getDbRequest(String token, String clientKey, String showKey, String version) throws IOException {
    HttpUrl url = HttpUrl.get(Server.baseUrl() + "/webservices/show_db").newBuilder()
        .addQueryParameter("token", token)
        .addQueryParameter("client_key", clientKey)
        .addQueryParameter("show_key", showKey)
        .addQueryParameter("version", version)
        .build();
    return Server.CLIENT.newCall(new Request.Builder().url(url).build()).execute();
  }

  /**
   * The body of a token request.
   */
  public static class TokenRequest {
    private final String clientKey;
    private final String showKey;

    public TokenRequest(String clientKey, String showKey) {
      this.clientKey = clientKey;
      this.showKey = showKey;
    }
  }

  /**
   * The server's answer to a token request.
   */
  public static class DBToken {
    private String token;

    public String getToken() {
      return token;
    }
  }
}
