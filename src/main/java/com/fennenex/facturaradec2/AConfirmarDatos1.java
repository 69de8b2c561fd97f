/*
 * Shows the client received from the previous screen as a key-value list and lets the user confirm
 * or change it. The "Cliente" and "Config" extras are forwarded unchanged: confirm leads to
 * ASeleccionarTiket, modify leads to AModificarDatosCliente, and the home button opens
 * MainActivity with no extras.
 */
package com.fennenex.facturaradec2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

public class AConfirmarDatos1 extends AppCompatActivity {
    // variables del intent anterior
    Bundle bConfig;
    /**
     * Taken from the "Cliente" extra; it is null when the extra is absent.
     */
    ClienteItem cliente;

    // variables del key-value adaptador
    ArrayList<KeyValueItem> datosCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_confirmar_datos1);

        Intent int1 = getIntent();
        cliente = int1.getParcelableExtra("Cliente");
        bConfig = int1.getParcelableExtra("Config");

        ImageButton bInicio = (ImageButton) findViewById(R.id.bInicio);
        ImageButton bconfirmar = (ImageButton) findViewById(R.id.bConfirmarDatosOk);
        ImageButton bmodificar = (ImageButton) findViewById(R.id.bModificarDatos);

        bconfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irASeleccionarTiket();
            }
        });

        bmodificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irAModificarDatosCliente();
            }
        });

        bInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarAInicio();
            }
        });

        ListView lvDatosCliente = (ListView) findViewById(R.id.lvDatosCliente);

        // With no client the list gets no adapter and stays empty, but the buttons still forward
        // the null client.
        if (cliente != null ) {
            // Each KeyValueItem from the client becomes one row built from lv_keyvalue_item.
            datosCliente = cliente.getDatos();
            KeyValueAdapter adapter = new KeyValueAdapter(this, R.layout.lv_keyvalue_item, datosCliente);
            lvDatosCliente.setAdapter(adapter);
        }

    }

    public void irASeleccionarTiket() {
        Intent i1 = new Intent(this, ASeleccionarTiket.class);
        // Both extras are passed on so the next screen has the connection settings and the client.
        i1.putExtra("Config", bConfig);
        i1.putExtra("Cliente",  cliente);
        startActivity(i1);
    }

    public void irAModificarDatosCliente() {
        Intent i1 = new Intent(this, AModificarDatosCliente.class);
        i1.putExtra("Config", bConfig);
        i1.putExtra("Cliente",cliente);
        startActivity(i1);
    }


    public void regresarAInicio() {
        Intent i1 = new Intent(this, MainActivity.class);
        startActivity(i1);
    }
}
