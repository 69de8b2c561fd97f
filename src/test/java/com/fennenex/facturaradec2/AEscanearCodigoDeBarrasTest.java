package com.fennenex.facturaradec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AEscanearCodigoDeBarrasTest {
    ASeleccionarCliente1 busqueda = Robolectric.buildActivity(ASeleccionarCliente1.class).setup().get();

    ShadowActivity.IntentForResult abrirEscaner() {
        busqueda.bLeerCB.performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(busqueda).getNextStartedActivityForResult();
        assertEquals(AEscanearCodigoDeBarras.class.getName(), pedido.intent.getComponent().getClassName());
        return pedido;
    }

    void devolver(ShadowActivity.IntentForResult pedido, AEscanearCodigoDeBarras escaner) {
        shadowOf(busqueda).receiveResult(pedido.intent, shadowOf(escaner).getResultCode(), shadowOf(escaner).getResultIntent());
    }

    /** A 640x480 NV21 preview frame with the text as a CODE_128 in its luminance. */
    static byte[] cuadroConCodigo(String texto) {
        int ancho = 640, alto = 480;
        byte[] nv21 = new byte[ancho * alto * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, ancho * alto, nv21.length, (byte) 128);
        BitMatrix barras = new Code128Writer().encode(texto, BarcodeFormat.CODE_128, 400, 120);
        for (int y = 0; y < barras.getHeight(); y++) {
            for (int x = 0; x < barras.getWidth(); x++) {
                if (barras.get(x, y)) {
                    nv21[(180 + y) * ancho + 120 + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void elCodigoLeidoLlenaElRfc() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult pedido = abrirEscaner();
        AEscanearCodigoDeBarras escaner = Robolectric.buildActivity(AEscanearCodigoDeBarras.class, pedido.intent).setup().get();

        shadowOf(escaner.camara).invokePreviewCallback(cuadroConCodigo("GOMJ800101AB1"));

        assertNull(escaner.camara);
        devolver(pedido, escaner);
        assertEquals("GOMJ800101AB1", busqueda.eRFC.getText().toString());
    }

    @Test
    public void sinCodigoOSinCamaraSeAvisa() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult pedido = abrirEscaner();
        ActivityController<AEscanearCodigoDeBarras> c = Robolectric.buildActivity(AEscanearCodigoDeBarras.class, pedido.intent).setup();
        shadowOf(c.get().camara).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(c.get().isFinishing());
        c.get().onBackPressed();
        c.pause();
        assertNull(c.get().camara);
        devolver(pedido, c.get());
        assertEquals(busqueda.getString(R.string.barcode_failure), busqueda.tResultado.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pedido = abrirEscaner();
        AEscanearCodigoDeBarras escaner = Robolectric.buildActivity(AEscanearCodigoDeBarras.class, pedido.intent).setup().get();
        escaner.onRequestPermissionsResult(AEscanearCodigoDeBarras.RC_PERMISO_CAMARA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        devolver(pedido, escaner);
        assertEquals("Error al leer el código: ERROR", busqueda.tResultado.getText().toString());
    }
}
