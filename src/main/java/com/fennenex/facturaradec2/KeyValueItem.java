/*
 * A label and its value, parcelable so lists of them can pass between Android components; the two
 * strings travel as a two-entry array, key first.
 */
package com.fennenex.facturaradec2;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValueItem implements Parcelable {
    public String mykey;
    public String myvalue;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public KeyValueItem createFromParcel(Parcel in) {
            return new KeyValueItem(in);
        }

        public KeyValueItem[] newArray(int size) {
            return new KeyValueItem[size];
        }
    };

    public KeyValueItem() {
    }
    public KeyValueItem(String akey, String avalue){
        mykey = akey;
        myvalue = avalue;
    }
    /**
     * readStringArray needs exactly two entries, in the order writeToParcel writes them.
     */
    public KeyValueItem(Parcel in) {
        String data[] = new String[2];

        in.readStringArray(data);
        mykey = data[0];
        myvalue = data[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {mykey, myvalue});
    }
}
