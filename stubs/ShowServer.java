/*
 * A stand-in for the show's server, for running and testing the app on this machine; it is not
 * the real server. JDK only: java stubs/ShowServer.java <folder> <port>
 *
 * It serves each show from <folder>/<showKey>/, which holds the show's database as show.sqlite
 * and its splash images as <pkId>.png.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the webservices that the show database download calls.
 */
public class ShowServer {
  private static final Pattern SHOW_KEY = Pattern.compile("\"showKey\"\\s*:\\s*\"([^\"]*)\"");
  private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
  private static File root;

  public static void main(String[] args) throws IOException {
    root = new File(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
    server.createContext("/webservices/splash_list", ShowServer::splashList);
    server.createContext("/webservices/splash_image", ShowServer::splashImage);
    server.createContext("/files/", ShowServer::file);
    server.createContext("/webservices/token", ShowServer::token);
    server.createContext("/webservices/show_db", ShowServer::showDb);
    server.start();
    System.out.println("Show server stand-in on http://127.0.0.1:" + args[1] + " serving " + root);
  }

  /** {"DATA":[[pkId, modDt], ...]} from the show folder's .png files. */
  private static void splashList(HttpExchange exchange) throws IOException {
    File[] images = new File(root, query(exchange).get("show_key")).listFiles((dir, name) -> name.endsWith(".png"));
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    StringBuilder json = new StringBuilder("{\"DATA\":[");
    for (int i = 0; images != null && i < images.length; i++) {
      String pkId = images[i].getName().replace(".png", "");
      json.append(i > 0 ? "," : "").append("[\"").append(pkId).append("\",\"")
          .append(format.format(new Date(images[i].lastModified()))).append("\"]");
    }
    send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
  }

  /** Redirects to the image file. */
  private static void splashImage(HttpExchange exchange) throws IOException {
    Map<String, String> query = query(exchange);
    exchange.getResponseHeaders().add("Location", "/files/" + query.get("show_key") + "/" + query.get("pk_id") + ".png");
    send(exchange, 302, new byte[0]);
  }

  private static void file(HttpExchange exchange) throws IOException {
    File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
    if (file.isFile()) {
      send(exchange, 200, Files.readAllBytes(file.toPath()));
    } else {
      send(exchange, 404, new byte[0]);
    }
  }

  /** A token for a show this server has; 404 for one it lacks. */
  private static void token(HttpExchange exchange) throws IOException {
    Matcher matcher = SHOW_KEY.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    if (!matcher.find() || !showDb(matcher.group(1)).isFile()) {
      send(exchange, 404, new byte[0]);
      return;
    }
    String token = UUID.randomUUID().toString();
    TOKENS.put(token, matcher.group(1));
    send(exchange, 200, ("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
  }

  /** The show's database zipped, when the token is the one given for that show; 403 otherwise. */
  private static void showDb(HttpExchange exchange) throws IOException {
    Map<String, String> query = query(exchange);
    String showKey = query.get("show_key");
    if (showKey == null || !showKey.equals(TOKENS.get(query.get("token")))) {
      send(exchange, 403, new byte[0]);
      return;
    }
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("show.sqlite"));
      out.write(Files.readAllBytes(showDb(showKey).toPath()));
    }
    send(exchange, 200, zip.toByteArray());
  }

  private static File showDb(String showKey) {
    return new File(new File(root, showKey), "show.sqlite");
  }

  private static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      String[] parts = pair.split("=", 2);
      query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
          parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
    }
    return query;
  }

  private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
