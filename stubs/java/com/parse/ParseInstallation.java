// A stand-in for the Parse Android SDK's ParseInstallation (not the real SDK): the current
// installation is kept in the app's SharedPreferences, with an id generated on first use and kept
// across starts, the subscribed channel list and the push token. Nothing is sent to a server.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;

public class ParseInstallation extends ParseObject {
    static final Object LOCK = new Object();
    private static final String PREFS = "com.parse.installation";
    private static final String KEY_INSTALLATION_ID = "installationId";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";

    private final SharedPreferences prefs;
    private boolean channelsChanged;

    private ParseInstallation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Reads the installation kept on this device; the first call creates it with a new id. */
    public static ParseInstallation getCurrentInstallation() {
        SharedPreferences prefs = Parse.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ParseInstallation installation = new ParseInstallation(prefs);
        synchronized (LOCK) {
            String id = prefs.getString(KEY_INSTALLATION_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_INSTALLATION_ID, id).commit();
            }
            installation.put(KEY_INSTALLATION_ID, id);
            String token = prefs.getString(KEY_DEVICE_TOKEN, null);
            if (token != null) {
                installation.put(KEY_DEVICE_TOKEN, token);
            }
            String channels = prefs.getString(KEY_CHANNELS, null);
            if (channels != null) {
                try {
                    JSONArray array = new JSONArray(channels);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    installation.put(KEY_CHANNELS, list);
                } catch (JSONException e) {
                    // An unreadable list is treated like one that was never stored.
                }
            }
        }
        return installation;
    }

    public String getInstallationId() {
        return getString(KEY_INSTALLATION_ID);
    }

    public void setDeviceToken(String token) {
        put(KEY_DEVICE_TOKEN, token);
    }

    /** Adds channel to the channel list unless it is already there. */
    void addChannel(String channel) {
        List<String> channels = getList(KEY_CHANNELS);
        if (channels == null) {
            channels = new ArrayList<>();
        }
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
        put(KEY_CHANNELS, channels);
        channelsChanged = true;
    }

    void removeChannel(String channel) {
        List<String> channels = getList(KEY_CHANNELS);
        if (channels == null) {
            channels = new ArrayList<>();
        }
        channels.remove(channel);
        put(KEY_CHANNELS, channels);
        channelsChanged = true;
    }

    /** Writes the installation back to the device (the channel list only when it was changed). */
    public void save() throws ParseException {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_INSTALLATION_ID, getInstallationId());
        List<String> channels = getList(KEY_CHANNELS);
        if (channelsChanged && channels != null) {
            editor.putString(KEY_CHANNELS, new JSONArray(channels).toString());
        }
        String token = getString(KEY_DEVICE_TOKEN);
        if (token != null) {
            editor.putString(KEY_DEVICE_TOKEN, token);
        }
        if (!editor.commit()) {
            throw new ParseException("Saving the installation failed");
        }
    }
}
