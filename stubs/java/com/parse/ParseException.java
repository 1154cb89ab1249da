// A stand-in for the Parse Android SDK's ParseException (not the real SDK): the error handed to
// callbacks when a local save fails.
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
