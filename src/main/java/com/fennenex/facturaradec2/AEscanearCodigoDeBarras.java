package com.fennenex.facturaradec2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.List;

/**
 * Reads a barcode with the back camera. The first code read goes back in the "Barcode" extra with
 * CommonStatusCodes.SUCCESS; leaving with none read gives SUCCESS without data.
 */
public class AEscanearCodigoDeBarras extends AppCompatActivity implements Camera.PreviewCallback {
    static final int RC_PERMISO_CAMARA = 2;

    SurfaceView svVistaPrevia;
    Camera camara;
    Camera.Size tamano;
    BarcodeDetector detector = new BarcodeDetector();
    boolean autoFocus, useFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_escanear_codigo_de_barras);

        svVistaPrevia = (SurfaceView) findViewById(R.id.svVistaPrevia);
        autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        useFlash = getIntent().getBooleanExtra("UseFlash", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            abrirCamara();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_PERMISO_CAMARA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, onResume opens the camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            terminarConError();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        liberarCamara();
    }

    public void abrirCamara() {
        try {
            camara = Camera.open();
            Camera.Parameters parametros = camara.getParameters();
            if (autoFocus && parametros.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parametros.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> modosFlash = parametros.getSupportedFlashModes();
            if (useFlash && modosFlash != null && modosFlash.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parametros.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camara.setParameters(parametros);
            tamano = parametros.getPreviewSize();
            camara.setPreviewDisplay(svVistaPrevia.getHolder());
            camara.setPreviewCallback(this);
            camara.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            liberarCamara();
            terminarConError();
        }
    }

    @Override
    public void onPreviewFrame(byte[] datos, Camera camera) {
        SparseArray<Barcode> codigos = detector.detect(new Frame(datos, tamano.width, tamano.height));
        if (codigos.size() > 0) {
            liberarCamara();
            Intent data = new Intent();
            data.putExtra("Barcode", codigos.valueAt(0));
            setResult(CommonStatusCodes.SUCCESS, data);
            finish();
        }
    }

    public void liberarCamara() {
        if (camara != null) {
            camara.setPreviewCallback(null);
            camara.stopPreview();
            camara.release();
            camara = null;
        }
    }

    public void terminarConError() {
        setResult(CommonStatusCodes.ERROR);
        finish();
    }
}
