/*
 * Polls the web service for the state of an invoicing transaction and, when the state reaches 8,
 * asks it to print the invoice. The transaction number comes from the "Config" bundle. A Timer
 * fires the first state query after one second, and each WsRadec call reports back through
 * onPosExecuteWS with the id given to ejecutarFuncionId: 1 for the state, 2 for printing. While
 * the state is neither 3 nor 8 the query is rescheduled every three seconds, up to five times.
 */
package com.fennenex.facturaradec2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEsperarFactura extends AppCompatActivity implements WsRadec.OnPostExecuteWSListener {
    Bundle bConfig;
    ImageButton bInicio;
    TextView tEstadoFact;
    ClienteItem cliente;

    /**
     * Counts rescheduled state queries; at 5, polling stops and a slow-service message is shown.
     */
    int numReintentos = 0;


    WsRadec ws;
    Timer timer;
    MyTimerTask myTimerTask;
    int  numTransaccion;
    int numFactura;
    String serieE;
    int numFacturaE;
    int estado;
    String descripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_esperar_factura);

        Intent int1 = getIntent();
        bConfig = int1.getParcelableExtra("Config");

        // NumTransaccion must be in the Config bundle; getInt gives 0 if it is absent.
        numTransaccion =  bConfig.getInt("NumTransaccion");
        bInicio = (ImageButton) findViewById(R.id.bInicio);
        tEstadoFact = (TextView) findViewById(R.id.tEstadoFact);

        bInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarAInicio();
            }
        });

        // Home stays disabled until the first state response arrives.
        bInicio.setEnabled(false);

        //primera consulta tras 1 segundo
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // A one-delay schedule runs only once; every later query is scheduled from
        // onPosExecuteWSEstado.
        timer.schedule(myTimerTask, 1000);

        tEstadoFact.setText("Espere un momento...");
    }


    public void  consultaEdoFactura() {
        // A new WsRadec per call keeps ws pointing at the call whose result is handled next.
        ws = new WsRadec();
        ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"), this, this);
        ws.setConfig(bConfig);
        tEstadoFact.setText("Consultando proceso de facturacion ... ");
        ws.ejecutarFuncionId(3,"Exec dbo.fe_AutoGetEstadoT " + String.valueOf(numTransaccion), 1);
    }

    @Override
    public void  onPosExecuteWS(int id) {
        switch (id) {
            case 1:
                onPosExecuteWSEstado();
                break;

            case 2:
                onPosExecuteWSImprimir();
                break;
        }
    }

    public void  onPosExecuteWSEstado() {
        if (ws.getWsResultadoInt() > 0) {
            tEstadoFact.setText("...");
            // Reset to 0 so a JSON error before Estado is read counts as unfinished and leads to a
            // retry.
            estado = 0;
            JSONArray wsRespuestaJ = ws.getWsRespuestaJ();
            try {
                // Only the first row of the response is read.
                JSONObject jso = wsRespuestaJ.getJSONObject(0);
                estado = jso.getInt("Estado");
                numFactura = jso.getInt("NumFactura");
                serieE = jso.getString("SerieE");
                numFacturaE = jso.getInt("NumFacturaE");
                descripcion = jso.getString("Descripcion");
                tEstadoFact.setText(descripcion);

            } catch (JSONException e) {
                tEstadoFact.setText("Solicitando Estado Factura: JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            bInicio.setEnabled(true);
            // States 3 and 8 end polling. Any other state retries: one query at 1 s plus up to
            // five more, each 3 s after the previous response, six queries in all.
            if (estado != 3 && estado != 8) {
                if (numReintentos < 5) {
                    numReintentos += 1;
                    // A cancelled Timer cannot schedule again, so each retry builds a new Timer
                    // and task.
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 3000);
                } else {
                    tEstadoFact.setText(descripcion + "\n" + "Error: El servicio de Facturacion esta lento ...");
                    bInicio.setEnabled(true);
                }
            }
            // Only state 8 leads to printing; state 3 leaves the last description on screen.
            if (estado == 8) {
                imprimirFactura();
            }
        } else {
            tEstadoFact.setText("Error Solicitando Estado Factura :\n" +ws.getWsResultadoStr());
            bInicio.setEnabled(true);
        }
    }

    public void  onPosExecuteWSImprimir() {
        if (ws.getWsResultadoInt() > 0) {
            tEstadoFact.setText(descripcion + "\nListo. Se envio la factura a la impresora correctamente");
        } else {
            tEstadoFact.setText("Error Imprimiendo Factura :\n" +ws.getWsResultadoStr());
        }
    }

    public void  imprimirFactura() {
        ws = new WsRadec();
        ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"), this, this);
        ws.setConfig(bConfig);
        String nombreImpresora = bConfig.getString("NombreImpresora");
        tEstadoFact.setText(descripcion + "\n" + "Imprimiendo Factura ... ");
        // Id 2 routes the result to onPosExecuteWSImprimir, which reports success or the service's
        // error text.
        ws.ejecutarFuncionId(3,"Exec dbo.FE_AUTO_ImprimirTicketNombreI " + String.valueOf(numTransaccion) + ", " + CUtilStr.Sqls(nombreImpresora, 30), 2);
    }

    class MyTimerTask extends TimerTask {
        /**
         * TimerTask runs on the timer's background thread; runOnUiThread is needed because
         * consultaEdoFactura updates views.
         */
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    consultaEdoFactura();
                }
            });
        }
    }



    public void regresarAInicio() {
        Intent i1 = new Intent(this, MainActivity.class);
        startActivity(i1);
    }
}
