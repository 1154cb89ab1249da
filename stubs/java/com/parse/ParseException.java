// A stand-in for the Parse Android SDK's ParseException (not the real SDK): the error handed to
// callbacks when a local save fails.
package com.parse;

public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
