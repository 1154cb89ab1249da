/*
 * Holds two fixed integer resource identifiers as public static constants.
 */
package app.view;

public abstract class DrawableIds {
    public static final int startId =  0x7f080100;
    public static final int endId =  0x7f080183;
}
