package com.jalralor.showcase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts MainActivity for the show key given as -DshowKey=K1, waits
 * until its task has finished and prints what the screen shows. The plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLauncher {

  @Test
  public void launch() throws Exception {
    System.out.println("Screen: " + screenFor(System.getProperty("showKey")));
  }

  /**
   * What MainActivity shows once its task for the show has finished.
   */
  public static String screenFor(String showKey) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra(MainActivity.EXTRA_SHOW_KEY, showKey);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // AsyncTask runs its tasks one after another, so this one ends after the activity's task.
    FutureTask<Void> after = new FutureTask<>(() -> null);
    AsyncTask.SERIAL_EXECUTOR.execute(after);
    after.get(60, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    ViewGroup content = activity.findViewById(android.R.id.content);
    return ((TextView) content.getChildAt(0)).getText().toString();
  }
}
