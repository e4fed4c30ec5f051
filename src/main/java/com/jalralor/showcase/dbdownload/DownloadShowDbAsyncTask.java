/*
 * Fetches and prepares one event's show database in the background, reporting start and finish to
 * callbacks supplied by the caller. onPreExecute fires the start callback on the main thread,
 * doInBackground reuses the show database if its file is already on disk and otherwise downloads
 * splash images, a token and the database, and onPostExecute passes the resulting ShowDbResponse
 * to the finish callback. The show key comes from the Event given to the constructor, and the
 * Context is held only weakly.
 */
package com.jalralor.showcase.dbdownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.NewSync;
import com.jalralor.showcase.constant.Defines;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.utils.InternetHelper;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.ImageWebservices;
import com.jalralor.showcase.webservices.type.JsonFormattedWebservices;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadShowDbAsyncTask extends AsyncTask<Void, Void, ShowDbResponse> {
  /**
   * Held weakly so a running task does not keep the Context from being collected; get() returns
   * null once it has been.
   */
  private WeakReference<Context> contextWeakReference;
  private Event event;
  private AsyncPre preDelegate;
  private AsyncPost postDelegate;

  public DownloadShowDbAsyncTask(Context context, Event event, AsyncPre preDelegate, AsyncPost postDelegate) {
    this.event = event;
    this.contextWeakReference = new WeakReference<>(context);
    this.preDelegate = preDelegate;
    this.postDelegate = postDelegate;
  }

  /**
   * Runs on the main thread before doInBackground, so the start callback can update UI before any
   * network work begins.
   */
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    preDelegate.processStart();
  }

  /**
   * Builds a ShowDbResponse holding either the database path or an error message; every early
   * return sets only the message. Any IOException is caught below and reported as a generic file
   * download error.
   */
  @Override
  protected ShowDbResponse doInBackground(Void... params) {
    // Client apps use the built-in client key; otherwise the stored one from KeyKeeper

    String clientKey = Defines.isClientApps() ? Defines.CLIENT_KEY_VALUE : KeyKeeper.getInstance(contextWeakReference.get()).getClientKey();

    ShowDbResponse showDbResponse = new ShowDbResponse();
    Context context = contextWeakReference.get();
    try {
      String showDbPath = DbDownloadUtils.getThisShowDbPath(context, event.getShowKey());

      // A stored path whose file is missing counts as no database and forces the full download
      // branch.
      if (!(new File(showDbPath).exists())) {
        showDbPath = null;
      }

      if (showDbPath == null) {
        String showSplashImageListWebservice = JsonFormattedWebservices.getInstance(context).getShowLevelSplashImageList(event.getShowKey());
        Server server = new Server();
        String showSplashImages = server.run(showSplashImageListWebservice);
        // Errors inside saveSplashImages are caught there, so a bad image list does not stop the
        // database download.
        saveSplashImages(context, showSplashImages);

        File storageRoot = new File(DbDownloadUtils.getThisShowFolder(context, event.getShowKey()));

        NewSync.TokenRequest tokenRequest = new NewSync.TokenRequest(clientKey, event.getShowKey());
        String tokenJSON = NewSync.tokenRequest(tokenRequest);
        // Gson returns null for a null or empty JSON string, which is reported as an unreachable
        // server.
        NewSync.DBToken tokenResponse = new Gson().fromJson(tokenJSON, NewSync.DBToken.class);

        if (tokenResponse == null) {
          showDbResponse.setErrorMessage("Problem reaching server domain");
          return showDbResponse;
        }

        Response response = NewSync.getDbRequest(tokenResponse.getToken(), clientKey, event.getShowKey(), "0");

        if (!response.isSuccessful()) {
          showDbResponse.setErrorMessage("Problem reaching server domain");
          // The body is closed on the failure path so its connection is released.
          if (response.body() != null) {
            response.body().close();
          }
          return showDbResponse;
        }

        showDbPath = Download.downloadFile(response, storageRoot, "showDb.zip", "eshowMainDBiOS7.sqlite");
        if (!TextUtils.isEmpty(showDbPath)) {
          // Example: a returned path /data/show/abc.sqlite gives abc.sqlite here and a target of
          // /data/show/eshowMainDBiOS7.sqlite; replace swaps every occurrence of that name in the
          // path.
          String sqliteFileName = showDbPath.substring(showDbPath.lastIndexOf("/") + 1);
          String renamedSqliteFilePath = showDbPath.replace(sqliteFileName, "eshowMainDBiOS7.sqlite");

          File sqliteFile = new File(showDbPath);
          File renamedSqliteFile = new File(renamedSqliteFilePath);
          boolean sqliteFileRenamed = sqliteFile.renameTo(renamedSqliteFile);
          // When the rename fails, the original path is kept and used for the attach and the
          // response.
          if (sqliteFileRenamed) {
            showDbPath = renamedSqliteFile.getAbsolutePath();
          }

          DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
          // The file is attached before getPublicUrl runs; an empty URL afterwards is still a
          // failure even though the file stays on disk.
          databaseHelper.temporaryAttachThisShowDB(showDbPath);

          String eventPublicUrl = DbDownloadUtils.getPublicUrl(context, event.getShowKey());
          if (TextUtils.isEmpty(eventPublicUrl)) {
            showDbResponse.setErrorMessage("Problem reaching server domain");
            return showDbResponse;
          }

        } else {

          showDbResponse.setErrorMessage("There is a problem download show db ");
          return showDbResponse;
        }
      }

      // Reached both for an existing database and after a successful download; a false result is
      // only logged and the path is still returned.
      boolean status = DbDownloadUtils.resetApplicationKey(context, event.getShowKey(),
          KeyKeeper.getInstance(context).getUserKey());
      if (!status) {
        Log.e("potential Error", "reset application key, some bookmark may be lost");
      }
      showDbResponse.setShowDbPath(showDbPath);
    } catch (IOException ex) {
      ex.printStackTrace();
      showDbResponse.setErrorMessage("There is an error from file download");
    }
    return showDbResponse;
  }

  /**
   * Reads a DATA array whose rows hold an id at index 0 and a modification date at index 1, and
   * saves a SPLASH_P_ and a SPLASH_L_ PNG per row into the show folder. Existing files are
   * skipped; because the date is in the name, a changed date yields a new file and a fresh
   * download. Any JSON or I/O error is printed and ends the whole loop, so later rows are not
   * saved.
   */
  private void saveSplashImages(Context context, String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);

      JSONArray jsonArray = jsonObject.getJSONArray("DATA");

      for (int i = 0; i < jsonArray.length(); i++) {
        JSONArray jArray = jsonArray.getJSONArray(i);
        String pkId = jArray.getString(0);
        String modDt = jArray.getString(1);

        String splashImageName_1 = "SPLASH_P_"
            + Formatter.strippedKeyID(pkId)
            + Formatter.convertStringToDateImage(modDt) + ".png";

        String splashImageName_2 = "SPLASH_L_"
            + Formatter.strippedKeyID(pkId)
            + Formatter.convertStringToDateImage(modDt) + ".png";

        String[] splashImageNames = new String[]{splashImageName_1, splashImageName_2};

        for (String splashImageName : splashImageNames) {
          String splashImagePath = DbDownloadUtils.getThisShowFolder(context, event.getShowKey()) + File.separator + splashImageName;
          if (!new File(splashImagePath).exists()) {
            // Both names of a row are filled from the same URL, built from pkId and the show key.
            String splashImageUrl = ImageWebservices.getInstance(context).getShowSplashImage(pkId, event.getShowKey());
            splashImageUrl = InternetHelper.getFinalURL(splashImageUrl, 0);

            URL url = new URL(splashImageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Decoding and re-encoding as PNG makes the saved file PNG whatever the server sent;
            // quality 100 has no effect on lossless PNG.
            Bitmap splashBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            if (splashBitmap == null) {
              // Undecodable data jumps to the catch, which stops processing the remaining rows.
              throw new IOException("No image at " + splashImageUrl);
            }

            OutputStream outputStream = new FileOutputStream(splashImagePath);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            splashBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            try {
              outputStream.write(byteArrayOutputStream.toByteArray());
            } finally {
              outputStream.close();
            }
          }
        }
      }
    } catch (JSONException | IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPostExecute(ShowDbResponse dbResponse) {
    // Runs on the main thread and receives either a path or an error message.
    postDelegate.processFinish(dbResponse);
  }

  public interface AsyncPre {
    void processStart();
  }

  public interface AsyncPost {
    void processFinish(ShowDbResponse output);
  }

}
