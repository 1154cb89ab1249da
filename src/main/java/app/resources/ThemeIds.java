/*
 * Holds two fixed integer resource identifiers as public static constants.
 */
package app.resources;

public abstract class ThemeIds {
    public static final int primaryId =  0x7f080190;
    public static final int secondaryId =  0x7f08021f;
}
