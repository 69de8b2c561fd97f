/*
 * Holds one customer record and moves it between Android components as a Parcelable. writeToParcel
 * flattens the fourteen fields into a fourteen-entry string array, with the three int fields
 * turned to text. The Parcel constructor reads that array back in the same order and parses the
 * ints. getDatos turns the record into label/value pairs for display.
 */
package com.fennenex.facturaradec2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClienteItem implements Parcelable {
    public int numEmpresa;
    public String rfc;
    public String siglas;
    public String razonSocial;
    public String direccion;
    public String colonia;
    public String ciudad;
    public String estado;
    public String eMail;
    public int tipoPago;
    public String tipoPagoS;
    public String numCuenta;
    public int tipoEmpresa;
    public String idBandaMagnetica;

    /**
     * Android looks this field up by name to rebuild ClienteItem instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClienteItem createFromParcel(Parcel in) {
            return new ClienteItem(in);
        }

        public ClienteItem[] newArray(int size) {
            return new ClienteItem[size];
        }
    };

    public ClienteItem(){

    };

    public ClienteItem(int anumEmpresa, String arfc, String asiglas, String arazonSocial, String adireccion,
                       String acolonia, String aciudad, String aestado, String aeMail, int atipoPago, String atipoPagoS,
                       String anumCuenta, int atipoEmpresa, String aidBandaMagnetica){
        numEmpresa = anumEmpresa;
        rfc = arfc;
        siglas = asiglas;
        razonSocial = arazonSocial;
        direccion = adireccion;
        colonia = acolonia;
        ciudad = aciudad;
        estado = aestado;
        eMail = aeMail;
        tipoPago = atipoPago;
        tipoPagoS = atipoPagoS;
        numCuenta = anumCuenta;
        tipoEmpresa = atipoEmpresa;
        idBandaMagnetica = aidBandaMagnetica;
    };
    /**
     * Slot order must match writeToParcel exactly. readStringArray needs the incoming array to
     * have the same length as data, and non-numeric text in slot 0, 9 or 12 throws
     * NumberFormatException.
     */
    public ClienteItem(Parcel in) {
        String data[] = new String[14];

        in.readStringArray(data);
        numEmpresa = Integer.parseInt(data[0]);
        rfc = data[1];
        siglas = data[2];
        razonSocial = data[3];
        direccion = data[4];
        colonia = data[5];
        ciudad = data[6];
        estado = data[7];
        eMail = data[8];
        tipoPago = Integer.parseInt(data[9]);
        tipoPagoS = data[10];
        numCuenta = data[11];
        tipoEmpresa = Integer.parseInt(data[12]);
        idBandaMagnetica = data[13];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means extending this array, the reader's array size and its slot indexes
        // together.
        dest.writeStringArray(new String[] {String.valueOf(numEmpresa), rfc,  siglas,  razonSocial,  direccion,
                colonia,  ciudad,  estado , eMail,   String.valueOf(tipoPago), tipoPagoS,
                numCuenta, String.valueOf(tipoEmpresa), idBandaMagnetica});
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Builds eight pairs, joining direccion with colonia and ciudad with estado; the int fields
     * and idBandaMagnetica are left out, and a null field shows as "null" inside a joined value.
     */
    public ArrayList<KeyValueItem> getDatos(){
        ArrayList<KeyValueItem> lista = new ArrayList<KeyValueItem>();
        lista.add(new KeyValueItem("Rfc",rfc));
        lista.add(new KeyValueItem("Siglas",siglas));
        lista.add(new KeyValueItem("Razon Social",razonSocial));
        lista.add(new KeyValueItem("Direccion",direccion+"\n Col."+colonia));
        lista.add(new KeyValueItem("Ciudad",ciudad+", "+estado));
        lista.add(new KeyValueItem("EMail",eMail));
        lista.add(new KeyValueItem("Tipo De Pago",tipoPagoS));
        lista.add(new KeyValueItem("Cuenta",numCuenta));
        return lista;
    };
}
