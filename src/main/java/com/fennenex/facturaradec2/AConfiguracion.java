/*
 * Lets the user view and edit the connection settings (web service server, URL, port, database
 * name, printer name, user key) kept in the "Configuracion" shared preferences through
 * CConfiguracion, whose bun bundle carries the values between the store and the screen. On
 * creation the settings are read into bun and copied into the fields. The fields stay hidden until
 * the access-code field holds a fixed code. Saving copies the fields back into bun, hands them to
 * CConfiguracion's Guardar and opens MainActivity; the home button opens MainActivity without
 * saving.
 */
package com.fennenex.facturaradec2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class AConfiguracion extends AppCompatActivity {
    EditText eClaveAcceso;
    EditText eServidor;
    EditText eUrl;
    EditText ePuerto;
    EditText eNombreBD;
    EditText eNombreImpresora;
    EditText eClaveUsuario;

    TextView tMac;
    ImageButton bGuardarConfig, bInicio;
    CConfiguracion cConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_configuracion);

        eClaveAcceso = (EditText) findViewById(R.id.eClaveAcceso);
        eServidor = (EditText) findViewById(R.id.eServidor);
        eUrl = (EditText) findViewById(R.id.eURL);
        ePuerto = (EditText) findViewById(R.id.ePuerto);
        eNombreBD = (EditText) findViewById(R.id.eNombreBD);
        eNombreImpresora = (EditText) findViewById(R.id.eNombreImpresora);
        eClaveUsuario = (EditText) findViewById(R.id.eClaveUsuario);

        tMac= (TextView) findViewById(R.id.tMac);

        bInicio = (ImageButton) findViewById(R.id.bInicio);
        bGuardarConfig = (ImageButton) findViewById(R.id.bGuardarConfig);

        // Leer must run before MostrarConfiguracionDeBundle, because the fields are filled from
        // cConfig.bun.
        cConfig = new CConfiguracion(this, getSharedPreferences("Configuracion", MODE_PRIVATE));
        cConfig.Leer();

        // INVISIBLE rather than GONE keeps each field's space in the layout, so the screen does
        // not shift when they appear.
        eServidor.setVisibility(View.INVISIBLE);
        eUrl.setVisibility(View.INVISIBLE);
        ePuerto.setVisibility(View.INVISIBLE);
        eNombreBD.setVisibility(View.INVISIBLE);
        eNombreImpresora.setVisibility(View.INVISIBLE);
        eClaveUsuario.setVisibility(View.INVISIBLE);

        eClaveAcceso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is compared after every edit, so the fields show only while it
                // matches exactly; adding or deleting any character hides them again.
                if (eClaveAcceso.getText().toString().equals("2155817")) {
                    eServidor.setVisibility(View.VISIBLE);
                    eUrl.setVisibility(View.VISIBLE);
                    ePuerto.setVisibility(View.VISIBLE);
                    eNombreBD.setVisibility(View.VISIBLE);
                    eNombreImpresora.setVisibility(View.VISIBLE);
                    eClaveUsuario.setVisibility(View.VISIBLE);
                } else {
                    eServidor.setVisibility(View.INVISIBLE);
                    eUrl.setVisibility(View.INVISIBLE);
                    ePuerto.setVisibility(View.INVISIBLE);
                    eNombreBD.setVisibility(View.INVISIBLE);
                    eNombreImpresora.setVisibility(View.INVISIBLE);
                    eClaveUsuario.setVisibility(View.INVISIBLE);
                }
            }
        });

        MostrarConfiguracionDeBundle();

        bGuardarConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Guardar();
            }
        });

        bInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarAInicio();
            }
        });
    }

    public void MostrarConfiguracionDeBundle(){
        eServidor.setText(cConfig.bun.getString("ServidorWS"));
        eUrl.setText(cConfig.bun.getString("URLWS"));
        // Bundle.getInt returns 0 for a missing key, so a port that was never saved shows as "0".
        ePuerto.setText(String.valueOf(cConfig.bun.getInt("PuertoWS")));
        eNombreBD.setText(cConfig.bun.getString("NombreBD"));
        eNombreImpresora.setText(cConfig.bun.getString("NombreImpresora"));
        eClaveUsuario.setText(cConfig.bun.getString("ClaveUsuario"));
        tMac.setText(cConfig.getMac());

    }

    public void Guardar(){
        // These keys must match the ones read in MostrarConfiguracionDeBundle and by the screens
        // that receive the Config bundle, such as ClaveUsuario and NombreImpresora in
        // AEsperarFactura.
        cConfig.bun.putString("ServidorWS", eServidor.getText().toString());
        cConfig.bun.putString("URLWS", eUrl.getText().toString());
        // The port text must be a decimal integer. If it is empty or not a number, nothing is saved
        // and the screen stays, so that it can be corrected.
        try {
            cConfig.bun.putInt("PuertoWS", Integer.parseInt(ePuerto.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "El puerto debe ser un numero", Toast.LENGTH_LONG).show();
            return;
        }
        // If the port failed to parse, the server and URL already sit in bun, but these later keys
        // are not updated and nothing is persisted.
        cConfig.bun.putString("NombreBD", eNombreBD.getText().toString());
        cConfig.bun.putString("NombreImpresora", eNombreImpresora.getText().toString());
        cConfig.bun.putString("ClaveUsuario", eClaveUsuario.getText().toString());
        // Persisting happens only after every field is in bun; the activity then opens
        // MainActivity and is not finished here.
        cConfig.Guardar();

        Intent i1 = new Intent(this, MainActivity.class);
        startActivity(i1);
    }

    public void regresarAInicio() {
        Intent i1 = new Intent(this, MainActivity.class);
        startActivity(i1);
    }


}
