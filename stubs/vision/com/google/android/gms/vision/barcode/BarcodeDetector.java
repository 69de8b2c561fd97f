// Stand-in for Google's Mobile Vision BarcodeDetector (not served by any registry): it hands the
// frame's luminance to ZXing's MultiFormatReader.
package com.google.android.gms.vision.barcode;

import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeDetector {
    private final MultiFormatReader reader = new MultiFormatReader();

    /** The codes found in the frame, keyed from 0; empty when none is read. */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> codes = new SparseArray<>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width,
                frame.height, 0, 0, frame.width, frame.height, false);
        try {
            codes.put(0, new Barcode(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return codes;
    }
}
