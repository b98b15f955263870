/*
 * Callback GTBarcodeScanner calls on a reader thread with each decoded barcode.
 */
package com.peltalia.gtscanner;

public interface GTBarcodeScannerListener {

    public void onScan(String data);

}
