/*
 * Start screen that loads the stored configuration and fills two WebViews. One shows a page from
 * the configured server. The other shows a fixed portal page tagged with the app name and the
 * device MAC. A button opens client selection and the menu opens settings, and each started screen
 * receives the configuration bundle under the extra "Config".
 */
package com.fennenex.facturaradec2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    /**
     * Sent as the AppName query parameter of the portal page.
     */
    public static String APPNAME="FacturaRadec";

    WebView wvLocal;
    WebView wvCadisa;
    CConfiguracion cConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button bFacturar;
        bFacturar = (Button) findViewById(R.id.bFacturar);
        wvLocal   = (WebView) findViewById(R.id.wvLocal);
        wvCadisa  = (WebView) findViewById(R.id.wvCadisa);
        cConfig   = new CConfiguracion(this, getSharedPreferences("Configuracion", MODE_PRIVATE));
        // Leer runs before cConfig.bun is read for the server host below.
        cConfig.Leer();

        // The stored ServidorWS value becomes the host part of a plain http URL.
        String url = "http://"+cConfig.bun.getString("ServidorWS")+"/AnuncioFacturaRadec/Index.html";
        wvLocal.loadUrl(url);

        url = "http://www.anuncios-portal.example/AnuncioPortal/Index.html"
                +"?AppName="+APPNAME
                +"&Mac="+cConfig.getMac();
        wvCadisa.loadUrl(url);

        bFacturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                irASeleccionarCliente();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        // Only mConfig is handled here and reports true; every other item goes to the superclass.
        switch (item.getItemId()){
            case R.id.mConfig:
                irAConfiguracion();
                break;
            default:
                r = super.onOptionsItemSelected(item);
        };
        return r;
    }

    public void irASeleccionarCliente(){
        Intent i1 = new Intent(this, ASeleccionarCliente1.class);
        i1.putExtra("Config", cConfig.bun);
        startActivity(i1);
    };
    public void irAConfiguracion(){
        Intent i1 = new Intent(this, AConfiguracion.class);
        i1.putExtra("Config", cConfig.bun);
        startActivity(i1);
    };
}
