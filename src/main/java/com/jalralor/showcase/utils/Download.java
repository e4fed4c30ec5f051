package com.jalralor.showcase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Response;

/**
 * Saves a downloaded archive and unpacks it.
 */
public class Download {

  /**
   * Writes the response body to folder/zipName, closes the response and unzips the archive into
   * the folder. Returns the path of the database it held, an entry with dbName's extension, or
   * an empty string when it held none.
   */
  public static String downloadFile(Response response, File folder, String zipName, String dbName) throws IOException {
    File zip = new File(folder, zipName);
    try (Response closed = response; OutputStream out = new FileOutputStream(zip)) {
      copy(response.body().byteStream(), out);
    }
    String dbExtension = dbName.substring(dbName.lastIndexOf('.'));
    String dbPath = "";
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
      for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
        if (entry.isDirectory()) {
          continue;
        }
        File file = new File(folder, new File(entry.getName()).getName());
        try (OutputStream out = new FileOutputStream(file)) {
          copy(in, out);
        }
        if (file.getName().endsWith(dbExtension)) {
          dbPath = file.getAbsolutePath();
        }
      }
    }
    return dbPath;
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
      out.write(buffer, 0, n);
    }
  }
}
