/*
 * Static helpers building small JSObject results for plugin calls, either a "value" key with an
 * object or boolean or a "status" key with a RecordingState name.
 */
package com.welraria;

import com.getcapacitor.JSObject;

public abstract class PluginResults {

  public static JSObject ofValue(Object value) {
    final JSObject jsObject = new JSObject();
    jsObject.put("value", value);

    return jsObject;
  }

  /**
   * Delegates so both boolean paths produce the same objects as ofTrue and ofFalse.
   */
  public static JSObject ofBoolean(boolean res) {
    if (res) {
      return ofTrue();
    } else {
      return ofFalse();
    }
  }

  public static JSObject ofFalse() {
    final JSObject jsObject = new JSObject();
    jsObject.put("value", false);

    return jsObject;
  }

  public static JSObject ofStatus(final RecordingState status) {
    final JSObject jsObject = new JSObject();
    // Stores the enum name, for example "PAUSED"; a null status throws NullPointerException.
    jsObject.put("status", status.name());

    return jsObject;
  }

  public static JSObject ofTrue() {
    final JSObject jsObject = new JSObject();
    jsObject.put("value", true);

    return jsObject;
  }
}
