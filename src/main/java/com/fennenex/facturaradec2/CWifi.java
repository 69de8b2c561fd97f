/*
 * Reads Wi-Fi details through the Context's system services: getMac returns the MAC address of the
 * current connection, and the private status method turns the connection's integer IP into dotted
 * text.
 */
package com.fennenex.facturaradec2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class CWifi  {
    Context mContext;
    Class mClass;

    /**
     * aClass is passed to getSystemService in the status method and the result is cast to
     * ConnectivityManager, so it must be ConnectivityManager.class.
     */
    public CWifi(Context aContext, Class aClass){
        mContext = aContext;
        mClass = aClass;
    };
    public String getMac(){
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        return macAddr;
    }

    private void mostrarEstadoWifi()
    {
        ConnectivityManager mAdministradorConexion = (ConnectivityManager) mContext.getSystemService(mClass);
        NetworkInfo mInformacionRed = mAdministradorConexion.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        WifiManager mAdministradorWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mInformacionWifi= mAdministradorWifi.getConnectionInfo();

        if(mInformacionRed.isConnected())
        {
            // Split from the top byte down but printed lowest byte first: 0x0100A8C0 gives parts
            // 1, 0, 168, 192 and the text 192.168.0.1.
            int myIp3=mInformacionWifi.getIpAddress();
            int intMyIp3 = myIp3/0x1000000;
            int intMyIp3mod = myIp3%0x1000000;
            int intMyIp2 = intMyIp3mod/0x10000;
            int intMyIp2mod = intMyIp3mod%0x10000;
            int intMyIp1 = intMyIp2mod/0x100;
            int intMyIp0 = intMyIp2mod%0x100;

            String mDireccion = "IP: "+String.valueOf(intMyIp0)+"."+String.valueOf(intMyIp1)+"."+String.valueOf(intMyIp2)+"."+String.valueOf(intMyIp3);
            String mVelocidad = "Velocidad: "+mInformacionWifi.getLinkSpeed()+" Mbps";
            String mNombreRed = "SSID: "+mInformacionWifi.getSSID();
            String mBSSID = "BSSID: "+mInformacionWifi.getBSSID();
            String mRSSI = "RSSI: "+mInformacionWifi.getRssi();
            String mMACAddress = "MAC: "+mInformacionWifi.getMacAddress();

            if(!mInformacionWifi.getHiddenSSID())
            {
            }
        }
    }

}
