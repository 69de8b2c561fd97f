/*
 * Lets the user find a client company by RFC digits, full RFC or card value, typed or scanned, and
 * pick one to continue. The search mode and the typed text go into a stored-procedure call sent
 * through a WsRadec instance. onPosExecuteWS routes the reply by its id to the handler that turns
 * the JSON rows into ClienteItem objects for the list. Tapping a row passes that client and the
 * configuration Bundle to AConfirmarDatos1. The Bundle arrives in the starting Intent under
 * CConfiguracion.BCONFIG and is read for ClaveUsuario on every search.
 */
package com.fennenex.facturaradec2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASeleccionarCliente1 extends AppCompatActivity implements WsRadec.OnPostExecuteWSListener{
    private static final String TAG = "FacturaRadec";

    ImageButton bBuscarDatosCliente, bLeerCB;
    EditText eRFC;
    ListView lvClientes;
    /**
     * Configuration received from the caller; reused for each web-service call and forwarded to
     * the next screen.
     */
    Bundle bConfig;
    RadioGroup rgBusqueda;
    TextView tResultado;
    String rfc;

    WsRadec ws;
    /**
     * Search mode sent as the procedure's last argument: 0 for RFC digits, 1 for full RFC, 2 for
     * card. It starts at 0 to match the radio button checked in onCreate.
     */
    Integer tipoBusqueda = 0;

    /**
     * Rows of the latest search; their indexes line up with list positions, which
     * seleccionaCliente relies on.
     */
    ArrayList<ClienteItem> listaClientes = new ArrayList<ClienteItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_seleccionar_cliente1);

        Intent intent = getIntent();
        bConfig= intent.getParcelableExtra(CConfiguracion.BCONFIG);

        rgBusqueda=(RadioGroup)findViewById(R.id.rgTipoBusqueda);
        eRFC=(EditText)findViewById(R.id.eRFC);
        tResultado=(TextView)findViewById(R.id.tResultado);
        lvClientes=(ListView)findViewById(R.id.lvClientes);
        bBuscarDatosCliente=(ImageButton)findViewById(R.id.bBuscarCliente);
        bLeerCB=(ImageButton)findViewById(R.id.bLeerCB);

        RadioButton rbDigitosRFC=(RadioButton)findViewById(R.id.rbDigitosRFC);
        // Checked before the listener is attached, so the listener does not run for this initial
        // state; tipoBusqueda's starting value of 0 keeps the two in step.
        rbDigitosRFC.setChecked(true);

        rgBusqueda.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId){
                // Each mode also switches the keyboard: numeric for RFC digits, text for full RFC
                // and card values.
                switch(checkedId){
                    case R.id.rbRFC:
                        eRFC.setInputType(InputType.TYPE_CLASS_TEXT);
                        tipoBusqueda=1;
                        break;
                    case R.id.rbDigitosRFC:
                        eRFC.setInputType(InputType.TYPE_CLASS_NUMBER);
                        tipoBusqueda=0;
                        break;
                    case R.id.rbTarjetaRadec:
                        eRFC.setInputType(InputType.TYPE_CLASS_TEXT);
                        tipoBusqueda=2;
                        break;
                    default:
                        break;
                } //switch
            }//onCheckedChanged
        });
        ImageButton bInicio;
        bInicio=(ImageButton)findViewById(R.id.bInicio);
        bInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                regresarAInicio();
            }
        });

        bBuscarDatosCliente.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                buscarEmpresas();
            }
        });

        bLeerCB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                leerCB();
            }
        });

        lvClientes.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                seleccionaCliente(position);
            }
        });


    } //OnCreate


    /**
     * Builds a fresh WsRadec per search with the current configuration and user key, then sends
     * the query with id 2, which onPosExecuteWS maps to onPosExecuteWSGetEmpresas.
     */
    public void buscarEmpresas(){
        ws=new WsRadec();
        ws.setDataActivity(MainActivity.APPNAME, bConfig.getString("ClaveUsuario"),this,this);
        ws.setConfig(bConfig);

        // escape single quotes so the text stays inside the SQL literal
        String rfc=eRFC.getText().toString().replace("'", "''");

        tResultado.setText("Buscando clientes ... ");

        // With text AB'C in mode 0 the command becomes Exec dbo.FE_AutoGetEmpresas 'AB''C%', 0;
        // the % is appended inside the quoted literal.
        ws.ejecutarFuncionId(3,"Exec dbo.FE_AutoGetEmpresas '" + rfc + "%', " + tipoBusqueda.toString(), 2);


    }

    @Override
    public void onPosExecuteWS(int WSId){
        switch (WSId){
            case 2:
                onPosExecuteWSGetEmpresas();
                break;
        }
    }


    public void leerCB(){
        Intent intent = new Intent(this, AEscanearCodigoDeBarras.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        // Request code 9001 is the one onActivityResult checks to recognise the scanner's reply.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan fills the search field without starting a search; a missing Intent or
        // a non-success code only shows a message in tResultado.
        if (requestCode == 9001) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    eRFC.setText(barcode.displayValue);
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
     * A positive getWsResultadoInt value leads to parsing the rows, zero means no match, and a
     * negative value shows the service's own message string.
     */
    public void onPosExecuteWSGetEmpresas(){
        if (ws.getWsResultadoInt()>0) {
            tResultado.setText("...");
            //Leer resultado
            JSONObject jso;
            JSONArray jsa = ws.getWsRespuestaJ();
            //Cargar valores a variables globales y activity
            try {
                // Cleared first so a new search replaces the previous rows instead of appending to
                // them.
                listaClientes.clear();

                // Hides the soft keyboard, if a view has focus, so the result list is not covered.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View foco = getCurrentFocus();
                if (foco != null) {
                    imm.hideSoftInputFromWindow(foco.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                for(int i=0; i < jsa.length();i++){
                    jso=jsa.getJSONObject(i);           //se obtiene el objeto i
                    Integer numEmpresa=jso.getInt("NumEmpresa");
                    String RFC=jso.getString("RFC");
                    String siglas=jso.getString("Siglas");
                    String razonSocial=jso.getString("RazonSocial");
                    String direccion=jso.getString("Direccion");
                    String Colonia=jso.getString("Colonia");
                    String ciudad=jso.getString("Ciudad");
                    String estado=jso.getString("Estado");
                    String eMail=jso.getString("EMail");
                    int tipoPago=jso.getInt("TipoPago");
                    String tipoPagoS=jso.getString("TipoPagoS");
                    String NumCuenta=jso.getString("NumCuenta");
                    Integer tipoEmpresa=jso.getInt("TipoEmpresa");
                    String idBandaMagnetica;
                    // Only card searches record the field's text as the client's card identifier;
                    // other modes store an empty string. The text is read when the reply is
                    // parsed, not when the search was sent.
                    if (tipoBusqueda==2){
                        idBandaMagnetica=eRFC.getText().toString();
                    } else {
                        idBandaMagnetica="";
                    }
                    ClienteItem cliente=new ClienteItem(numEmpresa,RFC,siglas,razonSocial,direccion,
                            Colonia,ciudad,estado,eMail,tipoPago,tipoPagoS,NumCuenta,tipoEmpresa,idBandaMagnetica);
                    listaClientes.add(cliente);
                }
                ClienteItemAdapter cadapter=new ClienteItemAdapter(this,R.layout.lv_cliente_item, listaClientes);
                lvClientes.setAdapter(cadapter);

            } catch (JSONException e) {
                tResultado.setText("JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            catch(Exception e){
                tResultado.setText("Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }else{
            if (ws.getWsResultadoInt()==0){
                tResultado.setText("No hay clientes con esos datos");
            } else{
                tResultado.setText(ws.getWsResultadoStr());
            }




        }
    }


    /**
     * The list click position indexes listaClientes directly; the ClienteItem travels as a
     * Parcelable extra next to the configuration.
     */
    public void seleccionaCliente(int posicion){
        Intent intent=new Intent(this, AConfirmarDatos1.class);
        ClienteItem cliente=listaClientes.get(posicion);
        intent.putExtra(CConfiguracion.BCONFIG,bConfig);
        intent.putExtra("Cliente",cliente);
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
