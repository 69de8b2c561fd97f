/*
 * Lets the user edit the client's e-mail, payment type and payment account before choosing a
 * ticket. On creation it asks the web service for the payment types. When WsRadec calls back with
 * id 1, the types fill the spinner, the fields are filled from the client, and both buttons are
 * enabled. Continue copies the edited values into the client and passes it, with the Config
 * bundle, to ASeleccionarTiket; cancel opens MainActivity.
 */
package com.fennenex.facturaradec2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AModificarDatosCliente extends AppCompatActivity implements WsRadec.OnPostExecuteWSListener{
    Bundle bConfig;
    ClienteItem cliente;

    /**
     * Filled from the service response; the spinner's adapter is built on this same list.
     */
    ArrayList<RTipoPago> listaTipoPago = new ArrayList<>();
    ImageButton bcancelar, bcontinuar;
    EditText eEMail, eCuentaPago;
    Spinner sTipoPago;

    WsRadec  ws;
    TextView tResultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modificar_datos_cliente);

        Intent int1 = getIntent();
        bConfig = int1.getParcelableExtra("Config");
        cliente = int1.getParcelableExtra("Cliente");

        bcontinuar = (ImageButton) findViewById(R.id.bModificarDatosOk);
        bcancelar = (ImageButton) findViewById(R.id.bModificarDatosCancel);
        eEMail = (EditText) findViewById(R.id.eEMail);
        sTipoPago = (Spinner) findViewById(R.id.sTipoPago);
        eCuentaPago = (EditText) findViewById(R.id.eCuentaPago);
        tResultado = (TextView) findViewById(R.id.tResultado);

        // se desabilitan los botones mientras no se lean los tipos de pago
        bcontinuar.setEnabled(false);
        bcancelar.setEnabled(false);

        bcancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarAInicio();
            }
        });

        bcontinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irASeleccionarTiket();
            }
        });

        leerTiposDePago();
    }

    public void leerTiposDePago() {
        ws = new WsRadec();
        ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"), this, this);
        ws.setConfig(bConfig);
        tResultado.setText("Buscando informacion ... ");
        // Id 1 routes the result to onPosExecuteWSLeerTiposDePago.
        ws.ejecutarFuncionId(3,"exec dbo.FE_AUTOLeerTiposDePago" , 1);
    }


    public void  onPosExecuteWS(int id) {
        switch (id) {
            case 1:
                onPosExecuteWSLeerTiposDePago();
                break;
        }
    }


    public void  onPosExecuteWSLeerTiposDePago() {
        // A positive result means rows arrived and zero means none. Any other value shows the
        // service's result text, and on every failure path the buttons stay disabled.
        if (ws.getWsResultadoInt() > 0) {
            tResultado.setText("...");
            JSONArray jsa = ws.getWsRespuestaJ();
            try {
                // Cleared first so a repeated response does not duplicate entries.
                listaTipoPago.clear();

                // The soft keyboard is hidden, if any view has focus, before the spinner is shown.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View foco = getCurrentFocus();
                if (foco != null) {
                    imm.hideSoftInputFromWindow(foco.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jso = jsa.getJSONObject(i);
                    // Each row needs an int TipoPago and a string Descripcion; a missing key
                    // throws JSONException and leaves both buttons disabled.
                    RTipoPago tipoPago = new RTipoPago(jso.getInt("TipoPago"), jso.getString("Descripcion"));
                    listaTipoPago.add(tipoPago);
                }

                eEMail.setText(cliente.eMail.toString());
                eCuentaPago.setText(cliente.numCuenta.toString());
                ArrayAdapter<RTipoPago> arrAd = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, listaTipoPago);
                arrAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sTipoPago.setAdapter(arrAd);
                // setSelection takes a position, so cliente.tipoPago is used as an index into
                // listaTipoPago; a value of 2 selects the third row returned.
                sTipoPago.setSelection(cliente.tipoPago);
                // The buttons are enabled only here, so continue can run only after the spinner
                // has its adapter.
                bcontinuar.setEnabled(true);
                bcancelar.setEnabled(true);
            } catch (JSONException e) {
                tResultado.setText("JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (ws.getWsResultadoInt() == 0){
            tResultado.setText("No hay informacion de tipo de pago");
        } else {
            tResultado.setText(ws.getWsResultadoStr());
        }
    }


    public void regresarAInicio() {
        Intent i1 = new Intent(this, MainActivity.class);
        startActivity(i1);
    }

    public void irASeleccionarTiket() {
        cliente.eMail = eEMail.getText().toString();
        RTipoPago rt = (RTipoPago) sTipoPago.getSelectedItem();
        // The payment-type code of the chosen item, not its spinner position, is stored in the
        // client.
        cliente.tipoPago = rt.tipoPago;
        cliente.numCuenta = eCuentaPago.getText().toString();

        Intent i1 = new Intent(this, ASeleccionarTiket.class);
        i1.putExtra("Config", bConfig);
        i1.putExtra("Cliente",  cliente);
        startActivity(i1);
    }

}
