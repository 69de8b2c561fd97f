/*
 * A payment type code and its description, parcelable as a two-entry string array; toString and
 * getLista both expose only the description.
 */
package com.fennenex.facturaradec2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RTipoPago implements Parcelable {
    public int tipoPago;
    public String descripcion;

    public RTipoPago(){

    };
    public RTipoPago(int atipoPago, String adescripcion){
        tipoPago = atipoPago;
        descripcion = adescripcion;
    };
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RTipoPago createFromParcel(Parcel in) {
            return new RTipoPago(in);
        }
        public RTipoPago[] newArray(int size) {
            return new RTipoPago[size];
        }
    };

    public RTipoPago(Parcel in) {
        String data[] = new String[2];

        in.readStringArray(data);
        // If the code text is not a number, the exception is printed and descripcion stays null.
        try {
            tipoPago = Integer.parseInt(data[0]);
            descripcion = data[1];
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public String toString(){
        return descripcion;
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {String.valueOf(tipoPago), descripcion});
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public ArrayList<KeyValueItem> getDatos(){
        ArrayList<KeyValueItem> lista = new ArrayList<KeyValueItem>();
        lista.add(new KeyValueItem("TipoPago",String.valueOf(tipoPago)));
        lista.add(new KeyValueItem("Descripcion",descripcion));
        return lista;
    };
    /**
     * One-element list holding only the description.
     */
    public ArrayList<String> getLista(){
        ArrayList<String> lista = new ArrayList<String>();
        lista.add(descripcion);
        return lista;
    };

}
