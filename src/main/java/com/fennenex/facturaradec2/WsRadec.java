package com.fennenex.facturaradec2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the station's web service. It posts the function and the statement off the UI thread
 * and then calls the listener on the UI thread, where the caller reads the result.
 */
public class WsRadec {
    public interface OnPostExecuteWSListener {
        void onPosExecuteWS(int id);
    }

    String appName;
    String claveUsuario;
    OnPostExecuteWSListener listener;
    Bundle bConfig;

    int wsResultadoInt;
    String wsResultadoStr;
    JSONArray wsRespuestaJ;

    // aContext is the calling activity; the listener is what gets the result.
    public void setDataActivity(String aAppName, String aClaveUsuario, Context aContext, OnPostExecuteWSListener aListener){
        appName = aAppName;
        claveUsuario = aClaveUsuario;
        listener = aListener;
    }

    public void setConfig(Bundle aConfig){
        bConfig = aConfig;
    }

    public void ejecutarFuncionId(int funcionId, String sql, int id){
        new TareaWS(funcionId, sql, id).execute();
    }

    public int getWsResultadoInt(){
        return wsResultadoInt;
    }

    public String getWsResultadoStr(){
        return wsResultadoStr;
    }

    public JSONArray getWsRespuestaJ(){
        return wsRespuestaJ;
    }

    // Resultado: rows returned (> 0), 0 for none, < 0 for an error with its text in ResultadoStr.
    void ejecutar(int funcionId, String sql){
        try {
            URL url = new URL("http://" + bConfig.getString(CConfiguracion.SERVIDORWS) + ":"
                    + bConfig.getInt(CConfiguracion.PUERTOWS) + "/" + bConfig.getString(CConfiguracion.URLWS));
            String datos = "AppName=" + URLEncoder.encode(appName, "UTF-8")
                    + "&ClaveUsuario=" + URLEncoder.encode(claveUsuario, "UTF-8")
                    + "&NombreBD=" + URLEncoder.encode(bConfig.getString(CConfiguracion.NOMBREBD), "UTF-8")
                    + "&FuncionId=" + funcionId
                    + "&Sql=" + URLEncoder.encode(sql, "UTF-8");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(datos.getBytes("UTF-8"));
            os.close();

            ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
            InputStream is = con.getInputStream();
            byte[] buf = new byte[4096];
            for (int n = is.read(buf); n > 0; n = is.read(buf)) {
                respuesta.write(buf, 0, n);
            }
            is.close();
            con.disconnect();

            JSONObject jso = new JSONObject(respuesta.toString("UTF-8"));
            wsResultadoInt = jso.getInt("Resultado");
            wsResultadoStr = jso.optString("ResultadoStr");
            wsRespuestaJ = jso.optJSONArray("Respuesta");
            if (wsRespuestaJ == null) {
                wsRespuestaJ = new JSONArray();
            }
        } catch (Exception e) {
            wsResultadoInt = -1;
            wsResultadoStr = e.toString();
            wsRespuestaJ = new JSONArray();
        }
    }

    class TareaWS extends AsyncTask<Void, Void, Void> {
        int funcionId;
        String sql;
        int id;

        TareaWS(int aFuncionId, String aSql, int aId){
            funcionId = aFuncionId;
            sql = aSql;
            id = aId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ejecutar(funcionId, sql);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            listener.onPosExecuteWS(id);
        }
    }
}
