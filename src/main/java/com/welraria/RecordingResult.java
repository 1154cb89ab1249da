/*
 * Carries a finished recording's Base64 data, duration in milliseconds, MIME type and path, turned
 * into plugin data by toPluginData.
 */
package com.welraria;

import com.getcapacitor.JSObject;

public class RecordingResult {

  private int durationMs;
  private String recordDataBase64;
  private String mimeType;
  private String path;

  public RecordingResult(String recordDataBase64, int durationMs, String mimeType, String path) {
    this.recordDataBase64 = recordDataBase64;
    this.durationMs = durationMs;
    this.mimeType = mimeType;
    this.path = path;
  }

  public int getDurationMs() {
    return durationMs;
  }

  /**
   * Builds a new object on each call; the duration goes out under the key "msDuration", not
   * "durationMs".
   */
  public JSObject toPluginData() {
    final JSObject jsObject = new JSObject();
    jsObject.put("recordDataBase64", recordDataBase64);
    jsObject.put("msDuration", durationMs);
    jsObject.put("mimeType", mimeType);
    jsObject.put("path", path);

    return jsObject;
  }
}
