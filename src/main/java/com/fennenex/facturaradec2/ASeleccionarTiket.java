/*
 * Looks up a sale ticket by its folio, typed or scanned, shows its movement details, and requests
 * an invoice for it for the client received from the previous screen. Searches go out with id 1
 * and invoice requests with id 2, and onPosExecuteWS sends each reply to its own handler. The
 * invoice button stays hidden until a lookup yields a movement, so realizarFactura only runs with
 * mov set. A successful invoice request stores the returned transaction number in the
 * configuration Bundle and opens AEsperarFactura.
 */
package com.fennenex.facturaradec2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASeleccionarTiket extends AppCompatActivity implements WsRadec.OnPostExecuteWSListener {
    Bundle bConfig;
    /**
     * Client chosen earlier, read from the Parcelable extra Cliente; its number, payment data,
     * e-mail and card value feed the invoice call.
     */
    ClienteItem cliente;
    /**
     * Movement found by the latest lookup, or null when none is loaded; it decides whether the
     * invoice button is shown.
     */
    RMov mov;
    EditText eFolio;
    TextView tResultado, tResultadoFact;
    ImageButton bBuscarTiket, bFacturar, bLeerCB;
    ArrayList<KeyValueItem> datosMov;
    /**
     * Transaction number from the last invoice reply, 0 until a successful one; sent on to the
     * waiting screen.
     */
    int numTransaccion;

    ListView lvDatosMov;
    WsRadec ws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_seleccionar_tiket);

        Intent intent=getIntent();
        bConfig= intent.getParcelableExtra(CConfiguracion.BCONFIG);
        cliente= intent.getParcelableExtra("Cliente");

        eFolio=(EditText)findViewById(R.id.eFolio);
        bBuscarTiket=(ImageButton)findViewById(R.id.bBuscarTicket);
        bFacturar=(ImageButton)findViewById(R.id.bFacturar);
        tResultado=(TextView)findViewById(R.id.tResultado);
        lvDatosMov=(ListView)findViewById(R.id.lvDatosMov);
        tResultadoFact=(TextView)findViewById(R.id.tResultadoFact);
        bLeerCB=(ImageButton)findViewById(R.id.bLeerCB);

        // Hidden until a lookup finds a ticket.
        bFacturar.setVisibility(View.GONE);

        bLeerCB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                leerCB();
            }
        });

        bBuscarTiket.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Each lookup uses a new WsRadec with the current configuration and user key.
                ws=new WsRadec();
                ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"),ASeleccionarTiket.this,ASeleccionarTiket.this);
                ws.setConfig(bConfig);

                String folio=eFolio.getText().toString();

                tResultado.setText("Buscando informacion ... ");
                // Clears the previous movement, its list and the invoice button before sending, so
                // a failed or empty lookup cannot leave an older ticket ready to invoice.
                mov=null;
                lvDatosMov.setAdapter(null);
                bFacturar.setVisibility(View.GONE);

                // Id 1 routes the reply to onPosExecuteWSBuscarMov; the folio goes through
                // CUtilStr.Sqls with 50 as its second argument.
                ws.ejecutarFuncionId(3,"Exec dbo.FE_AutoGetMov " + CUtilStr.Sqls(folio,50), 1);

            }
        });

        bFacturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realizarFactura();
            }
        });

        ImageButton bInicio;
        bInicio=(ImageButton)findViewById(R.id.bInicio);
        bInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                regresarAInicio();
            }
        });




    }//OnCreate

    public void leerCB(){
        Intent intent = new Intent(this, AEscanearCodigoDeBarras.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        // Request code 9001 ties this launch to the check in onActivityResult.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan only fills the folio field; the user still taps search.
        if (requestCode == 9001) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    eFolio.setText(barcode.displayValue);
                } else {
                    tResultado.setText(R.string.barcode_failure);
                }
            } else {
                tResultado.setText(String.format(getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }//onActivityResult


    /**
     * Builds the invoice command from the client and the loaded movement. The values follow a
     * fixed positional order that must match the procedure's parameters, and the reply comes back
     * with id 2.
     */
    public void realizarFactura(){
        ws=new WsRadec();
        ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"),this,this);
        ws.setConfig(bConfig);

        tResultadoFact.setText("Generando Factura ... ");

        // For example, a client numbered 12 with a movement amount of 150.5 gives a command
        // starting exec dbo.fe_auto_realizarFacturaLocal 12, 150.5, followed by the product text.
        String sql= "exec dbo.fe_auto_realizarFacturaLocal " + String.valueOf(cliente.numEmpresa)
                + ", " + mov.monto.toString()
                + ", " + CUtilStr.Sqls(mov.producto,40)
                + ", " + CUtilStr.Sqli(cliente.tipoPago)
                + ", " + CUtilStr.Sqls(cliente.numCuenta,4)
                + ", " + CUtilStr.Sqls(String.valueOf(mov.numMov),50)
                + ", 1"
                + ", " + CUtilStr.Sqls(cliente.eMail,70)
                + ", " + CUtilStr.Sqls(cliente.idBandaMagnetica,20)
                ;


        ws.ejecutarFuncionId(3,sql, 2);


    }



    @Override
    public void onPosExecuteWS(int WSId){
        switch (WSId){
            case 1:
                onPosExecuteWSBuscarMov();
                break;
            case 2:
                onPosExecuteWSFacturar();
                break;
        }

    }



    /**
     * A positive getWsResultadoInt value means rows came back. Only the first row is read, and its
     * Resultado field decides whether a movement was found or whether ResultadoStr is shown
     * instead.
     */
    public void onPosExecuteWSBuscarMov(){
        if (ws.getWsResultadoInt()>0) {
            tResultado.setText("...");
            //Leer resultado
            JSONObject jso;
            JSONArray jsa = ws.getWsRespuestaJ();
            //Cargar valores a variables globales y activity
            try {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View foco = getCurrentFocus();
                if (foco != null) {
                    imm.hideSoftInputFromWindow(foco.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }


                jso=jsa.getJSONObject(0);           //se obtiene el primer renglon
                int resultado=jso.getInt("Resultado");
                String resultadoStr=jso.getString("ResultadoStr");

                if (resultado>0){
                    // Built only on a positive Resultado; otherwise mov stays null, as the search
                    // click left it.
                    mov= new RMov(jso.getInt("NumMov"),
                            jso.getInt("NumPosCarga"),
                            jso.getInt("NumFactura"),
                            jso.getString("Fecha"),
                            jso.getDouble("Monto"),
                            jso.getDouble("Volumen"),
                            jso.getDouble("Precio"),
                            jso.getString("Producto")
                    );
                }else{
                    tResultado.setText(resultadoStr);
                }






            } catch (JSONException e) {
                tResultado.setText("JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            // Runs after the try, so a parse failure, which leaves mov null, keeps the details
            // list empty and the button hidden.
            if (mov!=null) {
                datosMov = mov.getDatos();
                KeyValueAdapter cadaptermov = new KeyValueAdapter(this, R.layout.lv_keyvalue_item_h, datosMov);
                lvDatosMov.setAdapter(cadaptermov);
                bFacturar.setVisibility(View.VISIBLE);
                // Re-enabled here because a previous successful invoice disables it.
                bFacturar.setEnabled(true);
            }
        }else{
            if (ws.getWsResultadoInt()==0){
                tResultado.setText("No se encontro tiket");

            } else{
                tResultado.setText(ws.getWsResultadoStr());
            }


        }
    }//onPosExecuteWSBuscarMov

    /**
     * Reads the first reply row for Resultado, Descripcion and NumTransaccion; both numbers are
     * reset first so values from an earlier request are never reused.
     */
    public void onPosExecuteWSFacturar(){
        String descripcion="";

        numTransaccion=0;
        // Starting at 0 means a failed parse falls into the error branch below.
        int resultado=0;
        if (ws.getWsResultadoInt()>0) {
            tResultadoFact.setText("...");
            //Leer resultado
            JSONObject jso;
            JSONArray jsa = ws.getWsRespuestaJ();
            //Cargar valores a variables globales y activity
            try {
                jso=jsa.getJSONObject(0);           //se obtiene el primer renglon
                resultado=jso.getInt("Resultado");
                descripcion=jso.getString("Descripcion");
                numTransaccion=jso.getInt("NumTransaccion");

            } catch (JSONException e) {
                tResultadoFact.setText("JSONException: " + e.getMessage());
                e.printStackTrace();
            }


            if(resultado>0){
                tResultadoFact.setText("Procesando Transaccion " + String.valueOf(numTransaccion));
                // Disabled so the same ticket is not submitted again while the waiting screen
                // opens.
                bFacturar.setEnabled(false);
                irAEsperarFactura();
            } else {
                tResultadoFact.setText("Error " + String.valueOf(resultado) + " : " + descripcion);
            }


        }else{
            if (ws.getWsResultadoInt()==0){
                tResultadoFact.setText("Error al generar factura: 100");
            } else{
                tResultadoFact.setText(ws.getWsResultadoStr());
            }


        }

    }//onPosExecuteWSFacturar

    public void irAEsperarFactura(){
        Intent intent=new Intent(this, AEsperarFactura.class);
        // Adds NumTransaccion to this activity's configuration Bundle, which then travels to
        // AEsperarFactura with the other settings.
        bConfig.putInt("NumTransaccion",numTransaccion);
        intent.putExtra(CConfiguracion.BCONFIG,bConfig);
        startActivity(intent);

    }


    /**
     * Opens the main screen without calling finish on this activity.
     */
    public void regresarAInicio(){
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
