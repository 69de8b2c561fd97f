// Stand-in for Google's Mobile Vision Barcode (not served by any registry): only what the app calls.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/** A code read from a frame; it travels back to the caller in an Intent extra. */
public class Barcode implements Parcelable {
    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }

    public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in.readString());
        }

        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
