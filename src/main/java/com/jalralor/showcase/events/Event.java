/*
 * Holds one show key, unchecked, which getShowKey returns unchanged.
 */
package com.jalralor.showcase.events;

/**
 * The show being opened.
 */
public class Event {
  private final String showKey;

  public Event(String showKey) {
    this.showKey = showKey;
  }

  public String getShowKey() {
    return showKey;
  }
}
