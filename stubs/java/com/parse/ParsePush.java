// A stand-in for the Parse Android SDK's ParsePush (not the real SDK): subscribing and
// unsubscribing change the current installation's channel list on a background thread, save it
// on the device and then call the SaveCallback. No server is contacted.
package com.parse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParsePush {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ParsePush");
        thread.setDaemon(true);
        return thread;
    });

    public static void subscribeInBackground(String channel, SaveCallback callback) {
        changeChannels(channel, true, callback);
    }

    public static void unsubscribeInBackground(String channel, SaveCallback callback) {
        changeChannels(channel, false, callback);
    }

    private static void changeChannels(String channel, boolean subscribe, SaveCallback callback) {
        BACKGROUND.execute(() -> {
            ParseException error = null;
            try {
                synchronized (ParseInstallation.LOCK) {
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    if (subscribe) {
                        installation.addChannel(channel);
                    } else {
                        installation.removeChannel(channel);
                    }
                    installation.save();
                }
            } catch (ParseException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new ParseException(e);
            }
            if (callback != null) {
                callback.done(error);
            }
        });
    }
}
