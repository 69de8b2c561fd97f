package com.fennenex.facturaradec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invoice jobs against the web service stand-in, started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class FlujoFacturaTest {
    static Process servidor;
    static int puerto;
    static final List<String> salida = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        servidor = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/ws/WsRadecServer.java", "0").redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(servidor.getInputStream(), "UTF-8"));
        String linea = r.readLine();
        puerto = Integer.parseInt(linea.substring(linea.lastIndexOf(':') + 1));
        Thread lector = new Thread(() -> r.lines().forEach(salida::add));
        lector.setDaemon(true);
        lector.start();
    }

    @AfterClass
    public static void detenerServidor() {
        servidor.destroy();
    }

    static Bundle config(int aPuerto) {
        CConfiguracion c = new CConfiguracion(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getSharedPreferences("Configuracion", Context.MODE_PRIVATE));
        c.Leer();
        c.bun.putString("ServidorWS", "127.0.0.1");
        c.bun.putInt("PuertoWS", aPuerto);
        c.bun.putString("URLWS", "WsRadec");
        c.bun.putString("NombreImpresora", "Caja 2");
        return c.bun;
    }

    static Intent intent(Class<?> clase, int aPuerto, ClienteItem cliente) {
        return new Intent(RuntimeEnvironment.getApplication(), clase)
                .putExtra("Config", config(aPuerto)).putExtra("Cliente", cliente);
    }

    static ClienteItem juan() {
        return new ClienteItem(101, "GOMJ800101AB1", "GOJU", "Juan Gomez Martinez", "Av. Juarez 100", "Centro",
                "Monterrey", "Nuevo Leon", "juan.gomez@correo.example", 1, "Tarjeta de credito", "4321", 1, "");
    }

    /** Lets the web service calls and timers finish and their results reach the UI thread. */
    static void esperar(BooleanSupplier listo) throws InterruptedException {
        for (int i = 0; i < 300 && !listo.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("time out", listo.getAsBoolean());
    }

    static String texto(TextView t) {
        return t.getText().toString();
    }

    static ASeleccionarCliente1 buscarCliente(int aPuerto, int tipo, String texto) throws InterruptedException {
        ASeleccionarCliente1 a = Robolectric.buildActivity(ASeleccionarCliente1.class,
                intent(ASeleccionarCliente1.class, aPuerto, null)).setup().get();
        a.findViewById(tipo).performClick();
        a.eRFC.setText(texto);
        a.bBuscarDatosCliente.performClick();
        esperar(() -> !texto(a.tResultado).startsWith("Buscando"));
        return a;
    }

    /** The folio is filled as a scanned code fills it, with no view focused. */
    static void buscarTiket(ASeleccionarTiket a, String folio) throws InterruptedException {
        a.eFolio.setText(folio);
        a.bBuscarTiket.performClick();
        esperar(() -> !texto(a.tResultado).startsWith("Buscando"));
    }

    /** The ticket screen finds the ticket and asks for its invoice; returns the wait screen's intent. */
    static Intent facturar(ASeleccionarTiket a, String folio) throws InterruptedException {
        buscarTiket(a, folio);
        if (a.bFacturar.getVisibility() != View.VISIBLE) {
            return null;
        }
        a.bFacturar.performClick();
        esperar(() -> !texto(a.tResultadoFact).startsWith("Generando"));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void buscaPorRfcYAbreLaConfirmacion() throws Exception {
        ASeleccionarCliente1 a = buscarCliente(puerto, R.id.rbRFC, "go");

        ListAdapter lista = a.lvClientes.getAdapter();
        assertEquals(2, lista.getCount());
        View renglon = lista.getView(1, null, a.lvClientes);
        assertEquals("GOLA810215KT4", texto(renglon.findViewById(R.id.tRfc)));
        assertEquals("Ana Gonzalez Lopez", texto(renglon.findViewById(R.id.tRazonsocial)));

        a.lvClientes.performItemClick(renglon, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AConfirmarDatos1.class.getName(), i.getComponent().getClassName());
        assertEquals(102, ((ClienteItem) i.getParcelableExtra("Cliente")).numEmpresa);
    }

    @Test
    public void confirmaLosDatosDelCliente() {
        AConfirmarDatos1 a = Robolectric.buildActivity(AConfirmarDatos1.class,
                intent(AConfirmarDatos1.class, puerto, juan())).setup().get();
        ListAdapter datos = ((ListView) a.findViewById(R.id.lvDatosCliente)).getAdapter();
        assertEquals("GOMJ800101AB1", ((KeyValueItem) datos.getItem(0)).myvalue);

        a.findViewById(R.id.bConfirmarDatosOk).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ASeleccionarTiket.class.getName(), i.getComponent().getClassName());
        assertEquals("GOMJ800101AB1", ((ClienteItem) i.getParcelableExtra("Cliente")).rfc);
        a.findViewById(R.id.bModificarDatos).performClick();
        assertEquals(AModificarDatosCliente.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modificaLosDatosYContinua() throws Exception {
        AModificarDatosCliente a = Robolectric.buildActivity(AModificarDatosCliente.class,
                intent(AModificarDatosCliente.class, puerto, juan())).setup().get();
        esperar(() -> a.bcontinuar.isEnabled());
        assertEquals(4, a.sTipoPago.getCount());
        assertEquals("Tarjeta de credito", a.sTipoPago.getSelectedItem().toString());

        a.eEMail.setText("juan@otro.example");
        a.sTipoPago.setSelection(3);
        a.eCuentaPago.setText("1111");
        a.bcontinuar.performClick();

        ClienteItem c = shadowOf(a).getNextStartedActivity().getParcelableExtra("Cliente");
        assertEquals("juan@otro.example", c.eMail);
        assertEquals(3, c.tipoPago);
        assertEquals("1111", c.numCuenta);
    }

    @Test
    public void buscaElTicketYPideLaFactura() throws Exception {
        ASeleccionarTiket a = Robolectric.buildActivity(ASeleccionarTiket.class,
                intent(ASeleccionarTiket.class, puerto, juan())).setup().get();

        Intent i = facturar(a, "50012");

        assertEquals(50012, a.mov.numMov);
        assertEquals("1200.0", ((KeyValueItem) a.lvDatosMov.getAdapter().getItem(2)).myvalue);
        assertEquals(AEsperarFactura.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBundleExtra("Config").getInt("NumTransaccion") > 0);
    }

    @Test
    public void esperaLaFacturaYLaImprime() throws Exception {
        Intent i = facturar(Robolectric.buildActivity(ASeleccionarTiket.class,
                intent(ASeleccionarTiket.class, puerto, juan())).setup().get(), "50013");
        AEsperarFactura a = Robolectric.buildActivity(AEsperarFactura.class, i).setup().get();

        esperar(() -> texto(a.tEstadoFact).contains("Listo"));

        assertEquals(8, a.estado);
        assertTrue(salida.contains("== Impresora Caja 2 =="));
        assertTrue(salida.contains("Diesel 33.35 l x 25.50 = 850.50"));
    }

    @Test
    public void losErroresDelServicioSeMuestran() throws Exception {
        assertEquals("No hay clientes con esos datos", texto(buscarCliente(puerto, R.id.rbDigitosRFC, "999").tResultado));

        int cerrado;
        try (ServerSocket s = new ServerSocket(0)) {
            cerrado = s.getLocalPort();
        }
        assertTrue(texto(buscarCliente(cerrado, R.id.rbRFC, "GO").tResultado).contains("ConnectException"));

        ASeleccionarTiket t = Robolectric.buildActivity(ASeleccionarTiket.class,
                intent(ASeleccionarTiket.class, puerto, juan())).setup().get();
        buscarTiket(t, "50011");
        assertNull(facturar(t, "50014"));
        assertEquals("El ticket 50014 ya fue facturado en la factura 4501", texto(t.tResultado));

        Intent espera = intent(AEsperarFactura.class, puerto, null);
        espera.getBundleExtra("Config").putInt("NumTransaccion", 999);
        AEsperarFactura e = Robolectric.buildActivity(AEsperarFactura.class, espera).setup().get();
        esperar(() -> e.estado == 3);
        assertEquals("No existe la transaccion 999", texto(e.tEstadoFact));
        assertEquals(0, e.numReintentos);
    }
}
