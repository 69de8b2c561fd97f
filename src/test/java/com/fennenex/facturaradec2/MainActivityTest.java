package com.fennenex.facturaradec2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void arrancaConLasPaginasYFacturarAbreLaBusqueda() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Configuracion", Context.MODE_PRIVATE)
                .edit().putString("ServidorWS", "127.0.0.1").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("http://127.0.0.1/AnuncioFacturaRadec/Index.html", shadowOf(a.wvLocal).getLastLoadedUrl());
        assertEquals("http://www.anuncios-portal.example/AnuncioPortal/Index.html?AppName=FacturaRadec&Mac="
                + a.cConfig.getMac(), shadowOf(a.wvCadisa).getLastLoadedUrl());

        a.findViewById(R.id.bFacturar).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ASeleccionarCliente1.class.getName(), i.getComponent().getClassName());
        assertEquals("127.0.0.1", i.getBundleExtra("Config").getString("ServidorWS"));
    }

    @Test
    public void elMenuConfigAbreLaConfiguracion() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar barra = a.findViewById(android.support.v7.appcompat.R.id.action_bar);

        barra.getMenu().performIdentifierAction(R.id.mConfig, 0);

        assertEquals(AConfiguracion.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
