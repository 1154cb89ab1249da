// A stand-in for the Parse Android SDK's SaveCallback (not the real SDK): called once a background
// save has finished, with null on success or the ParseException that made it fail.
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
