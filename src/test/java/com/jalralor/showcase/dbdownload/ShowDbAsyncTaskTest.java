package com.jalralor.showcase.dbdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jalralor.showcase.StandInServer;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ShowDbAsyncTaskTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private Process server;

  @Before
  public void startServer() throws Exception {
    server = StandInServer.start();
  }

  @After
  public void stopServer() {
    server.destroy();
  }

  /**
   * Get() on the task waits for its background work; idling the main looper then runs whatever the
   * task posted there before output[0] is read, and the one-element array lets the lambda store
   * the response.
   */
  private ShowDbResponse run(String showKey) throws Exception {
    ShowDbResponse[] output = new ShowDbResponse[1];
    new ShowDbAsyncTask(context, new Event(showKey), () -> { }, response -> output[0] = response)
        .execute().get();
    shadowOf(Looper.getMainLooper()).idle();
    return output[0];
  }

  @Test
  public void downloadsTheShowOnceAndSetsTheUserKey() throws Exception {
    String dbPath = DbDownloadUtils.getThisShowDbPath(context, "K1");
    assertEquals(dbPath, run("K1").getShowDbPath());

    String[] files = new File(DbDownloadUtils.getThisShowFolder(context, "K1")).list();
    // Splash names start with SPLASH_P_ or SPLASH_L_ and the pkId, 1 here because the server holds
    // 1.png.
    assertTrue(Arrays.stream(files).anyMatch(name -> name.startsWith("SPLASH_P_1")));
    assertTrue(Arrays.stream(files).anyMatch(name -> name.startsWith("SPLASH_L_1")));
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
         Cursor cursor = db.rawQuery("SELECT APPLICATION_KEY FROM SHOW_INFO", null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals(KeyKeeper.getInstance(context).getUserKey(), cursor.getString(0));
    }

    // A second run finds the database and needs no server.
    server.destroy();
    // Waiting for the process to end makes sure it cannot answer the second run.
    server.waitFor();
    assertEquals(dbPath, run("K1").getShowDbPath());
  }

  @Test
  public void answersErrors() throws Exception {
    ShowDbResponse unknownShow = run("K9");
    // The server has no K9 folder and answers its token request with 404, and no database is left
    // behind.
    assertEquals("Problem reaching server domain", unknownShow.getErrorMessage());
    assertFalse(new File(DbDownloadUtils.getThisShowDbPath(context, "K9")).exists());

    // As on a device, a splash image that is no image decodes to null.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    ShowDbResponse noPublicUrl = run("K2");
    assertEquals("Problem reaching server domain", noPublicUrl.getErrorMessage());
    assertNull(noPublicUrl.getShowDbPath());
    // K2's database is on disk though no path is returned, so the failure comes after the database
    // was saved.
    assertTrue(new File(DbDownloadUtils.getThisShowDbPath(context, "K2")).exists());

    server.destroy();
    server.waitFor();
    // With the server stopped, K1's request fails with a download error instead of the domain
    // error.
    assertEquals("There is an error from file download", run("K1").getErrorMessage());
  }
}
