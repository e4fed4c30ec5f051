package com.jalralor.showcase.dbdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalralor.showcase.db.DatabaseHelper;

import java.io.File;

/**
 * Where a show's files live, and what the download tasks read and write in its database.
 */
public class DbDownloadUtils {

  /**
   * The show's own folder under the app's files folder, created when absent.
   */
  public static String getThisShowFolder(Context context, String showKey) {
    File folder = new File(context.getFilesDir(), showKey);
    folder.mkdirs();
    return folder.getAbsolutePath();
  }

  public static String getThisShowDbPath(Context context, String showKey) {
    return getThisShowFolder(context, showKey) + File.separator + "eshowMainDBiOS7.sqlite";
  }

  /**
   * The show's public URL from the attached show database; empty when there is none.
   */
  public static String getPublicUrl(Context context, String showKey) {
    SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
    try (Cursor cursor = db.rawQuery("SELECT PUBLIC_URL FROM " + DatabaseHelper.SHOW_DB
        + ".SHOW_INFO WHERE SHOW_KEY = ?", new String[]{showKey})) {
      return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
    } catch (SQLiteException ex) {
      return "";
    }
  }

  /**
   * Writes the user key as the show database's application key. False when the database could
   * not take it.
   */
  public static boolean resetApplicationKey(Context context, String showKey, String userKey) {
    ContentValues values = new ContentValues();
    values.put("APPLICATION_KEY", userKey);
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(getThisShowDbPath(context, showKey), null,
        SQLiteDatabase.OPEN_READWRITE)) {
      return db.update("SHOW_INFO", values, "SHOW_KEY = ?", new String[]{showKey}) > 0;
    } catch (SQLiteException ex) {
      return false;
    }
  }
}
