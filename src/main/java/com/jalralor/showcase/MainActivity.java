package com.jalralor.showcase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalralor.showcase.dbdownload.ShowDbAsyncTask;
import com.jalralor.showcase.dbdownload.ShowDbResponse;
import com.jalralor.showcase.events.Event;

/**
 * Opens the show whose key the starting Intent carries: makes sure its database is on the device
 * and shows the database path, or the error.
 */
public class MainActivity extends Activity implements ShowDbAsyncTask.AsyncPre, ShowDbAsyncTask.AsyncPost {
  public static final String EXTRA_SHOW_KEY = "showKey";
  private TextView textView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    textView = new TextView(this);
    setContentView(textView);
    Event event = new Event(getIntent().getStringExtra(EXTRA_SHOW_KEY));
    new ShowDbAsyncTask(this, event, this, this).execute();
  }

  @Override
  public void processStart() {
    textView.setText("Downloading the show's data…");
  }

  @Override
  public void processFinish(ShowDbResponse output) {
    textView.setText(output.getShowDbPath() != null ? output.getShowDbPath() : output.getErrorMessage());
  }
}
