/*
 * Moves the app's settings between SharedPreferences and the public Bundle bun, which activities
 * pass along under BCONFIG. Leer fills bun from the preferences, using a default for each missing
 * key, runs the user key through CUtilStr.DesEncripta and adds the Wi-Fi MAC. Guardar writes bun
 * back and runs the user key through CUtilStr.Encripta. Each constant's value serves as both the
 * preference key and the Bundle key.
 */
package com.fennenex.facturaradec2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

public class CConfiguracion {
    Context mContext;
    public Bundle bun;
    SharedPreferences sp;
    public static final String
            FNCONFIG="Configuracion",
            BCONFIG="Config",
            SERVIDORWS="ServidorWS",
            URLWS="URLWS",
            PUERTOWS="PuertoWS",
            CLAVEUSUARIO="ClaveUsuario",
            SERVIDORBD="ServidorBD",
            NOMBREBD="NombreBD",
            USUARIOBD="UsuarioWS",
            CLAVEBD="ClaveBD",
            NOMBREIMPRESORA="NombreImpresora",
            MAC="Mac";

    public CConfiguracion(Context aContext,SharedPreferences aSharedPreferences){
        bun=new Bundle();
        mContext=aContext;
        sp=aSharedPreferences;
    }

    public void Leer() {
        bun.putString(SERVIDORWS, sp.getString(SERVIDORWS, ""));
        bun.putString(URLWS, sp.getString(URLWS, ""));
        // The port is stored as an int and defaults to 8080 when absent.
        bun.putInt(PUERTOWS, sp.getInt(PUERTOWS, 8080));
        bun.putString(CLAVEUSUARIO, CUtilStr.DesEncripta(sp.getString(CLAVEUSUARIO, "pruebas"), ""));
        bun.putString(SERVIDORBD, sp.getString(SERVIDORBD, ""));
        bun.putString(NOMBREBD, sp.getString(NOMBREBD, "Radec"));
        bun.putString(USUARIOBD, sp.getString(USUARIOBD, "SqlAdmin"));
        bun.putString(CLAVEBD, sp.getString(CLAVEBD, ""));
        bun.putString(NOMBREIMPRESORA, sp.getString(NOMBREIMPRESORA, "Impresora 1") );
        // Derived on every read rather than loaded from preferences; Guardar does not store it.
        bun.putString(MAC, getMac());
    }

    /**
     * Expects bun to be filled by Leer or by the caller first. Bundle.getInt returns 0 for a
     * missing key, so saving an unfilled bun writes port 0.
     */
    public void Guardar(){
        SharedPreferences.Editor eConfig = sp.edit();

        eConfig.putString(SERVIDORWS, bun.getString(SERVIDORWS));
        eConfig.putString(URLWS, bun.getString(URLWS));
        eConfig.putInt(PUERTOWS, bun.getInt(PUERTOWS));
        eConfig.putString(CLAVEUSUARIO, CUtilStr.Encripta(bun.getString(CLAVEUSUARIO),""));
        eConfig.putString(SERVIDORBD, bun.getString(SERVIDORBD));
        eConfig.putString(NOMBREBD, bun.getString(NOMBREBD));
        eConfig.putString(USUARIOBD, bun.getString(USUARIOBD));
        eConfig.putString(NOMBREIMPRESORA, bun.getString(NOMBREIMPRESORA));
        eConfig.commit();
    }

    /**
     * Takes the MAC text of the current Wi-Fi connection and passes it through
     * CUtilStr.TrimAlfaNum.
     */
    public String getMac(){
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        return CUtilStr.TrimAlfaNum(macAddr);
    }
}
