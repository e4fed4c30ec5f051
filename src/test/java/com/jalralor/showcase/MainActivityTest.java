/*
 * Runs MainActivity under Robolectric against the server that StandInServer starts, and checks the
 * screen text: the database path for K1, which that server holds, and the error for K9, which it
 * lacks.
 */
package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;

import com.jalralor.showcase.dbdownload.DbDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void showsTheDatabasePathOrTheError() throws Exception {
    // Comes before screenFor, since start points Server.baseUrl at the new server.
    Process server = StandInServer.start();
    try {
      assertEquals(DbDownloadUtils.getThisShowDbPath(RuntimeEnvironment.getApplication(), "K1"),
          ShowLauncher.screenFor("K1"));
      assertEquals("Problem reaching server domain", ShowLauncher.screenFor("K9"));
    } finally {
      server.destroy();
    }
  }
}
