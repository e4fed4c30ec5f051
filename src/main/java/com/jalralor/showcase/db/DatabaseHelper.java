package com.jalralor.showcase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database, to which the open show's database is attached as show_db.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
  public static final String SHOW_DB = "show_db";
  private static DatabaseHelper instance;

  private DatabaseHelper(Context context) {
    super(context, "showcase.db", null, 1);
  }

  public static synchronized DatabaseHelper getInstance(Context context) {
    if (instance == null) {
      instance = new DatabaseHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The app's own tables are made by the parts of the app that use them.
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Attaches the show's database file as show_db, in place of a show attached before.
   */
  public synchronized void temporaryAttachThisShowDB(String path) {
    SQLiteDatabase db = getWritableDatabase();
    try {
      db.execSQL("DETACH DATABASE " + SHOW_DB);
    } catch (SQLiteException noneAttached) {
      // Nothing was attached yet.
    }
    db.execSQL("ATTACH DATABASE ? AS " + SHOW_DB, new Object[]{path});
  }
}
