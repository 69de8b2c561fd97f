// Stand-in for Google's Mobile Vision Frame (not served by any registry): only what the app calls.
package com.google.android.gms.vision;

/** One camera preview frame in NV21: the first width*height bytes are its luminance. */
public class Frame {
    public final byte[] data;
    public final int width;
    public final int height;

    public Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
