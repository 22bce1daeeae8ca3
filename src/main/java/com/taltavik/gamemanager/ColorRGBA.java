/*
 * Color with red, green, blue and alpha held as shorts, normally 0 to 255. The statics are shared
 * opaque presets, and the no-argument constructor gives opaque white.
 */
package com.taltavik.gamemanager;

public class ColorRGBA {

    public short R;

    public short G;

    public short B;

    public short A;

    public static final ColorRGBA White = new ColorRGBA(255, 255, 255, 255);

    public static final ColorRGBA Red = new ColorRGBA(255, 0, 0, 255);

    public static final ColorRGBA Blue = new ColorRGBA(0, 0, 255, 255);

    public static final ColorRGBA Yellow = new ColorRGBA(255, 255, 0, 255);

    public static final ColorRGBA Gray = new ColorRGBA(211, 211, 211, 255);

    public static final ColorRGBA Maroon = new ColorRGBA(128, 0, 0, 255);
  
    public static final ColorRGBA Green = new ColorRGBA(0, 255, 0, 255);

    public static final ColorRGBA Black = new ColorRGBA(0, 0, 0, 255);
     

    public ColorRGBA() {
        R = 255;
        G = 255;
        B = 255;
        A = 255;
    }

    /**
     * Java bytes are signed, so a component above 127 passed this way is stored negative; for
     * example, (byte)200 becomes -56.
     */
    public ColorRGBA(byte r, byte g, byte b, byte a) {
        R = r;
        G = g;
        B = b;
        A = a;
    }

    /**
     * Values are cast, not clamped, so anything outside 0 to 255 is kept as given.
     */
    public ColorRGBA(int r, int g, int b, int a) {
        R = (short) r;
        G = (short) g;
        B = (short) b;
        A = (short) a;
    }
}
