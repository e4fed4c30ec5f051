package com.jalralor.showcase;

import android.database.sqlite.SQLiteDatabase;

import com.jalralor.showcase.webservices.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Starts the stand-in server of stubs/ as the README does, on a folder of shows that it makes:
 * K1 with a public URL and one splash image, K2 without a public URL and with a splash image that
 * is no image. Points the app at it.
 */
public final class StandInServer {
  private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4o6QEAALOARFa6phZAAAAAElFTkSuQmCC";

  public static Process start() throws Exception {
    Path shows = Files.createTempDirectory("shows");
    makeShow(shows.resolve("K1"), "https://k1.example");
    makeShow(shows.resolve("K2"), null);
    Files.write(shows.resolve("K1/1.png"), Base64.getDecoder().decode(PNG));
    Files.writeString(shows.resolve("K2/1.png"), "not an image");
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    String java = System.getProperty("java.home") + "/bin/java";
    Process server = new ProcessBuilder(java, "stubs/ShowServer.java", shows.toString(), String.valueOf(port))
        .redirectErrorStream(true).start();
    // The server prints its first line once it listens.
    new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    System.setProperty(Server.SERVER_PROPERTY, "http://127.0.0.1:" + port);
    return server;
  }

  private static void makeShow(Path folder, String publicUrl) throws Exception {
    Files.createDirectories(folder);
    try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder.toFile(), "show.sqlite"), null)) {
      db.execSQL(Files.readString(Path.of("stubs/show.sql")));
      db.execSQL("INSERT INTO SHOW_INFO (SHOW_KEY, PUBLIC_URL) VALUES (?, ?)",
          new Object[]{folder.getFileName().toString(), publicUrl});
    }
  }
}
