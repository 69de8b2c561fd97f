/*
 * A movement record with three ids, a date string, three Double amounts and a product name. It is
 * made parcelable by writing all eight fields as a string array and parsing them back in the same
 * order. getDatos lists six of the fields as label/value pairs for display.
 */
package com.fennenex.facturaradec2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RMov implements Parcelable {
    public int numMov;
    public int numPosCarga;
    public int numFactura;
    public String fecha;
    /**
     * monto, volumen and precio are boxed Doubles that writeToParcel and getDatos call toString
     * on, so they must be non-null by then.
     */
    public Double monto;
    public Double volumen;
    public Double precio;
    public String producto;

    public RMov(){

    };
    public RMov(int anumMov, int anumPosCarga, int anumFactura, String afecha, Double amonto, Double avolumen, Double aprecio, String aproducto){
        numMov = anumMov;
        numPosCarga = anumPosCarga;
        numFactura = anumFactura;
        fecha = afecha;
        monto = amonto;
        volumen = avolumen;
        precio = aprecio;
        producto = aproducto;
    };
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RMov createFromParcel(Parcel in) {
            return new RMov(in);
        }
        public RMov[] newArray(int size) {
            return new RMov[size];
        }
    };
    public RMov(Parcel in) {
        String data[] = new String[8];

        in.readStringArray(data);
        // A parse failure is printed and ends the reading, so fields after the bad slot keep their
        // defaults: 0 for ints and null for Doubles and strings.
        try {
            numMov = Integer.parseInt(data[0]);
            numPosCarga = Integer.parseInt(data[1]);
            numFactura = Integer.parseInt(data[2]);
            fecha = data[3];
            monto = Double.parseDouble(data[4]);
            volumen = Double.parseDouble(data[5]);
            precio = Double.parseDouble(data[6]);
            producto = data[7];
        }catch(Exception e){
            e.printStackTrace();
       }
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the slots the Parcel constructor reads.
        dest.writeStringArray(new String[] {String.valueOf(numMov),
                                            String.valueOf(numPosCarga),
                                            String.valueOf(numFactura),
                                            fecha,
                                            monto.toString(),
                                            volumen.toString(),
                                            precio.toString(),
                                            producto});
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * numMov and numFactura are not listed.
     */
    public ArrayList<KeyValueItem> getDatos(){
        ArrayList<KeyValueItem> lista = new ArrayList<KeyValueItem>();
        lista.add(new KeyValueItem("NumPosCarga",String.valueOf(numPosCarga)));
        lista.add(new KeyValueItem("Fecha",fecha));
        lista.add(new KeyValueItem("Monto",monto.toString()));
        lista.add(new KeyValueItem("Volumen",volumen.toString()));
        lista.add(new KeyValueItem("Precio",precio.toString()));
        lista.add(new KeyValueItem("Producto",producto));
        return lista;
    };
}
