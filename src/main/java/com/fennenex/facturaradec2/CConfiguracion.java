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
        SharedPreferences fconfig=sp;
        bun.putString(SERVIDORWS, fconfig.getString(SERVIDORWS, ""));
        bun.putString(URLWS, fconfig.getString(URLWS, ""));
        bun.putInt(PUERTOWS, fconfig.getInt(PUERTOWS, 8080));
        bun.putString(CLAVEUSUARIO, CUtilStr.DesEncripta(fconfig.getString(CLAVEUSUARIO, "pruebas"), ""));
        bun.putString(SERVIDORBD, fconfig.getString(SERVIDORBD, ""));
        bun.putString(NOMBREBD, fconfig.getString(NOMBREBD, "Radec"));
        bun.putString(USUARIOBD, fconfig.getString(USUARIOBD, "SqlAdmin"));
        bun.putString(CLAVEBD, fconfig.getString(CLAVEBD, ""));
        bun.putString(NOMBREIMPRESORA, fconfig.getString(NOMBREIMPRESORA, "Impresora 1") );
        bun.putString(MAC, getMac());
    }

    public void Guardar(){
        SharedPreferences config = sp;
        SharedPreferences.Editor eConfig = config.edit();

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

    public String getMac(){
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        return CUtilStr.TrimAlfaNum(macAddr);
    }
}
