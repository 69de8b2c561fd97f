package com.fennenex.facturaradec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AConfiguracionTest {

    @Test
    public void muestraLaClaveCorrectaYGuardaLaConfiguracion() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Configuracion", Context.MODE_PRIVATE);
        sp.edit().putString("ServidorWS", "127.0.0.1").putInt("PuertoWS", 8080).commit();
        AConfiguracion a = Robolectric.buildActivity(AConfiguracion.class).setup().get();
        assertEquals("127.0.0.1", a.eServidor.getText().toString());
        assertEquals("8080", a.ePuerto.getText().toString());
        assertEquals(a.cConfig.getMac(), a.tMac.getText().toString());

        a.eClaveAcceso.setText("1234567");
        assertEquals(View.INVISIBLE, a.eServidor.getVisibility());
        a.eClaveAcceso.setText("2155817");
        assertEquals(View.VISIBLE, a.eServidor.getVisibility());
        assertEquals(View.VISIBLE, a.eClaveUsuario.getVisibility());

        a.eUrl.setText("WsRadec");
        a.ePuerto.setText("");
        a.bGuardarConfig.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(sp.getString("URLWS", null));
        assertEquals("El puerto debe ser un numero", ShadowToast.getTextOfLatestToast());

        a.ePuerto.setText("8099");
        a.eNombreImpresora.setText("Caja 2");
        a.bGuardarConfig.performClick();

        assertEquals("WsRadec", sp.getString("URLWS", null));
        assertEquals(8099, sp.getInt("PuertoWS", 0));
        assertEquals("Caja 2", sp.getString("NombreImpresora", null));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
