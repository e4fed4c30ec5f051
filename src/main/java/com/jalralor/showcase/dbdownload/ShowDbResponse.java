package com.jalralor.showcase.dbdownload;

/**
 * The result of a show database task: the database path, or the error message.
 */
public class ShowDbResponse {
  private String showDbPath;
  private String errorMessage;

  public String getShowDbPath() {
    return showDbPath;
  }

  public void setShowDbPath(String showDbPath) {
    this.showDbPath = showDbPath;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
}
